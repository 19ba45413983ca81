package com.pelviria.networklibs.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks off the main thread.
 */
public class DownloadAgent {
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void startDownload(Runnable task) {
		executor.execute(task);
	}
}
