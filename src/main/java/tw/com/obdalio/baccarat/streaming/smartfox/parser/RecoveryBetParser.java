/*
 * Fills a RecoveryBetEvent named GP_RECOVERY_BET from a recovery packet. betEnable chooses the bet
 * reason, and the five bet amounts are read by position from the bet long array, each position
 * taken from a UDEBetTarget value. There is no timestamp check, so every packet yields an event.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;

import tw.com.obdalio.baccarat.streaming.smartfox.event.RecoveryBetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.key.UDEBetTarget;

public class RecoveryBetParser implements SmartFoxParser {

	private static RecoveryBetParser mParser;

	private RecoveryBetParser() {
	}

	public static RecoveryBetParser getInstance() {
		if ( mParser == null ) {
			mParser = new RecoveryBetParser();
		}
		return mParser;
	}
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		RecoveryBetEvent event = new RecoveryBetEvent( "GP_RECOVERY_BET" );
		this.setParameterValue(sfsObj, event);
		return event;
	}

	private void setParameterValue( ISFSObject sfsObj, RecoveryBetEvent event) {
				
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		Boolean betEnable = sfsObj.getBool("betEnable");
		// true sets reason 1 and false sets reason 7; a null betEnable would throw on unboxing.
		if (betEnable) event.setBetReason(1);
		else event.setBetReason(7);
		
		Collection<Long> bet = sfsObj.getLongArray("bet");
		Long[] betArray = bet.toArray( new Long[bet.size()] );
		
		// The array must hold an entry at every index these five UDEBetTarget values give, or the
		// lookup throws ArrayIndexOutOfBoundsException.
		event.setPlayerPairBet( betArray[ UDEBetTarget.PLAYER_PAIR.getValue() ] );
		event.setPlayerBet( betArray[ UDEBetTarget.PLAYER.getValue() ] );
		event.setTieBet( betArray[ UDEBetTarget.TIE.getValue() ] );
		event.setBankerBet( betArray[ UDEBetTarget.BANKER.getValue() ] );
		event.setBankerPairBet( betArray[ UDEBetTarget.BANKER_PAIR.getValue() ] );
	}
}
