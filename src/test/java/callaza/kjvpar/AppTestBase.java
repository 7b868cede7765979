package callaza.kjvpar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.SelectionActivity;
import callaza.kjvpar.Activities.StartActivity;
import callaza.kjvpar.Model.DataLoader;
import callaza.kjvpar.Model.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, from the launcher, and follows the screens it opens. Each test
 * gets a fresh data folder, so the app's singletons are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final int CONTINUE_READING = 0, START_READING = 1, BOOKMARKS = 2, RANDOM_VERSE = 3;

    private PausedExecutorService background;
    private ActivityController<StartActivity> start;

    @Before
    public void freshApp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DatabaseManager.class, DataLoader.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected StartActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        start = Robolectric.buildActivity(StartActivity.class, intent).setup();
        idle();
        return start.get();
    }

    /**
     * The start screen comes back into view, as when the user goes back to it.
     */
    protected StartActivity backToStart() {
        start.pause().stop().restart().start().resume();
        idle();
        return start.get();
    }

    protected static ListView startList(Activity start, int id) {
        return (ListView) start.findViewById(id);
    }

    protected static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Runs what the app left to load in the background, then opens the activity that it started.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        background.runAll();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Start Reading, then the book at bookIndex, then the chapter.
     */
    protected MainActivity openChapter(Activity start, int bookIndex, int chapter) {
        click(startList(start, R.id.main_listview), START_READING);
        Activity selection = follow(start, SelectionActivity.class);
        ListView list = (ListView) selection.findViewById(R.id.list_selection);
        click(list, bookIndex);
        click(list, chapter - 1);
        return follow(selection, MainActivity.class);
    }

    /**
     * Drags a row to the left by the given share of the width of the actions beneath it.
     */
    protected static SwipeLayout swipe(SwipeLayout row, float share) {
        float distance = row.getChildAt(0).getWidth() * share;
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x - distance * step / 4, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x - distance, y, 0));
        idle();
        return row;
    }

    protected static RecyclerView verses(Activity main) {
        return (RecyclerView) main.findViewById(R.id.my_recycler_view);
    }

    /**
     * The row at position, scrolled into view.
     */
    protected static View row(Activity main, int position) {
        verses(main).scrollToPosition(position);
        idle();
        return verses(main).getLayoutManager().findViewByPosition(position);
    }
}
