/*
 * Turns a bet-time packet into a BetTimeEvent with the table id, the optional game sequence, and
 * the remaining and total bet time, unless its timestamp is stale. The last accepted timestamp for
 * each table is kept in a map shared through BetTimeEvent, so each call is compared against
 * earlier calls.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.smartfox.event.BetTimeEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * @ClassName BetTimeParser
 * @Description 此Class主要功能是解析封包提供給LS做事件運用
 */
public class BetTimeParser implements SmartFoxParser {
	private static BetTimeParser mParser;

	private BetTimeParser() {
	}

	public static BetTimeParser getInstance() {
		if (mParser == null) {
			mParser = new BetTimeParser();
		}

		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		BetTimeEvent event = new BetTimeEvent("GP_BET_TIME");

		// A false result means the packet was stale, and parse then returns null instead of an
		// event, so callers must handle null.
		boolean isWantHandleEvent = setParameterValue(sfsObj, event);
		if (!isWantHandleEvent) {
			event = null;
		}
		return event;
	}

	private boolean setParameterValue(ISFSObject sfsObj, BetTimeEvent event) {
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);

		// drop events that are not newer than the last one seen for this table
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");
			Map<Integer, Long> mapEventTimeStamp = BetTimeEvent
					.getMapEventTimeStamp();
			if (mapEventTimeStamp.containsKey(serverId)) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				// With 1000 stored for a table, a packet with ts 1000 or 999 is dropped, and one
				// with 1001 is accepted and stored. Packets without ts are never dropped and leave
				// the map unchanged.
				if (oldTimeStamp != null && newTimeStamp <= oldTimeStamp) {
					return false;
				}
			}
			mapEventTimeStamp.put(serverId, newTimeStamp);
		}

		if (sfsObj.containsKey("gameSeq")) {
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
		}

		Integer iTime = sfsObj.getInt("iTime");
		event.setRemainingTime(iTime);

		Integer totalBetTime = sfsObj.getInt("totalBetTime");
		event.setTotalTime(totalBetTime);
		return true;
	}
}
