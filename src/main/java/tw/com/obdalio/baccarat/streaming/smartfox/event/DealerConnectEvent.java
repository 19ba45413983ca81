/*
 * Carries a table id and whether that table's dealer is connected. The flag starts false and the
 * id starts at 0 until set.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class DealerConnectEvent extends SmartFoxEvent {
	
	private int mTableId;
	
	private boolean mIsConnected = false;
	
	public DealerConnectEvent(String event) {
		super(event);
	}

	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int tableId) {
		mTableId = tableId;
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	public void setConnected(boolean connected) {
		mIsConnected = connected;
	}
}
