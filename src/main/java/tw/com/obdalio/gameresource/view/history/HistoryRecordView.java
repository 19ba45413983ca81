/*
 * Draws each grid cell's list of bitmap resources in list order, so later ids paint over earlier
 * ones. The add method assigns positions in call order, and refresh posts a redraw that may come
 * from any thread. In SMALL mode calPosition shrinks the shared grid size, so drawGrid saves the
 * size before each cell and restores it after.
 */
package tw.com.obdalio.gameresource.view.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordView extends HistoryView{
	private Paint mPaint;
	private Bitmap mRecordImage;
	/**
	 * Index i holds the resource ids drawn in the cell at position i; cells at or beyond its size
	 * are left empty.
	 */
	private ArrayList<List<Integer>> mRecordList;
	private Mode mMode;
	public static enum Mode{
		NORMAL,SMALL,
	}
	
	// For record view
	private int mRecordResId;
	private int mLeft;
	public int getPositionLeft(){return mLeft;}
	private int mTop;
	public int getPositionTop(){return mTop;}
	
	public HistoryRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini();
	}
	
	private void ini(){
		mRecordList = new ArrayList<List<Integer>>();
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		
		// For Record View
		mRecordResId = -1;
		mRecordImage = null;
		mLeft = 0;
		mTop = 0;
		mMode = Mode.NORMAL;
	}
	
	/**
	 * With interval 10 and a 100x100 grid, SMALL draws at 90x90. At position 6 with 6 rows, 6/6=1
	 * is odd and 6%2=0 is even, so the third branch keeps left and adds 5 to top.
	 */
	protected void calPosition(int position){
		switch(mMode){
		case NORMAL:
			mLeft = getGridLeft();
			mTop = getGridTop();
			break;
		case SMALL:
				// Shrink the grid by the interval and shift it depending on the column/row parity
				int w = getGridWidth() - getGridInterval();
				int h = getGridHeight() - getGridInterval();
				setGrid(w, h);
				// Integer division runs before rounding, so an interval of 5 gives an offset of 2.
				int intervalL = Math.round(getGridInterval()/2);
				int intervalT = Math.round(getGridInterval()/2);
				if((position / getYGridCount()) % 2 == 0 && position % 2 == 0){
					mLeft = getGridLeft() + intervalL;
					mTop = getGridTop()  + intervalT;
				}
				else if((position / getYGridCount()) % 2 == 0 && position % 2 == 1){
					mLeft = getGridLeft() + intervalL;
					mTop = getGridTop();
				}
				else if((position / getYGridCount()) % 2 == 1 && position % 2 == 0){
					mLeft = getGridLeft();
					mTop = getGridTop() + intervalT;
				}
				else if((position / getYGridCount()) % 2 == 1 && position % 2 == 1){
					mLeft = getGridLeft();
					mTop = getGridTop();
				}
			break;
		}
	}
	
	// For Record
	public void add(List<Integer> recordResSet)
	{
		mRecordList.add(recordResSet);
	}
	
	public void clear(){
		mRecordList.clear();
	}
	
	public void refresh(){
		postInvalidate();
	}
	
	public void setMode(Mode mode){
		mMode = mode;
	}
	
	@Override
	protected void drawGrid(Canvas canvas, int orgPosition) {
		if(orgPosition < mRecordList.size()){
			int oriW = getGridWidth();
			int oriH = getGridHeight();
			
			calPosition(orgPosition);
			List<Integer> record = mRecordList.get(orgPosition);
			for(int res : record)
			{
				// Assigning the result back into mRecordImage is what lets getRecordImage reuse it
				// when the next id repeats.
				mRecordImage = getRecordImage(res);
				canvas.drawBitmap(mRecordImage, getPositionLeft(), getPositionTop(),mPaint);
			}		
			
			setGrid(oriW, oriH);
		}
	}
	
	/**
	 * Keeps one decoded bitmap for the last resource id; a different id drops it, so alternating
	 * ids decode again every time. A dropped bitmap is not recycled: the frame being recorded may
	 * still draw it.
	 */
	private Bitmap getRecordImage(int res) {
		
		if(res != mRecordResId)
		{
			mRecordImage = null;
			mRecordResId = res;
		}

		return (mRecordImage == null) ? resize(res) : mRecordImage;
	}

}
