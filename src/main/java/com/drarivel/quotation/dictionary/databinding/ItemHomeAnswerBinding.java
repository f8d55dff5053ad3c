/*
 * Maps an item_home_answer view tree onto typed fields, including markdown views, a loading view
 * and a nested binding for the included option layout. Both inflate overloads end in bind, which
 * checks twelve ids in the order the fields are declared, stops at the first one absent and
 * reports it by resource name. The included layout is wrapped by LayoutQaOptionBinding.bind
 * partway through, so that call runs between the ivTag and llThink lookups. A built binding holds
 * final references set once in the constructor.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.AnswerLoadingView;
import com.gallaren.afm.markdown.MarkdownTextView;

/**
 * Binding for item_home_answer, one answer in the Q&A list. The included layoutOption is exposed
 * as its own binding.
 */
public final class ItemHomeAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivTag;

  /**
   * Holds a binding, not a view: the included layout's root and children are reached through
   * layoutOption's own fields.
   */
  @NonNull
  public final LayoutQaOptionBinding layoutOption;

  @NonNull
  public final LinearLayout llThink;

  @NonNull
  public final AnswerLoadingView loading;

  @NonNull
  public final RelativeLayout rlThink;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final MarkdownTextView tvMd;

  @NonNull
  public final TextView tvReference;

  @NonNull
  public final MarkdownTextView tvThink;

  @NonNull
  public final TextView tvThinkTip;

  private ItemHomeAnswerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivTag, @NonNull LayoutQaOptionBinding layoutOption,
      @NonNull LinearLayout llThink, @NonNull AnswerLoadingView loading,
      @NonNull RelativeLayout rlThink, @NonNull RecyclerView rvRecommend, @NonNull TextView tvLine,
      @NonNull MarkdownTextView tvMd, @NonNull TextView tvReference,
      @NonNull MarkdownTextView tvThink, @NonNull TextView tvThinkTip) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivTag = ivTag;
    this.layoutOption = layoutOption;
    this.llThink = llThink;
    this.loading = loading;
    this.rlThink = rlThink;
    this.rvRecommend = rvRecommend;
    this.tvLine = tvLine;
    this.tvMd = tvMd;
    this.tvReference = tvReference;
    this.tvThink = tvThink;
    this.tvThinkTip = tvThinkTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false even when attaching is asked for means the root is added once, by
    // addView below, while parent still shapes its layout params.
    View root = inflater.inflate(R.layout.item_home_answer, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.layoutOption;
      // Looked up as a plain View because the included layout is represented by its own binding
      // rather than a widget type.
      View layoutOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutOption == null) {
        break missingId;
      }
      // Builds the nested binding before the remaining lookups, so any exception from it
      // propagates out of this bind and the later ids are never checked.
      LayoutQaOptionBinding binding_layoutOption = LayoutQaOptionBinding.bind(layoutOption);

      id = R.id.llThink;
      LinearLayout llThink = ViewBindings.findChildViewById(rootView, id);
      if (llThink == null) {
        break missingId;
      }

      id = R.id.loading;
      // The generic return is cast to AnswerLoadingView on assignment, so a view of another type
      // with this id throws ClassCastException here instead of breaking out.
      AnswerLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rlThink;
      RelativeLayout rlThink = ViewBindings.findChildViewById(rootView, id);
      if (rlThink == null) {
        break missingId;
      }

      id = R.id.rvRecommend;
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.tvLine;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tvMd;
      MarkdownTextView tvMd = ViewBindings.findChildViewById(rootView, id);
      if (tvMd == null) {
        break missingId;
      }

      id = R.id.tvReference;
      TextView tvReference = ViewBindings.findChildViewById(rootView, id);
      if (tvReference == null) {
        break missingId;
      }

      id = R.id.tvThink;
      MarkdownTextView tvThink = ViewBindings.findChildViewById(rootView, id);
      if (tvThink == null) {
        break missingId;
      }

      id = R.id.tvThinkTip;
      TextView tvThinkTip = ViewBindings.findChildViewById(rootView, id);
      if (tvThinkTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException at this cast even
      // when every child was found.
      return new ItemHomeAnswerBinding((LinearLayout) rootView, ivCheck, ivTag,
          binding_layoutOption, llThink, loading, rlThink, rvRecommend, tvLine, tvMd, tvReference,
          tvThink, tvThinkTip);
    }
    // Example: if rlThink is absent, id still holds R.id.rlThink, so the message names it, and
    // rvRecommend and the ids after it are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
