/*
 * Blinks one bitmap at one grid position instead of drawing record lists, because drawGrid is
 * replaced; placement and size come from the inherited calPosition. The twinkle method sets the
 * image and position and restarts a background thread. That thread flips mIsDisplay and posts a
 * redraw every half second.
 */
package tw.com.obdalio.gameresource.view.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class HistoryTwinkleView extends HistoryRecordView{
	private Paint mPaint;
	private boolean mIsDisplay;
	private TwinkleRunner mTwinkleRunner;
	private int mTwinkleResId;
	private int mPosition;
	private Bitmap mTwinkleImage;
	
	public HistoryTwinkleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini();
	}

	/**
	 * HistoryRecordView's ini is private, so this one does not replace it; both run, the parent's
	 * first.
	 */
	public void ini() {
		mPaint = new Paint();
		mIsDisplay = false;
		mTwinkleRunner = new TwinkleRunner();
		mTwinkleResId = -1;
		mPosition = -1;
		mTwinkleImage = null;
	}

	public void twinkle(int resId,int position)
	{
		if(resId != mTwinkleResId)
		{
			// The old bitmap is recycled only when a different id arrives; the same id keeps the
			// decoded image, which drawGrid decodes lazily.
			if(mTwinkleImage != null)
				mTwinkleImage.recycle();
			mTwinkleImage = null;
			mTwinkleResId = resId;
		}
		
		mPosition = position;
		
		mTwinkleRunner.start();
	}
	
	public void stopTwinkle(){
		mTwinkleRunner.stop();
	}

	@Override
	protected void drawGrid(Canvas canvas, int orgPosition) {
		if(orgPosition == mPosition)
		{
			if (mIsDisplay) {
				int oriW = getGridWidth();
				int oriH = getGridHeight();
				
				calPosition(orgPosition);
				
				if(mTwinkleImage == null)
				{
					mTwinkleImage = resize(mTwinkleResId);					
				}
				
				canvas.drawBitmap(mTwinkleImage, getPositionLeft(), getPositionTop(),mPaint);
				
				setGrid(oriW, oriH);
			}
		}
	}

	private class TwinkleRunner implements Runnable {
		private static final int TWINKLE_TIME = 3;
		private static final int TWINKLE_DURATION = 500;
		private Thread mRunner;
		private String mName;

		public TwinkleRunner() {
			mName = getClass().getSimpleName();
		}

		public void start() {
			if (mRunner != null) {
				mRunner.interrupt();
				mRunner = null;
			}
			
			mRunner = new Thread(this, mName);
			mRunner.start();
		}

		public void stop() {
			if (mRunner != null) {
				mRunner.interrupt();
				mRunner = null;
			}
		}

		@Override
		public void run() {
			// Each twinkle toggles the image on and off
			int times = TWINKLE_TIME * 2;
			while (times-- > 0) {
				try {
					Thread.sleep(TWINKLE_DURATION);
					mIsDisplay = !mIsDisplay;
				} catch (InterruptedException e) {
					// An interrupt from stop or from a new start hides the image and posts one
					// last redraw.
					mIsDisplay = false;
					postInvalidate();
					return;
				}
				postInvalidate();
			}
		}

	}

}
