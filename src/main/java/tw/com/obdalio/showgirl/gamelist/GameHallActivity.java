/*
 * Runs the game hall screen. onCreate reads the launching intent (game list, password flag,
 * phone-bet flag, setting options, keep-alive interval) and checks it. If the values are valid, it
 * shows the Topic game list page and starts KeepAliveService. GameHallController receives the
 * lifecycle calls and reports session events (multi-login, disconnect, lock, suspend, balance)
 * back through the callbacks here. The inner GameLayerController moves between game-list layers,
 * sport and report pages, keeping a stack of page types in step with the fragment back stack; back
 * and home pop it, and once it is empty they start a two-tap exit. Language is rechecked on
 * resume, activity results and configuration changes, and a change rebuilds the views and requests
 * the announcement again.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelviria.ghapimodel.GameEntity;
import com.pelviria.ghapimodel.GameHallVersionModel;
import com.pelviria.ghapimodel.GameListEntity;
import com.pelviria.ghapimodel.HttpConfig;
import com.pelviria.ghapimodel.RequestAnnounceWebService;
import com.pelviria.ghapimodel.model.AnnounceEntity;
import com.pelviria.loginmanager.LoginManager;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebServiceListener;
import com.pelviria.utillibs.StringUtil;
import com.pelviria.utillibs.logger.Logger;
import com.pelviria.utillibs.screen.FullScreenBugWorkaround;
import com.pelviria.viewlibs.ButtonEntity;
import com.pelviria.viewlibs.CommonDialog;
import com.pelviria.viewlibs.JumboToast;
import com.pelviria.viewlibs.ScoreboardController;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import tw.com.obdalio.GameHallLauncher;
import tw.com.obdalio.external.MPSGameApp;
import tw.com.obdalio.external.UnityGameApp;
import tw.com.obdalio.gameresource.adapter.UserInfoAdapter;
import tw.com.obdalio.gameresource.adapter.UserInfoPlusEntity;
import tw.com.obdalio.gameresource.logger.LogActivity;
import tw.com.obdalio.gameresource.viewcontroller.BroadcastController;
import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.KeepAliveService;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.activity.ChangePasswordActivity;
import tw.com.obdalio.showgirl.controller.GameHallController;
import tw.com.obdalio.showgirl.controller.SelectLanguageDialog;
import tw.com.obdalio.showgirl.setting.SettingDialogFragment;
import tw.com.obdalio.showgirl.setting.SettingOptionConverter;
import tw.com.obdalio.sports.SportFragment;

/**
 * Acts as the callback target for the game list, setting, broadcast, language dialog and sport
 * components, so most public methods here are invoked by those components rather than by the
 * activity itself.
 */
