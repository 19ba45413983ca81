/*
 * Turns a lock-up packet into a LockUpEvent named GP_LOCKUP, or into null when the packet is
 * stale. Staleness is judged per table through a timestamp map held by LockUpEvent and shared by
 * every call. The map records the newest ts accepted for each dealerServerId.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.LockUpEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class LockUpParser implements SmartFoxParser {

	private static LockUpParser mParser = null;
	
	private LockUpParser() {}
	
	public static LockUpParser getInstance() {
		if ( mParser == null ) mParser = new LockUpParser();
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		LockUpEvent event = new LockUpEvent( "GP_LOCKUP" );
		boolean isWantHandleEvent = this.setParameterValue(sfsObj, event);
		// A false result means the ts check rejected the packet, so callers get null instead of a
		// partly filled event.
		if (!isWantHandleEvent) event = null;
		return event;
	}
	
	private boolean setParameterValue(ISFSObject sfsObj, LockUpEvent event) {
		
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");
			
			Map<Integer, Long> mapEventTimeStamp = LockUpEvent.getMapEventTimeStamp();
			if ( mapEventTimeStamp.containsKey(serverId) ) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				if ( oldTimeStamp != null ) {
					// Equal timestamps count as stale: with 1000 stored, a second packet at 1000
					// is dropped, and one at 1001 is accepted and replaces it.
					if (newTimeStamp <= oldTimeStamp) {
						return false;
					}
				}
			}
			mapEventTimeStamp.put(serverId, newTimeStamp);
		}
		
		Integer lockReason = sfsObj.getInt("lockReason");
		event.setLockReason(lockReason);
		
		if ( sfsObj.containsKey("gameSeq") ) {
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
		}
		return true;
	}
}
