/*
 * Binds fragment_xysy, a ConstraintLayout-rooted layout, to eight typed children: an ImageButton,
 * two ImageViews, two RecyclerViews, two TextViews and a RelativeLayout. Both inflate overloads
 * inflate the same layout and pass it to bind. bind checks the children in the order the fields
 * are declared and creates the binding only when every one is present. A missing ID stops the walk
 * and is reported by its resource name, while a child of the wrong type throws ClassCastException
 * where it is assigned.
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

public final class FragmentXysyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSpecialType;

  /**
   * Typed ImageButton, so the layout must declare ivBack as an ImageButton or a subclass of it.
   */
  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final ImageView rcImg;

  @NonNull
  public final RecyclerView rcTalkRv;

  @NonNull
  public final TextView rcTitle;

  @NonNull
  public final RecyclerView recyclerProofreading;

  @NonNull
  public final RelativeLayout rlTalkRecommend;

  @NonNull
  public final TextView txtTopTitle;

  private FragmentXysyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgSpecialType, @NonNull ImageButton ivBack, @NonNull ImageView rcImg,
      @NonNull RecyclerView rcTalkRv, @NonNull TextView rcTitle,
      @NonNull RecyclerView recyclerProofreading, @NonNull RelativeLayout rlTalkRecommend,
      @NonNull TextView txtTopTitle) {
    this.rootView = rootView;
    this.imgSpecialType = imgSpecialType;
    this.ivBack = ivBack;
    this.rcImg = rcImg;
    this.rcTalkRv = rcTalkRv;
    this.rcTitle = rcTitle;
    this.recyclerProofreading = recyclerProofreading;
    this.rlTalkRecommend = rlTalkRecommend;
    this.txtTopTitle = txtTopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXysyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXysyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the addView that follows does the attaching
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_xysy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXysyBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // img_special_type is also looked up by FragmentXyqdBinding. Lookups are limited to this
      // root's tree, so the shared name does not mix the two layouts.
      id = R.id.img_special_type;
      ImageView imgSpecialType = ViewBindings.findChildViewById(rootView, id);
      if (imgSpecialType == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rcImg;
      ImageView rcImg = ViewBindings.findChildViewById(rootView, id);
      if (rcImg == null) {
        break missingId;
      }

      id = R.id.rcTalkRv;
      RecyclerView rcTalkRv = ViewBindings.findChildViewById(rootView, id);
      if (rcTalkRv == null) {
        break missingId;
      }

      id = R.id.rcTitle;
      TextView rcTitle = ViewBindings.findChildViewById(rootView, id);
      if (rcTitle == null) {
        break missingId;
      }

      id = R.id.recyclerProofreading;
      RecyclerView recyclerProofreading = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProofreading == null) {
        break missingId;
      }

      id = R.id.rlTalkRecommend;
      RelativeLayout rlTalkRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rlTalkRecommend == null) {
        break missingId;
      }

      id = R.id.txtTopTitle;
      TextView txtTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTopTitle == null) {
        break missingId;
      }

      // Each argument must sit in the constructor slot of the same name. Several share a type (two
      // ImageViews, two RecyclerViews, two TextViews), so a swap would still compile. The root
      // cast throws ClassCastException for a view that is not a ConstraintLayout.
      return new FragmentXysyBinding((ConstraintLayout) rootView, imgSpecialType, ivBack, rcImg,
          rcTalkRv, rcTitle, recyclerProofreading, rlTalkRecommend, txtTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
