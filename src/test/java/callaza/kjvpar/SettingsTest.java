/*
 * Checks that the Show concordance preference decides whether each Greek word in a chapter carries
 * its English gloss. With it on, a word view has two children, word and gloss; with it off, only
 * one. The setting is toggled through the Settings screen, and a step to the next chapter shows
 * the choice also holds for newly built chapters.
 */
package callaza.kjvpar;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Test
    public void showConcordanceRebuildsTheChapterWithOrWithoutGlosses() {
        MainActivity main = openChapter(launch(), 0, 1);
        assertEquals(2, partsOfFirstWord(main));

        toggleConcordance(main);
        assertEquals(1, partsOfFirstWord(main));

        shadowOf(main).clickMenuItem(R.id.next_chapter);
        main = follow(main, MainActivity.class);
        assertEquals("John 2", main.getSupportActionBar().getTitle());
        assertEquals(1, partsOfFirstWord(main));

        toggleConcordance(main);
        assertEquals(2, partsOfFirstWord(main));
    }

    /**
     * Opens Settings from the chapter's menu, taps Show concordance, and goes back.
     */
    private void toggleConcordance(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        ListView preferences = (ListView) settings.findViewById(android.R.id.list);
        assertEquals("Show concordance", ((TextView) preferences.getChildAt(0)
                .findViewById(android.R.id.title)).getText().toString());
        click(preferences, 0);
        // Finishing Settings does not hand a result back here, so it is delivered by hand. A
        // canceled code is enough for the chapter to be rebuilt, as the counts after each toggle
        // show.
        settings.finish();
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_CANCELED, null);
        idle();
    }

    private static int partsOfFirstWord(MainActivity main) {
        return ((ViewGroup) ReadChapterTest.flow(main, 0).getChildAt(0)).getChildCount();
    }
}
