/*
 * The phone's address book (authority com.android.contacts): raw contacts and their data rows
 * (name, phone) in SQLite, as ContactsContract writes them (raw_contacts, data), and the phones
 * view read through data/phones and data/phones/filter/<number>. A second, empty instance
 * answers for the SIM (content://icc/adn).
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;

public class HostContacts extends ContentProvider {
	/** Phone rows with their contact's display name; number_key is the number without spaces or dashes. */
	static final String PHONES = "(SELECT p._id AS _id, p.raw_contact_id AS contact_id, p.raw_contact_id AS raw_contact_id,"
			+ " p.mimetype AS mimetype, p.data1 AS data1, p.data2 AS data2, p.data3 AS data3, NULL AS photo_id,"
			+ " REPLACE(REPLACE(p.data1, ' ', ''), '-', '') AS number_key,"
			+ " COALESCE(n.data1, COALESCE(n.data3, '') || COALESCE(n.data2, '')) AS display_name,"
			+ " COALESCE(n.data1, COALESCE(n.data3, '') || COALESCE(n.data2, '')) AS sort_key"
			+ " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = ? WHERE p.mimetype = ?)";

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		String[] args = { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE };
		if (path.size() == 4 && "filter".equals(path.get(2))) {
			selection = DatabaseUtils.concatenateWhere("number_key = ?", selection);
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { path.get(3).replace(" ", "").replace("-", "") });
		}
		if (selectionArgs != null) {
			args = DatabaseUtils.appendSelectionArgs(args, selectionArgs);
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(PHONES);
		return builder.query(db, projection, selection, args, null, null, sortOrder);
	}

	/** content://com.android.contacts/raw_contacts or /data */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getPathSegments().get(0);
		long id = db.insertOrThrow(table, table.equals("data") ? "data1" : "deleted", values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates nothing and returns 0; the system contacts provider updates the matching rows
		// and returns their count.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns 0; the system contacts provider removes or flags the
		// matching rows and returns their count.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI; the system contacts provider returns each URI's MIME type.
		return null;
	}
}
