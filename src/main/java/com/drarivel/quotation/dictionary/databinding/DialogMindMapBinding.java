/*
 * Binds the views of the dialog_mind_map layout to typed fields so callers can reach each view
 * without their own lookups. Both inflate overloads build the view tree from
 * R.layout.dialog_mind_map and hand its root to bind. bind resolves the IDs one at a time in a
 * fixed order and then passes every view to the private constructor. An instance only holds these
 * references and has no state or behaviour of its own. A layout that lacks any required ID makes
 * bind throw a NullPointerException naming that ID, so a half-filled binding is never returned.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class DialogMindMapBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind sets it to the same object as flClick.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the layout's root FrameLayout itself, not a child found by ID, so it is the same view
   * as rootView and bind gives it no null check.
   */
  @NonNull
  public final FrameLayout flClick;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCongress;

  @NonNull
  public final LinearLayout llContentCongress;

  @NonNull
  public final LinearLayout llContentCongress2;

  @NonNull
  public final LinearLayout llContentGreeting;

  @NonNull
  public final LinearLayout llContentGreeting2;

  @NonNull
  public final LinearLayout llContentPoetry;

  @NonNull
  public final LinearLayout llContentPoetry2;

  @NonNull
  public final LinearLayout llContentPoetry3;

  @NonNull
  public final LinearLayout llContentThink;

  @NonNull
  public final LinearLayout llContentThink2;

  @NonNull
  public final LinearLayout llGreeting;

  @NonNull
  public final LinearLayout llPoetry;

  @NonNull
  public final LinearLayout llSpeakerCongress;

  @NonNull
  public final LinearLayout llThink;

  /**
   * The scroll view is looked up by ID like the others, and views nested inside it are found by
   * their own lookups from rootView.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Only the RecyclerView reference is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recyclerContentPoemPoetry;

  @NonNull
  public final TextView tvContentAuthorPoetry;

  @NonNull
  public final TextView tvContentGreeting;

  @NonNull
  public final TextView tvContentPoemPoetry;

  @NonNull
  public final TextView tvContentThink;

  @NonNull
  public final TextView tvContentTitlePoetry;

  @NonNull
  public final TextView tvExcerptPoetry;

  @NonNull
  public final TextView tvExcerptThink;

  @NonNull
  public final TextView tvLocationPoetry;

  @NonNull
  public final TextView tvSourceCongress;

  @NonNull
  public final TextView tvSourceGreeting;

  @NonNull
  public final TextView tvSourcePoetry;

  @NonNull
  public final TextView tvSourceThink;

  @NonNull
  public final TextView tvSpeakerCongress;

  @NonNull
  public final TextView tvSummaryCongress;

  @NonNull
  public final TextView tvTimeCongress;

  @NonNull
  public final TextView tvTimePoetry;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCongress;

  @NonNull
  public final TextView tvTitleGreeting;

  @NonNull
  public final TextView tvTitlePoetry;

  @NonNull
  public final TextView tvTitleThink;

  @NonNull
  public final TextView tvTopicCongress;

  @NonNull
  public final TextView tvUrlCongress;

  @NonNull
  public final TextView tvUrlGreeting;

  @NonNull
  public final TextView tvUrlPoetry;

  @NonNull
  public final TextView tvUrlThink;

  /**
   * The constructor is private, so instances come only from bind, after every looked-up view has
   * passed its null check.
   */
  private DialogMindMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flClick,
      @NonNull FrameLayout flParent, @NonNull ImageView ivClose, @NonNull LinearLayout llCongress,
      @NonNull LinearLayout llContentCongress, @NonNull LinearLayout llContentCongress2,
      @NonNull LinearLayout llContentGreeting, @NonNull LinearLayout llContentGreeting2,
      @NonNull LinearLayout llContentPoetry, @NonNull LinearLayout llContentPoetry2,
      @NonNull LinearLayout llContentPoetry3, @NonNull LinearLayout llContentThink,
      @NonNull LinearLayout llContentThink2, @NonNull LinearLayout llGreeting,
      @NonNull LinearLayout llPoetry, @NonNull LinearLayout llSpeakerCongress,
      @NonNull LinearLayout llThink, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerContentPoemPoetry,
      @NonNull TextView tvContentAuthorPoetry, @NonNull TextView tvContentGreeting,
      @NonNull TextView tvContentPoemPoetry, @NonNull TextView tvContentThink,
      @NonNull TextView tvContentTitlePoetry, @NonNull TextView tvExcerptPoetry,
      @NonNull TextView tvExcerptThink, @NonNull TextView tvLocationPoetry,
      @NonNull TextView tvSourceCongress, @NonNull TextView tvSourceGreeting,
      @NonNull TextView tvSourcePoetry, @NonNull TextView tvSourceThink,
      @NonNull TextView tvSpeakerCongress, @NonNull TextView tvSummaryCongress,
      @NonNull TextView tvTimeCongress, @NonNull TextView tvTimePoetry,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleCongress,
      @NonNull TextView tvTitleGreeting, @NonNull TextView tvTitlePoetry,
      @NonNull TextView tvTitleThink, @NonNull TextView tvTopicCongress,
      @NonNull TextView tvUrlCongress, @NonNull TextView tvUrlGreeting,
      @NonNull TextView tvUrlPoetry, @NonNull TextView tvUrlThink) {
    // These are plain field copies with no checks. The parameter order must match the argument
    // list in bind exactly, because many parameters share a type. For example, swapping two
    // TextView arguments would still compile but would bind the wrong views.
    this.rootView = rootView;
    this.flClick = flClick;
    this.flParent = flParent;
    this.ivClose = ivClose;
    this.llCongress = llCongress;
    this.llContentCongress = llContentCongress;
    this.llContentCongress2 = llContentCongress2;
    this.llContentGreeting = llContentGreeting;
    this.llContentGreeting2 = llContentGreeting2;
    this.llContentPoetry = llContentPoetry;
    this.llContentPoetry2 = llContentPoetry2;
    this.llContentPoetry3 = llContentPoetry3;
    this.llContentThink = llContentThink;
    this.llContentThink2 = llContentThink2;
    this.llGreeting = llGreeting;
    this.llPoetry = llPoetry;
    this.llSpeakerCongress = llSpeakerCongress;
    this.llThink = llThink;
    this.nestedScrollView = nestedScrollView;
    this.recyclerContentPoemPoetry = recyclerContentPoemPoetry;
    this.tvContentAuthorPoetry = tvContentAuthorPoetry;
    this.tvContentGreeting = tvContentGreeting;
    this.tvContentPoemPoetry = tvContentPoemPoetry;
    this.tvContentThink = tvContentThink;
    this.tvContentTitlePoetry = tvContentTitlePoetry;
    this.tvExcerptPoetry = tvExcerptPoetry;
    this.tvExcerptThink = tvExcerptThink;
    this.tvLocationPoetry = tvLocationPoetry;
    this.tvSourceCongress = tvSourceCongress;
    this.tvSourceGreeting = tvSourceGreeting;
    this.tvSourcePoetry = tvSourcePoetry;
    this.tvSourceThink = tvSourceThink;
    this.tvSpeakerCongress = tvSpeakerCongress;
    this.tvSummaryCongress = tvSummaryCongress;
    this.tvTimeCongress = tvTimeCongress;
    this.tvTimePoetry = tvTimePoetry;
    this.tvTitle = tvTitle;
    this.tvTitleCongress = tvTitleCongress;
    this.tvTitleGreeting = tvTitleGreeting;
    this.tvTitlePoetry = tvTitlePoetry;
    this.tvTitleThink = tvTitleThink;
    this.tvTopicCongress = tvTopicCongress;
    this.tvUrlCongress = tvUrlCongress;
    this.tvUrlGreeting = tvUrlGreeting;
    this.tvUrlPoetry = tvUrlPoetry;
    this.tvUrlThink = tvUrlThink;
  }

  /**
   * Returns the FrameLayout that bind received, which is the same object as flClick.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The inflater has no container to build LayoutParams from, so
   * the root's layout attributes are not applied as LayoutParams.
   */
  @NonNull
  public static DialogMindMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. When it is false, parent may be null and only informs the LayoutParams.
   */
  @NonNull
  public static DialogMindMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams from parent
    // while still returning the layout's own root. Passing true would return parent instead, and
    // bind would then cast and search from the wrong view.
    View root = inflater.inflate(R.layout.dialog_mind_map, parent, false);
    if (attachToParent) {
      // Adding the view after inflation appends it as the last child of parent.
      parent.addView(root);
    }
    // If any ID is missing, bind throws after inflation, and when attachToParent was true the root
    // has already been added to parent by that point.
    return bind(root);
  }

  /**
   * Takes a view already inflated from dialog_mind_map. rootView must be a FrameLayout, or the
   * cast for flClick throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static DialogMindMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its ID in id. When a check fails, break missingId leaves the block
    // with id naming exactly that view, and control falls through to the throw below. The return
    // inside the block is the only way out on success.
    missingId: {
      FrameLayout flClick = (FrameLayout) rootView;

      // Lookups run in this fixed order and stop at the first null, so if several IDs are absent
      // only the earliest is reported. For example, if both fl_parent and iv_close are missing,
      // the message names fl_parent.
      id = R.id.fl_parent;
      // findChildViewById searches the views below rootView and returns the result cast to the
      // declared type. A view with this ID but a different class fails with ClassCastException at
      // this assignment, not with the missing-ID error.
      FrameLayout flParent = ViewBindings.findChildViewById(rootView, id);
      if (flParent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_congress;
      LinearLayout llCongress = ViewBindings.findChildViewById(rootView, id);
      if (llCongress == null) {
        break missingId;
      }

      id = R.id.ll_content_congress;
      LinearLayout llContentCongress = ViewBindings.findChildViewById(rootView, id);
      if (llContentCongress == null) {
        break missingId;
      }

      id = R.id.ll_content_congress2;
      LinearLayout llContentCongress2 = ViewBindings.findChildViewById(rootView, id);
      if (llContentCongress2 == null) {
        break missingId;
      }

      id = R.id.ll_content_greeting;
      LinearLayout llContentGreeting = ViewBindings.findChildViewById(rootView, id);
      if (llContentGreeting == null) {
        break missingId;
      }

      id = R.id.ll_content_greeting2;
      LinearLayout llContentGreeting2 = ViewBindings.findChildViewById(rootView, id);
      if (llContentGreeting2 == null) {
        break missingId;
      }

      id = R.id.ll_content_poetry;
      LinearLayout llContentPoetry = ViewBindings.findChildViewById(rootView, id);
      if (llContentPoetry == null) {
        break missingId;
      }

      id = R.id.ll_content_poetry2;
      LinearLayout llContentPoetry2 = ViewBindings.findChildViewById(rootView, id);
      if (llContentPoetry2 == null) {
        break missingId;
      }

      id = R.id.ll_content_poetry3;
      LinearLayout llContentPoetry3 = ViewBindings.findChildViewById(rootView, id);
      if (llContentPoetry3 == null) {
        break missingId;
      }

      id = R.id.ll_content_think;
      LinearLayout llContentThink = ViewBindings.findChildViewById(rootView, id);
      if (llContentThink == null) {
        break missingId;
      }

      id = R.id.ll_content_think2;
      LinearLayout llContentThink2 = ViewBindings.findChildViewById(rootView, id);
      if (llContentThink2 == null) {
        break missingId;
      }

      id = R.id.ll_greeting;
      LinearLayout llGreeting = ViewBindings.findChildViewById(rootView, id);
      if (llGreeting == null) {
        break missingId;
      }

      id = R.id.ll_poetry;
      LinearLayout llPoetry = ViewBindings.findChildViewById(rootView, id);
      if (llPoetry == null) {
        break missingId;
      }

      id = R.id.ll_speaker_congress;
      LinearLayout llSpeakerCongress = ViewBindings.findChildViewById(rootView, id);
      if (llSpeakerCongress == null) {
        break missingId;
      }

      id = R.id.ll_think;
      LinearLayout llThink = ViewBindings.findChildViewById(rootView, id);
      if (llThink == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Any view class under this ID that is not a RecyclerView makes this assignment throw
      // ClassCastException.
      id = R.id.recycler_content_poem_poetry;
      RecyclerView recyclerContentPoemPoetry = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContentPoemPoetry == null) {
        break missingId;
      }

      id = R.id.tv_content_author_poetry;
      TextView tvContentAuthorPoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvContentAuthorPoetry == null) {
        break missingId;
      }

      id = R.id.tv_content_greeting;
      TextView tvContentGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvContentGreeting == null) {
        break missingId;
      }

      id = R.id.tv_content_poem_poetry;
      TextView tvContentPoemPoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPoemPoetry == null) {
        break missingId;
      }

      id = R.id.tv_content_think;
      TextView tvContentThink = ViewBindings.findChildViewById(rootView, id);
      if (tvContentThink == null) {
        break missingId;
      }

      id = R.id.tv_content_title_poetry;
      TextView tvContentTitlePoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitlePoetry == null) {
        break missingId;
      }

      id = R.id.tv_excerpt_poetry;
      TextView tvExcerptPoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvExcerptPoetry == null) {
        break missingId;
      }

      id = R.id.tv_excerpt_think;
      TextView tvExcerptThink = ViewBindings.findChildViewById(rootView, id);
      if (tvExcerptThink == null) {
        break missingId;
      }

      id = R.id.tv_location_poetry;
      TextView tvLocationPoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationPoetry == null) {
        break missingId;
      }

      id = R.id.tv_source_congress;
      TextView tvSourceCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceCongress == null) {
        break missingId;
      }

      id = R.id.tv_source_greeting;
      TextView tvSourceGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceGreeting == null) {
        break missingId;
      }

      id = R.id.tv_source_poetry;
      TextView tvSourcePoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvSourcePoetry == null) {
        break missingId;
      }

      id = R.id.tv_source_think;
      TextView tvSourceThink = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceThink == null) {
        break missingId;
      }

      id = R.id.tv_speaker_congress;
      TextView tvSpeakerCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerCongress == null) {
        break missingId;
      }

      id = R.id.tv_summary_congress;
      TextView tvSummaryCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryCongress == null) {
        break missingId;
      }

      id = R.id.tv_time_congress;
      TextView tvTimeCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCongress == null) {
        break missingId;
      }

      id = R.id.tv_time_poetry;
      TextView tvTimePoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePoetry == null) {
        break missingId;
      }

      // tv_title is checked after all the other congress, poetry, greeting and think views above,
      // so it is reported only when everything before it was found.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_congress;
      TextView tvTitleCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCongress == null) {
        break missingId;
      }

      id = R.id.tv_title_greeting;
      TextView tvTitleGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGreeting == null) {
        break missingId;
      }

      id = R.id.tv_title_poetry;
      TextView tvTitlePoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePoetry == null) {
        break missingId;
      }

      id = R.id.tv_title_think;
      TextView tvTitleThink = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleThink == null) {
        break missingId;
      }

      id = R.id.tv_topic_congress;
      TextView tvTopicCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicCongress == null) {
        break missingId;
      }

      id = R.id.tv_url_congress;
      TextView tvUrlCongress = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlCongress == null) {
        break missingId;
      }

      id = R.id.tv_url_greeting;
      TextView tvUrlGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlGreeting == null) {
        break missingId;
      }

      id = R.id.tv_url_poetry;
      TextView tvUrlPoetry = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlPoetry == null) {
        break missingId;
      }

      // This is the last check, so after it every local in the block is non-null.
      id = R.id.tv_url_think;
      TextView tvUrlThink = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlThink == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the root and as flClick, so getRoot() and
      // flClick refer to one view.
      return new DialogMindMapBinding((FrameLayout) rootView, flClick, flParent, ivClose, llCongress,
          llContentCongress, llContentCongress2, llContentGreeting, llContentGreeting2,
          llContentPoetry, llContentPoetry2, llContentPoetry3, llContentThink, llContentThink2,
          llGreeting, llPoetry, llSpeakerCongress, llThink, nestedScrollView,
          recyclerContentPoemPoetry, tvContentAuthorPoetry, tvContentGreeting,
          tvContentPoemPoetry, tvContentThink, tvContentTitlePoetry, tvExcerptPoetry,
          tvExcerptThink, tvLocationPoetry, tvSourceCongress, tvSourceGreeting, tvSourcePoetry,
          tvSourceThink, tvSpeakerCongress, tvSummaryCongress, tvTimeCongress, tvTimePoetry,
          tvTitle, tvTitleCongress, tvTitleGreeting, tvTitlePoetry, tvTitleThink, tvTopicCongress,
          tvUrlCongress, tvUrlGreeting, tvUrlPoetry, tvUrlThink);
    }
    // id holds the ID of the first view that was not found. For example, a missing iv_close gives
    // the name "com.drarivel.quotation.dictionary:id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the full resource name reaches the caller at bind time,
    // instead of a null surfacing later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
