/*
 * Holds the app's custom permission name strings as constants, grouped under a nested permission
 * class.
 */
package com.torraro.retail;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.torraro.meat_deli_pro.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.torraro.meat_deli_pro.permission.MAPS_RECEIVE";
  }
}
