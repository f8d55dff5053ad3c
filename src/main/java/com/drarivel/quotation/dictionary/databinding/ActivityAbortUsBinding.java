/*
 * Binds the activity_abort_us layout to typed fields so callers reach its views without repeated
 * lookups. Both inflate overloads end in bind, which resolves nine required children under a
 * LinearLayout root. It either returns a fully populated holder or throws, naming the first absent
 * id.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

/**
 * Every view field is final and non-null, because bind builds an instance only after each lookup
 * has succeeded.
 */
public final class ActivityAbortUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar clTopBar;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final LinearLayout llLogo;

  @NonNull
  public final LinearLayout llSecurity;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvVerInfo;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View viewDividing;

  /**
   * Private so that instances come only from bind, which has already checked every argument.
   */
  private ActivityAbortUsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar clTopBar,
      @NonNull ImageButton ivBack, @NonNull LinearLayout llLogo, @NonNull LinearLayout llSecurity,
      @NonNull TextView tvCheckUpdate, @NonNull TextView tvTip, @NonNull TextView tvVerInfo,
      @NonNull TextView tvVersion, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.llLogo = llLogo;
    this.llSecurity = llSecurity;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvTip = tvTip;
    this.tvVerInfo = tvVerInfo;
    this.tvVersion = tvVersion;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbortUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is left detached and the caller must add it somewhere
    // or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbortUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, and passes parent only so the root gets layout
    // params that suit it. With attach set to true, inflate would return the parent instead of the
    // layout's own root, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_abort_us, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbortUsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The labeled block lets any failed lookup skip the constructor and fall through to the error
    // path. Because id is assigned before each lookup, it always holds the one that failed.
    missingId: {
      id = R.id.clTopBar;
      Toolbar clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llLogo;
      LinearLayout llLogo = ViewBindings.findChildViewById(rootView, id);
      if (llLogo == null) {
        break missingId;
      }

      id = R.id.llSecurity;
      LinearLayout llSecurity = ViewBindings.findChildViewById(rootView, id);
      if (llSecurity == null) {
        break missingId;
      }

      id = R.id.tvCheckUpdate;
      TextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvVerInfo;
      TextView tvVerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVerInfo == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout fails
      // here with a ClassCastException instead of the missing-view error.
      return new ActivityAbortUsBinding((LinearLayout) rootView, clTopBar, ivBack, llLogo,
          llSecurity, tvCheckUpdate, tvTip, tvVerInfo, tvVersion, viewDividing);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:id/entry
    // form, for example ending in tvTip, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
