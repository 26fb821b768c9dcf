/*
 * Builds and shows a scrolling home list of banners, a device function grid, content columns and a
 * closing hint, and keeps it in step with device and content changes. `buildItems` fills the
 * shared `items` list with Integer markers and `ColumnInfo` entries, and `ContentAdapter` maps
 * each entry to a view type and a view holder. Local broadcasts are registered in `onViewCreated`
 * and unregistered in `onDestroyView`. Pull-to-refresh and device-id changes start requests
 * through `RequestTask` callbacks and rebuild the list. `FunctionSpacingDecoration` picks each
 * row's spacing from its own view type and the one before it.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.model.content.ContentData;
import com.iflytek.hi_panda_parent.controller.device.AdItem;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ColumnListViewHolder;
import com.iflytek.hi_panda_parent.ui.content.viewholders.RotationViewHolder;
import com.iflytek.hi_panda_parent.ui.content.viewholders.SimpleTextViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 互动页面
 */
public class InteractionFragment extends HomeFragment {

    /**
     * Set in `initViews`; until the view is created it is null, which is why `onSkinReloaded`
     * returns early when there is no view.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    private ContentAdapter adapter;
    /**
     * Handed by reference to `ContentAdapter`, so the fragment and the adapter read the same list.
     * Entries are Integer view-type markers or `ColumnInfo` objects; any other object makes
     * `getItemViewType` throw `AssertionError`.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * While null, `buildItems` lists no columns and places the second banner straight after the
     * function grid.
     */
    ContentData contentData;
    /**
     * Built with a reference to this fragment; registered and unregistered against the local
     * broadcast manager of the current context.
     */
    private BroadcastReceiver dataChangeReceiver = new DataChangeReceiver(this);

    /**
     * Returns a new instance with no arguments set.
     */
    public static InteractionFragment unregisterDeviceReceiver() {
        InteractionFragment fragment = new InteractionFragment();
        return fragment;
    }

    /**
     * Rebuilds the list from scratch in this order: top banner, function grid, columns with the
     * second banner inserted, closing hint. It ends with a full `notifyDataSetChanged`, so
     * `adapter` must already exist, which `initViews` ensures. With five columns and both ads
     * present the list becomes `[1, 0, c0, c1, c2, 2, c3, c4, 3]`.
     */
    final void buildItems() {
        items.clear();
        //轮播广告1
        AdItem ad1 = AppContext.getInstance().getDeviceController().getAdItem("1005");
        // The top banner is added only when the ad keyed "1005" exists and has at least one entry.
        if (ad1 != null && ad1.getItems() != null && !ad1.getItems().isEmpty()) {
            // `1` equals `ContentAdapter.TYPE_TOP_BANNER`.
            items.add(1);
        }

        //功能列表
        ArrayList<String> functions = filterFunctions(AppContext.getInstance().getDeviceController().getFunctionList());
        // The grid marker is added only if filtering leaves at least one function; the grid holder
        // filters again when it binds.
        if (!functions.isEmpty()) {
            items.add(ContentAdapter.TYPE_FUNCTION_LIST);
        }

        //轮播广告2
        boolean addAd2 = false;
        AdItem ad2 = AppContext.getInstance().getDeviceController().getAdItem("1006");
        // Decided once here; `FunctionSpacingDecoration` repeats the same check on the ad keyed
        // "1006" when it lays out the row after the banner.
        if (ad2 != null && ad2.getItems() != null && !ad2.getItems().isEmpty()) {
            addAd2 = true;
        }

        //栏目列表，广告2插在第4个栏目之前
        if (contentData != null) {
            ArrayList<ColumnInfo> columns = contentData.getColumns();
            for (ColumnInfo columnInfo : columns) {
                // `indexOf` returns the first equal element's position, so the position is found
                // by equality rather than by loop order.
                int index = columns.indexOf(columnInfo);
                // `2` equals `ContentAdapter.TYPE_BOTTOM_BANNER`. The marker goes before the
                // fourth column, so it is added at most once in the loop.
                if (index == 3 && addAd2) {
                    items.add(2);
                }
                items.add(columnInfo);
            }
            // With three columns or fewer the loop never reaches index 3, so the banner goes after
            // the last column. With exactly four columns the loop has already inserted it and this
            // check is false, so the banner is never added twice.
            if (columns.size() <= 3 && addAd2) {
                items.add(2);
            }
        } else {
            if (addAd2) {
                items.add(2);
            }
        }

        // The hint is always the last entry; the spacing decoration relies on this to give it the
        // large bottom gap.
        items.add(ContentAdapter.TYPE_MORE_HINT);
        adapter.notifyDataSetChanged();
    }

