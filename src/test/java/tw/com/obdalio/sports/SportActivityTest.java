/*
 * A single Robolectric test runs SportActivity through setup, then checks that the content root
 * holds one view with the hall background color and that the window keeps the screen on.
 */
package tw.com.obdalio.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportActivityTest {

    @Test
    public void opensOnItsLayoutAndKeepsTheScreenOn() {
        SportActivity activity = Robolectric.buildActivity(SportActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(activity.getColor(R.color.hall_background), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Masks the window flags to test the single FLAG_KEEP_SCREEN_ON bit.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
