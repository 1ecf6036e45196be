package com.alvaza.camera.selfie.foriphone;

/**
 * Permission names declared by the app.
 */
public final class C2dMessagePermission {

  public static final class Permissions {
    /**
     * Follows the <package>.permission.C2D_MESSAGE form, so it must change with the package name.
     */
    public static final String PERMISSION_C2D_MESSAGE =
        "com.alvaza.camera.selfie.foriphone.permission.C2D_MESSAGE";
  }
}
