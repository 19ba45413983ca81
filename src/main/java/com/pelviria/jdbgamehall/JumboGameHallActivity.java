/*
 * Runs the login screen of the game hall app: it fills the form from stored credentials, sends
 * password, demo or token logins through the LoginManager singleton, and shows the results in
 * dialogs. Login callbacks arrive on the shared response listener, which hides the waiting overlay
 * and either shows an error, shows an upgrade dialog, or hands a success to LoginHelper with this
 * activity as its listener. The game hall is started for result, and a logout message it returns
 * is kept in a static field. That message is shown half a second after the next resume. Language
 * changes from CountrycodeActivity or from elsewhere in the app are detected on resume and
 * re-label every view.
 */
package com.pelviria.jdbgamehall;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelviria.ghapimodel.GameListEntity;
import com.pelviria.ghapimodel.GameListWebService;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.LoginResponseEntity;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.loginmanager.LoginResponseListener;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.InternetUtil;
import com.pelviria.utillibs.logger.Logger;
import com.pelviria.utillibs.screen.ScreenUtil;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import tw.com.obdalio.GameHallLauncher;
import tw.com.obdalio.core.HotlineSettings;
import tw.com.obdalio.external.UnityGameApp;
import tw.com.obdalio.gameresource.logger.LogActivity;
import tw.com.obdalio.manager.AppManagerCenter;
import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.LoginHelper;
import tw.com.obdalio.showgirl.activity.CountrycodeActivity;
import tw.com.obdalio.showgirl.activity.WebViewActivity;
import tw.com.obdalio.showgirl.controller.DialogController;
import tw.com.obdalio.showgirl.controller.PhoneCallController;
import tw.com.obdalio.showgirl.dialog.UpdateDialog;

public class JumboGameHallActivity extends LogActivity implements LoginHelper.LoginHelperListener {

    /**
     * Static, so the pending logout message is kept across instances of this activity. It is
     * written by onActivityResult and cleared by login attempts and by sendMultiLoginRunnable once
     * it has been shown.
     */
    private static String mMultiLoginStr = "";
    private EditText mId, mPwd;
    private Button mConfirm, mSignup, mDemo;
    private CheckBox mRememberMe;
    private RelativeLayout mWaiting;
    private Handler mHandler;
    private DialogController mDialogController;
    /**
     * Stays null until the first onPause. checkLanguage compares the live language against it to
     * see whether the language changed while the activity was in the background.
     */
    private LanguageManager.SupportLanguage mCurrentLanguage;//記錄目前的語系
    private ImageView mLanguage;
    /**
     * Request code for CountrycodeActivity; a RESULT_OK carries the chosen language name.
     */
    private final static int CALL_LIST_DIALOG = 1;
    private LoginResponseEntity loginResponseEntity;
    /**
     * Request code for the game hall screen; its result restores the form and may carry a logout
     * message.
     */
    private static final int REQUEST_CODE_GAME_HALL = 123;

