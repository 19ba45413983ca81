/*
 * Transfer states; their ordinals follow declaration order, from Pending at 0 to Failed at 3.
 */
package com.pelviria.networklibs.download;

public enum TransferStatus {
	Pending, Running, Success, Failed
}
