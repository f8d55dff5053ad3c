/*
 * Inflates or wraps the item_select_text_pop layout and gives typed references to its icon, its
 * text and its root. Both inflate overloads end in bind, which looks up each required child by id
 * once. It fails fast if any child is missing, so callers can read the public fields without null
 * checks.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemSelectTextPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPopIcon;

  /**
   * Same object as rootView, because bind assigns the root itself rather than searching for a
   * child, so getRoot and llPopItem return one view.
   */
  @NonNull
  public final LinearLayout llPopItem;

  @NonNull
  public final TextView tvPopFunc;

  private ItemSelectTextPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPopIcon,
      @NonNull LinearLayout llPopItem, @NonNull TextView tvPopFunc) {
    this.rootView = rootView;
    this.ivPopIcon = ivPopIcon;
    this.llPopItem = llPopItem;
    this.tvPopFunc = tvPopFunc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTextPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTextPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root instead of parent, and bind
    // needs that root; parent, when given, still supplies LayoutParams. parent must be non-null
    // when attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_select_text_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTextPopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_pop_icon;
      ImageView ivPopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPopIcon == null) {
        break missingId;
      }

      // There is no lookup here, so the root must itself be a LinearLayout or this cast throws
      // ClassCastException.
      LinearLayout llPopItem = (LinearLayout) rootView;

      id = R.id.tv_pop_func;
      TextView tvPopFunc = ViewBindings.findChildViewById(rootView, id);
      if (tvPopFunc == null) {
        break missingId;
      }

      return new ItemSelectTextPopBinding((LinearLayout) rootView, ivPopIcon, llPopItem,
          tvPopFunc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
