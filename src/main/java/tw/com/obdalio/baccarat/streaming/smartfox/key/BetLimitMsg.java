package tw.com.obdalio.baccarat.streaming.smartfox.key;

/**
 * 下注的Error Code
 *
 */
public class BetLimitMsg {
	/** 未知錯誤 */
	public static final int UNKOWN_ERROR = 999;
	/** 下注成功 */
	public static final int SUCCESSFUL_BET = 1;
	/** 超過賭注時間 */
	public static final int BET_TIME_OVER = 2;
	/** 過了下保障險時間 */
	public static final int INSURANCE_OVER = 3;
	/** 籌碼不足 */
	public static final int BET_NOT_ENOUGH = 4;
	/** 超過單注上限 */
	public static final int OVER_BET_LIMIT = 5;
	/** 會員下注金額加會員自訂限紅超過單注限額 */
	public static final int CREDIT_NOT_ENOUGH = 6;
	/** 會員下注逾限 */
	public static final int FAIL_BETS = 7;
	/** 下注等級異常，表示代理商被登成其他群代理 */
	public static final int ERROR_BET_LEVEL = 8;
	/** 代理商凍結或停用、管理者停用、會員凍結或停用 */
	public static final int ACCOUNT_LOCK_OR_SUSPEND = 9;
	/** 會員下注逾限桌(GU) */
	public static final int OVER_TABLE_LIMIT = 10;
	/** 無此桌或桌維護中(GU) */
	public static final int NO_USED_TABLE = 11;
	/** 放棄局(GU) */
	public static final int ABANDON_ROUND = 12;
	/** 重複ticket(GU) */
	public static final int DUPLICAT_BET_SEQ = 13;
}
