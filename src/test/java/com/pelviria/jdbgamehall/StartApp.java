package com.pelviria.jdbgamehall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.pelviria.ghapimodel.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: Robolectric creates the application and a launcher activity from the manifest (the
 * login screen, or the one the system property entry names, e.g. WebErrorActivity), and the activity it starts at
 * once; this prints the texts the screen shows and writes its PNG under target/screens. -Dapi.host=http://host:port/
 * points the app at a web server first; -Dnetwork=off starts it without a network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.useApiHostProperty();
        if ("off".equals(System.getProperty("network"))) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        Activity activity = AppHost.launch(System.getProperty("entry"), null).get();
        print(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            AppHost.idle();
            print(activity);
        }
        File png = AppHost.screenshot(activity, "start");
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        System.out.println("Started " + activity.getClass().getName() + " on " + HttpConfig.ApiHost);
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        WebView web = activity.findViewById(R.id.webView);
        if (web != null) {
            System.out.println("  web page: " + shadowOf(web).getLastLoadedUrl());
        }
    }
}
