/*
 * Builds a GP_DEALER_CONNECTION_STATUS DealerConnectEvent from a dealer connection message. It
 * copies dealerServerId as the table id and status as the connected flag, and it uses one lazily
 * created shared parser instance.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.DealerConnectEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * 透過SmartFox Server傳入的荷官連線狀態訊息解析器
 * 
 *
 */
public class DealerConnectParser implements SmartFoxParser {

	private static DealerConnectParser mParser;
	
	private DealerConnectParser() {
		
	}
	
	public static DealerConnectParser getInstance() {
		if (mParser == null) {
			mParser = new DealerConnectParser();
		}
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		DealerConnectEvent event = new DealerConnectEvent("GP_DEALER_CONNECTION_STATUS");
		setParameterValue(sfsObj, event);
		return event;
	}

	/**
	 * 從ISFSObject取得訊息參數的屬性值
	 * 
	 * @param sfsObj ISFSObject
	 * @param event DealerConnectEvent
	 */
	private void setParameterValue(ISFSObject sfsObj, DealerConnectEvent event) {
		// The server id doubles as the table id, the same way the bet and dealer-id parsers key
		// their events.
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		Boolean status = sfsObj.getBool("status");
		event.setConnected(status);
	}

}
