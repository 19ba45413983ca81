/*
 * Holds the configuration that a config event delivers: chips in use, default chips, payout
 * values, the table list, a default denomination and server, and bet limits in three forms (raw
 * Long arrays, per-level UserBetLimitInfo objects and a default level array). The class only
 * stores what its setters receive. It does no parsing and no checks. List and array fields are
 * null until set, and they keep the reference the caller passes. Ints and floats start at their
 * initialisers until a setter runs.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.List;

public class ConfigEvent extends SmartFoxEvent {
	
	// History mode
	private int mHistoryMode = 0;
	
	// Chips in use
	private List<Integer> mUsedTokenList;

	// Pay values
	private float mPayBanker = 0.0f;
	/**
	 * Every payout value starts at 0.0f, so a payout that was never set reads as zero. Setters
	 * store any float they are given, with no range check.
	 */
	private float mPayPlayer = 0.0f;
	private float mPayTie = 0.0f;
	private float mPayBankerPair = 0.0f;
	private float mPayPlayerPair = 0.0f;
	
	/**
	 * Null until setDefaultToken runs. Like the other list fields, it keeps the caller's list
	 * reference.
	 */
	private List<Integer> mDefaultToken;
	
	// Table list
	private List<TableBean> mTableBeanList;
	
	private int mDefaultDenom = 0;
	/**
	 * Default server starts at 2, while the other int settings start at 0. A caller that never
	 * calls setDefaultServer gets 2.
	 */
	private int mDefaultServer = 2;
	
	/**
	 * Whoever fills this list decides the length and slot meaning of each Long array. Nothing here
	 * checks them.
	 */
	private List<Long[]>  userBetLimitList;
	private List<UserBetLimitInfo>  userBetLimitInfoList;//按职级区分的限红
	/**
	 * The boxed Integer elements may be null, and the array itself is null until
	 * setDefaultBetLevel runs.
	 */
	private Integer[] mDefaultBetLevel;//默认限红
	
	/**
	 * Only forwards the event string to SmartFoxEvent. Every field keeps its initialiser until a
	 * setter runs.
	 */
	public ConfigEvent(String event) {
		super(event);
	}

	public int getHistoryMode() {
		return mHistoryMode;
	}

	public void setHistoryMode(int historyMode) {
		this.mHistoryMode = historyMode;
	}

	public List<Integer> getUsedTokenList() {
		return mUsedTokenList;
	}
	
	/**
	 * Stores the caller's list itself, not a copy. Changes made later through either reference are
	 * seen by both.
	 */
	public void setUsedTokenList(List<Integer> tokenList) {
		mUsedTokenList = tokenList;
	}

	public float getPayBanker() {
		return mPayBanker;
	}

	public void setPayBanker(float payBanker) {
		this.mPayBanker = payBanker;
	}

	public float getPayPlayer() {
		return mPayPlayer;
	}

	public void setPayPlayer(float payPlayer) {
		this.mPayPlayer = payPlayer;
	}

	public float getPayTie() {
		return mPayTie;
	}

	public void setPayTie(float payTie) {
		this.mPayTie = payTie;
	}

	public float getPayBankerPair() {
		return mPayBankerPair;
	}

	public void setPayBankerPair(float payBankerPair) {
		this.mPayBankerPair = payBankerPair;
	}

	public float getPayPlayerPair() {
		return mPayPlayerPair;
	}

	public void setPayPlayerPair(float payPlayerPair) {
		this.mPayPlayerPair = payPlayerPair;
	}

	public List<Integer> getDefaultToken() {
		return mDefaultToken;
	}

	public void setDefaultToken(List<Integer> defaultToken) {
		this.mDefaultToken = defaultToken;
	}
	
	public List<TableBean> getTableBeanList() {
		return mTableBeanList;
	}
	
	public void setTableBeanList(List<TableBean> tableBeanList) {
		mTableBeanList = tableBeanList;
	}
	
	public int getDefaultDenom() {
		return mDefaultDenom;
	}

	public void setDefaultDenom(int mDefaultDenom) {
		this.mDefaultDenom = mDefaultDenom;
	}

	public int getDefaultServer() {
		return mDefaultServer;
	}

	public void setDefaultServer(int mDefaultServer) {
		this.mDefaultServer = mDefaultServer;
	}

	public List<Long[]> getUserBetLimitList() {
		return userBetLimitList;
	}

	public void setUserBetLimitList(List<Long[]> userBetLimitList) {
		this.userBetLimitList = userBetLimitList;
	}

	public List<UserBetLimitInfo> getUserBetLimitInfoList() {
		return userBetLimitInfoList;
	}

	public void setUserBetLimitInfoList(List<UserBetLimitInfo> userBetLimitInfoList) {
		this.userBetLimitInfoList = userBetLimitInfoList;
	}
	
	public Integer[] getDefaultBetLevel() {
		return mDefaultBetLevel;
	}

	public void setDefaultBetLevel(Integer[] mDefaultBetLevel) {
		this.mDefaultBetLevel = mDefaultBetLevel;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing ConfigEvent instance, e.g.
	 * config.new UserBetLimitInfo(). It holds a min and a max amount for each of five bet kinds,
	 * all boxed Long and null until set, plus betLevel, which starts at 0.
	 */
	public class UserBetLimitInfo {
		private int betLevel = 0;
		private Long pPairMaxBetLimitAmount;
		private Long playerMaxBetLimitAmount;
		private Long tieMaxBetLimitAmount;
		private Long bankerMaxBetLimitAmount;
		private Long bPairMaxBetLimitAmount;
		private Long pPairMinBetLimitAmount;
		private Long playerMinBetLimitAmount;
		private Long tieMinBetLimitAmount;
		private Long bankerMinBetLimitAmount;
		private Long bPairMinBetLimitAmount;
		
		public int getBetLevel() {
			return betLevel;
		}
		public void setBetLevel(int betLevel) {
			this.betLevel = betLevel;
		}
		/**
		 * These accessor names keep the field's lowercase first letter (getpPair..., getbPair...),
		 * unlike getPlayer..., so renaming the fields changes the method names callers use.
		 */
		public Long getpPairMaxBetLimitAmount() {
			return pPairMaxBetLimitAmount;
		}
		public void setpPairMaxBetLimitAmount(Long pPairMaxBetLimitAmount) {
			this.pPairMaxBetLimitAmount = pPairMaxBetLimitAmount;
		}
		/**
		 * Returns null if the amount was never set. Unboxing that result to a long then throws
		 * NullPointerException.
		 */
		public Long getPlayerMaxBetLimitAmount() {
			return playerMaxBetLimitAmount;
		}
		public void setPlayerMaxBetLimitAmount(Long playerMaxBetLimitAmount) {
			this.playerMaxBetLimitAmount = playerMaxBetLimitAmount;
		}
		public Long getTieMaxBetLimitAmount() {
			return tieMaxBetLimitAmount;
		}
		public void setTieMaxBetLimitAmount(Long tieMaxBetLimitAmount) {
			this.tieMaxBetLimitAmount = tieMaxBetLimitAmount;
		}
		public Long getBankerMaxBetLimitAmount() {
			return bankerMaxBetLimitAmount;
		}
		public void setBankerMaxBetLimitAmount(Long bankerMaxBetLimitAmount) {
			this.bankerMaxBetLimitAmount = bankerMaxBetLimitAmount;
		}
		public Long getbPairMaxBetLimitAmount() {
			return bPairMaxBetLimitAmount;
		}
		public void setbPairMaxBetLimitAmount(Long bPairMaxBetLimitAmount) {
			this.bPairMaxBetLimitAmount = bPairMaxBetLimitAmount;
		}
		public Long getpPairMinBetLimitAmount() {
			return pPairMinBetLimitAmount;
		}
		public void setpPairMinBetLimitAmount(Long pPairMinBetLimitAmount) {
			this.pPairMinBetLimitAmount = pPairMinBetLimitAmount;
		}
		public Long getPlayerMinBetLimitAmount() {
			return playerMinBetLimitAmount;
		}
		public void setPlayerMinBetLimitAmount(Long playerMinBetLimitAmount) {
			this.playerMinBetLimitAmount = playerMinBetLimitAmount;
		}
		public Long getTieMinBetLimitAmount() {
			return tieMinBetLimitAmount;
		}
		public void setTieMinBetLimitAmount(Long tieMinBetLimitAmount) {
			this.tieMinBetLimitAmount = tieMinBetLimitAmount;
		}
		public Long getBankerMinBetLimitAmount() {
			return bankerMinBetLimitAmount;
		}
		public void setBankerMinBetLimitAmount(Long bankerMinBetLimitAmount) {
			this.bankerMinBetLimitAmount = bankerMinBetLimitAmount;
		}
		public Long getbPairMinBetLimitAmount() {
			return bPairMinBetLimitAmount;
		}
		public void setbPairMinBetLimitAmount(Long bPairMinBetLimitAmount) {
			this.bPairMinBetLimitAmount = bPairMinBetLimitAmount;
		}
		
		
	}
	
	
	

}
