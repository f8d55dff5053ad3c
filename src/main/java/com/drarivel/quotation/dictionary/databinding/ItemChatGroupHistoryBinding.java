/*
 * Binds the item_chat_group_history layout, a LinearLayout root holding an ImageView, two
 * TextViews and a nested LinearLayout, to typed fields. bind walks the four IDs in order and
 * throws naming the first that is absent. Otherwise it wraps the root and children in a new
 * binding, which inflate returns to its caller.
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

public final class ItemChatGroupHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSHead;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvHContent;

  /**
   * A LinearLayout despite the tv prefix, so it has no setText.
   */
  @NonNull
  public final LinearLayout tvHisContentLayout;

  private ItemChatGroupHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSHead,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvHContent,
      @NonNull LinearLayout tvHisContentLayout) {
    this.rootView = rootView;
    this.imgSHead = imgSHead;
    this.tvGroupTitle = tvGroupTitle;
    this.tvHContent = tvHContent;
    this.tvHisContentLayout = tvHisContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGroupHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGroupHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false; parent only shapes the layout params, and addView does
    // the attaching when asked.
    View root = inflater.inflate(R.layout.item_chat_group_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGroupHistoryBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A break out of this block reaches the throw with id still set to the failed lookup, for
    // example R.id.tvHContent when only that child is missing.
    missingId: {
      id = R.id.imgSHead;
      ImageView imgSHead = ViewBindings.findChildViewById(rootView, id);
      if (imgSHead == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvHContent;
      TextView tvHContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHContent == null) {
        break missingId;
      }

      id = R.id.tvHisContentLayout;
      LinearLayout tvHisContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvHisContentLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view other than a
      // LinearLayout.
      return new ItemChatGroupHistoryBinding((LinearLayout) rootView, imgSHead, tvGroupTitle,
          tvHContent, tvHisContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric ID back into its package:id/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
