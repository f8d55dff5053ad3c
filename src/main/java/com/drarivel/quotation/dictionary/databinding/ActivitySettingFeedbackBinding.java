/*
 * Wraps one inflated activity_setting_feedback layout and keeps typed, final references to its
 * root ConstraintLayout and thirteen child views, so callers need not look them up by id. Either
 * inflate overload builds the view tree and passes it to bind. bind checks every required id in
 * turn and calls the private constructor only after all of them are found, so an instance never
 * holds a null view. The object keeps no other state, and each inflate call produces a separate
 * view tree.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivitySettingFeedbackBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  /**
   * Declared as EditText, so the view under this id must be an EditText or a subclass. Any other
   * class makes the assignment in bind throw ClassCastException, not the missing-view error.
   */
  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llFeedbackContent;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llPicture;

  @NonNull
  public final RecyclerView rvPicture;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPictureNum;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Typed as plain View, so any widget class under this id is accepted.
   */
  @NonNull
  public final View viewDividing;

  /**
   * Called only from bind, after every lookup has returned non-null. The arguments are stored as
   * given, with no further checks.
   */
  private ActivitySettingFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull EditText etContact, @NonNull EditText etFeedback,
      @NonNull ImageButton ivBack, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llFeedbackContent, @NonNull LinearLayout llName,
      @NonNull LinearLayout llPicture, @NonNull RecyclerView rvPicture, @NonNull TextView tvNum,
      @NonNull TextView tvPictureNum, @NonNull TextView tvSubmit, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.etContact = etContact;
    this.etFeedback = etFeedback;
    this.ivBack = ivBack;
    this.llContact = llContact;
    this.llFeedbackContent = llFeedbackContent;
    this.llName = llName;
    this.llPicture = llPicture;
    this.rvPicture = rvPicture;
    this.tvNum = tvNum;
    this.tvPictureNum = tvPictureNum;
    this.tvSubmit = tvSubmit;
    this.viewDividing = viewDividing;
  }

  /**
   * Returns the root stored at construction, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. The returned root gets no layout
   * params from a parent and stays detached until the caller adds it.
   */
  @NonNull
  public static ActivitySettingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivitySettingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root rather than parent,
    // while a non-null parent still supplies layout params. Attaching is done by hand afterwards,
    // so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_setting_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, including one inflated elsewhere. rootView must
   * be a ConstraintLayout or the cast in the return fails.
   */
  @NonNull
  public static ActivitySettingFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // The labelled block has two exits. Passing every check reaches the return; any break jumps to
    // the error code after the block, with id still holding the id that was not found. E.g. if
    // etContact and tvSubmit were both absent, the etContact check breaks first and the message
    // names etContact.
    missingId: {
      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.etContact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llContact;
      LinearLayout llContact = ViewBindings.findChildViewById(rootView, id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.llFeedbackContent;
      LinearLayout llFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackContent == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.llPicture;
      LinearLayout llPicture = ViewBindings.findChildViewById(rootView, id);
      if (llPicture == null) {
        break missingId;
      }

      id = R.id.rvPicture;
      RecyclerView rvPicture = ViewBindings.findChildViewById(rootView, id);
      if (rvPicture == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvPictureNum;
      TextView tvPictureNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureNum == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root class
      // throws ClassCastException here.
      return new ActivitySettingFeedbackBinding((ConstraintLayout) rootView, clTopBar, etContact,
          etFeedback, ivBack, llContact, llFeedbackContent, llName, llPicture, rvPicture, tvNum,
          tvPictureNum, tvSubmit, viewDividing);
    }
    // getResourceName gives the full package:type/entry form, so the message names the absent view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
