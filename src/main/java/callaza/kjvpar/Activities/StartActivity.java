package callaza.kjvpar.Activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import callaza.kjvpar.Layout.DrawerStart;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.R;

/**
 * The launcher: creates the database and shows the start screen, which is made again each time it
 * comes back into view, so that it shows the place saved last.
 */
public class StartActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseManager.init(getApplicationContext());
        setContentView(R.layout.activity_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getFragmentManager().beginTransaction().replace(R.id.container, new DrawerStart()).commit();
    }
}
