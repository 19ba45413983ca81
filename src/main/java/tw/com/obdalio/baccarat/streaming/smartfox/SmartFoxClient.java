package tw.com.obdalio.baccarat.streaming.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.BaseRequest;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.util.ConfigData;

import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.key.UDEBetTarget;
import tw.com.obdalio.baccarat.streaming.util.SendLogUtil;

/**
 * Connects to SmartFox and logs in to the server, then to the game extension. Responses become
 * SmartFoxEvents. Room variables and balance changes go through MPSQueue; everything else goes
 * straight to mListener.
 */
public class SmartFoxClient implements IEventListener {

	private static final int					CONNECTION_TIME_OUT_LIMIT	= 10000;
	private static final int					DEFAULT_SERVER_PORT			= 10222;
	private static final int					HEART_BEAT_INTERVAL			= 5000;
	private static final int					HTTP_POLL_SPEED				= 750;
	private static final int					HTTP_POST					= 10223;

	private static final boolean				SFX_DEBUG_ON				= false;
	private static final String					ZONE						= "JDB_ZONE_GAME";

	private SmartFoxClientListener				mListener					= null;
	private SmartFox							mSmartFox					= null;

	private String								userAccount					= "";
	private String								userPassword				= "";
	private String[]							sessionIDArray				= null;

	private SmartFoxEventFactory				mSmartFoxEventFactory		= null;

	/**
	 * mTimer and mTimerTask serve twice: first as the one-shot connection timeout, then, after a
	 * successful game login, as the heartbeat.
	 */
	private Timer								mTimer						= null;
	private TimerTask							mTimerTask					= null;

	private MPSQueue							mMPSQueue					= null;

	/** Interface Callback */
	public interface SmartFoxClientListener {

		public void onNotify(SmartFoxEvent event);

		public void onParsingReturnParamsCompletely();

		public void onParsingInitRespParamsCompletely();

		public void onDisconnect();
	}

	/** Constructor */
	public SmartFoxClient(MPSQueue mpsQueue) {

		this.mMPSQueue = mpsQueue;

		initSmartFoxClient();

		addSmartFoxListener();

		mSmartFoxEventFactory = SmartFoxEventFactory.getInstance();

		// The timeout task is only built here; connect schedules it.
		initTimerDisconnectTask();
	}

	private void initSmartFoxClient() {

		mSmartFox = new SmartFox(SFX_DEBUG_ON);

		// BlueBox lets SmartFox fall back to HTTP tunnelling; connect sets its HTTP port and
		// polling rate (750 ms).
		mSmartFox.setUseBlueBox(true);
	}

	private void initTimerDisconnectTask() {

		mTimer = new Timer();

		mTimerTask = new TimerTask() {

			@Override
			public void run() {

				// Listeners are removed before disconnecting, so this disconnect raises no
				// CONNECTION_LOST in dispatch and onDisconnect is reported once, below.
				if (mSmartFox != null) {

					mSmartFox.removeAllEventListeners();

					mSmartFox.disconnect();
				}

				if (mListener != null) {

					/** Callback the client to notify server connect failed. */
					mListener.onDisconnect();
				}

				cancelTimer();
			}
		};
	}

	/** Initializing the 5 secs heart beat to keep server connection */
	private void initHeartBeatTimer() {

		mTimer = new Timer();

		mTimerTask = new TimerTask() {

			@Override
			public void run() {

				sendHeartBeatToServer();
			}
		};
	}

	private void addSmartFoxListener() {

		mSmartFox.addEventListener(SFSEvent.CONNECTION, this);

		mSmartFox.addEventListener(SFSEvent.CONNECTION_LOST, this);

		mSmartFox.addEventListener(SFSEvent.CONNECTION_RESUME, this);

		mSmartFox.addEventListener(SFSEvent.CONNECTION_RETRY, this);

		mSmartFox.addEventListener(SFSEvent.PING_PONG, this);

		mSmartFox.addEventListener(SFSEvent.LOGIN, this);

		mSmartFox.addEventListener(SFSEvent.LOGIN_ERROR, this);

		mSmartFox.addEventListener(SFSEvent.SOCKET_ERROR, this);

		mSmartFox.addEventListener(SFSEvent.EXTENSION_RESPONSE, this);
	}

