/*
 * Holds the app's Maps receive permission name as a constant.
 */
package com.dalrofen.savetheworld;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE = "com.dalrofen.savetheworld.permission.MAPS_RECEIVE";
    }
}
