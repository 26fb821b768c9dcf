package com.telbetia.sr.mobile.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the GuideActivity walkthrough: its layout (with the layer_1..layer_4 views that the
 * parallax transformer moves) and its page number, kept in the arguments so the page survives
 * recreation.
 */
public class GuideFragment extends Fragment {

    private static final String ARG_LAYOUT = "layout";
    private static final String ARG_PAGE = "page";

    /**
     * layoutId must name a layout resource. The page number is kept in the arguments too, but
     * onCreateView reads only the layout.
     */
    public static GuideFragment newInstance(@LayoutRes int layoutId, int page) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LAYOUT, layoutId);
        bundle.putInt(ARG_PAGE, page);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // requireArguments throws when the fragment was not built through newInstance.
        return inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false);
    }
}
