/*
 * Wraps the view tree inflated from R.layout.activity_knowledge_members in an object whose final
 * fields hold fourteen named views, each found once so callers need no further ID lookups. Both
 * inflate overloads end in bind. bind searches the tree for every required ID in a fixed order,
 * stops at the first absent one, and calls the private constructor only when all of them were
 * found. getRoot returns the FrameLayout at the top of that tree.
 */
package com.drarivel.quotation.dictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivel.quotation.dictionary.R;

public final class ActivityKnowledgeMembersBinding implements ViewBinding {
/**
 * The top view of the tree is kept private and reached only through getRoot, whose return type is
 * narrowed to FrameLayout.
 */
@NonNull
private final FrameLayout rootView;

@NonNull
public final DrawerLayout drawerLayout;

@NonNull
public final EditText etSearch;

@NonNull
public final ImageView ivBack;

@NonNull
public final ImageView ivClose;

@NonNull
public final LinearLayout llContent;

@NonNull
public final LinearLayout llContentSelect;

@NonNull
public final LinearLayout llCount;

@NonNull
public final RecyclerView recyclerView;

@NonNull
public final RecyclerView recyclerViewSelect;

@NonNull
public final SmartRefreshLayout smartRefresh;

@NonNull
public final TextView tvCount;

@NonNull
public final TextView tvOk;

@NonNull
public final TextView tvTitle;

@NonNull
public final TextView tvTitleSelect;

/**
 * Private, so the only route to an instance is bind, which passes in views that were all found in
 * the same tree and checked for null.
 */
private ActivityKnowledgeMembersBinding(
    @NonNull FrameLayout rootView,
    @NonNull DrawerLayout drawerLayout,
    @NonNull EditText etSearch,
    @NonNull ImageView ivBack,
    @NonNull ImageView ivClose,
    @NonNull LinearLayout llContent,
    @NonNull LinearLayout llContentSelect,
    @NonNull LinearLayout llCount,
    @NonNull RecyclerView recyclerView,
    @NonNull RecyclerView recyclerViewSelect,
    @NonNull SmartRefreshLayout smartRefresh,
    @NonNull TextView tvCount,
    @NonNull TextView tvOk,
    @NonNull TextView tvTitle,
    @NonNull TextView tvTitleSelect
) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.llContentSelect = llContentSelect;
    this.llCount = llCount;
    this.recyclerView = recyclerView;
    this.recyclerViewSelect = recyclerViewSelect;
    this.smartRefresh = smartRefresh;
    this.tvCount = tvCount;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.tvTitleSelect = tvTitleSelect;
}

/**
 * Returns the same FrameLayout object that bind received, so attaching it to or detaching it from
 * a parent acts on the live tree these fields point into.
 */
@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
}

/**
 * Same as inflate(inflater, null, false). With no parent, the root's layout_* attributes get no
 * layout params from a container and the view is left unattached, so the caller must add getRoot()
 * somewhere itself.
 */
@NonNull
public static ActivityKnowledgeMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityKnowledgeMembersBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params for the root without adding it.
    // The add is done explicitly below so that inflate returns the inflated root, not parent, and
    // bind searches from the right view.
    View root = inflater.inflate(R.layout.activity_knowledge_members, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, otherwise addView is
    // called on null.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityKnowledgeMembersBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Each lookup searches all descendants of rootView, not only its direct children. The ID is
    // stored in id before each search, so after a break id still holds the absent one. Because the
    // order is fixed, a tree lacking both et_search and tv_ok reports et_search.
    missingId: {
        id = R.id.drawer_layout;
        DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
        if (drawerLayout == null) {
            break missingId;
        }

        id = R.id.et_search;
        EditText etSearch = ViewBindings.findChildViewById(rootView, id);
        if (etSearch == null) {
            break missingId;
        }

        id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            break missingId;
        }

        id = R.id.iv_close;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            break missingId;
        }

        id = R.id.ll_content;
        LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
        if (llContent == null) {
            break missingId;
        }

        id = R.id.ll_content_select;
        LinearLayout llContentSelect = ViewBindings.findChildViewById(rootView, id);
        if (llContentSelect == null) {
            break missingId;
        }

        id = R.id.ll_count;
        LinearLayout llCount = ViewBindings.findChildViewById(rootView, id);
        if (llCount == null) {
            break missingId;
        }

        id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

        id = R.id.recycler_view_select;
        RecyclerView recyclerViewSelect = ViewBindings.findChildViewById(rootView, id);
        if (recyclerViewSelect == null) {
            break missingId;
        }

        id = R.id.smart_refresh;
        SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
        if (smartRefresh == null) {
            break missingId;
        }

        id = R.id.tv_count;
        TextView tvCount = ViewBindings.findChildViewById(rootView, id);
        if (tvCount == null) {
            break missingId;
        }

        id = R.id.tv_ok;
        TextView tvOk = ViewBindings.findChildViewById(rootView, id);
        if (tvOk == null) {
            break missingId;
        }

        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        id = R.id.tv_title_select;
        TextView tvTitleSelect = ViewBindings.findChildViewById(rootView, id);
        if (tvTitleSelect == null) {
            break missingId;
        }

        // The cast runs only after all fourteen lookups succeeded, so a tree missing any ID fails
        // with the NullPointerException below. A root that is not a FrameLayout throws
        // ClassCastException here instead.
        return new ActivityKnowledgeMembersBinding((FrameLayout) rootView, drawerLayout, etSearch,
            ivBack, ivClose, llContent, llContentSelect, llCount, recyclerView, recyclerViewSelect,
            smartRefresh, tvCount, tvOk, tvTitle, tvTitleSelect);
    }
    int missingId = id;
    // getResourceName gives "package:type/entry"; for example, a missing tv_ok yields
    // "com.drarivel.quotation.dictionary:id/tv_ok".
    String missingIdName = rootView.getResources().getResourceName(missingId);
    // An exception rather than a null result keeps every @NonNull field filled, so a binding never
    // exists with some views absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
}
}
