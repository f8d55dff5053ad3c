/*
 * Collects the views of the activity_share_image layout into one holder, so callers reach each
 * child through a typed field instead of repeated lookups. inflate builds the tree from
 * activity_share_image and passes its root to bind. bind fetches eight children in a fixed order
 * and builds the holder only when every one is found. If any is missing, it throws an exception
 * that names that ID. The root is exposed both through getRoot and through llParent, which point
 * at the same LinearLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.share.R;
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView;
import com.drarivel.quotation.dictionary.share.view.longimage.SubsamplingScaleImageView;

public final class ActivityShareImageBinding implements ViewBinding {

    @NonNull
    public final FrameLayout flBack;

    @NonNull
    public final SubsamplingScaleImageView imageView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llImage;

    @NonNull
    public final LinearLayout llImageTitle;

    /**
     * This is the same object as rootView, because bind passes the cast root for both parameters.
     */
    @NonNull
    public final LinearLayout llParent;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShareRecyclerView shareView;

    @NonNull
    public final TextView tvTitle;

    /**
     * The parameter order matches the argument order in bind, not the order the fields are
     * declared in. Reordering either side alone would put views into the wrong fields, and only
     * some of those mistakes would be caught by the types.
     */
    private ActivityShareImageBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull SubsamplingScaleImageView subsamplingScaleImageView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull NestedScrollView nestedScrollView, @NonNull ShareRecyclerView shareRecyclerView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.flBack = frameLayout;
        this.imageView = subsamplingScaleImageView;
        this.ivBack = imageView;
        this.llImage = linearLayout2;
        this.llImageTitle = linearLayout3;
        this.llParent = linearLayout4;
        this.nestedScrollView = nestedScrollView;
        this.shareView = shareRecyclerView;
        this.tvTitle = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityShareImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityShareImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The layout is inflated against the parent without attaching it, so the returned view is
        // the layout root that bind expects. Attaching is then done explicitly, which requires a
        // non-null viewGroup when z is true.
        View inflate = layoutInflater.inflate(R.layout.activity_share_image, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityShareImageBinding bind(@NonNull View view) {
        // i always holds the ID just looked up, so a failed lookup falls through to the throw with
        // that ID. For example, if fl_back and image_view exist but iv_back does not, i equals
        // R.id.iv_back and the message names that view.
        int i = R.id.fl_back;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.image_view;
            SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) ViewBindings.findChildViewById(view, i);
            if (subsamplingScaleImageView != null) {
                i = R.id.iv_back;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.ll_image;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.ll_image_title;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout2 != null) {
                            // The root is cast only after the first five lookups succeed, so a
                            // missing child among them is reported before a root of the wrong type
                            // would raise ClassCastException.
                            LinearLayout linearLayout3 = (LinearLayout) view;
                            i = R.id.nested_scroll_view;
                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                            if (nestedScrollView != null) {
                                i = R.id.share_view;
                                ShareRecyclerView shareRecyclerView = (ShareRecyclerView) ViewBindings.findChildViewById(view, i);
                                if (shareRecyclerView != null) {
                                    i = R.id.tv_title;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView != null) {
                                        // linearLayout3 appears twice, filling both rootView and
                                        // llParent.
                                        return new ActivityShareImageBinding(linearLayout3, frameLayout, subsamplingScaleImageView, imageView, linearLayout, linearLayout2, linearLayout3, nestedScrollView, shareRecyclerView, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its package:type/name form for the message. A layout
        // that does not match this holder therefore fails at bind time rather than when a field is
        // first used.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
