/*
 * Draws three derived-road panels (big eye, little pig and cockroach pig) from a Table's
 * HistoryInfo. The constructor reads the tip sizes, creates the three HistoryRecordController
 * panels and adds them as sub-controllers, then builds one red/blue drawable set per panel. While
 * the inherited selected flag is set, onInitial and onTableStart call refreshAllRecord. It clears
 * all three panels when the table has no history, and otherwise rebuilds each panel from its own
 * HistoryInfo list through HistoryMarkBuilder. Big eye uses a 12x6 grid; the other two use a 6x3
 * grid in SMALL mode with twice as many record slots per axis.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;

import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.view.HistoryMarkBuilder;
import tw.com.obdalio.baccarat.streaming.view.entity.OtherroadResEntity;
import tw.com.obdalio.gameresource.view.history.HistoryRecordView;

public class HistoryType3Controller extends HistoryTypeController {

	/**
	 * 大眼路
	 */
	private HistoryRecordController mBigeye;
	/**
	 * 小路
	 */
	private HistoryRecordController mLittlepig;
	/**
	 * 曱甴路
	 */
	private HistoryRecordController mCockroachpig;

    /**
     * One red/blue drawable pair per panel, each passed only to its own builder method.
     */
    private OtherroadResEntity mBigeyeEntity;
    private OtherroadResEntity mLittlepigEntity;
    private OtherroadResEntity mCockpigEntity;

	private float mTipTextSp;
	private float mTipMarginTop;

	public HistoryType3Controller(BAService service, Context context) {
		super(service, context, R.layout.ba_view_history_type_3);
		mTipTextSp = context.getResources().getDimension(
				R.dimen.ba_history_type_3_tip_text_size);
		mTipMarginTop = context.getResources().getDimension(
				R.dimen.ba_history_type_3_tip_margin_t);
		setupBigeye();
		setupLittlepig();
		setupCockroachpig();
		// Entities are built after the panels. They are first read when a table event triggers a
		// redraw, not during construction.
		setupResource();
	}

	private void setupBigeye() {
		mBigeye = new HistoryRecordController(getService(), getContext(),
				getRootView(), R.id.ba_view_history_type_3_bigeye);
		mBigeye.setTip(mTipTextSp, R.string.ba_str_big_eye);
		mBigeye.setTipMargin(0, mTipMarginTop, 0, 0);

		int wGrid = getDimension(R.dimen.ba_history_type_3_grid_w);
		int hGrid = getDimension(R.dimen.ba_history_type_3_grid_h);
		int wRecord = getDimension(R.dimen.ba_history_type_3_record_1_w);
		int hRecord = getDimension(R.dimen.ba_history_type_3_record_1_h);

		// The big eye grid and record layout both use 12 by 6 counts. With a 20 px cell, the view
		// is 240 by 120 px.
		int xCount = 12;
		int yCount = 6;
		int interval = getDimension(R.dimen.ba_history_interval);

		int width = wGrid * xCount;
		int height = hGrid * yCount;

		mBigeye.setGrid(wGrid, hGrid, xCount, yCount, interval);
		mBigeye.setRecord(wRecord, hRecord, xCount, yCount, interval);
		mBigeye.setViewSize(width, height);

		addSubController(mBigeye);
	}

	private void setupLittlepig() {
		mLittlepig = new HistoryRecordController(getService(), getContext(),
				getRootView(), R.id.ba_view_history_type_3_littlepig);
		// Only the tip text is set here; unlike big eye, this panel gets no setTipMargin call.
		mLittlepig.setTip(mTipTextSp, R.string.ba_str_little_pig);

		int wGrid = getDimension(R.dimen.ba_history_type_3_grid_w);
		int hGrid = getDimension(R.dimen.ba_history_type_3_grid_h);
		int wRecord = getDimension(R.dimen.ba_history_type_3_record_2_w);
		int hRecord = getDimension(R.dimen.ba_history_type_3_record_2_h);

		int xCount = 6;
		int yCount = 3;
		// Record counts are doubled against the cell grid, so 6x3 cells give 12x6 record slots.
		// Each cell spans two record columns and two record rows, and the panel is switched to
		// SMALL mode below.
		int xCountRecord = xCount * 2;
		int yCountRecord = yCount * 2;

		int interval = getDimension(R.dimen.ba_history_interval);

		// View size comes from the cell grid, not the record grid, so a 20 px cell gives a 120 by
		// 60 px view.
		int width = wGrid * xCount;
		int height = hGrid * yCount;

		mLittlepig.setGrid(wGrid, hGrid, xCount, yCount, interval);
		mLittlepig.setRecord(wRecord, hRecord, xCountRecord, yCountRecord,
				interval);
		mLittlepig.setViewSize(width, height);
		mLittlepig.setMode(HistoryRecordView.Mode.SMALL);

		addSubController(mLittlepig);
	}

	private void setupCockroachpig() {
		mCockroachpig = new HistoryRecordController(getService(), getContext(),
				getRootView(), R.id.ba_view_history_type_3_cockroach);
		// Configured like little pig, with the same sizes, doubled record counts and SMALL mode.
		// Only the view id, tip string and drawables differ.
		mCockroachpig.setTip(mTipTextSp, R.string.ba_str_cockroach_pig);

		int wGrid = getDimension(R.dimen.ba_history_type_3_grid_w);
		int hGrid = getDimension(R.dimen.ba_history_type_3_grid_h);
		int wRecord = getDimension(R.dimen.ba_history_type_3_record_2_w);
		int hRecord = getDimension(R.dimen.ba_history_type_3_record_2_h);

		int xCount = 6;
		int yCount = 3;
		int xCountRecord = xCount * 2;
		int yCountRecord = yCount * 2;

		int interval = getDimension(R.dimen.ba_history_interval);

		int width = wGrid * xCount;
		int height = hGrid * yCount;

		mCockroachpig.setGrid(wGrid, hGrid, xCount, yCount, interval);
		mCockroachpig.setRecord(wRecord, hRecord, xCountRecord, yCountRecord,
				interval);
		mCockroachpig.setViewSize(width, height);
		mCockroachpig.setMode(HistoryRecordView.Mode.SMALL);

		addSubController(mCockroachpig);
	}

    private void setupResource(){
        mBigeyeEntity = new OtherroadResEntity();
        mBigeyeEntity.setBlue(R.drawable.history_road_bigsize_small_big_blue);
        mBigeyeEntity.setRed(R.drawable.history_road_bigsize_small_big_red);

        mLittlepigEntity = new OtherroadResEntity();
        mLittlepigEntity.setBlue(R.drawable.history_road_bigsize_small_little_blue);
        mLittlepigEntity.setRed(R.drawable.history_road_bigsize_small_little_red);

        mCockpigEntity = new OtherroadResEntity();
        mCockpigEntity.setBlue(R.drawable.history_road_bigsize_small_cock_blue);
        mCockpigEntity.setRed(R.drawable.history_road_bigsize_small_cock_red);
    }

	@Override
	public void onInitial(Table table) {
		if (isSelected()) {
			refreshAllRecord(table);
			super.onInitial(table);
		}
	}

	private void recordBigeye(HistoryInfo info) {
		// Full rebuild: clear the panel, fetch the big eye list using the panel's record row and
		// column counts, turn each entry into drawable ids, then redraw once.
		mBigeye.cleanRecord();

		int col = mBigeye.getRecordCol();
		int row = mBigeye.getRecordRow();

		List<HistoryInfo.HistoryOtherRoad> roadList = info.getBigEye(row, col);
		for (int iMark = 0; iMark < roadList.size(); iMark++) {
			HistoryInfo.HistoryOtherRoad history = roadList.get(iMark);
			List<Integer> usedMark = HistoryMarkBuilder.getInsance()
					.buildBigeyeMark(history,mBigeyeEntity);
			mBigeye.addRecord(usedMark);
		}
		mBigeye.refresh();
	}

	private void recordLittlepig(HistoryInfo info) {
		mLittlepig.cleanRecord();

		int col = mLittlepig.getRecordCol();
		int row = mLittlepig.getRecordRow();

		// Same rebuild as recordBigeye, using getLittlePig and buildLittlepigMark with the little
		// pig drawables.
		List<HistoryInfo.HistoryOtherRoad> roadList = info.getLittlePig(row, col);
		for (int iMark = 0; iMark < roadList.size(); iMark++) {
			HistoryInfo.HistoryOtherRoad history = roadList.get(iMark);
			List<Integer> usedMark = HistoryMarkBuilder.getInsance()
					.buildLittlepigMark(history,mLittlepigEntity);
			mLittlepig.addRecord(usedMark);
		}
		mLittlepig.refresh();
	}

	private void recordCockroachpig(HistoryInfo info) {
		mCockroachpig.cleanRecord();

		int col = mCockroachpig.getRecordCol();
		int row = mCockroachpig.getRecordRow();

		// Same rebuild again, using getCockroachPig and buildCockroachpigMark with the cockroach
		// drawables.
		List<HistoryInfo.HistoryOtherRoad> roadList = info.getCockroachPig(row, col);
		for (int iMark = 0; iMark < roadList.size(); iMark++) {
			HistoryInfo.HistoryOtherRoad history = roadList.get(iMark);
			List<Integer> usedMark = HistoryMarkBuilder.getInsance()
					.buildCockroachpigMark(history, mCockpigEntity);
			mCockroachpig.addRecord(usedMark);
		}
		mCockroachpig.refresh();
	}

	@Override
	public void onTableStart(Table table) {
		// An unselected controller skips both the status check and the superclass handling.
		if (isSelected()) {
			checkStatus(table);
			super.onTableStart(table);
		}

	}

	private void checkStatus(Table table) {
		StatusInfo statusInfo = table.getStatusInfo();
		// Eleven listed statuses trigger a redraw. Any other status falls to default and leaves
		// all three panels untouched.
		switch (statusInfo.getStatus()) {
		case FREEHAND:
		case READY:
		case GAME_END:
		case BET:
		case CHECKBALL:
		case CXL_BET:
		case DEALING:
		case ERROR:
		case INIT:
		case WAITING_DEALER:
		case WINNER:
			refreshAllRecord(table);
			break;
		default:
			break;
		}
	}

	/**
	 * All three panels are cleaned before any refresh, then each is redrawn empty.
	 */
	private void cleanAllRecord() {
		mBigeye.cleanRecord();
		mLittlepig.cleanRecord();
		mCockroachpig.cleanRecord();
		mBigeye.refresh();
		mLittlepig.refresh();
		mCockroachpig.refresh();
	}

	private void refreshAllRecord(Table table) {
		HistoryInfo historyInfo = table.getHistoryInfo();
		// No history means all three panels are emptied instead of keeping their earlier marks.
		if (historyInfo == null) {
			cleanAllRecord();
		} else {
			recordBigeye(historyInfo);
			recordLittlepig(historyInfo);
			recordCockroachpig(historyInfo);
		}
	}
}
