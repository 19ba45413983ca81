package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.resource.TokenGetter;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;
import tw.com.obdalio.gameresource.controller.ClickableBtnController;

/**
 * The more tokens view controller. The view can use to show more chips and can select the chips that you need. And then,
 * it can play the actions by the chip what you choose. The view need a layout define the text and the button icons by
 * yourself and put the same id of the layout into the parent view.
 * 
 */
public class MoreTokensViewController extends VController {

  /** The max numbers of more tokens. */
  private static final int MAX_TOKEN_COUNT = 3;

  /** Group 1 tokens. */
  private static final int GROUP_ID_1 = 0;

  /** Group 2 tokens. */
  private static final int GROUP_ID_2 = 1;

  /** The token group view. */
  private LinearLayout mTokenGroup1;

  /** The token group view. */
  private LinearLayout mTokenGroup2;

  private ClickableBtnController mReturn;

  private ClickableBtnController mConfirm;

  /** Use this listener to listen the tokens view, i.e. return or confirm the chips that you choose. */
  private OnClickMoreTokensListener mListener;

  /** Current selected tokens. */
  private LinkedList<Integer> mSelectedTokens;

  /**
   * The constructor.
   * 
   * @param context Context
   * @param parent The parent view.
   * @param viewId The view id.
   */
  public MoreTokensViewController(Context context, View parent, int viewId) {
    super(context, parent, viewId);
    // The list must exist before setTokenValueList, which appends preselected values to it.
    mSelectedTokens = new LinkedList<Integer>();

    mTokenGroup1 = (LinearLayout) getChildView(R.id.ba_more_tokens_token_group_1);
    mTokenGroup2 = (LinearLayout) getChildView(R.id.ba_more_tokens_token_group_2);

    mConfirm = new ClickableBtnController(context, parent, R.id.ba_more_tokens_confirm);
    mConfirm.setOnClickListener(mOnClickConfirmListener);
    mConfirm.setButtonResId(R.drawable.common_more_token_button);
    mConfirm.setPressedResId(R.drawable.common_sel_more_token);
    mConfirm.setStub(R.layout.view_more_token_btn_content);

    TextView confirmBtnText = (TextView) mConfirm.getStub().findViewById(R.id.view_more_token_btn_content);
    confirmBtnText.setText(R.string.ba_str_confirm);

    mReturn = new ClickableBtnController(context, parent, R.id.ba_more_tokens_return);
    mReturn.setOnClickListener(mOnClickReturnListener);
    mReturn.setButtonResId(R.drawable.common_more_token_button);
    mReturn.setPressedResId(R.drawable.common_sel_more_token);
    mReturn.setStub(R.layout.view_more_token_btn_content);

    TextView returnBtnText = (TextView) mReturn.getStub().findViewById(R.id.view_more_token_btn_content);
    returnBtnText.setText(R.string.ba_str_return);

    // Confirm starts disabled until three tokens are selected.
    setConfirmEnable(false);
  }

  /**
   * Set the enable value to the confirm button.
   * 
   * @param enable The boolean to offer the touch event of the confirm button.
   */
  private void setConfirmEnable(boolean enable) {
    if (enable) {
      mConfirm.enable();

    } else {
      mConfirm.disable();
    }
  }

  /** The on click listener by the token. */
  private View.OnClickListener mOnClickToken = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      SoundController.getInstance().playTokenTap();

      // The tag is a TokenEntity because setTokenList sets one on every view it gives this
      // listener.
      TokenEntity entity = (TokenEntity) v.getTag();
      boolean isSelected = entity.isSelected();
      int value = entity.getValue();

      int resId;
      if (isSelected) {
        isSelected = false;
        // The cast to Integer calls remove(Object), which removes the value. Without it,
        // remove(int) would treat the value as a list index.
        mSelectedTokens.remove((Integer) value);

      } else {
        // A fourth pick is ignored, although the tap sound has already played. A token must be
        // deselected before another can be added.
        if (mSelectedTokens.size() == MAX_TOKEN_COUNT) {
          return;
        }

        isSelected = true;
        mSelectedTokens.add(value);
      }

      resId = getTokenResId(isSelected, value);

      entity.setIsSelected(isSelected);
      ((ImageView) v).setImageResource(resId);

