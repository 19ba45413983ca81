/*
 * Checks in one test what the application's start leaves behind under Robolectric: the application
 * class, the API host and the URLs built on it, an error-reporting client, the managers' context
 * and icon, the login preferences, and the chosen language and default locale. The test starts
 * nothing itself, so every assertion reads state set up before the test body ran.
 */
package com.pelviria.jdbgamehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bugsnag.android.Bugsnag;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.loginmanager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import tw.com.obdalio.manager.AppManagerCenter;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class JdbApplicationTest {

    @Test
    public void startSetsUpHostsEnginesManagersAndLanguage() {
        // Robolectric creates the manifest's application before each test, so the checks below
        // hold only if that class's start-up ran.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JdbApplication);
        // ApiHost comes from BuildConfig.HOST_MAP["hp"], and the API URLs are built on it.
        assertEquals("https://www.play.example/", HttpConfig.ApiHost);
        assertEquals("https://www.play.example/mlogin2.do", HttpConfig.ApiUrl.login_url);
        assertNotNull(Bugsnag.getClient());
        assertNotNull(AppManagerCenter.getInstance().getContext());
        assertEquals(R.mipmap.ic_launcher, SettingManager.getInstance().getAppIconRes());
        // LoginManager.initial opened its preferences.
        assertEquals("", LoginManager.getInstance().getLoginId());
        // The first of BuildConfig's languages that matches the device, else the first: English.
        assertEquals(LanguageManager.SupportLanguage.ENGLISH, LanguageManager.getInstance().getCurrentLanguage());
        assertEquals(Locale.ENGLISH.getLanguage(), Locale.getDefault().getLanguage());
    }
}
