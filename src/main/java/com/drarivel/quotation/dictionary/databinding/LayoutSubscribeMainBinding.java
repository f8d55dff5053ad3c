/*
 * Inflates the layout_subscribe_main layout and gathers its views into one object of final public
 * fields, so callers reach each view without repeated lookups. Both inflate overloads end in bind,
 * which looks up 29 children by id in a fixed order and then hands them, with the root, to the
 * private constructor. The root is also stored a second time as clSubscribe. If any lookup finds
 * nothing, bind stops at that id and throws a NullPointerException naming it, so a binding never
 * holds a null field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.NormalNestedScrollView;

/**
 * Instances come only from bind, since the constructor is private; every field is final, so a
 * binding always points at the views of the one root it was built from.
 */
public final class LayoutSubscribeMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardAiBrief;

  @NonNull
  public final RelativeLayout cardHotWords;

  @NonNull
  public final ViewPager2 cardPublicSentiment;

  @NonNull
  public final CardView cardSelected;

  @NonNull
  public final ConstraintLayout clAiBrief;

  /**
   * Not a child: bind assigns the root itself here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout clSubscribe;

  @NonNull
  public final ImageView iconAiBriefLogo;

  @NonNull
  public final ImageView iconAiBriefSet;

  @NonNull
  public final ImageView iconSelectedLogo;

  @NonNull
  public final ImageView iconSelectedMore;

  @NonNull
  public final ImageView iconShotWordsLogo;

  @NonNull
  public final ImageView imgAiBriefShow;

  @NonNull
  public final ImageView imgAiPlay;

  /**
   * Typed as TextView; the layout must put a TextView or subclass under this id, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final TextView imgBtnGenerateAi;

  @NonNull
  public final TextView imgBtnLookAi;

  @NonNull
  public final ImageView imgHotShowMore;

  @NonNull
  public final ImageView imgWeatherShow;

  @NonNull
  public final LinearLayout llSubscribeTop;

  /**
   * A NormalNestedScrollView from this app's ui.view package; the layout must use that class under
   * net_scroll_subscribe.
   */
  @NonNull
  public final NormalNestedScrollView netScrollSubscribe;

  @NonNull
  public final RecyclerView recyclerviewHotWords;

  @NonNull
  public final RecyclerView recyclerviewSelectedIn;

  @NonNull
  public final RecyclerView rlTriangle;

  /**
   * A SmartRefreshLayout from the scwang refresh library, found like any other child; its setup is
   * left to callers.
   */
  @NonNull
  public final SmartRefreshLayout smartSubscribe;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topbarDiscover;

  @NonNull
  public final TextView tvNoWeatherShow;

  @NonNull
  public final TextView tvShowAi0;

  @NonNull
  public final TextView tvShowAi1;

  @NonNull
  public final TextView tvShowAi2;

  @NonNull
  public final TextView tvWeatherShow;

  @NonNull
  public final ViewPager2 vpAiBrief;

  /**
   * Only stores references and checks nothing, relying on bind to have rejected null lookups
   * first.
   */
  private LayoutSubscribeMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardAiBrief, @NonNull RelativeLayout cardHotWords,
      @NonNull ViewPager2 cardPublicSentiment, @NonNull CardView cardSelected,
      @NonNull ConstraintLayout clAiBrief, @NonNull ConstraintLayout clSubscribe,
      @NonNull ImageView iconAiBriefLogo, @NonNull ImageView iconAiBriefSet,
      @NonNull ImageView iconSelectedLogo, @NonNull ImageView iconSelectedMore,
      @NonNull ImageView iconShotWordsLogo, @NonNull ImageView imgAiBriefShow,
      @NonNull ImageView imgAiPlay, @NonNull TextView imgBtnGenerateAi,
      @NonNull TextView imgBtnLookAi, @NonNull ImageView imgHotShowMore,
      @NonNull ImageView imgWeatherShow, @NonNull LinearLayout llSubscribeTop,
      @NonNull NormalNestedScrollView netScrollSubscribe, @NonNull RecyclerView recyclerviewHotWords,
      @NonNull RecyclerView recyclerviewSelectedIn, @NonNull RecyclerView rlTriangle,
      @NonNull SmartRefreshLayout smartSubscribe, @NonNull View topbarDiscover,
      @NonNull TextView tvNoWeatherShow, @NonNull TextView tvShowAi0, @NonNull TextView tvShowAi1,
      @NonNull TextView tvShowAi2, @NonNull TextView tvWeatherShow, @NonNull ViewPager2 vpAiBrief) {
    this.rootView = rootView;
    this.cardAiBrief = cardAiBrief;
    this.cardHotWords = cardHotWords;
    this.cardPublicSentiment = cardPublicSentiment;
    this.cardSelected = cardSelected;
    this.clAiBrief = clAiBrief;
    this.clSubscribe = clSubscribe;
    this.iconAiBriefLogo = iconAiBriefLogo;
    this.iconAiBriefSet = iconAiBriefSet;
    this.iconSelectedLogo = iconSelectedLogo;
    this.iconSelectedMore = iconSelectedMore;
    this.iconShotWordsLogo = iconShotWordsLogo;
    this.imgAiBriefShow = imgAiBriefShow;
    this.imgAiPlay = imgAiPlay;
    this.imgBtnGenerateAi = imgBtnGenerateAi;
    this.imgBtnLookAi = imgBtnLookAi;
    this.imgHotShowMore = imgHotShowMore;
    this.imgWeatherShow = imgWeatherShow;
    this.llSubscribeTop = llSubscribeTop;
    this.netScrollSubscribe = netScrollSubscribe;
    this.recyclerviewHotWords = recyclerviewHotWords;
    this.recyclerviewSelectedIn = recyclerviewSelectedIn;
    this.rlTriangle = rlTriangle;
    this.smartSubscribe = smartSubscribe;
    this.topbarDiscover = topbarDiscover;
    this.tvNoWeatherShow = tvNoWeatherShow;
    this.tvShowAi0 = tvShowAi0;
    this.tvShowAi1 = tvShowAi1;
    this.tvShowAi2 = tvShowAi2;
    this.tvWeatherShow = tvWeatherShow;
    this.vpAiBrief = vpAiBrief;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the layout_ attributes on the
   * XML root are not turned into layout params.
   */
  @NonNull
  public static LayoutSubscribeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from the parent's type,
   * while attaching is done by hand below; attachToParent true needs a non-null parent, since
   * addView is called on it.
   */
  @NonNull
  public static LayoutSubscribeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; with true it would return
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.layout_subscribe_main, parent, false);
    if (attachToParent) {
      // Added after inflation with the layout params just built, which places the root as the
      // parent's last child.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, since it only searches below the root.
    return bind(root);
  }

  /**
   * Looks up each required id in a fixed order inside the labeled block; the first lookup that
   * returns null breaks out with id still holding that id, and the code after the block turns it
   * into an exception. A view found under an id but of another type fails here too, with
   * ClassCastException, because the generic result is cast to the local's type on assignment.
   */
  @NonNull
  public static LayoutSubscribeMainBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break; every break follows an
    // assignment to id, which is what lets Java accept the read after the block.
    int id;
    missingId: {
      id = R.id.card_ai_brief;
      ConstraintLayout cardAiBrief = ViewBindings.findChildViewById(rootView, id);
      if (cardAiBrief == null) {
        break missingId;
      }

      id = R.id.card_hot_words;
      RelativeLayout cardHotWords = ViewBindings.findChildViewById(rootView, id);
      if (cardHotWords == null) {
        break missingId;
      }

      id = R.id.card_public_sentiment;
      ViewPager2 cardPublicSentiment = ViewBindings.findChildViewById(rootView, id);
      if (cardPublicSentiment == null) {
        break missingId;
      }

      id = R.id.card_selected;
      CardView cardSelected = ViewBindings.findChildViewById(rootView, id);
      if (cardSelected == null) {
        break missingId;
      }

      id = R.id.cl_ai_brief;
      ConstraintLayout clAiBrief = ViewBindings.findChildViewById(rootView, id);
      if (clAiBrief == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it cannot trigger missingId; a root that is not
      // a ConstraintLayout fails here with ClassCastException before the remaining lookups run.
      ConstraintLayout clSubscribe = (ConstraintLayout) rootView;

      id = R.id.icon_ai_brief_logo;
      ImageView iconAiBriefLogo = ViewBindings.findChildViewById(rootView, id);
      if (iconAiBriefLogo == null) {
        break missingId;
      }

      id = R.id.icon_ai_brief_set;
      ImageView iconAiBriefSet = ViewBindings.findChildViewById(rootView, id);
      if (iconAiBriefSet == null) {
        break missingId;
      }

      id = R.id.icon_selected_logo;
      ImageView iconSelectedLogo = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectedLogo == null) {
        break missingId;
      }

      id = R.id.icon_selected_more;
      ImageView iconSelectedMore = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectedMore == null) {
        break missingId;
      }

      id = R.id.icon_shot_words_logo;
      ImageView iconShotWordsLogo = ViewBindings.findChildViewById(rootView, id);
      if (iconShotWordsLogo == null) {
        break missingId;
      }

      id = R.id.img_ai_brief_show;
      ImageView imgAiBriefShow = ViewBindings.findChildViewById(rootView, id);
      if (imgAiBriefShow == null) {
        break missingId;
      }

      id = R.id.img_ai_play;
      ImageView imgAiPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgAiPlay == null) {
        break missingId;
      }

      id = R.id.img_btn_generate_ai;
      TextView imgBtnGenerateAi = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnGenerateAi == null) {
        break missingId;
      }

      id = R.id.img_btn_look_ai;
      TextView imgBtnLookAi = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnLookAi == null) {
        break missingId;
      }

      id = R.id.img_hot_show_more;
      ImageView imgHotShowMore = ViewBindings.findChildViewById(rootView, id);
      if (imgHotShowMore == null) {
        break missingId;
      }

      id = R.id.imgWeatherShow;
      ImageView imgWeatherShow = ViewBindings.findChildViewById(rootView, id);
      if (imgWeatherShow == null) {
        break missingId;
      }

      id = R.id.llSubscribeTop;
      LinearLayout llSubscribeTop = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribeTop == null) {
        break missingId;
      }

      id = R.id.net_scroll_subscribe;
      NormalNestedScrollView netScrollSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (netScrollSubscribe == null) {
        break missingId;
      }

      id = R.id.recyclerview_hot_words;
      RecyclerView recyclerviewHotWords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewHotWords == null) {
        break missingId;
      }

      id = R.id.recyclerview_selected_in;
      RecyclerView recyclerviewSelectedIn = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSelectedIn == null) {
        break missingId;
      }

      id = R.id.rl_triangle;
      RecyclerView rlTriangle = ViewBindings.findChildViewById(rootView, id);
      if (rlTriangle == null) {
        break missingId;
      }

      id = R.id.smartSubscribe;
      SmartRefreshLayout smartSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (smartSubscribe == null) {
        break missingId;
      }

      id = R.id.topbar_discover;
      View topbarDiscover = ViewBindings.findChildViewById(rootView, id);
      if (topbarDiscover == null) {
        break missingId;
      }

      id = R.id.tvNoWeatherShow;
      TextView tvNoWeatherShow = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWeatherShow == null) {
        break missingId;
      }

      id = R.id.tv_show_ai0;
      TextView tvShowAi0 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAi0 == null) {
        break missingId;
      }

      id = R.id.tv_show_ai1;
      TextView tvShowAi1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAi1 == null) {
        break missingId;
      }

      id = R.id.tv_show_ai2;
      TextView tvShowAi2 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAi2 == null) {
        break missingId;
      }

      id = R.id.tvWeatherShow;
      TextView tvWeatherShow = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherShow == null) {
        break missingId;
      }

      id = R.id.vp_ai_brief;
      ViewPager2 vpAiBrief = ViewBindings.findChildViewById(rootView, id);
      if (vpAiBrief == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded; the break path skips this return.
      return new LayoutSubscribeMainBinding((ConstraintLayout) rootView, cardAiBrief, cardHotWords,
          cardPublicSentiment, cardSelected, clAiBrief, clSubscribe, iconAiBriefLogo, iconAiBriefSet,
          iconSelectedLogo, iconSelectedMore, iconShotWordsLogo, imgAiBriefShow, imgAiPlay,
          imgBtnGenerateAi, imgBtnLookAi, imgHotShowMore, imgWeatherShow, llSubscribeTop,
          netScrollSubscribe, recyclerviewHotWords, recyclerviewSelectedIn, rlTriangle,
          smartSubscribe, topbarDiscover, tvNoWeatherShow, tvShowAi0, tvShowAi1, tvShowAi2,
          tvWeatherShow, vpAiBrief);
    }
    // getResourceName gives the "package:type/entry" form. For example, a missing card_hot_words
    // reads "com.drarivel.quotation.dictionary:id/card_hot_words".
    String missingId = rootView.getResources().getResourceName(id);
    // Checks stop at the first null, so the message names only one missing id even when several
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
