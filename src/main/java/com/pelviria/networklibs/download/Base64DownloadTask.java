/*
 * Decodes the Base64 text carried in the transfer info's transfer path and writes it as a file
 * under the local path. It reports Running to the listener, then either Failed with the error or
 * Success, all synchronously on the calling thread.
 */
package com.pelviria.networklibs.download;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64DownloadTask implements TransferTask {

	private DownloadListener mediator;
	private TransferInfo info;

	public Base64DownloadTask(TransferInfo info, DownloadListener mNotificationMediator) {
		this.info = info;
		this.mediator = mNotificationMediator;
	}

	@Override
	public void execute() {
		info.setStatus(TransferStatus.Running);
		mediator.sendMessage(info);

		FileOutputStream fileOutputStream = null;
		try {
			// The target is the local path plus the separator plus the file name; an existing file
			// is kept by createNewFile and then truncated by the stream.
			File file = new File(info.getLocalPath() + File.separator + info.getFileName());
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			byte[] tempBytes = Base64.decode(info.getTransferPath(), Base64.DEFAULT);
			fileOutputStream.write(tempBytes);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			info.setStatus(TransferStatus.Failed);
			info.setError(e);
			mediator.sendMessage(info);
			// Returning here skips the Success report, so a failed task sends exactly two
			// messages.
			return;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		info.setStatus(TransferStatus.Success);
		mediator.sendMessage(info);
	}
}
