/*
 * Shows a bottom sheet with two linked wheels, one for choosing a province and one for choosing a
 * city in it, filled from area requests made through the shared-prefs controller. Province data is
 * requested in onCreate, or earlier through fetchProvinces, and the view is built in onCreateView;
 * whichever of the two finishes last fills the province wheel. The city list for the shown
 * province is then requested and cached on that Region as its districts, and scrolling the
 * province wheel either reuses that cache or makes a new request. Confirm reports the chosen pair
 * to a host that implements ProvinceCitySelectListener. The confirm, cancel, back-key and
 * background-tap paths all go through the overridden dismiss, which plays the exit animation
 * first.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.Region;
import com.telbetia.sr.mobile.databinding.DialogBottomProvinceCitySelectBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ListWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.ui.view.WheelView.OnWheelScrollListener;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class BottomProvinceCitySelectDialog extends DialogFragment {

    /**
     * Number of rows each wheel shows. A wheel is made cyclic only when its list has at least this
     * many entries, so a list of 3 scrolls without wrapping.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Argument keys shared by the Builder, the dynamic setters and getArgument.
     */
    private static final String TITLE_KEY = "title";
    private static final String PROVINCE_KEY = "province";
    private static final String CITY_KEY = "city";
    private static final String BACKGROUND_DIM_KEY = "background_dim_enabled";
    private static final String SHOW_CLOSE_KEY = "show_close_option";
    /**
     * Tag that showIfNotAdded looks up so a second copy is not stacked.
     */
    private static final String TAG = "default_bottom_province_city_select_dialog";

    public interface ProvinceCitySelectListener {
        void onProvinceCitySelected(@NonNull Region province, @Nullable Region city);
    }

    /**
     * Collects options into an arguments Bundle because the fragment is created through its
     * no-argument constructor. Province and city take area codes, which are matched against
     * Region.getAdcode.
     */
    public static class Builder {
        private final Bundle arguments;

        public Builder() {
            this.arguments = new Bundle();
        }

        public Builder setTitle(String title) {
            this.arguments.putCharSequence(TITLE_KEY, title);
            return this;
        }

        public Builder setProvince(String province) {
            this.arguments.putString(PROVINCE_KEY, province);
            return this;
        }

        public Builder setCity(String city) {
            this.arguments.putString(CITY_KEY, city);
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean enabled) {
            this.arguments.putBoolean(BACKGROUND_DIM_KEY, enabled);
            return this;
        }

        public Builder setShowCloseOption(boolean showClose) {
            this.arguments.putBoolean(SHOW_CLOSE_KEY, showClose);
            return this;
        }

        public BottomProvinceCitySelectDialog build() {
            BottomProvinceCitySelectDialog dialog = new BottomProvinceCitySelectDialog();
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    /**
     * Set only in onAttach, when the host context implements the interface, and cleared in
     * onDetach; while it is null, confirm just closes the dialog.
     */
    private ProvinceCitySelectListener listener;
    private DialogBottomProvinceCitySelectBinding binding;

    /**
     * Holds the result of the last finished province request and stays null until the first
     * response. Each Region caches its cities as districts once loadCityList completes.
     */
    private List<Region> provinces;

    private int textColor; // 城市和省份列表共用，为了滑动时更新城市列表
    private int textSize;

    public BottomProvinceCitySelectDialog() {
        // custom constructor is neither allowed nor required
    }

    /**
     * Returns without showing when this instance is already added or any fragment holds TAG, so
     * repeated calls open at most one such dialog. Any exception from showNow is swallowed, and
     * the dialog is then simply not shown.
     */
    public void showIfNotAdded(FragmentManager fragmentManager) {
        if (isAdded()) {
            return;
        }

        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }

        try {
            showNow(fragmentManager, TAG);
        } catch (Exception ignored) {
            // ignored
        }
    }


    /**
     * With canNull true, the stored value is returned as it is, null included; with canNull false,
     * a missing or null entry falls back to defVal, so an unset BACKGROUND_DIM_KEY yields true.
     * Without arguments, defVal is returned. The cast is unchecked, so a stored value of another
     * type fails only where the caller uses it.
     */
    private <T> T getArgument(String key, @Nullable T defVal, boolean canNull) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return defVal;
        }

        Object obj = bundle.get(key);
        if (canNull || obj != null) {
            //noinspection unchecked
            return (T) bundle.get(key);
        } else {
            return defVal;
        }
    }

    private void setupViews(@NonNull View root) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Re-applies the cancelable flag now that binding exists, because the setCancelable
        // override wires the background tap only when a view is present.
        setCancelable(isCancelable());

        if (getArgument(BACKGROUND_DIM_KEY, true, false)) {
            binding.ivBackground.setBackgroundColor(root.getResources().getColor(R.color.black_alpha_30p));
        } else {
            binding.ivBackground.setBackgroundColor(Color.TRANSPARENT);
        }
        // Setting even a null listener makes the panel clickable, so the panel consumes its own
        // taps.
        binding.layoutDialog.setOnClickListener(null);
        binding.tvTitle.setText(getArgument(TITLE_KEY, "", false));

        // color and size go to each wheel's item text style. textColor and textSize are kept in
        // fields for the list adapters that setupProvinceWheel and setupCityWheel build later,
        // including after a scroll.
        int color = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int size = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);
        textColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        textSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);

        binding.wvProvince.setVisibleItems(VISIBLE_ITEMS);
        binding.wvProvince.setCyclic(true);
        binding.wvProvince.setItemTextStyle(-1, color, size);

        binding.wvCity.setVisibleItems(VISIBLE_ITEMS);
        binding.wvCity.setCyclic(true);
        binding.wvCity.setItemTextStyle(-1, color, size);

        binding.wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When the province wheel settles, the city wheel follows it. Districts not yet
                // fetched trigger a request; cached districts are shown at once from the first
                // city, because a null code matches no area code.
                if (provinces == null) {
                    return;
                }

                Region province = provinces.get(wheel.getCurrentItem());
                if (province == null) {
                    return;
                }

                if (province.getDistricts() == null) {
                    loadCityList(province, null);
                } else {
                    setupCityWheel(null, textColor, textSize);
                }
            }
        });
        binding.tvConfirm.setOnClickListener(this::onConfirmClick);
        binding.tvCancel.setOnClickListener(this::onCancelClick);

        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }

    /**
     * Covers the case where the province request finished before the view existed. If it has not
     * finished, setupProvinceWheel hides the wheel and the request callback repeats these steps
     * later.
     */
    private void populateInitialSelection() {
        String province = getArgument(PROVINCE_KEY, null, true);
        String city = getArgument(CITY_KEY, null, true);

        setupProvinceWheel(province, textColor, textSize);

        if (provinces == null || provinces.size() <= 0) {
            return;
        }

        // setupProvinceWheel has already moved the wheel to the requested province, or to index 0
        // when none matches, so the city list loaded here belongs to the shown province.
        int index = binding.wvProvince.getCurrentItem();
        Region province1 = provinces.get(index);
        if (null == province1) {
            province1 = provinces.get(0);
        }

        loadCityList(province1, city);
    }

    /**
     * Dismisses first, so the exit animation runs while the listener is called. Nothing is
     * reported when the province's cities have not loaded yet or an index is out of range, and a
     * province with an empty district list is reported with a null city.
     */
    private void onConfirmClick(View v) {
        dismiss();

        if (null != listener && provinces != null) {
            int idx = binding.wvProvince.getCurrentItem();
            if (idx < 0 || idx >= provinces.size()) {
                return;
            }
            Region province = provinces.get(idx);
            if (province == null || province.getDistricts() == null) {
                return;
            }
            if (province.getDistricts().isEmpty()) {
                listener.onProvinceCitySelected(province, null);
                return;
            }
            idx = binding.wvCity.getCurrentItem();
            if (idx < 0 || idx >= province.getDistricts().size()) {
                return;
            }
            Region city = province.getDistricts().get(idx);
            if (city == null) {
                return;
            }

            listener.onProvinceCitySelected(province, city);
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Consumes the back key so that it goes through the animated dismiss rather than the dialog's
     * default cancel.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    /**
     * Requires a view because the callback writes into the city wheel. The response list is stored
     * as the province's districts so that later scrolls and confirm can reuse it, and a non-zero
     * retryCount shows a hint dialog instead. setupCityWheel reads the province the wheel shows
     * when the response arrives, which may not be this one.
     */
    private void loadCityList(final Region province, final String selectedCity) {
        if (getView() == null) {
            return;
        }

        province.setLevel(2);

        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task is checked for completion, so a call before the request finishes does
                // nothing.
                if (!request.isFinished()) {
                    return;
                }
                if (request.retryCount != 0) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                } else {
                    ArrayList<Region> cities = request.extras.get("RESP_MAP_KEY_LIST");
                    province.setDistricts(cities);
                    setupCityWheel(selectedCity, textColor, textSize);
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().requestAreas(request, province);
    }

    /**
     * Passing a null region requests the top-level list. The task is tied to this fragment's
     * lifecycle up to ON_DESTROY.
     */
    private void loadProvinceList() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToLifecycle(getLifecycle(), Lifecycle.Event.ON_DESTROY, new PendingTask() {
            @Override
            public void doWork() {
                if (!request.isFinished()) {
                    return;
                }
                if (request.retryCount != 0) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                } else {
                    // Provinces are stored even without a view, so populateInitialSelection can
                    // use them once the view is created.
                    provinces = request.extras.get("RESP_MAP_KEY_LIST");

                    if (null == binding) {
                        return;
                    }
                    String province = getArgument(PROVINCE_KEY, null, true);
                    String city = getArgument(CITY_KEY, null, true);

                    setupProvinceWheel(province, textColor, textSize);

                    if (provinces == null || provinces.size() <= 0) {
                        return;
                    }

                    int index = binding.wvProvince.getCurrentItem();
                    Region province1 = provinces.get(index);
                    if (null == province1) {
                        province1 = provinces.get(0);
                    }

                    loadCityList(province1, city);
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().requestAreas(request, null);
    }

    /**
     * Shows the districts of the province currently on the province wheel and selects the one
     * whose area code equals cityAreaCode. For codes [A, B, C] and "B", the loop breaks at 1; for
     * null or an unknown code it runs to 3, which equals the size, so the first city is chosen.
     * Without a province list or loaded districts, the city wheel is hidden.
     */
    private void setupCityWheel(String cityAreaCode, int textColor, int textSize) {
        if (binding == null) {
            return;
        }

        List<Region> cityList = null;
        if (provinces != null) {
            Region province = null;
            province = provinces.get(binding.wvProvince.getCurrentItem());
            if (province != null) {
                cityList = province.getDistricts();
            }
        }

        if (cityList == null) {
            binding.wvCity.setVisibility(View.INVISIBLE);
            return;

        } else {
            boolean cyclic = cityList.size() >= VISIBLE_ITEMS;

            int currentItem;
            binding.wvCity.setCyclic(cyclic);
            binding.wvCity.setViewAdapter(new ListWheelAdapter<>(binding.getRoot().getContext(), cityList, textColor, textSize));

            for (currentItem = 0; currentItem < cityList.size(); ++currentItem) {
                if (cityList.get(currentItem).getAdcode().equals(cityAreaCode)) {
                    break;
                }
            }
            if (currentItem == cityList.size()) {
                currentItem = 0;
            }
            binding.wvCity.setCurrentItem(currentItem);
            binding.wvCity.setVisibility(View.VISIBLE);

            binding.wvCity.invalidate();
        }
    }

    /**
     * Applies the same matching as setupCityWheel to provinces: the wheel is hidden while the list
     * is null, and otherwise it selects the matching area code or falls back to index 0.
     */
    private void setupProvinceWheel(String provinceAreaCode, int textColor, int textSize) {
        if (binding == null) {
            return;
        }

        if (null == provinces) {
            binding.wvProvince.setVisibility(View.INVISIBLE);
            return;
        }

        boolean cyclic = provinces.size() >= VISIBLE_ITEMS;
        binding.wvProvince.setCyclic(cyclic);
        binding.wvProvince.setViewAdapter(new ListWheelAdapter<>(binding.getRoot().getContext(), provinces, textColor, textSize));

        int currentItem;
        for (currentItem = 0; currentItem < provinces.size(); ++currentItem) {
            if (provinces.get(currentItem).getAdcode().equals(provinceAreaCode)) {
                break;
            }
        }
        if (currentItem == provinces.size()) {
            currentItem = 0;
        }
        binding.wvProvince.setCurrentItem(currentItem);
        binding.wvProvince.setVisibility(View.VISIBLE);

        binding.wvProvince.postInvalidate();
    }

    /**
     * Without a view, the fragment is dismissed at once. Otherwise the running slide-in is
     * cleared, the background fades and the panel slides out, and the real dismiss runs only when
     * the slide-out ends.
     */
    @Override
    public void dismiss() {
        if (binding == null) {
            super.dismiss();
            return;
        }

        binding.layoutDialog.clearAnimation();

        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BottomProvinceCitySelectDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.layoutDialog.startAnimation(anim);
    }

    /**
     * Colors are looked up by name through ViewStyles, and the confirm button also gets a
     * gradient. Runs from onViewCreated, once binding exists.
     */
    protected void applyTextStyles() {
        final DialogBottomProvinceCitySelectBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        ViewStyles.textBuilder(binding.tvTitle)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvConfirm)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();

        ViewStyles.imageBuilder(binding.ivDivider)
                .setFillColor("color_10");

        ViewStyles.textBuilder(binding.tvCancel)
                .setTextColorByName("text_color_3");
    }

    /**
     * Starts the province request early, for instance before the dialog is shown. onCreate skips
     * its own request only if this list has already arrived by then.
     */
    public BottomProvinceCitySelectDialog fetchProvinces() {
        loadProvinceList();
        return this;
    }

    /**
     * dynamically inject city code into wheels
     */
    public BottomProvinceCitySelectDialog setCity(String cityCode) {
        // Stores the code in the arguments so that later loads use it. With a view and provinces
        // present, the city list for the shown province is requested again even if it is cached,
        // and the wheel then selects that city.
        Bundle args = getArguments();
        if (args != null) {
            args.putString(CITY_KEY, cityCode);
        }
        if (binding == null) {
            return this;
        }
        if (provinces != null && provinces.size() > 0) {
            int index = binding.wvProvince.getCurrentItem();
            Region province = provinces.get(index);
            if (null == province) {
                province = provinces.get(0);
            }
            loadCityList(province, getArgument(CITY_KEY, null, true));
        }
        return this;
    }

    /**
     * dynamically inject province code into wheels
     */
    public BottomProvinceCitySelectDialog setProvince(String provinceCode) {
        // Stores the code and, when a view is present, rebuilds the province wheel on it. This
        // method does not request cities itself.
        Bundle args = getArguments();
        if (args != null) {
            args.putString(PROVINCE_KEY, provinceCode);
        }
        if (binding == null) {
            return this;
        }
        setupProvinceWheel(getArgument(PROVINCE_KEY, null, true), textColor, textSize);
        return this;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ProvinceCitySelectListener) {
            this.listener = (ProvinceCitySelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);


        // Skipped when a province list is already held, for example from an earlier fetchProvinces
        // that has finished.
        if (provinces == null) {
            loadProvinceList();
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DialogBottomProvinceCitySelectBinding.inflate(inflater, container, false);
        setupViews(this.binding.getRoot());
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view, so callbacks that arrive later see null and stop.
        // textColor and textSize are set again by setupViews when a new view is made.
        this.binding = null;
        this.textColor = 0;
        this.textSize = 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The key listener needs the dialog object, which is checked for here before use.
            getDialog().setOnKeyListener(this::onDialogKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        populateInitialSelection();
        applyTextStyles();
    }

    /**
     * A background tap dismisses only when the dialog is cancelable and a view exists. Calls made
     * before the view is created are re-applied by setupViews.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (binding == null) {
            return;
        }
        if (cancelable) {
            binding.ivBackground.setOnClickListener(this::onBackgroundClick);
        } else {
            binding.ivBackground.setOnClickListener(null);
        }
    }
}
