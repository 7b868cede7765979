/*
 * Shows the preference screen: the activity sets up the toolbar and title, then places a
 * SettingsFragment in R.id.container, and the fragment builds its entries from R.xml.preferences.
 */
package callaza.kjvpar.Activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import callaza.kjvpar.R;

/**
 * Settings: whether the English gloss shows under each Greek word (pref_title_show_concordance).
 */
public class SettingsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
        getSupportActionBar().setTitle("Settings");
        // replace, not add, so when onCreate runs again any fragment already in the container is
        // swapped out rather than stacked.
        getFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
