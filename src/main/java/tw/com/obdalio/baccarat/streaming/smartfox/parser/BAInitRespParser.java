/*
 * Builds a BAInitRespEvent from a table's initial-state packet. parse creates the event, and
 * setParameterValue copies the table id, virtual flag, cards on the table and history count, then
 * walks the roads array. Each road entry is routed by its event name: ORIGINAL_HISTORY goes to
 * setOriginalHistory, while names of the form ROAD:size go to one of four road setters. Those
 * setters use the size suffix to choose which page slots of the event to fill. Entries whose name
 * or size matches none of the constants are read but not stored.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;

import tw.com.obdalio.baccarat.streaming.smartfox.event.BAInitRespEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * @ClassName BAInitRespParser
 * @Description 此Class主要功能是解析封包提供給LS做事件運用
 */
public class BAInitRespParser implements SmartFoxParser {
	private static BAInitRespParser mParser = null;
	/**
	 * Road prefixes, compared case-insensitively with the text before the colon in a road's event
	 * name.
	 */
	private static final String MAIN_ROAD = "MAIN_ROAD";
	private static final String BIG_EYES = "BIG_EYES_ROAD";
	private static final String LITTLE_PIG = "LITTLE_PIG_ROAD";
	private static final String COCKROACH = "COCKROACH_ROAD";

	/**
	 * Size suffixes that select the event's page slots: 6_21 and 6_13 are main-road pages 1 and 2,
	 * while 6_11 and 6_12 are pages 1 and 3 of the three other roads.
	 */
	private static final String PAGE1_OTHER_ROAD_SIZE = "6_11";
	private static final String PAGE1_MAIN_ROAD_SIZE = "6_21";
	private static final String PAGE2_MAIN_ROAD_SIZE = "6_13";
	private static final String PAGE3_OTHER_ROAD_SIZE = "6_12";

	private BAInitRespParser() {
	}

