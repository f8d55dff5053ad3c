/*
 * Binds the four TextViews of layout_compare_proo (btnCeSure, tvBen, tvCompare and the title) to
 * final fields over a RelativeLayout root. Each inflate overload inflates the layout, optionally
 * adds it to a parent, and hands the root to bind. bind checks each id in order and either builds
 * the object or throws a NullPointerException naming the first absent view.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutCompareProoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCeSure;

  @NonNull
  public final TextView tvBen;

  @NonNull
  public final TextView tvCompare;

  @NonNull
  public final TextView weTvTitle;

  private LayoutCompareProoBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCeSure,
      @NonNull TextView tvBen, @NonNull TextView tvCompare, @NonNull TextView weTvTitle) {
    this.rootView = rootView;
    this.btnCeSure = btnCeSure;
    this.tvBen = tvBen;
    this.tvCompare = tvCompare;
    this.weTvTitle = weTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCompareProoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCompareProoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attachment stays manual so that bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.layout_compare_proo, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCompareProoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The order of the checks decides which id the error reports when more than one view is
    // absent. If both tvBen and weTvTitle are missing, only tvBen is named.
    missingId: {
      id = R.id.btnCeSure;
      TextView btnCeSure = ViewBindings.findChildViewById(rootView, id);
      if (btnCeSure == null) {
        break missingId;
      }

      id = R.id.tvBen;
      TextView tvBen = ViewBindings.findChildViewById(rootView, id);
      if (tvBen == null) {
        break missingId;
      }

      id = R.id.tvCompare;
      TextView tvCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvCompare == null) {
        break missingId;
      }

      // The resource entry is we_tv_title while the field is weTvTitle, so an error for this view
      // names we_tv_title, not the field name.
      id = R.id.we_tv_title;
      TextView weTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (weTvTitle == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new LayoutCompareProoBinding((RelativeLayout) rootView, btnCeSure, tvBen, tvCompare,
          weTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
