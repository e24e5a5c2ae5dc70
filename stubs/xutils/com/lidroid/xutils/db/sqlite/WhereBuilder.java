package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in of xUtils 2's where clause (no registry serves xUtils 2): one condition on one column,
 * its value kept apart so that it goes to SQLite as a parameter.
 */
public class WhereBuilder {
    private final String clause;
    private final Object value;

    private WhereBuilder(String clause, Object value) {
        this.clause = clause;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
    }

    public String getClause() {
        return clause;
    }

    public String[] getArgs() {
        return new String[] { String.valueOf(value) };
    }
}
