/*
 * Turns the login reply into a ConfigEvent named gameLoginReturn. parse creates the event, then
 * setParameterValue passes the nested "config" object through a fixed series of init methods, each
 * reading one key and filling one part of the event. The log settings are read from the outer
 * object instead. Most steps check for their key first; when it is absent they send a log line and
 * leave that part of the event unset rather than failing. The parser is one shared instance, and
 * the used-chip list it builds is kept in a field that each parse replaces.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.ConfigEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.TableBean;
import tw.com.obdalio.baccarat.streaming.smartfox.key.UDEBetTarget;
import tw.com.obdalio.baccarat.streaming.util.SendLogUtil;

/**
 * Smartfox消息協定(Login)解析器(配置、遊戲設定)
 * 
 */
public class ConfigParser implements SmartFoxParser {

	/**
	 * Created on the first getInstance call and returned by every later call, so all callers share
	 * the field state below.
	 */
	private static ConfigParser mParser;
	private static final String TAG = ConfigParser.class.getSimpleName();
	/**
	 * Caps how many chips initDefaultChip copies into the event.
	 */
	private static final int DEFAULT_CHIP_AMOUNT_LIMIT = 3;
	/**
	 * Divisor for every pay table entry. It starts at 1 and no method here reassigns it, so
	 * payouts reach the event at their raw values.
	 */
	private Integer defaultDenom = 1; // 主機預設除值
	/**
	 * Rebuilt by each initUsedChip call that finds usedChips, and this same list object is what
	 * gets passed to the event.
	 */
	private List<Integer> mUsedTokenList = null; // 有使用的籌碼

	private ConfigParser() {
	}

