/*
 * Integer constants for three game types, plus a source-only IntDef so lint can check int
 * parameters against them.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MpsGames {
    @IntDef({BACCARAT_NORMAL, BACCARAT_3IN1, DRAGON_TIGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MpsGameType {}

    public static final int BACCARAT_NORMAL = 38;
    public static final int BACCARAT_3IN1 = 48;
    public static final int DRAGON_TIGER = 49;

}
