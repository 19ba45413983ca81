package standin.game;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import standin.Account;

/**
 * Stand-in game server: one baccarat table and its dealer, playing rounds on its own thread from an 8-deck
 * shoe: READY, BET (a GP_BET_TIME a second), DEALING (GP_NEXT_TARGET then GP_ONE_CARD_DRAWN per card, then
 * GP_CARD_DATA), WINNER (GP_WINNER per session, bets settled, BA_ROAD_RESP), then the next round. A new shoe
 * comes when fewer than CUT_CARD cards are left (state CHANGE_CARD and empty roads). Table events go to the
 * sessions that receive this table, as ba.ROOM_VARIABLE; they are sent while holding the table's lock, so a
 * session activated under the lock sees its snapshot and then every later event in order.
 */
final class DealerTable implements Runnable {
    private static final int READY = 1;
    private static final int BET = 2;
    private static final int DEALING = 3;
    private static final int WINNER = 4;
    private static final int CHANGE_CARD = 7;
    private static final int CXL_BET = 9;
    private static final int CUT_CARD = 16;
    private static final int DECKS = 8;
    /** Event time stamps: the clients drop an event whose ts is not above the last one of its kind. */
    private static final AtomicLong LAST_TS = new AtomicLong();
    private static final AtomicLong GAME_SEQ = new AtomicLong(System.currentTimeMillis() / 1000);

    final int id;
    final String name;
    private final GameServer server;
    private final GameSettings settings;
    private final Random random = new Random();
    private final Thread thread;

    // guarded by this
    private boolean connected = true;
    private int warning;
    private int step = READY;
    private int betLeft;
    private int betTotal;
    private final int[] slots = new int[6];
    private final List<Integer> shoe = new ArrayList<>();
    private int shoeNo;
    private int roundNo;
    private long gameSeq;
    private final List<Baccarat.Result> history = new ArrayList<>();
    /** This round's accepted bets by session, amounts by bet type. */
    private final Map<Session, double[]> bets = new LinkedHashMap<>();

    /** The dealer left or a warning stopped the table. */
    private static final class DealerGone extends Exception {
    }

    DealerTable(GameServer server, int id, String name) {
        this.server = server;
        this.settings = server.getSettings();
        this.id = id;
        this.name = name;
        Arrays.fill(slots, Baccarat.EMPTY);
        newShoe();
        for (int i = 0; i < settings.getHistoryRounds() && shoe.size() >= CUT_CARD; i++) {
            int[] hand = new int[6];
            Arrays.fill(hand, Baccarat.EMPTY);
            int slot;
            while ((slot = Baccarat.nextSlot(hand)) >= 0) {
                hand[slot] = shoe.remove(shoe.size() - 1);
            }
            history.add(new Baccarat.Result(hand));
            roundNo++;
        }
        gameSeq = GAME_SEQ.incrementAndGet();
        thread = new Thread(this, "table " + name);
        thread.setDaemon(true);
    }

    void start() {
        thread.start();
    }