	public static ConfigParser getInstance() {
		if (mParser == null) {
			mParser = new ConfigParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		ConfigEvent event = new ConfigEvent("gameLoginReturn");
		setParameterValue(sfsObj, event);
		return event;
	}

	/**
	 * 從ISFSObject取得訊息參數的屬性值
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param event
	 *            ConfigEvent
	 */
	private void setParameterValue(ISFSObject sfsObj, ConfigEvent event) {
		// Every init step below reads from this nested object; only setLogStatus reads the outer
		// sfsObj.
		ISFSObject configObj = sfsObj.getSFSObject("config");
		// 設定預設除值
		initDefaultDenom(configObj, event);
		// 設定在桌玩家可用的籌碼
		initUsedChip(configObj, event);
		// 設定賠率
		initPayTable(configObj, event);
		// 設定預設籌碼
		initDefaultChip(configObj, event);
		// 設定分桌資訊
		initTableBean(configObj, event);
		// 設定預設連線主機
		initDefaultServer(configObj, event);
		// 玩家押注額度上、下限
		initUserBetLimit(configObj, event);
		// 玩家押注額度上、下限 (依等級不同而有等級不同的上下限)
		initUserBetLimitInfo(configObj, event);
		// 遊戲室預設籌碼
		initUserDefaultBetLevel(configObj, event);
		// 資訊紀錄狀態
		setLogStatus(sfsObj, event);

	}

	/**
	 * 設定預設除值
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void initDefaultDenom(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		// 設定預設除值
		mBAConfigEvent.setDefaultDenom(1);

	}

	/**
	 * 玩家押注額度上、下限
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void initUserBetLimit(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		// A missing key leaves the event's bet-limit list unset, while a present but empty array
		// gives an empty list.
		if (!sfsObj.containsKey("userBetLimit")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get user bet limit value", true);
			return;
		}

		List<Long[]> userBetLimitList = new ArrayList<Long[]>();
		ISFSArray userBetLimitArray = sfsObj.getSFSArray("userBetLimit");
		for (int i = 0; i < userBetLimitArray.size(); i++) {
			// Each element is itself an array of longs, copied as one Long[] row, so row i of the
			// list matches entry i from the server.
			Collection<Long> betLimitCollection = userBetLimitArray.getLongArray(i);
			Long[] betLimitArray = betLimitCollection.toArray(new Long[betLimitCollection.size()]);
			userBetLimitList.add(betLimitArray);
		}

		mBAConfigEvent.setUserBetLimitList(userBetLimitList);
	}
	
	/**
	 * 玩家押注額度上、下限 (依等級不同而有等級不同的上下限)
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param configEvent
	 *            ConfigEvent
	 */
	private void initUserBetLimitInfo(ISFSObject sfsObj, ConfigEvent configEvent) {
		if (!sfsObj.containsKey("userBetLimitInfo")) {
			SendLogUtil.sendLog(TAG, -1, "Con not get user bet limit info", true);
			return;
		}
		// One info object per array entry, in server order, each holding a betLevel plus a maximum
		// and a minimum for the five bet areas.
		List<ConfigEvent.UserBetLimitInfo> userBetLimitInfoList = new ArrayList<ConfigEvent.UserBetLimitInfo>();
		ISFSArray userBetLimitArray = sfsObj.getSFSArray("userBetLimitInfo");
		
		for (int i = 0; i < userBetLimitArray.size(); i++) {
			ISFSObject userBetObj = userBetLimitArray.getSFSObject(i);
			// Inner-class creation, so each info object is tied to this particular event instance.
			ConfigEvent.UserBetLimitInfo betLimitInfo = configEvent.new UserBetLimitInfo();
			
			//取得等級
			int betLevel = userBetObj.getInt("betLevel");
			betLimitInfo.setBetLevel(betLevel);
			
			//取得上限額度
			Long pPairMaxBetLimitAmount = userBetObj.getLong("pPairMaxBetLimitAmount");
			betLimitInfo.setpPairMaxBetLimitAmount(pPairMaxBetLimitAmount);
			
			Long playerMaxBetLimitAmount = userBetObj.getLong("playerMaxBetLimitAmount");
			betLimitInfo.setPlayerMaxBetLimitAmount(playerMaxBetLimitAmount);
			
			Long tieMaxBetLimitAmount = userBetObj.getLong("tieMaxBetLimitAmount");
			betLimitInfo.setTieMaxBetLimitAmount(tieMaxBetLimitAmount);
			
			Long bankerMaxBetLimitAmount = userBetObj.getLong("bankerMaxBetLimitAmount");
			betLimitInfo.setBankerMaxBetLimitAmount(bankerMaxBetLimitAmount);
			
			Long bPairMaxBetLimitAmount = userBetObj.getLong("bPairMaxBetLimitAmount");
			betLimitInfo.setbPairMaxBetLimitAmount(bPairMaxBetLimitAmount);
			
			
			//取得下限額度
			Long pPairMinBetLimitAmount = userBetObj.getLong("pPairMinBetLimitAmount");
			betLimitInfo.setpPairMinBetLimitAmount(pPairMinBetLimitAmount);
			
			Long playerMinBetLimitAmount = userBetObj.getLong("playerMinBetLimitAmount");
			betLimitInfo.setPlayerMinBetLimitAmount(playerMinBetLimitAmount);
			
			Long tieMinBetLimitAmount = userBetObj.getLong("tieMinBetLimitAmount");
			betLimitInfo.setTieMinBetLimitAmount(tieMinBetLimitAmount);
			
			Long bankerMinBetLimitAmount = userBetObj.getLong("bankerMinBetLimitAmount");
			betLimitInfo.setBankerMinBetLimitAmount(bankerMinBetLimitAmount);
			
			Long bPairMinBetLimitAmount = userBetObj.getLong("bPairMinBetLimitAmount");
			betLimitInfo.setbPairMinBetLimitAmount(bPairMinBetLimitAmount);
			
			userBetLimitInfoList.add(betLimitInfo);
		}
		
		configEvent.setUserBetLimitInfoList(userBetLimitInfoList);

	}

	/**
	 * 遊戲室預設籌碼
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	
	private void initUserDefaultBetLevel(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		
		// The key read is casinoBetLevels, and its int array is copied in order into an Integer[]
		// for the event.
		if (!sfsObj.containsKey("casinoBetLevels")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get user default bet level", true);
			return;
		}

		Collection<Integer> defaultBetLevelColl = sfsObj.getIntArray("casinoBetLevels");
		Integer[] defaultBetLevelArry = defaultBetLevelColl.toArray(new Integer[defaultBetLevelColl.size()]);
		mBAConfigEvent.setDefaultBetLevel(defaultBetLevelArry);
	}

	/**
	 * 設定在桌玩家可用的籌碼
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void initUsedChip(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		if (!sfsObj.containsKey("usedChips")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get used chips", true);
			return;
		}
		Collection<Integer> usedChips = sfsObj.getIntArray("usedChips");
		Iterator<Integer> chipsIterator = usedChips.iterator();
		// A fresh list on each call, so chips from an earlier login are not mixed into this one.
		mUsedTokenList = new ArrayList<Integer>();
		while (chipsIterator.hasNext()) {
			Integer chip = chipsIterator.next();
			mUsedTokenList.add(chip);
		}
		mBAConfigEvent.setUsedTokenList(mUsedTokenList);

	}

	/**
	 * 設定賠率
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void initPayTable(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		if (!sfsObj.containsKey("payTable")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get pay table", true);
			return;
		}
		Collection<Double> payTable = sfsObj.getDoubleArray("payTable");
		Double[] payTableArray = payTable.toArray(new Double[payTable.size()]);
		// The division below is on doubles, so a zero divisor would give Infinity or NaN instead
		// of throwing; this check is what stops that.
		if (defaultDenom == 0) {
			SendLogUtil.sendLog(TAG, -1, "Divid by zero(denom is zero)", true);
			return;
		}
		// Each payout is read at the index UDEBetTarget gives for its bet area, so payTable must
		// follow that order and reach the largest index, or an ArrayIndexOutOfBoundsException is
		// thrown. For example, 0.95 at the banker index divided by 1 is stored as 0.95f.
		Double payPlayerPair = payTableArray[UDEBetTarget.PLAYER_PAIR.getValue()] / defaultDenom; // 設定閒對投注的賠率
		mBAConfigEvent.setPayPlayerPair(payPlayerPair.floatValue());
		Double payPlayer = payTableArray[UDEBetTarget.PLAYER.getValue()] / defaultDenom; // 設定閒投注的賠率
		mBAConfigEvent.setPayPlayer(payPlayer.floatValue());
		Double payTie = payTableArray[UDEBetTarget.TIE.getValue()] / defaultDenom; // 設定和投注的賠率
		mBAConfigEvent.setPayTie(payTie.floatValue());
		Double payBanker = payTableArray[UDEBetTarget.BANKER.getValue()] / defaultDenom; // 設定莊投注的賠率
		mBAConfigEvent.setPayBanker(payBanker.floatValue());
		Double payBankerPair = payTableArray[UDEBetTarget.BANKER_PAIR.getValue()] / defaultDenom; // 設定莊對投注的賠率
		mBAConfigEvent.setPayBankerPair(payBankerPair.floatValue());
	}

	/**
	 * 設定預設籌碼
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void initDefaultChip(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		if (!sfsObj.containsKey("defaultChip")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get default chips", true);
			return;
		}
		Collection<Integer> defaultChipArray = sfsObj.getIntArray("defaultChip");
		Iterator<Integer> chipIterator = defaultChipArray.iterator();

		List<Integer> mDefaultTokenList = new ArrayList<Integer>();
		// Copies at most DEFAULT_CHIP_AMOUNT_LIMIT chips from the front: [10, 50, 100, 500] keeps
		// 10, 50 and 100, a shorter array is kept whole, and an empty one gives an empty list.
		for (int stopCount = 0; chipIterator.hasNext() && stopCount < DEFAULT_CHIP_AMOUNT_LIMIT; stopCount++) {
			mDefaultTokenList.add(chipIterator.next());
		}
		mBAConfigEvent.setDefaultToken(mDefaultTokenList);
	}

	/**
	 * 設定分桌資訊
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param event
	 *            ConfigEvent
	 */
	private void initTableBean(ISFSObject sfsObj, ConfigEvent event) {
		if (!sfsObj.containsKey("tableInfos")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get used server", true);
			return;
		}
		ISFSArray sfsArray = sfsObj.getSFSArray("tableInfos");
		int tableAmount = sfsArray.size();
		// isVirtuals and streamId are read without a containsKey check, and isVirtuals is indexed
		// by table position, so it needs at least as many entries as tableInfos.
		Collection<Boolean> isVirtualColl = sfsObj.getBoolArray("isVirtuals"); // 是否虛擬桌
		Boolean[] isVirtualArray = isVirtualColl.toArray(new Boolean[isVirtualColl.size()]);
		String streamUrls = sfsObj.getUtfString("streamId");
		JSONObject streamJson = null;
		// If streamId is not valid JSON, the stack trace is printed and streamJson stays null;
		// tables are still built but get no stream URLs.
		try {
			streamJson = new JSONObject(streamUrls);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<TableBean> tableBeanList = new ArrayList<TableBean>();
		for (int i = 0; i < tableAmount; i++) {

			ISFSObject obj = sfsArray.getSFSObject(i);
			TableBean tableBean = new TableBean();
			int tableId = obj.getInt("id"); // 取得分桌Id
			tableBean.setTableId(tableId);
			String tableName = obj.getUtfString("name"); // 取得分桌name
			tableBean.setTableName(tableName);
			Boolean isUsed = obj.getBool("connected"); // 取得是否連線
			tableBean.setUsed(isUsed);
			// Position i in isVirtuals belongs to table i in tableInfos.
			tableBean.setVirtual(isVirtualArray[i]); // 是否虛擬桌
			setStreamServerForTable(tableBean, streamJson); // 設定這張桌子的直播串流位址
			tableBeanList.add(tableBean);
		}
		event.setTableBeanList(tableBeanList);
	}

	/**
	 * 設定這張桌子的直播串流位址
	 * 
	 * @param tableBean
	 *            TableBean 桌子的資訊
	 * @param streamJson
	 *            JSONObject JSON資料內含直播串流位址字串
	 */
	private void setStreamServerForTable(TableBean tableBean, JSONObject streamJson) {
		// Dealer URLs come from the entry keyed by this table's id, while both live lists come
		// from the shared Live entry, so every table receives the same live URLs.
		if (streamJson != null) {
			String tableId = String.valueOf(tableBean.getTableId());
			String[] zoomOutUrls = null;
			try {
				// Table id 7 looks up key "7"; a camera1 value of "a,b" becomes two dealer URLs,
				// "a" and "b", split on commas with no trimming. A missing key only prints the
				// trace and leaves the dealer list unfilled.
				zoomOutUrls = streamJson.getJSONObject(tableId).getString("camera1").split(",");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (zoomOutUrls != null) {
				for (String url : zoomOutUrls) {
					tableBean.addDealerStreamingList(url);
				}
			}

			String[] live1Urls = null;
			String[] live2Urls = null;
			// Both Live cameras are read before either is split, so if camera2 is missing the
			// exception leaves both arrays null and neither live list is filled.
			try {
				String live1Url = streamJson.getJSONObject("Live").getString("camera1");
				String live2Url = streamJson.getJSONObject("Live").getString("camera2");
				live1Urls = live1Url.split(",");
				live2Urls = live2Url.split(",");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (live1Urls != null) {
				for (String url : live1Urls) {
					tableBean.addLive1StreamingList(url);
				}
			}

			if (live2Urls != null) {
				for (String url : live2Urls) {
					tableBean.addLive2StreamingList(url);
				}
			}
		}

	}

	/**
	 * 設定預設連線主機
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void initDefaultServer(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		if (!sfsObj.containsKey("defaultServer")) {
			SendLogUtil.sendLog(TAG, -1, "Can not get default server", true);
			return;
		}
		// Copied as is into the event, without comparing it to the table ids read above.
		Integer defaultServer = sfsObj.getInt("defaultServer");
		mBAConfigEvent.setDefaultServer(defaultServer);

	}

	/**
	 * 設定資訊紀錄狀態
	 * 
	 * @param sfsObj
	 *            ISFSObject
	 * @param mBAConfigEvent
	 *            ConfigEvent
	 */
	private void setLogStatus(ISFSObject sfsObj, ConfigEvent mBAConfigEvent) {
		// writeLog changes the setting only when present, so otherwise the previous one stays in
		// effect; both values go to SendLogUtil rather than to the event.
		if (sfsObj.containsKey("writeLog")) {
			Boolean isWriteLog = sfsObj.getBool("writeLog"); // 判斷是否寫紀錄
			SendLogUtil.setIsWriteLog(isWriteLog);
		}
		
		// 紀錄傳送網址
		String logURL = "";
		if (sfsObj.containsKey("logURL")) {
			logURL = sfsObj.getUtfString("logURL");
		}
		// Called even when logURL is absent, in which case the empty string is passed.
		SendLogUtil.setLogURL(logURL);
	}

}
