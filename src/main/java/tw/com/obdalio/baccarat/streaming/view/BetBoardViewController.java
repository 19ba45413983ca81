/*
 * Drives a baccarat betting board with five bet areas: player pair, tie, banker pair, player and
 * banker. Each area is an ImageView tagged with its BetType and paired with a
 * BetTokenViewController that shows the amount bet there. Taps reach OnClickBetListener.onBet
 * through one shared click listener, but only after unblockBet; the board starts blocked. After a
 * round, enableWinBlock lights the winning areas. When it animates, it also sends the losing
 * areas' tokens away and calls onLose once the main win animation ends. clear resets random-pay
 * labels, token counts and highlights.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ImageViewHandler;
import com.prilario.android.view.ViewHandler;

import java.text.NumberFormat;
import java.util.ArrayList;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo.WinnerPairResult;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo.WinnerResult;

public class BetBoardViewController extends VController {
	
	/**
	 * Suffix added to each random-pay value, so a value of 8 is shown as "8X".
	 */
	private static final String MULTIPLE = "X";
	
	/**
	 * Declaration order matters: enableWinBlock and loseToken index a five-slot array by
	 * ordinal(), so PPAIR is slot 0 and BANKER is slot 4.
	 */
	public enum BetType {
		PPAIR, TIE, BPAIR, PLAYER, BANKER
	}
	
	public interface OnClickBetListener {
		/**要下幾個籌碼*/
		int getBetValue();
		/**在哪一個下注區下注*/
		void onBet(BetType region);
		/**贏家下注區動畫結束動作*/
		void onLose();
	}
	
	/**
	 * Null until setOnClickBetListener is called; while null, bet taps are dropped, getTokenValue
	 * returns -1 and onLose is never called.
	 */
	private OnClickBetListener mListener;
	
	private ImageView mPPair;
	private ImageView mPPairBlock;
	private ImageView mPPairRandomPayBlock;
	private TextView mPPairRandomPay;
	private BetTokenViewController mPPairBetTokenController;
	
	private ImageView mBPair;
	private ImageView mBPairBlock;
	private ImageView mBPairRandomPayBlock;
	private TextView mBPairRandomPay;
	private BetTokenViewController mBPairBetTokenController;
	
	private ImageView mTie;
	private ImageView mTieBlock;
	private ImageView mTieRandomPayBlock;
	private TextView mTieRandomPay;
	private BetTokenViewController mTieBetTokenController;
	
	private ImageView mPlayer;
	private BetTokenViewController mPlayerBetTokenController;
	
	private ImageView mBanker;
	private BetTokenViewController mBankerBetTokenController;

	public BetBoardViewController(Context context, View parent, int resId) {
		super(context, parent, resId);
		
		View root = getRootView();
		mPPair = (ImageView)getChildView(R.id.ba_view_bet_board_ppair_bg);
		mPPairBlock = (ImageView) getChildView(R.id.ba_view_bet_board_ppair_block);
		mPPairRandomPayBlock = (ImageView) getChildView(R.id.ba_view_bet_board_ppair_randompay_block);
		mPPairRandomPay = (TextView) getChildView(R.id.ba_view_bet_board_ppair_randompay);
		mPPairBetTokenController = new BetTokenViewController(context, root,
				R.id.ba_view_bet_board_ppair_token);
		
		mBPair = (ImageView)getChildView(R.id.ba_view_bet_board_bpair_bg);
		mBPairBlock = (ImageView) getChildView(R.id.ba_view_bet_board_bpair_block);
		mBPairRandomPayBlock = (ImageView) getChildView(R.id.ba_view_bet_board_bpair_randompay_block);
		mBPairRandomPay = (TextView) getChildView(R.id.ba_view_bet_board_bpair_randompay);
		mBPairBetTokenController = new BetTokenViewController(context, root,
				R.id.ba_view_bet_board_bpair_token);
		
		mTie = (ImageView)getChildView(R.id.ba_view_bet_board_tie_bg);
		mTieBlock = (ImageView) getChildView(R.id.ba_view_bet_board_tie_block);
		mTieRandomPayBlock = (ImageView) getChildView(R.id.ba_view_bet_board_tie_randompay_block);
		mTieRandomPay = (TextView) getChildView(R.id.ba_view_bet_board_tie_randompay);
		mTieBetTokenController = new BetTokenViewController(context, root,
				R.id.ba_view_bet_board_tie_token);
		
		mPlayer = (ImageView)getChildView(R.id.ba_view_bet_board_player_bg);
		mPlayerBetTokenController = new BetTokenViewController(context, root,
				R.id.ba_view_bet_board_player_token);
		
		mBanker = (ImageView)getChildView(R.id.ba_view_bet_board_banker_bg);
		mBankerBetTokenController = new BetTokenViewController(context, root,
				R.id.ba_view_bet_board_banker_token);
		
		// The tags let the single mOnBetListener tell which area was tapped.
		mPPair.setTag(BetType.PPAIR);
		mBPair.setTag(BetType.BPAIR);
		mTie.setTag(BetType.TIE);
		mPlayer.setTag(BetType.PLAYER);
		mBanker.setTag(BetType.BANKER);
		// Betting starts switched off until unblockBet attaches the click listener.
		blockBet();
	}
	
	private String formatValue(double value) {
		// Formatting follows the default locale, so 1500.5 becomes "1,500.5" in an English locale.
		NumberFormat nf = NumberFormat.getInstance();
		String str = nf.format(value);
		return str;
	}
	
	private void setRandomPay(TextView txView, float value, ImageView view,
			ImageView viewBlock) {
		String text = formatValue(value);
		BetBoardEntity entity = new BetBoardEntity(text, txView, view, viewBlock);
		// The text and visibility changes are posted to viewBlock through View.post instead of
		// being applied here, so they run on the UI thread even when this is called from
		// elsewhere.
		viewBlock.post(new RaydomPayHandler(entity));
	}

	public void setRandomPayPPair(float value) {
		// For each pair or tie area, the third argument is the area's plain block, which gets
		// hidden, and the fourth is its random-pay block, which gets shown; clearAllRandomPay
		// reverses both.
		setRandomPay(mPPairRandomPay, value, mPPairBlock, mPPairRandomPayBlock);
	}

	public void setRandomPayTie(float value) {
		setRandomPay(mTieRandomPay, value, mTieBlock, mTieRandomPayBlock);
	}

	public void setRandomPayBPair(float value) {
		setRandomPay(mBPairRandomPay, value, mBPairBlock, mBPairRandomPayBlock);
	}
	
	/**
	 * Only switches every area's token to the confirmed background; the counts stay as they are.
	 */
	public void confirmAllBet() {
		mPPairBetTokenController.confirmBet();
		mBPairBetTokenController.confirmBet();
		mTieBetTokenController.confirmBet();
		mPlayerBetTokenController.confirmBet();
		mBankerBetTokenController.confirmBet();
	}
	
	public double getCountPPair() {
		return mPPairBetTokenController.getBetCount();
	}
	
	public void setCountPPair(double value) {
		// Without confirm, a positive value leaves the token on the unconfirmed background,
		// because setBetCount sets that background for any count above zero.
		setCountPPair(value, false);
	}

	public void setCountPPair(double value, boolean confirm) {
		mPPairBetTokenController.setBetCount(value);
		if (confirm) {
			mPPairBetTokenController.confirmBet();
		}
	}
	
	public void addCountPPair() {
		// Adds one chip to the area: with a chip value of 100 and a shown count of 250, the count
		// becomes 350 and is unconfirmed.
		int value = getTokenValue();
		// The old amount is not stored anywhere; it is parsed back from the token's displayed
		// text.
		double oldValue = mPPairBetTokenController.getBetCount();
		setCountPPair(value + oldValue);
	}
	
	public double getCountTie() {
		return mTieBetTokenController.getBetCount();
	}
	
	public void setCountTie(double value) {
		setCountTie(value, false);
	}
	
	public void setCountTie(double value, boolean confirm) {
		mTieBetTokenController.setBetCount(value);
		if (confirm) {
			mTieBetTokenController.confirmBet();
		}
	}
	
	public void addCountTie() {
		int value = getTokenValue();
		double oldValue = mTieBetTokenController.getBetCount();
		setCountTie(value + oldValue);
	}
	
	public double getCountBPair() {
		return mBPairBetTokenController.getBetCount();
	}
	
	public void setCountBPair(double value) {
		setCountBPair(value, false);
	}
	
	public void setCountBPair(double value, boolean confirm) {
		mBPairBetTokenController.setBetCount(value);
		if (confirm) {
			mBPairBetTokenController.confirmBet();
		}
	}
	
	public void addCountBPair() {
		int value = getTokenValue();
		double oldValue = mBPairBetTokenController.getBetCount();
		setCountBPair(value + oldValue);
	}
	
	public double getCountPlayer() {
		return mPlayerBetTokenController.getBetCount();
	}
	
	public void setCountPlayer(double value) {
		setCountPlayer(value, false);
	}
	
	public void setCountPlayer(double value, boolean confirm) {
		mPlayerBetTokenController.setBetCount(value);
		if (confirm) {
			mPlayerBetTokenController.confirmBet();
		}
	}
	
	public void addCountPlayer() {
		int value = getTokenValue();
		double oldValue = mPlayerBetTokenController.getBetCount();
		setCountPlayer(value + oldValue);
	}
	
	public double getCountBanker() {
		return mBankerBetTokenController.getBetCount();
	}
	
	public void setCountBanker(double value) {
		setCountBanker(value, false);
	}
	
	public void setCountBanker(double value, boolean confirm) {
		mBankerBetTokenController.setBetCount(value);
		if (confirm) {
			mBankerBetTokenController.confirmBet();
		}
	}
	
	public void addCountBanker() {
		int value = getTokenValue();
		double oldValue = mBankerBetTokenController.getBetCount();
		setCountBanker(value + oldValue);
	}
	
	/**
	 * The listener supplies the chip value used by the add methods and receives bet taps and the
	 * onLose call after the win animation.
	 */
	public void setOnClickBetListener(OnClickBetListener aListener) {
		mListener = aListener;
	}

	/**
	 * Hides the random-pay texts and their blocks and shows the plain blocks again, undoing what
	 * RaydomPayHandler set.
	 */
	public void clearAllRandomPay() {
		new BaseViewHandler(mPPairRandomPay).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mTieRandomPay).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mBPairRandomPay).handleVisibility(View.INVISIBLE);
		
		new BaseViewHandler(mPPairBlock).handleVisibility(View.VISIBLE);
		new BaseViewHandler(mTieBlock).handleVisibility(View.VISIBLE);
		new BaseViewHandler(mBPairBlock).handleVisibility(View.VISIBLE);
		
		new BaseViewHandler(mPPairRandomPayBlock).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mTieRandomPayBlock).handleVisibility(View.INVISIBLE);
		new BaseViewHandler(mBPairRandomPayBlock).handleVisibility(View.INVISIBLE);
	}

	public void enableWinBlock(WinnerResult role, WinnerPairResult pair, boolean animate) {
		// Five slots indexed by BetType.ordinal(); a slot holds an area's view only if that area
		// won, and stays null if it lost.
		ImageView[] viewList = new ImageView[] {null, null, null, null, null};
		boolean isTie = false;
		if (role == WinnerResult.BANKER) {
			viewList[BetType.BANKER.ordinal()] = mBanker;
		} else if (role == WinnerResult.PLAYER) {
			viewList[BetType.PLAYER.ordinal()] = mPlayer;
		} else if (role == WinnerResult.TIE) {
			viewList[BetType.TIE.ordinal()] = mTie;
			// isTie marks a tie result, so loseToken leaves the banker and player tokens in place.
			isTie = true;
		}

		// The pair result is checked separately from the main result, so BANKER together with
		// BOTH_PAIRWIN fills the BANKER, BPAIR and PPAIR slots.
		if (pair == WinnerPairResult.BANKER_PAIRWIN) {
			viewList[BetType.BPAIR.ordinal()] = mBPair;
		} else if (pair == WinnerPairResult.BOTH_PAIRWIN) {
			viewList[BetType.BPAIR.ordinal()] = mBPair;
			viewList[BetType.PPAIR.ordinal()] = mPPair;
		} else if (pair == WinnerPairResult.PLAYER_PAIRWIN) {
			viewList[BetType.PPAIR.ordinal()] = mPPair;
		}
		
		if (animate) {
			// WinnerHandler picks the first non-null slot in enum order as the main view; only its
			// animation carries WinZoneListener, so onLose fires once. If every slot is null, exe
			// animates nothing.
			new WinnerHandler(getContext(), viewList).handleEnable(
					R.drawable.bet_area_background_light,
					R.anim.ba_bet_winner_zone,
					new WinZoneListener());
			// The losing tokens start their lose animations at the same time as the win highlight.
			loseToken(viewList, isTie);
		} else {
			// Without animation, only the highlight background is set; no tokens are removed and
			// onLose is not called.
			for(ImageView iv : viewList) {
				if (iv == null) {
					continue;
				}
				
				new ImageViewHandler(iv)
					.handleImageResource(R.drawable.bet_area_background_light);
			}
		}
	}
	
	public void disableWinBlockBanker() {
		// Each disable clears any running animation on its area and sets the normal background
		// back.
		new WinnerHandler(mBanker).handleDisable(
				R.drawable.bet_area_background);
	}
	
	public void disableWinBlockPlayer() {
		new WinnerHandler(mPlayer).handleDisable(
				R.drawable.bet_area_background);
	}
	
	public void disableWinBlockBankerPair() {
		new WinnerHandler(mBPair).handleDisable(
				R.drawable.bet_area_background);
	}
	
	public void disableWinBlockPlayerPair() {
		new WinnerHandler(mPPair).handleDisable(
				R.drawable.bet_area_background);
	}
	
	public void disableWinBlockTie() {
		new WinnerHandler(mTie).handleDisable(
				R.drawable.bet_area_background);
	}

	/**
	 * Hides every token and blanks its text, so getBetCount then returns 0 for every area.
	 */
	public void clearAllCount() {
		mPPairBetTokenController.disableToken();
		mBPairBetTokenController.disableToken();
		mTieBetTokenController.disableToken();
		mPlayerBetTokenController.disableToken();
		mBankerBetTokenController.disableToken();
	}

	public void clearAllWinBlock() {
		disableWinBlockBanker();
		disableWinBlockBankerPair();
		disableWinBlockPlayer();
		disableWinBlockPlayerPair();
		disableWinBlockTie();
	}
	
	/**
	 * Full reset between rounds; it does not change whether betting is blocked.
	 */
	public void clear() {
		clearAllRandomPay();
		clearAllCount();
		clearAllWinBlock();
	}
	
	public void unblockBet() {
		// All five areas share one listener, and each view's tag tells it which bet was made.
		mPPair.setOnClickListener(mOnBetListener);
		mTie.setOnClickListener(mOnBetListener);
		mBPair.setOnClickListener(mOnBetListener);
		mPlayer.setOnClickListener(mOnBetListener);
		mBanker.setOnClickListener(mOnBetListener);
	}
	
	public void blockBet() {
		mPPair.setOnClickListener(null);
		mTie.setOnClickListener(null);
		mBPair.setOnClickListener(null);
		mPlayer.setOnClickListener(null);
		mBanker.setOnClickListener(null);
	}
	
	public int getTokenValue() {
		// -1 means no listener is set.
		return mListener == null? -1 : mListener.getBetValue();
	}
	
	public void loseBankerToken() {
		startCleanTable(mBankerBetTokenController, R.anim.ba_bet_lose_banker);
	}
	
	public void losePlayerToken() {
		startCleanTable(mPlayerBetTokenController, R.anim.ba_bet_lose_player);
	}

	public void loseBankerPairToken() {
		startCleanTable(mBPairBetTokenController, R.anim.ba_bet_lose_bpair);
	}

	public void losePlayerPairToken() {
		startCleanTable(mPPairBetTokenController, R.anim.ba_bet_lose_ppair);
	}

	public void loseTieToken() {
		startCleanTable(mTieBetTokenController, R.anim.ba_bet_lose_tie);
	}
	
	private void startCleanTable(BetTokenViewController controller, int resId) {
		// Only tokens that are currently visible animate away; see
		// BetTokenViewController.loseToken.
		controller.loseToken(resId);
	}
	
	private void loseToken(View[] viewList, boolean isTie) {
		// A null slot means that area lost. On a tie, the banker and player tokens are kept. For
		// example, PLAYER with no pair loses the banker, tie, BPAIR and PPAIR tokens.
		if (viewList[BetType.BANKER.ordinal()] == null && !isTie) {
			loseBankerToken();
		}
		if (viewList[BetType.PLAYER.ordinal()] == null && !isTie) {
			losePlayerToken();
		}
		if (viewList[BetType.TIE.ordinal()] == null) {
			loseTieToken();
		}
		if (viewList[BetType.BPAIR.ordinal()] == null) {
			loseBankerPairToken();
		}
		if (viewList[BetType.PPAIR.ordinal()] == null) {
			losePlayerPairToken();
		}
	}
	
	private OnClickListener mOnBetListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The cast relies on the constructor having tagged every clickable area with a
			// BetType.
			BetType bet = (BetType)v.getTag();
			if (mListener != null) {
				mListener.onBet(bet);
			}
		}
	};

	/**
	 * Applies the win highlight, or removes it, for one or more ImageViews. handleEnable or
	 * handleDisable records the handle type and background, then start() leads to exe, which acts
	 * on that type.
	 */
	private class WinnerHandler extends ViewHandler<ImageView> {
		
		private static final int HDL_ENABLE = 0;
		private static final int HDL_DISABLE = 1;
		
		private int mBgId;
		private ImageView mMainView;
		private Animation mMainAnim;
		
		private ArrayList<View> mViewList;
		private Animation mAnim;
		
		public WinnerHandler(ImageView view) {
			super(view);
		}
		
		/**
		 * Used for enabling. mMainView is the first non-null view, and it alone gets the animation
		 * that carries the listener.
		 */
		public WinnerHandler(Context cxt, ImageView... view) {
			super(cxt, view);
			for (ImageView v : getViews()) {
				if (v != null) {
					mMainView = v;
					break;
				}
			}
			mViewList = new ArrayList<View>();
		}
		
		public void handleEnable(int bgResId, int animResId,
				AnimationListener listener) {
			setHandleType(HDL_ENABLE);
			mBgId = bgResId;
			Context cxt = getContext();
			// Two Animation objects are loaded from the same resource: one with the listener for
			// the main view, and one shared by all the other winning views.
			mMainAnim = AnimationUtils.loadAnimation(cxt, animResId);
			mMainAnim.setAnimationListener(listener);
			mAnim = AnimationUtils.loadAnimation(cxt, animResId);
			start();
		}
		
		public void handleDisable(int bgResId) {
			setHandleType(HDL_DISABLE);
			mBgId = bgResId;
			start();
		}

		@Override
		public void exe() {
			int type = getHandleType();
			switch (type) {
			case HDL_ENABLE:
				ImageView[] list = getViews();
				for (ImageView v : list) {
					if (v == null) {
						continue;
					}
					v.setImageResource(mBgId);
					if (v == mMainView) {
						v.startAnimation(mMainAnim);
					} else {
						mViewList.add(v);
						v.startAnimation(mAnim);
					}
				}
				break;

			case HDL_DISABLE:
				// The disable branch acts only on getView(), the single view given to the one-view
				// constructor.
				getView().clearAnimation();
				getView().setImageResource(mBgId);
				break;
			}
		}
	}
	
	private class WinZoneListener implements AnimationListener {

		@Override
		public void onAnimationStart(Animation arg0) {}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Runs when the main winner's animation ends; the losing tokens' animations were
			// started earlier, in enableWinBlock.
			if (mListener != null) {
				mListener.onLose();
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {}
	}

	/**
	 * The entity's views must be in the order setRandomPay builds them: the text view, then the
	 * block to hide, then the block to show.
	 */
	private class RaydomPayHandler implements Runnable {
		
		private BetBoardEntity mEntity;

		public RaydomPayHandler(BetBoardEntity entity) {
			mEntity = entity;
		}
		
		@Override
		public void run() {
			TextView txView = (TextView) mEntity.getView()[0];
			String text = mEntity.getText();
			txView.setText(text + MULTIPLE);
			txView.setVisibility(View.VISIBLE);
			ImageView view = (ImageView) mEntity.getView()[1];
			view.setVisibility(View.INVISIBLE);
			ImageView viewBlock = (ImageView) mEntity.getView()[2];
			viewBlock.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Carries the formatted text and the three views for one posted random-pay update.
	 */
	private class BetBoardEntity {
		private String mText;
		private View[] mView;

		public BetBoardEntity(String text, View... views) {
			mText = text;
			mView = views;
		}
		
		public View[] getView() {
			return mView;
		}

		public String getText() {
			return mText;
		}
	}
}
