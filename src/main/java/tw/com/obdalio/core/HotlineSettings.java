/*
 * Plain holder pairing an image resource string with a phone number, read and written through
 * getters and setters.
 */
package tw.com.obdalio.core;

public class HotlineSettings {
	private String imgRes;
	private String phoneNumber;
	public String getImgRes() {
		return imgRes;
	}
	public void setImgRes(String imgRes) {
		this.imgRes = imgRes;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
