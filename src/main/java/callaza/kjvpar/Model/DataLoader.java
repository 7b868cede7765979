/*
 * Process-wide cache of the chapter being read. load stores the book and chapter at once, then an
 * AsyncTask fetches the KJV verses and the Greek words grouped by verse through DatabaseManager,
 * fills the chapter-count map and the three typefaces if they are still unset, and runs the
 * callback on the main thread. The verse list, Greek map and book_id change only when that task
 * finishes, so they are read from the callback or later. The reading position is saved to and
 * restored from the default SharedPreferences.
 */
package callaza.kjvpar.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.List;

public class DataLoader {

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static DataLoader instance = null;

	private static final String SP_KEY_LAST_READING_CHAPTER = "last_reading_chapter";
	private static final String SP_KEY_LAST_READING_BOOK = "last_reading_book";
	private static final String SP_KEY_LAST_READING_VERSE = "last_reading_verse";
	private HashMap<Integer, List<GreekWord>> hashMapGreekWords;
	/**
	 * Maps a book id to its highest chapter number, only for books whose testament_reference_id is
	 * 2.
	 */
	private HashMap<Integer, Integer> hashMapBooksCursor;
	private Typeface palatino;
	private Typeface roboto;
	private Typeface cardo;

	private List<KjvVerse> kjvVerseList;
	private String book;
	private int chapter;
	private Context context;
	private int book_id;

	public Typeface getRobotoTypeface() {
		return roboto;
	}
	public Typeface getPalatinoTypeface() {
		return palatino;
	}
	public Typeface getCardoTypeface() {
		// Needs a context from an earlier load or getCardoTypeface(Context) call; the face is
		// created once and then reused.
		if (cardo == null) {
			cardo = Typeface.createFromAsset(context.getAssets(), "fonts/Cardo104s.ttf");
		}
		return cardo;
	}
	/**
	 * Stores the context for later lazy loads before delegating.
	 */
	public Typeface getCardoTypeface(Context context) {
		this.context = context;
		return getCardoTypeface();
	}
	public HashMap<Integer, Integer> getBooksCursor() {
		// Built here on first use, unless a finished load has already filled it.
		if (hashMapBooksCursor == null) {
			DatabaseManager databaseManager = DatabaseManager.getInstance();
			hashMapBooksCursor = databaseManager.getBooksCursor();
		}
		return hashMapBooksCursor;
	}

	private DataLoader() {

	}

	public static DataLoader getInstance() {
		if (instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}

	public void loadFonts() {

	}

	/**
	 * chapter arrives as a string and is parsed on the calling thread, so a non-numeric value
	 * throws NumberFormatException before any task starts.
	 */
	public void load(final Context context, final String book, final String chapter, final Runnable runnable) {
		this.context = context;
		this.book = book;
		this.chapter = Integer.parseInt(chapter);
		AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				String book = params[0];
				String chapter = params[1];

				DatabaseManager databaseManager = DatabaseManager.getInstance();
				List<KjvVerse> listChapter = databaseManager.getKjvChapter(book, Integer.parseInt(chapter));
				HashMap<Integer, List<GreekWord>> hashMapWords = databaseManager.getChapter(book, Integer.parseInt(chapter));
				// book_id keeps its previous value when the chapter has no KJV verses.
				if (listChapter.size() > 0)
					book_id = listChapter.get(0).getBook_id();

				kjvVerseList = listChapter;
				hashMapGreekWords = hashMapWords;

				// These caches are filled only once per process; later loads reuse them.
				if (hashMapBooksCursor == null)
					hashMapBooksCursor = databaseManager.getBooksCursor();
				if (palatino == null)
					palatino = Typeface.createFromAsset(context.getAssets(), "fonts/pala.ttf");
				if (roboto == null)
					roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Regular.ttf");
				if (cardo == null)
					cardo = Typeface.createFromAsset(context.getAssets(), "fonts/Cardo104s.ttf");

				return true;
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				// doInBackground returns true whenever it completes normally, so the callback runs
				// after each finished load.
				if (aBoolean)
					runnable.run();
			}
		};
		task.execute(book, chapter);
	}

	public List<KjvVerse> getKjvVerseList() {
		return kjvVerseList;
	}

	public HashMap<Integer, List<GreekWord>> getHashMapGreekWords() {
		return hashMapGreekWords;
	}

	public String getBook() {
		return book;
	}

	public int getChapter() {
		return chapter;
	}

	public int getBook_id() {
		return book_id;
	}

	/**
	 * Saves the book and chapter of the last load call together with the given verse.
	 */
	public void setReadingPreferences(Context context, int verse) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString(SP_KEY_LAST_READING_BOOK, book);
		editor.putInt(SP_KEY_LAST_READING_CHAPTER, chapter);
		editor.putInt(SP_KEY_LAST_READING_VERSE, verse);
		editor.apply();
	}

	/**
	 * When nothing was saved, the defaults give book null, chapter 0 and verse 1.
	 */
	public ReadingPreference getReadingPreferences(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String book = preferences.getString(SP_KEY_LAST_READING_BOOK, null);
		int chapter = preferences.getInt(SP_KEY_LAST_READING_CHAPTER, 0);
		int verse = preferences.getInt(SP_KEY_LAST_READING_VERSE, 1);
		return new ReadingPreference(book, chapter, verse);
	}

	/**
	 * Snapshot of a saved reading position; being a non-static inner class, each instance holds a
	 * reference to the DataLoader that created it.
	 */
	public class ReadingPreference {
		private String book;
		private int chapter;
		private int verse;
		public ReadingPreference(String book, int chapter, int verse) {
			this.book = book;
			this.chapter = chapter;
			this.verse = verse;
		}
		public String getBook() {
			return book;
		}
		public int getChapter() {
			return chapter;
		}
		public int getVerse() {
			return verse;
		}
	}
}
