/*
 * Turns a SmartFox data object into a HeartBeatEvent. parse creates the event under the name this
 * parser registered with its base class, then copies the "heartbeat" long from the data into it.
 */
package tw.com.obdalio.gamecore.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.gamecore.GameEvent;
import tw.com.obdalio.gamecore.GameEventParser;
import tw.com.obdalio.gamecore.GameService;
import tw.com.obdalio.gamecore.event.HeartBeatEvent;

public class HeartBeatParser extends GameEventParser<ISFSObject> {

    public HeartBeatParser(GameService gameService) {
        // The event name registered here is the same name that parse later gives each event it
        // creates.
        super(gameService, HeartBeatEvent.EVENT_NAME);
    }

    private void setParameterValue(ISFSObject sfsObj,HeartBeatEvent event){
        long heartbeat = sfsObj.getLong("heartbeat");
        event.setHeartbeat(heartbeat);
    }

    @Override
    public GameEvent parse(ISFSObject data) {
        HeartBeatEvent event = new HeartBeatEvent(getEventName());
        setParameterValue(data,event);
        return event;
    }
}
