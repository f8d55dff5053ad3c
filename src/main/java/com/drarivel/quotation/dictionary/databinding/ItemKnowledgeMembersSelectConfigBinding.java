/*
 * Binds the item_knowledge_members_select_config layout, a FrameLayout showing a RoundImageView, a
 * delete icon and name and number text views. inflate creates the tree and passes the root to
 * bind. bind finds each of the four children by id in a fixed order, and on the first missing one
 * it throws a NullPointerException naming it. All references are final, so a binding stays tied to
 * the view tree it was built from.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.RoundImageView;

public final class ItemKnowledgeMembersSelectConfigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundImageView iv;

  /**
   * The delete icon is a plain ImageView, unlike iv, which must be a RoundImageView.
   */
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  private ItemKnowledgeMembersSelectConfigBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView iv, @NonNull ImageView ivDelete, @NonNull TextView tvName,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivDelete = ivDelete;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to bind, which is the view to add to a list or container.
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeMembersSelectConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeMembersSelectConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent. parent is used
    // only for layout params at this point.
    View root = inflater.inflate(R.layout.item_knowledge_members_select_config, parent, false);
    // Attaching is a separate step and requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeMembersSelectConfigBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups go iv, iv_delete, tv_name, tv_number. For example, if iv_delete is absent, id is
    // left at R.id.iv_delete when the block exits, and neither text view is searched.
    missingId: {
      id = R.id.iv;
      RoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // All four children were found; the root must be a FrameLayout for the cast.
      return new ItemKnowledgeMembersSelectConfigBinding((FrameLayout) rootView, iv, ivDelete,
          tvName, tvNumber);
    }
    // The resource name of the failing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
