/*
 * Holds typed references to the views of the activity_knowledge_chat_add layout, with a
 * FrameLayout root. The views cover a search field, a checkbox row, a list and text actions.
 * inflate creates the tree and passes the root to bind. bind resolves nine children by id, one
 * after another. A missing child makes bind throw with that child's resource name, so a binding is
 * never returned with a null field.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivityKnowledgeChatAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCb;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCb;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvOk;

  /**
   * This constructor is private, so bind is the only way to obtain an instance, and bind calls it
   * only after every lookup succeeded.
   */
  private ActivityKnowledgeChatAddBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cb,
      @NonNull EditText etSearch, @NonNull ImageView ivClose, @NonNull LinearLayout llCb,
      @NonNull LinearLayout llContent, @NonNull RecyclerView recyclerView, @NonNull TextView tvCb,
      @NonNull TextView tvClear, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.cb = cb;
    this.etSearch = etSearch;
    this.ivClose = ivClose;
    this.llCb = llCb;
    this.llContent = llContent;
    this.recyclerView = recyclerView;
    this.tvCb = tvCb;
    this.tvClear = tvClear;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKnowledgeChatAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, the form suited to a full activity content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKnowledgeChatAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's root rather than the parent, and the
    // manual addView below keeps the option to attach.
    View root = inflater.inflate(R.layout.activity_knowledge_chat_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKnowledgeChatAddBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // The checks run in declaration order, from cb through tv_ok. For example, if both et_search
      // and tv_ok were absent, the error would name et_search.
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_cb;
      LinearLayout llCb = ViewBindings.findChildViewById(rootView, id);
      if (llCb == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cb;
      TextView tvCb = ViewBindings.findChildViewById(rootView, id);
      if (tvCb == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, matching the type that getRoot()
      // returns.
      return new ActivityKnowledgeChatAddBinding((FrameLayout) rootView, cb, etSearch, ivClose,
          llCb, llContent, recyclerView, tvCb, tvClear, tvOk);
    }
    // id is still set to the id whose lookup returned null, and its resource name becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
