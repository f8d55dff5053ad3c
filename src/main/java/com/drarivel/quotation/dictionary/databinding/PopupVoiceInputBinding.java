/*
 * Inflates the popup_voice_input layout and binds its views: a background ImageView, a status
 * TextView and a WaveformView from this app's ui.view package, plus the LinearLayout root under a
 * second name, popupRoot. Both inflate overloads end in bind, which looks up the three children in
 * order and throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;
import com.drarivel.quotation.dictionary.ui.view.WaveformView;

public final class PopupVoiceInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInputBg;

  /**
   * Same object as the root; getRoot and this field return the same view.
   */
  @NonNull
  public final LinearLayout popupRoot;

  @NonNull
  public final TextView tvVoiceStatus;

  @NonNull
  public final WaveformView waveformView;

  private PopupVoiceInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgInputBg,
      @NonNull LinearLayout popupRoot, @NonNull TextView tvVoiceStatus,
      @NonNull WaveformView waveformView) {
    this.rootView = rootView;
    this.imgInputBg = imgInputBg;
    this.popupRoot = popupRoot;
    this.tvVoiceStatus = tvVoiceStatus;
    this.waveformView = waveformView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVoiceInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVoiceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the root as the returned view; attachment, when asked for, is a
    // separate addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.popup_voice_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVoiceInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgInputBg;
      ImageView imgInputBg = ViewBindings.findChildViewById(rootView, id);
      if (imgInputBg == null) {
        break missingId;
      }

      // Taken by cast after imgInputBg has been found, so a root that is not a LinearLayout fails
      // with ClassCastException only once the first lookup has passed.
      LinearLayout popupRoot = (LinearLayout) rootView;

      id = R.id.tvVoiceStatus;
      TextView tvVoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceStatus == null) {
        break missingId;
      }

      id = R.id.waveformView;
      // The view under waveformView must be a WaveformView or subclass, otherwise the assignment
      // throws ClassCastException.
      WaveformView waveformView = ViewBindings.findChildViewById(rootView, id);
      if (waveformView == null) {
        break missingId;
      }

      return new PopupVoiceInputBinding((LinearLayout) rootView, imgInputBg, popupRoot,
          tvVoiceStatus, waveformView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
