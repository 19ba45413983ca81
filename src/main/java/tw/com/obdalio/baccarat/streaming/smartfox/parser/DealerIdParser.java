/*
 * Builds a GP_DEALERID DealerIdEvent carrying a table's dealer id, but drops stale repeats: parse
 * returns null when setParameterValue finds the message's timestamp is no newer than the one last
 * accepted for that server. Timestamps live in a static map on DealerIdEvent, shared across all
 * parses and keyed by dealerServerId. Messages without ts always pass and leave the map untouched.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.DealerIdEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * 透過SmartFox Server傳入的荷官證號碼更新訊息的解析器 
 * 
 *
 */
public class DealerIdParser implements SmartFoxParser {

	private static DealerIdParser mParser = null;

	private DealerIdParser() {

	}

	public static DealerIdParser getInstance() {
		if (mParser == null) {
			mParser = new DealerIdParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		DealerIdEvent event = new DealerIdEvent("GP_DEALERID");
		boolean isWantHandleEvent = setParameterValue(sfsObj, event); 
		// Callers must handle a null result, which means the message was ignored.
		if (!isWantHandleEvent) {
			event = null;
		}
		return event;
	}

	/**
	 * 從 ISFSObject 取得訊息參數的屬性值 
	 * 
	 * @param sfsObj ISFSObject
	 * @param event DealerIdEvent
	 * @return boolean true:需處理此事件; false: 時間戳記未更新，忽略此事件
	 */
	private boolean setParameterValue(ISFSObject sfsObj, DealerIdEvent event) {
		// 當dealerIdEvent此時間未曾收過時間戳記 或者 時間戳記有新更新才收
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");
			Map<Integer, Long> mapEventTimeStamp = DealerIdEvent.getMapEventTimeStamp();
			if (mapEventTimeStamp.containsKey(serverId)) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				// With 100 stored, a ts of 100 or 99 is dropped, while 101 is accepted and stored.
				// A null stored value lets any ts through.
				if (oldTimeStamp != null && newTimeStamp <= oldTimeStamp) {
					return false;
				}
			} 
			mapEventTimeStamp.put(serverId, newTimeStamp);
		} 
		String dealerId = sfsObj.getUtfString("dealerid");
		event.setDealerId(dealerId);
		
		return true;
	}
}
