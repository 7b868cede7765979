/*
 * Drives a side drawer that shows details for one selected Greek word. onCreate reads from a
 * private preferences file whether the drawer was ever opened, and onCreateView inflates the
 * drawer layout with a Palatino header. setUp must be called next, with the host view id and the
 * DrawerLayout, so that containerView and the toggle exist. setWord then looks up the Strong's
 * entry through the DatabaseManager singleton, builds four label/value rows inside that container
 * and swaps in a new list adapter. The two static helpers share one preferences file and store
 * every value as a string.
 */
package callaza.kjvpar.Layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.GreekWord;
import callaza.kjvpar.Model.PosParser;
import callaza.kjvpar.Model.StrongsAdapter;
import callaza.kjvpar.Model.StrongsEntry;
import callaza.kjvpar.Model.Tuple;
import callaza.kjvpar.R;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Key of the stored string "true" or "false" that records whether the drawer was ever opened;
     * onDrawerOpened writes it and onCreate reads it back.
     */
    public final String KEY_USER_LEARNED_DRAWER="user_learned_drawer";
    /**
     * Name of the private SharedPreferences file used by both static helpers, kept apart from the
     * default preferences file.
     */
    public static final String PREF_FILE_NAME="testpref";
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private GreekWord word;
    private View containerView;
    private boolean mUserLearnedDrawer;
    /**
     * Set to true in onCreate only when the fragment is re-created with saved state; it stays
     * false on a fresh start.
     */
    private boolean mFromSavedInstanceState;
    private Typeface palatinoTypeface;

    public NavigationDrawerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Loads the face from the app's assets each time the view is built and applies it only to
        // the header text.
        Typeface palatinoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pala.ttf");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        TextView textViewHeader = (TextView)v.findViewById(R.id.textView_header);
        textViewHeader.setTypeface(palatinoTypeface);
        return v;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is kept as a string, so Boolean.valueOf yields true only for "true" (any case);
        // with the "false" default, a first run reads false.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(),KEY_USER_LEARNED_DRAWER, "false"));

        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }

    }

    /**
     * Must run after the host activity's layout exists, because the container is found by id in
     * the activity's views; setWord searches inside that container, so it needs setUp first.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The two string ids describe the open and close actions for accessibility.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Only the first opening saves the flag; once it is true, later openings skip the
                // preference write.
                if (!mUserLearnedDrawer) {
                    //Meaning the user has never opened the drawer before
                    mUserLearnedDrawer = true;
                    // Appending "" turns the flag into the string "true", the same form that
                    // onCreate parses.
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer + "");
                }

                // Invalidating the options menu on both open and close lets the activity rebuild
                // its menu for the new drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().invalidateOptionsMenu();
            }

        };
        // The callbacks above only fire once the toggle is registered as a drawer listener.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key was never saved.
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    /**
     * Expects args to hold the strings "strongs", "lemma", "translit" and "word"; the Strong's
     * number is passed without prefix, because DatabaseManager adds "G".
     */
    public void setWord(Bundle args) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        StrongsEntry strongsEntry = databaseManager.getStrongsEntry(args.getString("strongs"));

        ListView listView = (ListView)containerView.findViewById(R.id.listView);
        // Any previous adapter is emptied before the new one replaces it; the cast expects the
        // list to hold only a StrongsAdapter.
        StrongsAdapter adapter = (StrongsAdapter)listView.getAdapter();

        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        ArrayList<Tuple<String, String>> data = new ArrayList<>();

        String lemma = args.getString("lemma");
        String pos="";
        try {
            // A failure in PosParser is printed and leaves pos empty, so the Morphology row then
            // shows only the lemma followed by ": ".
            pos = PosParser.get(lemma);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows appear in this order: the entry's lemma, the transliteration from args, the args
        // lemma with its parsed text, and the entry's description.
        data.add(new Tuple<String, String>("Lemma", strongsEntry.getLemma()));
        data.add(new Tuple<String, String>("Transliteration", args.getString("translit")));
        data.add(new Tuple<String, String>("Morphology", lemma+": "+pos));
        data.add(new Tuple<String, String>("Strong's entry", strongsEntry.getDescription()));

        StrongsAdapter strongsAdapter = new StrongsAdapter(containerView.getContext(), R.layout.listview_item_row, data);
        getLayoutInflater(args).inflate(R.layout.listview_item_row, null);
        listView.setAdapter(strongsAdapter);
        TextView textViewHeader = (TextView) containerView.findViewById(R.id.textView_header);
        // The header shows the "word" string from args, not the dictionary lemma.
        textViewHeader.setText(args.getString("word"));
    }

}