    /**
     * Skipped when the fragment has no context. Any of the five actions below reaches
     * `dataChangeReceiver`.
     */
    private void registerDataReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        intentFilter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dataChangeReceiver, intentFilter);
    }

    /**
     * The callback holds both the fragment and its own task; the device controller runs the
     * request with that task.
     */
    private void requestDeviceStates() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new DeviceStateCallback(this, task));
        AppContext.getInstance().getDeviceController().requestDeviceStates(task);
    }

    /**
     * Looks up the content id for the current device and stops with no request when it is null or
     * empty. The device id is captured at request time and passed to `CacheCallback` along with
     * the task.
     */
    final void requestDeviceData() {
        String dataId = AppContext.getInstance().getContentController().getContentId(7, AppContext.getInstance().getDeviceController().getCurrentDeviceId());
        if (TextUtils.isEmpty(dataId)) {
            return;
        }
        final String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new CacheCallback(this, requestTask, deviceId));
        AppContext.getInstance().getContentController().requestContent(requestTask, deviceId, dataId);
    }

    /**
     * Must pair with `registerDataReceiver`; it runs in `onDestroyView` before `super`, so no
     * broadcast reaches this fragment after its view is gone.
     */
    private void unregisterDataReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dataChangeReceiver);
    }

    @Override
    protected void unregisterSkinReceiver() {

    }

    /**
     * Returns early without a view, because the refresh layout and adapter only exist after
     * `onCreateView`. The status-bar flag is true when the skin colour "color_5" is bright:
     * luminance 0.9 passes true, 0.3 passes false.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        if (getView() == null) {
            return;
        }
        int color = AppContext.getInstance().getSkinController().getColor("color_5");
        applyLightStatusBar(ColorUtils.calculateLuminance(color) > 0.5);
        SkinUtils.forView(swipeRefreshLayout).applyRefreshColors();
        // Rebinds every row so each holder picks up the new skin.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void registerSkinReceiver() {
        // Rebuilds the list from current controller data.
        buildItems();
    }

    @Override
    protected void onDeviceInfoChanged() {
        reloadItemsAgain();
    }

    @Override
    protected void onDeviceChanged(DeviceInfo info) {

    }

    /**
     * Column holders get this fragment's child fragment manager, so bottom list dialogs they show
     * attach here and receive this listener.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof BottomListDialog) {
            ((BottomListDialog) childFragment).setSelectListener((index, tag) -> {
                String name = ContentNavigator.getColumnId(tag);
                for (Object item : items) {
                    if (!(item instanceof ColumnInfo)) {
                        continue;
                    }
                    final ColumnInfo columnInfo = (ColumnInfo) item;
                    if (Objects.equals(columnInfo.getId(), name)) {
                        ContentNavigator.openSelection(getContext(), columnInfo.getContentType(), index, tag);
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // `initViews` runs here, before `onViewCreated`, so the adapter exists before the first
        // `buildItems`.
        View view = inflater.inflate(R.LayoutRes2.fragment_interaction, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterDataReceiver();
        super.onDestroyView();
    }

    /**
     * Skin is applied first so the refresh colours and status bar are right before data shows.
     * Then the receiver is registered, the list is built from cached data, and fresh content is
     * requested.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinReloaded();
        registerDataReceiver();
        buildItems();
        requestDeviceData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateToolbarState() {
        // Same brightness rule as `onSkinReloaded`, applied on its own without rebinding the list.
        int color = AppContext.getInstance().getSkinController().getColor("color_5");
        applyLightStatusBar(ColorUtils.calculateLuminance(color) > 0.5);
    }

    public void reloadItems() {
        buildItems();
    }

    public void reloadItemsAgain() {
        buildItems();
    }


    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.IdRes.srl_content);
        // Starts both network requests, then rebuilds at once from what the controllers already
        // hold; the requests' results come back later through their callbacks.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            {
                //请求内容数据与设备状态
                requestDeviceData();
                requestDeviceStates();
            }
            {
                //重新加载数据
                reloadItems();
            }
        });

        ConstraintLayout.LayoutParams swipeLayoutParams = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        // Pushes the refresh layout below the status bar by the status bar's height.
        swipeLayoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        swipeRefreshLayout.setLayoutParams(swipeLayoutParams);

        RecyclerView recyclerView = view.findViewById(R.IdRes.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new FunctionSpacingDecoration());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // Receives the same `items` instance that `buildItems` mutates.
        adapter = new ContentAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // Rebuilds at once from data already held for the new device, then requests that device's
        // content.
        buildItems();
        requestDeviceData();
    }

    /**
     * Gathers the column ids in list order into an array and asks the content controller for those
     * columns for the current device, passing `true`. `SyncCallback` receives the original
     * `ColumnInfo` list and the `force` flag. An empty input still sends a request with an empty
     * array.
     */
    final void syncItems(ArrayList<ColumnInfo> columnInfos, boolean force) {
        String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SyncCallback(this, requestTask, deviceId, columnInfos, force));
        ArrayList<String> coreList = new ArrayList<>();
        for (ColumnInfo columnInfo : columnInfos) {
            coreList.add(columnInfo.getId());
        }
        AppContext.getInstance().getContentController().requestColumns(requestTask, deviceId, true, coreList.toArray(new String[0]));
    }

    /**
     * Sizes are read from resources when the decoration is constructed, which needs the fragment
     * attached; it is created in `initViews` during `onCreateView`.
     */
    private class FunctionSpacingDecoration extends RecyclerView.ItemDecoration {
        public int topSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_2);
        public int firstSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_10);
        public int cardSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_17);
        public int rowSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_19);
        public int midSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_33);
        public int wideSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_38);
        public int largeSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_40);
        public int bottomSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_45);
        private int lastBottomSpacing = getResources().getDimensionPixelSize(R.DimenRes2.size_95);
        private int playerBottomMargin = getResources().getDimensionPixelSize(R.DimenRes2.play_simple_controller_view_margin_bottom);

        FunctionSpacingDecoration() {

        }

        /**
         * Uses the layout position; it is true only for the item at or past the final adapter
         * index.
         */
        private boolean isLastItem(View view, RecyclerView parent) {
            if (parent.getAdapter() == null) {
                return false;
            }
            int itemCount = parent.getAdapter().getItemCount();
            return parent.getChildLayoutPosition(view) >= itemCount - 1;
        }

        /**
         * The offset depends on this row's type and the previous row's type; the first row sees
         * the previous type as -1. The function grid gets side insets and a small top gap. The top
         * banner gets `rowSpacing`. The hint gets `lastBottomSpacing` below it. Any other row's
         * top gap follows the row above it.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int viewPosition = parent.getChildAdapterPosition(view);
            // -1 is `RecyclerView.NO_POSITION`, which a view being removed can report; it gets no
            // offsets.
            if (viewPosition == -1) {
                return;
            }
            if (parent.getAdapter() == null) {
                return;
            }
            // Extra bottom space goes only to the last item. Because `buildItems` always ends with
            // the hint, the hint branch sets its own bottom value instead.
            int bottomMargin = 0;
            if (isLastItem(view, parent)) {
                bottomMargin = playerBottomMargin;
            }

            int preItemViewType = -1;
            if (viewPosition > 0) {
                preItemViewType = parent.getAdapter().getItemViewType(viewPosition - 1);
            }
            int itemViewType = parent.getAdapter().getItemViewType(viewPosition);
            if (itemViewType == ContentAdapter.TYPE_FUNCTION_LIST) {
                outRect.set(topSpacing, firstSpacing, topSpacing, bottomMargin);
            } else if (itemViewType == 1) {
                outRect.set(0, rowSpacing, 0, bottomMargin);
            } else if (itemViewType == ContentAdapter.TYPE_MORE_HINT) {
                // A hint after a style-2 or style-3 column gets the smaller `midSpacing`; after
                // anything else it gets `largeSpacing`.
                if (preItemViewType == ContentAdapter.TYPE_COLUMN_STYLE_2 || preItemViewType == ContentAdapter.TYPE_COLUMN_STYLE_3) {
                    outRect.set(0, midSpacing, 0, lastBottomSpacing);
                } else {
                    outRect.set(0, largeSpacing, 0, lastBottomSpacing);
                }
            } else {
                if (preItemViewType == ContentAdapter.TYPE_FUNCTION_LIST) {
                    outRect.set(0, cardSpacing, 0, bottomMargin);
                } else if (preItemViewType == 2) {
                    // If the "1006" ad has lost its entries since the list was built, the row
                    // after the banner gets no top gap.
                    AdItem ad2 = AppContext.getInstance().getDeviceController().getAdItem("1006");
                    if (ad2 != null && ad2.getItems() != null && !ad2.getItems().isEmpty()) {
                        //有内容
                        outRect.set(0, bottomSpacing, 0, bottomMargin);
                    } else {
                        //无内容
                        outRect.set(0, 0, 0, bottomMargin);
                    }
                } else if (preItemViewType == ContentAdapter.TYPE_COLUMN_STYLE_2
                        || preItemViewType == ContentAdapter.TYPE_COLUMN_STYLE_3) {
                    outRect.set(0, wideSpacing, 0, bottomMargin);
                } else {
                    outRect.set(0, bottomSpacing, 0, bottomMargin);
                }
            }
        }
    }

    /**
     * A null list gives an empty result. The first six names are always kept. The next two are
     * kept only when the current family role's access value shares a bit with the function's
     * access value; for example 6 & 4 = 4 keeps the function, while 6 & 1 = 0 drops it. Any other
     * name is dropped, and the output keeps the input order.
     */
    private ArrayList<String> filterFunctions(ArrayList<String> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        ArrayList<String> newList = new ArrayList<>();
        for (String item : list) {
            switch (item) {
                case "call_device":
                case "contact":
                case "device_album":
                case "video_call_cyvabex":
                case "group":
                case "device_chat":
                    newList.add(item);
                    break;
                case "video_monitor_cyvabex":
                case "recite_report":
                    String familyId = AppContext.getInstance().getDeviceController().getCurrentDevice().getFamilyId();
                    FamilyRole role = AppContext.getInstance().getFamilyController().getRole(familyId);
                    int index = AppContext.getInstance().getDeviceController().getFunctionAccess(item);
                    if ((role.getAccessValue() & (index)) > 0) {
                        newList.add(item);
                    }
                    break;
                default:
                    //do nothing
            }
        }
        return newList;
    }

    /**
     * Integer entries are used directly as view types, and columns map to 1000 plus their style.
     * The value-1 and value-2 markers both use `RotationViewHolder`, told apart by which ad key
     * they load.
     */
    public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_FUNCTION_LIST = 0;
        public static final int TYPE_TOP_BANNER = 1;
        public static final int TYPE_BOTTOM_BANNER = 2;
        private static final int TYPE_MORE_HINT = 3;
        private static final int TYPE_COLUMN_STYLE_0 = 1000;
        private static final int TYPE_COLUMN_STYLE_1 = 1001;
        private static final int TYPE_COLUMN_STYLE_2 = 1002;
        private static final int TYPE_COLUMN_STYLE_3 = 1003;
        private static final int TYPE_COLUMN_STYLE_4 = 1004;
        private static final int TYPE_COLUMN_STYLE_5 = 1005;
        private static final int TYPE_COLUMN_STYLE_6 = 1006;
        private static final int TYPE_COLUMN_STYLE_7 = 1007;


        private ArrayList<Object> items;

        ContentAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        /**
         * Styles 0 to 7 map to 1000 to 1007; any other style falls back to 1001. For example,
         * style 9 gives 1001 and is shown as a style-1 column.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof Integer) {
                return (int) item;
            }
            if (item instanceof ColumnInfo) {
                ColumnInfo columnInfo = (ColumnInfo) item;
                int columnStyle = ContentNavigator.getColumnStyle(columnInfo);
                switch (columnStyle) {
                    case 0:
                        return 1000;
                    case 1:
                        return 1001;
                    case 2:
                        return 1002;
                    case 3:
                        return 1003;
                    case 4:
                        return 1004;
                    case 5:
                        return 1005;
                    case 6:
                        return 1006;
                    case 7:
                        return 1007;
                    default:
                        return 1001;
                }
            }
            throw new AssertionError("unsupported content list object");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).getDialog2();
            }

            // The holder type chosen in `onCreateViewHolder` decides the binding. Banners pick the
            // ad key from the row's view type, top banner "1005" and otherwise "1006".
            if (holder instanceof SimpleTextViewHolder) {
                ((SimpleTextViewHolder) holder).textView.setText(R.StringRes2.more_content_is_coming);
            } else if (holder instanceof RotationViewHolder) {
                int viewType = getItemViewType(position);
                if (viewType == TYPE_TOP_BANNER) {
                    ((RotationViewHolder) holder).loadBanners("1005");
                } else {
                    ((RotationViewHolder) holder).loadBanners("1006");
                }
            } else if (holder instanceof FunctionGridViewHolder) {
                // The function list is filtered again at bind time, so the grid shows the
                // functions held when it binds.
                ArrayList<String> functions = filterFunctions(AppContext.getInstance().getDeviceController().getFunctionList());
                ((FunctionGridViewHolder) holder).bindFunctions(functions);
            } else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder columnListViewHolder = (ColumnListViewHolder) holder;
                // Reads the fragment's `items`, the same list the adapter holds.
                Object data = InteractionFragment.this.items.get(position);
                if (data instanceof ColumnInfo) {
                    ColumnInfo columnInfo = (ColumnInfo) data;
                    columnListViewHolder.bindColumn(columnInfo, false);
                    columnListViewHolder.setFragmentManager(getChildFragmentManager());
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // For column types, the style passed to the holder is the view type minus 1000;
            // unknown types throw `AssertionError`.
            if (viewType == TYPE_FUNCTION_LIST) {
                return new FunctionGridViewHolder(parent);
            } else if (viewType == TYPE_TOP_BANNER || viewType == TYPE_BOTTOM_BANNER) {
                return new RotationViewHolder(parent);
            } else if (viewType == TYPE_MORE_HINT) {
                return new SimpleTextViewHolder(parent);
            } else if (viewType == TYPE_COLUMN_STYLE_0) {
                return new ColumnListViewHolder(parent, 0);
            } else if (viewType == TYPE_COLUMN_STYLE_1) {
                return new ColumnListViewHolder(parent, 1);
            } else if (viewType == TYPE_COLUMN_STYLE_2) {
                return new ColumnListViewHolder(parent, 2);
            } else if (viewType == TYPE_COLUMN_STYLE_3) {
                return new ColumnListViewHolder(parent, 3);
            } else if (viewType == TYPE_COLUMN_STYLE_4) {
                return new ColumnListViewHolder(parent, 4);
            } else if (viewType == TYPE_COLUMN_STYLE_5) {
                return new ColumnListViewHolder(parent, 5);
            } else if (viewType == TYPE_COLUMN_STYLE_6) {
                return new ColumnListViewHolder(parent, 6);
            } else if (viewType == TYPE_COLUMN_STYLE_7) {
                return new ColumnListViewHolder(parent, 7);
            } else {
                throw new AssertionError("unsupported content list object");
            }
        }

        private class FunctionGridViewHolder extends RecyclerViewSkinViewHolder {
            private FunctionIconAdapter functionAdapter;

            public FunctionGridViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_interaction_device_function, parent, false));
                RecyclerView functionGridView = itemView.findViewById(R.IdRes.rv_item_func_list);
                // A vertical two-span grid; positions are taken in pairs by the divider and corner
                // logic below.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                functionGridView.setLayoutManager(layoutManager);
                functionGridView.addItemDecoration(new GridDividerDecoration());
                functionAdapter = new FunctionIconAdapter();
                functionGridView.setAdapter(functionAdapter);
            }

            void bindFunctions(ArrayList<String> functions) {
                if (functionAdapter != null) {
                    functionAdapter.setItems(functions);
                }
            }

            @Override
            protected void applySkin(Context context) {

            }

            private class GridDividerDecoration extends RecyclerView.ItemDecoration {
                /**
                 * Each pair is separated by this width, split between its two cells;
                 * `dividerHeight` is the length of the drawn divider bar.
                 */
                private int dividerWidth = getResources().getDimensionPixelOffset(R.DimenRes2.size_1);
                private int dividerHeight = getResources().getDimensionPixelOffset(R.DimenRes2.size_12);
                private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                public GridDividerDecoration() {
                    dividerPaint.setStyle(Paint.Style.FILL);
                    dividerPaint.setColor(getResources().getColor(R.ColorRes2.grey_dcdcdc));
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int viewPosition = parent.getChildAdapterPosition(view);
                    if (viewPosition == -1) {
                        return;
                    }
                    if (parent.getAdapter() == null) {
                        return;
                    }
                    // Even positions inset their right side by half the width and odd positions
                    // their left side. With integer division, a width of 3 gives 1 + 1 = 2 pixels
                    // of gap.
                    if (viewPosition % 2 == 0) {
                        outRect.set(0, 0, dividerWidth / 2, 0);
                    } else {
                        outRect.set(dividerWidth / 2, 0, 0, 0);
                    }
                }

                @Override
                public void onDraw(@NonNull Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Draws a bar `dividerWidth` wide at the right edge of each even-position
                    // child, centred vertically. A child spanning 0 to 100 with height 12 gets a
                    // bar from 44 to 56. A position of -1 gives a remainder of -1, so nothing is
                    // drawn for it.
                    int count = parent.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = parent.getChildAt(i);
                        int left = childView.getRight();
                        int top = childView.getTop();
                        int bottom = childView.getBottom();
                        float middleV = (top + bottom) / 2f;
                        int position = parent.getChildAdapterPosition(childView);
                        if (position % 2 == 0) {
                            canvas.drawRect(left, middleV - (dividerHeight / 2f), left + dividerWidth, middleV + (dividerHeight / 2f), dividerPaint);
                        }
                    }
                }
            }


            private class FunctionIconAdapter extends RecyclerView.Adapter<FunctionItemViewHolder> {
                private ArrayList<String> names;

                @NonNull
                @Override
                public FunctionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new FunctionItemViewHolder(parent);
                }

                @Override
                public void onBindViewHolder(@NonNull FunctionItemViewHolder holder, int position) {
                    holder.getDialog2();
                    String name = names.get(position);
                    // The icon is resolved through the skin controller from the name's icon key.
                    Glide.with(holder.iconView).load(AppContext.getInstance().getSkinController().getDrawableId(iconFor(name))).into(holder.iconView);
                    holder.badgeView.setVisibility(HomeUIItemsAdapter.isRedDotVisible(name) ? View.VISIBLE : View.INVISIBLE);
                    holder.nameView.setText(AppContext.getInstance().getDeviceController().getFunctionName(name));
                    holder.itemView.setOnClickListener(HomeUIItemsAdapter.createActivityClickListener(name));

                    // The four booleans are true for position 0, position 1, an even position
                    // within the last two, and an odd position that is the last one. With 4 items,
                    // positions 2 and 3 set the third and fourth flags. With 5 items only position
                    // 4 sets the third flag, and none sets the fourth.
                    SkinUtils.forView(holder.itemView)
                            .setCornerBackground(getResources().getColor(R.ColorRes2.white_ffffff), R.DimenRes2.size_8,
                                    position == 0, position == 1,
                                    position % 2 == 0 && position >= getItemCount() - 2,
                                    position % 2 == 1 && position == getItemCount() - 1,
                                    R.DimenRes2.size_0, 0)
                            .apply();
                }

                @Override
                public int getItemCount() {
                    return names == null ? 0 : names.size();
                }

                /**
                 * Every name `filterFunctions` can keep has an icon key here; any other name
                 * returns an empty string.
                 */
                private String iconFor(String name) {
                    switch (name) {
                        case "call_device":
                            return "ic_interact_phone";
                        case "contact":
                            return "ic_interact_adress_list";
                        case "device_album":
                            return "ic_interact_album";
                        case "video_call_cyvabex":
                            return "ic_interact_video_call";
                        case "group":
                            return "ic_interact_chat";
                        case "device_chat":
                            return "ic_interact_saying";
                        case "video_monitor_cyvabex":
                            return "ic_interact_video_monitor";
                        case "recite_report":
                            return "ic_interact_report_center";
                        default:
                            return "";
                    }
                }

                /**
                 * The first call creates the list; later calls reuse it. Entries are copied in, so
                 * later changes to the caller's list do not show until the next call.
                 */
                public void setItems(ArrayList<String> functionNames) {
                    if (names == null) {
                        names = new ArrayList<>();
                    } else {
                        names.clear();
                    }
                    names.addAll(functionNames);
                    notifyDataSetChanged();
                }

                private class FunctionItemViewHolder extends RecyclerViewSkinViewHolder {
                    /**
                     * These initializers run after the superclass constructor returns, so
                     * `itemView` is already the inflated layout.
                     */
                    private ImageView iconView = itemView.findViewById(R.IdRes.iv_item_icon);
                    private ImageView badgeView = itemView.findViewById(R.IdRes.iv_item_notification);
                    private TextView nameView = itemView.findViewById(R.IdRes.tv_item_name);

                    public FunctionItemViewHolder(ViewGroup parent) {
                        super(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_interaction_device_func, parent, false));
                    }

                    @Override
                    protected void applySkin(Context context) {
                        SkinUtils.applyItemBackground(itemView);
                        SkinUtils.applyTextColor(nameView, "text_color_10");
                    }
                }
            }
        }
    }
}
