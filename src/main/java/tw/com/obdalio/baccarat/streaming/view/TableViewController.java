/*
 * Runs the single-table baccarat screen as a fragment. It builds the betting board, chip bar,
 * confirm button, video stream, history and side controllers from one inflated layout, then reacts
 * to the connection and table events that BAService delivers through onConnect and onChangeTable.
 * Each table change is first applied here to the main table's widgets (bet amounts, dealt cards,
 * win display, toasts, dialogs) and then forwarded to every SyncController kept in mSubController.
 * A bet goes from a board tap into mService.unconfirmBet, is redrawn by iniBet from the table's
 * ConfirmBetInfo, and is sent by the confirm button, which also starts ConfirmingTimer. The
 * service sits in a static field set by getInstance, so it must be set before onCreateView;
 * onResume attaches this controller as the service listener and onDestroy detaches it.
 */
package tw.com.obdalio.baccarat.streaming.view;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tw.com.obdalio.baccarat.R;
import tw.com.obdalio.baccarat.streaming.activity.BaccaratActivity;
import tw.com.obdalio.baccarat.streaming.controller.BetTimeCountdownNotifyController;
import tw.com.obdalio.baccarat.streaming.controller.HistoryController;
import tw.com.obdalio.baccarat.streaming.controller.LCBController;
import tw.com.obdalio.baccarat.streaming.controller.SimpleTableListController;
import tw.com.obdalio.baccarat.streaming.controller.SyncController;
import tw.com.obdalio.baccarat.streaming.controller.TableLockController;
import tw.com.obdalio.baccarat.streaming.controller.WinZoneListController;
import tw.com.obdalio.baccarat.streaming.controller.steaming.StreamingController;
import tw.com.obdalio.baccarat.streaming.controller.steaming.StreamingController.IMenuShowListener;
import tw.com.obdalio.baccarat.streaming.controller.steaming.StreamingController.Mode;
import tw.com.obdalio.baccarat.streaming.model.StreamingModel;
import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.BAService.BET_TYPE;
import tw.com.obdalio.baccarat.streaming.service.BAService.CHANGED_TYPE;
import tw.com.obdalio.baccarat.streaming.service.BAService.ErrCode;
import tw.com.obdalio.baccarat.streaming.service.entity.BetStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo.BetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo.BetReason;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.GameStatus;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.LimitBet;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.MultipleLogin;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo.CardInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo.TargetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GamingStatusInfo.TargetKey;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.StatusInfo.Status;
import tw.com.obdalio.baccarat.streaming.service.entity.StreamingInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;
import tw.com.obdalio.baccarat.streaming.service.entity.Table.WarningStatus;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo.WinnerPairResult;
import tw.com.obdalio.baccarat.streaming.service.entity.WinnerStatusInfo.WinnerResult;
import tw.com.obdalio.baccarat.streaming.sound.SoundController;
import tw.com.obdalio.baccarat.streaming.util.BetUtil;
import tw.com.obdalio.baccarat.streaming.util.BetUtil.BetStatus;
import tw.com.obdalio.baccarat.streaming.view.BetBoardViewController.BetType;
import tw.com.obdalio.baccarat.streaming.view.BetBoardViewController.OnClickBetListener;
import tw.com.obdalio.baccarat.streaming.view.ConfirmViewController.OnClickConfirmListener;
import tw.com.obdalio.baccarat.streaming.view.MoreTokensViewController.OnClickMoreTokensListener;
import tw.com.obdalio.gameresource.controller.DialogController;
import tw.com.obdalio.gameresource.controller.DialogController.ButtonEntity;
import tw.com.obdalio.gameresource.controller.ToastController;
import tw.com.obdalio.gameresource.logger.Logger;
import tw.com.obdalio.gameresource.view.handler.BaseViewHandler;
import tw.com.obdalio.gameresource.view.streaming.StreamingFullMenuCtrl;
import tw.com.obdalio.gameresource.view.streaming.StreamingMenuCtrl;
import tw.com.obdalio.gameresource.view.streaming.StreamingMenuCtrl.IMenuHideListener;
import tw.com.obdalio.gameresource.view.streaming.StreamingNormalMenuCtrl;
import tw.com.obdalio.util.CreditUtil;

/**
 * Acts as the service listener once onResume registers it. The mIsConfirmed flag kept here decides
 * which closing toast appears when betting ends. Confirm, cancel, a rejected bet and the dealing
 * tip set it back to true.
 */
