/*
 * Contract for message parsers: parse turns a received SFSObject into a SmartFoxEvent. The
 * implementations here may return null to drop a message, so callers must check for it.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public interface SmartFoxParser {

	public static final String PLAYER = "Player";
	public static final String BANKER = "Banker";
	
	public static final int TARGET_KEY_PLAYER = 1;
	public static final int TARGET_KEY_BANKER = 0;
	
	
	
	public SmartFoxEvent parse(ISFSObject sfsObj);
}
