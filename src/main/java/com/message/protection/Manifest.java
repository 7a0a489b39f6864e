/*
 * Declares one permission name string in a nested permission class.
 */
package com.message.protection;

public  final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.heitao.fssq.permission.JPUSH_MESSAGE";

    }

}
