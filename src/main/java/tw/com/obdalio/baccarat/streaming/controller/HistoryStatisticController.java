/*
 * Fills the statistics and prediction panel of the first history layout. It shows win and pair
 * counts for banker, player and tie, and for each side three small icons giving the predicted
 * colour of the next entry on the big-eye, little and cockroach roads. On onInitial and
 * onTableStart it recomputes both before passing the event to super. Counts come from the given
 * table's HistoryInfo, while predictions come from the service's getNextHistoryResult for a banker
 * or player race status, independent of the table argument. Two overlay images are shown or hidden
 * by the onClick methods.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ImageViewHandler;
import com.prilario.android.view.TextViewHandler;
import com.prilario.android.view.ViewController;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

/**
 * 大小路第一版的ViewController
 * 
 * 
 */
public class HistoryStatisticController extends SyncController {
	/**
	 * Each one pairs a top and a bottom number inside its own container view.
	 */
	private StatisticsController mBanker;
	private StatisticsController mPlayer;
	private StatisticsController mTie;

	/**
	 * Slots 1, 2 and 3 of each side receive the big-eye, little and cockroach prediction icons
	 * respectively.
	 */
	private ImageView mPlayerResult1;
	private ImageView mPlayerResult2;
	private ImageView mPlayerResult3;

	private ImageView mBankerResult1;
	private ImageView mBankerResult2;
	private ImageView mBankerResult3;

	private ImageView mBankerNextTargetClickable;
	private ImageView mPlayerNextTargetClickable;

	public HistoryStatisticController(BAService pService, Context pContext,
			View pParentView, int pViewId) {
		super(pService, pContext, pParentView, pViewId);

		// Each result view is looked up once here and reused by every later update.
		mPlayerResult1 = (ImageView) getChildView(R.id.ba_view_history_1_tip_player_forecast_result_1);
		mPlayerResult2 = (ImageView) getChildView(R.id.ba_view_history_1_tip_player_forecast_result_2);
		mPlayerResult3 = (ImageView) getChildView(R.id.ba_view_history_1_tip_player_forecast_result_3);

		mBankerResult1 = (ImageView) getChildView(R.id.ba_view_history_1_tip_banker_forecast_result_1);
		mBankerResult2 = (ImageView) getChildView(R.id.ba_view_history_1_tip_banker_forecast_result_2);
		mBankerResult3 = (ImageView) getChildView(R.id.ba_view_history_1_tip_banker_forecast_result_3);

		mBanker = new StatisticsController(pContext, getRootView(),
				R.id.ba_view_history_1_tip_statistics_value_banker);
		mPlayer = new StatisticsController(pContext, getRootView(),
				R.id.ba_view_history_1_tip_statistics_value_player);
		mTie = new StatisticsController(pContext, getRootView(),
				R.id.ba_view_history_1_tip_statistics_value_tie);

		mBankerNextTargetClickable = (ImageView) getChildView(R.id.ba_view_history_1_tip_banker_forecast_clickable);
		mPlayerNextTargetClickable = (ImageView) getChildView(R.id.ba_view_history_1_tip_player_forecast_clickable);
	}

	public void onClickBankerNextTarget(boolean pIsClicked) {
		// INVISIBLE rather than GONE keeps the overlay's layout space, so surrounding views do not
		// move.
		if (pIsClicked)
			new BaseViewHandler(mBankerNextTargetClickable)
					.handleVisibility(View.VISIBLE);
		else
			new BaseViewHandler(mBankerNextTargetClickable)
					.handleVisibility(View.INVISIBLE);
	}

