/*
 * Holds one tile of the game list: the game entity, drawable ids for logo and title, display
 * flags, and a serializable callback that runs when the tile is chosen. doAction passes the
 * entity's game type id and machine type to that callback. An entrance can travel through a
 * Parcel, which carries the entity, both drawable ids and four flags. The callback and the block
 * flag are not carried, so a copy rebuilt from a parcel has a null action and isShowBlock false.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import com.pelviria.ghapimodel.GameEntity;
import com.pelviria.loginmanager.LoginManager;

import java.io.Serializable;

class GameEntrance implements Serializable, Parcelable {

    private static final long serialVersionUID = -6126464186786761634L;

    /**
     * doAction reads its ids from this entity, so it must be non-null before doAction is called.
     */
    private GameEntity deeperInfo;

    @DrawableRes
    private int logoResId;

    @DrawableRes
    private int titleResId;


    private boolean needDownload;


    private boolean isTransferring;
    private boolean isNewGame;
    /**
     * Entrances start enabled; every other flag starts false.
     */
    private boolean enable = true;
    private boolean isShowBlock;

    private ActionCallback action;


    protected GameEntrance(GameEntity deeperInfo, @DrawableRes int logeResId, @DrawableRes int titleResId, ActionCallback action) {
        this.deeperInfo = deeperInfo;
        this.logoResId = logeResId;
        this.action = action;
        this.titleResId = titleResId;
    }

    protected GameEntrance(GameEntity deeperInfo, int logeResId, ActionCallback action) {
        // Entrances built through this constructor store 0 as the title drawable id.
        this(deeperInfo, logeResId, 0, action);
    }


    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logeResId) {
        this.logoResId = logeResId;
    }

    public GameEntity getDeeperInfo() {
        return deeperInfo;
    }

    public void setDeeperInfo(GameEntity deeperInfo) {
        this.deeperInfo = deeperInfo;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void doAction(GameListEntranceFragment.GameHallToggle toggle) throws LoginManager.LogoutException {
        this.action.doAction(toggle, deeperInfo.getGameTypeID(), deeperInfo.getMachineType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, field by
        // field.
        dest.writeSerializable(deeperInfo);
        dest.writeInt(logoResId);
        dest.writeInt(titleResId);
        // Four flags are packed into one array; isShowBlock and action are left out.
        dest.writeBooleanArray(new boolean[]{
                needDownload,
                isTransferring(),
                isNewGame,
                enable
        });
    }

    private GameEntrance(Parcel in) {
        this.deeperInfo = (GameEntity) in.readSerializable();
        this.logoResId = in.readInt();
        this.titleResId = in.readInt();

        // The array length must equal the four written flags; Parcel.readBooleanArray throws when
        // the stored length differs.
        final boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);

        this.needDownload = flags[0];
        this.isTransferring = flags[1];
        this.isNewGame = flags[2];
        this.enable = flags[3];

    }

    public boolean isTransferring() {
        return isTransferring;
    }

    public void setTransferring(boolean isTransfering) {
        this.isTransferring = isTransfering;
    }

    public boolean isNewGame() {
        return isNewGame;
    }

    public void setNewGame(boolean isNewGame) {
        this.isNewGame = isNewGame;
    }


    public static final Parcelable.Creator<GameEntrance> CREATOR = new Parcelable.Creator<GameEntrance>() {
        public GameEntrance createFromParcel(Parcel in) {
            return new GameEntrance(in);
        }

        public GameEntrance[] newArray(int size) {
            return new GameEntrance[size];
        }
    };


    public boolean isEnable() {
        return enable;
    }


    public void setEnable(boolean isEnable) {
        this.enable = isEnable;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isShowBlock() {
        return isShowBlock;
    }

    public void setShowBlock(boolean showBlock) {
        isShowBlock = showBlock;
    }

    /**
     * Extends Serializable so that a Serializable entrance can hold its callback; each
     * implementation must itself be serializable for that to succeed.
     */
    public interface ActionCallback extends Serializable {
        public void doAction(GameListEntranceFragment.GameHallToggle toggle, int gameTypeId, int machineType) throws LoginManager.LogoutException;
    }
}
