/*
 * Shows the situational dialogues recorded for one book: its cover and name, then a list of
 * role-play records with role image, role name and creation time. onCreate reads the book id,
 * builds the views and calls loadDetail. The request callback stores the returned BookDialogues in
 * detail and calls bindDetail to fill the header and RoleAdapter. Tapping a record stamps it with
 * the book's name and id and opens the play screen with it.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookDialogues;
import com.telbetia.sr.mobile.controller.device.english_course.BookRecord;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

public class SituationalDialogueDetailActivity extends BaseActivity {

    private ImageView coverImage;
    private TextView bookNameText;
    private TextView emptyView;
    private RoleAdapter roleAdapter;
    /**
     * Set only by the finished request and null until then; bindDetail does nothing while it is
     * null.
     */
    private BookDialogues detail;

    private void initViews() {
        setToolbarTitleRes(R.string.situational_dialogues);
        coverImage = findViewById(R.id.iv_picture_book_icon);
        bookNameText = findViewById(R.id.tv_book_name);
        RecyclerView recyclerView = findViewById(R.id.rv_roles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(roleAdapter = new RoleAdapter());
        emptyView = findViewById(R.id.tv_empty);
        // Runs before any data has arrived, so with detail still null it returns at once; the real
        // binding comes from the request callback.
        bindDetail();
    }

    private void bindDetail() {
        if (this.detail == null) return;
        bookNameText.setText(detail.getBookName());
        Glide.with(coverImage)
                .load(detail.getCover())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .into(coverImage);
        // A missing or empty dialogue list shows the empty view instead of filling the adapter.
        if (detail.getDialogueInfoList() == null || detail.getDialogueInfoList().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            roleAdapter.setRoles(detail.getDialogueInfoList());
        }
    }

    /**
     * Fetches the dialogues for bookId. The PendingTask shows the loading indicator while the
     * request is in progress and, once it has finished, hides the indicator, stores the result and
     * binds it.
     */
    private void loadDetail(int bookId) {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    hideLoading();
                    detail = (BookDialogues) growthPlanRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    bindDetail();
                    // A non-zero retry count is shown in a hint dialog after binding.
                    if (growthPlanRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(SituationalDialogueDetailActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getBookDialogue(growthPlanRequest, bookId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_situational_dialogue_detail);
        // A missing book id defaults to -1 and closes the screen before any view or request is set
        // up.
        int bookId = getIntent().getIntExtra("INTENT_KEY_BOOK_ID", -1);
        if (bookId == -1) {
            finish();
            return;
        }
        initViews();
        // onSkinChanged styles views that initViews looks up, so it must run after initViews.
        onSkinChanged();
        loadDetail(bookId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(bookNameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(emptyView)
                .setTextColorByName("text_color_3")
                .setLeftDrawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_3);
    }

    private class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> {

        private ArrayList<BookRecord> roles;

        /**
         * Row holder whose onSkinChanged restyles the role name and time labels.
         */
        private class RoleViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView avatarImage;
            private TextView roleNameText;
            private TextView timeText;

            public RoleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_situational_dialogue_role_play);
                avatarImage = itemView.findViewById(R.id.iv_item_role_icon);
                roleNameText = itemView.findViewById(R.id.tv_item_role_name);
                timeText = itemView.findViewById(R.id.tv_item_time);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(roleNameText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(timeText).setTextColorByName("text_color_5");
            }
        }

        /**
         * Writes the page's book name and id into the record itself before passing it on, so the
         * play screen receives them with the role data. detail is set here because rows exist only
         * after bindDetail has filled the adapter.
         */
        private void onRoleClick(BookRecord data, View view) {
            CommonUtils.reportHomeFunctionStatistic("enter_situational_dialogue_play");
            Intent intent = new Intent(view.getContext(), SituationalDialoguePlayActivity.class);
            data.setBookName(detail.getBookName());
            data.setBookId(detail.getBookId());
            intent.putExtra("INTENT_KEY_SITUATIONAL_DIALOGUE", data);
            view.getContext().startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull RoleViewHolder holder, int position) {
            holder.updateSkin();
            BookRecord record = roles.get(position);
            Glide.with(holder.avatarImage)
                    .load(record.getRoleImage())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.avatarImage);
            holder.roleNameText.setText(getString(R.string.play_role_is_x, record.getRoleName()));
            // A creation time that cannot be parsed shows as empty text; otherwise it appears as
            // year.month.day hour:minute.
            Date date = DateUtils.parseDate(record.getCreateTime());
            holder.timeText.setText(date == null ? "" : DateUtils.format(date, "yyyy.MM.dd HH:mm"));
            // Reset on each bind, so a recycled row opens the record it now shows.
            holder.itemView.setOnClickListener(v -> onRoleClick(record, v));
        }

        @NonNull
        @Override
        public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RoleViewHolder(parent);
        }

        /**
         * Copies the given records into the adapter's own list, creating it on the first call and
         * clearing it after that; passing null leaves the list empty.
         */
        public void setRoles(ArrayList<BookRecord> roles) {
            if (this.roles == null) {
                this.roles = new ArrayList<>();
            } else {
                this.roles.clear();
            }
            if (roles != null) {
                this.roles.addAll(roles);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero until setRoles is first called.
            return roles == null ? 0 : roles.size();
        }
    }
}
