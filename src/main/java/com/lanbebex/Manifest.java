package com.lanbebex;

/**
 * Permission names under the com.lanbebex package, used by the push channels.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanbebex.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.lanbebex.permission.MIPUSH_RECEIVE";
    }
}
