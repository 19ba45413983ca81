/*
 * Builds one tile per in-use table in a weighted horizontal row and keeps a single table selected.
 * onInitial clears the row, rebuilds the tiles and forwards onInitial to each. A tile click,
 * through mSimpleTableListener, makes that table the main and default table in the service,
 * switches off the previous tile and reports the click outward.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

public class SimpleTableListController extends SyncController {

	private LinearLayout mList;

	private Table mSelectedTable; // simpleTable 選擇的桌子

	/**
	 * Tiles keyed by table id; put replaces any earlier tile with the same id when the list is
	 * rebuilt.
	 */
	private SparseArray<SimpleTableController> mSimpleTableLsit;

	private SimpleTableListListener mListener;

	private SimpleTableController.SimpleTableListener mSimpleTableListener = new SimpleTableController.SimpleTableListener() {

		@Override
		public void onClickTable(Table t) {
			// On the first click nothing is selected yet, so the service's current main table
			// counts as the previous selection.
			if (mSelectedTable == null)
				mSelectedTable = getService().getMainTable();
			// Clicking the tile that is already selected does nothing.
			if (t != mSelectedTable) {
				String tableName = String.valueOf(t.getTableId());
				getService().setMainTable(tableName);
				getService().setUserDefaultTable(tableName);
				int mainTableID = mSelectedTable.getTableId();
				SimpleTableController simpleTable = mSimpleTableLsit
						.get(mainTableID);
				// The main table was changed above, so disableSelection now finds the old tile is
				// no longer main and switches it off.
				simpleTable.disableSelection();

				mSelectedTable = t;
				mListener.onClickSimpleTable(t);
			}
		}
	};

	public SimpleTableListController(BAService service, Context c, View parent,
			int id, SimpleTableListListener l) {
		super(service, c, parent, id);
		mList = (LinearLayout) getChildView(R.id.ba_view_simple_table_list);
		mSimpleTableLsit = new SparseArray<SimpleTableController>();
		mListener = l;
	}

	public void setupSimpleTable() {
		BAService service = getService();
		Context c = getContext();
		int layoutId = R.layout.ba_view_simple_table;
		Set<String> tableSet = getService().getTableNameList();
		List<String> tableList = new ArrayList<String>(tableSet);
		Collections.sort(tableList);
		// The count includes unused tables, and every tile gets it to pick its height.
		int count = tableSet.size();
		for (String name : tableList) {
			Table table = getService().getTable(name);
			if (table.isUsed()) {
				SimpleTableController simpleTable = new SimpleTableController(
						service, c, layoutId, table, count);
				simpleTable.setOnClickTableListener(mSimpleTableListener);
				View v = simpleTable.getRootView();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				mList.addView(v, params);
				mSimpleTableLsit.put(table.getTableId(), simpleTable);
				
				addSubController(simpleTable);
			}
		}
	}

	@Override
	public void onInitial(Table table) {
		mList.removeAllViews();
		setupSimpleTable();
		for (int iTable = 0; iTable < mSimpleTableLsit.size(); iTable++) {
			int key = mSimpleTableLsit.keyAt(iTable);
			SimpleTableController controller = mSimpleTableLsit.get(key);
			// Iteration stops at the first missing controller.
			if (controller == null)
				break;
			Table simpleTable = controller.getTable();
			controller.onInitial(simpleTable);
		}
	}

	public interface SimpleTableListListener {
		public void onClickSimpleTable(Table t);
	}
}
