/*
 * Builds the options for a language picker on one side of a translation pair and sends the chosen
 * pair to the device. The constructor turns the device controller's mappings into distinct options
 * for the side being edited. An option is flagged with setSelected when some mapping pairs it with
 * the language fixed on the other side. Binding shows a check on the current language for that
 * side and styles each row by its flag. Tapping a flagged row dismisses the dialog and calls
 * setTranslationLanguages unless the pair equals the device's current settings. Tapping an
 * unflagged row shows a not-supported message.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MappingEntry;
import com.telbetia.sr.mobile.controller.device.OptionEntry;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Adapter for the translation language dialog. Lists the languages available for one side of the
 * translation pair; whether an option is enabled depends on the supported language mappings.
 */
public class TranslationDialogAdapter extends ListDialog.Adapter<TranslationDialogAdapter.LanguageViewHolder> {

    /**
     * True when the left (source) language is being chosen, false when the right (target) one is.
     */
    private boolean fromDevice;
    private OptionEntry leftLanguage, rightLanguage;
    private ArrayList<OptionEntry> languages;
    private BaseActivity activity;

    public TranslationDialogAdapter(BaseActivity activity, boolean fromDevice, OptionEntry left, OptionEntry right) {
        this.activity = activity;
        this.fromDevice = fromDevice;
        this.leftLanguage = left;
        this.rightLanguage = right;
        languages = new ArrayList<>();
        ArrayList<MappingEntry> allMappings = AppManager.getInstance().getDeviceController().getTranslationMappings();
        if (fromDevice) {
            for (MappingEntry entry : allMappings) {
                OptionEntry option = new OptionEntry(
                        entry.getSourceName(),
                        entry.getSourceCode(),
                        entry.getSourceEnterprise());
                // The option is flagged when this mapping's target equals the current right
                // language by name, code and enterprise.
                option.setSelected(entry.getTargetName().equals(rightLanguage.getName()) &&
                        entry.getTargetCode().equals(rightLanguage.getCode()) &&
                        entry.getTargetEnterprise().equals(rightLanguage.getEnterprise()));
                // indexOf uses OptionEntry.equals to find an earlier option for the same language,
                // so each language appears once, in first-seen order. A later flagged mapping sets
                // the flag on the earlier option, and flags are never cleared. Example: with JA on
                // the right, mapping EN→ZH adds EN unflagged, and EN→JA then flags it.
                int index = languages.indexOf(option);
                if (index >= 0 && !languages.get(index).isSelected() && option.isSelected()) {
                    languages.get(index).setSelected(true);
                } else if (index < 0) {
                    languages.add(option);
                }
            }
        } else {
            for (MappingEntry entry : allMappings) {
                OptionEntry option = new OptionEntry(
                        entry.getTargetName(),
                        entry.getTargetCode(),
                        entry.getTargetEnterprise());
                // Mirror of the branch above: options are target languages, flagged when the
                // mapping's source equals the current left language.
                option.setSelected(entry.getSourceName().equals(leftLanguage.getName()) &&
                        entry.getSourceCode().equals(leftLanguage.getCode()) &&
                        entry.getSourceEnterprise().equals(leftLanguage.getEnterprise()));
                int index = languages.indexOf(option);
                if (index >= 0 && !languages.get(index).isSelected() && option.isSelected()) {
                    languages.get(index).setSelected(true);
                } else if (index < 0) {
                    languages.add(option);
                }
            }
        }
    }

    /**
     * Compares the option with the current language of the side being edited, by code and
     * enterprise only. && binds tighter than ||, so only the clause for the current side can
     * match.
     */
    private boolean isSelected(OptionEntry option) {
        return fromDevice && option.getCode().equals(leftLanguage.getCode()) &&
                option.getEnterprise().equals(leftLanguage.getEnterprise()) ||
                !fromDevice && option.getCode().equals(rightLanguage.getCode()) &&
                        option.getEnterprise().equals(rightLanguage.getEnterprise());
    }

