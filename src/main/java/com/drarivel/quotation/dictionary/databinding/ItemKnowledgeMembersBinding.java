/*
 * Binds the item_knowledge_members layout: a LinearLayout containing an add container, two
 * RoundImageView instances and a text view. inflate builds the tree and passes the root to bind.
 * bind resolves the four children by id in sequence and constructs the binding only if every one
 * is found. The RoundImageView fields are typed to the app's own view class, so the layout must
 * declare those ids with that class.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.RoundImageView;

public final class ItemKnowledgeMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAdd;

  /**
   * Declared as RoundImageView, so the view behind R.id.iv must be that class for bind to succeed.
   */
  @NonNull
  public final RoundImageView iv;

  @NonNull
  public final RoundImageView ivAdd;

  @NonNull
  public final TextView tv;

  private ItemKnowledgeMembersBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAdd, @NonNull RoundImageView iv, @NonNull RoundImageView ivAdd,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.clAdd = clAdd;
    this.iv = iv;
    this.ivAdd = ivAdd;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent-based layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root, which is what bind needs.
    View root = inflater.inflate(R.layout.item_knowledge_members, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeMembersBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups go cl_add, iv, iv_add, tv. Assigning a found view to a RoundImageView or
    // ConstraintLayout variable checks its class, so a view of another type throws
    // ClassCastException instead of breaking out.
    missingId: {
      id = R.id.cl_add;
      ConstraintLayout clAdd = ViewBindings.findChildViewById(rootView, id);
      if (clAdd == null) {
        break missingId;
      }

      id = R.id.iv;
      RoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_add;
      RoundImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemKnowledgeMembersBinding((LinearLayout) rootView, clAdd, iv, ivAdd, tv);
    }
    // The message carries the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
