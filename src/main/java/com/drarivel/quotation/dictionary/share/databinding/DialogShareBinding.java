/*
 * Wraps the dialog_share layout, whose root LinearLayout holds the share list, in a holder with a
 * typed field for that list. inflate builds the tree and passes its root to bind, which fails fast
 * with an exception naming share_view if that child is absent.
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

public final class DialogShareBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShareRecyclerView shareView;

    private DialogShareBinding(@NonNull LinearLayout linearLayout, @NonNull ShareRecyclerView shareRecyclerView) {
        this.rootView = linearLayout;
        this.shareView = shareRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The layout is inflated against the parent without attaching it, so the returned view is
        // the layout root rather than the parent. Attaching is done explicitly when z is true,
        // which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_share, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogShareBinding bind(@NonNull View view) {
        int i = R.id.share_view;
        ShareRecyclerView shareRecyclerView = (ShareRecyclerView) ViewBindings.findChildViewById(view, i);
        if (shareRecyclerView != null) {
            // The root is cast only once the list is found, and it must be a LinearLayout or this
            // throws ClassCastException.
            return new DialogShareBinding((LinearLayout) view, shareRecyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
