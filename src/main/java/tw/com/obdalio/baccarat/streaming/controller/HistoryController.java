/*
 * Hosts three history sub-controllers in one frame and cycles between them on each tap of that
 * frame, with a row of page-mark images showing which one is current. The constructor registers
 * the sub-controllers, builds one mark per sub-controller, then calls nextType once to show the
 * first. miHistoryType holds the index to show next and miPreHistoryType the one on screen, which
 * is -1 before anything is shown. Table events are forwarded to super only for the main table
 * while it is connected, displayed and used.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilario.android.view.ImageViewHandler;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

/**
 * 大小路的ViewController
 * 
 * 
 */
public class HistoryController extends SyncController {
	private FrameLayout mHistoryType;
	private int miHistoryType;
	private int miPreHistoryType;

	private View.OnClickListener mOnClickHistoryType = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			nextType();
		}
	};

	private LinearLayout mSelectorList;

	public HistoryController(BAService pService, Context pContext,
			View pParentView, int pViewId) {
		super(pService, pContext, pParentView, pViewId);
		mHistoryType = (FrameLayout) getChildView(R.id.ba_view_history_type);
		mHistoryType.setOnClickListener(mOnClickHistoryType);

		mSelectorList = (LinearLayout) getChildView(R.id.ba_view_history_selector_list);

		miHistoryType = 0;
		miPreHistoryType = -1;

		// Order matters: setupSelector sizes the mark row from the sub-controller count, and
		// nextType reads the marks by index.
		addSubController(new HistoryType1Controller(pService, pContext));
		addSubController(new HistoryType2Contrller(pService, pContext));
		addSubController(new HistoryType3Controller(pService, pContext));

		setupSelector();

		nextType();
	}

	/**
	 * Example with three types: construction shows 0 and leaves next at 1; taps then show 1, 2, 0,
	 * 1 and so on, each one disabling the previously shown type first.
	 */
	private void nextType() {
		mHistoryType.removeAllViews();

		if (miPreHistoryType != -1) {
			HistoryTypeController preHistoryType = (HistoryTypeController) getSubControllerList()
					.get(miPreHistoryType);
			preHistoryType.disable();
		}
		HistoryTypeController historyType = (HistoryTypeController) getSubControllerList()
				.get(miHistoryType);
		mHistoryType.addView(historyType.enable());

		Table mainTable = getService().getMainTable();

		// The newly shown type is initialised with the main table directly, without the
		// isMainTable checks.
		historyType.onInitial(mainTable);
		// nextSelector must run before miPreHistoryType is overwritten, since it switches off the
		// old mark and lights the current one by these indices.
		nextSelector();

		miPreHistoryType = miHistoryType;

		miHistoryType++;

		if (miHistoryType >= getSubControllerCount())
			miHistoryType = 0;

	}

	private void nextSelector() {
		if (miPreHistoryType != -1) {
			ImageView selector = (ImageView) mSelectorList
					.getChildAt(miPreHistoryType);
			new ImageViewHandler(selector)
					.handleImageResource(R.drawable.page_mark_off);
		}
		ImageView selector = (ImageView) mSelectorList
				.getChildAt(miHistoryType);
		new ImageViewHandler(selector)
				.handleImageResource(R.drawable.page_mark_on);
	}

	private void setupSelector() {
		Context context = getContext();
		Resources res = context.getResources();

		int typeCount = getSubControllerCount();

		int w = res.getDimensionPixelSize(R.dimen.ba_history_selector_w);
		int h = res.getDimensionPixelSize(R.dimen.ba_history_selector_h);
		int marginB = res
				.getDimensionPixelSize(R.dimen.ba_history_selector_margin_b);

		int resId = R.drawable.page_mark_off;

		for (int iSelector = 0; iSelector < typeCount; iSelector++) {
			ImageView selector = new ImageView(context);
			selector.setScaleType(ImageView.ScaleType.FIT_XY);
			selector.setImageResource(resId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, h);
			params.bottomMargin = marginB;
			mSelectorList.addView(selector, params);
		}

	}

	@Override
	public void onInitial(Table pTable) {
		if (isMainTable(pTable))
			super.onInitial(pTable);
	}

	@Override
	public void onTableStart(Table pTable) {
		if (isMainTable(pTable))
			super.onTableStart(pTable);
	}

	@Override
	public void onTableStatus(Table pTable) {
		if (isMainTable(pTable))
			super.onTableStatus(pTable);
	}

	private boolean isMainTable(Table pTable) {
		Table main = getService().getMainTable();
		return main == pTable && pTable.isConnected() && pTable.isDisplay()
				&& pTable.isUsed();
	}
}
