/*
 * Binds the dialog_thinking_pa layout, whose root is a RelativeLayout, to typed fields for two
 * parallel options, deep and quick. Each option has an image view, a LinearLayout and a text view.
 * Both inflate overloads inflate the layout and call bind. bind looks up all six children by ID in
 * a fixed order before building the instance, and it throws naming the first one that is missing.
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

public final class DialogThinkingPaBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, and getRoot returns that type rather than a LinearLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeep;

  @NonNull
  public final ImageView ivQuick;

  @NonNull
  public final LinearLayout llDeep;

  @NonNull
  public final LinearLayout llQuick;

  @NonNull
  public final TextView tvDeep;

  @NonNull
  public final TextView tvQuick;

  private DialogThinkingPaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDeep,
      @NonNull ImageView ivQuick, @NonNull LinearLayout llDeep, @NonNull LinearLayout llQuick,
      @NonNull TextView tvDeep, @NonNull TextView tvQuick) {
    this.rootView = rootView;
    this.ivDeep = ivDeep;
    this.ivQuick = ivQuick;
    this.llDeep = llDeep;
    this.llQuick = llQuick;
    this.tvDeep = tvDeep;
    this.tvQuick = tvQuick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThinkingPaBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThinkingPaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind always gets the layout's root. Passing true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_thinking_pa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThinkingPaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The image views are checked first, then the layouts, then the texts. With ivDeep and
      // ivQuick found but llDeep absent, id holds R.id.llDeep at the break and the text views are
      // not searched for.
      id = R.id.ivDeep;
      ImageView ivDeep = ViewBindings.findChildViewById(rootView, id);
      if (ivDeep == null) {
        break missingId;
      }

      id = R.id.ivQuick;
      ImageView ivQuick = ViewBindings.findChildViewById(rootView, id);
      if (ivQuick == null) {
        break missingId;
      }

      id = R.id.llDeep;
      LinearLayout llDeep = ViewBindings.findChildViewById(rootView, id);
      if (llDeep == null) {
        break missingId;
      }

      id = R.id.llQuick;
      LinearLayout llQuick = ViewBindings.findChildViewById(rootView, id);
      if (llQuick == null) {
        break missingId;
      }

      // The resource IDs tv_deep and tv_quick feed the fields tvDeep and tvQuick. Renaming an ID
      // in the layout without changing it here breaks compilation against R.
      id = R.id.tv_deep;
      TextView tvDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvDeep == null) {
        break missingId;
      }

      id = R.id.tv_quick;
      TextView tvQuick = ViewBindings.findChildViewById(rootView, id);
      if (tvQuick == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type gets past
      // all lookups and then throws ClassCastException here.
      return new DialogThinkingPaBinding((RelativeLayout) rootView, ivDeep, ivQuick, llDeep,
          llQuick, tvDeep, tvQuick);
    }
    // This turns the stored ID into its resource name so the exception reports which child the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
