/*
 * Full-screen settings menu shown as a dialog. getInstance stores the service phone number in the
 * arguments, and onAttach keeps the host activity as the toggle when it implements SettingToggle.
 * onCreate reads the number back and sets a fullscreen style. onCreateView inflates the layout,
 * fills its tagged slots from the configured option keys and keeps the system bars hidden. The
 * fragment is also the provider that every option reads its context, number, toggle, sound state
 * and version from, and calls back to close the menu, log out or rebind.
 */
package tw.com.obdalio.showgirl.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import tw.com.obdalio.GameHallLauncher;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.controller.GameHallController;

public class SettingDialogFragment extends DialogFragment
        implements View.OnClickListener, SettingOptionConverter.OptionParamProvider {

    /**
     * Implemented by the host activity and picked up in onAttach. In this code the fragment calls
     * logout on it, and the report and profile entries call openOptionFragment to show a page once
     * the menu closes.
     */
    public interface SettingToggle {
        void logout(Intent data);
        void changeLanguage(LanguageManager.SupportLanguage language);
        void openLanguageDialog(SettingOptionConverter.OptionParamProvider provider);
        void setShowAnnounce(boolean show);
        void setTBSBarUpdate(boolean update);

        void openOptionFragment(Fragment fragment);
    }

    /**
     * Key for the phone number in the fragment arguments, which Android restores when it recreates
     * the fragment, unlike a constructor parameter.
     */
    private static final String BUNDLE_STRING_PHONE_NUMBER = "BUNDLE_STRING_PHONE_NUMBER";
    public static final int SETTING_ACTIVITY_ON_RESULT_ERROR = 7;
    public static final int SETTING_ACTIVITY_REQ_CODE = 789;

    private String servicePhoneNumber;
    private SettingToggle mToggle;
    /**
     * Set through setDelayCloseOptionView. While it is true, the dialog dismisses itself each time
     * onStart runs.
     */
    private boolean isDismissOnResume;

    /**
     * Use this factory rather than the constructor, so the number travels in the arguments bundle
     * that onCreate reads.
     */
    public static SettingDialogFragment getInstance(String servicePhoneNumber) {

        SettingDialogFragment fragment = new SettingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_STRING_PHONE_NUMBER, servicePhoneNumber);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the host does not implement SettingToggle, mToggle stays null; logout and the
        // profile entry check for that.
        if (SettingToggle.class.isInstance(activity)) {
            mToggle = (SettingToggle) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and its fields survive activity recreation instead of being
        // rebuilt.
        this.setRetainInstance(true);

        servicePhoneNumber = getArguments().getString(BUNDLE_STRING_PHONE_NUMBER);

        // With no title and the fullscreen theme, the dialog window covers the whole screen;
        // onCreateView then replaces the theme's black background with a transparent one.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.setting_menu_dynamic, container, false);
        bindView(contentView);
        // A ColorDrawable of 0 is fully transparent, so the activity shows behind the menu.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Runs before the dialog is shown, since it sets the not-focusable flag and the show
        // listener that showing relies on.
        hideNavigationBar();
        return contentView;
    }

    /**
     * Fills up to ten layout slots tagged "0" to "9" with options built from the configured keys,
     * in key order.
     */
    private void bindView(View contentView) {

        String[] option = SettingManager.getInstance().getOptionItems();
        SettingOptionConverter converter = new SettingOptionConverter(this);
        // Caps the loop at both the slot count and the array length. For example, 12 keys bind
        // only the first 10, while 4 keys bind slots 0 to 3 and leave slots 4 to 9 as inflated.
        int maxOptionSize = Math.min(10, option.length);
        for (int i = 0; i < maxOptionSize; i++) {
            // option slots in the layout are tagged by their index
            View view = contentView.findViewWithTag(String.valueOf(i));
            // A slot tag missing from the layout is skipped, and its key is ignored.
            if (view != null) {
                String optionKey = option[i];
                // Unknown or blank keys become the empty entry, which leaves the slot unchanged.
                Option optionModel = converter.createOption(optionKey);
                ViewBinder binder = optionModel.getViewBinder();
                binder.bindText(view, optionModel);
                binder.bindIcon(view, optionModel);
                // The option itself is the click listener, so its onClick runs with the slot view
                // as its argument.
                binder.bindClickListener(view, optionModel);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked in onStart, not onResume. The flag is not reset here, so later starts also
        // dismiss until it is set back to false.
        if(isDismissOnResume) {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the activity's immersive mode while the dialog appears. The window is first made not
     * focusable so that showing it does not reset the system bars, and it copies the activity's
     * system UI visibility flags. Once the dialog is shown, the listener clears the flag and
     * pushes the updated attributes to the window manager so the dialog can take input.
     */
    private void hideNavigationBar() {
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                getActivity().getWindow().getDecorView().getSystemUiVisibility()
        );

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog currentDialog = getDialog();
                if (currentDialog != null && currentDialog.getWindow() != null) {
                    currentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                    // Make the dialog focusable again once it is shown
                    WindowManager windowManager =
                            (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

                    windowManager.updateViewLayout(
                            getDialog().getWindow().getDecorView(),
                            getDialog().getWindow().getAttributes());
                }
            }
        });
    }

    private void initContentView(View contentView) {

        contentView.findViewById(R.id.settingMenu_shareToLineView).setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_languageView).setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_reportView).setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_shareToWeChatView).setOnClickListener(this);

        View soundView = contentView.findViewById(R.id.settingMenu_soundView);
        soundView.setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_QRcodeView).setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_exitView).setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_callPhoneView).setOnClickListener(this);
        contentView.findViewById(R.id.settingMenu_logoutView).setOnClickListener(this);

        // version
        captureVersion(contentView);

        // sound
        initSoundText(soundView, SettingManager.getInstance().isMute());

        // changePassword
        contentView.findViewById(R.id.settingMenu_changePasswordButton).setOnClickListener(this);
    }

    private void captureVersion(View contentView) {
        String versionName = GameHallController.captureVersion(getActivity());
        ((TextView) contentView.findViewById(R.id.settingMenu_versionText))
                .setText(getString(R.string.setting_version, versionName));
    }

    /**
     * Sets the sound entry's title and left icon from the mute state: muted shows the off text and
     * icon, otherwise the on pair.
     */
    private void initSoundText(View soundView, boolean isMute) {
        TextView soundTextView = (TextView) soundView;
        if (!isMute) {
            soundTextView.setText(R.string.setting_sound_on);
            soundTextView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_option_sound_on),
                    null, null, null);

        } else {
            soundTextView.setText(R.string.setting_sound_off);
            soundTextView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_option_sound_off),
                    null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void resetViewLang() {
        View contentView = getView();

        ((TextView) contentView.findViewById(R.id.settingMenu_shareToLineView))
                .setText(R.string.setting_share_to_line);
        ((TextView) contentView.findViewById(R.id.settingMenu_shareToWeChatView))
                .setText(R.string.setting_share_to_we_chat);

        ((TextView) contentView.findViewById(R.id.settingMenu_QRcodeView))
                .setText(R.string.setting_qr_code);
        ((TextView) contentView.findViewById(R.id.settingMenu_callPhoneView))
                .setText(R.string.setting_customer_service);

        ((TextView) contentView.findViewById(R.id.settingMenu_logoutView))
                .setText(R.string.setting_logout);
        ((TextView) contentView.findViewById(R.id.settingMenu_languageView))
                .setText(R.string.setting_change_language);

        initSoundText(contentView.findViewById(R.id.settingMenu_soundView), SettingManager.getInstance().isMute());

        ((TextView) contentView.findViewById(R.id.settingMenu_exitView))
                .setText(R.string.setting_exit);
        ((TextView) contentView.findViewById(R.id.settingMenu_changePasswordButton))
                .setText(R.string.gh_change_password_title);

        // version
        captureVersion(contentView);
    }

    @Override
    public Context getOptionContext() {
        return getActivity();
    }

    @Override
    public String getPhoneNumber() {
        return servicePhoneNumber;
    }

    @Override
    public SettingToggle getToggle() {
        return mToggle;
    }

    /**
     * The inverse of the stored mute setting, read once when the sound entry is created.
     */
    @Override
    public boolean isSoundEnable() {
        return !SettingManager.getInstance().isMute();
    }

    @Override
    public String getVersion() {
        return GameHallController.captureVersion(getActivity());
    }

    /**
     * Only when a toggle is attached does this notify the host with no result data and clear the
     * launcher's reconnect flag; the dialog is dismissed either way.
     */
    @Override
    public void logout() {
        if (mToggle != null) {
            mToggle.logout(null);
            GameHallLauncher.isDisconnectRetry = false;
        }

        dismiss();
    }

    /**
     * Rebinds every slot from the current view, so titles and icons are read again from the
     * resources.
     */
    @Override
    public void changeView(LanguageManager.SupportLanguage language) {
        bindView(getView());
    }

    @Override
    public void closeOptionView() {
        dismiss();
    }

    @Override
    public void setDelayCloseOptionView(boolean isDismiss) {
        isDismissOnResume = isDismiss;
    }
}
