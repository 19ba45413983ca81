/*
 * Displays a baccarat table's history roads (bead, main, big eye, little pig and cockroach pig)
 * plus a statistic tip panel. Each road is a HistoryRecordController, and the tip panel is a
 * HistoryStatisticController; all of them are registered as sub-controllers. The constructor wires
 * two touch fields, sizes each road's grid and builds the drawable sets the roads draw with. On
 * initial and table-start events, and only while this controller is selected, the table's
 * HistoryInfo is redrawn road by road: clear, fetch entries, turn each into drawable ids through
 * HistoryMarkBuilder, add them, refresh. Pressing a banker or player field asks the service for a
 * hypothetical next result and twinkles the predicted mark on every road.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.view.HistoryMarkBuilder;
import tw.com.obdalio.baccarat.streaming.view.entity.MainroadResEntity;
import tw.com.obdalio.baccarat.streaming.view.entity.OtherroadResEntity;
import tw.com.obdalio.gameresource.view.history.HistoryRecordView;

/**
 * Passes its layout id to the superclass, and every getChildView lookup and road view id below
 * must exist in that layout.
 */
public class HistoryType1Controller extends HistoryTypeController {

    /**
     * Bead road: a 6 by 6 grid with one record per cell.
     */
    private HistoryRecordController mBead;

    /**
     * Main road: a 22 by 6 grid with one record per cell, drawn with numbered, up and down marks
     * as well as the winner marks.
     */
    private HistoryRecordController mMain;

    /**
     * The three derived roads use a 6 by 3 grid holding a 12 by 6 record layout in SMALL mode.
     */
    private HistoryRecordController mBigeye;

    private HistoryRecordController mLittlepig;

    private HistoryRecordController mCockroachpig;

    /**
     * Receives the press and release state of the next-target fields; it has no grid setup of its
     * own.
     */
    private HistoryStatisticController mStatistic;

    /**
     * Both touch fields share one listener, which tells them apart by view id.
     */
    private FrameLayout mBankerField;

    private FrameLayout mPlayerField;

