/*
 * Collects or edits a child's sex, nickname, birthday and avatar on a five-row list, working on a
 * private FamilyChild copy that loadArguments builds from the device controller's current child
 * and device. The adapter's rows read and write that copy directly, and each change to sex,
 * nickname or birthday re-runs updateConfirmState so the confirm button reflects whether the copy
 * is complete. A LiveData observer on the family list rebinds the avatar row whenever families
 * change. Confirm sends the copy through the family controller's updateChildBasicInfo, then goes
 * on to EditChildAndInterestActivity in the add flow or returns RESULT_OK in the edit flow.
 */
package com.telbetia.sr.mobile.ui.child;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.interest.EditChildAndInterestActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyIconActivity;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.InfoViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChildInfoActivity extends BaseActivity {

    /**
     * Values carried in the INTENT_KEY_TYPE extra; TYPE_ADD is also what loadArguments uses when
     * the extra is missing.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    /**
     * Chooses the flow: it decides back-key handling, toolbar actions, button text and whether
     * confirm is validated.
     */
    private int type;
    private String familyId;
    /**
     * Working copy edited by the rows and sent on confirm; loadArguments always builds a new
     * instance, so the controller's own child object is never changed here.
     */
    private FamilyChild child;

    private TextView confirmButton;
    private ChildInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child_info);

        // Arguments must load before initViews, which branches on type, and before onSkinChanged,
        // whose confirm check reads child.
        loadArguments();
        initViews();

        // Called once by hand so the confirm button gets its first style and enabled state; it
        // needs confirmButton, which initViews has just set.
        onSkinChanged();

        // Registered last so an immediate LiveData delivery finds the adapter already in place.
        observeChildren();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        toolbarDivider.setVisibility(View.GONE);

        updateConfirmState();
    }

    @Override
    public void onBackPressed() {
        // 新增孩子流程中屏蔽返回键
        if (type == TYPE_ADD) {
            // In the add flow the toolbar back button is hidden as well, leaving the skip action
            // as the way out.
            return;
        }
        super.onBackPressed();
    }

    private void loadArguments() {
        type = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_ADD);

        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        familyId = device.getBindFamilyId();

        // This local shadows the field: it is the controller's current child and serves only as a
        // source of values.
        FamilyChild child = AppManager.getInstance().getDeviceController().getCurrentChild();
        if (type == TYPE_ADD) {
            // The add flow starts blank, with sex Unknown and birthday null, which keep confirm
            // disabled until the user fills them in; the id comes from the device's bound id and
            // the avatar from the current child.
            this.child = new FamilyChild();
            this.child.setChildId(device.getBindParentOrChildId());
            this.child.setSex(Sex.Unknown);
            this.child.setBirthday(null);
            this.child.setIconUrl(child.getGroupId());
        } else {
            // The edit flow copies each field from the current child, so submitChild can compare
            // the copy with the original and skip the request when nothing changed.
            this.child = new FamilyChild();
            this.child.setChildId(child.getChildId());
            this.child.setNickname(child.getGroupName());
            this.child.setIconUrl(child.getGroupId());
            this.child.setBirthday(child.getBirthday());
            this.child.setSex(child.getSex());
            this.child.setNicknameInFamily(child.getNicknameInFamily());
            this.child.setRole(child.getRole());
        }
    }

    private void observeChildren() {
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onChildrenChanged);
    }

    private void initViews() {
        setToolbarTitle2("");

        if (type == TYPE_ADD) {
            // Skip closes the child-info screens through ActivityStack instead of finishing only
            // this activity.
            setToolbarEndAction(ChildInfoActivity::onSkipClick, R.string.skip);
            backButton.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ChildInfoAdapter());

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        if (type == TYPE_ADD) {
            confirmButton.setText(R.string.next);
        } else {
            confirmButton.setText(R.string.confirm);
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void refreshChildList() {
        // Guards against a family-list delivery that arrives while no adapter exists.
        if (adapter != null) {
            syncMatchingFamilies();
            // Only the avatar row is rebound, because the sync changes nothing else on the copy.
            adapter.notifyItemChanged(ChildInfoAdapter.POSITION_ICON);
        }
    }

    private void onChildrenChanged(List<?> families) {
        runOnUiThread(this::refreshChildList);
    }

    private static void onSkipClick(View view) {
        ActivityStack.finishChildInfoActivities();
    }

    private void onConfirmClick(View view) {
        CommonUtils.reportHomeFunctionStatistic("click_ok_child_info");

        submitChild();
    }

    // 从家庭中同步当前孩子的头像
    private void syncMatchingFamilies() {
        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        // The result of findFamilyById is used without a null check, so familyId must name a
        // loaded family; every matching child overwrites the icon, so with duplicates the last
        // match wins.
        for (FamilyChild item : AppManager.getInstance().getFamilyController().findFamilyById(familyId).getChildren()) {
            if (CommonUtils.isEqualSafe(item.getChildId(), device.getBindParentOrChildId())) {
                child.setIconUrl(item.getGroupId());
            }
        }
    }

    private void updateConfirmState() {
        // Edit mode always shows the active gradient and never calls setEnabled, so the button
        // keeps its default enabled state.
        if (type == TYPE_EDIT) {
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                    .apply();
            return;
        }

        // The add flow needs all three: a known sex, a non-empty group name and a birthday. For
        // example, sex Man with a name but a null birthday gives a disabled button with the flat
        // color_20 fill.
        if (child.getSex() == Sex.Unknown || TextUtils.isEmpty(child.getGroupName()) || child.getBirthday() == null) {
            confirmButton.setEnabled(false);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4").setRoundedFillColor("color_20", R.dimen.size_22_dot_5)
                    .apply();
        } else {
            confirmButton.setEnabled(true);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                    .apply();
        }
    }

    private void submitChild() {
        if (child == null) {
            return;
        }

        FamilyChild curChild = AppManager.getInstance().getDeviceController().getCurrentChild();
        // If the copy compares equal to the current child through CommonUtils.isEqualSafe, no
        // request is sent and the screen just closes.
        if (CommonUtils.isEqualSafe(child, curChild)) {
            finish();
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        // The callback is bound before updateChildBasicInfo starts the request, so the Getting
        // state is seen and the loading indicator shows; doWork runs on each state change.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // retryCount is read as the result code: zero takes the success branch, and
                    // any other value is passed to DialogUtil.showHintDialog.
                    int retCode = apiRequest.retryCount;
                    if (retCode == 0) {
                        // The add flow opens the interest screen with type 1 and leaves this
                        // activity open; the edit flow hands RESULT_OK to its caller and closes.
                        if (type == TYPE_ADD) {
                            Intent intent = new Intent(ChildInfoActivity.this, EditChildAndInterestActivity.class);
                            intent.putExtra("INTENT_KEY_TYPE", 1);
                            startActivity(intent);
                        } else if (type == TYPE_EDIT) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } else {
                        DialogUtil.showHintDialog(ChildInfoActivity.this, retCode);
                    }
                }
            }
        });

        // Only id, group name, sex and birthday are sent; the avatar is changed separately through
        // ModifyIconActivity.
        AppManager.getInstance().getFamilyController().updateChildBasicInfo(apiRequest, familyId, child.getChildId(), child.getGroupName(), child.getSex(), child.getBirthday());
    }

    /**
     * Inner rather than static, so rows can read and write the activity's child and call
     * updateConfirmState. It always shows five rows in a fixed order, and each POSITION_ constant
     * equals its TYPE_ constant.
     */
    class ChildInfoAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_ICON = 1;
        private static final int TYPE_SEX = 2;
        private static final int TYPE_NICKNAME = 3;
        private static final int TYPE_BIRTHDAY = 4;

        private static final int POSITION_TITLE = 0;
        private static final int POSITION_ICON = 1;
        private static final int POSITION_SEX = 2;
        private static final int POSITION_NICKNAME = 3;
        private static final int POSITION_BIRTHDAY = 4;

        @Override
        public int getItemViewType(int position) {
            int result;
            // Any position past the nickname row maps to the birthday type.
            if (position == POSITION_TITLE) {
                result = TYPE_TITLE;
            } else if (position == POSITION_ICON) {
                result = TYPE_ICON;
            } else if (position == POSITION_SEX) {
                result = TYPE_SEX;
            } else if (position == POSITION_NICKNAME) {
                result = TYPE_NICKNAME;
            } else {
                result = TYPE_BIRTHDAY;
            }

            return result;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerViewSkinViewHolder viewHolder;
            if (viewType == TYPE_TITLE) {
                viewHolder = new TitleSubtitleViewHolder(parent);
            } else if (viewType == TYPE_ICON) {
                viewHolder = new IconViewHolder2(parent);
            } else if (viewType == TYPE_SEX) {
                viewHolder = new SexViewHolder(parent);
            } else if (viewType == TYPE_NICKNAME) {
                viewHolder = new EditContentViewHolder(parent);
            } else {
                // The birthday row reuses the shared InfoViewHolder with the item_info_v2 layout.
                viewHolder = new InfoViewHolder(parent, R.layout.item_info_v2);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is applied first, so theme colours are in place before content is written.
            holder.updateSkin();

            if (holder instanceof IconViewHolder2) {
                IconViewHolder2 iconViewHolder = (IconViewHolder2) holder;
                // Loads child.getGroupId() as the image source with a circular crop, showing the
                // default face while it loads.
                Glide.with(iconViewHolder.avatarView)
                        .load(child.getGroupId())
                        .placeholder(R.drawable.common_child_face_default)
                        .circleCrop()
                        .into(iconViewHolder.avatarView);

                iconViewHolder.avatarView.setOnClickListener(this::openIconEditor);
            } else if (holder instanceof InfoViewHolder) {
                InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
                infoViewHolder.titleText.setText(R.string.child_birthday);
                // A null birthday shows an empty string instead of a formatted date.
                infoViewHolder.contentText.setText(child.getBirthday() == null ? "" : BirthdayUtils.formatBirthday(child.getBirthday()));

                infoViewHolder.itemView.setOnClickListener(this::showBirthdayPicker);
            } else if (holder instanceof SexViewHolder) {
                SexViewHolder sexViewHolder = (SexViewHolder) holder;
                // Sex.Unknown passes false for both flags, so both options are drawn dimmed.
                sexViewHolder.setSelection(child.getSex() == Sex.Man, child.getSex() == Sex.Woman);

                sexViewHolder.manContainer.setOnClickListener((view) -> onSelectMan(sexViewHolder, view));
                sexViewHolder.womanContainer.setOnClickListener((view) -> onSelectWoman(sexViewHolder, view));
            } else if (holder instanceof EditContentViewHolder) {
                EditContentViewHolder contentViewHolder = (EditContentViewHolder) holder;
                contentViewHolder.titleView.setText(R.string.child_nickname);
                contentViewHolder.contentView.setText(child.getGroupName());
                contentViewHolder.contentView.setHint(getString(R.string.plz_input) + getString(R.string.child_nickname));
                // Puts the cursor after the existing text.
                contentViewHolder.contentView.setSelection(contentViewHolder.contentView.getText().length());
                // Each edit stores the text on the copy and rechecks whether confirm may be
                // enabled.
                contentViewHolder.contentView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        child.setNickname(s.toString());

                        updateConfirmState();
                    }
                });
            } else if (holder instanceof TitleSubtitleViewHolder) {
                TitleSubtitleViewHolder titleViewHolder = (TitleSubtitleViewHolder) holder;
                titleViewHolder.titleView.setText(R.string.set_child_info);
                titleViewHolder.subtitleView.setText(R.string.recommend_more_content_for_child);
            }
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        private void openIconEditor(View view) {
            // Started without asking for a result; the avatar row is refreshed only through the
            // family-list observer.
            Intent intent = new Intent(view.getContext(), ModifyIconActivity.class);
            intent.putExtra("modify_key_user_type", UserType.Child);
            intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);
            intent.putExtra("INTENT_KEY_CHILD_ID", child.getChildId());
            view.getContext().startActivity(intent);
        }

        private void showBirthdayPicker(View view) {
            // The bounds set only year, month and day and keep the current time of day, giving a
            // range from the first day of 1900 to the last day of 2100.
            Calendar minCal = Calendar.getInstance();
            minCal.set(Calendar.YEAR, 1900);
            minCal.set(Calendar.MONTH, Calendar.JANUARY);
            minCal.set(Calendar.DAY_OF_MONTH, 1);

            Calendar maxCal = Calendar.getInstance();
            maxCal.set(Calendar.YEAR, 2100);
            maxCal.set(Calendar.MONTH, Calendar.DECEMBER);
            maxCal.set(Calendar.DAY_OF_MONTH, 31);

            DateSelectDialog.DateSelectDialogBuilder builder = new DateSelectDialog.DateSelectDialogBuilder(view.getContext())
                    .setTitleRes(R.string.select_date)
                    .setCancelable(true);

            // With no birthday yet, the picker opens on today.
            Date selectDate = child.getBirthday() == null ? new Date() : child.getBirthday();
            builder
                    .setSelectedDate(selectDate)
                    .setDateRange(minCal.getTime(), maxCal.getTime())
                    .setConfirmButton(R.string.confirm, this::onBirthdaySelected)
                    .setFullScreenStyle()
                    .show();
        }

        private void onSelectMan(SexViewHolder holder, View view) {
            // Tapping the option that is already selected does nothing.
            if (!holder.isManSelected()) {
                child.setSex(Sex.Man);
                // Rebinding the sex row calls setSelection, which redraws the alpha.
                notifyItemChanged(POSITION_SEX);

                updateConfirmState();
            }
        }

        private void onSelectWoman(SexViewHolder holder, View view) {
            if (!holder.isWomanSelected()) {
                child.setSex(Sex.Woman);
                notifyItemChanged(POSITION_SEX);

                updateConfirmState();
            }
        }

        private void onBirthdaySelected(DialogInterface dialog, Date date) {
            dialog.dismiss();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Calendar nowCal = Calendar.getInstance();
            // The picker's range reaches past today, so this check is what rejects later dates: a
            // date after now shows a message and keeps the previous birthday.
            if (nowCal.before(calendar)) {
                DialogUtil.showMessage(ChildInfoActivity.this, getString(R.string.data_is_in_future));
            } else {
                child.setBirthday(date);
                // Rebinds the birthday row so it shows the new formatted date.
                notifyItemChanged(POSITION_BIRTHDAY);

                updateConfirmState();
            }
        }
    }

    /**
     * Static holders only cache their views and apply skin styles; the adapter fills in their
     * content in onBindViewHolder.
     */
    private static class TitleSubtitleViewHolder extends RecyclerViewSkinViewHolder {

        private TextView titleView = itemView.findViewById(R.id.tv_item_title);
        private TextView subtitleView = itemView.findViewById(R.id.tv_item_subtitle);

        public TitleSubtitleViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_tile_and_subtitle);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(titleView)
                    .setTextColorByName("text_color_3");

            ViewStyles.textBuilder(subtitleView)
                    .setTextColorByName("text_color_5");
        }
    }

    private static class IconViewHolder2 extends RecyclerViewSkinViewHolder {

        private ImageView avatarView = itemView.findViewById(R.id.iv_item_icon);
        private ImageView cameraView = itemView.findViewById(R.id.iv_item_camera);

        public IconViewHolder2(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_child_icon);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.imageBuilder(cameraView)
                    .loadImage("ic_superscript_face_edit");
        }
    }

    private static class EditContentViewHolder extends RecyclerViewSkinViewHolder {

        private TextView titleView = itemView.findViewById(R.id.tv_item_title);
        private EditText contentView = itemView.findViewById(R.id.et_item_content);

        public EditContentViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_edit_content);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");

            ViewStyles.textBuilder(contentView)
                    .setTextColorByName("text_color_3").setHintColor("text_color_5")
                    .setFillColor(null);
        }
    }

    /**
     * Keeps its own selection flags so setSelection can skip redundant alpha updates and the click
     * handlers can ignore taps on the current choice.
     */
    private static class SexViewHolder extends RecyclerViewSkinViewHolder {

        private boolean manSelected = false;
        private boolean womanSelected = false;

        private FrameLayout manContainer = itemView.findViewById(R.id.fl_item_sex_man);
        private FrameLayout womanContainer = itemView.findViewById(R.id.fl_item_sex_woman);
        private TextView manText = itemView.findViewById(R.id.tv_item_sex_man);
        private TextView womanText = itemView.findViewById(R.id.tv_item_sex_woman);

        public SexViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_select_sex);
        }

        private boolean isManSelected() {
            return manSelected;
        }

        private boolean isWomanSelected() {
            return womanSelected;
        }

        private void setSelection(boolean man, boolean woman) {
            // Only a real change triggers updateAlpha; onSkinChanged calls it separately after
            // restyling.
            if (manSelected != man || womanSelected != woman) {
                manSelected = man;
                womanSelected = woman;

                updateAlpha();
            }
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.viewBuilder(manContainer)
                    .setRoundedColor(Color.parseColor("#EDF6FF"), R.dimen.size_22_dot_5);

            ViewStyles.viewBuilder(womanContainer)
                    .setRoundedColor(Color.parseColor("#FDEFEE"), R.dimen.size_22_dot_5);

            ViewStyles.textBuilder(manText)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_man", R.dimen.size_24, R.dimen.size_24, R.dimen.size_6);

            ViewStyles.textBuilder(womanText)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_woman", R.dimen.size_24, R.dimen.size_24, R.dimen.size_6);

            // Applied again after restyling so the dimming survives a skin change.
            updateAlpha();
        }

        private void updateAlpha() {
            // The selected option is drawn at full opacity and the other at 0.3.
            manText.setAlpha(manSelected ? 1f : 0.3f);
            manContainer.setAlpha(manSelected ? 1f : 0.3f);

            womanText.setAlpha(womanSelected ? 1f : 0.3f);
            womanContainer.setAlpha(womanSelected ? 1f : 0.3f);
        }
    }
}
