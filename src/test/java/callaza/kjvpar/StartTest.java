/*
 * Checks the first screen after launch: the two start-menu lists with their texts and icons, and
 * that the database file is in place with DatabaseManager reading the three shipped books from it.
 * It also checks that the lower list's single entry starts SettingsActivity.
 */
package callaza.kjvpar;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callaza.kjvpar.Activities.SettingsActivity;
import callaza.kjvpar.Activities.StartActivity;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.KjvBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheStartScreenOverTheShippedData() {
        StartActivity start = launch();

        assertEquals(Arrays.asList("Continue Reading", "Start Reading", "Bookmarks", "Random Verse"),
                texts(startList(start, R.id.main_listview)));
        assertEquals(Arrays.asList("Settings"), texts(startList(start, R.id.main_sub_listview)));

        // KJV.sqlite must already be in the app's database directory after launch alone.
        assertTrue(app().getDatabasePath("KJV.sqlite").exists());
        List<String> books = new ArrayList<>();
        for (KjvBook book : DatabaseManager.getInstance().getBooks()) {
            books.add(book.getName());
        }
        assertEquals(Arrays.asList("John", "Acts", "Romans"), books);

        click(startList(start, R.id.main_sub_listview), 0);
        // Only the started Intent is checked; the settings screen itself is not created.
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    /**
     * The text of each row, which must also show its icon.
     */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row without its icon fails here, before its text is read.
            assertNotNull(((ImageView) row.findViewById(R.id.drawer_main_icon)).getDrawable());
            texts.add(((TextView) row.findViewById(R.id.drawer_main_text)).getText().toString());
        }
        return texts;
    }
}
