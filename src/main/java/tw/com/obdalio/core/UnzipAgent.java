/*
 * Extracts a downloaded game zip on a background thread and records the extracted game's version
 * and MD5. execute checks the info's unziping flag, then runs an AsyncTask that flattens every
 * file entry into the download folder and deletes the zip. Back on the main thread, the task
 * clears the flag, saves version data and reports success or failure through the IUnzip callback.
 * Failure covers any IOException, including an entry that would land outside the folder.
 */
package tw.com.obdalio.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelviria.networklibs.download.TransferInfo;
import com.pelviria.networklibs.download.TransferStatus;
import com.pelviria.utillibs.crypto.MD5CheckUtil;
import com.pelviria.utillibs.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tw.com.obdalio.showgirl.gamelist.GameDownloadHelper;
import tw.com.obdalio.showgirl.gamelist.GameVersionHelper;

public class UnzipAgent {

    private String TAG = UnzipAgent.class.getSimpleName();

    private static UnzipAgent mUnzipAgent;

    private UnzipAgent(){}

    public static UnzipAgent getInstance(){
        if(mUnzipAgent == null){
            mUnzipAgent = new UnzipAgent();
        }
        return mUnzipAgent;
    }

    public interface IUnzip{
        void unzipSuccess(TransferInfo transferInfo);
        void unzipFail(TransferInfo transferInfo);
    }

    /**
     * The flag is set before the file check, so a second call for the same info during extraction
     * does nothing. If the zip is missing, no task starts and neither callback fires.
     */
    public void execute(Context context, ZipTransferInfo info, IUnzip mInterface){
        if(! info.isUnziping()){
            info.setUnziping(true);
            Log.d(TAG, "下載完成我要解壓縮檔案 " + info.getFileName());
            File file = new File(info.getLocalPath(), info.getFileName());
            if(file.exists()){
                UnzipAsyncTask task = new UnzipAsyncTask(context, info, mInterface);
                task.execute(file);
            }
        }
    }

    private class UnzipAsyncTask extends AsyncTask<File, Void, Boolean>{

        private IUnzip mInterface;
        private ZipTransferInfo info;
        private Context mContext;

        public UnzipAsyncTask(Context context, ZipTransferInfo info, IUnzip mInterface) {
            mContext = context;
            this.info = info;
            this.mInterface = mInterface;
        }

        /**
         * Any IOException stops the loop, is stored on the info as its error and yields false,
         * which onPostExecute turns into unzipFail.
         */
        @Override
        protected Boolean doInBackground(File... params) {
            boolean result = false;
            try {
                for (File p : params) {
                    unzipFileNoSubFolder(p);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.e("Unzip error");
                info.setError(e);
                return false;
            }
            result = true;
            return result;
        }

        /**
         * Runs on the main thread. On success, status and 1f progress are set before unzipSuccess,
         * so the receiver sees a finished transfer.
         */
        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            info.setUnziping(false);
            if(!s) {
                mInterface.unzipFail(info);
            } else {
                saveGameVersion();
                info.setStatus(TransferStatus.Success);
                info.setProgressPercent(1f);
                mInterface.unzipSuccess(info);
            }
        }

        /**
         * Stores, under this machine type, the version read from the game's version file and the
         * MD5 of the extracted game file. Either may be null if reading failed.
         */
        private void saveGameVersion() {
            int machineType = info.getMachineType();
            String scriptVersion = getVersionFromFile();
            String md5 = getMD5FromFile();

            GameVersionHelper.getInstance().setSlotMD5(machineType, md5);
            GameVersionHelper.getInstance().setSlotVersion(machineType, scriptVersion);

            GameVersionHelper.getInstance().updateLocalModelVersion(machineType, scriptVersion, md5);
        }

        private String getMD5FromFile() {
            File file = GameDownloadHelper.getUniteGameDownloadLocalFile(mContext, info.getMachineType());

            String md5 = null;
            try {
                // A RuntimeException from hashing is swallowed and leaves md5 null.
                md5 = MD5CheckUtil.calculateMD5(file);
            } catch (RuntimeException e) {

            }

            return md5;
        }

        private String getVersionFromFile() {

            File file = GameDownloadHelper.getUnityGameVersionLocalFile(mContext, info.getMachineType());

            String version;

            Scanner scanner = null;
            try {
                scanner = new Scanner(file);
                // Only the first line counts as the version; an empty or missing file gives null.
                version = scanner.hasNextLine() ? scanner.nextLine() : null;
            } catch(FileNotFoundException e) {
                e.printStackTrace();
                version = null;
            } finally {
                if (scanner != null) scanner.close();
            }

            return version;
        }

        // Extracts every file entry flat into the download folder; the .ans file is renamed after the machine type
        private void unzipFileNoSubFolder(File file) throws IOException{
            String path = info.getLocalPath();

            // Reads the archive from the info's path and file name, the same file execute built.
            // The parameter is used only for the final delete.
            InputStream is = new FileInputStream(path + File.separator + info.getFileName());
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
            try {

            File baseDir = new File(path);
            // The trailing separator lets the prefix test reject look-alike siblings: with base
            // /d/game the prefix /d/game/ does not match /d/gameX/f.
            String basePath = baseDir.getCanonicalPath() + File.separator;

            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while( (ze = zis.getNextEntry()) != null){
                String filename = ze.getName();

                if ( ! ze.isDirectory() ) {
                    // Flattening keeps the separator. For "a/b.txt", last is 1 and filename
                    // becomes "/b.txt", which new File(baseDir, ...) resolves to baseDir/b.txt.
                    // Same-named files from different folders overwrite each other, and the later
                    // entry wins.
                    int last = filename.lastIndexOf( File.separator );
                    if ( last == -1 ) last = 0;
                    filename = filename.substring( last, filename.length() );
                    if(filename.endsWith(".ans")) {
                        // For machine type 12, any entry ending in .ans is written as 12.ans.
                        filename = String.valueOf(info.getMachineType()) + ".ans";
                    }

                    File outFile = new File(baseDir, filename);
                    // An entry whose canonical path leaves the download folder aborts the whole
                    // extraction. Files already written stay on disk.
                    if (!outFile.getCanonicalPath().startsWith(basePath)) {
                        zis.close();
                        throw new IOException("Invalid zip entry: " + ze.getName());
                    }

                    FileOutputStream fout = new FileOutputStream(outFile);


                    try {
                        while ((count = zis.read(buffer)) != -1){
                            fout.write(buffer, 0, count);
                        }
                    } finally {
                        fout.close();
                    }

                    zis.closeEntry();
                }

            }
            } finally {
                zis.close();
            }

            deleteZip(file);

            Logger.e("Unzip Success");
        }

        private void deleteZip(File file){
            if(file.exists()) file.delete();
        }
    }

}
