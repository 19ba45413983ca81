/*
 * Reads a random-pay packet into a RandomPayEvent named GP_RANDOM_PAY, carrying the tie,
 * player-pair and banker-pair odds. It returns null instead when the packet's ts is not newer than
 * the last one accepted for its dealerServerId. Accepted timestamps are kept per table in a map
 * owned by RandomPayEvent and shared by every call.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.RandomPayEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class RandomPayParser implements SmartFoxParser {
	
	private static RandomPayParser mParser;

	private RandomPayParser() {
	}

	public static RandomPayParser getInstance() {
		if ( mParser == null ) {
			mParser = new RandomPayParser();
		}
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		RandomPayEvent mRandomPayEvent = new RandomPayEvent( "GP_RANDOM_PAY" );
		boolean isWantHandleEvent = this.setParameterValue(sfsObj, mRandomPayEvent);
		if (!isWantHandleEvent) mRandomPayEvent = null;
		return mRandomPayEvent;
	}

	private boolean setParameterValue( ISFSObject sfsObj, RandomPayEvent event) {	
		
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);

		// Without a ts key, the packet bypasses the staleness test and the map is not touched.
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");

			Map<Integer, Long> mapEventTimeStamp = RandomPayEvent.getMapEventTimeStamp();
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
		
		// Odds are passed through as doubles, with no rounding or range checks.
		Double tieOdd = sfsObj.getDouble("tieOdd");
		event.setRandomPayTie(tieOdd);
		
		Double playerPairOdd = sfsObj.getDouble("playerPairOdd");
		event.setRandomPayPlayerPair(playerPairOdd);
		
		Double bankerPairOdd = sfsObj.getDouble("bankerPairOdd");
		event.setRandomPayBankerPair(bankerPairOdd);
		
		// gameSeq is optional; when it is absent, setGameSeq is not called.
		if ( sfsObj.containsKey("gameSeq") ) {
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
		}
		
		return true;
	}
}
