/*
 * Shows a confirm and cancel panel whose confirm image can blink during a countdown. Callers drive
 * twinkleConfirm with the remaining time, and enable and disable show or hide the root view. Both
 * buttons share one click listener that plays a tap sound, notifies the registered listener and
 * then hides the panel. mIsTwinkling keeps start and stop calls from repeating, and checkAnimation
 * clears it whenever the panel is shown or hidden.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ImageViewHandler;
import com.prilario.android.view.ViewHandler;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;

public class ConfirmViewController extends VController {
	
	/**
	 * May be null; a tap then still plays the sound and hides the panel.
	 */
	private OnClickConfirmListener mListener;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.ba_confirm_confirm){
				SoundController.getInstance().playButtonTap();
				if( mListener != null ) {
					mListener.onConfirm();
				}
				// Hiding also makes both buttons unclickable, so a second tap before the panel is
				// shown again does nothing.
				disable();
			}else if(v.getId() == R.id.ba_confirm_cancel){
				SoundController.getInstance().playButtonTap();
				if( mListener != null ) {
					mListener.onCancel();
				}
				disable();
			}
		}
		
	};
	
	private ImageView mConfirm, mCancel;
	private boolean mIsTwinkling;
	
	private final static int TWINKLE_TIME = 5;
	
	public ConfirmViewController(Context context, View parentView, int resId) {
		super(context, parentView, resId);
		
		mConfirm = (ImageView)getChildView( R.id.ba_confirm_confirm );
		mConfirm.setOnClickListener(mOnClickListener);
		mConfirm.setImageResource( R.drawable.ba_confirm_twinkle );
		
		mCancel = (ImageView)getChildView( R.id.ba_confirm_cancel );
		mCancel.setOnClickListener(mOnClickListener);
		
		mIsTwinkling = false;
	}
	
	public void setOnClickConfirmListener( OnClickConfirmListener listener ) {
		mListener = listener;
	}
	
	public void twinkleConfirm( int remainedTime ) {
		// Acts only when not already blinking, or when time is up. With TWINKLE_TIME at 5, a call
		// with 8 stops the animation and leaves the flag false, and a call with 3 starts blinking.
		// Later calls with 2 and 1 are skipped, and 0 stops it. A call above 5 while blinking is
		// skipped too, so blinking runs until the time reaches 0 or the panel is shown or hidden.
		if( !mIsTwinkling || remainedTime <= 0 ) {
			if( remainedTime > 0 && remainedTime <= TWINKLE_TIME ) {
				new ConfirmAnimationHandler(mConfirm).handleEnable();
				mIsTwinkling = true;
			} else {
				new ConfirmAnimationHandler(mConfirm).handleDisable();
				mIsTwinkling = false;
			}
		}
	}
	
	public void enable() {
		View v = getRootView();
		// Only acts while the panel is not visible, so a repeated call changes nothing.
		if( v.getVisibility() != View.VISIBLE ) {
			mConfirm.setClickable( true );
			mCancel.setClickable( true );
			
			// The confirm image is cleared and set from the twinkle resource again. exe casts the
			// image's drawable to AnimationDrawable, so this resource must stay an animation.
			new ImageViewHandler( mConfirm ).handleImageDrawable( null );
			new ImageViewHandler( mConfirm ).handleImageResource( R.drawable.ba_confirm_twinkle );
			
			checkAnimation();
			new BaseViewHandler(v).handleVisibility( View.VISIBLE );
			
		}
	}
	
	public void disable() {
		// Runs before the visibility check, so blinking stops even when the panel is already gone.
		checkAnimation();
		View v = getRootView();
		if( v.getVisibility() != View.GONE ) {
			mConfirm.setClickable( false );
			mCancel.setClickable( false );
			
			new BaseViewHandler(v).handleVisibility( View.GONE );
		}
	}
	
	private void checkAnimation() {
		if( mIsTwinkling ) {
			mIsTwinkling = false;
			new ConfirmAnimationHandler( mConfirm ).handleDisable();
		}
	}
	
	private class ConfirmAnimationHandler extends ViewHandler<ImageView> {
		
		private static final int HDL_ENABLE = 0;
		private static final int HDL_DISABLE = 1;
		
		public ConfirmAnimationHandler(ImageView view) {
			super(view);
		}
		
		public void handleEnable() {
			setHandleType( HDL_ENABLE );
			start();
		}
		
		public void handleDisable() {
			setHandleType( HDL_DISABLE );
			start();
		}

		@Override
		protected void exe() {
			// handleEnable or handleDisable sets this type just before start, and it decides
			// whether the animation starts or stops.
			int hdl = getHandleType();
			ImageView v = (ImageView) getView();
			AnimationDrawable animDrawable = (AnimationDrawable) v.getDrawable();
			switch (hdl) {
			case HDL_ENABLE:
				animDrawable.start();
				break;
			case HDL_DISABLE:
				animDrawable.stop();
				break;
			default:
				break;
			}
		}
		
	}
	
	public interface OnClickConfirmListener {
		public void onConfirm();
		public void onCancel();
	}

}