public class GameHallActivity extends LogActivity implements
		GameListEntranceFragment.GameHallToggle, SettingDialogFragment.SettingToggle,
		BroadcastController.Callback, SelectLanguageDialog.ISelectLanguage, SportFragment.SportCallback {
	/**
	 * Intent extra keys read in initVars; the caller that starts this activity must supply them
	 * under these exact names.
	 */
	public static final String INTENT_ENTITY_GAME_LIST = "INTENT_GAME_LIST";
	public static final String INTENT_NEED_CHANGE_PASSWORD = "INTENT_NEED_CHANGE_PASSWORD";
	public static final String INTENT_PHONEBETUSER = "INTENT_PHONEBETUSER";
	public static final String INTENT_SETTING_OPTIONS = "INTENT_SETTING_OPTIONS";
	public static final String INTENT_KEEPALIVEREQUESTINTERVAL = "INTENT_KEEPALIVEREQUESTINTERVAL";
	final String TAG = GameHallActivity.class.getSimpleName();
	private final static int REQ_UNITY_ATY = 978;


	private GameListEntity mListEntity;
	/**
	 * Read from the intent in initVars and acted on only once, by checkCheckPassword at the end of
	 * onCreate.
	 */
	private boolean isNeedChangePassword;
	private boolean isPhoneBetUser;
	/**
	 * Set by onSuspend and cleared by onNormalStatus; while true, preStartGameCheck shows the
	 * suspended dialog instead of allowing a game start.
	 */
	private boolean isUserBeSuspend;
	/**
	 * True from onActivityResult until onPostResume clears it, after checkLogin has run; while
	 * true, checkLogin and checkDisconnect do not show their finishing dialogs.
	 */
	private boolean isBackFromActivity;

	private View mAnnounceView;

	private GameLayerController mLayerController;

	private AnnounceHandler mAnnounceHandler;

	private GameHallController mController;

	/**
	 * While true, preStartGameCheck refuses to start a game; pauseClickEvent clears it 3000 ms
	 * after a resume.
	 */
	private boolean isWaitForService;
	private GameHallBarViewController mBarViewController;
	private View mFakeToastView;
	private Handler mHandler;
	/**
	 * Marks the open window for a second back or home tap; checkExit arms it and a delayed
	 * runnable disarms it.
	 */
	private boolean isTapExit;
	/**
	 * Language last seen by this activity, refreshed on pause so checkLanguage on resume notices a
	 * change made elsewhere.
	 */
	private LanguageManager.SupportLanguage mCurrentLanguage;
	private View versionView;
	/**
	 * Filled only by updateUserInfo and passed to the settings dialog, so it is null until the
	 * first user info update.
	 */
	private String servicePhone;

	private void keepScreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameHallLauncher.isDisconnectRetry = true;
		GoogleAnalyticsManager.getInstance().showScreen(getClass().getName());
		LanguageManager.getInstance().changeLanguage(LanguageManager.getInstance().getCurrentLanguage(), this);
		mCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage();
		setContentView(R.layout.gamehall_main_activity);
		mController = new GameHallController(this, this);

		keepScreen();
		initVars();
		initScoreBar();
		initVersion();
		FullScreenBugWorkaround.assistActivity(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		checkCheckPassword();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mAnnounceHandler == null) {
			requestAnnounce();
		}
	}

	private void checkCheckPassword() {
		// Opens the password change screen as a first-time change; its result comes back through
		// onActivityResult, which forwards it to mController.
		if (isNeedChangePassword) {
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			intent.putExtra("INTENT_BOOLEAN_IS_FIRST_TIME", true);
			startActivityForResult(intent, 881);
		}
	}

	private void initVersion() {
		versionView = findViewById(R.id.gameHallMainActivity_versionText);
		((TextView) versionView).setText(GameHallController.captureVersion(this));

	}

	/**
	 * Builds the score bar on the activity's content root. The settings and home clicks are
	 * ignored while the loading overlay is visible. Home follows the same path as the back button.
	 */
	private void initScoreBar() {
		mBarViewController = new GameHallBarViewController(this,
				findViewById(android.R.id.content),
				R.id.gameHallMainActivity_scoreBoard);
		mBarViewController.setScoreboardListener(new ScoreboardController.ScoreboardListener() {

			@Override
			public void onClickSetting(View setting) {
				if (!isLoading()) {
					SettingDialogFragment.getInstance(servicePhone).show(getFragmentManager(), "Setting");
				}
			}

			@Override
			public void onClickHome(View home) {
				if (!isLoading()) {
					try {
						mLayerController.exitGameDir();
					} catch (EmptyStackException e) {
						checkExit();
					}
				}
			}
		});
		// The credit display is hidden for phone-bet users.
		mBarViewController.setCreditVisibility(!isPhoneBetUser);
	}

	/**
	 * Two-tap exit. The first tap shows the ask-exit text and arms isTapExit for 2000 ms; a second
	 * tap inside that window finishes and logs out. For example, taps at 0 ms and 1500 ms exit,
	 * while a tap at 2500 ms only re-arms the window.
	 */
	private void checkExit() {
		if (isTapExit) {
			finish();
			LoginManager.getInstance().logout();
		} else {
			isTapExit = true;
			showFakeToastView(true);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isTapExit = false;
					showFakeToastView(false);
				}
			}, 2000);
		}
	}

	private void showFakeToastView(boolean isShow) {
		if (mFakeToastView != null) {
			// The text is reset on every call, including when hiding, so the view always holds the
			// ask-exit string.
			mFakeToastView.setVisibility(isShow ? View.VISIBLE : View.GONE);
			((TextView) mFakeToastView).setText(R.string.gamehall_ask_exit);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		mController.onResume();
		pauseClickEvent();
		checkLanguage();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		mController.onPostResume();
		checkLogin();
		isBackFromActivity = false;
	}

	/**
	 * A change is detected when the manager's language differs from either the current resource
	 * locale or the cached mCurrentLanguage. The cache is updated before changeLanguage, which
	 * calls onConfigurationChanged and so enters this method again; that second check must find
	 * both comparisons equal, or the change repeats.
	 */
	private void checkLanguage() {
		LanguageManager.SupportLanguage language = LanguageManager.getInstance().getCurrentLanguage();
		if (!LanguageManager.getInstance().isLanguageSame(getResources().getConfiguration().locale) ||
				!LanguageManager.getInstance().isLanguageSame(mCurrentLanguage.getLocale())) {
			mCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage();
			changeLanguage(language);
		}
	}

	/**
	 * Only does something when a service wait is pending; it then lets clicks through again 3000
	 * ms after the resume.
	 */
	private void pauseClickEvent() {
		if (isWaitForService) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isWaitForService = false;
				}
			}, 3000);
		}
	}

	/**
	 * Returns false when the login manager reports no login. The finishing dialog is skipped when
	 * returning from another activity, because that case goes through onActivityResult.
	 */
	private boolean checkLogin() {
		boolean isPass = true;
		if (!LoginManager.getInstance().isLogin()) {
			isPass = false;
			if (!isBackFromActivity) {
				showFinishDialog(getString(R.string.gh_could_not_connect_to_host));
			}
		}
		return isPass;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mController.onPause();
		mCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mController.onStart();
		enableGoldFinger();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onOpenGoldFinger() {
		enableGoldFinger();
	}

	@Override
	protected void onDestroy() {
		mController.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!isLoading()) {
			try {
				mLayerController.exitGameDir();
			} catch (EmptyStackException e) {
				checkExit();
			}
		}
	}

	/**
	 * Reads the visibility of the overlay that showLoading toggles; isLoading requires
	 * loading_layout to be present in the layout.
	 */
	private boolean isLoading() {
		return findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("onActivityResult requestCode = " + requestCode + ", " + "resultCode= " + resultCode + ", and has " + (data == null ? "no data" : "data."));
		checkLanguage();
		showLoading(false);
		isBackFromActivity = true;
		mController.onActivityResult(requestCode, resultCode, data);

		Gson gson = new Gson();
		UserInfoPlusEntity userInfoAdapter = gson.fromJson(mController.getUserInfo(), UserInfoPlusEntity.class);
		makeAmountBoardBuried(mController.isUpdateBar(), userInfoAdapter);
	}

	/**
	 * The balance is always reset; the user info is applied only when the controller reports that
	 * the bar needs updating.
	 */
	private void makeAmountBoardBuried(boolean isUpdate, final UserInfoAdapter userInfo) {
		mBarViewController.resetBalance();
		if (isUpdate) {
			updateUserInfo(userInfo);
		}
	}

	/**
	 * The announcement language is taken at request time. A failure is ignored, leaving
	 * mAnnounceHandler null, so the next focus change or language change requests again.
	 */
	private void requestAnnounce() {
		RequestAnnounceWebService.AnnounceLanguageType type = LanguageManager.getInstance().getAnnounceLanguageType();
		RequestAnnounceWebService service = new RequestAnnounceWebService(new WebServiceListener<AnnounceEntity>() {
			@Override
			public void onRequestSuccess(AnnounceEntity response) {
				if (response != null) {
					Logger.i(response.getSourceAnnounces());
					mAnnounceHandler = new AnnounceHandler((TextView) mAnnounceView, response.getAnnounceArray());
				}
			}

			@Override
			public void onRequestFailed(WebError error) {

			}
		}, type);
		WebEngine.getInstance().request(service);
	}

	private void initVars() {
		mAnnounceView = findViewById(R.id.gameHallMainActivity_announceTextView);
		// The callback passes msg.what to the announcement handler as an array index and reports
		// the message as handled only when no handler exists. Runnables posted by checkExit and
		// pauseClickEvent run directly and do not pass through this callback.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (mAnnounceHandler != null) {
					mAnnounceHandler.setAnnounceToTextView(msg.what);
				}
				return mAnnounceHandler == null;
			}
		});

		mFakeToastView = findViewById(R.id.customToast_msgTextView);

		Intent intent = getIntent();

		// Reads all launch extras. Missing booleans default to false and a missing setting-options
		// array is skipped.
		mListEntity = (GameListEntity) intent.getSerializableExtra(INTENT_ENTITY_GAME_LIST);
		isNeedChangePassword = intent.getBooleanExtra(INTENT_NEED_CHANGE_PASSWORD, false);
		isPhoneBetUser = intent.getBooleanExtra(INTENT_PHONEBETUSER, false);
		saveSettingOptions(intent.getStringArrayExtra(INTENT_SETTING_OPTIONS));

		// Stored on KeepAliveService itself; the default of 0 counts as invalid in
		// checkIntentValueFail.
		KeepAliveService.keepAliveRequestInterval = intent.getIntExtra(INTENT_KEEPALIVEREQUESTINTERVAL, 0);

		// On invalid extras a dialog finishes the activity on confirm, and the early return leaves
		// mLayerController null, with no game list and no keep-alive service.
		if (checkIntentValueFail()) {
			showDialog(getString(R.string.dialog_message_connection_error), true);
			return;
		}

		// The version helper receives the same game list that feeds the pages.
		GameVersionHelper.getInstance().init(getApplication());
		GameHallVersionModel gameHallVersionModel = new GameHallVersionModel();
		gameHallVersionModel.setGameScriptList(mListEntity);
		GameVersionHelper.getInstance().setVersionModel(gameHallVersionModel);

		mLayerController = new GameLayerController();

		putGameList();
		startKeepAliveService();
	}

	/**
	 * The intent is invalid when the keep-alive interval is 0, or when the game list or its slot
	 * list is null.
	 */
	private boolean checkIntentValueFail() {
		boolean result = false;
		if (KeepAliveService.keepAliveRequestInterval == 0) {
			result = true;
		} else if (mListEntity == null || mListEntity.getSlotGameList() == null) {
			result = true;
		}
		return result;
	}

	/**
	 * The first page replaces the container without a back stack entry and under its type name as
	 * tag. The type stack therefore starts empty, and the first back press from here leads to
	 * checkExit.
	 */
	private void putGameList() {
		GameHallPageAdapterFactory.PageType pageType = GameHallPageAdapterFactory.PageType.Topic;
		mLayerController.setCurrentPageType(pageType);
		GameListPageFragment fragment = GameListPageFragment.getInstance(mListEntity, pageType);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.gameHallMainActivity_gameListLayout, fragment, pageType.name())
				.commit();
	}

	private void startKeepAliveService() {
		Intent intent = new Intent(this, KeepAliveService.class);
		intent.setAction("ACTION_START_KEEP_ALIVE");
		startService(intent);
	}

	/**
	 * The display name is updated only when it is non-empty, the balance on every call. The
	 * service phone is cached for the settings dialog.
	 */
	private void updateUserInfo(UserInfoAdapter entity) {
		if (!StringUtil.isEmptyString(entity.getDisplayUserName())) {
			mBarViewController.updateUserDisplayID(entity.getDisplayUserName());
		}
		mBarViewController.updateBalance(entity.getBalance(), false);
		servicePhone = entity.getServicePhone();
	}

	@Override
	public void onMultiLogin(Intent intent, String message) {
		Logger.i(message);
		LoginManager.getInstance().logout();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onDisconnect(Intent intent, String message) {
		LoginManager.getInstance().logout();
		showFinishDialog(message);
	}

	@Override
	public void onLock(Intent intent) {
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSuspend() {
		isUserBeSuspend = true;
	}

	@Override
	public void onNormalStatus() {
		isUserBeSuspend = false;
	}

	@Override
	public void onCashInOut(String msg) {
		Logger.i(msg);
		JumboToast.showMessage(this, msg);
	}

	@Override
	public void onUpdateUserInfo(UserInfoAdapter entity) {
		updateUserInfo(entity);
	}

	@Override
	public void enterSubGameList(List<GameEntity> subListEntity, GameHallPageAdapterFactory.PageType pageType) {
		mLayerController.enterGameDir(pageType);
	}

	@Override
	public void startUnityGame(int machineType, String ticket) {
	}

	/**
	 * Finds the visible page by the tag of the current page type, which every page transaction
	 * sets to the type name, and casts it to GameListPageFragment. It moves that page to the game,
	 * then starts a download only if one for this machine type is not already running.
	 */
	private void downloadSlot(int machineType) {
		Log.d(TAG, "downloadSlot IS " + machineType);
		GameListPageFragment fragment = (GameListPageFragment) getSupportFragmentManager().findFragmentByTag(mLayerController.getCurrentPageType().name());
		fragment.goToGamePage(machineType);
		if (!GameDownloadHelper.isDownloadingSlot(this, machineType)) {
			mController.downloadSlot(machineType);
		}
	}

	/**
	 * Confirm always dismisses the dialog; it finishes the activity only when isFinishActivity is
	 * set. The dialog is shown through the controller.
	 */
	private void showDialog(final String msg, final boolean isFinishActivity) {
		final CommonDialog dialog = CommonDialog.getInstance(msg);
		dialog.setPositiveBtn(new ButtonEntity(0, R.string.dialog_button_confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (isFinishActivity) {
							finish();
						}
					}
				});

		mController.showDialog(this, dialog);
	}

	@Override
	public void startDownloadFish(int machineType) {
		Log.d(TAG, "startDownloadFish");
		if (!UnityGameApp.isGameDownloaded(this, machineType)) {
			mController.initialDownloadFish(machineType);
		}
	}

	@Override
	public void startBaccaratGame(final String ticket) {
		String flavor = SettingManager.getInstance().getProjectFlavor();
		int gameType = 38;
		if (flavor.equals("mz")) {// the mz flavor launches game type 37 instead
			gameType = 37;
		}
		MPSGameApp.launchActivity(this, gameType, ticket, LanguageManager.getInstance().getCurrentLanguageName(), SettingManager.getInstance().isMute());
	}

	@Override
	public void startBaccarat3In1Game(int machineType, String ticket) {
		MPSGameApp.launchActivity(this, machineType, ticket, LanguageManager.getInstance().getCurrentLanguageName(), SettingManager.getInstance().isMute());
	}

	@Override
	public void showToast(@StringRes int msgRes) {
		showToast(getString(msgRes));
	}

	@Override
	public void showToast(String msg) {
		JumboToast.showMessage(this, msg);
	}

	@Override
	public void showErrorDialog(@StringRes int msgRes) {
		showDialog(getString(msgRes), false);
	}

	@Override
	public void showLoading(boolean isShow) {
		if (isShow) {
			showLoadingView();
		} else {
			hiddenLoadingView();
		}
	}

	@Override
	public boolean checkGameDownloaded(int machineType) {
		Log.d(TAG, "checkGameDownloaded " + machineType);
		boolean isProcess = true;
		if (!UnityGameApp.isGameDownloaded(this, machineType)) {
			isProcess = false;
			downloadSlot(machineType);
			showLoading(false);
		}
		return isProcess;
	}

	@Override
	public boolean preStartGameCheck() {
		boolean result = false;
		if (isUserBeSuspend) {
			showDialog(getString(R.string.dialog_message_suspended), false);
		} else if (checkLogin()) {
			if (!isWaitForService) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void startWebViewGame() {
		Fragment fragment = SportFragment.getInstance(
				LanguageManager.getInstance().getCurrentLanguageApiName(),
				HttpConfig.ApiHost,
				HttpConfig.SessionId);
		mLayerController.openFragment(GameHallPageAdapterFactory.PageType.Sport, fragment);
	}

	@Override
	public void startWebViewActivity(String gameCode) {
		mController.startWebActivity(this, gameCode);
	}

	@Override
	public void startAgGame(String gameCode) {
		MPSGameApp.launchActivity(this, gameCode);
	}

	private void hiddenLoadingView() {
		View loadingView = findViewById(R.id.loading_layout);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void showLoadingView() {
		View loadingView = findViewById(R.id.loading_layout);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void changeLanguage(LanguageManager.SupportLanguage language) {
		Configuration conf = LanguageManager.getInstance().changeLanguage(language, this);
		onConfigurationChanged(conf);
		resetView();
		requestAnnounce();
	}

	@Override
	public void logout(Intent intent) {
		LoginManager.getInstance().logout();
		if (checkMultiLogin(intent)) {
			finish();
		} else {
			checkDisconnect(intent);
		}
	}

	@Override
	public void openOptionFragment(Fragment fragment) {
		// When a report page is already showing, it is popped first so report pages replace each
		// other instead of stacking. The version text is hidden here and restored by exitGameDir
		// when a report page is left.
		if (mLayerController.getCurrentPageType() == GameHallPageAdapterFactory.PageType.Report) {
			mLayerController.exitGameDir();
		}
		versionView.setVisibility(View.GONE);
		mLayerController.openFragment(GameHallPageAdapterFactory.PageType.Report, fragment);
	}

	/*
	 * Keeps a stack of page types so that going back restores the previous game list layer.
	 */
	private class GameLayerController {
		/**
		 * Holds the page type that was current before each push. Every push is paired with one
		 * fragment back stack entry, so one pop of each keeps the two in step.
		 */
		private Stack<GameHallPageAdapterFactory.PageType> mTypeStack;
		private GameHallPageAdapterFactory.PageType mCurrentPageType;

		public GameLayerController() {
			mTypeStack = new Stack<>();
		}

		/**
		 * Pushes the current type and shows a game list page of the new type under its type name,
		 * adding a back stack entry.
		 */
		public void enterGameDir(GameHallPageAdapterFactory.PageType type) {
			mTypeStack.push(mCurrentPageType);
			mCurrentPageType = type;
			Fragment fragment = GameListPageFragment.getInstance(mListEntity, mCurrentPageType);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.gameHallMainActivity_gameListLayout, fragment, type.name())
					.addToBackStack(null)
					.commit();
		}

		/**
		 * Same bookkeeping as enterGameDir, but for a ready-made fragment with slide animations.
		 */
		public void openFragment(GameHallPageAdapterFactory.PageType type, Fragment fragment) {
			mTypeStack.push(mCurrentPageType);
			mCurrentPageType = type;
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
					.replace(R.id.gameHallMainActivity_gameListLayout, fragment, type.name())
					.addToBackStack(null)
					.commit();
		}

		/**
		 * The type stack is popped before the fragment back stack. When the stack is empty,
		 * Stack.pop throws EmptyStackException before any fragment change, and callers catch it to
		 * start the exit. Example: from Topic, entering Slot pushes Topic; back restores Topic; a
		 * second back finds the stack empty and throws.
		 */
		public void exitGameDir() throws EmptyStackException {
			if (mCurrentPageType == GameHallPageAdapterFactory.PageType.Report) {
				versionView.setVisibility(View.VISIBLE);
			}
			mCurrentPageType = mTypeStack.pop();
			getSupportFragmentManager().popBackStack();
		}

		public GameHallPageAdapterFactory.PageType getCurrentPageType() {
			return mCurrentPageType;
		}

		public void setCurrentPageType(GameHallPageAdapterFactory.PageType type) {
			mCurrentPageType = type;
		}
	}

	/**
	 * Holds the announcements joined into a single padded string. The array it keeps always has
	 * exactly one element, so only index 0 is valid in setAnnounceToTextView.
	 */
	private static class AnnounceHandler {
		private String[] mAnnounceArray;
		private TextView mAnnounceTextView;

		protected AnnounceHandler(TextView announceTextView, String[] announceArray) {
			mAnnounceTextView = announceTextView;
			mAnnounceArray = combineAnnounceArray(announceArray);
			mAnnounceTextView.setText(mAnnounceArray[0]);
		}

		/**
		 * Puts a run of spaces about as wide as the view before each announcement, so each one
		 * starts off-screen. For example, a 300 px wide view with 7.5 px spaces gives 40 spaces. A
		 * view not yet laid out measures 0 and falls back to 15. An empty input yields a single
		 * empty string.
		 */
		private String[] combineAnnounceArray(String[] announceArray) {
			StringBuilder builder = new StringBuilder();
			int viewLength = calculateViewSpaceWidth();
			if (viewLength == 0) {
				viewLength = 15; // fixed offset when the view has no width yet
			}
			String space = String.format("%" + viewLength + "s", " ");
			for (String anno : announceArray) {
				builder.append(space);
				builder.append(anno);
			}
			return new String[]{builder.toString()};
		}

		private int calculateViewSpaceWidth() {
			float spaceLength = mAnnounceTextView.getPaint().measureText(" ");
			// Divides the view width by the measured width of one space and truncates the result
			// to an int.
			return (int) (mAnnounceTextView.getWidth() / spaceLength);
		}

		public void setAnnounceToTextView(int index) {
			mAnnounceTextView.setText(mAnnounceArray[index]);
		}
	}

	/**
	 * Finishes at once unless the extras carry the disconnect flag and the activity is not
	 * returning from another one. In that case it shows the logout message in a dialog that
	 * finishes on confirm.
	 */
	private void checkDisconnect(Intent intent) {
		if (intent == null) {
			finish();
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				finish();
			} else {
				if (bundle.getBoolean("BUNDLE_INTENT_DISCONNECT_BOOLEAN")
						&& !isBackFromActivity) {
					showDialog(bundle.getString("BUNDLE_INTENT_LOGOUT_MESSAGE"), true);
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * Returns true only when the extras carry the multi-login status; it then sets RESULT_OK with
	 * this intent for the caller.
	 */
	private boolean checkMultiLogin(Intent intent) {
		boolean result = false;
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String message = bundle.getString("BUNDLE_INTENT_LOGOUT_MESSAGE");
				Logger.i(message);
				if ("STATUS_MULTI_LOGIN".
						equals(bundle.getString("BUNDLE_INTENT_STATUS", null))) {
					setResult(RESULT_OK, intent);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * A null array is skipped, so any options saved earlier stay in place.
	 */
	private void saveSettingOptions(String[] settingViewOptions) {
		if (settingViewOptions != null) {
			SettingManager.getInstance().saveOptionItems(settingViewOptions);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		checkLanguage();
		hideNavigationBar();
	}

	/**
	 * When no fragment carries the current type's tag, one back stack entry is popped and a fresh
	 * page of that type is pushed, without a tag. Otherwise the fragment is detached and
	 * reattached so its view is rebuilt with the new resources; commitAllowingStateLoss lets this
	 * run even after state has been saved.
	 */
	private void resetView() {
		mBarViewController.resetView();
		GameHallPageAdapterFactory.PageType type = mLayerController.getCurrentPageType();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(type.name());
		if (fragment == null) {
			getSupportFragmentManager().popBackStack();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.gameHallMainActivity_gameListLayout,
							GameListPageFragment.getInstance(mListEntity, type))
					.addToBackStack(null)
					.commit();
		} else {
			getSupportFragmentManager().beginTransaction()
					.detach(fragment).attach(fragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void setTBSBarUpdate(boolean isShowSportBalance) {
		mBarViewController.setIsUpdateSportBalance(isShowSportBalance);
	}

	@Override
	public void onStartSport() {
		setTBSBarUpdate(true);
	}

	@Override
	public void onLeaveSport() {
		setTBSBarUpdate(false);
	}

	@Override
	public void updateBalance(String balance) {
		mBarViewController.updateBalance(balance, true);
	}

	@Override
	public void showSuspendDialog() {
		showDialog(getString(R.string.dialog_message_suspended), false);
	}

	@Override
	public void setShowAnnounce(boolean isShow) {
		// GONE rather than INVISIBLE, so the layout reclaims the announcement's space.
		mAnnounceView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void openLanguageDialog(SettingOptionConverter.OptionParamProvider provider) {
		// Shown through the controller like the other dialogs, with the settings parameter
		// provider attached.
		SelectLanguageDialog dialog = SelectLanguageDialog.getInstance();
		dialog.setParamProvider(provider);
		mController.showDialog(this, dialog);
	}

	/**
	 * Any message shown here finishes the activity once confirmed.
	 */
	private void showFinishDialog(String message) {
		showDialog(message, true);
	}
}
