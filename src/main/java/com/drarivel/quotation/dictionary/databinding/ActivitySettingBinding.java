/*
 * Binds the views of the activity_setting layout to typed fields, giving callers direct access to
 * them. inflate builds the layout, attaches it to a parent only when asked, and then hands the
 * root to bind. bind finds each of the twenty-two required children by id, one after another, and
 * throws as soon as one is absent. When all are present, bind hands every view to the private
 * constructor. Each field is then fixed for the life of the object, and getRoot returns the same
 * outer LinearLayout that bind received.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Outer view of the layout. bind casts it to LinearLayout, so the layout file must keep that
   * element at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvHeadImage;

  /**
   * This is an ImageButton here, and the field type must match the widget in the layout.
   * findChildViewById returns whatever view carries the id, and assigning it to a mismatched type
   * fails with ClassCastException inside bind.
   */
  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final ImageView ivHeadRight;

  @NonNull
  public final ImageView ivMineHead;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RelativeLayout rlAbortUs;

  @NonNull
  public final RelativeLayout rlCleanCache;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final RelativeLayout rlPermission;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlSkin;

  @NonNull
  public final RelativeLayout rlTextSize;

  /**
   * Looked up by the id tlUserContract exactly as written. Renaming the id in the layout means
   * renaming this field and its lookup too.
   */
  @NonNull
  public final RelativeLayout tlUserContract;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReviewStatus;

  /**
   * Despite its tv prefix, this is an ImageView, and bind looks it up as one. Code using it must
   * treat it as an image, not as text.
   */
  @NonNull
  public final ImageView tvSizeRight;

  @NonNull
  public final TextView tvSwitchCompany;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull CardView cvHeadImage,
      @NonNull ImageButton ivBack, @NonNull ImageView ivHeadRight, @NonNull ImageView ivMineHead,
      @NonNull LinearLayout llName, @NonNull RelativeLayout rlAbortUs,
      @NonNull RelativeLayout rlCleanCache, @NonNull RelativeLayout rlFeedback,
      @NonNull RelativeLayout rlHead, @NonNull RelativeLayout rlPermission,
      @NonNull RelativeLayout rlPrivacy, @NonNull RelativeLayout rlSkin,
      @NonNull RelativeLayout rlTextSize, @NonNull RelativeLayout tlUserContract,
      @NonNull TextView tvCache, @NonNull TextView tvCompany, @NonNull TextView tvIdentity,
      @NonNull TextView tvLogout, @NonNull TextView tvName, @NonNull TextView tvReviewStatus,
      @NonNull ImageView tvSizeRight, @NonNull TextView tvSwitchCompany) {
    this.rootView = rootView;
    this.cvHeadImage = cvHeadImage;
    this.ivBack = ivBack;
    this.ivHeadRight = ivHeadRight;
    this.ivMineHead = ivMineHead;
    this.llName = llName;
    this.rlAbortUs = rlAbortUs;
    this.rlCleanCache = rlCleanCache;
    this.rlFeedback = rlFeedback;
    this.rlHead = rlHead;
    this.rlPermission = rlPermission;
    this.rlPrivacy = rlPrivacy;
    this.rlSkin = rlSkin;
    this.rlTextSize = rlTextSize;
    this.tlUserContract = tlUserContract;
    this.tvCache = tvCache;
    this.tvCompany = tvCompany;
    this.tvIdentity = tvIdentity;
    this.tvLogout = tvLogout;
    this.tvName = tvName;
    this.tvReviewStatus = tvReviewStatus;
    this.tvSizeRight = tvSizeRight;
    this.tvSwitchCompany = tvSwitchCompany;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching. The root then gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater size the root against that parent without
    // adding it. When attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup lives in this labeled block. On the first null, the break leaves id set to that
    // view's id, and the lines after the block turn it into the error.
    missingId: {
      // The lookup order decides which view is named when several are absent. With both
      // cvHeadImage and tvLogout missing, only cvHeadImage appears in the message.
      id = R.id.cvHeadImage;
      CardView cvHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (cvHeadImage == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHeadRight;
      ImageView ivHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadRight == null) {
        break missingId;
      }

      id = R.id.ivMineHead;
      ImageView ivMineHead = ViewBindings.findChildViewById(rootView, id);
      if (ivMineHead == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.rlAbortUs;
      RelativeLayout rlAbortUs = ViewBindings.findChildViewById(rootView, id);
      if (rlAbortUs == null) {
        break missingId;
      }

      id = R.id.rlCleanCache;
      RelativeLayout rlCleanCache = ViewBindings.findChildViewById(rootView, id);
      if (rlCleanCache == null) {
        break missingId;
      }

      id = R.id.rlFeedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      // Each lookup searches among rootView's descendants, so an id carried only by rootView
      // itself would not be found here.
      id = R.id.rlHead;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.rlPermission;
      RelativeLayout rlPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlPermission == null) {
        break missingId;
      }

      id = R.id.rlPrivacy;
      RelativeLayout rlPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rlSkin;
      RelativeLayout rlSkin = ViewBindings.findChildViewById(rootView, id);
      if (rlSkin == null) {
        break missingId;
      }

      id = R.id.rlTextSize;
      RelativeLayout rlTextSize = ViewBindings.findChildViewById(rootView, id);
      if (rlTextSize == null) {
        break missingId;
      }

      id = R.id.tlUserContract;
      RelativeLayout tlUserContract = ViewBindings.findChildViewById(rootView, id);
      if (tlUserContract == null) {
        break missingId;
      }

      id = R.id.tvCache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tvCompany;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvIdentity;
      TextView tvIdentity = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReviewStatus;
      TextView tvReviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewStatus == null) {
        break missingId;
      }

      // Fetched as an ImageView to match the field, whatever its name suggests.
      id = R.id.tvSizeRight;
      ImageView tvSizeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeRight == null) {
        break missingId;
      }

      id = R.id.tvSwitchCompany;
      TextView tvSwitchCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchCompany == null) {
        break missingId;
      }

      // Only reached after all twenty-two lookups returned views. The cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, cvHeadImage, ivBack, ivHeadRight,
          ivMineHead, llName, rlAbortUs, rlCleanCache, rlFeedback, rlHead, rlPermission, rlPrivacy,
          rlSkin, rlTextSize, tlUserContract, tvCache, tvCompany, tvIdentity, tvLogout, tvName,
          tvReviewStatus, tvSizeRight, tvSwitchCompany);
    }
    // Resolves the numeric id to a readable name, such as
    // "com.drarivel.quotation.dictionary:id/cvHeadImage".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as a NullPointerException at bind time, before any caller can read a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
