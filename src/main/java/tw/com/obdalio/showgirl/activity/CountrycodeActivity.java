/*
 * Lists the languages named in the settings' language array and returns the one the user taps.
 * populateCountryList turns each string into a LanguageManager.SupportLanguage with valueOf before
 * the adapter is built, so a string that matches no enum constant throws IllegalArgumentException.
 * A tap puts the chosen constant's name in the result intent under RESULT_CONTRYCODE with
 * RESULT_OK and finishes the activity.
 */
package tw.com.obdalio.showgirl.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import tw.com.obdalio.adapter.CountryListArrayAdapter;
import tw.com.obdalio.manager.GoogleAnalyticsManager;
import tw.com.obdalio.manager.LanguageManager;
import tw.com.obdalio.manager.SettingManager;

//語言設定畫面
public class CountrycodeActivity extends ListActivity {

	private List<LanguageManager.SupportLanguage> countryList;
	/**
	 * Extra key under which the chosen language's enum name is returned to the caller.
	 */
	public static String RESULT_CONTRYCODE = "languagecode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsManager.getInstance().showScreen(this.getClass().getName());
		// Must run before the adapter is created, since the adapter is given countryList.
		populateCountryList();
		ArrayAdapter<LanguageManager.SupportLanguage> adapter = new CountryListArrayAdapter(
				this, countryList);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// the chosen language is already the current one, so nothing needs to be refreshed
				LanguageManager.SupportLanguage currLang = countryList.get(position);
				if ( currLang == LanguageManager.getInstance().getCurrentLanguage()) {
					finish();
				}

                Intent returnIntent = new Intent();
                // name() returns the constant's identifier, which the caller can turn back into
                // the enum with valueOf.
                returnIntent.putExtra(RESULT_CONTRYCODE, countryList.get(position).name());
                setResult(RESULT_OK, returnIntent);
                finish();
			}
		});

	}

	private void populateCountryList() {
		countryList = new ArrayList<LanguageManager.SupportLanguage>();
		String[] languageArray = SettingManager.getInstance()
				.getLanguageArray();
		for (String languageString : languageArray) {
			countryList.add(LanguageManager.SupportLanguage.valueOf(languageString));
		}
	}
}
