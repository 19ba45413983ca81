package standin.game;

import com.google.gson.JsonObject;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Account;
import standin.Accounts;

/**
 * Stand-in game server for live baccarat: speaks the game's protocol over the SFS2X stand-in's wire format
 * (one SFSJson line per message, see sfs2x.client.SmartFox) to clients holding sessions the web stand-in
 * issued, deals rounds on every table (DealerTable) and answers the RTMP handshake on its stream port.
 * <p>
 * Requests: "login" (user = the account, pass = its session ids each followed by ';'), then extension
 * commands gameLogin, ba.UH_INIT_REQ, ba.IDLE_RESET, ba.GS_BETLEVEL_DEFAULT, ba.UH_NEW_BET, GEN_HEARTBEAT.
 * A refused login or game login ends the connection. Table events reach a session after its first successful
 * ba.IDLE_RESET.
 */
public class GameServer {
    /** Pay table by bet type: banker, player, tie, banker pair, player pair. */
    static final double[] PAY_TABLE = {0.95, 1, 8, 11, 11};
    private static final List<Integer> USED_CHIPS = Arrays.asList(1, 5, 10, 20, 25, 50, 100, 500, 1000, 5000, 10000);
    private static final List<Integer> DEFAULT_CHIPS = Arrays.asList(10, 50, 100);
    private static final int SUSPENDED = 2;
    private static final int LOCKED = 3;

    private final Accounts accounts;
    private final GameSettings settings;
    private final ServerSocket serverSocket;
    private final RtmpHandshakeServer stream;
    private final Map<Integer, DealerTable> tables = new LinkedHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> accountStatus = new ConcurrentHashMap<>();

    public static GameServer start(int port, Accounts accounts) {
        return start(port, accounts, new GameSettings());
    }

