package com.selviro.yzout.utils;

/**
 * 内部存储对象读写，同 ObjectIO（键 "account"）
 */
public class ObjectAccountIO extends ObjectIO {
}