	/**
	 * Request init data of the given dealer servers
	 *
	 * @param reqServer
	 */
	public void sendInitReq(final Collection<Integer> reqServer) {

		ISFSObject sfsObj = new SFSObject();

		sfsObj.putIntArray("dealerServerIds", reqServer);

		sendRequestToServer(new ExtensionRequest("ba.UH_INIT_REQ", sfsObj));
	}

	/**
	 * Notify server to reset idle round
	 *
	 * @param serverId
	 */
	public void notifyServerToResetIdleRound(final int serverId) {

		ISFSObject sfsObj = new SFSObject();

		sfsObj.putInt("dealerServerId", serverId);

		sendRequestToServer(new ExtensionRequest("ba.IDLE_RESET", sfsObj));
	}

	/** Heart beat request */
	public void sendHeartBeatToServer() {

		ISFSObject sfsObj = new SFSObject();

		sendRequestToServer(new ExtensionRequest("GEN_HEARTBEAT", sfsObj));
	}

	/**
	 * Notify server to change canvas by the new bet level
	 *
	 * @param serverId
	 * @param betLevel
	 */
	public void sendCurrentBetLevelToServer(final int serverId, final int betLevel) {

		ISFSObject sfsObj = new SFSObject();

		sfsObj.putInt("dealerServerId", serverId);

		sfsObj.putInt("betLevel", betLevel);

		sendRequestToServer(new ExtensionRequest("ba.GS_BETLEVEL_DEFAULT", sfsObj));
	}

	/**
	 * Implement the IEventListener interface
	 *
	 */
	@Override
	public void dispatch(BaseEvent event) throws SFSException {

		if (event.getType().equalsIgnoreCase(SFSEvent.CONNECTION)) {

			// A failed connection does nothing here. The timeout task still fires after 10000 ms
			// and reports onDisconnect.
			if (event.getArguments().get("success").equals(true)) {

				/** Stop the disconnect timer task and then login server */
				cancelTimer();

				loginServer();
			}

		} else if (event.getType().equalsIgnoreCase(SFSEvent.CONNECTION_LOST)) {

			// Stops whichever timer is running and detaches this client. Listeners are added only
			// in the constructor, so this instance gets no further events.
			cancelTimer();

			mSmartFox.removeAllEventListeners();

			if (mListener != null) {

				/** Callback the client to notify server connection lost. */
				mListener.onDisconnect();
			}

		} else if (event.getType().equalsIgnoreCase(SFSEvent.LOGIN)) {

			loginGame();

		} else if (event.getType().equalsIgnoreCase(SFSEvent.LOGIN_ERROR)) {

			// The CONNECTION_LOST branch then reports onDisconnect.
			disconnect();
		}

		if (event.getType().equalsIgnoreCase(SFSEvent.EXTENSION_RESPONSE)) {

			/** Handle various extension response received from server */
			handleExtensionResponse(event);
		}
	}

