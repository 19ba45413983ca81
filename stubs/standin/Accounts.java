package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in servers: the accounts read from a JSON file (a list of {account, password, balance, currency}) and the
 * sessions the web stand-in issued for them, shared with the game stand-in.
 */
public class Accounts {
    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, Account> bySession = new ConcurrentHashMap<>();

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
     * A new session id for the account.
     */
    public String openSession(Account account) {
        String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        bySession.put(session, account);
        return session;
    }

    /**
     * The account of a session that is open, or null.
     */
    public Account bySession(String session) {
        return session == null ? null : bySession.get(session);
    }

    public void closeSession(String session) {
        if (session != null) {
            bySession.remove(session);
        }
    }
}
