/*
 * A dialog fragment that fills numbered text slots in its layout with the languages listed by
 * SettingManager, each showing an icon and a title and carrying its SupportLanguage as a tag. A
 * click on a language other than the current one switches the app language through
 * LanguageManager, then notifies the host activity through ISelectLanguage and the provider given
 * to setParamProvider, and then closes. A language change therefore needs both a host implementing
 * ISelectLanguage and a provider set before the user clicks.
 */
package tw.com.obdalio.showgirl.controller;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.R;
import tw.com.obdalio.showgirl.setting.SettingOptionConverter;

public class SelectLanguageDialog extends DialogFragment implements View.OnClickListener {
    final String TAG = SelectLanguageDialog.class.getSimpleName();
    private List<LanguageManager.SupportLanguage> countryList;
    private ISelectLanguage mToggle;
    private LinearLayout ll_dialog;
    private View mainView;
    private SettingOptionConverter.OptionParamProvider mProvider;

    /**
     * Attaches an empty argument Bundle before returning the new fragment.
     */
    public static SelectLanguageDialog getInstance() {
        SelectLanguageDialog dialog = new SelectLanguageDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setParamProvider(SettingOptionConverter.OptionParamProvider provider) {
        this.mProvider = provider;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as the callback only when it implements ISelectLanguage; otherwise
        // mToggle stays null.
        if (ISelectLanguage.class.isInstance(activity)) mToggle = (ISelectLanguage) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar and the Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The language list is rebuilt from this freshly inflated view each time the fragment
        // creates its view.
        mainView = inflater.inflate(R.layout.view_languagedialog_fragment, container, false);
        ll_dialog = (LinearLayout) mainView.findViewById(R.id.text);
        processLanguage();
        return mainView;
    }

    /**
     * countryList is reset on each call; each name goes through SupportLanguage.valueOf, which
     * throws IllegalArgumentException for a name not in that enum. When SettingManager has no
     * array, no slot is filled.
     */
    private void processLanguage() {
        countryList = new ArrayList<>();
        int index = 0;
        if (SettingManager.getInstance().getLanguageArray() != null) {
            for (String lang : SettingManager.getInstance().getLanguageArray()) {
                LanguageManager.SupportLanguage supportLanguage = LanguageManager.SupportLanguage.valueOf(lang);
                countryList.add(supportLanguage);
                TextView textView = (TextView) mainView.findViewById(getLanguageLayoutId(index));
                textView.setOnClickListener(this);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, supportLanguage.getSelectRes(), 0, 0);
                textView.setText(supportLanguage.getTitleRes());
                textView.setTag(supportLanguage);
                textView.setVisibility(View.VISIBLE);
                index++;
            }
        }
    }

    /**
     * Treats the slot ids as consecutive: index 2 gives R.id.tv_language_0 + 2.
     */
    private int getLanguageLayoutId(int index) {
        return R.id.tv_language_0 + index;
    }

    @Override
    public void onClick(View view) {
        // Clicks on views without a SupportLanguage tag do nothing and leave the dialog open.
        if (view.getTag() != null && view.getTag() instanceof LanguageManager.SupportLanguage) {
            LanguageManager.SupportLanguage supportLanguage = (LanguageManager.SupportLanguage) view.getTag();
            // Compares enum names, so picking the current language only closes the dialog.
            if (!LanguageManager.getInstance().getCurrentLanguage().name().equals(supportLanguage.name())) {
                LanguageManager.getInstance().changeLanguage(supportLanguage, getContext());
                mToggle.changeLanguage(supportLanguage);
                mProvider.changeView(supportLanguage);
                Log.d(TAG,"改變語言");
            }
            getDialog().dismiss();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when no such resource
     * exists.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Delegates unchanged; the style set in onCreate applies to this dialog.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Implemented by the host activity to learn which language was chosen.
     */
    public interface ISelectLanguage {
        void changeLanguage(LanguageManager.SupportLanguage supportLanguage);
    }
}
