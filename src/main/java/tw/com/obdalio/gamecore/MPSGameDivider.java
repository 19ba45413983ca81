/*
 * Chooses which activity class starts a game and launches it with the GameSetting attached as an
 * extra. The choice depends on whether the ticket is a phone account: subclasses supply the
 * phone-bet and net-bet activity classes. launch builds the intent through getLaunchIntent and
 * starts it from the given activity.
 */
package tw.com.obdalio.gamecore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class MPSGameDivider {

    public static final String KEY_SETTING = "game_setting";

    public MPSGameDivider() {

    }

    public void launch(Activity activity, GameSetting setting) {
        Intent intent = getLaunchIntent(activity, setting);
        activity.startActivity(intent);
    }
    
    public Intent getLaunchIntent(Context context, GameSetting setting){
    	 GameTicket ticketInfo = setting.getTicketInfo();

         Class gameType;

         if (ticketInfo.isTelAccount()) {
             gameType = getPhoneBetActivity();
         } else {
             gameType = getNetBetActivity();
         }

         // If a subclass returns null for the chosen branch, this throws a NullPointerException
         // before any Intent is built.
         if (gameType == null) {
             throw new NullPointerException("Can not find the game class");
         }

         Intent gameTypeIntent = new Intent(context, gameType);
         gameTypeIntent.putExtra(KEY_SETTING, setting);
         return gameTypeIntent;
    }

    protected abstract Class getPhoneBetActivity();

    protected abstract Class getNetBetActivity();

}
