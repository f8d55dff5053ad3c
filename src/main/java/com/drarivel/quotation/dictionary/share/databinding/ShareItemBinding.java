/*
 * Wraps one share_item layout in a holder exposing its frame, icon, label, and the two plain views
 * found by view_start and view_end. inflate builds the tree and passes its root to bind. bind
 * looks up all five children in a fixed order and builds the holder only when each one exists.
 * With the parent-taking inflate and z false, the returned item has the parent's layout params but
 * is left for the caller to attach.
 */
package com.drarivel.quotation.dictionary.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.share.R;

public final class ShareItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout bg;

    @NonNull
    public final ImageView iv;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tv;

    @NonNull
    public final View viewEnd;

    @NonNull
    public final View viewStart;

    /**
     * The constructor takes viewEnd before viewStart, and bind passes them in that order. Swapping
     * either side alone would cross the two fields without any type error, since both are plain
     * View.
     */
    private ShareItemBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull View view, @NonNull View view2) {
        this.rootView = linearLayout;
        this.bg = frameLayout;
        this.iv = imageView;
        this.tv = textView;
        this.viewEnd = view;
        this.viewStart = view2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ShareItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ShareItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout params. When z is true, viewGroup must be non-null
        // because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.share_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ShareItemBinding bind(@NonNull View view) {
        // i holds the most recent ID, so the message names the first absent child. For example, if
        // bg, iv and tv are found but view_end is missing, i equals R.id.view_end when control
        // reaches the throw, and view_start is never looked up.
        int i = R.id.bg;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.iv;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.tv;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.view_end;
                    View findChildViewById = ViewBindings.findChildViewById(view, i);
                    if (findChildViewById != null) {
                        i = R.id.view_start;
                        View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                        if (findChildViewById2 != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException after all five lookups have succeeded.
                            return new ShareItemBinding((LinearLayout) view, frameLayout, imageView, textView, findChildViewById, findChildViewById2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
