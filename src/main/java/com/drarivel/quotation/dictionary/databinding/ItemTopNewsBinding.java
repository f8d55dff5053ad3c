/*
 * Binds the item_top_news layout: a ConstraintLayout root, a TtsSpeakView and three TextViews,
 * each required. The inflate overloads create the tree and hand it to bind, which finds each child
 * by id, casts the root and builds the holder. Callers then reach the views through the public
 * final fields and getRoot.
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
import com.drarivel.quotation.dictionary.ui.view.TtsSpeakView;

public final class ItemTopNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TtsSpeakView ttsSpeakView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  private ItemTopNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TtsSpeakView ttsSpeakView, @NonNull TextView tvContent, @NonNull TextView tvSource,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ttsSpeakView = ttsSpeakView;
    this.tvContent = tvContent;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through attachToRoot is avoided: parent is used only to build layout params, and
    // addView below attaches when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_top_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ttsSpeakView;
      // findChildViewById returns the match typed by the assignment target, so a view with this id
      // but of a different class would fail here with ClassCastException.
      TtsSpeakView ttsSpeakView = ViewBindings.findChildViewById(rootView, id);
      if (ttsSpeakView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvSource;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemTopNewsBinding((ConstraintLayout) rootView, ttsSpeakView, tvContent, tvSource,
          tvTitle);
    }
    // A failed lookup leaves id at that view's id, and getResourceName turns it into the
    // package-qualified resource name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
