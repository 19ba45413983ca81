/*
 * Turns a warning message into a WarningEvent with the "GP_WARNING" id, or returns null when the
 * message is stale. setParameterValue fills the event and reports whether to keep it. It checks
 * the message's "ts" against a per-table map of last-seen timestamps taken from WarningEvent, and
 * that map is shared across all calls.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.WarningEvent;

/*
 *dataObj(class com.smartfoxserver.v2.entities.data.SFSObject) = {
    "dealerServerId": 9996,
    "warning": 4,
    "gameSeq": 1291384205
}
 * 
 **/
public class WarningParser implements SmartFoxParser{

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static WarningParser mParser = null;
	
	//#########################Singleton#################################	
	private WarningParser() {
				
	}
	
	public static WarningParser getInstance() {
		
		if(mParser == null) {
			
			mParser = new WarningParser();
			
		}
		
		return mParser;
		
	}
	//##################################################################
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		
		//EventID = "GP_WARNING"
		WarningEvent event = new WarningEvent("GP_WARNING");
		
		boolean isWantHandleEvent = setParameterValue(sfsObj, event);
		
		if(!isWantHandleEvent) {
			
			event = null;
			
		}
		
		return event;
	}
	

	private boolean setParameterValue(ISFSObject sfsObj, WarningEvent event) {
		
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		// A message without "ts" skips the staleness check, is always accepted and leaves the map
		// unchanged.
		if(sfsObj.containsKey("ts")) {
			
			Long newTimeStamp = sfsObj.getLong("ts");
			Map<Integer, Long> mapEventTimeStamp = WarningEvent.getMapEventTimeStamp();
			
			if(mapEventTimeStamp.containsKey(serverId)) {
			
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				
				// For example, if table 9996 last stored ts 1000, a new ts of 1000 or 999 is
				// dropped, while 1001 is accepted and replaces the stored value.
				if((oldTimeStamp != null) && (newTimeStamp <= oldTimeStamp)) {
					//老舊通知
					return false;
					
				}
				
			}
			
			// The timestamp is stored only after the check passes, so a dropped message never
			// moves a table's timestamp backward.
			mapEventTimeStamp.put(serverId, newTimeStamp);
			
		}
		
		if(sfsObj.containsKey("gameSeq")) {
			
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
			
		}
		
		Integer warning = sfsObj.getInt("warning");
		event.setWarning(warning);

		return true;
	}

}
