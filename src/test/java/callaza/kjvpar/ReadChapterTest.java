/*
 * Checks chapter reading end to end: the start screen's Start Reading entry leads through a book
 * list, then that book's chapter list, into a MainActivity. There each verse shows with its Greek
 * words laid out in a wrapping row. A second test removes the Greek word table from the app's
 * database mid-session, then checks that the next chapter still opens with its verses and no
 * words. The static flow and assertVerse helpers find a row's word container and are also used by
 * the settings and word study tests.
 */
package callaza.kjvpar;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.SelectionActivity;
import callaza.kjvpar.Activities.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadChapterTest extends AppTestBase {

    @Test
    public void startReadingOpensTheChosenChapterBesideItsGreekWords() {
        StartActivity start = launch();
        click(startList(start, R.id.main_listview), START_READING);
        SelectionActivity selection = follow(start, SelectionActivity.class);
        ListView list = (ListView) selection.findViewById(R.id.list_selection);
        assertEquals(Arrays.asList("John", "Acts", "Romans"), items(list.getAdapter()));
        // Index 2 is Romans; the same list is then refilled with its chapter numbers rather than a
        // new screen opening.
        click(list, 2);
        assertEquals(Arrays.asList("1", "2"), items(list.getAdapter()));
        // Index 1 is chapter 2, and choosing it is what starts MainActivity.
        click(list, 1);
        MainActivity main = follow(selection, MainActivity.class);

        assertEquals("Romans 2", main.getSupportActionBar().getTitle());
        assertEquals(2, verses(main).getAdapter().getItemCount());
        assertVerse(main, 0, "1   Therefore thou art inexcusable", 22, "Διὸ", "Therefore");
        assertVerse(main, 1, "2   But we are sure", 15, "οἴδαμεν", "we are sure");

        ViewGroup words = flow(main, 0);
        // Wrapping shows as the last word sitting lower than the first, and no word may extend
        // past the container's right edge.
        int lastTop = words.getChildAt(words.getChildCount() - 1).getTop();
        assertTrue("22 words wrap onto more lines", lastTop > words.getChildAt(0).getTop());
        for (int i = 0; i < words.getChildCount(); i++) {
            assertTrue(words.getChildAt(i).getRight() <= words.getWidth());
        }
    }

    @Test
    public void aChapterWhoseGreekWordsCannotBeReadStillShowsItsVerses() {
        MainActivity main = openChapter(launch(), 0, 1);
        // The table is dropped only after John 1 is on screen, so the loss is first met when the
        // next chapter is read from the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("KJV.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE greek_word");
        db.close();

        shadowOf(main).clickMenuItem(R.id.next_chapter);
        main = follow(main, MainActivity.class);
        assertEquals("John 2", main.getSupportActionBar().getTitle());
        assertEquals(2, verses(main).getAdapter().getItemCount());
        assertTrue(((TextView) row(main, 0).findViewById(R.id.left_verse)).getText().toString()
                .startsWith("1   And the third day"));
        // The row keeps its word container but gets no word views.
        assertEquals(0, flow(main, 0).getChildCount());
    }

    static ViewGroup flow(Activity main, int position) {
        return (ViewGroup) row(main, position).findViewById(R.id.flow_layout);
    }

    /**
     * The row's verse text, then its Greek words, each a word over its gloss.
     */
    static void assertVerse(Activity main, int position, String start, int count, String first, String gloss) {
        TextView verse = (TextView) row(main, position).findViewById(R.id.left_verse);
        assertTrue(verse.getText().toString().startsWith(start));
        ViewGroup words = flow(main, position);
        assertEquals(count, words.getChildCount());
        ViewGroup word = (ViewGroup) words.getChildAt(0);
        assertEquals(first, ((TextView) word.getChildAt(0)).getText().toString());
        assertEquals(gloss, ((TextView) word.getChildAt(1)).getText().toString());
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each entry's toString, so books and chapter numbers compare as plain strings.
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }
}
