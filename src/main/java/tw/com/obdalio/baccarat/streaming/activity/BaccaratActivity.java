/*
 * Hosts the baccarat game screen. It reads ticket, language, mute and flavor from the launching
 * intent, goes full screen with hardware acceleration and the screen kept on, and shows a login
 * fragment first. connectService() binds BAService; once connected, the service and the ticket are
 * handed to the current view controller, and startGame() then swaps in a table fragment built from
 * that service. The intent's language is re-applied to the resources at creation and on start,
 * resume, pause, stop and configuration change, and the shared SoundController follows the
 * activity's resume, pause and destroy.
 */
package tw.com.obdalio.baccarat.streaming.activity;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;
import tw.com.obdalio.baccarat.streaming.view.LoginViewController;
import tw.com.obdalio.baccarat.streaming.view.TableViewController;
import tw.com.obdalio.baccarat.streaming.view.ViewController;
import tw.com.obdalio.gameresource.logger.LogActivity;

public class BaccaratActivity extends LogActivity {
    private ViewController mViewController;
    private BAService mService;
    private boolean mBound;
    private boolean mMute;
    private String mTicket;
    private String mLan;
    private String mFlavor;

    /**
     * 設定為全螢幕
     */
    private void setupFullScreen() {
        // requestWindowFeature must come before setContentView, which is why setupFullScreen runs
        // early in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 打開硬體加速
     */
    private void enableHardwareAccelerated() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Acts only on API 19 and later; on older versions the call does nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideNavigation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void keepScreen() {
        //keep screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFullScreen();
        keepScreen();
        enableHardwareAccelerated();
        // setupSetting must run before checkLanguage so that mLan holds the intent's language
        // instead of being taken from the device locale.
        setupSetting();
        checkLanguage();
        setContentView(R.layout.ba_view_main);
        mViewController = new LoginViewController();
        replaceFragment(mViewController);
    }

    private void setupSetting() {
        // Assumes the launching intent carries extras; a missing "mute" key reads as false, and
        // missing strings read as null.
        Bundle bundle = getIntent().getExtras();
        mTicket = bundle.getString("ticket");
        mLan = bundle.getString("language");
        mMute = bundle.getBoolean("mute");
        mFlavor = bundle.getString("flavor");

    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * A null language falls back to the current locale's string, and any value containing "zh"
     * collapses to "zh", so "zh_TW" becomes Locale("zh"). Other values, such as "en", are used
     * unchanged as the locale language.
     */
    private void checkLanguage() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();

        // 更新多國語言
        if (mLan == null) {
            mLan = config.locale.toString();
        }
        if (mLan.contains("zh")) {
            mLan = "zh";
        }
        config.locale = new Locale(mLan);
        DisplayMetrics dm = res.getDisplayMetrics();
        res.updateConfiguration(config, dm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        View decorView = findViewById(android.R.id.content);
        hideNavigation(decorView);
        // getInstance can return null here, so each lifecycle call on SoundController is guarded.
        SoundController sc = SoundController.getInstance();
        if (sc != null) {
            sc.resume();
        }

        checkLanguage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundController sc = SoundController.getInstance();
        if (sc != null) {
            sc.pause();
        }

        checkLanguage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        checkLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds whenever bindService has succeeded, even before onServiceConnected has run.
        if (mBound) {
            mBound = false;
            unbindService(mServiceConn);
        }
        SoundController sc = SoundController.getInstance();
        if (sc != null) {
            sc.destroy();
        }
    }

    private ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SoundController sc = SoundController.getInstance();
            if (sc != null) {
                sc.setIsMute(mMute);
            }
            BAService.BABinder binder = (BAService.BABinder) service;
            mService = binder.getService();
            mViewController.setService(mService, mTicket);
        }
    };

    public void connectService() {
        Intent service = new Intent(this, BAService.class);
        // OR-ing with the old value keeps mBound true once any bind has succeeded. For example, a
        // successful bind followed by a failed one leaves it true.
        mBound = bindService(service, mServiceConn, Context.BIND_AUTO_CREATE) || mBound;
    }

    public BAService getBAService() {
        return mService;
    }

    public void startGame() {
        // Relies on mService having been set by onServiceConnected; the new controller also
        // becomes the target of any later setService call.
        mViewController = TableViewController.getInstance(mService);
        mViewController.setFlavor(mFlavor);
        replaceFragment(mViewController);
    }

    private void replaceFragment(ViewController fragment) {
        // The swap is skipped while the activity is finishing. commitAllowingStateLoss lets it go
        // ahead even after state has been saved, but the change can then be lost on restore.
        if (!isFinishing()) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.baccarat_main_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Language and navigation are re-applied before the superclass handles the new
        // configuration.
        checkLanguage();
        View decorView = findViewById(android.R.id.content);
        hideNavigation(decorView);
        super.onConfigurationChanged(newConfig);
    }
}
