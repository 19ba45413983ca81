// Stand-in for ijkplayer's IjkMediaPlayer: it decodes no video; a render thread paces frames on a clock and draws a plain frame naming the source on the attached surface.
package tv.danmaku.ijk.media.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Player states follow the usual media player cycle: setDataSource, prepareAsync (onPrepared),
 * start (onInfo MEDIA_INFO_VIDEO_RENDERING_START after the first frame), stop, reset, release.
 * Playback position is the time played since start, moved by seekTo. The frame rates are
 * measured from the frames the render thread produced and drew in the current second so far.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Pixel format code "RV32" (32-bit RGB). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_MALFORMED = -1007;

    /** 25 frames a second. */
    private static final long FRAME_INTERVAL_MS = 40;

    private enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, END
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> mOptions = new HashMap<String, Long>();
    private final Object mLock = new Object();

    private State mState = State.IDLE;
    private String mDataSource;
    private Surface mSurface;
    private int mAudioStreamType;

    private long mPositionMs;
    private long mStartedAt;
    private RenderThread mRenderThread;
    private float mDecodeFps;
    private float mOutputFps;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /** There is no native library to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** There is no native library to profile. */
    public static void native_profileBegin(String libName) {
    }

    /**
     * Empty body, so no native player is set up here, whereas ijkplayer's constructor loads the
     * native libraries and creates its native player.
     */
    public IjkMediaPlayer() {
    }

    /** Options are kept by category and name; "start-on-prepared" (default 1) is honoured. */
    public void setOption(int category, String name, long value) {
        synchronized (mLock) {
            mOptions.put(category + ":" + name, value);
        }
    }

    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    /**
     * Stored but never called by this stub, whereas ijkplayer calls it when playback reaches the
     * end of the media.
     */
    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * Stored but never called by this stub, whereas ijkplayer reports buffering progress through
     * it.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    /**
     * Stored but never called by this stub, whereas ijkplayer reports the decoded video's width,
     * height and sample aspect ratio through it.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        synchronized (mLock) {
            if (mState != State.IDLE) {
                throw new IllegalStateException("setDataSource in state " + mState);
            }
            mDataSource = path;
            mState = State.INITIALIZED;
        }
    }

    /** Reports onPrepared on the main looper, or onError when the source is not a URL with a host. */
    public void prepareAsync() throws IllegalStateException {
        synchronized (mLock) {
            if (mState != State.INITIALIZED && mState != State.STOPPED) {
                throw new IllegalStateException("prepareAsync in state " + mState);
            }
            mState = State.PREPARING;
        }
        Uri uri = Uri.parse(mDataSource);
        final boolean usable = uri.getScheme() != null && uri.getHost() != null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean autoStart;
                synchronized (mLock) {
                    if (mState != State.PREPARING) {
                        return;
                    }
                    mState = usable ? State.PREPARED : State.IDLE;
                    Long option = mOptions.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
                    autoStart = option == null || option != 0;
                }
                if (!usable) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_MALFORMED);
                    }
                    return;
                }
                mPositionMs = 0;
                if (autoStart) {
                    start();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void start() throws IllegalStateException {
        synchronized (mLock) {
            if (mState == State.STARTED) {
                return;
            }
            if (mState != State.PREPARED) {
                throw new IllegalStateException("start in state " + mState);
            }
            mState = State.STARTED;
            mStartedAt = now();
            mRenderThread = new RenderThread();
            mRenderThread.start();
        }
    }

    public void stop() throws IllegalStateException {
        synchronized (mLock) {
            if (mState == State.STARTED) {
                mPositionMs = getCurrentPosition();
            }
            stopRendering();
            if (mState == State.PREPARING || mState == State.PREPARED || mState == State.STARTED) {
                mState = State.STOPPED;
            }
        }
    }

    public void reset() {
        synchronized (mLock) {
            stopRendering();
            mDataSource = null;
            mPositionMs = 0;
            mState = State.IDLE;
        }
    }

    public void release() {
        synchronized (mLock) {
            stopRendering();
            mState = State.END;
            mSurface = null;
        }
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    public boolean isPlaying() {
        synchronized (mLock) {
            return mState == State.STARTED;
        }
    }

    /** Milliseconds played: the position at start plus the time since. */
    public long getCurrentPosition() {
        synchronized (mLock) {
            if (mState == State.STARTED) {
                return mPositionMs + now() - mStartedAt;
            }
            return mPositionMs;
        }
    }

    public void seekTo(long msec) throws IllegalStateException {
        synchronized (mLock) {
            // The position changes at once and no seek-complete callback follows, whereas
            // ijkplayer seeks asynchronously and reports the end of a seek through
            // OnSeekCompleteListener.
            mPositionMs = Math.max(0, msec);
            mStartedAt = now();
        }
    }

    public float getVideoDecodeFramesPerSecond() {
        synchronized (mLock) {
            return mState == State.STARTED ? mDecodeFps : 0f;
        }
    }

    public float getVideoOutputFramesPerSecond() {
        synchronized (mLock) {
            return mState == State.STARTED ? mOutputFps : 0f;
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        synchronized (mLock) {
            mSurface = holder == null ? null : holder.getSurface();
        }
    }

    public void setSurface(Surface surface) {
        synchronized (mLock) {
            mSurface = surface;
        }
    }

    /** Milliseconds on a monotonic clock. */
    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    /** Called with mLock held. The thread is told to end and not waited for. */
    private void stopRendering() {
        if (mRenderThread != null) {
            mRenderThread.mRunning = false;
            mRenderThread.interrupt();
            mRenderThread = null;
        }
        mDecodeFps = 0f;
        mOutputFps = 0f;
    }

    /**
     * Produces a frame every FRAME_INTERVAL_MS and presents it: drawn on the surface when one is
     * attached, otherwise handed to no display. The first presented frame is reported as
     * MEDIA_INFO_VIDEO_RENDERING_START.
     */
    private class RenderThread extends Thread {
        volatile boolean mRunning = true;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RenderThread() {
            super("IjkMediaPlayer-render");
            setDaemon(true);
        }

        @Override
        public void run() {
            boolean firstFrame = true;
            long windowStart = now();
            int decoded = 0;
            int output = 0;
            while (mRunning) {
                decoded++;
                if (present()) {
                    output++;
                    if (firstFrame) {
                        firstFrame = false;
                        postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
                    }
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                // The rates over the frames of the current second so far, from the first frame on.
                long now = now();
                synchronized (mLock) {
                    if (mRenderThread == this) {
                        mDecodeFps = decoded * 1000f / (now - windowStart);
                        mOutputFps = output * 1000f / (now - windowStart);
                    }
                }
                if (now - windowStart >= 1000) {
                    windowStart = now;
                    decoded = 0;
                    output = 0;
                }
            }
        }

        private boolean present() {
            Surface surface;
            String source;
            long position;
            synchronized (mLock) {
                if (mRenderThread != this) {
                    return false;
                }
                surface = mSurface;
                source = mDataSource;
                position = getCurrentPosition();
            }
            if (surface == null) {
                return true;
            }
            if (!surface.isValid()) {
                return false;
            }
            try {
                Canvas canvas = surface.lockCanvas(null);
                try {
                    canvas.drawColor(Color.rgb(16, 16, 16));
                    mPaint.setColor(Color.LTGRAY);
                    mPaint.setTextSize(Math.max(12, canvas.getHeight() / 16));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    Uri uri = Uri.parse(source);
                    canvas.drawText(String.valueOf(uri.getHost()), canvas.getWidth() / 2f, canvas.getHeight() / 2f, mPaint);
                    long s = position / 1000;
                    canvas.drawText(String.format("%02d:%02d", s / 60, s % 60), canvas.getWidth() / 2f,
                            canvas.getHeight() / 2f + mPaint.getTextSize() * 1.5f, mPaint);
                } finally {
                    surface.unlockCanvasAndPost(canvas);
                }
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        private void postInfo(final int what) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnInfoListener l = mOnInfoListener;
                    if (l != null && isPlaying()) {
                        l.onInfo(IjkMediaPlayer.this, what, 0);
                    }
                }
            });
        }
    }
}
