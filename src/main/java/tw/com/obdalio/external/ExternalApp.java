/*
 * Shares text to a messaging app after confirming the app is installed. shareToLine and
 * shareToWeChat first scan the installed packages. If the package is absent, a confirm-only dialog
 * with a localized install prompt is shown and nothing is shared. Otherwise share2Comm dispatches
 * on the COMM_ constant to the app-specific sender.
 */
package tw.com.obdalio.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;

import java.util.List;

import tw.com.obdalio.showgirl.R;

public class ExternalApp {

	// 分享線遊戲
	public final static int COMM_LINE = 0;
	// 分享微信游戏
	public final static int COMM_WECHAT = 1;
	// LINE package 層級
	private final static String PKG_NAME_LINE = "jp.naver.line.android";	
	//含分享判別activity
	private final static String CLS_NAME_LINE = "jp.naver.line.android.activity.selectchat.SelectChatActivity"; 
	// Wechat package 層級或uri_scheme
	private final static String PKG_NAME_WECHAT = "com.tencent.mm";

	public static void setUnityVersionCode(String versionCode) {}


	public static void shareToLine(Context activity, String share_msg){

		if(checkAppInstalled(activity, "LINE", PKG_NAME_LINE)) {
            share2Comm(activity, COMM_LINE, share_msg);
		}
	}

	/**
	 * The name only fills in the dialog text. Detection compares package names exactly against
	 * every installed application.
	 */
	private static boolean checkAppInstalled(Context activity, String name, String pkgLine) {

		//先判斷有沒有安裝
		PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> m_appList = pm.getInstalledApplications(0);
		for(ApplicationInfo ai: m_appList){
			if(ai.packageName.equals(pkgLine)) {
                return true;
            }
		}
		String msg = activity.getResources().getString(R.string.gamehall_str_install_app, name);
        showDialog(activity, msg);

		return false;
	}

	/**
	 * The Context must be a FragmentActivity, because the dialog is shown through its support
	 * fragment manager; any other Context causes a ClassCastException.
	 */
	private static void showDialog(Context activity, String msg) {

        final CommonDialog dialog = CommonDialog.getInstance(msg);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm), listener);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "Dialog");

    }

	public static void shareToWeChat(Context activity, String share_msg){

		if(checkAppInstalled(activity, "WeChat", PKG_NAME_WECHAT)) {
            share2Comm(activity, COMM_WECHAT, share_msg);
		}

	}

    /**
     * Values other than COMM_LINE and COMM_WECHAT match no case and do nothing.
     */
    public static void share2Comm(Context activity, int comm, String share_msg){
        switch(comm){
            case COMM_LINE:
                shareText2Line(activity, share_msg);
                break;
            case COMM_WECHAT:
                shareText2WeChat(activity, share_msg);
                break;
        }
    }

	private static void shareText2Line(Context activity, String share_msg) {

		// An explicit component targets the chat-selection activity, so no system chooser appears
		// and the text goes straight to picking a chat.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(PKG_NAME_LINE, CLS_NAME_LINE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, share_msg);
		activity.startActivity(intent);
	}

	private static void shareText2WeChat(Context activity, String share_msg) {
	}

}
