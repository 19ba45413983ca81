/*
 * Drives a table's live video panel: it owns a StreamingPlayer that uses an IJK backend for dealer
 * streams and a native MediaPlayer backend for virtual-dealer clips, and a State (IDLE,
 * CONNECTING, WAITING, PLAYING) that changes only in DEALER mode. A dealer start collects source
 * URLs, hands them to a StreamingWaySelector, and plays the source returned through onSelect; the
 * first rendered frame sets PLAYING. Two Timer threads share mPassThroughSecond: one counts
 * wall-clock time, the other compares it with the player position and seeks or restarts.
 * Main-table events update round, dealer and countdown text; setFlavorType must run before any
 * zoom is applied.
 */
package tw.com.obdalio.baccarat.streaming.controller.steaming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ImageViewHandler;
import com.prilario.android.view.TextViewHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.controller.SyncController;
import tw.com.obdalio.baccarat.streaming.model.StreamingModel;
import tw.com.obdalio.baccarat.streaming.player.StreamingPlayer;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.BetStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.core.WebEngine;
import tw.com.obdalio.gameresource.streaming.StreamingWaySelector;
import tw.com.obdalio.gameresource.view.streaming.StreamingMenuCtrl;
import tw.com.obdalio.gameresource.view.timebar.TimeBarMaintable;

public class StreamingController extends SyncController implements SurfaceHolder.Callback, StreamingWaySelector.StreamingWayListener, TextureView.SurfaceTextureListener {
	private View mParentView;
	private View mStreamingView;
	private RelativeLayout mCenterBlock;
	/**
	 * Saved by setCenterBlock and setStreaming so scaleStreamingToNormal can put the original
	 * layout back.
	 */
	private RelativeLayout.LayoutParams mOriginalCenterBlockLayoutParams;
	private RelativeLayout.LayoutParams mOriginalStreamingLayoutParams;
	private View mSimpleTableList;
	private LinearLayout mTableWinZone;
	private FrameLayout mVideo;
	private ImageView mWaiting;
	private TimeBarMaintable mTime;
	private ImageView mIdle;
	private TextView mGameRound;
	private TextView mDealer;
	private TextureView mStreaming;
	private Surface mSurface;

	private StreamingPlayer mPlayer;
	private StreamingModelList mSrcDealerList;
	private StreamingModelList mSrcLive1List;
	private StreamingModelList mSrcLive2List;
	/**
	 * Source URLs gathered by the last onDealer call; restartStreaming feeds them back to the
	 * selector, and each onDealer clears them first.
	 */
	private List<String> mTempListForIJKTask;
	private Timer mCheckIJKStatusTimer;
	private TimerTask mCheckIJKStatusTask;
	private Timer mTimerForCountTime;
	private TimerTask mTaskForCountTime;

	private State mCurrentControllerState;
	private Mode mCurrentPlayerMode;
	private StreamingType mCurrentStreaming;
	private ScaleMode mScaleMode = ScaleMode.NORMAL;
	/**
	 * Milliseconds, despite the name, elapsed since mBaselineSecond; written on the count-time
	 * Timer thread and read on the IJK status Timer thread.
	 */
	private long mPassThroughSecond;

	private AnimationDrawable mWaitingDrawable;
	private boolean mIsAutoPlay;

	/**
	 * All four periods and bounds are in milliseconds; the two boundary times are compared against
	 * mPassThroughSecond minus the player position.
	 */
	private static final long IJK_STATUS_TASK_PERIOD = 7 * 1000;
	private static final long COUNT_TIME_TASK_PERIOD = 2 * 1000;
	private static final long SEEK_TO_LAST_LOCATION_BOUNDARY_TIME = 3 * 1000;
	private static final long RESTART_STREAMING_BOUNDARY_TIME = 5 * 1000;

	/**
	 * Epoch milliseconds at which the count-time task last took its baseline; -1 means the next
	 * run takes a new one.
	 */
	private long mBaselineSecond = -1;
	private StreamingWaySelector mStreamingWaySelector;
	private ImageView btnStreamingMenu;
	private ImageView btnStreamingNormal;

	/**
	 * Menu button layouts for normal and full-screen scale, applied by addVideoSizeChangeListener
	 * after relayout.
	 */
	private RelativeLayout.LayoutParams streamingNormalLayoutParams;
	private RelativeLayout.LayoutParams streamingFullLayoutParams;
	private WebEngine mWebEngine;
	/**
	 * Created only by setFlavorZoomParam; every zoom case in selectZoomType dereferences it.
	 */
	private ZoomParam zoomParam;
	private IMenuShowListener menuShowListener;

	public FrameLayout getVideo() {
		return mVideo;
	}

	public TextureView getStreaming() {
		return mStreaming;
	}

