/*
 * Holds typed references to the views of the activity_share layout. inflate builds the view tree
 * and hands its root to bind, which looks up the share_view child and wraps root and child in an
 * immutable holder. The root is exposed twice, through getRoot and through llParent, and both
 * return the same LinearLayout.
 */
package com.drarivel.quotation.dictionary.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.share.R;
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView;

public final class ActivityShareBinding implements ViewBinding {

    @NonNull
    public final LinearLayout llParent;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShareRecyclerView shareView;

    private ActivityShareBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ShareRecyclerView shareRecyclerView) {
        this.rootView = linearLayout;
        this.llParent = linearLayout2;
        this.shareView = shareRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent is passed only so the root gets its layout params; attaching here would make
        // inflate return the parent instead of the layout root, and bind could not cast that. When
        // z is true, viewGroup must be non-null because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.activity_share, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View view) {
        // The view passed in must itself be the LinearLayout root, or this cast throws
        // ClassCastException.
        LinearLayout linearLayout = (LinearLayout) view;
        int i = R.id.share_view;
        ShareRecyclerView shareRecyclerView = (ShareRecyclerView) ViewBindings.findChildViewById(view, i);
        if (shareRecyclerView != null) {
            return new ActivityShareBinding(linearLayout, linearLayout, shareRecyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
