/*
 * Picks a streaming URL by probing hosts in parallel: each URL gets a thread that extracts the
 * host and runs an RTMP handshake, and the first reachable host of the current round is reported
 * once through onSelect. Each start opens a round tagged with the current time, and threads from
 * older rounds see a different tag and report nothing. In first-way mode only the first URL is
 * probed at first; if it fails, every URL is probed under the same tag.
 */
package tw.com.obdalio.gameresource.streaming;

import android.text.TextUtils;

import com.pelviria.utillibs.logger.Logger;

import java.util.List;

public class StreamingWaySelector {
    public static final int DEFAULT_TIMEOUT = 2000;

    public interface StreamingWayListener {
        void onSelect(String way);
        void onDoing(int processing);
    }
    /**
     * Round tag set by start; a probe reports only while its own tag equals this value.
     */
    private long mHandlerNum = 0;
    private int mTimeout = DEFAULT_TIMEOUT;
    private StreamingWayListener mStreamingWayListener = null;
    /**
     * Checked and set under foundWay's lock, so only the first reachable URL of a round is
     * reported.
     */
    private boolean mIsFound = false;
    private int mUrlCount = 0;
    private class PingHandler implements Runnable {
        private static final String PROTOCOL_MARK = "://";
        private static final String SEP = "/";

        private int mTimeout = 0;
        private String mUrl = null;
        private long mNum = 0;
        private PingHandlerListener mPingHandlerListener;

        public PingHandler(int timeout, String url, long handlerNum) {
            this(timeout, url, handlerNum, null);
        }

        public PingHandler(int timeout, String url, long handlerNum, PingHandlerListener l) {
            mTimeout = timeout;
            mUrl = url;
            mNum = handlerNum;
            mPingHandlerListener = l;
        }

        public void start() {
            // One thread per probe, named after its URL.
            new Thread(this, mUrl).start();
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mUrl)) {
                String host = getHost(mUrl);
                boolean isReachable = false;
                try {
                    isReachable = new RTMPHandShakeClient(host).doHandShake();
                } catch (Throwable e) {
                    // only the current round reports the failure and rethrows
                    if (mNum == mHandlerNum) {
                        // isReachable is still false whenever this catch runs, because the
                        // exception came before the assignment; a current-round failure therefore
                        // takes the secondary-way branch and then rethrows.
                        mUrlCount--;
                        if (isReachable) {
                            foundWay(mUrl);
                        } else {
                            if(mPingHandlerListener != null) {
                                mPingHandlerListener.enableSecondaryWay(mNum);
                            }
                        }
                        throw e;
                    }
                    // A failure from an older round is dropped.
                    return;
                }
                // A reachable host from an older round is ignored, because start has replaced the
                // tag.
                if (mNum == mHandlerNum) {
                    mUrlCount--;
                    if (isReachable) {
                        foundWay(mUrl);
                        // Selected
                    } else {
                        // Not selected
                        if(mPingHandlerListener != null) {
                            mPingHandlerListener.enableSecondaryWay(mNum);
                        }
                    }
                }
            }
        }
    }

    public void setTimeout(int millisec) {
        mTimeout = millisec;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setStreamingWayListener(StreamingWayListener l) {
        mStreamingWayListener = l;
    }

    public void start(List<String> urlList) {
        start(urlList, false);
    }

    /**
     * Example: three URLs with tryFirstWay true start one probe on the first; if it fails, three
     * probes, the first URL included, run under the same tag.
     */
    public void start(final List<String> urlList, boolean tryFirstWay) {
        mUrlCount = urlList.size();
        mIsFound = false;
        // A new tag makes probes still running from an earlier start drop their results.
        mHandlerNum = System.currentTimeMillis();
        if (!urlList.isEmpty()) {
            if(tryFirstWay) {                
                new PingHandler(getTimeout(), urlList.get(0), mHandlerNum, new PingHandlerListener() {                    
                    @Override
                    public void enableSecondaryWay(long handlerNum) {
                        for (String url : urlList) {
                            new PingHandler(getTimeout(), url, handlerNum).start();
                        }
                    }
                }).start();
            }
            else {
                for (String url : urlList) {
                    new PingHandler(getTimeout(), url, mHandlerNum).start();
                }
            }
        }
    }

    private interface PingHandlerListener {
        void enableSecondaryWay(long handlerNum);
    }
    
    private String getHost(String url) {
        url = url.substring(url.indexOf(PingHandler.PROTOCOL_MARK) + PingHandler.PROTOCOL_MARK.length());
        int pathSep = url.indexOf(PingHandler.SEP);
        String host = pathSep != -1 ? url.substring(0, pathSep) : url;
        int portSep = host.indexOf(":");
        if(portSep != -1) {
            host = host.substring(0, portSep);
        }
        return host;
    }

    /**
     * Synchronized so concurrent probes cannot both pass the mIsFound check; the listener and the
     * log run while the lock is held.
     */
    private synchronized void foundWay(String url) {
        if (mIsFound == false) {
            mIsFound = true;
            if (mStreamingWayListener != null) {
                mStreamingWayListener.onSelect(url);
            }
            Logger.i("Selected > Streaming url: " + url);
        }
    }
}
