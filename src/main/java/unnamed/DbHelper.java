package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Reflection ORM on shakecard.db: a table per class (simple name), a column per non-static, non-transient field incl. inherited ones; types other than primitives, wrappers and String are stored as JSON. "id" is the key; tables are made on first use; where clauses go to SQLite as is. */
public class DbHelper extends SQLiteOpenHelper {

	private static final String TAG = "DbHelper";
	private static final String DB_NAME = "shakecard.db";
	private static final int DB_VERSION = 1;
	private static final String ID = "id";

	/** Types stored as plain columns; others are written as JSON */
	private static final Set<Class<?>> SIMPLE_TYPES = new HashSet<Class<?>>(Arrays.<Class<?>> asList(
			String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class,
			byte.class, Byte.class, boolean.class, Boolean.class, char.class, Character.class,
			double.class, Double.class, float.class, Float.class));

	/** Column fields per class, subclass fields first */
	private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<Class<?>, List<Field>>();

	private static DbHelper instance;

	/** Tables created (and given missing columns) in this process, by class */
	private final Set<Class<?>> readyTables = new HashSet<Class<?>>();

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new DbHelper(app != null ? app : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created on demand, see ensureTable
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// ensureTable adds columns for new fields
	}

	// ---------------------------------------------------------------- create

	public void createTable(Class<?> cls) {
		ensureTable(getWritableDatabase(), cls);
	}

