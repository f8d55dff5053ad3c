/*
 * Wraps the dialog_loading layout in a holder that exposes its root LinearLayout and the tv_msg
 * text view. inflate builds the tree and passes its root to bind, which finds the single required
 * child and throws if it is absent.
 */
package com.drarivel.quotation.dictionary.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.share.R;

public final class DialogLoadingBinding implements ViewBinding {

    /**
     * This refers to the same LinearLayout as rootView, because bind passes the root for both
     * parameters.
     */
    @NonNull
    public final LinearLayout llLoading;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMsg;

    private DialogLoadingBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.llLoading = linearLayout2;
        this.tvMsg = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout params here. When z is true, viewGroup must be non-null
        // because the view is attached by addView.
        View inflate = layoutInflater.inflate(R.layout.dialog_loading, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogLoadingBinding bind(@NonNull View view) {
        // The root is cast before the lookup, so a root of another type fails with
        // ClassCastException before any check for the missing child.
        LinearLayout linearLayout = (LinearLayout) view;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_msg);
        if (textView != null) {
            return new DialogLoadingBinding(linearLayout, linearLayout, textView);
        }
        // The constant is used directly because only one ID is looked up, so there is no earlier
        // ID to report.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_msg)));
    }
}