    /**
     * Starts listening on port (0: ephemeral) and the stream port of the settings, and starts dealing.
     */
    public static GameServer start(int port, Accounts accounts, GameSettings settings) {
        try {
            return new GameServer(port, accounts, settings);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private GameServer(int port, Accounts accounts, GameSettings settings) throws IOException {
        this.accounts = accounts;
        this.settings = settings;
        serverSocket = new ServerSocket(port);
        stream = new RtmpHandshakeServer(settings.getStreamPort());
        for (int id = 1; id <= settings.getTableCount(); id++) {
            tables.put(id, new DealerTable(this, id, String.valueOf((char) ('A' + id - 1))));
        }
        for (DealerTable table : tables.values()) {
            table.start();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "game server " + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getStreamPort() {
        return stream.getPort();
    }

    public GameSettings getSettings() {
        return settings;
    }

    /**
     * The table ids (1..n), which are the dealerServerIds.
     */
    public List<Integer> getTableIds() {
        return new ArrayList<>(tables.keySet());
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        stream.stop();
        for (DealerTable table : tables.values()) {
            table.stop();
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /**
     * The table's dealer leaves (false: GP_DEALER_CONNECTION_STATUS false, a round under way is cancelled and
     * its bets are returned) or comes back (true: the next round starts).
     */
    public void setDealerConnected(int tableId, boolean connected) {
        tables.get(tableId).setDealerConnected(connected);
    }

    /**
     * The table's dealer system raises (1 heartbeat error, 2 count error, 3 sequence error, 4 server reconnected
     * abnormally, 5 lockup, 6 suspended) or clears (0) a warning: GP_WARNING goes to the table's sessions; from 2
     * on the table stops as if its dealer had left (the round under way cancelled, bets refused with 11) until
     * the warning is cleared.
     */
    public void setTableWarning(int tableId, int warning) {
        tables.get(tableId).setWarning(warning);
    }

    /**
     * The bet level (ba.GS_BETLEVEL_DEFAULT) each game session of the account that is still in the game chose for
     * the table, null where it chose none.
     */
    public List<Integer> getBetLevels(String account, int tableId) {
        List<Integer> levels = new ArrayList<>();
        for (Session session : sessions) {
            if (session.gameLoggedIn && !session.dropped && session.account.getAccount().equalsIgnoreCase(account)) {
                levels.add(session.betLevels.get(tableId));
            }
        }
        return levels;
    }

    /**
     * Sends gs.SC_ACCOUNT_STATUS to the account's game sessions: statusCode 0 none, 1 multi-login (the sessions
     * are then dropped), 2 suspended, 3 locked (both refuse bets with 9 until status 0); errMsg (may be null)
     * 0 none, 1 web, 2 mobile, 99 unknown.
     */
    public void pushAccountStatus(String account, int statusCode, Integer errMsg) {
        accountStatus.put(account.toLowerCase(), statusCode);
        ISFSObject status = new SFSObject();
        status.putInt("status_code", statusCode);
        if (errMsg != null) {
            status.putInt("err_msg", errMsg);
        }
        for (Session session : sessions) {
            if (session.gameLoggedIn && !session.dropped && session.account.getAccount().equalsIgnoreCase(account)) {
                session.send("gs.SC_ACCOUNT_STATUS", status);
                if (statusCode == 1) {
                    session.dropped = true;
                }
            }
        }
    }

    /**
     * The main table (the table of its last ba.IDLE_RESET, -1 before one) of each game session of the account
     * that is still in the game.
     */
    public List<Integer> getMainTables(String account) {
        List<Integer> mainTables = new ArrayList<>();
        for (Session session : sessions) {
            if (session.gameLoggedIn && !session.dropped && session.account.getAccount().equalsIgnoreCase(account)) {
                mainTables.add(session.mainTable);
            }
        }
        return mainTables;
    }

    List<Session> sessions() {
        return sessions;
    }

    boolean isSuspended(Account account) {
        Integer status = accountStatus.get(account.getAccount().toLowerCase());
        return status != null && (status == SUSPENDED || status == LOCKED);
    }

    void toTable(int tableId, String cmd, ISFSObject params) {
        for (Session session : sessions) {
            if (session.receives(tableId)) {
                session.send(cmd, params);
            }
        }
    }

    void pushBalance(Account account) {
        ISFSObject balance = new SFSObject();
        balance.putDouble("balance", account.getBalance());
        for (Session session : sessions) {
            if (session.account == account && session.active && !session.dropped) {
                session.send("gs.changeBalance", balance);
            }
        }
    }

    void closed(Session session) {
        sessions.remove(session);
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(this, socket);
                sessions.add(session);
                session.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * One message from a session, on its reader thread.
     */
    void handle(Session session, ISFSObject message) {
        String action = message.getUtfString("a");
        if ("login".equals(action)) {
            login(session, message);
            return;
        }
        if (!"ext".equals(action) || session.account == null || session.dropped) {
            return;
        }
        String cmd = message.getUtfString("cmd");
        ISFSObject params = message.getSFSObject("p");
        if ("gameLogin".equals(cmd)) {
            gameLogin(session, params);
            return;
        }
        if (!session.gameLoggedIn) {
            return;
        }
        Integer tableId = params.getInt("dealerServerId");
        DealerTable table = tableId == null ? null : tables.get(tableId);
        if ("GEN_HEARTBEAT".equals(cmd)) {
            ISFSObject heartbeat = new SFSObject();
            heartbeat.putLong("heartbeat", System.currentTimeMillis());
            session.send("heartbeat", heartbeat);
        } else if ("ba.UH_INIT_REQ".equals(cmd)) {
            initRoads(session, params.getIntArray("dealerServerIds"));
        } else if ("ba.IDLE_RESET".equals(cmd)) {
            idleReset(session, table);
        } else if ("ba.GS_BETLEVEL_DEFAULT".equals(cmd)) {
            Integer level = params.getInt("betLevel");
            if (table != null && level != null && BetLevel.of(level) != null) {
                session.betLevels.put(table.id, level);
            }
        } else if ("ba.UH_NEW_BET".equals(cmd)) {
            bet(session, tableId, table, params.getSFSArray("bet"));
        }
    }

    private void login(Session session, ISFSObject message) {
        String password = message.getUtfString("pass");
        Account account = password == null ? null : account(Arrays.asList(password.split(";")));
        String user = message.getUtfString("user");
        ISFSObject answer = new SFSObject();
        // The hall names the player by uid in the ticket, the account name elsewhere.
        if (account == null || !(account.getAccount().equalsIgnoreCase(user) || account.getUid().equals(user))) {
            answer.putUtfString("a", "loginError");
            answer.putUtfString("msg", "Unknown account or session");
            answer.putInt("code", 2);
            session.sendMessage(answer);
            session.closeAfterSending();
            return;
        }
        session.account = account;
        answer.putUtfString("a", "login");
        session.sendMessage(answer);
    }

    private void gameLogin(Session session, ISFSObject params) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; params.containsKey("sessionID" + i); i++) {
            ids.add(params.getUtfString("sessionID" + i));
        }
        if (account(ids) != session.account) {
            ISFSObject refused = new SFSObject();
            refused.putBool("data", false);
            session.send("gameLoginReturn", refused);
            session.closeAfterSending();
            return;
        }
        ISFSObject multiLogin = new SFSObject();
        multiLogin.putInt("status_code", 1);
        multiLogin.putInt("err_msg", "Mobile".equalsIgnoreCase(params.getUtfString("clientType")) ? 2 : 1);
        for (Session other : sessions) {
            if (other != session && other.account == session.account && other.gameLoggedIn && !other.dropped) {
                other.send("gs.SC_ACCOUNT_STATUS", multiLogin);
                other.dropped = true;
            }
        }
        session.gameLoggedIn = true;
        session.send("gameLoginReturn", loginReturn());
    }

    /**
     * The one account all the (non-empty) session ids belong to, or null.
     */
    private Account account(List<String> sessionIds) {
        Account account = null;
        for (String id : sessionIds) {
            if (id.isEmpty()) {
                continue;
            }
            Account owner = accounts.bySession(id);
            if (owner == null || (account != null && owner != account)) {
                return null;
            }
            account = owner;
        }
        return account;
    }

    private ISFSObject loginReturn() {
        ISFSObject config = new SFSObject();
        config.putIntArray("usedChips", USED_CHIPS);
        List<Double> payTable = new ArrayList<>();
        for (double pay : PAY_TABLE) {
            payTable.add(pay);
        }
        config.putDoubleArray("payTable", payTable);
        config.putIntArray("defaultChip", DEFAULT_CHIPS);

        SFSArray tableInfos = new SFSArray();
        List<Boolean> virtuals = new ArrayList<>();
        JsonObject streams = new JsonObject();
        SFSArray tableDatas = new SFSArray();
        String streamRoot = "rtmp://" + settings.getStreamHost() + ":" + getStreamPort() + "/live/";
        for (DealerTable table : tables.values()) {
            ISFSObject info = new SFSObject();
            info.putInt("id", table.id);
            info.putUtfString("name", table.name);
            info.putBool("connected", true);
            tableInfos.addSFSObject(info);
            virtuals.add(false);
            JsonObject cameras = new JsonObject();
            cameras.addProperty("camera1", streamRoot + "table" + table.id);
            streams.add(String.valueOf(table.id), cameras);
            SFSArray events = new SFSArray();
            for (ISFSObject event : table.snapshot()) {
                events.addSFSObject(event);
            }
            ISFSObject data = new SFSObject();
            data.putSFSArray("tableEvents", events);
            tableDatas.addSFSObject(data);
        }
        JsonObject live = new JsonObject();
        live.addProperty("camera1", streamRoot + "hall1");
        live.addProperty("camera2", streamRoot + "hall2");
        streams.add("Live", live);
        config.putSFSArray("tableInfos", tableInfos);
        config.putBoolArray("isVirtuals", virtuals);
        config.putUtfString("streamId", streams.toString());
        config.putInt("defaultServer", tables.keySet().iterator().next());

        SFSArray limits = new SFSArray();
        SFSArray limitInfos = new SFSArray();
        List<Integer> levels = new ArrayList<>();
        for (BetLevel level : BetLevel.LEVELS) {
            limits.addLongArray(Arrays.asList(level.limit()));
            limitInfos.addSFSObject(level.info());
            levels.add(level.level);
        }
        config.putSFSArray("userBetLimit", limits);
        config.putSFSArray("userBetLimitInfo", limitInfos);
        config.putIntArray("casinoBetLevels", levels);

        ISFSObject answer = new SFSObject();
        answer.putBool("data", true);
        answer.putSFSObject("config", config);
        answer.putSFSArray("tableDatas", tableDatas);
        return answer;
    }

    private void initRoads(Session session, Collection<Integer> tableIds) {
        SFSArray dealerDatas = new SFSArray();
        if (tableIds != null) {
            for (Integer id : tableIds) {
                DealerTable table = tables.get(id);
                if (table != null) {
                    dealerDatas.addSFSObject(table.roadResp());
                }
            }
        }
        ISFSObject answer = new SFSObject();
        answer.putSFSArray("dealerDatas", dealerDatas);
        session.send("BA_INIT_RESP", answer);
    }

    /**
     * The session picks its main table; the first time, its table events start.
     */
    private void idleReset(Session session, DealerTable table) {
        ISFSObject answer = new SFSObject();
        answer.putUtfString("msg", table == null ? "Fail" : "Success");
        session.send("gs.IDLE_RESET_RESP", answer);
        if (table == null) {
            return;
        }
        session.mainTable = table.id;
        session.idleRounds.set(0);
        if (!session.active) {
            session.active = true;
            pushBalance(session.account);
            for (DealerTable each : tables.values()) {
                each.activate(session);
            }
        }
    }

    private void bet(Session session, Integer tableId, DealerTable table, ISFSArray entries) {
        if (entries == null) {
            entries = new SFSArray();
        }
        ISFSObject answer;
        if (table == null) {
            SFSArray refused = new SFSArray();
            for (int i = 0; i < entries.size(); i++) {
                ISFSObject entry = entries.getSFSObject(i);
                ISFSObject error = new SFSObject();
                Integer type = entry.getInt("betType");
                error.putInt("betType", type == null ? 5 : type);
                error.putUtfString("errMsg", "11");
                refused.addSFSObject(error);
            }
            answer = DealerTable.betResponse(tableId == null ? -1 : tableId, "11", refused, new SFSArray());
        } else {
            answer = table.bet(session, entries);
        }
        session.send("BA_BET_RESP", answer);
        if (answer.getSFSArray("successBet").size() > 0) {
            pushBalance(session.account);
        }
    }
}
