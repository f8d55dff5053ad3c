/*
 * Binds the item_hot_word layout, a LinearLayout root with one required TextView, tvHotWord. The
 * inflate methods create the tree and pass it to bind. bind finds that TextView by the snake_case
 * id tv_hot_word, so the field name differs from the id. bind throws if the view is absent.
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

public final class ItemHotWordBinding implements ViewBinding {
  /**
   * LinearLayout root, returned as that type by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHotWord;

  private ItemHotWordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHotWord) {
    this.rootView = rootView;
    this.tvHotWord = tvHotWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is detached and its layout_ attributes are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the LinearLayout root is returned; attaching needs a non-null parent,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_hot_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotWordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id is tv_hot_word, while the field is tvHotWord; renaming the id in the layout breaks
      // this lookup.
      id = R.id.tv_hot_word;
      TextView tvHotWord = ViewBindings.findChildViewById(rootView, id);
      if (tvHotWord == null) {
        break missingId;
      }

      return new ItemHotWordBinding((LinearLayout) rootView, tvHotWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because there is only one lookup, this message always names tv_hot_word, ending in
    // id/tv_hot_word.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
