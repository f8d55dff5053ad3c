/*
 * Inflates the layout_update_dialog layout and binds its views into final fields; the root, a
 * LinearLayout, is stored both as the private rootView and as parentPanel. bind looks up six
 * children by id in order and throws a NullPointerException naming the first one that is absent,
 * so a built binding has no null field.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentPanel;

  /**
   * Typed as Button; the layout must use a Button or subclass under tvCancel, as must tvSure
   * below, or bind throws ClassCastException.
   */
  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvSure;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar vPbProgress;

  @NonNull
  public final View weNormalDivider;

  private LayoutUpdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentPanel, @NonNull Button tvCancel, @NonNull Button tvSure,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull ProgressBar vPbProgress,
      @NonNull View weNormalDivider) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.vPbProgress = vPbProgress;
    this.weNormalDivider = weNormalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; when attachToParent is
    // true the root is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first, before id is assigned; that is allowed because no break
      // precedes the first assignment to id, and a root of another type fails here with
      // ClassCastException rather than via missingId.
      LinearLayout parentPanel = (LinearLayout) rootView;
      id = R.id.tvCancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      Button tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vPbProgress;
      ProgressBar vPbProgress = ViewBindings.findChildViewById(rootView, id);
      if (vPbProgress == null) {
        break missingId;
      }

      id = R.id.we_normal_divider;
      View weNormalDivider = ViewBindings.findChildViewById(rootView, id);
      if (weNormalDivider == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new LayoutUpdateDialogBinding((LinearLayout) rootView, parentPanel, tvCancel, tvSure,
          tvTip, tvTitle, vPbProgress, weNormalDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need not declare it; it names the single id whose
    // lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
