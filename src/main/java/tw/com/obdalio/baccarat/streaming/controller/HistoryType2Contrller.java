/*
 * Draws two baccarat history panels, a 6x6 bead grid and a 13x6 main grid, into one layout and
 * repaints them from a Table's HistoryInfo. The constructor reads the tip sizes, builds each
 * HistoryRecordController and registers it as a sub-controller, then fills the drawable sets that
 * HistoryMarkBuilder turns into per-cell mark lists. Table events reach the panels only while the
 * inherited selected flag is set. onInitial and onTableStart then go through refreshAllRecord,
 * which either clears both panels or rebuilds each one from scratch.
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
import tw.com.obdalio.baccarat.streaming.view.entity.MainroadResEntity;

public class HistoryType2Contrller extends HistoryTypeController {

	/**
	 * 珠盤路
	 */
	private HistoryRecordController mBead;
	/**
	 * 大路
	 */
	private HistoryRecordController mMain;

    /**
     * Drawable sets for the two panels. They share the pair drawables but differ in the base
     * marks, and only the main set carries numbered, up and down variants.
     */
    private MainroadResEntity mBeadEntity;
    private MainroadResEntity mMainEntity;

	/**
	 * Tip text size and top margin, read in the constructor before setupBead and setupMain because
	 * both pass them to their tips.
	 */
	private float mTipTextSp;
	private float mTipMarginTop;

	public HistoryType2Contrller(BAService service, Context context) {
		super(service, context, R.layout.ba_view_history_type_2);
		mTipTextSp = context.getResources().getDimension(
				R.dimen.ba_history_type_2_tip_text_size);
		mTipMarginTop = context.getResources().getDimension(
				R.dimen.ba_history_type_2_tip_margin_t);
		// setupResource runs last. This works because the entities are read only by recordBead and
		// recordMain, which run from table events after construction.
		setupBead();
		setupMain();
		setupResource();
	}

	private void setupResource(){
        mBeadEntity = new MainroadResEntity();
        mBeadEntity.setBanker(R.drawable.history_road_bigsize_bead_b);
        mBeadEntity.setPlayer(R.drawable.history_road_bigsize_bead_p);
        mBeadEntity.setTie(R.drawable.history_road_bigsize_bead_t);
        mBeadEntity.setBankerPair(R.drawable.history_road_bigsize_pair_b);
        mBeadEntity.setPlayerPair(R.drawable.history_road_bigsize_pair_p);
        mBeadEntity.setBothPair(R.drawable.history_road_bigsize_pair_two);

        mMainEntity = new MainroadResEntity();
        mMainEntity.setBanker(R.drawable.history_road_bigsize_main_b);
        mMainEntity.setPlayer(R.drawable.history_road_bigsize_main_p);
        mMainEntity.setTie(R.drawable.history_road_bigsize_main_t);
        mMainEntity.setBankerPair(R.drawable.history_road_bigsize_pair_b);
        mMainEntity.setPlayerPair(R.drawable.history_road_bigsize_pair_p);
        mMainEntity.setBothPair(R.drawable.history_road_bigsize_pair_two);
        mMainEntity.setBankerNumber(R.drawable.history_road_bigsize_main_b1, R.drawable.history_road_bigsize_main_b2
                , R.drawable.history_road_bigsize_main_b3,R.drawable.history_road_bigsize_main_b4
                , R.drawable.history_road_bigsize_main_b5,R.drawable.history_road_bigsize_main_b6
                , R.drawable.history_road_bigsize_main_b7,R.drawable.history_road_bigsize_main_b8
                , R.drawable.history_road_bigsize_main_b9);
        mMainEntity.setPlayerNumber(R.drawable.history_road_bigsize_main_p1, R.drawable.history_road_bigsize_main_p2
                , R.drawable.history_road_bigsize_main_p3,R.drawable.history_road_bigsize_main_p4
                , R.drawable.history_road_bigsize_main_p5,R.drawable.history_road_bigsize_main_p6
                , R.drawable.history_road_bigsize_main_p7,R.drawable.history_road_bigsize_main_p8
                , R.drawable.history_road_bigsize_main_p9);
        mMainEntity.setTieNumber(R.drawable.history_road_bigsize_main_t1, R.drawable.history_road_bigsize_main_t2
                , R.drawable.history_road_bigsize_main_t3, R.drawable.history_road_bigsize_main_t4
                , R.drawable.history_road_bigsize_main_t5, R.drawable.history_road_bigsize_main_t6
                , R.drawable.history_road_bigsize_main_t7, R.drawable.history_road_bigsize_main_t8
                , R.drawable.history_road_bigsize_main_t9);
        mMainEntity.setUp(R.drawable.history_road_bigsize_main_up1);
        mMainEntity.setDown(R.drawable.history_road_bigsize_main_down1);
	}
	
	private void setupBead() {
		mBead = new HistoryRecordController(getService(), getContext(),
				getRootView(), R.id.ba_view_history_type_2_bead);
		mBead.setTip(mTipTextSp, R.string.ba_str_bead_road);
		mBead.setTipMargin(0, mTipMarginTop, 0, 0);

		int wGrid = getDimension(R.dimen.ba_history_type_2_grid_w);
		int hGrid = getDimension(R.dimen.ba_history_type_2_grid_h);
		int wRecord = getDimension(R.dimen.ba_history_type_2_record_w);
		int hRecord = getDimension(R.dimen.ba_history_type_2_record_h);

		// The bead panel is six columns by six rows, and the record layout is given the same
		// counts as the cell grid.
		int xCount = 6;
		int yCount = 6;
		int interval = getDimension(R.dimen.ba_history_interval);

		// View size is cell size times count, with no interval added. For example, a 20 px cell
		// gives a 120 by 120 px view.
		int width = wGrid * xCount;
		int height = hGrid * yCount;

		mBead.setGrid(wGrid, hGrid, xCount, yCount, interval);
		mBead.setRecord(wRecord, hRecord, xCount, yCount, interval);
		mBead.setViewSize(width, height);

		addSubController(mBead);
	}

	private void setupMain() {
		mMain = new HistoryRecordController(getService(), getContext(),
				getRootView(), R.id.ba_view_history_type_2_main);
		mMain.setTip(mTipTextSp, R.string.ba_str_mian_road);
		mMain.setTipMargin(0, mTipMarginTop, 0, 0);

		int wGrid = getDimension(R.dimen.ba_history_type_2_grid_w);
		int hGrid = getDimension(R.dimen.ba_history_type_2_grid_h);
		int wRecord = getDimension(R.dimen.ba_history_type_2_record_w);
		int hRecord = getDimension(R.dimen.ba_history_type_2_record_h);

		// Same cell and record dimensions as the bead panel, only wider at 13 columns, so a 20 px
		// cell gives a 260 by 120 px view.
		int xCount = 13;
		int yCount = 6;
		int interval = getDimension(R.dimen.ba_history_interval);

		int width = wGrid * xCount;
		int height = hGrid * yCount;

		mMain.setGrid(wGrid, hGrid, xCount, yCount, interval);
		mMain.setRecord(wRecord, hRecord, xCount, yCount, interval);
		mMain.setViewSize(width, height);

		addSubController(mMain);
	}

	@Override
	public void onInitial(Table table) {
		// A controller that is not selected ignores the event entirely, including the superclass
		// handling, so a hidden panel is not redrawn.
		if (isSelected()) {
			refreshAllRecord(table);
			super.onInitial(table);
		}
	}

	private void recordBead(HistoryInfo info) {
		// Clearing first makes this a full rebuild: every mark comes from the current HistoryInfo,
		// and none survive from the previous draw.
		mBead.cleanRecord();

		// The panel's record column and row counts are passed to getResult, row first, so the list
		// requested matches this panel's record layout.
		int col = mBead.getRecordCol();
		int row = mBead.getRecordRow();

		List<HistoryInfo.HistoryMainRoad> roadList = info.getResult(row, col);
		// Each entry becomes one list of drawable ids built against the bead drawables and is
		// added in list order. refresh runs once, after the loop.
		for (int iMark = 0; iMark < roadList.size(); iMark++) {
			HistoryInfo.HistoryMainRoad history = roadList.get(iMark);
			List<Integer> usedMark = HistoryMarkBuilder.getInsance()
					.buildMainroadMark(history,mBeadEntity);
			mBead.addRecord(usedMark);
		}
		mBead.refresh();
	}

	private void recordMain(HistoryInfo info) {
		mMain.cleanRecord();

		int col = mMain.getRecordCol();
		int row = mMain.getRecordRow();

		// Same rebuild as recordBead, but it reads from getMainRoad and uses the main drawables,
		// which include the numbered and up/down variants.
		List<HistoryInfo.HistoryMainRoad> roadList = info.getMainRoad(row, col);
		for (int iMark = 0; iMark < roadList.size(); iMark++) {
			HistoryInfo.HistoryMainRoad history = roadList.get(iMark);
			List<Integer> usedMark = HistoryMarkBuilder.getInsance()
					.buildMainroadMark(history,mMainEntity);
			mMain.addRecord(usedMark);
		}
		mMain.refresh();
	}

	@Override
	public void onTableStart(Table table) {
		if (isSelected()) {
			checkStatus(table);
			super.onTableStart(table);
		}
	}

	private void checkStatus(Table table) {
		StatusInfo statusInfo = table.getStatusInfo();
		// Eleven listed statuses trigger a full redraw. Any other status falls to default and
		// leaves both panels as they are.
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

	private void cleanAllRecord() {
		mBead.cleanRecord();
		mMain.cleanRecord();
		// Both panels are cleaned before either refresh, so each is redrawn empty.
		mBead.refresh();
		mMain.refresh();
	}

	private void refreshAllRecord(Table table) {
		HistoryInfo historyInfo = table.getHistoryInfo();
		// A table without history clears both panels rather than keeping marks drawn for an
		// earlier state.
		if (historyInfo == null) {
			cleanAllRecord();
		} else {
			recordBead(historyInfo);
			recordMain(historyInfo);
		}
	}
}
