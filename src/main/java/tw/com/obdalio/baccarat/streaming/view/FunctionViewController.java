/*
 * Drives a bar with three chip images, a more-chips button and one button that switches between
 * double and rebet. iniToken tags each chip view with its value and highlights the first one. Chip
 * taps move the highlight, and getTokenValue reads the value from the highlighted view's tag. The
 * enable and disable methods set isDouble at once and queue the matching image and clickable state
 * on mHandler. The shared click listener then uses isDouble to choose between onDouble and
 * onRebet.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.resource.TokenGetter;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;

public class FunctionViewController extends VController{
	
	private OnClickFunctionListener mListener;
	
	private Context mContext;
	private ImageView mToken1, mToken2, mToken3;
	private ImageView mVariable;
	private ImageView mMoreChips;
	
	/**
	 * True after enableDouble or disableDouble and false after enableRebet or disableRebet; the
	 * disabled variants change the image but keep the mode.
	 */
	private boolean isDouble;
	
	/**
	 * Must be set by iniToken before any chip tap, since the tap listener reads its tag.
	 */
	private ImageView mSelectedToken;
	private ArrayList<ImageView> mTokenList;
	private List<Integer> mTokenValueList;
	
	/**
	 * Bound to the Looper of the thread that builds the controller, so image swaps from the enable
	 * and disable methods run on that thread. The message's what value of -1 is never read; arg1 is
	 * 1 for clickable, set here too because it changes focusability, which only the UI thread may
	 * do once the view is shown.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			mVariable.setImageDrawable( (Drawable) msg.obj );
			mVariable.setClickable( msg.arg1 == 1 );
			return true;
		}
	});
	
	private View.OnClickListener mOnClickTokenListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SoundController.getInstance().playTokenTap();
			// Tapping the chip already selected only plays the sound. Otherwise the old chip gets
			// its normal image first and the new one last, because each setupUsedToken call
			// records its token as the selection.
			if(mSelectedToken != v){
				setupUsedToken(false, mSelectedToken);
				ImageView tmpView = (ImageView)v;
				setupUsedToken(true, tmpView);
			}
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// With no listener set, taps on these buttons are ignored.
			if( mListener != null ) {
				int vId = v.getId();
				if( vId == R.id.ba_view_function_variable ) {
					if(isDouble)
						mListener.onDouble();
					else
						mListener.onRebet();
				} else if( vId == R.id.ba_view_function_more_tokens ) {
					mListener.onMoreChips();
				}
			}
		}
	};
	
	public FunctionViewController(Context context, View parentView, int resId) {
		super(context, parentView, resId);
		mContext = context;
		mMoreChips = (ImageView)getChildView( R.id.ba_view_function_more_tokens );
		mMoreChips.setOnClickListener(mOnClickListener);
		
		mToken1 = (ImageView)getChildView( R.id.ba_view_function_token_1 );
		mToken1.setOnClickListener(mOnClickTokenListener);
		
		mToken2 = (ImageView)getChildView( R.id.ba_view_function_token_2 );
		mToken2.setOnClickListener(mOnClickTokenListener);
		
		mToken3 = (ImageView)getChildView( R.id.ba_view_function_token_3 );
		mToken3.setOnClickListener(mOnClickTokenListener);
		
		mVariable = (ImageView)getChildView( R.id.ba_view_function_variable );
		mVariable.setOnClickListener(mOnClickListener);
		isDouble = false;
		mSelectedToken = null;
		mTokenList = new ArrayList<ImageView>();
		mTokenList.add(mToken1);
		mTokenList.add(mToken2);
		mTokenList.add(mToken3);
	}
	
	private int setupTokenOn( int tokenNo ){
		return TokenGetter.getInstance().getSelectedToken(tokenNo);
	}
	
	private int setupTokenOff( int tokenNo ){
		return TokenGetter.getInstance().getNormalToken(tokenNo);
	}
	
	private void setupUsedToken(boolean isUsedToken, ImageView token){
		// The tag is the chip value stored by setupToken, and TokenGetter maps it to the selected
		// or normal image.
		int tag = (Integer)token.getTag();
		token.setImageResource( isUsedToken ? setupTokenOn(tag) : setupTokenOff(tag) );
		mSelectedToken = token;
	}
	
	public void enableDouble() {
		isDouble = true;
		// The drawable is loaded on the calling thread; only the image swap is queued.
		Drawable drawable = mContext.getResources().getDrawable( R.drawable.ba_selector_btn_double);
		mHandler.obtainMessage(-1, 1, 0, drawable).sendToTarget();
	}
	
	public void disableDouble() {
		isDouble = true;
		Drawable drawable = mContext.getResources().getDrawable( R.drawable.ba_function_btn_double_disable);
		mHandler.obtainMessage(-1, 0, 0, drawable).sendToTarget();
	}
	
	public void enableRebet() {
		isDouble = false;
		Drawable drawable = mContext.getResources().getDrawable( R.drawable.ba_selector_btn_rebet);
		mHandler.obtainMessage(-1, 1, 0, drawable).sendToTarget();
	}
	
	public void disableRebet() {
		isDouble = false;
		Drawable drawable = mContext.getResources().getDrawable( R.drawable.ba_function_btn_rebet_disable);
		mHandler.obtainMessage(-1, 0, 0, drawable).sendToTarget();
	}
	
	private void setupToken( ImageView view, int resId, int value ) {
		view.setImageResource( resId );
		view.setTag( value );
	}
	
	public void iniToken( List<Integer> values ) {
		mTokenValueList = values;
		// Reads one value per chip view, so values needs at least three entries. For example, [10,
		// 50, 100] tags the views 10, 50 and 100, and getTokenValue then returns 10. A value that
		// TokenGetter maps to -1 leaves that view's image and tag as they were.
		for( int iTokenView = 0 ; iTokenView < mTokenList.size() ; ++iTokenView ) {
			int value = values.get( iTokenView );
			int resId = TokenGetter.getInstance().getNormalToken( value );
			if( resId != -1 ) {
				ImageView view = mTokenList.get( iTokenView );
				setupToken( view , resId, value );
			}
		}
		// The first chip starts out selected, which needs its tag to be set.
		mSelectedToken = mToken1;
		setupUsedToken( true, mSelectedToken );
	}

	public int getMaxTokenCount() {
		return mTokenList.size();
	}
	
	public List<Integer> getTokenValueList() {
		// Returns the list given to iniToken, or null before iniToken runs.
		return mTokenValueList;
	}
	
	public int getTokenValue() {
		return (Integer) mSelectedToken.getTag();
	}
	
	public void setOnClickFuntionListener( OnClickFunctionListener onClickFunctionListener ) {
		mListener = onClickFunctionListener;
	}
	
	public interface OnClickFunctionListener {
		public void onDouble();
		public void onRebet();
		public void onMoreChips();
	}
	
}
