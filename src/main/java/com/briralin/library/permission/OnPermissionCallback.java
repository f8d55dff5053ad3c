package com.briralin.library.permission;

import java.util.List;

/**
 *    desc   : 权限申请回调接口
 */
public interface OnPermissionCallback {

    /**
     * 权限申请成功回调
     *
     * @param permissions          被授予的危险权限
     * @param allGranted           是否全部授予了
     */
     void onGranted(List<String> permissions, boolean allGranted);

    /**
     * 权限申请失败回调
     *
     * @param permissions          被拒绝的危险权限
     * @param doNotAskAgain        是否有某个权限被拒绝并勾选了不再提醒
     */
     default void onDenied(List<String> permissions, boolean doNotAskAgain){

     }
}
