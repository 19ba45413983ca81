package com.pelviria.networklibs.download;

/**
 * Turns a TransferInfo into a running task.
 */
public interface TaskDeliver {
	void setInfo(TransferInfo info, DownloadListener listener);

	void execute();
}
