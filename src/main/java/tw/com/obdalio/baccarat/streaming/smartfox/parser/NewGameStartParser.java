/*
 * Converts a new-game packet into a NewGameStartEvent named GP_NEW_GAME_START, or into null when
 * its ts is not newer than the last one accepted for the same dealerServerId. The per-table
 * timestamps live in a map owned by NewGameStartEvent and persist across calls. After that check,
 * the game sequence, game number, history count and four per-round arrays are copied onto the
 * event.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;
import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.NewGameStartEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class NewGameStartParser implements SmartFoxParser {

	private static NewGameStartParser mParser;
	
	private NewGameStartParser() {
	}

	public static NewGameStartParser getInstance() {
		if ( mParser == null ) {
			mParser = new NewGameStartParser();
		}
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		NewGameStartEvent event = new NewGameStartEvent( "GP_NEW_GAME_START" );
		boolean isWantHandleEvent = this.setParameterValue(sfsObj, event);
		if (!isWantHandleEvent) event = null;
		return event;
	}

	private boolean setParameterValue(ISFSObject sfsObj, NewGameStartEvent event) {

		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		// A packet without ts skips this check and leaves the map untouched, so it is never
		// dropped.
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");

			Map<Integer, Long> mapEventTimeStamp = NewGameStartEvent.getMapEventTimeStamp();
			if ( mapEventTimeStamp.containsKey(serverId) ) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				if ( oldTimeStamp != null ) {
					if (newTimeStamp <= oldTimeStamp) {
						return false;
					}
				}
			}
			// The timestamp is recorded before the remaining keys are read, so it stays stored
			// even if a later read throws.
			mapEventTimeStamp.put(serverId, newTimeStamp);
		}
		
		Long gameSeq = sfsObj.getLong("gameSeq");
		// String.valueOf on a Long uses the Object overload, so a null gameSeq becomes the text
		// "null" rather than an exception.
		event.setSequenceNumber( String.valueOf(gameSeq) );
		
		Long iGameNo = sfsObj.getLong("iGameNo");
		// The value is narrowed to int, so a game number above Integer.MAX_VALUE would wrap to a
		// negative value.
		event.setGameNo(iGameNo.intValue());
		
		Integer iCount = sfsObj.getInt("iCount");
		event.setHistoryCount(iCount);
		
		Collection<Boolean> natureCollection = sfsObj.getBoolArray("nature");
		Boolean[] natureArray = natureCollection.toArray( new Boolean[natureCollection.size()] );
		event.setNature60(natureArray);
		
		Collection<Integer> pairCollection = sfsObj.getIntArray("pair");
		Integer[] pairArray = pairCollection.toArray( new Integer[pairCollection.size()] );
		event.setPairStatus60(pairArray);
		
		Collection<Integer> handValueCollection = sfsObj.getIntArray("handValue");
		Integer[] handValueArray = handValueCollection.toArray( new Integer[handValueCollection.size()] );
		event.setHandValue60(handValueArray);
		
		Collection<Integer> winnerCollection = sfsObj.getIntArray("winner");
		Integer[] winnerArray = winnerCollection.toArray( new Integer[winnerCollection.size()] );
		event.setWinnerHand60(winnerArray);
		
		return true;
	}
}
