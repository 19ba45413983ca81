/*
 * Keeps a client model of a server's baccarat tables and runs betting on one main table, as an
 * Android bound service. Server events reach onNotify as the client listener or through MPSQueue's
 * pullEvent, and are dispatched by name to setters that update Table, GameInfo or bet maps, after
 * which BAServiceListener hears a CHANGED_TYPE. The login return must come first, since it builds
 * the table map and GameInfo that later handlers read. Bets move from pending to confirmed on the
 * server's reply, and GetGameRoadHelper builds history roads on demand while refreshing shared
 * next-cell predictions.
 */
package tw.com.obdalio.baccarat.streaming.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import tw.com.obdalio.baccarat.streaming.service.entity.BetStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.CDragon;
import tw.com.obdalio.baccarat.streaming.service.entity.ChangeCardStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo.BetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo.BetReason;
import tw.com.obdalio.baccarat.streaming.service.entity.FreeHandStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameEndStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.GameStatus;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.LimitBet;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.MultipleLogin;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo.TargetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo.TargetKey;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryMainRoad.RACE_STATUS;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.HistoryOtherRoad;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.IGetGameRoad;
import tw.com.obdalio.baccarat.streaming.service.entity.HistoryInfo.NextResult;
import tw.com.obdalio.baccarat.streaming.service.entity.ReadyStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo.Status;
import tw.com.obdalio.baccarat.streaming.service.entity.StreamingInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo.WinnerPairResult;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo.WinnerResult;
import tw.com.obdalio.baccarat.streaming.smartfox.MPSQueue;
import tw.com.obdalio.baccarat.streaming.smartfox.MPSQueue.IMPSQueueListener;
import tw.com.obdalio.baccarat.streaming.smartfox.SmartFoxClient;
import tw.com.obdalio.baccarat.streaming.smartfox.SmartFoxClient.SmartFoxClientListener;
import tw.com.obdalio.baccarat.streaming.smartfox.event.AccountStatusEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.BetTimeEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.CardDataEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ChangeStateEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ConfigEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ConfigEvent.UserBetLimitInfo;
import tw.com.obdalio.baccarat.streaming.smartfox.event.ConfirmBetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.CreditChangeEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.DealerConnectEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.DealerIdEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.IdleResetRespEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.InitPacketEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.LockUpEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.NextTargetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.NoBetRemindEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.OneCardDrawnEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.RandomPayEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.RecoveryBetEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.RoadRespEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.TableBean;
import tw.com.obdalio.baccarat.streaming.smartfox.event.WarningEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.WinnerEvent;
import tw.com.obdalio.baccarat.streaming.util.BetUtil;
import tw.com.obdalio.baccarat.streaming.util.SendLogUtil;
import tw.com.obdalio.gamecore.receiver.LocalReceiver;

/**
 * Acts as both the client listener and the queue listener, so events reach onNotify on either
 * path; pullEvent only forwards there.
 */
