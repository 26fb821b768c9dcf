/*
 * Lets the user pick one of two device personality modes, quiet (0) or lively (1), and send the
 * choice to the device. On view creation it reads the current mode from the device state, wires
 * the click listeners, then styles every view from named theme resources and paints the current
 * selection. Tapping an option only changes the local mode field and repaints. Confirm sends that
 * mode through the device controller, with a request whose progress callback drives the loading
 * indicator and the result dialogs. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.DialogPersonalitySettingBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class PersonalitySettingDialog extends DialogFragment {
    private static final String TAG = "PersonalitySettingDialog";
    private DialogPersonalitySettingBinding binding;
    /**
     * Selected mode: 0 is quiet and 1 is lively. Any other value, which can come from the device
     * state, shows neither option as selected. It starts as the device's saved value and reaches
     * the device only when Confirm is tapped.
     */
    private int mode;

    /**
     * Must run before applyTheme, because refreshOptionViews reads mode to decide which option to
     * highlight.
     */
    private void loadSavedMode() {
        this.mode = AppManager.getInstance().getDeviceController().getDeviceState().getPersonality();
    }

    private void setupViews(View view) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Lay the dialog out behind the system bars
            getDialog().getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
        // Tapping the dialog's panel closes it without submitting, the same as Cancel.
        this.binding.personalityDialogView.setOnClickListener(v -> dismiss());
        this.binding.layoutQuiet.setOnClickListener(v -> {
            // Only the local field changes here; nothing is sent until Confirm calls
            // submitSettings.
            this.mode = 0;
            refreshOptionViews();
        });
        this.binding.layoutLively.setOnClickListener(v -> {
            this.mode = 1;
            refreshOptionViews();
        });
        this.binding.tvConfirm.setOnClickListener(v -> submitSettings());
        this.binding.tvCancel.setOnClickListener(v -> dismiss());
    }

    public static PersonalitySettingDialog newInstance() {
        return new PersonalitySettingDialog();
    }

    private void applyTheme() {
        // The binding is null after onDestroyView, so styling a torn-down view is skipped.
        if (this.binding == null) {
            return;
        }
        String theme = "color_pop_view_2";
        ViewStyles.viewGroupBuilder(this.binding.personalityDialogView).setFillColor(theme);
        // theme is reassigned before each use, so tvTitle gets text_color_3 and both description
        // texts get text_color_10. content supplies the second colour of the confirm button's
        // gradient.
        String content = "color_7";
        theme = "text_color_3";
        ViewStyles.textBuilder(this.binding.tvTitle).setTextColorByName(theme);
        ViewStyles.imageBuilder(this.binding.ivQuiet).loadImage("ic_cw_character_quiet");
        ViewStyles.textBuilder(this.binding.tvQuiet).setTextColorByName("text_color_9");
        theme = "text_color_10";
        ViewStyles.textBuilder(this.binding.tvQuietDesc).setTextColorByName(theme);
        ViewStyles.imageBuilder(this.binding.ivQuietSelected).loadImage("ic_voice_select");
        ViewStyles.imageBuilder(this.binding.ivLively).loadImage("ic_cw_character_lively");
        ViewStyles.textBuilder(this.binding.tvLively).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(this.binding.tvLivelyDesc).setTextColorByName(theme);
        ViewStyles.imageBuilder(this.binding.ivLivelySelected).loadImage("ic_voice_select");
        ViewStyles.textBuilder(this.binding.tvConfirm).setGradientByName("color_6", content, R.dimen.size_22_dot_5).apply();
        // The option backgrounds and check marks are set only by refreshOptionViews, so the first
        // paint needs this call.
        refreshOptionViews();
    }

    /**
     * For mode 0, quiet gets a 1-unit color_2 border and a visible check, while lively stays
     * plain. Mode 1 mirrors this. Any other value leaves both checks hidden and gives quiet a
     * larger corner radius (size_30 instead of size_15).
     */
    private void refreshOptionViews() {
        String theme;
        if (this.mode != 0) {
            if (this.mode != 1) {
                ViewStyles.viewGroupBuilder(this.binding.layoutQuiet).setRoundedColor(getResources().getColor(R.color.blue_edf6ff), R.dimen.size_30);
                theme = "color_13";
                ViewStyles.viewGroupBuilder(this.binding.layoutLively).setRoundedFillColor(theme, R.dimen.size_15);
                this.binding.ivQuietSelected.setVisibility(View.GONE);
                this.binding.ivLivelySelected.setVisibility(View.GONE);
            } else {
                ViewStyles.viewGroupBuilder(this.binding.layoutQuiet).setRoundedColor(getResources().getColor(R.color.blue_edf6ff), R.dimen.size_15);
                ViewStyles.viewGroupBuilder(this.binding.layoutLively).setBorderedFill("color_13", R.dimen.size_15, true, true, true, true, R.dimen.size_1, "color_2");
                this.binding.ivQuietSelected.setVisibility(View.GONE);
                this.binding.ivLivelySelected.setVisibility(View.VISIBLE);
            }
        } else {
            ViewStyles.viewGroupBuilder(this.binding.layoutQuiet).setBorderBackground(getResources().getColor(R.color.blue_edf6ff), R.dimen.size_15, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_2"));
            ViewStyles.viewGroupBuilder(this.binding.layoutLively).setRoundedFillColor("color_13", R.dimen.size_15);
            this.binding.ivQuietSelected.setVisibility(View.VISIBLE);
            this.binding.ivLivelySelected.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is bound before setPersonality issues the request, so it sees every state
     * change. If the host activity is not a BaseActivity, the callback does nothing. While the
     * request is in the Getting state, doWork shows the loading indicator. Once the request
     * finishes, doWork hides it and checks retryCount: 0 takes the success path and anything else
     * shows an error dialog with the message stored in extras.
     */
    private void submitSettings() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                FragmentActivity act = PersonalitySettingDialog.this.getActivity();
                if (act instanceof BaseActivity) {
                    BaseActivity ba = (BaseActivity) act;
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        ba.showLoading();
                    } else if (apiRequest.isFinished()) {
                        ba.hideLoading();
                        int retryCount = apiRequest.retryCount;
                        // On success the dialog closes first. The Wi-Fi hint then appears only
                        // when device state reports Wi-Fi off, and it receives retryCount, which
                        // is 0 at this point.
                        if (retryCount == 0) {
                            PersonalitySettingDialog.this.dismiss();
                            if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                                DialogUtil.showTextDialog((BaseActivity) PersonalitySettingDialog.this.getActivity(), apiRequest.retryCount, PersonalitySettingDialog.this.getString(R.string.device_wifi_unconnected_hint));
                            }
                        } else {
                            DialogUtil.showErrorDialog(ba, retryCount, (String) apiRequest.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setPersonality(apiRequest, this.mode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title-less style so the layout supplies its own header.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: mode must be loaded before applyTheme paints the selection, and the
        // binding must exist before listeners are wired.
        this.binding = DialogPersonalitySettingBinding.inflate(inflater, container, false);
        loadSavedMode();
        setupViews(this.binding.getRoot());
        applyTheme();
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone. applyTheme's null guard depends on
        // this.
        this.binding = null;
    }
}
