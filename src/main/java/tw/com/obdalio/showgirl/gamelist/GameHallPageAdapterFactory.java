/*
 * Builds the pager adapters for the game hall. createPagerAdapter first loads per-game-type
 * metadata from two asset files into a static cache, then turns the server's game lists into
 * GameEntrance tiles, each paired with an action callback that runs when the tile is used. The
 * topic page shows one tile per category, or goes straight to a category's sub-list when only one
 * category exists. Each action first calls toggle.preStartGameCheck. It then switches to a
 * sub-list, requests a game ticket or an account transfer over the network, or opens a web page,
 * and reports back through the toggle's loading, error and start methods. Ticket and transfer
 * actions keep the toggle in a field until their callback arrives, then clear it.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelviria.ghapimodel.GameEntity;
import com.pelviria.ghapimodel.GameHallVersionModel;
import com.pelviria.ghapimodel.GameListEntity;
import com.pelviria.ghapimodel.GameTicket;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.TransferAccountResponseEntity;
import com.pelviria.ghapimodel.TransferAccountWebService;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tw.com.obdalio.external.Html5GameApp;
import tw.com.obdalio.external.UnityGameApp;
import tw.com.obdalio.manager.GameTicketManager;
import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.gamelist.GameListEntranceFragment.GameHallToggle;

class GameHallPageAdapterFactory {
    public static final String TAG = GameHallPageAdapterFactory.class.getSimpleName();
    /**
     * Compared with each entity's game type ID to choose the web-based action for that entity.
     * Also turned into the string key "8" to look up the external metadata handed to the slot
     * adapter.
     */
    private static final int HTML5_SLOT_ID = 8;
    /**
     * Cache keyed by game type ID as text, filled by generateGameMeta on the first adapter request
     * and never cleared. Because it is static, it lasts for the whole process and every adapter
     * built here reads the same map.
     */
    private static HashMap<String,GameMetaData> gameMetaDataHashMap = new HashMap<>();

    /**
     * One shared placeholder entity for tiles that stand for a whole category or a coming-soon
     * slot rather than a single game. Every such tile points to this same instance.
     */
    private static GameEntity emptyEntity = new GameEntity();

    /**
     * createPagerAdapter only has cases for Topic, SlotGames, Fish and MpsGames. Sport and Report
     * match no case.
     */
    enum  PageType {
        Topic,
        SlotGames,
        MpsGames,
        Sport,
        Report,
        Fish
    }
    
    /**
     * Returns null for Sport and Report, since the switch has no case for them. Every non-Topic
     * type dereferences totalGames, so it must not be null. MpsGames throws if its list is null or
     * empty.
     */
    public static PagerAdapter createPagerAdapter(Context context, FragmentManager fragmentManager,
                        PageType type, GameListEntranceFragment.GameHallToggle toggle, GameListEntity totalGames) {
        PagerAdapter adapter = null;
        // Runs before the switch because the slot adapter and the fish block check both read the
        // cache that this call fills.
        generateGameMeta(context);

        switch (type) {
            case Topic:
                adapter = createTopicAdapter(context, fragmentManager, toggle, totalGames);
                break;

            case SlotGames:
                adapter = createSlotSubListAdapter(context, fragmentManager, toggle, totalGames.getTotalSlotGames());

                break;

            case Fish:
                adapter = createFishSubListAdapter(context, fragmentManager, toggle, totalGames.getFishGameList());

                break;

            case MpsGames:
                adapter = createMpsListAdapter(context, fragmentManager, toggle, totalGames.getJinBaoGameList());

                break;

        }

        return adapter;
    }


    /**
     * Returns at once when the cache already holds entries, so parsing happens at most once per
     * process. gamestar.json maps game type ID to machine ID to an object with reward and
     * bigreward. Only its first line is read, so the whole JSON object must sit on that line.
     * block_table.json maps game type ID to an array of strings and is merged into the same map.
     * Types missing from the first file get a new entry with only a block list.
     */
    private static void generateGameMeta(Context context) {
        if (gameMetaDataHashMap.size() != 0) {
            return;
        }

        try {
            InputStreamReader is = new InputStreamReader(context.getAssets().open("gamestar.json"));
            BufferedReader reader = new BufferedReader(is);
            String jsonStr = reader.readLine();

            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String gameTypeId = keys.next();
                GameMetaData gameMetaData = new GameMetaData(gameTypeId);

                String gameData = jsonObject.get(gameTypeId).toString();
                JSONObject machineObject = new JSONObject(gameData);
                Iterator<String> machine = machineObject.keys();
                HashMap<String, GameInfo> gameInfoHashMap = new HashMap<>();
                while (machine.hasNext()) {
                    String machineId = machine.next();
                    JSONObject oneMachine = new JSONObject(machineObject.get(machineId).toString());

                    // Both values start at zero, and a bad entry is logged and still stored.
                    // Example: reward "50" with bigreward missing keeps reward 50 and bigreward 0,
                    // because reward was assigned before the second lookup threw.
                    int reward = 0;
                    int bigreward = 0;
                    try {
                        reward = Integer.parseInt(oneMachine.get("reward").toString());
                        bigreward = Integer.parseInt(oneMachine.get("bigreward").toString());
                    } catch (Exception e) {
                        Logger.e("generateGameMeta" + e.getMessage());
                    }
                    GameInfo gameInfo = new GameInfo(reward, bigreward);
                    gameInfoHashMap.put(machineId, gameInfo);

                }
                gameMetaData.setGameInfoHashMap(gameInfoHashMap);
                gameMetaDataHashMap.put(gameTypeId, gameMetaData);
            }
            reader.close();

            // Load block table setting
            Reader blockReader = new InputStreamReader(context.getAssets().open("block_table.json"));
            // Gson reads the whole stream, so this file may span several lines, unlike
            // gamestar.json. A null result skips the merge.
            JsonObject blockJson = new Gson().fromJson(blockReader, JsonObject.class);
            if (blockJson != null) {
                for (Map.Entry<String, JsonElement> set : blockJson.entrySet()) {
                    String gameTypeId = set.getKey();
                    GameMetaData gameMetaData  = gameMetaDataHashMap.get(gameTypeId);
                    if (gameMetaData == null) {
                        gameMetaData = new GameMetaData(gameTypeId);
                    }

                    List<String> block = new ArrayList<>();
                    // getAsJsonArray throws when the value is not an array, which ends the whole
                    // load through the outer catch.
                    JsonArray blockArray = set.getValue().getAsJsonArray();
                    for (JsonElement element : blockArray) {
                        block.add(element.getAsString());
                        Logger.i("block: " + element.getAsString());
                    }
                    gameMetaData.setBlockList(block);
                    gameMetaDataHashMap.put(gameTypeId, gameMetaData);

                }
            }
            blockReader.close();

        } catch (Exception e) {
            Logger.e("generateGameMeta" + e.getMessage());
        }
    }

    /**
     * Throws for a null or empty list instead of returning an empty adapter. The caller's list is
     * sorted in place, so its order changes for everyone holding it.
     */
    private static PagerAdapter createMpsListAdapter(Context context, FragmentManager fragmentManager,
                                                     GameHallToggle toggle, List<GameEntity> mpsGameList) {
        if (mpsGameList == null || mpsGameList.size() == 0) {
            throw new RuntimeException("The MPS Game List is empty");
        }

        List<GameEntrance> modelList = new ArrayList<>(mpsGameList.size());
        Collections.sort(mpsGameList, new Comparator<GameEntity>() {
            @Override
            public int compare(GameEntity lhs, GameEntity rhs) {
                // The subtraction sorts by visible, ascending. Visible 3 against 1 returns 2, so
                // the entity with 1 comes first. Collections.sort is stable, so equal values keep
                // their earlier relative order.
                return  lhs.getVisible() - rhs.getVisible();
            }
        });

        for (GameEntity game : mpsGameList) {
            modelList.add(createMPSGameEntrance(game));

        }
        EntranceAdapter adapter = new EntranceAdapter(fragmentManager, modelList, 2);

        return adapter;
    }

    /**
     * Coming-soon games get the no-op action and are disabled; all others open through the native
     * ticket action. Machine types 38 and 48 share the baccarat art and 49 uses the dragon tiger
     * art. Any other type is built with icon 0 and a null callback, so the callback and title
     * chosen above are not used for it.
     */
    private static GameEntrance createMPSGameEntrance(GameEntity game) {
        GameEntrance.ActionCallback callback;
        if (game.isComingSoon()) {
            callback = new ComingSoonAction();
        } else {
            callback = new OpenNativeGameAction();
        }

        int titleRes = getTopicTitle(game);
        GameEntrance entrance = null;
        switch (game.getMachineType()) {
            case 38:
                entrance = new GameEntrance(game, R.drawable.hall_button_baccarat, titleRes, callback);
                break;

            case 48:
                entrance = new GameEntrance(game, R.drawable.hall_button_baccarat, titleRes, callback);
                break;

            case 49:
                entrance = new GameEntrance(game, R.drawable.hall_button_dragontiger, titleRes, callback);
                break;

            default:
                entrance = new GameEntrance(game,0, null);
                break;
        }

        entrance.setEnable(!game.isComingSoon());
        entrance.setNewGame(game.isNew());


        return entrance;
    }

    /**
     * Coming-soon status is checked before machine type, so a coming-soon type 49 still gets the
     * coming-soon text. Unknown machine types also fall back to the coming-soon text.
     */
    @DrawableRes
    private static int getTopicTitle(GameEntity game) {
        if (game.isComingSoon()) {
            return R.drawable.hall_button_text_comingsoon;
        }

        switch (game.getMachineType()) {
            case 38:
                return R.drawable.hall_button_text_baccarat;

            case 48:
                return R.drawable.hall_button_text_baccarat;

            case 49:
                return R.drawable.hall_button_text_dragontiger;

            default:
                return R.drawable.hall_button_text_comingsoon;

        }
    }

    /**
     * The metadata under key "1" becomes the adapter's main metadata, and the entry for
     * HTML5_SLOT_ID becomes its external metadata. Either one is null when that key is absent or
     * the load failed. createTopicAdapter also calls this for a list that holds only fish games.
     */
    private static PagerAdapter createSlotSubListAdapter(Context context, FragmentManager fragmentManager, GameHallToggle toggle, List<GameEntity> slotGameList) {
        List<GameEntrance> modelList = createSlotEntrance(context, toggle, slotGameList);

        GameMetaData gameMetaData = gameMetaDataHashMap.get("1");

        EntranceAdapter adapter = new EntranceAdapter(fragmentManager, modelList, 6, gameMetaData);
        adapter.setExternalMetaData(gameMetaDataHashMap.get(""+HTML5_SLOT_ID));
        return adapter;
    }

    /**
     * Sorts the given list in place by visible, then maps each entity to a SlotGames value by
     * machine type. Types that convertToEnum rejects are left out, and so are types whose icon is
     * 0, so the result can be shorter than the input or empty. Entities of game type 8 open a web
     * page named by their description; all others go through the ticket-based OpenUnityGameAction.
     */
    private static List<GameEntrance> createSlotEntrance(Context context, GameHallToggle toggle, List<GameEntity> slotGameList) {
        List<GameEntrance> modelList = new ArrayList<>();
        GameHallVersionModel model = GameVersionHelper.getInstance().getVersionModel();

        Collections.sort(slotGameList, new Comparator<GameEntity>() {
            @Override
            public int compare(GameEntity lhs, GameEntity rhs) {
                return  lhs.getVisible() - rhs.getVisible();
            }
        });

        for (GameEntity entity : slotGameList) {
            SlotGames slotGames;
            try {
                slotGames = SlotGames.convertToEnum(entity.getMachineType());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            }

            // The entrance is built before the icon check. When iconRes is 0 the new entrance is
            // simply dropped and never added.
            GameEntrance entrance = new GameEntrance(entity, slotGames.iconRes,
                    entity.getGameTypeID() == HTML5_SLOT_ID ? new OpenHtml5Action(entity.getDescription()) : new OpenUnityGameAction());
            if (slotGames.iconRes == 0) {
                continue;
            }

            // Uses the version model fetched once before the loop, and looks up download status by
            // machine type.
            entrance.setNeedDownload(isNeedDownloadSlot(context, entity.getMachineType(), model));
            entrance.setNewGame(entity.isNew());
            modelList.add(entrance);
        }
        return modelList;
    }

    /**
     * Unlike the slot adapter, this one gets no main or external metadata.
     */
    private static PagerAdapter createFishSubListAdapter(Context context, FragmentManager fragmentManager, GameHallToggle toggle, List<GameEntity> fishGameList) {
        List<GameEntrance> modelList = createFishEntrance(context, toggle, fishGameList);
        EntranceAdapter adapter = new EntranceAdapter(fragmentManager, modelList, 6);
        return adapter;
    }

    /**
     * Sorts and filters the same way as createSlotEntrance. The difference is that type-8 entities
     * get OpenSportGameAction, which opens the web view game after an account transfer, instead of
     * a page URL built from the description.
     */
    private static List<GameEntrance> createFishEntrance(Context context, GameHallToggle toggle, List<GameEntity> slotGameList) {
        List<GameEntrance> modelList = new ArrayList<>();
        GameHallVersionModel model = GameVersionHelper.getInstance().getVersionModel();

        Collections.sort(slotGameList, new Comparator<GameEntity>() {
            @Override
            public int compare(GameEntity lhs, GameEntity rhs) {
                return  lhs.getVisible() - rhs.getVisible();
            }
        });

        for (GameEntity entity : slotGameList) {
            SlotGames slotGames;
            try {
                slotGames = SlotGames.convertToEnum(entity.getMachineType());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            }

            GameEntrance entrance = new GameEntrance(entity, slotGames.iconRes,
                    entity.getGameTypeID() == HTML5_SLOT_ID ? new OpenSportGameAction() : new OpenUnityGameAction());
            if (slotGames.iconRes == 0) {
                continue;
            }

            entrance.setNeedDownload(isNeedDownloadSlot(context, entity.getMachineType(), model));
            entrance.setNewGame(entity.isNew());
            modelList.add(entrance);
        }
        return modelList;
    }

    /**
     * Delegates to UnityGameApp.isNeedDownloadBundle with the context, machine type and version
     * model. Callers store the result on the entrance through setNeedDownload.
     */
    public static boolean isNeedDownloadSlot(Context context, int machineType, GameHallVersionModel model) {
        return UnityGameApp.isNeedDownloadBundle(context, machineType, model);
    }

    /**
     * A game count of exactly 1 replaces the topic page with that category's sub-list, trying
     * slot, then JinBao, then fish. Any other single category is reported and then throws. Any
     * other count, including 0, builds topic tiles. Each add method appends at most one tile, so
     * tiles appear in the order slot, live baccarat, JinBao, sport, AG, fish. A null list adds
     * nothing; for most categories an empty list adds a disabled coming-soon tile.
     */
    private static PagerAdapter createTopicAdapter(Context context, FragmentManager fragmentManager,
                                                   GameHallToggle toggle, GameListEntity totalGames) {
        PagerAdapter adapter;
        if (totalGames.getGameCount() == 1) {// will create Sub-List type of page
            if (totalGames.hasSlotGames()) {
                adapter = createSlotSubListAdapter(context, fragmentManager, toggle, totalGames.getTotalSlotGames());
            } else if (totalGames.hasJinBaoGame()) {
                adapter = createMpsListAdapter(context, fragmentManager, toggle, totalGames.getJinBaoGameList());

            } else if(totalGames.hasFishGames()) {
                adapter = createSlotSubListAdapter(context, fragmentManager, toggle, totalGames.getFishGameList());
            }else {
                // Attaches the whole serialised game list before throwing, so the crash report
                // carries the data that matched no branch.
                Bugsnag.addToTab("Special", "GameList", new Gson().toJson(totalGames));
                throw new RuntimeException("Non-defined GameList");
            }

        } else { //There are more than 1 game categories
            List<GameEntrance> modelList = new ArrayList<>(totalGames.getGameCount());
            addSlotTopicItem(modelList, totalGames.getTotalSlotGames());
            addLiveBaccaratTopicItem(modelList, totalGames.getExtraGameList());
            addJinBaoTopicItem(modelList, totalGames.getJinBaoGameList());
            addSportTopicItem(modelList, totalGames.getSportGameList());
            addAGTopicItem(modelList, totalGames.getAgGameList());
            addFishTopicItem(context, modelList, totalGames.getFishGameList());

            adapter = new EntranceAdapter(fragmentManager, modelList, 2);
        }
        return adapter;
    }

    /**
     * Only the first fish game backs the tile, and the tile launches that game directly through
     * the ticket flow instead of opening a list. The block check runs with key "7", so a device
     * whose manufacturer appears in that type's block list gets the block flag.
     */
    private static void addFishTopicItem(Context context, List<GameEntrance> modelList, List<GameEntity> fishGameList) {
        if (fishGameList == null) {
            return;
        }

        if (fishGameList.size() != 0) {
            GameEntity fishEntity = fishGameList.get(0);
            GameEntrance fishEntrance = new GameEntrance(fishEntity, R.drawable.btn_gamehall_all_fishing,
                    R.drawable.btn_gamehall_text_fishing, new OpenUnityGameAction());
            fishEntrance.setNeedDownload(isNeedDownloadSlot(context, fishEntity.getMachineType(),
                    GameVersionHelper.getInstance().getVersionModel()));

            checkGameBlock("7", fishEntrance);

            modelList.add(fishEntrance);

        } else {
            modelList.add(createComingItem(R.drawable.btn_gamehall_all_fishing));
        }
    }

    /**
     * Matches when a block entry, lowercased, contains the lowercased manufacturer name. Example:
     * entry "VendorX Tab" with manufacturer "VendorX" compares "vendorx tab" against "vendorx", so
     * the tile is flagged. The first match ends the loop. No match, no metadata or no block list
     * leaves the flag as it was.
     */
    private static void checkGameBlock(String gameId, GameEntrance entrance) {
        GameMetaData gameMetaData = gameMetaDataHashMap.get(gameId);
        if (gameMetaData == null || gameMetaData.getBlockList() == null) {
            return;
        }

        String device = Build.MANUFACTURER.toLowerCase();

        for(String block : gameMetaData.getBlockList()) {
            if (block.toLowerCase().contains(device)) {
                entrance.setShowBlock(true);
                return;
            }
        }
    }

    /**
     * Any non-null list, even an empty one, adds a tile backed by a new blank GameEntity. The
     * list's contents are not used.
     */
    private static void addAGTopicItem(List<GameEntrance> modelList, List<GameEntity> agGameList) {
        if (agGameList == null) {
            return;
        }

        GameEntrance ballEntrance = new GameEntrance(new GameEntity(), R.drawable.hall_button_baccarat,
                R.drawable.hall_button_text_casino_ag, new OpenActivityGameAction());
        modelList.add(ballEntrance);
    }

    /**
     * An empty list gives a coming-soon tile. Otherwise a single tile backed by a new blank
     * GameEntity opens the sport web game, and the list's entries are not passed on.
     */
    private static void addSportTopicItem(List<GameEntrance> modelList, List<GameEntity> sportGameList) {
        if (sportGameList == null) {
            return;
        }

        if (sportGameList.size() == 0) {
            modelList.add(createComingItem(R.drawable.hall_button_sport));
        } else {
            GameEntrance ballEntrance = new GameEntrance(new GameEntity(), R.drawable.hall_button_sport,
                    R.drawable.hall_button_text_sport, new OpenSportGameAction());
            modelList.add(ballEntrance);
        }
    }

    /**
     * The tile carries the whole list into OpenSubListAction, which switches to the MpsGames page
     * when used. An empty list gives a coming-soon tile that reuses the casino logo.
     */
    private static void addJinBaoTopicItem(List<GameEntrance> modelList, List<GameEntity> jinBaoGameList) {
        if (jinBaoGameList == null) {
            return;
        }

        if (jinBaoGameList.size() == 0) {
            modelList.add(createComingItem(R.drawable.btn_gamehall_casino));
        } else {
            GameEntrance mpsEntrance = new GameEntrance(emptyEntity, R.drawable.btn_gamehall_casino,
                    R.drawable.hall_button_text_casino, new OpenSubListAction(jinBaoGameList, PageType.MpsGames));
            modelList.add(mpsEntrance);
        }
    }

    /**
     * Launches the first extra game directly through the native ticket flow, and the tile is
     * enabled explicitly. An empty list shows the same casino logo as a coming-soon tile.
     */
    private static void addLiveBaccaratTopicItem(List<GameEntrance> modelList, List<GameEntity> extraGameList) {
        if (extraGameList == null) {
            return;
        }

        if (extraGameList.size() == 0) {
            modelList.add(createComingItem(R.drawable.btn_gamehall_casino));
        } else {
            GameEntrance casinoEntrance = new GameEntrance(extraGameList.get(0),R.drawable.btn_gamehall_casino,
                    R.drawable.hall_button_text_casino, new OpenNativeGameAction());
            casinoEntrance.setEnable(true);
            modelList.add(casinoEntrance);
        }
    }

    /**
     * A non-empty list makes an enabled tile that opens the SlotGames sub-list with the full list;
     * an empty one gives a coming-soon tile.
     */
    private static void addSlotTopicItem(List<GameEntrance> modelList, List<GameEntity> slotGameList) {
        if (slotGameList == null) {
            return;
        }

        if (slotGameList.size() != 0) {
            GameEntrance slotEntrance = new GameEntrance(emptyEntity, R.drawable.btn_gamehall_slot,
                    R.drawable.hall_button_text_slot, new OpenSubListAction(slotGameList, PageType.SlotGames));
            slotEntrance.setEnable(true);
            modelList.add(slotEntrance);
        } else {
            modelList.add(createComingItem(R.drawable.btn_gamehall_slot));
        }
    }

    /**
     * Pairs the category logo with the coming-soon title and the no-op action, and disables the
     * tile.
     */
    private static GameEntrance createComingItem(@DrawableRes int logoRes) {
        GameEntrance entrance = new GameEntrance(emptyEntity, logoRes, R.drawable.hall_button_text_comingsoon, new ComingSoonAction());
        entrance.setEnable(false);
        return entrance;
    }

    /**
     * 當遊戲即將開放時所執行的動作
     *
     */
    private static class ComingSoonAction implements GameEntrance.ActionCallback {
        /**
         * Has no effect, whatever toggle and types are passed.
         */
        @Override
        public void doAction(GameHallToggle toggle, int gameTypeID, int machineType) {
        }
    }

    /**
     * 打開遊戲子列表的動作
     *
     */
    private static class OpenSubListAction implements GameEntrance.ActionCallback {
        private static final long serialVersionUID = 4888108568125778695L;
        private List<GameEntity> subGameList;
        private PageType pageType;

        /**
         * Keeps the list reference as given rather than a copy, so later changes to that list show
         * up in the sub-list.
         */
        protected OpenSubListAction(List<GameEntity> subGameList, PageType pageType) {
            this.subGameList = subGameList;
            this.pageType = pageType;
        }

        /**
         * Switches pages only when preStartGameCheck returns true; otherwise nothing happens.
         */
        @Override
        public void doAction(GameHallToggle toggle, int gameTypeID, int machineType) {
            //上線檢查
            if (toggle.preStartGameCheck()) {
                toggle.enterSubGameList(subGameList, pageType);
            }
        }
    }

    /**
     * Opens the first game of its list directly instead of showing a list. A null or empty list
     * does nothing. Otherwise a new OpenUnityGameAction runs with that entity's game and machine
     * type, and any exception it throws, including the logout exception, is dropped.
     */
    private static class OpenFishSubListAction implements GameEntrance.ActionCallback {
        private static final long serialVersionUID = 4888108568125778695L;
        private List<GameEntity> subGameList;
        private PageType pageType;

        protected OpenFishSubListAction(List<GameEntity> subGameList, PageType pageType) {
            this.subGameList = subGameList;
            this.pageType = pageType;
        }

        @Override
        public void doAction(GameHallToggle toggle, int gameTypeID, int machineType) {
            //上線檢查
            if (toggle.preStartGameCheck()) {
                if (subGameList == null || subGameList.size() <= 0) {
                    return;
                }
                Log.d(TAG, "OpenSubListAction  subGameList.size() " + subGameList.size());

                GameEntity entity = subGameList.get(0);
                OpenUnityGameAction action = new OpenUnityGameAction();
                try {
                    action.doAction(toggle, entity.getGameTypeID(), entity.getMachineType());
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Starts a game through a ticket request, then launch. isLoading is static, so while any
     * instance waits for a ticket, taps on every other tile using this action return early. Every
     * callback path sets isLoading back to false.
     */
    private static class OpenUnityGameAction implements GameEntrance.ActionCallback,
            GameTicketManager.TicketRequestListener {
        private static final long serialVersionUID = 3394905964410966365L;
        private transient GameHallToggle mToggle;
        private static boolean isLoading;
        private int machineType;
        private int gameType;

        @Override
        public void doAction(GameHallToggle toggle, int gameType, int machineType) throws LoginManager.LogoutException {
            Log.d(TAG,"OpenUnityGameAction doAction ");
            if (toggle.preStartGameCheck()) {
                if (isLoading) {
                    return;
                }

                // The toggle and both types are stored before the request because the listener
                // callbacks read them when the ticket answer arrives.
                mToggle = toggle;
                toggle.showLoading(true);
                this.gameType = gameType;
                this.machineType = machineType;
                isLoading = true;

                Log.d(TAG,"OpenUnityGameAction requestTicket ");
                GameTicketManager.getInstance().requestTicket(this, gameType, machineType);
            }
        }

        @Override
        public void onRequestTicketWebFailed(WebError error) {
            Log.d(TAG,"OpenUnityGameAction onRequestTicketWebFailed ");
            isLoading = false;
            mToggle.showLoading(false);
            Logger.i(error.getMessage());
            mToggle.showErrorDialog(R.string.gh_could_not_connect_to_host);
            mToggle = null;
        }

        /**
         * Only error code 10 shows a dialog, the session-limit message. Any other code just hides
         * the loading indicator and logs the message.
         */
        @Override
        public void onRequestTicketStatusFailed(GameTicket entity) {
            Log.d(TAG,"OpenUnityGameAction onRequestTicketStatusFailed ");
            isLoading = false;
            mToggle.showLoading(false);
            Logger.i("Get Ticket Failed, code = " + entity.getErrorCode());
            Logger.i(entity.getErrorMessage());

            if (entity.getErrorCode() == 10) {
                mToggle.showErrorDialog(R.string.gh_member_session_limit);
            }

            mToggle = null;
        }

        @Override
        public void onRequestTicketSuccess(GameTicket response, String ticket) {
            Log.d(TAG,"OpenUnityGameAction onRequestTicketSuccess ");
            // With no toggle to report to, the result is dropped, but the static lock is still
            // released.
            if (mToggle == null) {
                isLoading = false;
                return;
            }

            // The machine to start can differ from the one requested when the ticket reports an
            // unfinished game.
            int machineType = checkRecovery(response);
            // The launch is abandoned when checkGameDownloaded returns false for the resolved
            // machine type, and the lock is released.
            if (!mToggle.checkGameDownloaded(machineType)) {
                mToggle = null;
                isLoading = false;
                return;
            }

            // The transfer request has no listener, so the game starts without waiting for its
            // result.
            WebService service = new TransferAccountWebService(0);
            WebEngine.getInstance().request(service);
            mToggle.startUnityGame(machineType, new Gson().toJson(response));
            isLoading = false;

            mToggle = null;
            GoogleAnalyticsManager.getInstance().showScreen("Slot");
            GoogleAnalyticsManager.getInstance().sendGameMessage(gameType, machineType);
        }

        /**
         * Example: a tap on machine 12 whose ticket reports recovery with machine 30 shows the
         * incomplete-game toast and returns 30. A recovery ticket for machine 12, or any ticket
         * without recovery, returns 12.
         */
        private int checkRecovery(GameTicket response) {
            int machineType;
            if (response.isRecovery() && response.getMachineType() != this.machineType) {
                mToggle.showToast(R.string.gh_have_game_incomplete);
                machineType = response.getMachineType();

            } else {
                machineType = this.machineType;
            }
            return machineType;
        }
    }

    /**
     * Requests an account transfer and, on success, opens the web view game. Each doAction stores
     * the toggle and both types, replacing any stored before, and both callbacks clear the toggle.
     */
    private static class OpenSportGameAction implements GameEntrance.ActionCallback,
            WebServiceListener<TransferAccountResponseEntity> {

        private GameHallToggle mToggle;
        private int gameType;
        private int machineType;

        @Override
        public void doAction(GameHallToggle toggle, int gameType, int machineType) {
            if (toggle.preStartGameCheck()) {
                toggle.showLoading(true);
                mToggle = toggle;
                this.machineType = machineType;
                this.gameType = gameType;

                WebService service = new TransferAccountWebService(this, 0);
                WebEngine.getInstance().request(service);
            }
        }

        @Override
        public void onRequestSuccess(TransferAccountResponseEntity response) {
            mToggle.showLoading(false);
            mToggle.startWebViewGame();
            GoogleAnalyticsManager.getInstance().showScreen("Sport");
            GoogleAnalyticsManager.getInstance().sendGameMessage(gameType, machineType);
            mToggle = null;
        }

        @Override
        public void onRequestFailed(WebError error) {
            mToggle.showLoading(false);
            Logger.i(error.getMessage());
            mToggle.showErrorDialog(R.string.gh_could_not_connect_to_host);
            mToggle = null;
        }
    }

    /**
     * Same transfer-then-launch flow as OpenSportGameAction, but it passes 2 to the transfer
     * service and hands the URL from the response to startAgGame.
     */
    private static class OpenActivityGameAction implements GameEntrance.ActionCallback,
            WebServiceListener<TransferAccountResponseEntity> {


        private GameHallToggle mToggle;
        private int gameType;
        private int machineType;

        @Override
        public void doAction(GameHallToggle toggle, int gameType, int machineType) throws LoginManager.LogoutException {
            if (toggle.preStartGameCheck()) {
                toggle.showLoading(true);
                mToggle = toggle;
                this.machineType = machineType;
                this.gameType = gameType;

                WebService service = new TransferAccountWebService(this, 2);
                WebEngine.getInstance().request(service);
            }
        }

        @Override
        public void onRequestSuccess(TransferAccountResponseEntity response) {
            mToggle.showLoading(false);
            mToggle.startAgGame(response.getUrl());
            GoogleAnalyticsManager.getInstance().showScreen("AG");
            GoogleAnalyticsManager.getInstance().sendGameMessage(gameType, machineType);
            mToggle = null;
        }

        @Override
        public void onRequestFailed(WebError error) {
            mToggle.showLoading(false);
            Logger.i(error.getMessage());
            mToggle.showErrorDialog(R.string.gh_could_not_connect_to_host);
            mToggle = null;
        }
    }

    /**
     * Launches a table game through requestMpsGameTicket. Both failure callbacks show the same
     * could-not-connect dialog. On success the game starts only when the ticket's server ID is not
     * marked as under maintenance.
     */
    private static class OpenNativeGameAction implements GameEntrance.ActionCallback,
            GameTicketManager.TicketRequestListener {
        private static final long serialVersionUID = 5415125573744075184L;
        private transient GameHallToggle mToggle;
        private int machineType;
        private int gameType;

        protected OpenNativeGameAction() {
        }

        @Override
        public void doAction(GameHallToggle toggle, int gameType, int machineType) throws LoginManager.LogoutException {
            if (toggle.preStartGameCheck()) {
                toggle.showLoading(true);
                mToggle = toggle;
                this.gameType = gameType;
                this.machineType = machineType;

                GameTicketManager.getInstance().requestMpsGameTicket(this, gameType, machineType);
            }
        }

        @Override
        public void onRequestTicketWebFailed(WebError error) {
            mToggle.showLoading(false);
            Logger.i(error.getMessage());
            mToggle.showErrorDialog(R.string.gh_could_not_connect_to_host);
            mToggle = null;
        }

        @Override
        public void onRequestTicketStatusFailed(GameTicket entity) {
            mToggle.showLoading(false);
            Logger.i(entity.getErrorMessage());
            mToggle.showErrorDialog(R.string.gh_could_not_connect_to_host);
            mToggle = null;
        }

        /**
         * A maintenance result shows a toast and hides loading without launching. Otherwise a
         * transfer is fired without a listener. 3-in-1 baccarat types then get the whole ticket
         * response as JSON plus the machine type, while other types get only the ticket string.
         */
        @Override
        public void onRequestTicketSuccess(GameTicket entity, String ticket) {
            if (checkMaintain(entity.getServerID())) {
                mToggle.showToast(R.string.gh_server_maintain);
                mToggle.showLoading(false);

            } else {
                WebService service = new TransferAccountWebService(0);
                WebEngine.getInstance().request(service);

                if (GameListEntity.isBaccarat3In1Game(gameType)) {
                    mToggle.startBaccarat3In1Game(machineType, new Gson().toJson(entity));
                } else {
                    mToggle.startBaccaratGame(ticket);
                }

                mToggle.showLoading(false);
                mToggle = null;
                GoogleAnalyticsManager.getInstance().sendGameMessage(gameType, machineType);
            }
        }

        /**
         * Any server ID below zero counts as maintenance; zero and above allow the launch.
         */
        private boolean checkMaintain(int serverID) {
            return serverID < 0;
        }
    }

    /**
     * Builds the game URL from the API host, the game and machine types, and the entity
     * description passed in as gameName, then opens it in a web view activity. No ticket, transfer
     * or loading indicator is involved.
     */
    private static class OpenHtml5Action implements GameEntrance.ActionCallback {
        private String gameName;

        public OpenHtml5Action(String gameName) {
            this.gameName = gameName;
        }

        @Override
        public void doAction(GameHallToggle toggle, int gameType, int machineType) throws LoginManager.LogoutException {
            if (toggle.preStartGameCheck()) {
                String url = Html5GameApp.getHtmlGameUrl(HttpConfig.ApiHost, gameType, machineType, gameName);
                toggle.startWebViewActivity(url);
            }
        }
    }
    
}
