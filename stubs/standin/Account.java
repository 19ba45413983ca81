package standin;

import com.pelviria.ghapimodel.util.SHA1_encryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in servers: one player account of stubs/accounts.json, shared by the web and game stand-ins.
 */
public class Account {
    /** acctStatus values as the app reads them: 1 and 3 locked, 2 suspended. */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LOCKED = 1;
    public static final int STATUS_SUSPENDED = 2;

    String account;
    String password;
    double balance;
    String currency = "USD";
    String uid;
    int acctStatus;
    /** The next login answers isChangePwd true until the password is changed. */
    boolean changePwd;
    /** The setting options of this player's login answer; null for the web stand-in's default. */
    List<String> funcView;

    private transient String passwordSha1;
    private transient List<String> pending = new ArrayList<>();
    private transient List<String> history = new ArrayList<>();
    private transient Set<String> sessions = new HashSet<>();
    private transient Map<String, String> replaced = new HashMap<>();

    public String getAccount() {
        return account;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
        this.passwordSha1 = null;
    }

    /**
     * True when sha1 (hex, any case) is the SHA-1 of the current password.
     */
    public synchronized boolean checkPasswordSha1(String sha1) {
        String stored = passwordSha1 != null ? passwordSha1
                : password == null ? null : SHA1_encryption.getSHA1Encryption(password);
        return stored != null && sha1 != null && stored.equalsIgnoreCase(sha1);
    }

    /**
     * Stores a new password given only as its SHA-1 hex (what the app sends on a change).
     */
    public synchronized void setPasswordSha1(String sha1) {
        passwordSha1 = sha1.toLowerCase(Locale.ROOT);
        password = null;
        changePwd = false;
    }

    public synchronized boolean isChangePwd() {
        return changePwd;
    }

    public synchronized void setChangePwd(boolean changePwd) {
        this.changePwd = changePwd;
    }

    public List<String> getFuncView() {
        return funcView;
    }

    public synchronized double getBalance() {
        return balance;
    }

    /**
     * Adds delta (negative to take) and returns the new balance.
     */
    public synchronized double addBalance(double delta) {
        balance += delta;
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The uid of accounts.json, or the account name when the file has none.
     */
    public String getUid() {
        return uid != null ? uid : account;
    }

    public synchronized int getAcctStatus() {
        return acctStatus;
    }

    public synchronized void setAcctStatus(int acctStatus) {
        this.acctStatus = acctStatus;
    }

    public void lock() {
        setAcctStatus(STATUS_LOCKED);
    }

    public void suspend() {
        setAcctStatus(STATUS_SUSPENDED);
    }

    public void restore() {
        setAcctStatus(STATUS_NORMAL);
    }

    /**
     * Adds to the balance and queues an "I>amount" transaction for the next user-info answer.
     */
    public synchronized double deposit(double amount) {
        addTransaction("I>" + money(amount));
        return addBalance(amount);
    }

    /**
     * Takes from the balance and queues an "O>amount" transaction for the next user-info answer.
     */
    public synchronized double withdraw(double amount) {
        addTransaction("O>" + money(amount));
        return addBalance(-amount);
    }

    private void addTransaction(String transaction) {
        pending.add(transaction);
        history.add(transaction);
    }

    /**
     * The transactions not reported yet; they count as reported after this call.
     */
    public synchronized List<String> takeTransactions() {
        List<String> taken = new ArrayList<>(pending);
        pending.clear();
        return taken;
    }

    /**
     * Every deposit and withdrawal so far.
     */
    public synchronized List<String> getHistory() {
        return new ArrayList<>(history);
    }

    /**
     * Ends every open session of the account as logged in elsewhere; from is what the app gets as err_text
     * (FROM_MOBILE, FROM_WEB, FROM_UNKNOW).
     */
    public synchronized void multiLogin(String from) {
        for (String session : sessions) {
            replaced.put(session, from);
        }
        sessions.clear();
    }

    /**
     * Where the login that ended this session came from, or null if it was not ended by another login.
     */
    public synchronized String multiLoginOf(String session) {
        return replaced.get(session);
    }

    synchronized void addSession(String session) {
        sessions.add(session);
    }

    synchronized void removeSession(String session) {
        sessions.remove(session);
        replaced.remove(session);
    }

    synchronized boolean hasSession(String session) {
        return sessions.contains(session);
    }

    public static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