	public static BAInitRespParser getInstance() {
		if (mParser == null) {
			mParser = new BAInitRespParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		BAInitRespEvent event = new BAInitRespEvent("BA_INIT_RESP");
		setParameterValue(sfsObj, event);
		return event;
	}

	private void setParameterValue(ISFSObject sfsObj,
			BAInitRespEvent event) {
		// dealerServerId becomes the event's table id.
		Integer serverID = sfsObj.getInt("dealerServerId");
		event.setTableId(serverID);

		Boolean isVirtual = sfsObj.getBool("isVirtual");
		event.setVirtual(isVirtual);

		// getIntArray returns a Collection, so it is copied into an Integer array of matching size
		// before being stored; the same conversion recurs throughout this class.
		Collection<Integer> cardInTableColl = sfsObj
				.getIntArray("cardInTable");
		Integer[] cardInTableArry = cardInTableColl
				.toArray(new Integer[cardInTableColl.size()]);
		event.setCardInTable(cardInTableArry);

		Integer iCount = sfsObj.getInt("iCount");
		event.setHistoryCount(iCount);

		// Entries are handled in array order, so when two entries write the same event field, the
		// later one wins.
		ISFSArray roadsArry = sfsObj.getSFSArray("roads");
		for (int i = 0; i < roadsArry.size(); i++) {
			ISFSObject roadObj = roadsArry.getSFSObject(i);
			String roadName = roadObj.getUtfString("event");

			// road names are "ROAD:rows_columns", except the original history
			if (!roadName.contains(":")) {
				// Names without a colon, other than ORIGINAL_HISTORY, are skipped.
				if (roadName.equalsIgnoreCase("ORIGINAL_HISTORY")) {
					setOriginalHistory(event, roadObj);
				}
			} else {
				// For example, MAIN_ROAD:6_21 splits into whatRoad MAIN_ROAD and roadSize 6_21;
				// any further colon-separated parts are ignored.
				String[] splitRoadName = roadName.split(":");
				String whatRoad = splitRoadName[0];
				String roadSize = splitRoadName[1];
				// The four checks are independent ifs, but at most one can match because the
				// prefixes differ.
				if (whatRoad.equalsIgnoreCase(MAIN_ROAD)) {
					setMainRoad(event, roadObj, roadSize);
				}
				if (whatRoad.equalsIgnoreCase(BIG_EYES)) {
					setBigEyes(event, roadObj, roadSize);
				}
				if (whatRoad.equalsIgnoreCase(LITTLE_PIG)) {
					setLittlePig(event, roadObj, roadSize);
				}
				if (whatRoad.equalsIgnoreCase(COCKROACH)) {
					setCockroach(event, roadObj, roadSize);
				}
			}

		}

	}

	/**
	 * Copies four parallel arrays (nature, pair, handValue and winner) into the event's fields
	 * ending in 60, without checking their lengths.
	 */
	private void setOriginalHistory(BAInitRespEvent event, ISFSObject roadObj) {
		Collection<Boolean> natureColl = roadObj
				.getBoolArray("nature");
		Boolean[] natureArry = natureColl.toArray(new Boolean[natureColl
				.size()]);
		event.setNature60(natureArry);

		Collection<Integer> pairColl = roadObj.getIntArray("pair");
		Integer[] pairArry = pairColl.toArray(new Integer[pairColl.size()]);
		event.setPairStatus60(pairArry);

		Collection<Integer> handValueColl = roadObj
				.getIntArray("handValue");
		Integer[] handValueArry = handValueColl
				.toArray(new Integer[handValueColl.size()]);
		event.setHandValue60(handValueArry);

		Collection<Integer> winnerColl = roadObj.getIntArray("winner");
		Integer[] winnerArry = winnerColl
				.toArray(new Integer[winnerColl.size()]);
		event.setWinnerHand60(winnerArry);

	}

	/**
	 * All four arrays are read for any size, but only sizes 6_21 and 6_13 store them; any other
	 * size is dropped. The next banker and player indices are read only for page 1.
	 */
	private void setMainRoad(BAInitRespEvent event, ISFSObject roadObj,
			String roadSize) {
		Collection<Integer> winnerColl = roadObj.getIntArray("winner");
		Integer[] winnerArry = winnerColl
				.toArray(new Integer[winnerColl.size()]);

		Collection<Integer> handValueColl = roadObj
				.getIntArray("handValue");
		Integer[] handValueArry = handValueColl
				.toArray(new Integer[handValueColl.size()]);

		Collection<Integer> pairStateColl = roadObj
				.getIntArray("pairState");
		Integer[] pairStateArry = pairStateColl
				.toArray(new Integer[pairStateColl.size()]);

		Collection<Integer> tieCountColl = roadObj
				.getIntArray("tieCount");
		Integer[] tieCountArry = tieCountColl
				.toArray(new Integer[tieCountColl.size()]);

		if (roadSize.equalsIgnoreCase(PAGE1_MAIN_ROAD_SIZE)) {
			event.setPage1Winner(winnerArry);
			event.setPage1HandValue(handValueArry);
			event.setPage1PairState(pairStateArry);
			event.setPage1TieCount(tieCountArry);

			Integer nextBankerIndex = roadObj
					.getInt("nextBankerIndex");
			Integer nextPlayerIndex = roadObj
					.getInt("nextPlayerIndex");
			event.setNextBankerIndex(nextBankerIndex);
			event.setNextPlayerIndex(nextPlayerIndex);
		}

		if (roadSize.equalsIgnoreCase(PAGE2_MAIN_ROAD_SIZE)) {
			event.setPage2Winner(winnerArry);
			event.setPage2HandValue(handValueArry);
			event.setPage2PairState(pairStateArry);
			event.setPage2TieCount(tieCountArry);
		}

	}

	/**
	 * The banker's next color and index are stored for every size. If both page 1 and page 3
	 * entries arrive, the later one in roads decides them. The player's next color and index come
	 * only from the 6_11 page.
	 */
	private void setBigEyes(BAInitRespEvent event, ISFSObject roadObj,
			String roadSize) {
		Collection<Integer> dataColl = roadObj.getIntArray("data");
		Integer[] dataArry = dataColl.toArray(new Integer[dataColl.size()]);

		Integer nextBankerColor = roadObj
				.getInt("nextBankerColor");
		Integer nextBankerIndex = roadObj
				.getInt("nextBankerIndex");
		event.setNextBigEyesBankerColor(nextBankerColor);
		event.setNextBigEyesBankerIndex(nextBankerIndex);

		if (roadSize.equalsIgnoreCase(PAGE1_OTHER_ROAD_SIZE)) {
			event.setPage1BigEyes(dataArry);

			Integer nextPlayerColor = roadObj
					.getInt("nextPlayerColor");
			Integer nextPlayerIndex = roadObj
					.getInt("nextPlayerIndex");
			event.setNextBigEyesPlyaerColor(nextPlayerColor);
			event.setNextBigEyesPlayerIndex(nextPlayerIndex);
		}

		if (roadSize.equalsIgnoreCase(PAGE3_OTHER_ROAD_SIZE)) {
			event.setPage3BigEyes(dataArry);
		}

	}

	/**
	 * Same flow as setBigEyes, writing the little-pig fields.
	 */
	private void setLittlePig(BAInitRespEvent event, ISFSObject roadObj,
			String roadSize) {
		Collection<Integer> dataColl = roadObj.getIntArray("data");
		Integer[] dataArry = dataColl.toArray(new Integer[dataColl.size()]);

		Integer nextBankerColor = roadObj
				.getInt("nextBankerColor");
		Integer nextBankerIndex = roadObj
				.getInt("nextBankerIndex");
		event.setNextLittlePigBankerColor(nextBankerColor);
		event.setNextLittlePigBankerIndex(nextBankerIndex);

		if (roadSize.equalsIgnoreCase(PAGE1_OTHER_ROAD_SIZE)) {
			event.setPage1LittlePig(dataArry);

			Integer nextPlayerColor = roadObj
					.getInt("nextPlayerColor");
			Integer nextPlayerIndex = roadObj
					.getInt("nextPlayerIndex");
			event.setNextLittlePigPlyaerColor(nextPlayerColor);
			event.setNextLittlePigPlayerIndex(nextPlayerIndex);
		}

		if (roadSize.equalsIgnoreCase(PAGE3_OTHER_ROAD_SIZE)) {
			event.setPage3LittlePig(dataArry);
		}

	}

	/**
	 * Same flow as setBigEyes, writing the cockroach fields.
	 */
	private void setCockroach(BAInitRespEvent event, ISFSObject roadObj,
			String roadSize) {
		Collection<Integer> dataColl = roadObj.getIntArray("data");
		Integer[] dataArry = dataColl.toArray(new Integer[dataColl.size()]);

		Integer nextBankerColor = roadObj
				.getInt("nextBankerColor");
		Integer nextBankerIndex = roadObj
				.getInt("nextBankerIndex");
		event.setNextCockroachBankerColor(nextBankerColor);
		event.setNextCockroachBankerIndex(nextBankerIndex);

		if (roadSize.equalsIgnoreCase(PAGE1_OTHER_ROAD_SIZE)) {
			event.setPage1Cockroach(dataArry);

			Integer nextPlayerColor = roadObj
					.getInt("nextPlayerColor");
			Integer nextPlayerIndex = roadObj
					.getInt("nextPlayerIndex");
			event.setNextCockroachPlyaerColor(nextPlayerColor);
			event.setNextCockroachPlayerIndex(nextPlayerIndex);
		}

		if (roadSize.equalsIgnoreCase(PAGE3_OTHER_ROAD_SIZE)) {
			event.setPage3Cockroach(dataArry);
		}

	}

}
