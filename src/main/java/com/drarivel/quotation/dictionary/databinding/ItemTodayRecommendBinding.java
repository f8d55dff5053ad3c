/*
 * Gives typed access to the root LinearLayout of item_today_recommend and four of its children: a
 * plain View and three TextViews. inflate creates the view tree and passes it to bind. bind can
 * also wrap a tree inflated elsewhere, as long as its root is a LinearLayout holding all four ids.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ItemTodayRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btLine;

  @NonNull
  public final TextView textReferCount;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  private ItemTodayRecommendBinding(@NonNull LinearLayout rootView, @NonNull View btLine,
      @NonNull TextView textReferCount, @NonNull TextView textTime, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btLine = btLine;
    this.textReferCount = textReferCount;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodayRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so its layout_
    // attributes from the XML are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodayRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_today_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodayRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, and the first id not found ends the block, so only that
    // one is reported even if later ones are missing too.
    missingId: {
      id = R.id.btLine;
      View btLine = ViewBindings.findChildViewById(rootView, id);
      if (btLine == null) {
        break missingId;
      }

      id = R.id.text_refer_count;
      TextView textReferCount = ViewBindings.findChildViewById(rootView, id);
      if (textReferCount == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException rather than the
      // NullPointerException below.
      return new ItemTodayRecommendBinding((LinearLayout) rootView, btLine, textReferCount,
          textTime, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
