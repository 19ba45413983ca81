/*
 * Runs the change-password screen as a thin shell around ChangePasswordController. onCreate
 * inflates the layout, gathers the two password fields, two notice labels, back and submit views
 * and loading view into a ViewModel, and builds the controller from it. Each overridden lifecycle
 * callback and the back press is then forwarded to that controller, so the controller must be
 * created in onCreate before any later callback can reach it.
 */
package tw.com.obdalio.showgirl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tw.com.obdalio.BaseActivity;
import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.controller.ChangePasswordController;

public class ChangePasswordActivity extends BaseActivity {
	public static final int REQ_CODE_CHANGE_PASSWORD = 881;
	
	public static final String INTENT_BOOLEAN_IS_FIRST_TIME = "INTENT_BOOLEAN_IS_FIRST_TIME";
	
	private ChangePasswordController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screen is reported and the current language is applied to this activity before the
		// layout is inflated below.
		GoogleAnalyticsManager.getInstance().showScreen(this.getClass().getName());
		LanguageManager.getInstance().changeLanguage(
				LanguageManager.getInstance().getCurrentLanguage(), this);
		super.onCreate(savedInstanceState);
		// The layout must be set before createViewModel runs, because findViewById returns null
		// for views that are not yet inflated.
		setContentView(R.layout.gh_change_password);
		
		ChangePasswordController.ViewModel model = createViewModel();
	
		mController = new ChangePasswordController(this, model);
		// The controller gets its own onCreate only after construction, so it can rely on every
		// view in the model being present.
		mController.onCreate();
	}
	
	@Override
	 protected void onStart() {
		super.onStart();
		mController.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mController.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		mController.onPostResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mController.onPause();
	}

	/**
	 * On the way down the controller is stopped before super.onStop, the reverse of onStart, where
	 * super runs first.
	 */
	@Override 
	protected void onStop() {
		mController.onStop();
		super.onStop();
	}

	@Override 
	protected void onDestroy() {
		mController.onDestroy();
		super.onDestroy();
	}

	/**
	 * super.onBackPressed is never called, so the activity does not close on back by default; the
	 * controller decides what back does.
	 */
	@Override
	public void onBackPressed() {
		mController.onBackClick();
	}
	
	private ChangePasswordController.ViewModel createViewModel() {
		EditText editText1 = (EditText) findViewById(R.id.changePassword_newPasswordEditText);
		EditText editText2 = (EditText) findViewById(R.id.changePassword_confirmPasswordEditText);
		TextView noticeTextView1 = (TextView) findViewById(R.id.changePassword_notice1);
		TextView noticeTextView2 = (TextView) findViewById(R.id.changePassword_notice2);
		View buttonBackClickView = findViewById(R.id.changePassword_backButton);
		View buttonSubmitClickView = findViewById(R.id.changePassword_submitButton);
		View loadingView = findViewById(R.id.loading_layout);
		ChangePasswordController.ViewModel model = new ChangePasswordController.ViewModel(editText1, editText2, 
				noticeTextView1, noticeTextView2, 
				buttonBackClickView, buttonSubmitClickView, 
				loadingView);
		
		return model;
	}
}
