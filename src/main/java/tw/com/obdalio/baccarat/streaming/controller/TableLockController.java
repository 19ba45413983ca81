/*
 * Shows or hides a tip overlay for the service's main table, based on its warning state and game
 * status. On initial and status events it acts only when the table is the same object that
 * getMainTable returns. It then forwards the event to its children and runs checkLock, where a
 * warning message takes priority over a status message. Only the root view's visibility and the
 * text of one TextView change.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.TextViewHandler;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

public class TableLockController extends SyncController{

	private TextView mContent;

	public TableLockController(BAService service, Context c, View parent, int id) {
		super(service, c, parent, id);
		// The layout must contain this id, because setContent writes every message into this view.
		mContent = (TextView) getChildView(R.id.ba_view_tip_toast_content);
	}

	@Override
	public void onInitial(Table table) {
		Table main = getService().getMainTable();
		// This compares identity, so a different Table instance with equal data is ignored and is
		// not passed to the children.
		if(main==table){
			super.onInitial(table);
			checkLock(table);
		}
	}

	@Override
	public void onTableStatus(Table table) {
		Table main = getService().getMainTable();
		if(main==table){
			super.onTableStatus(table);

			checkLock(table);
		}
	}

	// Warnings take precedence; the table status is only checked when no warning is shown
	private void checkLock(Table table){
		if(checkWarning(table)){

		}
		else if(checkStatus(table)){

		}
	}

	/**
	 * Returns true only when it shows the change-card tip. READY hides the overlay but returns
	 * false. Any other status, or a null status info, leaves visibility as it is.
	 */
	private boolean checkStatus(Table table){
		boolean result = false;
		StatusInfo statusInfo=table.getStatusInfo();
		if(statusInfo!=null){
			switch (statusInfo.getStatus()) {
			case CHANGE_CARD:
			case FREEHAND:
				setContent(R.string.ba_str_change_card);
				enable();
				result = true;
				break;
			case READY:
				disable();
				break;

			default:
				break;
			}
		}
		return result;
	}

	private void setContent(int resId){
		Resources res = getContext().getResources();
		String text = res.getString(resId);

		new TextViewHandler(mContent).handleText(text);
	}

	private void enable(){
		new BaseViewHandler(getRootView()).handleVisibility(TextView.VISIBLE);
	}

	private void disable(){
		new BaseViewHandler(getRootView()).handleVisibility(TextView.INVISIBLE);
	}

	/**
	 * Returns true when a message was shown. NO_WARNING hides the overlay and returns false, so
	 * checkStatus then runs and can show it again. For example, NO_WARNING with CHANGE_CARD ends
	 * visible with the change-card text.
	 */
	private boolean checkWarning(Table table){
		boolean result = false;
		Table.WarningStatus warningStatus=table.getWarningStatus();
		if(warningStatus!=null){
			switch (warningStatus) {
			case HEARTBEAT_ERROR:
				setContent(R.string.ba_network_connection_error_try_connecting);
				enable();
				result = true;
				break;

			case COUNT_ERROR:
			case LOCKUP:
			case SEQUENCE_ERROR:
			case SERVER_ABNORMAL_RECONNECTED:
			case SUSPEND:
				setContent(R.string.ba_str_service_maintenance);
				enable();
				result = true;
				break;

			case NO_WARNING:
				disable();
				break;

			default:
				break;
			}
		}
		return result;
	}



}
