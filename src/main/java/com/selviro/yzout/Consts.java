/*
 * Intent action names, each built by joining one shared package prefix to its own suffix.
 */
package com.selviro.yzout;

/****************
 * 定义的一些变量
 ****************/
public class Consts {
    public static String ACTION_EXECUTE_CANCLE = "com.selviro.yz"+".ACTION_EXECUTE_CANCLE";
    public static String ACTION_DISPATCH_CANCLE = "com.selviro.yz"+".ACTION_DISPATCH_CANCLE";
    public static String ACTION_ADD_JOB = "com.selviro.yz"+".ACTION_ADD_JOB";
    public static String ACTION_USE_EXT = "com.selviro.yz"+".ACTION_USE_EXT";
}
