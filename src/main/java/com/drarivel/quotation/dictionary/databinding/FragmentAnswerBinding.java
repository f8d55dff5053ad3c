/*
 * Binds the fragment_answer layout by finding five descendants by id. One of them, layoutBottom,
 * is wrapped in a LayoutAnsDeleteBinding, so its children are reached through a nested binding
 * rather than a bare view. Calls run from inflate to bind to the private constructor, which only
 * stores the results.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.AnsTitleView;
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView;
import com.drarivel.quotation.dictionary.ui.view.RecyclerLoadingView;
import com.drarivel.quotation.dictionary.ui.view.SmartRecyclerView;

public final class FragmentAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnsTitleView ansTitle;

  @NonNull
  public final RecyclerLoadingView bottomLoading;

  @NonNull
  public final ChatInputAndMoreActionsView chatInput;

  /**
   * A nested binding rather than a view, built from the view found under R.id.layoutBottom.
   */
  @NonNull
  public final LayoutAnsDeleteBinding layoutBottom;

  @NonNull
  public final SmartRecyclerView rvHome;

  private FragmentAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnsTitleView ansTitle, @NonNull RecyclerLoadingView bottomLoading,
      @NonNull ChatInputAndMoreActionsView chatInput, @NonNull LayoutAnsDeleteBinding layoutBottom,
      @NonNull SmartRecyclerView rvHome) {
    this.rootView = rootView;
    this.ansTitle = ansTitle;
    this.bottomLoading = bottomLoading;
    this.chatInput = chatInput;
    this.layoutBottom = layoutBottom;
    this.rvHome = rvHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only so it can build layout params; attaching happens separately, so
   * the method returns the layout's root. parent must be non-null when attachToParent is true, or
   * addView throws.
   */
  @NonNull
  public static FragmentAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ansTitle, bottomLoading, chatInput, layoutBottom and rvHome in that order, and
   * returns only if all are present. rootView must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static FragmentAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ansTitle;
      AnsTitleView ansTitle = ViewBindings.findChildViewById(rootView, id);
      if (ansTitle == null) {
        break missingId;
      }

      id = R.id.bottomLoading;
      RecyclerLoadingView bottomLoading = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoading == null) {
        break missingId;
      }

      id = R.id.chatInput;
      ChatInputAndMoreActionsView chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      View layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before rvHome is checked. If
      // rvHome is then missing, this object is dropped and the method throws. Anything
      // LayoutAnsDeleteBinding.bind throws passes up before rvHome is looked at.
      LayoutAnsDeleteBinding binding_layoutBottom = LayoutAnsDeleteBinding.bind(layoutBottom);

      id = R.id.rvHome;
      SmartRecyclerView rvHome = ViewBindings.findChildViewById(rootView, id);
      if (rvHome == null) {
        break missingId;
      }

      return new FragmentAnswerBinding((ConstraintLayout) rootView, ansTitle, bottomLoading,
          chatInput, binding_layoutBottom, rvHome);
    }
    // id holds the last id tried; for example, a missing chatInput leaves R.id.chatInput here, and
    // that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
