/*
 * Parses a card-drawn packet into a OneCardDrawnEvent named GP_ONE_CARD_DRAWN. It returns null
 * when the packet's ts is not newer than the last one accepted for that dealerServerId, held in a
 * map that OneCardDrawnEvent keeps across calls. Accepted packets supply the hand value, squeeze
 * type and card index. A single ucTarget number is split into a target key and a zero-based index
 * within that key.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;
import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.OneCardDrawnEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class OneCardDrawnParser implements SmartFoxParser {
	
	private static OneCardDrawnParser mParser;
	
	private OneCardDrawnParser() {
	}

	public static OneCardDrawnParser getInstance() {
		if ( mParser == null ) {
			mParser = new OneCardDrawnParser();
		}
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		OneCardDrawnEvent event = new OneCardDrawnEvent( "GP_ONE_CARD_DRAWN" );
		boolean isWantHandleEvent = this.setParameterValue(sfsObj, event);
		if (!isWantHandleEvent) event = null;
		return event;
	}

	private boolean setParameterValue(ISFSObject sfsObj, OneCardDrawnEvent event) {
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);

		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");

			Map<Integer, Long> mapEventTimeStamp = OneCardDrawnEvent.getMapEventTimeStamp();
			if ( mapEventTimeStamp.containsKey(serverId) ) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				if ( oldTimeStamp != null ) {
					if (newTimeStamp <= oldTimeStamp) {
						return false;
					}
				}
			}
			mapEventTimeStamp.put(serverId, newTimeStamp);
		}
		
		// The lookup keys are spelled ucHandvalue, with a lowercase v, and eSqezzCard below,
		// exactly as shown; changing either spelling makes the lookup miss.
		Integer ucHandValue = sfsObj.getInt("ucHandvalue");
		event.setHandValue(ucHandValue);
		
		Integer eSqezzCard = sfsObj.getInt("eSqezzCard");
		event.setSqueezeType(eSqezzCard);
		
		Integer ucCardIndex = sfsObj.getInt("ucCardIndex");
		event.setCardIndex(ucCardIndex);
		
		Integer ucTarget = sfsObj.getInt("ucTarget");
		// Targets 1 to 3 map to key 1 with indexes 0 to 2, and targets from 4 up map to key 0
		// starting at index 0; for example, 2 gives key 1 and index 1, and 5 gives key 0 and index
		// 1.
		if ( ucTarget <= 3 ) {
			event.setTargetKey(1);
			event.setTargetIndex(ucTarget-1);
		} else {
			event.setTargetKey(0);
			event.setTargetIndex(ucTarget-4);
		}
		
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
