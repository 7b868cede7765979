/*
 * Exercises the actions on a verse row. A sideways swipe reveals copy, bookmark and share buttons.
 * Copy and share each ask through a dialog whether to use the English verse or its Greek words,
 * and bookmark marks the row with a lasting flag. Every test opens John 1 and acts on row 1, verse
 * 2, whose expected texts are VERSE and GREEK; helpers swipe a row by a fraction, pick a dialog
 * item and read back the shared text.
 */
package callaza.kjvpar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.SettingsActivity;
import callaza.kjvpar.Activities.StartActivity;
import callaza.kjvpar.Model.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerseActionsTest extends AppTestBase {

    /**
     * Reference, a spaced dash, then the text; copy and share both produce exactly this form.
     */
    private static final String VERSE = "John 1:2 - The same was in the beginning with God.";
    private static final String GREEK = "John 1:2 - οὗτος ἦν ἐν ἀρχῇ πρὸς τὸν θεόν";

    @Test
    public void swipingAVerseRowShowsItsActions() {
        MainActivity main = openChapter(launch(), 0, 1);
        // A swipe of 0.2 is not far enough, so the top view springs back to no offset.
        SwipeLayout row = swipe(main, 1, 0.2f);
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);

        row = swipe(main, 1, 0.9f);
        View actions = row.getChildAt(0);
        // A swipe of 0.9 leaves the top view shifted left by exactly the width of the actions view
        // beneath it.
        assertEquals(-actions.getWidth(), row.getChildAt(1).getTranslationX(), 0f);
        for (int id : new int[]{R.id.copy, R.id.bookmark, R.id.share}) {
            View action = row.findViewById(id);
            assertTrue(action.isShown());
            int[] at = new int[2];
            action.getLocationOnScreen(at);
            // Each button's left screen coordinate must fall within the strip the swipe uncovered
            // at the row's right end.
            assertTrue(at[0] >= row.getWidth() - actions.getWidth());
        }
    }

    @Test
    public void copyPutsTheVerseOrItsGreekOnTheClipboard() {
        MainActivity main = openChapter(launch(), 0, 1);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Dialog item 0 picks the English verse, item 1 its Greek words.
        choose(swipe(main, 1, 0.9f), R.id.copy, 0);
        assertEquals(VERSE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied text to clipboard!", ShadowToast.getTextOfLatestToast());
        choose(swipe(main, 1, 0.9f), R.id.copy, 1);
        assertEquals(GREEK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareHandsTheVerseOrItsGreekToAChooser() {
        MainActivity main = openChapter(launch(), 0, 1);
        choose(swipe(main, 1, 0.9f), R.id.share, 0);
        assertEquals(VERSE, shared(main));
        choose(swipe(main, 1, 0.9f), R.id.share, 1);
        assertEquals(GREEK, shared(main));
    }

    @Test
    public void aBookmarkedVerseKeepsItsFlag() {
        StartActivity start = launch();
        MainActivity main = openChapter(start, 0, 1);
        View flag = row(main, 1).findViewById(R.id.flag_bookmarked);
        assertEquals(View.GONE, flag.getVisibility());

        swipe(main, 1, 0.9f).findViewById(R.id.bookmark).performClick();
        // The flag appears on the same row view at once, and exactly one bookmark is stored.
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertEquals(1, DatabaseManager.getInstance().getBookmarks().size());

        // A settings round trip rebuilds the chapter, so the flag is looked up again on the new
        // row view.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        follow(main, SettingsActivity.class).finish();
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.flag_bookmarked).getVisibility());

        main.onBackPressed();
        // Reopening from the start screen reads the chapter afresh; only verse 2 keeps its flag,
        // so the bookmark was stored, not just held in the old view.
        main = openChapter(start, 0, 1);
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.flag_bookmarked).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.flag_bookmarked).getVisibility());
    }

    private static SwipeLayout swipe(Activity main, int position, float share) {
        return swipe((SwipeLayout) row(main, position).findViewById(R.id.swipe), share);
    }

    private static void choose(View row, int action, int item) {
        row.findViewById(action).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    private static String shared(Activity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The text reaches a chooser whose EXTRA_INTENT is an ACTION_SEND carrying it in
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotEquals(null, send.getStringExtra(Intent.EXTRA_TEXT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
