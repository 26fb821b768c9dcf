/*
 * Lists the families whose type matches the family bound to the current device, with an
 * empty-state panel, swipe refresh and a toolbar add menu. initViews builds the views and fills
 * the list once from the controller's cache. A LiveData observer added in onViewCreated calls
 * reloadGroups on every later change of the family list. A swipe starts a fetch through
 * refreshGroupList, whose result reaches the screen through that same observer. The toolbar red
 * dot and the red dot on the menu's verify entry both come from the family controller's config
 * value for the current family type.
 */
package com.telbetia.sr.mobile.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.family.FamilyCreateActivity;
import com.telbetia.sr.mobile.ui.family.FamilyRequestAndValidateHomeActivity;
import com.telbetia.sr.mobile.ui.family.FamilySearchActivity;
import com.telbetia.sr.mobile.ui.group.GroupAdapter;
import com.telbetia.sr.mobile.ui.group.GroupItem;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.AnchorListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表主页.
 */
public class GroupHomeFragment extends HomeFragment {

    private TextView title;
    private ImageView enterFamilyIcon;
    /**
     * Red dot over the add-menu icon; reloadGroups shows it when the config value for the current
     * family type is above zero.
     */
    private ImageView notificationIcon;

    private SwipeRefreshLayout refreshLayout;

    private ViewGroup noGroupLayout;
    private ImageView noGroupIcon;
    private TextView noGroupText;

    private RecyclerView groupRecyclerView;
    /**
     * Visible only while the list ends above it; updateBottomIconVisibility decides after layout.
     */
    private ImageView bottomIcon;

    private GroupAdapter groupAdapter;
    /**
     * Final and handed to GroupAdapter by reference, so reloadGroups clears and refills this same
     * list before notifying the adapter.
     */
    private final ArrayList<GroupItem> groups = new ArrayList<>();

    /**
     * groups is kept, since it is final; a new adapter is built over the same list on the next
     * initViews.
     */
    private void releaseViews() {
        title = null;

        enterFamilyIcon = null;
        refreshLayout = null;

        noGroupLayout = null;
        noGroupIcon = null;
        noGroupText = null;

        notificationIcon = null;
        groupRecyclerView = null;
        groupAdapter = null;
        bottomIcon = null;
    }

    /**
     * Sets up the toolbar, refresh, empty-state and list sections in that order, then fills the
     * list once from the controller's cached families.
     */
    private void initViews(View view) {
        {
            ConstraintLayout toolbar = view.findViewById(R.id.layout_toolbar);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            // Places the toolbar below the status bar plus a size_12 gap; for example, a 63 px
            // status bar and a 36 px size_12 give a 99 px top margin.
            layoutParams.topMargin = CommonUtils.getStatusBarHeight()
                    + getResources().getDimensionPixelOffset(R.dimen.size_12);
            toolbar.setLayoutParams(layoutParams);

            view.findViewById(R.id.iv_toolbar_divider).setVisibility(View.VISIBLE);

            this.title = view.findViewById(R.id.tv_toolbar_title);
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(AppManager.getInstance().getDeviceController().getConfigValue("groups"));

            this.enterFamilyIcon = view.findViewById(R.id.iv_toolbar_right_square_1);
            this.enterFamilyIcon.setVisibility(View.VISIBLE);
            this.enterFamilyIcon.setOnClickListener(this::showAddMenu);
            this.notificationIcon = view.findViewById(R.id.iv_toolbar_right_square_1_notification);

        }

        {
            this.refreshLayout = view.findViewById(R.id.srl_main_group);
            this.refreshLayout.setOnRefreshListener(this::onRefresh);
        }

        {
            this.noGroupLayout = view.findViewById(R.id.layout_no_group);
            this.noGroupIcon = view.findViewById(R.id.iv_no_group);
            this.noGroupText = view.findViewById(R.id.tv_no_group);
            this.noGroupText.setText(getString(R.string.create_group_intro,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));

            // Tapping anywhere on the empty-state panel opens family creation directly, without
            // the menu.
            this.noGroupLayout.setOnClickListener(GroupHomeFragment::onNoGroupClicked);
        }

        {
            this.groupRecyclerView = view.findViewById(R.id.rv_group);
            this.bottomIcon = view.findViewById(R.id.iv_bottom);

            this.groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.groupRecyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(getActivity())
                    .setRenderer(new RecyclerViewListDecoration.DividerDecoration(getActivity(),
                            R.dimen.size_89, R.dimen.size_25))
                    .build());

            // The adapter reads the same groups list that reloadGroups rewrites.
            this.groupAdapter = new GroupAdapter(this.groups);
            this.groupRecyclerView.setAdapter(this.groupAdapter);
        }

