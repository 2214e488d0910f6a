/*
 * Maps a numeric task type to the Activity class that shows that task's details, using one switch
 * in getClassByType. Several types can share a screen through fall-through cases. Any type without
 * a case yields null.
 */
package com.selviro.yzout.utils;

import com.selviro.yzout.activity.OnlineDetailsActivity;
import com.selviro.yzout.activity.TaskDetailsFinishActivity;
import com.selviro.yzout.activity.TaskDetailsTodoActivity;
import com.selviro.yzout.activity.TaskDetailsTodoForYourActivity;
import com.selviro.yzout.activity.TaskDetailsUrgeActivity;
import com.selviro.yzout.activity.TaskDetailsUrgeYourActivity;

/**
 * 根据类型，获取响应的Activity
 */
public class TaskUtils {

    //催办人
    public static final int TYPE_5 = 5;
    /**
     * Shares a case with TYPE_5, so both open TaskDetailsUrgeYourActivity.
     */
    public static final int TYPE_2 = 2;

    //待办
    public static final int TYPE_8 = 8;
    /**
     * TYPE_9, TYPE_10 and TYPE_14 fall through to TYPE_8's case and open TaskDetailsTodoActivity.
     */
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_14 = 14;

    //被催办人
    public static final int TYPE_6 = 6;

    //已办
    public static final int TYPE_7 = 7;

    //监控
    public static final int TYPE_12 = 12;
    /**
     * TYPE_12 and TYPE_13 open TaskDetailsTodoForYourActivity, while TYPE_50, under the same
     * label, opens OnlineDetailsActivity.
     */
    public static final int TYPE_13 = 13;

    //监控
    public static final int TYPE_50 = 50;


    /**
     * Returns null for a type with no case, for example 1, 3 or 11, so a null result means no
     * details screen is mapped for that type.
     */
    public static Class getClassByType(int type) {
        Class clazz = null;
        switch (type) {

            case TYPE_8:
            case TYPE_9:
            case TYPE_10:
            case TYPE_14:
                clazz = TaskDetailsTodoActivity.class;
                break;
            case TYPE_12:
            case TYPE_13:
                clazz = TaskDetailsTodoForYourActivity.class;
                break;
            case TYPE_2:
            case TYPE_5:
                clazz = TaskDetailsUrgeYourActivity.class;
                break;

            case TYPE_6:
                clazz = TaskDetailsUrgeActivity.class;
                break;
            case TYPE_50:
                clazz = OnlineDetailsActivity.class;
                break;
            case TYPE_7:
                clazz = TaskDetailsFinishActivity.class;
                break;
        }

        return clazz;


    }
}
