/*
 * Runs the default permission request flow. It skips the request when everything is already
 * granted and drops permissions that PermissionDeniedCache records as never-ask-again. It then
 * shows an optional tip dialog pinned to the top of the screen and hands the remaining permissions
 * to PermissionFragment. The wrapped callback dismisses the tip, reports the cached denials
 * alongside the result and records newly never-ask-again permissions in the cache. DialogHolder
 * keeps the one tip dialog in static state, so the next request and both result paths can close
 * it.
 */
package com.briralin.library.permission;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.briralin.library.databinding.BaseDialogPermissionTipBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *    desc   : 权限申请拦截器
 */
public interface IPermissionInterceptor {

    /**
     * 权限申请回调，允许继续申请
     *
     * @param activity               Activity对象
     * @param callback               权限申请回调
     * @param permissions            申请的权限组
     * @param xxPermissions          提供权限提示文案与标题
     */
    default void requestPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> permissions,XXPermissions xxPermissions) {
        // Fully granted requests return here, reported as all granted, before the cache is read or
        // a dialog is shown.
        if (PermissionUtils.isGrantedPermissions(activity,permissions)){
            if (callback !=null){
                callback.onGranted(permissions,true);
            }
            return;
        }
        // 检查本地缓存的拒绝权限，减少不必要的系统调用
        Set<String> permissionSet = new HashSet<>(permissions);
        // The intersection of the request with the stored denials; only permissions outside it are
        // requested from the system below.
        Set<String> cachedDeniedPermissions = PermissionDeniedCache.getDeniedPermissionsFromList(permissionSet);

        if (!cachedDeniedPermissions.isEmpty()) {
            // 如果所有请求的权限都被缓存拒绝了，直接返回拒绝结果
            if (cachedDeniedPermissions.size() == permissions.size()) {
                if (callback != null) {
                    callback.onDenied(new ArrayList<>(cachedDeniedPermissions), true);
                }
                return;
            }

            // 过滤掉已被缓存拒绝的权限，只申请其他可以申请的权限
            List<String> filteredPermissions = new ArrayList<>();
            // Example: a request for [CAMERA, MIC] with CAMERA cached gives the filtered list
            // [MIC], and CAMERA is reported later through the wrapped callback.
            for (String permission : permissions) {
                if (!cachedDeniedPermissions.contains(permission)) {
                    filteredPermissions.add(permission);
                }
            }

            // 如果过滤后没有权限需要申请，直接返回拒绝结果
            if (filteredPermissions.isEmpty()) {
                if (callback != null) {
                    callback.onDenied(new ArrayList<>(cachedDeniedPermissions), true);
                }
                return;
            }

            // 使用过滤后的权限列表继续申请
            permissions = filteredPermissions;
        }

        // Closes any tip left by an earlier request so that only the new one is tracked.
        DialogHolder.dismiss();

        String tip=xxPermissions.getPermissionTip();
        String title=xxPermissions.getmPermissionTitile();
        if (tip!=null&&!tip.isEmpty()){
            // Any failure while building or showing the tip is swallowed, so the permission
            // request below still starts.
            try {
                BaseDialogPermissionTipBinding inflate = BaseDialogPermissionTipBinding.inflate(LayoutInflater.from(activity));
                inflate.tvTip.setText(tip);
                if (TextUtils.isEmpty(title)){
                    inflate.tvTitle.setVisibility(View.GONE);
                }else{
                    inflate.tvTitle.setVisibility(View.VISIBLE);
                    inflate.tvTitle.setText(title);
                }
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setView(inflate.getRoot())
                        .setCancelable(false)
                        .create();
                // The window can be null, so the transparent background and top gravity are
                // applied only when it exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setGravity(Gravity.TOP);
                }
                dialog.show();
                // Stored so that the result callbacks and the next request can dismiss it.
                DialogHolder.setDialog(dialog);
            } catch (Exception e) {
            }
        }
        // 开始申请权限
        PermissionFragment.beginRequest(activity, new ArrayList<>(permissions), new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                DialogHolder.dismiss();
                if (callback != null) {
                    // True only when the filtered request was fully granted and the cache held
                    // nothing back.
                    boolean allGranted = all && cachedDeniedPermissions.isEmpty();
                    callback.onGranted(permissions, allGranted);
                    // In that case the caller receives onGranted for the filtered permissions,
                    // then onDenied for the cached ones with doNotAskAgain set.
                    if (all && !allGranted) {
                        callback.onDenied(new ArrayList<>(cachedDeniedPermissions), true);
                    }
                }
            }

            @Override
            public void onDenied(List<String> failPermissions, boolean never) {
                // 保存被拒绝的权限信息
                if (never && !failPermissions.isEmpty()) {
                    // Only the never-ask-again ones (no rationale offered) are cached; a denial
                    // the system would still ask for again is not.
                    Set<String> neverAsk = new HashSet<>();
                    for (String permission : failPermissions) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            neverAsk.add(permission);
                        }
                    }
                    // saveDeniedPermissions ignores an empty set, so the store is not written when
                    // every denial still offers a rationale.
                    PermissionDeniedCache.saveDeniedPermissions(neverAsk);
                }
                DialogHolder.dismiss();
                // The caller gets only the denial reported for the filtered request; cached
                // denials are not added on this path.
                if (callback != null) {
                    callback.onDenied(failPermissions, never);
                }
            }
        });
    }

    /**
     * 权限申请成功回调，多少个权限都会回调这个方法
     *
     * @param activity               Activity对象
     * @param callback               权限申请回调
     * @param grantedPermission      申请成功的权限组
     * @param allGranted             是否全部授予了
     */
    default void grantedPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> grantedPermission,
                                    boolean allGranted) {
        // Unlike requestPermissions, there is no null check here, so callback must be non-null.
        callback.onGranted(grantedPermission, allGranted);
    }

    /**
     * 权限申请失败回调
     *
     * @param activity               Activity对象
     * @param callback               权限申请回调
     * @param busyPermission         申请失败的权限组
     * @param forgoughtPermission     是否有某个权限被拒绝并勾选了不再提醒
     */
    default void deniedPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> busyPermission,
                                   boolean forgoughtPermission) {
        // callback must be non-null here as well.
        callback.onDenied(busyPermission, forgoughtPermission);
    }

    /**
     * Static holder, so the tip shown in requestPermissions can be closed from its anonymous
     * callback and by later requests, whichever interceptor instance opened it.
     */
    final class DialogHolder {
        private static AlertDialog sCurrentDialog;

        static void setDialog(AlertDialog dialog) {
            sCurrentDialog = dialog;
        }

        static void dismiss() {
            if (sCurrentDialog != null && sCurrentDialog.isShowing()) {
                sCurrentDialog.dismiss();
            }
            // The reference is cleared even when the dialog was not showing, so no finished dialog
            // stays referenced.
            sCurrentDialog = null;
        }
    }
}
