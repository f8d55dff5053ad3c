/*
 * Binds the item_hot_topic layout, whose root is a CardView, to four final child references: two
 * ImageViews, a LinearLayout and a title TextView. The inflate overloads create the tree and call
 * bind, which finds the children by id in a fixed order. bind returns a filled instance or throws
 * NullPointerException for the first child it cannot find. The root is exposed as a CardView
 * through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemHotTopicBinding implements ViewBinding {
  /**
   * Private CardView root; this layout's root type differs from the RelativeLayout roots of the
   * home item bindings.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivRightChoice;

  @NonNull
  public final ImageView ivTopicIcon;

  @NonNull
  public final LinearLayout llWrapper;

  @NonNull
  public final TextView tvTopicTitle;

  private ItemHotTopicBinding(@NonNull CardView rootView, @NonNull ImageView ivRightChoice,
      @NonNull ImageView ivTopicIcon, @NonNull LinearLayout llWrapper,
      @NonNull TextView tvTopicTitle) {
    this.rootView = rootView;
    this.ivRightChoice = ivRightChoice;
    this.ivTopicIcon = ivTopicIcon;
    this.llWrapper = llWrapper;
    this.tvTopicTitle = tvTopicTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the CardView root is returned; a given parent only supplies its
    // LayoutParams until addView runs below.
    View root = inflater.inflate(R.layout.item_hot_topic, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first missing child; for example, a missing llWrapper leaves id set to
    // it and skips the tvTopicTitle lookup.
    missingId: {
      id = R.id.ivRightChoice;
      ImageView ivRightChoice = ViewBindings.findChildViewById(rootView, id);
      if (ivRightChoice == null) {
        break missingId;
      }

      id = R.id.ivTopicIcon;
      ImageView ivTopicIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicIcon == null) {
        break missingId;
      }

      id = R.id.llWrapper;
      LinearLayout llWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llWrapper == null) {
        break missingId;
      }

      id = R.id.tvTopicTitle;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new ItemHotTopicBinding((CardView) rootView, ivRightChoice, ivTopicIcon, llWrapper,
          tvTopicTitle);
    }
    // The message carries the full resource name, for example ending in id/llWrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
