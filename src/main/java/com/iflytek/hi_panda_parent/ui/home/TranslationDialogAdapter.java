/*
 * Lists the languages a user can pick for one side of the device's translation pair and sends the
 * choice to the device. The constructor builds the list from the controller's language pairs. In
 * source mode it collects distinct source languages, otherwise distinct target languages. Each is
 * marked supported when it forms a pair with the language fixed on the other side.
 * onBindViewHolder marks the current choice, colors rows by support, and attaches a pick listener
 * or a not-supported hint listener. switchLanguage sends the new pair through a RequestTask.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceLanguage;
import com.iflytek.hi_panda_parent.controller.device.LanguageOption;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class TranslationDialogAdapter extends ListDialog.Adapter<TranslationDialogAdapter.LanguageViewHolder> {

    /**
     * The host activity, used here to read the not-supported hint string.
     */
    BaseActivity activity;
    /**
     * Distinct options for the side being edited, built once in the constructor and read by
     * position while binding.
     */
    private ArrayList<LanguageOption> languages;
    /**
     * True when the source language is being changed and targetLanguage stays fixed; false for the
     * reverse.
     */
    private boolean sourceMode;
    private LanguageOption sourceLanguage;
    private LanguageOption targetLanguage;

    public TranslationDialogAdapter(BaseActivity activity, boolean sourceMode, LanguageOption sourceLanguage, LanguageOption targetLanguage) {
        this.activity = activity;
        this.sourceMode = sourceMode;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;

        languages = new ArrayList<>();
        ArrayList<DeviceLanguage> deviceLanguages = AppContext.getInstance().getDeviceController().getTranslationLanguages();

        if (sourceMode) { // 切换来源模式
            for (DeviceLanguage deviceLanguage : deviceLanguages) {
                // Each pair adds its source side as a candidate, supported only if the pair's
                // target matches the fixed target in name, language and variant.
                LanguageOption item = new LanguageOption(
                        deviceLanguage.getSourceName(), deviceLanguage.getSourceLanguage(), deviceLanguage.getSourceVariant());

                item.setSupported(deviceLanguage.getTargetName().equals(targetLanguage.getName())
                        && deviceLanguage.getTargetLanguage().equals(targetLanguage.getLanguage())
                        && deviceLanguage.getTargetVariant().equals(targetLanguage.getVariant()));

                // Duplicates are found with indexOf, so LanguageOption equality decides when two
                // pairs share a candidate.
                int existedId = languages.indexOf(item);

                // 已存在时，更新其支持性
                if (existedId >= 0
                        && !languages.get(existedId).isSupported()
                        && item.isSupported()) {
                    // Support is only ever turned on. With English as the fixed target, pairs
                    // Chinese→Japanese then Chinese→English first add Chinese as unsupported and
                    // then mark it supported; the reverse order adds it as supported and leaves it
                    // that way.
                    languages.get(existedId).setSupported(true);
                } else if (existedId < 0) {
                    languages.add(item);
                }
            }
        } else {
            // Mirrors the loop above with the sides swapped: candidates are target languages,
            // supported when the pair's source matches the fixed source.
            for (DeviceLanguage deviceLanguage : deviceLanguages) {
                LanguageOption item = new LanguageOption(
                        deviceLanguage.getTargetName(), deviceLanguage.getTargetLanguage(), deviceLanguage.getTargetVariant());

                item.setSupported(deviceLanguage.getSourceName().equals(sourceLanguage.getName())
                        && deviceLanguage.getSourceLanguage().equals(sourceLanguage.getLanguage())
                        && deviceLanguage.getSourceVariant().equals(sourceLanguage.getVariant()));

                int existedId = languages.indexOf(item);

                // 已存在时，更新其支持性
                if (existedId >= 0
                        && !languages.get(existedId).isSupported()
                        && item.isSupported()) {
                    languages.get(existedId).setSupported(true);
                } else if (existedId < 0) {
                    languages.add(item);
                }
            }
        }
    }

    final void switchLanguage(LanguageOption language) {
        // Each switch makes a new RequestTask, and its callback is registered before the request
        // is sent.
        RequestTask requestTask = new RequestTask();

        requestTask.callbacks.add(new ResultCallback(TranslationDialogAdapter.this, requestTask));

        // The picked language replaces only the edited side, and the other side is sent as the
        // fixed language. For example, picking Japanese in target mode with source Chinese sends
        // Chinese→Japanese.
        if (sourceMode) {
            AppContext.getInstance().getDeviceController().setTranslationLanguage(
                    requestTask,
                    language.getLanguage(), language.getVariant(),
                    targetLanguage.getLanguage(), targetLanguage.getVariant());
        } else {
            AppContext.getInstance().getDeviceController().setTranslationLanguage(
                    requestTask,
                    sourceLanguage.getLanguage(), sourceLanguage.getVariant(),
                    language.getLanguage(), language.getVariant());
        }
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    final boolean isSelected(LanguageOption language) {
        // Compares with the pair stored on the current device by language and variant only, not by
        // name, after combining the candidate with the fixed other side.
        DeviceLanguage deviceLanguage = AppContext.getInstance().getDeviceController().getCurrentDevice().getTranslationLanguage();

        return sourceMode ?
                language.getLanguage().equals(deviceLanguage.getSourceLanguage())
                        && language.getVariant().equals(deviceLanguage.getSourceVariant())
                        && targetLanguage.getLanguage().equals(deviceLanguage.getTargetLanguage())
                        && targetLanguage.getVariant().equals(deviceLanguage.getTargetVariant()) :
                sourceLanguage.getLanguage().equals(deviceLanguage.getSourceLanguage())
                        && sourceLanguage.getVariant().equals(deviceLanguage.getSourceVariant())
                        && language.getLanguage().equals(deviceLanguage.getTargetLanguage())
                        && language.getVariant().equals(deviceLanguage.getTargetVariant());
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_translation_language,
                        parent,
                        false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.refreshSkin();
        LanguageOption language = languages.get(position);
        holder.languageText.setText(language.getName());

        // 选中项依据本方对应的原始项
        if (matchesFixedLanguage(language)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // 支持语言可在弹窗中高亮显示
        if (language.isSupported() && matchesFixedLanguage(language)) {
            // Three styles: the current choice when supported, other supported rows, and
            // unsupported rows. The last include the current choice when it cannot pair with the
            // other side.
            SkinUtils.setTextStyle(holder.languageText, "text_size_cell_3", "text_color_cell_3");
        } else if (language.isSupported()) {
            SkinUtils.setTextStyle(holder.languageText, "text_size_cell_3", "text_color_cell_1");
        } else { // 不支持的语言对显示不同颜色
            SkinUtils.setTextStyle(holder.languageText, "text_size_cell_3", "text_color_cell_7");
        }

        // A new listener is attached on every bind, so a recycled row never keeps the listener of
        // its previous language.
        if (language.isSupported()) {
            // 可选项
            holder.itemView.setOnClickListener(new LanguageClickListener(this, language));
        } else {
            // 不可选项
            String sourceName = sourceMode ? language.getName() : sourceLanguage.getName();
            // The hint names the pair the pick would produce. In source mode with English fixed as
            // the target, candidate French fills the pattern with French, then English.
            String targetName = sourceMode ? targetLanguage.getName() : language.getName();
            String hintRes =
                    String.format(activity.getString(R.string.translation_not_supported),
                            sourceName, targetName);
            holder.itemView.setOnClickListener(new UnsupportedClickListener(this, hintRes));
        }
    }

    private boolean matchesFixedLanguage(LanguageOption language) {
        // && binds tighter than ||, so this reads as (source mode and equal to sourceLanguage) or
        // (target mode and equal to targetLanguage).
        return sourceMode && language.getLanguage().equals(sourceLanguage.getLanguage())
                && language.getVariant().equals(sourceLanguage.getVariant()) ||
                !sourceMode && language.getLanguage().equals(targetLanguage.getLanguage())
                        && language.getVariant().equals(targetLanguage.getVariant());
    }

    /**
     * Holds one row: the language name and a checkmark whose visibility onBindViewHolder sets.
     */
    public static final class LanguageViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView languageText;
        private final ImageView selectedIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            languageText = itemView.findViewById(R.id.tv_item_language);
            selectedIcon = itemView.findViewById(R.id.iv_item_selected);
        }

        @Override
        protected void applySkin(Context context) {
            // Sets only the parts that are the same on every row; the per-row text style is set in
            // onBindViewHolder.
            SkinUtils.setImage(context, selectedIcon, "ic_select");

            SkinUtils.setBackgroundColor(itemView, "color_cell_1");
        }
    }
}
