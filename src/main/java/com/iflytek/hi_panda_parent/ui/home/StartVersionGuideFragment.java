/*
 * Shows one page of the start guide: a banner, a title, a subtitle and, when asked for, a start
 * button that closes the hosting activity. newInstance stores these values as fragment arguments.
 * onCreateView binds the views and fills in text and visibility from them, then onViewCreated
 * applies skin colors and the banner image.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.views.cardview.CardViewFixed;

public class StartVersionGuideFragment extends BaseFragment {
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUBTITLE = "subtitle";
    private static final String KEY_START = "start";

    private ImageView banner;
    private TextView titleView;
    private TextView subtitleView;
    private TextView startButton;

    /**
     * The values go into the arguments Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static StartVersionGuideFragment newInstance(String image, String title, String subtitle, boolean start) {
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE, image);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_SUBTITLE, subtitle);
        args.putBoolean(KEY_START, start);
        StartVersionGuideFragment fragment = new StartVersionGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        banner = view.findViewById(R.id.iv_banner);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        startButton = view.findViewById(R.id.tv_start);
        CardViewFixed startCard = view.findViewById(R.id.cv_start);

        // Closes the host activity with no exit animation; the checks skip the click when there is
        // no activity or it is already finishing.
        startButton.setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        // Without arguments both text views are given null.
        titleView.setText(getArguments() != null ? getArguments().getString(KEY_TITLE) : null);
        subtitleView.setText(getArguments() != null ? getArguments().getString(KEY_SUBTITLE) : null);

        // The button and its card are shown or hidden together; only a page created with start set
        // to true shows them.
        if (getArguments() != null && getArguments().getBoolean(KEY_START)) {
            startButton.setVisibility(View.VISIBLE);
            startCard.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
            startCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        // The banner is loaded by the skin image name from the arguments, e.g.
        // "ic_launchscreen_p1" for the first page.
        SkinUtils.of(banner).setImage(getArguments() != null ? getArguments().getString(KEY_IMAGE) : null);

        SkinUtils.of(titleView).setTextColor("text_color_2");

        SkinUtils.of(subtitleView).setTextColor("text_color_3");

        SkinUtils.of(startButton).setTextColor("text_color_4")
                .setBackground("color_6", "color_7", R.dimen.size_20);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here, before onViewCreated, so onSkinReloaded finds the fields already
        // set.
        View view = inflater.inflate(R.layout.fragment_start_version_guide, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 应用皮肤样式
        onSkinReloaded();

        super.onViewCreated(view, savedInstanceState);
    }
}