	public StreamingController(BAService service, Context context, View view, int tableNo) {
		super(service, context, view, tableNo);
		mParentView = view;
		mStreamingView = getChildView(R.id.ba_table_streaming);

		mVideo = (FrameLayout) getChildView(R.id.ba_view_streaming_video);
		mVideo.setOnClickListener(null);

		btnStreamingMenu = (ImageView) getChildView(R.id.ba_view_streaming_btn_menu);
		// Captured before createStreamingFullParams, which copies size and rules from it.
		streamingNormalLayoutParams = (RelativeLayout.LayoutParams) btnStreamingMenu.getLayoutParams();

		createStreamingFullParams();
		btnStreamingMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// menuShowListener has to be set through setMenuShowListener before the first
				// click; the button then stays hidden until showMenuBtn.
				menuShowListener.onMenuShow();
				hideMenuBtn();
			}
		});

		btnStreamingNormal = (ImageView) getChildView(R.id.ba_view_btn_video_normal);
		btnStreamingNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mScaleMode = ScaleMode.NORMAL;
				scaleStreamingToNormal();
				addVideoSizeChangeListener();
				menuShowListener.onStreamingNormal();
			}
		});

		mWaiting = (ImageView) getChildView(R.id.ba_view_streaming_waiting);
		initWaitingAnim();

		mTime = (TimeBarMaintable) getChildView(R.id.ba_view_streaming_time);
		mIdle = (ImageView) getChildView(R.id.ba_view_streaming_idle);
		mGameRound = (TextView) getChildView(R.id.ba_view_streaming_round);
		mDealer = (TextView) getChildView(R.id.ba_view_streaming_dealer);

		mStreamingWaySelector = new StreamingWaySelector();
		mStreamingWaySelector.setStreamingWayListener(this);

		setIsAutoPlay(true);
		// The player must exist before setPlayerMode, because the TextureView it creates calls
		// back into mPlayer once its surface is available.
		iniStreamingPlayer();
		mSrcDealerList = new StreamingModelList();
		mSrcLive1List = new StreamingModelList();
		mSrcLive2List = new StreamingModelList();

		// Starts with no dealer: a fresh TextureView and the idle image, with no state change
		// since switchController acts only in DEALER mode.
		setPlayerMode(Mode.NO_DEALER);
		mTempListForIJKTask = new ArrayList<String>();

		mWebEngine = new WebEngine();
		mWebEngine.init(context);

		// ZOOM_OUT is the channel re-applied when the first surface becomes available.
		setInitStreamingChannel();
	}

	/**
	 * Hides the side list and win zone (INVISIBLE keeps their space), then rebuilds the center
	 * block's params at MATCH_PARENT by WRAP_CONTENT, carrying over only its BELOW,
	 * CENTER_IN_PARENT and RIGHT_OF rules. Returns the block's height measured before the change
	 * so the stream can take that height.
	 */
	@SuppressLint("InlinedApi")
	private int setCenterBlock() {
		// 點全螢幕時要隱藏以下區塊並將串流高度撐滿
		mSimpleTableList = mParentView.findViewById(R.id.ba_view_main_simple_table_list);
		mSimpleTableList.setVisibility(View.INVISIBLE);
		mTableWinZone = (LinearLayout) mParentView.findViewById(R.id.ba_view_multitable_win);
		mTableWinZone.setVisibility(View.INVISIBLE);

		// 隱藏simplelist與輸贏區後，將高度設定撐滿
		mCenterBlock = (RelativeLayout) mParentView.findViewById(R.id.ba_table_center_block);
		mOriginalCenterBlockLayoutParams = (RelativeLayout.LayoutParams) mCenterBlock.getLayoutParams();

		// Read before setLayoutParams, so it is the pre-fullscreen height; it is 0 if the block
		// has not been laid out yet.
		int originalTableHeight = mCenterBlock.getHeight();
		// getRules is indexed by verb and holds the anchor id or TRUE for each rule, so the values
		// copy across unchanged.
		int[] centerBlockRules = mOriginalCenterBlockLayoutParams.getRules();
		RelativeLayout.LayoutParams newCenterBlocklayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		newCenterBlocklayoutParams.addRule(RelativeLayout.BELOW, centerBlockRules[RelativeLayout.BELOW]);
		newCenterBlocklayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				centerBlockRules[RelativeLayout.CENTER_IN_PARENT]);
		newCenterBlocklayoutParams.addRule(RelativeLayout.RIGHT_OF, centerBlockRules[RelativeLayout.RIGHT_OF]);
		mCenterBlock.setLayoutParams(newCenterBlocklayoutParams);
		return originalTableHeight;
	}

	/**
	 * Gives the streaming view the full width and the center block's old height, saving its own
	 * params first for the restore.
	 */
	private void setStreaming(int originalTableHeight) {
		mOriginalStreamingLayoutParams = (RelativeLayout.LayoutParams) mStreamingView.getLayoutParams();

		// 全螢幕設定為原螢幕高度
		RelativeLayout.LayoutParams newStreamingLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, originalTableHeight);
		mStreamingView.setLayoutParams(newStreamingLayoutParams);
	}

	/**
	 * One-shot layout listener: after mVideo relays out in the new scale mode, it positions the
	 * menu button and shows or hides the normal-size button. NONE matches neither case and leaves
	 * both as they are.
	 */
	private void addVideoSizeChangeListener() {
		// 等mVideo重新排版後，再依縮放模式調整按鈕（只觸發一次）
		mVideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removes itself first so it runs once per call; the removal method was renamed at
				// API 16.
				if (android.os.Build.VERSION.SDK_INT >= 16)
					mVideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					mVideo.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				switch (mScaleMode) {
					case NORMAL:
						hideNormalBtn();
						btnStreamingMenu.setLayoutParams(streamingNormalLayoutParams);
						break;
					case FULL:
						showNormalBtn();
						btnStreamingMenu.setLayoutParams(streamingFullLayoutParams);
						break;
				}
			}
		});
	}

	/**
	 * Native backend errors tear the player down and rebuild the TextureView in the same mode, so
	 * a DEALER stream returns to IDLE.
	 */
	private void onErrorListener(int frameworkErr, int implErr) {
		stop();
		setPlayerMode(mCurrentPlayerMode);
	}

	/**
	 * Reached from the native onPrepared callback and from the IJK listener after its third size
	 * change in WAITING.
	 */
	private void onPreparedListener() {
		if (mPlayer == null)
			switchController(State.IDLE);
	}

	/**
	 * Used for native clip rotation on completion; outside VIRTUAL_DEALER mode it does nothing.
	 * Stop and reset come before the looping flag and start so the next URL plays on a cleared
	 * player.
	 */
	private void nextVideo(StreamingModel srcEntity) {
		if (mCurrentPlayerMode == Mode.VIRTUAL_DEALER) {
			mPlayer.stop();
			mPlayer.reset();

			enableLooping(srcEntity.isLooping());
			String url = srcEntity.nextUrl();
			mPlayer.start(url);
		}
	}

	private void enableLooping(boolean looping) {
		if (looping)
			mPlayer.enableRepeat();
		else
			mPlayer.disableRepeat();
	}

	/**
	 * Measures wall-clock time since video began rendering. The first run at delay 0 takes the
	 * baseline, so mPassThroughSecond starts at 0; a run 6000 ms later stores 6000.
	 * resetTimeBaseline makes the next run take a new baseline.
	 */
	private void scheduleCountTimeTask() {
		mTimerForCountTime = new Timer();
		mTaskForCountTime = new TimerTask() {
			@Override
			public void run() {
				if (mBaselineSecond == -1) {
					mBaselineSecond = Calendar.getInstance().getTimeInMillis();
				}
				mPassThroughSecond = Calendar.getInstance().getTimeInMillis() - mBaselineSecond;
			}
		};
		mTimerForCountTime.schedule(mTaskForCountTime, 0, COUNT_TIME_TASK_PERIOD);
	}

	/**
	 * Watchdog, first after 1 s then every 7 s on its own Timer thread. A stopped player or zero
	 * output or decode fps restarts the stream. Otherwise drift is elapsed time minus player
	 * position: elapsed 12000 and position 6000 gives 6000, over 5000, so restart; elapsed 10000
	 * and position 6000 gives 4000, over 3000, so seek to 0 and re-baseline.
	 */
	private void scheduleIJKStatusTask() {
		mCheckIJKStatusTimer = new Timer();
		mCheckIJKStatusTask = new TimerTask() {
			@Override
			public void run() {
				float outputFps = mPlayer.getVideoOutputFramesPerSecond();
				float decodeFps = mPlayer.getVideoDecodeFramesPerSecond();
				if (!mPlayer.isPlaying() || Float.compare(outputFps, 0.0f) == 0 || Float.compare(decodeFps, 0.0f) == 0) {
					restartStreaming();
				} else {
					// The larger bound is checked first, so drift over 5000 ms restarts rather
					// than seeks.
					if (mPassThroughSecond - (mPlayer.getCurrentPosition()) > RESTART_STREAMING_BOUNDARY_TIME) {
						restartStreaming();
					} else if (mPassThroughSecond - mPlayer.getCurrentPosition() > SEEK_TO_LAST_LOCATION_BOUNDARY_TIME) {
						mPlayer.seekTo(0);
						resetTimeBaseline();
					}
				}
			}
		};

		mCheckIJKStatusTimer.schedule(mCheckIJKStatusTask, 1000, IJK_STATUS_TASK_PERIOD);
	}


	/**
	 * Posted to the UI thread through the menu button because the watchdog calls it from a Timer
	 * thread. It rebuilds the IJK player on a re-attached TextureView and, if the last onDealer
	 * gathered URLs, reconnects through the selector with them.
	 */
	private void restartStreaming() {
		btnStreamingMenu.post(new Runnable() {
			@Override
			public void run() {
				mPlayer.stop();
				mPlayer.release();

				if (mVideo.getChildCount() > 0) {
					mVideo.removeAllViews();
				}
				// Reuses the existing TextureView after removing it from mVideo; a new one is made
				// only when none exists.
				if (mStreaming == null) {
					mStreaming = new TextureView(getContext());
					mStreaming.setSurfaceTextureListener(StreamingController.this);
				}
				mVideo.addView(mStreaming);
				mPlayer.changePlayer(StreamingPlayer.Player.IJKPlayer);
				if (!mTempListForIJKTask.isEmpty()) {
					switchController(State.CONNECTING);
					mStreamingWaySelector.start(mTempListForIJKTask);
				}
			}
		});
	}

	/**
	 * Each cancel helper nulls its field, so calling it again, or before anything was scheduled,
	 * does nothing.
	 */
	private void cancelTaskForCountTime() {
		if (mTaskForCountTime != null) {
			mTaskForCountTime.cancel();
			mTaskForCountTime = null;
		}
	}

	private void cancelTimerForCountTime() {
		if (mTimerForCountTime != null) {
			mTimerForCountTime.cancel();
			mTimerForCountTime = null;
		}
	}

	private void cancelIJKStatusTask() {
		if (mCheckIJKStatusTask != null) {
			mCheckIJKStatusTask.cancel();
			mCheckIJKStatusTask = null;
		}
	}

	private void cancelIJKStatusTimer() {
		if (mCheckIJKStatusTimer != null) {
			mCheckIJKStatusTimer.cancel();
			mCheckIJKStatusTimer = null;
		}
	}

	/**
	 * Full screen is two steps: setCenterBlock returns the old height, which setStreaming then
	 * gives to the stream.
	 */
	private void scaleStreamingToFull() {
		int originalTableHeight = setCenterBlock();
		setStreaming(originalTableHeight);
	}

	/**
	 * Restores what setCenterBlock and setStreaming changed, using fields those two methods
	 * assign.
	 */
	private void scaleStreamingToNormal() {
		mSimpleTableList.setVisibility(View.VISIBLE);
		mTableWinZone.setVisibility(View.VISIBLE);
		mCenterBlock.setLayoutParams(mOriginalCenterBlockLayoutParams);
		mStreamingView.setLayoutParams(mOriginalStreamingLayoutParams);
	}

	public StreamingMenuCtrl.IClickStatusListener getClickStatusListener() {
		return clickStatusListener;
	}

	/**
	 * Callbacks from the streaming menu: scale choices set mScaleMode before relayout so the
	 * one-shot listener reads the new mode; channel choices go through switchChannel.
	 */
	private StreamingMenuCtrl.IClickStatusListener clickStatusListener = new StreamingMenuCtrl.IClickStatusListener() {
		@Override
		public void onClickFull() {
			mScaleMode = ScaleMode.FULL;
			scaleStreamingToFull();
			addVideoSizeChangeListener();
		}

		@Override
		public void onClickNormal() {
			mScaleMode = ScaleMode.NORMAL;
			scaleStreamingToNormal();
			addVideoSizeChangeListener();
		}

		@Override
		public void onClickLive1() {
			switchChannel(StreamingType.LIVE_1);
		}

		@Override
		public void onClickLive2() {
			switchChannel(StreamingType.LIVE_2);
		}

		@Override
		public void onClickZoomOut() {
			switchChannel(StreamingType.ZOOM_OUT);
		}

		@Override
		public void onClickZoomIn() {
			switchChannel(StreamingType.ZOOM_IN);
		}
	};

	/**
	 * Builds full-screen params for the menu button from the normal ones: same width and height,
	 * only the bottom and right alignment rules, and one dimension used for both right and bottom
	 * margins.
	 */
	private void createStreamingFullParams() {
		int[] iRules = streamingNormalLayoutParams.getRules();
		streamingFullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		streamingFullLayoutParams.width = streamingNormalLayoutParams.width;
		streamingFullLayoutParams.height = streamingNormalLayoutParams.height;
		streamingFullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, iRules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		streamingFullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, iRules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		int marginRightBottom = (int) getContext().getResources().getDimension(R.dimen.streaming_full_menu_non_span_margin_r_b);
		streamingFullLayoutParams.rightMargin = marginRightBottom;
		streamingFullLayoutParams.bottomMargin = marginRightBottom;
	}

	public void setInitStreamingChannel() {
		mCurrentStreaming = StreamingType.ZOOM_OUT;
	}

	public void setMenuShowListener(IMenuShowListener listener){
		menuShowListener = listener;
	}

	public void showMenuBtn() {
		btnStreamingMenu.setVisibility(View.VISIBLE);
	}

	private void hideMenuBtn() {
		btnStreamingMenu.setVisibility(View.GONE);
	}

	public void showNormalBtn() {
		btnStreamingNormal.setVisibility(View.VISIBLE);
	}

	public void hideNormalBtn() {
		btnStreamingNormal.setVisibility(View.INVISIBLE);
	}

	private void initWaitingAnim() {
		mWaiting.setImageResource(R.anim.ba_streaming_loading);
		mWaitingDrawable = (AnimationDrawable) mWaiting.getDrawable();
		mWaitingDrawable.start();
	}

	public void resetTimeBaseline() {
		mBaselineSecond = -1;
	}

	/**
	 * selectZoomType runs before mCurrentStreaming is updated, so it compares the requested
	 * channel against the previous one.
	 */
	public void switchChannel(StreamingType zoomType) {
		selectZoomType(zoomType);
		mCurrentStreaming = zoomType;
	}

	/**
	 * Zoom channels share the dealer source list and reconnect only when coming from a live
	 * channel: LIVE_1 to ZOOM_IN reconnects, ZOOM_OUT to ZOOM_IN only changes the zoom. A live
	 * channel reconnects only if it differs from the current one. The zoom variant depends on the
	 * scale mode.
	 */
	private void selectZoomType(StreamingType zoomType) {
		switch (zoomType) {
			case ZOOM_IN:
				if (mCurrentStreaming != StreamingType.ZOOM_IN && mCurrentStreaming != StreamingType.ZOOM_OUT)
					onDealer(mSrcDealerList);

				if (mScaleMode == ScaleMode.FULL) {
					zoomParam.zoomInForScaleFull();
				} else {
					zoomParam.zoomIn();
				}

				break;
			case ZOOM_OUT:
				if (mCurrentStreaming != StreamingType.ZOOM_IN && mCurrentStreaming != StreamingType.ZOOM_OUT)
					onDealer(mSrcDealerList);

				if (mScaleMode == ScaleMode.FULL) {
					zoomParam.zoomOutForScaleFull();
				} else {
					zoomParam.zoomOut();
				}

				break;
			case LIVE_1:
				if (mCurrentStreaming != StreamingType.LIVE_1) {
					onDealer(mSrcLive1List);
				}
				break;
			case LIVE_2:
				if (mCurrentStreaming != StreamingType.LIVE_2) {
					onDealer(mSrcLive2List);
				}
				break;
		}
	}

	public void setFlavorType(String flavorType) {
		setFlavorZoomParam(flavorType);
	}

	/**
	 * flavorType is the receiver of equalsIgnoreCase, so null throws; any value other than jdb168,
	 * in any letter case, gets ZoomParamMaza.
	 */
	private void setFlavorZoomParam(String flavorType) {
		if(flavorType.equalsIgnoreCase("jdb168")) {
			zoomParam = new ZoomParam168(this);
		} else {
			zoomParam = new ZoomParamMaza(this);
		}
	}

	/**
	 * Matrix.setScale takes the last two arguments as the pivot point, not limits: scaling 2x
	 * about (0,0) grows toward the right and bottom, while the same scale about the view's width
	 * and height grows toward the left and top.
	 */
	void adjustZoom(float zw1, float zh1, float max_w, float max_h) {
		Matrix matrix = new Matrix();
		matrix.setScale(zw1, zh1, max_w, max_h);
		mStreaming.setTransform(matrix);
	}

	public void setIsAutoPlay(boolean isAutoPlay) {
		mIsAutoPlay = isAutoPlay;
	}

	public boolean isAutoPlay() {
		return mIsAutoPlay;
	}

	/**
	 * The resource format receives the round before the game number.
	 */
	public void setGameRound(int game_no, int game_ro) {
		String format = getContext().getResources().getString(R.string.ba_game_round);
		String round = String.format(format, game_ro, game_no);
		new TextViewHandler(mGameRound).handleText(round);
	}

	/**
	 * A null or empty dealer id clears the text instead of formatting it.
	 */
	public void setDealer(String dealerId) {
		String format = getContext().getResources().getString(R.string.ba_dealer);
		String sDealer = "";
		if (!TextUtils.isEmpty(dealerId))
			sDealer = String.format(format, dealerId);
		new TextViewHandler(mDealer).handleText(sDealer);
	}

	/**
	 * Always replaces the TextureView, so a new surface arrives later through
	 * onSurfaceTextureAvailable and the current channel is re-applied. Only DEALER sets a state,
	 * IDLE, since switchController ignores the other modes; NO_DEALER keeps whichever backend was
	 * last chosen.
	 */
	public void setPlayerMode(Mode playerMode) {
		mCurrentPlayerMode = playerMode;
		if (mVideo.getChildCount() > 0) {
			mVideo.removeAllViews();
		}
		mStreaming = new TextureView(getContext());
		mStreaming.setSurfaceTextureListener(this);
		mVideo.addView(mStreaming);
		switch (playerMode) {
			case DEALER:
				new BaseViewHandler(mIdle).handleVisibility(View.VISIBLE);
				mPlayer.changePlayer(StreamingPlayer.Player.IJKPlayer);
				switchController(State.IDLE);
				break;
			case NO_DEALER:
				new BaseViewHandler(mIdle).handleVisibility(View.VISIBLE);
				new BaseViewHandler(mWaiting).handleVisibility(View.INVISIBLE);
				break;
			case VIRTUAL_DEALER:
				new BaseViewHandler(mIdle).handleVisibility(View.INVISIBLE);
				new BaseViewHandler(mWaiting).handleVisibility(View.INVISIBLE);
				mPlayer.changePlayer(StreamingPlayer.Player.NativedPlayer);
				break;
		}
	}

	/**
	 * Acts only from IDLE; NO_DEALER has no case and does nothing.
	 */
	public void start() {
		if (mCurrentControllerState == State.IDLE) {
			switch (mCurrentPlayerMode) {
				case DEALER:
					onDealer(mSrcDealerList);
					break;
				case VIRTUAL_DEALER:
					onVirtualDealer();
					break;
			}
		}
	}

	/**
	 * Stops the current stream and clears the saved URLs, moves to CONNECTING, then takes one URL
	 * per entity from the list's cursor to its end and hands them to the selector, which answers
	 * through onSelect. With three entities the cursor yields indices 0, 1, 2 and stops when the
	 * third marks the pass over; reset then rewinds it. With an empty list the state stays
	 * CONNECTING, with no selector run and no watchdog.
	 */
	private void onDealer(StreamingModelList sources) {
		if (mPlayer != null) {
			mPlayer.stop();
			clearTempListForIJKTask();
		}
		switchController(State.CONNECTING);

		List<String> list = new ArrayList<String>();
		while (!sources.isEmpty() && sources.hasNext()) {
			StreamingModel srcEntity = sources.nextEntity();
			String source = srcEntity.nextUrl();
			// Entities whose nextUrl is null are skipped.
			if (source != null) {
				mTempListForIJKTask.add(source);
				list.add(source);
			}
		}
		if (!list.isEmpty())
			mStreamingWaySelector.start(list);
		sources.reset();

		// Any previous watchdog is cancelled so only one status timer runs.
		cancelIJKStatusTimer();
		cancelIJKStatusTask();
		if (!list.isEmpty())
			scheduleIJKStatusTask();
	}

	public void clearTempListForIJKTask() {
		mTempListForIJKTask.clear();
	}

	/**
	 * Plays the next dealer entity on the native backend; an empty list yields null and nothing
	 * starts. Later clips come from onCompletion.
	 */
	private void onVirtualDealer() {
		StreamingModel srcEntity = mSrcDealerList.nextEntity();
		if (srcEntity != null) {
			String url = srcEntity.nextUrl();
			mPlayer.start(url);
			switchController(State.WAITING);
		}
	}

	/**
	 * Skipped when already IDLE. Both timers are cancelled before the player is released so no
	 * later scheduled run restarts it.
	 */
	public void stop() {
		if (mCurrentControllerState != State.IDLE) {
			cancelIJKStatusTimer();
			cancelIJKStatusTask();
			cancelTimerForCountTime();
			cancelTaskForCountTime();
			mPlayer.stop();
			mPlayer.release();
			switchController(State.IDLE);
		}
	}

	public void cleanStreamingList() {
		mSrcDealerList.clear();
		mSrcLive1List.clear();
		mSrcLive2List.clear();
	}

	public void addDealerStreaming(StreamingModel srcEntity) {
		mSrcDealerList.add(srcEntity);
	}

	public void addLive1Streaming(StreamingModel srcEntity) {
		mSrcLive1List.add(srcEntity);
	}

	public void addLive2Streaming(StreamingModel srcEntity) {
		mSrcLive2List.add(srcEntity);
	}

	/**
	 * Posted to mTime so callers on any thread update the text on the UI thread.
	 */
	public void setStatusMessage(String message) {
		mTime.post(new ActionSetStatus(message));
	}

	public void setTime(int seconds, int started) {
		mTime.setTime(seconds, started);
	}

	/**
	 * Both backend listeners are attached once here, before any player is started.
	 */
	private void iniStreamingPlayer() {
		mPlayer = new StreamingPlayer(getContext());
		mPlayer.setIJKPlayerListener(mIJKListener);
		mPlayer.setNativedPlayerListener(mNativedListener);
	}

	public State getControllerState() {
		return mCurrentControllerState;
	}

	public Mode getPlayerMode() {
		return mCurrentPlayerMode;
	}

	/**
	 * Ignores repeated states and every mode except DEALER. CONNECTING and WAITING both show the
	 * waiting animation over the idle image, PLAYING hides both, IDLE shows only the idle image.
	 */
	private void switchController(State state) {
		if (state != mCurrentControllerState && mCurrentPlayerMode == Mode.DEALER) {
			mCurrentControllerState = state;

			int waiting = View.INVISIBLE;
			int idle = View.INVISIBLE;
			int iconResId = -1;
			switch (state) {
				case IDLE:
					waiting = View.INVISIBLE;
					idle = View.VISIBLE;
					break;
				case PLAYING:
					waiting = View.INVISIBLE;
					idle = View.INVISIBLE;
					break;
				case WAITING:
					waiting = View.VISIBLE;
					idle = View.VISIBLE;
					break;
				case CONNECTING:
					waiting = View.VISIBLE;
					idle = View.VISIBLE;
					break;
			}

			new BaseViewHandler(mWaiting).handleVisibility(waiting);
			new BaseViewHandler(mIdle).handleVisibility(idle);
			if (iconResId != -1) {
				new ImageViewHandler(btnStreamingMenu).handleImageResource(iconResId);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (mPlayer != null)
			mPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		;
	}

	/**
	 * Events for tables other than the service's main table, compared by identity, are ignored;
	 * the base handler runs only when the table is connected, displayed and used.
	 */
	@Override
	public void onInitial(Table table) {
		if (isMainTable(table)) {
			checkWarning(table);
			if (isTableConnected(table)) {
				super.onInitial(table);
			}
		}
	}

	private void checkWarning(Table table) {
		Table.WarningStatus warninngStatus = table.getWarningStatus();
		if (warninngStatus != null) {
			switch (warninngStatus) {
				default:
					break;
			}
		}
	}

	/**
	 * Same filter as onInitial, then the countdown and status text follow the table status.
	 */
	@Override
	public void onTableStatus(Table table) {
		if (isMainTable(table)) {
			checkWarning(table);
			if (isTableConnected(table)) {
				super.onTableStatus(table);
				checkStatus(table);
			}
		}
	}

	@Override
	public void onTableStart(Table table) {
		if (isMainTable(table)) {
			setGameRound(table.getGameNo(), table.getGameRo());
			super.onTableStart(table);
		}
	}

	/**
	 * READY, FREEHAND, CHANGE_CARD and GAME_END clear the message, BET shows the countdown and
	 * round, DEALING zeroes the countdown and shows the settling text; other statuses change
	 * nothing.
	 */
	private void checkStatus(Table table) {
		StatusInfo statusInfo = table.getStatusInfo();
		if (statusInfo != null) {
			switch (statusInfo.getStatus()) {
				case READY:
				case FREEHAND:
				case CHANGE_CARD:
				case GAME_END:
					onReady();
					break;
				case BET:
					onBet(table);
					break;
				case DEALING:
					onDealing(table);
					break;
			}
		}
	}

	private void onReady() {
		setStatusMessage("");
	}

	/**
	 * The status is cast to BetStatusInfo, so it must be that type whenever the status is BET.
	 */
	private void onBet(Table table) {
		StatusInfo statusInfo = table.getStatusInfo();
		if (statusInfo != null) {
			BetStatusInfo betInfo = (BetStatusInfo) statusInfo;
			int total = betInfo.getTotalTime();
			int remaining = betInfo.getRemainingTime();
			setTime(total, remaining);
			setStatusMessage("");
			int game_no = table.getGameNo();
			int game_ro = table.getGameRo();
			setGameRound(game_no, game_ro);
		}
	}

	private void onDealing(Table table) {
		setTime(0, 0);
		int slGameResult = R.string.ba_str_settling;
		String strGameResult = getContext().getResources().getString(slGameResult);
		setStatusMessage(strGameResult);
	}

	/**
	 * Any of the four listed idle statuses stops the stream; other idle statuses leave it running.
	 */
	@Override
	public void onGameStatus(Table table) {
		if (isMainTable(table)) {
			super.onGameStatus(table);
			GameInfo gameInfo = table.getGameInfo();
			switch (gameInfo.getIdleStatus()) {
				case ACCOUNT_LOCKED:
					stop();
					break;
				case ACCOUNT_SUSPEND:
					stop();
					break;
				case MULTIPLE_LOGIN:
					stop();
					break;
				case NO_BET_KICK:
					stop();
					break;
			}
		}
	}

	@Override
	public void onTableGame(Table table) {
		if (isMainTable(table)) {
			super.onTableGame(table);
			checkStatus(table);
		}
	}

	private boolean isTableConnected(Table table) {
		return table.isConnected() && table.isDisplay() && table.isUsed();
	}

	private boolean isMainTable(Table table) {
		Table main = getService().getMainTable();
		return main == table;
	}

	@Override
	public void onGameInfo(Table table) {
		if (isMainTable(table)) {
			super.onGameInfo(table);
			String dealerId = table.getDealerId();
			setDealer(dealerId);
		}
	}

	/**
	 * Implemented by the host: onMenuShow runs when the menu button is tapped, onStreamingNormal
	 * when the normal-size button is tapped.
	 */
	public interface IMenuShowListener{
		void onMenuShow();
		void onStreamingNormal();
	}

	/**
	 * Selector callback with the chosen source; it is ignored unless the controller is CONNECTING,
	 * so an answer arriving after stop or a mode change does nothing.
	 */
	@Override
	public void onSelect(String source) {
		if (mCurrentControllerState == State.CONNECTING) {
			mPlayer.start(source);
			switchController(State.WAITING);
		}
	}

	/**
	 * Selector progress callback; each call moves the overlay to WAITING.
	 */
	@Override
	public void onDoing(int count) {
		switchController(State.WAITING);
	}

	/**
	 * NO_DEALER shows the idle image without starting a player; only DEALER lets switchController
	 * change state.
	 */
	public enum Mode {
		VIRTUAL_DEALER, DEALER, NO_DEALER
	}

	public enum State {
		IDLE, CONNECTING, WAITING, PLAYING
	}

	public enum StreamingType {
		LIVE_1, LIVE_2, ZOOM_IN, ZOOM_OUT
	}

	/**
	 * NONE matches neither scale case in addVideoSizeChangeListener.
	 */
	public enum ScaleMode {
		NONE, FULL, NORMAL
	}

	/**
	 * Carries the message to the UI thread for setStatusMessage.
	 */
	private class ActionSetStatus implements Runnable {
		private String mMsg;

		public ActionSetStatus(String message) {
			mMsg = message;
		}

		@Override
		public void run() {
			mTime.setText(mMsg);
		}
	}

	/**
	 * IJK backend callbacks, used for dealer streams.
	 */
	private StreamingPlayer.IJKPlayerListener mIJKListener = new StreamingPlayer.IJKPlayerListener() {
		private static final int DEF_COMPLETED_COUNT = 3;

		private int mCompletedCount = 0;

		@Override
		public void onPrepared(IMediaPlayer iMediaPlayer) {
			;
		}

		@Override
		public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
			// Reports the error as handled and takes no action here; a stalled stream is left to
			// the status watchdog.
			return true;
		}

		@Override
		public void onVideoSizeChanged(final IMediaPlayer iMediaPlayer, final int width, final int height, final int sarNum, final int sarDen) {
			// Counts size changes only while WAITING; the third triggers onPreparedListener and
			// the count restarts. Any callback outside WAITING zeroes it, so two changes in
			// WAITING, one outside, then one more in WAITING leave the count at 1.
			if (mCurrentControllerState == State.WAITING && ++mCompletedCount >= DEF_COMPLETED_COUNT) {
				mCompletedCount = 0;
				onPreparedListener();
			}
			if (mCurrentControllerState != State.WAITING) {
				mCompletedCount = 0;
			}
		}

		@Override
		public void onSeekComplete(IMediaPlayer iMediaPlayer) {
			;
		}

		@Override
		public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
			switch (what) {
				// The first rendered frame restarts the elapsed-time clock from zero so the
				// watchdog measures drift from this point, then marks PLAYING.
				case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					cancelTimerForCountTime();
					cancelTaskForCountTime();
					resetTimeBaseline();
					scheduleCountTimeTask();
					switchController(State.PLAYING);
					break;
			}
			return false;
		}

		@Override
		public void onCompletion(IMediaPlayer iMediaPlayer) {
			;
		}

		@Override
		public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
			;
		}
	};

	/**
	 * Native backend callbacks, used for virtual-dealer clips.
	 */
	private StreamingPlayer.NativedPlayerListener mNativedListener = new StreamingPlayer.NativedPlayerListener() {
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			onPreparedListener();
		}

		@Override
		public boolean onError(MediaPlayer mediaPlayer, int frameworkErr, int implErr) {
			onErrorListener(frameworkErr, implErr);
			return true;
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
			;
		}

		@Override
		public void onSeekComplete(MediaPlayer mediaPlayer) {
			;
		}

		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
			return false;
		}

		// Advances to the next dealer entity when a clip ends. A looping clip does not reach
		// here because the player repeats it.
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			StreamingModel dealerEntity = mSrcDealerList.nextEntity();
			if (dealerEntity != null) {
				nextVideo(dealerEntity);
			}
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
			;
		}
	};

	/**
	 * Cyclic cursor over stream entities. nextEntity returns null when empty, wraps to index 0
	 * after the last entry and marks the pass over; with two entries it returns e0, e1 (now over),
	 * e0 (not over). hasNext is false only right after the last entry was returned.
	 */
	private class StreamingModelList {
		private List<StreamingModel> mEntityList;
		private int miEntity;
		private boolean mIsOver;

		public StreamingModelList() {
			mEntityList = new ArrayList<StreamingModel>();
			reset();
		}

		public void add(StreamingModel entity) {
			mEntityList.add(entity);
		}

		public StreamingModel nextEntity() {
			StreamingModel entity = null;
			if (!mEntityList.isEmpty()) {
				entity = mEntityList.get(miEntity++);
				if (miEntity == mEntityList.size()) {
					mIsOver = true;
					miEntity = 0;
				} else {
					mIsOver = false;
				}
			}
			return entity;
		}

		public void clear() {
			mEntityList.clear();
			reset();
		}

		public boolean hasNext() {
			return !mIsOver;
		}

		public void reset() {
			miEntity = 0;
			mIsOver = false;
		}

		public boolean isEmpty() {
			return mEntityList.isEmpty();
		}
	}

	/**
	 * Gives the player the new Surface before releasing the previous one, then re-applies the
	 * current channel; a live channel already selected does not reconnect.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Surface _surface = new Surface(surface);
		mPlayer.setSurface(_surface);
		if (mSurface != null)
			mSurface.release();
		mSurface = _surface;
		switchChannel(mCurrentStreaming);
	}

	/**
	 * Re-applies the current channel on every resize, which for a zoom channel runs the zoom step
	 * again.
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		switchChannel(mCurrentStreaming);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
