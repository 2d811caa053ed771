package com.wellebex.core.db.table;

import com.wellebex.core.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class is stored: the table is named after the class's canonical name with '.'
 * as '_', each field that is neither static nor transient is a column of its own name, and the
 * field marked {@link Id} (else the one named "id") is the primary key.
 */
public class Table {

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    private final String tableName;

    private final List<Field> columns;

    private final Field id;

    private Table(Class<?> entityClass) {
        tableName = entityClass.getCanonicalName().replaceAll("\\.", "_");
        columns = Collections.unmodifiableList(fieldsOf(entityClass));
        Field key = null;
        for (Field field : columns) {
            if (field.isAnnotationPresent(Id.class) || (key == null && field.getName().equals("id"))) {
                key = field;
            }
        }
        id = key;
    }

    public static Table get(Class<?> entityClass) {
        Table table = TABLES.get(entityClass);
        if (table == null) {
            table = new Table(entityClass);
            TABLES.put(entityClass, table);
        }
        return table;
    }

    /** The stored fields of a class and its super classes, the super classes' first. */
    public static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            fields.addAll(fieldsOf(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Field> getColumns() {
        return columns;
    }

    /** The primary key field, or null when the entity has none. */
    public Field getId() {
        return id;
    }
}
