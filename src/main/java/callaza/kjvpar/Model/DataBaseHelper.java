package callaza.kjvpar.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Serves a prebuilt SQLite file copied from assets; onCreate and onUpgrade do nothing, so schema
 * and data come only from that copy.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper{
	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/callaza.kjvpar/databases/";
 
	private static String DB_NAME = "KJV.sqlite";
	private static final String SP_KEY_DB_VER = "db_ver";
	/**
	 * Raising this makes initialize delete the installed file so the asset copy is made again.
	 */
	private static final int DB_VERSION = 6;
	private final Context myContext;
 
	private SQLiteDatabase myDataBase;
	
	private Dao<GreekWord, Integer> greekDao;
	private Dao<KjvVerse, Integer> kjvVerseDao;
	private Dao<KjvBook, Integer> kjvBookDao;
	private Dao<StrongsEntry, String> strongsEntriesDao;
	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 */
	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        initialize();
	}
 
    /**
     * The version check and delete come first, and checkDataBase runs again afterwards, so a
     * deleted file is recopied in the same call.
     */
    private void initialize() {
        Log.d("SQLite", "initializing database connection...");
        if (checkDataBase()) {
            SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(myContext);
            // A missing key reads as 1, so an existing file with no stored version counts as
            // outdated and is replaced.
            int dbVersion=prefs.getInt(SP_KEY_DB_VER, 1);
            Log.d("SQLite", "reading preferences. db-version: "+dbVersion);
            if (DB_VERSION != dbVersion) {
                Log.d("SQLite", "db version changed... DB_VERSION: "+DB_VERSION);
                File dbFile = myContext.getDatabasePath(DB_NAME);
                // If the delete fails, the stored version is left unchanged and the check repeats
                // next time.
                if (!dbFile.delete()) {
                    Log.w("SQLite", "Unable to update database");
                } else {
                    Log.d("SQLite", "writing new db-version to preferences...");
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putInt(SP_KEY_DB_VER, DB_VERSION);
                    editor.apply();
                    Log.d("SQLite", "written changes to preferences...");
                }
            }
        }
        if (!checkDataBase()) {
            try {
                Log.d("SQLite", "creating database...");
                createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException {
 
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Creates the databases directory and an empty file, which copyDataBase then
			// overwrites with the asset.
			this.getReadableDatabase();
			try {
				this.copyDataBase();
				PreferenceManager.getDefaultSharedPreferences(myContext).edit().putInt(SP_KEY_DB_VER, DB_VERSION).apply();
			} catch (IOException e) {
				// A copy failure surfaces as an Error, not as an IOException.
				throw new Error("Error copying database");
			}
		}
	}
 
	/**
	 * Check if the database already exist to avoid re-copying the file each time
	 * you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
 
		Log.d("SQLite", "checking database...");
		SQLiteDatabase checkDB = null;
 
		try {
			String myPath = DB_PATH + DB_NAME;
			Log.d("SQLite", "database path: "+myPath);
			// Opening read-write is the existence test; any SQLiteException means false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
 
		} catch (SQLiteException e) {
			// database doesn't exist yet.
			e.printStackTrace();
		}
 
		if (checkDB != null) {
			Log.d("SQLite", "database exists. closing...");
			checkDB.close();
		}
 
		return checkDB != null;
	}
 
	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {
 
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open("database/"+DB_NAME);
 
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
 
		// Open the empty db as the output stream
		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream; data is moved in 1024-byte chunks.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams, also when the copy fails
			if (myOutput != null)
				myOutput.close();
			myInput.close();
		}
 
	}
 
	 
	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
        super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
	}

	/**
	 * DAOs are created lazily and cached; on SQLException the getter returns null and tries again
	 * on the next call.
	 */
	public Dao<GreekWord, Integer> getGreekDao() {
		if (greekDao == null) {
			try {
				greekDao = getDao(GreekWord.class);
			}
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return greekDao;
	}
	
	public Dao<KjvVerse, Integer> getKjvVerseDao() {
		if (kjvVerseDao == null) {
			try {
				kjvVerseDao = getDao(KjvVerse.class);
			}
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return kjvVerseDao;
	}
	
	public Dao<KjvBook, Integer> getKjvBookDao() {
		if (kjvBookDao == null) {
			try {
				kjvBookDao = getDao(KjvBook.class);
			}
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return kjvBookDao;
	}
	
	public Dao<StrongsEntry, String> getStrongsEntriesDao() {
		if (strongsEntriesDao == null) {
			try {
				strongsEntriesDao = getDao(StrongsEntry.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return strongsEntriesDao;
	}
}
