/*
 * Binds the fragment_string_list layout, whose root is itself the only bound view, a RecyclerView.
 * inflate expands the layout, and bind wraps its root without any ID lookup.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

/**
 * 字符串列表
 */
public final class FragmentStringListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView list;

    private FragmentStringListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStringListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStringListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_string_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStringListBinding bind(@NonNull View rootView) {
        // Rejects null here; without this check the casts below would let null through and the
        // binding would hold null references.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // list and the root are the same object, so getRoot() and list can be used in place of
        // each other. A root that is not a RecyclerView throws ClassCastException here.
        RecyclerView list = (RecyclerView) rootView;

        return new FragmentStringListBinding((RecyclerView) rootView, list);
    }
}
