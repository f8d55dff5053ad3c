/*
 * Connects the personal-settings layout to typed fields: either inflate
 * R.layout.activity_setting_personal or take a root that is already inflated, and bind looks up
 * every child view by id before any object is created. The private constructor only stores the
 * references that bind found, so a constructed instance never holds a null field. If any id is
 * absent, bind throws a NullPointerException naming that id instead of returning a partial
 * binding. Callers show getRoot() and then read the public fields directly.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

/**
 * Implements ViewBinding so that generic code can get the root view through getRoot without
 * knowing which fields this layout has.
 */
public final class ActivitySettingPersonalBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to ConstraintLayout; it is private and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ConstraintLayout clBirthday;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ConstraintLayout clInterest;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clPhoneNumber;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout clWork;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final ImageView ivBackgroundRight;

  @NonNull
  public final ImageView ivBirthdayRight;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivInterestRight;

  @NonNull
  public final ImageView ivWorkRight;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvLogoff;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvReviewStatus;

  @NonNull
  public final TextView tvWork;

  @NonNull
  public final View viewDividing;

  /**
   * Private, so the only way to create an instance is bind, which checks every argument first.
   * Arguments are positional and many share a type, so swapping two of the same type in the call
   * at the end of bind would compile but bind the wrong views.
   */
  private ActivitySettingPersonalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBackground, @NonNull ConstraintLayout clBirthday,
      @NonNull ConstraintLayout clHead, @NonNull ConstraintLayout clInterest,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clPhoneNumber,
      @NonNull ConstraintLayout clTopBar, @NonNull ConstraintLayout clWork,
      @NonNull CardView cvImage, @NonNull ImageButton ivBack,
      @NonNull ImageView ivBackgroundRight, @NonNull ImageView ivBirthdayRight,
      @NonNull ImageView ivImage, @NonNull ImageView ivInterestRight,
      @NonNull ImageView ivWorkRight, @NonNull TextView tvBackground, @NonNull TextView tvBirthday,
      @NonNull TextView tvInterest, @NonNull TextView tvLogoff, @NonNull TextView tvName,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvReviewStatus, @NonNull TextView tvWork,
      @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clBackground = clBackground;
    this.clBirthday = clBirthday;
    this.clHead = clHead;
    this.clInterest = clInterest;
    this.clName = clName;
    this.clPhoneNumber = clPhoneNumber;
    this.clTopBar = clTopBar;
    this.clWork = clWork;
    this.cvImage = cvImage;
    this.ivBack = ivBack;
    this.ivBackgroundRight = ivBackgroundRight;
    this.ivBirthdayRight = ivBirthdayRight;
    this.ivImage = ivImage;
    this.ivInterestRight = ivInterestRight;
    this.ivWorkRight = ivWorkRight;
    this.tvBackground = tvBackground;
    this.tvBirthday = tvBirthday;
    this.tvInterest = tvInterest;
    this.tvLogoff = tvLogoff;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvReviewStatus = tvReviewStatus;
    this.tvWork = tvWork;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere; the caller adds it itself, for example by passing getRoot() to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // parent, while adding the view is done explicitly below, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_setting_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the new root whether or not it was attached, so an incomplete layout fails
    // here, at inflation time.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPersonalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code
    // after the block; reaching the return means all 24 child lookups succeeded.
    missingId: {
      // id is reassigned before every lookup so that after a break it still holds the id that
      // failed. Lookups run in this fixed order and stop at the first miss.
      id = R.id.clBackground;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id. The result is assigned without an explicit type check, so a view of another class
      // under this id fails with ClassCastException at the assignment.
      ConstraintLayout clBackground = ViewBindings.findChildViewById(rootView, id);
      if (clBackground == null) {
        break missingId;
      }

      id = R.id.clBirthday;
      ConstraintLayout clBirthday = ViewBindings.findChildViewById(rootView, id);
      if (clBirthday == null) {
        break missingId;
      }

      id = R.id.clHead;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.clInterest;
      ConstraintLayout clInterest = ViewBindings.findChildViewById(rootView, id);
      if (clInterest == null) {
        break missingId;
      }

      id = R.id.clName;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.clPhoneNumber;
      ConstraintLayout clPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneNumber == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.clWork;
      ConstraintLayout clWork = ViewBindings.findChildViewById(rootView, id);
      if (clWork == null) {
        break missingId;
      }

      id = R.id.cvImage;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      // ivBack is typed as ImageButton, so the view with this id in the layout must be an
      // ImageButton or a subclass of it, not a plain ImageView.
      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBackgroundRight;
      ImageView ivBackgroundRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundRight == null) {
        break missingId;
      }

      id = R.id.ivBirthdayRight;
      ImageView ivBirthdayRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBirthdayRight == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivInterestRight;
      ImageView ivInterestRight = ViewBindings.findChildViewById(rootView, id);
      if (ivInterestRight == null) {
        break missingId;
      }

      id = R.id.ivWorkRight;
      ImageView ivWorkRight = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkRight == null) {
        break missingId;
      }

      id = R.id.tvBackground;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvInterest;
      TextView tvInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvInterest == null) {
        break missingId;
      }

      id = R.id.tvLogoff;
      TextView tvLogoff = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoff == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvReviewStatus;
      TextView tvReviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewStatus == null) {
        break missingId;
      }

      id = R.id.tvWork;
      TextView tvWork = ViewBindings.findChildViewById(rootView, id);
      if (tvWork == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all child lookups have already passed.
      return new ActivitySettingPersonalBinding((ConstraintLayout) rootView, clBackground,
          clBirthday, clHead, clInterest, clName, clPhoneNumber, clTopBar, clWork, cvImage, ivBack,
          ivBackgroundRight, ivBirthdayRight, ivImage, ivInterestRight, ivWorkRight, tvBackground,
          tvBirthday, tvInterest, tvLogoff, tvName, tvPhoneNumber, tvReviewStatus, tvWork,
          viewDividing);
    }
    // Worked case: if clBackground is found but clBirthday is not, the break leaves id equal to
    // R.id.clBirthday, and getResourceName turns it into the package-qualified name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind never receive an
    // instance with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
