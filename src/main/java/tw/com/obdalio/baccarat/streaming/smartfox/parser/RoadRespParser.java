/*
 * Turns a road-response SFSObject into a RoadRespEvent with the "BA_ROAD_RESP" id. parse creates
 * the event and setParameterValue fills it in place. It first copies the table-level integers and
 * the optional gameSeq. It then walks the "roads" array and reads each entry's "event" string: a
 * name with no colon is used only when it is ORIGINAL_HISTORY, while a name with a colon is split
 * into a road kind and a size suffix, which together pick the helper and the page setter. The
 * helpers turn the SFS arrays into Integer or Boolean arrays, and for page-1 sizes they also copy
 * the next banker and player predictions. The parser keeps no per-call state, so every result
 * lives on the returned event.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;

import tw.com.obdalio.baccarat.streaming.smartfox.event.RoadRespEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class RoadRespParser implements SmartFoxParser{

	/**
	 * The text before the colon in each road's "event" field is compared, ignoring case, against
	 * these four kind names. An entry whose kind matches none of them is skipped.
	 */
	private static final String BIG_EYES = "BIG_EYES_ROAD";
	private static final String LITTLE_PIG = "LITTLE_PIG_ROAD";
	private static final String COCKROACH = "COCKROACH_ROAD";
	private static final String MAIN_ROAD = "MAIN_ROAD";
	
	/**
	 * The text after the colon is compared, ignoring case, against these suffixes. Main roads use
	 * the first two and the derived roads use the last two. Any other suffix leaves the event
	 * unchanged for that entry.
	 */
	private static final String PAGE1_MAIN_ROAD_SIZE = "6_21";
	private static final String PAGE2_MAIN_ROAD_SIZE = "6_13";
	private static final String PAGE1_OTHER_ROAD_SIZE = "6_11";
	private static final String PAGE3_OTHER_ROAD_SIZE = "6_12";
	
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static RoadRespParser mParser = null;
	
	//#########################Singleton#################################	
	private RoadRespParser() {
				
	}
	
	/**
	 * Returns the shared parser, creating it on first use.
	 */
	public static RoadRespParser getInstance() {
		
		if(mParser == null) {
			
			mParser = new RoadRespParser();
			
		}
		
		return mParser;
		
	}
	//##################################################################
	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		//EventID = "BA_ROAD_RESP"
		RoadRespEvent event = new RoadRespEvent("BA_ROAD_RESP");
		
		// The event is returned even when the roads array has no entry that is recognised, in
		// which case only the table-level fields are set.
		setParameterValue(sfsObj, event);
		
		return event;
	}
	
	/*dataObj(class com.smartfoxserver.v2.entities.data.SFSObject) = {
	    "roads": [
        {
            "data": [
                1,
                0,
                0
            ],
            "nextBankerColor": 1,
            "nextPlayerIndex": 0,
            "nextPlayerColor": 0,
            "event": "BIG_EYES_ROAD:6_11",
            "nextBankerIndex": 0
        },
        ......

	    ],
	    "dealerServerId": 9996,
	    "iCount": 27,
	    "iGameNo": 601,
	    "iGameRo": 1
	}*/
	private void setParameterValue(ISFSObject sfsObj, RoadRespEvent event) {
		
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		
		Integer iCount = sfsObj.getInt("iCount");
		event.setHistoryCount(iCount);
		
		Integer iGameNo = sfsObj.getInt("iGameNo");
		event.setGameNo(iGameNo);
		
		Integer iGameRo = sfsObj.getInt("iGameRo");
		event.setGameRo(iGameRo);
		
		// gameSeq is optional, so it is read only when present. Otherwise the event keeps its
		// initial value.
		if(sfsObj.containsKey("gameSeq")) {
			
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
			
		}
		
		//roads陣列內容		
		ISFSArray roadsArry = sfsObj.getSFSArray("roads");
		
		// Entries are handled in array order. If two entries carry the same kind and size, the
		// later entry's arrays overwrite the earlier ones on the event.
		for (int i = 0; i < roadsArry.size(); i++) {
			
			ISFSObject roadObj = roadsArry.getSFSObject(i);
			
			String roadName = roadObj.getUtfString("event");
			
			//不含路子尺寸的事件名稱
			if(!roadName.contains(":")) {
				
				// A colon-less name other than ORIGINAL_HISTORY, in any case, is ignored.
				if(roadName.equalsIgnoreCase("ORIGINAL_HISTORY")) {
					
					setOriginalHistory(event, roadObj);
					
				}
				
			} else {
			
				// For example, "BIG_EYES_ROAD:6_11" splits into "BIG_EYES_ROAD" and "6_11". The
				// first part routes the entry to setBigEyes and the second picks that helper's
				// page-1 branch.
				String[] splitRoadName =  roadName.split(":");
				
				String whatRoad = splitRoadName[0];
				String roadSize = splitRoadName[1];
				
				// These are separate ifs rather than else-ifs, but the four kind names differ, so
				// at most one branch runs for each entry.
				if(whatRoad.equalsIgnoreCase(MAIN_ROAD)) {
					
					setMainRoad(event, roadObj, roadSize);
					
				}
				
				if(whatRoad.equalsIgnoreCase(BIG_EYES)) {
					
					setBigEyes(event, roadObj, roadSize);
					
				}
				
				if (whatRoad.equalsIgnoreCase(LITTLE_PIG)) {
					
					setLittlePig(event, roadObj, roadSize);
					
				}
				
				if(whatRoad.equalsIgnoreCase(COCKROACH)) {
					setCockroach(event, roadObj, roadSize);
				}
			
			}
			
		}
		
	}
	
	/**
	 * "data" is converted before the size is checked. The page-1 suffix also copies the next
	 * banker and player color and index for this road, while the page-3 suffix stores only the
	 * data. setLittlePig and setBigEyes follow the same pattern for their own event fields.
	 */
	private void setCockroach(RoadRespEvent event, ISFSObject roadObj, String roadSize) {
		
		Collection<Integer> dataColl = roadObj.getIntArray("data");
		Integer[] dataArry = dataColl.toArray(new Integer[dataColl.size()]);
		
		
		if(roadSize.equalsIgnoreCase(PAGE1_OTHER_ROAD_SIZE)) {
			
			event.setPage1Cockroach(dataArry);
			
			Integer nextBankerColor = roadObj.getInt("nextBankerColor");
			Integer nextBankerIndex = roadObj.getInt("nextBankerIndex");
			
			event.setNextCockroachBankerColor(nextBankerColor);
			event.setNextCockroachBankerIndex(nextBankerIndex);
			
			Integer nextPlayerColor = roadObj.getInt("nextPlayerColor");
			Integer nextPlayerIndex = roadObj.getInt("nextPlayerIndex");
			
			event.setNextCockroachPlayerColor(nextPlayerColor);
			event.setNextCockroachPlayerIndex(nextPlayerIndex);
			
		}
		
		if(roadSize.equalsIgnoreCase(PAGE3_OTHER_ROAD_SIZE)) {
			
			event.setPage3Cockroach(dataArry);
			
		}
		
	}

	/**
	 * Same flow as setCockroach, writing to the little-pig fields.
	 */
	private void setLittlePig(RoadRespEvent event, ISFSObject roadObj, String roadSize) {
		
		Collection<Integer> dataColl = roadObj.getIntArray("data");
		Integer[] dataArry = dataColl.toArray(new Integer[dataColl.size()]);
		
		
		if(roadSize.equalsIgnoreCase(PAGE1_OTHER_ROAD_SIZE)) {
			
			event.setPage1LittlePig(dataArry);
			Integer nextBankerColor = roadObj.getInt("nextBankerColor");
			Integer nextBankerIndex = roadObj.getInt("nextBankerIndex");
			
			event.setNextLittlePigBankerColor(nextBankerColor);
			event.setNextLittlePigBankerIndex(nextBankerIndex);
			
			Integer nextPlayerColor = roadObj.getInt("nextPlayerColor");
			Integer nextPlayerIndex = roadObj.getInt("nextPlayerIndex");
			
			event.setNextLittlePigPlayerColor(nextPlayerColor);
			event.setNextLittlePigPlayerIndex(nextPlayerIndex);
			
		}
		
		if(roadSize.equalsIgnoreCase(PAGE3_OTHER_ROAD_SIZE)) {
			
			event.setPage3LittlePig(dataArry);
			
		}
		
	}

	/**
	 * Same flow as setCockroach, writing to the big-eyes fields.
	 */
	private void setBigEyes(RoadRespEvent event, ISFSObject roadObj, String roadSize) {
		
		Collection<Integer> dataColl = roadObj.getIntArray("data");
		Integer[] dataArry = dataColl.toArray(new Integer[dataColl.size()]);
		
		
		if(roadSize.equalsIgnoreCase(PAGE1_OTHER_ROAD_SIZE)) {
			
			event.setPage1BigEyes(dataArry);
			Integer nextBankerColor = roadObj.getInt("nextBankerColor");
			Integer nextBankerIndex = roadObj.getInt("nextBankerIndex");
			
			event.setNextBigEyesBankerColor(nextBankerColor);
			event.setNextBigEyesBankerIndex(nextBankerIndex);
			
			Integer nextPlayerColor = roadObj.getInt("nextPlayerColor");
			Integer nextPlayerIndex = roadObj.getInt("nextPlayerIndex");
			
			event.setNextBigEyesPlayerColor(nextPlayerColor);
			event.setNextBigEyesPlayerIndex(nextPlayerIndex);
			
		}
		
		if(roadSize.equalsIgnoreCase(PAGE3_OTHER_ROAD_SIZE)) {
			
			event.setPage3BigEyes(dataArry);
		}
		
	}

	/**
	 * Reads the four parallel arrays winner, handValue, pairState and tieCount for every main-road
	 * entry. Page 1 also copies the next banker and player index but no colors, and page 2 stores
	 * only the arrays and the shift flag.
	 */
	private void setMainRoad(RoadRespEvent event, ISFSObject roadObj, String roadSize) {
		
		Collection<Integer> winnerColl = roadObj.getIntArray("winner");
		Integer[] winnerArry = winnerColl.toArray(new Integer[winnerColl.size()]);
		
		Collection<Integer> handValueColl = roadObj.getIntArray("handValue");
		Integer[] handValueArry = handValueColl.toArray(new Integer[handValueColl.size()]);
		
		Collection<Integer> pairStateColl = roadObj.getIntArray("pairState");
		Integer[] pairStateArry = pairStateColl.toArray(new Integer[pairStateColl.size()]);
		
		Collection<Integer> tieCountColl = roadObj.getIntArray("tieCount");
		Integer[] tieCountArry = tieCountColl.toArray(new Integer[tieCountColl.size()]);
		
		//hasShift欄位不一定存在，預設為false
		Boolean hasShift = false;
		
		if(roadObj.containsKey("hasShift")) {
			
			hasShift = roadObj.getBool("hasShift");
			
		}
		
		
		
		if(roadSize.equalsIgnoreCase(PAGE1_MAIN_ROAD_SIZE)) {
			
			event.setPage1Winner(winnerArry);
			event.setPage1HandValue(handValueArry);
			event.setPage1PairState(pairStateArry);
			event.setPage1TieCount(tieCountArry);
			
			event.setPage1Shift(hasShift);
			
			Integer nextBankerIndex = roadObj.getInt("nextBankerIndex");
			Integer nextPlayerIndex = roadObj.getInt("nextPlayerIndex");
			
			event.setNextBankerIndex(nextBankerIndex);
			event.setNextPlayerIndex(nextPlayerIndex);
			
		}
		
		if(roadSize.equalsIgnoreCase(PAGE2_MAIN_ROAD_SIZE)) {
			
			event.setPage2Winner(winnerArry);
			event.setPage2HandValue(handValueArry);
			event.setPage2PairState(pairStateArry);
			event.setPage2TieCount(tieCountArry);
			
			event.setPage2Shift(hasShift);
			
		}
		
	}

	/**
	 * The entry name carries no size, so all four arrays (nature, pair, handValue and winner) go
	 * straight to the event's 60-suffixed setters.
	 */
	private void setOriginalHistory(RoadRespEvent event, ISFSObject roadObj) {
		
		Collection<Boolean> natureColl = roadObj.getBoolArray("nature");
		Boolean[] natureArry = natureColl.toArray(new Boolean[natureColl.size()]);
		
		event.setNature60(natureArry);
		
		Collection<Integer> pairColl = roadObj.getIntArray("pair");
		Integer[] pairArry = pairColl.toArray(new Integer[pairColl.size()]);
		
		event.setPairStatus60(pairArry);
		
		Collection<Integer> handValueColl = roadObj.getIntArray("handValue");
		Integer[] handValueArry = handValueColl.toArray(new Integer[handValueColl.size()]);

		event.setHandValue60(handValueArry);
		
		Collection<Integer> winnerColl = roadObj.getIntArray("winner");
		Integer[] winnerArry = winnerColl.toArray(new Integer[winnerColl.size()]);
		
		event.setWinnerHand60(winnerArry);
		
	}

}
