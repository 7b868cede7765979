/*
 * Checks the Continue Reading and Random Verse entries of the start list. Opening a chapter and
 * pressing back must leave a place that Continue Reading shows under its title and reopens; with
 * no place saved the subtitle stays hidden and a click starts nothing. Random Verse is tried
 * twelve times, and each try must land on an accepted chapter and a verse of 1 or 2 whose row is
 * in view.
 */
package callaza.kjvpar;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContinueAndRandomTest extends AppTestBase {

    @Test
    public void continueReadingOpensThePlaceSavedOnBack() {
        StartActivity start = launch();
        // Book index 2, chapter 2 opens Romans 2; back is pressed without scrolling, so the saved
        // place is verse 1.
        MainActivity main = openChapter(start, 2, 2);
        main.onBackPressed();

        // The start screen is rebuilt on resume, so the subtitle reflects the place just saved.
        start = backToStart();
        View item = startList(start, R.id.main_listview).getChildAt(CONTINUE_READING);
        TextView sub = (TextView) item.findViewById(R.id.drawer_main_sub);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals("Romans 2:1", sub.getText().toString());

        click(startList(start, R.id.main_listview), CONTINUE_READING);
        main = follow(start, MainActivity.class);
        assertEquals("Romans 2", main.getSupportActionBar().getTitle());
        assertEquals(1, main.getVerseSet());
    }

    @Test
    public void continueReadingDoesNothingWithNoSavedPlace() {
        StartActivity start = launch();
        ListView list = startList(start, R.id.main_listview);
        assertEquals(View.GONE, list.getChildAt(CONTINUE_READING).findViewById(R.id.drawer_main_sub).getVisibility());
        click(list, CONTINUE_READING);
        idle();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void randomVerseOpensANewTestamentVerseThatExists() {
        StartActivity start = launch();
        // The only chapter titles the assertions accept; each try must also give verse 1 or 2.
        List<String> chapters = Arrays.asList("John 1", "John 2", "Acts 1", "Romans 1", "Romans 2");
        for (int i = 0; i < 12; i++) {
            click(startList(start, R.id.main_listview), RANDOM_VERSE);
            MainActivity main = follow(start, MainActivity.class);
            String title = main.getSupportActionBar().getTitle().toString();
            assertTrue(title, chapters.contains(title));
            int verse = main.getVerseSet();
            assertTrue(title + ":" + verse, verse == 1 || verse == 2);
            LinearLayoutManager rows = (LinearLayoutManager) verses(main).getLayoutManager();
            // Row position is verse - 1, so verse 2 must fall between the first and last visible
            // positions, which includes position 1.
            assertTrue(rows.findFirstVisibleItemPosition() <= verse - 1 && verse - 1 <= rows.findLastVisibleItemPosition());
            // Closes each opened reading screen before the next try.
            main.finish();
        }
    }
}
