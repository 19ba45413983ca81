/*
 * Launches bundled table games for a given index through reflection, using class names read from
 * an asset. Each launch first makes sure packageMap is loaded from mpsgame.json. It then either
 * builds an Intent for a class named in the map or asks a reflected MPSGameDivider or IWebView
 * implementation for one. Any intent produced is started for result, so the result returns to the
 * calling activity's onActivityResult with code 777. When lookup or reflection fails, the
 * exception is logged and nothing starts.
 */
package tw.com.obdalio.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.utillibs.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import tw.com.obdalio.gamecore.GameSetting;
import tw.com.obdalio.gamecore.GameTicket;
import tw.com.obdalio.gamecore.MPSGameDivider;
import tw.com.obdalio.gamecore.ReflectionAgent;
import tw.com.obdalio.gamecore.interfaces.IWebView;
import tw.com.obdalio.manager.SettingManager;

public class MPSGameApp {
	private final String TAG = MPSGameApp.class.getSimpleName();
	
	public static final int LOG_TYPE_INFORMATION = 0;
	public static final int LOG_TYPE_ERROR = 1;
	
	public static final int MPS_REQUEST_CODE = 777;
	
	public static final int GAME_AG = 999;
	public static final int GAME_ROULETTE = 1;
	public static final int GAME_BACCARATMZ = 37;
	public static final int GAME_BACCARAT = 38;
    public static final int GAME_BACCARAT_3IN1 = 48;
    public static final int GAME_DT_3IN1 = 49;

	// machine type -> package/class name, read once from assets/mpsgame.json
	private static HashMap<Integer, String> packageMap ;
	/**
	 * Only the first line of the asset is parsed, so the JSON must sit on one line:
	 * {"38":{"packageName":"a.B"}} maps 38 to "a.B". Any exception resets the map to null, so the
	 * next launch retries the whole read.
	 */
	private static void parseMpsAppInfo(Context context) {
		if(packageMap== null){
			packageMap = new HashMap<>();
			BufferedReader reader = null;
			try {
				InputStreamReader is = new InputStreamReader(context.getAssets().open("mpsgame.json"));
				reader = new BufferedReader(is);
				String jsonStr = reader.readLine();
				JSONObject jsonObject = new JSONObject(jsonStr);
				Iterator<String> keys = jsonObject.keys();
				while(keys.hasNext()){
					String machineType = keys.next();
					String gameData = jsonObject.get(machineType).toString();
					JSONObject machineObject = new JSONObject(gameData);
					MPSGameApp.packageMap.put(Integer.parseInt(machineType), machineObject.getString(PACHAGENAME_INFO));
				}
			} catch (Exception e) {
				packageMap = null;
				Logger.i(e.getMessage());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception ignored) {
					}
				}
			}
		}


	}

	public static final  String PACHAGENAME_INFO  = "packageName";
	public static final  String ba_ticket = "ticket";
	public static final  String ba_lan = "language";
	public static final  String ba_mute = "mute";

	public static void launchActivity(Activity activity, int index, String ticket, String lan, boolean mute) {

		 parseMpsAppInfo(activity);
		Intent intent = null;
		switch (index) {
			case MPSGameApp.GAME_BACCARATMZ:
			case MPSGameApp.GAME_BACCARAT:
					// Both baccarat variants launch the mapped class directly, passing language,
					// mute, ticket and build flavor as extras under the keys above.
					try {
                        Class gameClass = ReflectionAgent.getClass(packageMap.get(index));
                        intent = new Intent(activity, gameClass);
                        intent.putExtra(ba_lan,lan);
                        intent.putExtra(ba_mute,mute);
                        intent.putExtra(ba_ticket,ticket);
                        intent.putExtra("flavor", SettingManager.getInstance().getProjectFlavor());
                    } catch (Exception e) {
                        Logger.i(e.getMessage());
                    }
					break;
            // Roulette builds no intent, so nothing is launched.
            case GAME_ROULETTE:
                break;
            case GAME_BACCARAT_3IN1:
            case GAME_DT_3IN1:
                GameSetting gameSetting = new GameSetting();
                // Here the ticket must be JSON for GameTicket. A parse failure is thrown from this
                // line, outside the try below, and is not caught here.
                GameTicket gameTicket = new Gson().fromJson(ticket, GameTicket.class);
                gameSetting.setTicketInfo(gameTicket);
                gameSetting.setAccount(HttpConfig.uid);
                gameSetting.setIsMute(mute);
                gameSetting.setLanguage(lan);
                try {
                    MPSGameDivider divider = null;
                    switch (index) {
                        case GAME_DT_3IN1:
                            divider = ReflectionAgent.getObject(packageMap.get(index), MPSGameDivider.class);
                            break;
                        case GAME_BACCARAT_3IN1:
                            divider = ReflectionAgent.getObject(packageMap.get(index), MPSGameDivider.class);
                            break;
                    }
                    // The reflected divider turns the assembled settings into its own launch
                    // intent.
                    intent = divider.getLaunchIntent(activity, gameSetting);

                } catch (Exception e) {
                    Logger.i(e.getMessage());
                }
                break;
			default:
				try {
					// Unknown indices only print a stack trace; intent stays null.
					throw new Exception("Failed game index: " + index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		if (intent!=null)
			activity.startActivityForResult(intent, MPS_REQUEST_CODE);
	}
	public static void launchActivity(Activity activity,String url) {
		Intent intent = null;
		parseMpsAppInfo(activity);
		try {
            // The GAME_AG entry names an IWebView implementation that wraps the given URL with the
            // current session id.
            IWebView iWebView = ReflectionAgent.getObject(MPSGameApp.packageMap.get(MPSGameApp.GAME_AG),IWebView.class);
            intent = iWebView.generateIntent(activity, HttpConfig.SessionId, url);
		} catch (Exception e) {
			Logger.i(e.getMessage());
		}
		if (intent != null)
			activity.startActivityForResult(intent, MPS_REQUEST_CODE);
	}

}
