/*
 * Binds the activity_special_mod layout, a ConstraintLayout root holding back and voice image
 * buttons, four RecyclerViews, a chat input view, a learning-maps view and several text and image
 * views. inflate inflates the layout detached, adds it to the parent on request, then calls bind.
 * bind looks up twelve views by id in order and either returns a binding with all of them or
 * throws an exception naming the first id not found. Layout ids in snake_case map to camelCase
 * fields, for example btn_back to btnBack.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.drarivel.quotation.dictionary.ui.view.ChatInputAndMoreActionsView;
import com.drarivel.quotation.dictionary.ui.view.learning.CommonLearningMaps;

public final class ActivitySpecialModBinding implements ViewBinding {
  /**
   * Reached through getRoot. bind fills it by casting the given view, so the layout's top element
   * has to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ChatInputAndMoreActionsView chatInputSpecial;

  @NonNull
  public final ImageView imgSpecialType;

  @NonNull
  public final RecyclerView recyclerviewLearningMaps;

  @NonNull
  public final RecyclerView recyclerviewPleaseAnswer;

  @NonNull
  public final RecyclerView recyclerviewRaceSource;

  @NonNull
  public final RecyclerView rvSpecialType;

  @NonNull
  public final RelativeLayout titleBarSpecial;

  @NonNull
  public final TextView tvSpecialShow;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as ImageButton, so the view with id tvVoice must be an ImageButton for the assignment
   * in bind to succeed.
   */
  @NonNull
  public final ImageButton tvVoice;

  @NonNull
  public final CommonLearningMaps viewLearning;

  private ActivitySpecialModBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ChatInputAndMoreActionsView chatInputSpecial,
      @NonNull ImageView imgSpecialType, @NonNull RecyclerView recyclerviewLearningMaps,
      @NonNull RecyclerView recyclerviewPleaseAnswer, @NonNull RecyclerView recyclerviewRaceSource,
      @NonNull RecyclerView rvSpecialType, @NonNull RelativeLayout titleBarSpecial,
      @NonNull TextView tvSpecialShow, @NonNull TextView tvTitle, @NonNull ImageButton tvVoice,
      @NonNull CommonLearningMaps viewLearning) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.chatInputSpecial = chatInputSpecial;
    this.imgSpecialType = imgSpecialType;
    this.recyclerviewLearningMaps = recyclerviewLearningMaps;
    this.recyclerviewPleaseAnswer = recyclerviewPleaseAnswer;
    this.recyclerviewRaceSource = recyclerviewRaceSource;
    this.rvSpecialType = rvSpecialType;
    this.titleBarSpecial = titleBarSpecial;
    this.tvSpecialShow = tvSpecialShow;
    this.tvTitle = tvTitle;
    this.tvVoice = tvVoice;
    this.viewLearning = viewLearning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialModBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself. The parent, when present,
    // only provides layout params until the root is added below, and attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_special_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialModBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first and breaks on null, so after the block id identifies the
    // first missing view and later ids are not searched.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.chat_input_special;
      // This lookup and the one for view_learning need the layout to declare those exact app view
      // classes, or subclasses of them. Otherwise the assignment fails with a ClassCastException
      // instead of the missing-id error.
      ChatInputAndMoreActionsView chatInputSpecial = ViewBindings.findChildViewById(rootView, id);
      if (chatInputSpecial == null) {
        break missingId;
      }

      id = R.id.img_special_type;
      ImageView imgSpecialType = ViewBindings.findChildViewById(rootView, id);
      if (imgSpecialType == null) {
        break missingId;
      }

      id = R.id.recyclerview_learning_maps;
      RecyclerView recyclerviewLearningMaps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewLearningMaps == null) {
        break missingId;
      }

      id = R.id.recyclerview_please_answer;
      RecyclerView recyclerviewPleaseAnswer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPleaseAnswer == null) {
        break missingId;
      }

      id = R.id.recyclerview_race_source;
      RecyclerView recyclerviewRaceSource = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewRaceSource == null) {
        break missingId;
      }

      id = R.id.rv_special_type;
      RecyclerView rvSpecialType = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecialType == null) {
        break missingId;
      }

      id = R.id.title_bar_special;
      RelativeLayout titleBarSpecial = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSpecial == null) {
        break missingId;
      }

      id = R.id.tv_special_show;
      TextView tvSpecialShow = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialShow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVoice;
      ImageButton tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.view_learning;
      CommonLearningMaps viewLearning = ViewBindings.findChildViewById(rootView, id);
      if (viewLearning == null) {
        break missingId;
      }

      // Twelve views are passed by position. Four share the RecyclerView type and two the
      // ImageButton type, so a wrong argument order would still compile but wire the wrong views.
      return new ActivitySpecialModBinding((ConstraintLayout) rootView, btnBack, chatInputSpecial,
          imgSpecialType, recyclerviewLearningMaps, recyclerviewPleaseAnswer,
          recyclerviewRaceSource, rvSpecialType, titleBarSpecial, tvSpecialShow, tvTitle, tvVoice,
          viewLearning);
    }
    // Converts the failed id to its resource name for the message, so a layout lacking, say,
    // tv_title yields an exception naming that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