public class TableViewController extends ViewController implements
BAService.BAServiceListener {

    /**
     * Side codes passed to SqueezePatternFactory and handed back in SqueezeListener.onEnd, where
     * they choose which hand value to refresh and which card sound to play.
     */
    private static final int SQUEEZE_PLAYER = 0;
    private static final int SQUEEZE_BANKER = 1;

    /**
     * Button ids given to ButtonEntity and matched by the dialog listeners; only the leave dialog
     * is given the cancel id.
     */
    private static final int DIALOG_WHICH_CANCEL = 0;
    private static final int DIALOG_WHICH_CONFIRM = 1;

    /**
     * Receives every forwarded onChangeTable event, in the order onCreateView adds them: history,
     * streaming, simple table list, win zone, table lock, then countdown notify.
     */
    private ArrayList<SyncController> mSubController = new ArrayList<SyncController>();
    /**
     * Static, so it is shared by all instances: getInstance stores a service only while this is
     * null, and onDestroy sets it back to null so the next getInstance takes the service it is
     * given.
     */
    private static BAService mService;

    private LCBController mLcb;
    private HistoryController mHistory;
    private StreamingController mStreaming;
    private BetBoardViewController mBet;
    private GamingViewController mGaming;
    private FunctionViewController mFunction;
    private MoreTokensViewController mMoreTokenController;
    private ConfirmViewController mConfirmController;

    private ToastController mToastController;

    private WinZoneListController mWinZoneController;

    private TableLockController mTableLockController;
    private BetTimeCountdownNotifyController mBetTimeCountdownNotifyController;

    /**
     * mCurrentDialog records which of these dialogs showDialog last opened, so switching to a
     * different one dismisses the old one instead of stacking both; mTemporaryDialog is shown
     * directly by the receiver and does not go through that path.
     */
    private DialogController mTipDialog;
    private DialogController mDisconnectDialog;
    private DialogController mLeaveDialog;
    private DialogController mTemporaryDialog;
    private DialogController mCurrentDialog;

    private View mTouchFieldHome;
    private View mTouchFieldSetting;

    private SimpleTableListController mSimpleTableList;

    /**
     * The first lock tip covers the board while a confirmation is pending and is shown by
     * ConfirmingTimer; the second appears when the main table loses its connection, display or use
     * state.
     */
    private TipLockController mTipLockController;
    private TipLockController mTipLockDisconnectedController;

    private StreamingMenuCtrl streamingFullCtrl, streamingNormalCtrl;
    private FrameLayout mBlockClick;
    private GamehallReceiver mGamehallReceiver;

    /**
     * mIsConfirmed is false only between a successful board tap and the next confirm, cancel,
     * rejected bet, closing tip, or switch to a table with nothing unconfirmed.
     */
    private ConfirmingTimer mConfirmedTimer;
    private boolean mIsConfirmed;

    /**
     * Always returns a new controller. The service argument is cast to BAService and stored only
     * when no service is held yet, so a second call with a different service keeps the first one
     * until onDestroy clears it.
     */
    public static final TableViewController getInstance(Service service) {
        TableViewController ctrler = new TableViewController();
        if (mService == null) {
            mService = (BAService) service;
        }
        return ctrler;
    }

    /**
     * With a positive total bet on the main table the function bar offers double; with none it
     * offers rebet only when mService.isRebet() is true, and otherwise rebet is disabled.
     */
    private void enableRebet() {
        ConfirmBetInfo betInfo = mService.getMainTable().getConfirmBetInfo();
        if (betInfo.getTotalBet() > 0) {
            mFunction.enableDouble();
        } else {
            if (mService.isRebet()) {
                mFunction.enableRebet();
            } else {
                mFunction.disableRebet();
            }
        }
    }

    /**
     * Resources are null once the fragment is detached, and in that case the toast is dropped
     * without looking up the text.
     */
    private void showToast(ToastController.Type type, int resId) {
        Resources res = getAppResources();
        if (res != null) {
            String text = res.getString(resId);
            showToast(type, text);
        }
    }

    /**
     * Toasts are suppressed while the more-tokens picker is visible, so a message raised during
     * chip selection is lost rather than queued for later.
     */
    private void showToast(ToastController.Type type, String text) {
        if (mMoreTokenController.getRootView().getVisibility() != View.VISIBLE) {
            mToastController.show(type, text);
        }
    }

    private void dismissToast() {
        mToastController.dismiss();
    }

    private void showDialog(DialogController dialog, int resId) {
        Resources res = getAppResources();
        if (res != null) {
            String text = res.getString(resId);
            showDialog(dialog, text);
        }
    }

    /**
     * Re-showing the dialog that is already current only passes it the new text; switching to
     * another dialog dismisses the current one first, so at most one dialog opened through this
     * method is up at a time.
     */
    private void showDialog(DialogController dialog, String text) {
        if (mCurrentDialog != null && mCurrentDialog == dialog) {
            mCurrentDialog.show(text);
        } else {
            if (mCurrentDialog != null) {
                mCurrentDialog.dismiss();
            }
            mCurrentDialog = dialog;
            dialog.show(text);
        }
    }

    private View.OnClickListener mTouchFieldListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatches on the view id; the setting field reaches an empty handler, so only the
            // home field has an effect.
            if (id == R.id.ba_table_touch_field_home) {
                onClickHome();
            } else if (id == R.id.ba_table_touch_field_setting) {
                onClickSetting();
            }
        }

        // Leaving is refused with the leave dialog while any connected, displayed table holds a
        // bet. Otherwise a tap sound plays when the sound controller exists and the hosting
        // activity finishes.
        private void onClickHome() {
            if (isBetting()) {
                showDialog(mLeaveDialog, R.string.ba_str_can_not_exit_game);
            } else {
                SoundController sc = SoundController.getInstance();
                if (sc != null) {
                    sc.playButtonTap();
                }
                getActivity().finish();
            }
        }

        private void onClickSetting() {

        }

        // Scans every table the service lists, not only the main one. Tables that are disconnected
        // or not displayed are skipped even if they carry bets, and the scan stops at the first
        // table with a positive total bet.
        private boolean isBetting() {

            boolean betting = false;
            for (String name : mService.getTableNameList()) {

                Table table = mService.getTable(name);
                boolean connected = table.isConnected();
                boolean display = table.isDisplay();
                if (connected && display) {
                    ConfirmBetInfo info = table.getConfirmBetInfo();
                    double amount = info.getTotalBet();
                    if (amount > 0) {
                        betting = true;
                        break;
                    }
                }
            }
            return betting;
        }

    };

    /**
     * Both callbacks hide the picker and turn off the activity's gold-finger mode that onMoreChips
     * switched on; only onConfirm applies the chosen chips.
     */
    private MoreTokensViewController.OnClickMoreTokensListener mClickMoreTokens = new OnClickMoreTokensListener() {

        @Override
        public void onReturn() {
            SoundController.getInstance().playButtonTap();
            mMoreTokenController.getRootView().setVisibility(View.GONE);

            BaccaratActivity activity = (BaccaratActivity) getActivity();
            activity.disableGoldFinger();

        }

        @Override
        public void onConfirm(LinkedList<Integer> selectedTokenList) {
            SoundController.getInstance().playButtonTap();
            // Sorting mutates the list the picker passed in, so the chips reach iniToken in
            // ascending order.
            Collections.sort(selectedTokenList);
            mFunction.iniToken(selectedTokenList);
            mMoreTokenController.getRootView().setVisibility(View.GONE);

            BaccaratActivity activity = (BaccaratActivity) getActivity();
            activity.disableGoldFinger();

        }
    };

    private FunctionViewController.OnClickFunctionListener mFunctionListener = new FunctionViewController.OnClickFunctionListener() {

        @Override
        public void onMoreChips() {
            SoundController.getInstance().playButtonTap();
            dismissToast();
            Table table = mService.getMainTable();
            GameInfo gameInfo = table.getGameInfo();
            List<Integer> usedTokenList = gameInfo.getUsedTokenList();
            List<Integer> defaultTokenList = mFunction.getTokenValueList();
            mMoreTokenController.setTokenValueList(usedTokenList,
                    defaultTokenList);

            mMoreTokenController.getRootView().setVisibility(View.VISIBLE);

            BaccaratActivity activity = (BaccaratActivity) getActivity();
            activity.enableGoldFinger();

        }

        @Override
        public void onRebet() {
            SoundController.getInstance().playButtonTap();
            double totalRebet = mService.getMainTable().getConfirmBetInfo()
                    .getTotalRebet();
            Table table = mService.getMainTable();
            double creidt = table.getGameInfo().getCredit();
            if (totalRebet > creidt) {
                showToast(ToastController.Type.NORMAL,
                        R.string.ba_str_balance_insufficient);
            } else {
                mService.rebet();
                mFunction.enableDouble();
                mConfirmController.enable();

                iniBet(true);

            }
        }

        // Ignored while a confirmation is pending. Spendable credit is credit minus the amount
        // already unconfirmed, and doubling adds another totalBet: with credit 1000, unconfirmed
        // 300 and totalBet 300 there is 700 available and the double is sent, while totalBet 800
        // would be refused.
        public void onDouble() {
            SoundController.getInstance().playButtonTap();
            BetStatus betStatus;

            Table table = mService.getMainTable();
            boolean isConfirming = table.isConfirming();
            if (!isConfirming) {
                double totalBet = table.getConfirmBetInfo().getTotalBet();
                double totalUnconfirmBet = table.getConfirmBetInfo()
                        .getTotalUnConfirmBet();
                double totalConfirmBet = table.getGameInfo().getCredit()
                        - totalUnconfirmBet;
                if (totalBet > totalConfirmBet) {
                    betStatus = BetStatus.RESULT_CREDIT_IS_NOT_ENOUGH;
                } else {
                    betStatus = mService.doubleBet();
                }
                // Only the credit case returns early. Failure and maximum-limit results show their
                // toast but still enable Confirm and redraw the board from the service's current
                // bet state.
                switch (betStatus) {
                case RESULT_CREDIT_IS_NOT_ENOUGH:
                    showToast(ToastController.Type.NORMAL,
                            R.string.ba_str_balance_insufficient);
                    return;
                case RESULT_ERROR:
                case RESULT_FAILED_BET:
                    showToast(ToastController.Type.NORMAL,
                            R.string.ba_str_bet_unsuccessful);
                    break;
                case RESULT_OVER_MAXIMUM_BET:
                    showToast(ToastController.Type.NORMAL,
                            R.string.ba_str_betting_limit_max);
                    break;
                default:
                    break;
                }

                mConfirmController.enable();

                setupBet();

            }

        }
    };

    private OnClickBetListener mOnClickBetListener = new OnClickBetListener() {

        @Override
        public void onBet(BetType type) {
            SoundController.getInstance().playBet();
            BetStatus betStatus;
            mIsConfirmed = false;
            int tokenValue = mBet.getTokenValue();

            Table table = mService.getMainTable();
            double totalBet = table.getConfirmBetInfo().getTotalUnConfirmBet()
                    + (double) tokenValue;
            double totalConfirmBet = table.getGameInfo().getCredit();
            if (totalBet > totalConfirmBet) {
                checkBetStatus(BetUtil.BetStatus.RESULT_CREDIT_IS_NOT_ENOUGH,
                        null);
            } else {
                // Each branch sends the chip to the service, returns on a rejected status, then
                // draws on that area the confirmed plus unconfirmed total read back from the
                // table, so the board shows what the service accepted rather than adding the chip
                // locally.
                BET_TYPE betType;
                if (type == BetType.BANKER) {
                    betType = BET_TYPE.BANKER;
                    betStatus = mService.unconfirmBet(betType, tokenValue);
                    if (!checkBetStatus(betStatus, betType)) {
                        return;
                    }
                    long totalAmount = getBlockTotalBet(betType);
                    mBet.setCountBanker(totalAmount);

                } else if (type == BetType.PLAYER) {
                    betType = BET_TYPE.PLAYER;
                    betStatus = mService.unconfirmBet(betType, tokenValue);
                    if (!checkBetStatus(betStatus, betType)) {
                        return;
                    }
                    long totalAmount = getBlockTotalBet(betType);
                    mBet.setCountPlayer(totalAmount);

                } else if (type == BetType.BPAIR) {
                    betType = BET_TYPE.BANKERPAIR;
                    betStatus = mService.unconfirmBet(betType, tokenValue);

                    if (!checkBetStatus(betStatus, betType)) {
                        return;
                    }
                    long totalAmount = getBlockTotalBet(betType);
                    mBet.setCountBPair(totalAmount);

                } else if (type == BetType.PPAIR) {
                    betType = BET_TYPE.PLAYERPAIR;
                    betStatus = mService.unconfirmBet(betType, tokenValue);
                    if (!checkBetStatus(betStatus, betType)) {
                        return;
                    }
                    long totalAmount = getBlockTotalBet(betType);
                    mBet.setCountPPair(totalAmount);

                } else if (type == BetType.TIE) {
                    betType = BET_TYPE.TIE;
                    betStatus = mService.unconfirmBet(betType, tokenValue);
                    if (!checkBetStatus(betStatus, betType)) {
                        return;
                    }
                    long totalAmount = getBlockTotalBet(betType);
                    mBet.setCountTie(totalAmount);

                }

                // Reached only when the area was redrawn; Confirm and double become available, and
                // during the BET phase the confirm button blinks for the remaining bet time.
                mConfirmController.enable();
                mFunction.enableDouble();

                final StatusInfo statusInfo = mService.getMainTable()
                        .getStatusInfo();
                if (statusInfo != null
                        && statusInfo.getStatus() == StatusInfo.Status.BET) {
                    BetStatusInfo betInfo = (BetStatusInfo) statusInfo;
                    int remainedTime = betInfo.getRemainingTime();
                    mConfirmController.twinkleConfirm(remainedTime);
                }
            }

        }

        // Returns whether the caller should redraw the area. Failure and credit results return
        // false and set mIsConfirmed back to true; the failure case shows no toast. An
        // over-maximum result still returns true when the service's total for the area is larger
        // than the board shows: board 900 with service total 1000 means part of the chip was
        // taken, while equal totals mean no change and the limit toast.
        private boolean checkBetStatus(BetStatus betStatus, BET_TYPE betType) {
            boolean result = false;
            if (betStatus == BetUtil.BetStatus.RESULT_FAILED_BET
                    || betStatus == BetUtil.BetStatus.RESULT_ERROR) {
                result = false;
                mIsConfirmed = true;
            } else if (betStatus == BetUtil.BetStatus.RESULT_CREDIT_IS_NOT_ENOUGH) {
                // 会员下注余额不足
                mIsConfirmed = true;
                showToast(ToastController.Type.NORMAL,
                        R.string.ba_str_balance_insufficient);
            } else if (betStatus == BetUtil.BetStatus.RESULT_OVER_MAXIMUM_BET) {
                // 超过单注投注上限
                long currentTotalAmount = getCurrentBlockTotalBet(betType);
                long totalAmount = getBlockTotalBet(betType);
                if (currentTotalAmount < totalAmount) {
                    result = true;
                } else {
                    result = false;
                    mIsConfirmed = true;
                    showToast(ToastController.Type.NORMAL,
                            R.string.ba_str_betting_limit_max);

                }
            } else {
                result = true;
            }
            return result;
        }

        // Reads the amount currently drawn on the board for an area, truncated to long; a type
        // outside the five listed gives 0.
        private long getCurrentBlockTotalBet(BET_TYPE betType) {
            long totalAmount = 0;
            if (betType == BET_TYPE.BANKER) {
                totalAmount = (long) mBet.getCountBanker();
            } else if (betType == BET_TYPE.PLAYER) {
                totalAmount = (long) mBet.getCountPlayer();
            } else if (betType == BET_TYPE.BANKERPAIR) {
                totalAmount = (long) mBet.getCountBPair();
            } else if (betType == BET_TYPE.PLAYERPAIR) {
                totalAmount = (long) mBet.getCountPPair();
            } else if (betType == BET_TYPE.TIE) {
                totalAmount = (long) mBet.getCountTie();
            }
            return totalAmount;
        }

        // Service-side total for an area: confirmed plus unconfirmed BetInfo values, with a
        // missing entry counting as 0; confirmed 500 and no unconfirmed entry gives 500.
        private long getBlockTotalBet(BET_TYPE betType) {
            Table table = mService.getMainTable();
            ConfirmBetInfo confirmBetInfo = table.getConfirmBetInfo();
            java.util.HashMap<BET_TYPE, ConfirmBetInfo.BetInfo> confirmBetMap = confirmBetInfo
                    .getConfirmBet();
            java.util.HashMap<BET_TYPE, ConfirmBetInfo.BetInfo> unconfirmBetMap = confirmBetInfo
                    .getUnConfirmBet();

            ConfirmBetInfo.BetInfo confirmBetValue = confirmBetMap.get(betType);
            ConfirmBetInfo.BetInfo unconfirmBetValue = unconfirmBetMap
                    .get(betType);

            long confirmValue = confirmBetValue == null ? 0 : confirmBetValue
                    .getBetValue();
            long unconfirmValue = unconfirmBetValue == null ? 0
                    : unconfirmBetValue.getBetValue();

            long totalValue = confirmValue + unconfirmValue;
            return totalValue;

        }

        @Override
        public int getBetValue() {
            return mFunction.getTokenValue();
        }

        @Override
        public void onLose() {
            StatusInfo sInfo = mService.getMainTable().getStatusInfo();
            if (sInfo.getStatus() == StatusInfo.Status.WINNER) {
                WinnerStatusInfo winnerInfo = (WinnerStatusInfo) sInfo;
                if (winnerInfo.getWinTotal() > 0) {
                    SoundController.getInstance().playCashIn();
                }
            }
        }

    };

    /**
     * Runs when a squeeze animation finishes. It is ignored unless the main table is still
     * dealing, so an animation that ends after the status moved on changes nothing.
     */
    private SqueezePattern.SqueezeListener mSqueezeListener = new SqueezePattern.SqueezeListener() {

        @Override
        public void onEnd(int squeezeType, int cardIndex) {
            final StatusInfo statusInfo = mService.getMainTable()
                    .getStatusInfo();
            if (statusInfo != null
                    && statusInfo.getStatus() == StatusInfo.Status.DEALING) {
                if (squeezeType == SQUEEZE_BANKER) {
                    SoundController.getInstance().playBankerPoker(cardIndex);
                } else if (squeezeType == SQUEEZE_PLAYER) {
                    SoundController.getInstance().playPlayerPoker(cardIndex);
                }
                // Only the side whose card was squeezed gets its hand value refreshed; the other
                // side's displayed value stays as it was.
                GamingStatusInfo info = (GamingStatusInfo) statusInfo;
                final int playerValue = info.getPlayerHandValue();
                final int bankerValue = info.getBankerHandValue();
                switch (squeezeType) {
                case SQUEEZE_PLAYER:
                    setPlayerValue(playerValue);
                    break;
                case SQUEEZE_BANKER:
                    setBankerValue(bankerValue);
                    break;

                default:
                    break;
                }

            }
        }
    };

    /**
     * Builds every sub-controller against the one inflated view, using the static service, which
     * must already be set. mStreaming must exist before setStreamingMenuView takes its click
     * listener, and the listener fields used below are already set because field initialisers run
     * before this method. mIsConfirmed starts true so a round with no taps shows the no-more-bets
     * toast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Context c = getActivity();
        int resId = R.layout.ba_view_table;
        View v = inflater.inflate(resId, container, false);

        mHistory = new HistoryController(mService, c, v, R.id.ba_table_history);
        mSubController.add(mHistory);
        mStreaming = new StreamingController(mService, c, v,
                R.id.ba_table_streaming);
        mSubController.add(mStreaming);
        mStreaming.setFlavorType(getFlavor());

        mBlockClick = (FrameLayout) v
                .findViewById(R.id.net_bet_table_block_click);
        // Needs mStreaming created above; it reads that controller's click listener and sets its
        // menu-show listener.
        setStreamingMenuView(v);

        mBet = new BetBoardViewController(c, v, R.id.ba_table_bet);
        mBet.setOnClickBetListener(mOnClickBetListener);

        mLcb = new LCBController(c, v, R.id.ba_view_main_lcb);
        mTouchFieldHome = v.findViewById(R.id.ba_table_touch_field_home);
        mTouchFieldHome.setOnClickListener(mTouchFieldListener);
        mTouchFieldSetting = v.findViewById(R.id.ba_table_touch_field_setting);
        mTouchFieldSetting.setOnClickListener(mTouchFieldListener);

        mSimpleTableList = new SimpleTableListController(mService, c, v,
                R.id.ba_view_main_simple_table_list, mSimpleTalbeListener);
        mSubController.add(mSimpleTableList);
        mGaming = new GamingViewController(c, v, R.id.ba_table_gaming);
        mFunction = new FunctionViewController(c, v, R.id.ba_table_functions);
        mFunction.setOnClickFuntionListener(mFunctionListener);
        mMoreTokenController = new MoreTokensViewController(c, v,
                R.id.ba_table_more_tokens);
        mMoreTokenController.setOnClickListener(mClickMoreTokens);

        mConfirmController = new ConfirmViewController(c, v,
                R.id.ba_table_confirm);
        mConfirmController.setOnClickConfirmListener(mClickConfirm);

        mToastController = new ToastController(getActivity());
        mTipLockController = new TipLockController(c, v,
                R.id.ba_table_tip_lock);
        mTipLockDisconnectedController = new TipLockController(c, v,
                R.id.ba_table_tip_lock_disconnected);

        mWinZoneController = new WinZoneListController(mService, c, v,
                R.id.ba_view_multitable_win);
        mSubController.add(mWinZoneController);

        mTableLockController = new TableLockController(mService, c, v,
                R.id.ba_lock_table_table);
        mSubController.add(mTableLockController);

        mBetTimeCountdownNotifyController = new BetTimeCountdownNotifyController(
                mService, c, v, R.id.ba_view_bet_time_count_down_notify);
        mSubController.add(mBetTimeCountdownNotifyController);

        // Tip and disconnect dialogs get a single confirm button; the leave dialog below gets
        // leave and continue.
        mTipDialog = new DialogController(getActivity());
        mTipDialog.setOnClickDialogListener(mTipDialogListener);
        mTipDialog.setButton(new ButtonEntity(DIALOG_WHICH_CONFIRM,
                R.string.ba_str_confirm));

        mDisconnectDialog = new DialogController(getActivity());
        mDisconnectDialog.setOnClickDialogListener(mDisconnectDialogListener);
        mDisconnectDialog.setButton(new ButtonEntity(DIALOG_WHICH_CONFIRM,
                R.string.ba_str_confirm));

        mLeaveDialog = new DialogController(getActivity());
        mLeaveDialog.setOnClickDialogListener(mLeaveDialogListener);
        mLeaveDialog.setButton(
                new ButtonEntity(DIALOG_WHICH_CONFIRM, R.string.ba_str_leave),
                new ButtonEntity(DIALOG_WHICH_CANCEL, R.string.ba_str_continue));

        // The temporary dialog gets no buttons or listener; mTemporaryDialogHandler closes it 2000
        // ms after the receiver shows it.
        mTemporaryDialog = new DialogController(getActivity());
        mConfirmedTimer = new ConfirmingTimer();
        mIsConfirmed = true;
        return v;
    }

    /**
     * Both menu controllers wrap the same menu view and share mStreaming's click listener and this
     * class's hide listener. The static current selection starts at ZOOM_IN here and each
     * iniStreaming sets it to ZOOM_OUT.
     */
    private void setStreamingMenuView(View v) {

        View streamingMenu = v.findViewById(R.id.ba_table_streaming_ctrl);

        streamingNormalCtrl = new StreamingNormalMenuCtrl(streamingMenu);
        streamingFullCtrl = new StreamingFullMenuCtrl(streamingMenu);

        streamingNormalCtrl.setClickStatusListener(mStreaming
                .getClickStatusListener());
        streamingFullCtrl.setClickStatusListener(mStreaming
                .getClickStatusListener());

        streamingNormalCtrl.setMenuHideListener(streamingMenuHideListener);
        streamingFullCtrl.setMenuHideListener(streamingMenuHideListener);
        mStreaming.setMenuShowListener(streamingMenuShowListener);

        StreamingMenuCtrl.currentStreaming = StreamingMenuCtrl.SelectedStreaming.ZOOM_IN;
    }

    /**
     * Shows a clickable overlay while the stream menu is open so touches land on it instead of the
     * board beneath; disableBlock hides it and makes it non-clickable when the menu closes.
     */
    private void enableBlock() {
        BaseViewHandler handler = new BaseViewHandler(mBlockClick);
        handler.handleVisibility(View.VISIBLE);
        mBlockClick.setClickable(true);

    }

    private void disableBlock() {
        BaseViewHandler handler = new BaseViewHandler(mBlockClick);
        handler.handleVisibility(View.GONE);
        mBlockClick.setClickable(false);
    }

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so each registration is
     * paired. The flag-taking overload exists from API 33; earlier versions ask senders for the
     * app's own signature permission, which only the app holds.
     */
    private void registerBroadcast() {
        mGamehallReceiver = new GamehallReceiver();
        IntentFilter filter = new IntentFilter("cash_in_out");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mGamehallReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mGamehallReceiver, filter,
                    getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void unregisterBroadcast() {
        getActivity().unregisterReceiver(mGamehallReceiver);
    }

    /**
     * Shows the broadcast's message in the temporary dialog and queues a dismissal 2000 ms later.
     * Each broadcast queues its own message, so the first pending one closes the dialog even if a
     * later broadcast showed it again.
     */
    private class GamehallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("cash_in_out_msg");
            mTemporaryDialog.show(msg);
            mTemporaryDialogHandler.sendEmptyMessageDelayed(-1, 2000);

        }
    }

    /**
     * Runs after onCreateView, so all controllers exist. Credit, limits and the chip bar are
     * filled first, then the lock, stream, history and table list receive the main table, and
     * finally iniTableStatus puts the board into the phase the table is in. Playback itself starts
     * only in onResume.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerBroadcast();

        iniCBW();
        iniFunction();

        Table table = mService.getMainTable();
        mTableLockController.onInitial(table);
        mStreaming.onInitial(table);
        mHistory.onInitial(table);
        mSimpleTableList.onInitial(null);

        Table t = mService.getMainTable();
        iniTableStatus(t);

    }

    /**
     * The stream is rebuilt on every resume because onPause stops it and clears its list. The
     * listener is set before startHandleEvent so that events the service then handles reach this
     * controller.
     */
    @Override
    public void onResume() {
        super.onResume();
        iniStreaming();
        mService.setBAServiceListener(this);
        mService.startHandleEvent();
        dismissToast();
    }

    /**
     * Hands the current chip bar to the service as the user's default tokens before the screen
     * goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopStreaming();
        dismissToast();
        List<Integer> tokenList = mFunction.getTokenValueList();
        mService.setUserDefaultToken(tokenList);
    }

    private void stopStreaming() {
        mStreaming.stop();
        mStreaming.cleanStreamingList();
    }

    /**
     * Unregisters the receiver registered in onActivityCreated, detaches from the service and
     * clears the static service field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterBroadcast();

        mService.setBAServiceListener(null);
        mService = null;
    }

    /**
     * The chip bar starts from the game's default tokens; rebet follows the service flag, without
     * the double check that enableRebet makes.
     */
    private void iniFunction() {
        Table mainTable = mService.getMainTable();
        GameInfo info = mainTable.getGameInfo();
        List<Integer> defaultTokenList = info.getDefaultToken();
        mFunction.iniToken(defaultTokenList);
        if (mService.isRebet()) {
            mFunction.enableRebet();
        } else {
            mFunction.disableRebet();
        }

    }

    /**
     * Redraws all five betting areas from the main table's ConfirmBetInfo. With showUnconfirm
     * false only confirmed amounts are drawn and every area is marked confirmed; with true,
     * unconfirmed amounts are added and those areas are drawn as unconfirmed. Confirm is enabled
     * only when some area holds an unconfirmed amount, and in that case a fresh bet sequence is
     * stamped first.
     */
    private void iniBet(boolean showUnconfirm) {
        Table table = mService.getMainTable();
        ConfirmBetInfo confirmInfo = table.getConfirmBetInfo();
        boolean isUnconfirmBet = false;
        // The flag is threaded through all five calls so one area with an unconfirmed amount keeps
        // it true; only TIE holding an unconfirmed amount still ends with true.
        isUnconfirmBet = setupBetCount(confirmInfo, BET_TYPE.BANKER,
                isUnconfirmBet, showUnconfirm);
        isUnconfirmBet = setupBetCount(confirmInfo, BET_TYPE.BANKERPAIR,
                isUnconfirmBet, showUnconfirm);
        isUnconfirmBet = setupBetCount(confirmInfo, BET_TYPE.PLAYER,
                isUnconfirmBet, showUnconfirm);
        isUnconfirmBet = setupBetCount(confirmInfo, BET_TYPE.PLAYERPAIR,
                isUnconfirmBet, showUnconfirm);
        isUnconfirmBet = setupBetCount(confirmInfo, BET_TYPE.TIE,
                isUnconfirmBet, showUnconfirm);

        if (!showUnconfirm) {
            mBet.confirmAllBet();
        }

        if (isUnconfirmBet) {
            setBetSeq(confirmInfo);
            mConfirmController.enable();
        } else {
            mConfirmController.disable();
        }
    }

    /**
     * Stamps the current wall-clock milliseconds as the bet sequence each time unconfirmed bets
     * are redrawn.
     */
    private void setBetSeq(ConfirmBetInfo confirmInfo) {
        long seq = System.currentTimeMillis();
        confirmInfo.setBetSeq(seq);
    }

    /**
     * Draws one area and returns the running flag OR this area's unconfirmed state. The boolean
     * passed to each setCount call is true when nothing unconfirmed is shown for the area, which
     * covers every call with showUnconfirm false. Confirmed 200, unconfirmed 100 and showUnconfirm
     * true draw 300 and return true.
     */
    private boolean setupBetCount(ConfirmBetInfo confirmInfo, BET_TYPE betType,
            boolean hasUnconfirmBet, boolean showUnconfirm) {
        java.util.HashMap<BET_TYPE, ConfirmBetInfo.BetInfo> confirmMap = confirmInfo
                .getConfirmBet();
        java.util.HashMap<BET_TYPE, ConfirmBetInfo.BetInfo> unConfirmMap = confirmInfo
                .getUnConfirmBet();
        long amount = getBetValue(confirmMap, betType);
        boolean isUnconfirmBet = false;
        if (showUnconfirm) {
            long unconfirmAmount = getBetValue(unConfirmMap, betType);
            isUnconfirmBet = unconfirmAmount > 0;
            amount += unconfirmAmount;
        }
        if (betType == BET_TYPE.BANKER) {
            mBet.setCountBanker(amount, !isUnconfirmBet);
        } else if (betType == BET_TYPE.BANKERPAIR) {
            mBet.setCountBPair(amount, !isUnconfirmBet);
        } else if (betType == BET_TYPE.PLAYER) {
            mBet.setCountPlayer(amount, !isUnconfirmBet);
        } else if (betType == BET_TYPE.PLAYERPAIR) {
            mBet.setCountPPair(amount, !isUnconfirmBet);
        } else if (betType == BET_TYPE.TIE) {
            mBet.setCountTie(amount, !isUnconfirmBet);
        }
        // Single | evaluates both sides; for two booleans the result equals ||.
        return isUnconfirmBet | hasUnconfirmBet;
    }

    /**
     * Named wrappers over iniBet: setupConfirmBet draws confirmed amounts only, setupBet includes
     * unconfirmed ones.
     */
    private void setupConfirmBet() {
        iniBet(false);
    }

    private void setupBet() {
        iniBet(true);
    }

    /**
     * Sums count times token value over the tokens in the area's BetInfo instead of reading a
     * stored total; three 100 chips and one 50 chip give 350. A missing area gives 0, and count *
     * token is computed in long because token is long.
     */
    private long getBetValue(
            HashMap<BET_TYPE, ConfirmBetInfo.BetInfo> betMap, BET_TYPE betType) {

        long value = 0;
        BetInfo betInfo = betMap.get(betType);
        if (betInfo != null) {

            Set<Long> keys = betInfo.getTokenList();
            for (long token : keys) {
                int count = betInfo.getCount(token);
                value += count * token;
            }
        }

        return value;
    }

    /**
     * Does nothing without status info, and acts only when the given table has the main table's
     * id, leaving other tables to the sub-controllers. Warnings are applied after the phase so
     * their blocking wins over what changeMode enabled.
     */
    private void iniTableStatus(Table table) {
        StatusInfo info = table.getStatusInfo();
        if (info != null) {
            Table mainTable = mService.getMainTable();
            final int tableId = table.getTableId();
            if (tableId == mainTable.getTableId()) {
                changeMode(table);
                checkWarning(table);
            }
        }
    }

    /**
     * Any of the six listed warnings blocks the board, disables confirm and rebet, and returns
     * true; other warnings or none return false and leave the controls untouched.
     */
    private boolean checkWarning(Table table) {
        boolean isSerious = false;

        WarningStatus warningStatus = table.getWarningStatus();
        if (warningStatus != null) {
            switch (warningStatus) {
            case COUNT_ERROR:
            case HEARTBEAT_ERROR:
            case LOCKUP:
            case SEQUENCE_ERROR:
            case SERVER_ABNORMAL_RECONNECTED:
            case SUSPEND:
                mBet.blockBet();
                mConfirmController.disable();
                mFunction.disableRebet();
                isSerious = true;
                break;
            default:
                break;
            }
        }

        return isSerious;

    }

    /**
     * Fans a table status out to per-widget handlers; READY and GAME_END share one path and
     * DEALING also hides the bet countdown. READY, GAME_END, WINNER, CHANGE_CARD and FREEHAND
     * clear the table's no-more-bets flag so the closing toast can appear again next round. Any
     * other status leaves the view unchanged.
     */
    private void changeMode(Table table) {
        StatusInfo info = table.getStatusInfo();
        if (info.getStatus() == StatusInfo.Status.READY
                || info.getStatus() == StatusInfo.Status.GAME_END) {
            onStateReadyBet();
            onStateReadyFunction();
            onStateReadyGaming();
            onStateReadyCBW();
            iniShowNoMoreBetStatus(table);
        } else if (info.getStatus() == StatusInfo.Status.BET) {
            onStateBetBet();
            onStateBetFunction();
            onStateBetGaming();
            onStateBetCBW();
        } else if (info.getStatus() == StatusInfo.Status.DEALING) {
            mBetTimeCountdownNotifyController.hideCountdownNotify();
            onStateDealingBet();
            onStateDealingFunction();
            onStateDealingGaming(info);
            onStateDealingCBW();
            onStateDealingTimeBarMsg();
        } else if (info.getStatus() == StatusInfo.Status.WINNER) {
            onStateWinnerBet(info);
            onStateWinnerFunction();
            onStateWinnerGaming(info);
            iniShowNoMoreBetStatus(table);
        } else if (info.getStatus() == StatusInfo.Status.CHANGE_CARD) {
            onStateChangeCardGaming();
            onStateChangeCardBet();
            onStateChangeCardFunction();
            onStateChangeCardCBW();
            onStateChangeCardHistory();
            onStateChangeTimeBarMsg();
            iniShowNoMoreBetStatus(table);
        } else if (info.getStatus() == StatusInfo.Status.FREEHAND) {
            onStateFreehandGaming();
            onStateFreehandBet();
            onStateFreehandFunction();
            onStateFreehandCBW();
            onStateFreehandHistory();
            onStateFreehandTimeBarMsg();
            iniShowNoMoreBetStatus(table);
        }

    }

    /**
     * Callers check for BET before calling, since the status is cast to BetStatusInfo; the confirm
     * button blinks for the remaining bet time.
     */
    private void onStateBetConfirm(Table table) {
        StatusInfo statusInfo = table.getStatusInfo();
        if (statusInfo != null) {
            BetStatusInfo betInfo = (BetStatusInfo) statusInfo;
            int remainedTime = betInfo.getRemainingTime();
            mConfirmController.twinkleConfirm(remainedTime);
        }
    }

    /**
     * Clearing the flag lets onChangeStateDealingTip show its toast once more in the next round.
     */
    private void iniShowNoMoreBetStatus(Table table) {
        table.setShowNoMoreBet(false);
    }

    private void onStateChangeCardHistory() {
        mBet.blockBet();
    }

    private void onStateChangeTimeBarMsg() {
        mStreaming.setStatusMessage("");
    }

    /**
     * FREEHAND handlers delegate to the CHANGE_CARD ones, so both phases block and clear the
     * board, hide the cards, disable confirm and rebet, and blank the status text.
     */
    private void onStateFreehandHistory() {
        onStateChangeCardHistory();
    }

    private void onStateFreehandTimeBarMsg() {
        onStateChangeTimeBarMsg();
    }

    /**
     * The card area is made invisible and emptied; FREEHAND reaches this through
     * onStateFreehandGaming.
     */
    private void onStateChangeCardGaming() {
        com.prilario.android.view.BaseViewHandler handler = new com.prilario.android.view.BaseViewHandler(
                mGaming.getRootView());
        handler.handleVisibility(View.INVISIBLE);
        mGaming.clear();
    }

    private void onStateChangeCardBet() {
        mBet.blockBet();
        mBet.clear();
    }

    private void onStateChangeCardFunction() {
        mConfirmController.disable();
        mFunction.disableRebet();
    }

    private void onStateChangeCardCBW() {
        iniCBW();
    }

    private void onStateFreehandGaming() {
        onStateChangeCardGaming();
    }

    private void onStateFreehandBet() {
        onStateChangeCardBet();
    }

    private void onStateFreehandFunction() {
        onStateChangeCardFunction();
    }

    private void onStateFreehandCBW() {
        onStateChangeCardCBW();
    }

    /**
     * Reacts to the main table's idle status. Suspension, lock and multiple login show the
     * disconnect dialog, whose confirm finishes the activity; a kick also detaches from the
     * service, and a reminder shows the dismissible tip dialog. Other values do nothing.
     */
    private void onChangeGameStatus() {
        Table mainTable = mService.getMainTable();
        GameInfo info = mainTable.getGameInfo();
        GameStatus status = info.getIdleStatus();
        switch (status) {
        case ACCOUNT_SUSPEND:
            showDialog(mDisconnectDialog, R.string.ba_str_suspend);
            break;
        case NO_BET_KICK:
            onNoBetKick(info);
            break;
        case NO_BET_REMIND:
            onNoBetRemind(info);
            break;
        case ACCOUNT_LOCKED:
            showDialog(mDisconnectDialog, R.string.ba_str_lock);
            break;
        case MULTIPLE_LOGIN:

            showDialog(mDisconnectDialog, buildMultipleLoginText(info));

            break;
        default:
            break;
        }

    }

    /**
     * Fills the multi-login format with the platform's text. With no resources both strings stay
     * empty and the result is empty; a platform outside the three cases leaves the inserted text
     * empty.
     */
    private String buildMultipleLoginText(GameInfo info) {
        String text = "";
        MultipleLogin platform = info.getMultipleLogin();
        Resources res = getAppResources();
        String format = "";
        if (res != null) {
            format = res.getString(R.string.ba_str_multi_login);
            switch (platform) {
            case Mobile:
                text = res.getString(R.string.ba_str_multi_login_mobile);
                break;
            case Unknown:
                text = res.getString(R.string.ba_str_multi_login_unknown);
                break;
            case Web:
                text = res.getString(R.string.ba_str_multi_login_web);
                break;
            default:
                break;
            }
        }

        text = String.format(format, text);
        return text;
    }

    /**
     * The message format receives the maximum idle rounds as a string, so a maximum of 10 inserts
     * "10". The service listener is removed even when resources are missing and no dialog is
     * shown.
     */
    private void onNoBetKick(GameInfo info) {
        int maxLimit = info.getMaxIdleRound();
        Resources res = getAppResources();
        if (res != null) {
            String msg = res.getString(R.string.ba_str_not_placed_bet_for_5);
            String text = String.format(msg, String.valueOf(maxLimit));
            showDialog(mDisconnectDialog, text);
        }
        disableAll();

    }

    /**
     * Stops further service callbacks to this controller; the screen stays until the user confirms
     * the disconnect dialog.
     */
    private void disableAll() {
        mService.setBAServiceListener(null);

    }

    /**
     * The idle status is reset to NONE first so a later GAME_STATUS change does not raise the same
     * reminder again unless the service sets it anew. The message receives the current round, then
     * the maximum.
     */
    private void onNoBetRemind(GameInfo info) {
        info.setIdleStatus(GameStatus.NONE);

        int round = info.getCurrentRound();
        int maxlimit = info.getMaxIdleRound();
        Resources res = getAppResources();
        if (res != null) {
            String msg = res.getString(R.string.ba_str_not_placed_bet_for_3);
            String text = String.format(msg,
                    String.valueOf(round), String.valueOf(maxlimit));
            showDialog(mTipDialog, text);
        }
    }

    private void onStateReadyBet() {
        mBet.blockBet();
        mBet.clear();
    }

    private void onStateReadyFunction() {
        mConfirmController.disable();
    }

    private void onStateReadyGaming() {
        com.prilario.android.view.BaseViewHandler handler = new com.prilario.android.view.BaseViewHandler(
                mGaming.getRootView());
        handler.handleVisibility(View.INVISIBLE);
        mGaming.clear();
    }

    private void onStateReadyCBW() {
        iniCBW();
    }

    /**
     * During BET the board opens unless a confirmation is in flight, and then shows confirmed and
     * unconfirmed amounts.
     */
    private void onStateBetBet() {
        if (mService.getMainTable().isConfirming()) {
            mBet.blockBet();
        } else {
            mBet.unblockBet();
        }
        setupBet();
    }

    private void onStateBetFunction() {
        enableRebet();
    }

    private void onStateBetGaming() {
        com.prilario.android.view.BaseViewHandler handler = new com.prilario.android.view.BaseViewHandler(
                mGaming.getRootView());
        handler.handleVisibility(View.INVISIBLE);
        mGaming.clear();
    }

    private void onStateBetCBW() {
        iniCBW();
    }

    /**
     * Freezes the board to confirmed amounts only, so chips never confirmed are no longer drawn.
     * Random-pay values, closing the loading lock and disabling Confirm happen only when the main
     * table's status really is DEALING.
     */
    private void onStateDealingBet() {
        mBet.blockBet();
        setupConfirmBet();
        Table table = mService.getMainTable();
        StatusInfo info = table.getStatusInfo();
        if (info != null && info.getStatus() == Status.DEALING) {
            GamingStatusInfo deal = (GamingStatusInfo) info;
            setupRandompay(deal);
            mTipLockController.close();
            mConfirmController.disable();
        }
    }

    /**
     * Same freeze as the dealing handler plus rebet off; used when the BET phase reports zero or
     * less remaining time before the DEALING status arrives.
     */
    private void blockUserBetAction() {
        mBet.blockBet();
        setupConfirmBet();
        mTipLockController.close();
        mConfirmController.disable();
        mFunction.disableRebet();
    }

    private void onStateDealingFunction() {
        mConfirmController.disable();
        mFunction.disableRebet();
    }

    private void onStateDealingGaming(StatusInfo info) {
        com.prilario.android.view.BaseViewHandler handler = new com.prilario.android.view.BaseViewHandler(
                mGaming.getRootView());
        handler.handleVisibility(View.VISIBLE);
        ini2GamingStatus(info);
    }

    /**
     * Refreshes credit and limits, then passes the total bet to enableLimit.
     */
    private void onStateDealingCBW() {
        iniCBW();
        Table main = mService.getMainTable();
        ConfirmBetInfo confirmBet = main.getConfirmBetInfo();
        long bet = confirmBet.getTotalBet();
        mLcb.enableLimit(bet);
    }

    /**
     * Zeroes the stream timer and shows the settling text while dealing.
     */
    private void onStateDealingTimeBarMsg() {
        setBetTimeZero();
        Resources res = getAppResources();
        if (res != null) {
            String statusMsg = res.getString(R.string.ba_str_settling);
            mStreaming.setStatusMessage(statusMsg);
        }
    }

    private void setBetTimeZero() {
        int min = 0;
        int sec = 0;
        mStreaming.setTime(min, sec);
    }

    /**
     * Redraws the board from the winner info: the winning main area, plus banker and player
     * amounts above 0 on a tie, and the winning pair areas, all drawn as confirmed. confirmAllBet
     * then marks every area confirmed before win highlighting is set with its last flag false.
     */
    private void onStateWinnerBet(StatusInfo info) {
        mBet.blockBet();
        WinnerStatusInfo winnerInfo = (WinnerStatusInfo) info;
        GamingStatusInfo gamingInfo = winnerInfo.getGamingStatusInfo();
        setupRandompay(gamingInfo);
        Table table = mService.getMainTable();
        ConfirmBetInfo confirmInfo = table.getConfirmBetInfo();
        WinnerResult winnerResult = winnerInfo.getWinnerResult();
        if (winnerResult == WinnerResult.BANKER) {
            mBet.setCountBanker(winnerInfo.getBanker(), true);
        } else if (winnerResult == WinnerResult.PLAYER) {
            mBet.setCountPlayer(winnerInfo.getPlayer(), true);
        } else if (winnerResult == WinnerResult.TIE) {
            mBet.setCountTie(winnerInfo.getTie(), true);
            double banker = winnerInfo.getBanker();
            if (banker > 0) {
                mBet.setCountBanker(banker, true);
            }
            double player = winnerInfo.getPlayer();
            if (player > 0) {
                mBet.setCountPlayer(player, true);
            }
        }

        WinnerPairResult winnerPairResult = winnerInfo.getWinnerPairResult();
        if (winnerPairResult == WinnerPairResult.BANKER_PAIRWIN) {
            mBet.setCountBPair(winnerInfo.getBankerPair(), true);
        } else if (winnerPairResult == WinnerPairResult.BOTH_PAIRWIN) {
            mBet.setCountBPair(winnerInfo.getBankerPair(), true);
            mBet.setCountPPair(winnerInfo.getPlayerPair(), true);
        } else if (winnerPairResult == WinnerPairResult.PLAYER_PAIRWIN) {
            mBet.setCountPPair(winnerInfo.getPlayerPair(), true);
        }

        mBet.confirmAllBet();
        mBet.enableWinBlock(winnerResult, winnerPairResult, false);
    }

    private void onStateWinnerFunction() {
        mConfirmController.disable();
        mFunction.disableRebet();
    }

    /**
     * Shows the card area and restores the dealt cards from the winner's gaming info when present.
     */
    private void onStateWinnerGaming(StatusInfo info) {
        com.prilario.android.view.BaseViewHandler handler = new com.prilario.android.view.BaseViewHandler(
                mGaming.getRootView());
        handler.handleVisibility(View.VISIBLE);
        WinnerStatusInfo winnerInfo = (WinnerStatusInfo) info;
        GamingStatusInfo gamingInfo = winnerInfo.getGamingStatusInfo();
        if (gamingInfo != null) {
            ini2GamingStatus(gamingInfo);
        }
    }

    private void setPlayerValue(int value) {
        mGaming.setPlayerValue(value);
    }

    private void setBankerValue(int value) {
        mGaming.setBankerValue(value);
    }

    /**
     * Restores dealt cards when a phase is entered mid-round: hand values first, then each side's
     * cards in order up to the first slot with index -1, so a hand of two cards and an empty third
     * slot draws two. Returns early when either list is missing; the argument must be a
     * GamingStatusInfo.
     */
    private void ini2GamingStatus(StatusInfo info) {

        GamingStatusInfo gamingStatusInfo = (GamingStatusInfo) info;
        List<CardInfo> playerList = gamingStatusInfo.getPlayerCardValue();
        List<CardInfo> bankerList = gamingStatusInfo.getBankerCardValue();

        if (playerList == null || bankerList == null) {
            return;
        }

        int playerHandValue = gamingStatusInfo.getPlayerHandValue();
        int bankerHandValue = gamingStatusInfo.getBankerHandValue();
        setPlayerValue(playerHandValue);
        setBankerValue(bankerHandValue);

        final int playerSize = playerList.size();
        final int bankerSize = bankerList.size();

        final Table table = mService.getMainTable();
        final int tableId = table.getTableId();
        int cardIndex;
        int iCard;
        for (iCard = 0; iCard < playerSize; iCard++) {

            CardInfo cardInfo = playerList.get(iCard);
            cardIndex = cardInfo.getCardIndex();
            if (cardIndex == -1) {
                break;
            }
            mGaming.setupPlayerPoker(tableId, cardIndex, iCard);

        }

        for (iCard = 0; iCard < bankerSize; iCard++) {
            CardInfo cardInfo = bankerList.get(iCard);
            cardIndex = cardInfo.getCardIndex();
            if (cardIndex == -1) {
                break;
            }
            mGaming.setupBankerPoker(tableId, cardIndex, iCard);

        }

    }

    /**
     * Refreshes credit, confirmed bet and limits from the main table. The table's limit index
     * selects an entry from the game's limit list and must lie within it. The limit listener is
     * set again on every call, and checkLimit then passes the total bet to enableLimit.
     */
    private void iniCBW() {

        Table table = mService.getMainTable();
        double credit = table.getGameInfo().getCredit();
        mLcb.setCredit(credit);

        long bet = table.getConfirmBetInfo().getTotalConfirmBet();
        mLcb.setBet(bet);

        GameInfo gameInfo = table.getGameInfo();
        List<LimitBet> limitList = gameInfo.getLimitBetList();
        int limitIndex = table.getLimitBetIndex();
        LimitBet defaultLimit = limitList.get(limitIndex);
        long min = defaultLimit.getMinBet();
        long max = defaultLimit.getMaxBet();
        mLcb.setLimitIndex(limitIndex);
        mLcb.setLimit(min, max);
        mLcb.setLimitList(limitList);
        mLcb.setLCBListener(mLCBListener);

        checkLimit();
    }

    /**
     * Stops and clears the current stream, reloads stream ids, round, dealer and a zero timer for
     * the main table, and starts playback only when auto-play is on. Called on every resume and on
     * each table switch.
     */
    private void iniStreaming() {
        Table table = mService.getMainTable();
        stopStreaming();
        mStreaming.setPlayerMode(Mode.DEALER);
        setupStreamingUrl(table);

        int no = table.getGameNo();
        int ro = table.getGameRo();
        mStreaming.setGameRound(no, ro);
        String dealerId = table.getDealerId();
        mStreaming.setDealer(dealerId);
        mStreaming.setTime(0, 0);
        mStreaming.setInitStreamingChannel();
        StreamingMenuCtrl.currentStreaming = StreamingMenuCtrl.SelectedStreaming.ZOOM_OUT;
        if (mStreaming.isAutoPlay()) {
            mStreaming.start();
        }

    }

    /**
     * Each stream id becomes a one-element StreamingModel in the dealer, live1 or live2 list;
     * clearing first keeps ids from the previous table out of the lists.
     */
    private void setupStreamingUrl(Table table) {
        mStreaming.cleanStreamingList();

        List<StreamingInfo> infoList = table.getDealerStreamingList();
        for (StreamingInfo info : infoList) {
            String url = info.getStreamId();
            mStreaming.addDealerStreaming(new StreamingModel(new String[] { url }));

        }

        List<StreamingInfo> live1InfoList = table.getLive1StreamingList();
        for (StreamingInfo info : live1InfoList) {
            String url = info.getStreamId();
            mStreaming.addLive1Streaming(new StreamingModel(new String[] { url }));

        }

        List<StreamingInfo> live2InfoList = table.getLive2StreamingList();
        for (StreamingInfo info : live2InfoList) {
            String url = info.getStreamId();
            mStreaming.addLive2Streaming(new StreamingModel(new String[] { url }));

        }

    }

    /**
     * Only the two disconnection codes matter. Streaming stops, and unless the idle status is
     * suspension, lock or multiple login, which have their own dialog, the disconnect dialog shows
     * a message chosen by which link failed; its confirm finishes the activity.
     */
    @Override
    public void onConnect(BAService.ErrCode errCode) {
        if (errCode == ErrCode.WEB_DISCONNECTION
                || errCode == ErrCode.GAME_DISCONNECTION) {
            stopStreaming();
            Table table = mService.getMainTable();
            GameStatus gameStatus = table.getGameInfo().getIdleStatus();

            switch (gameStatus) {
            case ACCOUNT_SUSPEND:
            case ACCOUNT_LOCKED:
            case MULTIPLE_LOGIN:
                break;
            default:
                if (errCode == ErrCode.WEB_DISCONNECTION) {
                    showDialog(mDisconnectDialog,
                            R.string.ba_str_network_anomalies);
                } else {
                    showDialog(mDisconnectDialog,
                            R.string.ba_str_network_anomalies_code2);
                }
                break;
            }
        }
    }

    /**
     * Each change type is applied here first and then forwarded to every sub-controller in list
     * order; TABLE_START is forwarded only, and unknown types do nothing.
     */
    @Override
    public void onChangeTable(CHANGED_TYPE type, Table table) {

        switch (type) {
        case GAME_INFO:
            onChangeGameInfo(table);
            for (SyncController sc : mSubController) {
                sc.onGameInfo(table);
            }
            break;
        case GAME_STATUS:
            onChangeGameStatus();
            for (SyncController sc : mSubController) {
                sc.onGameStatus(table);
            }
            break;
        case TABLE_DISPLAY:
            onChangeTableDisplay(table);
            for (SyncController sc : mSubController) {
                sc.onTableDisplay(table);
            }
            break;
        case TABLE_GAME:
            onChangeTableGame(table);
            for (SyncController sc : mSubController) {
                sc.onTableGame(table);
            }
            break;
        case TABLE_INFO:
            onChangeTableInfo(table);
            for (SyncController sc : mSubController) {
                sc.onTableInfo(table);
            }
            break;
        case TABLE_START:
            for (SyncController sc : mSubController) {
                sc.onTableStart(table);
            }
            break;
        case TABLE_STATUS:
            onChangeTableStatus(table);
            for (SyncController sc : mSubController) {
                sc.onTableStatus(table);
            }
            break;
        default:
            break;
        }

    }

    private void onChangeGameInfo(Table table) {

        iniCBW();
        mService.getMainTable();
    }

    /**
     * Handles the outcome of a confirm. The timer is stopped first, which closes the loading lock
     * and unblocks the board when a timer was running. On success confirmed amounts are drawn and
     * the board is blocked again unless still in BET; on failure rebet follows the service flag,
     * the reasons become one toast, and unconfirmed amounts stay on the board for another try.
     */
    private void onChangeTableInfo(Table table) {
        ConfirmBetInfo betInfo = table.getConfirmBetInfo();
        mConfirmedTimer.stop();
        if (betInfo.isSuccess()) {
            setupConfirmBet();
            mLcb.enableLimit(1);
            showToast(ToastController.Type.NORMAL,
                    R.string.ba_str_bet_successful);

            iniBet(false);

            StatusInfo statusInfo = table.getStatusInfo();
            if (statusInfo.getStatus() != StatusInfo.Status.BET) {
                mBet.blockBet();
            }

        } else {
            if (mService.isRebet()) {
                mFunction.enableRebet();
            } else {
                mFunction.disableRebet();
            }
            Map<BET_TYPE, BetReason> betReasons = betInfo.getBetReason();
            String msg = buildUnsuccesfulMessage(betReasons);
            showToast(ToastController.Type.NORMAL, msg);

            iniBet(true);
            checkLimit();

        }

    }

    /**
     * Passes the main table's total bet to enableLimit; also called after a cancel and after a
     * failed confirm.
     */
    private void checkLimit() {
        Table table = mService.getMainTable();
        long bet = table.getConfirmBetInfo().getTotalBet();
        mLcb.enableLimit(bet);
    }

    /**
     * Collapses per-area reasons into flags, so repeated reasons count once. Minimum and
     * over-limit texts can both appear, joined by a newline; table-limit and credit texts are used
     * only when neither is set, with table limit first. BANKER over table limit plus TIE short of
     * credit yields only the table-limit text, and an empty result falls back to the generic
     * unsuccessful text.
     */
    private String buildUnsuccesfulMessage(
            Map<BET_TYPE, BetReason> betReasonList) {

        Collection<BetReason> reasonList = betReasonList.values();

        boolean isNotEnough = false;
        boolean isOverLimit = false;
        boolean isTableLimit = false;
        boolean isCreaditNotEnough = false;
        for (BetReason reason : reasonList) {
            if (reason == BetReason.BET_NOT_ENOUGH) {
                isNotEnough = true;
            }
            if (reason == BetReason.OVER_BET_LIMIT
                    || reason == BetReason.INSURANCE_OVER) {
                isOverLimit = true;
            }
            if (reason == BetReason.OVER_TABLE_LIMIT) {
                isTableLimit = true;
            }
            if (reason == BetReason.CREDIT_NOT_ENOUGH) {
                isCreaditNotEnough = true;
            }
        }

        StringBuilder msg = new StringBuilder("");
        Resources res = getAppResources();
        if (res != null) {

            if (isNotEnough) {
                msg.append(res.getString(R.string.ba_str_betting_limit_min));
            }

            // Single & evaluates both sides; the newline goes in only when both texts are present.
            if (isNotEnough & isOverLimit) {
                msg.append("\n");
            }

            if (isOverLimit) {
                msg.append(res
                        .getString(R.string.ba_str_table_limit_reached));
            }

            if (isNotEnough | isOverLimit) {
                // do nothing
            } else {
                if (isTableLimit) {
                    msg.append(res.getString(R.string.ba_str_table_limit));
                } else {
                    if (isCreaditNotEnough) {
                        msg.append(res
                                .getString(R.string.ba_str_balance_insufficient));
                    }
                }
            }
        }

        String unsuccessfulMsg = msg.toString();
        if (TextUtils.isEmpty(unsuccessfulMsg) && res != null) {
            unsuccessfulMsg = res.getString(R.string.ba_str_bet_unsuccessful);
        }
        return unsuccessfulMsg;
    }

    /**
     * Credit is refreshed on WINNER for any table passed in, but the rest runs only for the main
     * table: BET checks for expired bet time and blinks Confirm, DEALING updates random pay,
     * squeeze and the closing toast, WINNER draws payouts and plays result sounds, and GAME_END
     * resets as READY does.
     */
    private void onChangeTableGame(Table table) {

        if (table.getStatusInfo().getStatus() == Status.WINNER) {
            onChangeStateWinnerCBW(table);
        }

        final Table mainTable = mService.getMainTable();
        final int mainTableId = mainTable.getTableId();
        final int tableId = table.getTableId();

        if (tableId == mainTableId) {

            if (table.getStatusInfo().getStatus() == Status.BET) {
                BetStatusInfo info = (BetStatusInfo) table.getStatusInfo();
                if (info != null) {
                    onGameBetTimeIsZero(table, info);
                }
                onStateBetConfirm(table);
            }

            else if (table.getStatusInfo().getStatus() == Status.DEALING) {
                GamingStatusInfo info = (GamingStatusInfo) table
                        .getStatusInfo();
                onChangeStateDealingBet(info);
                onChangeStateDealingGaming(info);
                onChangeStateDealingTip(table, info);
            }

            else if (table.getStatusInfo().getStatus() == Status.WINNER) {
                WinnerStatusInfo info = (WinnerStatusInfo) table
                        .getStatusInfo();
                onChangeStateWinnerBet(info);
                onChangeStateWinnerTip(table, info);
            }

            else if (table.getStatusInfo().getStatus() == Status.GAME_END) {
                onStateReadyBet();
                onStateReadyFunction();
                onStateReadyGaming();
                onStateReadyCBW();
            }

        }

    }

    /**
     * At zero or less remaining time the board is frozen, limits refreshed and the closing toast
     * shown, at most once per round because of the table flag.
     */
    private void onGameBetTimeIsZero(Table table, BetStatusInfo info) {
        int time = info.getRemainingTime();
        if (time <= 0) {
            blockUserBetAction();
            iniCBW();
            onChangeStateDealingTip(table);
        }
    }

    /**
     * Built with the callback-only constructor, so it runs on the looper of the thread that
     * creates the fragment. Every message dismisses the temporary dialog if it is still shown,
     * whatever its what value.
     */
    private Handler mTemporaryDialogHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (mTemporaryDialog.isDisplay()) {
                mTemporaryDialog.dismiss();
            }
            return false;
        }
    });

    /**
     * The toast shows only while the player hand value is -1 and there is no target. The round's
     * first call picks no-more-bets when everything was confirmed, else remember-to-confirm; later
     * calls in the round stay silent because the table flag is then set, and mIsConfirmed returns
     * to true for the next round.
     */
    private void onChangeStateDealingTip(Table table, GamingStatusInfo info) {
        int value = info.getPlayerHandValue();
        TargetInfo targetInfo = info.getTargetInfo();
        if (value == -1 && targetInfo == null) {
            if (mIsConfirmed && !table.isShowNoMoreBet()) {
                showToast(ToastController.Type.NORMAL,
                        R.string.ba_str_no_more_bets);
            } else if (!table.isShowNoMoreBet()) {
                showToast(ToastController.Type.NORMAL,
                        R.string.ba_str_remember_confirm);
            }
        }
        table.setShowNoMoreBet(true);
        mIsConfirmed = true;
    }

    /**
     * Same toast choice without the card checks; used when bet time runs out during the BET phase.
     */
    private void onChangeStateDealingTip(Table table) {
        if (mIsConfirmed && !table.isShowNoMoreBet()) {
            showToast(ToastController.Type.NORMAL, R.string.ba_str_no_more_bets);
        } else if (!table.isShowNoMoreBet()) {
            showToast(ToastController.Type.NORMAL,
                    R.string.ba_str_remember_confirm);
        }
        table.setShowNoMoreBet(true);
        mIsConfirmed = true;
    }

    private void onChangeStateDealingBet(GamingStatusInfo info) {
        setupRandompay(info);
    }

    /**
     * Only positive values are pushed, so a zero leaves whatever the board already shows for that
     * area.
     */
    private void setupRandompay(GamingStatusInfo info) {
        float bankerPair = info.getRandomPayBankerPair();
        if (bankerPair > 0) {
            mBet.setRandomPayBPair(bankerPair);
        }
        float playerPair = info.getRandomPayPlayerPair();
        if (playerPair > 0) {
            mBet.setRandomPayPPair(playerPair);
        }
        float tie = info.getRandomPayTie();
        if (tie > 0) {
            mBet.setRandomPayTie(tie);
        }
    }

    /**
     * Maps a card index to 1..13 for non-negative input by remainder; 27 gives 27 % 13 + 1 = 2 and
     * 12 gives 13. The first assignment is overwritten by the second.
     */
    private int getCardNumber(int pokerIndex) {
        int number = pokerIndex;
        number = pokerIndex % 13 + 1;
        return number;
    }

    /**
     * With a target, only the pointer to the next card position is shown, with its sound. Without
     * one, the code works out which side is being dealt and attaches a squeeze animation to that
     * side's latest revealed card.
     */
    private void onChangeStateDealingGaming(GamingStatusInfo info) {

        TargetInfo targetInfo = info.getTargetInfo();
        if (targetInfo != null) {
            TargetKey key = targetInfo.getTargetKey();
            int card = targetInfo.getTargetIndex();
            if (key == TargetKey.BANKER) {
                SoundController sc = SoundController.getInstance();
                if (sc != null) {
                    sc.playBankerPokerLocation(card);
                }
                mGaming.tipBanker(card);
            } else if (key == TargetKey.PLAYER) {
                SoundController sc = SoundController.getInstance();
                if (sc != null) {
                    sc.playPlayerPokerLocation(card);
                }
                mGaming.tipPlayer(card);
            }
        } else {

            List<CardInfo> playerCardInfo = info.getPlayerCardValue();
            List<CardInfo> bankerCardInfo = info.getBankerCardValue();
            if (playerCardInfo == null || bankerCardInfo == null) {
                return;
            }
            List<CardInfo> playerList = playerCardInfo;
            List<CardInfo> bankerList = bankerCardInfo;
            final int setupSize = playerList.size();

            // Walks player and banker slots pairwise: an empty player slot sets current playing to
            // 1 and an empty banker slot at the same position sets 0, whichever comes first.
            // Player [5,9,-1] with banker [3,-1,-1] stops at position 1 on the banker with 0. With
            // no empty slot the earlier value is kept, and the banker list must be at least as
            // long as the player list.
            FOR_LOOP: for (int iCard = 0; iCard < setupSize; iCard++) {
                CardInfo cardInfo = playerList.get(iCard);
                final int cardIndex = cardInfo.getCardIndex();
                if (cardIndex == -1) {
                    mGaming.setCurrentPlaying(1);
                    break;
                }
                cardInfo = bankerList.get(iCard);
                if (cardInfo.getCardIndex() == -1) {
                    mGaming.setCurrentPlaying(0);
                    break FOR_LOOP;
                }
            }
            Context c = getActivity();
            int tableId = mService.getMainTable().getTableId();
            // Values other than 0 and 2 squeeze the banker's latest card; 0 or 2 squeeze the
            // player's.
            if (mGaming.getCurrentPlaying() != 2
                    && mGaming.getCurrentPlaying() != 0) {

                // 尝试从第三张开始拿下来
                Object[] data = getCardInfo(bankerList);
                // A null result means no revealed card or a gap before the latest one, so the card
                // area is cleared instead of drawing that hand.
                if (data == null) {
                    Logger.e("Miss the card in Banker");
                    mGaming.cleanAllCards();
                    return;
                }

                CardInfo cardInfo = (CardInfo) data[0];
                int cardIndex = cardInfo.getCardIndex();
                if (cardIndex != -1) {

                    // The factory picks an animation from the side, the card's squeeze type and
                    // the 1..13 number; its listener refreshes the hand total when the animation
                    // ends.
                    int number = getCardNumber(cardIndex);
                    int squeezeType = cardInfo.getSqueezeType();
                    SqueezePatternFactory factory = SqueezePatternFactory
                            .getInstance();
                    SqueezePattern pattern = factory.getPattern(c,
                            SQUEEZE_BANKER, squeezeType, number);
                    pattern.setSqueezeListener(mSqueezeListener);

                    mGaming.setupSqueezedBankerPoker(tableId, cardIndex,
                            (Integer) data[1], pattern);
                }

            } else {
                // 尝试从第三张开始拿下来
                Object[] data = getCardInfo(playerList);
                if (data == null) {
                    Logger.e("Miss the card in Player");
                    mGaming.cleanAllCards();
                    return;
                }
                CardInfo cardInfo = (CardInfo) data[0];
                int cardIndex = cardInfo.getCardIndex();
                if (cardIndex != -1) {
                    int squeezeType = cardInfo.getSqueezeType();
                    int number = getCardNumber(cardIndex);
                    SqueezePatternFactory factory = SqueezePatternFactory
                            .getInstance();
                    SqueezePattern pattern = factory.getPattern(c,
                            SQUEEZE_PLAYER, squeezeType, number);
                    pattern.setSqueezeListener(mSqueezeListener);

                    mGaming.setupSqueezedPlayerPoker(tableId, cardIndex,
                            (Integer) data[1], pattern);
                }
            }
        }
    }

    /**
     * Looks from slot 2 down to 0 for the last revealed card and returns it with its slot as
     * {CardInfo, Integer}; the list needs at least three entries. It returns null if an earlier
     * slot is still -1 or if all are -1: [7,-1,4] finds slot 2, sees slot 1 empty and gives null,
     * while [7,4,-1] gives slot 1.
     */
    private Object[] getCardInfo(List<CardInfo> cardInfoList) {
        Object[] obj = null;
        for (int iCard = 2; iCard >= 0; iCard--) {
            CardInfo cardInfo = cardInfoList.get(iCard);
            if (cardInfo.getCardIndex() != -1) {
                // 前置验证
                if (iCard > 0) {
                    for (int iPreCard = iCard - 1; iPreCard >= 0; iPreCard--) {
                        CardInfo preCardInfo = cardInfoList.get(iPreCard);
                        if (preCardInfo.getCardIndex() == -1) {
                            return null;
                        }
                    }
                }

                obj = new Object[] { cardInfo, iCard };
                break;
            }
        }
        return obj;
    }

    /**
     * Plays the result sound with the winning hand's value, then, if the table holds a nonzero
     * total bet, toasts won or lost with the absolute amount formatted; a win total of 0 is
     * reported as won.
     */
    private void onChangeStateWinnerTip(Table table, WinnerStatusInfo info) {
        WinnerResult winnerResult = info.getWinnerResult();

        GamingStatusInfo gamingInfo = info.getGamingStatusInfo();
        if (winnerResult == WinnerResult.BANKER) {
            int value = gamingInfo.getBankerHandValue();
            SoundController sc = SoundController.getInstance();
            if (sc != null) {
                sc.playBankerWin(value);
            }
        } else if (winnerResult == WinnerResult.PLAYER) {
            int value = gamingInfo.getPlayerHandValue();
            SoundController sc = SoundController.getInstance();
            if (sc != null) {
                sc.playPlayerWin(value);
            }
        } else if (winnerResult == WinnerResult.TIE) {
            SoundController sc = SoundController.getInstance();
            if (sc != null) {
                sc.playTie();
            }
        }

        ConfirmBetInfo confirmBetInfo = table.getConfirmBetInfo();
        if (confirmBetInfo.getTotalBet() != 0) {
            double winTotal = info.getWinTotal();

            Resources res = getAppResources();
            if (res != null) {
                String msg;
                String text;
                if (winTotal < 0) {
                    msg = res.getString(R.string.ba_str_you_have_lost);
                    winTotal = Math.abs(winTotal);
                    String creditStr = CreditUtil
                            .formatCreditDynomicPoint(winTotal);
                    text = String.format(msg, creditStr);
                } else {
                    msg = res.getString(R.string.ba_str_you_have_won);
                    String creditStr = CreditUtil
                            .formatCreditDynomicPoint(winTotal);
                    text = String.format(msg, creditStr);
                }

                showToast(ToastController.Type.NORMAL, text);
            }

        }

    }

    /**
     * Turns on win highlighting with its last flag true and draws each positive payout amount as
     * confirmed; unlike onStateWinnerBet, it draws every positive area without checking which side
     * won.
     */
    private void onChangeStateWinnerBet(WinnerStatusInfo info) {
        WinnerResult winnerResult = info.getWinnerResult();
        WinnerPairResult winnerPairResult = info.getWinnerPairResult();
        mBet.enableWinBlock(winnerResult, winnerPairResult, true);

        double banker = info.getBanker();
        if (banker > 0) {
            mBet.setCountBanker(banker, true);
        }
        double bankerPair = info.getBankerPair();
        if (bankerPair > 0) {
            mBet.setCountBPair(bankerPair, true);
        }
        double player = info.getPlayer();
        if (player > 0) {
            mBet.setCountPlayer(player, true);
        }
        double playerPair = info.getPlayerPair();
        if (playerPair > 0) {
            mBet.setCountPPair(playerPair, true);
        }
        double tie = info.getTie();
        if (tie > 0) {
            mBet.setCountTie(tie, true);
        }

    }

    /**
     * Only credit is refreshed here; bet and limits stay as they are.
     */
    private void onChangeStateWinnerCBW(Table table) {
        GameInfo gameInfo = table.getGameInfo();
        double credit = gameInfo.getCredit();
        mLcb.setCredit(credit);
    }

    private void onChangeTableStatus(Table table) {

        iniTableStatus(table);

    }

    /**
     * The lock tip opens only for the main table. It is closed again when another table is picked
     * or the main table's dealer is back.
     */
    private void onChangeTableDisplay(Table table) {
        boolean connected = table.isConnected();
        boolean display = table.isDisplay();
        boolean use = table.isUsed();
        Table mainTable = mService.getMainTable();
        final int mainTableId = mainTable.getTableId();
        final int tableId = table.getTableId();
        if (!connected || !display || !use) {
            if (mainTableId == tableId) {
                mTipLockDisconnectedController
                        .show(R.string.ba_str_failed_table_connection);
            }
        } else if (mainTableId == tableId) {
            mTipLockDisconnectedController.close();
        }
    }

    /**
     * Null when the fragment is not attached, which Fragment.isAdded reports, so text lookups in
     * late callbacks are skipped rather than calling getResources on a detached fragment.
     */
    private Resources getAppResources() {
        return isAdded() ? getResources() : null;
    }

    /**
     * Shows a loading lock if a confirm gets no answer within one second. start blocks the board
     * and runs a background thread; stop unblocks it and closes the lock. The thread posts back to
     * the main looper and acts only if it is still the current thread and the main table id still
     * matches.
     */
    private class ConfirmingTimer implements Runnable {

        private Thread mThread;
        /**
         * -1 means no table; stop resets it to -1.
         */
        private int mTableId = -1;
        private static final int DELAY = 1000;

        public ConfirmingTimer() {
        }

        public void setTableId(int tableId) {
            mTableId = tableId;
        }

        /**
         * A second start while a thread is recorded does nothing, so the first confirm's timing
         * and board block are kept.
         */
        public void start() {
            if (mThread == null) {
                mBet.blockBet();
                mThread = new Thread(this, ConfirmingTimer.class
                        .getSimpleName());
                mThread.start();
            }
        }

        /**
         * Does nothing when no thread is recorded, so a confirm reply with no pending timer leaves
         * the board's block state alone.
         */
        public void stop() {
            if (mThread != null) {
                mTableId = -1;
                mThread.interrupt();
                mThread = null;
                mTipLockController.close();

                mBet.unblockBet();
            }
        }

        @Override
        public void run() {
            // Captured so the posted check can tell whether stop or a later start has replaced
            // this thread.
            final Thread self = Thread.currentThread();
            try {
                // An interrupt from stop ends the sleep early; the post still happens, but the
                // identity check then drops it because mThread no longer refers to this thread.
                Thread.sleep(DELAY);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mThread != self) {
                        return;
                    }
                    Table table = mService.getMainTable();
                    int tableId = table.getTableId();
                    if (tableId == mTableId) {
                        Status status = table.getStatusInfo().getStatus();
                        if (status == Status.BET) {
                            mTipLockController.show(R.string.ba_str_loading);
                        }
                    }
                }
            });

        }

    }

    /**
     * Confirm just closes the reminder; this dialog has no cancel button.
     */
    private DialogController.OnClickDialogListener mTipDialogListener = new DialogController.OnClickDialogListener() {

        @Override
        public void onClickButton(DialogController controller, int which) {
            switch (which) {
            case DIALOG_WHICH_CONFIRM:
                onReturn(controller);
                break;
            case DIALOG_WHICH_CANCEL:
            default:
                break;
            }

        }

        private void onReturn(DialogController controller) {
            controller.dismiss();

        }

    };

    /**
     * Confirm finishes the activity; no other button is set on this dialog.
     */
    private DialogController.OnClickDialogListener mDisconnectDialogListener = new DialogController.OnClickDialogListener() {

        @Override
        public void onClickButton(DialogController controller, int which) {
            switch (which) {
            case DIALOG_WHICH_CONFIRM:
                onConfirm(controller);
                break;
            case DIALOG_WHICH_CANCEL:
            default:
                break;
            }

        }

        private void onConfirm(DialogController controller) {
            getActivity().finish();

        }

    };

    /**
     * Leave finishes the activity even though bets are placed; continue only closes the dialog.
     */
    private DialogController.OnClickDialogListener mLeaveDialogListener = new DialogController.OnClickDialogListener() {

        @Override
        public void onClickButton(DialogController controller, int which) {
            switch (which) {
            case DIALOG_WHICH_CONFIRM:
                onConfirm(controller);
                break;
            case DIALOG_WHICH_CANCEL:
                onCancel(controller);
                break;

            default:
                break;
            }

        }

        private void onConfirm(DialogController controller) {
            getActivity().finish();

        }

        private void onCancel(DialogController controller) {
            controller.dismiss();
        }

    };
    /**
     * Opening the stream menu raises the click block, shows both menu variants and hides the
     * normal button; choosing the normal view sets the shared static flag.
     */
    private IMenuShowListener streamingMenuShowListener = new IMenuShowListener() {
        @Override
        public void onMenuShow() {
            enableBlock();
            streamingFullCtrl.showMenu();
            streamingNormalCtrl.showMenu();
            mStreaming.hideNormalBtn();
        }

        @Override
        public void onStreamingNormal() {
            StreamingMenuCtrl.isNormalMenuShowing = true;
            mStreaming.hideNormalBtn();
        }
    };

    /**
     * Lowers the click block and restores the menu button; the normal button returns only when the
     * shared static flag says the normal menu is not showing.
     */
    private IMenuHideListener streamingMenuHideListener = new IMenuHideListener() {
        @Override
        public void onMenuHide() {
            disableBlock();
            mStreaming.showMenuBtn();
            if (!StreamingMenuCtrl.isNormalMenuShowing)
                mStreaming.showNormalBtn();
            else
                mStreaming.hideNormalBtn();

        }
    };

    /**
     * Stores the picked limit index for the main table in the service, then shows that entry's
     * minimum and maximum; the index must lie within the game's limit list.
     */
    private LCBController.LCBListener mLCBListener = new LCBController.LCBListener() {

        @Override
        public void onClickLimit(int limitIndex) {
            Table table = mService.getMainTable();
            int tableId = table.getTableId();
            mService.setCurrentBetLimitIndex(tableId, limitIndex);

            Table mainTable = mService.getMainTable();
            GameInfo gameInfo = mainTable.getGameInfo();
            LimitBet defaultLimit = gameInfo.getLimitBetList().get(limitIndex);
            long min = defaultLimit.getMinBet();
            long max = defaultLimit.getMaxBet();

            mLcb.setLimit(min, max);
        }
    };

    /**
     * Switching tables rebuilds the view for the main table. mIsConfirmed is recomputed from the
     * selected table's unconfirmed total, so 0 gives true. iniCBW and iniStreaming read
     * mService.getMainTable(), while iniTableStatus acts only if the selected table's id matches
     * the service's main table.
     */
    private SimpleTableListController.SimpleTableListListener mSimpleTalbeListener = new SimpleTableListController.SimpleTableListListener() {

        @Override
        public void onClickSimpleTable(Table selectedTable) {

            mStreaming.clearTempListForIJKTask();

            mTipLockDisconnectedController.close();

            ConfirmBetInfo betInfo = selectedTable.getConfirmBetInfo();
            mIsConfirmed = betInfo.getTotalUnConfirmBet() <= 0;
            mTableLockController.onInitial(selectedTable);
            mBetTimeCountdownNotifyController.onInitial(selectedTable);
            dismissToast();
            mBet.clear();
            mGaming.clear();
            iniCBW();
            iniTableStatus(selectedTable);
            iniStreaming();
            mHistory.onInitial(selectedTable);
        }
    };

    /**
     * Confirm disables itself, records the main table id on the timer, starts it and then asks the
     * service to send the bets; onChangeTableInfo later stops the timer and shows the outcome.
     */
    private ConfirmViewController.OnClickConfirmListener mClickConfirm = new OnClickConfirmListener() {

        @Override
        public void onConfirm() {
            SoundController.getInstance().playButtonTap();
            mIsConfirmed = true;
            mConfirmController.disable();
            final Table table = mService.getMainTable();
            final int tableId = table.getTableId();
            mConfirmedTimer.setTableId(tableId);
            mConfirmedTimer.start();

            mService.confirmBet();
        }

        @Override
        public void onCancel() {
            SoundController.getInstance().playButtonTap();
            mIsConfirmed = true;
            mService.cancelBet();
            mBet.clearAllCount();
            enableRebet();
            setupConfirmBet();
            checkLimit();
        }
    };

}
