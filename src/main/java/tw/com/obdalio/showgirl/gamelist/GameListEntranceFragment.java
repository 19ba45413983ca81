/*
 * Shows up to six game entrance tiles for the GameEntrance list passed in the arguments, pairing
 * tile i with list item i. onCreateView picks a layout from the page size, builds a ViewHolder for
 * each tile found, then sets logos, download icons, click handling, new tags and in-progress
 * transfers. While resumed, the fragment binds KeepAliveService and registers as its listener, and
 * each TransferInfo it receives is matched by machine type to tiles to update progress, alpha and
 * the entrance's download flags. A debounced click either shows the block dialog, asks the service
 * to download, or runs the entrance's action through the host's GameHallToggle.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelviria.ghapimodel.GameEntity;
import com.pelviria.ghapimodel.GameHallVersionModel;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.utillibs.logger.Logger;
import com.pelviria.viewlibs.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.com.obdalio.gameresource.controller.DialogController;
import tw.com.obdalio.showgirl.KeepAliveService;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.widget.RadarShadowImageView;

/**
 * The host activity must implement GameHallToggle, which onAttach checks and onClick hands to each
 * entrance's action.
 */
public class GameListEntranceFragment extends Fragment implements View.OnClickListener, KeepAliveService.WrapListener {

    final String TAG = GameListEntranceFragment.class.getSimpleName();
    private static final String BUNDLE_INT_PAGE_SIZE = "BUNDLE_INT_PAGE_SIZE";
    private static final String BUNDLE_LIST_GAME = "BUNDLE_LIST_GAME";
    private GameHallToggle mToggle;
    /**
     * Holders in layout order game1 to game6, with missing ids skipped; index i here is paired
     * with index i of subGameList, so a missing tile id shifts every later holder down by one.
     */
    private List<ViewHolder> entranceViewList;
    /**
     * Read from the arguments in onCreate; the needDownload and transferring flags on these
     * entries are changed in place by clicks and transfer callbacks.
     */
    private ArrayList<GameEntrance> subGameList;
    /**
     * Time in milliseconds of the last accepted click, used by onClick's 500 ms debounce.
     */
    private long clickTime;
    /**
     * Checked in initLogo before externalGameMetaData, so when both match a game type this one
     * supplies the stars.
     */
    private GameMetaData gameMetaData;
    private GameMetaData externalGameMetaData;

    /**
     * Set when the service connects; onPause unregisters through it only once it is non-null.
     */
    private KeepAliveService.AliveBinder mBinder;
    /**
     * Bound in onResume and unbound in onPause, so the fragment receives transfer callbacks only
     * while resumed.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder.unregisterListener(GameListEntranceFragment.this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (KeepAliveService.AliveBinder) service;
            mBinder.registerListener(GameListEntranceFragment.this);
        }
    };

    public GameListEntranceFragment() {
    }

    /**
     * Scans every entrance, so all entries sharing the info's machine type are updated; a null
     * info is ignored, and the matching index is also used to look up the holder.
     */
    @Override
    public void onNotifyTransfer(TransferInfo info) {
        Log.d(TAG, "onNotifyTransfer ");
        if (info != null) {
            for (int i = 0; i < subGameList.size(); i++) {
                GameEntrance entrance = subGameList.get(i);
                if (entrance.getDeeperInfo().getMachineType() == info.getMachineType()) {
                    handleTransferInfo(i, info);
                }
            }
        }
    }

    public void setGameMetaData(GameMetaData gameMetaData) {
        this.gameMetaData = gameMetaData;
    }

    public void setExternalGameMetaData(GameMetaData gameMetaData) {
        this.externalGameMetaData = gameMetaData;
    }

