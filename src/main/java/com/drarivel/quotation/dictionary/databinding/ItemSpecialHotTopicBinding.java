/*
 * Wraps the item_special_hot_topic layout, a CardView holding an icon and a title text, in a
 * binding created only through inflate or bind. bind finds the two children by id, icon first. It
 * either returns a fully populated binding or throws NullPointerException naming the first missing
 * id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemSpecialHotTopicBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivTopicIcon;

  @NonNull
  public final TextView tvTopicTitle;

  private ItemSpecialHotTopicBinding(@NonNull CardView rootView, @NonNull ImageView ivTopicIcon,
      @NonNull TextView tvTopicTitle) {
    this.rootView = rootView;
    this.ivTopicIcon = ivTopicIcon;
    this.tvTopicTitle = tvTopicTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the card itself rather than parent; parent, when given, only shapes
    // LayoutParams before the manual addView.
    View root = inflater.inflate(R.layout.item_special_hot_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialHotTopicBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The icon is checked first, so a layout missing both views reports ivTopicIcon.
      id = R.id.ivTopicIcon;
      ImageView ivTopicIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicIcon == null) {
        break missingId;
      }

      id = R.id.tvTopicTitle;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      // The root must be a CardView. The cast happens after the lookups, so a wrong root type
      // surfaces as ClassCastException, not as a missing-id error.
      return new ItemSpecialHotTopicBinding((CardView) rootView, ivTopicIcon, tvTopicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
