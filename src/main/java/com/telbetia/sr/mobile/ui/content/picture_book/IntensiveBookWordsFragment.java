/*
 * Shows a picture book's word groups as one flat scrolling list. newInstance stores the groups in
 * the fragment arguments, and onCreate reads them back into wordGroups. The adapter is built in
 * onCreateView and flattens each group into a header row followed by a word row and a translation
 * row for every entry. Each row is a pair of row type and text. The type picks the text size and
 * weight in the view holder, and SpacingDecoration combines it with the previous row's type to
 * choose the top gap. The adapter reads wordGroups in its constructor, so onCreate must run before
 * onCreateView.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.IntensiveBookDetail;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class IntensiveBookWordsFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes the groups under and onCreate reads them from.
     */
    private static final String ARG_DATA = "data";

    /**
     * Stays null when the fragment has no arguments; the adapter treats null or empty as zero
     * rows.
     */
    private ArrayList<IntensiveBookDetail.WordSentenceGroup> wordGroups;

    private void initRecyclerView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new WordListAdapter());
        recyclerView.addItemDecoration(new SpacingDecoration());
    }

    /**
     * Handing the groups over through arguments rather than a setter keeps them with the fragment
     * when the framework recreates it.
     */
    public static IntensiveBookWordsFragment newInstance(ArrayList<IntensiveBookDetail.WordSentenceGroup> data) {
        IntensiveBookWordsFragment fragment = new IntensiveBookWordsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_DATA, data);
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
            wordGroups = getArguments().getParcelableArrayList(ARG_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intensive_book_words, container, false);
        initRecyclerView(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * These constants act as view types and also as spacing selectors in SpacingDecoration, so
     * changing their values changes both styling and spacing.
     */
    class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
        static final int TYPE_HEADER = 0;
        static final int TYPE_WORD = 1;
        static final int TYPE_TRANSLATION = 2;

        /**
         * Each pair holds a TYPE_ constant first and the display text second. It stays null when
         * there are no groups; getItemCount then returns 0, so the other methods are never asked
         * for a position.
         */
        private ArrayList<Pair<Integer, String>> items;

        /**
         * Rows are built once from wordGroups. Example: groups with 2 and 1 entries give 8 rows:
         * header, word, translation, word, translation, header, word, translation.
         */
        public WordListAdapter() {
            if (wordGroups != null && wordGroups.size() != 0) {
                items = new ArrayList<>();

                for (IntensiveBookDetail.WordSentenceGroup group : wordGroups) {
                    items.add(new Pair<>(TYPE_HEADER, group.getSortTitle()));

                    for (IntensiveBookDetail.GuidanceItem item : group.getContents()) {
                        items.add(new Pair<>(TYPE_WORD, item.getTitle()));
                        items.add(new Pair<>(TYPE_TRANSLATION, item.getText()));
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            holder.updateSkin();
            holder.textView.setText(items.get(position).second);
        }

        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is fixed for the holder's lifetime, which works because RecyclerView
            // only reuses a holder for rows of the same view type.
            return new WordViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).first;
        }

        private class WordViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * This initializer runs after the super constructor has inflated item_intensive_text,
             * so itemView is already set here.
             */
            private TextView textView = itemView.findViewById(R.id.tv_item_text);
            private int viewType;

            public WordViewHolder(ViewGroup parent, int viewType) {
                super(parent, R.layout.item_intensive_text);
                this.viewType = viewType;
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Headers use 18, words 16 and translations 14; only translations are not bold,
                // and all three use the same colour name.
                switch (viewType) {
                    case TYPE_HEADER:
                        textView.getPaint().setFakeBoldText(true);
                        // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already
                        // converted the value to pixels, so another unit would scale it a second
                        // time.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                IntensiveBookWordsFragment.this.getResources().getDimensionPixelSize(R.dimen.text_size_18));
                        ViewStyles.setTextColorStyle(textView, "text_color_3");
                        break;

                    case TYPE_WORD:
                        textView.getPaint().setFakeBoldText(true);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                IntensiveBookWordsFragment.this.getResources().getDimensionPixelSize(R.dimen.text_size_16));
                        ViewStyles.setTextColorStyle(textView, "text_color_3");
                        break;

                    case TYPE_TRANSLATION:
                        textView.getPaint().setFakeBoldText(false);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                IntensiveBookWordsFragment.this.getResources().getDimensionPixelSize(R.dimen.text_size_14));
                        ViewStyles.setTextColorStyle(textView, "text_color_3");
                        break;
                }
            }
        }
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * These values are read once, when the decoration is built in initRecyclerView; the
         * fragment is attached then, so getResources succeeds.
         */
        public int spaceSmall = getResources().getDimensionPixelSize(R.dimen.size_10);
        public int spaceMedium = getResources().getDimensionPixelSize(R.dimen.size_15);
        public int spaceLarge = getResources().getDimensionPixelSize(R.dimen.size_25);
        public int spaceXLarge = getResources().getDimensionPixelSize(R.dimen.size_30);
        public int spaceXXLarge = getResources().getDimensionPixelSize(R.dimen.size_32);
        public int spaceHuge = getResources().getDimensionPixelSize(R.dimen.size_40);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The view has no adapter position (for example while it is being removed), so it gets
            // no offsets.
            if (position == -1) return;

            if (parent.getAdapter() != null) {
                int previousType;

                if (position > 0) {
                    previousType = parent.getAdapter().getItemViewType(position - 1);
                } else {
                    // Minus one matches no row type, so the first row falls into the "previous was
                    // something else" branch below.
                    previousType = -1;
                }

                int currentType = parent.getAdapter().getItemViewType(position);

                int bottomSpace = 0;
                // Only the last row gets a bottom offset, sized by
                // play_simple_controller_view_margin_bottom; every other row has zero bottom
                // space.
                if (position == parent.getAdapter().getItemCount() - 1) {
                    bottomSpace = getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
                }

                switch (currentType) {
                    case WordListAdapter.TYPE_HEADER:
                        // A header right after a translation starts a new group and gets
                        // spaceHuge. The first header, or a header after an empty group's header,
                        // gets spaceXLarge.
                        int topSpace = previousType == WordListAdapter.TYPE_TRANSLATION ? spaceHuge : spaceXLarge;
                        outRect.set(0, topSpace, 0, bottomSpace);
                        break;

                    case WordListAdapter.TYPE_WORD:
                        // A word directly under its header gets spaceMedium; a word that follows
                        // the previous entry's translation gets spaceLarge.
                        topSpace = previousType == WordListAdapter.TYPE_HEADER ? spaceMedium : spaceLarge;
                        outRect.set(0, topSpace, 0, bottomSpace);
                        break;

                    case WordListAdapter.TYPE_TRANSLATION:
                        topSpace = spaceSmall;
                        outRect.set(0, topSpace, 0, bottomSpace);
                        break;

                    default:
                        // The adapter only produces the three handled types, so this branch is a
                        // fallback.
                        outRect.set(0, spaceXXLarge, 0, bottomSpace);
                        break;
                }
            }
        }
    }
}
