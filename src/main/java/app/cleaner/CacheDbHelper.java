/*
 * Opens the SQLite database that holds one cache row per file path, shared through a single lazily
 * created helper. onCreate builds the cache table the first time the database is opened. The table
 * is keyed by path and stores info and scan-result blobs, a type, a status, a library version and
 * an insert time.
 */
package app.cleaner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {

    private static CacheDbHelper instance = null;
    private static final int dbVersion = 60;
    private static final String dbName = "tkiller_cache.db";

    private CacheDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two helpers;
     * the first caller's context is kept and later contexts are ignored.
     */
    public static synchronized CacheDbHelper getInstance(Context context) {
        if(instance == null) {
            instance = new CacheDbHelper(context);
        }
        return instance;
    }

    private void createTables(SQLiteDatabase db) {
        // fpath is the primary key, so a second insert for the same path fails; finserttime is
        // filled in by SQLite with local time when no value is given.
        String sql = "CREATE TABLE [cache] (\n  [fpath] VARCHAR2(250) NOT NULL, \n  [ftype] INTEGER NOT NULL DEFAULT 0, \n  [finfo] BLOB NOT NULL, \n  [fpath2] VARCHAR2(250) DEFAULT \"\", \n  [finserttime] TIMESTAMP NOT NULL DEFAULT (datetime('now', 'localtime')), \n  [libversion] INTEGER NOT NULL DEFAULT 0, \n  [fstatus] INTEGER NOT NULL DEFAULT 0, \n  [fscanresult] BLOB, \n  CONSTRAINT [sqlite_autoindex_cache_1] PRIMARY KEY ([fpath]));";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