    // Pressing a banker/player field previews where the next result would land on each road.
    private View.OnTouchListener mOnTouchNextTargetFieldListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // One listener serves both fields, so it branches on the view id; a view with any
            // other id is ignored.
            int id = v.getId();
            if (id == R.id.ba_touch_field_history_banker) {
                // On press, the roads twinkle first and then the statistic's banker flag is set;
                // the flag is cleared only on ACTION_UP, and other actions such as MOVE change
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClickBanker();
                    mStatistic.onClickBankerNextTarget(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mStatistic.onClickBankerNextTarget(false);
                }
            } else if (id == R.id.ba_touch_field_history_player) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClickPlayer();
                    mStatistic.onClickPlayerNextTarget(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mStatistic.onClickPlayerNextTarget(false);
                }
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }

        private void onClickPlayer() {
            // Asks the service what the history would look like if the player won the next hand;
            // the returned HistoryInfo carries a predicted position for each road.
            HistoryInfo info = getService().getNextHistoryResult(HistoryInfo.HistoryMainRoad.RACE_STATUS.PLAYER);

            twinkle(info);
        }

        private void onClickBanker() {
            HistoryInfo info = getService().getNextHistoryResult(HistoryInfo.HistoryMainRoad.RACE_STATUS.BANKER);

            twinkle(info);
        }

        // Fans one prediction out to all five roads; each helper touches a different road
        // controller, so their order does not matter.
        private void twinkle(HistoryInfo info) {
            twinkleBead(info);
            twinkleMain(info);
            twinkleBigeye(info);
            twinkleLittlepig(info);
            twinkleCockroachpig(info);
        }

        private void twinkleBead(HistoryInfo info) {
            // The bead road reads getNextResultRoad while the main road reads getNextMainRoad;
            // both yield HistoryMainRoad entries whose colour is a winner.
            HistoryInfo.NextResult<HistoryInfo.HistoryMainRoad> next = info.getNextResultRoad();
            int index = next.getIndex();

            // Only BANKER and PLAYER produce a twinkle; any other winner leaves the bead road
            // unchanged.
            switch (next.getColor().getWinner()) {
                case BANKER:
                    mBead.twinkle(R.drawable.history_road_bead_b, index);
                    break;
                case PLAYER:
                    mBead.twinkle(R.drawable.history_road_bead_p, index);
                    break;
            }
        }

        private void twinkleMain(HistoryInfo info) {
            HistoryInfo.NextResult<HistoryInfo.HistoryMainRoad> next = info.getNextMainRoad();
            int index = next.getIndex();

            // Same rule as the bead road: only BANKER and PLAYER are drawn, using the main-road
            // drawables.
            switch (next.getColor().getWinner()) {
                case BANKER:
                    mMain.twinkle(R.drawable.history_road_main_b, index);
                    break;
                case PLAYER:
                    mMain.twinkle(R.drawable.history_road_main_p, index);
                    break;
            }
        }

        private void twinkleBigeye(HistoryInfo info) {
            HistoryInfo.NextResult<HistoryInfo.HistoryOtherRoad> next = info.getNextBigEye();
            // A derived road may have no next entry, in which case it is left alone rather than
            // dereferencing null.
            if (next == null) return;
            int index = next.getIndex();

            // The derived roads are coloured BLUE or RED, not by winner; any other colour value
            // twinkles nothing.
            switch (next.getColor()) {
                case BLUE:
                    mBigeye.twinkle(R.drawable.history_road_small_big_blue, index);
                    break;
                case RED:
                    mBigeye.twinkle(R.drawable.history_road_small_big_red, index);
                    break;
            }
        }

        private void twinkleLittlepig(HistoryInfo info) {
            HistoryInfo.NextResult<HistoryInfo.HistoryOtherRoad> next = info.getNextLittlePig();
            // Same null guard and colour rule as big eye, using the little-pig drawables.
            if (next == null) return;
            int index = next.getIndex();

            switch (next.getColor()) {
                case BLUE:
                    mLittlepig.twinkle(R.drawable.history_road_small_little_blue, index);
                    break;
                case RED:
                    mLittlepig.twinkle(R.drawable.history_road_small_little_red, index);
                    break;
            }
        }

        private void twinkleCockroachpig(HistoryInfo info) {
            HistoryInfo.NextResult<HistoryInfo.HistoryOtherRoad> next = info.getNextCockroachPig();
            // Same null guard and colour rule, using the cockroach drawables.
            if (next == null) return;
            int index = next.getIndex();

            switch (next.getColor()) {
                case BLUE:
                    mCockroachpig.twinkle(R.drawable.history_road_small_cock_blue, index);
                    break;
                case RED:
                    mCockroachpig.twinkle(R.drawable.history_road_small_cock_red, index);
                    break;
            }
        }
    };

    /**
     * The listener field is initialised after the superclass constructor returns and before this
     * body runs, so it is non-null when attached here. mStatistic, which the listener calls, is
     * assigned later in this constructor, before any touch can arrive.
     */
    public HistoryType1Controller(BAService service, Context context) {
        super(service, context, R.layout.ba_view_history_type_1);

        mPlayerField = (FrameLayout) getChildView(R.id.ba_touch_field_history_player);
        mPlayerField.setOnTouchListener(mOnTouchNextTargetFieldListener);

        mBankerField = (FrameLayout) getChildView(R.id.ba_touch_field_history_banker);
        mBankerField.setOnTouchListener(mOnTouchNextTargetFieldListener);

        // Each setup method creates a road controller and registers it with addSubController, so
        // the sub-controllers are added in this order.
        setupBead();

        setupMain();

        setupBigeye();

        setupLittlepig();

        setupCockroachpig();

        setupStatistic();
        
        // Runs last; the entity fields it fills are read only when records are built, not during
        // the setup calls above.
        setupResource();
    }

    /**
     * Drawable sets handed to HistoryMarkBuilder, which turns a history entry into the list of
     * drawable ids for its cell.
     */
    private MainroadResEntity mBeadEntity;
    private MainroadResEntity mMainEntity;
    private OtherroadResEntity mBigeyeEntity;
    private OtherroadResEntity mLittlepigEntity;
    private OtherroadResEntity mCockpigEntity;
    
    /**
     * Bead and main share the three pair drawables but use their own banker, player and tie
     * drawables.
     */
    private void setupResource() {
        mBeadEntity = new MainroadResEntity();
        mBeadEntity.setBanker(R.drawable.history_road_bead_b);
        mBeadEntity.setPlayer(R.drawable.history_road_bead_p);
        mBeadEntity.setTie(R.drawable.history_road_bead_t);
        mBeadEntity.setBankerPair(R.drawable.history_road_pair_b);
        mBeadEntity.setPlayerPair(R.drawable.history_road_pair_p);
        mBeadEntity.setBothPair(R.drawable.history_road_pair_two);
        
        mMainEntity = new MainroadResEntity();
        mMainEntity.setBanker(R.drawable.history_road_main_b);
        mMainEntity.setPlayer(R.drawable.history_road_main_p);
        mMainEntity.setTie(R.drawable.history_road_main_t);
        mMainEntity.setBankerPair(R.drawable.history_road_pair_b);
        mMainEntity.setPlayerPair(R.drawable.history_road_pair_p);
        mMainEntity.setBothPair(R.drawable.history_road_pair_two);
        // Nine banker drawables are passed in order, 1 through 9; the player and tie sets below
        // follow the same order.
        mMainEntity.setBankerNumber(R.drawable.history_road_main_b1
            , R.drawable.history_road_main_b2
            , R.drawable.history_road_main_b3
            , R.drawable.history_road_main_b4
            , R.drawable.history_road_main_b5
            , R.drawable.history_road_main_b6
            , R.drawable.history_road_main_b7
            , R.drawable.history_road_main_b8
            , R.drawable.history_road_main_b9);
        mMainEntity.setPlayerNumber(R.drawable.history_road_main_p1
            , R.drawable.history_road_main_p2
            , R.drawable.history_road_main_p3
            , R.drawable.history_road_main_p4
            , R.drawable.history_road_main_p5
            , R.drawable.history_road_main_p6
            , R.drawable.history_road_main_p7
            , R.drawable.history_road_main_p8
            , R.drawable.history_road_main_p9);
        mMainEntity.setTieNumber(R.drawable.history_road_main_t1
            , R.drawable.history_road_main_t2
            , R.drawable.history_road_main_t3
            , R.drawable.history_road_main_t4
            , R.drawable.history_road_main_t5
            , R.drawable.history_road_main_t6
            , R.drawable.history_road_main_t7
            , R.drawable.history_road_main_t8
            , R.drawable.history_road_main_t9);
        // Up and down marks exist only for the main road.
        mMainEntity.setUp(R.drawable.history_road_main_up1);
        mMainEntity.setDown(R.drawable.history_road_main_down1);
        
        // Each derived road gets only a blue and a red drawable, matching the two colours handled
        // in the twinkle helpers.
        mBigeyeEntity = new OtherroadResEntity();
        mBigeyeEntity.setBlue(R.drawable.history_road_small_big_blue);
        mBigeyeEntity.setRed(R.drawable.history_road_small_big_red);
        
        mLittlepigEntity = new OtherroadResEntity();
        mLittlepigEntity.setBlue(R.drawable.history_road_small_little_blue);
        mLittlepigEntity.setRed(R.drawable.history_road_small_little_red);
        
        mCockpigEntity = new OtherroadResEntity();
        mCockpigEntity.setBlue(R.drawable.history_road_small_cock_blue);
        mCockpigEntity.setRed(R.drawable.history_road_small_cock_red);
    }

    private void setupBead() {
        mBead = new HistoryRecordController(getService(), getContext(), getRootView(), R.id.ba_view_history_type_1_bead);

        // All five roads share the same grid cell size, so they line up; only the record size and
        // the counts differ.
        int wGrid = getDimension(R.dimen.ba_history_type_1_grid_w);
        int hGrid = getDimension(R.dimen.ba_history_type_1_grid_h);
        int wRecord = getDimension(R.dimen.ba_history_type_1_record_1_w);
        int hRecord = getDimension(R.dimen.ba_history_type_1_record_1_h);
        int xCount = 6;
        int yCount = 6;
        int interval = getDimension(R.dimen.ba_history_interval);
        // View size is cells times cell size: 6 cells of wGrid give a width of 6 * wGrid, with no
        // extra room for interval.
        int width = wGrid * xCount;
        int height = hGrid * yCount;

        mBead.setGrid(wGrid, hGrid, xCount, yCount, interval);
        // Record counts equal the grid counts, so each of the 36 cells holds exactly one bead
        // mark.
        mBead.setRecord(wRecord, hRecord, xCount, yCount, interval);
        mBead.setViewSize(width, height);

        addSubController(mBead);
    }

    private void setupMain() {
        mMain = new HistoryRecordController(getService(), getContext(), getRootView(), R.id.ba_view_history_type_1_main);

        int wGrid = getDimension(R.dimen.ba_history_type_1_grid_w);
        int hGrid = getDimension(R.dimen.ba_history_type_1_grid_h);
        int wRecord = getDimension(R.dimen.ba_history_type_1_record_1_w);
        int hRecord = getDimension(R.dimen.ba_history_type_1_record_1_h);
        // 22 columns by 6 rows give 132 cells, and the width is 22 * wGrid.
        int xCount = 22;
        int yCount = 6;
        int interval = getDimension(R.dimen.ba_history_interval);
        int width = wGrid * xCount;
        int height = hGrid * yCount;

        mMain.setGrid(wGrid, hGrid, xCount, yCount, interval);
        mMain.setRecord(wRecord, hRecord, xCount, yCount, interval);
        mMain.setViewSize(width, height);

        addSubController(mMain);
    }

    private void setupBigeye() {
        mBigeye = new HistoryRecordController(getService(), getContext(), getRootView(), R.id.ba_view_history_type_1_bigeye);

        int wGrid = getDimension(R.dimen.ba_history_type_1_grid_w);
        int hGrid = getDimension(R.dimen.ba_history_type_1_grid_h);
        // The derived roads use the smaller record_2 size, so their marks fit more densely than
        // the bead and main marks.
        int wRecord = getDimension(R.dimen.ba_history_type_1_record_2_w);
        int hRecord = getDimension(R.dimen.ba_history_type_1_record_2_h);
        int xCount = 6;
        int yCount = 3;
        // The record layout doubles both counts: 12 by 6 marks in a 6 by 3 grid, so each grid cell
        // holds a 2 by 2 block of marks.
        int xCountRecord = xCount * 2;
        int yCountRecord = yCount * 2;
        int interval = getDimension(R.dimen.ba_history_interval);
        // View size still comes from the grid, not from the records: 6 * wGrid by 3 * hGrid.
        int width = wGrid * xCount;
        int height = hGrid * yCount;

        mBigeye.setGrid(wGrid, hGrid, xCount, yCount, interval);
        mBigeye.setRecord(wRecord, hRecord, xCountRecord, yCountRecord, interval);
        mBigeye.setViewSize(width, height);
        mBigeye.setMode(HistoryRecordView.Mode.SMALL);

        addSubController(mBigeye);
    }

    private void setupLittlepig() {
        mLittlepig = new HistoryRecordController(getService(), getContext()
                , getRootView(), R.id.ba_view_history_type_1_littlepig);

        int wGrid = getDimension(R.dimen.ba_history_type_1_grid_w);
        int hGrid = getDimension(R.dimen.ba_history_type_1_grid_h);
        int wRecord = getDimension(R.dimen.ba_history_type_1_record_2_w);
        int hRecord = getDimension(R.dimen.ba_history_type_1_record_2_h);
        int xCount = 6;
        int yCount = 3;
        int xCountRecord = xCount * 2;
        int yCountRecord = yCount * 2;
        int interval = getDimension(R.dimen.ba_history_interval);
        int width = wGrid * xCount;
        int height = hGrid * yCount;

        mLittlepig.setGrid(wGrid, hGrid, xCount, yCount, interval);
        mLittlepig.setRecord(wRecord, hRecord, xCountRecord, yCountRecord, interval);
        mLittlepig.setViewSize(width, height);
        mLittlepig.setMode(HistoryRecordView.Mode.SMALL);

        addSubController(mLittlepig);
    }

    private void setupCockroachpig() {
        mCockroachpig = new HistoryRecordController(getService(), getContext()
                , getRootView(), R.id.ba_view_history_type_1_cockroachpig);

        int wGrid = getDimension(R.dimen.ba_history_type_1_grid_w);
        int hGrid = getDimension(R.dimen.ba_history_type_1_grid_h);
        int wRecord = getDimension(R.dimen.ba_history_type_1_record_2_w);
        int hRecord = getDimension(R.dimen.ba_history_type_1_record_2_h);
        int xCount = 6;
        int yCount = 3;
        int xCountRecord = xCount * 2;
        int yCountRecord = yCount * 2;
        int interval = getDimension(R.dimen.ba_history_interval);
        int width = wGrid * xCount;
        int height = hGrid * yCount;

        mCockroachpig.setGrid(wGrid, hGrid, xCount, yCount, interval);
        mCockroachpig.setRecord(wRecord, hRecord, xCountRecord, yCountRecord, interval);
        mCockroachpig.setViewSize(width, height);
        mCockroachpig.setMode(HistoryRecordView.Mode.SMALL);

        // Only the cockroach road gets a negative left margin of one interval, pulling it left
        // against its neighbour.
        mCockroachpig.setMargin(-interval, 0, 0, 0);

        addSubController(mCockroachpig);
    }

    private void setupStatistic() {
        mStatistic = new HistoryStatisticController(getService(), getContext()
                , getRootView(), R.id.ba_view_history_type_1_tip);

        addSubController(mStatistic);
    }

    /**
     * Only the selected controller redraws; when not selected, the superclass onInitial is skipped
     * as well.
     */
    @Override
    public void onInitial(Table table) {
        if (isSelected()) {
            // Roads are rebuilt before the superclass hook runs, so sub-controllers see already
            // refreshed records.
            refreshAllRecord(table);

            super.onInitial(table);
        }
    }

    private void recordBead(HistoryInfo info) {
        // Old marks are cleared first, so a rebuild replaces the road instead of appending to it.
        mBead.cleanRecord();

        // The column argument is the controller's record column count minus one, and the row
        // argument is its full row count; getResult decides how these bound the returned list.
        int col = mBead.getRecordCol() - 1;
        int row = mBead.getRecordRow();

        List<HistoryInfo.HistoryMainRoad> roadList = info.getResult(row, col);
        // Entries become records in list order, one addRecord call each, and every call can carry
        // several drawable ids for the same cell.
        for (int iMark = 0; iMark < roadList.size(); iMark++) {
            HistoryInfo.HistoryMainRoad history = roadList.get(iMark);

            List<Integer> usedMark = HistoryMarkBuilder.getInsance().buildMainroadMark(history, mBeadEntity);
            mBead.addRecord(usedMark);
        }

        // Refresh runs once, after all records are added, instead of once per mark.
        mBead.refresh();
    }

    private void recordMain(HistoryInfo info) {
        mMain.cleanRecord();

        int col = mMain.getRecordCol() - 1;
        int row = mMain.getRecordRow();

        // Same pattern as the bead road, but it reads the main-road sequence and uses the main
        // drawable set with its numbered and up and down marks.
        List<HistoryInfo.HistoryMainRoad> roadList = info.getMainRoad(row, col);
        for (int iMark = 0; iMark < roadList.size(); iMark++) {
            HistoryInfo.HistoryMainRoad history = roadList.get(iMark);

            List<Integer> usedMark = HistoryMarkBuilder.getInsance().buildMainroadMark(history, mMainEntity);
            mMain.addRecord(usedMark);
        }

        mMain.refresh();
    }

    private void recordBigeye(HistoryInfo info) {
        mBigeye.cleanRecord();

        int col = mBigeye.getRecordCol() - 1;
        int row = mBigeye.getRecordRow();

        // Derived roads are fetched with the same column-minus-one rule against their 12 by 6
        // record layout and built with the big-eye builder.
        List<HistoryInfo.HistoryOtherRoad> roadList = info.getBigEye(row, col);
        for (int iMark = 0; iMark < roadList.size(); iMark++) {
            HistoryInfo.HistoryOtherRoad history = roadList.get(iMark);

            List<Integer> usedMark = HistoryMarkBuilder.getInsance().buildBigeyeMark(history, mBigeyeEntity);
            mBigeye.addRecord(usedMark);
        }

        mBigeye.refresh();
    }

    private void recordLittlepig(HistoryInfo info) {
        mLittlepig.cleanRecord();

        int col = mLittlepig.getRecordCol() - 1;
        int row = mLittlepig.getRecordRow();

        // Uses the little-pig builder and the little-pig drawable set.
        List<HistoryInfo.HistoryOtherRoad> roadList = info.getLittlePig(row, col);
        for (int iMark = 0; iMark < roadList.size(); iMark++) {
            HistoryInfo.HistoryOtherRoad history = roadList.get(iMark);

            List<Integer> usedMark = HistoryMarkBuilder.getInsance().buildLittlepigMark(history, mLittlepigEntity);
            mLittlepig.addRecord(usedMark);
        }

        mLittlepig.refresh();
    }

    private void recordCockroachpig(HistoryInfo info) {
        mCockroachpig.cleanRecord();

        int col = mCockroachpig.getRecordCol() - 1;
        int row = mCockroachpig.getRecordRow();

        // Uses the cockroach builder and mCockpigEntity.
        List<HistoryInfo.HistoryOtherRoad> roadList = info.getCockroachPig(row, col);
        for (int iMark = 0; iMark < roadList.size(); iMark++) {
            HistoryInfo.HistoryOtherRoad history = roadList.get(iMark);

            List<Integer> usedMark = HistoryMarkBuilder.getInsance().buildCockroachpigMark(history, mCockpigEntity);
            mCockroachpig.addRecord(usedMark);
        }

        mCockroachpig.refresh();
    }

    @Override
    public void onTableStart(Table table) {
        if (isSelected()) {
            checkStatus(table);

            super.onTableStart(table);
        }
    }

    private void checkStatus(Table table) {
        // Every status listed below triggers a full rebuild from the table's history; any status
        // not listed leaves the roads as they are.
        StatusInfo statusInfo = table.getStatusInfo();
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
            case WINNER: {
                refreshAllRecord(table);
                break;
            }
        }
    }

    /**
     * Clears all five roads before refreshing any of them, so no road redraws with stale marks
     * from the previous table; the statistic panel is not touched.
     */
    private void cleanAllRecord() {
        mBead.cleanRecord();
        mMain.cleanRecord();
        mBigeye.cleanRecord();
        mLittlepig.cleanRecord();
        mCockroachpig.cleanRecord();

        mBead.refresh();
        mMain.refresh();
        mBigeye.refresh();
        mLittlepig.refresh();
        mCockroachpig.refresh();
    }

    /**
     * A table without history blanks every road rather than keeping the marks of whatever was
     * shown before.
     */
    private void refreshAllRecord(Table table) {
        HistoryInfo historyInfo = table.getHistoryInfo();
        if (historyInfo == null) {
            cleanAllRecord();

        } else {
            // Each road is rebuilt independently from the same HistoryInfo; the order only affects
            // the order in which the views redraw.
            recordBead(historyInfo);
            recordMain(historyInfo);
            recordBigeye(historyInfo);
            recordLittlepig(historyInfo);
            recordCockroachpig(historyInfo);
        }
    }

}
