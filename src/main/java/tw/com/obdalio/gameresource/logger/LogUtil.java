/*
 * Builds one-line event log strings: a bracketed local timestamp, a fixed platform tag, the
 * account and event name, the server id and the sequence number, then optional dealer/target or
 * card-drawn fields and a trailing " --". Each formatter joins the fixed pieces into one pattern
 * and fills it with String.format, so arguments must follow the placeholder order.
 */
package tw.com.obdalio.gameresource.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * normal logs format: [date][Android][account][eventName][ServerId:0000][SeqNum:0000] --
 * next target logs format: [date][Android][account][eventName][ServerId:0000][SeqNum:0000][DealerServerId:0000][Target:0000] --
 * one card drawn logs format: [date][Android][account][eventName][ServerId:0000][SeqNum:0000][DealerServerId:0000][HandValue:0000][SqueezeCard:0000][Target:0000][CardIndex:0000] --
 */
public class LogUtil {
    /**
     * The brackets are not pattern letters, so SimpleDateFormat copies them into the output and
     * the timestamp arrives already bracketed.
     */
    private static final String FORMAT_LOG_DATE = "[yyyy/MM/dd HH:mm:ss.SSS]";
    private static final String FORMAT_LOG_PLATFORM = "[Android]";
    private static final String FORMAT_LOG = "[%s]";
    /**
     * Takes four arguments in order: account, event name, server id and sequence number; %d
     * accepts the long seqNumber as well as ints.
     */
    private static final String FORMAT_LOG_NORMAL = FORMAT_LOG + FORMAT_LOG + "[ServerId:%d]" + "[SeqNum:%d]";
    private static final String FORMAT_LOG_END = " --";
    private static final String FORMAT_LOG_NEXT_TARGET = "[DealerServerId:%d]" + "[Target:%d]";
    private static final String FORMAT_LOG_ONE_CARD_DRAWN = "[DealerServerId:%d]" + "[HandValue:%d]" + "[SqueezeCard:%d]" + "[Target:%d]"  + "[CardIndex:%d]";

    public static String formatNormalEvent(String account, String eventName, int serverId, long seqNumber) {
        // A new formatter per call, so these static methods share no SimpleDateFormat instance
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_LOG_DATE);
        String date = sdf.format(new Date());
        // Example: account "acct", event "Login", server 12, sequence 7 gives the timestamp
        // followed by "[Android][acct][Login][ServerId:12][SeqNum:7] --".
        String format = date + FORMAT_LOG_PLATFORM + FORMAT_LOG_NORMAL + FORMAT_LOG_END;
        return String.format(format, account, eventName, serverId, seqNumber);
    }

    public static String formatNextTarget(String account, String eventName, int serverId, long seqNumber, int dealerServerId, int target) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_LOG_DATE);
        String date = sdf.format(new Date());
        // Dealer server id and target are appended after the normal fields and before the " --"
        // ending.
        String format = date + FORMAT_LOG_PLATFORM + FORMAT_LOG_NORMAL + FORMAT_LOG_NEXT_TARGET + FORMAT_LOG_END;
        return String.format(format, account, eventName, serverId, seqNumber, dealerServerId, target);

    }

    public static String formatOneCardDrawn(String account, String eventName, int serverId, long seqNumber, int dealerServerId, int handValue, int squeezeCard, int target, int cardIndex) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_LOG_DATE);
        String date = sdf.format(new Date());
        String format = date + FORMAT_LOG_PLATFORM + FORMAT_LOG_NORMAL + FORMAT_LOG_ONE_CARD_DRAWN + FORMAT_LOG_END;
        // Nine arguments: the four normal ones, then dealer, hand value, squeeze card, target and
        // card index.
        return String.format(format, account, eventName, serverId, seqNumber, dealerServerId, handValue, squeezeCard, target, cardIndex);
    }
}
