/*
 * Fills a clickable button's stub with the view_score title and content pair, and gives both
 * TextViews the bold Arial typeface from TextUtil. The text setters take a resource ID or a
 * string, and the string versions go through TextViewHandler. The constructor already calls
 * setStub, so calling it again throws, because a ViewStub inflates only once.
 */
package tw.com.obdalio.gameresource.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import tw.com.obdalio.gameresource.R;
import tw.com.obdalio.gameresource.util.TextUtil;
import tw.com.obdalio.gameresource.view.handler.TextViewHandler;

public class ScoreController extends ClickableBtnController {
	
	private TextView mTitle;
	private TextView mContent;

	public ScoreController(Context c, View parent, int layoutId) {
		super(c, parent, layoutId);
		
		// The stub must be inflated before getChildView can find the title and content views
		// below.
		this.setStub(R.layout.view_score);
		
		Typeface font = TextUtil.getArialBold(c);
		
		mTitle = (TextView) this.getChildView(R.id.view_score_title);
		mTitle.setTypeface(font);
		mContent = (TextView) this.getChildView(R.id.view_score_content);
		mContent.setTypeface(font);
	}
	
	/**
	 * Only an English locale changes the title's layout width; other languages keep the width from
	 * the layout.
	 */
	public void setTitleWidth(Context c){
		Configuration config = c.getResources().getConfiguration();
		String lang = config.locale.getLanguage();
		if (lang.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
			
			int width = (int) c.getResources().getDimension(R.dimen.view_score_text_en_fit_default_w);
			mTitle.getLayoutParams().width = width;
		}
	}
	
	public void setTitle(int resId){
		String text = this.getContext().getResources().getString(resId);
		this.setTitle(text);
	}
	
	public void setTitle(String text){
		new TextViewHandler(mTitle).handleText(text);
	}
	
	public void setContent(int resId){
		String text = this.getContext().getResources().getString(resId);
		this.setContent(text);
	}
	
	public void setContent(String text){
		new TextViewHandler(mContent).handleText(text);
	}
}
