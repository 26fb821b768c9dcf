/*
 * Shows a preview of a picture-book story before recording. The screen has a statistic line and a
 * horizontal, page-snapping list whose first page is a guide and whose later pages each show one
 * story text entry. newInstance stores the StoryContent in the fragment arguments and onCreate
 * reads it back. showStatistic, the adapter and the record button then use it. The record button
 * wraps the content in a new VoiceWork and replaces this fragment in the activity's fl_content
 * container with RecordModelStoryFragment. onSkinChanged applies colours and images through
 * ViewStyles keys.
 */
package com.telbetia.sr.mobile.ui.voice;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryContent;
import com.telbetia.sr.mobile.controller.voice.StoryPage;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PageSnapHelper;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ModelStoryPreviewFragment extends BaseFragment
{
    private ConstraintLayout contentLayout;
    private ImageView backgroundView;
    private TextView statisticText;
    private RecyclerView storyRecycler;
    private TextView startRecordButton;

    /**
     * Read from the arguments in onCreate. newInstance puts an empty StoryContent in place of
     * null, so this is normally non-null after creation.
     */
    private StoryContent resInfo;

    private StoryPreviewAdapter storyAdapter;
    private PageSnapHelper snapHelper;

    /**
     * Called from onCreateView to find views, wire the record button and set up the story list.
     * The click handler reads resInfo only when clicked, so it relies on onCreate having already
     * filled it.
     */
    private void bindViews(View rootView)
    {
        contentLayout = rootView.findViewById(R.id.cl_content);
        backgroundView = rootView.findViewById(R.id.iv_background);
        statisticText = rootView.findViewById(R.id.tv_story_statistic);
        startRecordButton = rootView.findViewById(R.id.tv_start_record);
        startRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceWork voiceWork = new VoiceWork();
                voiceWork.setName(resInfo.getContentName());
                voiceWork.setType(0);
                voiceWork.setStory(resInfo);
                voiceWork.setType(0);
                // If the new work has no segments, one empty StoryPage is added, so the work
                // passed on always has at least one segment.
                if(voiceWork.getSegments().size() == 0)
                {
                    voiceWork.getSegments().add(new StoryPage());
                }
                RecordModelStoryFragment fragment = RecordModelStoryFragment.newInstance(voiceWork);
                // This uses replace with no addToBackStack, so this preview leaves fl_content and
                // the back key does not undo the transaction.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_content, fragment, "RecordModelStoryFragment")
                        .commit();
            }
        });
        storyRecycler = rootView.findViewById(R.id.rv_story);
        // The layout is horizontal and not reversed, so entries scroll sideways. The
        // PageSnapHelper built below is attached to this same recycler.
        storyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        storyAdapter = new StoryPreviewAdapter();
        storyRecycler.setAdapter(storyAdapter);
        snapHelper = new PageSnapHelper(new PageSnapHelper.PageSelectListener() {
            @Override
            public void onPageSelected(int index) {

            }
        });
        snapHelper.attachToRecyclerView(storyRecycler);
    }

    /**
     * 创建绘本预览绘本预览
     *
     * @param resInfo 资源内容
     * @return ModelStoryPreviewFragment
     */
    public static ModelStoryPreviewFragment newInstance(StoryContent resInfo)
    {
        ModelStoryPreviewFragment fragment = new ModelStoryPreviewFragment();
        // A null argument becomes an empty StoryContent, so the bundle always holds a value for
        // onCreate to read.
        resInfo = resInfo == null ? new StoryContent() : resInfo;
        Bundle bundle = new Bundle();
        // onCreate must read the content with this same key.
        bundle.putParcelable("INTENT_KEY_MODEL_STORY_RES_INFO", resInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes two numbers to record_story_statistic: the length of the story text array and the
     * sentence count. For example, 5 entries and 12 sentences are passed as 5 and 12.
     */
    private void showStatistic()
    {
        String statistic = String.format(getString(R.string.record_story_statistic), resInfo.getStoryText().length, resInfo.getSentenceCount());
        statisticText.setText(statistic);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(contentLayout, "color_4");
        ViewStyles.setImageFromResource(getActivity(), backgroundView, "ic_story_bg1");
        ViewStyles.setTextColorStyle(statisticText, "text_color_6");
        ViewStyles.setTextGradientStyle(startRecordButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only when the fragment was built without newInstance; resInfo then
        // stays null.
        if(getArguments() != null)
        {
            resInfo = getArguments().getParcelable("INTENT_KEY_MODEL_STORY_RES_INFO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_model_story_preview, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The skin and statistic are set here because both use views that bindViews found during
     * onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        showStatistic();
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Adds one extra page in front of the story text. Position 0 is the guide, and position n
     * shows entry n-1, so 3 entries give 4 pages. With no content there is only the guide page.
     */
    private class StoryPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private static final int ITEM_TYPE_GUIDE = 0;
        private static final int ITEM_TYPE_ITEM = 1;

        @Override
        public int getItemCount() {
            return resInfo != null ? resInfo.getStoryText().length + 1 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            // getItemViewType always gives position 0 the guide type, so the cast fits that view
            // holder. Other positions shift back by one into the text array.
            if(i == 0)
            {
                GuideViewHolder holder = (GuideViewHolder) viewHolder;
                holder.updateSkin();
            }
            else
            {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                holder.updateSkin();
                holder.contentText.setText(resInfo.getStoryText()[i - 1]);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Any view type other than the guide type inflates a text page.
            if(viewType != ITEM_TYPE_GUIDE)
            {
                return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record_model_story, viewGroup, false));
            }
            else
            {
                return new GuideViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record_model_story_guide, viewGroup, false));
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            if(position == 0)
            {
                return ITEM_TYPE_GUIDE;
            }
            return ITEM_TYPE_ITEM;
        }

        /**
         * The first page: a title and four icon and text pairs. On a skin change every icon gets
         * the same oval background and every text the same colour key.
         */
        private class GuideViewHolder extends RecyclerViewSkinViewHolder
        {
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
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setOvalBackground(guideIcon1, "color_2");
                ViewStyles.setOvalBackground(guideIcon2, "color_2");
                ViewStyles.setOvalBackground(guideIcon3, "color_2");
                ViewStyles.setOvalBackground(guideIcon4, "color_2");
                ViewStyles.setTextColorStyle(guideText1, "text_color_3");
                ViewStyles.setTextColorStyle(guideText2, "text_color_3");
                ViewStyles.setTextColorStyle(guideText3, "text_color_3");
                ViewStyles.setTextColorStyle(guideText4, "text_color_3");
            }
        }


        /**
         * A page for one story text entry. onBindViewHolder sets its text after updateSkin.
         */
        private class ItemViewHolder extends RecyclerViewSkinViewHolder
        {
            TextView contentText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(contentText, "text_color_3");
            }
        }
    }
}
