/*
 * Wraps the activity_test layout, whose root LinearLayout holds a button and a share list, in a
 * holder with typed fields for both. inflate creates the tree and passes its root to bind. bind
 * looks up bt_share and then share_view, and returns the holder only when both exist.
 */
package com.drarivel.quotation.dictionary.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.share.R;
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView;

public final class ActivityTestBinding implements ViewBinding {

    @NonNull
    public final Button btShare;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShareRecyclerView shareView;

    private ActivityTestBinding(@NonNull LinearLayout linearLayout, @NonNull Button button, @NonNull ShareRecyclerView shareRecyclerView) {
        this.rootView = linearLayout;
        this.btShare = button;
        this.shareView = shareRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The view is inflated against the parent without attaching it, so the layout root reaches
        // bind with the parent's layout params. When z is true, viewGroup must be non-null because
        // it is attached explicitly.
        View inflate = layoutInflater.inflate(R.layout.activity_test, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View view) {
        // i tracks the ID being looked up. If the button is missing, the message names bt_share;
        // if the button is found but the list is not, i has moved on and the message names
        // share_view.
        int i = R.id.bt_share;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = R.id.share_view;
            ShareRecyclerView shareRecyclerView = (ShareRecyclerView) ViewBindings.findChildViewById(view, i);
            if (shareRecyclerView != null) {
                // The root must be a LinearLayout, or this cast throws ClassCastException after
                // both lookups have already succeeded.
                return new ActivityTestBinding((LinearLayout) view, button, shareRecyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