      // Confirm is enabled only when exactly MAX_TOKEN_COUNT (3) tokens are selected.
      if (mSelectedTokens.size() == MAX_TOKEN_COUNT) {
        setConfirmEnable(true);

      } else {
        setConfirmEnable(false);
      }
    }
  };

  /** Judge whether the token is selected by the value. */
  private class TokenEntity {

    /** The flag for selected. */
    private boolean mIsSelected;

    /** The token value. */
    private int mValue;

    /**
     * Constructor.
     * 
     * @param isSelected The flag of the token entity.
     * @param value The token value.
     */
    public TokenEntity(boolean isSelected, int value) {
      mIsSelected = isSelected;
      mValue = value;
    }

    /** @return The flag that the entity is selected or not? */
    public boolean isSelected() {
      return mIsSelected;
    }

    /** @param isSelected The flag of the entity is selected. */
    public void setIsSelected(boolean isSelected) {
      mIsSelected = isSelected;
    }

    /** @return The token value. */
    public int getValue() {
      return mValue;
    }
  }

  /**
   * Get the token image resource id by the parameters and return it to the caller.
   * 
   * @param isSelected One token is selected or not?
   * @param value Which token you want to get.
   * @return Resource id.
   */
  private int getTokenResId(boolean isSelected, int value) {
    return (isSelected) ? TokenGetter.getInstance().getSelectedToken(value) : TokenGetter.getInstance().getNormalToken(
        value);
  }

  /**
   * Put the list for tokens into the two groups, and different groups offer different tokens.
   * 
   * @param groupId The group id.
   * @param tokenValueList The token list.
   * @param selectedTokenList The selected token list contains token values.
   */
  private void setTokenList(int groupId, List<Integer> tokenValueList, List<Integer> selectedTokenList) {
    LinearLayout tokenGroup = null;

    if (groupId == GROUP_ID_1) {
      tokenGroup = mTokenGroup1;

    } else if (groupId == GROUP_ID_2) {
      tokenGroup = mTokenGroup2;
    }

    // The group is rebuilt from scratch on every call.
    tokenGroup.removeAllViews();

    Context context = getContext();
    int tokenSize = tokenValueList.size();
    int resId;

    for (int iToken = 0; iToken < tokenSize; iToken++) {
      int tokenValue = tokenValueList.get(iToken);
      boolean isSelected = false;

      ImageView imageView = new ImageView(context);
      imageView.setOnClickListener(mOnClickToken);

      // Sizes come from dimension resources, which return pixels, truncated to int.
      int tokenW = (int) context.getResources().getDimension(R.dimen.ba_more_tokens_token_w);
      int tokenH = (int) context.getResources().getDimension(R.dimen.ba_more_tokens_token_h);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tokenW, tokenH);

      int marginRL = (int) context.getResources().getDimension(R.dimen.ba_more_tokens_token_margin_rl);
      params.rightMargin = marginRL;
      params.leftMargin = marginRL;

      int marginTB = (int) context.getResources().getDimension(R.dimen.ba_more_tokens_token_margin_tb);
      params.topMargin = marginTB;
      tokenGroup.addView(imageView, params);

      // A token starts selected when its value appears in selectedTokenList. Each matching token
      // adds its value once.
      for (int selectedToken : selectedTokenList) {
        if (selectedToken == tokenValue) {
          isSelected = true;
          mSelectedTokens.add(tokenValue);
          break;
        }
      }

      TokenEntity entity = new TokenEntity(isSelected, tokenValue);
      resId = getTokenResId(isSelected, tokenValue);

      imageView.setTag(entity);
      imageView.setImageResource(resId);
    }
  }

  /**
   * Put the chips into the groups for the user to select.
   * 
   * @param tokenValueList The total chips value , but they will be separated into two groups to be on the top and the
   *          bottom.
   * @param selectedTokenList Several chips have been selected from the chirps.
   * @throws IndexOutOfBoundsException The selected token list size is over than MAX_TOKEN_COUNT.
   */
  public void setTokenValueList(List<Integer> tokenValueList, List<Integer> selectedTokenList) {
    int tokenSize = tokenValueList.size();
    // The first group gets the larger half. For example, 7 tokens split 4 and 3, and 6 tokens
    // split 3 and 3. An empty list leaves both groups empty.
    boolean isEven = (tokenSize % 2 == 0);
    int sublist = tokenSize / 2;
    if (!isEven) {
      sublist++;
    }

    // This check runs before any group is rebuilt, so a list that is too long changes no views.
    if (selectedTokenList.size() > MAX_TOKEN_COUNT) {
      throw new IndexOutOfBoundsException("The selected token list size is " + MAX_TOKEN_COUNT);
    }

    mSelectedTokens.clear();
    setTokenList(GROUP_ID_1, tokenValueList.subList(0, sublist), selectedTokenList);
    setTokenList(GROUP_ID_2, tokenValueList.subList(sublist, tokenValueList.size()), selectedTokenList);

    // Confirm is only turned on here when the preselection reaches three. Otherwise it keeps its
    // current state.
    if (mSelectedTokens.size() == MAX_TOKEN_COUNT) {
      setConfirmEnable(true);
    }
  }

  /**
   * Set a listener to do the action if the user click the button.
   * 
   * @param listener The on click listener.
   */
  public void setOnClickListener(OnClickMoreTokensListener listener) {
    mListener = listener;
  }

  private View.OnClickListener mOnClickConfirmListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (mListener != null) {
        // If the selection is not complete, confirm is turned off and the listener is not called.
        if (mSelectedTokens.size() != MAX_TOKEN_COUNT) {
          setConfirmEnable(false);
          return;
        }

        // The copy is handed to the listener, so clearing mSelectedTokens below does not empty the
        // caller's list.
        LinkedList<Integer> selectedTokens = new LinkedList<Integer>();
        for (int selectedToken : mSelectedTokens) {
          selectedTokens.add(selectedToken);
        }

        mListener.onConfirm(selectedTokens);
        // The selection is reset only after onConfirm has returned.
        mSelectedTokens.clear();
        setConfirmEnable(false);
      }
    }
  };

  private View.OnClickListener mOnClickReturnListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // Without a listener, return does nothing and the selection is kept.
      if (mListener != null) {
        mListener.onReturn();
        mSelectedTokens.clear();
        setConfirmEnable(false);
      }
    }
  };

  /**
   * The listener to listen the click event to do the action to notify the parent what kind of chips you choose in this
   * view.
   */
  public interface OnClickMoreTokensListener {

    /**
     * The return action.
     */
    void onReturn();

    /**
     * The confirm action.
     * 
     * @param selectedTokens The list contains the selected chips.
     */
    void onConfirm(LinkedList<Integer> selectedTokens);
  }
}