	/** Cancel timer */
	private void cancelTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			// With mTimer null, later schedule calls are skipped until initHeartBeatTimer builds a
			// new timer.
			mTimer = null;
		}
	}

	/**
	 * Handle various room variables received from server
	 *
	 * @param sfsObj
	 */
	private void handleRoomVariables(final ISFSObject sfsObj) {

		// Empty room-variable objects produce no event.
		if (sfsObj.size() > 0) {

			/** Send various room variables to corresponding event of factory create */
			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.create(sfsObj);

			if (smartFoxEvent != null) {

				// Can block this dispatching thread while MPSQueue holds 10 events.
				mMPSQueue.pushEventToQueue(smartFoxEvent);
			}
		}
	}

	/**
	 * Handle various extension response from server
	 *
	 * @param event
	 */
	private void handleExtensionResponse(final BaseEvent event) {

		// This check stands apart from the chain below, which starts at gameLoginReturn.
		if (event.getArguments().get("cmd").equals("ba.ROOM_VARIABLE")) {

			// params must be an SFSObject instance, or the cast throws ClassCastException.
			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			if (sfsObj != null) {

				/** Handle various room variables */
				handleRoomVariables(sfsObj);
			}
		}

		/** Game login result from server */
		if (event.getArguments().get("cmd").equals("gameLoginReturn")) {

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.create(event);

			if ((mListener != null) && (smartFoxEvent != null)) {

				/* Callback the login result information to client side */
				mListener.onNotify(smartFoxEvent);
			}

			/** Setting heart beat timer */
			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			// The response must carry a boolean "data"; the unboxing below needs a non-null value.
			Boolean isLoginSuccess = sfsObj.getBool("data");

			if (isLoginSuccess) {

				/** Assign heart beat timer to timer kit */
				initHeartBeatTimer();

				/** Run the heart beat task in timer kit */
				runHeartBeatTimerTask();

				// Table data is parsed only after the heartbeat is running.
				getTableReturnParams(sfsObj);
			}
		}
		/** Init response with the history data of each dealer */
		else if (event.getArguments().get("cmd").equals("BA_INIT_RESP")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			// From here on mListener is called without a null check, so it must be set before
			// these responses arrive.
			ISFSArray dealerDatas = sfsObj.getSFSArray("dealerDatas");

			for (int i = 0; i < dealerDatas.size(); i++) {

				ISFSObject eachDealerData = dealerDatas.getSFSObject(i);

				SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createHistoryResult(eachDealerData);

				if (smartFoxEvent != null) {

					mListener.onNotify(smartFoxEvent);
				}
			}

			/** Let the client know the init response has been parsed completely. */
			mListener.onParsingInitRespParamsCompletely();
		}
		/** 使用者投注 */
		else if (event.getArguments().get("cmd").equals("BA_BET_RESP")) {

			/** Bet response */
			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createBetResult(sfsObj);

			if (smartFoxEvent != null) {

				mListener.onNotify(smartFoxEvent);
			}
		}
		/** GP send back winner result */
		else if (event.getArguments().get("cmd").equals("GP_WINNER")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.create(sfsObj);

			if (smartFoxEvent != null) {

				mListener.onNotify(smartFoxEvent);
			}
			/** 使用者拉歷史路單 */
		}
		else if (event.getArguments().get("cmd").equals("BA_ROAD_RESP")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createHistoryResult(sfsObj);

			if (smartFoxEvent != null) {

				mListener.onNotify(smartFoxEvent);
			}
		}
		/** 使用者金額變更 */
		else if (event.getArguments().get("cmd").equals("gs.changeBalance")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createBalanceChange(sfsObj);

			if (smartFoxEvent != null) {

				// Balance changes are queued like room variables, so the pull thread delivers them
				// in arrival order with those.
				mMPSQueue.pushEventToQueue(smartFoxEvent);
			}
			/** 使用者投注金額小於房間限補示警次數 */
		}
		else if (event.getArguments().get("cmd").equals("gs.NO_BET_REMIND")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createNoBetRemind(sfsObj);

			if (smartFoxEvent != null) {
				mListener.onNotify(smartFoxEvent);
			}
			/** 使用者投注金額小於房間限補例外狀況 */
		}
		else if (event.getArguments().get("cmd").equals("gs.NO_BET_KICK")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createNoBetKick(sfsObj);

			if (smartFoxEvent != null) {

				mListener.onNotify(smartFoxEvent);
			}
			/** User idle reset countdown time */
		}
		else if (event.getArguments().get("cmd").equals("gs.IDLE_RESET_RESP")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createIdleReset(sfsObj);

			if (smartFoxEvent != null) {

				mListener.onNotify(smartFoxEvent);
			}
		}
		/** SC 停權狀態同步解除 */
		else if (event.getArguments().get("cmd").equals("gs.SC_ACCOUNT_STATUS")) {

			ISFSObject sfsObj = (SFSObject) event.getArguments().get("params");

			SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.createAccountSuspend(sfsObj);

			if (smartFoxEvent != null) {

				mListener.onNotify(smartFoxEvent);
			}
		}
	}

	/** After server connected to login server */
	private void loginServer() {

		sendRequestToServer(new LoginRequest(userAccount, userPassword));
	}

	/** After login server success, then login game */
	private void loginGame() {

		/** Parameter */
		ISFSObject loginParams = new SFSObject();
		// Keys are numbered from 0, e.g. two IDs give "sessionID0" and "sessionID1". With the
		// account/host connect, sessionIDArray stays null and only clientType is sent.
		if (sessionIDArray != null) {
			for (int i = 0; i < sessionIDArray.length; i++) {
				String keySession = "sessionID" + i;
				loginParams.putUtfString(keySession, sessionIDArray[i]);
			}
		}
		loginParams.putUtfString("clientType", "Mobile");
		/** send game login request to server (On the name of "gameLogin") */
		sendRequestToServer(new ExtensionRequest("gameLogin", loginParams));
	}

	/**
	 * Get return parameters after game login success through server response
	 *
	 * @param sfsObj
	 */
	private void getTableReturnParams(final ISFSObject sfsObj) {

		/** Get room data ID */
		ISFSArray tableReturnParams = sfsObj.getSFSArray("tableDatas");

		// On the table administration condition
		for (int i = 0; i < tableReturnParams.size(); i++) {
			// On the name of "tableEvents" parse it again
			ISFSArray tableEventsObjArray = tableReturnParams.getSFSObject(i).getSFSArray("tableEvents");
			// Parsing the array checked list and store them
			for (int j = 0; j < tableEventsObjArray.size(); j++) {
				// Get each table event object
				ISFSObject tableObjs = tableEventsObjArray.getSFSObject(j);
				// Send event to fetch table related data
				SmartFoxEvent smartFoxEvent = mSmartFoxEventFactory.create(tableObjs);
				if ((mListener != null) && (smartFoxEvent != null)) {
					// Callback the table logic data to client side
					mListener.onNotify(smartFoxEvent);
				}
			}
		}

		/** Let the client callback to know the table related data has been parsed completely. */
		mListener.onParsingReturnParamsCompletely();
	}

	/**
	 * Send request to server
	 *
	 * @param request
	 *            BaseRequest
	 */
	private void sendRequestToServer(final BaseRequest request) {

		// Requests made while mSmartFox or the request is null are dropped without notice.
		if ((mSmartFox != null) && (request != null)) {

			mSmartFox.send(request);
		}
	}

	/**
	 * Connect to server information
	 *
	 * @param account
	 * @param hostAddress
	 */
	public void connect(final String account, final String hostAddress) {

		/** Run the disconnect timer task */
		runDisconnectTimerTask();

		// User account initialization
		userAccount = account;

		// Get server initialization information
		ConfigData configData = new ConfigData();
		// Initialize server IP address
		configData.setHost(hostAddress);
		// Initialize TCP SOCKET port
		configData.setPort(DEFAULT_SERVER_PORT);
		// Initialize server distribution area
		configData.setZone(ZONE);
		// Initialize HTTP+BB port
		configData.setHttpPort(HTTP_POST);
		// Initialize relative data transmission between Http and Bluebox
		configData.setBboxPollingRate(HTTP_POLL_SPEED);

		// Send user account data to log sending model to declare which user causes the exception.
		SendLogUtil.setUserAccount(userAccount);

		if (mSmartFox != null) {
			// Enter connect server
			mSmartFox.connect(configData);
		}
	}

	public String getUserAccount() {
		return this.userAccount;
	}

	/** Connect to server information */
	public void connect(String[] ticketInfo) {

		/** Run the disconnect timer task */
		runDisconnectTimerTask();

		// Ticket layout: [0] HTTP port, [1] zone, [2] account, [4] comma-separated session IDs,
		// [5] host, [6] TCP port. A non-empty ticket needs at least 7 entries. An empty one only
		// starts the timeout.
		if (ticketInfo.length > 0) {
			userAccount = ticketInfo[2];
			sessionIDArray = ticketInfo[4].split(",");
			for (int i = 0; i < sessionIDArray.length; i++) {
				// Each ID is appended with a trailing ";". Starting from "", IDs "a,b" give
				// "a;b;".
				userPassword = userPassword + sessionIDArray[i] + ";";
			}
			// Get server initialization information
			ConfigData configData = new ConfigData();
			// Initialize server IP address

			configData.setHost(ticketInfo[5]);
			configData.setZone(ticketInfo[1]);
			// Initialize HTTP+BB port

			configData.setHttpPort(Integer.parseInt(ticketInfo[0]));
			// Initialize TCP SOCKET port
			configData.setPort(Integer.parseInt(ticketInfo[6]));
			// Initialize relative data transmission between Http and Bluebox
			configData.setBboxPollingRate(HTTP_POLL_SPEED);

			// Send user account data to log sending model to declare which user causes the exception.
			SendLogUtil.setUserAccount(userAccount);

			if (mSmartFox != null) {
				// Enter connect server
				mSmartFox.connect(configData);
			}
		}
	}

	/** Run and disconnect timer task if connection timeout */
	private void runDisconnectTimerTask() {

		// A TimerTask can be scheduled only once, and a cancelled Timer throws
		// IllegalStateException. Calling connect a second time on this instance reuses the same
		// task.
		if ((mTimer != null) && (mTimerTask != null)) {
			mTimer.schedule(mTimerTask, CONNECTION_TIME_OUT_LIMIT);
		}
	}

	/** Run the 5 secs heart beat timer task */
	private void runHeartBeatTimerTask() {

		if ((mTimer != null) && (mTimerTask != null)) {
			// First heartbeat at once, then one every 5000 ms after each run.
			mTimer.schedule(mTimerTask, 0, HEART_BEAT_INTERVAL);
		}
	}

	/** Disconnect server */
	public void disconnect() {

		// Only sends a disconnect. Timers are cancelled, and mListener told, through the
		// CONNECTION_LOST branch of dispatch.
		if ((mSmartFox != null) && (mSmartFox.isConnected() == true)) {

			mSmartFox.disconnect();
		}
	}

	/** Set the listener which interface callback */
	public void setSmartFoxClientListener(final SmartFoxClientListener listener) {

		this.mListener = listener;
	}

	/**
	 * Request the road history of a dealer server
	 *
	 * @param mainRow
	 * @param mainColum
	 * @param bigEyesRow
	 * @param bigEyesColumn
	 * @param littlePigRow
	 * @param littlePigColumn
	 * @param cockroachRow
	 * @param cockroachColumn
	 * @param serverId
	 */
	public void retrieveHistory(	final int mainRow,
									final int mainColum,
									final int bigEyesRow,
									final int bigEyesColumn,
									final int littlePigRow,
									final int littlePigColumn,
									final int cockroachRow,
									final int cockroachColumn,
									final int serverId) {

		ISFSObject sfsObj = new SFSObject();

		sfsObj.putInt("dealerServerId", serverId);

		// Each road's size goes as a two-element int array, [row, column].
		initMainRoadReq(mainRow, mainColum, sfsObj);

		initBigEyesReq(bigEyesRow, bigEyesColumn, sfsObj);

		initLittlePigReq(littlePigRow, littlePigColumn, sfsObj);

		initCockroachReq(cockroachRow, cockroachColumn, sfsObj);

		sendRequestToServer(new ExtensionRequest("ba.UH_CALL_ROAD_HISTORY", sfsObj));
	}

	private void initMainRoadReq(	final int mainRow,
									final int mainColum,
									final ISFSObject sfsObj) {

		Collection<Integer> mainRoadPattern = new ArrayList<Integer>();

		mainRoadPattern.add(mainRow);

		mainRoadPattern.add(mainColum);

		sfsObj.putIntArray("MainRoad_Pattern", mainRoadPattern);
	}

	private void initBigEyesReq(final int bigEyesRow, final int bigEyesColumn, final ISFSObject sfsObj) {

		Collection<Integer> bigEyesPattern = new ArrayList<Integer>();

		bigEyesPattern.add(bigEyesRow);

		bigEyesPattern.add(bigEyesColumn);

		sfsObj.putIntArray("BigEyesRoad_Pattern", bigEyesPattern);
	}

	private void initLittlePigReq(	final int littlePigRow,
									final int littlePigColumn,
									final ISFSObject sfsObj) {

		Collection<Integer> littlePigPattern = new ArrayList<Integer>();

		littlePigPattern.add(littlePigRow);

		littlePigPattern.add(littlePigColumn);

		sfsObj.putIntArray("LittlePigRoad_Pattern", littlePigPattern);
	}

	private void initCockroachReq(	final int cockroachRow,
									final int cockroachColumn,
									final ISFSObject sfsObj) {

		Collection<Integer> cockroachPattern = new ArrayList<Integer>();

		cockroachPattern.add(cockroachRow);

		cockroachPattern.add(cockroachColumn);

		sfsObj.putIntArray("CockroachRoad_Pattern", cockroachPattern);
	}

	/**
	 * 使用者確認投注
	 *
	 * @param betLevel
	 * @param defaultDenom
	 *            使用者現在的面額大小
	 * @param mapUnConfirmBet
	 *            使用者投注個別投注標的
	 * @param serverId
	 * @param betSeq
	 */
	@SuppressWarnings(	"incomplete-switch")
	public void
			confirmBet(	final int betLevel,
						final int defaultDenom,
						final HashMap<BAService.BET_TYPE, ConfirmBetInfo.BetInfo> mapUnConfirmBet,
						final Integer serverId,
						final long betSeq) {

		ISFSObject betCmdSfsObj = new SFSObject();

		betCmdSfsObj.putInt("dealerServerId", serverId);

		ISFSArray betTypeSfsArry = new SFSArray();

		Set<BAService.BET_TYPE> betTypeSet = mapUnConfirmBet.keySet();

		// One array entry per key of mapUnConfirmBet. HashMap order means the entries have no
		// fixed order.
		for (BAService.BET_TYPE mBetType : betTypeSet) {

			ConfirmBetInfo.BetInfo mBetInfo = mapUnConfirmBet.get(mBetType);

			// The stored value times the denomination: a value of 3 at denomination 10 sends
			// betAmount 30.0.
			long betCount = mBetInfo.getBetValue() * defaultDenom;

			ISFSObject betSfsObj = new SFSObject();

			// A BET_TYPE outside these five still gets an entry, with no "betType" key.
			switch (mBetType) {

				case PLAYERPAIR:
					betSfsObj.putInt("betType", UDEBetTarget.PLAYER_PAIR.getValue());
					break;
				case PLAYER:
					betSfsObj.putInt("betType", UDEBetTarget.PLAYER.getValue());
					break;
				case TIE:
					betSfsObj.putInt("betType", UDEBetTarget.TIE.getValue());
					break;
				case BANKER:
					betSfsObj.putInt("betType", UDEBetTarget.BANKER.getValue());
					break;
				case BANKERPAIR:
					betSfsObj.putInt("betType", UDEBetTarget.BANKER_PAIR.getValue());
					break;
			}

			betSfsObj.putDouble("betAmount", betCount);

			betSfsObj.putInt("betLevel", betLevel);

			betTypeSfsArry.addSFSObject(betSfsObj);
		}

		betCmdSfsObj.putSFSArray("bet", betTypeSfsArry);

		sendRequestToServer(new ExtensionRequest("ba.UH_NEW_BET", betCmdSfsObj));
	}
}
