/*
 * Plays a stream through one of two backends, the IJK player or Android's MediaPlayer, selected by
 * mPlayer, which nearly every public call switches on. The constructor selects IJK, and
 * changePlayer creates a backend on first use and keeps it until release(). start() resets the
 * selected player, gives it a source and prepares it asynchronously. The prepared callback then
 * starts playback and forwards the event to the caller's listener.
 */
package tw.com.obdalio.baccarat.streaming.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamingPlayer {

    /**
     * Backend stored in mPlayer; NativedPlayer plays raw app resources, while IJKPlayer plays
     * URLs.
     */
    public enum Player {NativedPlayer, IJKPlayer}

    /**
     * Bundles the IJK callbacks into one type, so a single listener object can be registered for
     * all of them.
     */
    public interface IJKPlayerListener extends IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {
    }

    /**
     * Native counterpart of IJKPlayerListener; its prepared callback is called only after this
     * class has started playback.
     */
    public interface NativedPlayerListener extends MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    }

    /**
     * Selected backend. release() does not clear it, so after release() changePlayer must run
     * again before start() has a player to use.
     */
    private Player mPlayer;
    /**
     * Created lazily by changePlayer and set to null by release(); both players can exist at the
     * same time.
     */
    private IjkMediaPlayer mIJKPlayer;
    private MediaPlayer mNativedPlayer;
    private Context mContext;
    private IJKPlayerListener mIJKPlayerListener;
    private NativedPlayerListener mNativedPlayerListener;

    /**
     * Field initializers, including the two prepared listeners, run before this body, so
     * iniIJKPlayer already has a non-null prepared listener to register.
     */
    public StreamingPlayer(Context c) {
        mContext = c;
        changePlayer(Player.IJKPlayer);
    }

    /**
     * Starts whichever player mPlayer selects when the callback arrives. This is needed because
     * start-on-prepared is 0 for IJK, and MediaPlayer does not start itself after preparing.
     */
    private void onPreparedListener() {
        switch (mPlayer) {
            case IJKPlayer:
                mIJKPlayer.start();
                break;
            case NativedPlayer:
                mNativedPlayer.start();
                break;
        }
    }

    /**
     * Only the prepared callback reads this field later. The other callbacks are handed to the IJK
     * player when it is created, and again here if it already exists.
     */
    public void setIJKPlayerListener(IJKPlayerListener l) {
        mIJKPlayerListener = l;
        if (mIJKPlayer != null) {
            setIJKListeners();
        }
    }

    /**
     * Registers five callbacks. Prepared is left to mOnIJKPreparedListener so that playback starts
     * before the caller is told, and seek-complete is not registered here.
     */
    private void setIJKListeners() {
        mIJKPlayer.setOnBufferingUpdateListener(mIJKPlayerListener);
        mIJKPlayer.setOnCompletionListener(mIJKPlayerListener);
        mIJKPlayer.setOnErrorListener(mIJKPlayerListener);
        mIJKPlayer.setOnInfoListener(mIJKPlayerListener);
        mIJKPlayer.setOnVideoSizeChangedListener(mIJKPlayerListener);
    }

    /**
     * Apart from the prepared callback, which reads this field at call time, the native callbacks
     * are copied into the player only in iniNativedPlayer. Set this before the native player is
     * first created.
     */
    public void setNativedPlayerListener(NativedPlayerListener l) {
        mNativedPlayerListener = l;
    }

    /**
     * Does not stop or release the previous backend; it only creates the chosen one if it is
     * absent and sends later calls to it.
     */
    public void changePlayer(Player player) {
        mPlayer = player;
        switch (player) {
            case IJKPlayer:
                iniIJKPlayer();
                break;
            case NativedPlayer:
                iniNativedPlayer();
                break;
        }
    }

    private void iniIJKPlayer() {
        if (mIJKPlayer == null) {
            // Loads the native libraries with the default loader; later calls do nothing.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            mIJKPlayer = new IjkMediaPlayer();
            setIJKListeners();
            mIJKPlayer.setOnPreparedListener(mOnIJKPreparedListener);

            mIJKPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Caps the bytes read to probe the stream format at 4096, which shortens startup.
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4096);

            // Sends audio through AudioTrack rather than OpenSL ES, renders frames as 32-bit RGB,
            // and lets late frames be dropped.
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

            // Limits stream analysis to 200000 microseconds, the unit FFmpeg uses for this option.
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 200000);
            mIJKPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4096);
        }
    }

    private void iniNativedPlayer() {
        if (mNativedPlayer == null) {
            mNativedPlayer = new MediaPlayer();
            mNativedPlayer.setOnBufferingUpdateListener(mNativedPlayerListener);
            mNativedPlayer.setOnCompletionListener(mNativedPlayerListener);
            mNativedPlayer.setOnErrorListener(mNativedPlayerListener);
            mNativedPlayer.setOnInfoListener(mNativedPlayerListener);
            mNativedPlayer.setOnPreparedListener(mOnNativedPreparedListener);
            mNativedPlayer.setOnVideoSizeChangedListener(mNativedPlayerListener);

            mNativedPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Returns false only for a null or empty url. Player exceptions, including a null player after
     * release(), are printed and the method still returns true, so true means only that an attempt
     * was made.
     */
    public boolean start(String url) {
        boolean issucceed = true;
        if (url != null && !url.isEmpty()) {
            try {
                switch (mPlayer) {
                    case IJKPlayer:
                        // A player stopped for another channel takes a new source only after a reset.
                        mIJKPlayer.reset();
                        mIJKPlayer.setDataSource(url);
                        mIJKPlayer.prepareAsync();
                        break;
                    case NativedPlayer:
                        // the native player plays a raw resource whose id is given as the url
                        mNativedPlayer.reset();
                        // A non-numeric url throws NumberFormatException, which is caught below as
                        // an IllegalArgumentException.
                        AssetFileDescriptor afd = getResources().openRawResourceFd(Integer.valueOf(url));
                        try {
                            mNativedPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                        } finally {
                            // Closing right after setDataSource is allowed, because the player
                            // does not rely on this descriptor staying open.
                            afd.close();
                        }
                        mNativedPlayer.prepareAsync();
                        break;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            issucceed = false;
        }
        return issucceed;
    }

    /**
     * Stops only the selected backend; the other one keeps running if it was playing.
     */
    public void stop() {
        switch (mPlayer) {
            case IJKPlayer:
                if (mIJKPlayer != null) {
                    mIJKPlayer.stop();
                }
                break;
            case NativedPlayer:
                if (mNativedPlayer != null) {
                    mNativedPlayer.stop();
                }
                break;
        }
    }

    /**
     * False when the selected backend has not been created.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        switch (mPlayer) {
            case IJKPlayer:
                if (mIJKPlayer != null) {
                    isPlaying = mIJKPlayer.isPlaying();
                }
                break;
            case NativedPlayer:
                if (mNativedPlayer != null) {
                    isPlaying = mNativedPlayer.isPlaying();
                }
                break;
        }
        return isPlaying;
    }

    /**
     * Always queries the IJK player whatever mPlayer is, so that player must exist; the same holds
     * for the three methods below.
     */
    public float getVideoOutputFramesPerSecond() {
        return mIJKPlayer.getVideoOutputFramesPerSecond();
    }

    public float getVideoDecodeFramesPerSecond() {
        return mIJKPlayer.getVideoDecodeFramesPerSecond();
    }

    public long getCurrentPosition() {
        return mIJKPlayer.getCurrentPosition();
    }

    public void seekTo(long msec) {
        mIJKPlayer.seekTo(msec);
    }

    /**
     * After this, the null-guarded methods do nothing, while reset() and the IJK-only methods need
     * a new player first.
     */
    public void release() {
        if (mIJKPlayer != null) {
            mIJKPlayer.reset();
            mIJKPlayer.release();
            mIJKPlayer = null;
        }
        if (mNativedPlayer != null) {
            mNativedPlayer.release();
            mNativedPlayer = null;
        }
    }

    /**
     * Unlike stop(), there is no null check here, so the selected player must exist.
     */
    public void reset() {
        switch (mPlayer) {
            case IJKPlayer:
                mIJKPlayer.reset();
                break;
            case NativedPlayer:
                mNativedPlayer.reset();
                break;
        }
    }

    /**
     * Reaches only the selected backend, so after changePlayer the new backend needs its own
     * display or surface call.
     */
    public void setDisplay(SurfaceHolder holder) {
        switch (mPlayer) {
            case IJKPlayer:
                if (mIJKPlayer != null) {
                    mIJKPlayer.setDisplay(holder);
                }
                break;
            case NativedPlayer:
                if (mNativedPlayer != null) {
                    mNativedPlayer.setDisplay(holder);
                }
                break;
        }
    }

    public void setSurface(Surface surface) {
        switch (mPlayer) {
            case IJKPlayer:
                if (mIJKPlayer != null) {
                    mIJKPlayer.setSurface(surface);
                }
                break;
            case NativedPlayer:
                if (mNativedPlayer != null) {
                    mNativedPlayer.setSurface(surface);
                }
                break;
        }
    }

    /**
     * Looping applies only to the native player; with IJK selected, both repeat methods do
     * nothing.
     */
    public void enableRepeat() {
        switch (mPlayer) {
            case NativedPlayer:
                mNativedPlayer.setLooping(true);
                break;
        }
    }

    public void disableRepeat() {
        switch (mPlayer) {
            case NativedPlayer:
                mNativedPlayer.setLooping(false);
                break;
        }
    }

    /**
     * Starts playback first, then forwards to the caller's listener if one is set.
     */
    private IMediaPlayer.OnPreparedListener mOnIJKPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            onPreparedListener();
            if (mIJKPlayerListener != null) {
                mIJKPlayerListener.onPrepared(mp);
            }
        }
    };

    private MediaPlayer.OnPreparedListener mOnNativedPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            onPreparedListener();
            if (mNativedPlayerListener != null) {
                mNativedPlayerListener.onPrepared(mp);
            }
        }
    };
}
