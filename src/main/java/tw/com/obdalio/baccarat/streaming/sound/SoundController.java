/*
 * Plays the table's voice and effect clips through an Android SoundPool, with each clip found by a
 * small integer key in a sparse array of entries that hold their raw resource and, once loaded,
 * their pool sample id. Callers run ini once and then fetch the shared controller with
 * getInstance; after that controller is destroyed they get a subclass whose play methods do
 * nothing. Single clips go through play, which loads a clip on first use and lets the
 * load-complete callback sound it. Winner announcements go through SoundIterator, which plays a
 * list of clips on a background thread and sleeps each entry's duration between them. Mute and
 * pause flags gate both paths, and a new clip or sequence stops any sequence still running.
 */
package tw.com.obdalio.baccarat.streaming.sound;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.util.platform.Compatibility;

/**
 * 
 * 音效播放控制器
 *
 */
public class SoundController {
	
	private static final boolean DISABLE = true;
	
	/**
	 * Counter that hands out keys in declaration order, so the 33 keys below run from 0 for
	 * ID_BANKER to 32 for ID_TIE; they index mSoundList only and are not SoundPool sample ids.
	 */
	private static int ID_ = 0;
	
	private static int ID_BANKER = ID_++;
	private static int ID_BANKER_1ST = ID_++;
	private static int ID_BANKER_2ND = ID_++;
	private static int ID_BANKER_3RD = ID_++;
	private static int ID_POKER_0 = ID_++;
	private static int ID_POKER_0_WIN = ID_++;
	private static int ID_POKER_1 = ID_++;
	private static int ID_POKER_1_WIN = ID_++;
	private static int ID_POKER_2 = ID_++;
	private static int ID_POKER_2_WIN = ID_++;
	private static int ID_POKER_3 = ID_++;
	private static int ID_POKER_3_WIN = ID_++;
	private static int ID_POKER_4 = ID_++;
	private static int ID_POKER_4_WIN = ID_++;
	private static int ID_POKER_5 = ID_++;
	private static int ID_POKER_5_WIN = ID_++;
	private static int ID_POKER_6 = ID_++;
	private static int ID_POKER_6_WIN = ID_++;
	private static int ID_POKER_7 = ID_++;
	private static int ID_POKER_7_WIN = ID_++;
	private static int ID_POKER_8 = ID_++;
	private static int ID_POKER_8_WIN = ID_++;
	private static int ID_POKER_9 = ID_++;
	private static int ID_POKER_9_WIN = ID_++;
	private static int ID_PLAYER = ID_++;
	private static int ID_PLAYER_1ST = ID_++;
	private static int ID_PLAYER_2ND = ID_++;
	private static int ID_PLAYER_3RD = ID_++;
	private static int ID_SOUND_BET = ID_++;
	private static int ID_SOUND_BUTTON_TAP = ID_++;
	private static int ID_SOUND_CASH_IN = ID_++;
	private static int ID_SOUND_SWITCH_CHIPS = ID_++;
	private static int ID_TIE = ID_++;
	
	public enum ErrCode{
		/** 下載失敗*/
		ERR_DOWNLOAD_FAILED,
		/** 載入失敗*/
		ERR_LOADING_FAILED,
	}
	
	public interface OnSoundResourceListener {
		/**
		 * 音效資源下載進度回報
		 * 
		 * @param max 音效資源個數
		 * @param now 音效資源進度
		 */
		void onDownload(int max, int now);
		
		/**
		 * 音效資源下載錯誤回報
		 * 
		 * @param errCode 錯誤代碼
		 */
		void onError(ErrCode errCode);
		
		/**
		 * 音效資源載入進度回報
		 * 
		 * @param max 音效資源個數
		 * @param now 音效資源進度
		 */
		void onLoad(int max, int now);
	}
	
	/**
	 * Controller returned by getInstance; ini sets it and destroy clears it so that ini can build
	 * a new one.
	 */
	private static SoundController mInstance;
	
	/**
	 * Kept statically for the SoundPool.load calls made from play and from the sequence thread.
	 */
	private static Context mContext;
	
