/*
 * Shows stories saved on this device, newest first, and lets the user edit or delete each one.
 * onCreateView builds the list and the empty views, then onViewCreated applies the skin and runs
 * loadRecords, which pulls the saved list from the record story controller, sorts it and refreshes
 * the adapter. Tapping a row opens a bottom menu as a child fragment, and onAttachFragment gives
 * that menu a listener that opens the editor or a delete confirmation. A successful delete reloads
 * the list. The adapter reads the shared records field directly, so every reassignment of it must
 * be followed by notifyDataSetChanged.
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

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.voice.RecordStory;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 我的录制作品-已保存
 */
public class MyRecordStorySavedFragment extends BaseFragment {

    /**
     * Action ids tie each menu entry built in showItemMenu to its branch in onAttachFragment;
     * ACTION_EDIT passes the story on as a Parcelable and ACTION_DELETE as a RecordStory.
     */
    public static final int ACTION_EDIT = 2;
    public static final int ACTION_DELETE = 4;
    private SavedAdapter adapter;
    private ViewGroup layoutEmpty;
    private ImageView ivEmpty;
    private TextView tvEmpty;

    public static MyRecordStorySavedFragment newInstance() {
        return new MyRecordStorySavedFragment();
    }

    /**
     * Replaced wholesale by loadRecords; the adapter reads this field at bind time, so it shows
     * whichever list was last assigned.
     */
    private ArrayList<RecordStory> records = new ArrayList<>();

    private void loadRecords() {
        records = AppContext.getInstance().getRecordStoryController().getSavedStories();
        // Sorts by time in descending order: for the pair (100, 200) the comparator returns
        // Long.compare(200, 100), which is positive, so 200 comes first and the newest story sits
        // at the top.
        Collections.sort(records, (i1, i2) -> Long.compare(i2.getTime(), i1.getTime()));
        adapter.notifyDataSetChanged();
        // An empty result shows the empty layout instead of a blank list, and any story hides it
        // again.
        if (records == null || records.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        SkinUtils.with(ivEmpty).drawable("ic_my_work_default");
        SkinUtils.with(tvEmpty).textColor("text_color_3");
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // The listener is set when the dialog attaches as a child rather than when it is built, so
        // any BottomListDialog attached here, including one the fragment manager recreates, is
        // connected to these actions.
        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setSelectListener((action, data) -> {
                switch (action) {
                    case ACTION_EDIT:
                        Intent intent = new Intent(getContext(), RecordStoryActivity.class);
                        intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", (Parcelable) data);
                        startActivity(intent);
                        break;
                    case ACTION_DELETE:
                        confirmDelete((RecordStory) data);
                        break;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_record_story_saved, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both calls need the views that initView found, and onCreateView runs it first. The list
        // is loaded here on creation and otherwise only after a successful delete.
        onSkinReloaded();
        loadRecords();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_saved);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        //底部留白
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        recyclerView.setHasFixedSize(true);
        adapter = new SavedAdapter();
        recyclerView.setAdapter(adapter);

        layoutEmpty = view.findViewById(R.id.layout_empty);
        ivEmpty = view.findViewById(R.id.iv_empty);
        tvEmpty = view.findViewById(R.id.tv_empty);
    }


    /**
     * Both entries carry the same story as payload, and each action id must match a case in
     * onAttachFragment. The dialog title is the story name.
     */
    private void showItemMenu(RecordStory content) {
        ArrayList<BottomListDialog.ListItem> dataList = new ArrayList<>();
        dataList.add(new BottomListDialog.ListItem(ACTION_EDIT,
                "ic_edit_modify",
                getString(R.string.edit),
                content));
        dataList.add(new BottomListDialog.ListItem(ACTION_DELETE,
                "ic_edit_delete",
                getString(R.string.delete),
                content));

        BottomListDialog dialog = new BottomListDialog.Builder()
                .setItems(content.getName(), dataList, true)
                .getDialog2();

        // The dialog is shown through the child fragment manager so that it attaches as a child
        // and onAttachFragment hooks up its listener.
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
                    // The controller reports success as a boolean. Only on success is the list
                    // reloaded; otherwise a toast is shown and the list stays as it was. The
                    // dialog is dismissed in both cases.
                    if (AppContext.getInstance().getRecordStoryController().deleteSavedStory(content)) {
                        loadRecords();
                    } else {
                        ToastUtil.show(this.getContext(), getString(R.string.delete_fail));
                    }
                    d.dismiss();
                })
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .setCancelable(true)
                .show();
    }

    private class SavedAdapter extends RecyclerView.Adapter<SavedAdapter.SavedViewHolder> {
        @NonNull
        @Override
        public SavedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SavedViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SavedViewHolder holder, int position) {
            holder.refreshSkin();
            // This position is in range because getItemCount reports the size of the same list.
            RecordStory content = records.get(position);

            String iconUrl = "";
            // A missing cover is guarded so that getUrl is never called on null.
            if (content.getCover() != null) {
                iconUrl = content.getCover().getUrl();
            }
            Glide.with(holder.ivIcon).load(iconUrl)
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_cover_free_record"))
                    .into(holder.ivIcon);
            holder.tvName.setText(content.getName());
            holder.tvRole.setText(getString(R.string.voice_role_is, content.getRoleName()));
            holder.tvDuration.setText(DateUtil.formatDuration(content.getDuration()));
            // INVISIBLE, unlike GONE, keeps the saved label's space in the layout, so the
            // neighbouring views keep their positions.
            holder.tvSaved.setVisibility(View.INVISIBLE);
            // The listener is reset on each bind so that a recycled row opens the menu for the
            // story it now shows.
            holder.itemView.setOnClickListener(v -> {
                showItemMenu(content);
            });
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }

        private class SavedViewHolder extends RecyclerViewSkinViewHolder {
            ImageView ivIcon;
            ImageView ivDuration;
            TextView tvName;
            TextView tvRole;
            TextView tvDuration;
            TextView tvSaved;

            public SavedViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_story2);

                ivIcon = itemView.findViewById(R.id.iv_item_icon);
                ivDuration = itemView.findViewById(R.id.iv_item_duration);
                tvName = itemView.findViewById(R.id.tv_item_name);
                tvRole = itemView.findViewById(R.id.tv_item_role);
                tvDuration = itemView.findViewById(R.id.tv_item_duration);
                tvSaved = itemView.findViewById(R.id.tv_item_saved);

                // 使用约束布局设置间距要使用其 LayoutParams
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) ivDuration.getLayoutParams();
                // The margin is a fixed fraction of screen width and is set once per holder: on a
                // 1080 px wide screen, 1080 × 0.373 = 402.84, truncated to 402 px.
                clp.setMarginStart((int) (ScreenUtils.getScreenWidth() * 0.373f));

                SkinUtils.style(itemView).applyListItemStyle();
            }

            @Override
            protected void applySkin(Context context) {
                // Colours and the clock icon are resolved by skin key names through SkinUtils
                // rather than from fixed resources.
                SkinUtils.with(tvName).textColor("text_color_3");
                SkinUtils.with(tvRole).textColor("text_color_5");
                SkinUtils.with(tvDuration).textColor("text_color_5");
                SkinUtils.with(ivDuration).drawable("ic_album_clock");
                SkinUtils.with(tvSaved).textColor("text_color_5");
            }
        }
    }
}
