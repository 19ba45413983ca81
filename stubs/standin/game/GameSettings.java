package standin.game;

/**
 * Stand-in game server: its settings. The table count and stream host/port are read at start; the timings and
 * idle-round rules at every round, so a test may change them on a running server.
 */
public class GameSettings {
    private volatile int tableCount = 4;
    private volatile int betSeconds = 15;
    private volatile long readyMillis = 3000;
    private volatile long cardMillis = 1500;
    private volatile long resultMillis = 5000;
    private volatile int historyRounds = 30;
    private volatile int remindIdleRounds = 3;
    private volatile int kickIdleRounds = 5;
    private volatile String streamHost = System.getProperty("standin.game.streamHost", "localhost");
    private volatile int streamPort = Integer.getInteger("standin.game.streamPort", 1935);

    public int getTableCount() {
        return tableCount;
    }

    /**
     * Tables with ids 1..n, named "A", "B"... (at most 8).
     */
    public GameSettings setTableCount(int tableCount) {
        this.tableCount = Math.max(1, Math.min(8, tableCount));
        return this;
    }

    public int getBetSeconds() {
        return betSeconds;
    }

    /**
     * Length of the BET step, counted down one GP_BET_TIME a second.
     */
    public GameSettings setBetSeconds(int betSeconds) {
        this.betSeconds = betSeconds;
        return this;
    }

    public long getReadyMillis() {
        return readyMillis;
    }

    /**
     * Time in READY before BET (and after a shoe change).
     */
    public GameSettings setReadyMillis(long readyMillis) {
        this.readyMillis = readyMillis;
        return this;
    }

    public long getCardMillis() {
        return cardMillis;
    }

    /**
     * Dealing pace: the time between GP_NEXT_TARGET and the card drawn, and again before the next card.
     */
    public GameSettings setCardMillis(long cardMillis) {
        this.cardMillis = cardMillis;
        return this;
    }

    public long getResultMillis() {
        return resultMillis;
    }

    /**
     * Pause between rounds: the time in WINNER before the next READY.
     */
    public GameSettings setResultMillis(long resultMillis) {
        this.resultMillis = resultMillis;
        return this;
    }

    public int getHistoryRounds() {
        return historyRounds;
    }

    /**
     * Hands dealt without bets on each table's first shoe at start, so the roads have content.
     */
    public GameSettings setHistoryRounds(int historyRounds) {
        this.historyRounds = historyRounds;
        return this;
    }

    public int getRemindIdleRounds() {
        return remindIdleRounds;
    }

    /**
     * Rounds without a bet on the main table after which gs.NO_BET_REMIND is sent each round (0: never).
     */
    public GameSettings setRemindIdleRounds(int remindIdleRounds) {
        this.remindIdleRounds = remindIdleRounds;
        return this;
    }

    public int getKickIdleRounds() {
        return kickIdleRounds;
    }

    /**
     * Rounds without a bet on the main table after which gs.NO_BET_KICK is sent and the session is dropped from
     * the game (0: never).
     */
    public GameSettings setKickIdleRounds(int kickIdleRounds) {
        this.kickIdleRounds = kickIdleRounds;
        return this;
    }

    public String getStreamHost() {
        return streamHost;
    }

    /**
     * Host put in the stream URLs (system property standin.game.streamHost, default localhost).
     */
    public GameSettings setStreamHost(String streamHost) {
        this.streamHost = streamHost;
        return this;
    }

    public int getStreamPort() {
        return streamPort;
    }

    /**
     * Port of the RTMP handshake responder (system property standin.game.streamPort; default 1935, the port the
     * app's RTMP handshake uses).
     */
    public GameSettings setStreamPort(int streamPort) {
        this.streamPort = streamPort;
        return this;
    }
}
