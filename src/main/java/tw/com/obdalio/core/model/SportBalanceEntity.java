/*
 * Gson maps the sport balance reply. Success means status is exactly "0000", and the balance stays
 * the string the server sent.
 */
package tw.com.obdalio.core.model;

import com.google.gson.annotations.SerializedName;

public class SportBalanceEntity {

    @SerializedName("status")
    private String statusCode;
    @SerializedName("balance")
    private String sportBalance;
    @SerializedName("err_text")
    private String message;

    public boolean isSuccess() {
        return "0000".equals(statusCode);
    }

    public String getSportBalance() {
        return sportBalance;
    }

    public String getMessage() {
        return message;
    }
}
