/*
 * Displays one chapter in a MainActivityFragment and serves that fragment its data through the
 * ActivityProvider methods: verses, Greek words keyed by integer, three typefaces, the concordance
 * setting and an optional verse to scroll to. The book, chapter and verse target come from intent
 * extras, while the verses, words and fonts are taken from the DataLoader singleton, so a chapter
 * must be loaded there before this activity starts. The next-chapter menu item and the toolbar's
 * navigation button step forward and back through chapters, wrapping across books and around the
 * ends. They work by loading the new chapter, finishing this activity and starting a fresh one. A
 * right-side drawer, locked closed, opens only through openDrawer.
 */
package callaza.kjvpar.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import callaza.kjvpar.Layout.MainActivityFragment;
import callaza.kjvpar.Layout.NavigationDrawerFragment;
import callaza.kjvpar.Model.ActivityProvider;
import callaza.kjvpar.Model.DataLoader;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.GreekWord;
import callaza.kjvpar.Model.KjvVerse;
import callaza.kjvpar.R;

public class MainActivity
        extends ActionBarActivity
        implements ActivityProvider {

    /**
     * Request code for the settings screen; onActivityResult acts on this code only and ignores
     * the result code, so settings are re-read however that screen closes.
     */
    private static final int RESULT_SETTINGS = 1;
    private Toolbar toolbar;

    /**
     * The drawer is locked closed in onCreate, so these calls are the only way it opens.
     */
    public void openDrawer(){
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Passes the bundle to the drawer fragment before opening, so the drawer opens with that word
     * already set.
     */
    public void openDrawer(Bundle bundle) {
        drawerFragment.setWord(bundle);
        drawerLayout.openDrawer(Gravity.END);
    }

    private FragmentManager fragmentManager;
    private MainActivityFragment fragment;
    private FragmentTransaction fragmentTransaction;
    private NavigationDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;

    private Typeface palatinoTypeface;
    private Typeface robotoTypeface;
    private Typeface cardoTypeface;

    /**
     * The current chapter's verses, filled from the DataLoader in onCreate and served through
     * getKjvChapter.
     */
    private List<KjvVerse> chapter;
    private HashMap<Integer, List<GreekWord>> words;

    /**
     * Defaults to true when the preference was never saved; it is read again after returning from
     * settings.
     */
    private boolean showConcordance;

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        showConcordance = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_title_show_concordance",true);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        //make the topbar to go behind the statusbar
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);

        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a semi-transparent dark tint for the system bars
        tintManager.setTintColor(Color.parseColor("#20000000"));

        // The navigation button acts as "previous chapter" (see android.R.id.home below), hence
        // the previous-item icon.
        toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);

        Bundle bundle = this.getIntent().getExtras();

        String book = bundle.getString("book");
        String chapter = bundle.getString("chapter");
        // With extras book and chapter "3", the title is the book name followed by " 3".
        String title = String.format("%s %s", book, chapter);

        // Absent when arriving from chapter navigation, giving 0 and therefore no scroll target.
        scrollToVerse = bundle.getInt("scrollToVerse", 0);

        getSupportActionBar().setTitle(title);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed means the drawer cannot be swiped open; openDrawer still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // get the fragment manager and transaction
        // interact with the fragments by means of a fragment transaction
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        DataLoader loader = DataLoader.getInstance();

        // These values are whatever the DataLoader last loaded, which is why callers start this
        // activity only from a load callback.
        this.chapter = loader.getKjvVerseList();
        this.words = loader.getHashMapGreekWords();
        this.palatinoTypeface = loader.getPalatinoTypeface();
        this.robotoTypeface = loader.getRobotoTypeface();
        this.cardoTypeface = loader.getCardoTypeface();

        // This here now initializes the fragment views.

        fragment = new MainActivityFragment();
        // The fragment is added only when the activity is created, and onBackPressed and
        // onActivityResult rely on this reference.
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

    }

    private Menu menu;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        this.menu = menu;

        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SETTINGS:
                showConcordance = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_title_show_concordance",true);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // Detaching and re-attaching in one transaction destroys and recreates the
                // fragment's view, so it is rebuilt while showConcordance() returns the newly read
                // value.
                fragmentTransaction.detach(fragment);
                fragmentTransaction.attach(fragment);
                fragmentTransaction.commit();
                break;
            default:
                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Opened for a result so that onActivityResult can refresh the fragment on return.
        if (id == R.id.action_settings) {

            Intent i = new Intent(this, SettingsActivity.class);
            startActivityForResult(i, RESULT_SETTINGS);

            return true;

        }else if (id == R.id.next_chapter) {

            DataLoader loader = DataLoader.getInstance();
            DatabaseManager manager = DatabaseManager.getInstance();

            String book = loader.getBook();
            int book_id = loader.getBook_id();
            // The next chapter is the loader's current chapter plus one, checked against the
            // chapter count stored for this book id.
            int chapter = loader.getChapter()+1;

            HashMap<Integer, Integer> hash = loader.getBooksCursor();
            // The books map holds chapter counts keyed by book id; e.g. if book 3 maps to 5 and
            // the current chapter is 5, then 6 > 5 moves to chapter 1 of book 4 when that key
            // exists.
            int maxchapter = hash.get(book_id);
            // if next chapter is greater than total chapters then move to next book
            if(chapter > maxchapter){
                // check if next book exists in "booksCursor"
                if(hash.containsKey(book_id + 1)){
                    book_id = book_id + 1;
                    chapter = 1;
                    book = manager.getBookName(book_id);
                } else {
                    // if book does not exist in "booksCursor" then wrap around
                    // to the book with the smallest key.
                    Set<Integer> keys = hash.keySet();
                    // Finds the smallest book id for the wrap from the last book to the first,
                    // which works only while every id is below 99999.
                    int minkey = 99999;
                    for (int k : keys) {
                        if(k < minkey) {
                            minkey = k;
                        }
                    }
                    book_id = minkey;
                    chapter = 1;
                    book = manager.getBookName(book_id);
                }
            }

            final String finalBook = book;
            final int finalChapter = chapter;
            final MainActivity activity = this;
            // The switch happens only once the loader's Runnable runs: this activity finishes and
            // a new one starts with the new book and chapter, without a scroll target.
            loader.load(this, book, String.valueOf(chapter),new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent intent = new Intent(activity, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("book", finalBook);
                    bundle.putString("chapter", String.valueOf(finalChapter));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return true;
        } else if (id == android.R.id.home) {

            DatabaseManager manager = DatabaseManager.getInstance();
            DataLoader loader = DataLoader.getInstance();

            String book = loader.getBook();
            int book_id = loader.getBook_id();
            // Going back from chapter 1 gives 0, which triggers the move into the previous book.
            int chapter = loader.getChapter()-1;

            HashMap<Integer, Integer> hash = loader.getBooksCursor();

            if(chapter == 0){
                // check if previous book exists in "booksCursor"
                if(hash.containsKey(book_id - 1)){
                    // The previous book's chapter count is its last chapter, e.g. if key 2 maps to
                    // 50, moving back from book 3 chapter 1 lands on book 2 chapter 50.
                    chapter = hash.get(book_id - 1);
                    book_id = book_id - 1;
                    book = manager.getBookName(book_id);
                } else {
                    // if book does not exist in "booksCursor" then wrap around
                    // to the last chapter of the book with the largest key.
                    Set<Integer> keys = hash.keySet();
                    // If no lower book id exists, the largest key is found and its last chapter is
                    // used, wrapping from the first book to the end.
                    int maxkey = 0;
                    for (int k : keys) {
                        if(k > maxkey) {
                            maxkey = k;
                        }
                    }
                    chapter = hash.get(maxkey);
                    book_id = maxkey;
                    book = manager.getBookName(book_id);
                }
            }

            final String finalBook = book;
            final int finalChapter = chapter;
            final MainActivity activity = this;
            // Same reload and relaunch as for the next chapter.
            loader.load(this, book, String.valueOf(chapter),new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent intent = new Intent(activity, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("book", finalBook);
                    bundle.putString("chapter", String.valueOf(finalChapter));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Saves the current reading position, as a verse number, before the activity closes.
        int position = fragment.getPosition();
        // The stored value is the fragment's position plus one, so position 0 is saved as 1.
        DataLoader loader = DataLoader.getInstance();
        loader.setReadingPreferences(this, position + 1);

        super.onBackPressed();

    }

    @Override
    public List<KjvVerse> getKjvChapter() {
        return this.chapter;
    }

    @Override
    public Typeface getPalatinoTypeface() {
        return this.palatinoTypeface;
    }

    @Override
    public Typeface getRobotoTypeface() {
        return this.robotoTypeface;
    }

    @Override
    public Typeface getCardoTypeface() {
        return cardoTypeface;
    }

    @Override
    public boolean showConcordance() {
        return this.showConcordance;
    }

    @Override
    public HashMap<Integer, List<GreekWord>> getGreekVerses() {
        return this.words;
    }

    /**
     * Field initializers run before onCreate, so this 0 is only the default that onCreate replaces
     * from the "scrollToVerse" extra.
     */
    private int scrollToVerse = 0;
    @Override
    public boolean isVerseSet() {
        // Only positive values count as a target, which matches the 0 given when the extra is
        // absent.
        return scrollToVerse > 0;
    }

    @Override
    public int getVerseSet() {
        return scrollToVerse;
    }
}
