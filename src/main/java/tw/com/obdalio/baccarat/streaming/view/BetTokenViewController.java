/*
 * Shows the amount bet on one area as a count inside a token view. The count is formatted with the
 * default locale's NumberFormat and read back by parsing that same text. A positive count shows
 * the token on the unconfirmed background, and confirmBet switches it to confirmed; zero or less
 * hides the token and blanks the text. loseToken plays an animation on a visible token and hides
 * it when the animation ends, unless a new count was set in the meantime.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

import com.prilario.android.view.AnimationViewHandler;
import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.TextViewHandler;

import java.text.NumberFormat;
import java.text.ParseException;

import tw.com.obdalio.baccarat.R;

public class BetTokenViewController extends VController {
	private TextView mCount;
	/**
	 * Set when a lose animation starts and cleared by setBetCount, so onAnimationEnd hides the
	 * token only if no new count arrived during the animation.
	 */
	private boolean mIsLosing = false;

	public BetTokenViewController(Context context, View parent, int resId) {
		super(context, parent, resId);
		mCount = (TextView) getChildView(R.id.ba_view_bet_board_count);
	}
	
	private void ini() {
		mIsLosing = false;
		View v = getRootView();
		new AnimationViewHandler(v).handleAnimation();
	}

	public void enableToken() {
		View v = getRootView();
		new BaseViewHandler(v).handleVisibility(View.VISIBLE);
	}
	
	public void disableToken() {
		View v = getRootView();
		new AnimationViewHandler(v).handleAnimation();
		new BaseViewHandler(v).handleVisibility(View.INVISIBLE);
		new TextViewHandler(mCount).handleText("");
	}
	
	public void setBetCount(double count) {
		ini();
		// A count of zero or less hides the token and blanks its text instead of showing a number.
		if (count <= 0) {
			disableToken();
		} else {
			enableToken();
			NumberFormat nf = NumberFormat.getInstance();
			String text = nf.format(count);
			setConfirmedState(false);
			new TextViewHandler(mCount).handleText(text);
		}
	}
	
	public double getBetCount() {
		String text = mCount.getText().toString();
		NumberFormat nf = NumberFormat.getInstance();
		double count;
		try {
			// Blank text, as left by disableToken, fails to parse and gives 0.
			count = nf.parse(text).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
			count = 0.0d;
		}
		return count;
	}
	
	private void setConfirmedState(boolean isConfirmed) {
		int resId = R.drawable.ba_token_unconfirm;
		if (isConfirmed) {
			resId = R.drawable.ba_token_confirm;
		}
		
		new BaseViewHandler(mCount).handleBackground(resId);
	}
	
	public void confirmBet() {
		setConfirmedState(true);
	}
	
	public void loseToken(int resId) {
		View v = getRootView();
		int visible = v.getVisibility();
		// Hidden tokens are skipped, so an area with no bet plays no lose animation.
		if (visible == View.VISIBLE) {
			mIsLosing = true;
			new AnimationViewHandler(v).handleAnimation(resId,
					mLoseAnimationListener);
		}
	}
	
	private AnimationListener mLoseAnimationListener = new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			if (mIsLosing) {
				disableToken();
			}
		}
	};
}
