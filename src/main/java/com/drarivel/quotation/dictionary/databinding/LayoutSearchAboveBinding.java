/*
 * Binds the views of the layout_search_above layout, with a LinearLayout root holding the home
 * title, weather, logo, menu and recommendation views, into one object with a typed field for
 * each. inflate builds the layout detached, attaches it to a parent on request, and hands it to
 * bind. bind looks up fourteen children by id and takes the fifteenth field, llAbove, from the
 * root itself. The instance is created only when every lookup succeeds; otherwise a
 * NullPointerException names the first missing id, so no field is ever null.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.ShinyTextView;

public final class LayoutSearchAboveBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it holds the same view as llAbove.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMenu;

  /**
   * Filled by casting the root in bind rather than by an id lookup, so llAbove and getRoot() refer
   * to one view.
   */
  @NonNull
  public final LinearLayout llAbove;

  @NonNull
  public final LinearLayout llBtnChangeOne;

  @NonNull
  public final LinearLayout llHomeShowText;

  /**
   * Found by id among the root's descendants, unlike the llHomeTitle in LayoutSearchHeadBinding,
   * which is that layout's root.
   */
  @NonNull
  public final LinearLayout llHomeTitle;

  @NonNull
  public final LinearLayout llHomeWeather;

  @NonNull
  public final ImageView rcImg;

  @NonNull
  public final RecyclerView rcTalkRv;

  @NonNull
  public final TextView rcTitle;

  @NonNull
  public final RelativeLayout rlTalkRecommend;

  @NonNull
  public final ShinyTextView shinyText2;

  @NonNull
  public final TextView tvNoWeather;

  @NonNull
  public final TextView tvWeather;

  private LayoutSearchAboveBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgWeather,
      @NonNull ImageView ivLogo, @NonNull ImageView ivMenu, @NonNull LinearLayout llAbove,
      @NonNull LinearLayout llBtnChangeOne, @NonNull LinearLayout llHomeShowText,
      @NonNull LinearLayout llHomeTitle, @NonNull LinearLayout llHomeWeather,
      @NonNull ImageView rcImg, @NonNull RecyclerView rcTalkRv, @NonNull TextView rcTitle,
      @NonNull RelativeLayout rlTalkRecommend, @NonNull ShinyTextView shinyText2,
      @NonNull TextView tvNoWeather, @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.imgWeather = imgWeather;
    this.ivLogo = ivLogo;
    this.ivMenu = ivMenu;
    this.llAbove = llAbove;
    this.llBtnChangeOne = llBtnChangeOne;
    this.llHomeShowText = llHomeShowText;
    this.llHomeTitle = llHomeTitle;
    this.llHomeWeather = llHomeWeather;
    this.rcImg = rcImg;
    this.rcTalkRv = rcTalkRv;
    this.rcTitle = rcTitle;
    this.rlTalkRecommend = rlTalkRecommend;
    this.shinyText2 = shinyText2;
    this.tvNoWeather = tvNoWeather;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchAboveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchAboveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below so that bind always
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.layout_search_above, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchAboveBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // The fourteen lookups run in field order, and any null result breaks to the throw with id
    // naming that view. For example, if the first thirteen succeed and tvWeather is missing, id is
    // R.id.tvWeather and the message ends in its resource name, such as package:id/tvWeather.
    missingId: {
      id = R.id.imgWeather;
      ImageView imgWeather = ViewBindings.findChildViewById(rootView, id);
      if (imgWeather == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      // findChildViewById searches only below the root and would not match the root's own id, so
      // the root is cast instead. A root that is not a LinearLayout throws ClassCastException
      // here. id still holds R.id.ivMenu at this point, but it is overwritten before the next
      // possible break.
      LinearLayout llAbove = (LinearLayout) rootView;

      id = R.id.llBtnChangeOne;
      LinearLayout llBtnChangeOne = ViewBindings.findChildViewById(rootView, id);
      if (llBtnChangeOne == null) {
        break missingId;
      }

      id = R.id.llHomeShowText;
      LinearLayout llHomeShowText = ViewBindings.findChildViewById(rootView, id);
      if (llHomeShowText == null) {
        break missingId;
      }

      id = R.id.llHomeTitle;
      LinearLayout llHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (llHomeTitle == null) {
        break missingId;
      }

      id = R.id.llHomeWeather;
      LinearLayout llHomeWeather = ViewBindings.findChildViewById(rootView, id);
      if (llHomeWeather == null) {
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

      id = R.id.rlTalkRecommend;
      RelativeLayout rlTalkRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rlTalkRecommend == null) {
        break missingId;
      }

      id = R.id.shinyText2;
      ShinyTextView shinyText2 = ViewBindings.findChildViewById(rootView, id);
      if (shinyText2 == null) {
        break missingId;
      }

      id = R.id.tvNoWeather;
      TextView tvNoWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWeather == null) {
        break missingId;
      }

      id = R.id.tvWeather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as llAbove, so both fields point to one view.
      return new LayoutSearchAboveBinding((LinearLayout) rootView, imgWeather, ivLogo, ivMenu,
          llAbove, llBtnChangeOne, llHomeShowText, llHomeTitle, llHomeWeather, rcImg, rcTalkRv,
          rcTitle, rlTalkRecommend, shinyText2, tvNoWeather, tvWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
