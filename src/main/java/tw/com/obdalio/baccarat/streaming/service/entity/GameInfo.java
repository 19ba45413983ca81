/*
 * Holds the session state the client keeps for a game: credit, network traffic, history mode,
 * default chip and table, payout odds, idle-round counters and status, the chips offered and the
 * per-level bet limits. Every field is set and read through plain accessors with no validation or
 * derived values, so keeping the fields consistent is up to the code that fills them. The list
 * fields stay null until their setters run, while the status and login fields start as NONE and
 * Empty.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

import java.util.List;

public class GameInfo {
	/**************************************************
	 * 遊戲系統資訊
	 **************************************************/
	private int mHistoryMode;

	/**************************************************
	 * User 基本資訊
	 **************************************************/
	private double mCredit;
	private int mNetworkTraffic;

	/**************************************************
	 * 系統配置
	 **************************************************/
	private int mDefautDenom = 0;
	/**
	 * Read and written through getIdleStatus and setIdleStatus; besides the two idle states, it
	 * also holds the multiple-login and account states.
	 */
	private GameStatus gameStatus = GameStatus.NONE;
	/** 未下注次數*/
	private int mMaxIdleRound = 0;
	/**
	 * Only stored here; nothing in this class compares it with mMaxIdleRound or advances it.
	 */
	private int mCurrentRound = 0;

	/**
	 * 贏錢賠率
	 */
	private float mPayBanker;
	/**
	 * The odds are floats, so a value like 0.95 is held only approximately; results computed from
	 * them may need rounding.
	 */
	private float mPayPlayer;
	private float mPayTie;
	private float mPayBankerPair;
	private float mPayPlayerPair;

	/**
	 * 桌台DefaultTable
	 */
	private int mDefaultTable;

	/**
	 * 桌台可用籌碼
	 */
	private List<Integer> mUsedTokenList; // 桌台可用籌碼
	/**
	 * Both lists are stored as given and not copied, so changes made through a getter's result
	 * change the stored list.
	 */
	private List<Integer> mDefaultToken; // 預設碼

	/**
	 * One entry per bet level; null until setLimitBetList is called.
	 */
	private List<LimitBet> mLimitBetList;

	/**
	 * User同時登入的情況
	 */
	public enum MultipleLogin{
		Empty,	// 沒有同時登入
		Web,	// 網頁版同時登入
		Mobile,	// 行動版同時登入
		Unknown;	// 不明
	}
	/**
	 * Starts as Empty, the value for no second login.
	 */
	private MultipleLogin mMultipleLogin = MultipleLogin.Empty;
	
	public enum GameStatus{
		/**
		 * NONE means nothing is pending; the other values mark a reminder or a kick for not
		 * betting, a second login, or a suspended or locked account.
		 */
		NONE, NO_BET_REMIND, NO_BET_KICK, MULTIPLE_LOGIN, ACCOUNT_SUSPEND, ACCOUNT_LOCKED;
	}

	public int getHistoryMode() {
		return mHistoryMode;
	}

	public void setHistoryMode(int mHistoryMode) {
		this.mHistoryMode = mHistoryMode;
	}

	public List<Integer> getUsedTokenList() {
		return mUsedTokenList;
	}

	public void setUsedTokenList(List<Integer> mUsedTokenList) {
		this.mUsedTokenList = mUsedTokenList;
	}

	public float getPayBanker() {
		return mPayBanker;
	}

	public void setPayBanker(float mPayBanker) {
		this.mPayBanker = mPayBanker;
	}

	public float getPayPlayer() {
		return mPayPlayer;
	}

	public void setPayPlayer(float mPayPlayer) {
		this.mPayPlayer = mPayPlayer;
	}

	public float getPayTie() {
		return mPayTie;
	}

	public void setPayTie(float mPayTie) {
		this.mPayTie = mPayTie;
	}

	public float getPayBankerPair() {
		return mPayBankerPair;
	}

	public void setPayBankerPair(float mPayBankerPair) {
		this.mPayBankerPair = mPayBankerPair;
	}

	public float getPayPlayerPair() {
		return mPayPlayerPair;
	}

	public void setPayPlayerPair(float mPayPlayerPair) {
		this.mPayPlayerPair = mPayPlayerPair;
	}

	public List<Integer> getDefaultToken() {
		return mDefaultToken;
	}

	public void setDefaultToken(List<Integer> mDefaultToken) {
		this.mDefaultToken = mDefaultToken;
	}

	public int getNetworkTraffic() {
		return mNetworkTraffic;
	}

	public void setNetworkTraffic(int mNetworkTraffic) {
		this.mNetworkTraffic = mNetworkTraffic;
	}

	/**
	 * Credit is a double, while the bet limits below are longs, so converting between them needs
	 * explicit rounding or casting.
	 */
	public double getCredit() {
		return mCredit;
	}

	public void setCredit(double mCredit) {
		this.mCredit = mCredit;
	}

	/**
	 * Zero until set.
	 */
	public int getDefautDenom() {
		return mDefautDenom;
	}

	public void setDefautDenom(int mDefautDenom) {
		this.mDefautDenom = mDefautDenom;
	}

	public int getDefaultTable() {
		return mDefaultTable;
	}

	public void setDefaultTable(int mDefaultTable) {
		this.mDefaultTable = mDefaultTable;
	}

	public List<LimitBet> getLimitBetList() {
		return mLimitBetList;
	}

	/**
	 * Despite the name, this returns any GameStatus value, including MULTIPLE_LOGIN and the
	 * account states.
	 */
	public GameStatus getIdleStatus() {
		return gameStatus;
	}

	public void setIdleStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}

	public int getMaxIdleRound() {
		return mMaxIdleRound;
	}

	public void setMaxIdleRound(int mMaxIdleRound) {
		this.mMaxIdleRound = mMaxIdleRound;
	}

	public int getCurrentRound() {
		return mCurrentRound;
	}

	public void setCurrentRound(int mCurrentRound) {
		this.mCurrentRound = mCurrentRound;
	}

	public void setLimitBetList(List<LimitBet> mLimitBetList) {
		this.mLimitBetList = mLimitBetList;
	}

	public MultipleLogin getMultipleLogin() {
		return mMultipleLogin;
	}

	public void setMultipleLogin(MultipleLogin mMultipleLogin) {
		this.mMultipleLogin = mMultipleLogin;
	}

	/**
	 * A non-static inner class, so instances come from an enclosing GameInfo, e.g. gameInfo.new
	 * LimitBet(). For one bet level it holds the minimum and maximum stake for banker, player, tie
	 * and both pairs, plus overall bounds, all starting at zero. Nothing checks that a minimum
	 * stays below its maximum.
	 */
	public class LimitBet {
		private int betLevel = 0;
		private	long maxLimitBanker		= 0;
		private	long maxLimitPlayer		= 0;
		private	long	maxLimitTie			= 0;
		private	long maxLimitBankerPair	= 0;
		private	long maxLimitPlayerPair	= 0;
		private	long	minLimitBanker			= 0;
		private	long	minLimitPlayer			= 0;
		private	long	minLimitTie				= 0;
		private	long	minLimitBankerPair	= 0;
		private	long	minLimitPlayerPair	= 0;
		/**
		 * Overall bounds kept apart from the per-kind limits above; neither is derived from the
		 * other.
		 */
		private	long	maxBet					= 0;
		private	long	minBet					= 0;
		public int getBetLevel() {
			return betLevel;
		}
		public void setBetLevel(int betLevel) {
			this.betLevel = betLevel;
		}
		public long getMaxLimitBanker() {
			return maxLimitBanker;
		}
		public void setMaxLimitBanker(long maxLimitBanker) {
			this.maxLimitBanker = maxLimitBanker;
		}
		public long getMaxLimitPlayer() {
			return maxLimitPlayer;
		}
		public void setMaxLimitPlayer(long maxLimitPlayer) {
			this.maxLimitPlayer = maxLimitPlayer;
		}
		public long getMaxLimitTie() {
			return maxLimitTie;
		}
		public void setMaxLimitTie(long maxLimitTie) {
			this.maxLimitTie = maxLimitTie;
		}
		public long getMaxLimitBankerPair() {
			return maxLimitBankerPair;
		}
		public void setMaxLimitBankerPair(long maxLimitBankerPair) {
			this.maxLimitBankerPair = maxLimitBankerPair;
		}
		public long getMaxLimitPlayerPair() {
			return maxLimitPlayerPair;
		}
		public void setMaxLimitPlayerPair(long maxLimitPlayerPair) {
			this.maxLimitPlayerPair = maxLimitPlayerPair;
		}
		public long getMinLimitBanker() {
			return minLimitBanker;
		}
		public void setMinLimitBanker(long minLimitBanker) {
			this.minLimitBanker = minLimitBanker;
		}
		public long getMinLimitPlayer() {
			return minLimitPlayer;
		}
		public void setMinLimitPlayer(long minLimitPlayer) {
			this.minLimitPlayer = minLimitPlayer;
		}
		public long getMinLimitTie() {
			return minLimitTie;
		}
		public void setMinLimitTie(long minLimitTie) {
			this.minLimitTie = minLimitTie;
		}
		public long getMinLimitBankerPair() {
			return minLimitBankerPair;
		}
		public void setMinLimitBankerPair(long minLimitBankerPair) {
			this.minLimitBankerPair = minLimitBankerPair;
		}
		public long getMinLimitPlayerPair() {
			return minLimitPlayerPair;
		}
		public void setMinLimitPlayerPair(long minLimitPlayerPair) {
			this.minLimitPlayerPair = minLimitPlayerPair;
		}
		public long getMaxBet() {
			return maxBet;
		}
		public void setMaxBet(long maxBet) {
			this.maxBet = maxBet;
		}
		public long getMinBet() {
			return minBet;
		}
		public void setMinBet(long minBet) {
			this.minBet = minBet;
		}
	}
}
