package tw.com.obdalio.baccarat.streaming.view;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;
import tw.com.obdalio.gameresource.controller.DialogController;
import tw.com.obdalio.util.Log;

/**
 * The login view controller. Use to control the login view.
 * 
 */
public class LoginViewController extends ViewController implements BAService.BAServiceListener {

  /** The loading handle value. */
  private static final int HDL_LOADING = 0;
  
  /** The loading finish handle value. */
  private static final int HDL_LOADING_FINISH = 2;
  
  /** The progress bar object for loading. */
  private ProgressBar mLoading;
  
  /** The version text. */
  private TextView mVersion;
  
  /** The baccarat service. */
  private BAService mService;
  
  /** The alert dialog for disconnection. */
  private DialogController mTipDialog;

  /** The baccarat activity instance. */
  private BaccaratActivity mActivity;

  /** The handler for loading. */
  private Handler mHandler = new Handler(new Handler.Callback() {

    // The handler uses the looper of the thread that built this controller. Other threads post
    // progress and finish messages here instead of touching the views or the activity directly.
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case HDL_LOADING:
          handleLoading(msg);
          break;
        case HDL_LOADING_FINISH:
          handleLoadingFinish();
          break;
        default:
          break;
      }

      // Returning false lets Handler.handleMessage run as well after this callback.
      return false;
    }

    /**
     * Change the loading bar by the value of parameter.
     * 
     * @param msg the message which a value use to the changing of loading.
     */
    private void handleLoading(Message msg) {
      int value = msg.arg1;
      mLoading.setProgress(value);
    }

    /** Handle then loading is finished. */
    private void handleLoadingFinish() {
      mActivity.startGame();
    }
  });

  /** The on click dialog listener for disconnect. */
  private DialogController.OnClickDialogListener mOnDisconnect = new DialogController.OnClickDialogListener() {

    @Override
    public void onClickButton(DialogController dialog, int id) {
      // getActivity() is null once the controller is detached, and then the click does nothing.
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
  };

  /** The listener for loading the sound resources. Connects the service once all sounds are loaded. */
  private SoundController.OnSoundResourceListener mOnAudioResourceListener =
      new SoundController.OnSoundResourceListener() {

    @Override
    public void onLoad(int value, int total) {
      // Once every sound is loaded, the bar is reset to 0 because it is reused for table loading.
      // onConnect then sets its max to the number of tables.
      if (value == total) {
        mHandler.obtainMessage(HDL_LOADING, 0, -1).sendToTarget();
        BaccaratActivity activity = (BaccaratActivity) getActivity();
        activity.connectService();

      } else {
        // The max is set before the progress is posted, so the new value is not clamped by an
        // older, smaller max.
        mLoading.setMax(total);
        mHandler.obtainMessage(HDL_LOADING, value, -1).sendToTarget();
      }
    }

    @Override
    public void onError(SoundController.ErrCode code) {
      Log.e("Failed sound loading: " + code);
    }

    @Override
    public void onDownload(int value, int total) {

    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The views and the dialog are set up before SoundController.ini, so the load listener already
    // has mLoading even if it reports progress before ini returns.
    mActivity = (BaccaratActivity) getActivity();
    View root = inflater.inflate(R.layout.ba_view_login, container, false);

    mLoading = (ProgressBar) root.findViewById(R.id.ba_login_loading);
    mVersion = (TextView) root.findViewById(R.id.ba_login_version);

    mTipDialog = new DialogController(mActivity);
    mTipDialog.setOnClickDialogListener(mOnDisconnect);
    mTipDialog.setButton(new DialogController.ButtonEntity(0, R.string.ba_str_confirm));

    SoundController.ini(getActivity(), mOnAudioResourceListener);

    setupVersion();

    return root;
  }

  /** Set the version text. */
  private void setupVersion() {
    getActivity().getApplicationContext();
    String verName = "1.9.8";
    mVersion.setText(verName);
  }

  @Override
  public void setService(Service service, String ticket) {
    super.setService(service, ticket);
    mService = (BAService) service;
    mService.setBAServiceListener(this);

    // mService.start runs on its own thread, so the caller is not held up by the connection.
    new NetworkThread(mService, ticket).start();
  }

  @Override
  public void onConnect(BAService.ErrCode errCode) {
    // On CONNECTION the bar counts tables, and each TABLE_START event adds one. For example, 5
    // tables give a max of 5.
    if (errCode == BAService.ErrCode.CONNECTION) {
      int tableSize = mService.getTableNameList().size();
      mLoading.setMax(tableSize);

    } else if (errCode == BAService.ErrCode.WEB_DISCONNECTION) {
      tipDisconnect(R.string.ba_str_network_anomalies);

    } else {
      tipDisconnect(R.string.ba_str_network_anomalies_code2);
    }
  }

  /**
   * The alert dialog for disconnection. The errMsg is a Id of the string resource.
   * 
   * @param errMsg the id of the string resource for the alert dialog.
   */
  private void tipDisconnect(int errMsg) {
    mTipDialog.show(errMsg);
  }

  @Override
  public void onChangeTable(BAService.CHANGED_TYPE changedType, Table table) {
    if (changedType == BAService.CHANGED_TYPE.TABLE_START) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          int value = mLoading.getProgress();
          int max = mLoading.getMax();

          // Progress stops at max, so extra TABLE_START events change nothing. With a max of 5, a
          // sixth event leaves the bar at 5.
          if (value != max) {
            value++;
            mLoading.setProgress(value);
          }
        }
      });

    } else if (changedType == BAService.CHANGED_TYPE.GAME_INFO) {
      int tempMax = mLoading.getMax();

      // Both messages go to the same handler in this order, so the bar is drawn full before
      // startGame runs.
      mHandler.obtainMessage(HDL_LOADING, tempMax, -1).sendToTarget();
      mHandler.sendEmptyMessage(HDL_LOADING_FINISH);
    }
  }

  /**
   * The network thread to connect with baccarat service.
   * 
   * 
   */
  private class NetworkThread implements Runnable {

    /** The name of thread. */
    private final String NAME = NetworkThread.class.getSimpleName();

    /** The baccarat service object. */
    private BAService mService;

    /** The ticket for log in. */
    private String mTicket;

    /** The real thread to do the network and connect with baccarat server. */
    private Thread mThread;

    /**
     * The constructor needs baccarat service object and ticket.
     * 
     * @param service the baccarat service object that need to use the API.
     * @param ticket the ticket to log in the baccarat.
     */
    public NetworkThread(BAService service, String ticket) {
      mService = service;
      mTicket = ticket;
    }

    /** Start the thread to do network job. */
    public void start() {
      // A NetworkThread starts its thread once; later start calls do nothing.
      if (mThread == null) {
        mThread = new Thread(this, NAME);
        mThread.start();
      }
    }

    @Override
    public void run() {
      mService.start(mTicket);
    }
  }
}