    /**
     * The page size is read back in onCreateView with a default of 2; for example
     * getInstance(list, 3) selects the slot layout, while 1 or 2 keep the topic layout.
     */
    public static GameListEntranceFragment getInstance(ArrayList<GameEntrance> subSlotGames, int subTabPage) {
        GameListEntranceFragment instance = new GameListEntranceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_LIST_GAME, subSlotGames);
        bundle.putInt(BUNDLE_INT_PAGE_SIZE, subTabPage);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Dispatches on the transfer status; a status other than the four handled cases leaves the
     * tile unchanged.
     */
    private void handleTransferInfo(int i, TransferInfo info) {
        Log.d(TAG, "handleTransferInfo "+info.getMachineType());
        final ViewHolder holder = entranceViewList.get(i);
        switch (info.getStatus()) {
            case Running:
                if (isFishItem(info.getMachineType())) {
                    ((RadarShadowImageView) (holder.logoView)).setShowProgress(false);
                    holder.slot_downloadbar.setVisibility(View.VISIBLE);
                    // The progress is a fraction scaled to percent and truncated, so 0.456 gives
                    // 45, while the Pending branch rounds the same value to 46.
                    holder.slot_downloadbar.setProgress((int) (info.getProgressPercent() * 100));
                } else {
                    onTransferRunning(holder, info.getProgressPercent());
                }
                break;
            case Pending: {
                // Pending first hides the download icon and bar; items whose machine type counts
                // as fish then show the bar again and dim logo and title to half alpha, while the
                // others show radar progress on the logo.
                holder.downloadIcon.setVisibility(View.GONE);
                if(holder.slot_downloadbar != null){
                    holder.slot_downloadbar.setVisibility(View.GONE);
                }

                if (isFishItem(info.getMachineType())) {
                    int percentage = Math.round(info.getProgressPercent() * 100);

                    ((RadarShadowImageView) (holder.logoView)).setShowProgress(false);
                    holder.slot_downloadbar.setVisibility(View.VISIBLE);
                    holder.slot_downloadbar.setProgress(percentage);
                    ((RadarShadowImageView)(holder.logoView)).setAlpha(0.5f);
                    holder.titleView.setAlpha(0.5f);
                } else {
                    ((RadarShadowImageView) (holder.logoView)).setRadarProgress(info.getProgressPercent());
                    ((RadarShadowImageView) (holder.logoView)).setShowProgress(true);
                }
                break;
            }
            case Success:
                // Success clears the entry's flags and restores the tile.
                onNotifySuccess(i, info);
                break;
            case Failed:
                // Failed marks the entry for download again and resets the tile.
                transferInfoError(i, info);
                break;
        }
    }

    private void onTransferRunning(ViewHolder holder, float progress) {
        holder.downloadIcon.setVisibility(View.GONE);
        ((RadarShadowImageView) (holder.logoView)).setRadarProgress(progress);
        ((RadarShadowImageView) (holder.logoView)).setShowProgress(true);
    }

    /**
     * Clearing both flags lets the next click on this tile run the entrance's action instead of
     * downloading; the bar is hidden at 100 and full alpha is restored on logo and title.
     */
    private void onNotifySuccess(int i, TransferInfo info) {
        final ViewHolder holder = entranceViewList.get(i);
        subGameList.get(i).setNeedDownload(false);
        subGameList.get(i).setTransferring(false);

        ((RadarShadowImageView) (holder.logoView)).setRadarProgress(info.getProgressPercent());
        ((RadarShadowImageView) (holder.logoView)).setShowProgress(false);

        if(holder.slot_downloadbar != null){
            holder.slot_downloadbar.setVisibility(View.GONE);
            holder.slot_downloadbar.setProgress(100);
        }

        ((RadarShadowImageView)(holder.logoView)).setAlpha(1);
        if(holder.titleView != null) {
            holder.titleView.setAlpha(1);
        }
    }

