/*
 * Turns a round-result message into a WinnerEvent with the "GP_WINNER" id, or returns null when
 * the message is stale. Staleness uses the same per-table "ts" rule as warnings, but against
 * WinnerEvent's own timestamp map. An accepted message supplies the winner and pair codes, an
 * optional WinTotal with a flag saying whether it was present, optional win amounts for each bet
 * target, and an optional gameSeq.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;
import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.WinnerEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.key.UDEBetTarget;

/*
 *dataObj(class com.smartfoxserver.v2.entities.data.SFSObject) = {		
    "wsKey": "<WS_KEY>",
    "winner": 1,
    "dealerServerId": 9996,
    "ts": 1487236185004,
    "pair": 0,
    "WinTotal": 2000.0,
    "gameSeq": 1291377891
  }
 * 
 **/

public class WinnerParser implements SmartFoxParser{

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static WinnerParser mParser = null;
	
	//#########################Singleton#################################
	private WinnerParser() {
		
	}
	
	public static WinnerParser getInstance() {
		
		if(mParser == null) {
			
			mParser = new WinnerParser();
			
		}
		
		return mParser;
		
	}
	//###################################################################
	
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		//EventID = "GP_WINNER"
		WinnerEvent event = new WinnerEvent("GP_WINNER");
		
		boolean isWantHandleEvent = setParameterValue(sfsObj, event);
		
		if(!isWantHandleEvent) {
			
			event = null;
			
		}
		
		return event;
	}

	
	private boolean setParameterValue(ISFSObject sfsObj, WinnerEvent event) {

		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		// Without "ts" the message is accepted and the map is unchanged. With it, a ts no greater
		// than the table's stored value causes a null result, and a newer ts replaces the stored
		// value.
		if(sfsObj.containsKey("ts")) {
			
			Long newTimeStamp = sfsObj.getLong("ts");
			Map<Integer, Long> mapEventTimeStamp = WinnerEvent.getMapEventTimeStamp();
			
			if(mapEventTimeStamp.containsKey(serverId)) {
			
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				
				if((oldTimeStamp != null) && (newTimeStamp <= oldTimeStamp)) {
					//老舊通知
					return false;
					
				}
				
			}
			
			mapEventTimeStamp.put(serverId, newTimeStamp);
			
		}
		
		Integer winner = sfsObj.getInt("winner");
		event.setWinnerResult(winner);
		
		Integer pair = sfsObj.getInt("pair");
		event.setWinnerPairResult(pair);
		
		// The flag is set in both branches, so consumers can tell a missing total from a total of
		// zero.
		if(sfsObj.containsKey("WinTotal")) {
			
			Double winTotal = sfsObj.getDouble("WinTotal");
			event.setHasWinTotal(true);
			event.setWinTotal(winTotal);
			
		} else {
			
			event.setHasWinTotal(false);
			
		}
		
		// A null or empty array leaves all five per-target amounts unset.
		Collection<Double> betTypeWin = sfsObj.getDoubleArray("betTypeWin");
		
		if(betTypeWin != null && betTypeWin.size() > 0) {
			
			Double[] betTypeWinArry = betTypeWin.toArray(new Double[betTypeWin.size()]);
			
			// Each position comes from the matching UDEBetTarget value, so the array must be long
			// enough to cover the largest of those five indexes.
			event.setPlayerPair(betTypeWinArry[UDEBetTarget.PLAYER_PAIR.getValue()]);
			event.setPlayer(betTypeWinArry[UDEBetTarget.PLAYER.getValue()]);
			event.setTie(betTypeWinArry[UDEBetTarget.TIE.getValue()]);
			event.setBanker(betTypeWinArry[UDEBetTarget.BANKER.getValue()]);
			event.setBankerPair(betTypeWinArry[UDEBetTarget.BANKER_PAIR.getValue()]);
			
		}
		
		
		// gameSeq is optional and is read only when present.
		if(sfsObj.containsKey("gameSeq")) {
			
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
			
			
		}
		
		return true;
	}
	

}
