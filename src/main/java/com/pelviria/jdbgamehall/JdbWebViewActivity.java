/*
 * Runs the game-hall page in the base web-view activity with an optional loading screen and the
 * JavaScript bridge from JdbHtml5GameInterface. It reloads the hall index for the current language
 * and server type when the gold-finger hook opens. It also reloads, with the version tag, on
 * resume while the page's URL contains sysMaintain. Server choice dialogs switch the API host to a
 * build host or a typed address before reloading.
 */
package com.pelviria.jdbgamehall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.pelviria.ghapimodel.HttpConfig;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.activity.Html5GameInterface;
import tw.com.obdalio.showgirl.activity.WebIndexUrlMaker;
import tw.com.obdalio.showgirl.activity.WebViewActivity;

public class JdbWebViewActivity extends WebViewActivity {
    /**
     * Key under which the loading flag is stored; getStartIntent puts the URL under a separate
     * "INTENT_URL" key.
     */
    private static final String INTENT_BOOLEAN_IS_SHOW_LOADING = "INTENT_STRING_URL";

    public static Intent getStartIntent(Context context, final String url, boolean isShowLoading) {
        Intent intent = new Intent(context, JdbWebViewActivity.class);
        intent.putExtra("INTENT_URL", url);
        intent.putExtra(INTENT_BOOLEAN_IS_SHOW_LOADING, isShowLoading);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag defaults to showing the loading screen; when false the WebView is shown
        // at once and the loading background, if the layout has one, is hidden.
        boolean isShow = getIntent().getBooleanExtra(INTENT_BOOLEAN_IS_SHOW_LOADING, true);
        if (!isShow) {
            mWebView.setVisibility(View.VISIBLE);
            View view = findViewById(R.id.gh_loading_background);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }


    @Override
    protected Html5GameInterface getJavascriptInterface() {
        return new JdbHtml5GameInterface(this);
    }


    @Override
    public void onGoldFingerOpen() {
        super.onGoldFingerOpen();
        reload(false);
    }

    private void showServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("選擇Server");

        ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, BuildConfig.HOST);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the list position, so it indexes the same HOST array the adapter shows;
                // the "RD_server" entry asks for a typed address instead of a host-map lookup.
                String server = BuildConfig.HOST[which];
                if ("RD_server".equals(server)) {
                    showCustomDialog();
                } else {
                    HttpConfig.initHttpConfig(BuildConfig.HOST[which], BuildConfig.HOST_MAP);
                    reload(false);
                }
            }
        };
        builder.setAdapter(adapter, listener);
        builder.show();
    }

    private void showCustomDialog() {
        final EditText editText = new EditText(this);
        // The scheme is prefilled with the cursor after it; the entered text becomes the API host
        // with the other two settings null.
        String defaultText = "http://";
        editText.setText(defaultText);
        editText.setSelection(defaultText.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(editText).setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String ip = editText.getText().toString();
                HttpConfig.initHttpConfig(new HttpConfig.ConfigSetting(ip, null, null));
                reload(false);
            }
        });
        builder.show();
    }

    void reload(boolean isCheckVer) {
        String lang = LanguageManager.getInstance().getCurrentLanguageApiName();
        // The version tag is passed only when isCheckVer is true; reload(false) passes an empty
        // tag.
        Uri uri = WebIndexUrlMaker.createIndexUrl(isCheckVer ? "XA2.10023.4" : "", BuildConfig.ServerType, lang, true, false);
        loadPage(uri.toString());
        // History is cleared after the new load so back does not return to the page being
        // replaced.
        mWebView.clearHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url1 = mWebView.getUrl();
        // getUrl can be null before any page loads; a URL containing sysMaintain is retried with
        // the version check.
        if (url1 != null && url1.contains("sysMaintain")) {
            reload(true);
        }
    }

}