    /**
     * Shared by both hotline images. The phone number comes from the view tag that
     * initialHotlineSetting stores, and no call is placed when the tag text is empty.
     */
    View.OnClickListener HotlineOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String number = v.getTag() + "";
            if (!TextUtils.isEmpty(number)) {
                PhoneCallController.callOutByPhoneNum(JumboGameHallActivity.this, number);
            }
        }
    };

    /**
     * Must run after setContentView, because every view field here is looked up from the inflated
     * layout. Each later method that touches these fields depends on this having run.
     */
    private void setupUnit() {
        View rootView = findViewById(R.id.gamehall_login_root);
        // Calls hideNavigationBar again after every global layout pass of the root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hideNavigationBar();
            }
        });

        mId = (EditText) findViewById(R.id.gamehall_login_id);
        mId.setText(LoginManager.getInstance().getLoginId());
        // Puts the cursor after the prefilled text rather than at position 0.
        mId.setSelection(mId.getText().length());

        mPwd = (EditText) findViewById(R.id.gamehall_login_pwd);
        mPwd.setText(LoginManager.getInstance().getPwd());
        mPwd.setSelection(mPwd.getText().length());

        mConfirm = (Button) findViewById(R.id.gamehall_login_confirm);
        mSignup = (Button) findViewById(R.id.gamehall_signup_confirm);
        mDemo = (Button) findViewById(R.id.gamehall_demo_confirm);

        findViewById(R.id.gamehall_login_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCallController.callOutStarVegas(JumboGameHallActivity.this);
            }
        });

        captureVersion();
        // setChecked is called before the listener is attached, so restoring the saved state does
        // not trigger saveAccount or cleanAccount.
        mRememberMe = (CheckBox) findViewById(R.id.gamehall_login_remember_me);
        mRememberMe.setVisibility(View.VISIBLE);
        mRememberMe.setChecked(LoginManager.getInstance().isRememberUserInfo());
        mRememberMe.setOnCheckedChangeListener(mRememberMeListener);

        mWaiting = (RelativeLayout) findViewById(R.id.gamehall_login_waiting);

        initialHotlineSetting();
        //語系初始設定
        initLanguageFlag();
    }

    /**
     * Parses a JSON array of HotlineSettings. Only an array with exactly two entries is applied:
     * entry 0 goes to the left call image and entry 1 to the right one, each made visible with its
     * drawable, its number as tag and the shared click listener.
     */
    private void initialHotlineSetting() {
        String args = "[]";
        if (!TextUtils.isEmpty(args)) {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(args).getAsJsonArray();
            if (jsonArray.size() == 2) {
                int index = 0;
                for (JsonElement item : jsonArray) {
                    HotlineSettings data = gson.fromJson(item, HotlineSettings.class);
                    ImageView hotlineImg = null;
                    switch (index) {
                        case 0:
                            hotlineImg = (ImageView) findViewById(R.id.gamehall_login_call_left);
                            break;
                        case 1:
                            hotlineImg = (ImageView) findViewById(R.id.gamehall_login_call_right);
                            break;
                    }
                    hotlineImg.setVisibility(View.VISIBLE);
                    // The drawable is looked up by its name at run time, so the name given in the
                    // settings must match a drawable in this package.
                    hotlineImg.setImageResource(getResIdByResname(getBaseContext(), data.getImgRes()));
                    hotlineImg.setTag(data.getPhoneNumber());
                    hotlineImg.setOnClickListener(HotlineOnclickListener);
                    index++;
                }
            }
        }
    }

    /**
     * Resources.getIdentifier returns 0 when no drawable of that name exists in the app package.
     */
    private int getResIdByResname(Context context, String resName) {
        Resources resources = context.getResources();
        final int resId = resources.getIdentifier(
                resName,
                "drawable",
                context.getPackageName());

        return resId;
    }

    public void onCnPhoneClick(View view) {
        PhoneCallController.callOutCn(JumboGameHallActivity.this);
    }

    public void onTaiPhoneClick(View view) {
        PhoneCallController.callOutThai(JumboGameHallActivity.this);
    }


    /**
     * Saves the choice at once: checking it stores the current id and password, and unchecking
     * clears them. The same rule is applied again by checkAccount on login and on pause.
     */
    private CompoundButton.OnCheckedChangeListener mRememberMeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LoginManager.getInstance().setIsRemember(isChecked);
            if (isChecked) {
                saveAccount();
            } else {
                cleanAccount();
            }
        }
    };
    /**
     * Posted from onPostResume. If a logout message is waiting, it sends that message to mHandler,
     * clears it so it is shown only once, and turns the login button back on, which
     * onActivityResult had turned off. With no message it does nothing and does not post itself
     * again.
     */
    private Runnable sendMultiLoginRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mMultiLoginStr)) {
                Message msg = mHandler.obtainMessage(0, 0, 0, mMultiLoginStr);
                msg.sendToTarget();
                mMultiLoginStr = "";
                mConfirm.setEnabled(true);
                // Also removes any other pending post of this runnable, so one resume shows the
                // dialog at most once.
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Passed to every LoginManager login call in this class. Each failure path hides the waiting
     * overlay before showing its dialog.
     */
    private LoginResponseListener response = new LoginResponseListener() {

        @Override
        public void onNetworkError(Exception e) {
            mWaiting.setVisibility(View.GONE);
            showDialog(getString(R.string.gh_could_not_connect_to_host));
            Logger.e(e.getMessage());
        }

        @Override
        public void onNeedUpgrade(String apkUrl) {
            mWaiting.setVisibility(View.GONE);
            showUpgradeDialog(apkUrl);
        }

        @Override
        public void onLoginFail(String message) {
            mWaiting.setVisibility(View.GONE);
            showDialog(message);
        }

        @Override
        public void onLoginSuccess(LoginResponseEntity entity) {
            // Success is handed to a new LoginHelper with this activity as the listener, so the
            // game hall is later started through onComplete.
            LoginHelper helper = new LoginHelper();
            helper.onLoginSuccess(entity, JumboGameHallActivity.this);
        }


        private void setDownloadLink(LoginResponseEntity response) {
            // 設定 分享連結頁 連結
            HttpConfig.ApiUrl.share_link_url = response.getAppShareLink();
            // 設定 奪寶 QR code 連結
            HttpConfig.ApiUrl.qr_code_url = response.getQrCodeLink();
            // 設定 獨立遊戲 地址
            HttpConfig.UnityDownloadUrl.slotBundlePath = response.getSlotBundlePath();
        }

        private void processFail() {
            showDialog(getString(R.string.gh_could_not_connect_to_host));
            LoginManager.getInstance().logout();
        }

        private void onGameListSuccess(GameListEntity entity) {
            if (entity == null) {
                processFail();
            } else {
                startGameHallActivity(entity, loginResponseEntity.getSettingViewOptions(),
                        loginResponseEntity.isNeedChangePassword(),
                        loginResponseEntity.isPhoneBetUser(),
                        loginResponseEntity.getKeepAliveTimeFrame());
            }
        }

        private void requestGameList() throws InterruptedException, ExecutionException, TimeoutException {
            GameListWebService game = new GameListWebService(new WebServiceListener<GameListEntity>() {

                @Override
                public void onRequestSuccess(GameListEntity response) {
                    onGameListSuccess(response);
                }

                @Override
                public void onRequestFailed(WebError error) {
                    processFail();
                }

            });


            WebEngine.getInstance().request(game);
        }


        private void removeApk(Context context) {
            long downloadId = SettingManager.getInstance().getDownloadID();

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = manager.getUriForDownloadedFile(downloadId);
            if (uri != null) {
                File file = new File(uri.getPath());
                file.delete();
            }
        }

    };


    /**
     * The id is lowercased and written back to the field, so "User1" is both sent and saved as
     * "user1". The password is used as typed. An empty id or password only shows a dialog and
     * sends no request.
     */
    public void onLoginClick(View view) {

        mMultiLoginStr = "";

        String id = mId.getText().toString().toLowerCase();
        mId.setText(id);
        String pwd = mPwd.getText().toString();

        if (!id.isEmpty() && !pwd.isEmpty()) {
            // Saves or clears the stored credentials from the field values first, so that the
            // remember-me choice is applied before the request is sent.
            checkAccount();
            mWaiting.setVisibility(View.VISIBLE);

            ScreenUtil.hideSoftKeyboard(mPwd);
            // The API language name is set on LoginManager before each login so the server replies
            // in the current language.
            LoginManager.getInstance().setLanguage(LanguageManager.getInstance().getCurrentLanguageApiName());
            LoginManager.getInstance().login(id, pwd, "hp", false, response);
        } else {
            showDialog(getString(R.string.gamehall_str_no_id));
        }
    }

    /**
     * Sends a demo login with no id or password, and skips the remember-me handling.
     */
    public void onDemoClick(View view) {

        mWaiting.setVisibility(View.VISIBLE);

        ScreenUtil.hideSoftKeyboard(mPwd);
        LoginManager.getInstance().setLanguage(LanguageManager.getInstance().getCurrentLanguageApiName());
        LoginManager.getInstance().login(false, "hp", response);
    }

    /**
     * Checks the network first and opens JdbSignupActivity only when a connection is available;
     * otherwise it shows the connection error dialog.
     */
    public void onSignupClick(View view) {

        if (InternetUtil.isNetworkAvailable(JumboGameHallActivity.this)) {
            Intent m_Intent = new Intent();
            m_Intent.setClass(this, JdbSignupActivity.class);
            startActivity(m_Intent);
        } else {
            showDialog(getString(R.string.gh_could_not_connect_to_host));
        }

    }

    /**
     * Shows the login flag for the current language. switchLanguage later replaces the same image
     * when the language changes.
     */
    private void initLanguageFlag() {
        mLanguage = (ImageView) findViewById(R.id.gamehall_login_country);
        mLanguage.setVisibility(View.VISIBLE);
        LanguageManager.SupportLanguage language = LanguageManager.getInstance().getCurrentLanguage();
        mLanguage.setImageResource(LanguageManager.getInstance().getLoginFlagRes(language));
    }

    /**
     * The chosen language comes back through onActivityResult under CALL_LIST_DIALOG.
     */
    public void onLanguageClick(View view) {
        Intent mIntent = new Intent(JumboGameHallActivity.this, CountrycodeActivity.class);
        startActivityForResult(mIntent, CALL_LIST_DIALOG);
    }

    /**
     * Shows the same version string that showUpgradeDialog saves and checkUpdateFlow compares.
     */
    private void captureVersion() {
        ((TextView) findViewById(R.id.gamehall_login_version)).setText("2.10023.4");
    }

    /**
     * Keeps the screen on while this window is shown.
     */
    private void keepScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Order matters: the layout must be inflated before setupUnit, and mHandler must exist before
     * onPostResume posts the runnable that uses it. checkWebLogin comes last because it uses
     * mWaiting and the response listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //GA
        GoogleAnalyticsManager.getInstance().showScreen(this.getClass().getName());

        //設定進入、退出動畫
        getWindow().setWindowAnimations(0);

        setContentView(R.layout.gamehall_login);

        keepScreen();
        setupUnit();
        mDialogController = new DialogController();
        // Runs on the main thread, where the Handler is created here. msg.obj is taken as the
        // dialog text, which is how sendMultiLoginRunnable shows the logout message.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                String str = (String) msg.obj;
                showDialog(str);
                return true;
            }

        });
        // Shows the update dialog again if an earlier upgrade prompt left a download behind for
        // this same version.
        checkUpdateFlow();

        checkWebLogin();
    }

    /**
     * Logs in with a token when the launch intent carries a data URI with a non-empty "token"
     * query parameter. Any pending logout message is dropped first.
     */
    private void checkWebLogin() {

        Uri uri = getIntent().getData();
        if (uri != null) {
            // token 登入
            String token = uri.getQueryParameter("token");
            if (!TextUtils.isEmpty(token)) {
                mMultiLoginStr = "";
                mWaiting.setVisibility(View.VISIBLE);

                LoginManager.getInstance().setLanguage(LanguageManager.getInstance().getCurrentLanguageApiName());
                LoginManager.getInstance().login(token, false, response);
            }
        }

    }

    /**
     * Both conditions must hold: a stored download id and a saved version equal to this build's
     * string. showUpgradeDialog saves that version and removes the download id, so the id must
     * have been stored by the update flow afterwards.
     */
    private void checkUpdateFlow() {
        if (SettingManager.getInstance().hasDownloadID() && SettingManager.getInstance().getAppVersion().equals("2.10023.4")) {
            UpdateDialog
                    .getInstance(SettingManager.getInstance().getApkUrl(), R.mipmap.ic_launcher)
                    .show(getSupportFragmentManager(), "update");
        }
    }

    /**
     * enableGoldFinger is called again on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        enableGoldFinger();
    }

    /**
     * Switches language when the live language differs from the one captured at the last onPause,
     * or when its locale no longer matches the default locale. On the first resume
     * mCurrentLanguage is still null, so a non-null live language makes the first test true and
     * the || ends before getLocale is called.
     */
    private void checkLanguage() {

        LanguageManager.SupportLanguage language = LanguageManager.getInstance().getCurrentLanguage();
        if (language != mCurrentLanguage || !mCurrentLanguage.getLocale().equals(Locale.getDefault())) {
            switchLanguage(language);
        }
    }

    /**
     * Stores the id in lowercase, matching what onLoginClick sends.
     */
    private void saveAccount() {
        AppManagerCenter.getInstance().getLoginManager().setLoginId(mId.getText().toString().toLowerCase());
        AppManagerCenter.getInstance().getLoginManager().setPassword(mPwd.getText().toString());

    }

    /**
     * Passes null for both values to clear the stored id and password.
     */
    private void cleanAccount() {
        AppManagerCenter.getInstance().getLoginManager().setLoginId(null);
        AppManagerCenter.getInstance().getLoginManager().setPassword(null);
    }

    /**
     * Applies the stored remember flag to the current field contents: when it is set they are
     * saved, and otherwise the stored credentials are cleared.
     */
    private void checkAccount() {
        if (LoginManager.getInstance().isRememberUserInfo()) {
            saveAccount();
        } else {
            cleanAccount();
        }
    }

    @Override
    protected void onPause() {
        // The language is captured before super.onPause, so checkLanguage on the next resume
        // compares against the language as it was when the activity left the foreground.
        mCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage();
        super.onPause();
        mDialogController.onPause();
        // Applies the remember-me rule to whatever is in the fields when the screen is left.
        checkAccount();
    }

    @Override
    protected void onResume() {
        // checkLanguage runs after DialogController resumes, so any dialogs are back before the
        // views are re-labelled.
        super.onResume();
        mDialogController.onResume();
        checkLanguage();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mDialogController.onPostResume();
        // The 500 ms delay lets the resume finish before a logout message from the game hall is
        // shown.
        mHandler.postDelayed(sendMultiLoginRunnable, 500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The pending runnable is removed so it cannot use mHandler or mConfirm after the activity
        // is destroyed.
        mDialogController.onDestroy();
        mLanguage = null;
        mHandler.removeCallbacks(sendMultiLoginRunnable);
    }

    /**
     * Also used as the general error path, so it always hides the waiting overlay first. The
     * single confirm button only dismisses the dialog.
     */
    public void showDialog(final String text) {
        mWaiting.setVisibility(View.GONE);


        final CommonDialog dialog = CommonDialog.getInstance(text);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), listener);
        mDialogController.showDialog(JumboGameHallActivity.this, dialog);
    }

    /**
     * checkLanguage runs for every result, including a cancelled language picker. A language
     * change made meanwhile is applied before the login screen shows again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //防止在國旗dialog按back後繼續進入登入介面時,其他語系顯示的問題
        checkLanguage();
        if ((requestCode == CALL_LIST_DIALOG) && (resultCode == RESULT_OK)) {
            String countryCode = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYCODE);
            // Enum.valueOf throws IllegalArgumentException if the returned code does not match a
            // SupportLanguage constant exactly.
            LanguageManager.SupportLanguage language = LanguageManager.SupportLanguage.valueOf(countryCode);
            switchLanguage(language);
        }
        // Any returning activity clears the waiting overlay, including one that was shown for a
        // login that went on to the game hall.
        mWaiting.setVisibility(View.GONE);

        if (requestCode == REQUEST_CODE_GAME_HALL) {
            // The fields are reloaded from LoginManager after the game hall returns.
            mId.setText(LoginManager.getInstance().getLoginId());
            mPwd.setText(LoginManager.getInstance().getPwd());

            if (data != null && resultCode == RESULT_OK) {
                Logger.i("show multi login dialog");
                // The message is only stored here. Because onActivityResult runs before onResume,
                // onPostResume then schedules sendMultiLoginRunnable to show it. The login button
                // stays disabled until then.
                mMultiLoginStr = data.getExtras().getString("BUNDLE_INTENT_LOGOUT_MESSAGE");
                mConfirm.setEnabled(false);
            }
        }

    }


    /**
     * Only logs and calls super. switchLanguage calls it directly with the configuration returned
     * by changeLanguage.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Views inflated earlier keep their old strings, so after LanguageManager changes the
     * configuration, the flag, the hints and each button label are set again from resources.
     */
    private void switchLanguage(LanguageManager.SupportLanguage lang) {
        Configuration sysConfig = LanguageManager.getInstance().changeLanguage(lang, getApplicationContext());
        onConfigurationChanged(sysConfig);

        mLanguage.setImageResource(LanguageManager.getInstance().getLoginFlagRes(lang));
        mId.setHint(R.string.gamehall_str_id);
        mPwd.setHint(R.string.gamehall_str_pwd);
        mRememberMe.setText(R.string.gamehall_str_remember_me);
        mConfirm.setText(R.string.gamehall_str_login);
        mSignup.setText(R.string.gamehall_str_signup);
        mDemo.setText(R.string.gamehall_str_demo);
    }

    /**
     * Saves the APK URL and this build's version string and removes any earlier download id, so
     * that checkUpdateFlow can later show the dialog again on the next start.
     */
    private void showUpgradeDialog(String apkUrl) {
        mWaiting.setVisibility(View.GONE);
        SettingManager.getInstance().removeDownloadID();
        SettingManager.getInstance().saveAppVersion("2.10023.4");
        SettingManager.getInstance().saveApkUrl(apkUrl);
        mDialogController.
                showDialog(JumboGameHallActivity.this, UpdateDialog.getInstance(apkUrl, R.mipmap.ic_launcher));
    }

    private void openBrowserUpgrade(String errorMessage) {
        final CommonDialog dialog = CommonDialog.getInstance(errorMessage);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UnityGameApp.upgradeGH(JumboGameHallActivity.this);
                finish();
            }
        };
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), listener);
        mDialogController.showDialog(JumboGameHallActivity.this, dialog);
    }

    /**
     * Turns off the login version check in LoginManager and turns on local file logging before
     * calling enableGoldFinger.
     */
    @Override
    protected void onOpenGoldFinger() {
        LoginManager.getInstance().setCheckLoginVersion(false);
        Logger.enableLocalFile(this);
        enableGoldFinger();
    }

    private void startGameHallActivity(GameListEntity entity, String[] settingOptions, boolean needChangePwd, boolean isPhoneBetUser, int keepAliveRequestInterval) {
        String lang = LanguageManager.getInstance().getCurrentLanguageApiName();
        String url = HttpConfig.ApiHost + "pl/gameOneSingle.html?lang=" + lang;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("INTENT_URL", url);
        startActivityForResult(intent, REQUEST_CODE_GAME_HALL);
        GameHallLauncher.isDisconnectRetry = true;
    }

    private void showServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("選擇Server");

        ListAdapter adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, BuildConfig.HOST);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String server = BuildConfig.HOST[which];
                if ("RD_server".equals(server)) {
                    showCustomDialog();
                } else {
                    HttpConfig.initHttpConfig(BuildConfig.HOST[which], "{\"hp\":{\"ApiHost\":\"https://www.gamehall.example/\"}}");
                }
            }
        };

        builder.setAdapter(adapter, listener);
        builder.show();
    }

    private void showCustomDialog() {
        final EditText editText = new EditText(this);
        AlertDialog.Builder custom = new AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = editText.getText().toString();
                        HttpConfig.ConfigSetting item = new HttpConfig.ConfigSetting(ip, null, null);
                        HttpConfig.initHttpConfig(item);
                    }
                });
        custom.show();
    }

    /**
     * LoginHelper's completion callback. The game hall is started under REQUEST_CODE_GAME_HALL so
     * its result is handled in onActivityResult.
     */
    @Override
    public void onComplete(Intent gameHallIntent) {
        startActivityForResult(gameHallIntent, REQUEST_CODE_GAME_HALL);
    }

    @Override
    public void onGameListFailed(WebError error) {

    }

    /**
     * Gives LoginHelper the application context, not this activity.
     */
    @Override
    public Context provideContext() {
        return getApplicationContext();
    }
}
