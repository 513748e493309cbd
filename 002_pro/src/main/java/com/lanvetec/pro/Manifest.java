/*
 * Declares only an empty nested permission class, so no permission name constants are available
 * here.
 */
package com.lanvetec.pro;

public final class Manifest {
  public static final class permission {}
}
