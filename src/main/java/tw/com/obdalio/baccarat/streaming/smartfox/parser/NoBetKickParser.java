/*
 * Produces a NoBetKickEvent named gs.NO_BET_KICK on every call without reading anything from the
 * SmartFox object, so the packet's contents have no effect on the event.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.NoBetKickEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class NoBetKickParser implements SmartFoxParser {

	private static NoBetKickParser mParser = null;
	
	public static NoBetKickParser getInstance() {
		if ( mParser == null) mParser = new NoBetKickParser();
		return mParser;
	}
	
	private NoBetKickParser() {}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		NoBetKickEvent event = new NoBetKickEvent( "gs.NO_BET_KICK" );
		return event;
	}
}
