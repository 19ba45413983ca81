/*
 * Serializable Gson model for one jackpot hit entry in a user info reply. Fields without an
 * annotation are read under their own names.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserJpHitInfoEntity implements Serializable{

	@SerializedName("jackpotpoolid")
	private int jackpotPoolId;

	@SerializedName("jackpothitid")
	private long jackpotHitId;

	private String description;

	@SerializedName("jackpotamt")
	private int jackpotAmt;

	@SerializedName("partnerid")
	private int partnerId;

	private String uidA;

	private int status;

	private int mnum;

	private String location;

	@SerializedName("lastmodifytime")
	private long lastModifyTime;

	private String domain;

	private int currencyRate;

	/**
	 * Gson keys are case-sensitive, so partnerId fills this string while partnerid fills the int
	 * partnerId field above.
	 */
	@SerializedName("partnerId")
	private String webId;

}
