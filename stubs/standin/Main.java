package standin;

import java.lang.reflect.Method;
import java.nio.file.Paths;

import standin.web.WebServer;

/**
 * Stand-in servers launcher: the web stand-in and, when its class is there, the game stand-in, on the ports of the
 * system properties standin.host (localhost), standin.web.port (8080), standin.game.port (9933) and the accounts
 * of standin.accounts (stubs/accounts.json). Runs until the process is stopped.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        String host = System.getProperty("standin.host", "localhost");
        int webPort = Integer.parseInt(System.getProperty("standin.web.port", "8080"));
        int gamePort = Integer.parseInt(System.getProperty("standin.game.port", "9933"));
        Accounts accounts = Accounts.load(Paths.get(System.getProperty("standin.accounts", "stubs/accounts.json")));

        Class<?> gameClass = null;
        try {
            gameClass = Class.forName("standin.game.GameServer");
        } catch (ClassNotFoundException e) {
            System.out.println("no game stand-in in this build (standin.game.GameServer)");
        }
        if (gameClass != null) {
            Method start = gameClass.getMethod("start", int.class, Accounts.class);
            Object game = start.invoke(null, gamePort, accounts);
            gamePort = (Integer) gameClass.getMethod("getPort").invoke(game);
            System.out.println("game stand-in on " + host + ":" + gamePort);
        }

        WebServer web = WebServer.start(webPort, accounts);
        web.setHost(host);
        web.setGameServer(host, gamePort);
        System.out.println("web stand-in on " + web.getBaseUrl() + " (tickets name game server " + host + ":"
                + gamePort + ")");
        Thread.currentThread().join();
    }
}
