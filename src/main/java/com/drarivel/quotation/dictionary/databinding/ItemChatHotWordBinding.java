/*
 * Binds item_chat_hot_word, whose root is itself the only TextView, so tvContent and getRoot
 * return the same object.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarivel.quotation.dictionary.R;

public final class ItemChatHotWordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  /**
   * Both arguments are the same view, as bind passes rootView for each.
   */
  private ItemChatHotWordBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatHotWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatHotWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_hot_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatHotWordBinding bind(@NonNull View rootView) {
    // With no child lookup, null is checked here directly; @NonNull is only an annotation and does
    // not block null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID is checked: any TextView root is accepted, and a non-TextView throws
    // ClassCastException.
    TextView tvContent = (TextView) rootView;

    return new ItemChatHotWordBinding((TextView) rootView, tvContent);
  }
}
