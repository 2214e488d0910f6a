// Stand-in for xUtils' DbUtils, written from the app's callers: entity objects kept in SQLite, one table per class, mapped by the db annotations.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DbUtils {
	private static final Map<Class<?>, Tab> TABLES = new HashMap<>();
	private final SQLiteDatabase db;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		run(() -> createTable(entityType));
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		return run(() -> exists(entityType));
	}

	/** An auto-increment id of 0/null inserts and sets the new id, any other id replaces that row. */
	public void saveOrUpdate(Object entity) throws DbException {
		run(() -> save(entity, true));
	}

	/**
	 * Unlike xUtils' saveAll, each new auto-increment id is written back into its entity here, as
	 * saveOrUpdate does.
	 */
	public void saveAll(List<?> entities) throws DbException {
		run(() -> {
			db.beginTransaction();
			try {
				for (Object e : entities) {
					save(e, false);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return null;
		});
	}

	/** Writes only the named columns (all when none are named) of each entity's row, found by id. */
	public void updateAll(List<?> entities, String... columns) throws DbException {
		// Rows are updated one by one, not in a transaction as in xUtils' updateAll. If one entity
		// fails, the rows before it stay updated.
		run(() -> {
			for (Object e : entities) {
				Tab t = createTable(e.getClass());
				ContentValues cv = values(e, t, columns.length == 0 ? null : Arrays.asList(columns));
				db.update(t.name, cv, t.id.name + " = ?", new String[] { String.valueOf(t.id.field.get(e)) });
			}
			return null;
		});
	}

	/** Deletes every row of the class's table. */
	public void delete(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		run(() -> {
			if (exists(entityType)) {
				exec("DELETE FROM " + table(entityType).name + (where == null ? "" : " WHERE " + where));
			}
			return null;
		});
	}

	/** Null when the table does not exist yet. */
	public <T> List<T> findAll(Selector<T> selector) throws DbException {
		return run(() -> exists(selector.getEntityType()) ? find(selector.getEntityType(), selector.toString()) : null);
	}

	private synchronized <T> T run(Callable<T> work) throws DbException {
		try {
			return work.call();
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql) {
		if (debug) {
			Log.d("DbUtils", sql);
		}
		db.execSQL(sql);
	}

	private boolean exists(Class<?> entityType) {
		try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table(entityType).name })) {
			return c.moveToFirst();
		}
	}

	private Tab createTable(Class<?> entityType) {
		Tab t = table(entityType);
		Map<String, String> defs = new LinkedHashMap<>();
		for (Col c : t.cols) {
			if (!defs.containsKey(c.name)) {
				String def = c.foreign != null ? "" : sqlType(c.field.getType());
				if (c == t.id) {
					def += autoIncrement(c) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
				}
				defs.put(c.name, def + (c.field.isAnnotationPresent(NotNull.class) ? " NOT NULL" : ""));
			}
		}
		StringBuilder sql = new StringBuilder();
		for (Map.Entry<String, String> d : defs.entrySet()) {
			sql.append(sql.length() == 0 ? "" : ", ").append(d.getKey()).append(' ').append(d.getValue());
		}
		exec("CREATE TABLE IF NOT EXISTS " + t.name + " (" + sql + ")");
		return t;
	}

	private Object save(Object entity, boolean replace) throws Exception {
		Tab t = createTable(entity.getClass());
		ContentValues cv = values(entity, t, null);
		Object id = t.id == null ? null : t.id.field.get(entity);
		boolean newId = t.id != null && autoIncrement(t.id) && (id == null || ((Number) id).longValue() == 0);
		if (t.id != null && !newId) {
			put(cv, t.id.name, id);
		}
		long row = db.insertWithOnConflict(t.name, null, cv, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
		if (newId) {
			Class<?> type = t.id.field.getType();
			t.id.field.set(entity, type == int.class || type == Integer.class ? (Object) (int) row : (Object) row);
		}
		return entity;
	}

	/** A foreign object is saved first and stored as the value of its referenced column. */
	private ContentValues values(Object entity, Tab t, List<String> only) throws Exception {
		ContentValues cv = new ContentValues();
		for (Col c : t.cols) {
			if (c == t.id || only != null && !only.contains(c.name)) {
				continue;
			}
			Object v = c.field.get(entity);
			if (c.foreign != null) {
				if (v == null) {
					continue;
				}
				save(v, true);
				Col ref = table(v.getClass()).col(c.foreign.foreign());
				v = ref == null ? null : ref.field.get(v);
			}
			put(cv, c.name, v);
		}
		return cv;
	}

	private static void put(ContentValues cv, String key, Object v) {
		if (v == null) {
			cv.putNull(key);
		} else if (v instanceof Boolean) {
			cv.put(key, (Boolean) v ? 1 : 0);
		} else if (v instanceof Date) {
			cv.put(key, ((Date) v).getTime());
		} else if (v instanceof Integer || v instanceof Long) {
			cv.put(key, ((Number) v).longValue());
		} else if (v instanceof Number) {
			cv.put(key, ((Number) v).doubleValue());
		} else {
			cv.put(key, v.toString());
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Class<?> entityType, String clauses) throws Exception {
		Tab t = table(entityType);
		List<T> list = new ArrayList<>();
		Constructor<?> ctor = entityType.getDeclaredConstructor();
		ctor.setAccessible(true);
		try (Cursor c = db.rawQuery("SELECT * FROM " + t.name + clauses, null)) {
			while (c.moveToNext()) {
				Object o = ctor.newInstance();
				for (Col col : t.cols) {
					int i = c.getColumnIndex(col.name);
					if (i >= 0 && !c.isNull(i)) {
						col.field.set(o, read(c, i, col));
					}
				}
				list.add((T) o);
			}
		}
		return list;
	}

	private Object read(Cursor c, int i, Col col) throws Exception {
		Class<?> type = col.field.getType();
		if (col.foreign != null) {
			List<Object> found = exists(type) ? find(type, " WHERE " + WhereBuilder.b(col.foreign.foreign(), "=", c.getString(i)) + " LIMIT 1") : null;
			return found == null || found.isEmpty() ? null : found.get(0);
		} else if (type == String.class) {
			return c.getString(i);
		} else if (type == int.class || type == Integer.class) {
			return c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return c.getLong(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (type == double.class || type == Double.class) {
			return c.getDouble(i);
		} else if (type == float.class || type == Float.class) {
			return c.getFloat(i);
		}
		return new Date(c.getLong(i));
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean autoIncrement(Col id) {
		Class<?> type = id.field.getType();
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	/**
	 * Table: @Table's name, else the class name with '.' as '_'. Columns: the non-static, non-transient fields of a
	 * simple type or marked @Foreign, superclasses' first, named by @Column / @Foreign or the field name.
	 * Id: the column or field named id or _id.
	 */
	private static synchronized Tab table(Class<?> entityType) {
		Tab t = TABLES.get(entityType);
		if (t != null) {
			return t;
		}
		t = new Tab();
		Table table = entityType.getAnnotation(Table.class);
		t.name = table != null ? table.name() : entityType.getName().replace('.', '_');
		List<Class<?>> chain = new ArrayList<>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				Column column = f.getAnnotation(Column.class);
				Foreign foreign = f.getAnnotation(Foreign.class);
				// Fields of other simple types, such as short, char or byte[], are left out of the
				// table here, while xUtils maps them to columns too.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || foreign == null && sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				Col col = new Col(f, column != null ? column.column() : foreign != null ? foreign.column() : f.getName(), foreign);
				t.cols.add(col);
				if (t.id == null && foreign == null && (col.name.matches("_?id") || f.getName().matches("_?id"))) {
					t.id = col;
				}
			}
		}
		TABLES.put(entityType, t);
		return t;
	}

	private static class Tab {
		String name;
		final List<Col> cols = new ArrayList<>();
		Col id;

		Col col(String name) {
			for (Col c : cols) {
				if (c.name.equals(name)) {
					return c;
				}
			}
			return null;
		}
	}

	private static class Col {
		final Field field;
		final String name;
		final Foreign foreign;

		Col(Field field, String name, Foreign foreign) {
			this.field = field;
			this.name = name;
			this.foreign = foreign;
		}
	}
}
