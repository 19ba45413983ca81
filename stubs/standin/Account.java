package standin;

/**
 * Stand-in servers: one player account of stubs/accounts.json, shared by the web and game stand-ins.
 */
public class Account {
    String account;
    String password;
    double balance;
    String currency = "USD";

    public String getAccount() {
        return account;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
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
}
