/*
 * Builds a message dialog with no title and no cancel, holding up to two buttons that the caller
 * sets up. getInstance stores the message in the fragment arguments. setPositiveBtn and
 * setNegativeBtn only store the ButtonEntity and its listener in fields, and onCreateView reads
 * them, so they must be called before the view is built. Buttons left unset are hidden with GONE.
 * Clicking a button only runs the caller's listener; closing the dialog is up to that listener.
 */
package com.pelviria.viewlibs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends DialogFragment {

    private static final String BUNDLE_STRING_MESSAGE = "BUNDLE_STRING_MESSAGE";
    /**
     * A non-null argument message overwrites this in onCreate, so setMessage only takes effect
     * when it is called after onCreate or when the argument is null.
     */
    private String mMessage;
    private ButtonEntity mPositiveBtn;
    private ButtonEntity mNegativeBtn;
    private OnClickListener mPositiveBtnListener;
    private OnClickListener mNegativeBtnListener;
    /**
     * Kept from onAttach so that the show listener can reach the window manager.
     */
    private Activity mActivity;

    public static CommonDialog getInstance(String message){
        CommonDialog dialog = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_STRING_MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getArguments().getString(BUNDLE_STRING_MESSAGE);
        if(msg != null) {
            mMessage = msg;
        }
        int P_STYLE = DialogFragment.STYLE_NO_TITLE;
        int PLATFORM_STYLE = android.R.style.Theme_Holo_Light_Dialog;
        setStyle(P_STYLE, PLATFORM_STYLE);
        // Back and outside touches cannot close the dialog, so the button listeners are the only
        // way out.
        setCancelable(false);
        // Only the message is kept when the framework recreates the fragment; without its buttons
        // nothing could close it, so the recreated dialog closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.view_dialog_fragment, container, false);
        settingPositiveBtn(contentView);
        settingNegativeBtn(contentView);
        // The message is set last, from mMessage as it stands when the view is built.
        settingMessage(contentView);

        // make immersive
        hideNavigationBar();
        return contentView;
    }

    public void setPositiveBtn(ButtonEntity button, OnClickListener listener) {
        mPositiveBtn = button;
        mPositiveBtnListener = listener;
    }

    public void setNegativeBtn(ButtonEntity button, OnClickListener listener) {
        mNegativeBtn = button;
        mNegativeBtnListener = listener;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    private void settingMessage(View contentView) {
        TextView textView = (TextView) contentView.findViewById(R.id.view_dialog_content);
        if(textView != null) {
            textView.setText(mMessage);
        }
    }

    private void settingNegativeBtn(View contentView) {
        if(mNegativeBtn != null) {
            TextView button = (TextView) contentView.findViewById(R.id.commonDialog_negativeButton);
            button.setText(mNegativeBtn.getButtonText());
            button.setOnClickListener(mNegativeBtnListener);
            // Made visible explicitly so that the negative button shows even if the layout hides
            // it by default.
            button.setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.commonDialog_negativeButton).setVisibility(View.GONE);
        }
    }

    private void addToButtonList(View contentView, View button) {
        int btnHeight = (int) getResources().getDimension(R.dimen.view_dialog_btn_h);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout buttonLayout = (LinearLayout) contentView.findViewById(R.id.view_dialog_btn_list);
        int interval = (int) getResources().getDimension(R.dimen.view_dialog_btn_interval);
        if(buttonLayout.getChildCount() == 0) {
            layoutParams.setMargins(interval, 0, interval, 0);
        } else {
            layoutParams.setMargins(0, 0, interval, 0);
        }
        layoutParams.weight = 1;
        buttonLayout.addView(button, layoutParams);
    }

    private void settingPositiveBtn(View contentView) {
        if(mPositiveBtn != null) {
            TextView button = (TextView) contentView.findViewById(R.id.commonDialog_positiveButton);
            button.setText(mPositiveBtn.getButtonText());
            // Unlike the negative button, visibility is left as the layout defines it.
            button.setOnClickListener(mPositiveBtnListener);
        } else {
            contentView.findViewById(R.id.commonDialog_positiveButton).setVisibility(View.GONE);
        }
    }

    private void hideNavigationBar() {
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so the
        // step is skipped then.
        Dialog dialog = getDialog();
        if(dialog != null) {
            final Window window = dialog.getWindow();
            // The window starts out not focusable while it is being shown. The activity's system
            // UI flags are copied to the dialog's decor view, so the dialog starts with the same
            // bar state as the screen behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // isAdded guards against the fragment having been detached before the dialog
                    // appeared, when mActivity may no longer belong to a live fragment.
                    if(isAdded()) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                        // clearFlags only changes the attributes object. updateViewLayout pushes
                        // them to the window manager for the decor view that is already added,
                        // which makes the dialog focusable again.
                        windowManager.updateViewLayout(window.getDecorView(), window.getAttributes());
                    }
                }
            });
        }
    }

}
