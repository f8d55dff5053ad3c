/*
 * Binds the views of the layout_qa_option layout into one object with a typed field for each view:
 * seven image buttons and a TtsSpeakView under a LinearLayout root. Callers either inflate the
 * layout through an inflate overload or pass an already inflated root to bind. Both paths end in
 * bind, which finds every child and builds the instance through the private constructor. The
 * fields are final, and a missing child stops construction with an exception instead of leaving a
 * null field.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.TtsSpeakView;

public final class LayoutQaOptionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as llOption, because bind takes both from the root
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddZsk;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivOpinion;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Not looked up by id: bind casts the root itself into this field, so llOption and getRoot() are
   * one view.
   */
  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final TtsSpeakView ttsSpeakView;

  private LayoutQaOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddZsk,
      @NonNull ImageView ivCopy, @NonNull ImageView ivDelete, @NonNull ImageView ivOpinion,
      @NonNull ImageView ivRetry, @NonNull ImageView ivShare, @NonNull ImageView ivThumb,
      @NonNull LinearLayout llOption, @NonNull TtsSpeakView ttsSpeakView) {
    this.rootView = rootView;
    this.ivAddZsk = ivAddZsk;
    this.ivCopy = ivCopy;
    this.ivDelete = ivDelete;
    this.ivOpinion = ivOpinion;
    this.ivRetry = ivRetry;
    this.ivShare = ivShare;
    this.ivThumb = ivThumb;
    this.llOption = llOption;
    this.ttsSpeakView = ttsSpeakView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQaOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout_
    // attributes on the root element are not applied. Use the three-argument overload when a
    // parent is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQaOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and passes the parent only to create the root's layout params.
    // Attaching is done by hand just below, so bind receives the inflated layout; inflating with
    // attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_qa_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQaOptionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the id
    // that failed; only a full run returns. For example, if ivAddZsk and ivCopy are found but
    // ivDelete is not, id is R.id.ivDelete, and the message ends in the name getResourceName
    // gives, in the form package:id/ivDelete.
    missingId: {
      id = R.id.ivAddZsk;
      ImageView ivAddZsk = ViewBindings.findChildViewById(rootView, id);
      if (ivAddZsk == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivOpinion;
      ImageView ivOpinion = ViewBindings.findChildViewById(rootView, id);
      if (ivOpinion == null) {
        break missingId;
      }

      id = R.id.ivRetry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children and their subtrees, so
      // the root's own id could not be found that way. The cast throws ClassCastException if the
      // root is not a LinearLayout, and id is left unchanged here.
      LinearLayout llOption = (LinearLayout) rootView;

      id = R.id.ttsSpeakView;
      TtsSpeakView ttsSpeakView = ViewBindings.findChildViewById(rootView, id);
      if (ttsSpeakView == null) {
        break missingId;
      }

      return new LayoutQaOptionBinding((LinearLayout) rootView, ivAddZsk, ivCopy, ivDelete,
          ivOpinion, ivRetry, ivShare, ivThumb, llOption, ttsSpeakView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
