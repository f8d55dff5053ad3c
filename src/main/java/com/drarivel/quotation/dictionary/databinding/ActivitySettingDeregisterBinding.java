/*
 * Ties the views of the activity_setting_deregister layout to typed fields. inflate builds the
 * layout and forwards its root to bind, which fetches the ten required children by id in a fixed
 * order. bind throws at the first child it cannot find; otherwise it hands every child to the
 * private constructor. getRoot then returns that same ConstraintLayout.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class ActivitySettingDeregisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGetCode;

  /**
   * Despite its tv prefix, this is an EditText, and bind fetches it as one. A change of widget
   * type in the layout must be matched here, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText tvInputCode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final View viewDividing;

  /**
   * Private, so instances come only from bind, once every view has been found.
   */
  private ActivitySettingDeregisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clTopBar,
      @NonNull ImageButton ivBack, @NonNull LinearLayout llAccount, @NonNull TextView tvContent,
      @NonNull TextView tvGetCode, @NonNull EditText tvInputCode, @NonNull TextView tvName,
      @NonNull TextView tvSubmit, @NonNull View viewDividing) {
    this.rootView = rootView;
    this.clName = clName;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.llAccount = llAccount;
    this.tvContent = tvContent;
    this.tvGetCode = tvGetCode;
    this.tvInputCode = tvInputCode;
    this.tvName = tvName;
    this.tvSubmit = tvSubmit;
    this.viewDividing = viewDividing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingDeregisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching is a separate step that
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting_deregister, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingDeregisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id left on the missing view, which the code
    // after the block reports.
    missingId: {
      // Lookups run top to bottom, so only the first absent view is named. With clName and
      // tvSubmit both missing, the message names clName.
      id = R.id.clName;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAccount;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvInputCode;
      EditText tvInputCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInputCode == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.viewDividing;
      // Declared as a plain View, so any widget type carrying this id satisfies the lookup.
      View viewDividing = ViewBindings.findChildViewById(rootView, id);
      if (viewDividing == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The cast requires the root to be a
      // ConstraintLayout.
      return new ActivitySettingDeregisterBinding((ConstraintLayout) rootView, clName, clTopBar,
          ivBack, llAccount, tvContent, tvGetCode, tvInputCode, tvName, tvSubmit, viewDividing);
    }
    // Converts the id to a name such as "com.drarivel.quotation.dictionary:id/clName" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast at bind time instead of leaving a null field to be hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
