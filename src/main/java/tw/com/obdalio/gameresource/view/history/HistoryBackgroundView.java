/*
 * Fills each grid cell with an anti-aliased white rectangle, using the bounds HistoryView's onDraw
 * sets just before calling drawGrid.
 */
package tw.com.obdalio.gameresource.view.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class HistoryBackgroundView extends HistoryView{
	private Paint mPaint;
	private Rect mRect;

	public HistoryBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini();
	}
	
	private void ini(){
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		
		mRect = new Rect();
	}
	
	@Override
	protected void drawGrid(Canvas canvas ,int position) {
		// One Rect is reused for every cell, so drawing allocates nothing, and position is not
		// needed because the bounds are already set.
		mRect.set(getGridLeft(), getGridTop(), getGridRight(), getGridBottom());
		canvas.drawRect(mRect,mPaint);
	}
	
}
