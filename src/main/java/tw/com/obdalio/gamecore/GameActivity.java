/*
 * Base activity that hosts a game: it sets up a full-screen, always-on, hardware-accelerated
 * window, binds to a game service and, once bound, copies the launch settings into the subclass's
 * GameConfig and applies the stored language. onServiceConnected fixes the order: listener
 * onGameInitial, then settings, then language, then onGameServiceConnected. The language and
 * immersive mode are applied again on resume and on each configuration change. Subclasses supply
 * the fragments, the listener and the config, and call connectService themselves.
 */
package tw.com.obdalio.gamecore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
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

import java.util.List;
import java.util.Locale;

public abstract class GameActivity<T extends GameServiceBinder> extends Activity {

    public static final String LAN_ZH = "zh";

    /**
     * Set when the service connects and cleared by disconnectService; null before binding and
     * after unbinding.
     */
    private T gameServiceBinder;
    private boolean isServiceBound;
    private GameTicket gameTicket;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast is unchecked; the bound service must return a binder of type T.
            gameServiceBinder = (T) iBinder;
            gameActivityListener.onGameInitial();
            setupSetting();
            checkLanguage();
            gameActivityListener.onGameServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void setupFullScreen() {
        // Title removal has to be requested before content is added, which is why onCreate calls
        // this before iniFragment.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void enableHardwareAccelerated() {
        getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY: keeps the bars hidden; swiping near the edge shows them only temporarily.
            View decorView = findViewById(android.R.id.content);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //Hide the navigation bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN //Hide the status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //screen will not power off
    private void keepScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFullScreen();
        keepScreen();
        enableHardwareAccelerated();
        iniFragment();
        // The listener is fetched after iniFragment and has to be set before the service connects,
        // because onServiceConnected calls it.
        gameActivityListener = getGameActivityListener();
    }

    protected abstract GameActivityListener getGameActivityListener();

    protected abstract void iniFragment();

    private void setupSetting() {
        // Reads the GameSetting that GameLauncher puts under the same key; a missing setting ends
        // in a NullPointerException.
        final GameSetting gameSetting = (GameSetting) getIntent().getExtras().get("game_setting");
        if (gameSetting == null) {
            throw new NullPointerException("Failed game setting");
        }

        this.gameTicket = gameSetting.getTicketInfo();

        String account = gameSetting.getAccount();
        // The stored password is built from the ticket's session IDs, not taken from the setting
        // itself.
        String pwd = parsePassword(gameSetting);
        List<String> sessionList = gameTicket.getSessionIDs();
        String language = gameSetting.getLanguage();
        boolean isMute = gameSetting.isMute();

        getGameConfig().setAccount(account);
        getGameConfig().setPassword(pwd);
        getGameConfig().setSessionIdList(sessionList);
        getGameConfig().setLanguage(language);
        getGameConfig().setIsMute(isMute);

    }

    /**
     * Joins the session IDs, each followed by a semicolon: sessions [a, b] give "a;b;".
     */
    private String parsePassword(GameSetting gameSetting) {
        final GameTicket gameTicket = gameSetting.getTicketInfo();

        List<String> sessionList = gameTicket.getSessionIDs();

        StringBuffer pwd = new StringBuffer();
        for (String session : sessionList) {
            pwd.append(session + ";");
        }

        return pwd.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigation();
        // The null check inside skips everything while getGameConfig returns null.
        checkLanguage();
    }

    private void checkLanguage() {
        if (getGameConfig() != null) {
            Resources res = getResources();
            Configuration config = res.getConfiguration();

            // With no stored language, falls back to the device locale, e.g. "en_US", and persists
            // it.
            if (getGameConfig().getLanguage() == null) {
                getGameConfig().setLanguage(config.locale.toString());
            }

            // zh_CN, zh_TW
            if (getGameConfig().getLanguage().contains(LAN_ZH)) {
                // Any Chinese variant becomes plain "zh", so both "zh_TW" and "zh_CN" build a
                // locale with no country below.
                getGameConfig().setLanguage(LAN_ZH);
            }

            config.locale = new Locale(getGameConfig().getLanguage());
            DisplayMetrics displayMetrics = res.getDisplayMetrics();
            // Pushes the locale into this activity's resources so later string lookups use it.
            res.updateConfiguration(config, displayMetrics);
        }
    }

    protected void connectService(Class service) {
        Intent serviceIntent = new Intent(this, service);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Recorded so disconnectService and onDestroy unbind only after a bind.
        isServiceBound = true;
    }

    protected void disconnectService() {
        // The bound flag lets this run twice, for example explicitly and again from onDestroy,
        // with only one unbindService call.
        if (isServiceBound) {
            isServiceBound = false;
            gameServiceBinder = null;
            unbindService(serviceConnection);
        }
    }

    protected GameTicket getGameTicket() {
        return this.gameTicket;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnectService();
    }

    public T getGameServiceBinder() {
        return gameServiceBinder;
    }

    protected void replaceFragment(int frameResId, Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(frameResId, fragment);
        // Allows committing after the activity state has been saved, at the cost that the change
        // can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkLanguage();
        // Immersive flags are set again after configuration changes such as rotation.
        hideNavigation();
    }

    protected abstract GameConfig getGameConfig();

    private GameActivityListener gameActivityListener;

    /**
     * Callbacks fired from onServiceConnected: onGameInitial before settings are copied,
     * onGameServiceConnected after the language is applied.
     */
    public static interface GameActivityListener {

        public void onGameInitial();

        public void onGameServiceConnected();
    }
}
