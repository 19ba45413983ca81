/*
 * Controls a scoreboard bar with home and settings buttons and a stub area for extra content.
 * Clicks on either button go to the matching method of the ScoreboardListener, if one is set.
 * enableHome and enableSetting switch a button's enabled state, its click listener and its
 * visibility together.
 */
package com.pelviria.viewlibs;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.pelviria.viewlibs.controller.ClickableBtnController;
import com.pelviria.viewlibs.controller.ViewController;
import com.pelviria.viewlibs.handler.BaseViewHandler;

public class ScoreboardController extends ViewController {

    private ClickableBtnController mHome;
    private ClickableBtnController mSetting;
    private ScoreboardListener mScoreboardListener;
    private ViewStub mStub;

    public ScoreboardController(Context context, View parent, int viewId) {
        super(context, parent, viewId);
        // mOnClickHomeListener and mOnClickSettingListener are field initialisers, which run after
        // super returns and before this body, so they are already set here.
        mHome = new ClickableBtnController(context, getRootView(), R.id.view_scoreboard_home);
        mHome.setButtonResId(R.drawable.button_home);
        mHome.setPressedResId(R.drawable.view_scoreboard_sel_btn);
        mHome.setOnClickListener(mOnClickHomeListener);
        mSetting = new ClickableBtnController(context, getRootView(), R.id.view_scoreboard_setting);
        mSetting.setButtonResId(R.drawable.button_settings);
        mSetting.setPressedResId(R.drawable.view_scoreboard_sel_btn);
        mSetting.setOnClickListener(mOnClickSettingListener);
        // Must be a ViewStub in the bar's layout, or the cast fails.
        mStub = (ViewStub) getChildView(R.id.view_scoreboard_stub);
    }

    /**
     * A ViewStub removes itself from its parent when it inflates, so this can be called only once
     * per controller; a second inflate throws IllegalStateException.
     */
    public void setStub(int layoutId){
        mStub.setLayoutResource(layoutId);
        mStub.inflate();
    }

    public void setScoreboardListener(ScoreboardListener listener) {
        mScoreboardListener = listener;
    }

    public interface ScoreboardListener {
        void onClickHome(View view);
        void onClickSetting(View view);
    }

    /**
     * Reads mScoreboardListener at click time, so setScoreboardListener can be called at any point
     * after construction, and clicks before that are ignored.
     */
    private View.OnClickListener mOnClickHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mScoreboardListener != null) {
                mScoreboardListener.onClickHome(view);
            }
        }
    };

    private View.OnClickListener mOnClickSettingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mScoreboardListener != null) {
                mScoreboardListener.onClickSetting(view);
            }
        }
    };

    public void enableHome(boolean enable) {
        int visiable = View.VISIBLE;
        if(enable) {
            mHome.enable();
            mHome.setOnClickListener(mOnClickHomeListener);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the bar's layout does not
            // shift.
            visiable = View.INVISIBLE;
            mHome.disable();
            // The listener is removed at once, while disable only takes effect once its posted
            // runnable runs.
            mHome.setOnClickListener(null);
        }
        // Passes the chosen visibility to a BaseViewHandler wrapped around the home button's root
        // view.
        new BaseViewHandler(mHome.getRootView()).handleVisibility(visiable);
    }

    public void enableSetting(boolean enable) {
        int visiable = View.VISIBLE;
        if(enable) {
            mSetting.enable();
            mSetting.setOnClickListener(mOnClickSettingListener);
        } else {
            visiable = View.INVISIBLE;
            mSetting.disable();
            mSetting.setOnClickListener(null);
        }
        new BaseViewHandler(mSetting.getRootView()).handleVisibility(visiable);
    }
}
