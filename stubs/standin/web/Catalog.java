package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in web server: the game list (MobileGeneralServlet action 5, keys "1".."8" as GameListEntity reads them),
 * the version list built from it (GameScriptList.txt) and the slot zips its Unity games are downloaded as.
 */
class Catalog {
    /** Lists whose games are downloaded as a zip (slot "1", fish "7"); the app skips downloads from 8000 on. */
    private static final String[] DOWNLOADED = {"1", "7"};
    /** The lists in the order GameHallVersionModel.setGameScriptList joins them. */
    private static final String[] SCRIPT_ORDER = {"1", "8", "7", "4", "3", "6", "2"};

    private JsonObject gameList = defaultGameList();
    private String listVersion = "1";

    /**
     * The default list: two slots, live baccarat 38 (gameType 3), the MPS page (38, 3-in-1 baccarat 48 and dragon
     * tiger 49 with gameType 4), sport, AG 999, an empty fish list (the hall knows no fish game: SlotGames names
     * none, and a listed one would fail its download check) and an HTML5 game.
     */
    private static JsonObject defaultGameList() {
        JsonObject list = new JsonObject();
        list.add("1", games(game(1, 101, "slot101", 1, true), game(1, 102, "slot102", 2, false)));
        list.add("3", games(game(3, 38, "baccarat", 1, false)));
        list.add("4", games(game(3, 38, "baccarat", 1, false), game(4, 48, "baccarat3in1", 2, true),
                game(4, 49, "dragontiger3in1", 3, false)));
        list.add("5", games(game(5, 0, "sport", 1, false)));
        list.add("6", games(game(6, 999, "ag", 1, false)));
        list.add("7", games());
        list.add("8", games(game(8, 8001, "h5slot8001", 3, true)));
        return list;
    }

    private static JsonArray games(JsonObject... games) {
        JsonArray array = new JsonArray();
        for (JsonObject game : games) {
            array.add(game);
        }
        return array;
    }

    private static JsonObject game(int gameTypeID, int machineType, String description, int visible, boolean isNew) {
        JsonObject game = new JsonObject();
        game.addProperty("I_scriptVer", "1.0.0");
        game.addProperty("A_scriptVer", "1.0.0");
        game.addProperty("I_resourcesVer", "");
        game.addProperty("A_resourcesVer", "");
        game.addProperty("description", description);
        game.addProperty("gameTypeID", gameTypeID);
        game.addProperty("machineType", machineType);
        game.addProperty("visible", visible);
        game.addProperty("IsNew", isNew);
        game.addProperty("IsComingSoon", false);
        return game;
    }

    synchronized void setGameList(String json, String version) {
        gameList = JsonParser.parseString(json).getAsJsonObject();
        listVersion = version;
    }

    /**
     * The game list with A_resourcesVer of the downloaded games set to the MD5 of their .ans file.
     */
    synchronized JsonObject gameList() {
        JsonObject copy = gameList.deepCopy();
        for (String key : DOWNLOADED) {
            if (copy.has(key)) {
                for (JsonElement element : copy.getAsJsonArray(key)) {
                    JsonObject game = element.getAsJsonObject();
                    int machineType = game.get("machineType").getAsInt();
                    if (machineType < 8000) {
                        game.addProperty("A_resourcesVer", md5(ans(machineType, game.get("A_scriptVer").getAsString())));
                    }
                }
            }
        }
        return copy;
    }

    /**
     * GameScriptList.txt: {slot: the slot and HTML5 games, gameScriptList: every list, version}.
     */
    synchronized JsonObject scriptList() {
        JsonObject list = gameList();
        JsonArray slot = new JsonArray();
        JsonArray all = new JsonArray();
        for (String key : SCRIPT_ORDER) {
            if (list.has(key)) {
                if (key.equals("1") || key.equals("8")) {
                    slot.addAll(list.getAsJsonArray(key));
                }
                all.addAll(list.getAsJsonArray(key));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("slot", slot);
        answer.add("gameScriptList", all);
        answer.addProperty("version", listVersion);
        return answer;
    }

    /**
     * The first game of that machine type in any list, or null.
     */
    synchronized JsonObject find(int machineType) {
        for (Map.Entry<String, JsonElement> entry : gameList.entrySet()) {
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                if (element.getAsJsonObject().get("machineType").getAsInt() == machineType) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The zip of a downloaded game at its current version, or null: "<machineType>.ans" (the app renames any .ans
     * to that and keeps its MD5) and "ScriptVer.txt" (the version the app reads from its first line).
     */
    synchronized byte[] slotZip(int machineType, String version) throws IOException {
        boolean known = false;
        for (String key : DOWNLOADED) {
            if (gameList.has(key)) {
                for (JsonElement element : gameList.getAsJsonArray(key)) {
                    JsonObject game = element.getAsJsonObject();
                    known |= game.get("machineType").getAsInt() == machineType && machineType < 8000
                            && game.get("A_scriptVer").getAsString().equals(version);
                }
            }
        }
        if (!known) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(machineType + ".ans"));
            zip.write(ans(machineType, version));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("ScriptVer.txt"));
            zip.write((version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] ans(int machineType, String version) {
        return ("stand-in game bundle\nmachineType=" + machineType + "\nversion=" + version + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex MD5, 32 digits.
     */
    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A small package file for the upgrade download: a zip naming the version it stands for.
     */
    static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("standin.txt"));
            zip.write(("stand-in application package, version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
