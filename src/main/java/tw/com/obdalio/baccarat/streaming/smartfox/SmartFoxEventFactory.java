/*
 * Turns incoming server messages into SmartFoxEvent objects by choosing a parser and handing it
 * the message's ISFSObject payload. A login reply arrives as a BaseEvent and goes through the
 * first create method, while in-game packets go through the second, which picks a parser from the
 * packet's "event" string. The create... methods each skip that lookup and always use one fixed
 * parser. Every parser is fetched with its own getInstance, and the factory itself is a single
 * shared instance, so callers go through getInstance and never construct it.
 */
package tw.com.obdalio.baccarat.streaming.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.core.BaseEvent;

import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.AccountStatusParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.BetTimeParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.CardDataParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.ChangeStateParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.ConfigParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.ConfirmBetParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.CreditChangeParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.DealerConnectParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.DealerIdParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.IdleResetRespParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.InitPacketParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.LockUpParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.NewGameStartParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.NextTargetParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.NoBetKickParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.NoBetRemindParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.OneCardDrawnParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.RandomPayParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.RecoveryBetParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.RoadRespParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.SmartFoxParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.WarningParser;
import tw.com.obdalio.baccarat.streaming.smartfox.parser.WinnerParser;

public class SmartFoxEventFactory {
    /**
     * The single shared factory; it stays null until the first getInstance call creates it.
     */
    private static SmartFoxEventFactory mSFXEventFactory = null;

    private SmartFoxEventFactory() {

    }

    /**
     * Creates the factory on the first call and returns that same object on every later call,
     * because the constructor is private and nothing else assigns the field.
     */
    public static SmartFoxEventFactory getInstance() {
        if (mSFXEventFactory == null) {
            mSFXEventFactory = new SmartFoxEventFactory();
        }
        return mSFXEventFactory;
    }

    /**
     * Handles only the login reply: the event's argument map must hold a "cmd" entry, and for
     * "gameLoginReturn" also a "params" entry holding an SFSObject with a boolean "data" flag.
     */
    public SmartFoxEvent create(BaseEvent event) {
        SmartFoxParser parser = null;
        ISFSObject sfsObj = null;

        if (event.getArguments().get("cmd").equals("gameLoginReturn")) {
            // The payload is read only for the login command, so for any other command sfsObj
            // stays null and no parser is chosen.
            sfsObj = (SFSObject) event.getArguments().get("params");
            Boolean isLoginSuccess = sfsObj.getBool("data");
            // Only a true "data" flag selects ConfigParser; with false the parser stays null and
            // the method returns null.
            if (isLoginSuccess) {
                parser = ConfigParser.getInstance();
            }
        }

        // No parser for other commands or a failed login
        return parser != null ? parser.parse(sfsObj) : null;
    }

    /**
     * Reads the "event" string from the packet and matches it case-insensitively against fifteen
     * names, so "gp_bet_time" and "GP_BET_TIME" both pick BetTimeParser.
     */
    public SmartFoxEvent create(ISFSObject sfsObj) {
        SmartFoxParser parser = null;
        // The packet must carry an "event" string, since it is compared before any parser is
        // chosen.
        String event = sfsObj.getUtfString("event");
        if (event.equalsIgnoreCase("GP_GAME_INIT")) {
            parser = InitPacketParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_DEALER_CONNECTION_STATUS")) {
            parser = DealerConnectParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_CARD_DATA")) {
            parser = CardDataParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_RECOVERY_BET")) {
            parser = RecoveryBetParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_CREDIT")) {
            parser = CreditChangeParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_CHANGE_STATE")) {
            parser = ChangeStateParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_DEALERID")) {
            parser = DealerIdParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_NEW_GAME_START")) {
            parser = NewGameStartParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_BET_TIME")) {
            parser = BetTimeParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_NEXT_TARGET")) {
            parser = NextTargetParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_ONE_CARD_DRAWN")) {
            parser = OneCardDrawnParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_WINNER")) {
            parser = WinnerParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_RANDOM_PAY")) {
            parser = RandomPayParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_WARNING")) {
            parser = WarningParser.getInstance();
        } else if (event.equalsIgnoreCase("GP_LOCKUP")) {
            parser = LockUpParser.getInstance();
        }
        // An event name matching none of the fifteen branches leaves the parser null, and the
        // caller gets null instead of an event.
        return (parser != null && sfsObj != null) ? parser.parse(sfsObj) : null;
    }

    /**
     * Unlike create, this and the methods below never look at the packet's "event" field; each
     * always uses its own fixed parser and returns whatever that parser produces.
     */
    public SmartFoxEvent createBetResult(ISFSObject sfsObj) {
        SmartFoxParser parser = ConfirmBetParser.getInstance();
        return parser.parse(sfsObj);
    }

    public SmartFoxEvent createHistoryResult(ISFSObject sfsObj) {
        RoadRespParser parser = RoadRespParser.getInstance();
        return parser.parse(sfsObj);
    }

    /**
     * Uses the same CreditChangeParser that create picks for "GP_CREDIT", so a balance change and
     * a credit packet are parsed the same way.
     */
    public SmartFoxEvent createBalanceChange(ISFSObject sfsObj) {
        CreditChangeParser parser = CreditChangeParser.getInstance();
        return parser.parse(sfsObj);
    }

    /**
     * The no-bet reminder, the no-bet kick and the idle reset each have their own parser here and
     * no branch in create, so these packets are parsed only through these methods.
     */
    public SmartFoxEvent createNoBetRemind(ISFSObject sfsObj) {
        NoBetRemindParser parser = NoBetRemindParser.getInstance();
        return parser.parse(sfsObj);
    }

    public SmartFoxEvent createNoBetKick(ISFSObject sfsObj) {
        NoBetKickParser parser = NoBetKickParser.getInstance();
        return parser.parse(sfsObj);
    }

    public SmartFoxEvent createIdleReset(ISFSObject sfsObj) {
        IdleResetRespParser parser = IdleResetRespParser.getInstance();
        return parser.parse(sfsObj);
    }

    /**
     * Uses AccountStatusParser, which create never selects.
     */
    public SmartFoxEvent createAccountSuspend(ISFSObject sfsObj) {
        AccountStatusParser parser = AccountStatusParser.getInstance();
        return parser.parse(sfsObj);
    }
}
