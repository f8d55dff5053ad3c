/*
 * Binds R.layout.activity_history_report. bind looks up seven views under the root and wraps the
 * one found at llNoData in its own LayoutNoDataBinding. It stores everything with the LinearLayout
 * root. Both inflate overloads end in bind, so every binding has passed each lookup, and a missing
 * id ends in a NullPointerException that names it.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class ActivityHistoryReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final LinearLayout llBtnSelectMonth;

  /**
   * A nested binding rather than a view; bind builds it from the view found under R.id.llNoData,
   * and callers reach that view's children through this object.
   */
  @NonNull
  public final LayoutNoDataBinding llNoData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshHistoryReport;

  @NonNull
  public final TextView tvMonth;

  /**
   * Private; bind supplies every argument after finding it, so the constructor only stores
   * references.
   */
  private ActivityHistoryReportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageView ivDropdown,
      @NonNull LinearLayout llBtnSelectMonth, @NonNull LayoutNoDataBinding llNoData,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshHistoryReport,
      @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivDropdown = ivDropdown;
    this.llBtnSelectMonth = llBtnSelectMonth;
    this.llNoData = llNoData;
    this.recyclerView = recyclerView;
    this.refreshHistoryReport = refreshHistoryReport;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a non-null parent only shapes the root's LayoutParams; when
    // attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_history_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in the listed order and stops at the first null, so only the earliest missing
   * id is named. rootView must be a LinearLayout, because it is cast when the binding is built.
   */
  @NonNull
  public static ActivityHistoryReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_dropdown;
      ImageView ivDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdown == null) {
        break missingId;
      }

      // id is reassigned before every lookup so that a break leaves it naming the view that was
      // not found.
      id = R.id.llBtnSelectMonth;
      LinearLayout llBtnSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (llBtnSelectMonth == null) {
        break missingId;
      }

      id = R.id.llNoData;
      // Held only as a View because it is passed straight to LayoutNoDataBinding.bind. That call
      // runs before recycler_view and the later ids are tried, so anything it throws comes ahead
      // of their checks.
      View llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_llNoData = LayoutNoDataBinding.bind(llNoData);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshHistoryReport;
      SmartRefreshLayout refreshHistoryReport = ViewBindings.findChildViewById(rootView, id);
      if (refreshHistoryReport == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast to LinearLayout is the last point
      // where binding can fail.
      return new ActivityHistoryReportBinding((LinearLayout) rootView, btnBack, ivDropdown,
          llBtnSelectMonth, binding_llNoData, recyclerView, refreshHistoryReport, tvMonth);
    }
    // id still holds the lookup that failed, for example
    // com.drarivel.quotation.dictionary:id/tv_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
