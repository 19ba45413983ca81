/*
 * Collects the outcome of placing bets, per bet type: confirmed chips, rebet values and
 * unconfirmed chips, each a map from BET_TYPE to BetInfo, plus totals, a success flag, a sequence
 * number and a per-type reason. The constructor creates the three maps empty, but the reason map
 * stays null until setBetReason is called. The totals are stored separately and never recomputed
 * from the maps, so whoever fills the maps must also set the totals.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tw.com.obdalio.baccarat.streaming.service.BAService;

public class ConfirmBetInfo {
	public enum BetReason{
		SUCCESSFUL_BET
		,INSURANCE_OVER
		,BET_NOT_ENOUGH
		,OVER_BET_LIMIT
		,CREDIT_NOT_ENOUGH
		,FAIL_BETS
		,ERROR_BET_LEVEL
		,ACCOUNT_LOCK_OR_SUSPEND
		,OVER_TABLE_LIMIT
	}
	
	private Map<BAService.BET_TYPE, BetReason> mBetReason;
	private HashMap<BAService.BET_TYPE, BetInfo> mConfirmBet = null;
	private HashMap<BAService.BET_TYPE, BetInfo> mRebetValue = null;
	private HashMap<BAService.BET_TYPE, BetInfo> mUnConfirmBet = null;
	private long mTotalConfirmBet = 0;
	private long mTotalUnConfirmBet = 0;
	private long mTotalRebet = 0;
	
	private boolean mIsSuccess = false;
	private long mBetSeq = 0;
	
	/**
	 * Creating the maps here means their getters return empty maps, not null, until a setter
	 * replaces them.
	 */
	public ConfirmBetInfo() {
		mConfirmBet = new HashMap<BAService.BET_TYPE, ConfirmBetInfo.BetInfo>();
		mRebetValue = new HashMap<BAService.BET_TYPE, ConfirmBetInfo.BetInfo>();
		mUnConfirmBet = new HashMap<BAService.BET_TYPE, ConfirmBetInfo.BetInfo>();
	}
	
	public HashMap<BAService.BET_TYPE, BetInfo> getConfirmBet() {
		return mConfirmBet;
	}
	public void setConfirmBet(HashMap<BAService.BET_TYPE, BetInfo> mConfirmBet) {
		this.mConfirmBet = mConfirmBet;
	}

	/**
	 * There is no setter for this map; callers fill the returned map in place.
	 */
	public HashMap<BAService.BET_TYPE, BetInfo> getRebetValue() {
		return mRebetValue;
	}

	public HashMap<BAService.BET_TYPE, BetInfo> getUnConfirmBet() {
		return mUnConfirmBet;
	}

	public void setUnConfirmBet(
			HashMap<BAService.BET_TYPE, BetInfo> mUnConfirmBet) {
		this.mUnConfirmBet = mUnConfirmBet;
	}

	/**
	 * Sum of the two stored totals, e.g. 300 confirmed plus 200 unconfirmed gives 500; the rebet
	 * total is not included.
	 */
	public long getTotalBet() {
		return mTotalConfirmBet + mTotalUnConfirmBet;
	}

	public long getTotalConfirmBet() {
		return mTotalConfirmBet;
	}

	public void setTotalConfirmBet(long mTotalConfirmBet) {
		this.mTotalConfirmBet = mTotalConfirmBet;
	}

	public long getTotalUnConfirmBet() {
		return mTotalUnConfirmBet;
	}

	public void setTotalUnConfirmBet(long mTotalUnConfirmBet) {
		this.mTotalUnConfirmBet = mTotalUnConfirmBet;
	}

	public long getTotalRebet() {
		return mTotalRebet;
	}

	public void setTotalRebet(long mTotalRebet) {
		this.mTotalRebet = mTotalRebet;
	}

	public Map<BAService.BET_TYPE, BetReason> getBetReason() {
		return mBetReason;
	}

	public void setBetReason(Map<BAService.BET_TYPE, BetReason> mBetReason) {
		this.mBetReason = mBetReason;
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public void setSuccess(boolean mIsSuccess) {
		this.mIsSuccess = mIsSuccess;
	}

	public long getBetSeq() {
		return mBetSeq;
	}

	public void setBetSeq(long betSeq) {
		this.mBetSeq = betSeq;
	}

	/**
	 * A non-static inner class, so each instance must come from an enclosing ConfirmBetInfo, e.g.
	 * info.new BetInfo(). It maps a chip value to how many of that chip were placed, and keeps the
	 * bet value separately without deriving it from the counts.
	 */
	public class BetInfo{
		private long mBetValue = 0;
		private HashMap<Long, Integer> mBet = new HashMap<Long, Integer>();
		
		public HashMap<Long, Integer> getBet() {
			return mBet;
		}
		public void setBet(HashMap<Long, Integer> mBet) {
			this.mBet = mBet;
		}	
		
		public int getCount(long token){
			// Zero for a chip that was never added.
			return mBet.containsKey(token) ? mBet.get(token) : 0;
		}
		
		/**
		 * Adds one chip of the given value rather than setting a count: calling it twice with 100
		 * leaves 100 mapped to 2.
		 */
		public void setCount(long token){
			int tokenCount = 1;
			if(mBet.containsKey(token))
				tokenCount += mBet.get(token);
			mBet.put(token, tokenCount);
		}
		
		public Set<Long> getTokenList(){
			// Returns the map's live key view, so later additions show up in it and removing a key
			// from it removes that chip's count.
			return mBet.keySet();
		}
		
		public long getBetValue() {
			return mBetValue;
		}
		public void setBetValue(long mBetValue) {
			this.mBetValue = mBetValue;
		}
	}
}
