/*
 * Stand-in for the phone's contacts and call-log providers, which Robolectric does not have.
 * Register it with Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY)
 * or (TableProvider.class, CallLog.AUTHORITY). It keeps the rows inserted through any URI of its
 * authority in one in-memory SQLite table, adding a column for each new key or projected name, and
 * answers queries with their projection, selection and sort order.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class TableProvider extends ContentProvider
{
	private SQLiteDatabase db;
	private final Set<String> columns = new HashSet<String>();

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		columns.add("_id");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		addColumns(values.keySet().toArray(new String[0]));
		return ContentUris.withAppendedId(uri, db.insert("rows", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		if (projection != null)
			addColumns(projection);
		return db.query("rows", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void addColumns(String[] names)
	{
		for (String name : names)
		{
			if (columns.add(name))
				db.execSQL("ALTER TABLE rows ADD COLUMN \"" + name.replace("\"", "\"\"") + "\"");
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return db.update("rows", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return db.delete("rows", selection, selectionArgs);
	}

	/**
	 * Gives null for every URI, unlike the real contacts and call-log providers, which report a
	 * MIME type for the URIs they serve.
	 */
	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
