package com.selviro.yzout.utils;

/**
 * 内部存储对象读写，同 ObjectIO（键 "extvalue"）
 */
public class ObjectExtIO extends ObjectIO {
}
