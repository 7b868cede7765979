/*
 * Checks the bookmarks screen end to end on Robolectric. Bookmarks are set directly through
 * DatabaseManager, then the screen is opened from the start list, and its empty text, rows, trash
 * and Go to actions are checked. A row's actions are reached by swiping it open first, and rows
 * are found through the RecyclerView's layout manager. One test also restarts the app to see that
 * bookmarks stay until db_ver in the default preferences is set to 5.
 */
package callaza.kjvpar;

import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;

import callaza.kjvpar.Activities.BookmarkActivity;
import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.StartActivity;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.KjvVerse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookmarksTest extends AppTestBase {

    @Test
    public void withNoBookmarksTheEmptyTextShows() {
        // freshApp gives each test new data, so no verse is bookmarked yet.
        BookmarkActivity bookmarks = openBookmarks(launch());
        TextView empty = (TextView) bookmarks.findViewById(R.id.textView_bookmark);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("No bookmarks yet"));
        assertEquals(0, list(bookmarks).getAdapter().getItemCount());
    }

    @Test
    public void removingABookmarkLeavesTheOthers() {
        StartActivity start = launch();
        bookmark("Acts", 1, 2);
        bookmark("Romans", 2, 1);
        BookmarkActivity bookmarks = openBookmarks(start);
        // With bookmarks present the empty text is GONE, and rows appear with Acts 1:2 before
        // Romans 2:1.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.textView_bookmark).getVisibility());
        assertRow(bookmarks, 0, "Acts 1:2", "Until the day in which he was taken up");
        assertRow(bookmarks, 1, "Romans 2:1", "Therefore thou art inexcusable");

        // Swiping 0.9 of the actions' width uncovers the trash button on the first row.
        swipeOpen(bookmarks, 0).findViewById(R.id.bookmark_trash).performClick();
        idle();
        assertEquals(1, list(bookmarks).getAdapter().getItemCount());
        assertRow(bookmarks, 0, "Romans 2:1", "Therefore thou art inexcusable");

        // Home finishes the screen; reopening it from a rebuilt start screen rereads the
        // bookmarks, which shows the removal was stored.
        shadowOf(bookmarks).clickMenuItem(android.R.id.home);
        assertTrue(bookmarks.isFinishing());
        bookmarks = openBookmarks(backToStart());
        assertEquals(1, list(bookmarks).getAdapter().getItemCount());
        assertRow(bookmarks, 0, "Romans 2:1", "Therefore thou art inexcusable");
    }

    @Test
    public void bookmarksOutliveANewStartUntilTheStoredDatabaseVersionIsOlder() throws Exception {
        launch();
        bookmark("Acts", 1, 2);
        // Each pass runs freshApp, which clears the singletons so launch runs DatabaseManager.init
        // again, and the bookmark must still be there.
        for (int start = 2; start <= 3; start++) {
            freshApp();
            BookmarkActivity bookmarks = openBookmarks(launch());
            assertEquals(1, list(bookmarks).getAdapter().getItemCount());
            assertRow(bookmarks, 0, "Acts 1:2", "Until the day in which he was taken up");
        }
        // commit writes the value before the next launch reads it; with db_ver at 5 the relaunched
        // app shows no bookmarks.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("db_ver", 5).commit();
        freshApp();
        assertEquals(0, list(openBookmarks(launch())).getAdapter().getItemCount());
    }

    @Test
    public void goToOpensTheVersesChapterAtTheVerse() {
        StartActivity start = launch();
        bookmark("Romans", 2, 2);
        BookmarkActivity bookmarks = openBookmarks(start);
        swipeOpen(bookmarks, 0).findViewById(R.id.bookmark_goto).performClick();
        MainActivity main = follow(bookmarks, MainActivity.class);
        assertEquals("Romans 2", main.getSupportActionBar().getTitle());
        // The chosen verse is 2, which is row position 1, so that row must be the first one
        // visible.
        assertEquals(2, main.getVerseSet());
        assertEquals(1, ((LinearLayoutManager) verses(main).getLayoutManager())
                .findFirstVisibleItemPosition());
    }

    private BookmarkActivity openBookmarks(StartActivity start) {
        click(startList(start, R.id.main_listview), BOOKMARKS);
        return follow(start, BookmarkActivity.class);
    }

    /**
     * updateBookmark takes a verse id, so the chapter is scanned for the verse number; a number
     * with no match bookmarks nothing.
     */
    private static void bookmark(String book, int chapter, int verse) {
        for (KjvVerse kjvVerse : DatabaseManager.getInstance().getKjvChapter(book, chapter)) {
            if (kjvVerse.getVerse() == verse) DatabaseManager.getInstance().updateBookmark(kjvVerse.getId(), true);
        }
    }

    private static View swipeOpen(BookmarkActivity bookmarks, int position) {
        // findViewByPosition returns only rows that are laid out, so the position must be on
        // screen.
        View row = list(bookmarks).getLayoutManager().findViewByPosition(position);
        return swipe((SwipeLayout) row.findViewById(R.id.swipe_item_bookmark), 0.9f);
    }

    private static RecyclerView list(BookmarkActivity bookmarks) {
        return (RecyclerView) bookmarks.findViewById(R.id.recycler_bookmarks);
    }

    private static void assertRow(BookmarkActivity bookmarks, int position, String title, String text) {
        View row = list(bookmarks).getLayoutManager().findViewByPosition(position);
        assertEquals(title, ((TextView) row.findViewById(R.id.textView_bookmark_title)).getText().toString());
        // Compares only the start of the verse text, since the row holds the whole verse.
        assertTrue(((TextView) row.findViewById(R.id.textView_bookmark)).getText().toString().startsWith(text));
    }
}
