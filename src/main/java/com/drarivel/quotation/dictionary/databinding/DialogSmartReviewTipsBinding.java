/*
 * Binds the dialog_smart_review_tips layout to typed fields for its title, content, cancel and
 * edit text views and its divider. The inflate overloads create the view tree and then call bind.
 * bind checks each required child by ID and builds the binding only when all five are present.
 * Fields are final and set once by the private constructor.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class DialogSmartReviewTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root LinearLayout itself, obtained by a cast, so it and getRoot refer to the same
   * view.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View weNormalDivider;

  private DialogSmartReviewTipsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentPanel, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvEdit, @NonNull TextView tvTitle, @NonNull View weNormalDivider) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
    this.weNormalDivider = weNormalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmartReviewTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmartReviewTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. The explicit addView below attaches
    // only when asked, and it throws if parent is null in that case.
    View root = inflater.inflate(R.layout.dialog_smart_review_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmartReviewTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      LinearLayout parentPanel = (LinearLayout) rootView;

      // Each lookup first stores its ID in id. For example, with tvCancel, tvContent and tvEdit
      // present but tvTitle absent, the break carries R.id.tvTitle and the divider is never
      // searched for.
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.we_normal_divider;
      View weNormalDivider = ViewBindings.findChildViewById(rootView, id);
      if (weNormalDivider == null) {
        break missingId;
      }

      return new DialogSmartReviewTipsBinding((LinearLayout) rootView, parentPanel, tvCancel,
          tvContent, tvEdit, tvTitle, weNormalDivider);
    }
    // This runs only after a break, and turns the stored ID into a readable resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
