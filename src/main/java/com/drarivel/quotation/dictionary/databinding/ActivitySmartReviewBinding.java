/*
 * Holds typed references to the views of the activity_smart_review layout, a RelativeLayout root
 * with an edit field, navigation images, action rows, fold and extend text views and an included
 * answer section. Callers get an instance through inflate, which inflates the layout and hands the
 * new tree to bind, or they call bind directly on a tree they already have. bind looks up each
 * required view by id in a fixed order. It either builds the object from all of them or throws on
 * the first one not found, so a returned binding never holds a null field.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.SwipeLinearLayout;

public final class ActivitySmartReviewBinding implements ViewBinding {
  /**
   * The same view getRoot returns. bind gets it by casting the view it was given, so the layout's
   * top element must be a RelativeLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etDetail;

  /**
   * A nested binding rather than a single view. bind finds the included view by id and passes it
   * to ActivitySmartReviewAnswerBinding.bind, so the answer section's own children are reached
   * through this object.
   */
  @NonNull
  public final ActivitySmartReviewAnswerBinding includeAnswer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGetOut;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llBtnContainer;

  @NonNull
  public final MaterialCardView llCleanEditMode;

  @NonNull
  public final LinearLayout llCleanTag;

  /**
   * Typed as the app's SwipeLinearLayout, so the view with this id in the layout must be of that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final SwipeLinearLayout llContainer;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final MaterialCardView llFold;

  @NonNull
  public final LinearLayout llPaste;

  @NonNull
  public final LinearLayout llSpeak;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlWidgets;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvDeepReview;

  @NonNull
  public final TextView tvExtend;

  @NonNull
  public final TextView tvFold;

  @NonNull
  public final TextView tvInputNum;

  @NonNull
  public final TextView tvQuickReview;

  @NonNull
  public final View viewDividing;

  /**
   * Private, so instances come only from bind, which checks every view for null before passing it;
   * the constructor only stores them.
   */
  private ActivitySmartReviewBinding(@NonNull RelativeLayout rootView, @NonNull EditText etDetail,
      @NonNull ActivitySmartReviewAnswerBinding includeAnswer, @NonNull ImageView ivBack,
      @NonNull ImageView ivGetOut, @NonNull ImageView ivNext, @NonNull LinearLayout llBtnContainer,
      @NonNull MaterialCardView llCleanEditMode, @NonNull LinearLayout llCleanTag,
      @NonNull SwipeLinearLayout llContainer, @NonNull LinearLayout llCopy,
      @NonNull LinearLayout llDelete, @NonNull MaterialCardView llFold,
      @NonNull LinearLayout llPaste, @NonNull LinearLayout llSpeak, @NonNull LinearLayout llUpload,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlWidgets,
      @NonNull ScrollView scrollView, @NonNull TextView tvDeepReview, @NonNull TextView tvExtend,
      @NonNull TextView tvFold, @NonNull TextView tvInputNum, @NonNull TextView tvQuickReview,
      @NonNull View viewDividing) {
    this.rootView = rootView;
    this.etDetail = etDetail;
    this.includeAnswer = includeAnswer;
    this.ivBack = ivBack;
    this.ivGetOut = ivGetOut;
    this.ivNext = ivNext;
    this.llBtnContainer = llBtnContainer;
    this.llCleanEditMode = llCleanEditMode;
    this.llCleanTag = llCleanTag;
    this.llContainer = llContainer;
    this.llCopy = llCopy;
    this.llDelete = llDelete;
    this.llFold = llFold;
    this.llPaste = llPaste;
    this.llSpeak = llSpeak;
    this.llUpload = llUpload;
    this.rlContent = rlContent;
    this.rlWidgets = rlWidgets;
    this.scrollView = scrollView;
    this.tvDeepReview = tvDeepReview;
    this.tvExtend = tvExtend;
    this.tvFold = tvFold;
    this.tvInputNum = tvInputNum;
    this.tvQuickReview = tvQuickReview;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the caller
   * places getRoot() itself.
   */
  @NonNull
  public static ActivitySmartReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the call returns the layout's own root rather than
    // the parent. The parent, when given, only supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_smart_review, parent, false);
    // attachToParent true needs a non-null parent, because the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartReviewBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. After a break it names the missing view,
    // which the error path turns into a resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception, so checking stops at the first missing id. For example, if ivBack were
    // absent, etDetail and includeAnswer would pass, ivGetOut onward would not be searched, and
    // the message would name ivBack.
    missingId: {
      id = R.id.etDetail;
      EditText etDetail = ViewBindings.findChildViewById(rootView, id);
      if (etDetail == null) {
        break missingId;
      }

      id = R.id.includeAnswer;
      View includeAnswer = ViewBindings.findChildViewById(rootView, id);
      if (includeAnswer == null) {
        break missingId;
      }
      // The included section is bound here only after its root view was found; from here on its
      // children are reached through that binding.
      ActivitySmartReviewAnswerBinding binding_includeAnswer = ActivitySmartReviewAnswerBinding.bind(includeAnswer);

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivGetOut;
      ImageView ivGetOut = ViewBindings.findChildViewById(rootView, id);
      if (ivGetOut == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.llBtnContainer;
      LinearLayout llBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBtnContainer == null) {
        break missingId;
      }

      id = R.id.llCleanEditMode;
      MaterialCardView llCleanEditMode = ViewBindings.findChildViewById(rootView, id);
      if (llCleanEditMode == null) {
        break missingId;
      }

      id = R.id.llCleanTag;
      LinearLayout llCleanTag = ViewBindings.findChildViewById(rootView, id);
      if (llCleanTag == null) {
        break missingId;
      }

      id = R.id.llContainer;
      SwipeLinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llCopy;
      LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llFold;
      MaterialCardView llFold = ViewBindings.findChildViewById(rootView, id);
      if (llFold == null) {
        break missingId;
      }

      id = R.id.llPaste;
      LinearLayout llPaste = ViewBindings.findChildViewById(rootView, id);
      if (llPaste == null) {
        break missingId;
      }

      id = R.id.llSpeak;
      LinearLayout llSpeak = ViewBindings.findChildViewById(rootView, id);
      if (llSpeak == null) {
        break missingId;
      }

      id = R.id.llUpload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rlWidgets;
      RelativeLayout rlWidgets = ViewBindings.findChildViewById(rootView, id);
      if (rlWidgets == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvDeepReview;
      TextView tvDeepReview = ViewBindings.findChildViewById(rootView, id);
      if (tvDeepReview == null) {
        break missingId;
      }

      id = R.id.tvExtend;
      TextView tvExtend = ViewBindings.findChildViewById(rootView, id);
      if (tvExtend == null) {
        break missingId;
      }

      id = R.id.tvFold;
      TextView tvFold = ViewBindings.findChildViewById(rootView, id);
      if (tvFold == null) {
        break missingId;
      }

      id = R.id.tvInputNum;
      TextView tvInputNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNum == null) {
        break missingId;
      }

      id = R.id.tvQuickReview;
      TextView tvQuickReview = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickReview == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. Arguments go by position and many
      // share the LinearLayout, TextView or RelativeLayout type, so two swapped arguments would
      // still compile but wire the wrong views.
      return new ActivitySmartReviewBinding((RelativeLayout) rootView, etDetail,
          binding_includeAnswer, ivBack, ivGetOut, ivNext, llBtnContainer, llCleanEditMode,
          llCleanTag, llContainer, llCopy, llDelete, llFold, llPaste, llSpeak, llUpload, rlContent,
          rlWidgets, scrollView, tvDeepReview, tvExtend, tvFold, tvInputNum, tvQuickReview,
          viewDividing);
    }
    // Turns the numeric id back into its full resource name, in package:type/entry form, for the
    // message. getResourceName throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and inflate get either a complete
    // binding or an exception naming the view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
