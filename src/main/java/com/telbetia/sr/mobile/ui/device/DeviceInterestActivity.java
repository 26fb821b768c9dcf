/*
 * Lets the user edit a child device's sex, age and interest tags, then saves them together.
 * onCreate resolves the device and the bound child's sex and birthday, builds a two-row list for
 * those values and a staggered tag grid, and then requests the tag groups. Sex and age are edited
 * in separate screens started with request codes 4 and 5; their results are written back into the
 * fields and rows. The toolbar confirm action sends the selected tags with sex and birthday, and
 * the screen closes on success. TagAdapter holds the selection state on the TagItem objects and
 * flattens the nested groups into rows.
 */
package com.telbetia.sr.mobile.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.TagGroup;
import com.telbetia.sr.mobile.controller.device.TagItem;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.shared.Sex;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifyBirthdayActivity;
import com.telbetia.sr.mobile.ui.shared.modify.ModifySexActivity;
import com.telbetia.sr.mobile.ui.shared.modify.UserType;
import com.telbetia.sr.mobile.ui.shared.recycler_view.ListItemData;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.Date;

public class DeviceInterestActivity extends BaseActivity {

    /**
     * Also passed to DeviceInterestTagDecoration, so the column offsets match the grid's column
     * count.
     */
    private static final int SPAN_COUNT = 3;

    private TextView introView;
    /**
     * Filled by loadDeviceInfo. sex and birthday are also replaced by onActivityResult, and
     * saveInterest sends whatever values they hold at that time.
     */
    private Device deviceInfo;
    private Sex sex;
    private Date birthday;
    private RecyclerView childRecyclerView;
    private RecyclerView tagRecyclerView;
    private TagAdapter tagAdapter;

    /**
     * These rows are kept in fields so onActivityResult can change their text in place.
     */
    private ListItemData sexItem;
    private ListItemData birthdayItem;