    void stop() {
        thread.interrupt();
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    while (!dealing()) {
                        wait();
                    }
                }
                try {
                    if (shoe.size() < CUT_CARD) {
                        changeShoe();
                    }
                    playRound();
                } catch (DealerGone e) {
                    cancelRound();
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    synchronized void setDealerConnected(boolean connected) {
        if (this.connected != connected) {
            this.connected = connected;
            // The round is called off before the players hear the dealer is gone, as a dealer leaving would.
            if (!connected) {
                cancelRound();
            }
            broadcast(dealerStatus());
            notifyAll();
        }
    }

    /**
     * A warning from 2 on stops the table like its dealer's absence: the round under way is cancelled and no
     * round starts until the warning is cleared.
     */
    synchronized void setWarning(int warning) {
        if (this.warning != warning) {
            this.warning = warning;
            broadcast(warningEvent());
            notifyAll();
        }
    }

    /**
     * The dealer is there and no warning stops the table.
     */
    private boolean dealing() {
        return connected && warning < 2;
    }

    private void changeShoe() throws InterruptedException, DealerGone {
        synchronized (this) {
            newShoe();
            history.clear();
            roundNo = 0;
            setStep(CHANGE_CARD);
            server.toTable(id, "BA_ROAD_RESP", roadResp());
        }
        pause(settings.getReadyMillis());
    }

    private void newShoe() {
        shoe.clear();
        for (int i = 0; i < DECKS * 52; i++) {
            shoe.add(i % 52);
        }
        Collections.shuffle(shoe, random);
        shoeNo++;
    }

    private void playRound() throws InterruptedException, DealerGone {
        synchronized (this) {
            roundNo++;
            gameSeq = GAME_SEQ.incrementAndGet();
            Arrays.fill(slots, Baccarat.EMPTY);
            bets.clear();
            setStep(READY);
        }
        pause(settings.getReadyMillis());
        int seconds = settings.getBetSeconds();
        synchronized (this) {
            betTotal = seconds;
            betLeft = seconds;
            setStep(BET);
            broadcast(betTime());
        }
        for (int left = seconds - 1; left >= 0; left--) {
            pause(1000);
            synchronized (this) {
                betLeft = left;
                broadcast(betTime());
            }
        }
        synchronized (this) {
            setStep(DEALING);
        }
        int slot;
        while ((slot = Baccarat.nextSlot(slots)) >= 0) {
            synchronized (this) {
                ISFSObject target = event("GP_NEXT_TARGET");
                target.putInt("ucTarget", slot + 1);
                target.putIntArray("cardInTable", cards());
                broadcast(target);
            }
            pause(settings.getCardMillis());
            synchronized (this) {
                slots[slot] = shoe.remove(shoe.size() - 1);
                ISFSObject drawn = event("GP_ONE_CARD_DRAWN");
                drawn.putInt("ucHandvalue", slot <= 2 ? Baccarat.playerTotal(slots) : Baccarat.bankerTotal(slots));
                drawn.putInt("eSqezzCard", 0);
                drawn.putInt("ucCardIndex", slots[slot]);
                drawn.putInt("ucTarget", slot + 1);
                drawn.putIntArray("cardInTable", cards());
                broadcast(drawn);
            }
        }
        synchronized (this) {
            broadcast(cardData());
            Baccarat.Result result = new Baccarat.Result(slots);
            history.add(result);
            setStep(WINNER);
            settle(result);
            server.toTable(id, "BA_ROAD_RESP", roadResp());
            countIdleRounds();
            bets.clear();
        }
        pause(settings.getResultMillis());
    }

    /**
     * The dealer left or a warning stopped the table mid-round: accepted bets go back, the round is cancelled.
     */
    private synchronized void cancelRound() {
        for (Map.Entry<Session, double[]> entry : bets.entrySet()) {
            Account account = entry.getKey().account;
            account.addBalance(sum(entry.getValue()));
            server.pushBalance(account);
        }
        bets.clear();
        Arrays.fill(slots, Baccarat.EMPTY);
        if (step == BET || step == DEALING) {
            setStep(CXL_BET);
        }
    }

    private void settle(Baccarat.Result result) {
        Map<Session, double[]> payouts = new LinkedHashMap<>();
        for (Map.Entry<Session, double[]> entry : bets.entrySet()) {
            double[] payout = payout(entry.getValue(), result);
            payouts.put(entry.getKey(), payout);
            entry.getKey().account.addBalance(sum(payout));
        }
        for (Session session : server.sessions()) {
            if (!session.receives(id)) {
                continue;
            }
            ISFSObject winner = event("GP_WINNER");
            winner.putInt("winner", result.winner);
            winner.putInt("pair", result.pair);
            double[] payout = payouts.get(session);
            if (payout != null) {
                winner.putDouble("WinTotal", round(sum(payout) - sum(bets.get(session))));
                List<Double> byType = new ArrayList<>();
                for (double amount : payout) {
                    byType.add(amount);
                }
                winner.putDoubleArray("betTypeWin", byType);
            }
            session.send("ba.ROOM_VARIABLE", winner);
        }
        for (Session session : payouts.keySet()) {
            server.pushBalance(session.account);
        }
    }

    /**
     * What each bet type gives back: stake plus win for a winning bet, the stake for banker and player on a
     * tie, nothing for a losing bet.
     */
    private static double[] payout(double[] bet, Baccarat.Result result) {
        double[] pay = GameServer.PAY_TABLE;
        double[] payout = new double[5];
        if (result.winner == Baccarat.BANKER) {
            payout[0] = bet[0] * (1 + pay[0]);
        } else if (result.winner == Baccarat.PLAYER) {
            payout[1] = bet[1] * (1 + pay[1]);
        } else {
            payout[0] = bet[0];
            payout[1] = bet[1];
            payout[2] = bet[2] * (1 + pay[2]);
        }
        if (result.pair == 1 || result.pair == 3) {
            payout[3] = bet[3] * (1 + pay[3]);
        }
        if (result.pair >= 2) {
            payout[4] = bet[4] * (1 + pay[4]);
        }
        for (int i = 0; i < payout.length; i++) {
            payout[i] = round(payout[i]);
        }
        return payout;
    }

    /**
     * Sessions watching this table as their main table and not betting this round come nearer to a reminder
     * and then a kick.
     */
    private void countIdleRounds() {
        int remind = settings.getRemindIdleRounds();
        int kick = settings.getKickIdleRounds();
        for (Session session : server.sessions()) {
            if (!session.receives(id) || session.mainTable != id) {
                continue;
            }
            if (bets.containsKey(session)) {
                session.idleRounds.set(0);
                continue;
            }
            int idle = session.idleRounds.incrementAndGet();
            if (kick > 0 && idle >= kick) {
                session.send("gs.NO_BET_KICK", new SFSObject());
                session.dropped = true;
            } else if (remind > 0 && idle >= remind) {
                ISFSObject reminder = new SFSObject();
                reminder.putInt("gameType", 0);
                reminder.putInt("maxIdleRound", kick);
                reminder.putInt("currentRound", idle);
                session.send("gs.NO_BET_REMIND", reminder);
            }
        }
    }

    /**
     * Takes the bets of a ba.UH_NEW_BET and answers its BA_BET_RESP: each {betType, betAmount, betLevel} is
     * accepted (credit taken) or refused with a code: 11 dealer away or a table warning from 2 on, 9 account
     * suspended or locked, 2 not betting time, 8 unknown bet level, 4 area total under the level's minimum, 5 over
     * the area's maximum, 10 over the level's round maximum for the table, 6 credit not enough, 999 malformed.
     */
    synchronized ISFSObject bet(Session session, ISFSArray entries) {
        double[] placed = bets.containsKey(session) ? bets.get(session) : new double[5];
        double[] taken = new double[5];
        SFSArray accepted = new SFSArray();
        SFSArray refused = new SFSArray();
        String firstError = null;
        for (int i = 0; i < entries.size(); i++) {
            ISFSObject entry = entries.getSFSObject(i);
            Integer type = entry.getInt("betType");
            Double amount = entry.getDouble("betAmount");
            Integer level = entry.containsKey("betLevel") ? entry.getInt("betLevel") : session.betLevels.get(id);
            int code = check(session, type, amount, level, placed, taken);
            ISFSObject answer = new SFSObject();
            answer.putInt("betType", type == null ? 5 : type);
            if (amount != null) {
                answer.putDouble("betAmt", amount);
            }
            if (code == 0) {
                taken[type] += amount;
                session.account.addBalance(-amount);
                accepted.addSFSObject(answer);
            } else {
                answer.putUtfString("errMsg", String.valueOf(code));
                refused.addSFSObject(answer);
                if (firstError == null) {
                    firstError = String.valueOf(code);
                }
            }
        }
        if (accepted.size() > 0) {
            for (int i = 0; i < 5; i++) {
                placed[i] += taken[i];
            }
            bets.put(session, placed);
            session.idleRounds.set(0);
        }
        return betResponse(id, firstError == null ? "1" : firstError, refused, accepted);
    }

    private int check(Session session, Integer type, Double amount, Integer levelNo, double[] placed, double[] taken) {
        if (!dealing()) {
            return 11;
        }
        if (server.isSuspended(session.account)) {
            return 9;
        }
        if (step != BET || betLeft <= 0) {
            return 2;
        }
        if (type == null || type < 0 || type > 4 || amount == null || !(amount > 0)) {
            return 999;
        }
        BetLevel level = levelNo == null ? null : BetLevel.of(levelNo);
        if (level == null) {
            return 8;
        }
        double area = placed[type] + taken[type] + amount;
        if (area < level.min) {
            return 4;
        }
        if (area > level.areaMax[type]) {
            return 5;
        }
        if (sum(placed) + sum(taken) + amount > level.roundMax) {
            return 10;
        }
        if (amount > session.account.getBalance()) {
            return 6;
        }
        return 0;
    }

    static ISFSObject betResponse(int tableId, String msg, ISFSArray refused, ISFSArray accepted) {
        ISFSObject response = new SFSObject();
        response.putInt("dealerServerId", tableId);
        response.putUtfString("msg", msg);
        response.putSFSArray("errBet", refused);
        response.putSFSArray("successBet", accepted);
        return response;
    }

    /**
     * Starts sending this table's events to the session, beginning with the table's current state.
     */
    synchronized void activate(Session session) {
        for (ISFSObject event : snapshot()) {
            session.send("ba.ROOM_VARIABLE", event);
        }
        session.tables.add(id);
    }

    /**
     * The table's state as events: dealer connection, dealer id, game step, a standing warning, and the bet time
     * or the cards.
     */
    synchronized List<ISFSObject> snapshot() {
        List<ISFSObject> events = new ArrayList<>();
        events.add(dealerStatus());
        ISFSObject dealer = event("GP_DEALERID");
        dealer.putUtfString("dealerid", "Dealer " + name);
        events.add(dealer);
        events.add(state());
        if (warning != 0) {
            events.add(warningEvent());
        }
        if (step == BET) {
            events.add(betTime());
        } else if (step == DEALING) {
            events.add(cardData());
        }
        return events;
    }

    /**
     * The table's BA_ROAD_RESP (also a dealerDatas entry of BA_INIT_RESP).
     */
    synchronized ISFSObject roadResp() {
        ISFSObject road = new SFSObject();
        road.putInt("dealerServerId", id);
        road.putInt("iCount", history.size());
        road.putInt("iGameNo", shoeNo);
        road.putInt("iGameRo", roundNo);
        road.putLong("gameSeq", gameSeq);
        road.putSFSArray("roads", Roads.build(history));
        return road;
    }

    private void setStep(int step) {
        this.step = step;
        broadcast(state());
    }

    private void broadcast(ISFSObject event) {
        server.toTable(id, "ba.ROOM_VARIABLE", event);
    }

    private void pause(long millis) throws InterruptedException, DealerGone {
        long end = System.currentTimeMillis() + millis;
        synchronized (this) {
            while (dealing()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return;
                }
                wait(left);
            }
        }
        throw new DealerGone();
    }

