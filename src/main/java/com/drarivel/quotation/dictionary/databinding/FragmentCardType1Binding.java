/*
 * Binds the fragment_card_type1 layout, whose root is a LinearLayout, and exposes eight
 * descendants, among them a ConstraintLayout, a Guideline, a RecyclerView and three TextViews.
 * inflate creates the tree and hands it to bind. bind resolves each id in the order the fields are
 * declared and passes the views to the private constructor. All references are final, so a binding
 * keeps pointing at the views it was built with.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentCardType1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names are camel-case forms of the underscore ids that bind looks up; for example,
   * clRecommend is found under R.id.cl_recommend.
   */
  @NonNull
  public final ConstraintLayout clRecommend;

  /**
   * Looked up like any other child, so bind fails if the layout has no view with this id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgBtnShare;

  /**
   * Declared as plain View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View imgRecommendTitle;

  @NonNull
  public final RecyclerView recyclerRecommendViewpoint;

  @NonNull
  public final TextView textRecommendContent;

  @NonNull
  public final TextView textRecommendTitle;

  @NonNull
  public final TextView textReferCount;

  private FragmentCardType1Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clRecommend, @NonNull Guideline guideline,
      @NonNull ImageView imgBtnShare, @NonNull View imgRecommendTitle,
      @NonNull RecyclerView recyclerRecommendViewpoint, @NonNull TextView textRecommendContent,
      @NonNull TextView textRecommendTitle, @NonNull TextView textReferCount) {
    this.rootView = rootView;
    this.clRecommend = clRecommend;
    this.guideline = guideline;
    this.imgBtnShare = imgBtnShare;
    this.imgRecommendTitle = imgRecommendTitle;
    this.recyclerRecommendViewpoint = recyclerRecommendViewpoint;
    this.textRecommendContent = textRecommendContent;
    this.textRecommendTitle = textRecommendTitle;
    this.textReferCount = textReferCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; the view is attached separately, so the
   * inflated root is what gets bound and returned. If attachToParent is true, parent must not be
   * null, or addView throws.
   */
  @NonNull
  public static FragmentCardType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_card_type1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all eight ids resolve. A typed lookup whose view has another class throws a
   * ClassCastException when it is assigned. rootView must be a LinearLayout for the final cast.
   */
  @NonNull
  public static FragmentCardType1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_recommend;
      ConstraintLayout clRecommend = ViewBindings.findChildViewById(rootView, id);
      if (clRecommend == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgBtnShare;
      ImageView imgBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnShare == null) {
        break missingId;
      }

      id = R.id.img_recommend_title;
      // Stored as View, so whatever view class sits under this id is accepted here without a cast.
      View imgRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgRecommendTitle == null) {
        break missingId;
      }

      id = R.id.recycler_recommend_viewpoint;
      RecyclerView recyclerRecommendViewpoint = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommendViewpoint == null) {
        break missingId;
      }

      id = R.id.text_recommend_content;
      TextView textRecommendContent = ViewBindings.findChildViewById(rootView, id);
      if (textRecommendContent == null) {
        break missingId;
      }

      id = R.id.text_recommend_title;
      TextView textRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRecommendTitle == null) {
        break missingId;
      }

      id = R.id.text_refer_count;
      TextView textReferCount = ViewBindings.findChildViewById(rootView, id);
      if (textReferCount == null) {
        break missingId;
      }

      return new FragmentCardType1Binding((LinearLayout) rootView, clRecommend, guideline,
          imgBtnShare, imgRecommendTitle, recyclerRecommendViewpoint, textRecommendContent,
          textRecommendTitle, textReferCount);
    }
    // The label is left after a break, so id names the first lookup that came back null. For
    // example, if the three lookups before text_recommend_content succeed and it fails, the
    // message ends with the resource name of R.id.text_recommend_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
