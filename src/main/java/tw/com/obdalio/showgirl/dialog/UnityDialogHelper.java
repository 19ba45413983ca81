/*
 * Maps string keys that arrive as comma-separated text to localized Android string resources for
 * dialog messages and button labels. keyMap and errorCodeMap are filled once in static blocks and
 * only read afterwards. getMessage chains the texts of its keys through String.format. The button
 * methods split the same kind of list into resource ids and use 0 for a key with no entry.
 */
package tw.com.obdalio.showgirl.dialog;

import android.content.Context;

import java.util.HashMap;

import tw.com.obdalio.showgirl.R;

public class UnityDialogHelper {
	/**
	 * Several keys share one resource, so the text alone cannot tell them apart. For example,
	 * HeartBeatDisconnect and CouldntConnectToHost differ only by the code line that errorCodeMap
	 * appends.
	 */
	private static HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
	private static HashMap<String, Integer> errorCodeMap;

	static {
		keyMap.put("AreYouSureToExitGame", R.string.slot_sure_to_exit_game);
		keyMap.put("TouchReelToStartGame", R.string.slot_touch_reel_to_start_game);
		keyMap.put("NoDealerAvailable", R.string.gh_no_dealer_available);
		keyMap.put("EquipmentNeedToUpgrade", R.string.gh_equipment_upgrade);
		keyMap.put("None", R.string.gh_none);
		keyMap.put("Back", R.string.setting_exit);
		keyMap.put("YourBalanceIsInsufficient", R.string.gh_balance_insufficient);
		keyMap.put("PleaseContactCustomerService", R.string.gh_connect_coustomer_service);
		keyMap.put("UpgradeGHing", R.string.gh_upgrading_gh);
		keyMap.put("PlzUpgradeGH", R.string.gh_upgrade_gh);
		keyMap.put("NeedUpgrade", R.string.gh_app_need_upgrade);
		keyMap.put("UpdateApp", R.string.gh_update_app);
		keyMap.put("ResumeBet", R.string.gh_resume_bet);
		keyMap.put("Continue", R.string.gh_continue);
		keyMap.put("IdleTooLong", R.string.gh_idle_too_long);
		keyMap.put("MemberSessionLimit",R.string.gh_member_session_limit);
		keyMap.put("Reconnect", R.string.gh_reconnect);
		keyMap.put("Leave", R.string.gh_leave);
		keyMap.put("NetworkLostConnect", R.string.gh_network_lost_connect);
		keyMap.put("NetworkUnavailable", R.string.gh_network_unavailable);
		keyMap.put("NetworkUnstable", R.string.gh_network_unstable);
		keyMap.put("Deposit", R.string.cash_in_out_deposit);
		keyMap.put("Withdraw", R.string.cash_in_out_withdraw);
		keyMap.put("CouldntConnectToHost", R.string.gh_could_not_connect_to_host);
		keyMap.put("ServerMaintaining", R.string.gh_server_maintain);
		keyMap.put("AccountLock", R.string.dialog_message_locked);
		keyMap.put("AccountSuspended", R.string.dialog_message_suspended);
		keyMap.put("ServerNoRespond", R.string.gh_server_no_respond);
		keyMap.put("Unknow", R.string.gh_unknow_error);
		keyMap.put("Timeout", R.string.gh_time_out);
		keyMap.put("No", R.string.gh_no);
		keyMap.put("Yes", R.string.gh_yes);
		keyMap.put("CharMask", R.string.gh_char_mask);
		keyMap.put("MultiLogin", R.string.dialog_message_multi_login);
		keyMap.put("FROM_MOBILE", R.string.dialog_message_multi_login_from_mobile);
		keyMap.put("FROM_WEB", R.string.dialog_message_multi_login_from_web);
		keyMap.put("FROM_UNKNOW", R.string.dialog_message_multi_login_from_unknow);
		keyMap.put("GameLoading", R.string.gamehall_loading_text);
		keyMap.put("TapAgainToLogout", R.string.gh_tap_to_logout);
		keyMap.put("Confirm", R.string.dialog_button_confirm);
		keyMap.put("HeartBeatDisconnect", R.string.gh_could_not_connect_to_host);
		keyMap.put("WebServiceDisconnect", R.string.gh_could_not_connect_to_host);
	}

	static {
		// Only these two keys carry a code. getSubMessage appends it after the key's text.
		errorCodeMap = new HashMap<>();
		errorCodeMap.put("HeartBeatDisconnect", 1);
		errorCodeMap.put("CouldntConnectToHost", 2);
	}

	/**
	 * Builds a message from comma-separated keys; the first key's text is used as a
	 * format that each following key's text is filled into.
	 */
	public static String getMessage(Context context, String keyMsg) {
		// For "MultiLogin,FROM_WEB", the first pass sets msg to the MultiLogin text and the second
		// pass formats the FROM_WEB text into it. Each further key fills the result of the
		// previous pass, so each earlier text needs a placeholder left for it. An empty keyMsg
		// splits into one empty key and gives an empty string.
		String[] keys = keyMsg.split(",");
		String msg = null;
		if (keys.length == 1) {
			msg = getSubMessage(context, keys[0]);
		} else {
			for (String key : keys) {
				String sub = getSubMessage(context, key);
				if (msg == null) {
					msg = sub;
				} else {
					msg = String.format(msg, sub);
				}
			}
		}

		return msg;
	}

	/**
	 * Never returns null: a key found in neither map gives "". A key found in both maps gives its
	 * text followed by its code, e.g. HeartBeatDisconnect yields the connection text plus
	 * "\ncode:1".
	 */
	private static String getSubMessage(Context context, String key) {
		StringBuilder builder = new StringBuilder();
		Integer res = keyMap.get(key);
		if (res != null) {
			builder.append(context.getString(res));
		}

		Integer code = errorCodeMap.get(key);
		if (code != null) {
			builder.append(String.format("\ncode:%s", code.toString()));
		}

		return builder.toString();
	}

	/**
	 * 0 marks an unmapped key, since Android never assigns 0 as a resource id.
	 */
	public static int getButtonTextRes(String btnKey) {
		Integer res = keyMap.get(btnKey);
		return res != null ? res : 0;
	}

	public static String[] getButtonKeys(String btnKey) {
		return btnKey.split(",");
	}

	/**
	 * Keeps the order and count of the keys. "Yes,No" gives the gh_yes id then the gh_no id, so
	 * position i matches key i from getButtonKeys.
	 */
	public static int[] getButtonTextResArray(String btnKey) {
		String[] keyArray = getButtonKeys(btnKey);
		int[] resArray = new int[keyArray.length];
		for (int i = 0; i < keyArray.length; i++) {
			resArray[i] = getButtonTextRes(keyArray[i]);
		}

		return resArray;
	}
}