    /**
     * Check if the language is the same as the current translation.
     */
    private boolean isCurrentTranslation(OptionEntry option) {
        // Reads the device's current source and target and compares them with the pair that
        // choosing this option would produce.
        MappingEntry currentMapping = AppManager.getInstance().getDeviceController().getDeviceState().getSettingsInfo();
        if (fromDevice) {
            return option.getCode().equals(currentMapping.getSourceCode()) &&
                    option.getEnterprise().equals(currentMapping.getSourceEnterprise()) &&
                    rightLanguage.getCode().equals(currentMapping.getTargetCode()) &&
                    rightLanguage.getEnterprise().equals(currentMapping.getTargetEnterprise());
        } else {
            return leftLanguage.getCode().equals(currentMapping.getSourceCode()) &&
                    leftLanguage.getEnterprise().equals(currentMapping.getSourceEnterprise()) &&
                    option.getCode().equals(currentMapping.getTargetCode()) &&
                    option.getEnterprise().equals(currentMapping.getTargetEnterprise());
        }
    }

    private void requestTranslation(OptionEntry option) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // While the request state is Getting, the task shows the loading indicator. Once the
        // request finishes it hides the indicator and shows a result dialog. With retryCount 0 the
        // text depends on whether the device reports Wi-Fi on.
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(activity, apiRequest.retryCount, activity.getString(R.string.device_wifi_unconnected_hint));
                        } else {
                            DialogUtil.showTextDialog(activity, apiRequest.retryCount, activity.getString(R.string.translation_after_device_notify));
                        }
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        // The option replaces the side being edited, and the other side keeps its current
        // language.
        if (fromDevice) {
            AppManager.getInstance().getDeviceController().setTranslationLanguages(apiRequest,
                    option.getCode(), option.getEnterprise(), rightLanguage.getCode(), rightLanguage.getEnterprise());
        } else {
            AppManager.getInstance().getDeviceController().setTranslationLanguages(apiRequest,
                    leftLanguage.getCode(), leftLanguage.getEnterprise(), option.getCode(), option.getEnterprise());
        }
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.updateSkin();
        final OptionEntry clicked = languages.get(position);
        holder.nameView.setText(clicked.getName());
        // The check marks the current language of the edited side, whether or not it is flagged as
        // supported.
        if (isSelected(clicked)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // There are three styles: current and flagged, flagged only, and unflagged. The text size
        // is the same for all three.
        if (clicked.isSelected() && isSelected(clicked)) {
            ViewStyles.setTextColorAndSize(holder.nameView, "text_size_cell_3", "text_color_cell_3");
        } else if (clicked.isSelected()) {
            ViewStyles.setTextColorAndSize(holder.nameView, "text_size_cell_3", "text_color_cell_1");
        } else {
            ViewStyles.setTextColorAndSize(holder.nameView, "text_size_cell_3", "text_color_cell_7");
        }
        if (clicked.isSelected()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before any request is made, so it is also dismissed when
                    // the request is skipped.
                    getDialog().dismiss();
                    // the languages are the same, do not request
                    if (!isCurrentTranslation(clicked)) {
                        requestTranslation(clicked);
                    }
                }
            });
        } else {    // options that are not supported
            // The message always takes the source language first and the target second, whichever
            // side is being edited.
            String source = fromDevice ? clicked.getName() : leftLanguage.getName();
            String target = fromDevice ? rightLanguage.getName() : clicked.getName();
            final String message = String.format(activity.getString(R.string.translation_not_supported), source, target);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                    // The message is shown only while the activity exists and is not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        DialogUtil.showMessage(activity, message);
                    }
                }
            });
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_translation_language, parent, false));
    }

    public static final class LanguageViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView checkView;
        private final TextView nameView;

        public LanguageViewHolder(View view) {
            // Views are looked up once per holder. onSkinChanged then sets the check icon and the
            // row background from skin names.
            super(view);
            nameView = view.findViewById(R.id.tv_item_language);
            checkView = view.findViewById(R.id.iv_item_selected);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setImageFromResource(context, checkView, "ic_select");
            ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
        }
    }
}
