/*
 * Validates a baccarat bet on one of five spots (banker, player, banker pair, player pair, tie)
 * and places it through BAService. judge routes by spot to a per-spot checker. That checker reads
 * the max and min limits of the main table's selected limit tier, and lowers min to -1 when the
 * spot already holds a bet. checkBet then runs the pre-split rule and asks baService.bet to place
 * the stake. If that succeeds, it compares the spot's combined confirmed and unconfirmed total
 * against the max. All data read comes from the main table; the class keeps no state beyond its
 * single instance.
 */
package tw.com.obdalio.baccarat.streaming.util;

import java.util.HashMap;

import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.BAService.BET_TYPE;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.ConfirmBetInfo.BetInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo;
import tw.com.obdalio.baccarat.streaming.service.entity.GameInfo.LimitBet;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

public class BetUtil {

	/**
	 * Lazily created single instance; the private constructor leaves getInstance as the only way
	 * to obtain it.
	 */
	private static BetUtil mBetUtil;

	private BetUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static BetUtil getInstance() {
		if (mBetUtil == null) {
			mBetUtil = new BetUtil();
		}
		return mBetUtil;
	}

	// =================================腳位==============================================

	public synchronized BetStatus judge(BAService baService, BET_TYPE betType, long bet) {
		// Compares betType by identity against each of the five spots in turn; any other value,
		// null included, yields RESULT_ERROR without touching baService. Being synchronized on the
		// single instance, only one judge call runs at a time.
		return betType == BET_TYPE.BANKER ? checkBankerBet(baService, bet) : betType == BET_TYPE.PLAYER ? checkPlayerBet(baService,
				bet) : betType == BET_TYPE.BANKERPAIR ? checkBPairBet(baService, bet) : betType == BET_TYPE.PLAYERPAIR ? checkPPairBet(
				baService, bet) : betType == BET_TYPE.TIE ? checkTieBet(baService, bet) : BetStatus.RESULT_ERROR;
	}

	// =================================下注狀態==============================================

	public enum BetStatus {
		/**
		 * Besides success and the statuses this class sets itself (RESULT_OVER_MAXIMUM_BET,
		 * RESULT_ERROR), checkBet passes on whatever status baService.bet returns.
		 */
		RESULT_CREDIT_IS_NOT_ENOUGH, RESULT_OVER_MAXIMUM_BET, RESULT_FAILED_BET, RESULT_ERROR, RESULT_SUCCESS_BET,
	}

	// =================================驗證下注方法==============================================

	/**
	 * 拆算前的下注規則檢查，目前一律回傳下注成功 <BR>
	 */
	private BetStatus checkBetRule(long bet, double credit, long min) {
		// Returns success for every bet, credit and min, and reads none of them, so checkBet
		// always goes on to baService.bet.
		return BetStatus.RESULT_SUCCESS_BET;
	}

	/**
	 * 檢查整間下注金額規則，確認拆算結果不超過最大金額 <BR>
	 * 狀況：下注成功 超過注區最大下注金額 <BR>
	 */
	private BetStatus checkBlockTotalBetRule(long totalBet, long max) {
		// The comparison is strictly greater, so a total equal to max still succeeds: with max
		// 1000, a total of 1000 passes and 1001 fails.
		return totalBet > max ? BetStatus.RESULT_OVER_MAXIMUM_BET : BetStatus.RESULT_SUCCESS_BET;
	}

	/**
	 * check Bet number is valid <BR>
	 * betType <BR>
	 * bet <BR>
	 * return < BetStatus > <BR>
	 */
	private BetStatus checkBet(BAService baService, BET_TYPE type, long bet, long max, long min) {
		BetStatus mResult = null;
		// Credit is read from the main table's game info only to be handed to checkBetRule.
		GameInfo gameInfo = baService.getMainTable().getGameInfo();
		double credit = gameInfo.getCredit();
		mResult = checkBetRule(bet, credit, min);
		if (mResult == BetStatus.RESULT_SUCCESS_BET) {
			// The stake is placed before the max check, so the total read next already includes
			// this bet. A non-success status from bet is returned unchanged and the max check is
			// skipped.
			BetStatus betStatus = baService.bet(type, bet);
			if (betStatus != BetStatus.RESULT_SUCCESS_BET) {
				mResult = betStatus;
			} else {
				// Example: confirmed 500 plus unconfirmed 300 gives 800, which passes a max of
				// 1000 but returns RESULT_OVER_MAXIMUM_BET against a max of 700.
				long blockBet = getBlockTotalBet(baService.getMainTable(), type);
				mResult = checkBlockTotalBetRule(blockBet, max);
			}
		}
		return mResult;
	}

	/**
	 * 查詢整間注區已確認與未確認下注的總額 <BR>
	 * betType <BR>
	 * return long <BR>
	 */
	private long getBlockTotalBet(Table table, BET_TYPE type) {
		ConfirmBetInfo confirmBetInfo = table.getConfirmBetInfo();
		HashMap<BET_TYPE, BetInfo> confirmHashMap = confirmBetInfo.getConfirmBet();
		HashMap<BET_TYPE, BetInfo> unConfirmHashMap = confirmBetInfo.getUnConfirmBet();
		// A spot with no entry in a map contributes 0, so a spot never bet on yields a total of 0.
		BetInfo mConfirmBetInfo = confirmHashMap.get(type);
		BetInfo mUnconfirmBetInfo = unConfirmHashMap.get(type);
		long mConfirmBetValue = 0;
		long mUnConfirmBetValue = 0;
		if (mConfirmBetInfo != null) {
			mConfirmBetValue = mConfirmBetInfo.getBetValue();
		}
		if (mUnconfirmBetInfo != null) {
			mUnConfirmBetValue = mUnconfirmBetInfo.getBetValue();
		}
		return mConfirmBetValue + mUnConfirmBetValue;
	}