public class BAService extends Service
                       implements SmartFoxClientListener,
                                  IMPSQueueListener {

    /**
     * Log tag passed to SendLogUtil together with table id -1 for service-wide messages.
     */
    private final static String TAG = BAService.class.getName();

    /**
     * Reported through BAServiceListener.onConnect: CONNECTION after the login return event, and
     * on disconnect whichever of the other two values currentErrCode holds at that moment.
     */
    public enum ErrCode { CONNECTION,
                          WEB_DISCONNECTION,
                          GAME_DISCONNECTION
                        }

    /**
     * Declaration order matters where the code walks BET_TYPE.values(): totals, doubling and
     * recovered bets visit the zones in this order.
     */
    public enum BET_TYPE { BANKER,
                           PLAYER,
                           TIE,
                           BANKERPAIR,
                           PLAYERPAIR
                         }

    /**
     * Kind of change passed to onChangeTable, for example TABLE_DISPLAY for dealer connection and
     * lockup, TABLE_STATUS for state changes and warnings, TABLE_START for road responses,
     * TABLE_INFO for bet responses and GAME_STATUS for idle and account events.
     */
    public enum CHANGED_TYPE { TABLE_DISPLAY,
                               TABLE_STATUS,
                               TABLE_START,
                               TABLE_GAME,
                               GAME_INFO,
                               TABLE_INFO,
                               GAME_STATUS
                             }

    /**
     * Card slot value the server sends for an empty position; setCardData and setOneCardDrawn turn
     * it into index -1.
     */
    private static final int DEFAULT_CARD_IN_TABLE = 255;
    /**
     * bet, confirmBet, cancelBet, rebet and isRebet read this directly, so initMainTable or
     * setMainTable must have run first; unconfirmBet and doubleBet return RESULT_ERROR when it is
     * null.
     */
    private Table mMainTable = null;
    private int originDefaultTableID = 0;
    /**
     * Keyed by table id as a decimal string, in the order the login event listed the tables;
     * replaced by a new map on each login return.
     */
    private Map<String, Table> mTableList = null;

    /**
     * Created lazily on the first bind and reused for later binds.
     */
    private BABinder mBinder = null;
    public class BABinder extends Binder {
        public BAService getService() {
            return BAService.this;
        }
    }
    /**
     * Only one listener is held; events handled while it is null update the model without any
     * notification.
     */
    private BAServiceListener mServiceListener = null;
    /**
     * Receives every model change as a CHANGED_TYPE plus the affected Table, and connection
     * results as an ErrCode.
     */
    public interface BAServiceListener {
        void onChangeTable(CHANGED_TYPE changeType, Table table);
        void onConnect(ErrCode errCode);
    }

    /**
     * Created on the first start only; account lookup, bet confirmation, bet-level changes and
     * idle resets all go through it.
     */
    private SmartFoxClient mSmartFoxClient = null;
    /**
     * One instance shared by every Table, since initTableList hands the same object to each;
     * replaced on each login return.
     */
    private GameInfo mGameInfo = null;

    /**
     * Predicted next cells for each road, one per possible winner. They belong to the service, not
     * to a table: GetGameRoadHelper rebuilds them when a road is drawn, resetHistoryInfo blanks
     * them, and setMainTable nulls them when the main table changes.
     */
    private NextResult<HistoryMainRoad> nextBeadPlateRoad = null;
    private NextResult<HistoryMainRoad> nextMainRoadPlayer = null;
    private NextResult<HistoryMainRoad> nextMainRoadBanker = null;
    private NextResult<HistoryOtherRoad> nextBigEyePlayer = null;
    private NextResult<HistoryOtherRoad> nextBigEyeBanker = null;
    private NextResult<HistoryOtherRoad> nextLittlePigPlayer = null;
    private NextResult<HistoryOtherRoad> nextLittlePigBanker = null;
    private NextResult<HistoryOtherRoad> nextCockroachPigPlayer = null;
    private NextResult<HistoryOtherRoad> nextCockroachPigBanker = null;
    /**
     * Single IGetGameRoad instance given to every HistoryInfo created in setTableHistory; replaced
     * on each login return.
     */
    private GetGameRoadHelper mGetGameRoadHelper = null;

    /**
     * One-shot guard: findConnectedTableForDisplay runs only on the first init response while this
     * is false, and nothing shown resets it.
     */
    private boolean isFindConnectedTable = false;
    /**
     * Set by startHandleEvent; until then several notifications are suppressed, and clearTotalBet
     * and resetGamingStatusInfo do nothing.
     */
    private boolean isViewReady = false;

    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder == null) {
            mBinder = new BABinder();
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding ends the whole session: the event queue stops pulling, the client disconnects,
        // and the service stops itself.
        stopConnection();
        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the connection also when the service is destroyed without an unbind;
        // stopConnection checks both members for null.
        stopConnection();
        super.onDestroy();
    }

    /**
     * Replaced by every start call; stopConnection and startHandleEvent act on the latest queue.
     */
    private MPSQueue mMPSQueue = null;
    public void start(String ticket) {
        mMPSQueue = new MPSQueue();
        mMPSQueue.setListener(this);

        if (mSmartFoxClient == null) {
            mSmartFoxClient = new SmartFoxClient(mMPSQueue);
        }
        mSmartFoxClient.setSmartFoxClientListener(this);

        // Only the ticket's length is logged, never its content.
        SendLogUtil.sendLog(TAG, -1, "Ticket length: " + (ticket == null ? 0 : ticket.length()), false);
        // A ticket containing ';' is split and its parts passed to connect as an array; any other
        // ticket, including null or empty, goes to the two-argument connect with a fixed host
        // string. Example: "a;b;c" gives three parts.
        String[] ticketInfo = parseTicket(ticket);
        if (ticketInfo != null && ticketInfo.length > 0) {
            mSmartFoxClient.connect(ticketInfo);
        } else {
            mSmartFoxClient.connect(ticket, "192.168.131.25");
        }

        // From here on a disconnect is reported as GAME_DISCONNECTION unless the local receiver
        // switches the code to WEB_DISCONNECTION first.
        currentErrCode = ErrCode.GAME_DISCONNECTION;
        registerReceiver();
    }

    /**
     * Returns null for null, empty or ';'-free tickets; String.split drops trailing empty strings,
     * so "x;;" yields the single element "x".
     */
    private String[] parseTicket(String ticket) {
        String[] ticketInfo = null;
        if (!TextUtils.isEmpty(ticket)) {
            if (ticket.contains(";")) {
                ticketInfo = ticket.split(";");
            }
        }

        return ticketInfo;
    }

    private void registerReceiver() {
        LocalReceiver receiver = LocalReceiver.getInstance();
        // The error code is changed before stopping, so a disconnect reported after this callback
        // carries WEB_DISCONNECTION.
        receiver.setNotifyListener(new LocalReceiver.IReceiverNotify() {
            @Override
            public void onGHDisconnect() {
                currentErrCode = ErrCode.WEB_DISCONNECTION;
                stopConnection();
                return;
            }
        });
        receiver.registerReceiver(this);
    }

    /**
     * Works on a service that was never started, since both members are null-checked; the pull
     * task is stopped before the client disconnects.
     */
    public void stopConnection() {
        if (mMPSQueue != null) {
            mMPSQueue.stopPullEventTask();
        }
        if (mSmartFoxClient != null) {
            mSmartFoxClient.disconnect();
        }
    }

    /**
     * Requires start to have run; mSmartFoxClient is null before that.
     */
    public String getUserAccount() {
        return mSmartFoxClient.getUserAccount();
    }

    /**
     * Returns a key view of the current map, table ids as strings in login order; after the next
     * login return the view still shows the old map's keys.
     */
    public Set<String> getTableNameList() {
        return mTableList.keySet();
    }

    public Table getMainTable() {
        return mMainTable;
    }

    /**
     * Drops the shared next-road predictions, then looks up the table and asks the server to reset
     * its idle round; an unknown id leaves mMainTable null, and a non-numeric id makes
     * Integer.parseInt throw after the lookup.
     */
    public void setMainTable(String tableID) {
        clearNextResult();
        initMainTable(tableID);
    }

    /**
     * The id string is sent as an int; a non-numeric id throws NumberFormatException.
     */
    private void resetKickCount(String tableID) {
        mSmartFoxClient.notifyServerToResetIdleRound(Integer.parseInt(tableID));
    }

    private void initMainTable(String tableID) {
        mMainTable = mTableList.get(tableID);
        resetKickCount(tableID);
    }

    /**
     * Nulls all nine predictions; getNextHistoryResult then needs nextBeadPlateRoad rebuilt by
     * getResult or resetHistoryInfo before it runs again.
     */
    private void clearNextResult() {
        nextBeadPlateRoad = null;
        nextMainRoadPlayer = null;
        nextMainRoadBanker = null;
        nextBigEyePlayer = null;
        nextBigEyeBanker = null;
        nextLittlePigPlayer = null;
        nextLittlePigBanker = null;
        nextCockroachPigPlayer = null;
        nextCockroachPigBanker = null;
    }

    /**
     * Unlike the String overload, swaps the reference only: predictions are kept and no idle reset
     * is sent.
     */
    protected void setMainTable(Table mainTable) {
        this.mMainTable = mainTable;
    }

    /**
     * Returns null when the id is not a key of the table map.
     */
    public Table getTable(String tableID) {
        Table mTableForView = mTableList.get(tableID);
        return mTableForView;
    }

    /**
     * Null or empty lists are ignored, so a stored preference is never overwritten with nothing.
     */
    public void setUserDefaultToken(List<Integer> listTokenValue) {
        if (listTokenValue != null) {
            if (listTokenValue.size() > 0) {
                ServiceSharedPref.saveUserTokenList(this, listTokenValue);
            }
        }
    }

    /**
     * Same rule for the preferred table id: empty input leaves the stored value alone.
     */
    public void setUserDefaultTable(String tableID) {
        if (!TextUtils.isEmpty(tableID)) {
            ServiceSharedPref.saveUserTableName(this, tableID);
        }
    }

    /**
     * The index selects from the shared limit list and is stored on mMainTable, while tableID is
     * what the server and the per-table preference receive, independently of mMainTable. The saved
     * min and max are matched again by setTableBetLimitIndex on the next login. An index outside
     * the list throws IndexOutOfBoundsException.
     */
    public void setCurrentBetLimitIndex(int tableID, int betLimitIndex) {
        mMainTable.setLimitBetIndex(betLimitIndex);
        LimitBet selectLimitBet = mGameInfo.getLimitBetList().get(betLimitIndex);
        int selectBetLevel = selectLimitBet.getBetLevel();
        mSmartFoxClient.sendCurrentBetLevelToServer(tableID, selectBetLevel);
        ServiceSharedPref.saveUserBetLimitRange(this, tableID, selectLimitBet.getMinBet(), selectLimitBet.getMaxBet());
    }

    /**
     * Sends the main table's pending bets once per round trip: the confirming flag set below is
     * cleared by checkBetResult on the reply and by READY and GAME_END state changes, so repeated
     * calls before a reply send nothing.
     */
    public void confirmBet() {
        ConfirmBetInfo mConfirmBetInfo = mMainTable.getConfirmBetInfo();
        //[以前重壓先記錄並清除,用於重壓區]
        Map<BET_TYPE, BetInfo> mapRebetValue = mConfirmBetInfo.getRebetValue();
        // Because the rebet memory is wiped on every confirm, rebet and isRebet see nothing until
        // checkBetResult records the newly confirmed bets.
        if (!mapRebetValue.isEmpty()) {
            mConfirmBetInfo.setTotalRebet(0);
            mapRebetValue.clear();
        }

        if (!mMainTable.isConfirming()) {
            // Bet level comes from the limit selected for the main table; the default denomination
            // from the login event and the bet sequence kept on ConfirmBetInfo travel with the
            // pending map.
            int betLevel = mGameInfo.getLimitBetList().get(mMainTable.getLimitBetIndex()).getBetLevel();
            mSmartFoxClient.confirmBet(betLevel,
                                       mGameInfo.getDefautDenom(),
                                       mConfirmBetInfo.getUnConfirmBet(),
                                       mMainTable.getTableId(),
                                       mConfirmBetInfo.getBetSeq());
            mMainTable.setConfirming(true);
        }
    }

    /**
     * Places each remembered zone amount again through unconfirmBet; the per-zone statuses are
     * discarded and the map itself is returned, so callers see what was attempted, not what was
     * accepted. An empty map returns at once.
     */
    public Map<BET_TYPE, BetInfo> rebet() {
        Map<BET_TYPE, BetInfo> mRebetValue = mMainTable.getConfirmBetInfo().getRebetValue();
        if (!mRebetValue.isEmpty()) {
            Set<BET_TYPE> keySet = mRebetValue.keySet();
            for (BET_TYPE betType : keySet) {
                BetInfo betInfo = mRebetValue.get(betType);
                unconfirmBet(betType, betInfo.getBetValue());
            }
        }
        return mRebetValue;
    }

    /**
     * True as soon as any remembered zone has a positive amount; an empty map or all-zero values
     * give false.
     */
    public boolean isRebet() {
        boolean isRebet = false;
        Map<BET_TYPE, BetInfo> mRebetValue = mMainTable.getConfirmBetInfo().getRebetValue();
        Collection<BetInfo> betInfoList = mRebetValue.values();
        Iterator<BetInfo> ite = betInfoList.iterator();
        while (ite.hasNext()) {
            BetInfo betInfo = ite.next();
            if (betInfo.getBetValue() > 0) {
                isRebet = true;
                break;
            }
        }
        return isRebet;
    }

    /**
     * Validation and placement are delegated to BetUtil.judge with this service; without a main
     * table RESULT_ERROR is returned and nothing is attempted.
     */
    public BetUtil.BetStatus unconfirmBet(BET_TYPE mBetType, long bet) {
        BetUtil.BetStatus mStatusCode;
        if (mMainTable != null) {
            mStatusCode = BetUtil.getInstance().judge(this, mBetType, bet);
        } else {
            mStatusCode = BetUtil.BetStatus.RESULT_ERROR;
        }
        return mStatusCode;
    }

    /**
     * Adds a chip amount to a zone's pending BetInfo, capped by the zone limit. A new BetInfo is
     * created whenever the zone has no pending entry, with or without confirmed chips; an existing
     * pending entry is reused. A capped amount of 0, from a full zone or a bet of 0, is reported
     * as RESULT_OVER_MAXIMUM_BET, while a partly capped amount still counts as success.
     */
    public BetUtil.BetStatus bet(BET_TYPE mBetType, long bet) {
        BetInfo mUnBetInfo = null;
        long retrieveRealBet = bet;
        ConfirmBetInfo mConfirmBetInfo = mMainTable.getConfirmBetInfo();
        HashMap<BET_TYPE, BetInfo> mapUnConfirmBet = mConfirmBetInfo.getUnConfirmBet();
        HashMap<BET_TYPE, BetInfo> mapConfirmBet = mConfirmBetInfo.getConfirmBet();

        if (!mapUnConfirmBet.containsKey(mBetType) && !mapConfirmBet.containsKey(mBetType)) {
            mUnBetInfo = mConfirmBetInfo.new BetInfo();
        } else {
            mUnBetInfo = mapUnConfirmBet.get(mBetType);
            if (mUnBetInfo == null) {
                mUnBetInfo = mConfirmBetInfo.new BetInfo();
            }
        }
        retrieveRealBet = retrieveRealBet(mBetType, bet, mapConfirmBet, mUnBetInfo);
        mapUnConfirmBet.put(mBetType, mUnBetInfo);
        mConfirmBetInfo.setUnConfirmBet(mapUnConfirmBet);
        // Totals are rebuilt from chip counts, which also rewrites the betValue of every pending
        // and confirmed BetInfo.
        setTotalBetAmount(mConfirmBetInfo);

        return (retrieveRealBet == 0)
                ? BetUtil.BetStatus.RESULT_OVER_MAXIMUM_BET
                : BetUtil.BetStatus.RESULT_SUCCESS_BET;
    }

    /**
     * Looks up the zone's confirmed entry and caps only positive bets; zero and negative amounts
     * pass through unchanged and add no chips.
     */
    private long retrieveRealBet(BET_TYPE mBetType,
                                 long bet,
                                 HashMap<BET_TYPE, BetInfo> mapConfirmBet,
                                 BetInfo mUnBetInfo) {
        BetInfo mBetInfo = null;
        if (mapConfirmBet.containsKey(mBetType)) {
            mBetInfo = mapConfirmBet.get(mBetType);
        }

        if (bet > 0) {
            bet = setMaxLimitBet(mBetType, bet, mUnBetInfo, mBetInfo);
        }

        return bet;
    }

    /**
     * Caps chip so that confirmed plus pending never exceeds the zone maximum of the selected
     * limit, then adds the capped amount to the pending BetInfo as chips. Example: max 1000,
     * pending 300, confirmed 500 and chip 300 give surplus 1000 - 800 - 300 = -100, so only 200 is
     * placed; with chip 100 the surplus is 100 and all 100 is placed. A zone already holding 1000
     * gets 0.
     */
    private long setMaxLimitBet(BET_TYPE betType,
                                long chip,
                                BetInfo mUnBetInfo,
                                BetInfo mBetInfo) {
        long reminingBet;
        long maxLimit = 0;
        // The limit index is read from the main table, so this path assumes the bet targets
        // mMainTable.
        LimitBet selectedLimitBet = mGameInfo.getLimitBetList().get(mMainTable.getLimitBetIndex());

        switch (betType) {
            case PLAYERPAIR:
                maxLimit = selectedLimitBet.getMaxLimitPlayerPair();
                break;
            case PLAYER:
                maxLimit = selectedLimitBet.getMaxLimitPlayer();
                break;
            case TIE:
                maxLimit = selectedLimitBet.getMaxLimitTie();
                break;
            case BANKER:
                maxLimit = selectedLimitBet.getMaxLimitBanker();
                break;
            case BANKERPAIR:
                maxLimit = selectedLimitBet.getMaxLimitBankerPair();
                break;
        }

        long unbetValue = 0;
        if (mUnBetInfo != null) {
            unbetValue = mUnBetInfo.getBetValue();
        }

        long betValue = 0;
        if (mBetInfo != null) {
            betValue = mBetInfo.getBetValue();
        }
        long surplusBet = maxLimit - (unbetValue + betValue) - chip;
        reminingBet = (surplusBet >= 0) ? chip : (maxLimit - (unbetValue + betValue));

        // Chips are added on top of those the pending entry already holds; its betValue is updated
        // afterwards by setTotalBetAmount.
        setChipCount(mUnBetInfo, reminingBet);

        return reminingBet;
    }

    /**
     * Sums chip value times count per zone for the confirmed and pending maps separately, writing
     * each zone's betValue on the way. Example: confirmed banker chips 100 x 2 and 10 x 3 make
     * 230, player 50 x 1 makes 50, so the confirmed total is 280.
     */
    private void setTotalBetAmount(ConfirmBetInfo confirmBetInfo) {
        HashMap<BET_TYPE, BetInfo> mapConfirmBet = confirmBetInfo.getConfirmBet();
        HashMap<BET_TYPE, BetInfo> mapUnConfirmBet = confirmBetInfo.getUnConfirmBet();
        long totalConfirmBet = 0;
        long totalUnConfirmBet = 0;
        for (BET_TYPE betType : BET_TYPE.values()) {
            BetInfo betInfoConfirm = mapConfirmBet.get(betType);
            BetInfo betInfoUnConfirm = mapUnConfirmBet.get(betType);

            if (betInfoConfirm != null) {
                totalConfirmBet = retrieveTotalBet(totalConfirmBet, betInfoConfirm);
            }
            if (betInfoUnConfirm != null) {
                totalUnConfirmBet = retrieveTotalBet(totalUnConfirmBet, betInfoUnConfirm);
            }
        }
        confirmBetInfo.setTotalConfirmBet(totalConfirmBet);
        confirmBetInfo.setTotalUnConfirmBet(totalUnConfirmBet);
    }

    /**
     * Returns the running total plus this entry's chip sum; as a side effect betInfo.betValue
     * becomes that chip sum, replacing any value set directly.
     */
    private long retrieveTotalBet(long totalBet, BetInfo betInfo) {
        Set<Long> chipKeySet = betInfo.getTokenList();
        long totalChipAmount = 0;
        for (Long chip : chipKeySet) {
            int chipCount = betInfo.getCount(chip);
            totalChipAmount += chip * chipCount;
        }
        betInfo.setBetValue(totalChipAmount);
        totalBet += totalChipAmount;

        return totalBet;
    }

    /**
     * Drops every pending bet of the main table; confirmed bets stay.
     */
    public void cancelBet() {
        ConfirmBetInfo mConfirmBetInfo = mMainTable.getConfirmBetInfo();
        cancelUnConfirmBet(mConfirmBetInfo);
    }

    /**
     * Used when the bet reply carries one of the listed error codes: all pending zones of that
     * table are dropped.
     */
    private void cancelBet(Table mTable) {
        ConfirmBetInfo mConfirmBetInfo = mTable.getConfirmBetInfo();
        cancelUnConfirmBet(mConfirmBetInfo);
    }

    /**
     * Used when the server names failing zones: only those zones lose their pending bets.
     */
    private void cancelBet(Table table,
                           Map<BET_TYPE, Double> mapErrBetAmount) {
        ConfirmBetInfo mConfirmBetInfo = table.getConfirmBetInfo();
        cancelUnConfirmBet(mConfirmBetInfo, mapErrBetAmount);
    }

    private void cancelUnConfirmBet(ConfirmBetInfo confirmBetInfo) {
        HashMap<BET_TYPE, BetInfo> mapUnConfirmBet = confirmBetInfo.getUnConfirmBet();
        mapUnConfirmBet.clear();
        confirmBetInfo.setTotalUnConfirmBet(0);
    }

    /**
     * Zones not named in the map keep their pending bets, yet the pending total is zeroed;
     * checkBetResult recomputes it afterwards through setTotalBetAmount.
     */
    private void cancelUnConfirmBet(ConfirmBetInfo confirmBetInfo,
                                    Map<BET_TYPE, Double> mapErrBetAmount) {
        HashMap<BET_TYPE, BetInfo> mapUnConfirmBet = confirmBetInfo.getUnConfirmBet();
        Set<BET_TYPE> keySet = mapErrBetAmount.keySet();
        for (BET_TYPE betType : keySet) {
            mapUnConfirmBet.remove(betType);
        }
        confirmBetInfo.setTotalUnConfirmBet(0);
    }

    /**
     * Doubles every zone holding chips by requesting through unconfirmBet an extra amount equal to
     * its confirmed plus pending value. Example: banker confirmed 100 and pending 50 asks for 150
     * more; empty zones are skipped. The first RESULT_ERROR or RESULT_FAILED_BET stops the loop
     * and leaves earlier zones doubled. Returns the last status, or RESULT_ERROR with no main
     * table or nothing bet; HashMap order decides which zones run first.
     */
    public BetUtil.BetStatus doubleBet() {
        BetUtil.BetStatus mBetStatusCode = BetUtil.BetStatus.RESULT_ERROR;

        if (mMainTable == null) {
            return mBetStatusCode;
        }

        ConfirmBetInfo confirmBetInfo = mMainTable.getConfirmBetInfo();
        BET_TYPE[] betTypeList = BET_TYPE.values();
        Map<BET_TYPE, Long> originalBet = new HashMap<>();

        for (BET_TYPE betType : betTypeList) {
            BetInfo confirmInfo = confirmBetInfo.getConfirmBet().get(betType);
            BetInfo unconfirmInfo = confirmBetInfo.getUnConfirmBet().get(betType);

            long confirmBet = (confirmInfo == null) ? 0 : confirmInfo.getBetValue();
            long zoneBet = confirmBet + ((unconfirmInfo == null) ? 0 : unconfirmInfo.getBetValue());

            if (zoneBet > 0) {
                originalBet.put(betType, zoneBet);
            }
        }

        if (!originalBet.isEmpty()) {
            Set<BET_TYPE> keySet = originalBet.keySet();
            for (BET_TYPE betType : keySet) {
                mBetStatusCode = unconfirmBet(betType, originalBet.get(betType));
                if (mBetStatusCode == BetUtil.BetStatus.RESULT_ERROR
                        || mBetStatusCode == BetUtil.BetStatus.RESULT_FAILED_BET) {
                    break;
                }
            }
        }

        return mBetStatusCode;
    }

    /**
     * Wipes both bet maps and totals at READY and GAME_END, but only once the view is ready;
     * before startHandleEvent the bets survive the state change.
     */
    private void clearTotalBet(Table mTable) {
        ConfirmBetInfo mConfirmBetInfo = mTable.getConfirmBetInfo();
        if (mConfirmBetInfo != null) {
            if (isViewReady) {
                mConfirmBetInfo.setTotalConfirmBet(0);
                mConfirmBetInfo.setTotalUnConfirmBet(0);
                mConfirmBetInfo.getUnConfirmBet().clear();
                mConfirmBetInfo.getConfirmBet().clear();
            }
        }
    }

    /**
     * Clears pending bets only; used when dealing starts and when the betting countdown reaches
     * zero.
     */
    private void clearUnConfrimBet(Table mTableForView) {
        ConfirmBetInfo mConfirmBetInfo = mTableForView.getConfirmBetInfo();
        mConfirmBetInfo.setTotalUnConfirmBet(0);
        mConfirmBetInfo.getUnConfirmBet().clear();
    }

    public void setBAServiceListener(BAServiceListener l) {
        mServiceListener = l;
    }

    /**
     * Starts null and is set to GAME_DISCONNECTION by start, so a disconnect reported before start
     * passes null to the listener.
     */
    private ErrCode currentErrCode = null;
    @Override
    public void onDisconnect() {
        if (mServiceListener != null) {
            mServiceListener.onConnect(currentErrCode);
        }
    }

    @Override
    public void onParsingReturnParamsCompletely() {
        Set<String> keySet = mTableList.keySet();
        List<Integer> reqServer = new ArrayList<>();
        for (String tableName : keySet) {
            Table table = mTableList.get(tableName);
            int tableID = table.getTableId();
            reqServer.add(tableID);
        }
        mSmartFoxClient.sendInitReq(reqServer);
    }

    @Override
    public void onParsingInitRespParamsCompletely() {
        if (!isFindConnectedTable) {
            findConnectedTableForDisplay();
        }
        initMainTable(String.valueOf(mGameInfo.getDefaultTable()));
    }

    @Override
    public void pullEvent(SmartFoxEvent event) {
        onNotify(event);
    }

    @Override
    public void onNotify(SmartFoxEvent event) {

        String eventValue = event.getEvent();

        if (eventValue.equalsIgnoreCase("gameLoginReturn")) {
            ConfigEvent mBAConfigEvent = (ConfigEvent) event;
            initTableList(mBAConfigEvent);

            if (mServiceListener != null) {
                mServiceListener.onConnect(ErrCode.CONNECTION);
            }
        }

        Table mTableForView;

        if (eventValue.equalsIgnoreCase("GP_GAME_INIT")) {
            InitPacketEvent initPacketEvent = (InitPacketEvent) event;
            // Only updates the dealer style; no listener call.
            setDealerStyle(initPacketEvent);

        } else if (eventValue.equalsIgnoreCase("GP_DEALER_CONNECTION_STATUS")) {
            DealerConnectEvent mDealerConnectEvent = (DealerConnectEvent) event;
            // The dealer connection flag drives both the connected and the display state of the
            // table.
            setDealerConnected(mDealerConnectEvent);
            mTableForView = setIsDisplay(mDealerConnectEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_DISPLAY, mTableForView);
            }

        } else if (eventValue.equalsIgnoreCase("GP_CARD_DATA")) {
            CardDataEvent mCardDataEvent = (CardDataEvent) event;
            // Card data is stored without a notification; the view sees it with the next
            // notification for that table.
            setCardData(mCardDataEvent);

        } else if (eventValue.equalsIgnoreCase("GP_RECOVERY_BET")) {
            RecoveryBetEvent mRecoveryBetEvent = (RecoveryBetEvent) event;
            // Replaces the confirmed bets with the server's recorded amounts, without a
            // notification.
            setRecoveryBet(mRecoveryBetEvent);

        } else if (eventValue.equalsIgnoreCase("gs.changeBalance")) {
            CreditChangeEvent mCreditChangeEvent = (CreditChangeEvent) event;
            // Credit lives in the shared GameInfo, so the main table is passed to the listener.
            setCredit(mCreditChangeEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.GAME_INFO, mMainTable);
            }
        } else if (eventValue.equalsIgnoreCase("GP_CHANGE_STATE")) {
            ChangeStateEvent mChangeStateEvent = (ChangeStateEvent) event;
            mTableForView = changeStateInfo(mChangeStateEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_STATUS, mTableForView);
            }

        } else if (eventValue.equalsIgnoreCase("GP_DEALERID")) {
            DealerIdEvent dealerIdEvent = (DealerIdEvent) event;
            mTableForView = setDealerName(dealerIdEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.GAME_INFO, mTableForView);
            }

        } else if (eventValue.equalsIgnoreCase("GP_BET_TIME")) {
            BetTimeEvent betTimeEvent = (BetTimeEvent) event;
            // At zero or negative remaining time in the BET state the pending bets are dropped
            // before the new time is stored and the view refreshed.
            onBetTimeIsZero(betTimeEvent);
            mTableForView = setBetTime(betTimeEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_GAME, mTableForView);
            }
        } else if (eventValue.equalsIgnoreCase("GP_NEXT_TARGET")) {
            NextTargetEvent mNextTargetEvent = (NextTargetEvent) event;
            mTableForView = setNextTarget(mNextTargetEvent);

            // Next target and card-drawn events are logged per table and forwarded even before the
            // view is ready.
            SendLogUtil.sendLog(mTableForView.getTableId(), mNextTargetEvent);

            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_GAME, mTableForView);
            }
        } else if (eventValue.equalsIgnoreCase("GP_ONE_CARD_DRAWN")) {
            OneCardDrawnEvent mOneCardDrawnEvent = (OneCardDrawnEvent) event;
            mTableForView = setOneCardDrawn(mOneCardDrawnEvent);

            SendLogUtil.sendLog(mTableForView.getTableId(), mOneCardDrawnEvent);

            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_GAME, mTableForView);
            }
        } else if (eventValue.equalsIgnoreCase("GP_WINNER")) {
            WinnerEvent mWinnerEvent = (WinnerEvent) event;
            // The view is told only when payouts and confirmed bets agree: payouts with a
            // confirmed total above 0, or no payouts with nothing confirmed; a payout without a
            // confirmed bet, or a confirmed bet without a payout, is not forwarded.
            mTableForView = setWinner(mWinnerEvent);

            if (mServiceListener != null) {
                if (isBetWinnerEvent(mTableForView, mWinnerEvent)
                    || isNonBetWinnerEvent(mTableForView, mWinnerEvent)) {
                    mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_GAME, mTableForView);
                }
            }
        } else if (eventValue.equalsIgnoreCase("GP_RANDOM_PAY")) {
            RandomPayEvent mRandomPayEvent = (RandomPayEvent) event;
            mTableForView = setRandomPay(mRandomPayEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_GAME, mTableForView);
            }
        } else if (eventValue.equalsIgnoreCase("GP_WARNING")) {
            WarningEvent warningEvent = (WarningEvent) event;
            mTableForView = setTableWarning(warningEvent);

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_STATUS, mTableForView);
            }
        } else if (eventValue.equalsIgnoreCase("GP_LOCKUP")) {
            LockUpEvent lockUpEvent = (LockUpEvent) event;
            // Lockup hides the table and is always forwarded as TABLE_DISPLAY.
            mTableForView = setTableLockUp(lockUpEvent);
            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_DISPLAY, mTableForView);
            }
        }


        if (eventValue.equalsIgnoreCase("BA_BET_RESP")) {
            ConfirmBetEvent mConfirmBetEvent = (ConfirmBetEvent) event;
            // The bet reply clears the confirming flag and moves accepted bets; it is forwarded as
            // TABLE_INFO at any time.
            mTableForView = checkBetResult(mConfirmBetEvent);

            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_INFO, mTableForView);
            }
        }

        if (eventValue.equalsIgnoreCase("BA_ROAD_RESP")) {
            RoadRespEvent mRoadEvent = (RoadRespEvent) event;
            // Round identifiers and history come from the same road response.
            setGameSequence(mRoadEvent);
            mTableForView = setHistoryInfo(mRoadEvent);
            // The predicted next big eye, little pig and cockroach cells are removed from the
            // table's history; only getNextHistoryResult sets them again.
            if (mTableForView.getHistoryInfo() != null) {
                mTableForView.getHistoryInfo().setNextBigEye(null);
                mTableForView.getHistoryInfo().setNextLittlePig(null);
                mTableForView.getHistoryInfo().setNextCockroachPig(null);
            }

            if (mServiceListener != null && isViewReady) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_START, mTableForView);
            }

        }

        if (eventValue.equalsIgnoreCase("gs.NO_BET_REMIND")) {
            NoBetRemindEvent noBetRemindEvent = (NoBetRemindEvent) event;
            // The reminder stores the idle limits in the shared GameInfo and reports on the main
            // table.
            mGameInfo.setIdleStatus(GameStatus.NO_BET_REMIND);
            mGameInfo.setMaxIdleRound(noBetRemindEvent.getMaxIdleRound());
            mGameInfo.setCurrentRound(noBetRemindEvent.getCurrentRound());
            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.GAME_STATUS, mMainTable);
            }
        } else if (eventValue.equalsIgnoreCase("gs.NO_BET_KICK")) {
            mGameInfo.setIdleStatus(GameStatus.NO_BET_KICK);
            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.GAME_STATUS, mMainTable);
            }
        } else if (eventValue.equalsIgnoreCase("gs.IDLE_RESET_RESP")) {
            IdleResetRespEvent idleResetRespEvent = (IdleResetRespEvent) event;
            String idleResetResultMsg = idleResetRespEvent.getMsg();
            // Success clears the idle state and round counter; Fail ends the connection; any other
            // message changes nothing.
            if (idleResetResultMsg.equalsIgnoreCase("Success")) {
                mGameInfo.setIdleStatus(GameStatus.NONE);
                mGameInfo.setCurrentRound(0);
                if (mServiceListener != null) {
                    // if the view is ready, do nothing
                    if (!isViewReady) {
                        mServiceListener.onChangeTable(CHANGED_TYPE.GAME_INFO, mMainTable);
                    }
                }
            } else if (idleResetResultMsg.equalsIgnoreCase("Fail")) {
                stopConnection();
            }
        } else if (eventValue.equalsIgnoreCase("gs.SC_ACCOUNT_STATUS")) {
            // Account status is kept in the shared GameInfo, so the main table is passed on.
            AccountStatusEvent accountStatusEvent = (AccountStatusEvent) event;
            setAccountStatus(accountStatusEvent);
            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.GAME_STATUS, mMainTable);
            }
        }
    }

    /**
     * Begins pulling queued events and marks the view ready; events pulled before
     * setBAServiceListener are handled without notifications.
     */
    public void startHandleEvent() {
        mMPSQueue.startPullEventTask();
        isViewReady = true;
    }

    /**
     * True when the winner event carries payouts and the table holds confirmed bets.
     */
    private boolean isBetWinnerEvent(Table tableForView, WinnerEvent mWinnerEvent) {
        return mWinnerEvent.hasWinTotal()
                && tableForView.getConfirmBetInfo().getTotalConfirmBet() > 0;
    }

    /**
     * True when no payouts come and nothing was confirmed; with isBetWinnerEvent this filters
     * winner events whose payouts and bets disagree.
     */
    private boolean isNonBetWinnerEvent(Table tableForView, WinnerEvent mWinnerEvent) {
        return !mWinnerEvent.hasWinTotal()
                && tableForView.getConfirmBetInfo().getTotalConfirmBet() <= 0;
    }

    /**
     * Maps the server status code to the idle status, with codes outside 0 to 3 falling back to
     * NONE. Only code 1 reads the error field, which selects a MultipleLogin value. Code and error
     * value are logged either way.
     */
    private void setAccountStatus(AccountStatusEvent event) {
        int statusCode = event.getStatusCode();
        int errMsg = event.getErrMsg();

        switch (statusCode) {
            case 0:
                mGameInfo.setIdleStatus(GameStatus.NONE);
                break;
            case 1:
                mGameInfo.setIdleStatus(GameStatus.MULTIPLE_LOGIN);
                setMultipleLoginMsg(errMsg);
                break;
            case 2:
                mGameInfo.setIdleStatus(GameStatus.ACCOUNT_SUSPEND);
                break;
            case 3:
                mGameInfo.setIdleStatus(GameStatus.ACCOUNT_LOCKED);
                break;
            default:
                mGameInfo.setIdleStatus(GameStatus.NONE);
                break;
        }

        SendLogUtil.sendLog(TAG, -1, "Account Status: " + statusCode + ", ErrMsg: " + errMsg, false);
    }

    /**
     * Values other than 0, 1, 2 and 99 leave the previous MultipleLogin value untouched.
     */
    private void setMultipleLoginMsg(int errMsg) {
        switch (errMsg) {
            case 0:
                mGameInfo.setMultipleLogin(MultipleLogin.Empty);
                break;
            case 1:
                mGameInfo.setMultipleLogin(MultipleLogin.Web);
                break;
            case 2:
                mGameInfo.setMultipleLogin(MultipleLogin.Mobile);
                break;
            case 99:
                mGameInfo.setMultipleLogin(MultipleLogin.Unknown);
                break;
        }
    }

    /**
     * Rebuilds the model from the login config: GameInfo first, because every Table shares it and
     * setTableBetLimitIndex reads its limit list, then one Table per TableBean, starting in the
     * ready state with a fresh ConfirmBetInfo. A duplicate table id keeps the earlier position but
     * the later bean's table, as LinkedHashMap put does. Finally a saved preferred table replaces
     * the server default, but only when it names a table in the map.
     */
    private void initTableList(ConfigEvent event) {
        mTableList = new LinkedHashMap<>();

        initGameInfo(event);

        setGameRoadHelper();

        List<TableBean> tableBeanList = event.getTableBeanList();
        for (TableBean tableBean : tableBeanList) {
            Table table = new Table();

            int tableId = tableBean.getTableId();
            String tableName = tableBean.getTableName();
            table.setTableId(tableId);
            table.setTableName(tableName);
            table.setUsed(tableBean.isUsed());
            table.setStatusInfo(new ReadyStatusInfo());
            table.setVirtualDealer(tableBean.isVirtual());
            table.setGameInfo(mGameInfo);

            // Each stream id string becomes both the host and the stream id of a StreamingInfo.
            List<StreamingInfo> dealerStreamingInfoList = initStreamingInfo(tableBean.getDealerStreamingList());
            table.setDealerStreamingList(dealerStreamingInfoList);

            List<StreamingInfo> live1StreamingInfoList = initStreamingInfo(tableBean.getLive1StreamingList());
            table.setLive1StreamingList(live1StreamingInfoList);

            List<StreamingInfo> live2StreamingInfoList = initStreamingInfo(tableBean.getLive2StreamingList());
            table.setLive2StreamingList(live2StreamingInfoList);

            ConfirmBetInfo confirmBetInfo = new ConfirmBetInfo();
            table.setConfirmBetInfo(confirmBetInfo);

            setTableBetLimitIndex(table);

            mTableList.put(String.valueOf(tableId), table);
        }

        String userTableName = ServiceSharedPref.loadUserTableName(this);
        if (!TextUtils.isEmpty(userTableName)) {
            if (mTableList.containsKey(userTableName)) {
                mGameInfo.setDefaultTable(Integer.parseInt(userTableName));
            }
        }
    }

    /**
     * If the default table is not used, displayed and connected all at once, scans the tables
     * after it in login order and makes the first usable one the default, saving it as the
     * preferred table. Example: order 3, 5, 7, 9 with default 5 offline checks 7 then 9; a default
     * in last position starts the scan at 3. When none qualifies the default stays, and the guard
     * flag is set anyway.
     */
    private void findConnectedTableForDisplay() {
        if (mTableList != null && !mTableList.isEmpty()) {
            int defaultTableID = mGameInfo.getDefaultTable();
            Table defaultTable = getTableFromTableList(defaultTableID);
            boolean isUsed = defaultTable.isUsed();
            boolean isDisplay = defaultTable.isDisplay();
            boolean isConnect = defaultTable.isConnected();

            if (isUsed && isDisplay && isConnect) {
                // do NOT need to setup the next connected table id
            } else {
                Set<String> keySet = mTableList.keySet();
                List<String> keyList = new ArrayList<>();
                keyList.addAll(keySet);
                // A default id missing from the key list gives index -1, which the increment turns
                // into 0, so the scan then starts at the first table.
                int defaultIndex = keyList.indexOf(String.valueOf(defaultTableID));
                if (defaultIndex == keyList.size() - 1) {
                    defaultIndex = 0;
                } else {
                    defaultIndex++;
                }

                for (int i = defaultIndex; i < keyList.size(); i++) {
                    Table nextTable = mTableList.get(keyList.get(i));
                    if (nextTable.isUsed() && nextTable.isDisplay() && nextTable.isConnected()) {
                        setUserDefaultTable(String.valueOf(nextTable.getTableId()));
                        mGameInfo.setDefaultTable(nextTable.getTableId());
                        isFindConnectedTable = true;
                        break;
                    }
                }
            }
            isFindConnectedTable = true;
        }
    }

    /**
     * Creates a new helper on each login return; histories built earlier still hold the previous
     * instance, which works on the same service fields.
     */
    protected GetGameRoadHelper setGameRoadHelper() {
        mGetGameRoadHelper = new GetGameRoadHelper();
        return mGetGameRoadHelper;
    }

    /**
     * Builds GameInfo from the login config. Each user bet-limit row, read as level, min and max,
     * becomes a LimitBet only when a UserBetLimitInfo with the same level exists, taking per-zone
     * limits from it; unmatched rows are skipped, so LimitBet positions need not match row
     * positions. Table bet-limit indexes set later in initTableList refer to this list.
     */
    private void initGameInfo(ConfigEvent mBAConfigEvent) {
        setGameInfo();

        mGameInfo.setHistoryMode(mBAConfigEvent.getHistoryMode());
        mGameInfo.setDefautDenom(mBAConfigEvent.getDefaultDenom());

        List<LimitBet> limitBetList = new ArrayList<>();
        List<Long[]> userBetLimitList = mBAConfigEvent.getUserBetLimitList();
        for (int i = 0; i < userBetLimitList.size(); i++) {
            Long[] userBetLimit = userBetLimitList.get(i);
            int betLevel = userBetLimit[0].intValue();
            Long minBet = userBetLimit[1];
            Long maxBet = userBetLimit[2];
            List<UserBetLimitInfo> userBetLimitInfoList = mBAConfigEvent.getUserBetLimitInfoList();
            for (int j = 0; j < userBetLimitInfoList.size(); j++) {
                UserBetLimitInfo userBetLimitInfo = userBetLimitInfoList.get(j);
                if (betLevel == userBetLimitInfo.getBetLevel()) {
                    LimitBet limitBet = Objects.requireNonNull(mGameInfo).new LimitBet();
                    limitBet.setBetLevel(betLevel);
                    limitBet.setMaxBet(maxBet);
                    limitBet.setMinBet(minBet);
                    limitBet.setMaxLimitPlayerPair(userBetLimitInfo.getpPairMaxBetLimitAmount());
                    limitBet.setMaxLimitPlayer(userBetLimitInfo.getPlayerMaxBetLimitAmount());
                    limitBet.setMaxLimitTie(userBetLimitInfo.getTieMaxBetLimitAmount());
                    limitBet.setMaxLimitBanker(userBetLimitInfo.getBankerMaxBetLimitAmount());
                    limitBet.setMaxLimitBankerPair(userBetLimitInfo.getbPairMaxBetLimitAmount());
                    limitBet.setMinLimitPlayerPair(userBetLimitInfo.getpPairMinBetLimitAmount());
                    limitBet.setMinLimitPlayer(userBetLimitInfo.getPlayerMinBetLimitAmount());
                    limitBet.setMinLimitTie(userBetLimitInfo.getTieMinBetLimitAmount());
                    limitBet.setMinLimitBanker(userBetLimitInfo.getBankerMinBetLimitAmount());
                    limitBet.setMinLimitBankerPair(userBetLimitInfo.getbPairMinBetLimitAmount());
                    limitBetList.add(limitBet);
                    break;
                }
            }
        }
        mGameInfo.setLimitBetList(limitBetList);

        List<Integer> mUsedTokenList = mBAConfigEvent.getUsedTokenList();
        mGameInfo.setUsedTokenList(mUsedTokenList);

        mGameInfo.setPayPlayerPair(mBAConfigEvent.getPayPlayerPair());
        mGameInfo.setPayPlayer(mBAConfigEvent.getPayPlayer());
        mGameInfo.setPayTie(mBAConfigEvent.getPayTie());
        mGameInfo.setPayBanker(mBAConfigEvent.getPayBanker());
        mGameInfo.setPayBankerPair(mBAConfigEvent.getPayBankerPair());

        List<Integer> mDefaultTokenList = mBAConfigEvent.getDefaultToken();
        mGameInfo.setDefaultToken(mDefaultTokenList);

        // The saved comma-separated token list is used only if every entry is one of the game's
        // used tokens. Example: used 1, 5, 10 and saved "5,10" makes 5 and 10 the default; saved
        // "5,20" stops at 20, writes the server defaults back to preferences and keeps them. A
        // non-numeric entry makes parseInt throw.
        String userTokenList = ServiceSharedPref.loadUserTokenList(this);
        if (!TextUtils.isEmpty(userTokenList)) {
            String[] tokenArray = userTokenList.split(",");
            List<Integer> listDefaultTokenFromPref = new ArrayList<>();
            boolean isFindLastUsedToken = true;

            List<Integer> usedTokenInGame = mGameInfo.getUsedTokenList();
            for (int i = 0; i < tokenArray.length; i++) {
                int parsedToken = Integer.parseInt(tokenArray[i]);
                if (!usedTokenInGame.contains(parsedToken)) {
                    setUserDefaultToken(mDefaultTokenList);
                    isFindLastUsedToken = false;
                    break;
                } else {
                    listDefaultTokenFromPref.add(parsedToken);
                    continue;
                }
            }
            if (isFindLastUsedToken) {
                mGameInfo.setDefaultToken(listDefaultTokenFromPref);
            }
        }

        // Credit starts at 0 until the first balance-change event.
        mGameInfo.setCredit(0.0);

        // initTableList may later replace this server default with the saved preferred table.
        int defaultServerID = mBAConfigEvent.getDefaultServer();
        originDefaultTableID = defaultServerID;
        mGameInfo.setDefaultTable(defaultServerID);
    }

    /**
     * Restores the table's selected limit from the saved "min~max" string, choosing the first
     * LimitBet whose min and max both match; with no saved value, no '~' or no match the index is
     * 0. Example: saved "100~5000" picks the limit with min 100 and max 5000.
     */
    private void setTableBetLimitIndex(Table table) {
        int defaultBetIndex = 0;

        String tableBetLimitRange = ServiceSharedPref.loadUserBetLimitRange(this, table.getTableId());
        if (!TextUtils.isEmpty(tableBetLimitRange)) {
            if (tableBetLimitRange.contains("~")) {
                String[] minAndMaxBetLimit = tableBetLimitRange.split("~");

                int prefMinBetLimit = Integer.parseInt(minAndMaxBetLimit[0]);
                int prefMaxBetLimit = Integer.parseInt(minAndMaxBetLimit[1]);
                List<LimitBet> limitBetList = mGameInfo.getLimitBetList();

                for (int i = 0; i < limitBetList.size(); i++) {
                    LimitBet limitBet = limitBetList.get(i);
                    long minBet = limitBet.getMinBet();
                    long maxBet = limitBet.getMaxBet();
                    if (minBet == prefMinBetLimit && maxBet == prefMaxBetLimit) {
                        defaultBetIndex = i;
                        break;
                    }
                }
            }
        }
        table.setLimitBetIndex(defaultBetIndex);
    }

    private boolean setTableDefaultBetLevel(Table table, ConfigEvent event) {
        Integer[] defaultBetLevelArry = event.getDefaultBetLevel();
        List<LimitBet> limitBetList = mGameInfo.getLimitBetList();
        if (defaultBetLevelArry.length > table.getTableId()) {
            Integer defaultBetLevel = defaultBetLevelArry[table.getTableId()];
            for (int i = 0; i < limitBetList.size(); i++) {
                if (defaultBetLevel == limitBetList.get(i).getBetLevel()) {
                    table.setLimitBetIndex(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the shared GameInfo; tables built earlier keep the instance they were given.
     */
    protected GameInfo setGameInfo() {
        mGameInfo = new GameInfo();
        return mGameInfo;
    }

    /**
     * One StreamingInfo per id, in list order; an empty list gives an empty result.
     */
    private List<StreamingInfo> initStreamingInfo(List<String> streamingList) {
        List<StreamingInfo> mStreamingInfoList = new ArrayList<>();

        for (String streamID : streamingList) {
            StreamingInfo mStreamingInfo = new StreamingInfo();
            mStreamingInfo.setHost(streamID);
            mStreamingInfo.setStreamId(streamID);
            mStreamingInfoList.add(mStreamingInfo);
        }

        return mStreamingInfoList;
    }

    /**
     * Only the virtual-dealer flag is taken from the init packet; it decides how setNextTarget
     * maps target indexes.
     */
    private void setDealerStyle(InitPacketEvent initPacketEvent) {
        int tableID = initPacketEvent.getTableId();
        Table tableByID = getTableFromTableList(tableID);

        boolean isVirtualDealer = initPacketEvent.isVirtualDealer();
        tableByID.setVirtualDealer(isVirtualDealer);
    }

    /**
     * Only BA_ROAD_RESP events supply a table id here; other events look up id -1.
     */
    private Table setHistoryInfo(SmartFoxEvent event) {
        String eventCode = event.getEvent();
        int tableID = -1;
        if (eventCode.equalsIgnoreCase("BA_ROAD_RESP")) {
            tableID = ((RoadRespEvent) event).getTableId();
        }
        Table mTableByID = getTableFromTableList(tableID);

        setTableHistory(event, mTableByID);

        return mTableByID;
    }

    /**
     * Decides between resetting and replacing the table's history from a road response. It resets
     * when the count is 0, page 1 winners are missing, or the first hand still holds the DEALING
     * value; an existing HistoryInfo first takes the new count and event, so resetHistoryInfo then
     * blanks the new event's arrays. Otherwise a HistoryInfo is created on first use with the
     * shared road helper, given the event, and the dragon streak is recomputed.
     */
    protected void setTableHistory(SmartFoxEvent event, Table mTableByID) {
        String eventCode = event.getEvent();
        int historyCount = 0;
        if (eventCode.equalsIgnoreCase("BA_ROAD_RESP")) {
            historyCount = ((RoadRespEvent) event).getHistoryCount();
        }
        HistoryInfo historyInfo = mTableByID.getHistoryInfo();

        // Reset the history when there is no valid history data
        if (historyCount == 0
                || ((RoadRespEvent) event).getPage1Winner() == null
                || ((RoadRespEvent) event).getWinnerHand60()[0] == RACE_STATUS.DEALING.getValue()) {
            if (historyInfo != null) {
                historyInfo.setHistoryCount(historyCount);
                historyInfo.setRoadRespEvent(((RoadRespEvent) event));
            }
            resetHistoryInfo(mTableByID);
        } else {
            if (historyInfo == null) {
                historyInfo = new HistoryInfo();
                historyInfo.setGetRoadListener(mGetGameRoadHelper);
                mTableByID.setHistoryInfo(historyInfo);
            }
            historyInfo.setHistoryCount(historyCount);
            historyInfo.setRoadRespEvent(((RoadRespEvent) event));
            if (eventCode.equalsIgnoreCase("BA_ROAD_RESP")) {
                setCDragonStatus(mTableByID, historyCount, historyInfo);
            }
        }
    }

    /**
     * Blanks the table's stored road arrays and dragon, then resets every shared prediction to its
     * empty state: bead index 0, main road index 0 with a fixed winner per side, derived roads
     * WHITE at index -1.
     */
    protected void resetHistoryInfo(Table mTableByID) {
        clearAllHistory(mTableByID);
        clearCDragon(mTableByID);
        clearNextBeadBoradRoad();
        clearNextMainRoad();
        clearNextOtherRoad();
    }

    /**
     * Clears the streak marker; the table must already hold a CDragon.
     */
    private void clearCDragon(Table mTableByID) {
        if (mTableByID != null) {
            CDragon cdragon = mTableByID.getCDragon();
            cdragon.setCDragon(false);
            cdragon.setDragonCount(0);
            cdragon.setDragonColor(CDragon.DragonColor.NONE);
        }
    }

    private void clearNextBeadBoradRoad() {
        nextBeadPlateRoad = new NextResult<>();
        nextBeadPlateRoad.setIndex(0);
    }

    private void clearNextMainRoad() {
        nextMainRoadPlayer = new NextResult<>();
        clearHistoryMainRoad(nextMainRoadPlayer, RACE_STATUS.PLAYER);
        nextMainRoadBanker = new NextResult<>();
        clearHistoryMainRoad(nextMainRoadBanker, RACE_STATUS.BANKER);

    }

    private void clearHistoryMainRoad(NextResult<HistoryMainRoad> nextMainRoad, RACE_STATUS raceStatus) {
        HistoryMainRoad historyMainRoad = new HistoryMainRoad();
        switch (raceStatus) {
            case PLAYER:
                historyMainRoad.setWinner(RACE_STATUS.PLAYER);
                break;
            case BANKER:
                historyMainRoad.setWinner(RACE_STATUS.BANKER);
                break;
        }
        nextMainRoad.setColor(historyMainRoad);
        nextMainRoad.setIndex(0);
    }

    private void clearNextOtherRoad() {
        nextBigEyePlayer = new NextResult<>();
        clearHistoryOtherRoad(nextBigEyePlayer);
        nextBigEyeBanker = new NextResult<>();
        clearHistoryOtherRoad(nextBigEyeBanker);
        nextLittlePigPlayer = new NextResult<>();
        clearHistoryOtherRoad(nextLittlePigPlayer);
        nextLittlePigBanker = new NextResult<>();
        clearHistoryOtherRoad(nextLittlePigBanker);
        nextCockroachPigPlayer = new NextResult<>();
        clearHistoryOtherRoad(nextCockroachPigPlayer);
        nextCockroachPigBanker = new NextResult<>();
        clearHistoryOtherRoad(nextCockroachPigBanker);
    }

    /**
     * Index -1 with WHITE is the empty state for derived roads, unlike index 0 used for the bead
     * and main roads.
     */
    private void clearHistoryOtherRoad(NextResult<HistoryOtherRoad> nextOtherRoad) {
        nextOtherRoad.setColor(HistoryOtherRoad.WHITE);
        nextOtherRoad.setIndex(-1);
    }


    /**
     * Builds the bead-plate grid: counts wins and pairs over every hand in the response, keeps the
     * newest whole columns that fit, and pads with DEALING cells. Example: rows 6, cols 10 and 70
     * hands give quotient 11, remainder 4 and offset (11 - 10 + 1) x 6 = 12, leaving 58 cells; the
     * next bead index is 58 and 2 blank cells pad to 60. With 66 hands the offset is 6 and nothing
     * is padded.
     */
    private void setResultRoad(int resultRows, int resultCols, HistoryInfo mHistoryInfo) {
        List<HistoryMainRoad> mResultRoadList = new ArrayList<>();
        int playerPairWinCount = 0;
        int playerWinCount = 0;
        int tieCount = 0;
        int bankerWinCount = 0;
        int bankerPairWinCount = 0;

        if (mHistoryInfo.getRoadRespEvent() != null) {
            for (int i = 0; i < mHistoryInfo.getRoadRespEvent().getHistoryCount(); i++) {
                HistoryMainRoad mResultRoad = new HistoryMainRoad();

                // Winner and pair codes convert by enum ordinal, so each code must be a valid
                // index into RACE_STATUS or PAIRWIN; counts cover every hand, not just the visible
                // ones.
                RACE_STATUS winner = RACE_STATUS.values()[mHistoryInfo.getRoadRespEvent().getWinnerHand60()[i]];
                mResultRoad.setWinner(winner);
                switch (winner) {
                    case PLAYER:
                        playerWinCount++;
                        break;
                    case BANKER:
                        bankerWinCount++;
                        break;
                    case TIE:
                        tieCount++;
                        break;
                }

                HistoryMainRoad.PAIRWIN pairState = HistoryMainRoad.PAIRWIN.values()[mHistoryInfo.getRoadRespEvent().getPairStatus60()[i]];
                mResultRoad.setPairState(pairState);
                switch (pairState) {
                    case BANKER:
                        bankerPairWinCount++;
                        break;
                    case PLAYER:
                        playerPairWinCount++;
                        break;
                    case BOTH:
                        bankerPairWinCount++;
                        playerPairWinCount++;
                        break;
                }
                mResultRoadList.add(mResultRoad);
            }
        }

        mHistoryInfo.setPlayerGame(playerWinCount);
        mHistoryInfo.setPlayerPairGame(playerPairWinCount);
        mHistoryInfo.setTieGame(tieCount);
        mHistoryInfo.setBankerGame(bankerWinCount);
        mHistoryInfo.setBankerPairGame(bankerPairWinCount);

        int resultRoadSize = mResultRoadList.size();
        // Quotient is the number of full columns and remainder the cells in a partly filled last
        // column; trimming removes whole columns from the front.
        int resultRoadQuotient = Math.abs(resultRoadSize / resultRows);
        int resultRoadRemainder = resultRoadSize % resultRows;
        if (resultRoadQuotient >= resultCols) {
            int resultRoadOffset;
            if (resultRoadRemainder > 0) {
                resultRoadOffset = (resultRoadQuotient - resultCols + 1) * resultRows;
            } else {
                resultRoadOffset = (resultRoadQuotient - resultCols) * resultRows;
            }
            mResultRoadList = mResultRoadList.subList(resultRoadOffset, resultRoadSize);
        }

        nextBeadPlateRoad = new NextResult<>();
        nextBeadPlateRoad.setIndex(mResultRoadList.size());

        int whiteCount = resultRows * resultCols - mResultRoadList.size();
        for (int i = 0; i < whiteCount; i++) {
            HistoryMainRoad mainRoadWhite = new HistoryMainRoad();
            mainRoadWhite.setWinner(RACE_STATUS.DEALING);
            mainRoadWhite.setPairState(HistoryMainRoad.PAIRWIN.NONE);
            mResultRoadList.add(mainRoadWhite);
        }

        mHistoryInfo.setResult(mResultRoadList);
    }


    /**
     * Builds main-road cells from one page of the response chosen by grid size: 6 x 21 reads page
     * 1 and 6 x 13 page 2. Each of the rows x cols cells takes its tie count, winner and pair
     * state by index, and winner and pair codes convert by ordinal.
     */
    private void setMainRoad(int mainRows, int mainCols, HistoryInfo historyInfo) {
        Integer[] pageWinner = null;
        Integer[] pagePairState = null;
        Integer[] pageTieCount = null;

        if (mainRows == 6 && mainCols == 21) {  // Page1
            pageWinner = historyInfo.getRoadRespEvent().getPage1Winner();
            pagePairState = historyInfo.getRoadRespEvent().getPage1PairState();
            pageTieCount = historyInfo.getRoadRespEvent().getPage1TieCount();
        } else if (mainRows == 6 && mainCols == 13) {   // Page2
            pageWinner = historyInfo.getRoadRespEvent().getPage2Winner();
            pagePairState = historyInfo.getRoadRespEvent().getPage2PairState();
            pageTieCount = historyInfo.getRoadRespEvent().getPage2TieCount();
        }

        List<HistoryMainRoad> mMainRoadList = new ArrayList<>();
        int loopCount = mainRows * mainCols;
        for (int i = 0; i < loopCount; i++) {
            HistoryMainRoad historyMainRoad = new HistoryMainRoad();
            historyMainRoad.setTieCount(pageTieCount[i]);

            if (historyInfo != null) {
                if (historyInfo.getRoadRespEvent() != null) {
                    boolean hasShift = false;
                    if (mainRows == 6 && mainCols == 21) {  // Page1
                        hasShift = historyInfo.getRoadRespEvent().hasPage1Shift();
                    } else if (mainRows == 6 && mainCols == 13) {   // Page2
                        hasShift = historyInfo.getRoadRespEvent().hasPage2Shift();
                    }
                    // Only an unshifted page gets the special tie check on its first cell.
                    if (!hasShift) {
                        checkSpecialTie(historyInfo, i, historyMainRoad);
                    }
                }
            }

            historyMainRoad.setWinner(RACE_STATUS.values()[pageWinner[i]]);
            historyMainRoad.setPairState(HistoryMainRoad.PAIRWIN.values()[pagePairState[i]]);

            mMainRoadList.add(historyMainRoad);
        }

        historyInfo.setMainRoad(mMainRoadList);
    }

    /**
     * Marks only cell 0, and only when the first hand was a tie: UP by default, BOTH when the hand
     * right after the first non-tie hand is also a tie. Example: T, P, T gives BOTH; T, T, B, P
     * gives UP because the hand after B is P. A history of ties only stays UP.
     */
    private void checkSpecialTie(HistoryInfo historyInfo, int mainRoadIndex, HistoryMainRoad historyMainRoad) {
        if (mainRoadIndex == 0) {
            RACE_STATUS currentStaus = RACE_STATUS.values()[historyInfo.getRoadRespEvent().getWinnerHand60()[0]];
            if (currentStaus == RACE_STATUS.TIE) {
                historyMainRoad.setTieStatus(HistoryMainRoad.TIE_STATUS.UP);
                for (int j = 1; j < historyInfo.getRoadRespEvent().getWinnerHand60().length; j++) {
                    currentStaus = RACE_STATUS.values()[historyInfo.getRoadRespEvent().getWinnerHand60()[j]];
                    if (currentStaus != RACE_STATUS.TIE) {
                        if (RACE_STATUS.values()[historyInfo.getRoadRespEvent().getWinnerHand60()[j + 1]] == RACE_STATUS.TIE) {
                            historyMainRoad.setTieStatus(HistoryMainRoad.TIE_STATUS.BOTH);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Page by grid size: 6 x 11 reads page 1 and 6 x 12 page 3; setLittlePig and setCockroachPig
     * follow the same rule.
     */
    private void setBigEye(int bigEyeRows, int bigEyeCols, HistoryInfo historyInfo) {
        Integer[] bigEyes = null;

        if (bigEyeRows == 6 && bigEyeCols == 11) {  // Page1
            bigEyes = historyInfo.getRoadRespEvent().getPage1BigEyes();
        } else if (bigEyeRows == 6 && bigEyeCols == 12) {   // Page3
            bigEyes = historyInfo.getRoadRespEvent().getPage3BigEyes();
        }

        List<HistoryOtherRoad> bigEyeList = new ArrayList<>();
        setOtherRoadList(bigEyeRows, bigEyeCols, bigEyes, bigEyeList);
        historyInfo.setBigEye(bigEyeList);
    }

    private void setLittlePig(int littlePigRows, int littlePigCols, HistoryInfo historyInfo) {
        Integer[] littlePig = null;

        if (littlePigRows == 6 && littlePigCols == 11) {  // Page1
            littlePig = historyInfo.getRoadRespEvent().getPage1LittlePig();
        } else if (littlePigRows == 6 && littlePigCols == 12) {   // Page3
            littlePig = historyInfo.getRoadRespEvent().getPage3LittlePig();
        }

        List<HistoryOtherRoad> littlePigList = new ArrayList<>();
        setOtherRoadList(littlePigRows, littlePigCols, littlePig, littlePigList);
        historyInfo.setLittlePig(littlePigList);
    }

    private void setCockroachPig(int cockroachPigRows, int cockroachPigCols, HistoryInfo historyInfo) {
        Integer[] cockroach = null;

        if (cockroachPigRows == 6 && cockroachPigCols == 11) {  // Page1
            cockroach = historyInfo.getRoadRespEvent().getPage1Cockroach();
        } else if (cockroachPigRows == 6 && cockroachPigCols == 12) {   // Page3
            cockroach = historyInfo.getRoadRespEvent().getPage3Cockroach();
        }

        List<HistoryOtherRoad> cockroachPigList = new ArrayList<>();
        setOtherRoadList(cockroachPigRows, cockroachPigCols, cockroach, cockroachPigList);
        historyInfo.setCockroachPig(cockroachPigList);
    }

    /**
     * Counts the current streak backward from the newest hand: the first PLAYER or BANKER found
     * sets the side, ties are skipped, and the first opposite side stops the scan. Fewer than 3
     * clears the dragon; 3 is YELLOW, 4 ORANGE, 5 or more RED. Example, oldest to newest B, P, P,
     * T, P: P, P, skip T, P, then B stops at 3, giving YELLOW. Under 3 hands, or no CDragon,
     * changes nothing.
     */
    protected void setCDragonStatus(Table mTableByID, int historyCount, HistoryInfo historyInfo) {
        CDragon cdragon = mTableByID.getCDragon();
        if (cdragon != null) {
            if (historyCount >= 3) {
                int winnerCount = 0;
                boolean isFirst = true;

                for (int i = historyCount - 1; i >= 0; i--) {
                    RACE_STATUS currentStaus = RACE_STATUS.values()[historyInfo.getRoadRespEvent().getWinnerHand60()[i]];
                    if (currentStaus == RACE_STATUS.PLAYER || currentStaus == RACE_STATUS.BANKER) {
                        if (isFirst) {
                            isFirst = false;
                            // The side is stored on the CDragon itself and kept even when the
                            // count ends below 3.
                            cdragon.setPorB(currentStaus);
                        }
                        if (currentStaus == cdragon.getPorB()) {
                            winnerCount++;
                        } else {
                            break;
                        }
                    } else {
                        continue;
                    }
                }
                if (winnerCount < 3) {
                    setCDragonInfo(cdragon, false, CDragon.DragonColor.NONE, 0);
                    return;
                } else if (winnerCount == 3) {
                    setCDragonInfo(cdragon, true, CDragon.DragonColor.YELLOW, winnerCount);
                    return;
                } else if (winnerCount == 4) {
                    setCDragonInfo(cdragon, true, CDragon.DragonColor.ORANGE, winnerCount);
                    return;
                } else {
                    setCDragonInfo(cdragon, true, CDragon.DragonColor.RED, winnerCount);
                    return;
                }
            }
        }
    }

    private void setCDragonInfo(CDragon cdragon, boolean isCDragon, CDragon.DragonColor dragonColor, int winnerCount) {
        cdragon.setCDragon(isCDragon);
        cdragon.setDragonColor(dragonColor);
        cdragon.setDragonCount(winnerCount);
    }

    /**
     * Appends rows x cols cells converted by ordinal; the array must hold at least that many
     * entries.
     */
    private void setOtherRoadList(int rows, int cols, Integer[] mArrayOtherRoad, List<HistoryOtherRoad> mOtherRoadList) {
        int loopCount = rows * cols;
        for (int i = 0; i < loopCount; i++) {
            mOtherRoadList.add(HistoryOtherRoad.values()[mArrayOtherRoad[i]]);
        }
    }

    /**
     * Stores the balance divided by the default denomination, for example 1500.0 with denom 100
     * gives 15.0; a denom of 0 is logged and the previous credit kept.
     */
    private void setCredit(CreditChangeEvent mCreditChangeEvent) {
        Double gameCredit = mCreditChangeEvent.getCredit();
        int defaultDenom = mGameInfo.getDefautDenom();
        if (defaultDenom == 0) {
            SendLogUtil.sendLog(TAG, -1, "In [setCredit] function, the default denom is 0", true);
            return;
        }

        // Separate denom
        double gameCreditWithDenom = gameCredit / defaultDenom;
        mGameInfo.setCredit(gameCreditWithDenom);
    }

    /**
     * Stores only the dealer id; the caller reports it as GAME_INFO.
     */
    private Table setDealerName(DealerIdEvent event) {
        int tableID = event.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        tableByID.setDealerId(event.getDealerId());
        return tableByID;
    }

    /**
     * This and setIsDisplay copy the same connected flag, so a dealer reconnect also shows again a
     * table that lockup had hidden.
     */
    private Table setDealerConnected(DealerConnectEvent mDealerConnectEvent) {
        int tableID = mDealerConnectEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        mTableByID.setConnected(mDealerConnectEvent.isConnected());

        return mTableByID;
    }

    /**
     * Tables are keyed by the id's decimal string, so the int is converted before lookup; ids not
     * in the map give null.
     */
    protected Table getTableFromTableList(int tableID) {
        Table mTableByID = mTableList.get(String.valueOf(tableID));
        return mTableByID;
    }

    private Table setIsDisplay(DealerConnectEvent mDealerConnectEvent) {
        int tableID = mDealerConnectEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        mTableByID.setDisplay(mDealerConnectEvent.isConnected());

        return mTableByID;
    }

    /**
     * Warning codes convert by ordinal to WarningStatus. NO_WARNING and HEARTBEAT_ERROR both mark
     * the table connected and displayed; other statuses are only recorded. An unknown table is
     * returned as null with nothing changed.
     */
    private Table setTableWarning(WarningEvent event) {
        int tableID = event.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        if (tableByID != null) {
            int warning = event.getWarning();
            Table.WarningStatus warningStatus = Table.WarningStatus.values()[warning];
            tableByID.setWarningStatus(warningStatus);
            switch (warningStatus) {
                case NO_WARNING:
                    tableByID.setConnected(true);
                    tableByID.setDisplay(true);
                    break;
                case HEARTBEAT_ERROR:
                    tableByID.setConnected(true);
                    tableByID.setDisplay(true);
                    break;
            }
        }
        return tableByID;
    }

    /**
     * Lockup only hides the table; a later dealer connection or a NO_WARNING or HEARTBEAT_ERROR
     * warning shows it again.
     */
    private Table setTableLockUp(LockUpEvent lockUpEvent) {
        int tableID = lockUpEvent.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        tableByID.setDisplay(false);
        return tableByID;
    }

    /**
     * Copies gameRo, gameNo and the sequence number from the road response onto the table.
     */
    protected void setGameSequence(RoadRespEvent event) {
        int tableID = event.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        tableByID.setGameRo(event.getGameRo());
        tableByID.setGameNo(event.getGameNo());
        tableByID.setSequenceNumber(event.getGameSeq());
    }

    /**
     * Converts the flat target index into a side and a position, only while dealing.
     * Virtual-dealer tables count from 0: 0 to 2 are player cards, higher values banker minus 3,
     * so 4 becomes banker 1. Other tables count from 1: 1 to 3 are player minus 1, so 2 becomes
     * player 1, and anything else banker minus 4, so 5 becomes banker 1.
     */
    private Table setNextTarget(NextTargetEvent mNextTargetEvent) {
        int tableID = mNextTargetEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = mTableByID.getStatusInfo();
        if (mStatusInfo.getStatus() == Status.DEALING) {
            GamingStatusInfo gamingStatusInfo = (GamingStatusInfo) mStatusInfo;
            TargetInfo mTargetInto = gamingStatusInfo.new TargetInfo();

            int nextTarget = mNextTargetEvent.getTargetIndex();
            if (mTableByID.isVirtualDealer()) {
                if (nextTarget >= 0 && nextTarget <= 2) {
                    mTargetInto.setTargetKey(TargetKey.PLAYER);
                    mTargetInto.setTargetIndex(nextTarget);
                } else {
                    mTargetInto.setTargetKey(TargetKey.BANKER);
                    mTargetInto.setTargetIndex(nextTarget - 3);
                }
            } else {
                if (nextTarget >= 1 && nextTarget <= 3) {
                    mTargetInto.setTargetKey(TargetKey.PLAYER);
                    mTargetInto.setTargetIndex(nextTarget - 1);
                } else {
                    mTargetInto.setTargetKey(TargetKey.BANKER);
                    mTargetInto.setTargetIndex(nextTarget - 4);
                }
            }

            gamingStatusInfo.setTargetInfo(mTargetInto);
        }

        return mTableByID;
    }

    /**
     * Stores the countdown only during BET; other states ignore the event.
     */
    private Table setBetTime(BetTimeEvent betTimeEvent) {
        int tableID = betTimeEvent.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = tableByID.getStatusInfo();
        if (mStatusInfo.getStatus() == Status.BET) {
            int remainingTime = betTimeEvent.getRemainingTime();
            int totalTime = betTimeEvent.getTotalTime();
            ((BetStatusInfo) mStatusInfo).setRemainingTime(remainingTime);
            ((BetStatusInfo) mStatusInfo).setTotalTime(totalTime);
        }

        return tableByID;
    }

    /**
     * Drops the table's pending bets once the countdown reaches zero in the BET state; other
     * states ignore it.
     */
    private void onBetTimeIsZero(BetTimeEvent betTimeEvent) {
        int tableID = betTimeEvent.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = tableByID.getStatusInfo();
        if (mStatusInfo.getStatus() == Status.BET) {
            int remainingTime = betTimeEvent.getRemainingTime();
            if (remainingTime <= 0) {
                clearUnConfrimBet(tableByID);
            }
        }
    }

    /**
     * Applies only while dealing. Player and banker random pays are stored as sent; pair and tie
     * values are compared with the normal pays as floats. Example: a normal tie pay of 8 with a
     * random tie pay of 8 stores 0, while a random 25 stores 25.
     */
    private Table setRandomPay(RandomPayEvent mRandomPayEvent) {
        int tableID = mRandomPayEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = mTableByID.getStatusInfo();

        if (mStatusInfo.getStatus() == Status.DEALING) {
            // get server random pay
            Double randomPayPlayerPair = mRandomPayEvent.getRandomPayPlayerPair();
            float randomPayPlayer = mRandomPayEvent.getRandomPayPlayer();
            Double randomPayTie = mRandomPayEvent.getRandomPayTie();
            float randomPayBanker = mRandomPayEvent.getRandomPayBanker();
            Double randomPayBankerPair = mRandomPayEvent.getRandomPayBankerPair();
            GamingStatusInfo gamingStatusInfo = (GamingStatusInfo) mStatusInfo;

            int ppCompareResult = Float.compare(mGameInfo.getPayPlayerPair(), randomPayPlayerPair.floatValue());
            int tieCompareResult = Float.compare(mGameInfo.getPayTie(), randomPayTie.floatValue());
            int bpCompareResult = Float.compare(mGameInfo.getPayBankerPair(), randomPayBankerPair.floatValue());

            // a random pay equal to the normal pay is stored as 0
            if (ppCompareResult != 0) {
                gamingStatusInfo.setRandomPayPlayerPair(randomPayPlayerPair.floatValue());
            } else {
                gamingStatusInfo.setRandomPayPlayerPair(0);
            }
            gamingStatusInfo.setRandomPayPlayer(randomPayPlayer);
            if (tieCompareResult != 0) {
                gamingStatusInfo.setRandomPayTie(randomPayTie.floatValue());
            } else {
                gamingStatusInfo.setRandomPayTie(0);
            }
            gamingStatusInfo.setRandomPayBanker(randomPayBanker);
            if (bpCompareResult != 0) {
                gamingStatusInfo.setRandomPayBankerPair(randomPayBankerPair.floatValue());
            } else {
                gamingStatusInfo.setRandomPayBankerPair(0);
            }

        }

        return mTableByID;
    }

    /**
     * While dealing, replaces the hand values and rebuilds both card lists from the index map
     * keyed "0", "1" and so on: positions 0 to 2 go to Player, 3 and above to Banker. Keys must
     * run without gaps from "0" to size - 1.
     */
    private void setCardData(CardDataEvent event) {
        int tableID = event.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = tableByID.getStatusInfo();
        if (mStatusInfo.getStatus() == Status.DEALING) {
            GamingStatusInfo gamingStatusInfo = (GamingStatusInfo) mStatusInfo;

            HashMap<String, Integer> handValueMap = event.getHandValueMap();
            gamingStatusInfo.setHandValue(handValueMap);

            HashMap<String, Integer> cardIndexMap = event.getCardIndexMap();
            HashMap<String, List<GamingStatusInfo.CardInfo>> cardInfoMap = new HashMap<>();
            List<GamingStatusInfo.CardInfo> playerCardInfoList = new ArrayList<>();
            List<GamingStatusInfo.CardInfo> bankerCardInfoList = new ArrayList<>();
            for (int i = 0; i < cardIndexMap.size(); i++) {
                GamingStatusInfo.CardInfo cardInfo = gamingStatusInfo.new CardInfo();
                int cardIndex = cardIndexMap.get(String.valueOf(i));
                if (cardIndex == DEFAULT_CARD_IN_TABLE) {
                    cardInfo.setCardIndex(-1);  // display default image
                } else {
                    cardInfo.setCardIndex(cardIndex);
                }
                if (i <= 2) {
                    playerCardInfoList.add(cardInfo);
                } else {
                    bankerCardInfoList.add(cardInfo);
                }
            }
            cardInfoMap.put("Player", playerCardInfoList);
            cardInfoMap.put("Banker", bankerCardInfoList);
            gamingStatusInfo.setCardValue(cardInfoMap);
        }
    }

    /**
     * Rebuilds both card lists from the full table snapshot in the event, positions 0 to 2 for
     * Player and 3 and above for Banker, only while dealing. The squeeze type goes to a single
     * card: target key 1 with index i marks player card i, key 0 with index i marks position i +
     * 3, so key 0 and index 1 marks position 4. The pending target is then cleared.
     */
    private Table setOneCardDrawn(OneCardDrawnEvent event) {
        int tableID = event.getTableId();
        Table tableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = tableByID.getStatusInfo();
        if (mStatusInfo.getStatus() == Status.DEALING) {
            GamingStatusInfo gamingStatusInfo = (GamingStatusInfo) mStatusInfo;
            HashMap<String, List<GamingStatusInfo.CardInfo>> cardInfoMap = gamingStatusInfo.getCardValue();

            // Build a new cardInfoMap instead of modifying the referenced one
            cardInfoMap = new HashMap<>();
            List<GamingStatusInfo.CardInfo> playerCardInfoList = new ArrayList<>();
            List<GamingStatusInfo.CardInfo> bankerCardInfoList = new ArrayList<>();

            Integer[] cardsInTable = event.getCardsInTable();
            for (int i = 0; i < cardsInTable.length; i++) {
                GamingStatusInfo.CardInfo cardInfo = gamingStatusInfo.new CardInfo();
                int cardIndex = cardsInTable[i];
                if (cardIndex == DEFAULT_CARD_IN_TABLE) {
                    cardInfo.setCardIndex(-1);
                } else {
                    cardInfo.setCardIndex(cardIndex);
                }

                int targetKey = event.getTargetKey(); //  1: player  0: banker
                int targetIndex = event.getTargetIndex();
                int squeezeType = event.getSqueezeType();

                if (i <= 2) {
                    if (i == targetIndex && targetKey == 1) {
                        cardInfo.setSqueezeType(squeezeType);
                    }
                    playerCardInfoList.add(cardInfo);
                } else {
                    if (i - 3 == targetIndex && targetKey == 0) {
                        cardInfo.setSqueezeType(squeezeType);
                    }
                    bankerCardInfoList.add(cardInfo);
                }
            }

            cardInfoMap.put("Player", playerCardInfoList);
            cardInfoMap.put("Banker", bankerCardInfoList);

            int targetKey = event.getTargetKey(); // 1:player, 0:banker
            int handValue = event.getHandValue();
            // Only the drawn side's value changes; the other side keeps what the last card data or
            // draw stored.
            HashMap<String, Integer> handValueMap = gamingStatusInfo.getHandValue();
            if (handValueMap == null) {
                handValueMap = new HashMap<>();
            }

            if (targetKey == 1) {
                handValueMap.put("Player", handValue);
            } else {
                handValueMap.put("Banker", handValue);
            }
            gamingStatusInfo.setHandValue(handValueMap);
            gamingStatusInfo.setCardValue(cardInfoMap);
            gamingStatusInfo.setTargetInfo(null);
        }

        return tableByID;
    }

    /**
     * Fills the winner status only when the table is in WINNER. Result and pair codes go through
     * getWinnerResult and getPairResult, so unknown codes store null. With payouts each amount is
     * divided by the default denomination, for example 2000.0 with denom 100 becomes 20.0, and
     * handleMoney is set; otherwise handleMoney is cleared. A denom of 0 is logged and nothing is
     * set.
     */
    private Table setWinner(WinnerEvent mWinnerEvent) {
        int tableID = mWinnerEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        StatusInfo mStatusInfo = mTableByID.getStatusInfo();
        if (mStatusInfo.getStatus() == Status.WINNER) {

            int defaultDenom = mGameInfo.getDefautDenom();
            if (defaultDenom == 0) {
                SendLogUtil.sendLog(TAG, mWinnerEvent.getTableId(), "In [setWinner] function, the default denom is 0", true);
                return mTableByID;
            }

            WinnerResult winnerResult = getWinnerResult(mWinnerEvent.getWinnerResult());
            WinnerPairResult winnerPairResult = getPairResult(mWinnerEvent.getWinnerPairResult());

            ((WinnerStatusInfo) mStatusInfo).setWinnerResult(winnerResult);
            ((WinnerStatusInfo) mStatusInfo).setWinnerPairResult(winnerPairResult);

            if (mWinnerEvent.hasWinTotal()) {
                // Separate denom
                Double player = mWinnerEvent.getPlayer();
                double playerWithDenom = player / defaultDenom;

                Double playerPair = mWinnerEvent.getPlayerPair();
                double playerPairWithDenom = playerPair / defaultDenom;

                Double tie = mWinnerEvent.getTie();
                double tieWithDenom = tie / defaultDenom;

                Double banker = mWinnerEvent.getBanker();
                double bankerWithDenom = banker / defaultDenom;

                Double bankerPair = mWinnerEvent.getBankerPair();
                double bankerPairWithDenom = bankerPair / defaultDenom;

                Double winTotal = mWinnerEvent.getWinTotal();
                double winTotalWithDenom = winTotal / defaultDenom;

                ((WinnerStatusInfo) mStatusInfo).setPlayerPair(playerPairWithDenom);
                ((WinnerStatusInfo) mStatusInfo).setPlayer(playerWithDenom);
                ((WinnerStatusInfo) mStatusInfo).setTie(tieWithDenom);
                ((WinnerStatusInfo) mStatusInfo).setBanker(bankerWithDenom);
                ((WinnerStatusInfo) mStatusInfo).setBankerPair(bankerPairWithDenom);
                ((WinnerStatusInfo) mStatusInfo).setWinTotal(winTotalWithDenom);
                ((WinnerStatusInfo) mStatusInfo).setHandleMoney(true);
            } else {
                ((WinnerStatusInfo) mStatusInfo).setHandleMoney(false);
            }
        }

        return mTableByID;
    }

    /**
     * Applies a table state change. READY and GAME_END reset the winner's gaming info and bets and
     * clear confirming. DEALING drops pending bets before the new gaming status is created. WINNER
     * wraps the gaming status only when coming from DEALING; from any other state the old status
     * stays, so setWinner later ignores the event. A null status is logged and the table returned
     * unchanged.
     */
    private Table changeStateInfo(ChangeStateEvent mChangeStateEvent) {
        int tableID = mChangeStateEvent.getTableId();
        Status mCurrentStatus = mChangeStateEvent.getStatus();
        Table mTableByID = getTableFromTableList(tableID);
        if (mCurrentStatus == null) {
            SendLogUtil.sendLog(TAG, mChangeStateEvent.getTableId(), "ChangeStateInfo has null status", true);
        } else {
            switch (mCurrentStatus) {
                case READY:
                    resetGamingStatusInfo(mTableByID);
                    clearTotalBet(mTableByID);
                    mTableByID.setStatusInfo(new ReadyStatusInfo());
                    mTableByID.setShowNoMoreBet(false);
                    mTableByID.setConfirming(false);
                    break;
                case BET:
                    mTableByID.setStatusInfo(new BetStatusInfo());
                    break;
                case DEALING:
                    clearUnConfrimBet(mTableByID);
                    mTableByID.setStatusInfo(new GamingStatusInfo());
                    break;
                case WINNER:
                    StatusInfo mStatusInfo = mTableByID.getStatusInfo();
                    if (mStatusInfo.getStatus() == Status.DEALING) {
                        WinnerStatusInfo winnerStatusInfo = new WinnerStatusInfo();
                        winnerStatusInfo.setGamingStatusInfo((GamingStatusInfo) mStatusInfo);
                        mTableByID.setStatusInfo(winnerStatusInfo);
                    }
                    mTableByID.setShowNoMoreBet(false);
                    break;
                case CHANGE_CARD:
                    // CHANGE_CARD and FREEHAND notify TABLE_START inside this call regardless of
                    // isViewReady, and onNotify then also sends TABLE_STATUS once the view is
                    // ready.
                    notifyViewWhenFullNewRoundStart(mTableByID, mCurrentStatus);
                    mTableByID.setShowNoMoreBet(false);
                    break;
                case FREEHAND:
                    notifyViewWhenFullNewRoundStart(mTableByID, mCurrentStatus);
                    mTableByID.setShowNoMoreBet(false);
                    break;
                case GAME_END:
                    resetGamingStatusInfo(mTableByID);
                    clearTotalBet(mTableByID);
                    mTableByID.setStatusInfo(new GameEndStatusInfo());
                    mTableByID.setConfirming(false);
                    break;
            }
        }

        return mTableByID;
    }

    private void notifyViewWhenFullNewRoundStart(Table mTableByID, Status currentStatus) {
        if (mTableByID != null) {
            switch (currentStatus) {
                case CHANGE_CARD:
                    mTableByID.setStatusInfo(new ChangeCardStatusInfo());
                    break;
                case FREEHAND:
                    mTableByID.setStatusInfo(new FreeHandStatusInfo());
                    break;
            }
            if (mServiceListener != null) {
                mServiceListener.onChangeTable(CHANGED_TYPE.TABLE_START, mTableByID);
            }
        }
    }

    /**
     * Touches only a WINNER status, and only once the view is ready: the wrapped gaming info is
     * swapped for an empty one before the caller replaces the status itself.
     */
    private void resetGamingStatusInfo(Table table) {
        if (table.getStatusInfo().getStatus() == Status.WINNER) {
            if (isViewReady) {
                WinnerStatusInfo winnerStatusInfo = (WinnerStatusInfo) table.getStatusInfo();
                if (winnerStatusInfo != null) {
                    winnerStatusInfo.getGamingStatusInfo();
                    winnerStatusInfo.setGamingStatusInfo(new GamingStatusInfo());
                }
            }
        }
    }

    /**
     * Overwrites in place the arrays of the table's stored road response: bead winners and pairs,
     * both main-road pages with their pair and tie arrays, and the page 1 and page 3 derived
     * roads. Later road builds from the same HistoryInfo read these blanked arrays.
     */
    private void clearAllHistory(Table tableByID) {
        if (tableByID != null) {
            HistoryInfo historyInfo = tableByID.getHistoryInfo();
            if (historyInfo != null) {
                RoadRespEvent roadRespEvent = historyInfo.getRoadRespEvent();
                if (roadRespEvent != null) {
                    Integer[] winnerHand = roadRespEvent.getWinnerHand60();
                    resetBeadBoardRoad(winnerHand);

                    Integer[] pairStatus = roadRespEvent.getPairStatus60();
                    resetBeadBoardRoad(pairStatus);

                    Integer[] page1Winner = roadRespEvent.getPage1Winner();
                    resetMainRoad(roadRespEvent, page1Winner);
                    Integer[] page1BigEyes = roadRespEvent.getPage1BigEyes();
                    resetHistoryOtherRoad(page1BigEyes);
                    Integer[] page1LittlePig = roadRespEvent.getPage1LittlePig();
                    resetHistoryOtherRoad(page1LittlePig);
                    Integer[] page1Cockroach = roadRespEvent.getPage1Cockroach();
                    resetHistoryOtherRoad(page1Cockroach);

                    Integer[] page2Winner = roadRespEvent.getPage2Winner();
                    resetMainRoad(roadRespEvent, page2Winner);
                    Integer[] page3BigEyes = roadRespEvent.getPage3BigEyes();
                    resetHistoryOtherRoad(page3BigEyes);
                    Integer[] page3LittlePig = roadRespEvent.getPage3LittlePig();
                    resetHistoryOtherRoad(page3LittlePig);
                    Integer[] page3Cockroach = roadRespEvent.getPage3Cockroach();
                    resetHistoryOtherRoad(page3Cockroach);
                }
            }
        }
    }

    private void resetBeadBoardRoad(Integer[] beadBoardRoad) {
        if (beadBoardRoad != null) {
            for (int i = 0; i < beadBoardRoad.length; i++) {
                beadBoardRoad[i] = 0;
            }
        }
    }
    /**
     * Picks the page's pair and tie arrays by comparing the array reference with page 2's winners;
     * any other array counts as page 1. Pair and tie arrays must be at least as long as the winner
     * array.
     */
    private void resetMainRoad(RoadRespEvent roadRespEvent, Integer[] mainRoad) {
        if (mainRoad != null) {
            boolean isPage2 = mainRoad == roadRespEvent.getPage2Winner();
            Integer[] pairState = isPage2 ? roadRespEvent.getPage2PairState() : roadRespEvent.getPage1PairState();
            Integer[] tieCount = isPage2 ? roadRespEvent.getPage2TieCount() : roadRespEvent.getPage1TieCount();
            for (int i = 0; i < mainRoad.length; i++) {
                mainRoad[i] = 0;
                pairState[i] = 0;
                tieCount[i] = 0;
            }
        }
    }
    /**
     * Derived roads are blanked with the value 2, not 0 like the other arrays.
     */
    private void resetHistoryOtherRoad(Integer[] otherRoad) {
        if (otherRoad != null) {
            for (int i = 0; i < otherRoad.length; i++) {
                otherRoad[i] = 2;
            }
        }
    }

    /**
     * Codes outside 0 to 3 return null.
     */
    private WinnerPairResult getPairResult(int pairState) {
        WinnerPairResult result = null;
        switch (pairState) {
            case 0:
                result = WinnerStatusInfo.WinnerPairResult.NONE_PAIRWIN;
                break;
            case 1:
                result = WinnerStatusInfo.WinnerPairResult.BANKER_PAIRWIN;
                break;
            case 2:
                result = WinnerStatusInfo.WinnerPairResult.PLAYER_PAIRWIN;
                break;
            case 3:
                result = WinnerStatusInfo.WinnerPairResult.BOTH_PAIRWIN;
                break;
        }
        return result;
    }

    /**
     * Codes other than 1 to 3 return null.
     */
    private WinnerResult getWinnerResult(int winnerHand) {
        WinnerResult theWinner = null;
        switch (winnerHand) {
            case 1:
                theWinner = WinnerStatusInfo.WinnerResult.BANKER;
                break;
            case 2:
                theWinner = WinnerStatusInfo.WinnerResult.PLAYER;
                break;
            case 3:
                theWinner = WinnerStatusInfo.WinnerResult.TIE;
                break;
        }
        return theWinner;
    }

    /**
     * Handles the server's reply to confirmBet. Clears confirming, then drops pending bets: only
     * the failed zones when the reply lists failed amounts, otherwise all of them when an error
     * code is 2, 11, 13 or 999. Accepted amounts then move into the confirmed map, the confirmed
     * bets become the rebet memory, and totals are recomputed. Finally the success flag is set, or
     * each error code becomes a BetReason.
     */
    private Table checkBetResult(ConfirmBetEvent confirmBetEvent) {
        int tableID = confirmBetEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        mTableByID.setConfirming(false);

        ConfirmBetInfo mConfirmBetInfo = mTableByID.getConfirmBetInfo();

        Map<BET_TYPE, String> mapErrMsg = confirmBetEvent.getErrMsg();
        if (confirmBetEvent.getMapErrBetAmount().size() > 0) {
            Map<BET_TYPE, Double> mapErrBetAmount = confirmBetEvent.getMapErrBetAmount();
            cancelBet(mTableByID, mapErrBetAmount);
        } else if (mapErrMsg.containsValue(String.valueOf(2))
                || mapErrMsg.containsValue(String.valueOf(11))
                || mapErrMsg.containsValue(String.valueOf(13))
                || mapErrMsg.containsValue(String.valueOf(999))) {
            cancelBet(mTableByID);
        }

        HashMap<BET_TYPE, BetInfo> mConfirmBetMap = mConfirmBetInfo.getConfirmBet();
        if (confirmBetEvent.getMapSuccessBetAmount().size() > 0) {
            HashMap<BET_TYPE, BetInfo> mUnConfirmBetMap = mConfirmBetInfo.getUnConfirmBet();
            // During DEALING the pending map was already emptied by the state change, so the
            // amounts the server accepted are rebuilt as chips; in other states the pending chips
            // themselves are moved.
            if (mTableByID.getStatusInfo().getStatus() != Status.DEALING) {
                transferBetInfoToConfirm(mConfirmBetInfo, mUnConfirmBetMap, mConfirmBetMap);
            } else {
                Map<BET_TYPE, Double> mapSuccessBetAmount = confirmBetEvent.getMapSuccessBetAmount();
                transferBetInfoToConfirm(mConfirmBetInfo, mapSuccessBetAmount, mConfirmBetMap);
            }
        }

        if (mConfirmBetMap != null) {
            recordRebetValue(mConfirmBetInfo, mConfirmBetMap);
        }
        setTotalBetAmount(mConfirmBetInfo);

        if (confirmBetEvent.isSuccessBet()) {
            mConfirmBetInfo.setSuccess(true);
        } else {
            mConfirmBetInfo.setSuccess(false);
            Map<BET_TYPE, BetReason> mapBetReason = new HashMap<>();
            Set<BET_TYPE> keySet = mapErrMsg.keySet();

            // Error codes must be numeric strings; code 8 is only logged and gets no reason entry,
            // and unlisted codes become FAIL_BETS.
            for (BET_TYPE betType : keySet) {
                String errMsg = mapErrMsg.get(betType);
                int errMsgCode = Integer.parseInt(errMsg);

                switch (errMsgCode) {
                    case 4:
                        mapBetReason.put(betType, BetReason.BET_NOT_ENOUGH);
                        break;
                    case 5:
                        mapBetReason.put(betType, BetReason.OVER_BET_LIMIT);
                        break;
                    case 10:
                        mapBetReason.put(betType, BetReason.OVER_TABLE_LIMIT);
                        break;
                    case 8:
                        SendLogUtil.sendLog(TAG, tableID, "BetLimitMsg.ERROR_BET_LEVEL", true);
                        break;
                    case 2:
                    case 999:
                        mapBetReason.put(betType, BetReason.FAIL_BETS);
                        break;
                    case 3:
                        mapBetReason.put(betType, BetReason.INSURANCE_OVER);
                        break;
                    case 9:
                        mapBetReason.put(betType, BetReason.ACCOUNT_LOCK_OR_SUSPEND);
                        break;
                    case 6:
                        mapBetReason.put(betType, BetReason.CREDIT_NOT_ENOUGH);
                        break;
                    default:
                        mapBetReason.put(betType, BetReason.FAIL_BETS);
                        break;
                }
            }
            mConfirmBetInfo.setBetReason(mapBetReason);
        }

        return mTableByID;
    }

    /**
     * Merges pending chips into confirmed per zone: for a zone already confirmed, chip counts and
     * values are summed, so confirmed 100 plus pending 50 gives 150; otherwise the pending BetInfo
     * object itself is moved. The pending map is emptied afterwards.
     */
    private void transferBetInfoToConfirm(ConfirmBetInfo mConfirmBetInfo,
                                          HashMap<BET_TYPE, BetInfo> mapUnConfirmBet,
                                          HashMap<BET_TYPE, BetInfo> mapConfirmBet) {

        Set<BET_TYPE> unConfirmBetKeySet = mapUnConfirmBet.keySet();
        for (BET_TYPE betType : unConfirmBetKeySet) {
            BetInfo unConfirmBetInfo = mapUnConfirmBet.get(betType);
            if (mapConfirmBet.containsKey(betType)) {
                BetInfo confirmBetInfo = mapConfirmBet.get(betType);
                Set<Long> betKeySet = unConfirmBetInfo.getTokenList();
                for (Long chip : betKeySet) {
                    int chipCount = unConfirmBetInfo.getCount(chip);
                    chipCount += confirmBetInfo.getCount(chip);
                    confirmBetInfo.getBet().put(chip, chipCount);
                }
                confirmBetInfo.setBetValue(confirmBetInfo.getBetValue() + unConfirmBetInfo.getBetValue());
                // The pending entry is zeroed because that object stays in the pending map until
                // the clear below.
                unConfirmBetInfo.setBetValue(0);
                mapConfirmBet.put(betType, confirmBetInfo);
            } else {
                mapConfirmBet.put(betType, unConfirmBetInfo);
            }
        }

        mapUnConfirmBet.clear();
        mConfirmBetInfo.setConfirmBet(mapConfirmBet);
        mConfirmBetInfo.setUnConfirmBet(mapUnConfirmBet);
    }

    /**
     * For each accepted zone, turns the amount into chips with setChipCount and adds chips and
     * amount to the confirmed entry, creating one if needed. Example: confirmed 100 and accepted
     * 50.0 become 150. Fractional amounts are truncated by longValue.
     */
    private void transferBetInfoToConfirm(ConfirmBetInfo confirmBetInfo,
                                          Map<BET_TYPE, Double> mapSuccessBetAmount,
                                          HashMap<BET_TYPE, BetInfo> mapConfirmBet) {

        Set<BET_TYPE> betTypeSet = mapSuccessBetAmount.keySet();
        for (BET_TYPE betType : betTypeSet) {
            Double successBet = mapSuccessBetAmount.get(betType);
            BetInfo betInfoConfirmed = mapConfirmBet.get(betType);

            long betValueConfirmed = 0;
            if (betInfoConfirmed != null) {
                betValueConfirmed = betInfoConfirmed.getBetValue();
            } else {
                betInfoConfirmed = confirmBetInfo.new BetInfo();
            }

            BetInfo betInfoTemp = confirmBetInfo.new BetInfo();
            setChipCount(betInfoTemp, successBet.longValue());

            HashMap<Long, Integer> betTemp = betInfoTemp.getBet();
            Set<Long> betTempKeySet = betTemp.keySet();
            for (Long chipType : betTempKeySet) {
                int chipCount = betTemp.get(chipType);
                chipCount += betInfoConfirmed.getCount(chipType);
                betInfoConfirmed.getBet().put(chipType, chipCount);
            }
            betValueConfirmed += successBet.longValue();
            betInfoConfirmed.setBetValue(betValueConfirmed);

            mapConfirmBet.put(betType, betInfoConfirmed);
        }
        confirmBetInfo.setConfirmBet(mapConfirmBet);
    }

    /**
     * The rebet map receives the same BetInfo instances as the confirmed map, not copies; zones
     * absent from the confirmed map keep older entries, while the total counts only the current
     * confirmed zones.
     */
    private void recordRebetValue(ConfirmBetInfo confirmBetInfo, HashMap<BET_TYPE, BetInfo> mapConfirmBet) {
        Map<BET_TYPE, BetInfo> mapRebetValue = confirmBetInfo.getRebetValue();
        Set<BET_TYPE> confrimBetKeySet = mapConfirmBet.keySet();
        long totalRebet = 0;
        for (BET_TYPE betType : confrimBetKeySet) {
            BetInfo betInfoConfirm = mapConfirmBet.get(betType);
            mapRebetValue.put(betType, betInfoConfirm);
            totalRebet += betInfoConfirm.getBetValue();
        }
        confirmBetInfo.setTotalRebet(totalRebet);
    }

    /**
     * Rebuilds the confirmed bets from the server's recorded amounts divided by the default
     * denomination in integer arithmetic, for example 5000 with denom 100 gives 50, as chips via
     * setChipCount. Every zone gets an entry, even at 0. Pending bets are left as they were; a
     * denom of 0 is logged and nothing changes.
     */
    private void setRecoveryBet(RecoveryBetEvent mRecoveryBetEvent) {
        int tableID = mRecoveryBetEvent.getTableId();
        Table mTableByID = getTableFromTableList(tableID);
        int defaultDenom = mGameInfo.getDefautDenom();
        if (defaultDenom == 0) {
            SendLogUtil.sendLog(TAG, mRecoveryBetEvent.getTableId(),
                    "In [setRecoveryBet] function, the default denom is 0", true);
            return;
        }

        ConfirmBetInfo mConfirmBetInfo = mTableByID.getConfirmBetInfo();
        HashMap<BET_TYPE, BetInfo> mapBetInfo = new HashMap<>();
        long totalConfirmBet = 0;

        for (BET_TYPE betType : BET_TYPE.values()) {
            BetInfo betInfo = mConfirmBetInfo.new BetInfo();
            long betValue = 0;

            switch (betType) {
                case PLAYERPAIR:
                    betValue = mRecoveryBetEvent.getPlayerPairBet() / defaultDenom;
                    break;
                case PLAYER:
                    betValue = mRecoveryBetEvent.getPlayerBet() / defaultDenom;
                    break;
                case TIE:
                    betValue = mRecoveryBetEvent.getTieBet() / defaultDenom;
                    break;
                case BANKER:
                    betValue = mRecoveryBetEvent.getBankerBet() / defaultDenom;
                    break;
                case BANKERPAIR:
                    betValue = mRecoveryBetEvent.getBankerPairBet() / defaultDenom;
                    break;
            }

            setChipCount(betInfo, betValue);
            betInfo.setBetValue(betValue);
            totalConfirmBet += betValue;
            mapBetInfo.put(betType, betInfo);
        }
        mConfirmBetInfo.setTotalConfirmBet(totalConfirmBet);
        mConfirmBetInfo.setConfirmBet(mapBetInfo);
    }

    /**
     * Breaks an amount into chips greedily. Token 1 is put in front when the used list lacks it,
     * so any remainder can be covered; the loop walks the list from its end, which gives largest
     * first only when used tokens are in ascending order. Example: used 5, 10, 100 and 237 gives
     * two 100s, three 10s, one 5 and two 1s. Each chip is one setCount call; 0 adds nothing.
     */
    private void setChipCount(BetInfo betInfo, long betValue) {
        List<Integer> listUsedToken = mGameInfo.getUsedTokenList();

        List<Integer> listTokenForSelectChip = new ArrayList<>();
        if (!listUsedToken.contains(1)) {
            listTokenForSelectChip.add(1);
        }
        for (int i = 0; i < listUsedToken.size(); i++) {
            listTokenForSelectChip.add(listUsedToken.get(i));
        }

        int token = 0;
        int i;
        long remainder;
        int count = 0;
        do {
            // take the largest token that fits, then repeat with the remainder
            for (i = listTokenForSelectChip.size() - 1; i >= 0; i--) {
                token = listTokenForSelectChip.get(i);
                count = (int) (betValue / token);
                if (count >= 1) {
                    break;
                }
            }
            for (int k = 0; k < count; k++) {
                betInfo.setCount(token);
            }

            remainder = betValue % token;
            betValue = remainder;
        } while (remainder > 0);
    }

    /**
     * Returns the main table's history with the predicted next cells for the given winner
     * attached: that side's main road and three derived roads, plus the bead cell coloured to that
     * winner. With no history, the predictions are reset and a new HistoryInfo not stored on the
     * table is returned. Other winners leave the road predictions unset on it. nextBeadPlateRoad
     * must be non-null, as it is after getResult or resetHistoryInfo.
     */
    public HistoryInfo getNextHistoryResult(HistoryMainRoad.RACE_STATUS nextWinner) {
        HistoryInfo historyInfo = mMainTable.getHistoryInfo();
        if (historyInfo == null || historyInfo.getHistoryCount() == 0) {
            historyInfo = new HistoryInfo();
            resetHistoryInfo(mMainTable);
        }

        HistoryMainRoad beadBoardRoad = new HistoryMainRoad();
        switch (nextWinner) {
            case PLAYER:
                historyInfo.setNextMainRoad(nextMainRoadPlayer);
                beadBoardRoad.setWinner(RACE_STATUS.PLAYER);
                historyInfo.setNextBigEye(nextBigEyePlayer);
                historyInfo.setNextLittlePig(nextLittlePigPlayer);
                historyInfo.setNextCockroachPig(nextCockroachPigPlayer);
                break;
            case BANKER:
                historyInfo.setNextMainRoad(nextMainRoadBanker);
                beadBoardRoad.setWinner(RACE_STATUS.BANKER);
                historyInfo.setNextBigEye(nextBigEyeBanker);
                historyInfo.setNextLittlePig(nextLittlePigBanker);
                historyInfo.setNextCockroachPig(nextCockroachPigBanker);
                break;
        }
        nextBeadPlateRoad.setColor(beadBoardRoad);

        historyInfo.setNextResultRoad(nextBeadPlateRoad);
        return historyInfo;
    }

    /**
     * IGetGameRoad given to each HistoryInfo; every method builds the requested grid from the
     * stored road response, then refreshes this service's shared predictions for that road, so
     * they follow whichever table's history was drawn last.
     */
    protected class GetGameRoadHelper implements IGetGameRoad {

        @Override
        public List<HistoryMainRoad> getResult(HistoryInfo historyInfo, int rows, int cols) {
            setResultRoad(rows, cols, historyInfo);
            return historyInfo.getResult();
        }

        @Override
        public List<HistoryMainRoad> getMainRoad(HistoryInfo historyInfo, int rows, int cols) {
            setMainRoad(rows, cols, historyInfo);

            // Main-road predictions take their indexes from the response's next player and banker
            // indexes.
            HistoryMainRoad mNextMainRoadPlayer = new HistoryMainRoad();
            mNextMainRoadPlayer.setWinner(RACE_STATUS.PLAYER);
            nextMainRoadPlayer = new NextResult<>(mNextMainRoadPlayer);
            nextMainRoadPlayer.setIndex(historyInfo.getRoadRespEvent().getNextPlayerIndex());

            HistoryMainRoad mNextMainRoadBanker = new HistoryMainRoad();
            mNextMainRoadBanker.setWinner(RACE_STATUS.BANKER);
            nextMainRoadBanker = new NextResult<>(mNextMainRoadBanker);
            nextMainRoadBanker.setIndex(historyInfo.getRoadRespEvent().getNextBankerIndex());

            return historyInfo.getMainRoad();
        }

        @Override
        public List<HistoryOtherRoad> getBigEye(HistoryInfo historyInfo, int rows, int cols) {
            setBigEye(rows, cols, historyInfo);

            nextBigEyePlayer = new NextResult<>();
            // Colours convert by ordinal into HistoryOtherRoad; little pig and cockroach repeat
            // the same pattern with their own response fields.
            int playerColor = historyInfo.getRoadRespEvent().getNextBigEyesPlyaerColor();
            int playerIndex = historyInfo.getRoadRespEvent().getNextBigEyesPlayerIndex();
            nextBigEyePlayer.setColor(HistoryOtherRoad.values()[playerColor]);
            nextBigEyePlayer.setIndex(playerIndex);

            nextBigEyeBanker = new NextResult<>();
            int bankerColor = historyInfo.getRoadRespEvent().getNextBigEyesBankerColor();
            int bankerIndex = historyInfo.getRoadRespEvent().getNextBigEyesBankerIndex();
            nextBigEyeBanker.setColor(HistoryOtherRoad.values()[bankerColor]);
            nextBigEyeBanker.setIndex(bankerIndex);

            return historyInfo.getBigEye();
        }

        @Override
        public List<HistoryOtherRoad> getLittlePig(HistoryInfo historyInfo, int rows, int cols) {
            setLittlePig(rows, cols, historyInfo);

            nextLittlePigPlayer = new NextResult<>();
            int playerColor = historyInfo.getRoadRespEvent().getNextLittlePigPlyaerColor();
            int playerIndex = historyInfo.getRoadRespEvent().getNextLittlePigPlayerIndex();
            nextLittlePigPlayer.setColor(HistoryOtherRoad.values()[playerColor]);
            nextLittlePigPlayer.setIndex(playerIndex);

            nextLittlePigBanker = new NextResult<>();
            int bankerColor = historyInfo.getRoadRespEvent().getNextLittlePigBankerColor();
            int bankerIndex = historyInfo.getRoadRespEvent().getNextLittlePigBankerIndex();
            nextLittlePigBanker.setColor(HistoryOtherRoad.values()[bankerColor]);
            nextLittlePigBanker.setIndex(bankerIndex);

            return historyInfo.getLittlePig();
        }

        @Override
        public List<HistoryOtherRoad> getCockroachPig(HistoryInfo historyInfo, int rows, int cols) {
            setCockroachPig(rows, cols, historyInfo);

            nextCockroachPigPlayer = new NextResult<>();
            int playerColor = historyInfo.getRoadRespEvent().getNextCockroachPlyaerColor();
            int playerIndex = historyInfo.getRoadRespEvent().getNextCockroachPlayerIndex();
            nextCockroachPigPlayer.setColor(HistoryOtherRoad.values()[playerColor]);
            nextCockroachPigPlayer.setIndex(playerIndex);

            nextCockroachPigBanker = new NextResult<>();
            int bankerColor = historyInfo.getRoadRespEvent().getNextCockroachBankerColor();
            int bankerIndex = historyInfo.getRoadRespEvent().getNextCockroachBankerIndex();
            nextCockroachPigBanker.setColor(HistoryOtherRoad.values()[bankerColor]);
            nextCockroachPigBanker.setIndex(bankerIndex);

            return historyInfo.getCockroachPig();
        }
    }
}
