package com.briralin.library.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 *    desc   : 权限相关工具类
 */
public final class PermissionUtils {

    private PermissionUtils() {}

    /**
     * Whether the app holds one permission now, as the package manager reports it.
     */
    public static boolean isGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app holds every permission of the list. An empty list counts as granted.
     */
    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGrantedPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
