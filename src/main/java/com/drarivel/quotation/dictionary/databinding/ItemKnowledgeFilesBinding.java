/*
 * Gives typed access to the nine children of the item_knowledge_files layout, whose root is a
 * LinearLayout. Among them are a size container, a parsing-state group inside a CardView, status,
 * size, time and title text views, and a helper view. The inflate overloads build the view tree
 * and delegate to bind. bind resolves every child by id before constructing the object. As a
 * result, a binding either has all nine references or is never created. Callers read the public
 * final fields directly and use getRoot to place the item in a list or container.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemKnowledgeFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flSize;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llParsing;

  @NonNull
  public final TextView tvFileStatus;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as CardView, so the view behind view_parsing must be a CardView or the lookup in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final CardView viewParsing;

  @NonNull
  public final View viewShowHelper;

  private ItemKnowledgeFilesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flSize,
      @NonNull ImageView iv, @NonNull LinearLayout llParsing, @NonNull TextView tvFileStatus,
      @NonNull TextView tvSize, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull CardView viewParsing, @NonNull View viewShowHelper) {
    this.rootView = rootView;
    this.flSize = flSize;
    this.iv = iv;
    this.llParsing = llParsing;
    this.tvFileStatus = tvFileStatus;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewParsing = viewParsing;
    this.viewShowHelper = viewShowHelper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static ItemKnowledgeFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller is responsible for
    // adding the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgeFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's root and not parent. The parent,
    // when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.item_knowledge_files, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation and only on request, which requires a non-null
      // parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgeFilesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The nine lookups go fl_size, iv, ll_parsing, tv_file_status, tv_size, tv_time, tv_title,
    // view_parsing, view_show_helper. The first one that returns null ends the block with id still
    // holding that entry. For example, a layout without tv_size stops at the fifth step, and the
    // exception names tv_size.
    missingId: {
      id = R.id.fl_size;
      FrameLayout flSize = ViewBindings.findChildViewById(rootView, id);
      if (flSize == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll_parsing;
      LinearLayout llParsing = ViewBindings.findChildViewById(rootView, id);
      if (llParsing == null) {
        break missingId;
      }

      id = R.id.tv_file_status;
      TextView tvFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFileStatus == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_parsing;
      CardView viewParsing = ViewBindings.findChildViewById(rootView, id);
      if (viewParsing == null) {
        break missingId;
      }

      id = R.id.view_show_helper;
      View viewShowHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewShowHelper == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root must be a LinearLayout for the cast
      // to succeed.
      return new ItemKnowledgeFilesBinding((LinearLayout) rootView, flSize, iv, llParsing,
          tvFileStatus, tvSize, tvTime, tvTitle, viewParsing, viewShowHelper);
    }
    // Converts the int id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
