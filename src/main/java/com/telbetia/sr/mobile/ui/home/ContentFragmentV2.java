/*
 * Builds a scrolling content page inside a parent DiscoveryFragment, shaped by a page type read
 * from the fragment arguments: main, sub or extra. Several network loads, each bound to this
 * fragment, fill nullable cache fields: theme info, weekly update, column shortcuts and theme
 * albums. Each successful load calls rebuildContentList, which turns whatever is cached into
 * contentItems, a flat list of Integer row markers and Column objects. ContentAdapter maps that
 * list to view types and holders, and ContentItemDecoration picks the gap above each row from its
 * own type and the type of the row before it. All requests share one SwipeRefreshLayout spinner,
 * and local broadcasts about device data or age tags trigger a redraw or a reload.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ColumnInfo;
import com.telbetia.sr.mobile.controller.content.ColumnSummary;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.content.WeekInfo;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.OperationContent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnAllActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRankActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinThemeActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.WeeklyUpdateActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.WeeklyUpdateDetailActivity;
import com.telbetia.sr.mobile.ui.content.viewholders.AlbumWithSinglesViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.ColumnListViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.RotationViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.SimpleTextViewHolder;
import com.telbetia.sr.mobile.ui.device.DeviceInterestV2Activity;
import com.telbetia.sr.mobile.ui.shared.ViewSwitcher;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 公共内容界面
 * call {@link #newInstance} to create.
 */
public class ContentFragmentV2 extends BaseFragment implements DiscoveryFragment.Refreshable {
    /**
     * Page types stored under KEY_PAGE_TYPE. Main gets device rotation, function grid, shortcuts
     * and weekly rows; extra gets a banner, special rotation and sub-column shortcuts; any other
     * value, including sub, gets only the theme's rotation before the theme columns.
     */
    public static final int TYPE_MAIN = 0;
    public static final int TYPE_SUB = 1;
    public static final int TYPE_EXTRA = 2;
    /**
     * Argument keys written by newInstance and read back in onCreate. If a key is missing,
     * getString yields null and getInt yields 0, so the page falls back to TYPE_MAIN with no theme
     * id.
     */
    private static final String KEY_THEME_ID = "THEME_ID";
    private static final String KEY_PAGE_TYPE = "PAGE_TYPE";

    /**
     * View references created in initViews and set to null in clearViews when the view is
     * destroyed. rebuildContentList, applyTopMargin, onSkinChanged and refresh check getView()
     * before touching them.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContentAdapter adapter;

    /**
     * Passed unchanged to getThemeInfo to choose the theme whose columns and rotation pictures
     * this page shows. It may be null when no argument was given.
     */
    @Nullable
    private String themeId; // 主题专辑id

    /**
     * Replaced only by a successful loadThemeInfo whose Theme and column list are both non-null.
     * Its column list is the source of every Column row, and attachSubItems later adds children
     * into those same Column objects in place.
     */
    @Nullable
    private Theme themeInfo; // 主题信息

    /**
     * Set from the weekly-update response after filterRecent. Only its first week entry is ever
     * shown, checked by hasWeeklyContent or searched by openSelectedContent.
     */
    @Nullable
    private ColumnInfo weeklyUpdateInfo; // 每周更新

    /**
     * Shortcut entries for the main page. The shortcut row binds this exact list and removes
     * unsupported types from it in place, so the field itself is filtered after the first bind.
     */
    @Nullable
    private ArrayList<ColumnSummary> columns; // 栏目快捷入口

    /**
     * Shortcut entries for the extra page, loaded by loadSubColumns. They are bound to the same
     * shortcut row type as columns, and the page type decides which of the two lists is used.
     */
    @Nullable
    private ArrayList<ColumnSummary> subColumns; // 栏目快捷入口

    /**
     * Themes for the two-column function grid. The grid row is listed only when this list is
     * non-empty, and a null or empty reload removes the row on the next rebuild.
     */
    @Nullable
    private ArrayList<Theme> themeAlbums; // 主题列表

