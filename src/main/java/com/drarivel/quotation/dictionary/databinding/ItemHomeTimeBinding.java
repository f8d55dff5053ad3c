/*
 * Binds the item_home_time layout, a RelativeLayout root holding a single required TextView,
 * tvAsk. The inflate methods create the tree and pass it to bind, which finds tvAsk by id. bind
 * throws NullPointerException if tvAsk is absent and ClassCastException if the root is not a
 * RelativeLayout.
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

public final class ItemHomeTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAsk;

  private ItemHomeTimeBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvAsk) {
    this.rootView = rootView;
    this.tvAsk = tvAsk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so inflate returns the layout's own root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_home_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, reaching the throw below always means tvAsk was not found under
    // rootView.
    missingId: {
      id = R.id.tvAsk;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      return new ItemHomeTimeBinding((RelativeLayout) rootView, tvAsk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the full resource name of the missing id, ending in id/tvAsk.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
