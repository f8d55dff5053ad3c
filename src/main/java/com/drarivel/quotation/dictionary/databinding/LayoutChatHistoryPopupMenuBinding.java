/*
 * Gives typed access to the three rows llDelete, llRename and llSelect of
 * layout_chat_history_popup_menu, whose root must be a RelativeLayout. Each inflate overload
 * inflates the layout and passes the new root to bind. bind looks up the three ids in order and
 * builds the object only if all three are present; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutChatHistoryPopupMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llRename;

  @NonNull
  public final LinearLayout llSelect;

  private LayoutChatHistoryPopupMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llRename,
      @NonNull LinearLayout llSelect) {
    this.rootView = rootView;
    this.llDelete = llDelete;
    this.llRename = llRename;
    this.llSelect = llSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatHistoryPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the popup root is returned unattached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatHistoryPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so root is the inflated RelativeLayout and not
    // the parent; adding it to the parent happens only on the line below.
    View root = inflater.inflate(R.layout.layout_chat_history_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatHistoryPopupMenuBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Any null lookup jumps past the return to the throw. With llDelete present and llRename
    // absent, the error names the llRename resource and llSelect is never looked up.
    missingId: {
      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llRename;
      LinearLayout llRename = ViewBindings.findChildViewById(rootView, id);
      if (llRename == null) {
        break missingId;
      }

      id = R.id.llSelect;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the root has a different type.
      return new LayoutChatHistoryPopupMenuBinding((RelativeLayout) rootView, llDelete, llRename,
          llSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
