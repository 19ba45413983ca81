/*
 * Reacts to a package broadcast whose data names a package: when that package is this app itself,
 * it deletes the downloaded update through DownloadManager and then clears the saved download ID.
 */
package tw.com.obdalio.showgirl;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import tw.com.obdalio.manager.AppManagerCenter;
import tw.com.obdalio.manager.SettingManager;

public class InstallReceiver extends BroadcastReceiver {
    public InstallReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Gives the manager center the receiver's context if it has none yet, before its setting
        // manager is used below.
        if (AppManagerCenter.getInstance().getContext() == null) {
            AppManagerCenter.getInstance().init(context);
        }
        // Example: the data string "package:tw.com.x" becomes "tw.com.x".
        String installApkPackageName = intent.getDataString().replace("package:", "");

        if (installApkPackageName.equals(context.getPackageName())) {
            Log.d("Jumbo", "update app with" + context.getPackageName());
            // removeApk reads the saved download ID, so it is called before removeDownloadID.
            removeApk(context);
            AppManagerCenter.getInstance().getSettingManager().removeDownloadID();
        }
    }

    private void removeApk(Context context) {
        long lastDownloadId = SettingManager.getInstance().getDownloadID();
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = downloader.getUriForDownloadedFile(lastDownloadId);
        // A null URI means no finished file is recorded for that ID, so nothing is removed.
        // DownloadManager.remove drops both the record and its file.
        if (uri != null) {
            downloader.remove(lastDownloadId);
        }

    }
}
