package com.pelviria.networklibs.download;

/**
 * Hears each change of a transfer; called from the download's worker thread.
 */
public interface DownloadListener {
	void sendMessage(TransferInfo info);
}
