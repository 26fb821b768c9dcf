/*
 * Shows a story's texts as a horizontal list that starts with a guide page, together with a
 * statistic line and a record button. newInstance puts the story into the arguments as a parcel
 * and onCreate reads it back into storyInfo. onCreateView then wires the views, and onViewCreated
 * applies the skin and fills in the statistic. StoryAdapter puts the guide at position 0 and the
 * texts after it, while page changes and record clicks go to listener objects built with this
 * fragment.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.story.ModelStoryResInfo;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerSnapHelper;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ModelStoryPreviewFragment extends BaseFragment {

    /**
     * Package-visible; set in onCreate from the arguments, and left null only when the fragment
     * has no arguments.
     */
    ModelStoryResInfo storyInfo;

    private ConstraintLayout contentLayout;
    private ImageView backgroundView;
    private TextView statisticView;
    private RecyclerView storyList;
    private StoryAdapter adapter;
    private RecyclerSnapHelper snapHelper;
    private TextView recordButton;

    public static ModelStoryPreviewFragment newInstance(ModelStoryResInfo storyResInfo) {
        ModelStoryPreviewFragment fragment = new ModelStoryPreviewFragment();
        // A null story is replaced with an empty one, so the arguments always hold a non-null
        // parcel under the key that onCreate reads.
        if (storyResInfo == null) {
            storyResInfo = new ModelStoryResInfo();
        }
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_MODEL_STORY_RES_INFO", storyResInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storyInfo = getArguments().getParcelable("INTENT_KEY_MODEL_STORY_RES_INFO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model_story_preview, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.cl_content);
        backgroundView = view.findViewById(R.id.iv_background);
        statisticView = view.findViewById(R.id.tv_story_statistic);
        recordButton = view.findViewById(R.id.tv_start_record);
        recordButton.setOnClickListener(new GuideRecordClickListener(this));
        storyList = view.findViewById(R.id.rv_story);
        storyList.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new StoryAdapter();
        storyList.setAdapter(adapter);
        // The snap helper is built with a listener that holds this fragment and is attached to the
        // story list.
        snapHelper = new RecyclerSnapHelper(new GuidePageChangeListener(this));
        snapHelper.attach(storyList);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        SkinUtils.setBackgroundColor(contentLayout, "color_4");
        SkinUtils.setImage(getActivity(), backgroundView, "ic_story_bg1");
        SkinUtils.setTextColor(statisticView, "text_color_6");
        SkinUtils.setButtonStyle(recordButton,
                "text_color_4",
                "color_6",
                "color_7",
                R.dimen.size_20);
    }

    private void updateStatistic(){
        // The text count and word count are formatted into record_story_statistic; for example, 3
        // texts and 120 words fill its two slots with 3 and 120.
        String format = String.format(getString(R.string.record_story_statistic), storyInfo.getTexts().length,
                storyInfo.getWordCount());
        statisticView.setText(format);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Skin and statistic are applied here because the views found in bindViews exist only
        // after onCreateView; both run before the base class's onViewCreated.
        onSkinReloaded();
        updateStatistic();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Position 0 is always the guide page, and positions 1 to n are the story texts.
     */
    private class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_GUIDE = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public int getItemCount() {
            // With no story only the guide page is shown; otherwise each text gets a page after
            // the guide, so 4 texts give 5 pages.
            return storyInfo != null ? storyInfo.getTexts().length + 1 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast matches getItemViewType, which always makes position 0 a GuideViewHolder.
            if (position == 0) {
                ((GuideViewHolder) holder).refreshSkin();
            } else {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.refreshSkin();
                // Page p shows texts[p-1] because the guide takes position 0.
                viewHolder.contentView.setText(storyInfo.getTexts()[position - 1]);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_GUIDE gets the text item layout.
            switch (viewType) {
                case TYPE_GUIDE:
                    return new GuideViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_record_model_story_guide, parent, false));
                default:
                    return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_record_model_story, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_GUIDE;
            } else {
                return TYPE_ITEM;
            }
        }

        private class GuideViewHolder extends RecyclerViewSkinViewHolder {

            TextView titleView;
            ImageView guideIcon1;
            ImageView guideIcon2;
            ImageView guideIcon3;
            ImageView guideIcon4;
            TextView guideText1;
            TextView guideText2;
            TextView guideText3;
            TextView guideText4;

            public GuideViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_title);
                guideIcon1 = itemView.findViewById(R.id.iv_guide_1);
                guideIcon2 = itemView.findViewById(R.id.iv_guide_2);
                guideIcon3 = itemView.findViewById(R.id.iv_guide_3);
                guideIcon4 = itemView.findViewById(R.id.iv_guide_4);
                guideText1 = itemView.findViewById(R.id.tv_guide_1);
                guideText2 = itemView.findViewById(R.id.tv_guide_2);
                guideText3 = itemView.findViewById(R.id.tv_guide_3);
                guideText4 = itemView.findViewById(R.id.tv_guide_4);
            }

            @Override
            protected void applySkin(Context context) {
                // All four guide icons share the color_2 tint, and the title and all guide texts
                // use text_color_3.
                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setImageTint(guideIcon1, "color_2");
                SkinUtils.setImageTint(guideIcon2, "color_2");
                SkinUtils.setImageTint(guideIcon3, "color_2");
                SkinUtils.setImageTint(guideIcon4, "color_2");
                SkinUtils.setTextColor(guideText1, "text_color_3");
                SkinUtils.setTextColor(guideText2, "text_color_3");
                SkinUtils.setTextColor(guideText3, "text_color_3");
                SkinUtils.setTextColor(guideText4, "text_color_3");
            }
        }

        private class ItemViewHolder extends RecyclerViewSkinViewHolder {

            TextView contentView;

            public ItemViewHolder(View itemView) {
                super(itemView);

                contentView = itemView.findViewById(R.id.tv_content);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(contentView, "text_color_3");
            }
        }
    }
}
