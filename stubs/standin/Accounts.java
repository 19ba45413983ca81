package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in servers: the accounts read from a JSON file (a list of {account, password, balance, currency, uid,
 * acctStatus, changePwd, funcView}) and the sessions the web stand-in issued for them, shared with the game stand-in.
 */
public class Accounts {
    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, Account> bySession = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();

    public static Accounts load(Path file) throws IOException {
        Accounts accounts = new Accounts();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            for (Account account : new Gson().fromJson(reader, Account[].class)) {
                accounts.byName.put(account.account.toLowerCase(), account);
            }
        }
        return accounts;
    }

    /**
     * The account of that name (any case), or null.
     */
    public Account byName(String name) {
        return name == null ? null : byName.get(name.toLowerCase());
    }

    /**
     * The account with that uid, or null.
     */
    public Account byUid(String uid) {
        for (Account account : byName.values()) {
            if (account.getUid().equals(uid)) {
                return account;
            }
        }
        return null;
    }

    public List<Account> all() {
        return new ArrayList<>(byName.values());
    }

    /**
     * Adds a new account (uid = its name), or returns null when the name is taken.
     */
    public Account create(String name, String password, double balance, String currency) {
        Account account = new Account();
        account.account = name;
        account.password = password;
        account.balance = balance;
        account.currency = currency;
        return byName.putIfAbsent(name.toLowerCase(), account) == null ? account : null;
    }

    /**
     * A new session id for the account.
     */
    public String openSession(Account account) {
        String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        account.addSession(session);
        bySession.put(session, account);
        return session;
    }

    /**
     * A login: the account's earlier sessions end as logged in again from `from` (see Account.multiLogin), and a
     * new session opens.
     */
    public String login(Account account, String from) {
        account.multiLogin(from);
        return openSession(account);
    }

    /**
     * The account of a session that is open, or null.
     */
    public Account bySession(String session) {
        Account account = session == null ? null : bySession.get(session);
        return account != null && account.hasSession(session) ? account : null;
    }

    /**
     * For a session ended by a later login of its account: where that login came from; otherwise null.
     */
    public String multiLoginOf(String session) {
        Account account = session == null ? null : bySession.get(session);
        return account == null ? null : account.multiLoginOf(session);
    }

    public void closeSession(String session) {
        if (session != null) {
            Account account = bySession.remove(session);
            if (account != null) {
                account.removeSession(session);
            }
        }
    }

    /**
     * A one-time login token for the account (mobileAppLogin.do x, or the app's token deep link).
     */
    public String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, account);
        return token;
    }

    /**
     * The account of a token issued and not used yet; the token is used up.
     */
    public Account takeToken(String token) {
        return token == null ? null : byToken.remove(token);
    }
}
