/*
 * Shows the preferences defined in R.xml.prefs and copies each new background_type choice into a
 * separately named, world-readable preferences file under the same key.
 */
package sk.raldevex.borgbackground.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);

        Preference backgroundType = findPreference("background_type");
        backgroundType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences customSharedPreference = getSharedPreferences(
                        "sk_raldevex_borg_BorgBackground", Context.MODE_WORLD_READABLE);
                SharedPreferences.Editor editor = customSharedPreference.edit();
                editor.putString("background_type", newValue.toString());
                // commit writes synchronously, and returning true lets the preference save the new
                // value to its own default store as well.
                editor.commit();
                return true;
            }
        });
    }
}
