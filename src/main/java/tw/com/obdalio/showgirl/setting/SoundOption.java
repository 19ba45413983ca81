/*
 * Menu entry that toggles sound. It starts from the enabled state passed in, and each click flips
 * that state, redraws the clicked TextView's title and icon, and saves the inverse as the mute
 * setting.
 */
package tw.com.obdalio.showgirl.setting;

import android.view.View;
import android.widget.TextView;

import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.R;

class SoundOption implements Option {

    private boolean mSoundEnable = true;

    public SoundOption(boolean isSoundEnable) {
       this.mSoundEnable = isSoundEnable;
    }

    @Override
    public int getIconRes() {
        return mSoundEnable ? R.drawable.ic_option_sound_on : R.drawable.ic_option_sound_off;
    }

    @Override
    public int getTitleRes() {
        return mSoundEnable ? R.string.setting_sound_on : R.string.setting_sound_off;
    }

    @Override
    public ViewBinder getViewBinder() {
        return NormalOptionViewBinder.getInstance();
    }

    @Override
    public void onClick(View v) {
        TextView soundView = (TextView) v;
        // For example, starting enabled, one click sets this to false, shows the sound-off text
        // and icon, and stores mute as true.
        mSoundEnable = !mSoundEnable;
        soundView.setText(getTitleRes());
        soundView.setCompoundDrawablesWithIntrinsicBounds(
                getIconRes(),
                0, 0, 0);
        SettingManager.getInstance().setMute(!mSoundEnable);

    }
}