	/**
	 * Manager that tracks the running sequence worker; play stops it and the win announcements
	 * replace it.
	 */
	private SoundIterator mSoundIterator;
	private OnSoundResourceListener mListener;
	private SoundPool mSoundPool;
	
	/**
	 * Key-to-entry table filled in the constructor; destroy sets it to null.
	 */
	private SparseArray<SoundEntity> mSoundList;
	
	/**
	 * Checked by play before each clip, but by a sequence only when its thread starts, so muting
	 * mid-sequence does not cut that sequence short.
	 */
	private boolean mIsMute;
	
	private boolean mIsPause;
	
	/**
	 * 取得音效播放控制器
	 * 
	 * @return 音效播放控制器
	 */
	public static SoundController getInstance() {
		// Without a prior ini the exception exists only to print a stack trace, and the method
		// falls through to mNullSoundController, which is still null until the first ini and
		// afterwards is the do-nothing controller made alongside the last live one.
		try {
			if (mInstance != null) {
				return mInstance;
			} else
				throw new Exception("SHOULD be call the function ini() first");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mNullSoundController;
	}
	
	/**
	 * Subclass whose clip methods do nothing; as an inner class it needs an outer controller, and
	 * its constructor still runs the full parent setup, including its own SoundPool and an onLoad
	 * report. Only the play methods are overridden, so pause, resume, setIsMute and destroy act as
	 * in the parent.
	 */
	private class NullSoundController extends SoundController {
		
		private NullSoundController(Context context, OnSoundResourceListener listener) {
			super(context, listener);
		}

		@Override
		public void playBet() {
		}

		@Override
		public void playButtonTap() {
		}
		
		@Override
		public void playCashIn() {
		}
		
		@Override
		public void playTokenTap() {
		}
		
		@Override
		public void playBankerPoker(int pop) {
		}

		@Override
		public void playPlayerPoker(int pop) {
		}
		
		@Override
		public void playBankerWin(int pop) {
		}
		
		@Override
		public void playPlayerWin(int pop) {
		}
		
		@Override
		public void playTie() {
		}

		@Override
		public void playBankerPokerLocation(int pop) {
		}

		@Override
		public void playPlayerPokerLocation(int pop) {
		}
		
	}
	
	/**
	 * Controller handed out by getInstance while mInstance is null; replaced on each ini.
	 */
	private static NullSoundController mNullSoundController;
	
	/**
	 * 初始化音效播放控制器
	 * 
	 * @param context {@link Context}
	 * @param listener 音效資源下載進度回報
	 */
	public static void ini(Context context, OnSoundResourceListener listener) {
		// Does nothing if a controller already exists, so a second ini keeps the first context and
		// listener.
		if (mInstance == null) {
			mContext = context;
			mInstance = new SoundController(context, listener);
			// The previous do-nothing controller's own pool is released before that controller is
			// replaced.
			if (mNullSoundController != null)
				((SoundController) mNullSoundController).mSoundPool.release();
			// Built with the qualified new syntax because the class is an inner class; this second
			// construction calls listener.onLoad a second time.
			mNullSoundController = mInstance.new NullSoundController(context, listener);
		}
	}
	
	/**
	 * Requires a non-null listener, since onLoad is called at the end. Every entry starts with
	 * soundId -1, meaning not loaded; nothing is loaded here, so progress is reported as complete,
	 * 100 of 100, at once.
	 */
	private SoundController(Context context, OnSoundResourceListener listener) {
		
		mListener = listener;
		
		mSoundIterator = new SoundIterator();
		mSoundList = new SparseArray<SoundEntity>();
		mSoundList.put(ID_BANKER, new SoundEntity(R.raw.banker));
		mSoundList.put(ID_BANKER_1ST, new SoundEntity(R.raw.banker1st));
		mSoundList.put(ID_BANKER_2ND, new SoundEntity(R.raw.banker2nd));
		mSoundList.put(ID_BANKER_3RD, new SoundEntity(R.raw.banker3rd));
		mSoundList.put(ID_POKER_0, new SoundEntity(R.raw.poker0));
		mSoundList.put(ID_POKER_0_WIN, new SoundEntity(R.raw.poker0win));
		mSoundList.put(ID_POKER_1, new SoundEntity(R.raw.poker1));
		mSoundList.put(ID_POKER_1_WIN, new SoundEntity(R.raw.poker1win));
		mSoundList.put(ID_POKER_2, new SoundEntity(R.raw.poker2));
		mSoundList.put(ID_POKER_2_WIN, new SoundEntity(R.raw.poker2win));
		mSoundList.put(ID_POKER_3, new SoundEntity(R.raw.poker3));
		mSoundList.put(ID_POKER_3_WIN, new SoundEntity(R.raw.poker3win));
		mSoundList.put(ID_POKER_4, new SoundEntity(R.raw.poker4));
		mSoundList.put(ID_POKER_4_WIN, new SoundEntity(R.raw.poker4win));
		mSoundList.put(ID_POKER_5, new SoundEntity(R.raw.poker5));
		mSoundList.put(ID_POKER_5_WIN, new SoundEntity(R.raw.poker5win));
		mSoundList.put(ID_POKER_6, new SoundEntity(R.raw.poker6));
		mSoundList.put(ID_POKER_6_WIN, new SoundEntity(R.raw.poker6win));
		mSoundList.put(ID_POKER_7, new SoundEntity(R.raw.poker7));
		mSoundList.put(ID_POKER_7_WIN, new SoundEntity(R.raw.poker7win));
		mSoundList.put(ID_POKER_8, new SoundEntity(R.raw.poker8));
		mSoundList.put(ID_POKER_8_WIN, new SoundEntity(R.raw.poker8win));
		mSoundList.put(ID_POKER_9, new SoundEntity(R.raw.poker9));
		mSoundList.put(ID_POKER_9_WIN, new SoundEntity(R.raw.poker9win));
		mSoundList.put(ID_PLAYER, new SoundEntity(R.raw.player));
		mSoundList.put(ID_PLAYER_1ST, new SoundEntity(R.raw.player1st));
		mSoundList.put(ID_PLAYER_2ND, new SoundEntity(R.raw.player2nd));
		mSoundList.put(ID_PLAYER_3RD, new SoundEntity(R.raw.player3rd));
		mSoundList.put(ID_SOUND_BET, new SoundEntity(R.raw.sound_bet));
		mSoundList.put(ID_SOUND_BUTTON_TAP, new SoundEntity(R.raw.sound_button_tap));
		mSoundList.put(ID_SOUND_CASH_IN, new SoundEntity(R.raw.sound_cash_in));
		mSoundList.put(ID_SOUND_SWITCH_CHIPS, new SoundEntity(R.raw.sound_switch_chips));
		mSoundList.put(ID_TIE, new SoundEntity(R.raw.tie));
		
		mSoundPool = Compatibility.buildSoundPool(10);
		// The callback must be registered before any load so that the first request for each clip
		// can sound.
		mSoundPool.setOnLoadCompleteListener(mOnLoadCompleteListener);
		mListener.onLoad(100, 100);
	}
	
	/**
	 * 繼續音效背景播放
	 */
	public void resume() {
		mIsPause = false;
	}
	
	/**
	 * 暫停音效背景播放
	 */
	public void pause() {
		mIsPause = true;
	}
	
	/**
	 * 摧毀此音效播控制器
	 */
	public void destroy() {
		// Stops a running sequence before the pool goes away, then clears mInstance so getInstance
		// falls back to the do-nothing controller and ini can create a fresh one.
		mSoundIterator.stop();
		mSoundPool.release();
		mSoundList = null;
		mInstance = null;
	}
	
	/**
	 * 設置是否靜音
	 * @param mute <ul>
	 * 			<li>{@code true}: 靜音</li>
	 * 			<li>{@code false}: 取消靜音</li>
	 * 			</ul>
	 */
	public void setIsMute(boolean mute) {
		mIsMute = mute;
	}
	
	/**
	 * 播放押注音效
	 */
	public void playBet(){
		play(ID_SOUND_BET);
	}
	
	/**
	 * 播放按鈕音效
	 */
	public void playButtonTap(){
		play(ID_SOUND_BUTTON_TAP);
	}
	
	/**
	 * 播放入帳音效
	 */
	public void playCashIn(){
		play(ID_SOUND_CASH_IN);
	}
	
	/**
	 * 播放切換籌碼音效
	 */
	public void playTokenTap(){
		play(ID_SOUND_SWITCH_CHIPS);
	}
	
	/**
	 * Example: the first playBet loads sound_bet and returns without calling play, and the
	 * load-complete callback then plays it; later playBet calls find a soundId other than -1 and
	 * play at full volume on both channels, priority 0, no loop, normal rate. Keys with no entry
	 * are ignored.
	 */
	private void play(final int id){
		if (!mIsMute && !mIsPause) {
			// Runs before the lookup so that a tap sound cuts off a winner announcement in
			// progress.
			mSoundIterator.stop();
			SoundEntity entity = mSoundList.get(id);
			if (entity != null) {
				if (entity.soundId == -1) {
					entity.soundId = mSoundPool.load(mContext, entity.resId, 1);
				} else
					mSoundPool.play(entity.soundId, 1, 1, 0, 0, 1);
			}
		}
	}
	
	/**
	 * Maps a card value of 1 to 9 to its key; 0 and every other value, such as 10 or -1, fall to
	 * the zero clip's key. Example: pop 4 gives ID_POKER_4.
	 */
	private int getPokerSound(int pop){
    	int soundId = 0;
    	switch(pop){
    	case 1:
    		soundId = ID_POKER_1;
    		break;
    	case 2:
    		soundId = ID_POKER_2;
    		break;
    	case 3:
    		soundId = ID_POKER_3;
    		break;
    	case 4:
    		soundId = ID_POKER_4;
    		break;
    	case 5:
    		soundId = ID_POKER_5;
    		break;
    	case 6:
    		soundId = ID_POKER_6;
    		break;
    	case 7:
    		soundId = ID_POKER_7;
    		break;
    	case 8:
    		soundId = ID_POKER_8;
    		break;
    	case 9:
    		soundId = ID_POKER_9;
    		break;
    	default:
    		soundId = ID_POKER_0;
    		break;
    	}
    	return soundId;
    }
	
	/**
	 * 播放莊牌字音
	 */
	public void playBankerPoker(final int pop){
	}
	
	/**
	 * 播放閒牌字音
	 */
	public void playPlayerPoker(final int pop){
	}
	
	/**
	 * Same mapping as getPokerSound but returns the winning-point entry itself; for example pop 12
	 * gives the zero entry.
	 */
	private SoundEntity getWinSound(int pop){
    	SoundEntity entity = null;
    	switch(pop){
    	case 1:
    		entity = mSoundList.get(ID_POKER_1_WIN);
    		break;
    	case 2:
    		entity = mSoundList.get(ID_POKER_2_WIN);
    		break;
    	case 3:
    		entity = mSoundList.get(ID_POKER_3_WIN);
    		break;
    	case 4:
    		entity = mSoundList.get(ID_POKER_4_WIN);
    		break;
    	case 5:
    		entity = mSoundList.get(ID_POKER_5_WIN);
    		break;
    	case 6:
    		entity = mSoundList.get(ID_POKER_6_WIN);
    		break;
    	case 7:
    		entity = mSoundList.get(ID_POKER_7_WIN);
    		break;
    	case 8:
    		entity = mSoundList.get(ID_POKER_8_WIN);
    		break;
    	case 9:
    		entity = mSoundList.get(ID_POKER_9_WIN);
    		break;
    	default:
    		entity = mSoundList.get(ID_POKER_0_WIN);
    		break;
    	}
    	return entity;
    }
	
	/**
	 * 莊賺XX點
	 */
	public void playBankerWin(int pop){
		// Example with pop 7: the sequence is the banker clip then poker7win, and the banker
		// entry's duration is set to 800 so the thread waits 0.8 s before the point clip, whose
		// duration stays 0. The duration is written on the shared entry, so it stays 800 for later
		// sequences too.
		List<SoundEntity> soundBox = new ArrayList<SoundController.SoundEntity>();
    	SoundEntity entity = mSoundList.get(ID_BANKER);
    	if (entity != null) {
    		entity.duration = 800;
    		soundBox.add(entity);
    		soundBox.add(getWinSound(pop));
    		mSoundIterator.start(soundBox);
    	}
	}

	/**
	 * 閒賺XX點
	 */
	public void playPlayerWin(int pop){
		// Same as playBankerWin with the player clip first.
		List<SoundEntity> soundBox = new ArrayList<SoundController.SoundEntity>();
    	SoundEntity entity = mSoundList.get(ID_PLAYER);
    	if (entity != null) {
    		entity.duration = 800;
    		soundBox.add(entity);
    		soundBox.add(getWinSound(pop));
    		mSoundIterator.start(soundBox);
    	}
	}
	
	/**
	 * 和局
	 */
	public void playTie(){
		play(ID_TIE);
	}

	/**
	 * 莊牌口白
	 */
	public void playBankerPokerLocation(int pop) {
	}

	/**
	 * 閒牌口白
	 */
	public void playPlayerPokerLocation(int pop) {
	}
	/**
	 * Plays each sample as soon as the pool finishes loading it, whatever the status; this makes a
	 * clip's first request audible and also sounds clips loaded from the sequence thread.
	 */
	private SoundPool.OnLoadCompleteListener mOnLoadCompleteListener = new SoundPool.OnLoadCompleteListener() {
		
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			soundPool.play(sampleId, 1, 1, 0, 0, 1);
		}
	};
	
