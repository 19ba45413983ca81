/*
 * Builds log lines from game server events and local messages and hands them to Logger, whose
 * server is chosen by setLogURL. Static state set beforehand governs output. userAccount is the
 * user written by the table-based and message overloads. isWriteLog is false until
 * setIsWriteLog(true) and must be on, or no line is sent. Every sendLog overload formats through
 * LogUtil and passes checkIsSendLog before logging.
 */
package tw.com.obdalio.baccarat.streaming.util;

import android.text.TextUtils;

import tw.com.obdalio.baccarat.streaming.smartfox.event.BetTimeEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ChangeStateEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.DealerIdEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.LockUpEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.NextTargetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.OneCardDrawnEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.RandomPayEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.RoadRespEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.WinnerEvent;
import tw.com.obdalio.gameresource.logger.LogUtil;
import tw.com.obdalio.gameresource.logger.Logger;

public class SendLogUtil {
	
	private static final String DEFAULT_LOG_URL = "http://log.example/MobileRequestServlet.do";
	
	/**
	 * Starts empty, so until setUserAccount runs, the second and third sendLog overloads format
	 * with an empty user.
	 */
	private static String userAccount = "";
	
	public static void setUserAccount(String account){
		userAccount = account;
	}
	
	private static boolean isWriteLog = false;
	
	public static void setIsWriteLog(boolean isWriteLog){
		SendLogUtil.isWriteLog = isWriteLog;
	}
	
	public static void setLogURL(String url){
		// A null or empty url falls back to the built-in default server address.
		if(!TextUtils.isEmpty(url)){
			Logger.setLogServerUrl(url);
		}
		else{
			Logger.setLogServerUrl(DEFAULT_LOG_URL);
		}
		
	}
	
	public static void sendLog(String userId, SmartFoxEvent event){
		
		String log = "";
		
		String event_name = event.getEvent();
		
		// Event names match ignoring case, and each branch casts to the event subclass for that
		// name. A name with no branch leaves log empty, so nothing is sent.
		if(event_name.equalsIgnoreCase("BA_ROAD_RESP")){
			RoadRespEvent e = (RoadRespEvent) event;
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), e.getGameSeq());
		}
		else if(event_name.equalsIgnoreCase("GP_BET_TIME")){
			BetTimeEvent e = (BetTimeEvent) event;
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), e.getGameSeq());
			// Extra fields are appended directly onto the formatted text, with no separator added
			// here.
			log += "iTime=" + e.getRemainingTime();
		}
		else if(event_name.equalsIgnoreCase("GP_RANDOM_PAY")){
			RandomPayEvent e = (RandomPayEvent) event;
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), e.getGameSeq());
		}
		else if(event_name.equalsIgnoreCase("GP_WINNER")){
			WinnerEvent e = (WinnerEvent) event;
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), e.getGameSeq());
		}
		else if(event_name.equalsIgnoreCase("GP_CHANGE_STATE")){
			ChangeStateEvent e = (ChangeStateEvent) event;
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), e.getGameSeq());
			log += "gameStep=" + e.getStatus();
		}
		else if(event_name.equalsIgnoreCase("GP_DEALERID")){
			DealerIdEvent e = (DealerIdEvent) event;
			// Dealer-id events carry no game sequence here, so -1 is passed in its place.
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), -1L);
			log += "dealerid=" + e.getDealerId();
		}
		else if(event_name.equalsIgnoreCase("GP_LOCKUP")){
			LockUpEvent e = (LockUpEvent) event;
			log = LogUtil.formatNormalEvent(userId, event_name, 
					e.getTableId(), e.getGameSeq());
		}
		
		if(checkIsSendLog(log))
			Logger.i(log);
		
	}
	
	/**
	 * Logs table-targeted events under the stored userAccount; tableId is the caller's table,
	 * passed alongside the event's own table id.
	 */
	public static void sendLog(int tableId, SmartFoxEvent event){
		
		String log = "";
		
		String event_name = event.getEvent();
		
		if(event_name.equalsIgnoreCase("GP_NEXT_TARGET")){
			NextTargetEvent e = (NextTargetEvent) event;
			log = LogUtil.formatNormalEvent(userAccount, event_name, 
					e.getTableId(), e.getGameSeq());
			
			// This result replaces the line built just above.
			log = LogUtil.formatNextTarget(userAccount, event_name, 
					e.getTableId(), e.getGameSeq(), tableId, e.getTargetIndex());
		}
		else if(event_name.equalsIgnoreCase("GP_ONE_CARD_DRAWN")){
			OneCardDrawnEvent e = (OneCardDrawnEvent) event;
			
			log = LogUtil.formatOneCardDrawn(userAccount, event_name, 
					e.getTableId(), e.getGameSeq(), tableId, e.getHandValue(),
					e.getSqueezeType(), e.getTargetIndex(), e.getCardIndex());
		}
		
		if(checkIsSendLog(log))
			Logger.i(log);
	}
	
	public static void sendLog(String event, int tableId, String comment, boolean isError){
		
		String log = LogUtil.formatNormalEvent(userAccount, 
				event, tableId, -1L);
		
		// An empty comment adds nothing; otherwise it is appended after the formatted event, whose
		// game sequence is always -1.
		if(!TextUtils.isEmpty(comment))
			log += comment;
		
		if(checkIsSendLog(log)){
			// isError selects Logger.e instead of Logger.i; neither runs when writing is off.
			if(isError)
				Logger.e(log);
			else
				Logger.i(log);
		}
		
	}
	
	private static boolean checkIsSendLog(String log){
		// Both conditions must hold: a non-empty line, and writing switched on through
		// setIsWriteLog.
		return !TextUtils.isEmpty(log) && isWriteLog;
	}
	
}
