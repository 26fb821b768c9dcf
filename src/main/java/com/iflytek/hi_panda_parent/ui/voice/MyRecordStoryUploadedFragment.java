/*
 * Lists the stories the user has uploaded, newest first, and offers per-story actions: play in the
 * app, play on the device, change the voice role, or delete. onResume and pull-to-refresh call
 * requestRecords, which sends a VoiceRequest to the voice controller with an UploadedLoadCallback
 * attached. loadRecords reads the controller's current uploaded list, sorts it and refreshes both
 * the adapter and the empty layout. Tapping a row opens a bottom menu whose selection is routed by
 * onAttachFragment, and a delete goes through a confirmation dialog and a second request.
 * getRecords exposes the shown list to the host activity for multi-select.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.model.voice.RecordStory;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MyRecordStoryUploadedFragment extends BaseFragment {
    /**
     * Action ids pair each menu entry with its branch in onAttachFragment. The two play actions
     * carry a MusicItem and the others a RecordStory, and the casts there depend on that pairing.
     */
    public static final int ACTION_PLAY_APP = 0;
    public static final int ACTION_PLAY_DEVICE = 1;
    public static final int ACTION_EDIT_STORY = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_RENAME = 5;

    private SwipeRefreshLayout swipeRefresh;
    private UploadedAdapter adapter;
    private ViewGroup layoutEmpty;
    private ImageView ivEmpty;
    private TextView tvEmpty;

    public static MyRecordStoryUploadedFragment newInstance() {
        return new MyRecordStoryUploadedFragment();
    }

    /**
     * Shared by loadRecords, the adapter and getRecords; loadRecords replaces it with the
     * controller's list, which may be null.
     */
    private ArrayList<RecordStory> records = new ArrayList<>();

    /**
     * Reads whatever uploaded list the voice controller currently holds without asking for it;
     * requestRecords is what asks for fresh data.
     */
    final void loadRecords() {
        records = AppContext.getInstance().getVoiceController().getUploadedStories();
        // The sort is skipped for a null list, so the empty layout is shown instead.
        if (records != null) {
            Collections.sort(records, (i1, i2) -> Long.compare(i2.getTime(), i1.getTime()));
        }
        adapter.notifyDataSetChanged();
        // Null and empty lists both show the empty layout, and getItemCount returns 0 for null, so
        // the adapter shows no rows in either case.
        if (records == null || records.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh request is built on each call, and the callback receives both this fragment and that
     * request before the controller is asked to load.
     */
    final void requestRecords() {
        VoiceRequest request = new VoiceRequest();
        request.callbacks.add(new UploadedLoadCallback(this, request));
        AppContext.getInstance().getVoiceController().requestUploadedStories(request);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // 垂直滑动组件
        SkinUtils.style(swipeRefresh).applySwipeRefreshStyle();
        SkinUtils.with(ivEmpty).drawable("ic_my_work_default");
        SkinUtils.with(tvEmpty).textColor("text_color_3");
    }

    @NonNull
    ArrayList<RecordStory> getRecords() {
        return records;
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // The listener is attached when the dialog joins this fragment as a child, so any
        // BottomListDialog shown through getChildFragmentManager, including one the fragment
        // manager recreates, routes its selection here.
        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setSelectListener((action, data) -> {
                switch (action) {
                    case ACTION_PLAY_APP:
                        ArrayList<MusicItem> appMItems = new ArrayList<>();
                        appMItems.add((MusicItem) data);
                        // Both play actions wrap the single MusicItem in a one-element list and
                        // start playback at index 0.
                        ContentNavigator.playOnApp(appMItems, 0);
                        break;
                    case ACTION_PLAY_DEVICE:
                        ArrayList<MusicItem> devMItems = new ArrayList<>();
                        devMItems.add((MusicItem) data);
                        // getActivity is cast to BaseActivity, so this fragment must be hosted by
                        // one, as MyRecordStoryActivity is.
                        ContentNavigator.playOnDevice((BaseActivity) getActivity(), devMItems, 0);
                        break;
                    case ACTION_EDIT_STORY:
                        // 跳转到编辑界面
                        Intent intent = new Intent(getContext(), RecordStoryActivity.class);
                        intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", (Parcelable) data);
                        startActivity(intent);
                        break;
                    case ACTION_DELETE: // 删除
                        confirmDelete((RecordStory) data);
                        break;
                    case ACTION_RENAME:
                        // The role change reuses the role selection screen, passing the story and
                        // a fixed type value of 4.
                        Intent intentRename = new Intent(getContext(), SelectRoleActivity.class);
                        intentRename.putExtra("INTENT_KEY_RECORD_STORY_INFO", (Parcelable) data);
                        intentRename.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 4);
                        startActivity(intentRename);
                        break;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_record_story_uploaded, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting in onResume reloads the list each time the fragment comes back, for example
        // after returning from the role screen.
        requestRecords();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // No local list is read here; loading is left to requestRecords, which onResume calls.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(() -> {
            // The spinner is stopped at once, before the request is sent, so it does not follow
            // the request's progress.
            swipeRefresh.setRefreshing(false);
            requestRecords();
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_uploaded);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        //底部留白
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        recyclerView.setHasFixedSize(true);
        adapter = new UploadedAdapter();
        recyclerView.setAdapter(adapter);

        layoutEmpty = view.findViewById(R.id.layout_empty);
        ivEmpty = view.findViewById(R.id.iv_empty);
        tvEmpty = view.findViewById(R.id.tv_empty);
    }

    /**
     * key is the story id passed in by confirmDelete. The DeleteStoryCallback receives this
     * fragment and the request, and the controller performs the delete.
     */
    private void deleteStory(String key) {
        VoiceRequest request = new VoiceRequest();
        request.callbacks.add(new DeleteStoryCallback(this, request));
        AppContext.getInstance().getVoiceController().deleteUploadedStory(request, key);
    }

    private void showItemMenu(RecordStory content) {
        ArrayList<BottomListDialog.ListItem> dataList = new ArrayList<>();

        // One MusicItem, built from the story's name, audio URL and id, is shared by both play
        // entries; the other entries carry the story itself.
        MusicItem musicItem = new MusicItem(content.getName(), content.getAudioUrl(), 7, content.getId());
        dataList.add(new BottomListDialog.ListItem(ACTION_PLAY_DEVICE,
                "ic_edit_device_play",
                getString(R.string.device_play),
                musicItem));
        dataList.add(new BottomListDialog.ListItem(ACTION_PLAY_APP,
                "ic_edit_app_play",
                getString(R.string.play_on_app),
                musicItem));
        dataList.add(new BottomListDialog.ListItem(ACTION_RENAME,
                "ic_edit_rename",
                getString(R.string.modify_voice_role),
                content));
        dataList.add(new BottomListDialog.ListItem(ACTION_DELETE,
                "ic_edit_delete",
                getString(R.string.delete),
                content));

        BottomListDialog dialog = new BottomListDialog.Builder()
                .setItems(content.getName(), dataList, true)
                .getDialog2();

        // The dialog is shown through the child fragment manager so that it attaches as a child
        // and onAttachFragment sets its listener.
        dialog.showIfNeeded(getChildFragmentManager());
    }

    /**
     * 确认删除
     */
    private void confirmDelete(RecordStory content) {
        new PopDialog2.PopDialogBuilder(this.getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.confirm_delete_story)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    // This only sends the delete request. The list is not reloaded here, and the
                    // dialog closes without waiting for the result.
                    deleteStory(content.getId());
                    d.dismiss();
                })
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .setCancelable(true)
                .show();
    }

    private class UploadedAdapter extends RecyclerView.Adapter<UploadedAdapter.UploadedViewHolder> {
        @NonNull
        @Override
        public UploadedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UploadedViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull UploadedViewHolder holder, int position) {
            holder.refreshSkin();
            // This position is in range because getItemCount reports the size of the same records
            // list.
            RecordStory content = records.get(position);
            // The cover URL comes straight from getCoverUrl, and the skin's placeholder drawable
            // is shown while the image loads.
            Glide.with(holder.ivIcon).load(content.getCoverUrl()).placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_cover_free_record")).into(holder.ivIcon);
            holder.tvName.setText(content.getName());
            holder.tvRole.setText(getString(R.string.voice_role_is, content.getRoleName()));
            holder.tvDuration.setText(DateUtil.formatDuration(content.getDuration()));
            // INVISIBLE, not GONE, keeps the saved label's space so the other row views keep their
            // positions.
            holder.tvSaved.setVisibility(View.INVISIBLE);
            // The listener is rebound on every bind so that a recycled row opens the menu for its
            // current story.
            holder.itemView.setOnClickListener(v -> {
                showItemMenu(content);
            });
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }

        private class UploadedViewHolder extends RecyclerViewSkinViewHolder {
            ImageView ivIcon;
            ImageView ivDuration;
            TextView tvName;
            TextView tvRole;
            TextView tvDuration;
            TextView tvSaved;

            public UploadedViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_story2);

                ivIcon = itemView.findViewById(R.id.iv_item_icon);
                ivDuration = itemView.findViewById(R.id.iv_item_duration);
                tvName = itemView.findViewById(R.id.tv_item_name);
                tvRole = itemView.findViewById(R.id.tv_item_role);
                tvDuration = itemView.findViewById(R.id.tv_item_duration);
                tvSaved = itemView.findViewById(R.id.tv_item_saved);

                // 使用约束布局设置间距要使用其 LayoutParams
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) ivDuration.getLayoutParams();
                // Same rule as the saved list: on a 1080 px wide screen, 1080 × 0.373 = 402.84,
                // truncated to a 402 px start margin. It is set once when the holder is created.
                clp.setMarginStart((int) (ScreenUtils.getScreenWidth() * 0.373f));

                SkinUtils.style(itemView).applyListItemStyle();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.with(tvName).textColor("text_color_3");
                SkinUtils.with(tvRole).textColor("text_color_5");
                SkinUtils.with(tvDuration).textColor("text_color_5");
                SkinUtils.with(ivDuration).drawable("ic_album_clock");
                SkinUtils.with(tvSaved).textColor("text_color_5");
            }
        }
    }
}
