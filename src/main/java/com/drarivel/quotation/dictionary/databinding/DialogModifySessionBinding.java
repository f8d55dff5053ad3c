/*
 * Binds the views of dialog_modify_session to typed fields. inflate builds the layout and bind
 * resolves the edit box, the two action texts, the title and a divider, then calls the private
 * constructor. Lookups run in a fixed order and stop at the first missing ID, which bind reports
 * through a NullPointerException, so a partial binding is never returned.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class DialogModifySessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class carrying we_normal_divider is accepted.
   */
  @NonNull
  public final View weNormalDivider;

  private DialogModifySessionBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull LinearLayout parentPanel, @NonNull TextView tvNegative,
      @NonNull TextView tvPositive, @NonNull TextView tvTitle, @NonNull View weNormalDivider) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.parentPanel = parentPanel;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
    this.weNormalDivider = weNormalDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifySessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifySessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that the layout's own LinearLayout comes back for bind's cast. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_modify_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifySessionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // etContent is checked first, so it is the ID reported whenever it is absent, whatever else
      // is missing.
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      // parentPanel is rootView itself, not a child. This cast runs only after etContent is found,
      // and a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.we_normal_divider;
      View weNormalDivider = ViewBindings.findChildViewById(rootView, id);
      if (weNormalDivider == null) {
        break missingId;
      }

      // rootView and parentPanel are passed as the same object, so getRoot() and parentPanel are
      // one view.
      return new DialogModifySessionBinding((LinearLayout) rootView, etContent, parentPanel,
          tvNegative, tvPositive, tvTitle, weNormalDivider);
    }
    // Reports the first missing ID in lookup order. For example, "Missing required view with ID:
    // com.drarivel.quotation.dictionary:id/tvPositive".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
