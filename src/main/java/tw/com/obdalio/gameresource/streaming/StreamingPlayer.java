/*
 * Puts either the platform MediaPlayer or an IjkMediaPlayer behind one API. changePlayer must be
 * called first, because the other public methods switch on the selected backend, and a switch on
 * null throws. Both backends start themselves from their prepared callbacks and then notify the
 * caller's listener. For IJK, start also runs a timer-driven monitor that, once buffering begins,
 * compares elapsed wall-clock time with playback position and seeks to zero when playback lags too
 * far. The native path treats the URL string as a raw resource id.
 */
package tw.com.obdalio.gameresource.streaming;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamingPlayer {
	public enum Player {
		NativedPlayer, IJKPlayer;
	}
	
	private Context mContext;
	private IjkMediaPlayer mIJKPlayer;
	private MediaPlayer mNativedPlayer;
	/**
	 * Null until changePlayer; it stays set after release even though the backend objects are
	 * cleared.
	 */
	private Player mPlayer;
	private IJKPlayerListener mIJKPlayerListener;
	private NativedPlayerListener mNativedPlayerListener;
	/**
	 * Exists from an IJK start until stop, release or the next start; the info listener calls into
	 * it when buffering starts.
	 */
	private IjkPlayerMonitor ijkPlayerMonitor;
	
	public StreamingPlayer(Context c) {
		mContext = c;
	}
	
	public interface NativedPlayerListener extends MediaPlayer.OnBufferingUpdateListener,
			MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	}
	
	public interface IJKPlayerListener extends
			tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener,
			tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener,
			tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener,
			tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener,
			tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener,
			tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener,
			tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {
	}
	
	/**
	 * Wrapped rather than passing the caller's listener straight to the player, so buffering start
	 * can arm the monitor's counter before the event is forwarded.
	 */
	private IMediaPlayer.OnInfoListener onIjkInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			switch(what) {
			case 701: // buffering start
				ijkPlayerMonitor.enableCounter();
				break;
			}
			if(mIJKPlayerListener != null) {				
				mIJKPlayerListener.onInfo(mp, what, extra);
			}
			return false;
		}
	};

	/**
	 * Requires the selected backend to have been created and not released.
	 */
	public boolean isPlaying() {
		boolean playing = false;
		switch (mPlayer) {
		case IJKPlayer:
			playing = mIJKPlayer.isPlaying();
			break;
		case NativedPlayer:
			playing = mNativedPlayer.isPlaying();
			break;
		}
		return playing;
	}
	
	/**
	 * Shared prepared handler. The IJK start-on-prepared option is 0, so both backends are started
	 * here, whichever one is selected when the callback fires.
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
	 * Starts playback before notifying the caller, so the caller's onPrepared sees a player that
	 * is already started.
	 */
	private IMediaPlayer.OnPreparedListener mOnIJKPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) {
			onPreparedListener();
			if(mIJKPlayerListener != null) {				
				mIJKPlayerListener.onPrepared(mp);
			}
		}
	};

	private android.media.MediaPlayer.OnPreparedListener mOnNativedPreparedListener = new android.media.MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			onPreparedListener();
			if(mNativedPlayerListener != null) {				
				mNativedPlayerListener.onPrepared(mp);
			}
		}
	};
	
	/**
	 * Creates and starts a monitor only for IJK and only when none exists; start disables the old
	 * one first, so each new URL gets a fresh monitor.
	 */
	private void enableIjkPlayerMonitor(String url) {
		if(ijkPlayerMonitor == null) {
			if(mPlayer != null) {				
				if(mPlayer == Player.IJKPlayer) {
						ijkPlayerMonitor = new IjkPlayerMonitor(url, mIJKPlayer);
						ijkPlayerMonitor.start();
				}
			}
		}
	}
	
	/**
	 * Dropped after stopping because a cancelled java.util.Timer cannot schedule again; the next
	 * start builds a new monitor.
	 */
	private void disableIjkPlayerMonitor() {
		if(ijkPlayerMonitor != null) {
			ijkPlayerMonitor.stop();
			ijkPlayerMonitor = null;
		}
	}
	
	/**
	 * Only the info and prepared events read this field when they fire; the other IJK callbacks
	 * get the value held when the player was created, so set it before changePlayer.
	 */
	public void setIJKPlayerListener(IJKPlayerListener l) {
		mIJKPlayerListener = l;
	}

	public void setNativedPlayerListener(NativedPlayerListener l) {
		mNativedPlayerListener = l;
	}

	/**
	 * Records the choice and creates that backend only if it is absent; switching back reuses the
	 * earlier instance with the listeners it was built with.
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

	/**
	 * Buffering, completion, error and size callbacks take mIJKPlayerListener directly, possibly
	 * null; info and prepared go through the wrappers above.
	 */
	private void iniIJKPlayer() {
		if (mIJKPlayer == null) {
			mIJKPlayer = new IjkMediaPlayer();
			mIJKPlayer.setOnBufferingUpdateListener(mIJKPlayerListener);
			mIJKPlayer.setOnCompletionListener(mIJKPlayerListener);
			mIJKPlayer.setOnErrorListener(mIJKPlayerListener);
			mIJKPlayer.setOnInfoListener(onIjkInfoListener);
			mIJKPlayer.setOnPreparedListener(mOnIJKPreparedListener);
			mIJKPlayer.setOnVideoSizeChangedListener(mIJKPlayerListener);
			mIJKPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// ===== setOption ===========================================================================
			/*
			 * 1. IjkMediaPlayer.OPT_CATEGORY_FORMAT 2.
			 * IjkMediaPlayer.OPT_CATEGORY_CODEC 3.
			 * IjkMediaPlayer.OPT_CATEGORY_SWS 4.
			 * IjkMediaPlayer.OPT_CATEGORY_PLAYER 5.
			 * IjkMediaPlayer.OPT_CATEGORY_SWR
			 */
			// === IjkMediaPlayer.OPT_CATEGORY_PLAYER
			mIJKPlayer.setOption( // opensl es
					IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
			mIJKPlayer.setOption( // overlay-format RV32
					IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
					IjkMediaPlayer.SDL_FCC_RV32);
			mIJKPlayer.setOption( // frame drop
					IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
			// Keeps the player waiting in the prepared state so onPreparedListener starts it,
			// giving both backends one start path.
			mIJKPlayer.setOption( // start on prepare
					IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
			// ==================================================================================

			// === IjkMediaPlayer.OPT_CATEGORY_CODEC
			mIJKPlayer.setOption( // skip_loop_filter
					IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
			// ==================================================================================

			// === IjkMediaPlayer.OPT_CATEGORY_FORMAT
			mIJKPlayer.setOption(
					IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support",
					0);
			// The small probe size and the 200000 µs (0.2 s) analyze window below shorten stream
			// detection before playback begins.
			mIJKPlayer.setOption( // probe size in bytes
					IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize",
					4096L);
			mIJKPlayer.setOption( // analyze duration in microseconds
					IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration",
					200000L);
			
			// ===== end setOption ================================================================
			
		}
	}
	
	/**
	 * The same wiring for the platform player, except that info goes straight to the caller's
	 * listener, so its buffering events never reach the IJK monitor.
	 */
	private void iniNativedPlayer() {
		if (mNativedPlayer == null) {
			mNativedPlayer = new android.media.MediaPlayer();
			mNativedPlayer.setOnBufferingUpdateListener(mNativedPlayerListener);
			mNativedPlayer.setOnCompletionListener(mNativedPlayerListener);
			mNativedPlayer.setOnErrorListener(mNativedPlayerListener);
			mNativedPlayer.setOnInfoListener(mNativedPlayerListener);
			mNativedPlayer.setOnPreparedListener(mOnNativedPreparedListener);
			mNativedPlayer
					.setOnVideoSizeChangedListener(mNativedPlayerListener);
			mNativedPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}

	private Resources getResources() {
		return mContext.getResources();
	}

	/**
	 * Sets the data source and prepares asynchronously; playback begins later, in the prepared
	 * callback.
	 */
	public boolean start(String url) {
		boolean result = false;
		// A null or empty URL returns false before mPlayer is read.
		if (url == null || url.isEmpty()) {
			return result;
		}

		try {
			switch (mPlayer) {
			case IJKPlayer:
				if (mIJKPlayer != null) {
					// The previous monitor's timer is cancelled before the new source is set, so
					// none of its tasks keep running against this player.
					disableIjkPlayerMonitor();
					mIJKPlayer.setDataSource(url);				
					mIJKPlayer.prepareAsync();
					enableIjkPlayerMonitor(url);
				} else {
					return result;
				}
				break;
			case NativedPlayer:
				if (mNativedPlayer != null) {
					// The string must be a decimal resource id; otherwise Integer.valueOf throws
					// NumberFormatException, a subclass of IllegalArgumentException, which the
					// catch below prints.
					AssetFileDescriptor afd = getResources()
							.openRawResourceFd(Integer.valueOf(url));
					mNativedPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getDeclaredLength());
					// Closed once setDataSource has taken the descriptor, offset and length.
					afd.close();
					mNativedPlayer.prepareAsync();
				} else {
					return result;
				}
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
		}
		// Also reached after any caught exception, so true means only that the URL was non-empty
		// and the selected backend existed.
		result = true;

		return result;
	}

	/**
	 * Stops the selected backend but keeps it for reuse; for IJK the monitor is torn down even
	 * when the player is null.
	 */
	public  void stop() {
		switch (mPlayer) {
		case IJKPlayer:
			if (mIJKPlayer != null) {
				mIJKPlayer.stop();
			}
			disableIjkPlayerMonitor();
			break;
		case NativedPlayer:
			if (mNativedPlayer != null) {
				mNativedPlayer.stop();
			}
			break;
		}
	}
	
	/**
	 * Frees both backends whatever mPlayer is; afterwards start returns false until changePlayer
	 * creates the backend again.
	 */
	public void release() {
		disableIjkPlayerMonitor();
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
	 * Unlike stop, it dereferences the backend without a null check, so it needs a live player.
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
	 * Passes the holder to the selected backend; if that backend has not been created, the call is
	 * ignored.
	 */
	public void setDisplay(SurfaceHolder holder) {
		switch (mPlayer) {
		case IJKPlayer:
		{
			if (mIJKPlayer != null) {				
				mIJKPlayer.setDisplay(holder);
			}
		}
			break;
		case NativedPlayer:
		{
			if (mNativedPlayer != null) {
				mNativedPlayer.setDisplay(holder);
			}
		}
			break;
		}
	}
	
	public void setSurface(Surface surface) {
		switch (mPlayer) {
		case IJKPlayer:
		{
			if (mIJKPlayer != null) {				
				mIJKPlayer.setSurface(surface);
			}
		}
			break;
		case NativedPlayer:
		{
			if (mNativedPlayer != null) {
				mNativedPlayer.setSurface(surface);
			}
		}
			break;
		}
	}
	
	/**
	 * Looping applies only to the platform player; for IJK the call does nothing.
	 */
	public void enableRepeat() {
		switch (mPlayer) {
		case NativedPlayer: {
			mNativedPlayer.setLooping(true);
			break;
		}
		default:
			// unsupport
			break;
		}
	}
	
	public void disableRepeat() {
		switch (mPlayer) {
		case NativedPlayer: {
			mNativedPlayer.setLooping(false);
			break;
		}
		default:
			// unsupport
			break;
		}
	}

	/**
	 * Owns one Timer per start. Its counter and stall check are scheduled only on the first
	 * buffering-start event, and later buffering events are ignored while a counter exists. Both
	 * tasks run on the one timer thread, so they never overlap.
	 */
	private  class IjkPlayerMonitor {
		private String url;
		private static final int COUNTER_MONITOR_PERIOD = 2000;
		private static final int IJKPLAYER_MONITOR_DELAY = 1000;
		private static final int IJKPLAYER_MONITOR_PERIOD = 7000; 
		private Timer timer;
		private CounterTask counter;
		private IjkMediaPlayer player;
		
		public IjkPlayerMonitor(String url, IjkMediaPlayer ijkPlayer) {
			this.url = url;
			this.player = ijkPlayer;
		}
		
		public void start() {
			if(timer == null) {
				// Non-daemon timer thread named after the class; it lives until stop cancels it.
				timer = new Timer(this.getClass().getSimpleName(), false);
			}
		}
		
		public void enableCounter() {
			if(timer != null && counter == null) {
				counter = new CounterTask();
				// The counter runs at once and then every 2000 ms, so its elapsed value advances
				// in 2 s steps.
				timer.schedule(counter, 0, COUNTER_MONITOR_PERIOD);
				// First check 1000 ms after the counter starts, then every 7000 ms.
				timer.schedule(new IjkPlayerMonitorTask(this.player, this.counter, this.url), IJKPLAYER_MONITOR_DELAY, IJKPLAYER_MONITOR_PERIOD);
			}
		}
		
		/**
		 * Cancelling the timer also cancels both scheduled tasks.
		 */
		public void stop() {
			if(timer != null) {
				timer.cancel();
				counter = null;
			}
		}		
	}
	
	
	/**
	 * Periodic stall check that compares the counter's elapsed time since its base with the
	 * playback position, both in milliseconds.
	 */
	private class IjkPlayerMonitorTask extends TimerTask {
		private static final int RESTART_BOUNDARY_MILLI_SECOND = 5000;
		private static final int MAX_LIMIT_MILLI_SECOND = 3000;
		private IjkMediaPlayer player;
		private CounterTask counter;
		private String url;
		
		public IjkPlayerMonitorTask(IjkMediaPlayer ijkPlayer, CounterTask counter, String url) {
			this.player = ijkPlayer;
			this.counter = counter;
			this.url = url;
		}
		
		@Override
		public void run() {
			// Example: the counter shows 8000 ms elapsed while the position is 4000 ms; the 4000
			// ms lag exceeds 3000, so the player seeks to 0.
			if(counter != null && counter.getPass() - player.getCurrentPosition() > MAX_LIMIT_MILLI_SECOND) {
				try {					
					if(player != null) {				
						player.seekTo(0);
					}
				} catch (IllegalStateException e) {
				}
				// Set back to -1 so the counter's next run takes a new base time, matching the
				// restarted position.
				counter.resetBaseTime();
			}
		}
	}
	
	/**
	 * Elapsed-time tracker: the first run after a reset takes the current time as base, and each
	 * run refreshes pass; until that next run, pass keeps its old value.
	 */
	private class CounterTask extends TimerTask {
		private long baseTime = -1;
		private long pass = 0;
		
		public long getPass() {
			return pass;
		}
		
		public void resetBaseTime() {
			baseTime = -1;
		}
		
		@Override
		public void run() {
			if(baseTime == -1) {
				baseTime = System.currentTimeMillis();
			}
			pass = System.currentTimeMillis()- baseTime;
		}		
	}
}
