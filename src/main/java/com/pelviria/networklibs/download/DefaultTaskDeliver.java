/*
 * execute builds a new HttpDownloadTask from whatever setInfo last stored, so setInfo must come
 * first. All tasks of one deliver share its DownloadAgent and thread pool.
 */
package com.pelviria.networklibs.download;

/**
 * Downloads over HTTP, one task per added TransferInfo.
 */
public class DefaultTaskDeliver implements TaskDeliver {
	private final DownloadAgent agent = new DownloadAgent();
	private TransferInfo info;
	private DownloadListener listener;

	@Override
	public void setInfo(TransferInfo info, DownloadListener listener) {
		this.info = info;
		this.listener = listener;
	}

	@Override
	public void execute() {
		new HttpDownloadTask(info, listener, agent).execute();
	}
}
