/*
 * Shows each supported language as one row of the platform's simple list layout. The text
 * ArrayAdapter sets is replaced with the language's title resource, and the language's flag goes
 * on the left.
 */
package tw.com.obdalio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.com.obdalio.manager.LanguageManager;

/**
 * A language row: its flag and its name.
 */
public class CountryListArrayAdapter extends ArrayAdapter<LanguageManager.SupportLanguage> {

    public CountryListArrayAdapter(Activity activity, List<LanguageManager.SupportLanguage> languages) {
        super(activity, android.R.layout.simple_list_item_1, languages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1's root is a TextView, and super.getView reuses
        // convertView when one is given.
        TextView view = (TextView) super.getView(position, convertView, parent);
        LanguageManager.SupportLanguage language = getItem(position);
        view.setText(language.getTitleRes());
        view.setCompoundDrawablesWithIntrinsicBounds(language.getFlagRes(), 0, 0, 0);
        // The flag sits as far from the text as the row's left padding.
        view.setCompoundDrawablePadding(view.getPaddingLeft());
        return view;
    }
}
