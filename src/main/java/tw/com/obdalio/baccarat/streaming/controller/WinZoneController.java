/*
 * Shows one table's win or loss for the round as a coloured score inside a zone built from its own
 * layout. It handles events only for the Table passed to the constructor, compared by identity. A
 * WINNER game event with money handled and a confirmed total bet above zero shows the signed
 * amount. The listed table status changes hide the zone again. The score's bottom margin depends
 * on how many tables there are.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ViewHandler;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo;
import tw.com.obdalio.util.CreditUtil;

public class WinZoneController extends SyncController {
	/**
	 * Events for any other Table instance are ignored and are not forwarded to the children.
	 */
	private Table mTable;
	
	private TextView mScore;
	
	public WinZoneController(BAService service, 
			Context c, 
			Table table,
			int tableCount) {
		super(service, c, R.layout.ba_view_win_zone);
		mTable = table;
		
		ini();
		setupWinZoneSize(tableCount);
	}

	private void ini(){
		mScore = (TextView) getChildView(R.id.ba_view_win_zone_score);
		// The zone starts hidden, and only enable(double) makes it visible.
		disable();
	}

	/**
	 * Maps the table count to a bottom-margin dimen. Counts 4, 5 and 6 each have their own value,
	 * 0 to 3 share the _3 value, and any other count gives 0 px. For example, 5 gives
	 * ba_win_zone_margin_b_5. The score view's parent must be a LinearLayout, because its params
	 * are cast to that type.
	 */
	public void setupWinZoneSize(int tableCount){
		int bMargin = 0;
		Resources res = getContext().getResources();
		switch(tableCount){
		case 6:{
			bMargin = res.getDimensionPixelSize(R.dimen.ba_win_zone_margin_b_6);
			break;
		}
		case 5:{
			bMargin = res.getDimensionPixelSize(R.dimen.ba_win_zone_margin_b_5);
			break;
		}
		case 4:{
			bMargin = res.getDimensionPixelSize(R.dimen.ba_win_zone_margin_b_4);
			break;
		}
		case 3:
		case 2:
		case 1:
		case 0:{
			bMargin = res.getDimensionPixelSize(R.dimen.ba_win_zone_margin_b_3);
			break;
		}
		default:
			break;
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mScore.getLayoutParams();
		lp.bottomMargin = bMargin;
	}

	@Override
	public void onTableStatus(Table table) {
		if(table==mTable){
			super.onTableStatus(table);
			StatusInfo statusInfo = table.getStatusInfo();
			if(statusInfo!=null){
				StatusInfo.Status status = statusInfo.getStatus();
				// Every listed status hides the zone. Other statuses, WINNER among them, keep the
				// current visibility, so a shown result stays on screen.
				switch (status) {
				case BET:
				case CHECKBALL:
				case CXL_BET:
				case DEALING:
				case ERROR:
				case FREEHAND:
				case GAME_END:
				case INIT:
				case READY:
				case WAITING_DEALER:
				case CHANGE_CARD:
					disable();
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onTableGame(Table table) {
		if(table == mTable){
			super.onTableGame(table);
			StatusInfo.Status status = table.getStatusInfo().getStatus();
			switch (status) {
			case WINNER:{
				onWinner(table);
				break;
			}
			default:
				break;
			}
		}
	}

	private void onWinner(Table table){
		// The cast relies on a WINNER status carrying a WinnerStatusInfo. A table with no
		// confirmed bet stays hidden even when it has a result.
		WinnerStatusInfo winnerInfo = (WinnerStatusInfo)table.getStatusInfo();
		if(winnerInfo.isHandleMoney()){
			double win = winnerInfo.getWinTotal();
			if(table.getConfirmBetInfo().getTotalBet()>0){
				enable(win);
			}
		}
	}

	/**
	 * A negative total gets the lose background, and zero or a positive total gets the win
	 * background. The handler then sets the text and shows the root view.
	 */
	public void enable(double value){
		double winTotal = value;

		int bgId = 0;
		if(winTotal<0){
			bgId = R.drawable.ba_multitable_lose_bg;
		}
		else{
			bgId = R.drawable.ba_multitable_win_bg;
		}
		BaseViewHandler handler = new BaseViewHandler(mScore);
		handler.handleBackground(bgId);

		WinZoneHandler zoneHandler = new WinZoneHandler(mScore);
		zoneHandler.handleValue(winTotal);
	}

	public void disable(){
		if(getRootView().getVisibility()!= View.INVISIBLE)
			new BaseViewHandler(getRootView()).handleVisibility(View.INVISIBLE);
	}

	private class WinZoneHandler extends ViewHandler<TextView>{
		private String mValue;

		private static final int HDL_VALUE = 0;

		public WinZoneHandler(TextView v) {
			super(v);
		}

		/**
		 * A value of zero or more gets a leading plus, so 0 becomes '+' followed by the formatted
		 * 0. A value of -50 keeps only the formatter's output. The text is stored in mValue for
		 * exe to apply.
		 */
		public void handleValue(double value){
			setHandleType(HDL_VALUE);
			StringBuilder text = new StringBuilder();
			if(value>=0){
				text.append("+");
			}
			text.append(CreditUtil.formatCreditDynomicPoint(value));
			mValue = text.toString();

			start();
		}

		@Override
		protected void exe() {
			int hdl = getHandleType();
			switch (hdl) {
			case HDL_VALUE:{
				getView().setText(mValue);

				// The root is shown here, together with the text, while disable hides it through a
				// separate BaseViewHandler.
				WinZoneController.this.getRootView().setVisibility(View.VISIBLE);
				break;
			}

			default:
				break;
			}
		}
	}
}
