/*
 * Maps Java objects to and from org.json values by reflection. Output runs through toValue, which
 * recurses through arrays, collections, maps and plain objects and turns nulls into omissions.
 * Input tokenizes a cleaned string and runs through fromValue, which picks a conversion from the
 * target's declared generic type. For plain classes, fromValue builds an instance with its no-arg
 * constructor and fills it through fillObject. Both directions list fields with fieldsOf, which
 * keeps one list per class in the shared FIELDS cache. Both name keys with keyOf, so a renamed
 * field is written and read under the same key.
 */
package unnamed;

import com.gartenix.openapi.ann.JSONField;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Reflection JSON mapping on org.json: keys are field names (@JSONField(name=...) renames), inherited fields included, static/transient/synthetic skipped; nulls omitted on output, unknown keys ignored on input; enums as getCode() integers (else name), read via static fromCode(int). */
public final class JsonUtil {

	/**
	 * Per-class field lists, shared by every call in both directions. A ConcurrentHashMap allows
	 * concurrent use. Two threads meeting a new class may both build its list, and the later put
	 * just replaces the earlier one.
	 */
	private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

	private JsonUtil() {
	}

	/**
	 * toValue returns top-level scalars unwrapped, so they are formatted here. A String comes back
	 * quoted and escaped, so a"b becomes "a\"b". A null object, or a NaN or infinite double,
	 * yields the text null.
	 */
	public static String toJson(Object object) throws Exception {
		Object value = toValue(object);
		if (value == null) {
			return "null";
		}
		if (value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		if (value instanceof String) {
			return JSONObject.quote((String) value);
		}
		if (value instanceof Number) {
			return JSONObject.numberToString((Number) value);
		}
		// Booleans reach this line and print as true or false.
		return value.toString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> type) throws Exception {
		if (json == null) {
			throw new IllegalArgumentException("json is null");
		}
		// nextValue accepts any JSON value at the top level, so "[1,2]" or "5" parse as well as
		// objects. Malformed text throws from the tokenizer.
		Object value = new JSONTokener(clean(json)).nextValue();
		return (T) fromValue(value, type);
	}

	public static <T> T parse(String json, Class<T> type) throws Exception {
		return fromJson(json, type);
	}

	/** Fills an existing instance from the JSON object and returns it. */
	public static <T> T fill(String json, T target) throws Exception {
		// Unlike fromJson, a top-level value that is not an object makes the JSONObject
		// constructor throw. Keys absent from the JSON leave the target's existing field values
		// untouched.
		JSONObject object = new JSONObject(clean(json));
		fillObject(object, target);
		return target;
	}

	// ---------------------------------------------------------------- output

	private static Object toValue(Object value) throws Exception {
		// A null result means "omit". Callers skip it for fields and map entries, but arrays store
		// JSONObject.NULL instead, so [a, null, b] keeps three positions.
		if (value == null) {
			return null;
		}
		if (value instanceof String || value instanceof Boolean || value instanceof JSONObject
				|| value instanceof JSONArray) {
			return value;
		}
		if (value instanceof Number) {
			// JSON has no NaN or infinity and org.json rejects them in put. Such values are
			// treated as absent, so they don't fail the whole write.
			if (value instanceof Double || value instanceof Float) {
				double d = ((Number) value).doubleValue();
				if (Double.isNaN(d) || Double.isInfinite(d)) {
					return null;
				}
			}
			return value;
		}
		if (value instanceof Character) {
			return value.toString();
		}
		if (value instanceof Enum) {
			return enumToValue((Enum<?>) value);
		}
		// Reading through java.lang.reflect.Array lets one branch serve int[], String[] and every
		// other component type.
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				Object item = toValue(Array.get(value, i));
				array.put(item == null ? JSONObject.NULL : item);
			}
			return array;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object element : (Collection<?>) value) {
				Object item = toValue(element);
				array.put(item == null ? JSONObject.NULL : item);
			}
			return array;
		}
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			// Keys become strings through String.valueOf, so an Integer key 7 is written as "7".
			// Entries with a null key, or with a value that maps to null, are dropped.
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				Object item = toValue(entry.getValue());
				if (entry.getKey() != null && item != null) {
					object.put(String.valueOf(entry.getKey()), item);
				}
			}
			return object;
		}
		// Any other object is written field by field. Each value recurses through toValue, so
		// nested beans become nested objects, and null fields produce no key.
		JSONObject object = new JSONObject();
		for (Field field : fieldsOf(value.getClass(), FIELDS, false)) {
			Object item = toValue(field.get(value));
			if (item != null) {
				object.put(keyOf(field), item);
			}
		}
		return object;
	}

	private static Object enumToValue(Enum<?> value) {
		try {
			// getMethod finds only a public getCode, inherited ones included. A code of 3 is
			// written as 3, while a non-Number result such as a String falls back to name().
			Method method = value.getDeclaringClass().getMethod("getCode");
			Object code = method.invoke(value);
			if (code instanceof Number) {
				return code;
			}
		} catch (Exception e) {
			// Enums without getCode are written by name
		}
		return value.name();
	}

	// ---------------------------------------------------------------- input

	private static void fillObject(JSONObject object, Object target) throws Exception {
		// Only keys claimed by the target's fields are read. A key holding JSON null sets an
		// object field to null but leaves a primitive field as it was, because fromValue returns
		// null and a primitive can't hold it.
		for (Field field : fieldsOf(target.getClass(), FIELDS, false)) {
			String key = keyOf(field);
			if (!object.has(key)) {
				continue;
			}
			Object raw = object.get(key);
			Object value = fromValue(raw, field.getGenericType());
			if (value == null && field.getType().isPrimitive()) {
				continue;
			}
			field.set(target, value);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object fromValue(Object raw, Type type) throws Exception {
		// JSON null, and the null that opt() gives past the end, both yield null whatever the
		// target type.
		if (raw == null || raw == JSONObject.NULL) {
			return null;
		}
		Class<?> cls = rawClass(type);
		// A target declared as Object, which includes type variables since rawClass maps them to
		// Object, gets the raw org.json value back unchanged. A field typed JSONObject or
		// JSONArray takes its matching raw value as is.
		if (cls == Object.class || cls.isInstance(raw) && (raw instanceof JSONObject || raw instanceof JSONArray)) {
			return raw;
		}
		if (cls == String.class) {
			return raw instanceof String ? raw : raw.toString();
		}
		if (cls == int.class || cls == Integer.class) {
			return Integer.valueOf((int) toLong(raw));
		}
		if (cls == long.class || cls == Long.class) {
			return Long.valueOf(toLong(raw));
		}
		if (cls == double.class || cls == Double.class) {
			return Double.valueOf(toDouble(raw));
		}
		if (cls == float.class || cls == Float.class) {
			return Float.valueOf((float) toDouble(raw));
		}
		if (cls == short.class || cls == Short.class) {
			return Short.valueOf((short) toLong(raw));
		}
		if (cls == byte.class || cls == Byte.class) {
			return Byte.valueOf((byte) toLong(raw));
		}
		if (cls == boolean.class || cls == Boolean.class) {
			if (raw instanceof Boolean) {
				return raw;
			}
			// Any non-zero number is true. Strings count as true only for "true" in any case or
			// "1", so "yes" becomes false.
			if (raw instanceof Number) {
				return Boolean.valueOf(((Number) raw).doubleValue() != 0);
			}
			String s = raw.toString().trim();
			return Boolean.valueOf(s.equalsIgnoreCase("true") || s.equals("1"));
		}
		if (cls == char.class || cls == Character.class) {
			String s = raw.toString();
			// The first character of the text form is used, so "abc" gives 'a'. An empty string
			// gives null.
			return s.length() == 0 ? null : Character.valueOf(s.charAt(0));
		}
		if (cls.isEnum()) {
			return enumFromValue((Class<? extends Enum>) cls, raw);
		}
		if (cls.isArray()) {
			// A GenericArrayType such as List<String>[] carries its element type, so nested
			// elements still get their type argument. asArray wraps a lone scalar into a
			// one-element array.
			Type componentType = type instanceof GenericArrayType
					? ((GenericArrayType) type).getGenericComponentType() : cls.getComponentType();
			JSONArray array = asArray(raw);
			Object result = Array.newInstance(cls.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				Object item = fromValue(array.opt(i), componentType);
				// Null elements are skipped in primitive arrays, leaving Java's default 0 or false
				// in that slot.
				if (item != null || !cls.getComponentType().isPrimitive()) {
					Array.set(result, i, item);
				}
			}
			return result;
		}
		if (Collection.class.isAssignableFrom(cls)) {
			Type elementType = typeArgument(type, 0);
			Collection collection;
			// An interface target gets a standard implementation: List and Collection get
			// ArrayList, and Set gets HashSet. Any other collection class needs a no-arg
			// constructor. An unparameterised collection gets Object elements, that is, the raw
			// org.json values.
			if (cls.isAssignableFrom(ArrayList.class)) {
				collection = new ArrayList();
			} else if (cls.isAssignableFrom(HashSet.class)) {
				collection = new HashSet();
			} else {
				collection = (Collection) newInstance(cls);
			}
			JSONArray array = asArray(raw);
			for (int i = 0; i < array.length(); i++) {
				collection.add(fromValue(array.opt(i), elementType));
			}
			return collection;
		}
		if (Map.class.isAssignableFrom(cls)) {
			Type valueType = typeArgument(type, 1);
			// Map and other targets that LinkedHashMap satisfies get one, which keeps JSON key
			// order. The cast needs raw to be a JSONObject, so an array here throws
			// ClassCastException. Keys stay strings whatever the declared key type, since only
			// type argument 1 is used.
			Map map = cls.isAssignableFrom(LinkedHashMap.class) ? new LinkedHashMap() : (Map) newInstance(cls);
			JSONObject object = (JSONObject) raw;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, fromValue(object.get(key), valueType));
			}
			return map;
		}
		// Anything else is treated as a bean. It needs a no-arg constructor, of any visibility,
		// and is filled recursively.
		if (!(raw instanceof JSONObject)) {
			throw new IllegalArgumentException("expected an object for " + cls.getName() + ": " + raw);
		}
		Object target = newInstance(cls);
		fillObject((JSONObject) raw, target);
		return target;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object enumFromValue(Class<? extends Enum> cls, Object raw) throws Exception {
		// Numbers and integer-looking strings such as "-2" are resolved by code. Other strings are
		// resolved by constant name, and Enum.valueOf throws IllegalArgumentException for an
		// unknown name.
		String s = raw.toString().trim();
		if (raw instanceof Number || s.matches("-?\\d+")) {
			int code = (int) toLong(raw);
			try {
				Method method = cls.getMethod("fromCode", int.class);
				return method.invoke(null, code);
			} catch (NoSuchMethodException e) {
				// Without a public fromCode(int), the code is taken as an ordinal. Code 1 picks
				// the second constant, and an out-of-range code gives null.
				Enum[] constants = cls.getEnumConstants();
				return code >= 0 && code < constants.length ? constants[code] : null;
			}
		}
		return Enum.valueOf(cls, s);
	}

	private static JSONArray asArray(Object raw) {
		if (raw instanceof JSONArray) {
			return (JSONArray) raw;
		}
		// A single value counts as a one-element array
		JSONArray array = new JSONArray();
		array.put(raw);
		return array;
	}

	/**
	 * A blank string counts as 0. A decimal string falls back to a double parse and truncates
	 * toward zero, so "-2.7" gives -2. Any other text throws NumberFormatException.
	 */
	private static long toLong(Object raw) {
		if (raw instanceof Number) {
			return ((Number) raw).longValue();
		}
		String s = raw.toString().trim();
		if (s.length() == 0) {
			return 0;
		}
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	/**
	 * A blank string gives 0. Unparseable text throws NumberFormatException.
	 */
	private static double toDouble(Object raw) {
		if (raw instanceof Number) {
			return ((Number) raw).doubleValue();
		}
		String s = raw.toString().trim();
		return s.length() == 0 ? 0 : Double.parseDouble(s);
	}

	// ---------------------------------------------------------------- reflection

	/** Serializable fields of the class and superclasses, subclass first and winning on equal keys; with column true keys are case-insensitive field names (SQLite columns for DbHelper). */
	static List<Field> fieldsOf(Class<?> cls, Map<Class<?>, List<Field>> cache, boolean column) {
		// The column flag is not part of the cache key, so each cache map must be used with only
		// one column setting.
		List<Field> cached = cache.get(cls);
		if (cached != null) {
			return cached;
		}
		List<Field> fields = new ArrayList<Field>();
		Set<String> keys = new HashSet<String>();
		// The walk stops at Object or at the first java. or android. class, so framework base
		// classes add no fields. Subclass fields come first, so a parent field whose key a
		// subclass already holds is rejected by keys.add.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("java.") || name.startsWith("android.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
					continue;
				}
				// With column true, userName and username collide and only the first is kept.
				// Locale.US keeps the lower-casing free of locale rules such as the Turkish
				// dotless i.
				if (keys.add(column ? field.getName().toLowerCase(Locale.US) : keyOf(field))) {
					// This lets get and set reach private fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		cache.put(cls, fields);
		return fields;
	}

	static String keyOf(Field field) {
		// An annotation with an empty name falls back to the field name.
		JSONField annotation = field.getAnnotation(JSONField.class);
		if (annotation != null && annotation.name().length() > 0) {
			return annotation.name();
		}
		return field.getName();
	}

	private static Object newInstance(Class<?> cls) throws Exception {
		// This throws NoSuchMethodException when a class has only constructors with parameters,
		// which is the case for non-static inner classes.
		Constructor<?> constructor = cls.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/**
	 * List<String> gives List, and ? extends Number gives Number. Type variables reach the last
	 * line and give Object, so T[] gives Object[].
	 */
	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		if (type instanceof WildcardType) {
			return rawClass(((WildcardType) type).getUpperBounds()[0]);
		}
		return Object.class;
	}

	/**
	 * For Map<String, Integer>, index 1 gives Integer. Raw types, and indexes past the end, give
	 * Object.
	 */
	private static Type typeArgument(Type type, int index) {
		if (type instanceof ParameterizedType) {
			Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
			if (index < arguments.length) {
				return arguments[index];
			}
		}
		return Object.class;
	}

	/** Strips a BOM and surrounding whitespace. */
	private static String clean(String json) {
		return json.replace("\uFEFF", "").trim();
	}
}
