/*
 * Wraps xUtils database calls for InfoDTO message rows in the app-wide database obtained from
 * MyApp.getDbUtils(). Every method catches and prints its exception instead of throwing. Failures
 * therefore show up as a null list, false, or no change. A message counts as unread when its _read
 * column equals "0".
 */
package com.selviro.yzout.utils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.dto.InfoDTO;

import java.util.List;

/**
 * 消息数据库帮助类
 */
public class MessageDBUtils {

    /**
     * 存入数据
     *
     * @param entity
     */
    public static void insertMessage(InfoDTO entity) {
        try {
            // saveOrUpdate inserts the row, or replaces the existing row with the same id.
            MyApp.getDbUtils().saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有数据
     *
     * @return
     */
    public static List<InfoDTO> findAll(int tid) {
        List<InfoDTO> messages = null;
        try {
            // Selects the rows whose _tid column equals the given value.
            messages = MyApp.getDbUtils().findAll(Selector.from(InfoDTO.class).where("_tid", "=", tid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns null when the query failed, so callers must handle null as well as an empty
        // list.
        return messages;
    }

    /**
     * 删除表id=某个id的数据
     */
    public static void deleteSel(int id) {
        try {
            // Deletes rows whose id column matches. A missing id simply deletes nothing.
            MyApp.getDbUtils().delete(InfoDTO.class, WhereBuilder.b("id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有未读信息
     */
    public static boolean hasUnread() {
        List<InfoDTO> list;
        try {
            list = MyApp.getDbUtils().findAll(Selector.from(InfoDTO.class).where("_read", "=", "0"));
            // A null or empty result means no unread rows. Any match returns true, and a database
            // error falls through to false.
            if (list == null || list.size() == 0) {
                return false;
            } else {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将未读设为已读
     */
    public static void updateMessage() {

        List<InfoDTO> list;
        try {
            list = MyApp.getDbUtils().findAll(Selector.from(InfoDTO.class).where("_read", "=", "0"));
            for (int i = 0; i < list.size(); i++) {
            }
            // Writes back only the _read column of the rows just selected. Because this method
            // catches Exception, not just DbException, a null list from the query is caught here
            // as well.
            MyApp.getDbUtils().updateAll(list, "_read");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
