/*
 * Builds a BA_BET_RESP ConfirmBetEvent from a bet reply. It records the table id and whether msg
 * equals "1", then fills per-area error messages and amounts from errBet and accepted amounts from
 * successBet. Bet types become BAService.BET_TYPE constants by their position in values(), so the
 * server's numbering must match the enum's declaration order.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.HashMap;
import java.util.Map;

import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ConfirmBetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.util.SendLogUtil;

/**
 * Smartfox消息協定(確認押注)解析器
 * 
 */
public class ConfirmBetParser implements SmartFoxParser {

	/**
	 * Created on the first getInstance call and shared by all later callers.
	 */
	private static ConfirmBetParser mParser;

	private static final String TAG = ConfirmBetParser.class.getName();

	private ConfirmBetParser() {
	}

	public static ConfirmBetParser getInstance() {
		if (mParser == null) {
			mParser = new ConfirmBetParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		ConfirmBetEvent event = new ConfirmBetEvent("BA_BET_RESP");
		setParameterValue(sfsObj, event);
		return event;
	}

	/**
	 * 從 ISFSObject 取得訊息參數的屬性值
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param event
	 *            ConfirmBetEvent
	 */
	private void setParameterValue(ISFSObject sfsObj, ConfirmBetEvent event) {
		Integer serverId = sfsObj.getInt("dealerServerId");
		event.setTableId(serverId);
		String msg = sfsObj.getUtfString("msg");
		// 押注回應訊息（"1"表示成功；其他表示失敗）
		if (msg.equalsIgnoreCase(String.valueOf(1))) {
			event.setSuccessBet(true);
		} else {
			event.setSuccessBet(false);
		}
		SendLogUtil.sendLog(TAG, event.getTableId(), "Bet Msg: " + msg, false);

		// 押注錯誤訊息
		Map<BAService.BET_TYPE, String> mapErrMsg = new HashMap<BAService.BET_TYPE, String>();
		// 押注錯誤種類的押注金額
		Map<BAService.BET_TYPE, Double> mapErrBetAmount = new HashMap<BAService.BET_TYPE, Double>();
		ISFSArray errBet = sfsObj.getSFSArray("errBet");
		for (int i = 0; i < errBet.size(); i++) {
			ISFSObject betObj = errBet.getSFSObject(i);
			// 押注種類編號
			Integer betType = betObj.getInt("betType");
			// 押注金額
			Double betAmount = betObj.getDouble("betAmt");
			// 取得押注錯誤的簡短說明
			String errMsg = betObj.getUtfString("errMsg");
			SendLogUtil.sendLog(TAG, event.getTableId(), "Error Msg: " + errMsg + ", BetType: " + betType + ", BetAmount: " + betAmount, false);
			// Types 0 to 4 name a single bet area. Type 5 copies its message to every area and
			// records no amount. Any other type is only logged.
			if (betType >= 0 && betType < 5) {
				// 正常的押注
				if (betAmount != null) {
					mapErrMsg.put(BAService.BET_TYPE.values()[betType], errMsg);
					mapErrBetAmount.put(BAService.BET_TYPE.values()[betType], betAmount);
				}
			} else if (betType == 5) {
				// 洗碼注
				for (BAService.BET_TYPE betZone : BAService.BET_TYPE.values()) {
					mapErrMsg.put(betZone, errMsg);
				}
			}
		}
		event.setMapErrBetAmount(mapErrBetAmount);

		// 押注成功金額
		Map<BAService.BET_TYPE, Double> mapSuccessBetAmount = new HashMap<BAService.BET_TYPE, Double>();
		ISFSArray successBet = sfsObj.getSFSArray("successBet");
		for (int i = 0; i < successBet.size(); i++) {
			ISFSObject betObj = successBet.getSFSObject(i);

			// No range check is made here, so a betType outside the enum's positions throws
			// ArrayIndexOutOfBoundsException, and a repeated type keeps only the last amount.
			Integer betType = betObj.getInt("betType");
			Double betAmount = betObj.getDouble("betAmt");
			if (betAmount != null) {
				mapSuccessBetAmount.put(BAService.BET_TYPE.values()[betType], betAmount);
			}
		}
		event.setErrMsg(mapErrMsg);
		event.setMapSuccessBetAmount(mapSuccessBetAmount);
	}
}
