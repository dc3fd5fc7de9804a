/*
 * The phone's media store (authority media): its images table (content://media/external/images/media) in SQLite,
 * with the columns the app reads (_id, _data, bucket_display_name, date_modified, ...), and their thumbnails
 * (content://media/external/images/thumbnails: image_id, _data; the picture itself stands for its thumbnail). The console's photo command
 * copies a picture into the phone's camera folder and adds it here, as the phone's camera or media scanner does.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class HostMedia extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, mime_type TEXT,"
				+ " _size INTEGER, bucket_display_name TEXT, bucket_id TEXT, date_added INTEGER, date_modified INTEGER, orientation INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_id INTEGER, _data TEXT, kind INTEGER DEFAULT 1)");
		return true;
	}

	/** media -> images, thumbnails -> thumbnails (content://media/external/images/<table>[/id]) */
	static String table(Uri uri) {
		return "thumbnails".equals(uri.getPathSegments().get(2)) ? "thumbnails" : "images";
	}

	/** Copies the picture into DCIM/Camera and adds it to the images table; returns its content URI. */
	public static Uri addPicture(File picture) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File copy = new File(dir, picture.getName());
		Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, copy.getAbsolutePath());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, copy.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, copy.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
		values.put(MediaStore.Images.Media.SIZE, copy.length());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		values.put(MediaStore.Images.Media.BUCKET_ID, "Camera");
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
		android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		values.clear();
		values.put(MediaStore.Images.Thumbnails.IMAGE_ID, ContentUris.parseId(image));
		values.put(MediaStore.Images.Thumbnails.DATA, copy.getAbsolutePath());
		resolver.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
		return image;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPathSegments().size() > 3) {
			selection = "_id = " + ContentUris.parseId(uri);
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}
}
