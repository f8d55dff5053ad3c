/*
 * Gives typed access to a list row layout with twelve children: ten text views and two linear
 * layouts, under a LinearLayout root. Either inflate method builds the layout and hands the root
 * to bind. bind resolves each child in a fixed order and returns a binding holding all of them, or
 * throws on the first one it cannot find. The binding holds no state beyond these final
 * references.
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

public final class ItemProofreadingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView foreignPdfTitle;

  @NonNull
  public final LinearLayout llPdf;

  @NonNull
  public final LinearLayout llWeb;

  @NonNull
  public final TextView pdfTitle;

  @NonNull
  public final TextView tvCompare;

  @NonNull
  public final TextView tvCp;

  @NonNull
  public final TextView tvDegree;

  @NonNull
  public final TextView tvHeadLine;

  /**
   * This field is filled from the id tv_line_nrhc, the only child here whose id differs from its
   * field name, so renaming that id in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final TextView tvLineNrhc;

  @NonNull
  public final TextView tvQg;

  @NonNull
  public final TextView tvReCall;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which passes a child it actually found for every
   * argument; the argument order must match the call at the end of bind.
   */
  private ItemProofreadingListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView foreignPdfTitle, @NonNull LinearLayout llPdf, @NonNull LinearLayout llWeb,
      @NonNull TextView pdfTitle, @NonNull TextView tvCompare, @NonNull TextView tvCp,
      @NonNull TextView tvDegree, @NonNull TextView tvHeadLine, @NonNull TextView tvLineNrhc,
      @NonNull TextView tvQg, @NonNull TextView tvReCall, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.foreignPdfTitle = foreignPdfTitle;
    this.llPdf = llPdf;
    this.llWeb = llWeb;
    this.pdfTitle = pdfTitle;
    this.tvCompare = tvCompare;
    this.tvCp = tvCp;
    this.tvDegree = tvDegree;
    this.tvHeadLine = tvHeadLine;
    this.tvLineNrhc = tvLineNrhc;
    this.tvQg = tvQg;
    this.tvReCall = tvReCall;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProofreadingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProofreadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent is used only for layout parameters. When it is true the
    // parent must be non-null, since the view is added to it directly before binding.
    View root = inflater.inflate(R.layout.item_proofreading_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProofreadingListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. Because id is
    // reassigned before each search, after a break it names the first absent child. For example,
    // if llWeb is absent, foreignPdfTitle and llPdf were found, the remaining nine children are
    // not searched, and the message ends with the resource name for id/llWeb.
    missingId: {
      id = R.id.foreignPdfTitle;
      TextView foreignPdfTitle = ViewBindings.findChildViewById(rootView, id);
      if (foreignPdfTitle == null) {
        break missingId;
      }

      id = R.id.llPdf;
      LinearLayout llPdf = ViewBindings.findChildViewById(rootView, id);
      if (llPdf == null) {
        break missingId;
      }

      id = R.id.llWeb;
      LinearLayout llWeb = ViewBindings.findChildViewById(rootView, id);
      if (llWeb == null) {
        break missingId;
      }

      id = R.id.pdfTitle;
      TextView pdfTitle = ViewBindings.findChildViewById(rootView, id);
      if (pdfTitle == null) {
        break missingId;
      }

      id = R.id.tvCompare;
      TextView tvCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvCompare == null) {
        break missingId;
      }

      id = R.id.tvCp;
      TextView tvCp = ViewBindings.findChildViewById(rootView, id);
      if (tvCp == null) {
        break missingId;
      }

      id = R.id.tvDegree;
      TextView tvDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvDegree == null) {
        break missingId;
      }

      id = R.id.tvHeadLine;
      TextView tvHeadLine = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadLine == null) {
        break missingId;
      }

      id = R.id.tv_line_nrhc;
      TextView tvLineNrhc = ViewBindings.findChildViewById(rootView, id);
      if (tvLineNrhc == null) {
        break missingId;
      }

      id = R.id.tvQg;
      TextView tvQg = ViewBindings.findChildViewById(rootView, id);
      if (tvQg == null) {
        break missingId;
      }

      id = R.id.tvReCall;
      TextView tvReCall = ViewBindings.findChildViewById(rootView, id);
      if (tvReCall == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when all twelve children were found.
      return new ItemProofreadingListBinding((LinearLayout) rootView, foreignPdfTitle, llPdf, llWeb,
          pdfTitle, tvCompare, tvCp, tvDegree, tvHeadLine, tvLineNrhc, tvQg, tvReCall, tvTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; this line is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
