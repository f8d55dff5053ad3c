/*
 * Binds the view_yd_footer layout: a FrameLayout root containing another FrameLayout and two
 * Material CircularProgressIndicator views held as separate fields. inflate creates the layout and
 * calls bind. bind finds the three children by id and throws naming the first one missing.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drarivel.quotation.dictionary.R;

public final class ViewYdFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flParent;

  /**
   * progressIn and progressOut share a type, so bind only checks that each id exists; the field
   * each indicator lands in depends on the id alone.
   */
  @NonNull
  public final CircularProgressIndicator progressIn;

  @NonNull
  public final CircularProgressIndicator progressOut;

  private ViewYdFooterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flParent,
      @NonNull CircularProgressIndicator progressIn,
      @NonNull CircularProgressIndicator progressOut) {
    this.rootView = rootView;
    this.flParent = flParent;
    this.progressIn = progressIn;
    this.progressOut = progressOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewYdFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewYdFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_yd_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewYdFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checked in the order fl_parent, progress_in, progress_out, so with progress_in missing,
    // progress_out is never searched.
    missingId: {
      id = R.id.fl_parent;
      FrameLayout flParent = ViewBindings.findChildViewById(rootView, id);
      if (flParent == null) {
        break missingId;
      }

      id = R.id.progress_in;
      CircularProgressIndicator progressIn = ViewBindings.findChildViewById(rootView, id);
      if (progressIn == null) {
        break missingId;
      }

      id = R.id.progress_out;
      CircularProgressIndicator progressOut = ViewBindings.findChildViewById(rootView, id);
      if (progressOut == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a different root type throws ClassCastException.
      return new ViewYdFooterBinding((FrameLayout) rootView, flParent, progressIn, progressOut);
    }
    // Reports the id stored at the break by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
