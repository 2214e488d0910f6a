// Stand-in for xUtils' Selector, written from the app's callers: the entity class plus the WHERE / ORDER BY of a query.
package com.lidroid.xutils.db.sqlite;

public class Selector<T> {
	private final Class<T> entityType;
	private WhereBuilder where;
	private String orderBy = "";

	private Selector(Class<T> entityType) {
		this.entityType = entityType;
	}

	public static <T> Selector<T> from(Class<T> entityType) {
		return new Selector<>(entityType);
	}

	public Selector<T> where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector<T> where(WhereBuilder whereBuilder) {
		where = whereBuilder;
		return this;
	}

	public Selector<T> orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY " + columnName + (desc ? " DESC" : "");
		return this;
	}

	public Class<T> getEntityType() {
		return entityType;
	}

	/** The part of the query after the table name. */
	@Override
	public String toString() {
		// xUtils returns the whole SELECT statement, while this gives only the tail.
		return (where == null ? "" : " WHERE " + where) + orderBy;
	}
}
