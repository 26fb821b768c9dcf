/*
 * Builds the home interaction screen as one vertical list held in a shared items list. The list
 * holds an optional banner rotation, the device's permitted functions, the current theme's content
 * columns with a second rotation placed among them, and a closing text row. rebuildItems assembles
 * that list from controller state and the cached themeInfo, and ContentAdapter turns each entry
 * into a view type, handling Integer markers, function name Strings and Column objects
 * differently. loadThemeInfo and attachContentDetails fetch the theme and up to two levels of
 * sub-columns asynchronously, drop replies that arrive after the current device has changed, and
 * rebuild when done. Skin, device and broadcast callbacks either rebuild the list or reload the
 * theme, and ContentSpacingDecoration spaces each row by its own view type and the type of the row
 * before it.
 */
package com.telbetia.sr.mobile.ui.home;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.OperationContent;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ColumnListViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.RotationViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.SimpleTextViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Views are created in onCreateView; the skin, the receiver and the first data load are set up in
 * onViewCreated; the receiver is removed and the view references are cleared in onDestroyView.
 */
public class InteractionFragment extends HomeFragment {

    /**
     * Argument key read by isShowFunction and written by newInstanceWithFunctions; missing
     * arguments or a missing key both count as true.
     */
    private static final String SHOW_FUNCTION_KEY = "show_function";

    private SwipeRefreshLayout refreshLayout;

    /**
     * Row model shared by reference with ContentAdapter; rebuildItems clears and refills it in
     * place, so the adapter must be notified after each change. Entries are Integer view-type
     * markers, function name Strings or Column objects.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private ContentAdapter adapter;
    /**
     * Theme of the current device as last loaded; null before the first successful load and right
     * after a device change, and no columns are listed while it is null.
     */
    private Theme themeInfo;

