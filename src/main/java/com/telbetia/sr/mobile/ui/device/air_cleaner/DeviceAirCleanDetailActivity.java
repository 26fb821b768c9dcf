/*
 * Shows an air cleaner's detail screen: a toolbar with the device address, and a pull-to-refresh
 * two-column grid holding a weather banner, eight reading cells and one full-width tip card.
 * refreshData reads the current device, filter info and weather info from the shared device
 * controller reached through AppManager, and pushes them into AirCleanAdapter, which rebuilds its
 * cell list. refreshData runs once in onCreate and again whenever a local
 * BROADCAST_ACTION_DEVICE_STATE broadcast arrives. A swipe asks the controller for fresh state
 * through a BaseApiRequest. DividerDecoration sizes the gaps between grid cells and paints short
 * vertical lines between columns, and onSkinChanged restyles the toolbar and list and then rebinds
 * every cell.
 */
package com.telbetia.sr.mobile.ui.device.air_cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.FilterInfo;
import com.telbetia.sr.mobile.controller.device.WeatherInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * The view fields are set once by initViews and then read by onSkinChanged and refreshData, so
 * initViews must run before either of them.
 */
public class DeviceAirCleanDetailActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView3;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Number of grid columns, passed to both the layout manager and DividerDecoration so that the
     * cell offsets and divider lines match the layout.
     */
    private final int columnCount = 2;
    /**
     * Reruns refreshData for each matching local broadcast. It is registered in onCreate and
     * removed in onDestroy, so it only fires while the screen exists.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    /**
     * Pairs with registerSkinReceiver and is called from onDestroy before super, so
     * LocalBroadcastManager no longer keeps this inner receiver, and with it the activity.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void initViews() {
        backView = findViewById(R.id.iv_toolbar_back);
        titleView3 = findViewById(R.id.tv_toolbar_title);

        // The toolbar arrow behaves like the system back action.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceAirCleanDetailActivity.this.onBackPressed();
            }
        });

        // Tapping the address title opens DeviceAddressActivity, and the intent carries no extras.
        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DeviceAddressActivity.class);
                view.getContext().startActivity(intent);
            }
        });

        // A swipe only starts the request. The spinner is turned off by the PendingTask in
        // requestRefresh.
        refreshLayout = findViewById(R.id.srl_weather);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        recyclerView = findViewById(R.id.rv_content);
        // A vertical staggered grid of columnCount spans. The banner and the tip card take the
        // full width through setFullSpan in onBindViewHolder.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL));
        // size_21 becomes both the outer side inset and the bottom gap of each reading cell, and
        // size_25 becomes the length of each column divider line.
        recyclerView.addItemDecoration(new DividerDecoration(columnCount,
                getResources().getDimensionPixelSize(R.dimen.size_21),
                getResources().getDimensionPixelSize(R.dimen.size_25)));
        // The adapter starts with empty lists and reports only the banner until updateData fills
        // it.
        recyclerView.setAdapter(new AirCleanAdapter());
    }

    /**
     * Takes the snapshot the device controller already holds and rebinds the whole grid. No
     * request is sent from here.
     */
    private void refreshData() {
        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        FilterInfo filterInfo = AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo();
        WeatherInfo weatherInfo = AppManager.getInstance().getDeviceController().getDeviceState().getWeatherInfo();
        // Without a device or an address, the title keeps whatever text it had before.
        if (device != null && device.getAddress() != null) {
            titleView3.setText(device.getAddress().formatAddress("·",3));
        }
        // The cast holds because initViews installs an AirCleanAdapter. updateData must come
        // before notifyDataSetChanged so the rebind sees the new values and the new item count.
        AirCleanAdapter adapter = (AirCleanAdapter)recyclerView.getAdapter();
        adapter.updateData(filterInfo, weatherInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates a request tied to this activity, whose PendingTask reacts in doWork, then hands it
     * to the device controller to fetch device state.
     */
    private void requestRefresh() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {
                // doWork can run before the request has finished. The spinner stops, and any
                // error code other than 0 is shown, only once it has finished.
                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceAirCleanDetailActivity.this, request.retryCount);
                    }
                }
            }
        });
        // bindToActivity is called first, so the task is in place before the request reaches the
        // controller.
        AppManager.getInstance().getDeviceController().requestDeviceState(request);
    }

    /**
     * Listens only for the BROADCAST_ACTION_DEVICE_STATE action through LocalBroadcastManager, so
     * only broadcasts sent inside this app process reach stateReceiver.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_air_clean_detail);

        // Order matters here. The views must exist before onSkinChanged styles them and calls
        // recyclerView.getAdapter(), and the adapter must be set before refreshData casts it and
        // fills it.
        initViews();
        onSkinChanged();
        // The receiver is registered before the first refreshData, so any state broadcast from
        // here on triggers another refresh.
        registerSkinReceiver();
        refreshData();
    }


    @Override
    protected void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setImageFromResource(DeviceAirCleanDetailActivity.this, backView, "ic_back");
        ViewStyles.setTextDrawableStyle(titleView3, "text_size_title_1", "text_color_title_2",
                "location", R.dimen.size_15, R.dimen.size_18, R.dimen.size_8);
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setSolidBackground(recyclerView, "color_cell_1");
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Gives reading cells side and bottom spacing by column and leaves full-width cells flush. It
     * also draws a short, vertically centred divider at the right edge of cells, skipping cells in
     * the last column.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Its own copy of the column count, given the same value that the layout manager uses.
         */
        private int columnCount;
        private int sideInset;
        private int bottomInset;
        private int verticalPadding;

        private DividerDecoration(int columnCount, int sideInset, int verticalPadding)
        {
            this.columnCount = columnCount;
            this.sideInset = sideInset;
            // The bottom gap reuses the side inset. verticalPadding is kept apart and is only used
            // as the divider line length in onDraw.
            this.bottomInset = sideInset;
            this.verticalPadding = verticalPadding;
        }

        // Column of an info cell, counted from the banner above it; -1 for other cells.
        private int getSpanIndex(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            int index = -1;
            // The literals 1 and 0 are the adapter's TYPE_INFO and TYPE_BANNER values.
            if (viewType == 1) {
                // Scans down to position 0 and keeps the last match, which is the lowest banner.
                // With the single banner at position 0, the result is (position - 1) %
                // columnCount. For example, position 4 gives (4 - 0 - 1) % 2 = 1, the right
                // column, and position 1 gives 0.
                for (int i = position-1; i >= 0; --i) {
                    if (parent.getAdapter().getItemViewType(i) == viewType-1) {
                        index = (position - i - 1) % columnCount;
                    }
                }
            }
            return index;
        }

        /**
         * True for the banner and the tip card. It is false when there is no adapter or when the
         * view has no valid adapter position, such as NO_POSITION (-1).
         */
        private boolean isFullSpan(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);

            RecyclerView.Adapter adapter = parent.getAdapter();
            if(adapter == null) {
                return false;
            }

            if(position < 0 || position >= adapter.getItemCount()) {
                return false;
            }
            return adapter.getItemViewType(position) == AirCleanAdapter.TYPE_BANNER
                    || adapter.getItemViewType(position) == AirCleanAdapter.TYPE_INTRO;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Full-width cells get no spacing at all.
            if (isFullSpan(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else {
                int columnIndex = getSpanIndex(parent, view);
                // Only reading cells, which have a column index, get offsets here.
                if (columnIndex >= 0) {
                    int dividerWidth = getResources().getDimensionPixelSize(R.dimen.divider);
                    // Outer edges get the full side inset and inner edges get half the divider
                    // width, so two neighbouring cells together leave exactly one divider width
                    // between them. With two columns, column 0 gets sideInset on the left and
                    // divider / 2 on the right, and column 1 gets the mirror of that.
                    outRect.set(columnIndex == 0 ? sideInset : dividerWidth / 2,
                            0,
                            columnIndex == columnCount-1 ? sideInset : dividerWidth / 2,
                            bottomInset);
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Runs beneath the children on each draw. A new Paint is made and its colour read from
            // the data manager every time, so a skin change shows up on the next redraw.
            int count = parent.getChildCount();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_5"));
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; ++i) {
                View view =  parent.getChildAt(i);
                ViewGroup.MarginLayoutParams param = (RecyclerView.LayoutParams)view.getLayoutParams();
                // The line starts at the cell's right edge plus its right margin and is one
                // divider width wide.
                int left = view.getRight() + param.rightMargin;
                int top = view.getTop() + param.topMargin;
                int bottom = view.getBottom() + param.bottomMargin;
                // Centres a line of length verticalPadding within the cell. For example, a 100 px
                // tall cell with verticalPadding 40 gives (100 - 40) / 2 = 30, so the line runs
                // from top + 30 to bottom - 30.
                int paddingVertical = (bottom - top - verticalPadding) / 2;
                // The test skips only cells whose span index equals columnCount - 1. Banner and
                // tip cells, whose index is -1, also pass it.
                if (getSpanIndex(parent, view) != columnCount - 1) {
                    canvas.drawRect(left, top + paddingVertical,
                            left + getResources().getDimensionPixelSize(R.dimen.divider),
                            bottom - paddingVertical, paint);
                }
            }
        }
    }

    /**
     * Position 0 is the banner, positions 1 to itemTypes.size() are reading cells, and the
     * remaining positions are footer cards, one per footerTypes entry. updateData fills both
     * lists.
     */
    private class AirCleanAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        public static final int TYPE_BANNER = 0;
        public static final int TYPE_INFO = 1;
        public static final int TYPE_INTRO = 2;

        /**
         * Weather and air readings from the last updateData. Either may be null, and each bind
         * shows "- -" for any field it cannot fill.
         */
        private WeatherInfo weather;
        private FilterInfo airQuality;

        /**
         * Cell ids. onBindViewHolder matches them against position - 1, so a cell's content
         * follows its position. The entry order of itemTypes is never read; only the list's size
         * is used.
         */
        private final int outdoorPmType = 0;
        private final int indoorPmType = 1;
        private final int windLevelType = 2;
        private final int windDirectionType = 3;
        private final int tvocType = 4;
        private final int indoorTempType = 5;
        private final int indoorHumidityType = 6;
        private final int filterType = 7;

        /**
         * Index of the single footer card, matched against position - 1 - itemTypes.size().
         */
        private final int introType = 0;

        private final ArrayList<Integer> itemTypes = new ArrayList<>();
        private final ArrayList<Integer> footerTypes = new ArrayList<>();

        /**
         * Stores the new snapshot and rebuilds both lists from scratch, so repeated calls keep
         * eight cells and one footer rather than growing. The caller must notify the adapter
         * afterwards.
         */
        private void updateData(FilterInfo airQuality, WeatherInfo weather) {
            this.airQuality = airQuality;
            this.weather = weather;

            itemTypes.clear();
            itemTypes.add(outdoorPmType);
            itemTypes.add(indoorPmType);
            itemTypes.add(windDirectionType);
            itemTypes.add(windLevelType);
            itemTypes.add(tvocType);
            itemTypes.add(indoorTempType);
            itemTypes.add(indoorHumidityType);
            itemTypes.add(filterType);

            footerTypes.clear();
            footerTypes.add(introType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            int index = 0;
            // updateSkin runs on every bind, before any content is set.
            holder.updateSkin();
            if (holder instanceof BannerHolder) {
                // StaggeredGridLayoutManager reads full span from the item's layout params, so it
                // is set at bind time to make the banner cover both columns.
                StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
                param.setFullSpan(true);
                holder.itemView.setLayoutParams(param);
                BannerHolder bannerHolder = (BannerHolder) holder;

                // A missing weather object shows "- -" in every banner field.
                String temperature = weather == null ? "- -" : String.valueOf(weather.getTemperature());
                SpannableString spanString = new SpannableString(getString(R.string.temperature_value, temperature));
                // The span covers the first temperature.length() characters, so it enlarges the
                // number only when the temperature_value format places it at the very start.
                spanString.setSpan(new AbsoluteSizeSpan(AppManager.getInstance().getDataManager().getTextSize("text_size_label_1")),
                        0, temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bannerHolder.temperatureView.setText(spanString);

                // The temperature range and the air quality text are joined with a single space.
                bannerHolder.temperatureRangeView.setText(weather == null ? "- -" :  weather.getTemperatureRange() + " " + weather.getAirQuality());

                bannerHolder.weatherView.setText(weather == null ? "- -" : weather.getWeather());

                // When weather is null, "- -" is passed as the condition text, and setWeatherIcon
                // matches it by substring like any other text.
                bannerHolder.setWeatherIcon(holder.itemView.getContext(), weather == null
                        ? "- -" : weather.getWeather());

            } else if (holder instanceof InfoHolder) {
                InfoHolder infoHolder = (InfoHolder)holder;
                // isHidden is true when the device is offline, when there is no filter info, or
                // when its kind is 0. The indoor PM, TVOC, temperature and humidity cells then
                // show "- -", and their !isHidden test comes first so airQuality is never
                // dereferenced while null. The filter cell ignores isHidden and checks airQuality
                // itself.
                boolean isHidden = AppManager.getInstance().getDeviceController().getDeviceState().isOnline()
                        && airQuality != null && airQuality.getKind() != 0
                        ? false : true;

                // Subtracting 1 skips the banner, so position 1 maps to 0 (outdoor PM) and
                // position 8 maps to 7 (filter).
                switch (position-1) {
                    case outdoorPmType:
                        infoHolder.titleView.setText(getString(R.string.outdoor_pm_2_5));
                        infoHolder.introView.setText(weather == null ? "- -" : weather.getPm25());
                        // Clicks are cleared on every non-filter cell because a recycled holder
                        // may still carry the filter cell's listener.
                        infoHolder.itemView.setOnClickListener(null);

                        break;
                    case indoorPmType:
                        infoHolder.titleView.setText(getString(R.string.indoor_pm_2_5));
                        // A reading of 9999 shows "- -" just as a hidden one does. The same test
                        // is used for TVOC, temperature and humidity.
                        infoHolder.introView.setText(!isHidden && airQuality.getInterval() != 9999
                                ? String.valueOf(airQuality.getInterval()) : "- -");
                        infoHolder.itemView.setOnClickListener(null);
                        break;
                    case windLevelType:
                        infoHolder.titleView.setText(getString(R.string.wind_level));
                        infoHolder.introView.setText(weather != null ? String.valueOf(weather.getWindLevel()) : "- -");
                        infoHolder.itemView.setOnClickListener(null);
                        break;
                    case windDirectionType:
                        infoHolder.titleView.setText(getString(R.string.wind_direction));
                        infoHolder.introView.setText(weather == null ? "- -" : weather.getWind());
                        infoHolder.itemView.setOnClickListener(null);
                        break;
                    case tvocType:
                        infoHolder.titleView.setText(getString(R.string.tvoc));
                        // Maps the value to a grade: at most 1 is best, at most 4 is good, at most
                        // 7 is normal, and anything else is bad. For example, 5 fails the first
                        // two tests and passes the third, so it reads as normal.
                        infoHolder.introView.setText(!isHidden && airQuality.getBonus() != 9999
                                ? getString(R.string.tvoc_value, airQuality.getBonus(),
                                airQuality.getBonus() <= 1 ? getString(R.string.best)
                                        : airQuality.getBonus() <= 4 ? getString(R.string.good)
                                        : airQuality.getBonus() <= 7 ? getString(R.string.normal)
                                        : getString(R.string.bad)) : "- -");
                        infoHolder.itemView.setOnClickListener(null);
                        break;
                    case indoorTempType:
                        infoHolder.titleView.setText(getString(R.string.indoor_temperature));
                        // Indoor temperature comes from getMaxLife and is formatted with the same
                        // temperature_value string as the banner.
                        infoHolder.introView.setText(!isHidden && airQuality.getMaxLife() != 9999
                                ? getString(R.string.temperature_value, String.valueOf(airQuality.getMaxLife())) : "- -");
                        infoHolder.itemView.setOnClickListener(null);
                        break;
                    case indoorHumidityType:
                        infoHolder.titleView.setText(getString(R.string.indoor_humidity));
                        // Indoor humidity comes from getQuota and is formatted through
                        // percent_value.
                        infoHolder.introView.setText(!isHidden && airQuality.getQuota() != 9999
                                ? getString(R.string.percent_value, airQuality.getQuota()) : "- -");
                        infoHolder.itemView.setOnClickListener(null);
                        break;
                    case filterType:
                        infoHolder.titleView.setText(getString(R.string.filter_rest));
                        // Negative percentages show "- -", values from 0 to 5 show the used-up
                        // text, and anything higher goes through percent_value. For example, 5
                        // reads as used up and 6 is shown as a percentage.
                        infoHolder.introView.setText(airQuality == null || airQuality.getPercent() < 0 ? "- -"
                                : airQuality.getPercent() <= 5 ? getString(R.string.filter_used_up)
                                : getString(R.string.percent_value, airQuality.getPercent()));
                        // This is the only clickable cell. It opens
                        // DeviceAirCleanRefreshFilterActivity without extras.
                        infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(view.getContext(),
                                        DeviceAirCleanRefreshFilterActivity.class);
                                view.getContext().startActivity(intent);
                            }
                        });
                        break;
                }

            } else if (holder instanceof IntroHolder) {
                StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
                param.setFullSpan(true);
                holder.itemView.setLayoutParams(param);
                IntroHolder introHolder = (IntroHolder) holder;
                // Offset into the footer list. With eight reading cells, position 9 gives 9 - 1 -
                // 8 = 0, the clothing tip card.
                index = position-1-itemTypes.size();
                switch (index) {
                    case introType:
                        introHolder.titleView.setText(R.string.clothing_index);
                        introHolder.introView.setText(weather == null ? "- -" : weather.getClothingTip());
                        break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType. Any value other than banner or info falls
            // through to the intro layout.
            switch (viewType) {
                case TYPE_BANNER:
                    return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_cleaner_banner, parent, false));
                case TYPE_INFO:
                    return new InfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_cleaner_info, parent, false));
                default: // TYPE_INTRO
                    return new IntroHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_cleaner_intro, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // One banner plus both lists, so 1 + 8 + 1 = 10 after updateData and 1 before it has
            // run.
            return 1 + itemTypes.size() + footerTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the banner, 1 to 8 are info cells, and 9 and above are intro cells.
            if (position == 0) {
                return TYPE_BANNER;
            } else if (position <= itemTypes.size()) {
                return TYPE_INFO;
            } else {
                return TYPE_INTRO;
            }
        }
    }

    /**
     * Views of the full-width weather banner, looked up once for each inflated item.
     */
    private class BannerHolder extends RecyclerViewSkinViewHolder {
        private ImageView leftIcon;
        private ImageView rightIcon;
        private ImageView weatherIcon;
        private TextView temperatureView;
        private TextView temperatureRangeView;
        private TextView weatherView;

        public BannerHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.iv_left);
            rightIcon = itemView.findViewById(R.id.iv_right);
            weatherIcon = itemView.findViewById(R.id.iv_weather);
            temperatureView = itemView.findViewById(R.id.tv_temperature);
            temperatureRangeView = itemView.findViewById(R.id.tv_temperature_range);
            weatherView = itemView.findViewById(R.id.tv_weather);
        }

        /**
         * Picks an icon by testing the condition text against localized substrings in a fixed
         * order, and the first match wins. If nothing matches, the sunny icon is used.
         */
        private void setWeatherIcon(Context context, String weather) {
            // Null becomes an empty string so that the contains calls below do not throw.
            if (weather == null) {
                weather = "";
            }
            if (weather.contains(getString(R.string.weather_sunshine))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_sunny");
            } else if (weather.contains(getString(R.string.weather_cloudy)) ||
                    weather.contains(getString(R.string.weather_overcast)) ||
                    weather.contains(getString(R.string.weather_cloudy_at_night)) ||
                    weather.contains(getString(R.string.weather_partly_cloudy)) ||
                    weather.contains(getString(R.string.weather_cloud)) ||
                    weather.contains(getString(R.string.weather_clear_and_cloudy_at_night))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_cloudy");
            } else if (weather.contains(getString(R.string.weather_heavy_rain)) ||
                    weather.contains(getString(R.string.weather_light_rain)) ||
                    weather.contains(getString(R.string.weather_rain_clip_hail)) ||
                    weather.contains(getString(R.string.weather_rain_shower)) ||
                    weather.contains(getString(R.string.weather_sleet)) ||
                    weather.contains(getString(R.string.weather_thunder_shower)) ||
                    weather.contains(getString(R.string.weather_rain)) ||
                    weather.contains(getString(R.string.weather_light_rain_breeze)) ||
                    weather.contains(getString(R.string.weather_rain_with_heavy_wind)) ||
                    weather.contains(getString(R.string.weather_rain_with_typhoon)) ||
                    weather.contains(getString(R.string.weather_rain_and_wind)) ||
                    weather.contains(getString(R.string.weather_cloudy_with_heavy_rain)) ||
                    weather.contains(getString(R.string.weather_larger_than_heavy_rain))){
                // weather_sleet also appears in the snow group, but this rain test runs first, so
                // text containing sleet and none of the earlier strings gets the rain icon.
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_rain");
            } else if (weather.contains(getString(R.string.weather_heavy_snow)) ||
                    weather.contains(getString(R.string.weather_scouther_spit)) ||
                    weather.contains(getString(R.string.weather_sleet)) ||
                    weather.contains(getString(R.string.weather_snow)) ||
                    weather.contains(getString(R.string.weather_blizzard)) ||
                    weather.contains(getString(R.string.weather_lightsnow)) ||
                    weather.contains(getString(R.string.weather_moderatesnow))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_snow");
            } else if (weather.contains(getString(R.string.weather_haze))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_haze");
            } else if (weather.contains(getString(R.string.weather_no_persistent_wind)) ||
                    weather.contains(getString(R.string.weather_gale))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_wind");
            } else if (weather.contains(getString(R.string.weather_fog))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_fog");
            } else if (weather.contains(getString(R.string.weather_sandstorm))){
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_sandstom");
            } else {
                ViewStyles.setImageFromResource(context, weatherIcon, "weather_sunny");
            }
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Restyles the banner from skin keys. The weather icon is not set here but in
            // setWeatherIcon at bind time.
            ViewStyles.setImageFromResource(context, leftIcon, "ic_air_quality_left_blue");
            ViewStyles.setImageFromResource(context, rightIcon, "ic_air_quality_right_blue");

            ViewStyles.setTextColorAndSize(temperatureView, "text_size_label_2", "text_color_label_2");
            ViewStyles.setTextColorAndSize(temperatureRangeView, "text_size_label_2", "text_color_label_1");
        }
    }

    /**
     * Title and value views of one reading cell. onBindViewHolder fills both and sets the click
     * listener.
     */
    private class InfoHolder extends RecyclerViewSkinViewHolder {
        private TextView titleView;
        private TextView introView;

        public InfoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            introView = itemView.findViewById(R.id.tv_intro);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorAndSize(titleView, "text_size_label_8", "text_color_label_2");
            ViewStyles.setTextColorAndSize(introView, "text_size_label_2", "text_color_label_1");
        }
    }

    /**
     * Full-width footer card with a title and a longer body text, filled at bind time with the
     * clothing tip.
     */
    private class IntroHolder extends RecyclerViewSkinViewHolder {
        private TextView titleView;
        private TextView introView;

        public IntroHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            introView = itemView.findViewById(R.id.tv_intro);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // The title uses the same style keys as reading cells, while the body uses its own
            // size and colour keys.
            ViewStyles.setTextColorAndSize(titleView, "text_size_label_8", "text_color_label_2");
            ViewStyles.setTextColorAndSize(introView, "text_size_label_6", "text_color_label_3");
        }
    }
}
