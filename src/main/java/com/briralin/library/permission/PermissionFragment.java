package com.briralin.library.permission;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *    desc   : 权限申请 Fragment
 *
 * A fragment without a view that the request adds to the activity. It asks the system once, when
 * it first resumes, reports the answer to its callback and removes itself. The callback is a plain
 * field: a fragment recreated by the system after a configuration change has none, and only
 * removes itself.
 */
public final class PermissionFragment extends Fragment {

    /**
     * Adds a fragment that asks for the permissions and reports to callback: all granted gives
     * onGranted(all, true); otherwise onDenied(the refused ones, doNotAskAgain) and, when some
     * were granted, onGranted(those, false) after it. doNotAskAgain is true when the system would
     * no longer show its dialog for one of the refused permissions.
     */
    public static void beginRequest(FragmentActivity activity, ArrayList<String> permissions,
                                    OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.toString())
                .commitAllowingStateLoss();
    }

    private ArrayList<String> mPermissions = new ArrayList<>();
    @Nullable
    private OnPermissionCallback mCallback;
    private boolean mRequested;
    private ActivityResultLauncher<String[]> mLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRequested) {
            return;
        }
        mRequested = true;
        if (mCallback == null || mPermissions.isEmpty()) {
            detach();
            return;
        }
        mLauncher.launch(mPermissions.toArray(new String[0]));
    }

    private void onResult(Map<String, Boolean> result) {
        FragmentActivity activity = getActivity();
        OnPermissionCallback callback = mCallback;
        detach();
        if (activity == null || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            // The answer map is empty when the request was interrupted; the state the system
            // reports now decides then.
            Boolean answer = result.get(permission);
            boolean isGranted = answer != null ? answer : PermissionUtils.isGrantedPermission(activity, permission);
            (isGranted ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        callback.onDenied(denied, isDoNotAskAgain(activity, denied));
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    /**
     * After a refusal, the system offers a rationale for a permission it would still ask for; no
     * rationale means the user chose "don't ask again" (or a policy forbids the permission).
     */
    private static boolean isDoNotAskAgain(@NonNull FragmentActivity activity, List<String> denied) {
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private void detach() {
        mCallback = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
