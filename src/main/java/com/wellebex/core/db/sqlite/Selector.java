package com.wellebex.core.db.sqlite;

import com.wellebex.core.db.table.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity's table: the columns to read and conditions joined by AND; the values
 * are passed as parameters.
 */
public class Selector {

    private final Class<?> entityClass;

    private String columns = "*";

    private final StringBuilder where = new StringBuilder();

    private final List<String> args = new ArrayList<>();

    private Selector(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public static Selector from(Class<?> entityClass) {
        return new Selector(entityClass);
    }

    public Selector select(String columns) {
        this.columns = columns;
        return this;
    }

    /** Adds "column op ?" with the value; a null value is compared with IS / IS NOT NULL. */
    public Selector where(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        if (value == null) {
            where.append(column).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(column).append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String toSql(int limit) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(Table.get(entityClass).getTableName());
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
