/*
 * Binds the dialog_permission_tip layout to typed fields for its title, content, positive and
 * negative text views and its divider. Either inflate overload inflates the layout and hands the
 * root to bind. bind resolves every required child by ID in a fixed order and fails on the first
 * one it cannot find. The resulting instance only holds references; it does not listen to or
 * change the views.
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

public final class DialogPermissionTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, taken by casting the root rather than by searching for
   * it.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View weNormalDivider;

  private DialogPermissionTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentPanel, @NonNull TextView tvContent,
      @NonNull TextView tvNegative, @NonNull TextView tvPositive, @NonNull TextView tvTitle,
      @NonNull View weNormalDivider) {
    this.rootView = rootView;
    this.parentPanel = parentPanel;
    this.tvContent = tvContent;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
    this.weNormalDivider = weNormalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the root has default layout params
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching is wanted, so that addView below does the attaching
    // and bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionTipBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails this cast with ClassCastException before the
      // missing-view check can report anything.
      LinearLayout parentPanel = (LinearLayout) rootView;

      // The children are checked in the order content, negative, positive, title, divider. If both
      // tvNegative and tvTitle are absent, id still holds R.id.tvNegative at the break, so the
      // message names only that one.
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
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

      return new DialogPermissionTipBinding((LinearLayout) rootView, parentPanel, tvContent,
          tvNegative, tvPositive, tvTitle, weNormalDivider);
    }
    // The numeric ID is turned into its resource name for the message. The exception type stays
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
