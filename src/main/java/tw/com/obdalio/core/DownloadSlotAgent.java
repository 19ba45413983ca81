/*
 * Starts zip bundle downloads for slot games and routes the download library's status messages
 * back to the caller, unzipping finished bundles in between. A download call stores the caller's
 * listener and context in the shared singleton, registers the agent as the task center's
 * notification mediator and queues a ZipTransferInfo of download type 2. Status updates arrive
 * through sendMessage and are posted to mHandler. A successful type 2 download is passed to
 * UnzipAgent, whose success or failure callback is then forwarded to the stored listener.
 */
package tw.com.obdalio.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.networklibs.download.DownloadListener;
import com.pelviria.networklibs.download.TaskCenter;
import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.networklibs.download.TransferStatus;
import com.pelviria.utillibs.logger.Logger;

import tw.com.obdalio.showgirl.gamelist.GameDownloadHelper;
import tw.com.obdalio.showgirl.gamelist.GameVersionHelper;
import tw.com.obdalio.showgirl.gamelist.SlotGames;

public class DownloadSlotAgent implements UnzipAgent.IUnzip, DownloadListener {

    private final String TAG = DownloadSlotAgent.class.getSimpleName();

    /**
     * Each download call overwrites this, so every later status message, for any queued game, goes
     * to the most recent caller.
     */
    private DownloadListener parentCallBack;
    private Context mContext;

    private static DownloadSlotAgent mInstance;

    private DownloadSlotAgent() {}

    public static DownloadSlotAgent getInstance(){
        if(mInstance == null){
            mInstance = new DownloadSlotAgent();
        }
        return mInstance;
    }

    public void downloadSlotGame(Context context, int machineType, DownloadListener callback){
        parentCallBack = callback;
        mContext = context;

        TaskCenter center = TaskCenter.getInstance();
        center.setNotificationMediator(this);
        SlotGames game = SlotGames.convertToEnum(machineType);

        // Type 2 is the value the handler checks to decide that a finished download must be
        // extracted before the caller hears of it.
        ZipTransferInfo info = new ZipTransferInfo(2);
        info.setMachineType(machineType);

        String version = GameVersionHelper.getInstance().getOnlineSlotVersion(machineType);
        info.setTransferPath(HttpConfig.UnityDownloadUrl.getGameZipDownloadUrl(version, machineType));
        info.setFileName(game.getDownloadName() + ".zip");
        info.setLocalPath(GameDownloadHelper.getDownloadFolder(context, machineType).getAbsolutePath());

        Logger.i("Start download from " + info.getTransferPath());
        Log.d(TAG, "Start download from " + info.getTransferPath());
        center.addDownloadTask(info);
    }

    /**
     * Same flow as the other overload, but the caller supplies the URL and the zip base name
     * instead of having them looked up for the machine type.
     */
    public void downloadSlotGame(Context context, int machineType, String url, String gameName, DownloadListener callback){
        parentCallBack = callback;
        mContext = context;

        TaskCenter center = TaskCenter.getInstance();
        center.setNotificationMediator(this);
        SlotGames.convertToEnum(machineType);

        ZipTransferInfo info = new ZipTransferInfo(2);
        info.setMachineType(machineType);
        info.setTransferPath(url);
        info.setFileName(gameName + ".zip");
        info.setLocalPath(GameDownloadHelper.getDownloadFolder(context, machineType).getAbsolutePath());

        Logger.i("Start download from " + info.getTransferPath());
        Log.d(TAG, "Start download from " + info.getTransferPath());
        center.addDownloadTask(info);
    }

    @Override
    public void unzipSuccess(TransferInfo transferInfo) {
        sendCallbackMsg(transferInfo);
    }

    @Override
    public void unzipFail(TransferInfo transferInfo) {
        sendCallbackMsg(transferInfo);
    }

    private void sendCallbackMsg(TransferInfo transferInfo){
        parentCallBack.sendMessage(transferInfo);
    }

    /**
     * The download library calls this. Posting to mHandler moves handling onto the thread whose
     * Looper the Handler was bound to when the singleton was constructed.
     */
    @Override
    public void sendMessage(TransferInfo info) {
        Message msg = new Message();
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    // Finished zip downloads are unzipped first; everything else goes straight to the caller
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg != null && msg.obj != null && msg.obj instanceof ZipTransferInfo){
                ZipTransferInfo info = (ZipTransferInfo)msg.obj;
                // UnzipAgent guards this with the unziping flag, so repeated success reports for
                // the same info start only one extraction while it runs.
                if(info.getDownloadType() == 2 && info.getStatus() == TransferStatus.Success){
                    UnzipAgent.getInstance().execute(mContext, info, DownloadSlotAgent.this);
                }else{
                    parentCallBack.sendMessage(info);
                }
            }
        }
    };

}
