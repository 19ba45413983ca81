/*
 * Creates one WinZoneController for each used table and adds its view, with equal weight, to this
 * controller's LinearLayout root. Each zone is registered as a child so that table events reach
 * it. Table names are sorted first, so zones appear in name order, and the map keys them by table
 * id.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.prilario.android.view.BaseViewHandler;
import com.prilario.android.view.ViewHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

public class WinZoneListController extends SyncController {
	private SparseArray<WinZoneController> mWinZoneMap;
	private LinearLayout mWinZoneList;
	
	public WinZoneListController(BAService service, Context c, View parent,int id) {
		super(service, c, parent,id);
		mWinZoneMap = new SparseArray<WinZoneController>();
		mWinZoneList = (LinearLayout) getRootView();
		setupWinZone();
	}

	private void setupWinZone() {
		BAService service = getService();
		Context c = getContext();
		Set<String> tableSet = getService().getTableNameList();
		List<String> tableList = new ArrayList<String>(tableSet);
		Collections.sort(tableList);
		// Counts every table name, used or not. For example, 5 names with 3 used gives each zone a
		// count of 5.
		int count = tableSet.size();
		for (String name : tableList) {
			Table table = getService().getTable(name);
			if(table.isUsed()){
				int tableId = table.getTableId();
				WinZoneController zone = new WinZoneController(service,c,table,count);
				mWinZoneMap.put(tableId, zone);

				// With MATCH_PARENT and weight 1 on every zone, the zones share the layout's space
				// evenly along its orientation.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f);
				View v = zone.getRootView();
				new BaseViewHandler(v).handleVisibility(View.INVISIBLE);
				new AddViewHandler(mWinZoneList).handleAdding(v, lp);

				addSubController(zone);
			}
		}
	}
	
	/**
	 * handleAdding stores one view and its params, sets the handle type and calls start. exe then
	 * adds the stored view when the handle type matches.
	 */
	private class AddViewHandler extends ViewHandler<LinearLayout>{
		private static final int HDL_ADD_VIEW = 0;

		private View mView; 
		private LinearLayout.LayoutParams mParams;
		
		public AddViewHandler(LinearLayout v) {
			super(v);
		}
		
		public void handleAdding(View v, LinearLayout.LayoutParams params){
			setHandleType(HDL_ADD_VIEW);
			mView = v;
			mParams = params;
			start();
		}

		@Override
		protected void exe() {
			int hdl = getHandleType();
			switch (hdl) {
			case HDL_ADD_VIEW:{
				getView().addView(mView, mParams);
				break;
			}
			default:
				break;
			}
		}
	}
}
