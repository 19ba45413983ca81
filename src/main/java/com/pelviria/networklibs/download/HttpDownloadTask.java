/*
 * Downloads a URL into a local file and reports progress through the listener. execute deletes any
 * old target file, sends Pending and hands the task to the agent, which later calls run. run
 * streams the body with progress updates and ends with Success or Failed. run writes to the file
 * chosen in execute, so execute must come first.
 */
package com.pelviria.networklibs.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

class HttpDownloadTask implements Runnable, TransferTask {

	final String TAG = HttpDownloadTask.class.getSimpleName();
	/**
	 * Read buffer of 4 KiB.
	 */
	private final int BUFFERSIZE = 1024 * 4;

	private DownloadAgent mClient;
	private DownloadListener mNotificationMediator;
	private TransferInfo info;
	private File file = null;
	/**
	 * Last formatted progress string, kept so that repeated equal progress values are not reported
	 * again.
	 */
	private String procNum = "";
	private NumberFormat numberFormat;


	/**
	 * With this constructor, setClient, setInfo and setNotificationMediator must all be called
	 * before execute.
	 */
	public HttpDownloadTask() {
		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(2);
	}

	public HttpDownloadTask(TransferInfo info, DownloadListener mNotificationMediator, DownloadAgent client) {
		mClient = client;
		this.info = info;
		this.mNotificationMediator = mNotificationMediator;

		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(2);
	}

	public void setClient(DownloadAgent mClient) {
		this.mClient = mClient;
	}

	public void setInfo(TransferInfo info) {
		this.info = info;
	}

	public void setNotificationMediator(DownloadListener mNotificationMediator) {
		this.mNotificationMediator = mNotificationMediator;
	}

	@Override
	public void run() {

		HttpURLConnection c = null;
		try {
			URL url = new URL(info.getTransferPath());
			c = (HttpURLConnection) url.openConnection();
			c.connect();

			if (c.getResponseCode() == 200) {
				// getContentLength gives -1 when the server sends no length; then no progress
				// messages are sent, only the final one.
				int fileLength = c.getContentLength();

				InputStream is = c.getInputStream();
				OutputStream os = null;
				try {
				os = new FileOutputStream(file.getAbsoluteFile());
				int total = 0;
				byte data[] = new byte[BUFFERSIZE];

				// 讀取檔案內容
				int count = 0;
				while ((count = is.read(data)) != -1) {

					total += count;

					if (fileLength > 0)
						onDownloadProgress(total, fileLength);

					os.write(data, 0, count);
				}
				} finally {
					try {
						if (os != null) os.close();
					} finally {
						is.close();
					}
				}

				info.setStatus(TransferStatus.Success);
				// Progress is a fraction from 0 to 1, so 1.0f marks completion.
				info.setProgressPercent(1.0f);

				Log.d(TAG, "完成下載 :" + info.getFileName());
				notifyStatus();

			} else {
				// Any status other than 200, including other 2xx codes, counts as failure, with
				// the code in the error message.
				info.setError(new Throwable(String.format("Connected Code:" + c.getResponseCode())));
				onDownloadFailed();
			}

		} catch (Exception e) {
			// Malformed URLs and I/O errors both end here with Failed and zero progress.
			info.setError(new Throwable(e.getMessage()));
			onDownloadFailed();
		} finally {
			if (c != null) c.disconnect();
		}
	}

	@Override
	public void execute() {
		file = new File(info.getLocalPath(), info.getFileName());
		if (file.exists()) {
			file.delete();
		}

		info.setStatus(TransferStatus.Pending);
		notifyStatus();

		mClient.startDownload(this);
	}

	private void onDownloadProgress(int bytesWritten, int totalSize) {

		if (bytesWritten <= 0) {
			info.setProgressPercent(0);
		} else {
			// For example, 1234 of 10000 bytes gives 0.1234, formatted as "0.12". Further reads
			// send nothing until the string changes to "0.13". The read that reaches totalSize is
			// reported even when the string is unchanged, so completion is not dropped.
			float data = (float) bytesWritten / totalSize;
			String formatData = numberFormat.format(data);

			// 格式化後的進度與上次相同且尚未下載完成時，不重複通知，直接return
			if (procNum.equals(formatData)) {
				if (bytesWritten == totalSize) {
					// do nothing
				} else {
					return;
				}
			}

			procNum = formatData;
			info.setProgressPercent(data);
		}

		info.setStatus(TransferStatus.Running);
		info.setSize(bytesWritten);
		info.setTotalSize(totalSize);
		notifyStatus();
	}

	private void notifyStatus() {
		mNotificationMediator.sendMessage(info);
	}

	private void onDownloadFailed() {
		info.setStatus(TransferStatus.Failed);
		info.setProgressPercent(0);
		notifyStatus();
	}
}
