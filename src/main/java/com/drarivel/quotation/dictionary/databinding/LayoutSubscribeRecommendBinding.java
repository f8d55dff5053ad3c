/*
 * Inflates the layout_subscribe_recommend layout and collects its views into a binding of final
 * fields. Both inflate overloads pass the root to bind, which looks up five children by id in
 * order, reuses the root as clRecommend, and builds the binding through the private constructor;
 * the first missing id ends the lookups with a NullPointerException naming it.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarivel.quotation.dictionary.R;

public final class LayoutSubscribeRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnGoUp;

  /**
   * Same object as the root returned by getRoot, not a child view.
   */
  @NonNull
  public final ConstraintLayout clRecommend;

  @NonNull
  public final TextView rcTitle;

  @NonNull
  public final RelativeLayout rlSubscribeTop2;

  @NonNull
  public final View topbarDiscover2;

  @NonNull
  public final ViewPager2 vpRecommendCard;

  private LayoutSubscribeRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnGoUp, @NonNull ConstraintLayout clRecommend, @NonNull TextView rcTitle,
      @NonNull RelativeLayout rlSubscribeTop2, @NonNull View topbarDiscover2,
      @NonNull ViewPager2 vpRecommendCard) {
    this.rootView = rootView;
    this.btnGoUp = btnGoUp;
    this.clRecommend = clRecommend;
    this.rcTitle = rcTitle;
    this.rlSubscribeTop2 = rlSubscribeTop2;
    this.topbarDiscover2 = topbarDiscover2;
    this.vpRecommendCard = vpRecommendCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root, not parent, comes back for bind; attaching is done
    // by addView only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_subscribe_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to the failing id; the return at the end of
    // the block runs only when all lookups succeed.
    missingId: {
      id = R.id.btn_go_up;
      ImageButton btnGoUp = ViewBindings.findChildViewById(rootView, id);
      if (btnGoUp == null) {
        break missingId;
      }

      // A cast, not a lookup: a root of another type fails with ClassCastException, and this step
      // never reaches the missingId exit.
      ConstraintLayout clRecommend = (ConstraintLayout) rootView;

      id = R.id.rcTitle;
      TextView rcTitle = ViewBindings.findChildViewById(rootView, id);
      if (rcTitle == null) {
        break missingId;
      }

      id = R.id.rlSubscribeTop2;
      RelativeLayout rlSubscribeTop2 = ViewBindings.findChildViewById(rootView, id);
      if (rlSubscribeTop2 == null) {
        break missingId;
      }

      id = R.id.topbar_discover2;
      View topbarDiscover2 = ViewBindings.findChildViewById(rootView, id);
      if (topbarDiscover2 == null) {
        break missingId;
      }

      id = R.id.vp_recommend_card;
      ViewPager2 vpRecommendCard = ViewBindings.findChildViewById(rootView, id);
      if (vpRecommendCard == null) {
        break missingId;
      }

      return new LayoutSubscribeRecommendBinding((ConstraintLayout) rootView, btnGoUp, clRecommend,
          rcTitle, rlSubscribeTop2, topbarDiscover2, vpRecommendCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, since lookups stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
