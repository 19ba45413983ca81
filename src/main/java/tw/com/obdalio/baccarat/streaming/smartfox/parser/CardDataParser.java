/*
 * Converts a card-data packet into a CardDataEvent holding the table id, a map of the cards on the
 * table keyed by position, and a map of the player and banker hand values.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Collection;
import java.util.HashMap;

import tw.com.obdalio.baccarat.streaming.smartfox.event.CardDataEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * @ClassName CardDataParser
 * @Description 此Class主要功能是解析封包提供給LS做事件運用
 */
public class CardDataParser implements SmartFoxParser {
	private static CardDataParser mParser;

	private CardDataParser() {
	}

	public static CardDataParser getInstance() {
		if (mParser == null) {
			mParser = new CardDataParser();
		}

		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		CardDataEvent event = new CardDataEvent("GP_CARD_DATA");
		setParameterValue(sfsObj, event);
		return event;
	}

	private void setParameterValue(ISFSObject sfsObj,
			CardDataEvent event) {
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);

		Collection<Integer> cardInTable = sfsObj
				.getIntArray("cardInTable");
		Integer[] cardArray = cardInTable.toArray(new Integer[cardInTable
				.size()]);
		// Keys are the array index as a string, so cardInTable [12, 5] becomes {"0"=12, "1"=5}; an
		// empty array gives an empty map.
		HashMap<String, Integer> mCardIndexMap = new HashMap<String, Integer>();
		for (int i = 0; i < cardArray.length; i++) {
			mCardIndexMap.put(String.valueOf(i), cardArray[i].intValue());
		}
		event.setCardIndexMap(mCardIndexMap);

		Collection<Integer> cardHandValue = sfsObj
				.getIntArray("cardHandValue");
		Integer[] handValueArray = cardHandValue
				.toArray(new Integer[cardHandValue.size()]);
		// cardHandValue must hold at least two values: index 0 is stored as Player and index 1 as
		// Banker, and any extra values are ignored.
		HashMap<String, Integer> mHandValueMap = new HashMap<String, Integer>();
		mHandValueMap.put("Player", handValueArray[0]);
		mHandValueMap.put("Banker", handValueArray[1]);
		event.setHandValueMap(mHandValueMap);
	}
}
