package com.pelviria.jdbgamehall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.LoginResponseEntity;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.loginmanager.LoginResponseListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.web.WebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the launcher activity from the manifest as Android does, points the app at a web server
 * (system property api.host) through the calls the app itself uses, and reads what a screen shows.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Moves the app to the web server of the system property api.host, if it is given.
     */
    public static void useApiHostProperty() {
        String apiHost = System.getProperty("api.host");
        if (apiHost != null && !apiHost.isEmpty()) {
            useApiHost(apiHost);
        }
    }

    public static void useApiHost(String apiHost) {
        HttpConfig.changeApiHost(apiHost);
        HttpConfig.changeDownloadHost(apiHost);
    }

    /**
     * Starts the web stand-in with the accounts of stubs/accounts.json on a free port and moves the app to it.
     */
    public static WebServer startWebServer() throws IOException {
        WebServer web = WebServer.start(0, Accounts.load(Paths.get("stubs/accounts.json")));
        useApiHost(web.getBaseUrl());
        return web;
    }

    /**
     * The launcher activity of the manifest, created, started and resumed with the given intent's data.
     */
    public static ActivityController<? extends Activity> launch(Intent extra) throws ClassNotFoundException {
        return launch(null, extra);
    }

    /**
     * The manifest's launcher activity whose name ends with entry (the first one when entry is null or empty), as
     * launch(extra).
     */
    public static ActivityController<? extends Activity> launch(String entry, Intent extra) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        if (entry == null || entry.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            Intent launchers = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentActivities(launchers, 0)) {
                if (info.activityInfo.name.endsWith(entry)) {
                    intent = new Intent(launchers).setClassName(app.getPackageName(), info.activityInfo.name);
                }
            }
            if (intent == null) {
                throw new ClassNotFoundException("no launcher activity " + entry + " in the manifest");
            }
        }
        if (extra != null) {
            intent.setAction(extra.getAction()).setData(extra.getData());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads (network) hand back to it.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The app's log lines (Logger's info and errors) from listen() to stop().
     */
    public static final class AppLog implements com.pelviria.utillibs.logger.Logger.LoggerListener {
        public final List<String> lines = java.util.Collections.synchronizedList(new ArrayList<String>());

        public static AppLog listen() {
            AppLog log = new AppLog();
            com.pelviria.utillibs.logger.Logger.addListener(log);
            return log;
        }

        public void stop() {
            com.pelviria.utillibs.logger.Logger.removeListener(this);
        }

        @Override
        public void onInfo(String msg) {
            lines.add(msg.trim());
        }

        @Override
        public void onError(String msg) {
            lines.add(msg.trim());
        }
    }

    /**
     * The message of the dialog the screen shows under the tag "Dialog" (as the app's dialog controllers show them),
     * "" for another kind of dialog (the update dialog), or null when none shows.
     */
    public static String dialogText(Activity activity) {
        idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("Dialog");
        TextView content = dialog == null ? null : (TextView) dialog.getView().findViewById(R.id.view_dialog_content);
        return dialog == null ? null : content == null ? "" : content.getText().toString();
    }

    /**
     * The texts of the visible TextViews (buttons, fields and hints included) under the view.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the activity's window into target/screens/name.png.
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Logs in through LoginManager with the login screen's domain ("hp"); the login answer, or null when the server
     * refused it.
     */
    public static LoginResponseEntity login(String id, String password) throws Exception {
        final Object[] answer = new Object[1];
        LoginManager.getInstance().login(id, password, "hp", false, new LoginResponseListener() {
            @Override
            public void onNetworkError(Exception e) {
                answer[0] = e;
            }

            @Override
            public void onLoginFail(String message) {
                answer[0] = "" + message;
            }

            @Override
            public void onLoginSuccess(LoginResponseEntity response) {
                answer[0] = response;
            }

            @Override
            public void onNeedUpgrade(String appDownloadPath) {
                answer[0] = "upgrade " + appDownloadPath;
            }
        });
        waitFor(() -> answer[0] != null, 20000);
        if (answer[0] instanceof Exception) {
            throw (Exception) answer[0];
        }
        return answer[0] instanceof LoginResponseEntity ? (LoginResponseEntity) answer[0] : null;
    }
}
