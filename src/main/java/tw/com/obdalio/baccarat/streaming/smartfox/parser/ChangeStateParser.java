/*
 * Turns a state-change packet into a ChangeStateEvent with the table id, the game step translated
 * to a StatusInfo.Status, and the game sequence when one is sent. Stale packets are filtered by a
 * per-table timestamp map shared through ChangeStateEvent, and parse then returns null. Only one
 * parser instance is created, and the map persists across calls.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Map;

import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ChangeStateEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * @ClassName ChangeStateParser
 * @Description 此Class主要功能是解析封包提供給LS做事件運用
 */
public class ChangeStateParser implements SmartFoxParser {
	private static ChangeStateParser mParser;

	private ChangeStateParser() {
	}

	public static ChangeStateParser getInstance() {
		if (mParser == null) {
			mParser = new ChangeStateParser();
		}

		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		ChangeStateEvent event = new ChangeStateEvent(
				"GP_CHANGE_STATE");
		boolean isWantHandleEvent = setParameterValue(sfsObj, event);
		if (!isWantHandleEvent) {
			event = null;
		}
		return event;
	}

	private boolean setParameterValue(ISFSObject sfsObj,
			ChangeStateEvent event) {
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);

		// drop events that are not newer than the last one seen for this table
		if (sfsObj.containsKey("ts")) {
			Long newTimeStamp = sfsObj.getLong("ts");
			Map<Integer, Long> mapEventTimeStamp = ChangeStateEvent
					.getMapEventTimeStamp();
			if (mapEventTimeStamp.containsKey(serverId)) {
				Long oldTimeStamp = mapEventTimeStamp.get(serverId);
				// Equal timestamps count as stale: with 500 stored, ts 500 is dropped and 501 is
				// accepted. The map is updated before gameStep is read.
				if (oldTimeStamp != null && newTimeStamp <= oldTimeStamp) {
					return false;
				}
			}
			mapEventTimeStamp.put(serverId, newTimeStamp);
		}

		Integer gameStep = sfsObj.getInt("gameStep");
		StatusInfo.Status mStatus = getStatus(gameStep);
		event.setStatus(mStatus);

		// gameSeq is optional; without it, setGameSeq is never called.
		if(sfsObj.containsKey("gameSeq")){
			Long gameSeq = sfsObj.getLong("gameSeq");
			event.setGameSeq(gameSeq);
		}
		return true;
	}

	/**
	 * Maps step codes 0 through 11 to statuses in order. Any other code yields ERROR, just as code
	 * 6 does, so the two cannot be told apart afterwards. For example, step 3 gives DEALING and
	 * step 42 gives ERROR.
	 */
	private StatusInfo.Status getStatus(int state) {
		StatusInfo.Status status = null;

		switch (state) {
		case 0:
			status = StatusInfo.Status.INIT;
			break;
		case 1:
			status = StatusInfo.Status.READY;
			break;
		case 2:
			status = StatusInfo.Status.BET;
			break;
		case 3:
			status = StatusInfo.Status.DEALING;
			break;
		case 4:
			status = StatusInfo.Status.WINNER;
			break;
		case 5:
			status = StatusInfo.Status.CHECKBALL;
			break;
		case 6:
			status = StatusInfo.Status.ERROR;
			break;
		case 7:
			status = StatusInfo.Status.CHANGE_CARD;
			break;
		case 8:
			status = StatusInfo.Status.FREEHAND;
			break;
		case 9:
			status = StatusInfo.Status.CXL_BET;
			break;
		case 10:
			status = StatusInfo.Status.WAITING_DEALER;
			break;
		case 11:
			status = StatusInfo.Status.GAME_END;
			break;
		default:
			status = StatusInfo.Status.ERROR;
			break;
		}

		return status;
	}
}
