/*
 * Lists the locally saved recordings, newest first, and lets the user edit or delete each one.
 * refreshList loads the VoiceWork list from the shared data controller, sorts it by update or
 * creation time, notifies the adapter and shows or hides the empty layout. Tapping a row opens a
 * BottomListDialog as a child fragment. onAttachFragment gives that dialog a listener that routes
 * to onDialogAction. onDialogAction either asks to confirm a delete or starts RecordStoryActivity.
 * It adds this week's check-in task extras when the stored check-in story id matches the work's
 * serial number.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.content.DialogInterface;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class MyRecordStorySavedFragment extends BaseFragment
{
    /**
     * Action codes carried by the bottom dialog items; onDialogAction switches on them.
     */
    public static final int ACTION_CHECK_IN = 2;
    public static final int ACTION_DELETE = 4;

    /**
     * refreshList replaces this list as a whole. The adapter reads the field directly, so the swap
     * must happen before notifyDataSetChanged.
     */
    private ArrayList<VoiceWork> stories = new ArrayList<>();

    private SavedStoryAdapter storyAdapter;
    private ViewGroup emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Called from onCreateView. The list stays empty until refreshList runs in onViewCreated.
     */
    private void initViews(View rootView)
    {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_saved);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        recyclerView.setHasFixedSize(true);
        storyAdapter = new SavedStoryAdapter();
        recyclerView.setAdapter(storyAdapter);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        emptyIcon = rootView.findViewById(R.id.iv_empty);
        emptyText = rootView.findViewById(R.id.tv_empty);
    }

    /**
     * param is the VoiceWork that showStoryActions put into each dialog item.
     */
    private void onDialogAction(int action, Parcelable param)
    {

        switch (action)
        {
            case ACTION_DELETE:
            {
                confirmDeleteStory((VoiceWork) param);
            }
            break;
            case ACTION_CHECK_IN:
            {
                Intent intent = new Intent(getContext(), RecordStoryActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", param);
                // The week comes from the controller's current time. A Sunday (DAY_OF_WEEK 1) is
                // moved back one day to Saturday, so it counts with the Monday-to-Saturday days
                // before it.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis()));
                if(calendar.get(Calendar.DAY_OF_WEEK) == 1)
                {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                }
                // The key is the prefix followed by the device id, parent id, year and week
                // number, joined as text with no separators. A result of -1 means no story id is
                // stored for this week.
                int storyId = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STORY_ID"
                        + AppManager.getInstance().getDeviceController().getCurrentDeviceId()
                        + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId()
                        + calendar.get(Calendar.YEAR)
                        + calendar.get(Calendar.WEEK_OF_YEAR), -1);
                // The check-in extras are added only when a stored id exists and equals this
                // work's serial number. Otherwise the editor opens with just the work. The task id
                // and story name keys below leave out the parent id.
                if(storyId > -1 && storyId == ((VoiceWork) param).getSerialNo())
                {
                    String taskId = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_TASK_ID"
                            + AppManager.getInstance().getDeviceController().getCurrentDeviceId()
                            + calendar.get(Calendar.YEAR)
                            + calendar.get(Calendar.WEEK_OF_YEAR), "");
                    String specificName = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_SPECIFIC_STORY_NAME"
                            + AppManager.getInstance().getDeviceController().getCurrentDeviceId()
                            + calendar.get(Calendar.YEAR)
                            + calendar.get(Calendar.WEEK_OF_YEAR), "");
                    intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", taskId);
                    intent.putExtra("INTENT_KEY_SPECIFIC_STORY_NAME", specificName);
                    intent.putExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", storyId);
                }
                startActivity(intent);
            }
            break;
        }

    }

    /**
     * Long.compare gets its arguments in reverse order so later times sort first. For example,
     * works with times 200 and 100 are ordered 200, then 100.
     */
    private static int compareByUpdateTimeDesc(VoiceWork a, VoiceWork b)
    {
        return Long.compare(b.getUpdateTimeOrCreateTime(), a.getUpdateTimeOrCreateTime());
    }

    /**
     * Refreshes the list only when the controller reports success; otherwise it shows delete_fail.
     * The dialog is dismissed in both cases.
     */
    private void deleteStory(VoiceWork voiceWork, DialogInterface dialogInterface, int i)
    {
        boolean deleteSuccess = AppManager.getInstance().getSharedDataController().deleteStory(voiceWork);
        if(deleteSuccess)
        {
            refreshList();
        }
        else
        {
            DialogUtil.showMessage(getContext(), getString(R.string.delete_fail));
        }
        dialogInterface.dismiss();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
    }

    public static MyRecordStorySavedFragment newInstance()
    {
        return new MyRecordStorySavedFragment();
    }

    /**
     * Reloads the works, sorts them newest first, notifies the adapter and shows the empty layout
     * when there are no works.
     */
    private void refreshList()
    {
        stories = AppManager.getInstance().getSharedDataController().getStories();
        Collections.sort(stories, (a, b) -> MyRecordStorySavedFragment.compareByUpdateTimeDesc(a, b));
        storyAdapter.notifyDataSetChanged();
        if(stories == null || stories.size() == 0)
        {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void confirmDeleteStory(VoiceWork voiceWork)
    {
        new ConfirmDialog.ConfirmDialogBuilder(getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_story)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) ->  deleteStory(voiceWork, dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .setCancelable(true).show();
    }

    /**
     * Both items carry the work as their parameter, and it comes back in onDialogAction. The
     * dialog goes through the child fragment manager so that this fragment's onAttachFragment sees
     * it and attaches the click listener.
     */
    private void showStoryActions(VoiceWork voiceWork)
    {
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        items.add(new BottomListDialog.Item(ACTION_CHECK_IN, "ic_edit_modify", getString(R.string.edit), voiceWork));
        items.add(new BottomListDialog.Item(ACTION_DELETE, "ic_edit_delete", getString(R.string.delete), voiceWork));
        BottomListDialog bottomListDialog = new BottomListDialog.Builder().setTitleAndItems(voiceWork.getName(),  items, true).build();
        bottomListDialog.showIfNotShown(getChildFragmentManager());
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(emptyIcon).loadImage("ic_my_work_default");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
    }

    /**
     * Sets the click listener on each BottomListDialog as it attaches, rather than when it is
     * built. A dialog that the child fragment manager attaches again therefore gets the listener
     * again.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if(getActivity() == null)
        {
            return;
        }
        if(childFragment instanceof BottomListDialog)
        {
            ((BottomListDialog) childFragment).setItemClickListener((action, param) -> onDialogAction(action, param));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_record_story_saved, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied before the refresh, and both use views found in initViews.
        onSkinChanged();
        refreshList();
        super.onViewCreated(view, savedInstanceState);
    }

    private class SavedStoryAdapter extends RecyclerView.Adapter<SavedStoryAdapter.SavedStoryViewHolder>
    {


        private class SavedStoryViewHolder extends RecyclerViewSkinViewHolder
        {
            ImageView iconView;
            ImageView durationIcon;
            TextView nameText;
            TextView roleText;
            TextView durationText;
            TextView savedText;

            public SavedStoryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_story2);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                durationIcon = itemView.findViewById(R.id.iv_item_duration);

                nameText = itemView.findViewById(R.id.tv_item_name);
                roleText = itemView.findViewById(R.id.tv_item_role);
                durationText = itemView.findViewById(R.id.tv_item_duration);
                savedText = itemView.findViewById(R.id.tv_item_saved);

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) durationIcon.getLayoutParams();
                // Sets the duration icon's start margin to 37.3% of the screen width. For example,
                // 1080 px gives 402 px after truncation to int.
                lp.setMarginStart((int)(CommonUtils.getScreenWidth() * 0.373f));
                ViewStyles.viewBuilder(itemView).apply();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(roleText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(durationText).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(durationIcon).loadImage("ic_album_clock");
                ViewStyles.textBuilder(savedText).setTextColorByName("text_color_5");
            }
        }

        private void onItemClick(VoiceWork voiceWork, View view)
        {
            showStoryActions(voiceWork);
        }

        @Override
        public int getItemCount() {
            return stories == null ? 0 : stories.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SavedStoryViewHolder savedStoryHolder, int i) {
            savedStoryHolder.updateSkin();
            VoiceWork voiceWork = stories.get(i);
            // url stays empty when the work has no story. Glide then shows the
            // ic_cover_free_record drawable as the placeholder.
            String url = "";
            if(voiceWork.getStory() != null)
            {
                url = voiceWork.getStory().getPicture();
            }
            Glide.with(savedStoryHolder.iconView).load(url).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_free_record")).into(savedStoryHolder.iconView);
            savedStoryHolder.nameText.setText(voiceWork.getName());
            savedStoryHolder.roleText.setText(getString(R.string.voice_role_is, voiceWork.getRole()));
            savedStoryHolder.durationText.setText(DateUtils.formatSeconds(voiceWork.getDuration()));
            // INVISIBLE hides the saved label but keeps its space in the row.
            savedStoryHolder.savedText.setVisibility(View.INVISIBLE);
            // The listener is set again on every bind, so a recycled row opens the actions for the
            // work it now shows.
            savedStoryHolder.itemView.setOnClickListener(view -> onItemClick(voiceWork, view));
        }

        @NonNull
        @Override
        public SavedStoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new SavedStoryViewHolder(viewGroup);
        }
    }
}
