/*
 * Keeps a persistent set of permission names under one key in the global Kv store; the request
 * flow uses it to skip permissions marked never-ask-again. Saving and removing read the stored
 * set, copy it into a new HashSet, edit the copy and write the whole set back.
 * clearAllDeniedPermissions deletes the key instead. cleanExpiredDeniedPermissions drops entries
 * the app now holds, so a later request asks for them again.
 */
package com.briralin.library.permission;

import android.content.Context;

import com.briralin.library.ext.Kv;

import java.util.HashSet;
import java.util.Set;

/**
 * 权限拒绝缓存管理类
 */
public class PermissionDeniedCache {
    private static final String KEY_DENIED_PERMISSIONS = "denied_permissions";

    /**
     * 保存被拒绝的权限到缓存
     * @param permissions 被拒绝的权限集合
     */
    public static void saveDeniedPermissions(Set<String> permissions) {
        // Null or empty input leaves the store untouched.
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        // 获取现有缓存的拒绝权限
        Set<String> existingDenied = getDeniedPermissions();
        // 合并新的拒绝权限
        Set<String> merged = new HashSet<>(existingDenied);
        // Merging keeps earlier denials; example: stored {CAMERA} plus {MIC} writes {CAMERA, MIC}.
        merged.addAll(permissions);
        // 保存到缓存
        Kv.INSTANCE.global().putStringSet(KEY_DENIED_PERMISSIONS, merged);
    }

    /**
     * 获取缓存中被拒绝的权限
     * @return 被拒绝的权限集合
     */
    public static Set<String> getDeniedPermissions() {
        // A missing key yields the fresh empty set passed in as the default.
        return Kv.INSTANCE.global().getStringSet(KEY_DENIED_PERMISSIONS, new HashSet<>());
    }

    /**
     * 检查权限是否被缓存中的拒绝权限包含
     * @param permission 要检查的权限
     * @return true如果权限被拒绝，false如果未被拒绝
     */
    public static boolean isPermissionDenied(String permission) {
        if (permission == null) {
            return false;
        }
        Set<String> denied = getDeniedPermissions();
        return denied.contains(permission);
    }

    /**
     * 从给定的权限列表中获取被拒绝的权限
     * @param permissions 要检查的权限集合
     * @return 被拒绝的权限集合
     */
    public static Set<String> getDeniedPermissionsFromList(Set<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return new HashSet<>();
        }
        Set<String> deniedPermissions = getDeniedPermissions();
        Set<String> result = new HashSet<>();
        // Example: asking about {CAMERA, MIC} with stored {MIC, SMS} returns {MIC}.
        for (String permission : permissions) {
            if (deniedPermissions.contains(permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * 清除特定权限的拒绝缓存
     * @param permissions 要移除的权限集合
     */
    public static void removeDeniedPermissions(Set<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        Set<String> denied = getDeniedPermissions();
        Set<String> updated = new HashSet<>(denied);
        // Names that are not stored are simply ignored by removeAll.
        updated.removeAll(permissions);
        // 保存更新后的拒绝权限集合
        Kv.INSTANCE.global().putStringSet(KEY_DENIED_PERMISSIONS, updated);
    }

    /**
     * 清除所有拒绝权限缓存
     */
    public static void clearAllDeniedPermissions() {
        // After the key is removed, reads fall back to the empty default set.
        Kv.INSTANCE.global().remove(KEY_DENIED_PERMISSIONS);
    }

    /**
     * 清理已被授予的权限的拒绝缓存
     * @param context 上下文
     */
    public static void cleanExpiredDeniedPermissions(Context context) {
        if (context == null) {
            return;
        }

        Set<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            return;
        }

        // 检查被拒绝的权限是否已经被授予（可能在外部已被授予）
        Set<String> toRemove = new HashSet<>();
        for (String permission : denied) {
            // Example: stored {CAMERA, MIC} with CAMERA now granted leaves {MIC} after the removal
            // below.
            if (PermissionUtils.isGrantedPermission(context, permission)) {
                // 如果权限已被授予，则从拒绝列表中移除
                toRemove.add(permission);
            }
        }

        // 移除已被授予的权限
        if (!toRemove.isEmpty()) {
            // The store is written only when at least one entry was found granted.
            removeDeniedPermissions(toRemove);
        }
    }
}