    /**
     * Shows the connection error dialog only when the download icon is not already visible, so a
     * failure on a tile that already shows it raises no dialog.
     */
    private void transferInfoError(int i, TransferInfo info) {
        Log.d("ERROR", "transferInfoError");
        final ViewHolder holder = entranceViewList.get(i);
        if(holder.downloadIcon.getVisibility() != View.VISIBLE) {
            showDialog(getString(R.string.gh_could_not_connect_to_host));
        }
        ((RadarShadowImageView) (holder.logoView)).setRadarProgress(0);
        // Marking needDownload again means the next click calls startDownload instead of the
        // entrance's action.
        subGameList.get(i).setNeedDownload(true);
        if (isFishItem(info.getMachineType())) {
            ((RadarShadowImageView) (holder.logoView)).setAlpha(1);
            holder.titleView.setAlpha(1);
            holder.slot_downloadbar.setVisibility(View.GONE);
            holder.slot_downloadbar.setProgress(0);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        ((RadarShadowImageView) (holder.logoView)).setShowProgress(false);
        // Clearing transferring re-enables clicks on this tile, which onClick ignores while a
        // transfer runs.
        subGameList.get(i).setTransferring(false);
        Logger.e("Bundle " + info.getMachineType() + " failed " + (info.getError() == null ? "" : info.getError().getMessage()));
    }


    /**
     * Throws IllegalStateException when the host does not implement GameHallToggle, so mToggle is
     * never null once attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GameHallToggle) {
            mToggle = (GameHallToggle) context;
        } else {
            throw new IllegalStateException("Activity must implement GameHallToggle.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subGameList = getArguments().getParcelableArrayList(BUNDLE_LIST_GAME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empties both the entrance list and the holders when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        subGameList.clear();
        if(entranceViewList != null) {
            entranceViewList.clear();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID = R.layout.gamehall_topic_fragment;
        // A missing page size falls back to 2; only values above 2 switch to the slot layout.
        int subTabPage = getArguments().getInt(BUNDLE_INT_PAGE_SIZE, 2);
        if (subTabPage > 2) {
            layoutID = R.layout.gamehall_slot_fragment;
        }
        View contentView = inflater.inflate(layoutID, container, false);
        initEntranceView(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds again on every resume, with BIND_AUTO_CREATE starting the service if needed;
        // onPause undoes this.
        getActivity().bindService(new Intent(getActivity(), KeepAliveService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here is needed because a normal unbindService does not call
        // onServiceDisconnected, so the listener would otherwise stay registered.
        if (mBinder != null) {
            mBinder.unregisterListener(this);
        }
        getActivity().unbindService(connection);
    }

    /**
     * Builds the holders, then applies logo, download icon, click listener, new tag and pending
     * state, each walking the holders and treating indices past the end of subGameList as empty
     * tiles.
     */
    private void initEntranceView(View contentView) {
        entranceViewList = new ArrayList<>();

        try {
            addViewNotNull(contentView.findViewById(R.id.gamehallEntrance_game1), entranceViewList);
            addViewNotNull(contentView.findViewById(R.id.gamehallEntrance_game2), entranceViewList);
            addViewNotNull(contentView.findViewById(R.id.gamehallEntrance_game3), entranceViewList);
            addViewNotNull(contentView.findViewById(R.id.gamehallEntrance_game4), entranceViewList);
            addViewNotNull(contentView.findViewById(R.id.gamehallEntrance_game5), entranceViewList);
            addViewNotNull(contentView.findViewById(R.id.gamehallEntrance_game6), entranceViewList);

        } catch (NullPointerException e) {
        }
        initLogo();
        initDownloadVisible();
        initEntranceClickListener();
        initNewTagVisible();
        initDownloadPending();

        // Only logs each entry's title and game type id; a failing lookup, such as a title
        // resource id of 0, is caught and logged per entry.
        for(GameEntrance entrance : subGameList){
            try {
                String title = getString(entrance.getTitleResId());
                if (!TextUtils.isEmpty(title)) {
                    Log.d(TAG, "title " + title);
                    Log.d(TAG, "gameType ID "+entrance.getDeeperInfo().getGameTypeID());
                }
            }catch (Exception e){
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Entries already transferring when the view is built show radar progress at 0 until the next
     * transfer notification updates them.
     */
    private void initDownloadPending(){
        for (int i = 0; i < entranceViewList.size(); i++) {
            boolean isTransferring = i < subGameList.size() && subGameList.get(i).isTransferring();
            if(isTransferring) {
                final ViewHolder holder = entranceViewList.get(i);
                onTransferRunning(holder, 0);
            }
        }
    }

    /**
     * Tiles with no matching entry get their new tag set INVISIBLE.
     */
    private void initNewTagVisible(){
        for (int i = 0; i < entranceViewList.size(); i++) {
            boolean isNewGame = i < subGameList.size() && subGameList.get(i).isNewGame();
            View newTag = entranceViewList.get(i).newTag;
            if (newTag != null) {
                newTag.setVisibility(isNewGame ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void addViewNotNull(View v, List<ViewHolder> list) {
        if (v != null) {
            ViewHolder viewHolder = new ViewHolder(v);
            list.add(viewHolder);
        }
    }

    /**
     * The icon shows only when the entry needs a download, is not transferring,
     * GameHallPageAdapterFactory.isNeedDownloadSlot agrees for its machine type, and its game type
     * id is not 7; INVISIBLE is used so the tile keeps its layout space.
     */
    private void initDownloadVisible() {
        for (int i = 0; i < entranceViewList.size(); i++) {
            if (i >= subGameList.size()) { // 沒有此項目，就不需要 visible
                setViewDownloadVisible(i, false);
                continue;
            }

            boolean isVisible = subGameList.get(i).isNeedDownload() && !subGameList.get(i).isTransferring();
            if (isVisible) {
                GameHallVersionModel model = GameVersionHelper.getInstance().getVersionModel();
                isVisible = GameHallPageAdapterFactory.isNeedDownloadSlot(getContext(), subGameList.get(i).getDeeperInfo().getMachineType(), model);
                isVisible &= !isFishItem(subGameList.get(i).getDeeperInfo());
            }

            setViewDownloadVisible(i, isVisible);
        }
    }

    /**
     * Used at view setup on the game entity, while the int overload below tests the machine type
     * carried by transfer callbacks.
     */
    private boolean isFishItem(GameEntity gameEntity){
        return gameEntity.getGameTypeID() == 7;
    }

    private boolean isFishItem(int machineType){
        return machineType >= 700;
    }

    private void setViewDownloadVisible(int index, boolean isVisible) {
        View downloadView = entranceViewList.get(index).downloadIcon;
        if (downloadView != null) {
            downloadView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Tiles past the end of subGameList are made INVISIBLE; a disabled entrance gets a translucent
     * black color filter and its tile is disabled so it takes no clicks.
     */
    private void initLogo() {
        for (int i = 0; i < entranceViewList.size(); i++) {
            boolean isLengthRight = i < subGameList.size();
            ViewHolder viewHolder = entranceViewList.get(i);
            viewHolder.contentView.setVisibility(isLengthRight ? View.VISIBLE : View.INVISIBLE);
            if (isLengthRight) {
                ImageView logoView = viewHolder.logoView;
                GameEntrance entrance = subGameList.get(i);

                if (logoView != null) {
                    logoView.setImageResource(entrance.getLogoResId());
                    if (!entrance.isEnable()) {
                        logoView.setColorFilter(Color.parseColor("#88000000"));
                        viewHolder.contentView.setEnabled(false);
                    }
                }
                // A title resource id of 0 means no title image, leaving the title view as the
                // layout defines it.
                if (viewHolder.titleView != null && entrance.getTitleResId() != 0) {
                    viewHolder.titleView.setImageResource(entrance.getTitleResId());
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                }

                GameEntity gameEntity = entrance.getDeeperInfo();
                // The entity's numeric game type is compared as a string with the metadata's game
                // type; a tile matching neither metadata has its star layout hidden.
                if (this.gameMetaData != null && String.valueOf(gameEntity.getGameTypeID()).equals(gameMetaData.getGameType())) {
                    initRewardStar(gameMetaData, viewHolder, gameEntity);
                }
                else if(this.externalGameMetaData != null && String.valueOf(gameEntity.getGameTypeID()).equals(externalGameMetaData.getGameType())){
                    initRewardStar(externalGameMetaData, viewHolder, gameEntity);
                }else{
                    if (viewHolder.starLayout != null) {
                        viewHolder.starLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Looks up the GameInfo by the machine type as a string key and hides the star layout when the
     * map or the entry is missing.
     */
    private void initRewardStar(GameMetaData gameMetaData, ViewHolder viewHolder, GameEntity gameEntity) {
        HashMap<String, GameInfo> gameInfoHashMap = gameMetaData.getGameInfoHashMap();
        if (gameInfoHashMap == null) {
            viewHolder.starLayout.setVisibility(View.GONE);
        } else {
            GameInfo gameInfo = gameInfoHashMap.get("" + gameEntity.getMachineType());
            if (gameInfo == null) {
                viewHolder.starLayout.setVisibility(View.GONE);
                return;
            }
            LinearLayout ll_reward = viewHolder.ll_reward;
            LinearLayout ll_bigReward = viewHolder.ll_bigReward;
            // Clearing both rows first keeps stars from piling up when the view is rebuilt.
            ll_reward.removeAllViews();
            ll_bigReward.removeAllViews();
            //星星
            for (int star = 0; star < gameInfo.getReward(); star++) {
                ImageView img = new ImageView(getContext());
                img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gh_start_yellow));
                ll_reward.addView(img);
            }
            // One image per unit: reward 3 and bigreward 1 give three yellow images in ll_reward
            // and one orange image in ll_bigReward.
            for (int sun = 0; sun < gameInfo.getBigreward(); sun++) {
                ImageView img = new ImageView(getContext());
                img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.gh_start_orange));
                ll_bigReward.addView(img);
            }
        }
    }

    private void initEntranceClickListener() {
        for (ViewHolder viewHolder : entranceViewList) {
            viewHolder.contentView.setOnClickListener(this);
        }
    }

    /**
     * A click within 500 ms of the last accepted one is dropped without moving clickTime: accepted
     * at 1000, a click at 1400 is ignored and one at 1500 is accepted.
     */
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - clickTime >= 500) {
            clickTime = System.currentTimeMillis();
        }else{
            return;
        }

        // The view id gives the index into subGameList directly, independent of the position of
        // its holder in entranceViewList.
        int index = 0;
        int id = v.getId();
        if (id == R.id.gamehallEntrance_game1) {
            index = 0;
        } else if (id == R.id.gamehallEntrance_game2) {
            index = 1;
        } else if (id == R.id.gamehallEntrance_game3) {
            index = 2;
        } else if (id == R.id.gamehallEntrance_game4) {
            index = 3;
        } else if (id == R.id.gamehallEntrance_game5) {
            index = 4;
        } else if (id == R.id.gamehallEntrance_game6) {
            index = 5;
        } else {
            return;
        }

        GameEntrance entrance = subGameList.get(index);
        // Clicks on a transferring entry do nothing; the block dialog shows once and its flag is
        // cleared, so the next click proceeds to download or action.
        if (!entrance.isTransferring()) {
            if (entrance.isShowBlock()) {
                showDialog(getString(R.string.gh_block_device));
                entrance.setShowBlock(false);
            } else if (entrance.isNeedDownload()) {
                startDownload(entrance);
            } else {
                try {
                    entrance.doAction(mToggle);
                } catch (LoginManager.LogoutException e) {
                    LoginManager.getInstance().logout();
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * The confirm button only dismisses; both block and connection errors use the same fragment
     * tag.
     */
    private void showDialog(String msg) {
        final CommonDialog dialog = CommonDialog.getInstance(msg);
        dialog.setPositiveBtn(new DialogController.ButtonEntity(Color.TRANSPARENT, R.string.dialog_button_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "block dialog");
    }

    /**
     * Sends ACTION_DOWNLOAD_GAME with the machine type to KeepAliveService, whose progress then
     * comes back through onNotifyTransfer.
     */
    private void startDownload(GameEntrance entrance) {
        int machineType = entrance.getDeeperInfo().getMachineType();
        Intent intent = new Intent(getActivity(), KeepAliveService.class);
        intent.setAction("ACTION_DOWNLOAD_GAME");
        intent.putExtra("INTENT_INT_MACHINE_TYPE",
                machineType);
        getActivity().startService(intent);
        // Setting transferring right away makes onClick ignore this tile until a Success or Failed
        // callback clears it.
        entrance.setTransferring(true);
    }

    /**
     * Child views are looked up inside one tile; any of them is null when the tile layout lacks
     * that id, which is why several callers check before use.
     */
    private class ViewHolder {
        View contentView;
        ImageView logoView;
        ImageView titleView;
        View downloadIcon;
        View newTag;
        ProgressBar slot_downloadbar;
        View starLayout;
        LinearLayout ll_reward;
        LinearLayout ll_bigReward;

        public ViewHolder(View v) {
            contentView = v;
            logoView = (ImageView) v.findViewById(R.id.gamehallEntranceItem_gameLogoImage);
            titleView = (ImageView) v.findViewById(R.id.gamehallEntranceItem_gameTitleImage);
            downloadIcon = v.findViewById(R.id.gamehallEntrance_downloadIcon);
            newTag = v.findViewById(R.id.gamehallEntrance_newGameImageView);
            slot_downloadbar = (ProgressBar) v.findViewById(R.id.slot_downloadbar);
            starLayout = v.findViewById(R.id.gameRewardLayout);
            // The reward rows are only looked up when gameMetaData or externalGameMetaData is set
            // before the holder is built, so it has to be set before onCreateView for stars to be drawn.
            if (gameMetaData != null || externalGameMetaData != null) {
                ll_reward = (LinearLayout) v.findViewById(R.id.ll_reward);
                ll_bigReward = (LinearLayout) v.findViewById(R.id.ll_bigReward);
            }
        }
    }

    /**
     * Contract the host activity must fulfil; onAttach enforces it and onClick passes it to
     * GameEntrance.doAction.
     */
    protected interface GameHallToggle {
        void showLoading(boolean isShow);

        void showToast(String msg);

        void showToast(@StringRes int resId);

        void showErrorDialog(@StringRes int resId);

        void enterSubGameList(List<GameEntity> gameEntityList, GameHallPageAdapterFactory.PageType pageType);

        boolean checkGameDownloaded(int machineType);

        void startDownloadFish(int machineType);

        void startWebViewGame();

        @Deprecated
        void startUnityGame(int machineType, String gameCode);

        void startBaccaratGame(String baccaratCode);

        void startAgGame(String gameCode);

        void startBaccarat3In1Game(int machineType, String gameCode);

        void startWebViewActivity(String url);

        boolean preStartGameCheck();
    }
}
