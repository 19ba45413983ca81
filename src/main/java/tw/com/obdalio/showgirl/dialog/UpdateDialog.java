/*
 * Shows a dialog fragment that downloads an APK from a given URL and then hands the file to the
 * system package installer. getInstance packs the URL and icon into arguments. onCreate passes the
 * URL to the shared ApkDownloadListener and registers it with the task center as notification
 * mediator. The listener relays each TransferInfo through a Handler into onNotifyTransfer. The
 * dialog switches among three states (start button, progress bar, install button) based on the
 * saved download id and the last known transfer status. The listener is a static singleton, so the
 * download state outlives any one dialog; onResume reattaches the dialog to it and onPause
 * detaches it.
 */
package tw.com.obdalio.showgirl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelviria.networklibs.download.DownloadListener;
import com.pelviria.networklibs.download.TaskCenter;
import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.networklibs.download.TransferStatus;
import com.pelviria.utillibs.logger.Logger;

import java.io.File;

import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.KeepAliveService;
import tw.com.obdalio.showgirl.R;

public class UpdateDialog extends DialogFragment implements KeepAliveService.WrapListener {
    final String TAG = UpdateDialog.class.getSimpleName();
    private TextView appNoticeView;
    private TextView actionButton;
    private TextView progressNotice;
    private TextView progressNumber;
    private ProgressBar progressBar;
    private long downloadId;
    private ApkDownloadListener mCenter;
    private
    @DrawableRes
    int iconRes;

