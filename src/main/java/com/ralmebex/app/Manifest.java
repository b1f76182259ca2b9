/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.ralmebex.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralmebex.app.permission.C2D_MESSAGE";
    }
}