	/**
	 * 此局此位置是否存在已確認或未確認的下注 <BR>
	 * betType <BR>
	 * return boolean <BR>
	 */
	private boolean isExistedBet(BAService baService, BET_TYPE betType) {
		ConfirmBetInfo confirmBetInfo = baService.getMainTable().getConfirmBetInfo();
		BetInfo confirmBet = confirmBetInfo.getConfirmBet().get(betType);
		BetInfo unConfirmBet = confirmBetInfo.getUnConfirmBet().get(betType);
		// An entry whose value is 0 or less counts as no bet; a positive amount in either the
		// confirmed or the unconfirmed map is enough.
		return (confirmBet != null && confirmBet.getBetValue() > 0) || (unConfirmBet != null && unConfirmBet.getBetValue() > 0);
	}

	/**
	 * 檢查莊之下注金額，確認是否超過最大金額 <BR>
	 * 狀況：下注成功 超過莊最大金額 <BR>
	 * bet <BR>
	 * return < BetStatus > <BR>
	 */
	private BetStatus checkBankerBet(BAService baService, long bet) {
		GameInfo gameInfo = baService.getMainTable().getGameInfo();
		// The table's limit index selects the active limit tier from the game's limit list; max
		// and min come from that tier.
		int limitIndex = baService.getMainTable().getLimitBetIndex();
		LimitBet limitBet = gameInfo.getLimitBetList().get(limitIndex);
		long max = limitBet.getMaxLimitBanker();
		long min = limitBet.getMinLimitBanker();
		// When the spot already holds a bet, min becomes -1 before reaching checkBet; max applies
		// either way.
		if (isExistedBet(baService, BET_TYPE.BANKER)) {
			min = -1;
		}
		return checkBet(baService, BET_TYPE.BANKER, bet, max, min);
	}

	/**
	 * 檢查閒之下注金額，確認是否超過最大金額 <BR>
	 * 狀況：下注成功 超過閒最大金額 <BR>
	 * bet <BR>
	 * return < BetStatus > <BR>
	 */
	private BetStatus checkPlayerBet(BAService baService, long bet) {
		GameInfo gameInfo = baService.getMainTable().getGameInfo();
		int limitIndex = baService.getMainTable().getLimitBetIndex();
		LimitBet limitBet = gameInfo.getLimitBetList().get(limitIndex);
		long max = limitBet.getMaxLimitPlayer();
		long min = limitBet.getMinLimitPlayer();
		// Same flow as checkBankerBet, using the player limits of the selected tier.
		if (isExistedBet(baService, BET_TYPE.PLAYER)) {
			min = -1;
		}
		return checkBet(baService, BET_TYPE.PLAYER, bet, max, min);
	}

	/**
	 * 檢查莊對下注金額，確認是否超過最大金額 <BR>
	 * 狀況：下注成功 超過莊對最大金額 <BR>
	 * bet <BR>
	 * return < BetStatus > <BR>
	 */
	private BetStatus checkBPairBet(BAService baService, long bet) {
		GameInfo gameInfo = baService.getMainTable().getGameInfo();
		int limitIndex = baService.getMainTable().getLimitBetIndex();
		LimitBet limitBet = gameInfo.getLimitBetList().get(limitIndex);
		long max = limitBet.getMaxLimitBankerPair();
		long min = limitBet.getMinLimitBankerPair();
		// Same flow, using the banker-pair limits.
		if (isExistedBet(baService, BET_TYPE.BANKERPAIR)) {
			min = -1;
		}
		return checkBet(baService, BET_TYPE.BANKERPAIR, bet, max, min);
	}

	/**
	 * 檢查對閒之下注金額，確認是否超過最大金額 <BR>
	 * 狀況：下注成功 超過閒對最大金額 <BR>
	 * bet <BR>
	 * return < BetStatus > <BR>
	 */
	private BetStatus checkPPairBet(BAService baService, long bet) {
		GameInfo mGameInfo = baService.getMainTable().getGameInfo();
		int limitIndex = baService.getMainTable().getLimitBetIndex();
		LimitBet mLimitBet = mGameInfo.getLimitBetList().get(limitIndex);
		long max = mLimitBet.getMaxLimitPlayerPair();
		long min = mLimitBet.getMinLimitPlayerPair();
		// Same flow, using the player-pair limits.
		if (isExistedBet(baService, BET_TYPE.PLAYERPAIR)) {
			min = -1;
		}
		return checkBet(baService, BET_TYPE.PLAYERPAIR, bet, max, min);
	}

	/**
	 * 檢查和之下注金額，確認是否超過最大金額 <BR>
	 * 狀況：下注成功 超過和最大金額 <BR>
	 * bet <BR>
	 * return < BetStatus > <BR>
	 */
	private BetStatus checkTieBet(BAService baService, long bet) {
		GameInfo gameInfo = baService.getMainTable().getGameInfo();
		int limitIndex = baService.getMainTable().getLimitBetIndex();
		LimitBet limitBet = gameInfo.getLimitBetList().get(limitIndex);
		long max = limitBet.getMaxLimitTie();
		long min = limitBet.getMinLimitTie();
		// Same flow, using the tie limits.
		if (isExistedBet(baService, BET_TYPE.TIE)) {
			min = -1;
		}
		return checkBet(baService, BET_TYPE.TIE, bet, max, min);
	}

}
