package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.prilario.android.view.TextViewHandler;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;
import tw.com.obdalio.baccarat.streaming.view.Baccart_dialog;
import tw.com.obdalio.gameresource.controller.ClickableBtnController;
import tw.com.obdalio.gameresource.controller.ScoreController;
import tw.com.obdalio.gameresource.controller.ScoreboardController;
import tw.com.obdalio.gameresource.util.TextUtil;
import tw.com.obdalio.util.CreditUtil;

/**
 * The controller to control the LCB (Limit, Credit, Bet) scoreboard. The LCB
 * scoreboard shows the current limit, user credit, and total bet amount.
 * 
 */
public class LCBController extends ScoreboardController {

	/** The callback to handle limit change */
	public interface LCBListener {
		/**
		 * The callback to handle limit click.
		 * 
		 * @param which
		 *            The index which limit the user selected in the dialog.
		 */
		void onClickLimit(int which);
	}

	/** The callback to handle limit click */
	private LCBListener mListener;
	/** The callback to handle limit button click */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			SoundController.getInstance().playButtonTap();

			Context c = getContext();
			int limitSize = mLimitList.size();
			// The dialog gets a copy of the list as it is at click time; later calls to
			// setLimitList do not change an open dialog.
			String[] limitList = mLimitList.toArray(new String[limitSize]);

			Baccart_dialog limit_dialog = new Baccart_dialog(c, limitList);
			limit_dialog.registerCallback(mOnConfirmLimitListener);
			// The dialog opens with the last confirmed or externally set index preselected.
			limit_dialog.Show_Dialog(mLimitIndex);

