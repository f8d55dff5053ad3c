/*
 * Binds the item_agent layout, a RelativeLayout root with three TextViews and an ImageView, to
 * typed fields. inflate creates the tree, optionally adds it to a parent, and hands it to bind.
 * bind returns a binding only when all four children are present.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemAgentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvSoon;

  @NonNull
  public final TextView tvTitle;

  private ItemAgentBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull ImageView ivImg, @NonNull TextView tvSoon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.desc = desc;
    this.ivImg = ivImg;
    this.tvSoon = tvSoon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root even when attachToParent is false; with
    // attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.item_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Checked in the order desc, ivImg, tvSoon, tvTitle; the first missing one ends the block and
    // is the one named in the exception.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.ivImg;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tvSoon;
      TextView tvSoon = ViewBindings.findChildViewById(rootView, id);
      if (tvSoon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // desc, tvSoon and tvTitle are all TextViews, so the argument order is what keeps each field
      // on its own view. The root cast throws ClassCastException for a view that is not a
      // RelativeLayout.
      return new ItemAgentBinding((RelativeLayout) rootView, desc, ivImg, tvSoon, tvTitle);
    }
    // Converts the numeric id into its package:type/entry name for the message, e.g.
    // com.drarivel.quotation.dictionary:id/tvSoon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
