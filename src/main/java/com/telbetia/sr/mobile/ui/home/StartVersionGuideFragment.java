/*
 * Renders one page of the start guide from the arguments set by newInstance: a banner image name,
 * a title, a subtitle and a flag for the start button. onCreateView inflates the layout, and
 * bindViews fills the texts and shows or hides the button together with its card. onViewCreated
 * then applies the skin colours and loads the banner by name. Tapping the start button finishes
 * the host activity without a transition.
 */
package com.telbetia.sr.mobile.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.views.cardview.CardViewFixed;

public class StartVersionGuideFragment extends BaseFragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUBTITLE = "subtitle";
    private static final String ARG_START = "start";

    private ImageView bannerImage;
    private TextView titleView, subtitleView, startButton;

    private void bindViews(View root) {
        bannerImage = root.findViewById(R.id.iv_banner);
        titleView = root.findViewById(R.id.tv_title);
        subtitleView = root.findViewById(R.id.tv_subtitle);
        startButton = root.findViewById(R.id.tv_start);
        CardViewFixed cardViewFixed = root.findViewById(R.id.cv_start);
        startButton.setOnClickListener(this::onStartClicked);
        titleView.setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
        subtitleView.setText(getArguments() != null ? getArguments().getString(ARG_SUBTITLE) : null);
        // The button and its card are shown together only when the start flag is true. A page
        // without arguments hides both.
        if (getArguments() != null && getArguments().getBoolean(ARG_START)) {
            startButton.setVisibility(View.VISIBLE);
            cardViewFixed.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
            cardViewFixed.setVisibility(View.GONE);
        }
    }

    private void onStartClicked(View v) {
        Activity activity = getActivity();
        // Does nothing when there is no host or it is already finishing, so repeated taps have no
        // effect.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Empty animations make the guide close without an exit transition.
            activity.overridePendingTransition(R.anim.empty, R.anim.empty);
        }
    }

    // ========== public methods ==========

    public static StartVersionGuideFragment newInstance(String imageName, String title, String subtitle, boolean showStart) {
        // The values are kept in the arguments bundle, so a fragment recreated by the framework
        // shows the same page.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGE, imageName);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_SUBTITLE, subtitle);
        bundle.putBoolean(ARG_START, showStart);
        StartVersionGuideFragment fragment = new StartVersionGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // ========== overrides ==========

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(bannerImage)
                .loadImage(getArguments() != null ? getArguments().getString(ARG_IMAGE) : null);
        ViewStyles.textBuilder(titleView)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(subtitleView)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(startButton)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_20);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_start_version_guide, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied here, after onCreateView has bound the views that onSkinChanged
        // styles.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
