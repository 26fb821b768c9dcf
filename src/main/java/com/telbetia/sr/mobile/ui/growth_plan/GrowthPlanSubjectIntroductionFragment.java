/*
 * Shows a subject's introduction: up to three tag chips and a list of description blocks, each
 * with an optional picture, a title and text. The subject comes in from outside through
 * setSubject, which may be called before or after the view exists. For that reason bindData runs
 * both from setSubject and from onCreateView, and it skips any part whose views are not ready yet.
 * Tag and chip colors are applied in onViewCreated.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class GrowthPlanSubjectIntroductionFragment extends BaseFragment {

    private TextView tagTitleView;
    private TextView tag1View;
    private TextView tag2View;
    private TextView tag3View;
    private RecyclerView descriptionList;
    private DescriptionAdapter adapter;

    /**
     * Null until setSubject is called; while it is null, bindData does nothing.
     */
    private Subject subject;

    private void initViews(View view) {

        tagTitleView = view.findViewById(R.id.tv_tag_title);

        tag1View = view.findViewById(R.id.tv_tag_1);
        tag2View = view.findViewById(R.id.tv_tag_2);
        tag3View = view.findViewById(R.id.tv_tag_3);

        descriptionList  = view.findViewById(R.id.rv_description);
        descriptionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration is added once per created view, because initViews runs once for each
        // onCreateView.
        descriptionList.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        descriptionList.setNestedScrollingEnabled(false);

        adapter = new DescriptionAdapter();
        descriptionList.setAdapter(adapter);
    }

    /**
     * Attaches an empty arguments bundle. The subject is not carried in it and has to be supplied
     * through setSubject.
     */
    public static GrowthPlanSubjectIntroductionFragment newInstance() {

        GrowthPlanSubjectIntroductionFragment fragment = new GrowthPlanSubjectIntroductionFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Can run before the view exists. The tag step checks tag1View and the list step checks the
     * adapter, and initViews sets both.
     */
    private void bindData() {
        if (subject == null) {
            return;
        }

        // Only tag1View is checked, because initViews looks up all three tag views together. Each
        // case shows one chip per tag and hides the rest; for example, two tags fill tag1 and tag2
        // and hide tag3. A list of more than three tags matches no case and leaves the chips as
        // they were.
        if (subject.getTagList() != null && tag1View != null) {
            switch (subject.getTagList().size()) {
                case 0:
                    tag1View.setVisibility(View.GONE);
                    tag2View.setVisibility(View.GONE);
                    tag3View.setVisibility(View.GONE);
                    break;

                case 1:
                    tag1View.setVisibility(View.VISIBLE);
                    tag2View.setVisibility(View.GONE);
                    tag3View.setVisibility(View.GONE);

                    tag1View.setText(subject.getTagList().get(0));
                    break;

                case 2:
                    tag1View.setVisibility(View.VISIBLE);
                    tag2View.setVisibility(View.VISIBLE);
                    tag3View.setVisibility(View.GONE);

                    tag1View.setText(subject.getTagList().get(0));
                    tag2View.setText(subject.getTagList().get(1));
                    break;

                case 3:
                    tag1View.setVisibility(View.VISIBLE);
                    tag2View.setVisibility(View.VISIBLE);
                    tag3View.setVisibility(View.VISIBLE);

                    tag1View.setText(subject.getTagList().get(0));
                    tag2View.setText(subject.getTagList().get(1));
                    tag3View.setText(subject.getTagList().get(2));
                    break;
            }
        }

        // The adapter is null until the view is created; the data is bound again once it is.
        if (adapter != null) {
            // getDescription must return a non-null list here, because setItems calls addAll on
            // it.
            adapter.setItems((subject.getDescription()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(tagTitleView, "text_color_3");
        ViewStyles.setTextColorStyle(tag1View, "text_color_2");
        ViewStyles.setTextColorStyle(tag2View, "text_color_2");
        ViewStyles.setTextColorStyle(tag3View, "text_color_2");

        // All three chips get the same rounded fill, so hidden chips are already styled if a later
        // bind shows them.
        ViewStyles.textBuilder(tag1View).setRoundedFillColor("color_13", R.dimen.size_10);
        ViewStyles.textBuilder(tag2View).setRoundedFillColor("color_13", R.dimen.size_10);
        ViewStyles.textBuilder(tag3View).setRoundedFillColor("color_13", R.dimen.size_10);
    }

    /**
     * Stores the subject and binds it at once. Any part the view cannot take yet is bound again
     * from onCreateView.
     */
    public void setSubject(Subject subject) {
        this.subject = subject;
        bindData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_growth_plan_subject_introduction, container, false);

        initViews(contentView);
        // Binds a subject that arrived before the view existed. At this point the tag views and
        // the adapter are set.
        bindData();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styles the tag views after onCreateView has set them and before super runs.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    private static class DescriptionAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private ArrayList<Subject.DescriptionBlock> items = new ArrayList<>();

        private DescriptionAdapter() {

        }

        /**
         * Copies the blocks into the adapter's own list, so later changes to the subject's list do
         * not reach the adapter until the next bind.
         */
        private void setItems(ArrayList<Subject.DescriptionBlock> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DescriptionViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_subject_description, parent, false));
        }

        private static class DescriptionViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView picView;
            private final TextView titleView;
            private final TextView textView;

            @Override
            protected void onSkinChanged(final Context c) {
                // The title and the body share one text color key.
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(textView, "text_color_3");
            }

            private DescriptionViewHolder(View view) {
                super(view);

                picView = view.findViewById(R.id.iv_item_pic);
                titleView = view.findViewById(R.id.tv_item_title);
                textView = view.findViewById(R.id.tv_item_text);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            final Subject.DescriptionBlock item = items.get(position);

            final DescriptionViewHolder viewHolder = (DescriptionViewHolder) holder;

            // TextUtils.isEmpty treats a null URL and an empty URL alike. A block without a
            // picture hides the image view with GONE, so it takes no space.
            if (TextUtils.isEmpty(item.getPicUrl())) {
                viewHolder.picView.setVisibility(View.GONE);
            } else {
                viewHolder.picView.setVisibility(View.VISIBLE);
                // The placeholder drawable is looked up through the data manager by name and shows
                // until the bitmap has loaded.
                final RequestBuilder<Bitmap> builder = Glide.with(viewHolder.itemView.getContext()).asBitmap().load(item.getPicUrl()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
                builder.into(viewHolder.picView);
            }

            viewHolder.titleView.setText(item.getTitle());
            viewHolder.textView.setText(item.getText());
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's copy, which stays empty until bindData runs with both a subject
            // and an adapter.
            return items == null ? 0 : items.size();
        }
    }
}
