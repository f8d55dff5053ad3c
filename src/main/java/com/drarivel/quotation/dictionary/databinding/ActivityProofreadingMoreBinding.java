/*
 * Gives callers direct field access to the views of the activity_proofreading_more layout, so they
 * need not search by id. A caller either uses inflate, which builds the layout and hands its root
 * to bind, or calls bind on a view tree it already holds. bind looks up each required child by id
 * in a fixed order and stops at the first one that is absent by throwing. When every view is
 * present, bind passes them all to the private constructor. The resulting object keeps those same
 * views for its whole life and holds no other state.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;

public final class ActivityProofreadingMoreBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts it to LinearLayout, so the layout's outermost element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llFilter4;

  /**
   * A binding object for the included layout with id noData, not a plain view. bind creates it
   * from the view found under that id.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final SmartRefreshLayout refreshProo;

  @NonNull
  public final RecyclerView rvProoMore;

  @NonNull
  public final View topBarView;

  @NonNull
  public final TextView tvFilter1;

  @NonNull
  public final TextView tvFilter2;

  @NonNull
  public final TextView tvFilter3;

  @NonNull
  public final TextView txtSortDp;

  private ActivityProofreadingMoreBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivBack, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llFilter4, @NonNull LayoutNoDataBinding noData,
      @NonNull SmartRefreshLayout refreshProo, @NonNull RecyclerView rvProoMore,
      @NonNull View topBarView, @NonNull TextView tvFilter1, @NonNull TextView tvFilter2,
      @NonNull TextView tvFilter3, @NonNull TextView txtSortDp) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.llFilter4 = llFilter4;
    this.noData = noData;
    this.refreshProo = refreshProo;
    this.rvProoMore = rvProoMore;
    this.topBarView = topBarView;
    this.tvFilter1 = tvFilter1;
    this.tvFilter2 = tvFilter2;
    this.tvFilter3 = tvFilter3;
    this.txtSortDp = txtSortDp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProofreadingMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the root is neither attached nor given layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProofreadingMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // happens separately below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_proofreading_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProofreadingMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All lookups sit inside this labeled block. A null result breaks out with id still holding
    // the absent view's id, and the code after the block reports it.
    missingId: {
      // Only the first absent view in this order is reported. For example, if both ivBack and
      // rvProoMore are missing, the message names ivBack.
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.llFilter4;
      LinearLayout llFilter4 = ViewBindings.findChildViewById(rootView, id);
      if (llFilter4 == null) {
        break missingId;
      }

      id = R.id.noData;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      // This runs only after the null check above, because the found view is handed straight to
      // LayoutNoDataBinding.bind.
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      id = R.id.refreshProo;
      SmartRefreshLayout refreshProo = ViewBindings.findChildViewById(rootView, id);
      if (refreshProo == null) {
        break missingId;
      }

      id = R.id.rvProoMore;
      RecyclerView rvProoMore = ViewBindings.findChildViewById(rootView, id);
      if (rvProoMore == null) {
        break missingId;
      }

      id = R.id.topBarView;
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.tvFilter1;
      TextView tvFilter1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter1 == null) {
        break missingId;
      }

      id = R.id.tvFilter2;
      TextView tvFilter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter2 == null) {
        break missingId;
      }

      id = R.id.tvFilter3;
      TextView tvFilter3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter3 == null) {
        break missingId;
      }

      id = R.id.txtSortDp;
      TextView txtSortDp = ViewBindings.findChildViewById(rootView, id);
      if (txtSortDp == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ActivityProofreadingMoreBinding((LinearLayout) rootView, etSearch, ivBack,
          ivSearch, llFilter4, binding_noData, refreshProo, rvProoMore, topBarView, tvFilter1,
          tvFilter2, tvFilter3, txtSortDp);
    }
    // Turns the numeric id into its full name for the message, such as
    // "com.drarivel.quotation.dictionary:id/etSearch".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
