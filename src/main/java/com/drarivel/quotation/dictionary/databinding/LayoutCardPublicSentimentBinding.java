/*
 * Holds typed references to the nine child views of the layout_card_public_sentiment card, whose
 * root must be a LinearLayout. Both inflate overloads end in bind, and a caller that already has
 * an inflated root can call bind directly. bind resolves every child id in a fixed order and
 * builds the object only when all nine are found; otherwise it throws, naming the first id it
 * could not find. The constructor sets each field once, so an instance always refers to the views
 * of a single inflated root.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class LayoutCardPublicSentimentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgBtnBackOne;

  @NonNull
  public final ImageView imgBtnGoLookOver;

  @NonNull
  public final ImageView imgBtnNextOne;

  @NonNull
  public final LinearLayout llGoOtherDay;

  @NonNull
  public final LinearLayout llGoToday;

  @NonNull
  public final TextView txtAbstract;

  @NonNull
  public final TextView txtAbstractDate;

  @NonNull
  public final TextView txtAbstractWeek;

  private LayoutCardPublicSentimentBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView imgBtnBackOne,
      @NonNull ImageView imgBtnGoLookOver, @NonNull ImageView imgBtnNextOne,
      @NonNull LinearLayout llGoOtherDay, @NonNull LinearLayout llGoToday,
      @NonNull TextView txtAbstract, @NonNull TextView txtAbstractDate,
      @NonNull TextView txtAbstractWeek) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imgBtnBackOne = imgBtnBackOne;
    this.imgBtnGoLookOver = imgBtnGoLookOver;
    this.imgBtnNextOne = imgBtnNextOne;
    this.llGoOtherDay = llGoOtherDay;
    this.llGoToday = llGoToday;
    this.txtAbstract = txtAbstract;
    this.txtAbstractDate = txtAbstractDate;
    this.txtAbstractWeek = txtAbstractWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes that need a parent's LayoutParams are not
   * applied; use the three-argument form when the parent is known.
   */
  @NonNull
  public static LayoutCardPublicSentimentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardPublicSentimentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams. Attachment is forced off
    // here and done by hand below, because LayoutInflater returns the parent rather than the
    // inflated view when it attaches, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.layout_card_public_sentiment, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The one-argument overload always passes
      // false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardPublicSentimentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in field order, and the first null exits the block with id still holding that
    // view's id. For example, if guideline is found but imgBtnBackOne is not, id is
    // R.id.imgBtnBackOne, the later seven lookups are skipped, and the message names that
    // resource.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgBtnBackOne;
      ImageView imgBtnBackOne = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBackOne == null) {
        break missingId;
      }

      id = R.id.imgBtnGoLookOver;
      ImageView imgBtnGoLookOver = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnGoLookOver == null) {
        break missingId;
      }

      id = R.id.imgBtnNextOne;
      ImageView imgBtnNextOne = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnNextOne == null) {
        break missingId;
      }

      id = R.id.llGoOtherDay;
      LinearLayout llGoOtherDay = ViewBindings.findChildViewById(rootView, id);
      if (llGoOtherDay == null) {
        break missingId;
      }

      id = R.id.llGoToday;
      LinearLayout llGoToday = ViewBindings.findChildViewById(rootView, id);
      if (llGoToday == null) {
        break missingId;
      }

      id = R.id.txtAbstract;
      TextView txtAbstract = ViewBindings.findChildViewById(rootView, id);
      if (txtAbstract == null) {
        break missingId;
      }

      id = R.id.txtAbstractDate;
      TextView txtAbstractDate = ViewBindings.findChildViewById(rootView, id);
      if (txtAbstractDate == null) {
        break missingId;
      }

      id = R.id.txtAbstractWeek;
      TextView txtAbstractWeek = ViewBindings.findChildViewById(rootView, id);
      if (txtAbstractWeek == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeed. The cast requires the root itself to
      // be a LinearLayout; any other root type raises ClassCastException here, not the
      // missing-view error.
      return new LayoutCardPublicSentimentBinding((LinearLayout) rootView, guideline,
          imgBtnBackOne, imgBtnGoLookOver, imgBtnNextOne, llGoOtherDay, llGoToday, txtAbstract,
          txtAbstractDate, txtAbstractWeek);
    }
    // getResourceName returns the full package:type/entry form of the id left by the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