	/** CREATE TABLE IF NOT EXISTS; adds missing columns (new model fields) to an old table with ALTER TABLE. */
	private void ensureTable(SQLiteDatabase db, Class<?> cls) {
		synchronized (readyTables) {
			if (readyTables.contains(cls)) {
				return;
			}
			List<Field> fields = columnsOf(cls);
			if (fields.isEmpty()) {
				throw new IllegalArgumentException("no columns in " + cls.getName());
			}
			String table = quote(tableOf(cls));
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
				if (ID.equals(field.getName())) {
					sql.append(" PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(')').toString());

			Set<String> existing = new HashSet<String>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				int nameIndex = cursor.getColumnIndexOrThrow("name");
				while (cursor.moveToNext()) {
					existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
				}
			} finally {
				cursor.close();
			}
			for (Field field : fields) {
				if (!existing.contains(field.getName().toLowerCase(Locale.US))) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " "
							+ sqlType(field.getType()));
				}
			}
			readyTables.add(cls);
		}
	}

	// ---------------------------------------------------------------- save

	/** Inserts or replaces by id; a collection is saved item by item (as saveAll). */
	public void save(Object object) {
		if (object == null) {
			return;
		}
		if (object instanceof Collection) {
			saveEach((Collection<?>) object);
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		ensureTable(db, object.getClass());
		insert(db, object);
	}

	public void saveList(List<?> list) {
		saveEach(list);
	}

	public void saveAll(List<?> list) {
		saveEach(list);
	}

	/** Saves in one transaction, skipping nulls */
	private void saveEach(Collection<?> objects) {
		if (objects == null || objects.isEmpty()) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// Tables are created outside the transaction so a rollback cannot leave readyTables wrong
		for (Object object : objects) {
			if (object != null) {
				ensureTable(db, object.getClass());
			}
		}
		db.beginTransaction();
		try {
			for (Object object : objects) {
				if (object != null) {
					insert(db, object);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** INSERT OR REPLACE one row; an integer id of 0 or null is left to SQLite and written back to the object. */
	private void insert(SQLiteDatabase db, Object object) {
		Class<?> cls = object.getClass();
		List<Field> columns = new ArrayList<Field>();
		List<Object> values = new ArrayList<Object>();
		Field autoId = null;
		for (Field field : columnsOf(cls)) {
			Object value;
			try {
				value = field.get(object);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot read " + field, e);
			}
			if (ID.equals(field.getName()) && isIntegral(field.getType())
					&& (value == null || ((Number) value).longValue() == 0)) {
				autoId = field;
				continue;
			}
			columns.add(field);
			values.add(value);
		}

		StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(quote(tableOf(cls)));
		if (columns.isEmpty()) {
			sql.append(" DEFAULT VALUES");
		} else {
			StringBuilder marks = new StringBuilder();
			sql.append(" (");
			for (int i = 0; i < columns.size(); i++) {
				if (i > 0) {
					sql.append(", ");
					marks.append(", ");
				}
				sql.append(quote(columns.get(i).getName()));
				marks.append('?');
			}
			sql.append(") VALUES (").append(marks).append(')');
		}

		SQLiteStatement statement = db.compileStatement(sql.toString());
		try {
			for (int i = 0; i < columns.size(); i++) {
				bind(statement, i + 1, columns.get(i), values.get(i));
			}
			long rowId = statement.executeInsert();
			if (autoId != null && rowId != -1) {
				setId(autoId, object, rowId);
			}
		} finally {
			statement.close();
		}
	}

	private static void bind(SQLiteStatement statement, int index, Field field, Object value) {
		Class<?> type = field.getType();
		if (value == null) {
			statement.bindNull(index);
		} else if (!SIMPLE_TYPES.contains(type)) {
			try {
				statement.bindString(index, JsonUtil.toJson(value));
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot write " + field + " as JSON", e);
			}
		} else if (value instanceof Boolean) {
			statement.bindLong(index, ((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			statement.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			statement.bindLong(index, ((Number) value).longValue());
		} else {
			// String、Character
			statement.bindString(index, value.toString());
		}
	}

	private static void setId(Field field, Object object, long id) {
		try {
			Class<?> type = field.getType();
			if (type == long.class || type == Long.class) {
				field.set(object, Long.valueOf(id));
			} else if (type == int.class || type == Integer.class) {
				field.set(object, Integer.valueOf((int) id));
			} else if (type == short.class || type == Short.class) {
				field.set(object, Short.valueOf((short) id));
			} else {
				field.set(object, Byte.valueOf((byte) id));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot set " + field, e);
		}
	}

	// ---------------------------------------------------------------- query

	public <T> List<T> loadList(Class<T> cls) throws InstantiationException, IllegalAccessException {
		return read(cls, null, null, null, null);
	}

	public <T> List<T> findAll(Class<T> cls) throws InstantiationException, IllegalAccessException {
		return read(cls, null, null, null, null);
	}

	public <T> List<T> findAll(Class<T> cls, String where, String[] args)
			throws InstantiationException, IllegalAccessException {
		return read(cls, where, args, null, null);
	}

	/** Null if there is no such row */
	public <T> T findById(Class<T> cls, long id) throws InstantiationException, IllegalAccessException {
		return first(read(cls, ID + "=?", new String[] { String.valueOf(id) }, null, "1"));
	}

	/** Null if no row matches */
	public <T> T findFirst(Class<T> cls, String where, String[] args)
			throws InstantiationException, IllegalAccessException {
		return first(read(cls, where, args, null, "1"));
	}

	public <T> List<T> query(Class<T> cls) throws InstantiationException, IllegalAccessException {
		return read(cls, null, null, null, null);
	}

	public <T> List<T> query(Class<T> cls, String where, String[] args)
			throws InstantiationException, IllegalAccessException {
		return read(cls, where, args, null, null);
	}

	/** orderBy is used as the ORDER BY clause; empty means unordered */
	public <T> List<T> query(Class<T> cls, String where, String[] args, String orderBy)
			throws InstantiationException, IllegalAccessException {
		return read(cls, where, args, orderBy, null);
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/** Makes a new instance (no-arg constructor) per row; NULL columns keep the field's initial value. */
	private <T> List<T> read(Class<T> cls, String where, String[] args, String orderBy, String limit)
			throws InstantiationException, IllegalAccessException {
		SQLiteDatabase db = getWritableDatabase();
		ensureTable(db, cls);
		List<Field> fields = columnsOf(cls);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(quote(tableOf(cls)), null, emptyToNull(where), args, null, null,
				emptyToNull(orderBy), limit);
		try {
			int[] indexes = new int[fields.size()];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = cursor.getColumnIndex(fields.get(i).getName());
			}
			while (cursor.moveToNext()) {
				T item = newInstance(cls);
				for (int i = 0; i < indexes.length; i++) {
					if (indexes[i] >= 0 && !cursor.isNull(indexes[i])) {
						readField(cursor, indexes[i], fields.get(i), item);
					}
				}
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static void readField(Cursor cursor, int index, Field field, Object target)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == long.class || type == Long.class) {
			field.set(target, Long.valueOf(cursor.getLong(index)));
		} else if (type == int.class || type == Integer.class) {
			field.set(target, Integer.valueOf(cursor.getInt(index)));
		} else if (type == short.class || type == Short.class) {
			field.set(target, Short.valueOf(cursor.getShort(index)));
		} else if (type == byte.class || type == Byte.class) {
			field.set(target, Byte.valueOf((byte) cursor.getLong(index)));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(target, Boolean.valueOf(cursor.getLong(index) != 0));
		} else if (type == double.class || type == Double.class) {
			field.set(target, Double.valueOf(cursor.getDouble(index)));
		} else if (type == float.class || type == Float.class) {
			field.set(target, Float.valueOf(cursor.getFloat(index)));
		} else if (type == String.class) {
			field.set(target, cursor.getString(index));
		} else if (type == char.class || type == Character.class) {
			String s = cursor.getString(index);
			if (s.length() > 0) {
				field.set(target, Character.valueOf(s.charAt(0)));
			}
		} else {
			readJson(cursor.getString(index), field, target);
		}
	}

	/** Reads a JSON column into the field: generic fields (e.g. List&lt;Image&gt;) go as {key: value} through JsonUtil.fill to get the element type, others through JsonUtil.fromJson; on failure (old data of another type) logs and keeps the initial value. */
	private static void readJson(String text, Field field, Object target) {
		try {
			if (field.getGenericType() instanceof Class) {
				field.set(target, JsonUtil.fromJson(text, field.getType()));
			} else {
				JsonUtil.fill("{" + JSONObject.quote(JsonUtil.keyOf(field)) + ":" + text + "}", target);
			}
		} catch (Exception e) {
			Log.w(TAG, "cannot read column " + field.getName() + " of " + tableOf(target.getClass()), e);
		}
	}

	// ---------------------------------------------------------------- delete

	/** Deletes all rows, as deleteAll */
	public void delete(Class<?> cls) {
		deleteAll(cls);
	}

	/** An empty where deletes all rows */
	public void delete(Class<?> cls, String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		ensureTable(db, cls);
		db.delete(quote(tableOf(cls)), emptyToNull(where), args);
	}

	/** Same as deleteById */
	public void delete(Class<?> cls, long id) {
		deleteById(cls, id);
	}

	public void deleteById(Class<?> cls, long id) {
		delete(cls, ID + "=?", new String[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> cls) {
		delete(cls, null, null);
	}

	// ---------------------------------------------------------------- reflection

	private static String tableOf(Class<?> cls) {
		return cls.getSimpleName();
	}

	/** Non-static, non-transient fields of the class and its superclasses; on name clashes (SQLite columns ignore case) the subclass wins. */
	private static List<Field> columnsOf(Class<?> cls) {
		return JsonUtil.fieldsOf(cls, COLUMNS, true);
	}

	private static String sqlType(Class<?> type) {
		if (isIntegral(type) || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		// String, char and types written as JSON
		return "TEXT";
	}

	private static boolean isIntegral(Class<?> type) {
		return type == long.class || type == Long.class || type == int.class || type == Integer.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class;
	}

	private static <T> T newInstance(Class<T> cls) throws InstantiationException, IllegalAccessException {
		try {
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (NoSuchMethodException e) {
			throw new InstantiationException(cls.getName() + " has no no-arg constructor");
		} catch (InvocationTargetException e) {
			InstantiationException error = new InstantiationException("constructor of " + cls.getName() + " failed");
			error.initCause(e.getCause());
			throw error;
		}
	}

	/** Quotes names to avoid clashes with SQL keywords */
	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static String emptyToNull(String s) {
		return s == null || s.trim().length() == 0 ? null : s;
	}
}
