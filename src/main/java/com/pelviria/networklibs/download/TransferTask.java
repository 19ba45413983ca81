/*
 * Anything that runs as a transfer through a single no-argument execute.
 */
package com.pelviria.networklibs.download;

public interface TransferTask {
	void execute();
}
