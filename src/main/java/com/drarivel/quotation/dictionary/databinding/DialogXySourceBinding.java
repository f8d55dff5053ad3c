/*
 * Binds the dialog_xy_source layout, whose root is a RelativeLayout, to typed fields for three
 * choices: all, internal and signed. Each choice has a check image, a row LinearLayout and a text
 * view. Both inflate overloads inflate the layout and call bind. bind looks up all nine children
 * by ID and builds the binding only when every one is found. The instance does not track which
 * choice is selected; callers drive the check images themselves.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class DialogXySourceBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout, and getRoot exposes it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckAll;

  @NonNull
  public final ImageView ivCheckInternal;

  @NonNull
  public final ImageView ivCheckSigned;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llInternal;

  @NonNull
  public final LinearLayout llSigned;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvInternal;

  @NonNull
  public final TextView tvSigned;

  private DialogXySourceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCheckAll, @NonNull ImageView ivCheckInternal,
      @NonNull ImageView ivCheckSigned, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llInternal, @NonNull LinearLayout llSigned, @NonNull TextView tvAll,
      @NonNull TextView tvInternal, @NonNull TextView tvSigned) {
    this.rootView = rootView;
    this.ivCheckAll = ivCheckAll;
    this.ivCheckInternal = ivCheckInternal;
    this.ivCheckSigned = ivCheckSigned;
    this.llAll = llAll;
    this.llInternal = llInternal;
    this.llSigned = llSigned;
    this.tvAll = tvAll;
    this.tvInternal = tvInternal;
    this.tvSigned = tvSigned;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXySourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXySourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching out of the inflater, so bind receives the layout root whether
    // or not addView runs below. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_xy_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXySourceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The lookups go by kind, not by choice: the three check images, then the three rows, then
      // the three texts. If iv_check_signed and ll_all are both absent, id holds
      // R.id.iv_check_signed at the break, so the message names that view and the rows and texts
      // are never searched for.
      id = R.id.iv_check_all;
      ImageView ivCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAll == null) {
        break missingId;
      }

      id = R.id.iv_check_internal;
      ImageView ivCheckInternal = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckInternal == null) {
        break missingId;
      }

      id = R.id.iv_check_signed;
      ImageView ivCheckSigned = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckSigned == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_internal;
      LinearLayout llInternal = ViewBindings.findChildViewById(rootView, id);
      if (llInternal == null) {
        break missingId;
      }

      id = R.id.ll_signed;
      LinearLayout llSigned = ViewBindings.findChildViewById(rootView, id);
      if (llSigned == null) {
        break missingId;
      }

      id = R.id.tv_all;
      // Each result is cast to its declared type on assignment, so a view with tv_all that is not
      // a TextView throws ClassCastException rather than the missing-view error.
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_internal;
      TextView tvInternal = ViewBindings.findChildViewById(rootView, id);
      if (tvInternal == null) {
        break missingId;
      }

      id = R.id.tv_signed;
      TextView tvSigned = ViewBindings.findChildViewById(rootView, id);
      if (tvSigned == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all nine lookups succeed. A root of another
      // type passes every check and then fails here.
      return new DialogXySourceBinding((RelativeLayout) rootView, ivCheckAll, ivCheckInternal,
          ivCheckSigned, llAll, llInternal, llSigned, tvAll, tvInternal, tvSigned);
    }
    // This runs only after a break. The stored ID is resolved to its resource name so the
    // exception says which of the nine children is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
