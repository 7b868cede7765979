/*
 * Checks the word study drawer. A long press on a Greek word in a chapter opens a drawer at the
 * end edge, listing the word's lemma, transliteration, morphology code with its description and
 * Strong's entry. The first open also records the user_learned_drawer preference. A second test
 * passes a word with an unreadable code straight to openDrawer and expects the code to stand with
 * an empty description.
 */
package callaza.kjvpar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Layout.NavigationDrawerFragment;
import callaza.kjvpar.Model.Tuple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordStudyTest extends AppTestBase {

    @Test
    public void longPressingAWordOpensItsStudyInTheDrawer() {
        MainActivity main = openChapter(launch(), 0, 1);
        // Before any drawer has opened, the preference is unset, so the given default comes back.
        assertEquals("false", NavigationDrawerFragment.readFromPreferences(main, "user_learned_drawer", "false"));

        longPress(main, 4);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        assertStudy(main, "λόγος", "λόγος", "logos", "N-NSM: noun, nominative, singular, masculine", "word, saying");
        assertEquals("true", NavigationDrawerFragment.readFromPreferences(main, "user_learned_drawer", "false"));

        // A second long press, with the drawer already open, replaces its contents with the
        // verse's word 2.
        longPress(main, 2);
        assertStudy(main, "ἦν", "ἦν", "ēn",
                "V-IAI-3S: verb, imperfect, active, indicative, third person, singular", "imperfect of G1510");
    }

    @Test
    public void aCodeThatCannotBeReadShowsOnlyTheCode() {
        MainActivity main = openChapter(launch(), 0, 1);
        Bundle word = new Bundle();
        word.putString("word", "λόγος");
        word.putString("strongs", "3056");
        // The value under lemma is what the Morphology row shows, and it is a code PosParser
        // cannot read.
        word.putString("lemma", "N-QQQ");
        word.putString("translit", "logos");
        main.openDrawer(word);
        idle();
        assertStudy(main, "λόγος", "λόγος", "logos", "N-QQQ: ", "word, saying");
    }

    private static void longPress(MainActivity main, int word) {
        ReadChapterTest.flow(main, 0).getChildAt(word).performLongClick();
        // The drawer slides in as the screen is drawn, frame by frame.
        View screen = main.getWindow().getDecorView();
        // The canvas is the size of the decor view, so each draw covers the whole screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 20 ms give the slide 1.2 seconds of main looper time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
    }

    private static void assertStudy(MainActivity main, String header, String lemma, String translit,
                                    String morphology, String entry) {
        assertEquals(header, ((TextView) main.findViewById(R.id.textView_header)).getText().toString());
        ListAdapter rows = ((ListView) main.findViewById(R.id.listView)).getAdapter();
        // Exactly four rows in fixed order, the last holding the Strong's entry.
        assertEquals(4, rows.getCount());
        assertRow(rows, 0, "Lemma", lemma);
        assertRow(rows, 1, "Transliteration", translit);
        assertRow(rows, 2, "Morphology", morphology);
        @SuppressWarnings("unchecked")
        Tuple<String, String> strongs = (Tuple<String, String>) rows.getItem(3);
        assertEquals("Strong's entry", strongs.x);
        // The entry need only contain the expected gloss; the full entry text is the failure
        // message.
        assertTrue(strongs.y, strongs.y.contains(entry));
    }

    @SuppressWarnings("unchecked")
    private static void assertRow(ListAdapter rows, int position, String label, String value) {
        Tuple<String, String> row = (Tuple<String, String>) rows.getItem(position);
        assertEquals(label, row.x);
        assertEquals(value, row.y);
    }
}
