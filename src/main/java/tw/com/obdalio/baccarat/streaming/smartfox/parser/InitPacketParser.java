/*
 * Builds an InitPacketEvent named GP_GAME_INIT from a SmartFox object by copying the table id,
 * virtual-dealer flag and history count, plus four per-round arrays read from keys of the same
 * names. Unlike the timestamp-checked parsers beside it, this one has no staleness test, so parse
 * returns a filled event on every call.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;

import tw.com.obdalio.baccarat.streaming.smartfox.event.InitPacketEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class InitPacketParser implements SmartFoxParser {

	private static InitPacketParser mParser = null;
	
	private InitPacketParser() {}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the parser
	 * keeps no per-call state, so one instance serves every packet.
	 */
	public static InitPacketParser getInstance() {
		if ( mParser == null ) mParser = new InitPacketParser();
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		InitPacketEvent event = new InitPacketEvent( "GP_GAME_INIT" );
		this.setParameterValue(sfsObj, event);
		return event;
	}
	
	private void setParameterValue(ISFSObject sfsObj, InitPacketEvent event) {
	
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		Boolean isVirtual = sfsObj.getBool("isVirtual");
		event.setVirtualDealer(isVirtual);
		
		Integer iCount = sfsObj.getInt("iCount");
		event.setHistoryCount(iCount);
		
		Collection<Boolean> natureCollection = sfsObj.getBoolArray("nature");
		// Copies the collection into a boxed array of exactly its size, keeping iteration order;
		// the same conversion is repeated for the three int arrays below.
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
	}
}
