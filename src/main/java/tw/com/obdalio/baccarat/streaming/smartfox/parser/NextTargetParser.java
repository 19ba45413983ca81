/*
 * Parses a next-target packet into a NextTargetEvent named GP_NEXT_TARGET, and drops it with a
 * null result when its ts is not newer than the last one accepted for that table. The timestamp
 * map is static state on NextTargetEvent, keyed by dealerServerId. ucTarget is stored unchanged as
 * the target index. cardInTable and gameSeq are optional, and their setters are skipped when the
 * keys are absent.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;
import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.NextTargetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class NextTargetParser implements SmartFoxParser {

	private static NextTargetParser mParser;
	
	private NextTargetParser() {
	}

	public static NextTargetParser getInstance() {
		if ( mParser == null ) {
			mParser = new NextTargetParser();
		}
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		NextTargetEvent event = new NextTargetEvent( "GP_NEXT_TARGET" );
		boolean isWantHandleEvent = this.setParameterValue(sfsObj, event);
		if (!isWantHandleEvent) event = null;
		return event;
	}
	
	private boolean setParameterValue(ISFSObject sfsObj, NextTargetEvent event) {
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");

			Map<Integer, Long> mapEventTimeStamp = NextTargetEvent.getMapEventTimeStamp();
			if ( mapEventTimeStamp.containsKey(serverId) ) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				if ( oldTimeStamp != null ) {
					// With 500 stored for a table, ts 500 or 499 returns false, while 501 is
					// accepted and stored.
					if (newTimeStamp <= oldTimeStamp) {
						return false;
					}
				}
			}
			mapEventTimeStamp.put(serverId, newTimeStamp);
		}
		
		Integer ucTarget = sfsObj.getInt("ucTarget");
		event.setTargetIndex(ucTarget);
		
		// The array is copied only when the key is present; otherwise setCardsInTable is not
		// called.
		if ( sfsObj.containsKey("cardInTable") ) {
			Collection<Integer> cardInTableColl = sfsObj.getIntArray("cardInTable");
			Integer[] cardInTableArry = cardInTableColl.toArray( new Integer[cardInTableColl.size()] );
			event.setCardsInTable(cardInTableArry);
		}
		
		if ( sfsObj.containsKey("gameSeq") ) {
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
		}
		
		return true;
	}
}
