/*
 * Transfer info with an unziping flag, which UnzipAgent sets when extraction starts and clears
 * when the task finishes, so one info is not extracted twice at once.
 */
package tw.com.obdalio.core;

import com.pelviria.networklibs.download.TransferInfo;

public class ZipTransferInfo extends TransferInfo {

    private boolean unziping;

    public ZipTransferInfo(int downloadType) {
        super(downloadType);
    }

    public boolean isUnziping() {
        return unziping;
    }

    public void setUnziping(boolean unziping) {
        this.unziping = unziping;
    }
}
