/*
 * Wraps one history grid made of three stacked custom views (a background grid, the record cells
 * and a twinkle layer) plus a tip text. Callers size the background with setGrid and the content
 * with setRecord, which gives the record and twinkle layers identical cell settings so their cells
 * line up. setMargin gives all three layers the same border. Content is built column by column
 * with addRecord, cleared with cleanRecord and redrawn with refresh, while twinkle flashes a
 * single entry on top.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.gameresource.view.history.HistoryBackgroundView;
import tw.com.obdalio.gameresource.view.history.HistoryRecordView;
import tw.com.obdalio.gameresource.view.history.HistoryTwinkleView;

/**
 * 路單清單的View Controller<br>
 * 有background、record、twinkle和tip<br>
 * 
 * 
 */
public class HistoryRecordController extends SyncController {
	private HistoryBackgroundView mBackground;
	private HistoryRecordView mRecord;
	private HistoryTwinkleView mTwinkle;

	private TextView mTip;

	/**
	 * Column and row counts last given to setRecord; both stay 0 until it is called.
	 */
	private int mRecordCol;
	private int mRecordRow;

	public HistoryRecordController(BAService pService, Context pContext,
			View pParentView, int pViewId) {
		super(pService, pContext, pParentView, pViewId);
		mBackground = (HistoryBackgroundView) getChildView(R.id.ba_view_history_type_bg);
		mRecord = (HistoryRecordView) getChildView(R.id.ba_view_history_type_record);
		mTwinkle = (HistoryTwinkleView) getChildView(R.id.ba_view_history_type_twinkle);
		mTip = (TextView) getChildView(R.id.ba_view_history_type_tip);
	}

	public void setMode(HistoryRecordView.Mode pMode) {
		mRecord.setMode(pMode);
		mTwinkle.setMode(pMode);
	}

	public void setTipMargin(float pLeft, float pTop, float pRight,
			float pBottom) {
		// Despite the name, this sets padding inside the tip view, and the float values are
		// truncated, so 4.7 becomes 4.
		mTip.setPadding((int) pLeft, (int) pTop, (int) pRight, (int) pBottom);
	}

	public void setTip(int pResId) {
		mTip.setText(pResId);
	}

	public void setTip(float pSize, int pResId) {
		// The size is interpreted in density-independent pixels.
		mTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pSize);
		mTip.setText(pResId);
	}

	public int getRecordCol() {
		return mRecordCol;
	}

	public int getRecordRow() {
		return mRecordRow;
	}

	/**
	 * 設定格子的定義<br>
	 * 
	 * @param pSizeW
	 *            格子的長
	 * @param pSizeH
	 *            格子的寬
	 * @param pCountX
	 *            格子的欄數
	 * @param pCountY
	 *            格子的列數
	 * @param pInterval
	 *            格子的間距
	 */
	public void setGrid(int pSizeW, int pSizeH, int pCountX, int pCountY,
			int pInterval) {
		mBackground.setGrid(pSizeW, pSizeH);
		mBackground.setGridCount(pCountX, pCountY);
		mBackground.setGridInterval(pInterval);
	}

	/**
	 * 設定路單內容的格子定義<br>
	 * 
	 * @param pSizeW
	 * @param pSizeH
	 * @param pCountX
	 * @param pCountY
	 * @param pInterval
	 */
	public void setRecord(int pSizeW, int pSizeH, int pCountX, int pCountY,
			int pInterval) {
		// The counts are kept so callers can read the grid shape back through getRecordCol and
		// getRecordRow.
		mRecordCol = pCountX;
		mRecordRow = pCountY;

		mRecord.setGrid(pSizeW, pSizeH);
		mRecord.setGridCount(pCountX, pCountY);
		mRecord.setGridInterval(pInterval);

		mTwinkle.setGrid(pSizeW, pSizeH);
		mTwinkle.setGridCount(pCountX, pCountY);
		mTwinkle.setGridInterval(pInterval);

	}

	/**
	 * 設定編框的Margin<br>
	 * <br>
	 * 
	 * @param pLeft
	 * @param pTop
	 * @param pRight
	 * @param pBottom
	 */
	public void setMargin(int pLeft, int pTop, int pRight, int pBottom) {
		mBackground.setMargin(pLeft, pTop, pRight, pBottom);
		mRecord.setMargin(pLeft, pTop, pRight, pBottom);
		mTwinkle.setMargin(pLeft, pTop, pRight, pBottom);
	}

	/**
	 * 設定VIEW的大小<br>
	 * <br>
	 * 
	 * @param pW
	 * @param pH
	 */
	public void setViewSize(int pW, int pH) {
		// The root view's parent must be a RelativeLayout for this cast to succeed.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getRootView()
				.getLayoutParams();
		// Only negative sizes, the MATCH_PARENT and WRAP_CONTENT constants, are replaced; a fixed
		// size from the layout is kept and the arguments are ignored.
		if (param.width < 0 || param.height < 0) {

			param.width = pW;
			param.height = pH;
			getRootView().setLayoutParams(param);
		}
	}

	/**
	 * 新增一欄路單<br>
	 * <br>
	 * 
	 * @param pRecordResSet
	 *            一欄路單resource id的集合
	 */
	public void addRecord(List<Integer> pRecordResSet) {
		mRecord.add(pRecordResSet);
	}

	/**
	 * 清空路單清單的內容<br>
	 * <br>
	 */
	public void cleanRecord() {
		mRecord.clear();
	}

	/**
	 * 停止閃爍並刷新路單<br>
	 * <br>
	 */
	public void refresh() {
		// Any running twinkle is stopped before the record layer is redrawn.
		mTwinkle.stopTwinkle();
		mRecord.refresh();
	}

	/**
	 * 閃爍某個路單<br>
	 * <br>
	 * 
	 * @param pResId
	 * @param pCurrentRecordSize
	 */
	public void twinkle(int pResId, int pCurrentRecordSize) {
		mTwinkle.twinkle(pResId, pCurrentRecordSize);
	}

}
