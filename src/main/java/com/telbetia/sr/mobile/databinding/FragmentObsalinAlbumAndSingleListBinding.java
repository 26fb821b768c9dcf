/*
 * Binds the view tree of layout fragment_obsalin_album_and_single_list: inflate creates the tree
 * and passes its root to bind, which finds five required children by ID in order and casts the
 * root to ConstraintLayout. A missing child stops bind at the first null and throws a
 * NullPointerException naming that ID; otherwise the constructor stores the views in final fields
 * that stay fixed for the binding's life.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Binding for fragment_obsalin_album_and_single_list. The field names differ from the XML IDs, so
 * search the layout by ID, e.g. tv_album_count for albumCountText.
 */
public final class FragmentObsalinAlbumAndSingleListBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind stores the argument view itself here, cast, rather than a
     * looked-up child.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Set from the lookups in bind, made in this order: layout_album_and_single_count,
     * rv_album_and_single_list, srl_album_and_single_list, tv_album_count, tv_single_count.
     */
    @NonNull
    public final ConstraintLayout albumAndSingleCountLayout;
    @NonNull
    public final RecyclerView albumAndSingleRecyclerView;
    @NonNull
    public final SwipeRefreshLayout albumAndSingleRefreshLayout;
    @NonNull
    public final AppCompatTextView albumCountText;
    @NonNull
    public final AppCompatTextView singleCountText;

    private FragmentObsalinAlbumAndSingleListBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull ConstraintLayout albumAndSingleCountLayout,
                                                      @NonNull RecyclerView albumAndSingleRecyclerView,
                                                      @NonNull SwipeRefreshLayout albumAndSingleRefreshLayout,
                                                      @NonNull AppCompatTextView albumCountText,
                                                      @NonNull AppCompatTextView singleCountText) {
        this.rootView = rootView;
        this.albumAndSingleCountLayout = albumAndSingleCountLayout;
        this.albumAndSingleRecyclerView = albumAndSingleRecyclerView;
        this.albumAndSingleRefreshLayout = albumAndSingleRefreshLayout;
        this.albumCountText = albumCountText;
        this.singleCountText = singleCountText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentObsalinAlbumAndSingleListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes have no container to resolve against and the
        // view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentObsalinAlbumAndSingleListBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; an attach request adds
        // it afterwards and fails at addView if parent is null.
        View root = inflater.inflate(R.layout.fragment_obsalin_album_and_single_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentObsalinAlbumAndSingleListBinding bind(@NonNull View rootView) {
        // Set before each lookup so the throw below can name whichever view was missing.
        int id;
        // A null from any lookup breaks out here, skipping the constructor. Example: with the
        // count layout and RecyclerView present but srl_album_and_single_list absent, id is
        // R.id.srl_album_and_single_list and the two text views are not searched.
        missingId:
        {
            id = R.id.layout_album_and_single_count;
            ConstraintLayout albumAndSingleCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (albumAndSingleCountLayout == null) {
                break missingId;
            }

            id = R.id.rv_album_and_single_list;
            RecyclerView albumAndSingleRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (albumAndSingleRecyclerView == null) {
                break missingId;
            }

            id = R.id.srl_album_and_single_list;
            SwipeRefreshLayout albumAndSingleRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (albumAndSingleRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_album_count;
            AppCompatTextView albumCountText = ViewBindings.findChildViewById(rootView, id);
            if (albumCountText == null) {
                break missingId;
            }

            id = R.id.tv_single_count;
            AppCompatTextView singleCountText = ViewBindings.findChildViewById(rootView, id);
            if (singleCountText == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; a root that is not a ConstraintLayout
            // still fails here with ClassCastException.
            return new FragmentObsalinAlbumAndSingleListBinding((ConstraintLayout) rootView, albumAndSingleCountLayout,
                    albumAndSingleRecyclerView, albumAndSingleRefreshLayout, albumCountText,
                    singleCountText);
        }
        // The resource name, of the form package:id/entry, makes the message show the layout ID
        // rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