	/**
	 * One clip: soundId is the pool sample id, or -1 before loading; resId is the raw resource;
	 * duration is the milliseconds a sequence waits after starting this clip.
	 */
	private class SoundEntity {
		public int soundId;
		public int resId;
		public int duration;
		
		public SoundEntity(int resId) {
			soundId = -1;
			this.resId = resId;
			duration = 0;
		};
	}
	
	/**
	 * Used in two roles: the instance made by the constructor only tracks the latest worker in
	 * mIterator, while each worker built by start holds its own list, thread and run flag.
	 */
	private class SoundIterator implements Runnable {
		private List<SoundEntity> mSoundBox = null;
		private SoundIterator mIterator = null;
		private Thread mThread = null;
		private boolean mIsRun = true;
		
		public SoundIterator() {
		}
		
		public SoundIterator(List<SoundEntity> soundBox) {
			this();
			mSoundBox = soundBox;
		}

		/**
		 * Shuts down the previous worker before starting the new one on a thread named after the
		 * class, so only the latest announcement keeps going.
		 */
		public void start(List<SoundEntity> soundBox) {
			if (mIterator != null)
				mIterator.shutdown();
			mIterator = new SoundIterator(soundBox);
			mIterator.mThread = new Thread(mIterator, SoundIterator.class.getSimpleName());
			mIterator.mThread.start();
		}
		
		/**
		 * Clears the run flag and interrupts the sleep; nulling mThread makes a second shutdown on
		 * the same worker do nothing.
		 */
		private void shutdown() {
			if (mThread != null) {
				mIsRun = false;
				mThread.interrupt();
				mThread = null;
			}
		}

		/**
		 * 停止播放
		 */
		public void stop() {
			// Leaves mIterator set, so later stop or start calls reach the same finished worker
			// again without effect.
			if (mIterator != null)
				mIterator.shutdown();
		}

		@Override
		public void run() {
			// Reads the outer controller's flags once, so a muted or paused controller skips the
			// whole sequence.
			if (mIsMute || mIsPause)
				return;
			
			for (SoundEntity entity : mSoundBox) {
				if (!mIsRun)
					break;
				
				// An unloaded clip is loaded and played at once; the load-complete callback also
				// plays it when loading finishes.
				if (entity.soundId == -1) {
					entity.soundId = mSoundPool.load(mContext, entity.resId, 1);
				}
				mSoundPool.play(entity.soundId, 1, 1, 0, 0, 1);
				try {
					// An interrupt from shutdown lands here and ends the loop; a duration of 0
					// moves straight to the next clip.
					Thread.sleep(entity.duration);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
	
}