    /**
     * The same list object backs DeviceInterestAdapter, so changes to these rows show after a
     * notify.
     */
    private ArrayList<ListItemData> childItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_interest);
        loadDeviceInfo();
        // A failed load has finished the screen, so nothing more is set up.
        if (isFinishing()) {
            return;
        }
        // initViews must run before onSkinChanged, because onSkinChanged uses introView, the
        // recycler views and tagAdapter, which are all created there.
        initViews();
        onSkinChanged();
        // The request is started only after tagAdapter exists, because its callback passes the
        // result to tagAdapter.setData.
        loadTagList();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
        ViewStyles.setTextColorAndSize(introView, "text_size_label_5", "text_color_label_3");
        ViewStyles.setSimpleBackground(introView, "color_bg_1");
        ViewStyles.setSimpleBackground(childRecyclerView, "color_bg_1");
        ViewStyles.setSimpleBackground(tagRecyclerView, "color_bg_1");
        // Rebinding makes each tag holder call updateSkin again with the new skin.
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave sex, birthday and the rows unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 修改性别
                case 4:
                    // The result is read under the same extra key used to pass the default in.
                    // Updating the field also makes the next save and the next picker launch use
                    // the new value.
                    sex = (Sex) data.getSerializableExtra("modify_key_default_sex");
                    sexItem.setTitle(sex.string(this));
                    childRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
                // 修改生日
                case 5:
                    Date newBirthday = (Date) data.getSerializableExtra("modify_key_default_birthday");
                    // The field is updated along with the row text, so saveInterest sends the new
                    // date.
                    birthday = newBirthday;
                    birthdayItem.setTitle(BirthdayUtils.getCappedAgeText(newBirthday));
                    childRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    }

    private void loadDeviceInfo() {
        try {
            // A device passed in the intent takes priority; otherwise the controller's current
            // device is used.
            deviceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
            if (null == deviceInfo) {
                deviceInfo = AppManager.getInstance().getDeviceController().getCurrentDevice();
            }
            // 性别和年龄从亲情成员获取
            for (FamilyChild family_member : AppManager.getInstance().getFamilyController()
                    .findFamilyById(deviceInfo.getBindFamilyId()).getChildren()) {
                // The child whose id equals the device's bound id supplies sex and birthday. If no
                // child matches, both stay null; the loop does not stop early, so if several
                // match, the last one wins.
                if (family_member.getChildId().equals(deviceInfo.getBindParentOrChildId())) {
                    sex = family_member.getSex();
                    birthday = family_member.getBirthday();
                }
            }
        } catch (NullPointerException e) {
            // A null device, family, child list or child id anywhere in this chain ends up here.
            // Calling finish() lets onCreate see isFinishing() and stop.
            AppLog.error("DeviceInterestActivity", "internal error.");
            finish();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.interest);
        // The confirm action in the toolbar saves all three values.
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInterest();
            }
        }, R.string.confirm);

        introView = findViewById(R.id.tv_intro);

        sexItem = new ListItemData();
        sexItem.setKey(getString(R.string.sex));
        // With no matching child sex is null and the row stays blank, as the age row does.
        sexItem.setTitle(sex == null ? "" : sex.string(this));
        sexItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInterestActivity.this, ModifySexActivity.class);
                intent.putExtra("modify_key_user_type", UserType.Child);
                // The current value is passed in so the picker opens on it. Request code 4 must
                // match the case in onActivityResult.
                intent.putExtra("modify_key_default_sex", sex);
                startActivityForResult(intent, 4);
            }
        });

        birthdayItem = new ListItemData();
        birthdayItem.setKey(getString(R.string.age));
        birthdayItem.setTitle(BirthdayUtils.getCappedAgeText(birthday));
        birthdayItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInterestActivity.this, ModifyBirthdayActivity.class);
                intent.putExtra("modify_key_user_type", UserType.Child);
                // Request code 5 routes the picked date to the birthday case in onActivityResult.
                intent.putExtra("modify_key_default_birthday", birthday);
                startActivityForResult(intent, 5);
            }
        });

        // The order of these two calls sets the row order: sex first, then age.
        childItems.add(sexItem);
        childItems.add(birthdayItem);

        childRecyclerView = findViewById(R.id.rv_child);
        childRecyclerView.setHasFixedSize(true);
        childRecyclerView.addItemDecoration(new RecyclerViewListDecoration(DeviceInterestActivity.this,
                LinearLayout.VERTICAL, true, true));
        childRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        childRecyclerView.setAdapter(new DeviceInterestAdapter(childItems));

        tagRecyclerView = findViewById(R.id.rv_tag);
        // The grid has SPAN_COUNT columns. TagAdapter makes group titles span the full width.
        tagRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));
        tagAdapter = new TagAdapter();
        // The gap between tags is the size_15 dimension in pixels, and the decoration spreads it
        // across the columns.
        tagRecyclerView.addItemDecoration(new DeviceInterestTagDecoration(SPAN_COUNT, getResources().getDimensionPixelSize(R.dimen.size_15)));
        tagRecyclerView.setAdapter(tagAdapter);
    }

    private void loadTagList() {
        BaseApiRequest baseRequest = new BaseApiRequest();
        // doWork checks the request's state each time it is called: it shows the loading indicator
        // while the request is fetching and handles the result once it has finished.
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }
                if (baseRequest.isFinished()) {
                    hideLoading();
                    // retryCount is read as the error code here. Zero means success, and any other
                    // value goes to the hint dialog.
                    int errorCode = baseRequest.retryCount;
                    if (errorCode == 0) {
                        ArrayList<TagGroup> tagGroups = (ArrayList<TagGroup>) baseRequest.extras.get("RESP_MAP_KEY_DEVICE_INTEREST_TAG_LIST");
                        // The device's current interest tags become the starting selection shown
                        // in the grid.
                        tagAdapter.setData(tagGroups, deviceInfo.getInterestTags());
                    } else {
                        DialogUtil.showHintDialog(DeviceInterestActivity.this, errorCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestInterestTagList(baseRequest, deviceInfo.getDeviceId());
    }

    private void saveInterest() {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseRequest.isFinished()) {
                    hideLoading();
                    int errorCode = baseRequest.retryCount;
                    if (errorCode == 0) {
                        // A successful save just closes the screen; no result is returned to the
                        // caller.
                        finish();
                    } else {
                        DialogUtil.showHintDialog(DeviceInterestActivity.this, errorCode);
                    }

                }
            }
        });
        // getSelectedTags returns null only when no rows have been flattened. A non-null empty
        // list means tags were shown but none was selected, and that empty list is what gets sent.
        ArrayList<TagItem> updatedTraits = tagAdapter.getSelectedTags();
        if (null == updatedTraits) {
            // 标签列表为空时，使用设备原来的兴趣标签
            AppManager.getInstance().getDeviceController().updateInterest(baseRequest, deviceInfo.getInterestTags(), sex, birthday);
        } else {
            AppManager.getInstance().getDeviceController().updateInterest(baseRequest, updatedTraits, sex, birthday);
        }
    }

    /**
     * 适配器分层：
     * 分组显示标题 -- 显示选项 -- 选中之后显示子分组标题 -- 显示子选项
     * 分组分为单选和多选，单选分组中选中一个，同组其他已选项目取消选中
     * 取消某个已选项目，所选的子项目和所有孙子项目都取消选中
     */
    protected class TagAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * DeviceInterestTagDecoration compares view types against the literals 0 and 1, so these
         * values must stay as they are.
         */
        protected static final int TYPE_TITLE = 0;
        protected static final int TYPE_ITEM = 1;
        /**
         * groups is the server's tree and selectedTags is the starting selection. After setData,
         * the current selection lives in each TagItem's own selected flag.
         */
        private ArrayList<TagGroup> groups;
        private ArrayList<TagItem> selectedTags;
        // 用于显示的、扁平化的数据
        private ArrayList<Object> displayItems = new ArrayList<>();

        // 扁平化数据
        private void addGroup(TagGroup group) {
            // A null group or a group with no items adds nothing, not even a title.
            if (null == group) {
                return;
            }
            ArrayList<TagItem> items = group.getTagList();
            if (null == items || items.size() <= 0) {
                return;
            }
            // Only the first item is checked to decide whether this group has child groups; such
            // groups are set to select mode 0.
            boolean shouldInsertChild = null != items.get(0).getChildInfo();
            if (shouldInsertChild) {
                group.setSelectMode(0);
            }
            // The title goes first, then all of its items, and then the child group of each
            // selected item. For example, A[a1, a2 selected] with a2 leading to B[b1, b2] flattens
            // to A, a1, a2, B, b1, b2.
            displayItems.add(group);
            displayItems.addAll(items);
            for (TagItem item : items) {
                if (item.isSelected() && null != item.getChildInfo()) {
                    addGroup(item.getChildInfo());
                }
            }
        }
        // 读取默认选项
        private void selectDefaults() {
            if (null == groups) {
                return;
            }
            for (TagGroup group : groups) {
                applySelection(group);
            }
        }

        /**
         * Sets each item's flag from selectedTags.contains, which compares with equals. In a group
         * with child groups, the first selected item's child group is filled in the same way and
         * the loop stops, so later items keep their previous flag. If none is selected, reaching
         * the last item marks the first item as selected and fills in its child group; for
         * example, with [x, y, z] and none in selectedTags, x gets selected. In a single-choice
         * leaf group, the loop stops at the first selected item, while a multiple-choice leaf
         * group checks every item.
         */
        private void applySelection(TagGroup group) {
            if (null == group) {
                return;
            }
            ArrayList<TagItem> items = group.getTagList();
            if (null == items || items.size() <= 0) {
                return;
            }
            boolean shouldSelectChild = null != items.get(0).getChildInfo();
            TagItem lastOneItem = items.get(0);
            for (TagItem item : items) {
                boolean selected = selectedTags.contains(item);
                item.setSelected(selected);
                if (shouldSelectChild) {
                    if (selected) {
                        applySelection(item.getChildInfo());
                        return;
                    } else if (items.indexOf(item) == items.size() - 1) {
                        lastOneItem.setSelected(true);
                        applySelection(lastOneItem.getChildInfo());
                        return;
                    }
                } else {
                    if (!group.isSingleChoice()) {
                        continue;
                    } else if (selected) {
                        return;
                    }
                }
            }
        }
        // 取消所选及其所有子项目的选择
        private void deselectTag(TagItem item) {
            // Clears the item and then, depth first, its whole subtree. A child group with a null
            // tag list ends that branch.
            if (null == item) {
                return;
            }
            item.setSelected(false);
            if (null == item.getChildInfo() || null == item.getChildInfo().getTagList()) {
                return;
            }
            for (TagItem child : item.getChildInfo().getTagList()) {
                deselectTag(child);
            }
        }

        // 标题栏占用一行，设置其layoutParams.isFullSpan为true
        private void setFullSpan(RecyclerView.ViewHolder holder) {
            // The cast holds only under the StaggeredGridLayoutManager set in initViews.
            StaggeredGridLayoutManager.LayoutParams lp
                    = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }

        public void setData(ArrayList<TagGroup> groups, ArrayList<TagItem> selectedTags) {
            this.groups = groups;
            this.selectedTags = selectedTags;
            // selectDefaults changes only the TagItem flags. The notify then leads to
            // getItemCount, which rebuilds displayItems from those flags.
            selectDefaults();
            notifyDataSetChanged();
        }

        public ArrayList<TagItem> getSelectedTags() {
            // Only tags that are currently flattened are counted, so a selected tag inside a
            // hidden child group is left out.
            if (!displayItems.isEmpty()) {
                ArrayList<TagItem> tags = new ArrayList<>();
                for (Object obj : displayItems) {
                    if (obj instanceof TagItem) {
                        TagItem tag = (TagItem) obj;
                        if (tag.isSelected()) {
                            tags.add(tag);
                        }
                    }
                }
                return tags;
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder viewHolder, int position) {
            viewHolder.updateSkin();
            Object obj = displayItems.get(position);
            // Both the holder class and the item class are checked before casting, so a mismatched
            // pair is left unbound.
            if (viewHolder instanceof TitleViewHolder && obj instanceof TagGroup) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                TagGroup tagGroup = (TagGroup) obj;
                StringBuilder sb = new StringBuilder();
                sb.append(tagGroup.getTitle());
                sb.append("：");
                if (tagGroup.isSingleChoice()) {
                    // Single-choice groups get the single_select label added in parentheses after
                    // the colon.
                    sb.append(String.format("（%1$s）", getString(R.string.single_select)));
                }
                titleViewHolder.titleView.setText(sb.toString());
                // Title rows take the whole width of the grid.
                setFullSpan(titleViewHolder);
            } else if (viewHolder instanceof ViewHolder && obj instanceof TagItem) {
                ViewHolder holder = (ViewHolder) viewHolder;
                TagItem tagItem = (TagItem) obj;
                // A new listener is made on each bind so that it refers to the item bound at this
                // moment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean newSelectStatue = !tagItem.isSelected();
                        tagItem.setSelected(newSelectStatue);
                        if (newSelectStatue) {
                            // Walks back from the tapped row to the nearest title, which is the
                            // item's own group. If that group is single choice, it walks forward
                            // over the group's items until it reaches the next non-item row,
                            // deselecting every other selected item and its subtree. For example,
                            // in G(single), a selected, b, c, tapping b finds G at 0 and then
                            // deselects a. For a multiple-choice group, it stops without changing
                            // anything.
                            for (int i = viewHolder.getAdapterPosition() - 1; i >= 0; i--) {
                                Object obj = displayItems.get(i);
                                if (obj instanceof TagGroup) {
                                    TagGroup group = (TagGroup)obj;
                                    if (group.isSingleChoice()) {
                                        for (int j = i + 1; j < displayItems.size(); j++) {
                                            obj = displayItems.get(j);
                                            if (!(obj instanceof TagItem)) {
                                                break;
                                            }
                                            TagItem item = (TagItem)obj;
                                            if (item.isSelected() && !item.equals(tagItem)) {
                                                deselectTag(item);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Deselecting an item also clears every selection below it.
                            deselectTag(tagItem);
                        }
                        // A full refresh is needed because the flattened rows change when child
                        // groups appear or disappear.
                        notifyDataSetChanged();
                    }
                });
                // The row's selected state decides the style chosen in ViewHolder.onSkinChanged.
                // updateSkin at the top of this method ran before this state was set, so it is
                // called again here.
                holder.itemView.setSelected(tagItem.isSelected());
                holder.updateSkin();
                holder.titleView.setText(tagItem.getTagName());
            }
        }

        @Override
        public int getItemCount() {
            // displayItems is rebuilt from the current flags on every call, so the flat list is
            // only as current as the last getItemCount call.
            displayItems.clear();
            if (null != groups) {
                for (TagGroup group : groups) {
                    addGroup(group);
                }
            }
            return displayItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (displayItems.get(position) instanceof TagGroup) {
                return TYPE_TITLE;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Both holder classes extend RecyclerViewSkinViewHolder, so the cast on return
            // succeeds.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == TYPE_TITLE) {
                viewHolder = new TitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_device_tag_title, viewGroup, false));
            } else {
                viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_device_tag, viewGroup, false));
            }
            return (RecyclerViewSkinViewHolder) viewHolder;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // A selected chip uses the button_1 colour with the corner2_2 background, and an
                // unselected chip uses button_8 with corner2_5.
                if (this.itemView.isSelected()) {
                    ViewStyles.setTextButtonStyle(context, titleView, "text_size_button_3", "text_color_button_1", "ic_btn_bg_corner2_2");
                } else {
                    ViewStyles.setTextButtonStyle(context, titleView, "text_size_button_3", "text_color_button_8", "ic_btn_bg_corner2_5");
                }
            }
        }

        protected class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // A title's style does not depend on its state, unlike the chip style.
                ViewStyles.setTextColorAndSize(titleView, "text_size_section_2", "text_color_section_3");
            }
        }
    }
}