	public void onClickPlayerNextTarget(boolean pIsClicked) {
		if (pIsClicked)
			new BaseViewHandler(mPlayerNextTargetClickable)
					.handleVisibility(View.VISIBLE);
		else
			new BaseViewHandler(mPlayerNextTargetClickable)
					.handleVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitial(Table pTable) {
		// No main-table filter is applied here; whichever table the event carries supplies the
		// counts.
		setNext(pTable);
		setStatistic(pTable);
		super.onInitial(pTable);
	}

	@Override
	public void onTableStart(Table pTable) {
		setNext(pTable);
		setStatistic(pTable);
		super.onTableStart(pTable);
	}

	private void setStatistic(Table pTable) {
		HistoryInfo tableHistory = pTable.getHistoryInfo();

		int bankerGame = 0;
		int bankerPairGame = 0;
		int playerGame = 0;
		int playerPairGame = 0;
		int tieGame = 0;

		// A table without history shows zero everywhere.
		if (tableHistory != null) {
			bankerGame = tableHistory.getBankerGame();

			bankerPairGame = tableHistory.getBankerPairGame();

			playerGame = tableHistory.getPlayerGame();

			playerPairGame = tableHistory.getPlayerPairGame();

			tieGame = tableHistory.getTieGame();
		}
		// Banker and player show wins on top and their pair count below.
		mBanker.setTopText(bankerGame);
		mBanker.setBottomText(bankerPairGame);
		mPlayer.setTopText(playerGame);
		mPlayer.setBottomText(playerPairGame);
		mTie.setTopText(tieGame);
		// The tie column's bottom shows total games: for example 20 banker + 18 player + 4 tie
		// gives 42; pair counts are not added.
		mTie.setBottomText(bankerGame + playerGame + tieGame);
	}

	private void setNextBigeye(HistoryInfo.HistoryMainRoad.RACE_STATUS pRace) {
		// A null big-eye entry leaves the current icon unchanged.
		HistoryInfo nextHistoryInfo = getService().getNextHistoryResult(pRace);
		HistoryInfo.NextResult<HistoryInfo.HistoryOtherRoad> nextBigEye = nextHistoryInfo.getNextBigEye();

		if (nextBigEye != null) {
			// Stays -1 when the colour is neither RED nor BLUE.
			int largeSmallIcon = -1;

			switch (nextBigEye.getColor()) {
			case RED:
				largeSmallIcon = R.drawable.history_road_small_big_red;
				break;
			case BLUE:
				largeSmallIcon = R.drawable.history_road_small_big_blue;
				break;

			default:
				break;
			}

			// Races other than BANKER and PLAYER update no icon.
			switch (pRace) {
			case BANKER:
				new ImageViewHandler(mBankerResult1)
						.handleImageResource(largeSmallIcon);
				break;

			case PLAYER:
				new ImageViewHandler(mPlayerResult1)
						.handleImageResource(largeSmallIcon);
				break;

			default:
				break;
			}
		}
	}

	private void setNextLittlepig(HistoryInfo.HistoryMainRoad.RACE_STATUS pRace) {
		HistoryInfo nextHistoryInfo = getService().getNextHistoryResult(pRace);
		HistoryInfo.NextResult<HistoryInfo.HistoryOtherRoad> nextLittlePig = nextHistoryInfo
				.getNextLittlePig();

		if (nextLittlePig != null) {
			// Same mapping as setNextBigeye, but into slot 2 with the little-road drawables.
			int littleIcon = -1;

			switch (nextLittlePig.getColor()) {
			case RED:
				littleIcon = R.drawable.history_road_small_little_red;
				break;
			case BLUE:
				littleIcon = R.drawable.history_road_small_little_blue;
				break;

			default:
				break;
			}

			switch (pRace) {
			case BANKER:
				new ImageViewHandler(mBankerResult2)
						.handleImageResource(littleIcon);
				break;

			case PLAYER:
				new ImageViewHandler(mPlayerResult2)
						.handleImageResource(littleIcon);
				break;

			default:
				break;
			}
		}
	}

	private void setNextCockroachpig(HistoryInfo.HistoryMainRoad.RACE_STATUS pRace) {
		HistoryInfo nextHistoryInfo = getService().getNextHistoryResult(pRace);
		HistoryInfo.NextResult<HistoryInfo.HistoryOtherRoad> nextCockroachPig = nextHistoryInfo
				.getNextCockroachPig();

		if (nextCockroachPig != null) {
			// Same mapping again, into slot 3 with the cockroach drawables.
			int cockIcon = -1;

			switch (nextCockroachPig.getColor()) {
			case RED:
				cockIcon = R.drawable.history_road_small_cock_red;
				break;
			case BLUE:
				cockIcon = R.drawable.history_road_small_cock_blue;
				break;

			default:
				break;
			}

			switch (pRace) {
			case BANKER:
				new ImageViewHandler(mBankerResult3)
						.handleImageResource(cockIcon);
				break;

			case PLAYER:
				new ImageViewHandler(mPlayerResult3)
						.handleImageResource(cockIcon);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * pTable is not read; all six icons are derived from the service's prediction, banker side
	 * first, then player.
	 */
	private void setNext(Table pTable) {

		setNextBigeye(HistoryInfo.HistoryMainRoad.RACE_STATUS.BANKER);
		setNextLittlepig(HistoryInfo.HistoryMainRoad.RACE_STATUS.BANKER);
		setNextCockroachpig(HistoryInfo.HistoryMainRoad.RACE_STATUS.BANKER);

		setNextBigeye(HistoryInfo.HistoryMainRoad.RACE_STATUS.PLAYER);
		setNextLittlepig(HistoryInfo.HistoryMainRoad.RACE_STATUS.PLAYER);
		setNextCockroachpig(HistoryInfo.HistoryMainRoad.RACE_STATUS.PLAYER);

	}

	/**
	 * The three containers share the same child ids, so each instance resolves its own top and
	 * bottom text inside the container found by pViewId.
	 */
	private class StatisticsController extends ViewController {
		private TextView mTop;
		private TextView mBottom;

		public StatisticsController(Context pContext, View pParentView,
				int pViewId) {
			super(pContext, pParentView, pViewId);
			mTop = (TextView) getChildView(R.id.ba_view_history_1_tip_statistics_value_top);
			mBottom = (TextView) getChildView(R.id.ba_view_history_1_tip_statistics_value_bottom);

		}

		public void setTopText(int pValue) {
			String text = String.valueOf(pValue);
			new TextViewHandler(mTop).handleText(text);
		}

		public void setBottomText(int pValue) {
			String text = String.valueOf(pValue);
			new TextViewHandler(mBottom).handleText(text);
		}
	}
}
