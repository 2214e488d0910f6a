// Stand-in for xUtils' WhereBuilder, written from the app's callers: one "column op value" condition.
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public class WhereBuilder {
	private final String sql;

	private WhereBuilder(String sql) {
		this.sql = sql;
	}

	/** Numbers go in as they are, text quoted. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		String v;
		if (value == null) {
			v = "NULL";
		} else if (value instanceof Boolean) {
			v = (Boolean) value ? "1" : "0";
		} else if (value instanceof Date) {
			v = String.valueOf(((Date) value).getTime());
		} else if (value instanceof Number) {
			v = value.toString();
		} else {
			// IN and BETWEEN values are quoted whole here, while xUtils expands them.
			v = "'" + value.toString().replace("'", "''") + "'";
		}
		return new WhereBuilder(columnName + " " + op + " " + v);
	}

	@Override
	public String toString() {
		return sql;
	}
}
