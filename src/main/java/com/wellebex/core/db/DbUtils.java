/*
 * Maps entity classes to SQLite tables. Every call first makes sure the class's table exists, once
 * per class for each instance. Writes turn the column fields into ContentValues for an insert, or
 * for an update or delete matched by primary key. Reads map each cursor column back onto the
 * result field of the same name. Whole-number keys are generated: an unset key is left out of the
 * insert, and the new row id is written back into the entity.
 */
package com.wellebex.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.table.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's local SQLite database, storing entity objects by the rules of {@link Table}. Each
 * table is created when a call first needs it. Failures are unchecked.
 */
public class DbUtils {

    private final SQLiteDatabase database;

    /**
     * Classes whose CREATE statement has already run, so later calls skip it. The set is
     * synchronized so callers on several threads can add to it.
     */
    private final Set<Class<?>> createdTables = Collections.synchronizedSet(new HashSet<Class<?>>());

    public DbUtils(Context context, String name) {
        // Opens the database file in the app's private storage and creates it if it is missing.
        database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    /** Inserts the entity; a generated key is written back into it. */
    public void save(Object entity) {
        saveBindingId(entity);
    }

    /** Inserts the entity and writes the generated key back into its key field. */
    public void saveBindingId(Object entity) {
        Table table = createTableIfNotExist(entity.getClass());
        ContentValues values = toValues(table, entity);
        Field id = table.getId();
        // For example, an entity with an int key of 0 has that column dropped, so SQLite assigns
        // the next id; a non-zero key is inserted as given.
        if (id != null && isGenerated(id) && isUnset(get(id, entity))) {
            values.remove(id.getName());
        }
        // insertOrThrow throws an SQLException, for example on a duplicate key, instead of
        // returning -1.
        long rowId = database.insertOrThrow(table.getTableName(), null, values);
        // The same check as before the insert: only a key that was left out gets the row id, which
        // for such a key is the new key value.
        if (id != null && isGenerated(id) && isUnset(get(id, entity))) {
            set(id, entity, rowId);
        }
    }

    /** Rewrites the row with the entity's key. */
    public void update(Object entity) {
        Table table = createTableIfNotExist(entity.getClass());
        // Writes every column, the key included, to the row whose key matches. If no row matches,
        // nothing changes.
        database.update(table.getTableName(), toValues(table, entity), keyClause(table), keyArgs(table, entity));
    }

    public void delete(Object entity) {
        Table table = createTableIfNotExist(entity.getClass());
        database.delete(table.getTableName(), keyClause(table), keyArgs(table, entity));
    }

    public void deleteAll(List<?> entities) {
        for (Object entity : entities) {
            delete(entity);
        }
    }

    /** Empties the entity's table. */
    public void deleteAll(Class<?> entityClass) {
        // Removes every row but keeps the table.
        database.delete(createTableIfNotExist(entityClass).getTableName(), null, null);
    }

    /** The first row the selector finds, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) {
        createTableIfNotExist(selector.getEntityClass());
        List<?> rows = query(selector.toSql(1), selector.getArgs(), selector.getEntityClass());
        // Returns null when the query finds no row.
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Every row the selector finds. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) {
        createTableIfNotExist(selector.getEntityClass());
        return (List<T>) query(selector.toSql(0), selector.getArgs(), selector.getEntityClass());
    }

    /**
     * Runs a raw query after making sure the named tables exist, and maps each row onto a new
     * result object, column label to the field of that name.
     */
    public <T> List<T> findAll(String sql, Class<T> resultClass, Class<?>... tableClasses) {
        // Raw SQL carries no entity class, so the caller names each table the query reads; on a
        // fresh database, a table not named here would not exist yet.
        for (Class<?> tableClass : tableClasses) {
            createTableIfNotExist(tableClass);
        }
        // Runs with no bound arguments, so every value has to be written into the SQL text.
        return query(sql, null, resultClass);
    }

    public void execNonQuery(String sql) {
        database.execSQL(sql);
    }

    private <T> List<T> query(String sql, String[] args, Class<T> resultClass) {
        // Columns are matched by their label, so a column whose label names no field of the result
        // class is ignored.
        Map<String, Field> fields = new HashMap<>();
        for (Field field : Table.fieldsOf(resultClass)) {
            fields.put(field.getName(), field);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; if it fails, the error is rethrown
                // as an IllegalStateException.
                T row = resultClass.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = fields.get(cursor.getColumnName(i));
                    // NULL columns are skipped, so the field keeps whatever the new object already
                    // holds.
                    if (field != null && !cursor.isNull(i)) {
                        field.set(row, read(cursor, i, field.getType()));
                    }
                }
                result.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(resultClass + " needs a public no-argument constructor", e);
        } finally {
            // Closes the cursor even when mapping a row throws.
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans are stored as 0 or 1, so any non-zero value reads as true.
            return cursor.getInt(index) != 0;
        }
        // Every other type is read as text, which matches the toString form that toValues writes.
        return cursor.getString(index);
    }

    private Table createTableIfNotExist(Class<?> entityClass) {
        Table table = Table.get(entityClass);
        // The check and the add are separate steps, so two threads may both run the CREATE
        // statement; IF NOT EXISTS makes the second run harmless.
        if (!createdTables.contains(entityClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName()).append(" (");
            String separator = "";
            for (Field field : table.getColumns()) {
                sql.append(separator).append(field.getName()).append(' ').append(sqlType(field.getType()));
                if (field == table.getId()) {
                    // For example, a long field named id becomes "id INTEGER PRIMARY KEY
                    // AUTOINCREMENT"; a key of any other type gets a plain PRIMARY KEY.
                    sql.append(isGenerated(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                separator = ", ";
            }
            // A table that already exists is left unchanged, so a field added to the class later
            // gets no column in that table.
            database.execSQL(sql.append(')').toString());
            createdTables.add(entityClass);
        }
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (isWhole(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static boolean isWhole(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    /**
     * Only int and long keys are generated; a key of any other type has to be set by the caller.
     */
    private static boolean isGenerated(Field id) {
        return isWhole(id.getType());
    }

    private static boolean isUnset(Object key) {
        // Only reached after isGenerated has passed, so the cast to Number holds. A key of 0
        // counts as unset, so 0 is never stored as a given key.
        return key == null || ((Number) key).longValue() == 0;
    }

    private static ContentValues toValues(Table table, Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : table.getColumns()) {
            Object value = get(field, entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                // int values are widened to long; SQLite stores both in an INTEGER column.
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                // Strings and every other type are stored as their toString text.
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static String keyClause(Table table) {
        // Throws instead of running without a WHERE clause, which would change or delete every
        // row.
        if (table.getId() == null) {
            throw new IllegalArgumentException(table.getTableName() + " has no primary key");
        }
        return table.getId().getName() + " = ?";
    }

    private static String[] keyArgs(Table table, Object entity) {
        // The key is bound as text; for example, a key of 42 becomes "42".
        return new String[]{String.valueOf(get(table.getId(), entity))};
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, long value) {
        try {
            Class<?> type = field.getType();
            // The row id is narrowed to int for int and Integer fields, because Field.set won't
            // put a Long into them; for example, 7L is stored as 7.
            field.set(entity, type == int.class || type == Integer.class ? (Object) (int) value : (Object) value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