    /**
     * One of the TYPE_ constants, read once in onCreate. Loading, list building, binding and top
     * margin all branch on it.
     */
    private int pageType;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only acts while the
     * view exists. It ignores every broadcast when no user is logged in, when the action is
     * missing, or when the adapter has already been cleared.
     */
    private final BroadcastReceiver contentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn() || intent.getAction() == null || adapter == null) {
                return;
            }
            switch (intent.getAction()) {
                // Device data changed: no data is refetched, and every row is simply rebound from
                // the current caches and device controller state.
                case "BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED":
                    adapter.notifyDataSetChanged();
                    break;
                // Age tags changed: refetch the theme, then the lists that depend on the page
                // type. This mirrors the per-type loads in onViewCreated, except that the weekly
                // update is not reloaded.
                case "BROADCAST_ACTION_AGE_TAGS_CHANGED":
                    loadThemeInfo();
                    if (pageType == TYPE_MAIN) {
                        loadColumns();
                        loadThemeAlbums();
                    } else if (pageType == TYPE_EXTRA) {
                        loadSubColumns();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Row model shared with ContentAdapter. Each entry is either an Integer equal to one of the
     * adapter's marker types (0 to 9) or a Column, and getItemViewType throws an AssertionError on
     * anything else. The list is fully rebuilt each time rather than patched.
     */
    private final ArrayList<Object> contentItems = new ArrayList<>();
    /**
     * When true, rebuildContentList adds no TYPE_ENTRANCE row. It is changed only through
     * setAgeTagHidden, which rebuilds right away.
     */
    private boolean ageTagHidden = false;
    /**
     * Kept so setTopMargin can be called before the view exists; applyTopMargin reads it again in
     * onViewCreated.
     */
    private int topMargin;

    public ContentFragmentV2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param themeId  主题专辑id
     * @param pageType 页面类型
     * @return A new instance of fragment {@link ContentFragmentV2}.
     */
    public static ContentFragmentV2 newInstance(String themeId, int pageType) {
        // Parameters go into the arguments bundle rather than fields, so they survive when the
        // system recreates the fragment through the empty constructor and onCreate reads them
        // back.
        ContentFragmentV2 fragment = new ContentFragmentV2();
        Bundle args = new Bundle();
        args.putString(KEY_THEME_ID, themeId);
        args.putInt(KEY_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds contentItems from scratch using only the currently cached data, so it can run after
     * any single load finishes and the order in which loads complete does not matter. Header rows
     * come first and depend on the page type. Then comes one row per theme column, with the
     * interest entrance and a second rotation mixed in, and finally a closing more-text row. It
     * always ends with a full notifyDataSetChanged.
     */
    private void rebuildContentList() {
        // After onDestroyView the adapter is null. Returning here keeps late request callbacks
        // from rebuilding for a view that no longer exists.
        if (getView() == null) {
            return;
        }

        contentItems.clear();
        if (pageType == TYPE_MAIN) {
            // Operation content is read from the device controller's cache, not fetched here. A
            // marker row is added only when there are visible entries, and the rotation holder
            // later binds using the same key.
            OperationContent content = AppManager.getInstance().getDeviceController().getOperationContent("1007");
            if (content != null && content.getVisibleContents() != null && !content.getVisibleContents().isEmpty()) {
                contentItems.add(ContentAdapter.TYPE_DEVICE_ROTATION);
            }

            // Main page header order is fixed: device rotation, function grid, shortcuts, then
            // weekly update. Each row appears only when its data is non-empty.
            if (themeAlbums != null && !themeAlbums.isEmpty()) {
                contentItems.add(ContentAdapter.TYPE_FUNCTION_LIST);
            }
            if (columns != null && !columns.isEmpty()) {
                contentItems.add(ContentAdapter.TYPE_CUSTOMIZE_ENTRANCE);
            }
            if (hasWeeklyContent()) {
                contentItems.add(ContentAdapter.TYPE_WEEKLY_UPDATE);
            }
        } else if (pageType == TYPE_EXTRA) {
            // The banner row always opens the extra page. It carries no data, and because of it
            // ContentItemDecoration puts no top gap above a shortcut row that directly follows.
            contentItems.add(ContentAdapter.TYPE_BANNER);
            OperationContent specialContent = AppManager.getInstance().getDeviceController().getOperationContent("1010");
            if (specialContent != null && specialContent.getVisibleContents() != null && !specialContent.getVisibleContents().isEmpty()) {
                contentItems.add(ContentAdapter.TYPE_SPECIAL_ROTATION);
            }
            if (subColumns != null && !subColumns.isEmpty()) {
                contentItems.add(ContentAdapter.TYPE_CUSTOMIZE_ENTRANCE);
            }
        } else if (themeInfo != null && themeInfo.getRotationPictures() != null && !themeInfo.getRotationPictures().isEmpty()) {
            // 主题轮播图
            contentItems.add(ContentAdapter.TYPE_THEME_ROTATION);
        }

        // The whole column section, including the closing more-text row, is built only after
        // themeInfo with a column list has loaded. Until then the page shows just its header rows.
        if (themeInfo != null && themeInfo.getAppPlusColumns() != null) {
            ArrayList<Column> allColumns = themeInfo.getAppPlusColumns();
            boolean hasAgeTagEntranceInserted = false;
            boolean hasTypeSpecialInserted = false;
            // Index just past the header rows. It is kept so the second rotation can later be
            // inserted five rows into the column section.
            int entranceIndex = contentItems.size();
            // 遍历所有栏目
            for (Column column : allColumns) {
                // The interest entrance needs a non-guest device without a picture book, the main
                // page, ageTagHidden false and a current device id with text. It is placed before
                // the first column whose order number is above zero, and the flag keeps it to one
                // insertion.
                if (!AppManager.getInstance().getDeviceController().getCurrentDevice().isGuestMode() && !AppManager.getInstance().getDeviceController().hasPictureBook()) {
                    if (!hasAgeTagEntranceInserted && pageType == TYPE_MAIN && column.getOrderNum() > 0 && !ageTagHidden
                            && DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        hasAgeTagEntranceInserted = true;
                        // 添加兴趣设置入口
                        contentItems.add(ContentAdapter.TYPE_ENTRANCE);
                    }
                }
                // A column with show mode 9 is never shown itself. On the main page it marks where
                // the second rotation (operation key "1008") goes if that content has visible
                // entries; on other pages it is simply dropped.
                if (column.getShowMode() == 9) {
                    hasTypeSpecialInserted = true;
                    if (pageType == TYPE_MAIN) {
                        OperationContent extraContent = AppManager.getInstance().getDeviceController().getOperationContent("1008");
                        if (extraContent != null && extraContent.getVisibleContents() != null && !extraContent.getVisibleContents().isEmpty()) {
                            // 添加第二组主界面轮播图
                            contentItems.add(ContentAdapter.TYPE_RECOMMEND_ROTATION);
                        }
                    }
                } else {
                    // 添加正常内容
                    contentItems.add(column);
                }
            }

            // With no show-mode-9 column, the second rotation is placed by position: at the end
            // when there are fewer than five columns, otherwise at entranceIndex + 5. In this case
            // every column was appended, so the list holds at least entranceIndex + 5 entries and
            // the insert index is in range. Example: three header rows and eight columns give
            // index 8, which lands right after the fifth column row, or after the fourth if the
            // entrance row was inserted first.
            if (pageType == TYPE_MAIN && !hasTypeSpecialInserted) {
                OperationContent extraContent = AppManager.getInstance().getDeviceController().getOperationContent("1008");
                if (extraContent != null && extraContent.getVisibleContents() != null && !extraContent.getVisibleContents().isEmpty()) {
                    if (allColumns.size() < 5) {
                        // 添加第二组主界面轮播图
                        contentItems.add(ContentAdapter.TYPE_RECOMMEND_ROTATION);
                    } else {
                        // 添加第二组主界面轮播图
                        contentItems.add(entranceIndex + 5, ContentAdapter.TYPE_RECOMMEND_ROTATION);
                    }
                }
            }

            // Fallback for the entrance: if no column had a positive order number, it is appended
            // after all columns under the same conditions as above.
            if (!AppManager.getInstance().getDeviceController().getCurrentDevice().isGuestMode() && !AppManager.getInstance().getDeviceController().hasPictureBook()) {
                if (!hasAgeTagEntranceInserted && pageType == TYPE_MAIN && !ageTagHidden
                        && DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    // 添加兴趣设置入口
                    contentItems.add(ContentAdapter.TYPE_ENTRANCE);
                }
            }

            // Closing row, always last whenever the column section exists. The decoration gives it
            // the largest bottom gap.
            contentItems.add(ContentAdapter.TYPE_MORE_TEXT);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开选中内容
     *
     * @param position   位置
     * @param bundleInfo 参数
     */
    private void openSelectedContent(int position, Parcelable bundleInfo) {
        // Called from a child BottomListDialog, wired in onAttachFragment. The list id taken from
        // the dialog's arguments is matched against each Column row, then that row's direct
        // sub-columns, and finally against the first week of the weekly update. The first column
        // match handles the action and returns. Only rows currently in contentItems are searched,
        // so dropped show-mode-9 columns cannot match.
        String listId = ContentActions.getSingleListIdFromArgs(bundleInfo);
        for (Object item : contentItems) {
            if (item instanceof Column) {
                Column column = (Column) item;
                if (Objects.equals(column.getColumnId(), listId)) {
                    ContentActions.handleListActionFromParcel(getContext(), column.getContents(), position, bundleInfo);
                    return;
                }

                if (column.getSubColumns() != null) {
                    for (Column subColumn : column.getSubColumns()) {
                        if (Objects.equals(subColumn.getColumnId(), listId)) {
                            ContentActions.handleListActionFromParcel(getContext(), subColumn.getContents(), position, bundleInfo);
                            return;
                        }
                    }
                }
            } else if ((item instanceof Integer) && (Integer) item == ContentAdapter.TYPE_WEEKLY_UPDATE) {
                if (weeklyUpdateInfo != null && weeklyUpdateInfo.getBaseInfoList() != null && weeklyUpdateInfo.getBaseInfoList().size() > 0
                        && Objects.equals(weeklyUpdateInfo.getBaseInfoList().get(0).getWeekId(), listId)) {
                    ContentActions.handleListActionFromParcel(getContext(), weeklyUpdateInfo.getBaseInfoList().get(0).getContentList(), position, bundleInfo);
                }
            }
        }
    }

    private void registerSkinReceiver() {
        // Uses the process-local LocalBroadcastManager, so only broadcasts sent through it arrive.
        // Both this method and unregisterSkinReceiver obtain the manager from the current context.
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(contentReceiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contentReceiver);
    }

    private void loadDiscoveryState() {
        // The request itself is issued by the parent DiscoveryFragment's fetchTabList; this
        // fragment only binds the spinner to it. When the parent is any other type, nothing is
        // requested.
        final BaseApiRequest apiRequest = new BaseApiRequest();

        // doWork shows the shared spinner while the state is Getting and hides it once the request
        // has finished. Because every load uses the same spinner, the first load to finish hides
        // it even while others are still running.
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DiscoveryFragment) {
            ((DiscoveryFragment) parentFragment).fetchTabList(apiRequest);
        }
    }

    /**
     * 加载“每周更新”
     */
    private void loadWeeklyUpdate() {
        // Unlike the theme and column loads, this one applies its result without comparing the
        // current device id.
        final BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // 成功、失败都要调用回调 ↓
                    if (apiRequest.retryCount == 0) {
                        weeklyUpdateInfo = (ColumnInfo) apiRequest.extras.get("RESP_MAP_KEY_WEEKLY_UPDATE_INFO");
                        // filterRecent runs before the rebuild, so hasWeeklyContent and the weekly
                        // holder both see only what it leaves.
                        weeklyUpdateInfo.filterRecent();
                        rebuildContentList();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getWeekInfo(apiRequest);
    }

    /**
     * 加载主题信息
     */
    private void loadThemeInfo() {
        // The device id is captured when the request is made and compared again when the result
        // arrives. If the device changed in the meantime, the result and any error dialog are both
        // dropped.
        String queryId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // 在请求执行期间设备可能已经切换，检查当前请求的数据所属账号是否是当前加载数据的账号
                    // 成功、失败都要调用回调 ↓
                    if (Objects.equals(queryId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (apiRequest.retryCount == 0) {
                            Theme theme = (Theme) apiRequest.extras.get("RESP_MAP_KEY_THEME_INFO");
                            // A missing theme or column list keeps the previous themeInfo and
                            // skips the rebuild.
                            if (theme == null) {
                                return;
                            }

                            ArrayList<Column> columns = theme.getAppPlusColumns();
                            if (columns == null) {
                                return;
                            }

                            themeInfo = theme;

                            // 递归加载所有子项目
                            ArrayList<Column> getSubColumns = new ArrayList<>();
                            for (Column it : columns) {
                                if (it.getChildCount() > 0) {
                                    getSubColumns.add(it);
                                }
                            }
                            if (!getSubColumns.isEmpty()) {
                                attachSubItems(getSubColumns, true);
                            }
                            rebuildContentList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getThemeInfo(apiRequest, queryId, themeId);
    }

    private void attachSubItems(ArrayList<Column> targetColumns, boolean isFirstLevel) {
        // Fetches the children of targetColumns in one request and appends each returned column to
        // the subColumns list of the target whose id equals its parentId, changing Column objects
        // already held by themeInfo. When isFirstLevel is true, returned children that have
        // children themselves and whose parent has album display type 2 are fetched in a second
        // call with isFirstLevel false. That limits loading to two levels below the theme columns.
        // Each target's getSubColumns() must be non-null for the add.
        String queryId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // 在请求执行期间设备可能已经切换，检查当前请求的数据所属账号是否是当前加载数据的账号
                    // 成功、失败都要调用回调 ↓
                    if (Objects.equals(queryId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (apiRequest.retryCount == 0) {
                            ArrayList<Column> columns = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                            if (columns == null) {
                                return;
                            }

                            ArrayList<Column> getSubColumns = new ArrayList<>();
                            for (Column column : columns) {
                                for (Column it : targetColumns) {
                                    // Each returned column is attached to the first target with a
                                    // matching id; a column whose parentId matches no target is
                                    // skipped.
                                    if (Objects.equals(it.getColumnId(), column.getParentId())) {
                                        it.getSubColumns().add(column);
                                        if (column.getChildCount() > 0) {
                                            if (ContentActions.getAlbumDisplayType(it) == 2) {
                                                getSubColumns.add(column);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }

                            if (!getSubColumns.isEmpty() && isFirstLevel) {
                                // 这里只加载完两层
                                attachSubItems(getSubColumns, false);
                            }

                            rebuildContentList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            }
        });

        // Ids are sent in targetColumns order, but the response is matched back by parentId, not
        // by position.
        ArrayList<String> ids = new ArrayList<>();
        for (Column column : targetColumns) {
            ids.add(column.getColumnId());
        }
        AppManager.getInstance().getContentController().getColumnSubList(apiRequest, queryId, true, ids.toArray(new String[0]));
    }

    /**
     * 加载主题列表
     */
    private void loadThemeAlbums() {
        // Same device-id check as loadThemeInfo. On success the result replaces themeAlbums even
        // when it is null or empty, which removes the function grid row on the next rebuild.
        String queryId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // 在请求执行期间设备可能已经切换，检查当前请求的数据所属账号是否是当前加载数据的账号
                    // 成功、失败都要调用回调 ↓
                    if (Objects.equals(queryId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (apiRequest.retryCount == 0) {
                            themeAlbums = (ArrayList<Theme>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                            rebuildContentList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getShowColumnThemeDefault(apiRequest, queryId);
    }

    private void loadColumns() {
        // Same device-id check as loadThemeInfo. The result becomes the main page's shortcut list,
        // with unsupported types later removed in place by the shortcut holder.
        String queryId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // 在请求执行期间设备可能已经切换，检查当前请求的数据所属账号是否是当前加载数据的账号
                    // 成功、失败都要调用回调 ↓
                    if (Objects.equals(queryId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (apiRequest.retryCount == 0) {
                            columns = (ArrayList<ColumnSummary>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                            rebuildContentList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnList(apiRequest, queryId);
    }

    private void loadSubColumns() {
        // Same device-id check as loadThemeInfo. The result becomes the extra page's shortcut
        // list.
        String queryId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // 在请求执行期间设备可能已经切换，检查当前请求的数据所属账号是否是当前加载数据的账号
                    // 成功、失败都要调用回调 ↓
                    if (Objects.equals(queryId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (apiRequest.retryCount == 0) {
                            subColumns = (ArrayList<ColumnSummary>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                            rebuildContentList();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getShowColumnDefault(apiRequest, queryId);
    }

    private void loadDiscoveryBanner() {
        // Age tags are requested through the parent DiscoveryFragment, and this fragment only
        // tracks the spinner. Changes to the tags reach the page through the
        // BROADCAST_ACTION_AGE_TAGS_CHANGED receiver.
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DiscoveryFragment) {
            ((DiscoveryFragment) parentFragment).requestAgeTags(apiRequest);
        }
    }

    private void loadSettingsEntry() {
        // Does nothing unless the device config is missing. In that case it requests the config
        // and, only when that succeeds, continues with loadHomeBanners.
        if (AppManager.getInstance().getDeviceController().isConfigMissing()) {
            final BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        refreshLayout.setRefreshing(true);
                    } else if (apiRequest.isFinished()) {
                        refreshLayout.setRefreshing(false);
                        // 成功、失败都要调用回调 ↓
                        if (apiRequest.retryCount == 0) {
                            loadHomeBanners();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().requestDeviceConfig(apiRequest);
        }
    }

    private void loadHomeBanners() {
        // Refreshes the operation config for the current device type. Rotation rows read it from
        // the device controller when rebuilt or bound; only a failure is handled here.
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().refreshOperationConfig(apiRequest, AppManager.getInstance().getDeviceController().getCurrentDeviceType());
    }

    private void loadTips() {
        // Sends resetDevice through the device controller. The callback only manages the spinner
        // and shows the hint dialog on failure.
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().resetDevice(apiRequest);
    }

    private void clearViews() {
        // Dropping these references lets the old view hierarchy be collected after onDestroyView
        // and makes the getView() and adapter null checks elsewhere take effect.
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
    }

    private void applyTopMargin() {
        // Only main and sub pages take the margin; the extra page reserves space with the blank
        // image set up in initViews. The cast requires srl_content's parent to be a
        // ConstraintLayout.
        if (getView() == null) {
            return;
        }

        if (pageType == TYPE_SUB || pageType == TYPE_MAIN) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
            lp.topMargin = topMargin;
            refreshLayout.setLayoutParams(lp);
        }
    }

    private boolean hasWeeklyContent() {
        // True only when the first week has at least one album or content item. The weekly row is
        // listed only then, which also means the weekly holder never builds an empty card list.
        // Because && binds tighter than ||, each list is null-checked on its own.
        boolean hasWeeklyContent = false;

        if (weeklyUpdateInfo != null && weeklyUpdateInfo.getBaseInfoList() != null && weeklyUpdateInfo.getBaseInfoList().size() > 0) {
            WeekInfo weekInfo = weeklyUpdateInfo.getBaseInfoList().get(0);
            if (weekInfo != null) {
                ArrayList<AlbumInfo> albums = weekInfo.getAlbumList();
                ArrayList<ContentItem2> contents = weekInfo.getContentList();
                if (albums != null && albums.size() > 0 || contents != null && contents.size() > 0) {
                    hasWeeklyContent = true;
                }
            }
        }
        return hasWeeklyContent;
    }

    private void initViews(@NonNull View view) {
        // On the extra page a blank image is shown with a height of the size_94 dimension plus the
        // status bar height, taking the place of the top margin used by the other pages.
        if (pageType == TYPE_EXTRA) {
            ImageView blankView = view.findViewById(R.id.iv_blank);
            blankView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = blankView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_94) + CommonUtils.getStatusBarHeight();
            blankView.setLayoutParams(layoutParams);
        }

        refreshLayout = view.findViewById(R.id.srl_content);
        // Pull-to-refresh calls reloadAll, which fetches more than the initial load in
        // onViewCreated does.
        refreshLayout.setOnRefreshListener(this::reloadAll);

        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The decoration and adapter are inner classes that read this fragment's resources and
        // fields, so they are created here while the fragment is attached.
        recyclerView.addItemDecoration(new ContentItemDecoration());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());

        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void reloadAll() {
        // Swipe refresh. Main and extra both also run loadHomeBanners, loadTips,
        // loadSettingsEntry, loadDiscoveryState, loadDiscoveryBanner and loadThemeAlbums on top of
        // their own lists. Every page type, sub included, reloads the theme info last.
        if (pageType == TYPE_MAIN) {
            loadColumns();
            loadWeeklyUpdate();
            loadHomeBanners();
            loadTips();
            loadSettingsEntry();
            loadDiscoveryState();
            loadDiscoveryBanner();
            loadThemeAlbums();
        } else if (pageType == TYPE_EXTRA) {
            loadSubColumns();
            loadHomeBanners();
            loadTips();
            loadSettingsEntry();
            loadDiscoveryState();
            loadDiscoveryBanner();
            loadThemeAlbums();
        }
        loadThemeInfo();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Guarded because the views only exist between initViews and clearViews. Rebinding every
        // row makes each holder's updateSkin run again with the new skin.
        if (getView() == null) {
            return;
        }

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        adapter.notifyDataSetChanged();
    }

    public void refreshList() {
        // Public entry point for rebuilding from cached data without sending any requests.
        rebuildContentList();
    }

    public void setAgeTagHidden(boolean ageTagHidden) {
        // The rebuild is immediate. Before the view exists, the flag is only stored and is picked
        // up by the rebuild in onViewCreated.
        this.ageTagHidden = ageTagHidden;
        rebuildContentList();
    }

    public void setTopMargin(int topMargin) {
        // Safe to call before the view exists: the value is stored and applyTopMargin returns
        // early until onViewCreated applies it.
        this.topMargin = topMargin;
        applyTopMargin();
    }

    @Override
    public void refresh() {
        // Refreshable here only scrolls back to the top; it loads nothing.
        if (getView() == null) {
            return;
        }

        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Any BottomListDialog attached through this fragment's child fragment manager gets
        // openSelectedContent as its item click listener. Column holders receive that manager in
        // onBindViewHolder, so their dialogs can report clicks back here.
        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setItemClickListener(this::openSelectedContent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments themeId stays null and pageType keeps its default of 0, which is
        // TYPE_MAIN.
        if (getArguments() != null) {
            themeId = getArguments().getString(KEY_THEME_ID);
            pageType = getArguments().getInt(KEY_PAGE_TYPE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_content_v2, container, false);
        // initViews must run here, before onViewCreated, because onViewCreated immediately uses
        // the refresh layout and the adapter.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregister while getContext() is still available, then drop the view references before
        // the base class tears down the view.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Order matters. Skin and margin need the views from initViews, and the receiver is
        // registered before any load. The immediate rebuild shows caches kept from an earlier view
        // of this fragment before new results arrive.
        onSkinChanged();
        applyTopMargin();
        registerSkinReceiver();
        rebuildContentList();

        // The initial load is smaller than reloadAll: theme info for every page, plus columns,
        // weekly update and theme albums on main, or sub-columns on extra.
        loadThemeInfo();
        if (pageType == TYPE_MAIN) {
            loadColumns();
            loadWeeklyUpdate();
            loadThemeAlbums();
        } else if (pageType == TYPE_EXTRA) {
            loadSubColumns();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public int getPageType() {
        return pageType;
    }

    private class ContentItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacings are read from resources once, when the decoration is created in initViews.
         */
        private final int spacingSmall = getResources().getDimensionPixelSize(R.dimen.size_15);
        private final int spacingMedium = getResources().getDimensionPixelSize(R.dimen.size_22);
        private final int spacingLarge = getResources().getDimensionPixelSize(R.dimen.size_33);
        private final int spacingXLarge = getResources().getDimensionPixelSize(R.dimen.size_38);
        private final int spacingXXLarge = getResources().getDimensionPixelSize(R.dimen.size_40);
        private final int spacingHuge = getResources().getDimensionPixelSize(R.dimen.size_45);
        private final int spacingGiant = getResources().getDimensionPixelSize(R.dimen.size_95);
        private final int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // The top gap depends on this row's type and the previous row's type. The bottom gap
            // is bottomSpacing for the last row and zero otherwise, except that the more-text row
            // always gets spacingGiant. Example: an entrance row after a weekly update gets
            // spacingLarge on top, while after a default column it gets spacingXXLarge.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }

            // Only the last adapter position gets extra bottom space, sized by the
            // play_simple_controller_view_margin_bottom dimension.
            int bottomMargin = position == adapter.getItemCount() - 1 ? bottomSpacing : 0;
            // The first row sits flush at the top, whatever its type.
            if (position == 0) {
                // 置顶第一项
                outRect.set(0, 0, 0, bottomMargin);
                return;
            }

            int prevType = adapter.getItemViewType(position - 1);
            int currentType = adapter.getItemViewType(position);
            switch (currentType) {
                case ContentAdapter.TYPE_CUSTOMIZE_ENTRANCE:
                    // A shortcut row directly under the extra page's banner gets no top gap; after
                    // anything else it gets spacingMedium.
                    if (prevType == ContentAdapter.TYPE_BANNER) {
                        outRect.set(0, 0, 0, bottomMargin);
                    } else {
                        outRect.set(0, spacingMedium, 0, bottomMargin);
                    }
                    break;
                case ContentAdapter.TYPE_WEEKLY_UPDATE:
                case ContentAdapter.TYPE_FUNCTION_LIST:
                case ContentAdapter.TYPE_COLUMN_ALBUM_SINGLES:
                    // Weekly update, function grid and album-with-singles rows always get
                    // spacingSmall on top, whatever comes before them.
                    outRect.set(0, spacingSmall, 0, bottomMargin);
                    break;
                case ContentAdapter.TYPE_ENTRANCE:
                    if (prevType == ContentAdapter.TYPE_WEEKLY_UPDATE
                            || prevType == ContentAdapter.TYPE_COLUMN_SUB
                            || prevType == ContentAdapter.TYPE_COLUMN_THIRD) {
                        outRect.set(0, spacingLarge, 0, bottomMargin);
                    } else {
                        outRect.set(0, spacingXXLarge, 0, bottomMargin);
                    }
                    break;
                case ContentAdapter.TYPE_MORE_TEXT:
                    // The more-text row gets spacingLarge on top after the weekly row or
                    // list-style column types 1002 and 1003, spacingXXLarge otherwise, and always
                    // spacingGiant below.
                    if (prevType == ContentAdapter.TYPE_WEEKLY_UPDATE
                            || prevType == ContentAdapter.TYPE_COLUMN_SUB
                            || prevType == ContentAdapter.TYPE_COLUMN_THIRD) {
                        outRect.set(0, spacingLarge, 0, spacingGiant);
                    } else {
                        outRect.set(0, spacingXXLarge, 0, spacingGiant);
                    }
                    break;
                // A picture-title column gets spacingLarge after the device rotation,
                // spacingXLarge after the function grid and spacingHuge after anything else.
                case ContentAdapter.TYPE_COLUMN_PICTURE_TITLE:
                    switch (prevType) {
                        case ContentAdapter.TYPE_DEVICE_ROTATION:
                            outRect.set(0, spacingLarge, 0, bottomMargin);
                            break;
                        case ContentAdapter.TYPE_FUNCTION_LIST:
                            outRect.set(0, spacingXLarge, 0, bottomMargin);
                            break;
                        default:
                            outRect.set(0, spacingHuge, 0, bottomMargin);
                            break;
                    }
                    break;
                default:
                    // All other rows, mostly columns and rotations: spacingXLarge after weekly,
                    // sub, third or album-with-singles rows, spacingXXLarge after the entrance,
                    // spacingSmall after a picture title, and spacingHuge otherwise.
                    if (prevType == ContentAdapter.TYPE_WEEKLY_UPDATE
                            || prevType == ContentAdapter.TYPE_COLUMN_SUB
                            || prevType == ContentAdapter.TYPE_COLUMN_THIRD
                            || prevType == ContentAdapter.TYPE_COLUMN_ALBUM_SINGLES) {
                        outRect.set(0, spacingXLarge, 0, bottomMargin);
                    } else if (prevType == ContentAdapter.TYPE_ENTRANCE) {
                        outRect.set(0, spacingXXLarge, 0, bottomMargin);
                    } else if (prevType == ContentAdapter.TYPE_COLUMN_PICTURE_TITLE) {
                        outRect.set(0, spacingSmall, 0, bottomMargin);
                    } else {
                        outRect.set(0, spacingHuge, 0, bottomMargin);
                    }
                    break;
            }
        }
    }

    private class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Marker types 0 to 9 are stored directly in contentItems, while column types from 1000 up
         * are derived from a Column's album display type. The two ranges must stay disjoint for
         * getItemViewType to work.
         */
        private static final int TYPE_THEME_ROTATION = 0;
        private static final int TYPE_CUSTOMIZE_ENTRANCE = 1;
        private static final int TYPE_WEEKLY_UPDATE = 2;
        private static final int TYPE_DEVICE_ROTATION = 3;
        private static final int TYPE_RECOMMEND_ROTATION = 4;
        private static final int TYPE_ENTRANCE = 5;
        private static final int TYPE_MORE_TEXT = 6;
        private static final int TYPE_FUNCTION_LIST = 7;
        private static final int TYPE_SPECIAL_ROTATION = 8;
        private static final int TYPE_BANNER = 9;

        private static final int TYPE_COLUMN_DEFAULT = 1000;
        private static final int TYPE_COLUMN_ALBUM = 1001;
        private static final int TYPE_COLUMN_SUB = 1002;
        private static final int TYPE_COLUMN_THIRD = 1003;
        private static final int TYPE_COLUMN_FOURTH = 1004;
        private static final int TYPE_COLUMN_FIFTH = 1005;
        private static final int TYPE_COLUMN_SIXTH = 1006;
        private static final int TYPE_COLUMN_SEVENTH = 1007;
        private static final int TYPE_COLUMN_THEME = 1008;
        private static final int TYPE_COLUMN_ALBUM_SINGLES = 1009;     // 专辑 + 内容列表
        private static final int TYPE_COLUMN_PICTURE_TITLE = 1010;     // 仅有图片下面没有列表

        @Override
        public int getItemCount() {
            return contentItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Markers are returned as they are. Album display types 0, 2 to 7, 20, 21 and 22 each
            // get their own type, and any other value, including 1, falls to TYPE_COLUMN_ALBUM.
            // Example: display type 21 yields TYPE_COLUMN_ALBUM_SINGLES, which becomes an
            // AlbumWithSinglesViewHolder.
            Object contentItem = contentItems.get(position);
            if (contentItem instanceof Integer) {
                return (Integer) contentItem;
            } else if (contentItem instanceof Column) {
                switch (ContentActions.getAlbumDisplayType((Column) contentItem)) {
                    case 0:
                        return TYPE_COLUMN_DEFAULT;
                    case 2:
                        return TYPE_COLUMN_SUB;
                    case 3:
                        return TYPE_COLUMN_THIRD;
                    case 4:
                        return TYPE_COLUMN_FOURTH;
                    case 5:
                        return TYPE_COLUMN_FIFTH;
                    case 6:
                        return TYPE_COLUMN_SIXTH;
                    case 7:
                        return TYPE_COLUMN_SEVENTH;
                    case 20:
                        return TYPE_COLUMN_THEME;
                    case 21:
                        return TYPE_COLUMN_ALBUM_SINGLES;
                    case 22:
                        return TYPE_COLUMN_PICTURE_TITLE;
                    default:
                        return TYPE_COLUMN_ALBUM;
                }
            } else {
                throw new AssertionError("unsupported content list object");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The skin is refreshed on every bind, so a notifyDataSetChanged after a skin change
            // restyles every visible row. Dispatch is by holder class; the four rotation types
            // share one class, so the view type picks which data they bind.
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).updateSkin();
            }
            if (holder instanceof SimpleTextViewHolder) {
                ((SimpleTextViewHolder) holder).textView.setText(R.string.more_content_is_coming);
            } else if (holder instanceof RotationViewHolder) {
                RotationViewHolder rotationViewHolder = (RotationViewHolder) holder;
                switch (getItemViewType(position)) {
                    case ContentAdapter.TYPE_DEVICE_ROTATION:
                        // Device, recommend and special rotations bind by operation key, and the
                        // holder reads the content for that key itself.
                        rotationViewHolder.bindOperation("1007");
                        break;
                    case ContentAdapter.TYPE_RECOMMEND_ROTATION:
                        rotationViewHolder.bindOperation("1008");
                        break;
                    case ContentAdapter.TYPE_THEME_ROTATION:
                        // The theme rotation binds the theme's pictures directly; if they are
                        // missing, nothing is bound.
                        if (themeInfo != null) {
                            if (themeInfo.getRotationPictures() != null) {
                                rotationViewHolder.bindRecommend(themeInfo.getRotationPictures());
                            }
                        }
                        break;
                    case ContentAdapter.TYPE_SPECIAL_ROTATION:
                        rotationViewHolder.bindOperation("1010");
                        break;
                    default:
                        break;
                }
            } else if (holder instanceof WeeklyUpdateViewHolder) {
                holder.itemView.getContext().getResources().getColor(R.color.pressed_tint_selector);
                WeeklyUpdateViewHolder viewHolder = ((WeeklyUpdateViewHolder) holder);
                if (weeklyUpdateInfo != null) {
                    viewHolder.bindWeeklyInfo(weeklyUpdateInfo);
                }
                viewHolder.itemView.setOnClickListener(this::openWeeklyUpdate);
                // 显示声音管理
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                    viewHolder.voiceManageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.voiceManageView.setVisibility(View.INVISIBLE);
                }
            } else if (holder instanceof CustomizeEntranceViewHolder) {
                CustomizeEntranceViewHolder viewHolder = (CustomizeEntranceViewHolder) holder;
                // Shortcut rows use one type on both pages, and the page type picks which list
                // fills them.
                if (pageType == TYPE_MAIN) {
                    viewHolder.bindColumns(columns);
                } else if (pageType == TYPE_EXTRA) {
                    viewHolder.bindColumns(subColumns);
                }
            } else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder columnViewHolder = (ColumnListViewHolder) holder;
                Object contentItem = contentItems.get(position);
                if (contentItem instanceof Column) {
                    columnViewHolder.bindContent((Column) contentItem, false);
                    // Column holders receive this fragment's child fragment manager; a
                    // BottomListDialog added through it gets its click listener in
                    // onAttachFragment.
                    columnViewHolder.setFragmentManager(getChildFragmentManager());
                }
            } else if (holder instanceof AlbumWithSinglesViewHolder) {
                AlbumWithSinglesViewHolder columnViewHolder = (AlbumWithSinglesViewHolder) holder;
                Object contentItem = contentItems.get(position);
                if (contentItem instanceof Column) {
                    columnViewHolder.bind((Column) contentItem);
                    columnViewHolder.setFragmentManager(getChildFragmentManager());
                }
            } else if (holder instanceof DeviceFunctionViewHolder) {
                ((DeviceFunctionViewHolder) holder).bindFunctions(themeAlbums);
            } else if (holder instanceof PictureTitleViewHolder) {
                // Picture-title rows only load the column's long picture with the skin
                // placeholder; no content list is bound.
                PictureTitleViewHolder viewHolder = (PictureTitleViewHolder) holder;
                Object contentItem = contentItems.get(position);
                if (contentItem instanceof Column) {
                    Column column = (Column) contentItem;
                    Glide.with(viewHolder.pictureView.getContext()).load(column.getLongPicUrl()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).into(viewHolder.pictureView);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The second ColumnListViewHolder argument repeats the album display type each column
            // view type came from, with 1 for the default-album type. Any type without a case here
            // throws, so every marker added in rebuildContentList needs one.
            switch (viewType) {
                case ContentAdapter.TYPE_DEVICE_ROTATION:
                case ContentAdapter.TYPE_RECOMMEND_ROTATION:
                case ContentAdapter.TYPE_SPECIAL_ROTATION:
                case ContentAdapter.TYPE_THEME_ROTATION:
                    return new RotationViewHolder(parent);
                case ContentAdapter.TYPE_CUSTOMIZE_ENTRANCE:
                    return new ContentAdapter.CustomizeEntranceViewHolder(parent);
                case ContentAdapter.TYPE_ENTRANCE:
                    // Entrance type 0 is the only one ever created.
                    return new ContentAdapter.EntranceViewHolder(parent, 0);
                case ContentAdapter.TYPE_WEEKLY_UPDATE:
                    return new ContentAdapter.WeeklyUpdateViewHolder(parent);
                case ContentAdapter.TYPE_MORE_TEXT:
                    return new SimpleTextViewHolder(parent);
                case ContentAdapter.TYPE_FUNCTION_LIST:
                    return new ContentAdapter.DeviceFunctionViewHolder(parent);
                case ContentAdapter.TYPE_COLUMN_DEFAULT:
                    return new ColumnListViewHolder(parent, 0);
                case ContentAdapter.TYPE_COLUMN_ALBUM:
                    return new ColumnListViewHolder(parent, 1);
                case ContentAdapter.TYPE_COLUMN_SUB:
                    return new ColumnListViewHolder(parent, 2);
                case ContentAdapter.TYPE_COLUMN_THIRD:
                    return new ColumnListViewHolder(parent, 3);
                case ContentAdapter.TYPE_COLUMN_FOURTH:
                    return new ColumnListViewHolder(parent, 4);
                case ContentAdapter.TYPE_COLUMN_FIFTH:
                    return new ColumnListViewHolder(parent, 5);
                case ContentAdapter.TYPE_COLUMN_SIXTH:
                    return new ColumnListViewHolder(parent, 6);
                case ContentAdapter.TYPE_COLUMN_SEVENTH:
                    return new ColumnListViewHolder(parent, 7);
                case ContentAdapter.TYPE_COLUMN_THEME:
                    return new ColumnListViewHolder(parent, 20);
                case ContentAdapter.TYPE_COLUMN_ALBUM_SINGLES:
                    return new AlbumWithSinglesViewHolder(parent);
                case ContentAdapter.TYPE_COLUMN_PICTURE_TITLE:
                    return new PictureTitleViewHolder(parent);
                case ContentAdapter.TYPE_BANNER:
                    return new BannerViewHolder(parent);
                default:
                    throw new AssertionError("unsupported content list object");
            }
        }

        private void openWeeklyUpdate(View v) {
            // The click is reported first, with the update's name appended to the event key. An
            // update without a column id opens the detail screen with the whole ColumnInfo as an
            // extra; one with an id opens the list screen, passing only its name.
            if (weeklyUpdateInfo == null) {
                return;
            }

            CommonUtils.reportDeviceHomeFunctionClick("enter_weekly_update_" + weeklyUpdateInfo.getName());

            if (TextUtils.isEmpty(weeklyUpdateInfo.getColumnId())) {
                Intent intent = new Intent(v.getContext(), WeeklyUpdateDetailActivity.class);
                intent.putExtra("INTENT_KEY_WEEKLY_UPDATE_INFO", weeklyUpdateInfo);
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), WeeklyUpdateActivity.class);
                intent.putExtra("INTENT_KEY_NAME", weeklyUpdateInfo.getName());
                v.getContext().startActivity(intent);
            }
        }

        private class CustomizeEntranceViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * Five fixed slots. getItemLayout, getItemIcon and getItemTitle map indices 0 to 4 to
             * them, and any index of 4 or more lands on the fifth slot.
             */
            private final ViewGroup itemLayout1;
            private final ViewGroup itemLayout2;
            private final ViewGroup itemLayout3;
            private final ViewGroup itemLayout4;
            private final ViewGroup itemLayout5;
            private final ImageView itemIcon1;
            private final ImageView itemIcon2;
            private final ImageView itemIcon3;
            private final ImageView itemIcon4;
            private final ImageView itemIcon5;
            private final TextView itemTitle1;
            private final TextView itemTitle2;
            private final TextView itemTitle3;
            private final TextView itemTitle4;
            private final TextView itemTitle5;

            @NonNull
            private ImageView getItemIcon(@IntRange(from = 0, to = 4) int position) {
                switch (position) {
                    case 0:
                        return itemIcon1;
                    case 1:
                        return itemIcon2;
                    case 2:
                        return itemIcon3;
                    case 3:
                        return itemIcon4;
                    default:
                        return itemIcon5;
                }
            }

            @NonNull
            private TextView getItemTitle(@IntRange(from = 0, to = 4) int position) {
                switch (position) {
                    case 0:
                        return itemTitle1;
                    case 1:
                        return itemTitle2;
                    case 2:
                        return itemTitle3;
                    case 3:
                        return itemTitle4;
                    default:
                        return itemTitle5;
                }
            }

            @NonNull
            private ViewGroup getItemLayout(@IntRange(from = 0, to = 4) int position) {
                switch (position) {
                    case 0:
                        return itemLayout1;
                    case 1:
                        return itemLayout2;
                    case 2:
                        return itemLayout3;
                    case 3:
                        return itemLayout4;
                    default:
                        return itemLayout5;
                }
            }

            private void onWakeSleepClicked(View v) {
                // The reported key depends on the hour in GMT+8: before 19:00 counts as wake-up,
                // and from 19:00 on as sleep. For example 18:59 reports wake-up and 19:00 reports
                // sleep. Either way, the parent DiscoveryFragment then switches to the wake/sleep
                // tab.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                if (hour < 19) {
                    // 小于19点的进入统计
                    CommonUtils.reportDeviceHomeFunctionClick("enter_wake_up_from_content");
                } else {
                    // 大于19点的进入统计
                    CommonUtils.reportDeviceHomeFunctionClick("enter_sleep_from_content");
                }

                Fragment baseFragment = getParentFragment();
                if (baseFragment instanceof DiscoveryFragment) {
                    ((DiscoveryFragment) baseFragment).selectWakeUpSleepTab();
                }
            }

            private static void openRankPage(ColumnSummary columnSummary, View v) {
                // The static openers start a screen keyed by the summary's column id. The
                // all-columns and special-column screens also receive its name as the title.
                Intent intent = new Intent(v.getContext(), ObsaLinRankActivity.class);
                intent.putExtra("column_id", columnSummary.getColumnId());
                v.getContext().startActivity(intent);
            }

            private static void openColumnAllPage(ColumnSummary columnSummary, View v) {
                Intent intent = new Intent(v.getContext(), ObsaLinColumnAllActivity.class);
                intent.putExtra("column_id", columnSummary.getColumnId());
                intent.putExtra("column_title", columnSummary.getColumnName());
                v.getContext().startActivity(intent);
            }

            private static void openColumnInfoSpecialPage(ColumnSummary columnSummary, View v) {
                Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                intent.putExtra("column_id", columnSummary.getColumnId());
                intent.putExtra("column_title", columnSummary.getColumnName());
                v.getContext().startActivity(intent);
            }

            private void bindColumns(ArrayList<ColumnSummary> columnSummaries) {
                // Binds up to five summaries into the fixed slots and hides the unused ones;
                // summaries beyond the fifth are not shown. Filtering removes entries from the
                // list passed in, which is the fragment's columns or subColumns field, so
                // unsupported types stay removed for later binds.
                boolean hasColumns = columnSummaries != null;

                if (hasColumns) {
                    // 过滤不支持的类型
                    for (int i = columnSummaries.size() - 1; i >= 0; i--) {
                        ColumnSummary it = columnSummaries.get(i);
                        if (it.getType() != 2 && it.getType() != 1
                                && it.getType() != 4 && it.getType() != 3) {
                            columnSummaries.remove(it);
                        }
                    }

                    hasColumns = !columnSummaries.isEmpty();
                }

                if (hasColumns) {
                    itemView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 5; ++i) {
                        if (columnSummaries.size() > i) {
                            // Height is reset to WRAP_CONTENT because a recycled holder may have
                            // been collapsed to zero by an earlier bind with no columns.
                            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            itemView.setLayoutParams(lp);

                            ColumnSummary column = columnSummaries.get(i);
                            Glide.with(itemView.getContext()).load(column.getPicture()).into(getItemIcon(i));
                            getItemTitle(i).setText(column.getColumnName());

                            // Type 3 opens the rank screen, 4 the all-columns screen, 1 the
                            // special column screen, and 2 switches the parent to the wake/sleep
                            // tab.
                            switch (column.getType()) {
                                case 3:
                                    // 加载排行榜
                                    getItemLayout(i).setOnClickListener(v -> openRankPage(column, v));
                                    break;
                                case 4:
                                    // 加载“全部”
                                    getItemLayout(i).setOnClickListener(v -> openColumnAllPage(column, v));
                                    break;
                                case 1:
                                    // 加载专栏
                                    getItemLayout(i).setOnClickListener(v -> openColumnInfoSpecialPage(column, v));
                                    break;
                                case 2:
                                    // 切换到起床睡觉页
                                    getItemLayout(i).setOnClickListener(this::onWakeSleepClicked);
                                    break;
                                default:
                                    break;
                            }
                            getItemLayout(i).setVisibility(View.VISIBLE);
                        } else {
                            getItemLayout(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no usable summaries the row stays in the list but collapses to zero
                    // height.
                    ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    lp.height = 0;
                    itemView.setLayoutParams(lp);
                }
            }

            @Override
            protected void onSkinChanged(Context appContext) {
                ViewStyles.setTextColorStyle(itemTitle1, "text_color_3");
                ViewStyles.setTextColorStyle(itemTitle2, "text_color_3");
                ViewStyles.setTextColorStyle(itemTitle3, "text_color_3");
                ViewStyles.setTextColorStyle(itemTitle4, "text_color_3");
                ViewStyles.setTextColorStyle(itemTitle5, "text_color_3");
            }

            private CustomizeEntranceViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_customize_entrance, parent, false));

                itemLayout1 = itemView.findViewById(R.id.layout_item_one);
                itemLayout2 = itemView.findViewById(R.id.layout_item_two);
                itemLayout3 = itemView.findViewById(R.id.layout_item_three);
                itemLayout4 = itemView.findViewById(R.id.layout_item_four);
                itemLayout5 = itemView.findViewById(R.id.layout_item_five);

                itemIcon1 = itemView.findViewById(R.id.iv_item_one);
                itemIcon2 = itemView.findViewById(R.id.iv_item_two);
                itemIcon3 = itemView.findViewById(R.id.iv_item_three);
                itemIcon4 = itemView.findViewById(R.id.iv_item_four);
                itemIcon5 = itemView.findViewById(R.id.iv_item_five);

                itemTitle1 = itemView.findViewById(R.id.tv_item_one);
                itemTitle2 = itemView.findViewById(R.id.tv_item_two);
                itemTitle3 = itemView.findViewById(R.id.tv_item_three);
                itemTitle4 = itemView.findViewById(R.id.tv_item_four);
                itemTitle5 = itemView.findViewById(R.id.tv_item_five);
            }
        }

        private class EntranceViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * POSITION_FIRST is the only entrance type in use. It shows the interest icon, and its
             * click reports the event before opening the interest settings screen through the
             * enclosing fragment's startActivity.
             */
            private static final int POSITION_FIRST = 0;

            private final ImageView iconView;
            private final int entranceType;

            private void onInterestClicked(View view) {
                CommonUtils.reportDeviceHomeFunctionClick("click_interest");
                Intent intent = new Intent(view.getContext(), DeviceInterestV2Activity.class);
                startActivity(intent);
            }

            @Override
            protected void onSkinChanged(Context appContext) {
                switch (entranceType) {
                    case POSITION_FIRST:
                        ViewStyles.imageBuilder(iconView).loadImage("ic_entrance_set_age_interest");
                        break;
                    default:
                        break;
                }
            }

            private EntranceViewHolder(@NonNull ViewGroup parent, int position) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_entrance, parent, false));

                entranceType = position;
                iconView = itemView.findViewById(R.id.iv_item_icon);
                switch (position) {
                    case POSITION_FIRST:
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setOnClickListener(this::onInterestClicked);
                        break;
                    default:
                        iconView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        private class WeeklyUpdateViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * Cycles through up to MAX_CARDS weekly items on three stacked card views managed by
             * cardSwitcher, with albums first and content items after them. cardIndex only grows
             * and getCardItem wraps it, so the front item is always cardItems at cardIndex modulo
             * the list size.
             */
            private static final int MAX_CARDS = 5;

            /**
             * Mixed list of AlbumInfo and ContentItem2, cleared and refilled by each
             * bindWeeklyInfo.
             */
            private ArrayList<Object> cardItems;
            private WeekInfo weekInfo;

            private final ViewSwitcher cardSwitcher;

            /**
             * Advanced by one on each switch and never reset, not even when new weekly data is
             * bound.
             */
            private int cardIndex = 0;

            private final ImageView backgroundView;
            private final ImageView moreIcon;
            private final TextView moreText;
            private final ImageView playCountIcon;
            private final ImageView timeLengthIcon;
            private final ImageView cover1View;
            private final ImageView play1View;
            private final TextView voiceLabel1;
            private final ImageView cover2View;
            private final ImageView play2View;
            private final TextView voiceLabel2;
            private final ImageView cover3View;
            private final ImageView play3View;
            private final TextView voiceLabel3;
            private final TextView nameView;
            private final TextView descriptionView;
            private final TextView tagView1;
            private final TextView tagView2;
            private final TextView tagView3;
            private final TextView timeLengthView;
            private final TextView playCountView;
            private final TextView voiceManageView;

            private WeeklyUpdateViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_content_weekly_update, parent, false));
                cardSwitcher = itemView.findViewById(R.id.view_switcher);
                // A switch advances cardIndex and rebinds the text and click target; a change
                // rebinds order slot 0 with an item further ahead.
                cardSwitcher.setOnSwitchListener(this::onCardSwitched);
                cardSwitcher.setOnChangeCardListener(this::onCardChanged);

                backgroundView = itemView.findViewById(R.id.iv_background);
                moreIcon = itemView.findViewById(R.id.iv_item_more);
                moreText = itemView.findViewById(R.id.tv_item_more);
                playCountIcon = itemView.findViewById(R.id.iv_item_play_count);
                timeLengthIcon = itemView.findViewById(R.id.iv_item_time_length);

                cover1View = itemView.findViewById(R.id.iv_item_cover1);
                play1View = itemView.findViewById(R.id.iv_item_play1);
                voiceLabel1 = itemView.findViewById(R.id.tv_item_custom_voice1);

                cover2View = itemView.findViewById(R.id.iv_item_cover2);
                play2View = itemView.findViewById(R.id.iv_item_play2);
                voiceLabel2 = itemView.findViewById(R.id.tv_item_custom_voice2);


                cover3View = itemView.findViewById(R.id.iv_item_cover3);
                play3View = itemView.findViewById(R.id.iv_item_play3);
                voiceLabel3 = itemView.findViewById(R.id.tv_item_custom_voice3);


                nameView = itemView.findViewById(R.id.tv_item_name);
                descriptionView = itemView.findViewById(R.id.tv_item_description);

                tagView1 = itemView.findViewById(R.id.tv_item_tag1);
                tagView2 = itemView.findViewById(R.id.tv_item_tag2);
                tagView3 = itemView.findViewById(R.id.tv_item_tag3);
                timeLengthView = itemView.findViewById(R.id.tv_item_time_length);
                playCountView = itemView.findViewById(R.id.tv_item_play_count);
                voiceManageView = itemView.findViewById(R.id.tv_item_voice_management);
                voiceManageView.setOnClickListener(WeeklyUpdateViewHolder::openVoiceManage);
                // The third tag's visibility is checked again on every layout of that tag, using
                // its new position.
                tagView3.addOnLayoutChangeListener(this::adjustTagVisibility);
            }

            private static void openVoiceManage(View v) {
                CommonUtils.reportDeviceHomeFunctionClick("voice_train");
                Intent intent = new Intent(v.getContext(), VoiceManageActivity.class);
                v.getContext().startActivity(intent);
            }

            private void adjustTagVisibility(View v, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The third tag stays visible only if it has text and its right edge ends left of
                // the screen width minus the size_150 dimension. Clearing its text elsewhere
                // therefore keeps it hidden across layouts.
                if (tagView3.getText().length() > 0
                        && tagView3.getRight() < CommonUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_150)) {
                    tagView3.setVisibility(View.VISIBLE);
                } else {
                    tagView3.setVisibility(View.GONE);
                }
            }

            private static void openAlbum(AlbumInfo info, Context c) {
                Intent intent = new Intent(c, ObsaLinAlbumActivity.class);
                // Passes both the album id and its type to the album screen.
                intent.putExtra("album_id", info.getAlbumId());
                intent.putExtra("album_type", info.getAlbumType());
                c.startActivity(intent);
            }

            private void openCurrentCard(Context c) {
                // Used as the click target after a switch and resolves the front item at click
                // time. A content item opens the content menu with its index in the week's full
                // content list, which can differ from its card index: with two albums first, card
                // index 2 is content index 0.
                Object cardItem = getCardItem(cardIndex);
                if (cardItem instanceof AlbumInfo) {
                    WeeklyUpdateViewHolder.openAlbum((AlbumInfo) cardItem, c);
                } else if (cardItem instanceof ContentItem2) {
                    ContentItem2 contentItem = (ContentItem2) cardItem;
                    if (weekInfo != null) {
                        ContentActions.showContentMenuForManager(getChildFragmentManager(), contentItem,
                                weekInfo.getContentList().indexOf(contentItem),
                                weekInfo.getWeekId(),
                                false,
                                false);
                    }
                }
            }

            private void onCardSwitched() {
                // The front click handler is replaced because the one set in refreshCards captured
                // one specific item.
                cardIndex++;
                bindCurrentCard();
                cardSwitcher.setFrontChildOnClickListener(this::openCurrentCard);
            }

            private void onCardChanged() {
                // Binds order slot 0 with the item MAX_CARDS - 2 = 3 past cardIndex. With five
                // cards and cardIndex 3 that is index 6, which wraps to 1.
                bindCard(0, cardIndex + MAX_CARDS - 2);
            }

            private Object getCardItem(int index) {
                // Wraps indices at or beyond the size; with five cards, index 7 maps to 2. The
                // list is never empty here because the fragment lists the weekly row only when
                // hasWeeklyContent is true.
                if (index >= cardItems.size()) {
                    index %= cardItems.size();
                }
                return cardItems.get(index);
            }

            private ImageView getCoverView(int positionOfOrder) {
                // The switcher maps an order position to one of the three physical card views.
                // Results 0 and 1 pick the first two views, and any other value picks the third.
                // The play and voice getters below use the same mapping.
                switch (cardSwitcher.getPositionOfOrder(positionOfOrder)) {
                    case 0:
                        return cover1View;
                    case 1:
                        return cover2View;
                    default:
                        return cover3View;
                }
            }

            private ImageView getPlayView(int positionOfOrder) {
                switch (cardSwitcher.getPositionOfOrder(positionOfOrder)) {
                    case 0:
                        return play1View;
                    case 1:
                        return play2View;
                    default:
                        return play3View;
                }
            }

            private TextView getVoiceLabel(int positionOfOrder) {
                switch (cardSwitcher.getPositionOfOrder(positionOfOrder)) {
                    case 0:
                        return voiceLabel1;
                    case 1:
                        return voiceLabel2;
                    default:
                        return voiceLabel3;
                }
            }

            private void bindCard(int positionOfOrder, int index) {
                Context c = itemView.getContext();
                if (c != null && (!(c instanceof BaseActivity) || !((BaseActivity) c).isActivityAlive())) {
                    Object cardItem = getCardItem(index);
                    // A voice label needs both the item's own flag and the voice_train feature for
                    // the current device id.
                    boolean isAudit = AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train",
                            AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                    if (cardItem instanceof AlbumInfo) {
                        AlbumInfo albumInfo = (AlbumInfo) cardItem;
                        Glide.with(c)
                                .load(albumInfo.getCoverUrl())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .centerCrop()
                                .into(getCoverView(positionOfOrder));
                        // Albums hide the play icon and content items show it, on the same card
                        // view.
                        getPlayView(positionOfOrder).setVisibility(View.GONE);
                        getVoiceLabel(positionOfOrder).setVisibility(albumInfo.isCustomVoice()
                                && isAudit ? View.VISIBLE : View.INVISIBLE);
                    } else if (cardItem instanceof ContentItem2) {
                        ContentItem2 contentItem = (ContentItem2) cardItem;
                        Glide.with(c)
                                .load(contentItem.getPicUrl())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .centerCrop()
                                .into(getCoverView(positionOfOrder));
                        getPlayView(positionOfOrder).setVisibility(View.VISIBLE);
                        getVoiceLabel(positionOfOrder).setVisibility(contentItem.isVariableResource()
                                && isAudit ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }

            private void refreshCards() {
                // Binds the text for cardIndex and the three card views with cardIndex, +1 and +2,
                // wrapping when there are fewer items. For example, with two items and cardIndex 0
                // the slots get items 0, 1 and 0. It then sets a front click handler bound to the
                // current item.
                bindCurrentCard();
                bindCard(0, cardIndex);
                bindCard(1, cardIndex + 1);
                bindCard(2, cardIndex + 2);

                Object cardItem = getCardItem(cardIndex);
                if (cardItem instanceof AlbumInfo) {
                    AlbumInfo albumInfo = (AlbumInfo) cardItem;
                    cardSwitcher.setFrontChildOnClickListener(c -> WeeklyUpdateViewHolder.openAlbum(albumInfo, c));
                } else if (cardItem instanceof ContentItem2) {
                    ContentItem2 contentItem = (ContentItem2) cardItem;
                    cardSwitcher.setFrontChildOnClickListener(c -> openContent(contentItem, c));
                }
            }

            private void openContent(ContentItem2 contentItem, Context c) {
                // Relies on weekInfo, which bindWeeklyInfo sets before refreshCards installs this
                // handler.
                ContentActions.showContentMenuForManager(getChildFragmentManager(), contentItem,
                        weekInfo.getContentList().indexOf(contentItem),
                        weekInfo.getWeekId(),
                        false,
                        false);
            }

            private void bindWeeklyInfo(ColumnInfo info) {
                // 更新栏目
                if (cardItems == null) {
                    cardItems = new ArrayList<>();
                } else {
                    cardItems.clear();
                }
                // Only the first week is shown, and the fragment lists this row only when that
                // week has albums or contents.
                weekInfo = info.getBaseInfoList().get(0);
                // Fills at most MAX_CARDS items, albums first. For example, 3 albums and 4
                // contents give the 3 albums and the first 2 contents.
                if (weekInfo.getAlbumList() != null) {
                    for (AlbumInfo album : weekInfo.getAlbumList()) {
                        if (cardItems.size() < MAX_CARDS) {
                            cardItems.add(album);
                        } else {
                            break;
                        }
                    }
                }

                if (cardItems.size() < MAX_CARDS
                        && weekInfo.getContentList() != null) {
                    for (ContentItem2 content : weekInfo.getContentList()) {
                        if (cardItems.size() < MAX_CARDS) {
                            cardItems.add(content);
                        } else {
                            break;
                        }
                    }
                }

                refreshCards();

                // All three card views and the text are bound before the switcher starts cycling,
                // and this runs again on every rebind of the row.
                cardSwitcher.startAutoSwitch();
            }

            private void bindCurrentCard() {
                // Albums show tags and hide duration and play count; content items do the reverse.
                // For content items the third tag's text is also cleared so adjustTagVisibility
                // keeps it hidden.
                Object cardItem = getCardItem(cardIndex);
                if (cardItem instanceof AlbumInfo) {
                    AlbumInfo currentCard = (AlbumInfo) cardItem;
                    nameView.setText(currentCard.getAlbumName());
                    descriptionView.setText(currentCard.getDescription());

                    tagView1.setVisibility(View.VISIBLE);
                    tagView2.setVisibility(View.VISIBLE);
                    tagView3.setVisibility(View.VISIBLE);

                    timeLengthIcon.setVisibility(View.GONE);
                    playCountIcon.setVisibility(View.GONE);
                    timeLengthView.setVisibility(View.GONE);
                    playCountView.setVisibility(View.GONE);

                    bindTags(currentCard.getTags());
                } else if (cardItem instanceof ContentItem2) {
                    ContentItem2 currentCard = (ContentItem2) cardItem;
                    nameView.setText(currentCard.getContentName());
                    descriptionView.setText(currentCard.getIntroduction());
                    tagView1.setVisibility(View.GONE);
                    tagView2.setVisibility(View.GONE);
                    tagView3.setVisibility(View.GONE);
                    tagView3.setText("");
                    timeLengthView.setText(currentCard.getDurationText());

                    timeLengthIcon.setVisibility(View.VISIBLE);
                    playCountIcon.setVisibility(View.VISIBLE);
                    playCountView.setText(ContentActions.formatCount(currentCard.getPlayCount()));
                    timeLengthView.setVisibility(View.VISIBLE);
                    playCountView.setVisibility(View.VISIBLE);
                }
            }

            private void bindTags(ArrayList<String> tags) {
                // Each of the first three tags is shown only when present and non-empty, and any
                // further tags are ignored. The third tag's text is cleared whenever it is hidden,
                // which adjustTagVisibility relies on.
                if (tags == null || tags.isEmpty()) {
                    tagView1.setVisibility(View.GONE);
                    tagView2.setVisibility(View.GONE);
                    tagView3.setVisibility(View.GONE);
                    tagView3.setText("");
                    return;
                }


                if (!TextUtils.isEmpty(tags.get(0))) {
                    tagView1.setVisibility(View.VISIBLE);
                    tagView1.setText(tags.get(0));
                } else {
                    tagView1.setVisibility(View.GONE);
                }

                if (tags.size() > 1 && !TextUtils.isEmpty(tags.get(1))) {
                    tagView2.setVisibility(View.VISIBLE);
                    tagView2.setText(tags.get(1));
                } else {
                    tagView2.setVisibility(View.GONE);
                }

                if (tags.size() > 2 && !TextUtils.isEmpty(tags.get(2))) {
                    tagView3.setVisibility(View.VISIBLE);
                    tagView3.setText(tags.get(2));
                } else {
                    tagView3.setVisibility(View.GONE);
                    tagView3.setText("");
                }
            }

            @Override
            protected void onSkinChanged(Context appContext) {
                // Every colour and image comes from a named skin resource, so a skin change only
                // needs this method to run again.
                ViewStyles.imageBuilder(backgroundView).loadImage("ic_accompanied_reading");
                ViewStyles.setTextColorStyle(moreText, "text_color_5");
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
                ViewStyles.setTextColorStyle(descriptionView, "text_color_5");
                ViewStyles.setTextStyleWithPadding(tagView1, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextStyleWithPadding(tagView2, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextStyleWithPadding(tagView3, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextColorStyle(timeLengthView, "text_color_5");
                ViewStyles.setTextColorStyle(playCountView, "text_color_5");

                ViewStyles.setImageFromResource(appContext, moreIcon, "ic_right_arrow");
                ViewStyles.setImageFromResource(appContext, timeLengthIcon, "ic_album_clock");
                ViewStyles.setImageFromResource(appContext, playCountIcon, "ic_headphone");
                ViewStyles.setImageFromResource(appContext, play1View, "ic_voice_audition_play");
                ViewStyles.setImageFromResource(appContext, play2View, "ic_voice_audition_play");
                ViewStyles.setImageFromResource(appContext, play3View, "ic_voice_audition_play");

                ViewStyles.textBuilder(voiceLabel1).setTextColorByName("text_color_6").setGradientCornerRadii("color_6",
                        "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_7, R.dimen.size_0,
                        R.dimen.size_0, R.dimen.size_10);

                ViewStyles.textBuilder(voiceLabel2).setTextColorByName("text_color_6").setGradientCornerRadii("color_6",
                        "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_7, R.dimen.size_0,
                        R.dimen.size_0, R.dimen.size_10);

                ViewStyles.textBuilder(voiceLabel3).setTextColorByName("text_color_6").setGradientCornerRadii("color_6",
                        "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_7, R.dimen.size_0,
                        R.dimen.size_0, R.dimen.size_10);

                ViewStyles.applyBackgroundTint(itemView);
                ViewStyles.textBuilder(voiceManageView).setTextColorByName("text_color_6").setOrientedGradientByName("color_6",
                        "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_30)
                        .setRightDrawable("ic_right_arrow_white", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5).apply();
            }
        }

        private class DeviceFunctionViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * Hosts a nested two-column vertical staggered grid of themes, and its adapter keeps
             * its own copy of the list.
             */
            private final FunctionAdapter functionAdapter;

            public DeviceFunctionViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interaction_device_function, parent, false));
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_func_list);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.addItemDecoration(new FunctionItemDecoration());
                functionAdapter = new FunctionAdapter();
                recyclerView.setAdapter(functionAdapter);
            }

            void bindFunctions(ArrayList<Theme> themes) {
                // The list must be non-null for setItems, which holds because the grid row is
                // listed only when themeAlbums is non-empty.
                if (functionAdapter != null) {
                    functionAdapter.setItems(themes);
                }
            }

            @Override
            protected void onSkinChanged(Context appContext) {
            }

            private class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
                private ArrayList<Theme> items;

                private static void openThemePage(Theme theme, View v) {
                    Intent intent = new Intent(v.getContext(), ObsaLinThemeActivity.class);
                    // The theme screen receives both the theme id and its name.
                    intent.putExtra("INTENT_KEY_THEME_ID", theme.getThemeId());
                    intent.putExtra("INTENT_KEY_THEME_NAME", theme.getThemeName());
                    v.getContext().startActivity(intent);
                }

                @Override
                public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
                    holder.updateSkin();
                    Theme theme = items.get(position);
                    holder.nameView.setText(theme.getThemeName());
                    Glide.with(DeviceFunctionViewHolder.this.itemView.getContext()).load(theme.getIcon()).into(holder.iconView);

                    // The four flags are true for the first item, the second item, an even item
                    // among the last two, and an odd item that is last. With four items, positions
                    // 0, 1, 2 and 3 each get exactly one flag.
                    ViewStyles.viewBuilder(holder.itemView).setBorderBackground(
                            getResources().getColor(R.color.white_ffffff),
                            R.dimen.size_8, position == 0,
                            position == 1, position % 2 == 0 && position >= getItemCount() - 2,
                            position % 2 == 1 && position == getItemCount() - 1,
                            R.dimen.size_0, 0
                    ).applyPressedTint();
                    holder.itemView.setOnClickListener(v -> openThemePage(theme, v));
                }

                @NonNull
                @Override
                public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new FunctionViewHolder(parent);
                }

                public void setItems(ArrayList<Theme> themes) {
                    // Copies into its own list, so later changes to themeAlbums reach the grid
                    // only on the next bindFunctions.
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                    items.addAll(themes);
                    notifyDataSetChanged();
                }

                @Override
                public int getItemCount() {
                    return items == null ? 0 : items.size();
                }

                private class FunctionViewHolder extends RecyclerViewSkinViewHolder {
                    private final ImageView iconView;
                    private final ImageView notificationView;
                    private final TextView nameView;

                    public FunctionViewHolder(ViewGroup parent) {
                        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interaction_device_func, parent, false));
                        iconView = itemView.findViewById(R.id.iv_item_icon);
                        notificationView = itemView.findViewById(R.id.iv_item_notification);
                        nameView = itemView.findViewById(R.id.tv_item_name);
                    }

                    @Override
                    protected void onSkinChanged(Context appContext) {
                        ViewStyles.applyBackgroundTint(itemView);
                        ViewStyles.setTextColorStyle(nameView, "text_color_10");
                    }
                }
            }

            private class FunctionItemDecoration extends RecyclerView.ItemDecoration {
                /**
                 * Splits lineWidth between neighbours by adapter position: even positions get half
                 * on their right, odd positions half on their left.
                 */
                private final int lineWidth = getResources().getDimensionPixelOffset(R.dimen.size_1);
                private final int spacing = getResources().getDimensionPixelOffset(R.dimen.size_12);
                private final Paint dividerPaint;

                public FunctionItemDecoration() {
                    dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    dividerPaint.setStyle(Paint.Style.FILL);
                    dividerPaint.setColor(getResources().getColor(R.color.grey_dcdcdc));
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RecyclerView.Adapter<?> adapter = parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    if (position % 2 == 0) {
                        outRect.set(0, 0, lineWidth / 2, 0);
                    } else {
                        outRect.set(lineWidth / 2, 0, 0, 0);
                    }
                }

                @Override
                public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Draws a short vertical bar, spacing tall and lineWidth wide, centred
                    // vertically just right of each even-position child.
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; ++i) {
                        View child = parent.getChildAt(i);
                        float centerX = child.getRight();
                        float centerY = (child.getTop() + child.getBottom()) / 2f;
                        if (parent.getChildAdapterPosition(child) % 2 == 0) {
                            c.drawRect(centerX, centerY - spacing / 2f, centerX + lineWidth, centerY + spacing / 2f, dividerPaint);
                        }
                    }
                }
            }
        }

        private class PictureTitleViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView pictureView;

            void bindPicture(Column column) {
                Glide.with(pictureView.getContext()).asBitmap().load(column.getLongPicUrl()).into(pictureView);
            }

            private PictureTitleViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_picture_title, parent, false));
                // Only the picture view is looked up; onBindViewHolder loads the column's long
                // picture into it.
                pictureView = itemView.findViewById(R.id.iv_item_icon);
            }

            @Override
            protected void onSkinChanged(Context appContext) {

            }
        }

        private class BannerViewHolder extends RecyclerView.ViewHolder {

            public BannerViewHolder(@NonNull ViewGroup parent) {
                // Static banner layout; onBindViewHolder has no case for this holder, so nothing
                // is bound.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_danbao_content_banner, parent, false));

            }
        }
    }
}
