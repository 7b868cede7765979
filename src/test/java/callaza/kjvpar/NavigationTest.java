/*
 * Walks the reader chapter by chapter through the three-book test data, forward with the
 * next_chapter menu item and backward with the toolbar's button, checking the wrap at each end.
 * Each step replaces the MainActivity: a helper presses the control, requires the old screen to be
 * finishing, picks up the newly started MainActivity and checks its title and first verse, then
 * returns it so the next step acts on the new screen.
 */
package callaza.kjvpar;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import callaza.kjvpar.Activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestBase {

    @Test
    public void nextChapterGoesOnAcrossBooksAndRoundToTheFirst() {
        // Starts at John 1, the chapter just before John 2, so five steps forward visit John 2,
        // Acts 1, Romans 1 and Romans 2, then wrap to John 1.
        MainActivity main = openChapter(launch(), 0, 1);
        main = next(main, "John 2", "And the third day");
        main = next(main, "Acts 1", "The former treatise");
        main = next(main, "Romans 1", "Paul, a servant");
        main = next(main, "Romans 2", "Therefore thou art");
        next(main, "John 1", "In the beginning was the Word");
    }

    @Test
    public void previousChapterGoesBackAcrossBooksAndRoundToTheLast() {
        MainActivity main = openChapter(launch(), 0, 1);
        main = previous(main, "Romans 2", "Therefore thou art");
        main = previous(main, "Romans 1", "Paul, a servant");
        main = previous(main, "Acts 1", "The former treatise");
        previous(main, "John 2", "And the third day");
    }

    private MainActivity next(MainActivity main, String title, String firstVerse) {
        shadowOf(main).clickMenuItem(R.id.next_chapter);
        return replaced(main, title, firstVerse);
    }

    private MainActivity previous(MainActivity main, String title, String firstVerse) {
        // Clicks every ImageButton among the toolbar's children; the assertions in replaced show
        // that this steps back one chapter.
        Toolbar bar = (Toolbar) main.findViewById(R.id.app_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        return replaced(main, title, firstVerse);
    }

    private MainActivity replaced(MainActivity main, String title, String firstVerse) {
        MainActivity next = follow(main, MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(title, next.getSupportActionBar().getTitle());
        TextView verse = (TextView) row(next, 0).findViewById(R.id.left_verse);
        // The first row's text is the verse number, three spaces, then the verse.
        assertTrue(verse.getText().toString().startsWith("1   " + firstVerse));
        return next;
    }
}
