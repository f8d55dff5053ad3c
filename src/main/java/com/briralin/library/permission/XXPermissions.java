package com.briralin.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 危险权限请求类
 *
 * Collects the permissions to ask for and a title and tip for the explanation shown while the
 * system asks, then hands the request to an IPermissionInterceptor, whose default
 * requestPermissions answers at once for granted or cached refusals and otherwise shows the tip
 * and starts a PermissionFragment.
 */
public final class XXPermissions {

    private static final IPermissionInterceptor DEFAULT_INTERCEPTOR = new IPermissionInterceptor() {};

    /**
     * A request on a context: the FragmentActivity is found by unwrapping it when the request is
     * sent. A null context gives a request that asks nothing.
     */
    public static XXPermissions with(@Nullable Context context) {
        return new XXPermissions(context, null);
    }

    /**
     * A request on a fragment: it asks through the fragment's activity, if it is attached when the
     * request is sent.
     */
    public static XXPermissions with(@Nullable Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    /**
     * Opens the system settings page of this app, where the user can grant what was refused for
     * good. permissions is what the caller wants; the page is the same for all of them.
     */
    public static void startPermissionActivity(@Nullable Activity activity, @Nullable List<String> permissions) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Nullable
    private final Context mContext;
    @Nullable
    private final Fragment mFragment;
    private final List<String> mPermissions = new ArrayList<>();
    private String mPermissionTitile;
    private String mPermissionTip;

    private XXPermissions(@Nullable Context context, @Nullable Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /** Adds one permission; one already in the request is not added twice. */
    public XXPermissions permission(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            permission(permission);
        }
        return this;
    }

    /** Title of the explanation shown while the system asks; none hides the title line. */
    public XXPermissions permissionTitle(String title) {
        mPermissionTitile = title;
        return this;
    }

    /** Text of the explanation shown while the system asks; none shows no explanation. */
    public XXPermissions permissionTip(String tip) {
        mPermissionTip = tip;
        return this;
    }

    public String getmPermissionTitile() {
        return mPermissionTitile;
    }

    public String getPermissionTip() {
        return mPermissionTip;
    }

    /**
     * Sends the request. Nothing happens, and callback hears nothing, when there is no permission
     * to ask for or no live FragmentActivity to ask through.
     */
    public void request(OnPermissionCallback callback) {
        FragmentActivity activity = findActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || mPermissions.isEmpty()) {
            return;
        }
        DEFAULT_INTERCEPTOR.requestPermissions(activity, callback, new ArrayList<>(mPermissions), this);
    }

    @Nullable
    private FragmentActivity findActivity() {
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