    private ISFSObject event(String name) {
        ISFSObject event = new SFSObject();
        event.putUtfString("event", name);
        event.putInt("dealerServerId", id);
        long last;
        long ts;
        do {
            last = LAST_TS.get();
            ts = Math.max(System.currentTimeMillis(), last + 1);
        } while (!LAST_TS.compareAndSet(last, ts));
        event.putLong("ts", ts);
        event.putLong("gameSeq", gameSeq);
        return event;
    }

    private ISFSObject dealerStatus() {
        ISFSObject status = event("GP_DEALER_CONNECTION_STATUS");
        status.putBool("status", connected);
        return status;
    }

    private ISFSObject warningEvent() {
        ISFSObject event = event("GP_WARNING");
        event.putInt("warning", warning);
        return event;
    }

    private ISFSObject state() {
        ISFSObject state = event("GP_CHANGE_STATE");
        state.putInt("gameStep", step);
        return state;
    }

    private ISFSObject betTime() {
        ISFSObject time = event("GP_BET_TIME");
        time.putInt("iTime", betLeft);
        time.putInt("totalBetTime", betTotal);
        return time;
    }

    private ISFSObject cardData() {
        ISFSObject data = event("GP_CARD_DATA");
        data.putIntArray("cardInTable", cards());
        data.putIntArray("cardHandValue", Arrays.asList(Baccarat.playerTotal(slots), Baccarat.bankerTotal(slots)));
        return data;
    }

    private List<Integer> cards() {
        List<Integer> cards = new ArrayList<>();
        for (int card : slots) {
            cards.add(card);
        }
        return cards;
    }

    private static double sum(double[] amounts) {
        double sum = 0;
        for (double amount : amounts) {
            sum += amount;
        }
        return sum;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
