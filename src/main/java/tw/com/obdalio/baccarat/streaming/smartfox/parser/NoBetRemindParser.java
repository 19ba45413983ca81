/*
 * Maps a no-bet reminder packet onto a NoBetRemindEvent named gs.NO_BET_REMIND, copying the game
 * type, the maximum idle round count and the current round. There is no timestamp check, so every
 * packet yields an event.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.NoBetRemindEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class NoBetRemindParser implements SmartFoxParser {

	private static NoBetRemindParser mParser = null;
	
	private NoBetRemindParser() {}

	public static NoBetRemindParser getInstance() {
		if ( mParser == null) mParser = new NoBetRemindParser();
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		NoBetRemindEvent event = new NoBetRemindEvent( "gs.NO_BET_REMIND" );
		this.setParameterValue(sfsObj, event);
		return event;
	}
	
	private void setParameterValue(ISFSObject sfsObj, NoBetRemindEvent event) {
		Integer gameType = sfsObj.getInt("gameType");
		event.setGameType(gameType);
		
		Integer maxIdleRound = sfsObj.getInt("maxIdleRound");
		event.setMaxIdleRound(maxIdleRound);
		
		// The three values are copied as sent; nothing here compares currentRound with
		// maxIdleRound.
		Integer currentRound = sfsObj.getInt("currentRound"); 
		event.setCurrentRound(currentRound);
	}
}
