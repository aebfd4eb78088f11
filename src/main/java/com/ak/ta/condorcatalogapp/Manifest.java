/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.ak.ta.condorcatalogapp;

public final class Manifest {
    public static final class permission {
	    public static final String C2D_MESSAGE="com.ak.ta.condorcatalogapp.permission.C2D_MESSAGE";
    }
}
