/*
 * Gson fills this holder from a JSON object's "transaction" key, and it implements Serializable so
 * it can travel in serialized form.
 */
package tw.com.obdalio.gameresource.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionEntity implements Serializable{
	
	@SerializedName("transaction")
	private String transaction;

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}
	
	/**
	 * A fixed ID keeps already serialized instances readable while the fields stay the same.
	 */
	private static final long serialVersionUID = -1706572525346114845L;
}
