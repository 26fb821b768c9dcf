/*
 * Shows the user's remote-controlled electronics as a two-column staggered grid, followed by intro
 * rows and a list of fixed hint strings, with pull-to-refresh and a tap-through to per-device or
 * add-device screens. The device list is requested from the device controller on creation and on
 * each swipe. The adapter changes its rows only when listSetReceiver gets the list-set broadcast,
 * reloads the controller's list and redraws every row. getItemViewType maps positions to row
 * types, SpanItemDecoration derives each grid cell's column from that mapping to space the cells,
 * and onBindViewHolder marks header rows full-span so the columns restart below them.
 */
package com.telbetia.sr.mobile.ui.device.electronics_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Views are created in initViews and must exist before the data request, the skin pass and the
 * receiver use them.
 */
public class DeviceElectronicsListActivity extends BaseActivity {
    /**
     * Shared by the layout manager and the item decoration, so the decoration's column arithmetic
     * matches the real number of columns.
     */
    private static final int spanCount = 2;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private void initData() {
        requestDeviceList();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.electronics_control);

        swipeRefreshLayout = findViewById(R.id.srl_content);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDeviceList();
            }
        });

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpanItemDecoration(spanCount, getResources().getDimensionPixelSize(R.dimen.size_16)));

        recyclerView.setAdapter(new ElectronicsListAdapter());
    }

    /**
     * Adds padding around grid cells so that both columns get equal total horizontal inset, and
     * returns zero insets for full-width header rows.
     */
    private class SpanItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int edgeSpacing;
        private int spacing;

        private SpanItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            // Outer edges get `spacing` and each column loses the same total inset. For example,
            // with spanCount 2 and a spacing of 48 px this is 3 * 48 / 2 = 72, and every cell's
            // left and right insets add up to 72.
            this.edgeSpacing = (spanCount + 1) * spacing / spanCount;
        }

        // Column of the item within its group of grid items, or -1 if the group start is not found
        private int getSpanIndex(RecyclerView parent, View view) {
            // A column is derived from the distance to the nearest header row above, not from the
            // layout manager's actual span. This relies on full-span headers restarting the grid
            // at column 0.
            int pos = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(pos);

            if (viewType == ElectronicsListAdapter.TYPE_DEVICE_INFO || viewType == ElectronicsListAdapter.TYPE_OPERATION_INFO) {
                for (int i = pos - 1; i >= 0; i--) {
                    // Relies on the numbering of the type constants: device info (2) minus one is
                    // the my-device title (1), and operation info (6) minus one is the operation
                    // intro (5). Renumbering the constants breaks this lookup.
                    if (parent.getAdapter().getItemViewType(i) == viewType - 1) {
                        // The loop stops at the first, nearest header found going backward. With
                        // two columns a distance of 1 gives column 0, 2 gives column 1, and 3
                        // gives column 0 again. So the first device, at position 1 below the title
                        // at 0, is in column 0.
                        if ((pos - i) % spanCount != 0) {
                            return (pos - i) % spanCount - 1;
                        } else if ((pos - i) % spanCount == 0) {
                            return spanCount - 1;
                        }
                    }
                }
            } else if (viewType == ElectronicsListAdapter.TYPE_ADD_DEVICE) {
                for (int i = pos - 1; i >= 0; i--) {
                    // The add-device cell (3) counts from the my-device title (3 - 2 = 1), so it
                    // continues the device columns. For example, with three devices it sits at
                    // position 4, distance 4, and lands in column 1.
                    if (parent.getAdapter().getItemViewType(i) == viewType - 2) {
                        if ((pos - i) % spanCount != 0) {
                            return (pos - i) % spanCount - 1;
                        } else if ((pos - i) % spanCount == 0) {
                            return spanCount - 1;
                        }
                    }
                }
            }
            // Returned for every other row type, or when no header is found above. Callers treat
            // -1 as "not in either column".
            return -1;
        }

        /**
         * Must list the same row types that onBindViewHolder marks full-span, or headers would be
         * inset like grid cells.
         */
        private boolean isFullSpanItem(RecyclerView parent, View view) {
            int pos = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();

            return adapter != null && pos >= 0 && pos < adapter.getItemCount() &&
                    (adapter.getItemViewType(pos) == ElectronicsListAdapter.TYPE_CONTROL_INTRO ||
                            adapter.getItemViewType(pos) == ElectronicsListAdapter.TYPE_NO_DEVICE ||
                            adapter.getItemViewType(pos) == ElectronicsListAdapter.TYPE_OPERATION_INTRO ||
                            adapter.getItemViewType(pos) == ElectronicsListAdapter.TYPE_MY_DEVICE_TITLE);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Header rows span the full width and get no inset, including no top gap.
            if (isFullSpanItem(parent, view)) {
                outRect.set(0, 0, 0, 0);
                return;
            }

            int pos = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(pos);

            if (viewType == ElectronicsListAdapter.TYPE_DEVICE_INFO || viewType == ElectronicsListAdapter.TYPE_ADD_DEVICE) {
                int index = getSpanIndex(parent, view);
                if (index >= 0) {
                    // The left inset shrinks by spacing / spanCount per column, and the right
                    // inset takes what remains of edgeSpacing. With a spacing of 48: column 0 gets
                    // 48 left and 24 right, column 1 gets 24 left and 48 right. The inner gap is
                    // therefore 24 + 24 = 48, the same as each outer edge.
                    int leftOffset = spacing - index * spacing / spanCount;
                    // Each device or add cell also gets `spacing` above it and nothing below. When
                    // the index is -1, outRect is left as it was passed in.
                    outRect.set(leftOffset, spacing, edgeSpacing - leftOffset, 0);
                }
            } else if (viewType == ElectronicsListAdapter.TYPE_OPERATION_INFO) {
                int index = getSpanIndex(parent, view);
                // Hint cells get no vertical spacing. Only the outer side of each column gets the
                // size_24 margin, so the pair of hints is inset from the screen edges and touches
                // in the middle.
                outRect.set(index == 0 ? getResources().getDimensionPixelOffset(R.dimen.size_24) : 0, 0,
                        index == spanCount - 1 ? getResources().getDimensionPixelOffset(R.dimen.size_24) : 0, 0);
            }
        }
    }

    /**
     * Row order with n devices is: title at 0, devices at 1..n, add cell at n+1, control intro at
     * n+2, operation intro at n+3, then one row per hint. With no devices it is: title at 0,
     * no-device panel at 1, operation intro at 2, then hints from 3.
     */
    private class ElectronicsListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * The gaps between these values matter to SpanItemDecoration.getSpanIndex, which finds
         * header rows by subtracting one or two from a row type.
         */
        private static final int TYPE_NO_DEVICE = 0;
        private static final int TYPE_MY_DEVICE_TITLE = 1;
        private static final int TYPE_DEVICE_INFO = 2;
        private static final int TYPE_ADD_DEVICE = 3;
        private static final int TYPE_CONTROL_INTRO = 4;
        private static final int TYPE_OPERATION_INTRO = 5;
        private static final int TYPE_OPERATION_INFO = 6;

        /**
         * Holds the adapter's own ArrayList, separate from the controller's list, because fillData
         * and setDevices always copy into it.
         */
        private ArrayList<RemoteDevice> devices;
        private ArrayList<String> hints = new ArrayList<>();

        /**
         * Called only from the constructor, so the hint texts are resolved once and the first rows
         * come from whatever list the controller holds at that moment.
         */
        private void fillData() {
            hints = new ArrayList<>();
            hints.add(getString(R.string.electronics_control_hint_0));
            hints.add(getString(R.string.electronics_control_hint_1));
            hints.add(getString(R.string.electronics_control_hint_2));
            hints.add(getString(R.string.electronics_control_hint_3));
            hints.add(getString(R.string.electronics_control_hint_4));
            hints.add(getString(R.string.electronics_control_hint_5));
            hints.add(getString(R.string.electronics_control_hint_6));
            // The eighth and last hint row shows the ellipsize string after the seven numbered
            // hints.
            hints.add(getString(R.string.ellipsize));

            devices = new ArrayList<>(AppManager.getInstance().getDeviceController().getElectronicsControl().getDeviceList());
        }

        private void setDevices(ArrayList<RemoteDevice> newDevices) {
            // Clears and refills the existing list instead of replacing it. The caller must follow
            // this with a notify call so RecyclerView sees the new row count.
            devices.clear();
            devices.addAll(new ArrayList<>(newDevices));
        }

        private class NoDeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView matchButton;
            private final TextView hintText;

            private NoDeviceViewHolder(View itemView) {
                super(itemView);

                matchButton = itemView.findViewById(R.id.tv_match);
                hintText = itemView.findViewById(R.id.tv_hint);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextButtonStyle(context, matchButton, "text_size_button_2", "text_color_button_2", "ic_btn_bg_corner1_4");
                ViewStyles.setTextColorAndSize(matchButton, "text_size_button_2", "text_color_button_2");
                ViewStyles.setTextColorAndSize(hintText, "text_size_label_6", "text_color_label_3");
            }
        }

        private class MyDeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView myDeviceText;

            private MyDeviceViewHolder(View itemView) {
                super(itemView);

                myDeviceText = itemView.findViewById(R.id.tv_my_device);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(myDeviceText, "text_size_label_4", "text_color_label_1");
            }
        }

        private class DeviceInfoViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView typeText;
            private final TextView modelText;
            private final ImageView iconView;

            private DeviceInfoViewHolder(View itemView) {
                super(itemView);

                typeText = itemView.findViewById(R.id.tv_item_type);
                modelText = itemView.findViewById(R.id.tv_item_model);
                iconView = itemView.findViewById(R.id.iv_item_icon);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setPressedIconBackground(context, itemView.findViewById(R.id.cl_content), "ic_btn_bg_corner2_6");
                ViewStyles.setTextColorAndSize(typeText, "text_size_button_6", "text_color_button_8");
                ViewStyles.setTextColorAndSize(modelText, "text_size_label_6", "text_color_label_3");
            }
        }

        private class AddDeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView addIcon;

            private AddDeviceViewHolder(View itemView) {
                super(itemView);

                addIcon = itemView.findViewById(R.id.iv_add);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setPressedIconBackground(context, itemView.findViewById(R.id.cl_content), "ic_btn_bg_corner2_6");
                ViewStyles.setImageFromResource(context, addIcon, "ic_add_grey");
            }
        }

        private class ControlIntroViewHolder extends RecyclerViewSkinViewHolder {
            private ControlIntroViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                TextView hint = itemView.findViewById(R.id.tv_hint);
                ViewStyles.setTextColorAndSize(hint, "text_size_label_4", "text_color_label_1");

                TextView hint0 = itemView.findViewById(R.id.tv_hint_0);
                ViewStyles.setTextColorAndSize(hint0, "text_size_label_6", "text_color_label_3");

                TextView hint1 = itemView.findViewById(R.id.tv_hint_1);
                ViewStyles.setTextColorAndSize(hint1, "text_size_label_6", "text_color_label_3");

                TextView hint2 = itemView.findViewById(R.id.tv_hint_2);
                ViewStyles.setTextColorAndSize(hint2, "text_size_label_6", "text_color_label_3");
            }
        }

        private class OperationIntroViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView introText;
            private ImageView helpIcon;

            private OperationIntroViewHolder(View itemView) {
                super(itemView);

                introText = itemView.findViewById(R.id.tv_text);
                helpIcon = itemView.findViewById(R.id.iv_help);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(introText, "text_size_label_4", "text_color_label_1");
                ViewStyles.setImageFromResource(context, helpIcon, "ic_help");
            }
        }

        private class OperationInfoViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView infoText;

            private OperationInfoViewHolder(View itemView) {
                super(itemView);

                infoText = itemView.findViewById(R.id.tv_text);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(infoText, "text_size_label_4", "text_color_label_3");
            }
        }

        private ElectronicsListAdapter() {
            fillData();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            // Operation info and any unknown type fall through to the hint-row holder.
            switch (viewType) {
                case TYPE_NO_DEVICE:
                    return new NoDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_no_device, parent, false));
                case TYPE_MY_DEVICE_TITLE:
                    return new MyDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_my_device, parent, false));
                case TYPE_DEVICE_INFO:
                    return new DeviceInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_device_info, parent, false));
                case TYPE_ADD_DEVICE:
                    return new AddDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_add_device, parent, false));
                case TYPE_CONTROL_INTRO:
                    return new ControlIntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_control_intro, parent, false));
                case TYPE_OPERATION_INTRO:
                    return new OperationIntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_operation_intro, parent, false));
                default:
                    return new OperationInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_operation_info, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The my-device title is always the first row, whether or not there are devices.
            if (position == 0) {
                return TYPE_MY_DEVICE_TITLE;
            }

            // An empty device list switches to the no-device layout, which has no add cell and no
            // control intro.
            if (devices == null || devices.size() == 0) {
                if (position == 1) {
                    return TYPE_NO_DEVICE;
                }
                if (position == 2) {
                    return TYPE_OPERATION_INTRO;
                }
                return TYPE_OPERATION_INFO;
            } else {
                // Device rows are 1-based: device k is at position k + 1, which is why
                // onBindViewHolder reads devices.get(position - 1).
                if (position >= 1 && position <= devices.size()) {
                    return TYPE_DEVICE_INFO;
                }
                if (position == devices.size() + 1) {
                    return TYPE_ADD_DEVICE;
                }
                if (position == devices.size() + 2) {
                    return TYPE_CONTROL_INTRO;
                }
                if (position == devices.size() + 3) {
                    return TYPE_OPERATION_INTRO;
                }
                return TYPE_OPERATION_INFO;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, final int position) {
            // Skin styling is reapplied on every bind, so recycled holders pick up the current
            // skin before their content is set.
            holder.updateSkin();

            if (holder instanceof MyDeviceViewHolder) {
                // Full-span is set at bind time on each header-type holder. This makes
                // StaggeredGridLayoutManager lay it across both columns and start a new row of
                // cells after it.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            } else if (holder instanceof DeviceInfoViewHolder) {
                final RemoteDevice device = devices.get(position - 1);
                ((DeviceInfoViewHolder) holder).typeText.setText(device.getTypeName());
                ((DeviceInfoViewHolder) holder).modelText.setText(device.getVendorName());
                // The icon resource name is built from the device's type id in lower case. A type
                // id with no matching drawable name depends on how ViewStyles.setImageFromResource
                // handles a missing resource.
                ViewStyles.setImageFromResource(holder.itemView.getContext(), ((DeviceInfoViewHolder) holder).iconView,
                        "ic_electronics_" + device.getTypeId().toLowerCase());

                // `device` is captured as final, so each click opens the settings screen for the
                // device bound at that time, passing its type id and type name as extras.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), DeviceElectronicsBrandAndModelSettingActivity.class);
                        intent.putExtra("INTENT_KEY_TYPE_ID", device.getTypeId());
                        intent.putExtra("INTENT_KEY_TYPE_NAME", device.getTypeName());
                        view.getContext().startActivity(intent);
                    }
                });
            } else if (holder instanceof AddDeviceViewHolder) {
                // The add cell and the no-device match button both open the same product-type
                // selection screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DeviceElectronicsListActivity.this, DeviceElectronicsSelectProducTypeActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof NoDeviceViewHolder) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);

                ((NoDeviceViewHolder) holder).matchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DeviceElectronicsListActivity.this, DeviceElectronicsSelectProducTypeActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof ControlIntroViewHolder) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            } else if (holder instanceof OperationIntroViewHolder) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);

                ((OperationIntroViewHolder) holder).introText.setText(R.string.electronics_text_intro);
                ((OperationIntroViewHolder) holder).helpIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), DeviceElectronicsHelpActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (holder instanceof OperationInfoViewHolder) {
                // Position of the first hint item
                int infoOffset = devices.size() > 0 ? devices.size() + 3 : 2;
                // Before this increment the value is the operation-intro position (n + 3, or 2
                // with no devices). Adding one gives the first hint row. For example, with three
                // devices the hints start at 7, so position 7 shows hints.get(0) and position 14
                // shows hints.get(7).
                infoOffset++;
                ((OperationInfoViewHolder) holder).infoText.setText(hints.get(position - infoOffset));
            }
        }

        @Override
        public int getItemCount() {
            // Counts the title together with either the devices plus the add cell and control
            // intro (n + 2), or just the no-device panel (1). The remaining terms add the
            // operation intro, the hint rows and one more row.
            int count = devices.size() > 0 ? devices.size() + 2 : 1;
            // With three devices and eight hints this gives 5 + 1 + 8 + 1 = 15.
            return count + 1 + (hints == null ? 0 : hints.size()) + 1;
        }
    }

    /**
     * Refreshes the list in this screen when the list-set broadcast arrives. This is the only
     * place where the adapter's devices change after construction.
     */
    private BroadcastReceiver listSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_ELECTRONICS_DEVICE_LIST_SET":
                    ElectronicsListAdapter adapter = (ElectronicsListAdapter) recyclerView.getAdapter();
                    // Reads the latest list from the controller rather than from the intent, then
                    // redraws every row, since the row types and count depend on the device count.
                    adapter.setDevices(AppManager.getInstance().getDeviceController().getElectronicsControl().getDeviceList());
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private void registerReceiver4() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("BROADCAST_ACTION_ELECTRONICS_DEVICE_LIST_SET");

        // Uses the app-local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(listSetReceiver, mIntentFilter);
    }

    /**
     * Used for the first load and for every pull-to-refresh. The callback below only drives the
     * loading indicators and the retry dialog, and never touches the adapter.
     */
    private void requestDeviceList() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork is invoked as the request changes state: a loading indicator shows while
                // the request is in the Getting state, and once the request has finished the swipe
                // spinner and the indicator are cleared.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();

                    // A non-zero retry count after finishing makes the activity show a hint dialog
                    // built from that count.
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceElectronicsListActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // The request is handed to the device controller only after the callback is bound, so the
        // Getting state can already show the loader.
        AppManager.getInstance().getDeviceController().requestElectronicsDeviceList(apiRequest);
    }

    private void unregisterReceiver4() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listSetReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_device_list);

        // initViews must come first: the request callback uses swipeRefreshLayout, and the adapter
        // constructor reads the current device list.
        initViews();
        initData();
        onSkinChanged();

        // Registered after the adapter is attached, because the receiver casts
        // recyclerView.getAdapter() and uses it directly.
        registerReceiver4();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches a receiver whose views are
        // being torn down.
        unregisterReceiver4();

        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
        // Applies the window background and refresh colours; it needs swipeRefreshLayout from
        // initViews, which onCreate runs first.
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
    }
}