			// Requires the context to be a BaccaratActivity, or this cast throws
			// ClassCastException. Navigation is hidden again once the dialog is shown.
			BaccaratActivity baActivity = (BaccaratActivity) c;
			baActivity.hideNavigation(baActivity.findViewById(android.R.id.content));
		}
	};
	/** The callback to handle limit confirm while limit dialog closes */
	private Baccart_dialog.MyCallbackClass mOnConfirmLimitListener = new Baccart_dialog.MyCallbackClass() {
		public void get_select_bid_no(int select_num) {

			SoundController.getInstance().playButtonTap();

			Context c = getContext();
			// Same BaccaratActivity requirement as the click handler; navigation is hidden again
			// when a choice is confirmed.
			BaccaratActivity ba = ((BaccaratActivity) c);
			View parent = ba.findViewById(android.R.id.content);
			ba.hideNavigation(parent);

			// The index is stored before notifying, so the dialog reopens on this choice even when
			// no listener is registered.
			mLimitIndex = select_num;
			if (mListener != null) {
				mListener.onClickLimit(select_num);
			}
		}
	};

	/** The controller controls limit section */
	private LimitController mLimit;
	/** The controller controls credit section */
	private ScoreController mCredit;
	/** The controller controls bet section */
	private ScoreController mBet;

	/** The index of the limit which the user selected in the dialog. */
	private int mLimitIndex;
	/** The list of the user limits */
	private ArrayList<String> mLimitList;

	/**
	 * Instantiates a new LCB controller.
	 * 
	 * @param c
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param parent
	 *            The parent view.
	 * @param id
	 *            The id to find the view.
	 */
	public LCBController(Context c, View parent, int id) {
		super(c, parent, id);

		// The stub layout is set before the child controllers look up their views under
		// getRootView().
		setStub(R.layout.ba_view_lcb);

		mLimit = new LimitController(c, getRootView(), R.id.ba_view_lcb_limit);
		mLimit.setTitle(R.string.ba_lcb_limit);
		mLimit.setButtonResId(R.drawable.button_background);
		mLimit.setPressedResId(R.drawable.ba_sel_lcb_limit);
		mLimit.setOnClickListener(mOnClickListener);

		mCredit = new ScoreController(c, getRootView(), R.id.ba_view_lcb_credit);
		mCredit.setTitle(R.string.ba_lcb_credit);
		mCredit.setTitleWidth(c);

		mBet = new ScoreController(c, getRootView(), R.id.ba_view_lcb_win);
		mBet.setTitle(R.string.ba_lcb_bet);

		mLimitIndex = 0;
		mLimitList = new ArrayList<String>();

		enableSetting(false);
	}

	/**
	 * Sets the callback to handle limit change.
	 * 
	 * @param listener
	 *            The callback to handle limit change
	 */
	public void setLCBListener(LCBListener listener) {
		mListener = listener;
	}

	/**
	 * Format the min and max limit to string.
	 * 
	 * @param min
	 *            The minimum bet amount.
	 * @param max
	 *            The maximum bet amount.
	 */
	private String formatLimit(long min, long max) {
		String minText = CreditUtil.formatDigitExp(min);
		String maxText = CreditUtil.formatDigitExp(max);
		String format = getContext().getResources().getString(
				R.string.ba_lcb_limit_range);
		// The range resource is filled with the formatted minimum first, then the maximum.
		return String.format(format, minText, maxText);
	}

	/**
	 * Sets the index of the limit which the user selected in the dialog.
	 * 
	 * @param index
	 *            The index of the limit which the user selected in the dialog.
	 */
	public void setLimitIndex(int index) {
		mLimitIndex = index;
	}

	/**
	 * Sets the minimum and maximum of the limit.
	 * 
	 * @param min
	 *            The minimum bet amount.
	 * @param max
	 *            The maximum bet amount.
	 */
	public void setLimit(long min, long max) {
		String text;
		// A value of -1 for either bound means no limit is set; the section then shows "0" instead
		// of a formatted range.
		if (min != -1L && max != -1L) {
			text = formatLimit(min, max);
		} else {
			text = "0";
		}
		mLimit.setContent(text);
	}

	/**
	 * Sets the credit.
	 * 
	 * @param credit
	 *            The user credit.
	 */
	public void setCredit(double credit) {
		// Credit is formatted with the flag true and the bet with false, so the two amounts may
		// render differently.
		String text = CreditUtil.formatCreditExp(credit, true);
		mCredit.setContent(text);
	}

	/**
	 * Sets the total bet amount.
	 * 
	 * @param bet
	 *            The total bet amount.
	 */
	public void setBet(long bet) {
		String text = CreditUtil.formatCreditExp(bet, false);
		mBet.setContent(text);
	}

	/**
	 * Sets the limit list.
	 * 
	 * @param limitList
	 *            The limit list.
	 */
	public void setLimitList(List<GameInfo.LimitBet> limitList) {
		// The list is rebuilt from scratch, so it holds only the latest limits and keeps their
		// order. Dialog indexes therefore match positions in limitList. An empty input gives an
		// empty list.
		mLimitList.clear();
		int size = limitList.size();
		for (int iLimit = 0; iLimit < size; iLimit++) {
			long min = limitList.get(iLimit).getMinBet();
			long max = limitList.get(iLimit).getMaxBet();
			// Unlike setLimit, there is no -1 check here; every entry is formatted as a range.
			String text = formatLimit(min, max);
			mLimitList.add(text);
		}
	}

	/**
	 * Enables the limit part when the total bet amount is 0.
	 * 
	 * @param totalBet
	 *            The total bet amount.
	 */
	public void enableLimit(long totalBet) {
		// Any positive total bet locks the limit button so the limit cannot change while bets are
		// placed; zero or a negative value enables it.
		if (totalBet > 0) {
			mLimit.disable();
		} else {
			mLimit.enable();
		}
	}

	/** The controller controls limit section */
	private class LimitController extends ClickableBtnController {
		/** The title of the limit section */
		private TextView mTitle;
		/** The content of the limit section */
		private TextView mContent;

		/**
		 * Instantiates a new controller.
		 * 
		 * @param c
		 *            The Context the view is running in, through which it can
		 *            access the current theme, resources, etc.
		 * @param parent
		 *            The parent view.
		 * @param id
		 *            The id to find the view.
		 */
		public LimitController(Context c, View parent, int id) {
			super(c, parent, id);

			setStub(R.layout.ba_view_lcb_limit);

			Typeface font = TextUtil.getArialBold(c);

			// The title and content views are looked up inside this score container, not directly
			// under the root.
			View score = getChildView(R.id.ba_view_lcb_limit_score);

			mTitle = (TextView) score.findViewById(R.id.view_score_title);
			mTitle.setTypeface(font);
			mContent = (TextView) score.findViewById(R.id.view_score_content);
			mContent.setTypeface(font);

			setLimitComponentWidth(c);
		}

		private void setLimitComponentWidth(Context c) {
			// getDimension returns pixels as a float; the cast truncates them, e.g. 120.7 becomes
			// 120.
			int titleWidth = (int) c.getResources().getDimension(R.dimen.view_score_text_fit_w);
			mTitle.getLayoutParams().width = titleWidth;

			int contentWidth = (int) c.getResources().getDimension(R.dimen.view_score_value_fit_w);
			mContent.getLayoutParams().width = contentWidth;
		}

		/**
		 * Sets the title.
		 * 
		 * @param resId
		 *            The resource identifier of the string resource.
		 */
		public void setTitle(int resId) {
			String text = getContext().getResources().getString(resId);
			setTitle(text);
		}

		/**
		 * Sets the title.
		 * 
		 * @param text
		 *            The title text.
		 */
		public void setTitle(String text) {
			new TextViewHandler(mTitle).handleText(text);
		}

		/**
		 * Sets the content.
		 * 
		 * @param resId
		 *            The resource identifier of the string resource.
		 */
		public void setContent(int resId) {
			String text = getContext().getResources().getString(resId);
			setContent(text);
		}

		/**
		 * Sets the content.
		 * 
		 * @param text
		 *            The content text.
		 */
		public void setContent(String text) {
			new TextViewHandler(mContent).handleText(text);
		}
	}
}