        // Needs groupAdapter, noGroupLayout, bottomIcon and notificationIcon assigned above,
        // because reloadGroups touches all of them.
        reloadGroups();
    }

    /**
     * Each menu callback dismisses the anchor dialog before starting its screen, so the menu is
     * not left open on return.
     */
    private static void onCreateFamilyClicked(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(view.getContext(), FamilyCreateActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void onSearchFamilyClicked(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(view.getContext(), FamilySearchActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void onVerifyRequestClicked(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(view.getContext(), FamilyRequestAndValidateHomeActivity.class);
        // The requests screen lists the type-2 families' requests when "boolean" is set, as the
        // menu's red dot counts them for the current device's family type.
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(
                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        // Type 2 gives true; any other type, or no family found for the bound id, gives false.
        intent.putExtra("boolean", familyDetail != null && familyDetail.getFamilyType() == 2);
        view.getContext().startActivity(intent);
    }

    /**
     * Rebuilt on each tap, so the verify entry's red dot reflects the controller state at that
     * moment. The create and join labels put the configured group word into their format strings.
     */
    private void showAddMenu(View view) {

        ArrayList<AnchorListDialog.IconStringAdapter.IconItem> iconItems = new ArrayList<>();
        iconItems.add(new AnchorListDialog.IconStringAdapter.IconItem("ic_group_frame_create",
                String.format(getString(R.string.create_family),
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")),
                false,
                GroupHomeFragment::onCreateFamilyClicked));
        iconItems.add(new AnchorListDialog.IconStringAdapter.IconItem("ic_group_frame_join",
                String.format(getString(R.string.join_family),
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")),
                false,
                GroupHomeFragment::onSearchFamilyClicked));
        boolean hasRequestApplication = false;
        {
            FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(
                    AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
            // A missing family counts as type 0, the same fallback that reloadGroups uses, so this
            // dot agrees with the toolbar dot.
            int familyType = familyDetail == null ? 0 : familyDetail.getFamilyType();
            int unreadRequest = AppManager.getInstance().getFamilyController().getFamilyConfigValue(familyType);
            if (unreadRequest > 0) {
                hasRequestApplication = true;
            }
        }
        iconItems.add(new AnchorListDialog.IconStringAdapter.IconItem("ic_group_frame_verify",
                AppManager.getInstance().getDeviceController().getConfigValue("groups_request"),
                hasRequestApplication,
                GroupHomeFragment::onVerifyRequestClicked));

        AnchorListDialog.Builder builder = new AnchorListDialog.Builder(view.getContext());
        builder.setIconItems(iconItems)
                .setAnchorView(view)
                .show();
    }

    private void onRefresh() {
        // Stops the swipe spinner at once; progress is shown by the loading indicator that
        // refreshGroupList's task drives.
        this.refreshLayout.setRefreshing(false);
        refreshGroupList();
    }

    private static void onNoGroupClicked(View view) {
        Intent intent = new Intent(view.getContext(), FamilyCreateActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * 刷新群（家）列表.
     */
    private void refreshGroupList() {
        // The task is bound to this fragment. doWork shows loading while the request is in the
        // Getting state; once the request has finished, it hides loading and passes a nonzero
        // retryCount to a hint dialog.
        BaseApiRequest request = new BaseApiRequest();

        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        // The cast requires the host activity to be a BaseActivity.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // The fetched families reach the list through the family list's observer (onViewCreated).
        AppManager.getInstance().getFamilyController().fetchFamilies(request);
    }

    private void updateBottomIconVisibility() {
        // getBottom and getTop are pixel positions. With a list bottom of 900 and an icon top of
        // 850 the icon is hidden; with a list bottom of 700 it stays visible.
        if (this.groupRecyclerView.getBottom() > this.bottomIcon.getTop()) {
            this.bottomIcon.setVisibility(View.INVISIBLE);
        } else {
            this.bottomIcon.setVisibility(View.VISIBLE);
        }
    }

    public static GroupHomeFragment newInstance() {
        return new GroupHomeFragment();
    }

    /**
     * 重新加载Group（家）列表，并刷新 toolbar 的红点
     */
    private void reloadGroups() {
        // Keeps only families whose type equals the bound family's type, or 0 when that family is
        // not found. For example, families of types 2, 0 and 2 with a bound type-2 family give two
        // rows.
        FamilyDetail familyDetail = AppManager.getInstance().getFamilyController().findFamilyById(
                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        int familyType = familyDetail == null ? 0 : familyDetail.getFamilyType();
        this.groups.clear();
        List<FamilyDetail> families = AppManager.getInstance().getFamilyController().getAllFamilies();
        if (families != null) {
            for (FamilyDetail detail : families) {
                if (detail.getFamilyType() == familyType) {
                    GroupItem group = new GroupItem();
                    group.setFamily(detail);
                    this.groups.add(group);
                }
            }
        }

        // Notifies before the empty check, so the adapter and the panels reflect the same
        // contents.
        this.groupAdapter.notifyDataSetChanged();
        if (this.groups.isEmpty()) {
            this.noGroupLayout.setVisibility(View.VISIBLE);
            // With no rows the icon is simply hidden. Otherwise the check is posted, because the
            // list's bottom is known only after it has laid out the new rows.
            this.bottomIcon.setVisibility(View.INVISIBLE);
        } else {
            this.noGroupLayout.setVisibility(View.GONE);
            this.bottomIcon.post(this::updateBottomIconVisibility);
        }

        // A value above zero shows the toolbar dot; zero or less removes it from layout.
        if (AppManager.getInstance().getFamilyController().getFamilyConfigValue(familyType) > 0) {
            notificationIcon.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        if (getView() == null) {
            return;
        }

        // Same luminance rule as applyStatusBarStyle: color_5 above 0.5 requests a light status
        // bar.
        setLightStatusBar(ColorUtils.calculateLuminance(
                AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);

        ViewStyles.setTextColorStyle(this.title, "text_color_3");
        ViewStyles.setImageFromResource(getActivity(),
                this.enterFamilyIcon, "ic_title_enter_family");

        ViewStyles.swipeRefreshBuilder(this.refreshLayout).applyColorScheme();

        ViewStyles.imageBuilder(this.noGroupIcon).loadImage("ic_family_circle_default");
        ViewStyles.textBuilder(this.noGroupText).setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(this.bottomIcon).loadImage("ic_family_circle");

        // Rebinds every row so existing items pick up the new skin.
        this.groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {

    }

    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(ColorUtils.calculateLuminance(
                AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_group, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skinning runs before super.onViewCreated, which calls onDeviceIdChanged (empty here) and
        // registers the broadcast receiver.
        this.onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view's lifecycle owner, so the observer goes away with this view and
        // is added again for the next one; each emission rebuilds the list, including a value
        // already held when observation starts.
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(getViewLifecycleOwner(), families -> reloadGroups());
    }
}
