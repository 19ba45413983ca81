/*
 * Returns the free space available on the /data partition in megabytes. It uses the long-valued
 * StatFs methods on API 18 and later.
 */
package com.pelviria.utillibs;

import android.os.Build;
import android.os.StatFs;

public class StorageUtil {
    private StorageUtil(){}
    @SuppressWarnings("deprecation")
    public static float getInternalStorageSize() {
        final StatFs mDataFileStats;
        mDataFileStats = new StatFs("/data");
        mDataFileStats.restat("/data");
        float freeStorage;
        if (Build.VERSION.SDK_INT >= 18) {
            freeStorage = (float) mDataFileStats.getAvailableBlocksLong() * mDataFileStats.getBlockSizeLong();
        }else {
            freeStorage = (float) mDataFileStats.getAvailableBlocks() * mDataFileStats.getBlockSize();
        }

        // For example, 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes, returned as
        // 3906.25.
        return (float) ((freeStorage / 1024) / 1024);
    }
}