    @Override
    protected void applyStatusBarStyle() {
        // A color_5 luminance above 0.5 passes true, as a pale colour at 0.8 would; a dark colour
        // at 0.2 passes false.
        boolean isBright = ColorUtils.calculateLuminance(
                AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5;
        setLightStatusBar(isBright);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes can arrive while no view exists, and refreshLayout and adapter are only set
        // between setupViews and releaseViews.
        if (getView() == null) {
            return;
        }
        setLightStatusBar(ColorUtils.calculateLuminance(
                AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        // A full rebind makes onBindViewHolder call updateSkin on every visible skin-aware holder.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onDeviceConfigChanged() {
        // Device configuration feeds the function filter and the rotation contents, so the rows
        // are rebuilt from current state without a network request.
        rebuildItems();
    }

    @Override
    protected void onOperationConfigChanged() {
        reloadData();
    }

    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        // Clearing the cached theme first keeps the previous device's columns out of the rebuild;
        // the new device's theme is then requested and causes another rebuild when it arrives.
        themeInfo = null;
        rebuildItems();
        loadThemeInfo();
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the view references are cleared, because its callbacks
        // call rebuildItems, which uses the adapter.
        unregisterSkinReceiver();
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Wiring the listener when a child dialog attaches, rather than where it is shown, gives
        // every BottomListDialog under this fragment the same selection handler.
        if (childFragment instanceof BottomListDialog) {
            BottomListDialog bottomListDialog = (BottomListDialog) childFragment;
            bottomListDialog.setItemClickListener(this::dispatchItemSelected);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Applies the current skin to the status bar and refresh indicator before any rows are
        // built.
        onSkinChanged();
        registerSkinReceiver();

        // Rows that need no network request (rotations, functions, text) appear at once; the theme
        // columns are added when loadThemeInfo's reply arrives.
        rebuildItems();
        loadThemeInfo();

        super.onViewCreated(view, savedInstanceState);
    }

    private void reloadData() {
        rebuildItems();
    }

    private void loadThemeInfo() {
        // The returned title serves as the theme id for the current device; when it is empty no
        // request is made and the list keeps its current rows.
        String themeId = AppManager.getInstance().getContentController().findThemeTitle(7,
                AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (TextUtils.isEmpty(themeId)) {
            return;
        }

        // Captured at request time so the reply can be compared with whichever device is current
        // when it finishes.
        String taskDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Each time the task runs it checks the request: while fetching it shows the
                // refresh indicator, and once finished it hides it and handles the result.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    // A reply for a device that is no longer current is discarded, so a quick
                    // device switch does not show the other device's theme.
                    if (!Objects.equals(taskDeviceId,
                            AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }
                    // A retryCount of 0 is handled as success; any other value goes to the hint
                    // dialog and leaves the list untouched.
                    if (request.retryCount == 0) {
                        Theme info = (Theme) request.extras.get("RESP_MAP_KEY_THEME_INFO");

                        if (info == null) {
                            return;
                        }

                        ArrayList<Column> columnList = info.getAppPlusColumns();
                        if (columnList == null) {
                            return;
                        }

                        // themeInfo is replaced only after the reply has both a theme and a column
                        // list. The filtered list below only decides which columns get their
                        // sub-lists fetched; rebuildItems still lists all columns.
                        themeInfo = info;
                        ArrayList<Column> contentList = new ArrayList<>();
                        for (Column item : columnList) {
                            if (item.getTotalCount() > 0) {
                                contentList.add(item);
                            }
                        }

                        // Sub-lists are requested with loadChild true, so columns of display type
                        // 2 can have one more level fetched.
                        if (!contentList.isEmpty()) {
                            attachContentDetails(contentList, true);
                        }
                        // Rebuilding now shows the columns before their sub-lists arrive;
                        // attachContentDetails rebuilds again later.
                        rebuildItems();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getThemeInfo(request, taskDeviceId, themeId);
    }

    /**
     * Asks the device controller for the unread_count state. Only the refresh indicator and the
     * error hint are handled here; the reply itself is not read, and badge visibility comes from
     * hasUnreadBadge when rows are bound.
     */
    private void fetchUnreadCounts() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(request, new ArrayList<>(java.util.List.of("unread_count")));
    }

    /**
     * Fetches the child columns of every column in columnList and links each child into its
     * parent's sub-column list in place. Those parents are the same objects held in themeInfo, so
     * the next rebuildItems shows the attached children. loadChild limits the depth: a call with
     * true may issue one follow-up call with false, and that call never issues another.
     */
    private void attachContentDetails(ArrayList<Column> columnList, boolean loadChild) {
        String taskDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (!Objects.equals(taskDeviceId,
                            AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        return;
                    }
                    if (request.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Column> list = (ArrayList<Column>) request.extras.get("RESP_MAP_KEY_LIST");
                        if (list == null) {
                            return;
                        }

                        ArrayList<Column> rotationList = new ArrayList<>();
                        // Each returned child is matched to the first parent whose id equals its
                        // parent id; a child with no matching parent is dropped.
                        for (Column lstItem : list) {
                            for (Column item : columnList) {
                                if (Objects.equals(item.getColumnId(), lstItem.getParentId())) {
                                    item.getSubColumns().add(lstItem);

                                    // Children that have items and sit under a parent of album
                                    // display type 2 are gathered for one more fetch. Example: a
                                    // type 2 parent A with children B (count 5) and C (count 0)
                                    // sends only B to the follow-up call.
                                    if (lstItem.getTotalCount() > 0 && ContentActions.getAlbumDisplayType(item) == 2) {
                                        rotationList.add(lstItem);
                                    }
                                    break;
                                }
                            }
                        }

                        // With loadChild false the follow-up call stops here, so at most two
                        // levels are fetched.
                        if (!rotationList.isEmpty() && loadChild) {
                            attachContentDetails(rotationList, false);
                        }

                        // The list is rebuilt even while a follow-up fetch is pending, and again
                        // when that fetch completes.
                        rebuildItems();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        // Every column id goes into one request; both callers pass only non-empty lists, so at
        // least one id is sent.
        ArrayList<String> ids = new ArrayList<>();
        for (Column item : columnList) {
            ids.add(item.getColumnId());
        }
        AppManager.getInstance().getContentController().getColumnSubList(request, taskDeviceId, true,
                ids.toArray(new String[0]));
    }

    /**
     * Listens on the app-local broadcast channel. The theme-list action reloads the theme, and
     * every other action registered here only rebuilds the rows (see themeReceiver).
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");

        filter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");

        filter.addAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");

        filter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(themeReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(themeReceiver);
    }

    private void setupViews(@NonNull View view) {
        refreshLayout = view.findViewById(R.id.srl_content);
        // Pull-to-refresh runs refreshAll.
        refreshLayout.setOnRefreshListener(this::refreshAll);
        // When functions are shown, the list is pushed down by the status bar height; the cast
        // requires the refresh layout to sit in a ConstraintLayout.
        if (isShowFunction()) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.topMargin = CommonUtils.getStatusBarHeight();
            refreshLayout.setLayoutParams(layoutParams);
        }

        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        // ContentSpacingDecoration reads its dimensions in field initializers, so it is built
        // here, while the fragment is attached.
        rvContent.addItemDecoration(new ContentSpacingDecoration());
        rvContent.setItemAnimator(new NoBlinkItemAnimator());
        // The adapter receives the fragment's own items list rather than a copy, which is how
        // rebuildItems reaches it.
        adapter = new ContentAdapter(items);
        rvContent.setAdapter(adapter);
    }

    private void releaseViews() {
        // Dropping the references lets the old views be collected; setupViews creates both again
        // for the next view.
        refreshLayout = null;
        adapter = null;
    }

    private boolean isShowFunction() {
        // Defaults to true both when there are no arguments and when the key is absent.
        return getArguments() != null ? getArguments().getBoolean(SHOW_FUNCTION_KEY, true) : true;
    }

    private void refreshAll() {
        // The three calls run independently, and both network requests switch the same refresh
        // indicator on and off.
        loadThemeInfo();
        fetchUnreadCounts();
        refreshList();
    }

    /**
     * Handles a selection from a child BottomListDialog. The list id carried by the parcel picks
     * the top-level Column in items with that id, and that column's contents go to ContentActions
     * together with the parent view type. Sub-columns are not searched, and an id that matches
     * nothing does nothing.
     */
    private void dispatchItemSelected(int parentViewType, Parcelable cacheObject) {
        String id = ContentActions.getSingleListIdFromArgs(cacheObject);
        for (Object obj : items) {
            if (!(obj instanceof Column)) {
                continue;
            }
            Column item = (Column) obj;
            if (Objects.equals(item.getColumnId(), id)) {
                ContentActions.handleListActionFromParcel(getContext(), item.getContents(), parentViewType, cacheObject);
                break;
            }
        }
    }

    public static InteractionFragment newInstance() {
        // Same as newInstanceWithFunctions(true).
        return newInstanceWithFunctions(true);
    }

    /**
     * The flag is stored in the arguments bundle, which the fragment framework restores when it
     * re-creates the fragment.
     */
    public static InteractionFragment newInstanceWithFunctions(boolean showFunctions) {
        InteractionFragment fragment = new InteractionFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_FUNCTION_KEY, showFunctions);
        fragment.setArguments(args);
        return fragment;
    }

    private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // A theme-list change needs a fresh network load; data, role, device-state and
            // unread-count changes only need the rows rebuilt from cached state.
            if ("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED".equals(intent.getAction())) {
                loadThemeInfo();
            } else {
                refreshList();
            }
        }
    };

    private void refreshList() {
        rebuildItems();
    }

    /**
     * Rows are built in a fixed order. First comes the 1005 rotation when it has visible content,
     * then the functions, then the theme columns with the 1006 rotation among them. The text row
     * always comes last.
     */
    private void rebuildItems() {
        items.clear();
        OperationContent configBanners =
                AppManager.getInstance().getDeviceController().getOperationContent("1005");
        if (configBanners != null && configBanners.getVisibleContents() != null
                && !configBanners.getVisibleContents().isEmpty()) {
            items.add(ContentAdapter.TYPE_ROTATION);
        }

        // Functions are listed only when the fragment shows functions and at least one function
        // survives filterFunctions.
        if (isShowFunction()) {
            ArrayList<String> functions = filterFunctions(
                    AppManager.getInstance().getDeviceController().getDeviceFunctions());
            if (!functions.isEmpty()) {
                // With the danbao feature, each permitted function becomes its own row bound by
                // DanbaoFunctionViewHolder; otherwise a single marker row shows all of them in a
                // grid.
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("danbao")) {
                    items.addAll(functions);
                } else {
                    items.add(ContentAdapter.TYPE_FUNCTION_LIST);
                }
            }
        }
        OperationContent dynamicRotation =
                AppManager.getInstance().getDeviceController().getOperationContent("1006");
        // The second rotation is placed only when the 1006 content has at least one visible entry.
        boolean hasRotation = false;
        if (dynamicRotation != null && dynamicRotation.getVisibleContents() != null
                && !dynamicRotation.getVisibleContents().isEmpty()) {
            hasRotation = true;
        }

        // Example with rotation content: five columns give c0, c1, c2, rotation, c3, c4; four
        // columns give c0, c1, c2, rotation, c3; two columns give c0, c1, rotation. Without a
        // theme, the rotation stands alone before the text row.
        if (themeInfo != null) {
            ArrayList<Column> columns = themeInfo.getAppPlusColumns();
            for (Column item : columns) {
                if (columns.indexOf(item) == 3 && hasRotation) { // insert rotation before the fourth column
                    items.add(ContentAdapter.TYPE_ROTATION_ALT);
                }
                items.add(item);
            }
            if (columns.size() <= 3 && hasRotation) { // insert rotation at end
                items.add(ContentAdapter.TYPE_ROTATION_ALT);
            }
        } else if (hasRotation) {
            items.add(ContentAdapter.TYPE_ROTATION_ALT);
        }
        // The text row is always added, so the built list is never empty.
        items.add(ContentAdapter.TYPE_TEXT);
        // A full notify matches the wholesale rebuild of items.
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the function names this screen knows, in their original order. Unknown names are
     * dropped, and a null list gives an empty one.
     */
    private ArrayList<String> filterFunctions(ArrayList<String> functions) {
        if (functions == null) {
            return new ArrayList<>();
        }

        ArrayList<String> readable = new ArrayList<>();
        for (String function : functions) {
            switch (function) {
                case "recite_report":
                case "video_monitor_cyvabex":
                    // These two functions also require the user's family role for the current
                    // device to share a bit with the function's access value. Example: role access
                    // 5 (binary 101) and function access 4 (100) give 4, so the function is kept;
                    // with function access 2 (010) the AND is 0 and the function is dropped.
                    String accountId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                    FamilyRole role = AppManager.getInstance().getFamilyController().getMyRoleInFamily(accountId);
                    int value = AppManager.getInstance().getDeviceController().getFunctionAccess(function);
                    if ((role.getAccessValue() & value) > 0) {
                        readable.add(function);
                    }
                    break;
                case "device_chat":
                case "call_device":
                case "device_album":
                case "video_call_cyvabex":
                case "group":
                case "contact":
                case "task_r2_v2":
                    // These functions are shown without an access check.
                    readable.add(function);
                    break;
                default:
                    break;
            }
        }
        return readable;
    }

    /**
     * Binds the fragment's rows. Each row's view type comes from getItemViewType, and
     * onCreateViewHolder, onBindViewHolder and ContentSpacingDecoration all rely on it.
     */
    public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Marker values are stored as Integer entries in items and returned unchanged as view
         * types; TYPE_DANBAO_FUNCTION is produced only for String entries.
         */
        public static final int TYPE_FUNCTION_LIST = 0x00;
        public static final int TYPE_ROTATION = 0x01;
        public static final int TYPE_ROTATION_ALT = 0x02;
        private static final int TYPE_TEXT = 0x03;
        private static final int TYPE_DANBAO_FUNCTION = 0x04;

        /**
         * Column view types, one for each album display type that has its own constant; any other
         * display type falls to TYPE_CONTENT_OTHER.
         */
        private static final int TYPE_CONTENT_DEFAULT = 1000;
        private static final int TYPE_CONTENT_OTHER = 1001;
        private static final int TYPE_CONTENT_2 = 1002;
        private static final int TYPE_CONTENT_3 = 1003;
        private static final int TYPE_CONTENT_4 = 1004;
        private static final int TYPE_CONTENT_5 = 1005;
        private static final int TYPE_CONTENT_6 = 1006;
        private static final int TYPE_CONTENT_7 = 1007;
        private static final int TYPE_CONTENT_20 = 1008;

        /**
         * The fragment's items list itself, shared by reference.
         */
        private final ArrayList<Object> items;

        ContentAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @NonNull
        private String entranceIconName(String function) {
            switch (function) {
                case "device_chat":
                    return "ic_entrance_banner_saying";
                case "group":
                    return "ic_entrance_banner_chat";
                case "task_r2_v2":
                    return "ic_entrance_banner_plan";
                default:
                    return "";
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Integer markers are used directly as view types, Strings are function rows and
         * Column maps by display type. Content types start at 1000 so they cannot collide with
         * the small marker values. Any other object type throws.
         */
        @Override
        public int getItemViewType(int position) {
            Object obj = items.get(position);
            if (obj instanceof Integer) {
                return (Integer) obj;
            } else if (obj instanceof String) {
                return TYPE_DANBAO_FUNCTION;
            } else if (obj instanceof Column) {
                Column item = (Column) obj;
                int type = ContentActions.getAlbumDisplayType(item);
                switch (type) {
                    case 0:
                        return TYPE_CONTENT_DEFAULT;
                    case 2:
                        return TYPE_CONTENT_2;
                    case 3:
                        return TYPE_CONTENT_3;
                    case 4:
                        return TYPE_CONTENT_4;
                    case 5:
                        return TYPE_CONTENT_5;
                    case 6:
                        return TYPE_CONTENT_6;
                    case 7:
                        return TYPE_CONTENT_7;
                    case 20:
                        return TYPE_CONTENT_20;
                    default:
                        return TYPE_CONTENT_OTHER;
                }
            }
            throw new AssertionError("unsupported content list object");
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // Each Column type creates a ColumnListViewHolder with its display type.
            // TYPE_CONTENT_OTHER passes 1, so display type 1 and any unlisted display type share
            // that holder setup.
            switch (viewType) {
                case TYPE_FUNCTION_LIST:
                    return new DeviceFunctionViewHolder(parent);
                case TYPE_ROTATION:
                case TYPE_ROTATION_ALT:
                    return new RotationViewHolder(parent);
                case TYPE_TEXT:
                    return new SimpleTextViewHolder(parent);
                case TYPE_DANBAO_FUNCTION:
                    return new DanbaoFunctionViewHolder(parent);
                case TYPE_CONTENT_DEFAULT:
                    return new ColumnListViewHolder(parent, 0);
                case TYPE_CONTENT_OTHER:
                    return new ColumnListViewHolder(parent, 1);
                case TYPE_CONTENT_2:
                    return new ColumnListViewHolder(parent, 2);
                case TYPE_CONTENT_3:
                    return new ColumnListViewHolder(parent, 3);
                case TYPE_CONTENT_4:
                    return new ColumnListViewHolder(parent, 4);
                case TYPE_CONTENT_5:
                    return new ColumnListViewHolder(parent, 5);
                case TYPE_CONTENT_6:
                    return new ColumnListViewHolder(parent, 6);
                case TYPE_CONTENT_7:
                    return new ColumnListViewHolder(parent, 7);
                case TYPE_CONTENT_20:
                    return new ColumnListViewHolder(parent, 20);
            }
            throw new AssertionError("unsupported content list object");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            // Skin-aware holders are refreshed before binding, which is how notifyDataSetChanged
            // in onSkinChanged restyles the visible rows.
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).updateSkin();
            }

            if (holder instanceof SimpleTextViewHolder) {
                SimpleTextViewHolder tvHolder = (SimpleTextViewHolder) holder;
                tvHolder.textView.setText(R.string.more_content_is_coming);
            } else if (holder instanceof RotationViewHolder) {
                // TYPE_ROTATION rows show the 1005 operation content and TYPE_ROTATION_ALT rows
                // show the 1006 content, matching the keys rebuildItems checked.
                if (getItemViewType(position) == TYPE_ROTATION) {
                    ((RotationViewHolder) holder).bindOperation("1005");
                } else {
                    ((RotationViewHolder) holder).bindOperation("1006");
                }
            } else if (holder instanceof DeviceFunctionViewHolder) {
                DeviceFunctionViewHolder fnHolder = (DeviceFunctionViewHolder) holder;
                // The grid row's entry in items is only a marker, so the functions are filtered
                // again from the device controller at bind time.
                fnHolder.bindFunctions(filterFunctions(
                        AppManager.getInstance().getDeviceController().getDeviceFunctions()));
            } else if (holder instanceof DanbaoFunctionViewHolder) {
                // In danbao mode the row's entry is the function name itself.
                String function = (String) items.get(position);
                DanbaoFunctionViewHolder fnHolder = (DanbaoFunctionViewHolder) holder;
                Glide.with(fnHolder.iconView)
                        .load(AppManager.getInstance().getDataManager().getDrawableId(entranceIconName(function)))
                        .into(fnHolder.iconView);
                fnHolder.badgeView.setVisibility(
                        HomeUIItemsAdapter.hasUnreadBadge(function) ? View.VISIBLE : View.INVISIBLE);
                // Click handling and badge state come from HomeUIItemsAdapter, keyed by the
                // function name.
                fnHolder.itemView.setOnClickListener(HomeUIItemsAdapter.findClickListener(function));
            } else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder lvHolder = (ColumnListViewHolder) holder;
                Object obj = items.get(position);
                // The holder is bound only when the row holds a Column, as a check against a
                // mismatched list.
                if (obj instanceof Column) {
                    lvHolder.bindContent((Column) obj, false);
                    lvHolder.setFragmentManager(getChildFragmentManager());
                }
            }
        }

        private class DanbaoFunctionViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Field initializers run after the super constructor, so itemView is already the
             * inflated layout here.
             */
            ImageView iconView = itemView.findViewById(R.id.iv_function);
            ImageView badgeView = itemView.findViewById(R.id.iv_notification);

            public DanbaoFunctionViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_interaction_danbao_device_func, parent, false));
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }

