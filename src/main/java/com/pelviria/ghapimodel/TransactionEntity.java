/*
 * Serializable holder for one transaction string, read by Gson from the "transaction" key and used
 * in the transactionArray lists of the user info entities.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionEntity implements Serializable{

	private static final long serialVersionUID = -1706572525346114845L;

	@SerializedName("transaction")
	private String transaction;

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

}
