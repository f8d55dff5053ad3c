/*
 * Binds layout_ans_delete, whose RelativeLayout root is itself exposed as rlBottom, alongside a
 * ShareRecyclerView and a TextView found beneath it. The inflate overloads produce the tree and
 * call bind, which checks the two child ids and builds the holder.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView;

public final class LayoutAnsDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final ShareRecyclerView shareView;

  @NonNull
  public final TextView tvDelete;

  private LayoutAnsDeleteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlBottom,
      @NonNull ShareRecyclerView shareView, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.rlBottom = rlBottom;
    this.shareView = shareView;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnsDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnsDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ans_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnsDeleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // rlBottom is the root itself, so it takes a cast rather than a lookup, since
      // findChildViewById only searches below the root. id is not set for it, and a root of
      // another type throws ClassCastException here instead of reaching the throw below.
      RelativeLayout rlBottom = (RelativeLayout) rootView;

      id = R.id.shareView;
      ShareRecyclerView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The same RelativeLayout is passed twice, so getRoot() and rlBottom refer to one object.
      return new LayoutAnsDeleteBinding((RelativeLayout) rootView, rlBottom, shareView, tvDelete);
    }
    // Only the shareView or tvDelete lookups can lead here, and id holds whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
