/*
 * Builds a bar with home and settings buttons, each a ClickableBtnController found inside the root
 * view, plus a ViewStub for extra content. Clicks pass through two fixed listeners that forward to
 * the ScoreboardListener only when one is set, so it can be set or replaced at any time.
 * enableHome and enableSetting switch each button's visibility, enabled state and listener
 * together. Disabled buttons become INVISIBLE rather than GONE, so they keep their space and the
 * layout does not shift.
 */
package tw.com.obdalio.gameresource.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import tw.com.obdalio.gameresource.R;
import tw.com.obdalio.gameresource.view.ViewController;
import tw.com.obdalio.gameresource.view.handler.BaseViewHandler;

public class ScoreboardController extends ViewController {

	public static interface ScoreboardListener{
		
		public void onClickHome(View v);
		
		public void onClickSetting(View v);
	}
	
	private ClickableBtnController mHome;
	private ClickableBtnController mSetting;
	
	private ViewStub mStub;
	
	private ScoreboardListener mScoreboardListener;
	
	/**
	 * With no ScoreboardListener set, clicks are ignored.
	 */
	private View.OnClickListener mOnClickHomeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mScoreboardListener != null)
				mScoreboardListener.onClickHome(v);
		}
	};
	
	private View.OnClickListener mOnClickSettingListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mScoreboardListener != null)
				mScoreboardListener.onClickSetting(v);
		}
	};
	
	public ScoreboardController(Context c, View parent, int layoutId) {
		super(c, parent, layoutId);
		
		// Passes the bar's root as the parent, along with the ID of the home slot inside it.
		mHome = new ClickableBtnController(c, getRootView(), R.id.view_scoreboard_home);
		mHome.setButtonResId(R.drawable.button_home);
		mHome.setPressedResId(R.drawable.view_scoreboard_sel_btn);

		mHome.setOnClickListener(mOnClickHomeListener);
		
		mSetting = new ClickableBtnController(c, getRootView(), R.id.view_scoreboard_setting);
		mSetting.setButtonResId(R.drawable.button_settings);
		mSetting.setPressedResId(R.drawable.view_scoreboard_sel_btn);
		
		mSetting.setOnClickListener(mOnClickSettingListener);
		
		mStub = (ViewStub) this.getChildView(R.id.view_scoreboard_stub);
	}
	
	/**
	 * The inflated view is not kept, and a second call throws, because a ViewStub inflates only
	 * once.
	 */
	public void setStub(int layoutId){
		mStub.setLayoutResource(layoutId);
		mStub.inflate();
	}
	
	public void setScoreboardListener(ScoreboardListener l){
		mScoreboardListener = l;
	}
	
	/**
	 * Removing or adding the listener happens at once, while the enabled state changes later in a
	 * posted runnable. So on disable, the listener is gone before the view turns unclickable.
	 */
	public void enableHome(boolean enable){
		int visiable;
		if(enable){
			visiable = View.VISIBLE;
			mHome.enable();
			mHome.setOnClickListener(mOnClickHomeListener);
		}else{
			visiable = View.INVISIBLE;
			mHome.disable();
			mHome.setOnClickListener(null);
		}
		View v = mHome.getRootView();
		new BaseViewHandler(v).handleVisibility(visiable);
	}
	
	public void enableSetting(boolean enable){
		int visiable;
		if(enable){
			visiable = View.VISIBLE;
			mSetting.enable();
			mSetting.setOnClickListener(mOnClickSettingListener);
		}else{
			visiable = View.INVISIBLE;
			mSetting.disable();
			mSetting.setOnClickListener(null);
		}
		View v = mSetting.getRootView();
		new BaseViewHandler(v).handleVisibility(visiable);
	}
	
}
