/*
 * Checks the app's PACKAGE_ADDED receiver. A completed download's id is saved in SettingManager;
 * installing another package must leave both the file and the id alone, while installing the app's
 * own package must delete the file and clear the id. The DownloadManager shadow gives completed
 * downloads a content URI and deletes a download's file when it is removed, so a missing file
 * shows the receiver removed the download. packageAdded hands the broadcast straight to the
 * registered receivers.
 */
package tw.com.obdalio.showgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

import tw.com.obdalio.manager.SettingManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallReceiverTest.ShadowDownloadedFile.class)
public class InstallReceiverTest {

    /**
     * DownloadManager answering a content URI for a finished download, and deleting its file when the download is
     * removed, as Android's does.
     */
    @Implements(DownloadManager.class)
    public static class ShadowDownloadedFile extends ShadowDownloadManager {
        @Implementation
        protected Uri getUriForDownloadedFile(long id) {
            return getCompletedDownload(id) == null ? null
                    : ContentUris.withAppendedId(Uri.parse("content://downloads/all_downloads"), id);
        }

        @Implementation
        protected int remove(long... ids) {
            // Ids without a completed download are skipped and passed on to super.remove
            // unchanged.
            for (long id : ids) {
                CompletedDownload download = getCompletedDownload(id);
                if (download != null) {
                    new File(download.getPath()).delete();
                }
            }
            return super.remove(ids);
        }
    }

    /**
     * Robolectric registers the manifest's receivers with their actions only, and a broadcast with data does not
     * match such a filter; so the host hands PACKAGE_ADDED to the receivers registered for it.
     */
    private static void packageAdded(Application app, String packageName) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Each receiver runs synchronously with the application as its context, so no looper
        // idling is needed afterwards.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    @Test
    public void installOfItsPackageDeletesTheDownloadedFileAndForgetsItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "gamehall.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The content is never read; the test only checks whether the file exists.
            out.write(new byte[]{'P', 'K'});
        }
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Records the file as a finished download; its id is what the receiver must later find
        // through SettingManager.
        long id = downloads.addCompletedDownload("gamehall.apk", "update", false,
                "application/vnd.android.package-archive", apk.getPath(), apk.length(), false);
        SettingManager.getInstance().saveDownloadID(id);

        // A different package: the file and the saved id must both survive.
        packageAdded(app, "com.example.other");
        assertTrue(apk.exists());
        assertEquals(id, SettingManager.getInstance().getDownloadID());

        // The app's own package: the download is removed, which deletes the file through the
        // shadow, and the saved id is cleared.
        packageAdded(app, app.getPackageName());
        assertFalse(apk.exists());
        assertFalse(SettingManager.getInstance().hasDownloadID());
    }
}
