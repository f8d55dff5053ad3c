/*
 * Builds typed access to the item_selected_carefull layout: a ConstraintLayout root holding two
 * images, a LinearLayout and three text views. inflate creates the view tree and delegates to
 * bind, which resolves the six children by id in a fixed order. bind returns a binding only when
 * all six are found. On the first missing view it throws NullPointerException naming that id, so
 * later lookups never run.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemSelectedCarefullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBtnShare;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  private ItemSelectedCarefullBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBtnShare, @NonNull ImageView imgContent,
      @NonNull LinearLayout llSource, @NonNull TextView tvContent, @NonNull TextView tvSource,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBtnShare = imgBtnShare;
    this.imgContent = imgContent;
    this.llSource = llSource;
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
  public static ItemSelectedCarefullBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedCarefullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent; adding it by hand
    // afterwards gives the same tree while bind still receives the root.
    View root = inflater.inflate(R.layout.item_selected_carefull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedCarefullBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both img_content and tv_title are
      // absent, the message names img_content, because the block is left at the first null.
      id = R.id.imgBtnShare;
      ImageView imgBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnShare == null) {
        break missingId;
      }

      id = R.id.img_content;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.llSource;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound view's root is not a ConstraintLayout,
      // even when all six children were found.
      return new ItemSelectedCarefullBinding((ConstraintLayout) rootView, imgBtnShare, imgContent,
          llSource, tvContent, tvSource, tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the id held at the break, for
    // example R.id.tv_source when that was the first lookup to return null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
