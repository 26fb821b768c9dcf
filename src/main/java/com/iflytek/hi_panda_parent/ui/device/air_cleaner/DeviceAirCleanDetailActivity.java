/*
 * Shows an air purifier's detail screen in one RecyclerView: a weather banner, a two-column grid
 * of eight indoor and outdoor readings, and a full-width clothing-index card. onCreate builds the
 * views, applies the skin, registers a local broadcast receiver, and then pulls the current
 * device, purifier status and weather from the app-wide device controller into the adapter. The
 * adapter keeps those two status objects and two lists whose sizes fix the row layout. Each bind
 * reads them and writes placeholders where data is missing. SpacingItemDecoration derives each
 * grid cell's column from its adapter position to set side margins and draw thin vertical
 * separators.
 */
package com.iflytek.hi_panda_parent.ui.device.air_cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.AirCleanerStatus;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.WeatherInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 空气净化器-详情
 */
public class DeviceAirCleanDetailActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Created together with this activity. It is registered in onCreate and unregistered in
     * onDestroy, so it only receives broadcasts while the activity exists.
     */
    private BroadcastReceiver deviceStateReceiver = new DeviceStateReceiver(this);

    /**
     * 跨越
     */
    private final int spanCount = 2;

    //================================================================
    // 启动函数
    //================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_air_clean_detail);

        // initView must run before refreshStyle, because refreshStyle calls notifyDataSetChanged
        // on the adapter that initView installs. Swapping the two calls would dereference a null
        // adapter.
        initView();
        refreshStyle();
        // 注册广播接收器
        registerStateReceiver();
        // Until this first call the adapter's lists are empty, so the adapter reports only the
        // banner row, bound with placeholders.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. LocalBroadcastManager keeps a registered
        // receiver until it is removed.
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.applyIconSkin(this, backButton, "ic_back");
        SkinUtils.applyTitleTextSkin(titleView, "text_size_title_1", "text_color_title_2", "location", R.dimen.size_15, R.dimen.size_18, R.dimen.size_8);
        SkinUtils.applyRefreshSkin(refreshLayout);
        SkinUtils.applyRecyclerSkin(recyclerView, "color_cell_1");
        // Rebinds every row so that each holder's refreshSkin runs against the current skin.
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    private void initView() {
        backButton = findViewById(R.id.iv_toolbar_back);
        titleView = findViewById(R.id.tv_toolbar_title);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));
        refreshLayout = findViewById(R.id.srl_weather);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        recyclerView = findViewById(R.id.rv_content);
        // The literal 2 here must match the column count given to SpacingItemDecoration, because
        // that class computes columns on its own.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // size_21 becomes both the outer side margin and the bottom gap of each cell. size_25
        // becomes the height of each separator bar.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.size_21), getResources().getDimensionPixelSize(R.dimen.size_25)));
        recyclerView.setAdapter(new CleanerAdapter());
    }

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Reads the shared controller state on every call instead of caching it, so each refresh
        // shows the latest values. airCleanerStatus and weatherInfo may be null, and the adapter
        // renders "- -" for them.
        DeviceInfo device = AppContext.getInstance().getDeviceController().getCurrentDevice();
        AirCleanerStatus airCleanerStatus = AppContext.getInstance().getDeviceController().getDeviceStatus().getAirCleanerStatus();
        WeatherInfo weatherInfo = AppContext.getInstance().getDeviceController().getDeviceStatus().getWeatherInfo();

        if (device != null && device.getLocation() != null) {
            // Without a device or a location, the title keeps whatever text it already had.
            titleView.setText(device.getLocation().format("·", 3));
        }
        CleanerAdapter adapter = (CleanerAdapter) recyclerView.getAdapter();
        // The data must be stored before the notify, or the rebinding would still read the old
        // objects and list sizes.
        adapter.updateData(airCleanerStatus, weatherInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps a DeviceCallback, built with both this activity and its own RequestTask, in a new task
     * and hands that task to the device controller.
     */
    final void registerDeviceCallbacks() {
        RequestTask requestTask = new RequestTask();
        requestTask.requestListeners.add(new DeviceCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().registerCallback(requestTask);
    }

    private void registerStateReceiver() {
        // Only local broadcasts carrying exactly this action string reach deviceStateReceiver.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }


    //================================================================
    // RecyclerView
    //================================================================
    /**
     * 间隙分割线
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount; // 跨度
        private int sideSpacing; // 两侧距离
        private int bottomSpacing; // 底边距离
        /**
         * Height in pixels of each separator bar drawn in onDraw. The bar is centred vertically on
         * its cell.
         */
        private int verticalInset;

        private SpacingItemDecoration(int spanCount, int sideSpacing, int verticalInset) {
            this.spanCount = spanCount;
            this.sideSpacing = sideSpacing;
            // The bottom gap reuses the side spacing; no separate value is passed in.
            this.bottomSpacing = sideSpacing;
            this.verticalInset = verticalInset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Banner and intro rows span both columns and get no spacing at all.
            if (isFullSpanItem(parent, view)) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int spanIndex = getSpanIndex(parent, view);
            // Only info cells get a column index of 0 or more. For any other cell outRect is left
            // as it was passed in.
            if (spanIndex >= 0) {
                // 表格边距
                int padding = getResources().getDimensionPixelSize(R.dimen.divider);
                // Column 0 gets sideSpacing on its left and half a divider on its right, and the
                // last column gets the reverse, so the two halves add up to one divider width
                // between cells. For example, with a divider of 2 and sideSpacing of 40, column 0
                // gets (40, 0, 1, 40) and column 1 gets (1, 0, 40, 40).
                int left = spanIndex == 0 ? sideSpacing : padding / 2;
                int right = spanIndex == spanCount - 1 ? sideSpacing : padding / 2;
                outRect.set(left, 0, right, bottomSpacing);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            // 绘笔
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(AppContext.getInstance().getSkin().getColor("color_line_5"));
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts at the cell's right edge plus its margin and, through the right +
                // divider below, is one divider wide. This fills the gap that getItemOffsets
                // leaves between columns.
                int left = child.getRight() + params.rightMargin;
                int top = child.getTop() + params.topMargin;
                int right = left;
                int bottom = child.getBottom() + params.bottomMargin;
                // Centres a bar of height verticalInset inside the cell. For example, a cell 200
                // high with verticalInset 100 gives an inset of 50, so the bar runs from top+50 to
                // bottom-50.
                int inset = (bottom - top - verticalInset) / 2;
                // 最右一列不画分割线
                if (getSpanIndex(parent, child) != spanCount - 1) {
                    c.drawRect(left, top + inset, right + getResources().getDimensionPixelSize(R.dimen.divider), bottom - inset, paint);
                }
            }
        }

        /**
         * Returns the grid column of an info cell, counted from the banner row above it, or -1 for
         * any other row type. A child with no adapter position (-1) reads as TYPE_INFO, but the
         * loop below does not run, so it also gets -1.
         */
        private int getSpanIndex(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            // 第几列
            int spanIndex = -1;
            if (viewType == CleanerAdapter.TYPE_INFO) {
                // The loop has no break, so the lowest matching index wins. Since only position 0
                // is a banner, the result is (position - 1) % spanCount: positions 1, 2 and 3 give
                // columns 0, 1 and 0. This relies on TYPE_INFO - 1 being TYPE_BANNER.
                for (int i = position - 1; i >= 0; i--) {
                    if (parent.getAdapter().getItemViewType(i) == viewType - 1) {
                        spanIndex = (position - i - 1) % spanCount;
                    }
                }
            }
            return spanIndex;
        }

        /**
         * Returns false when there is no adapter or the view has no valid position, for example
         * while it is being removed. Such a view then falls through to getSpanIndex.
         */
        private boolean isFullSpanItem(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
                return false;
            }
            return adapter.getItemViewType(position) == CleanerAdapter.TYPE_BANNER ||
                    adapter.getItemViewType(position) == CleanerAdapter.TYPE_INTRO;
        }

    }

    /**
     * Rows are ordered as position 0 banner, then one info cell per entry of infoItems, then one
     * intro card per entry of introItems. After updateData that gives 10 rows: banner 0, info 1 to
     * 8, intro 9.
     */
    class CleanerAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * The type values are consecutive. getSpanIndex depends on TYPE_INFO - 1 equalling
         * TYPE_BANNER.
         */
        public static final int TYPE_BANNER = 0;
        public static final int TYPE_INFO = TYPE_BANNER + 1;
        public static final int TYPE_INTRO = TYPE_INFO + 1;

        private AirCleanerStatus airCleanerStatus;
        private WeatherInfo weatherInfo;

        private final int bannerIndex = 0;
        private final int infoIndex = 1;
        private final int introIndex = 2;

        private final int tempIndex = 3;
        private final int humidityIndex = 4;
        private final int pm25Index = 5;
        private final int windIndex = 6;
        private final int filterIndex = 7;

        private final int defaultIndex = 0;

        /**
         * Only the sizes of these two lists are read in this class. Binding switches on position
         * offsets, not on the stored values.
         */
        private final ArrayList<Integer> infoItems = new ArrayList<>();
        private final ArrayList<Integer> introItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            // The 1 is the banner, which is always present. It is the whole count before
            // updateData first runs.
            return 1 + infoItems.size() + introItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == bannerIndex) {
                return TYPE_BANNER;
            } else if (position <= infoItems.size()) {
                return TYPE_INFO;
            } else {
                return TYPE_INTRO;
            }
        }

        /**
         * Stores the status objects as given, possibly null, and rebuilds both lists. Clearing
         * first keeps the sizes at 8 and 1 however often a refresh runs; without the clear, each
         * refresh would add more rows.
         */
        private void updateData(AirCleanerStatus airCleanerStatus, WeatherInfo weatherInfo) {
            this.airCleanerStatus = airCleanerStatus;
            this.weatherInfo = weatherInfo;
            if (infoItems.size() > 0) {
                infoItems.clear();
            }
            infoItems.add(defaultIndex);
            infoItems.add(1);
            infoItems.add(3);
            infoItems.add(2);
            infoItems.add(4);
            infoItems.add(5);
            infoItems.add(6);
            infoItems.add(7);

            if (introItems.size() > 0) {
                introItems.clear();
            }
            introItems.add(defaultIndex);
        }

        @NonNull

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than banner or info gets the intro layout.
            if (viewType == TYPE_BANNER) {
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_cleaner_banner, parent, false));
            } else if (viewType == TYPE_INFO) {
                return new InfoViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_cleaner_info, parent, false));
            } else {
                return new IntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_cleaner_intro, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Holders are recycled, so the skin is reapplied on every bind before content is
            // written.
            holder.refreshSkin();
            if (holder instanceof BannerViewHolder) {
                // Full span is set at bind time on the StaggeredGridLayoutManager's own layout
                // params, which makes the banner stretch across both columns.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);

                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                // With no weather, the placeholder "- -" is used as the temperature text, and its
                // length of 3 sizes the span below.
                String temperature = weatherInfo == null ? "- -" : String.valueOf(weatherInfo.getTemperature());
                SpannableString spannableString = new SpannableString(getString(R.string.temperature_value, temperature));
                // The size span covers the first temperature.length() characters. It therefore
                // covers the value only if the formatted temperature_value string begins with it.
                spannableString.setSpan(new AbsoluteSizeSpan(AppContext.getInstance().getSkin().getSize("text_size_label_1")), 0, temperature.length(), 33);
                bannerViewHolder.temperatureView.setText(spannableString);

                bannerViewHolder.temperatureRangeView.setText(weatherInfo == null ? "- -" : weatherInfo.getTempLow() + " " + weatherInfo.getTempHigh());
                bannerViewHolder.weatherView.setText(weatherInfo == null ? "- -" : weatherInfo.getWeatherText());
                // Without weather, the placeholder string goes through the same text matching as a
                // real weather description.
                bannerViewHolder.setWeatherIcon(bannerViewHolder.itemView.getContext(), weatherInfo == null ? "- -" : weatherInfo.getWeatherText());

            } else if (holder instanceof InfoViewHolder2) {

                InfoViewHolder2 infoViewHolder = (InfoViewHolder2) holder;

                // Short-circuit order matters here: when offline is false, airCleanerStatus is
                // known to be non-null, so the getters below are safe to call. The filter cell
                // does not use this flag.
                boolean offline = !AppContext.getInstance().getDeviceController().getDeviceStatus().isOnline()
                        || this.airCleanerStatus == null || this.airCleanerStatus.getMode() == 0;

                // position - 1 maps grid cells 1 to 8 onto cases 0 to 7, in this screen order:
                // outdoor PM2.5, indoor PM2.5, wind level, wind direction, TVOC, indoor
                // temperature, indoor humidity, filter.
                switch (position - 1) {
                    case defaultIndex:
                        // 室外PM 2.5
                        infoViewHolder.titleView.setText(getString(R.string.outdoor_pm_2_5));
                        infoViewHolder.introView.setText(weatherInfo == null ? "- -" : weatherInfo.getPm25Text());
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 1:
                        // 室内PM 2.5
                        infoViewHolder.titleView.setText(getString(R.string.indoor_pm_2_5));
                        // A reading of 9999 is shown as the placeholder, just like an offline
                        // device.
                        infoViewHolder.introView.setText(offline ? "- -" : this.airCleanerStatus.getIndoorPm25() == 9999 ? "- -" : String.valueOf(this.airCleanerStatus.getIndoorPm25()));
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 2:
                        // 风力
                        infoViewHolder.titleView.setText(getString(R.string.wind_level));
                        infoViewHolder.introView.setText(weatherInfo == null ? "- -" : String.valueOf(weatherInfo.getWindLevel()) );
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 3:
                        // 风向
                        infoViewHolder.titleView.setText(getString(R.string.wind_direction));
                        infoViewHolder.introView.setText(weatherInfo == null ? "- -" : weatherInfo.getWindDirection());
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 4:
                        // tvoc
                        infoViewHolder.titleView.setText(getString(R.string.tvoc));
                        // The TVOC value is shown with a grade: 1 or less is best, up to 4 is
                        // good, up to 7 is normal, and above that is bad. For example, a reading
                        // of 5 falls past the first test and passes the second-to-last, so it is
                        // graded normal.
                        infoViewHolder.introView.setText(offline ? "- -" : this.airCleanerStatus.getTvoc() == 9999 ? "- -" : getString(R.string.tvoc_value, this.airCleanerStatus.getTvoc(),
                                this.airCleanerStatus.getTvoc() <= 1 ? getString(R.string.best) : this.airCleanerStatus.getTvoc() <= 4 ? getString(R.string.good) : this.airCleanerStatus.getTvoc() <= 7 ? getString(R.string.normal) : getString(R.string.bad)));
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 5:
                        // 室内温度
                        infoViewHolder.titleView.setText(getString(R.string.indoor_temperature));
                        infoViewHolder.introView.setText(offline ? "- -" : this.airCleanerStatus.getTemperature() == 9999 ? "- -" : getString(R.string.temperature_value, String.valueOf(this.airCleanerStatus.getTemperature())));
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 6:
                        // 室内湿度
                        infoViewHolder.titleView.setText(getString(R.string.indoor_humidity));
                        infoViewHolder.introView.setText(offline ? "- -" : this.airCleanerStatus.getHumidity() == 9999 ? "- -" : getString(R.string.percent_value, this.airCleanerStatus.getHumidity()));
                        // 解除绑定
                        infoViewHolder.itemView.setOnClickListener(null);
                        break;
                    case filterIndex:
                        // 滤网
                        infoViewHolder.titleView.setText(getString(R.string.filter_rest));
                        // The filter cell ignores online state. It shows "- -" only when there is
                        // no status or the percentage is negative. A value of 5 or less, such as
                        // 3, shows the used-up text; 40 shows as a percentage.
                        infoViewHolder.introView.setText(airCleanerStatus == null || airCleanerStatus.getFilterPercent() < 0 ? "- -" : this.airCleanerStatus.getFilterPercent() <= 5 ? getString(R.string.filter_used_up) : getString(R.string.percent_value, this.airCleanerStatus.getFilterPercent()));
                        // Inside the adapter, this refers to CleanerAdapter, so the listener
                        // receives the adapter rather than the activity.
                        infoViewHolder.itemView.setOnClickListener(new FilterClickListener(this));
                        break;
                    default:
                        break;
                }

            } else if (holder instanceof IntroViewHolder) {

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);

                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                // Subtracts the banner and the info rows, so with 8 info rows, position 9 becomes
                // case 0, the clothing index.
                switch (position - 1 - infoItems.size()) {
                    case defaultIndex:
                        // 衣物指数
                        introViewHolder.titleView.setText(R.string.clothing_index);
                        introViewHolder.introView.setText(weatherInfo == null ? "- -" : weatherInfo.getClothing());
                        break;
                    default:
                        break;
                }

            }
        }

        /**
         * Banner
         */
        private class BannerViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView leftIcon;
            private ImageView rightIcon;
            private ImageView weatherIcon;
            private TextView temperatureView;
            private TextView temperatureRangeView;
            private TextView weatherView;

            public BannerViewHolder(View itemView) {
                super(itemView);
                leftIcon = itemView.findViewById(R.id.iv_left);
                rightIcon = itemView.findViewById(R.id.iv_right);
                weatherIcon = itemView.findViewById(R.id.iv_weather);
                temperatureView = itemView.findViewById(R.id.tv_temperature);
                temperatureRangeView = itemView.findViewById(R.id.tv_temperature_range);
                weatherView = itemView.findViewById(R.id.tv_weather);
            }

            /**
             * Only the two side images and two of the texts are skinned here. The weather icon is
             * set on every bind through setWeatherIcon.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyImageSkin(context, leftIcon, "ic_air_quality_left_blue");
                SkinUtils.applyImageSkin(context, rightIcon, "ic_air_quality_right_blue");
                SkinUtils.applyTextSkin(temperatureView, "text_size_label_2", "text_color_label_2");
                SkinUtils.applyTextSkin(temperatureRangeView, "text_size_label_2", "text_color_label_1");
            }

            /**
             * Picks the icon from the first group whose resource text appears in the description,
             * so the order of the groups decides ties. weather_sleet is listed under both rain and
             * snow, but rain is tested first, so sleet always gets the rain icon. Null becomes an
             * empty string, and any text that matches no group gets the sunny icon.
             */
            private void setWeatherIcon(Context context, String weather) {
                weather = weather == null ? "" : weather;
                if (weather.contains(getString(R.string.weather_sunshine))) {

                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_sunny");

                } else if (weather.contains(getString(R.string.weather_cloudy))
                        || weather.contains(getString(R.string.weather_overcast))
                        || weather.contains(getString(R.string.weather_cloudy_at_night))
                        || weather.contains(getString(R.string.weather_partly_cloudy))
                        || weather.contains(getString(R.string.weather_cloud))
                        || weather.contains(getString(R.string.weather_clear_and_cloudy_at_night))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_cloudy");

                } else if (weather.contains(getString(R.string.weather_heavy_rain))
                        || weather.contains(getString(R.string.weather_light_rain))
                        || weather.contains(getString(R.string.weather_rain_clip_hail))
                        || weather.contains(getString(R.string.weather_rain_shower))
                        || weather.contains(getString(R.string.weather_sleet))
                        || weather.contains(getString(R.string.weather_thunder_shower))
                        || weather.contains(getString(R.string.weather_rain))
                        || weather.contains(getString(R.string.weather_light_rain_breeze))
                        || weather.contains(getString(R.string.weather_rain_with_heavy_wind))
                        || weather.contains(getString(R.string.weather_rain_with_typhoon))
                        || weather.contains(getString(R.string.weather_rain_and_wind))
                        || weather.contains(getString(R.string.weather_cloudy_with_heavy_rain))
                        || weather.contains(getString(R.string.weather_larger_than_heavy_rain))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_rain");

                } else if (weather.contains(getString(R.string.weather_heavy_snow))
                        || weather.contains(getString(R.string.weather_scouther_spit))
                        || weather.contains(getString(R.string.weather_sleet))
                        || weather.contains(getString(R.string.weather_snow))
                        || weather.contains(getString(R.string.weather_blizzard))
                        || weather.contains(getString(R.string.weather_lightsnow))
                        || weather.contains(getString(R.string.weather_moderatesnow))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_snow");

                } else if (weather.contains(getString(R.string.weather_haze))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_haze");

                } else if (weather.contains(getString(R.string.weather_no_persistent_wind))
                        || weather.contains(getString(R.string.weather_gale))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_wind");

                } else if (weather.contains(getString(R.string.weather_fog))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_fog");

                } else if (weather.contains(getString(R.string.weather_sandstorm))) {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_sandstom");

                } else {
                    SkinUtils.applyImageSkin(context, weatherIcon, "weather_sunny");

                }
            }

        }

        /**
         * Info
         */
        private class InfoViewHolder2 extends RecyclerViewSkinViewHolder {

            private TextView titleView;
            private TextView introView;

            public InfoViewHolder2(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                introView = itemView.findViewById(R.id.tv_intro);
            }

            /**
             * Title and value text sizes and colours are taken from the current skin and reapplied
             * through refreshSkin on each bind.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextSkin(titleView, "text_size_label_8", "text_color_label_2");
                SkinUtils.applyTextSkin(introView, "text_size_label_2", "text_color_label_1");
            }
        }

        /**
         * 简介
         */
        private class IntroViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleView;
            private TextView introView;

            public IntroViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                introView = itemView.findViewById(R.id.tv_intro);
            }

            /**
             * The value text uses a different size and colour from the info cells' values.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextSkin(titleView, "text_size_label_8", "text_color_label_2");
                SkinUtils.applyTextSkin(introView, "text_size_label_6", "text_color_label_3");
            }
        }

    }

}
