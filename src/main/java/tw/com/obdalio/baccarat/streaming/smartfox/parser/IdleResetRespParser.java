/*
 * Wraps a gs.IDLE_RESET_RESP reply in an IdleResetRespEvent by copying its msg string unchanged,
 * using one lazily created shared parser instance.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.IdleResetRespEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

public class IdleResetRespParser implements SmartFoxParser {

	private static IdleResetRespParser mParser = null;
	
	private IdleResetRespParser() {
		
	}

	public static IdleResetRespParser getInstance() {
		if (mParser == null) {
			mParser = new IdleResetRespParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		IdleResetRespEvent event = new IdleResetRespEvent("gs.IDLE_RESET_RESP");
		setParameterValue(sfsObj, event);
		return event;
	}
	
	/**
	 * 從 ISFSObject 取得訊息參數的屬性值 
	 * 
	 * @param sfsObj ISFSObject
	 * @param event IdleResetRespEvent
	 */
	private void setParameterValue(ISFSObject sfsObj, IdleResetRespEvent event) {
		// No containsKey check is made, and unlike ConfirmBetParser the text is not tested for
		// success here; it is stored exactly as read.
		String msg = sfsObj.getUtfString("msg");
		event.setMsg(msg);
	}

}