        private class DeviceFunctionViewHolder extends RecyclerViewSkinViewHolder {

            private final DeviceFunctionAdapter functionAdapter;

            public DeviceFunctionViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_interaction_device_function, parent, false));

                RecyclerView rvList = itemView.findViewById(R.id.rv_item_func_list);
                // Two-column vertical grid; FunctionItemDecoration treats even positions as the
                // left column.
                rvList.setLayoutManager(new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL));
                rvList.addItemDecoration(new FunctionItemDecoration());
                functionAdapter = new DeviceFunctionAdapter();
                // Stable ids come from getItemId, which hashes the function name.
                functionAdapter.setHasStableIds(true);
                rvList.setAdapter(functionAdapter);
            }

            void bindFunctions(ArrayList<String> functions) {
                if (functionAdapter == null) {
                    return;
                }

                functionAdapter.setFunctions(functions);
                functionAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onSkinChanged(Context context) {
            }

            private class FunctionItemDecoration extends RecyclerView.ItemDecoration {

                /**
                 * spacing (size_1) is both the full gap between the two columns and the divider's
                 * width; halfSpacing (size_12) is the divider's height.
                 */
                private final int spacing = getResources().getDimensionPixelOffset(R.dimen.size_1);
                private final int halfSpacing = getResources().getDimensionPixelOffset(R.dimen.size_12);
                private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                public FunctionItemDecoration() {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(getResources().getColor(R.color.grey_dcdcdc));
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if (parent.getAdapter() == null) {
                        return;
                    }

                    // Even positions give up half the gap on their right and odd positions give up
                    // half on their left, so two neighbours together leave one full spacing.
                    // Example: a spacing of 4 px puts 2 px on each side.
                    if (position % 2 == 0) {
                        outRect.set(0, 0, spacing / 2, 0);
                    } else {
                        outRect.set(spacing / 2, 0, 0, 0);
                    }
                }

                @Override
                public void onDraw(@NonNull Canvas c, RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);
                        int left = child.getRight();
                        int top = child.getTop();

                        // The divider is centred on the child's vertical middle. Example: top 100
                        // and bottom 200 give 150, and a halfSpacing of 24 draws the divider from
                        // 138 to 162.
                        float baseline = (child.getBottom() + top) / 2.0F;

                        int position = parent.getChildAdapterPosition(child);
                        // Only left-column children draw a divider, starting at their right edge.
                        // A child with no adapter position gives -1, whose remainder is -1, so it
                        // draws none.
                        if (position % 2 == 0) {
                            c.drawRect(left, baseline - halfSpacing / 2f, left + spacing,
                                    baseline + halfSpacing / 2f, paint);
                        }
                    }
                }
            }

            private class DeviceFunctionAdapter extends RecyclerView.Adapter<DeviceFunctionAdapter.DeviceFunctionItemViewHolder> {

                private ArrayList<String> functions;

                @NonNull
                @Override
                public DeviceFunctionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                       int viewType) {
                    return new DeviceFunctionItemViewHolder(parent);
                }

                @Override
                public void onBindViewHolder(@NonNull DeviceFunctionItemViewHolder holder,
                                             int position) {
                    // updateSkin runs on every bind, so reused holders pick up the current skin.
                    holder.updateSkin();

                    String function = functions.get(position);
                    Glide.with(holder.iconView)
                            .load(AppManager.getInstance().getDataManager().getDrawableId(iconForFunction(function)))
                            .into(holder.iconView);
                    holder.badgeView.setVisibility(
                            HomeUIItemsAdapter.hasUnreadBadge(function) ? View.VISIBLE : View.INVISIBLE);
                    // The visible label is looked up from the device configuration by function
                    // name.
                    holder.nameView.setText(AppManager.getInstance().getDeviceController().getConfigValue(function));
                    holder.itemView.setOnClickListener(HomeUIItemsAdapter.findClickListener(function));

                    // The four flags mark outer items of the grid: the first item, the second
                    // item, an even item among the last two, and the last item when it is odd.
                    // With five functions the flags are true for items 0, 1 and 4, and the fourth
                    // flag for none; with four functions they are true for items 0, 1, 2 and 3.
                    ViewStyles.viewBuilder(holder.itemView).setBorderBackground(
                            getResources().getColor(R.color.white_ffffff),
                            R.dimen.size_8, position == 0, position == 1,
                            position % 2 == 0 && position >= getItemCount() - 2,
                            position % 2 == 1 && position == getItemCount() - 1,
                            R.dimen.size_0, 0)
                            .apply();
                }

                public void setFunctions(ArrayList<String> functions) {
                    // The adapter keeps its own list and refills it, so later changes to the
                    // caller's list do not reach it.
                    if (this.functions == null) {
                        this.functions = new ArrayList<>();
                    } else {
                        this.functions.clear();
                    }
                    this.functions.addAll(functions);
                }

                @Override
                public int getItemCount() {
                    if (functions == null) {
                        return 0;
                    }
                    return functions.size();
                }

                @Override
                public long getItemId(int position) {
                    if (functions == null || functions.size() < position) {
                        return super.getItemId(position);
                    }
                    // The id is the hash of the name, so a function keeps its id when the list is
                    // reordered.
                    return functions.get(position).hashCode();
                }

                @NonNull
                private String iconForFunction(String function) {
                    // Names not listed here get an empty icon name; task_r2_v2, which
                    // filterFunctions keeps, is one of them.
                    switch (function) {
                        case "recite_report":
                            return "ic_interact_report_center";
                        case "device_chat":
                            return "ic_interact_saying";
                        case "call_device":
                            return "ic_interact_phone";
                        case "device_album":
                            return "ic_interact_album";
                        case "video_monitor_cyvabex":
                            return "ic_interact_video_monitor";
                        case "video_call_cyvabex":
                            return "ic_interact_video_call";
                        case "group":
                            return "ic_interact_chat";
                        case "contact":
                            return "ic_interact_adress_list";
                        default:
                            return "";
                    }
                }

                private class DeviceFunctionItemViewHolder extends RecyclerViewSkinViewHolder {

                    private final ImageView iconView;
                    private final ImageView badgeView;
                    private final TextView nameView;

                    public DeviceFunctionItemViewHolder(@NonNull ViewGroup parent) {
                        super(LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_interaction_device_func, parent, false));

                        iconView = itemView.findViewById(R.id.iv_item_icon);
                        badgeView = itemView.findViewById(R.id.iv_item_notification);
                        nameView = itemView.findViewById(R.id.tv_item_name);
                    }

                    @Override
                    protected void onSkinChanged(Context context) {
                        // Background tint and name colour follow the current skin.
                        ViewStyles.applyBackgroundTint(itemView);

                        ViewStyles.setTextColorStyle(nameView, "text_color_10");
                    }
                }
            }
        }
    }

    /**
     * Sets each row's insets from its own view type and the view type of the row before it.
     */
    private class ContentSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * All sizes are read once, when the decoration is built in setupViews.
         */
        private final int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.size_2);

        private final int topSpacing = getResources().getDimensionPixelSize(R.dimen.size_10);
        private final int spacing17 = getResources().getDimensionPixelSize(R.dimen.size_17);
        private final int spacing19 = getResources().getDimensionPixelSize(R.dimen.size_19);
        private final int spacing30 = getResources().getDimensionPixelSize(R.dimen.size_30);
        private final int spacing33 = getResources().getDimensionPixelSize(R.dimen.size_33);
        private final int spacing38 = getResources().getDimensionPixelSize(R.dimen.size_38);
        private final int spacing40 = getResources().getDimensionPixelSize(R.dimen.size_40);
        private final int spacing45 = getResources().getDimensionPixelSize(R.dimen.size_45);
        private final int spacing95 = getResources().getDimensionPixelSize(R.dimen.size_95);
        private final int bottomSpacing =
                getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);

        ContentSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (parent.getAdapter() == null) {
                return;
            }

            // bottomSpacing applies only to the last row; the text row case below replaces it with
            // spacing95, and the danbao case replaces it with 0.
            int bottom = isLastItem(view, parent) ? bottomSpacing : 0;
            // Stays -1 for the first row, which matches none of the view types below.
            int prevViewType = -1;
            if (position > 0) {
                prevViewType = parent.getAdapter().getItemViewType(position - 1);
            }

            int viewType = parent.getAdapter().getItemViewType(position);
            switch (viewType) {
                // The function grid is the only row given side insets.
                case ContentAdapter.TYPE_FUNCTION_LIST:
                    outRect.set(horizontalSpacing, topSpacing, horizontalSpacing, bottom);
                    break;
                case ContentAdapter.TYPE_ROTATION:
                    outRect.set(0, spacing19, 0, bottom);
                    break;
                // The text row sits closer after columns of display type 2 or 3. Example: a type 3
                // column followed by the text row gives it spacing33 on top instead of spacing40.
                case ContentAdapter.TYPE_TEXT:
                    if (prevViewType == ContentAdapter.TYPE_CONTENT_2
                            || prevViewType == ContentAdapter.TYPE_CONTENT_3) {
                        outRect.set(0, spacing33, 0, spacing95);
                    } else {
                        outRect.set(0, spacing40, 0, spacing95);
                    }
                    break;
                case ContentAdapter.TYPE_DANBAO_FUNCTION:
                    // Only the first row in a run of danbao functions gets top space, so
                    // consecutive rows touch.
                    if (prevViewType != ContentAdapter.TYPE_DANBAO_FUNCTION) {
                        outRect.set(0, spacing30, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                    break;
                // Columns and the 1006 rotation row land here, since neither has a case of its
                // own.
                default:
                    if (prevViewType == ContentAdapter.TYPE_FUNCTION_LIST) {
                        outRect.set(0, spacing17, 0, bottom);
                    } else if (prevViewType == ContentAdapter.TYPE_ROTATION_ALT) {
                        // After the 1006 rotation row, the gap depends on whether that rotation
                        // has visible content, checked again at layout time rather than read from
                        // items.
                        OperationContent data =
                                AppManager.getInstance().getDeviceController().getOperationContent("1006");
                        if (data != null && data.getVisibleContents() != null && !data.getVisibleContents().isEmpty()) {
                            outRect.set(0, spacing45, 0, bottom);
                        } else {
                            outRect.set(0, 0, 0, bottom);
                        }
                    } else if (prevViewType == ContentAdapter.TYPE_CONTENT_2
                            || prevViewType == ContentAdapter.TYPE_CONTENT_3) {
                        outRect.set(0, spacing38, 0, bottom);
                    } else {
                        outRect.set(0, spacing45, 0, bottom);
                    }
                    break;
            }
        }

        private boolean isLastItem(@NonNull View view, RecyclerView parent) {
            if (parent.getAdapter() == null) {
                return false;
            }
            int count = parent.getAdapter().getItemCount();
            // Compares the view's layout position with the last adapter index. Example: with 6
            // items, the row at position 5 counts as last.
            return parent.getChildLayoutPosition(view) >= count - 1;
        }
    }
}
