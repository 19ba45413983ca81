/*
 * Picks between old and new Android APIs at runtime based on the SDK level. setBackground chooses
 * the background setter, and buildSoundPool builds a SoundPool through either the constructor or
 * the builder.
 */
package tw.com.obdalio.util.platform;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.View;

/**
 * 如果有API版本跨越，這裡可以進行更改
 */
public class Compatibility {

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static final void setBackground(View view, Drawable background) {
		// setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(background);
		} else {
			view.setBackground(background);
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static final SoundPool buildSoundPool(int maxStreams) {
		SoundPool pool;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before Lollipop, the legacy constructor routes sound to the music stream, and 5 is
			// passed as its srcQuality argument.
			pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 5);
		} else {
			// From Lollipop on, streams are tagged as game sonification through AudioAttributes,
			// and the same stream limit is passed to the builder.
			AudioAttributes.Builder attr = new AudioAttributes.Builder();
			attr.setUsage(AudioAttributes.USAGE_GAME);
			attr.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
			pool = new SoundPool.Builder()
				.setAudioAttributes(attr.build())
				.setMaxStreams(maxStreams)
				.build();
		}
		return pool;
	}
}
