/*
 * Gives typed access to a layout with an image, a RelativeLayout, two text views, a RecyclerView
 * and a plain view, all under a ConstraintLayout root. inflate builds the layout and passes it to
 * bind, which resolves the six children in a fixed order. bind returns them together or throws on
 * the first absent one. The binding only holds the references and sets nothing on them.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemProofreadingTreeSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBtnFold;

  @NonNull
  public final RelativeLayout rlPfGoAll;

  /**
   * This class sets no adapter on it; whatever it displays has to be configured by the code that
   * holds the binding.
   */
  @NonNull
  public final RecyclerView rvTreeList;

  @NonNull
  public final TextView textPfGoAll;

  @NonNull
  public final TextView textPfTitleFold;

  /**
   * Typed as plain View, so any view type carrying the txtPfLine id satisfies the lookup.
   */
  @NonNull
  public final View txtPfLine;

  private ItemProofreadingTreeSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBtnFold, @NonNull RelativeLayout rlPfGoAll,
      @NonNull RecyclerView rvTreeList, @NonNull TextView textPfGoAll,
      @NonNull TextView textPfTitleFold, @NonNull View txtPfLine) {
    this.rootView = rootView;
    this.imgBtnFold = imgBtnFold;
    this.rlPfGoAll = rlPfGoAll;
    this.rvTreeList = rvTreeList;
    this.textPfGoAll = textPfGoAll;
    this.textPfTitleFold = textPfTitleFold;
    this.txtPfLine = txtPfLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProofreadingTreeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProofreadingTreeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // since the view is then added to it directly.
    View root = inflater.inflate(R.layout.item_proofreading_tree_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProofreadingTreeSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break reports the first absent child. For example, if
    // rvTreeList is absent, imgBtnFold and rlPfGoAll were found, id holds R.id.rvTreeList, the
    // last three lookups are skipped, and the message ends with the name for id/rvTreeList.
    missingId: {
      id = R.id.imgBtnFold;
      ImageView imgBtnFold = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnFold == null) {
        break missingId;
      }

      id = R.id.rlPfGoAll;
      RelativeLayout rlPfGoAll = ViewBindings.findChildViewById(rootView, id);
      if (rlPfGoAll == null) {
        break missingId;
      }

      id = R.id.rvTreeList;
      RecyclerView rvTreeList = ViewBindings.findChildViewById(rootView, id);
      if (rvTreeList == null) {
        break missingId;
      }

      id = R.id.textPfGoAll;
      TextView textPfGoAll = ViewBindings.findChildViewById(rootView, id);
      if (textPfGoAll == null) {
        break missingId;
      }

      id = R.id.textPfTitleFold;
      TextView textPfTitleFold = ViewBindings.findChildViewById(rootView, id);
      if (textPfTitleFold == null) {
        break missingId;
      }

      id = R.id.txtPfLine;
      View txtPfLine = ViewBindings.findChildViewById(rootView, id);
      if (txtPfLine == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout throws ClassCastException at this cast.
      return new ItemProofreadingTreeSectionBinding((ConstraintLayout) rootView, imgBtnFold,
          rlPfGoAll, rvTreeList, textPfGoAll, textPfTitleFold, txtPfLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
