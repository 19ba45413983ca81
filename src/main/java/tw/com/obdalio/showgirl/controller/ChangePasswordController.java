/*
 * Runs the change-password screen. It checks the two entries locally, sends a
 * ChangePasswordService request when they pass, and shows the reply in a dialog; after a success,
 * confirming the dialog finishes the activity. Dialogs go through a DialogController, so one
 * raised while the activity is paused appears after it resumes. Multi-login, lock and disconnect
 * broadcasts, and any failed request, end the activity with result code 1. The activity is held
 * weakly, and the ViewModel supplies the views the controller reads and updates.
 */
package tw.com.obdalio.showgirl.controller;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelviria.ghapimodel.ChangePasswordResponseEntity;
import com.pelviria.ghapimodel.ChangePasswordService;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.logger.Logger;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;
import com.pelviria.viewlibs.JumboToast;

import java.lang.ref.WeakReference;

import tw.com.obdalio.BaseActivity;
import tw.com.obdalio.gameresource.adapter.UserInfoAdapter;
import tw.com.obdalio.gameresource.viewcontroller.BroadcastController;
import tw.com.obdalio.gameresource.viewcontroller.ViewController;
import tw.com.obdalio.showgirl.R;

public class ChangePasswordController implements ViewController, BroadcastController.Callback, WebServiceListener<ChangePasswordResponseEntity>, View.OnClickListener {
    private WeakReference<BaseActivity> mActivity;
    private ViewModel viewModel;
    private DataModel mDataModel;
    private BroadcastController mBroadcastController;
    private DialogController mDialogController;
    /**
     * Set from the intent extra INTENT_BOOLEAN_IS_FIRST_TIME. When true, a notice dialog opens at
     * once and backing out returns result code 1.
     */
    private boolean isFirstTime;
    /**
     * Time of the last accepted submit tap, used to ignore repeat taps within 500 ms.
     */
    private long lastClickTime;


    public ChangePasswordController(BaseActivity activity, ViewModel viewModel) {
        mActivity = new WeakReference<BaseActivity>(activity);
        mBroadcastController = new BroadcastController(activity, this);
        mDialogController = new DialogController();
        mDataModel = new DataModel(activity.getResources());
        this.viewModel = viewModel;
    }

    /**
     * Holds the resources for messages and the password last sent, which is saved after a
     * successful reply.
     */
    private static class DataModel {
        private String tempPassword;
        private Resources mRes;

        public DataModel(Resources res) {
            mRes = res;
        }

        /**
         * The password is stored before the request goes out, so onRequestSuccess can save the
         * value the server accepted.
         */
        public void requestChangePassword(String tempPassword,
                                          WebServiceListener<ChangePasswordResponseEntity> callback) {
            //紀錄發生變更密碼行為的密碼
            this.tempPassword = tempPassword;
            ChangePasswordService service = new ChangePasswordService(callback, tempPassword);
            WebEngine.getInstance().request(service);
        }

        public String getTempPassword() {
            return tempPassword;
        }

        public String getNotice1() {
            StringBuilder sb = new StringBuilder();
            sb.append("\u25cf");
            sb.append(mRes.getString(R.string.gh_change_password_error_too_short));
            return sb.toString();
        }

        public String getNotice2() {
            StringBuilder sb = new StringBuilder();
            sb.append("\u25cf");
            sb.append(mRes.getString(R.string.gh_change_password_error_too_weak));
            return sb.toString();
        }

        public String getFirstTimeMessage() {
            return mRes.getString(R.string.gh_change_password_notice);
        }

