/*
 * Lays out a board of equal cells and lets subclasses paint each one. Callers set the cell size,
 * interval and counts first. onDraw then walks columns x and rows y, writes the current cell's
 * bounds into shared fields and calls drawGrid with a column-major position. resize decodes a
 * resource and scales it to the current cell size.
 */
package tw.com.obdalio.gameresource.view.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 這個類別必須以下步驟完成建立<br>
 * 1.設定Grid的長寬<br>
 * 2.設定Grid數,這邊指棋盤上每一個Grid的數量<br>
 * 3.繪製時會自動對每一個Grid呼叫drawGrid
 */
public class HistoryView extends View {
	private int mXGridCount;
	private int mYGridCount;
	private int mGridHeight;
	private int mGridWidth;
	private int mGridInterval;
	// For Draw Grid
	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;
	private int mMarginL;
	private int mMarginT;
	private int mMarginR;
	private int mMarginB;
	
	/**
	 * Stays NOT_CAL until the first resize, which fixes it for the life of the view.
	 */
	private ScaleType mScaleType;

	public HistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini();
	}

	private void ini() {
		mXGridCount = 0;
		mYGridCount = 0;
		mGridInterval = 0;
		mGridWidth = 0;
		mGridHeight = 0;
		mLeft = 0;
		mTop = 0;
		mRight = 0;
		mBottom = 0;
		// For margin
		mMarginL = 0;
		mMarginT = 0;
		mMarginR = 0;
		mMarginB = 0;
		mScaleType = ScaleType.NOT_CAL;
	}

	// For Resized
	public void setGrid(int width, int height){
		mGridWidth = width;
		mGridHeight = height;
	}
	
	public int getGridHeight(){
		return mGridHeight;
	}
	
	public int getGridWidth(){
		return mGridWidth;
	}
	
	public void setGridInterval(int Interval){
		mGridInterval = Interval;
	}

	public int getGridInterval() {
		return mGridInterval;
	}

	// For margin
	public void setMargin(int l, int t, int r, int b) {
		mMarginL = l;
		mMarginT = t;
		mMarginR = r;
		mMarginB = b;
	}

	public int getMarginLeft() {
		return mMarginL;
	}

	public int getMarginTop() {
		return mMarginT;
	}

	public int getMarginRigth() {
		return mMarginR;
	}

	public int getMarginBottom() {
		return mMarginB;
	}

	// For Grid
	public void setGridCount(int x, int y) {
		mXGridCount = x;
		mYGridCount = y;
	}

	public int getXGridCount() {
		return mXGridCount;
	}

	public int getYGridCount() {
		return mYGridCount;
	}

	protected int getGridLeft() {
		return mLeft;
	}

	protected int getGridTop() {
		return mTop;
	}

	protected int getGridRight() {
		return mRight;
	}

	protected int getGridBottom() {
		return mBottom;
	}

	protected void drawGrid(Canvas canvas,int orgPosition) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int x = 0; x < getXGridCount(); x++) {
			int intervalX;
			if (x == 0)
				intervalX = 0;
			else
				intervalX = getGridInterval();
			for (int y = 0; y < getYGridCount(); y++) {
				int intervalY;
				if (y == 0)
					intervalY = 0;
				else
					intervalY = getGridInterval();

				// With width 100 and interval 10, column 2 gives left 210 and right 300. The
				// interval is added once, not per column.
				mLeft = getGridWidth() * x + intervalX;
				mTop = getGridHeight() * y + intervalY;
				mRight = (x + 1) * getGridWidth();
				mBottom = (y + 1) * getGridHeight();

				// Positions run down each column first: with 6 rows, cell (2, 3) is 6*2+3 = 15.
				drawGrid(canvas,getYGridCount() * x + y);
			}
		}
	}

	private enum ScaleType{
		NOT_CAL,NORMAL,SCALE,
	}
	
	protected Bitmap resize(int resId){
		Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
		// The scale decision is made once, from the first decoded image
		if(mScaleType == ScaleType.NOT_CAL)
		{
			float w = bm.getWidth();
			float h = bm.getHeight();
			
			float widthfactor = 0;
			float heightfactor = 0;
			// Only whether a factor is zero matters. A first bitmap of 120x80 on a 100x100 grid
			// gives 1.2 and 1.25, so every later bitmap is scaled. A first bitmap of exactly
			// 100x100 means none ever are.
			if (w > getGridWidth())
				widthfactor = w / getGridWidth();
			else if (w < getGridWidth())
				widthfactor = getGridWidth() / w;
			if (h > getGridHeight())
				heightfactor = h / getGridHeight();
			else if (h < getGridHeight())
				heightfactor = getGridHeight() / h;
			if(widthfactor == 0 && heightfactor == 0)
				mScaleType = ScaleType.NORMAL;
			else
				mScaleType = ScaleType.SCALE;	
		}
		
		if(mScaleType == ScaleType.SCALE) {
			// The target is the grid size at call time, which in SMALL mode is the shrunk size
			// from calPosition.
			bm = Bitmap.createScaledBitmap(bm, getGridWidth(), getGridHeight(), true ); 
		}
		
		return bm;
	}
}
