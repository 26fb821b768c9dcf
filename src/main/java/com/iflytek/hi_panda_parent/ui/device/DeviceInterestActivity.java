/*
 * Lets the user edit a device's interest tags together with the sex and age of the child linked to
 * that device. loadDeviceInfo picks the device and copies the child's sex and birthday into
 * fields. initView builds a two-row settings list and a staggered tag grid, and loadInterest
 * starts the request handled by DeviceInterestLoadListener. TagAdapter flattens groups into header
 * and tag rows, opens the subgroup under each selected tag, and keeps selection on the InterestTag
 * objects themselves. The confirm button sends the selected tags plus the current sex and
 * birthday, and activity results with request codes 4 and 5 replace those two values.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.InterestTag;
import com.iflytek.hi_panda_parent.controller.device.InterestGroup;
import com.iflytek.hi_panda_parent.controller.family.ChildInfo;
import com.iflytek.hi_panda_parent.controller.shared.Sex;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.SettingItem;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateFormatter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.Logger;

import java.util.ArrayList;
import java.util.Date;

/**
 * 兴趣标签修改
 */
public class DeviceInterestActivity extends BaseActivity {

    private static final int SPAN_COUNT = 3;

    /**
     * Created in initView; saveInterest and refreshStyle dereference it, so neither may run before
     * initView.
     */
    TagAdapter tagAdapter;
    /**
     * Taken from the intent extra, or the current device when the extra is absent; loadInterest
     * and saveInterest read its ids and stored tags.
     */
    DeviceInfo device;
    private TextView tvIntro;
    private RecyclerView rvChild;
    private RecyclerView rvTag;

    private SettingItem sexItem;
    private SettingItem ageItem;

    /**
     * Backing list of the child settings list, sexItem then ageItem. DeviceInterestAdapter keeps
     * this same list, so changing an item's content and notifying the adapter updates its row.
     */
    private ArrayList<SettingItem> items = new ArrayList<>();
    /**
     * Working values sent by saveInterest. They are copied from the matching child in
     * loadDeviceInfo and replaced by onActivityResult, and both stay null when no child matches.
     */
    Sex sex;
    Date birthday;

    /**
     * Any null along the chain throws NullPointerException: no current device, no family for its
     * id, a null children list or a null child id. The exception is logged and the activity
     * finishes.
     */
    private void loadDeviceInfo() {
        try {
            device = (DeviceInfo) getIntent().getSerializableExtra("INTENT_KEY_DEVICE_INFO");
            if (device == null) {
                device = AppContext.getInstance().getDeviceController().getCurrentDevice();
            }

            // The loop does not break, so if more than one child has the device's child id, the
            // last one wins.
            for (ChildInfo child : AppContext.getInstance().getFamilyController().getFamily(device.getFamilyId()).getChildren()) {
                if (child.getId().equals(device.getChildId())) {
                    sex = child.getSex();
                    birthday = child.getBirthday();
                }
            }
        } catch (NullPointerException e) {
            Logger.error("DeviceInterestActivity", "internal error.");
            finish();
        }
    }