        /**
         * Returns null when both entries pass, otherwise the message of the first failing rule.
         * Examples: "abc12" is too short (5 characters), "abcdefg" has no digit and is too weak,
         * and "abc123" against "abc124" is not the same. An empty first entry gives "need input"
         * if the second is also empty, and "not same" otherwise. The earlier checks already hold
         * the length to 6 to 16, so the regex only adds the digit-and-letter rule.
         */
        public String checkPassword(String firstPswd, String secondPswd) {
            String errorMessage = null;
            if (!firstPswd.isEmpty()) {
                if (firstPswd.length() < 6) {
                    errorMessage = mRes.getString(R.string.gh_change_password_error_too_short);
                } else if (firstPswd.length() > 16) {
                    errorMessage = mRes.getString(R.string.gh_change_password_error_too_long);
                } else if (!firstPswd.matches("^(?=.*\\d)(?=.*[a-zA-Z]).{6,16}$")) {
                    errorMessage = mRes.getString(R.string.gh_change_password_error_too_weak);
                } else if (!secondPswd.equals(firstPswd)) {
                    errorMessage = mRes.getString(R.string.gh_change_password_error_not_same);
                }
            } else {
                if (secondPswd.isEmpty()) {
                    errorMessage = mRes.getString(R.string.gh_change_password_error_need_input);
                } else {
                    errorMessage = mRes.getString(R.string.gh_change_password_error_not_same);
                }
            }
            return errorMessage;
        }

        public String getChangeSuccessMessage() {
            return mRes.getString(R.string.gh_change_password_success);
        }

        public String getChangeFailMessage() {
            return mRes.getString(R.string.gh_could_not_connect_to_host);
        }
    }

    @Override
    public void onCreate() {
        mBroadcastController.onCreate();
        mDialogController.onCreate();
        setNotice();
        checkFirstTime();
        viewModel.buttonBack.setOnClickListener(this);
        viewModel.buttonSubmit.setOnClickListener(this);
    }

    private void checkFirstTime() {
        isFirstTime = mActivity.get().getIntent().getBooleanExtra("INTENT_BOOLEAN_IS_FIRST_TIME", false);
        if (isFirstTime) {
            showDialog(mDataModel.getFirstTimeMessage(), false);
        }
    }

    /**
     * Each lifecycle call goes to the broadcast controller first and the dialog controller second.
     */
    @Override
    public void onStart() {
        mBroadcastController.onStart();
        mDialogController.onStart();
    }

    @Override
    public void onResume() {
        mBroadcastController.onResume();
        mDialogController.onResume();
    }

    @Override
    public void onPostResume() {
        mBroadcastController.onPostResume();
        mDialogController.onPostResume();
    }

    @Override
    public void onPause() {
        mBroadcastController.onPause();
        mDialogController.onPause();
    }

    @Override
    public void onStop() {
        mBroadcastController.onStop();
        mDialogController.onStop();
    }

    @Override
    public void onDestroy() {
        mBroadcastController.onDestroy();
        mDialogController.onDestroy();
    }

    @Override
    public void onSuspend() {

    }

    /**
     * A login elsewhere ends the screen through onError, using the intent received with the
     * broadcast.
     */
    @Override
    public void onMultiLogin(final Intent intent, String message) {
        onError(intent);
    }

    @Override
    public void onNormalStatus() {

    }

