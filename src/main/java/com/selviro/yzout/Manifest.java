/*
 * Holds the permission name for receiving push messages.
 */
package com.selviro.yzout;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selviro.yzout.permission.JPUSH_MESSAGE";
    }
}