    /**
     * The response goes to DeviceInterestLoadListener, which is built with this activity and its
     * own request.
     */
    private void loadInterest() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new DeviceInterestLoadListener(this, request));
        // request interest list
        AppContext.getInstance().getDeviceController().requestInterests(request, device.getDeviceId());

    }

    /**
     * getSelectedTags returns null only when the grid has no rows yet, either because nothing has
     * loaded or because every group is empty. In that case the device's stored interest tags are
     * sent back unchanged, so sex and birthday can still be saved. An empty list, where rows exist
     * but none is selected, is sent as is.
     */
    final void saveInterest() {

        RequestTask request = new RequestTask();
        request.callbacks.add(new DeviceInterestSaveListener(this, request));

        ArrayList<InterestTag> tags = tagAdapter.getSelectedTags();
        if (tags == null) {
            AppContext.getInstance().getDeviceController().saveInterests(request, device.getInterestTags(), sex, birthday);
            return;
        }

        AppContext.getInstance().getDeviceController().saveInterests(request, tags, sex, birthday);
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.interest);
        setToolbarEndButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInterest();
            }
        }, R.StringRes2.confirm);

        tvIntro = (TextView) findViewById(R.IdRes.tv_intro);
        /************ child ****************/
        // choice item in association with device
        sexItem = new SettingItem();
        sexItem.setTitle(getString(R.StringRes2.sex));
        // Needs sex from loadDeviceInfo, so initView must run after it. With no matching child sex
        // is null and the row stays blank.
        sexItem.setContent(sex == null ? "" : sex.string(this));

        sexItem.setClickListener(new DeviceInterestSexClickListener(this));
        ageItem = new SettingItem();
        ageItem.setTitle(getString(R.StringRes2.age));
        ageItem.setContent(DateFormatter.formatAge(birthday));
        ageItem.setClickListener(new DeviceInterestAgeClickListener(this));
        items.add(sexItem);
        items.add(ageItem);

        /************ child recycleView****************/
        rvChild = (RecyclerView) findViewById(R.IdRes.rv_child);
        rvChild.setHasFixedSize(true);
        rvChild.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, true, true));
        rvChild.setLayoutManager(new LinearLayoutManager(this));
        rvChild.setAdapter(new DeviceInterestAdapter(items));

        /************ tag ****************/
        rvTag = (RecyclerView) findViewById(R.IdRes.rv_tag);
        // Headers are made full-span in onBindViewHolder, so they take a line of their own while
        // tags fill SPAN_COUNT columns.
        rvTag.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, LinearLayoutManager.VERTICAL));

        tagAdapter = new TagAdapter();

        // The decoration's span count must equal SPAN_COUNT, because it derives each tag's column
        // from its distance to the preceding header using that count; size_15 is the gap between
        // tags.
        rvTag.addItemDecoration(new DeviceInterestTagDecoration(3, getResources().getDimensionPixelSize(R.DimenRes2.size_15)));
        rvTag.setAdapter(tagAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results count, so a cancelled pick leaves sex and birthday as they were.
        // data is read without a null check, so an OK result must carry the extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // sexItem is the same object held in items, so updating it and notifying the
                    // list adapter is enough to redraw the row.
                    sex = (Sex) data.getSerializableExtra("modify_key_default_sex");
                    sexItem.setContent(sex.string(this));
                    rvChild.getAdapter().notifyDataSetChanged();
                    break;
                case 5:
                    // Same pattern for the age row, which is reformatted from the new birthday.
                    birthday = (Date) data.getSerializableExtra("modify_key_default_birthday");
                    ageItem.setContent(DateFormatter.formatAge(birthday));
                    rvChild.getAdapter().notifyDataSetChanged();
                    break;
                default:
                    //do nothing
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_interest);

        // The order matters: the device and child must be loaded before initView reads sex and
        // birthday. refreshStyle needs tvIntro and tagAdapter to exist first. A failed load has
        // finished the activity, so nothing more is set up.
        loadDeviceInfo();
        if (isFinishing()) {
            return;
        }
        initView();

        refreshStyle();
        loadInterest();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        // window bg
        SkinUtils.applyBackground(findViewById(R.IdRes.window_bg), "color_bg_1");

        SkinUtils.applyTextStyle(tvIntro, "text_size_label_5", "text_color_label_3");

        SkinUtils.applyBackground(tvIntro, "color_bg_1");

        SkinUtils.applyBackground(rvChild, "color_bg_1");

        SkinUtils.applyBackground(rvTag, "color_bg_1");

        // Rebinds every tag row after the skin refresh.
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a tree of InterestGroup and InterestTag into one flat row list. rows is rebuilt inside
     * getItemCount, so it follows the selection flags as of the last count. A tag click changes a
     * flag and calls notifyDataSetChanged, which leads to that rebuild.
     */
    protected class TagAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        protected static final int TYPE_TITLE = 0;
        protected static final int TYPE_ITEM = 1;

        private ArrayList<InterestGroup> groups;

        /**
         * Tags chosen before editing, used only by initSelection; membership is tested with
         * contains, so it relies on InterestTag.equals.
         */
        private ArrayList<InterestTag> selectedTags;

        /**
         * Mixed list of InterestGroup headers and InterestTag items in display order;
         * getItemViewType, onBindViewHolder and getSelectedTags all index into it.
         */
        ArrayList<Object> rows = new ArrayList<>();

        /************************************ initialize methods ****************************************/

        private void initSelections() {
            if (groups != null) {
                for (InterestGroup group : groups) {
                    initSelection(group);
                }
            }
        }

        /**
         * Deselects the tag and, recursively, every tag in its subgroup tree, so a branch that is
         * closed and later reopened does not come back with old selections.
         */
        private void clearSelection(InterestTag tag) {
            if (tag == null) {
                return;
            }

            tag.setSelected(false);

            if (tag.getSubGroup() != null && tag.getSubGroup().getTags() != null) {
                for (InterestTag interestTag : tag.getSubGroup().getTags()) {
                    clearSelection(interestTag);
                }
            }
        }

        /**
         * When the first tag has a subgroup (df), tags are marked by membership in selectedTags up
         * to the first selected one; its subgroup is then set up and the loop stops, leaving later
         * tags untouched. If no tag is selected, reaching the last tag selects the first tag and
         * opens its subgroup. Example: tags A, B, C with only B chosen gives A off, B on with its
         * subgroup set up, and C unchanged; with none chosen, A ends up on.
         */
        private void initSelection(InterestGroup group) {

            if (group == null) {
                return;
            }

            ArrayList<InterestTag> tags = group.getTags();

            if (tags == null || tags.size() <= 0) {
                return;
            }

            InterestTag top = tags.get(0);
            boolean df = (top.getSubGroup() != null);

            for (InterestTag tag : tags) {
                boolean selected = selectedTags.contains(tag);
                tag.setSelected(selected);
                if (df) {
                    if (selected) {
                        initSelection(tag.getSubGroup());
                        return;
                    } else if (tags.indexOf(tag) == tags.size() - 1) {
                        top.setSelected(true);
                        initSelection(top.getSubGroup());
                        return;
                    }
                } else {
                    // In groups without subgroups, a multi-select group marks every tag, while a
                    // single-select group stops at its first selected tag, so the tags after it
                    // keep their earlier flags.
                    if (group.isMultiSelect()) {
                        continue;
                    }
                    if (selected) {
                        return;
                    }
                }
            }
        }

        /**
         * selectedTags must not be null when any group has tags, because initSelection calls
         * contains on it. Selection is applied to the tag objects before the grid redraws.
         */
        public void setData(ArrayList<InterestGroup> groups, ArrayList<InterestTag> selectedTags) {
            this.groups = groups;
            this.selectedTags = selectedTags;

            initSelections();

            notifyDataSetChanged();
        }

        /************************************ create method ****************************************/

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than TYPE_TITLE gets the tag layout.
            if (viewType != TYPE_TITLE) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tag, parent, false));
            } else {
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tag_title, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerViewSkinViewHolder holder, final int position) {
            holder.getDialog2();
            Object object = rows.get(position);

            if (holder instanceof TitleViewHolder && object instanceof InterestGroup) {
                TitleViewHolder vh = (TitleViewHolder) holder;
                InterestGroup g = (InterestGroup) object;
                StringBuilder title = new StringBuilder();
                // Group name with a full-width colon, plus a single-select note for groups that
                // are not multi-select.
                title.append(g.getName()).append("：");
                if (!g.isMultiSelect()) {
                    title.append(String.format("（%1$s）", getString(R.StringRes2.single_select)));
                }

                vh.titleView.setText(title.toString());
                setFullSpan(vh);
            } else if (holder instanceof ViewHolder && object instanceof InterestTag) {
                ViewHolder vh = (ViewHolder) holder;
                final InterestTag tag = (InterestTag) object;
                // A click flips the tag's flag. Selecting a tag that has a subgroup makes that
                // subgroup appear when rows is next rebuilt, and deselecting also clears its whole
                // subtree.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected = !tag.isSelected();
                        tag.setSelected(selected);
                        if (selected) {
                            if (tag.getSubGroup() != null) {
                                addSection(tag.getSubGroup());
                            }
                        } else {
                            clearSelection(tag);
                        }
                        notifyDataSetChanged();
                    }
                });
                // ViewHolder.applySkin picks its style from itemView.isSelected(), so the tag's
                // flag is copied onto the view here.
                vh.itemView.setSelected(tag.isSelected());
                vh.getDialog2();
                vh.titleView.setText(tag.getName());
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object tag = rows.get(position);

            if (tag instanceof InterestGroup) {
                return TYPE_TITLE;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Rebuilds rows from the top-level groups on every call. Example: group G has tags a and
         * b, and a is selected with subgroup S holding x and y; this gives rows G, a, b, S, x, y.
         * A subgroup section follows all the tags of its parent group, not the tag itself.
         */
        @Override
        public int getItemCount() {
            rows.clear();
            if (groups != null) {
                for (InterestGroup group : groups) {
                    addSection(group);
                }
            }
            return rows.size();
        }

        /**
         * A null group, or one without tags, adds nothing, not even its header. Sections open
         * recursively only under selected tags that have a subgroup.
         */
        private void addSection(InterestGroup group) {
            if (group == null) {
                return;
            }

            ArrayList<InterestTag> tags = group.getTags();

            if (tags == null || tags.size() <= 0) {
                return;
            }

            // Same df test as in initSelection; such groups are set to select type 0 before they
            // are listed.
            boolean df = (tags.get(0).getSubGroup() != null);
            if (df) {
                group.setSelectType(0);
            }

            rows.add(group);
            rows.addAll(tags);

            for (InterestTag tag : tags) {
                if (tag.isSelected() && tag.getSubGroup() != null) {
                    addSection(tag.getSubGroup());
                }
            }
        }

        private void setFullSpan(RecyclerView.ViewHolder holder) {
            // The cast needs StaggeredGridLayoutManager params, which the tag grid uses.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
            holder.itemView.setLayoutParams(params);
        }

        /**
         * Reads only rows, so tags in closed subgroups are left out, and the result reflects rows
         * as last built by getItemCount. A null result means rows is empty, which saveInterest
         * treats as nothing loaded.
         */
        public ArrayList<InterestTag> getSelectedTags() {
            if (rows.isEmpty()) {
                return null;
            }

            ArrayList<InterestTag> result = new ArrayList<>();
            for (Object object : rows) {
                if (object instanceof InterestTag) {
                    InterestTag t = (InterestTag) object;
                    if (t.isSelected()) {
                        result.add(t);
                    }
                }
            }

            return result;
        }

        protected class TitleViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextStyle(titleView, "text_size_section_2", "text_color_section_3");
            }
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {

                // Selected and unselected tags get different text color and corner background from
                // the skin.
                if (itemView.isSelected()) {
                    SkinUtils.applyButtonStyle(context, titleView, "text_size_button_3", "text_color_button_1", "ic_btn_bg_corner2_2");
                } else {
                    SkinUtils.applyButtonStyle(context, titleView, "text_size_button_3", "text_color_button_8", "ic_btn_bg_corner2_5");
                }
            }
        }

    }
}