    /**
     * Arguments are used rather than fields, so the URL and icon survive the system recreating the
     * fragment.
     */
    public static UpdateDialog getInstance(String apkUrl, int appIconId) {
        Bundle bundle = new Bundle();
        bundle.putString("DOWNLOAD_APK_URL", apkUrl);
        bundle.putInt("APP_ICON_ID", appIconId);
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is saved and pushed into the singleton on every create, so a dialog built with a
        // different URL replaces the one the listener held.
        String url = getArguments().getString("DOWNLOAD_APK_URL");
        SettingManager.getInstance().saveApkUrl(url);
        int style = STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog;
        setStyle(style, theme);

        iconRes = getArguments().getInt("APP_ICON_ID", 0);
        // Registering here lets a download started by an earlier instance keep reporting into this
        // one.
        mCenter = ApkDownloadListener.getInstance();
        mCenter.setApkUrl(url);
        mCenter.setListener(this);
        downloadId = mCenter.getDownloadId();
        TaskCenter.getInstance().setNotificationMediator(mCenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_update, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // A finished download whose file still exists shows the install view. A saved id without
        // success is treated as a download under way, so only progress is shown. Otherwise the
        // start button is shown. onResume runs after this and may override the choice.
        if (mCenter.hasDownloadedApk() && mCenter.isDownloadSuccessful()) {
            showUpdateView();
        } else if (SettingManager.getInstance().hasDownloadID() && !mCenter.isDownloadSuccessful()) {
            bindDownloadView();
        } else {
            bindStartView(view);
        }

        hideNavigationBar();
    }

    private void bindViews(View view) {
        appNoticeView = (TextView) view.findViewById(R.id.gh_update_app_textView);
        actionButton = (TextView) view.findViewById(R.id.gh_downloadActionButton);
        progressNotice = (TextView) view.findViewById(R.id.gh_downloadProgressNotice);
        progressNumber = (TextView) view.findViewById(R.id.gh_downloadProgress);
        progressBar = (ProgressBar) view.findViewById(R.id.gh_downloadProgressBar);
    }

    /**
     * Also clears the saved download id, so a later onViewCreated no longer takes the progress
     * branch.
     */
    private void bindStartView(View view) {
        appNoticeView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        progressNumber.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressNotice.setVisibility(View.GONE);
        progressNotice.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        appNoticeView.setText(getString(R.string.gh_download_app, getString(R.string.app_name)));
        appNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // The progress view is shown before the task is queued, so the button vanishes at once.
        view.findViewById(R.id.gh_downloadActionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDownloadView();
                // do download
                startDownload();
            }
        });
        SettingManager.getInstance().removeDownloadID();
    }

    private void bindDownloadView() {
        appNoticeView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        progressNotice.setVisibility(View.VISIBLE);
        progressNumber.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A URL ending in ".../files/game.apk" gives "game.apk". A URL with no slash falls back to
     * "app.apk", and one ending in "/" gives an empty name.
     */
    public String getApkFileName() {
        String url = mCenter.getApkUrl();
        int index = url.lastIndexOf("/");
        return index == -1 ? "app.apk" : url.substring(index + 1);
    }

    private String getMineType() {
        return "application/vnd.android.package-archive";
    }

    private void startDownload() {
        // The file goes to the public Downloads directory. setInfo runs before the task is queued,
        // so getApkLocalFile can build the path before the first progress message arrives.
        TransferInfo info = new TransferInfo(1);
        info.setFileName(getApkFileName());
        File rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        info.setLocalPath(rootDirectory.getAbsolutePath());
        info.setTransferPath(mCenter.getApkUrl());
        // The current time in milliseconds is both the task UUID and the saved download id that
        // onViewCreated later checks.
        long downloadId = System.currentTimeMillis();
        info.setUUID(downloadId);
        mCenter.setInfo(info);
        SettingManager.getInstance().saveDownloadID(downloadId);
        TaskCenter.getInstance().addDownloadTask(info);
    }

    public static class ApkDownloadListener implements DownloadListener {

        /**
         * Shared by every UpdateDialog and created lazily. It holds the last TransferInfo and URL
         * across dialog instances.
         */
        static ApkDownloadListener mediator;
        private TransferInfo info;
        private String apkUrl;
        private KeepAliveService.WrapListener listener;
        /**
         * Handler(Callback) binds to the Looper of the thread that builds the singleton, which is
         * the thread calling onCreate. Updates posted from any thread are therefore handled on
         * that thread, where views may be touched.
         */
        private Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The listener is read when the message is delivered. While the dialog is paused
                // the listener is null, so the UI skips the update, but a failure is still logged.
                if (msg != null && msg.obj != null && msg.obj instanceof TransferInfo) {
                    TransferInfo info = (TransferInfo) msg.obj;
                    if (listener != null) {
                        listener.onNotifyTransfer(info);
                    }
                    if (info.getStatus() == TransferStatus.Failed) {
                        Logger.e("Apk download failed. " + (info.getError() == null ? "" : info.getError().getMessage()));
                    }
                    return true;
                }
                return false;
            }
        });

        static ApkDownloadListener getInstance() {
            if (mediator == null) {
                mediator = new ApkDownloadListener();
            }
            return mediator;
        }

        ApkDownloadListener() {
        }

        @Override
        public void sendMessage(TransferInfo info) {
            // The info is stored before posting, so getInfo holds the latest status even with no
            // listener attached, and onResume can catch up from it.
            this.info = info;
            mHandler.obtainMessage(0, info).sendToTarget();
        }

        long getDownloadId() {
            return SettingManager.getInstance().getDownloadID();
        }

        String getApkUrl() {
            return apkUrl;
        }

        void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public TransferInfo getInfo() {
            return info;
        }

        public void setInfo(TransferInfo info) {
            this.info = info;
        }

        /**
         * Checks info first because getApkLocalFile dereferences it.
         */
        boolean hasDownloadedApk() {
            return info != null && getApkLocalFile().exists();
        }

        File getApkLocalFile() {
            return new File(info.getLocalPath() + "/" + info.getFileName());
        }

        public void setListener(KeepAliveService.WrapListener listener) {
            this.listener = listener;
        }

        boolean isDownloadSuccessful() {
            return info != null && info.getStatus() == TransferStatus.Success;
        }
    }

    /**
     * Returns false only when info is null, which tells onResume that nothing is known. Running
     * progress is a fraction scaled by 100, so 0.425 becomes 42 after the int cast. Failed clears
     * the saved id and returns to the start view so the user can try again.
     */
    private boolean updateStatus(TransferInfo info) {
        if (info != null) {
            switch (info.getStatus()) {
                case Pending:
                    updateProgress(0);
                    break;
                case Running:
                    updateProgress((int) (info.getProgressPercent() * 100));
                    break;
                case Success:
                    updateProgress(100);
                    showUpdateView();
                    break;
                case Failed:
                    SettingManager.getInstance().removeDownloadID();
                    bindStartView(getView());
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCenter.setListener(this);
        // Runs after onViewCreated, so its result wins. With no TransferInfo in memory, the start
        // view is shown and the saved id cleared, even if onViewCreated had chosen the progress
        // view.
        if (!updateStatus(mCenter.getInfo())) {
            bindStartView(getView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching stops updates while the dialog is not in front. sendMessage still records the
        // latest info for onResume.
        mCenter.setListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void showUpdateView() {
        appNoticeView.setVisibility(View.VISIBLE);
        appNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        actionButton.setVisibility(View.VISIBLE);
        progressNotice.setVisibility(View.GONE);
        progressNumber.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        appNoticeView.setText(R.string.gh_download_finish);
        actionButton.setText(R.string.gh_startUpdate);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApp();
            }

            // ACTION_VIEW with the package-archive MIME type lets the system installer open the
            // file. FLAG_ACTIVITY_NEW_TASK starts it apart from this activity, which is then
            // finished after the saved id is cleared.
            private void updateApp() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(mCenter.getApkLocalFile());
                intent.setDataAndType(uri, getMineType());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                removeDownloadID();
                UpdateDialog.this.getActivity().finish();
            }

            private void removeDownloadID() {
                SettingManager.getInstance().removeDownloadID();
            }
        });
    }

    /**
     * update progress bar
     *
     * @param progress 0-100
     */
    private void updateProgress(int progress) {
        // Clamping keeps the value within the bar's fixed maximum of 100. The label then reads,
        // e.g., "42/100".
        if (progress < 0)
            progress = 0;
        else if (progress > 100)
            progress = 100;

        progressNumber.setText(progress + "/" + 100);
        progressBar.setMax(100);
        progressBar.setProgress(progress);
    }

    private void hideNavigationBar() {
        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        // Set the dialog to not focusable.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Use the activity's system UI visibility for the dialog.
        window.getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        // After the dialog appears, remove the not-focusable flag.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The show callback can arrive after the fragment is detached, when getActivity
                // would give null.
                if (isAdded()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    wm.updateViewLayout(window.getDecorView(), window.getAttributes());
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, e.g. by back press, closes the host activity too, just as starting the
        // install does.
        getActivity().finish();
    }

    @Override
    public void onNotifyTransfer(TransferInfo info) {
        // Reached on the Handler's thread through ApkDownloadListener, only while this dialog is
        // the registered listener.
        updateStatus(info);
    }
}
