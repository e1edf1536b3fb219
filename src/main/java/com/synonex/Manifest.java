package com.synonex;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name scoped to this app's package, com.synonex.
         */
        public static final java.lang.String C2D_MESSAGE = "com.synonex.permission.C2D_MESSAGE";
    }
}
