/*
 * Inflates or wraps the fragment_knowledge_files layout and exposes its header frame, empty-state
 * layout, list and included title as typed fields. Both inflate overloads end in bind, and bind is
 * the only caller of the private constructor, so every instance has passed its lookups. bind
 * resolves the children in a fixed order and throws naming the first ID it cannot find. After
 * that, the fields point into that one view tree for as long as the binding is kept.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivel.quotation.dictionary.R;

public final class FragmentKnowledgeFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flHead;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the ViewTitleTextBinding made from the title view, not the View found under that ID.
   */
  @NonNull
  public final ViewTitleTextBinding title;

  private FragmentKnowledgeFilesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flHead, @NonNull LinearLayout noDataView,
      @NonNull RecyclerView recyclerView, @NonNull ViewTitleTextBinding title) {
    this.rootView = rootView;
    this.flHead = flHead;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgeFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgeFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // done separately, so attachToParent true requires a non-null parent, or the call on parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_knowledge_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgeFilesBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fl_head;
      FrameLayout flHead = ViewBindings.findChildViewById(rootView, id);
      if (flHead == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      LinearLayout noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      // Found as a plain View and then wrapped by ViewTitleTextBinding.bind; only its presence is
      // checked here.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      ViewTitleTextBinding binding_title = ViewTitleTextBinding.bind(title);

      return new FragmentKnowledgeFilesBinding((LinearLayout) rootView, flHead, noDataView,
          recyclerView, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
