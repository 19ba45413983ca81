/*
 * Builds a gs.changeBalance CreditChangeEvent holding one amount, read from the credit key when
 * present and from balance otherwise; the parser is one lazily created shared instance.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.CreditChangeEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * 透過SmartFox Server傳入的餘額改變訊息解析器
 * 
 *
 */
public class CreditChangeParser implements SmartFoxParser {

	private static CreditChangeParser mParser;

	private CreditChangeParser() {
	}

	public static CreditChangeParser getInstance() {
		if (mParser == null) {
			mParser = new CreditChangeParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		CreditChangeEvent event = new CreditChangeEvent("gs.changeBalance");
		setParameterValue(sfsObj, event);
		return event;
	}

	/**
	 * 從 ISFSObject 取得訊息參數的屬性值
	 * 
	 * @param sfsObj ISFSObject
	 * @param event CreditChangeEvent
	 */
	private void setParameterValue(ISFSObject sfsObj, CreditChangeEvent event) {
		// This is the fallback key. A message carrying both keys uses credit, and one carrying
		// neither passes whatever getDouble returns for balance.
		String key = "balance";
		// 檢查sfsObj是否含有credit參數名稱
		if(sfsObj.containsKey("credit")){
			key = "credit";
		}
		Double credit = sfsObj.getDouble(key);
		event.setCredit(credit);
	}
	
}
