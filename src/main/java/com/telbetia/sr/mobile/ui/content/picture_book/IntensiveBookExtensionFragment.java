/*
 * Shows two extension sections in a three-column grid: picture books as single-span tiles and
 * audio items as full-width rows. Each section is preceded by a title row, and the audio section
 * is capped at three rows plus a "more" row. onCreate copies both lists from the arguments into
 * fields, and the adapter built in onCreateView snapshots them into its item list, so the list is
 * fixed for the life of the view. Tapping an audio row opens a menu in the child fragment manager,
 * and item clicks from any BottomListDialog child are sent to playAudioAt. A local broadcast
 * receiver, registered in onViewCreated and removed in onDestroyView, redraws every row when its
 * action arrives.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinMoreSingleActivity;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class IntensiveBookExtensionFragment extends BaseFragment {
    /**
     * The same keys must be used when writing the arguments in newInstance and reading them in
     * onCreate.
     */
    private static final String EXTEND_PICTURE_BOOKS_KEY = "extendPictureBooks";
    private static final String EXTEND_AUDIO_RES_KEY = "extendAudioRes";

    /**
     * Stays null when the fragment has no arguments; the adapter treats null like an empty list
     * and adds no section.
     */
    private ArrayList<BookInfo> pictureBooks;
    private ArrayList<ContentItem2> audioResources;
    /**
     * Created in initRecyclerView and read by the span lookup and by refreshReceiver.
     */
    private ExtensionAdapter adapter;

    /**
     * The lists travel as parcelable array lists in the arguments Bundle, so a fragment recreated
     * by the framework reads the same data in onCreate.
     */
    public static IntensiveBookExtensionFragment newInstance(ArrayList<BookInfo> extendPictureBooks, ArrayList<ContentItem2> extendAudioResources) {
        IntensiveBookExtensionFragment fragment = new IntensiveBookExtensionFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTEND_PICTURE_BOOKS_KEY, extendPictureBooks);
        args.putParcelableArrayList(EXTEND_AUDIO_RES_KEY, extendAudioResources);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Only BottomListDialog children get a listener. The click index and item they report are
        // passed to playAudioAt.
        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setItemClickListener((index, item) -> {
                playAudioAt(index, item);
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both lists stay null and the grid is empty.
        if (getArguments() != null) {
            pictureBooks = getArguments().getParcelableArrayList(EXTEND_PICTURE_BOOKS_KEY);
            audioResources = getArguments().getParcelableArrayList(EXTEND_AUDIO_RES_KEY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_book_extension, container, false);
        initRecyclerView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so there is one
        // registration per view lifetime.
        unregisterSkinReceiver();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    private void registerSkinReceiver() {
        // With no context nothing is registered. unregisterSkinReceiver skips in the same case.
        if (getContext() == null) return;
        IntentFilter filter = new IntentFilter();
        // Only this action reaches refreshReceiver.
        filter.addAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        // 注册广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getContext());
        localBroadcastManager.registerReceiver(refreshReceiver, filter);
    }

    /**
     * The receiver rebinds every row but does not rebuild the item list. Only what the existing
     * objects display can change, not which entries are shown.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // adapter is set in onCreateView, before the receiver is registered in onViewCreated.
            adapter.notifyDataSetChanged();
        }
    };

    private void unregisterSkinReceiver() {
        if (getContext() == null) return;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Three spans per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A picture-book tile takes 1 of the 3 spans, so three books fill a row. Title,
                // audio and "more" rows take all 3 and sit alone on their row. Before the adapter
                // exists every position gets full width.
                if (adapter != null) {
                    switch (adapter.getItemViewType(position)) {
                        case ExtensionAdapter.VIEW_TYPE_PICTURE_BOOK: return 1;
                        default: return 3;
                    }
                } else {
                    return 3;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ExtensionItemDecoration());
        // The span lookup reads the adapter field each time it is asked, so assigning the adapter
        // after the lookup is fine as long as it happens before layout.
        adapter = new ExtensionAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * index comes from the dialog and is resolved against the full audioResources list, not the
     * three rows shown.
     */
    private void playAudioAt(int index, Parcelable item) {
        ContentActions.handleListActionFromParcel(getContext(), audioResources, index, item);
    }

    /**
     * items mixes Integer markers for title and "more" rows with BookInfo and ContentItem2
     * entries. The view type of each position is derived from the runtime class of its entry.
     */
    class ExtensionAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Its value 1 differs from the marker values 0, 2, 3 and 4, so a marker Integer can act as
         * its own view type without clashing with book tiles.
         */
        private static final int VIEW_TYPE_PICTURE_BOOK = 1;

        private final int readTitleType = 0;
        private final int singlesTitleType = 2;
        private final int singleItemType = 3;
        private final int moreButtonType = 4;

        /**
         * Filled once in the constructor and never changed afterwards.
         */
        private ArrayList<Object> items = new ArrayList<>();


        /**
         * Example: 5 books and 4 audio items give [0, b1..b5, 2, a1, a2, a3, 4], which is 11
         * entries. With 2 audio items the list ends [2, a1, a2] and has no "more" marker. A null
         * or empty list adds neither its title nor its items.
         */
        public ExtensionAdapter() {
            if (pictureBooks != null && !pictureBooks.isEmpty()){
                items.add(readTitleType);
                items.addAll(pictureBooks);
            }
            if (audioResources != null && !audioResources.isEmpty()) {
                items.add(singlesTitleType);
                if (audioResources.size() > 3) {
                    items.addAll(audioResources.subList(0, 3));
                    items.add(moreButtonType);
                } else {
                    items.addAll(audioResources);
                }
            }
        }

        /**
         * Returns the adapter position of the first BookInfo. That is 1 whenever books exist,
         * because the read-title marker comes first, and -1 otherwise. The decoration subtracts it
         * to get a book's index within the book section.
         */
        public int firstPictureBookIndex() {
            for (Object item : items) {
                if (item instanceof BookInfo) {
                    return items.indexOf(item);
                }
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed on every bind because recycled holders may have been styled
            // under an earlier skin.
            holder.updateSkin();
            Object item = items.get(position);

            // Both the holder class and the item class are checked, so a mismatched pair binds
            // nothing.
            if (holder instanceof TitleViewHolder && item instanceof Integer) {
                TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                int titleItemType = ((Integer)item).intValue();
                // One TitleViewHolder can be recycled between the two titles, so each branch sets
                // the subtitle visibility explicitly.
                if (titleItemType == readTitleType) {
                    titleViewHolder.titleView.setText(R.string.read_extension);
                    titleViewHolder.subtitleView.setVisibility(View.GONE);
                } else if (titleItemType == singlesTitleType) {
                    titleViewHolder.titleView.setText(R.string.extension_singles);
                    titleViewHolder.subtitleView.setVisibility(View.VISIBLE);
                    titleViewHolder.subtitleView.setText(R.string.relative_audio_help_baby_understand_pic_book);
                }
            } else if (holder instanceof PictureBookViewHolder && item instanceof BookInfo) {
                ((PictureBookViewHolder)holder).bind((BookInfo)item);
            } else if (holder instanceof ObsaLinSingleViewHolder && item instanceof ContentItem2) {
                ObsaLinSingleViewHolder contentViewHolder = (ObsaLinSingleViewHolder) holder;
                ContentItem2 contentItem2 = (ContentItem2) item;
                contentViewHolder.bindContent(contentItem2,true,null,this, true,true);
                // The listener is replaced on each bind, so a recycled holder opens the menu for
                // its current item.
                holder.itemView.setOnClickListener(v -> openSingleMenu(contentItem2, v));
            } else if (holder instanceof MoreViewHolder) {
                holder.itemView.setOnClickListener(v -> openMoreSingles(v));
            }
        }

        private void openSingleMenu(ContentItem2 content, View view) {

            // Every shown ContentItem2 was copied from audioResources, so indexOf finds its
            // position in the full list, consistent with the indices used by playAudioAt.
            ContentActions.showContentMenuForManager(getChildFragmentManager(),content,audioResources.indexOf(content),null,false,true);
        }

        /**
         * Hands the whole audio list to ObsaLinMoreSingleActivity, including the items beyond the
         * first three.
         */
        private void openMoreSingles(View view) {
            Intent intent = new Intent(view.getContext(), ObsaLinMoreSingleActivity.class);
            intent.putExtra("title", getString(R.string.extension_singles));
            intent.putExtra("INTENT_KEY_SINGLE_LIST", audioResources);
            view.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any unrecognised view type falls back to a MoreViewHolder.
            switch (viewType) {
                case VIEW_TYPE_PICTURE_BOOK:
                    return new PictureBookViewHolder(parent, true);
                case readTitleType:
                case singlesTitleType:
                    return new TitleViewHolder(parent);
                case singleItemType:
                    return new ObsaLinSingleViewHolder(parent);
                case moreButtonType:
                    return new MoreViewHolder(parent);
                default:
                    return new MoreViewHolder(parent);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A marker's value is its own view type (0, 2 or 4). BookInfo maps to 1 and
            // ContentItem2 to 3. Any other object is treated as a read title.
            Object item = items.get(position);
            if (item instanceof Integer) {
                return ((Integer)item).intValue();
            } else if (item instanceof BookInfo){
                return VIEW_TYPE_PICTURE_BOOK;
            } else if (item instanceof ContentItem2) {
                return singleItemType;
            } else {
                return readTitleType;
            }
        }

        /**
         * Holder shared by both section titles. Its text is chosen in onBindViewHolder from the
         * marker value.
         */
        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView subtitleView;

            public TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_intensive_book_extension_title);

                titleView = itemView.findViewById(R.id.tv_item_title);
                subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(subtitleView, "text_color_5");
            }
        }

        private class MoreViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView moreTextView;

            /**
             * Restyles the "more" label with a skin text colour, the named arrow drawable and
             * several dimension resources, all passed to ViewStyles.setTextStyleFull.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextStyleFull(moreTextView,
                        "text_color_5",
                        "ic_right_arrow",
                        R.dimen.size_6,
                        R.dimen.size_10,
                        R.dimen.size_0,
                        R.dimen.size_6,
                        R.dimen.size_0);
            }

            private MoreViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_content_search_more_result);

                moreTextView = itemView.findViewById(R.id.tv_more);
            }
        }
    }

    /**
     * Gap sizes are read once, in pixels, from the application context's resources when the
     * decoration is created.
     */
    class ExtensionItemDecoration extends RecyclerView.ItemDecoration {
        private int smallGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_3);
        private int mediumGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_9);
        private int topGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_10);
        private int largeGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
        private int bottomGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_19);

        @Override

        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Without a layout manager or with a different adapter the offsets are left untouched.
            if (layoutManager == null || !(adapter instanceof ExtensionAdapter)) {
                return;
            }
            int viewType = layoutManager.getItemViewType(view);
            ExtensionAdapter extensionAdapter = (ExtensionAdapter) adapter;
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;
            // Only picture-book tiles get side and top offsets. Every other row has zero offsets
            // apart from the last-row rule below.
            switch (viewType) {
                case ExtensionAdapter.VIEW_TYPE_PICTURE_BOOK:
                    int firstBookIndex = extensionAdapter.firstPictureBookIndex();
                    // Example: with books at positions 1 to 5, position 4 gives itemIndex 3, the
                    // first column of the second book row.
                    int itemIndex = parent.getChildAdapterPosition(view) - firstBookIndex;
                    // Only the first row of books gets the top gap.
                    if (itemIndex < 3) {
                        top = topGap;
                    }
                    bottom = bottomGap;
                    // Outer columns get a large gap on the screen edge and a small gap inward,
                    // while the middle column gets the medium gap on both sides. Example:
                    // itemIndex 5 gives 5 % 3 = 2, so left is smallGap and right is largeGap.
                    switch (itemIndex % 3) {
                        case 0:
                            left = largeGap;
                            right = smallGap;
                            break;
                        case 1:
                            left = mediumGap;
                            right = left;
                            break;
                        case 2:
                            left = smallGap;
                            right = largeGap;
                            break;
                    }
                    break;
            }
            // The last adapter position, whatever its type, uses the fragment's
            // play_simple_controller_view_margin_bottom dimension as its bottom offset instead of
            // the computed bottom.
            outRect.set(left, top, right, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ?
                    getResources().getDimensionPixelOffset(R.dimen.play_simple_controller_view_margin_bottom) : bottom);
        }
    }
}
