/*
 * Connects dialog_home_option to typed fields. The inflate overloads end in bind, which looks up
 * ten children in field order, four plain View children and six TextViews, and throws on the first
 * one that is absent. A binding exists only when all ten were found, so callers can show or hide
 * any entry or line without null checks.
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

/**
 * Binds dialog_home_option, the long-press menu of an answer. The divider views are looked up so
 * callers can hide them together with the entry they separate.
 */
public final class DialogHomeOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineDelete;

  @NonNull
  public final View lineShare;

  @NonNull
  public final TextView tvAddKnowledge;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectTxt;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSpeak;

  @NonNull
  public final View vSelectLine;

  @NonNull
  public final View vSpeakLine;

  private DialogHomeOptionBinding(@NonNull LinearLayout rootView, @NonNull View lineDelete,
      @NonNull View lineShare, @NonNull TextView tvAddKnowledge, @NonNull TextView tvCopy,
      @NonNull TextView tvDelete, @NonNull TextView tvSelectTxt, @NonNull TextView tvShare,
      @NonNull TextView tvSpeak, @NonNull View vSelectLine, @NonNull View vSpeakLine) {
    this.rootView = rootView;
    this.lineDelete = lineDelete;
    this.lineShare = lineShare;
    this.tvAddKnowledge = tvAddKnowledge;
    this.tvCopy = tvCopy;
    this.tvDelete = tvDelete;
    this.tvSelectTxt = tvSelectTxt;
    this.tvShare = tvShare;
    this.tvSpeak = tvSpeak;
    this.vSelectLine = vSelectLine;
    this.vSpeakLine = vSpeakLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens once, below.
    View root = inflater.inflate(R.layout.dialog_home_option, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeOptionBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view is reported by its name.
    int id;
    // The labeled block sends each failed lookup to one throw. Lookups follow field order, so if
    // lineShare and tvSpeak are both absent, only lineShare is named.
    missingId: {
      id = R.id.lineDelete;
      // lineDelete is typed as a plain View, so any view class under that id is accepted. The same
      // holds for lineShare, vSelectLine and vSpeakLine.
      View lineDelete = ViewBindings.findChildViewById(rootView, id);
      if (lineDelete == null) {
        break missingId;
      }

      id = R.id.lineShare;
      View lineShare = ViewBindings.findChildViewById(rootView, id);
      if (lineShare == null) {
        break missingId;
      }

      id = R.id.tvAddKnowledge;
      // The text entries are cast to TextView on assignment. A view under tvAddKnowledge that is
      // not a TextView or a subclass of it throws ClassCastException rather than the missing-view
      // error.
      TextView tvAddKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvAddKnowledge == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvSelectTxt;
      TextView tvSelectTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTxt == null) {
        break missingId;
      }

      id = R.id.tvShare;
      // tvShare and lineShare are separate lookups, so finding one says nothing about the other.
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvSpeak;
      TextView tvSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeak == null) {
        break missingId;
      }

      id = R.id.vSelectLine;
      View vSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (vSelectLine == null) {
        break missingId;
      }

      id = R.id.vSpeakLine;
      // vSpeakLine is the last lookup, so passing it means all ten ids resolved.
      View vSpeakLine = ViewBindings.findChildViewById(rootView, id);
      if (vSpeakLine == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here.
      return new DialogHomeOptionBinding((LinearLayout) rootView, lineDelete, lineShare,
          tvAddKnowledge, tvCopy, tvDelete, tvSelectTxt, tvShare, tvSpeak, vSelectLine, vSpeakLine);
    }
    // getResourceName turns the last id tried into its full resource name for the message, such as
    // one ending in id/vSpeakLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
