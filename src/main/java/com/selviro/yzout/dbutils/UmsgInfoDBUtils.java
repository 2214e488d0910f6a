/*
 * Static helpers that save, query and delete UmsgInfoEntity rows through the shared MyApp.mDbUtils
 * instance. Each helper catches DbException and only prints the stack trace, so callers never see
 * a database failure. Reads and deletes check that the table exists first, and the list insert
 * creates it if needed.
 */
package com.selviro.yzout.dbutils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.entity.UmsgInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 消息记录数据库操作类
 */
public class UmsgInfoDBUtils {

	/** @description 插入或更新一条信息 */
	public static void insertMessage(UmsgInfoEntity entitys) {
		try {
			// saveOrUpdate inserts a new row or updates the row that has the same id.
			MyApp.mDbUtils.saveOrUpdate(entitys);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void insertMessage(List<UmsgInfoEntity> entitys) {
		try {
			// The table is created before saveAll, so the list can be written even on first use.
			MyApp.mDbUtils.createTableIfNotExist(UmsgInfoEntity.class);
			MyApp.mDbUtils.saveAll(entitys);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/** @description 根据用户ID取所有信息，表不存在或出错时返回null */
	public static ArrayList<UmsgInfoEntity> findAll(long userID) {
		ArrayList<UmsgInfoEntity> entity = null;
		try {
			if (MyApp.mDbUtils.tableIsExist(UmsgInfoEntity.class)) {
				// Rows are filtered on the column _usrId and sorted by _id in descending order,
				// newest first when ids increase.
				entity = (ArrayList<UmsgInfoEntity>) MyApp.mDbUtils.findAll(Selector.from(UmsgInfoEntity.class).where(WhereBuilder.b("_usrId", "=", userID)).orderBy("_id", true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return entity;
	}
	/** @description 删除所有数据 */
	public static void deleteALL() {
		try {
			if (MyApp.mDbUtils.tableIsExist(UmsgInfoEntity.class)) {
				// All rows are removed, but the table itself is kept.
				MyApp.mDbUtils.delete(UmsgInfoEntity.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/** @description 根据用户ID删除信息 */
	public static void delete(String userID) {
		try {
			if (MyApp.mDbUtils.tableIsExist(UmsgInfoEntity.class)) {
				// This delete matches on the column _userId, compared with the string argument.
				MyApp.mDbUtils.delete(UmsgInfoEntity.class, WhereBuilder.b("_userId", "=", userID));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
