/*
 * Exposes the SQLite table "cache" through a content provider. The plain collection URI addresses
 * the whole table, and a trailing numeric segment addresses one row by rowid. Every request goes
 * through one shared database helper, which onCreate fetches. delete, insert and update catch
 * their own exceptions and report 0 or null.
 */
package com.tencent.qqpimsecure.sc.result.cache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.cleaner.CacheDbHelper;

public class CacheProvider extends ContentProvider {
	/**
	 * Code 0 matches the collection path "cache" and code 1 matches "cache/#", where # accepts
	 * only a numeric last segment; any other URI yields NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.tencent.qqpimsecure.sc.cache", "cache", 0);
		uriMatcher.addURI("com.tencent.qqpimsecure.sc.cache", "cache/#", 1);
	}

	private SQLiteOpenHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Any exception, including a failure to open the database, is printed and reported as 0
		// rows deleted.
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int match = uriMatcher.match(uri);
			// For a single-row URI the caller's selection and arguments are discarded and replaced
			// by a rowid match, so .../cache/42 deletes only rowid 42.
			if (match == 1) {
				selection = "rowid=?";
				selectionArgs = new String[] { uri.getLastPathSegment() };
			}
			if (match == 0 || match == 1) {
				count = db.delete("cache", selection,
						selectionArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		int match = uriMatcher.match(uri);
		// Inserts are accepted only through the collection URI. On success the new rowid is
		// appended to the given URI, e.g. .../cache/7. SQLiteDatabase.insert returns -1 on
		// failure, which leaves the result null.
		if (match == 0) {
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				long rowID = db.insert("cache", null, values);
				if (rowID != -1)
					result = Uri.parse(uri + "/" + rowID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public boolean onCreate() {
		// Every other method dereferences dbHelper, so the helper must be assigned here before any
		// request arrives.
		dbHelper = CacheDbHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Only the single-row form rewrites the selection; any other URI, matched or not, queries
		// the table with the caller's selection and sort order.
		if (uriMatcher.match(uri) == 1) {
			selection = "rowid=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("cache", projection, selection,
				selectionArgs, null, null, sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// As in query, only the single-row form rewrites the selection, and an unmatched URI still
		// reaches the table.
		if (uriMatcher.match(uri) == 1) {
			selection = "rowid=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		// The database is opened outside the try, so a failure to open it propagates to the
		// caller, while errors from the update itself return 0.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = 0;
		try {
			result = db.update("cache", values, selection,
					selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
