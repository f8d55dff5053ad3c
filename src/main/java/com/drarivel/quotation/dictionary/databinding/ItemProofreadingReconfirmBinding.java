/*
 * Gives typed access to a layout with four text views (textContent, textStaticTitle, txtBtnModify,
 * txtBtnSure) and a plain view txtLine, all under a ConstraintLayout root. inflate creates the
 * layout and delegates to bind, which resolves the five children in order and throws on the first
 * absent one.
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

public final class ItemProofreadingReconfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textStaticTitle;

  @NonNull
  public final TextView txtBtnModify;

  @NonNull
  public final TextView txtBtnSure;

  /**
   * Only a View is required for this id, so any view type in the layout satisfies both this field
   * and its lookup in bind.
   */
  @NonNull
  public final View txtLine;

  private ItemProofreadingReconfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textContent, @NonNull TextView textStaticTitle,
      @NonNull TextView txtBtnModify, @NonNull TextView txtBtnSure, @NonNull View txtLine) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textStaticTitle = textStaticTitle;
    this.txtBtnModify = txtBtnModify;
    this.txtBtnSure = txtBtnSure;
    this.txtLine = txtLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProofreadingReconfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProofreadingReconfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; when attachToParent is true it must be non-null,
    // because the view is then added to it before binding.
    View root = inflater.inflate(R.layout.item_proofreading_reconfirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProofreadingReconfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order with id updated first. For example, if txtBtnSure is absent,
    // the first three lookups succeeded, id holds R.id.txtBtnSure, txtLine is skipped, and the
    // message ends with the name for id/txtBtnSure.
    missingId: {
      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textStaticTitle;
      TextView textStaticTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStaticTitle == null) {
        break missingId;
      }

      id = R.id.txtBtnModify;
      TextView txtBtnModify = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnModify == null) {
        break missingId;
      }

      id = R.id.txtBtnSure;
      TextView txtBtnSure = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnSure == null) {
        break missingId;
      }

      id = R.id.txtLine;
      View txtLine = ViewBindings.findChildViewById(rootView, id);
      if (txtLine == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout throws ClassCastException at this cast.
      return new ItemProofreadingReconfirmBinding((ConstraintLayout) rootView, textContent,
          textStaticTitle, txtBtnModify, txtBtnSure, txtLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