    /**
     * Unlike multi-login and lock, a disconnect shows a dialog first, and the activity finishes
     * only once the dialog is confirmed.
     */
    @Override
    public void onDisconnect(final Intent intent, String message) {
        String msg = mActivity.get().getString(R.string.gh_could_not_connect_to_host);
        CommonDialog dialog = CommonDialog.getInstance(msg);
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onError(intent);
            }
        });
        mDialogController.showDialog(mActivity.get(), dialog);
    }

    @Override
    public void onLock(Intent intent) {
        onError(intent);
    }

    /**
     * Cash in/out messages appear as a toast and the screen stays open.
     */
    @Override
    public void onCashInOut(String message) {
        Logger.i(message);
        JumboToast.showMessage(mActivity.get(), message);
    }

    @Override
    public void onUpdateUserInfo(UserInfoAdapter entity) {
        //不更新直接終止
    }

    /**
     * A reply with isSuccess false shows the server's error text and keeps the screen open. On
     * success the confirm button finishes the activity, and the new password is saved.
     */
    @Override
    public void onRequestSuccess(ChangePasswordResponseEntity response) {
        if (!response.isSuccess()) {
            setLoadingView(false);
            showDialog(response.getErrorText(), false);
        } else {
            showDialog(mDataModel.getChangeSuccessMessage(), true);
            recordPassword(mDataModel.getTempPassword());
        }
    }

    /**
     * Any request failure ends the screen; the returned intent carries a logout message and
     * BUNDLE_INTENT_DISCONNECT_BOOLEAN set to true.
     */
    @Override
    public void onRequestFailed(WebError error) {
        setLoadingView(false);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Status code 888 appends the server error-code text to the connection message; every
        // other code gets the connection message alone.
        if (error.statusCode == 888) {
            String logoutMessage = String.format("%s%s", mActivity.get().getString(R.string.gh_could_not_connect_to_host), mActivity.get().getString(R.string.gh_server_response_error_code));
            bundle.putString("BUNDLE_INTENT_LOGOUT_MESSAGE", logoutMessage);
        } else {
            bundle.putString("BUNDLE_INTENT_LOGOUT_MESSAGE", mActivity.get().getString(R.string.gh_could_not_connect_to_host));
        }
        bundle.putBoolean("BUNDLE_INTENT_DISCONNECT_BOOLEAN", true);
        intent.putExtras(bundle);
        onError(intent);
    }

    /**
     * The stored password is overwritten only when the login manager remembers user info, so a
     * remembered login matches the new password.
     */
    private void recordPassword(String password) {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.isRememberUserInfo()) {
            loginManager.setPassword(password);
        }
    }

    void setLoadingView(boolean flag) {
        viewModel.progressView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * isFinish decides whether confirming the dialog also finishes the activity.
     */
    private void showDialog(String message, final boolean isFinish) {
        final CommonDialog dialog = CommonDialog.getInstance(message);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isFinish) {
                    mActivity.get().finish();
                }
            }
        };
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), listener);
        mDialogController.showDialog(this.mActivity.get(), dialog);
    }

    /**
     * The receiver is unregistered first, so no further session broadcast reaches this controller
     * while the activity finishes with result code 1.
     */
    private void onError(Intent intent) {
        mBroadcastController.unregisterReceiver();
        mActivity.get().setResult(1, intent);
        mActivity.get().finish();
    }

    /**
     * Holds the views. Its fields are private, but the enclosing controller reads them directly,
     * which Java allows for nested classes.
     */
    public static class ViewModel {
        private EditText password1;
        private EditText password2;
        private TextView notice1;
        private TextView notice2;
        private View buttonBack;
        private View buttonSubmit;
        private View progressView;

        public ViewModel(EditText password1, EditText password2, TextView notice1, TextView notice2, View buttonBack, View buttonSubmit, View progressView) {
            this.password1 = password1;
            this.password2 = password2;
            this.notice1 = notice1;
            this.notice2 = notice2;
            this.buttonBack = buttonBack;
            this.buttonSubmit = buttonSubmit;
            this.progressView = progressView;
        }
    }

    private void setNotice() {

        viewModel.notice1.setText(mDataModel.getNotice1());
        viewModel.notice2.setText(mDataModel.getNotice2());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePassword_backButton:
                onBackClick();
                break;
            case R.id.changePassword_submitButton:
                // Example: taps at 1000 ms and 1300 ms are 300 ms apart, so the second is ignored.
                // lastClickTime moves only on accepted taps.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                submitPassword();
                break;
        }
    }

    /**
     * On a first-time visit, backing out returns result code 1, the same code the error paths use;
     * otherwise no result is set.
     */
    public void onBackClick() {
        if (isFirstTime) {
            mActivity.get().setResult(1);
        }
        mActivity.get().finish();
    }

    /**
     * Both entries are read as typed with no trimming, so spaces count toward length and matching.
     */
    private void submitPassword() {
        String pswd1 = viewModel.password1.getText().toString();
        String pswd2 = viewModel.password2.getText().toString();

        //本地端密碼驗證
        String errorMessage = mDataModel.checkPassword(pswd1, pswd2);
        //本地端驗證資料無誤，發送變更密碼Request
        if (errorMessage == null) {
            mDataModel.requestChangePassword(pswd1, this);
        } else {
            showDialog(errorMessage, false);
        }
    }
}
