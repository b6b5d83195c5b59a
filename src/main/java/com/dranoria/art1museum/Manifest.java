/*
 * Declares the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.dranoria.art1museum;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dranoria.art1museum.permission.C2D_MESSAGE";
    }
}
