/*
 * Binds the fragment_card_type2 layout: a LinearLayout root with a LinearLayout, a RecyclerView
 * and a TextView below it. inflate builds the tree and calls bind, which finds the three children
 * and passes them to the private constructor.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentCardType2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBtnShowMore;

  @NonNull
  public final RecyclerView recyclerRecommendToday;

  @NonNull
  public final TextView textTodayTitle;

  private FragmentCardType2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBtnShowMore, @NonNull RecyclerView recyclerRecommendToday,
      @NonNull TextView textTodayTitle) {
    this.rootView = rootView;
    this.llBtnShowMore = llBtnShowMore;
    this.recyclerRecommendToday = recyclerRecommendToday;
    this.textTodayTitle = textTodayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for layout params; attaching happens by addView
   * afterwards, so the bound root is the inflated view. parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentCardType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_card_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks llBtnShowMore, recycler_recommend_today and text_today_title in that order. A view of
   * the wrong class under one of these ids throws a ClassCastException on assignment. rootView
   * must be a LinearLayout.
   */
  @NonNull
  public static FragmentCardType2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llBtnShowMore;
      LinearLayout llBtnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (llBtnShowMore == null) {
        break missingId;
      }

      id = R.id.recycler_recommend_today;
      RecyclerView recyclerRecommendToday = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommendToday == null) {
        break missingId;
      }

      id = R.id.text_today_title;
      TextView textTodayTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTodayTitle == null) {
        break missingId;
      }

      return new FragmentCardType2Binding((LinearLayout) rootView, llBtnShowMore,
          recyclerRecommendToday, textTodayTitle);
    }
    // For example, if llBtnShowMore is found but recycler_recommend_today is not, id is
    // R.id.recycler_recommend_today and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
