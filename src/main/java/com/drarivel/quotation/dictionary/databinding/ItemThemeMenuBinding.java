/*
 * Maps the item_theme_menu layout to typed fields: a ConstraintLayout root, also exposed as
 * clDefaultMode, with two text views. inflate builds the tree and passes its root to bind. bind
 * takes the root as clDefaultMode, then finds tvName and tvSelect by id in that order. It throws
 * NullPointerException for the first one that is absent.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemThemeMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDefaultMode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSelect;

  private ItemThemeMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDefaultMode, @NonNull TextView tvName,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.clDefaultMode = clDefaultMode;
    this.tvName = tvName;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent, so bind receives the view whose
    // children it searches.
    View root = inflater.inflate(R.layout.item_theme_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails here with
      // ClassCastException before tvName is searched.
      ConstraintLayout clDefaultMode = (ConstraintLayout) rootView;

      // If tvName is absent, tvSelect is never looked up and the message names tvName.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The constructor is private, so bind is the only way a binding comes to exist, and it
      // reaches this line only with every view found.
      return new ItemThemeMenuBinding((ConstraintLayout) rootView, clDefaultMode, tvName, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
