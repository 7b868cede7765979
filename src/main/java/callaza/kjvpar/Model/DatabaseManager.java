/*
 * Singleton query layer over the bundled KJV database. init must be called once with a Context
 * before getInstance returns anything but null, and construction builds the DataBaseHelper, which
 * copies the database from assets when needed. Each query goes through the helper's ORMLite DAOs
 * or raw SQL, prints any SQLException and returns a fallback value (0, -1, null, an empty string
 * or map) instead of a result. Greek words, KJV verses, books and Strong's entries are read; the
 * bookmark flag on verses is the only column written.
 */
package callaza.kjvpar.Model;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseManager {

	private static DatabaseManager instance;
	private DataBaseHelper helper;

	/**
	 * Once the instance exists, later calls with another Context are ignored.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	private DatabaseManager(Context context) {
		helper = new DataBaseHelper(context);
		try {
			// The helper constructor already copies a missing database; this call checks again and
			// copies only if the file still cannot be opened.
			helper.createDataBase();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Closes the helper when the instance is finalized; the static field keeps the singleton
	 * reachable, so this cannot run while the singleton is still held.
	 */
	@Override
	public void finalize() throws Throwable {
		Log.d("SQLite", "finializing.");
		if (helper != null) {
			Log.d("SQLite", "closing helper.");
			helper.close();
		}
		super.finalize();
	}

	private DataBaseHelper getHelper() {
		return helper;
	}

	public long getCountOfChapters(String book) {
		long count = 0;
		try {
			// Grouping by book and chapter leaves one row per chapter, so the list size is the
			// chapter count; e.g. words from chapters 1, 1, 2 collapse to 2 rows.
			List<GreekWord> list = getHelper().getGreekDao().queryBuilder().groupByRaw("book, chapter").where().eq("book", book).query();
			count = list.size();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}

		return count;
	}

	public long getCountOfVerses(int book_id, int chapter) {
		long count = 0;
		try {
			// Counts the KJV verse rows for the book id and chapter.
			List<KjvVerse> list = getHelper().getKjvVerseDao().queryBuilder()
					.where().eq("book_id", book_id).and().eq("chapter", chapter)
					.query();
			count = list.size();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
		return count;
	}

	public long getCountOfVerses(String book, int chapter) {
		long count = 0;
		try {
			// Same counting as getCountOfChapters, but grouped by verse, so each verse counts once
			// however many words it has.
			List<GreekWord> list = getHelper().getGreekDao().queryBuilder()
					.groupByRaw("book, chapter, verse")
					.where().eq("book", book).and().eq("chapter", chapter)
					.query();
			count = list.size();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
		return count;
	}

	public HashMap<Integer, List<GreekWord>> getChapter(String book, int chapter) {
		List<GreekWord> list = new ArrayList<>();

		try {
			QueryBuilder<GreekWord, Integer> qb = getHelper().getGreekDao().queryBuilder();
			// Ordering by word number keeps each verse's list in reading order as words are
			// appended below.
			qb.orderBy("book", true).orderBy("chapter", true).orderBy("verse", true).orderBy("wordnr", true);
			qb.where().eq("book", book).and().eq("chapter", chapter);

			PreparedQuery<GreekWord> pq = qb.prepare();
			list = getHelper().getGreekDao().query(pq);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}

		HashMap<Integer, List<GreekWord>> hashMap = new HashMap<>();

		// Groups words by verse number; e.g. words of verses 1, 1, 2 give {1: [w, w], 2: [w]}. A
		// failed query leaves list empty, and an empty map is returned.
		for (GreekWord word : list) {
			int verse = word.getVerse();
			if (!hashMap.containsKey(verse)) {
				hashMap.put(verse, new ArrayList<>());
			}
			hashMap.get(verse).add(word);
		}

		return hashMap;
	}
	public StrongsEntry getStrongsEntry(String number) {
		try {
			// The number is prefixed with "G" before it is matched, so "3056" is looked up as
			// "G3056"; the first match is returned, or null when there is none.
			List<StrongsEntry> list = getHelper().getStrongsEntriesDao().queryBuilder().where().eq("number", "G" + number).query();
			if (list != null && !list.isEmpty())
				return list.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public HashMap<Integer, Integer> getBooksCursor() {
		HashMap<Integer, Integer> hashMap = new HashMap<>();
		// Builds a map from book id to highest chapter for books with testament_reference_id 2;
		// String.format with no arguments returns the literal unchanged.
		String preparedQuery = String.format("select v.book_id, max(v.chapter) from verse v join book b on b.id = v.book_id where b.testament_reference_id = 2 group by v.book_id");
		try {
			GenericRawResults<String[]> rawResults = getHelper().getKjvVerseDao().queryRaw(preparedQuery);
			for (String[] resultArray : rawResults.getResults()) {
				// Raw results come back as strings, so both columns are parsed to int.
				int book_id = Integer.parseInt(resultArray[0]);
				int chapters = Integer.parseInt(resultArray[1]);
				hashMap.put(book_id, chapters);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	public int getBooksChapterCount(String book) {
		// -1 marks a failed query, which tells it apart from 0 for an unknown book name.
		int count = -1;
		try {
			// book name is passed as a bound argument
			GenericRawResults<String[]> rawResults = getHelper().getKjvVerseDao()
					.queryRaw("select distinct chapter from verse v join book b on v.book_id = b.id where b.name = ?",
							book);
			List<String[]> results = rawResults.getResults();
			count = results.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	public List<KjvBook> getBooks() {
		List<KjvBook> kjvBooks = null;
		try {
			// Uses the same testament filter as getBooksCursor; returns null on failure.
			kjvBooks = getHelper().getKjvBookDao().queryBuilder().where().eq("testament_reference_id", 2).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return kjvBooks;
	}
	public List<KjvVerse> getKjvChapter(String book, int chapter) {
		List<KjvVerse> kjvChapter = null;
		try {
			Dao<KjvBook, Integer> kjvBookDao = getHelper().getKjvBookDao();
			Dao<KjvVerse, Integer> kjvVerseDao = getHelper().getKjvVerseDao();
			// The name is resolved to an id first; an unknown name returns null, not an empty
			// list.
			List<KjvBook> book_names = kjvBookDao.query(kjvBookDao.queryBuilder().where().eq("name", book).prepare());
			if (book_names.size() == 0)
				return kjvChapter;
            int book_id = book_names.get(0).getId();
            QueryBuilder<KjvVerse, Integer> kjvVerseQb = kjvVerseDao.queryBuilder();
            kjvVerseQb.where().eq("book_id", book_id).and().eq("chapter", chapter);
            PreparedQuery<KjvVerse> prepare = kjvVerseQb.prepare();
			kjvChapter = getHelper().getKjvVerseDao().query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return kjvChapter;
	}

	public int updateBookmark(int id, boolean true_false) {
		int upd_count = 0;
		Dao<KjvVerse, Integer> kjvVerseDao = getHelper().getKjvVerseDao();
		UpdateBuilder<KjvVerse, Integer> updateBuilder = kjvVerseDao.updateBuilder();
		try {
			// The boolean is stored as 1 or 0, matching the eq("bookmarked", 1) filter in
			// getBookmarks.
			updateBuilder.updateColumnValue("bookmarked", true_false ? 1 : 0);

			updateBuilder.where().eq("id",id);
			// upd_count is 0 when no row has that id or the update fails.
			upd_count=updateBuilder.update();
			Log.d("SQLite_update", updateBuilder.prepareStatementString()+": "+upd_count);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return upd_count;
	}

	public List<KjvVerse> getBookmarks() {
		List<KjvVerse> kjvChapter = null;
		try {
			Dao<KjvVerse, Integer> kjvVerseDao = getHelper().getKjvVerseDao();

            QueryBuilder<KjvVerse, Integer> kjvVerseQb = kjvVerseDao.queryBuilder();
            kjvChapter = kjvVerseQb.where().eq("bookmarked", 1).query();
			Log.d("SQLite_select", kjvVerseQb.prepareStatementString());
			for (KjvVerse kjvVerse : kjvChapter) {
				// Logs each bookmark as book id, chapter and verse, e.g. "43 3:16".
				Log.d("SQLite_bookmarks", String.format("%d %d:%d", kjvVerse.getBook_id(), kjvVerse.getChapter(), kjvVerse.getVerse()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return kjvChapter;
	}

	public String getBookName(int book_id) {
		String book = "";
		Dao<KjvBook, Integer> kjvBooks = getHelper().getKjvBookDao();
		try {
			// Takes the name of the first matching book; the empty string remains only when the
			// query throws SQLException.
			book = kjvBooks.queryBuilder().where().eq("id", book_id).query().get(0).getName();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return book;
	}
}
