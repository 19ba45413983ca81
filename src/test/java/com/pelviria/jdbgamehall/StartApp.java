package com.pelviria.jdbgamehall;

import android.app.Activity;

import com.pelviria.ghapimodel.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: Robolectric creates the application and the launcher activity from the manifest, and
 * this prints the texts the screen shows and writes its PNG under target/screens. -Dapi.host=http://host:port/ points
 * the app at a web server first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.useApiHostProperty();
        Activity activity = AppHost.launch(null).get();
        System.out.println("Started " + activity.getClass().getName() + " on " + HttpConfig.ApiHost);
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = AppHost.screenshot(activity, "start");
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
