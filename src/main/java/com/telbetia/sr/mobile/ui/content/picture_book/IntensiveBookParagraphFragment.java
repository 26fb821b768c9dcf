/*
 * Shows a vertical list of guidance paragraphs, each with a title, body text and an optional
 * image. newInstance stores the list in the arguments and onCreate reads it into a field.
 * onCreateView builds a RecyclerView whose adapter reads that field directly each time it binds or
 * counts items. Text colours follow the current skin and are refreshed on every bind.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.IntensiveBookDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class IntensiveBookParagraphFragment extends BaseFragment {
    /**
     * The same key must be used to write the list in newInstance and read it in onCreate.
     */
    private static final String PARAGRAPH_LIST_KEY = "paragraph_list";

    /**
     * Stays null without arguments; the adapter then reports zero items.
     */
    private ArrayList<IntensiveBookDetail.GuidanceItem> paragraphs;

    public static IntensiveBookParagraphFragment newInstance(ArrayList<IntensiveBookDetail.GuidanceItem> paragraphs) {
        IntensiveBookParagraphFragment fragment = new IntensiveBookParagraphFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(PARAGRAPH_LIST_KEY, paragraphs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paragraphs = getArguments().getParcelableArrayList(PARAGRAPH_LIST_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_book_paragraph, container, false);
        setupRecyclerView(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps no copy of its own; it reads the fragment's paragraphs field each
        // time.
        RecyclerView.Adapter paragraphAdapter = new ParagraphAdapter();
        recyclerView.setAdapter(paragraphAdapter);
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        paragraphAdapter.notifyDataSetChanged();
    }

    class ParagraphAdapter extends RecyclerView.Adapter<ParagraphAdapter.ParagraphViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ParagraphViewHolder holder, int position) {
            // The skin is refreshed on every bind because holders are recycled across skin
            // changes.
            holder.updateSkin();
            IntensiveBookDetail.GuidanceItem item = paragraphs.get(position);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getText());
            // A null or empty URL hides the image. The visible branch sets VISIBLE explicitly
            // because a recycled holder may have been hidden by an earlier row.
            if (TextUtils.isEmpty(item.getPicUrl())) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                // Glide ties the request to the ImageView and shows a placeholder, whose drawable
                // id is looked up by name through the data manager, until the image arrives.
                Glide.with(holder.imageView).load(item.getPicUrl()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).into(holder.imageView);
            }
        }

        @NonNull
        @Override
        public ParagraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ParagraphViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // With no paragraphs the list shows nothing.
            return paragraphs == null ? 0 : paragraphs.size();
        }

        private class ParagraphViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView contentView;
            private ImageView imageView;

            public ParagraphViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_picture_book_explanation_paragraph);

                titleView = itemView.findViewById(R.id.tv_item_title);
                contentView = itemView.findViewById(R.id.tv_item_content);
                imageView = itemView.findViewById(R.id.iv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(contentView, "text_color_3");
            }
        }
    }
}
