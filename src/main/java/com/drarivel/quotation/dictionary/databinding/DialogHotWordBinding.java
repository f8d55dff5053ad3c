/*
 * Wraps a dialog_hot_word view tree so callers reach its six named children as typed fields
 * instead of repeated lookups. Either inflate overload builds the tree and hands it to bind, which
 * resolves every child once, in a fixed order, and stops at the first one absent. Only a fully
 * resolved tree yields an instance, and its fields are final, so they keep the views found at bind
 * time.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

/**
 * Binds dialog_hot_word: the back icon, the hot word's title and text, its source list and the
 * confirm row.
 */
public final class DialogHotWordBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; callers attach or show this view rather than
   * any child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final LinearLayout llSure;

  /**
   * rvSource is only looked up here; nothing in this class sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvSource;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentTitle;

  private DialogHotWordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llSource, @NonNull LinearLayout llSure, @NonNull RecyclerView rvSource,
      @NonNull TextView tvContent, @NonNull TextView tvContentTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llSource = llSource;
    this.llSure = llSure;
    this.rvSource = rvSource;
    this.tvContent = tvContent;
    this.tvContentTitle = tvContentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHotWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHotWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens once, below.
    View root = inflater.inflate(R.layout.dialog_hot_word, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHotWordBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view is reported by its name.
    int id;
    // Each lookup breaks out of this labelled block on null, which skips the constructor and falls
    // through to the throw below.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llSource;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.llSure;
      LinearLayout llSure = ViewBindings.findChildViewById(rootView, id);
      if (llSure == null) {
        break missingId;
      }

      id = R.id.rvSource;
      RecyclerView rvSource = ViewBindings.findChildViewById(rootView, id);
      if (rvSource == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvContentTitle;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here.
      return new DialogHotWordBinding((LinearLayout) rootView, ivBack, llSource, llSure, rvSource,
          tvContent, tvContentTitle);
    }
    // Example: with tvContent missing, the break leaves id at R.id.tvContent, so the message names
    // that view, and the tvContentTitle lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
