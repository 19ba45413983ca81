/*
 * A DownloadListener that ignores every transfer update it receives.
 */
package com.pelviria.networklibs.download;

public class EmptyListener implements DownloadListener {
	@Override
	public void sendMessage(TransferInfo info) {
	}
}
