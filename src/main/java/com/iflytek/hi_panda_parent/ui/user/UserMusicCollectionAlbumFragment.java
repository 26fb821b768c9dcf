/*
 * Lists the user's collected albums in a RecyclerView that supports pull-to-refresh and load-more,
 * starting from the list held by the user manager. Pulling down calls refreshAlbums and reaching
 * the end calls loadMoreAlbums, while fetchAlbumList sends the same request as load-more. Each of
 * these builds a RequestTask with its own callback and passes it to the user manager. While the
 * view exists, a local broadcast receiver listens for the collected-album-list action; it is
 * registered in onViewCreated and removed in onDestroyView. The adapter binds a cover, a title and
 * up to three tags for each row, and opens the album screen for type 1 items.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AlbumInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

public class UserMusicCollectionAlbumFragment extends BaseFragment {
    LoadMoreRecyclerView recyclerView;
    Adapter adapter;
    private ImageView emptyIcon;
    private TextView emptyText;

    SwipeRefreshLayout refreshLayout;

    /**
     * Created once with the fragment and reused for each register and unregister pair as the view
     * is created and destroyed.
     */
    private BroadcastReceiver collectedAlbumReceiver = new AlbumListReceiver(this);

    /**
     * Builds a new fragment with an empty argument bundle. The host activity uses it to create the
     * album page.
     */
    public static UserMusicCollectionAlbumFragment unregisterSkinReceiver() {
        UserMusicCollectionAlbumFragment fragment = new UserMusicCollectionAlbumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the app-wide LocalBroadcastManager obtained through AppContext's context. Each call
     * must be matched by unregisterAlbumReceiver.
     */
    private void registerAlbumReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_COLLECTED_ALBUM_LIST");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(AppContext.getInstance().getContext());
        localBroadcastManager.registerReceiver(collectedAlbumReceiver, filter);
    }
    private void unregisterAlbumReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(AppContext.getInstance().getContext());
        localBroadcastManager.unregisterReceiver(collectedAlbumReceiver);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        View root = getView();
        // Returns early when there is no view, because refreshLayout, adapter and the empty views
        // are set only in setupViews.
        if (root == null) {
            return;
        }
        SkinUtils.styleRefreshLayout(refreshLayout);
        // Rebinds every row after the skin is reloaded.
        adapter.notifyDataSetChanged();
        SkinUtils.setDrawable(
                root.getContext(),
                (View) emptyIcon,
                "ic_without_playlist"
        );
        SkinUtils.setTextColor(emptyText, "text_color_3");
    }

    /**
     * True when setupViews has not yet created the adapter, or when the adapter has no rows.
     */
    public boolean registerSkinReceiver() {
        return adapter == null || adapter.getItemCount() <= 0;
    }

    public void fetchAlbumList() {
        // Pull-to-refresh is turned off so that a refresh cannot start while this request runs.
        // Nothing in this method turns it back on.
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(true);
        RequestTask task = new RequestTask();
        task.callbacks.add(new AlbumFetchCallback(this, task));
        AppContext.getInstance().getUserManager().requestCollectedAlbums(task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.LayoutRes2.fragment_user_music_collection_album,
                                     container, false);
        setupViews(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onSkinReloaded runs here because getView() is non-null only after onCreateView has
        // returned. Called any earlier, it would return at once.
        onSkinReloaded();
        // Registered once per view and removed in onDestroyView, so a view that is rebuilt
        // registers the receiver again.
        registerAlbumReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the super call, the reverse of the order used in onViewCreated.
        unregisterAlbumReceiver();
        super.onDestroyView();
    }

    public void refreshAlbums() {
        // Auto load-more is turned off during a refresh so that it does not start alongside it.
        // Refresh uses refreshCollectedAlbums, while load-more and fetch use
        // requestCollectedAlbums.
        recyclerView.setAutoLoadMoreEnable(false);
        RequestTask task = new RequestTask();
        task.callbacks.add(new AlbumRefreshCallback(this, task));
        AppContext.getInstance().getUserManager().refreshCollectedAlbums(task);
    }

    public void loadMoreAlbums() {
        // The reverse of refreshAlbums: load-more turns off pull-to-refresh while its request
        // runs.
        refreshLayout.setEnabled(false);
        RequestTask task = new RequestTask();
        task.callbacks.add(new AlbumLoadMoreCallback(this, task));
        AppContext.getInstance().getUserManager().requestCollectedAlbums(task);
    }

    private void setupViews(View contentView) {
        emptyIcon = (ImageView)contentView.findViewById(R.IdRes.iv_empty);
        emptyText = (TextView)contentView.findViewById(R.IdRes.tv_empty);
        emptyText.setText(R.StringRes2.no_collection);

        recyclerView = (LoadMoreRecyclerView) contentView.findViewById(R.IdRes.rv_album);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(contentView.getContext(),
                1, false, true, R.DimenRes2.play_simple_controller_view_margin_bottom));

        // Starts from the list the user manager holds now. That list may be null, which
        // getItemCount treats as zero rows.
        adapter = new Adapter(AppContext.getInstance().getUserManager().getCollectedAlbums());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(contentView.findViewById(R.IdRes.ll_empty));
        recyclerView.setAutoLoadMoreEnable(true);
        // Reaching the end of the list triggers loadMoreAlbums while auto load-more is enabled.
        recyclerView.setLoadMoreListener(this::loadMoreAlbums);
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        // Once the adapter exists, the host recalculates its toolbar icon, because
        // registerSkinReceiver depends on the adapter's row count. The instanceof check skips this
        // in any other host.
        FragmentActivity activity = getActivity();
        if (activity instanceof UserMusicCollectionActivity) {
            ((UserMusicCollectionActivity) activity).dismissAllDialogs();
        }

        refreshLayout = contentView.findViewById(R.IdRes.srl_album);
        refreshLayout.setOnRefreshListener(this::refreshAlbums);
    }

    public class Adapter
            extends RecyclerView.Adapter<Adapter.ViewHolder>{
        private ArrayList<AlbumInfo> albums;

        public Adapter(ArrayList<AlbumInfo> albums) {
            this.albums = albums;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return albums == null ? 0 : albums.size();
        }

        /**
         * Replaces only the list reference; the caller has to notify the adapter.
         */
        final void setAlbums(ArrayList<AlbumInfo> albums) {
            this.albums = albums;
        }

        @Override
        @NonNull
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.LayoutRes2.item_user_collected_album, viewGroup, false);
            return new Adapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder viewHolder, int i) {
            viewHolder.getDialog2();
            AlbumInfo album = albums.get(i);
            // The cover loads as a centre-cropped bitmap, with the skin's placeholder shown until
            // it arrives.
            Glide.with(viewHolder.itemView.getContext())
                    .asBitmap().load(album.getCoverUrl())
                    .placeholder(
                            AppContext.getInstance().getSkinManager()
                            .getDrawable("ic_content_placeholder"))
                    .centerCrop()
                    .into(viewHolder.iconView);
            viewHolder.titleView.setText(album.getTitle());
            // Each tag view is shown only when a non-empty tag exists at its index, and hidden
            // otherwise. Hiding also clears what an earlier album left in a recycled holder. For
            // example, tags ["a", ""] show tag 1 and hide tags 2 and 3.
            if (album.getTags() != null && !album.getTags().isEmpty()) {
                if (album.getTags().size() > 0 && !TextUtils.isEmpty(album.getTags().get(0))){
                    viewHolder.tagView1.setVisibility(View.VISIBLE);
                    viewHolder.tagView1.setText(album.getTags().get(0));
                } else {
                    viewHolder.tagView1.setVisibility(View.GONE);
                }
                if (album.getTags().size() > 1 && !TextUtils.isEmpty(album.getTags().get(1))) {
                    viewHolder.tagView2.setVisibility(View.VISIBLE);
                    viewHolder.tagView2.setText(album.getTags().get(1));
                } else {
                    viewHolder.tagView2.setVisibility(View.GONE);
                }
                if (album.getTags().size() > 2 && !TextUtils.isEmpty(album.getTags().get(2))) {
                    viewHolder.tagView3.setVisibility(View.VISIBLE);
                    viewHolder.tagView3.setText(album.getTags().get(2));
                } else {
                    viewHolder.tagView3.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tagView1.setVisibility(View.GONE);
                viewHolder.tagView2.setVisibility(View.GONE);
                viewHolder.tagView3.setVisibility(View.GONE);
            }
            // Type 1 opens the album screen with the album id and the custom-voice extra set to
            // false. Types 2 and 4 show error 12006, and any other type does nothing.
            viewHolder.itemView.setOnClickListener(v -> {
                if (album.getType() == 1) {
                    ScreenUtils.recordEvent("enter_album");
                    Intent intent = new Intent(v.getContext(), ObsaLinAlbumActivity.class);
                    intent.putExtra("album_id", album.getId());
                    intent.putExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", false);
                    v.getContext().startActivity(intent);
                } else if (album.getType() == 2 || album.getType() == 4){
                    ToastUtil.showError((BaseActivity) getActivity(), 12006);
                }
            });
        }

        /**
         * Looks up a row's views once, when the row is inflated, and keeps them for every later
         * bind.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView titleView;
            private final TextView tagView1;
            private final TextView tagView2;
            private final TextView tagView3;

            public ViewHolder(View itemView) {
                super(itemView);
                this.iconView = itemView.findViewById(R.IdRes.iv_item_icon);
                this.titleView = itemView.findViewById(R.IdRes.tv_item_title);
                this.tagView1 = itemView.findViewById(R.IdRes.tv_item_tag_1);
                this.tagView2 = itemView.findViewById(R.IdRes.tv_item_tag_2);
                this.tagView3 = itemView.findViewById(R.IdRes.tv_item_tag_3);

                SkinUtils.styleItemView(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setTextColorAndBackground(tagView1, "text_color_2", "color_13", R.DimenRes2.size_20);
                SkinUtils.setTextColorAndBackground(tagView2, "text_color_2", "color_13", R.DimenRes2.size_20);
                SkinUtils.setTextColorAndBackground(tagView3, "text_color_2", "color_13", R.DimenRes2.size_20);
            }
        }
    }
}
