/*
 * Shows a bottom-sheet style dialog in which the user picks one grade from a sectioned four-column
 * grid and then confirms it. Grade groups come from the builder's arguments or, when none are
 * passed, from a grade-category request. That response is grouped by each item's group and padded
 * with hidden placeholders so every row is full. The gradeGroups list is handed to the adapter by
 * reference, so refilling it and notifying the adapter redraws the grid. On confirm, the chosen
 * item and the options gradeCatalog holds for its code go to the host activity if it implements
 * GradeSelectListener, and closing is deferred until the slide-out animation ends.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telbetia.sr.mobile.controller.shared.Option;
import com.telbetia.sr.mobile.controller.shared.OptionCache;
import com.telbetia.sr.mobile.controller.shared.OptionItem;
import com.telbetia.sr.mobile.databinding.DialogBottomGradeSelectBinding;
import com.telbetia.sr.mobile.databinding.ItemSelectGradeBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewSectionAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

/*单选弹窗，封装了自定义属性，并且防止重复调用*/
public class BottomGradeSelectDialog extends DialogFragment {

    /**
     * Argument keys written by Builder and read back through getArgumentOrDefault; KEY_PROVINCE
     * holds the code of the grade shown as selected when an adapter is built.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_BACKGROUND_DIM_ENABLED = "background_dim_enabled";
    private static final String KEY_GRADE_GROUP_LIST = "grade_group_list";

    /**
     * Fragment tag used by showSafely both to add the dialog and to detect one already present.
     */
    private static final String TAG_DEFAULT = "default_bottom_grade_select_dialog";
    private DialogBottomGradeSelectBinding binding;//真正用到的dialog页面
    /**
     * Final and passed by reference to every GradeAdapter, so onCreate and loadGrades refill it in
     * place instead of replacing it.
     */
    private final List<List<OptionItem>> gradeGroups = new ArrayList<>();//预加载的字典表数据源
    /**
     * Looked up by grade code on confirm; while it is null, confirming closes the dialog without a
     * callback.
     */
    private OptionCache gradeCatalog;//预加载的字典表索引对象
    /**
     * Set only in onAttach when the host context implements the interface, and cleared in
     * onDetach.
     */
    private GradeSelectListener listener;//选择回调监听器

    /**
     * Shared by GridDecoration and the padding step in loadGrades, so each padded group ends on a
     * full row.
     */
    private static final int GRID_SPAN_COUNT = 4;

    /**
     * Receives the confirmed grade together with the options gradeCatalog returns for its value
     * code.
     */
    public interface GradeSelectListener {
        void onGradeSelected(OptionItem grade, List<Option> subjetOptions);
    }

    /**
     * Each inner list is one section, and a single selected code is tracked across all sections.
     */
    private static final class GradeAdapter extends RecyclerViewSectionAdapter<GradeAdapter.GradeViewHolder> {
        private final List<List<OptionItem>> groups;//按分组排列的年级
        /**
         * Compared with each item's value code; the default of -1 shows no visible item as
         * selected because placeholders are hidden.
         */
        private int selectedId;//选中的id

        private GradeAdapter(List<List<OptionItem>> groups, int selectedId) {
            this.groups = groups;
            this.selectedId = selectedId;
        }

        @Override
        public int getSectionCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getItemCountInSection(int section) {
            // Assumes groups is non-null here; the section index comes from getSectionCount, which
            // is zero for a null list.
            return groups.get(section) == null ? 0 : groups.get(section).size();
        }

        @NonNull
        @Override
        public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GradeViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull GradeViewHolder holder, int section, int position) {
            // Skin styles are reapplied on every bind, before the text and selection state are
            // set.
            holder.updateSkin();

            OptionItem grade = groups.get(section).get(position);
            // Placeholder test: a negative code plus an empty name and group, matching the items
            // loadGrades appends with code -1 and empty strings.
            if (grade.getValueCode() < 0 && TextUtils.isEmpty(grade.getName()) && TextUtils.isEmpty(grade.getGroup())) {
                //保底数据，不可见，不可点击
                holder.itemView.setVisibility(View.GONE);
                // Clearing the listener matters because holders are recycled and may still carry
                // the click handler of a real item.
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.binding.text.setText(grade.getName());
                // The selected state drives the selected colours configured in onSkinChanged.
                holder.binding.text.setSelected(selectedId == grade.getValueCode());
                holder.itemView.setOnClickListener(v -> {
                    onItemClicked(grade, v);
                });
            }
        }

        /**
         * Only moves the selection; nothing is reported until confirm. Every item is redrawn so
         * the previous selection is cleared too.
         */
        private void onItemClicked(OptionItem selectedGrade, View v) {
            this.selectedId = selectedGrade.getValueCode();
            notifyDataSetChanged();
        }

        /**
         * Linear scan over every group that returns the first visible item whose code equals
         * selectedId, or null. The placeholder check matters when selectedId is -1, since padding
         * items also carry -1 and must never be returned.
         */
        private OptionItem getSelectedGrade() {
            if (groups != null) {
                for (List<OptionItem> group : groups) {
                    for (OptionItem item : group) {
                        if (selectedId == item.getValueCode()
                                && !(item.getValueCode() < 0 && TextUtils.isEmpty(item.getName()) && TextUtils.isEmpty(item.getGroup()))) {
                            return item;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Inflates item_select_grade for each cell and keeps its binding for the text and
         * selection updates made at bind time.
         */
        private static final class GradeViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSelectGradeBinding binding;

            public GradeViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_select_grade);
                this.binding = ItemSelectGradeBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {//当前项的样式
                // Normal and selected text colours, plus a rounded fill that switches colour when
                // the item is selected.
                ViewStyles.textBuilder(binding.text)
                        .setTextStateColorsByName("text_color_3", "text_color_7")
                        .setRoundedFillColor("color_8", R.dimen.size_15)
                        .setSelectedColorByName("color_2", R.dimen.size_15);

            }
        }
    }

    /**
     * Returns defaultValue when there are no arguments, or when nullable is false and the key is
     * missing or null; with nullable true a missing key yields null. The cast is unchecked, so a
     * stored value of another type fails with ClassCastException where the result is assigned.
     */
    private <T> T getArgumentOrDefault(String key, T defaultValue, boolean nullable) {
        Bundle arguments = getArguments();
        if (arguments == null) return defaultValue;
        Object value = arguments.get(key);
        if (!nullable && value == null) {//不能为空，当前为空，返回默认值
            return defaultValue;
        }
        return (T) arguments.get(key);
    }

    /**
     * Needs binding, so it runs from onViewCreated after onCreateView has inflated the layout.
     */
    protected void applyTextStyles() {
        if (binding == null) return;
        ViewStyles.textBuilder(binding.tvTitle)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvConfirm)//确认按钮的样式
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
        ViewStyles.imageBuilder(binding.ivDivider)
                .setFillColor("color_10");
        ViewStyles.textBuilder(binding.tvCancel)
                .setTextColorByName("text_color_3");
    }

    private void setupViews(View root) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Reapplies the current cancelable flag now that binding exists, because the overridden
        // setCancelable skips the dim-area listener while binding is null.
        setCancelable(isCancelable());
        boolean dimEnabled = getArgumentOrDefault(KEY_BACKGROUND_DIM_ENABLED, true, false);
        if (dimEnabled) {
            binding.ivBackground.setBackgroundColor(root.getResources().getColor(R.color.black_alpha_30p));
        } else {
            binding.ivBackground.setBackgroundColor(Color.TRANSPARENT);
        }
        binding.layoutDialog.setOnClickListener(null);//消耗点击事件，防止扩散到背景
        binding.tvTitle.setText(getArgumentOrDefault(KEY_TITLE, "", false));
        int spacing = binding.getRoot().getResources().getDimensionPixelSize(R.dimen.size_15);
        // The same size_15 spacing is used between columns and between rows of the four-column
        // grid.
        binding.rvGrads.addItemDecoration(new GridDecoration(GRID_SPAN_COUNT, spacing, spacing));
        //重新给一个适配器
        binding.rvGrads.setAdapter(new GradeAdapter(gradeGroups, getArgumentOrDefault(KEY_PROVINCE, -1, false)));
        binding.tvConfirm.setOnClickListener(this::onConfirmClicked);
        binding.tvCancel.setOnClickListener(this::onCancelClicked);

        //开始动画
        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        // The background fades in while the panel slides up from the bottom; dismiss plays the
        // reverse.
        binding.layoutDialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
    }

    /**
     * 选择完成后，回调选中的年级
     */
    private void onConfirmClicked(View v) {
        // While the view exists, dismiss only starts the exit animation, so binding is still
        // non-null for the checks below. If the listener, adapter, selection or catalog is
        // missing, the dialog closes without a callback.
        dismiss();
        if (listener != null && binding != null) {
            GradeAdapter adapter = (GradeAdapter) binding.rvGrads.getAdapter();
            if (adapter == null) return;
            OptionItem selectedGrade = adapter.getSelectedGrade();
            if (selectedGrade == null) return;
            if (gradeCatalog == null) return;
            // When the groups came from arguments, gradeCatalog is the OptionCache created in
            // onCreate rather than one taken from a response.
            List<Option> options = gradeCatalog.getOptions(selectedGrade.getValueCode());
            listener.onGradeSelected(selectedGrade, options);
        }
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Consumes the back key so the animated dismiss runs; other keys are left to the dialog's
     * default handling.
     */
    private boolean onBackKey(DialogInterface dlg, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Attached to the dim background by setCancelable only when the dialog is cancelable.
     */
    private void onDimClicked(View v) {
        dismiss();
    }

    /**
     * The response is handled in a PendingTask bound to this fragment's lifecycle until
     * ON_DESTROY.
     */
    private void loadGrades() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToLifecycle(getLifecycle(), Lifecycle.Event.ON_DESTROY, new PendingTask() {
            @Override
            public void doWork() {
                // Only a finished request is handled; a retryCount of zero takes the success path,
                // and any other value shows a hint dialog with that count.
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        gradeCatalog = (OptionCache) request.extras.get("RESP_MAP_KEY_OBJECT");
                        List<OptionItem> tempGrades = (List<OptionItem>) request.extras.get("RESP_MAP_KEY_LIST");
                        List<List<OptionItem>> tempGroups = new ArrayList<>();
                        //先分组判断是否是同一组的年级
                        for (OptionItem grade : tempGrades) {
                            boolean find = false;
                            for (List<OptionItem> group : tempGroups) {
                                if (group.get(0).getGroup().equals(grade.getGroup())) {
                                    group.add(grade);
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                List<OptionItem> group = new ArrayList<OptionItem>();
                                group.add(grade);
                                tempGroups.add(group);
                            }
                        }
                        //补充每一行不满的数据
                        int numSpan = GRID_SPAN_COUNT;//每行4个数据
                        for (List<OptionItem> group : tempGroups) {
                            int rest = group.size() % numSpan;
                            // Example: a group of 5 gives rest 1 and 3 placeholders, 8 items in
                            // two full rows; a group of 4 gives (4 - 0) % 4 = 0, so nothing is
                            // added.
                            int restNum = (numSpan - rest) % numSpan;
                            for (int i = 0; i < restNum; i++) {
                                // Code -1 with empty name and group, so the adapter hides it and
                                // getSelectedGrade skips it.
                                OptionItem optionItem = new OptionItem("", -1, "");
                                group.add(optionItem);
                            }
                        }
                        // Filled in place so the adapter, which holds this same list, sees the new
                        // data.
                        gradeGroups.clear();
                        gradeGroups.addAll(tempGroups);

                        // The response can arrive before the view exists; setupViews then builds
                        // its adapter over the already filled list.
                        if (binding != null && binding.rvGrads.getAdapter() != null) {
                            binding.rvGrads.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // The cast assumes the host activity is a BaseActivity.
                        BaseActivity activity = (BaseActivity) getActivity();
                        DialogUtil.showHintDialog(activity, request.retryCount);
                    }
                }
            }
        });
        // The request is sent only after its completion task has been bound above.
        AppManager.getInstance().getSharedPrefsController().requestGradeCategory(request);
    }

    /**
     * Collects arguments in one Bundle; every dialog built from the same Builder is given that
     * same Bundle instance.
     */
    public static class Builder {
        private final Bundle args;

        public Builder() {
            args = new Bundle();
        }


        /**
         * 创建针对性的Dialog Fragment
         *
         * @return BottomGradeSelectDialog
         */
        public BottomGradeSelectDialog build() {
            BottomGradeSelectDialog dialog = new BottomGradeSelectDialog();
            dialog.setArguments(args);
            return dialog;
        }

        /**
         * 背景半透明
         * @param enabled 背景半透明
         * @return 链式
         */
        public Builder setDimEnabled(boolean enabled) {
            args.putBoolean(KEY_BACKGROUND_DIM_ENABLED, enabled);
            return this;
        }

        /**
         * 设置初始选中项的值
         *
         * @param code 初始选中项的值
         * @return 链式
         */
        public Builder setProvince(int code) {
            // Sets the code of the grade selected initially, stored under KEY_PROVINCE.
            args.putInt(KEY_PROVINCE, code);
            return this;
        }

        /**
         * 设置年级数据源
         *
         * @param groups 年级数据源
         * @return 链式
         */
        public Builder setGradeGroups(ArrayList<List<OptionItem>> groups) {
            // Stored as Serializable so the nested lists fit in the Bundle; a non-empty value
            // makes onCreate skip the request.
            args.putSerializable(KEY_GRADE_GROUP_LIST, groups);
            return this;
        }

        /**
         * 标题
         * @param title 标题
         * @return 链式
         */
        public Builder setTitle(String title) {
            args.putCharSequence(KEY_TITLE, title);
            return this;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
        // Missing or null arguments fall back to an empty list, which leads to loadGrades.
        ArrayList<List<OptionItem>> gradeGroups = getArgumentOrDefault(KEY_GRADE_GROUP_LIST, new ArrayList<List<OptionItem>>(), false);
        if (!gradeGroups.isEmpty()) {
            this.gradeGroups.clear();
            this.gradeGroups.addAll(gradeGroups);
            // A new OptionCache is used instead of one from a response, so the null check in
            // onConfirmClicked passes.
            this.gradeCatalog = new OptionCache();
        } else if (this.gradeGroups.isEmpty() || this.gradeCatalog == null) {
            //未传入数据时先加载数据
            loadGrades();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTextStyles();//skin风格
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; setupViews runs right away, before
        // onViewCreated applies the text styles.
        binding = DialogBottomGradeSelectBinding.inflate(inflater, container, false);
        setupViews(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * 控制是否可取消，指的是背景的暗色区域是否可以取消
     */
    @Override
    public void setCancelable(boolean cancelable) {
        // Before binding exists only the flag is stored; the dim listener is attached when
        // setupViews calls this again.
        super.setCancelable(cancelable);
        if (binding == null) return;
        if (cancelable) {//点击的时候需要有动画
            binding.ivBackground.setOnClickListener(this::onDimClicked);
        } else {
            binding.ivBackground.setOnClickListener(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //后退键重写
        if (getDialog() != null) {
            // Routes back presses to onBackKey so they also use the animated dismiss.
            getDialog().setOnKeyListener(this::onBackKey);
        }
    }

    @Override
    public void dismiss() {
        // With no view there is nothing to animate, so the dialog is dismissed at once.
        if (binding == null) {
            super.dismiss();
            return;
        }
        binding.layoutDialog.clearAnimation();//清除先前设置的动画
        binding.ivBackground.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The real DialogFragment dismiss runs only after the slide-out ends, so the panel
            // stays visible for the whole animation.
            @Override
            public void onAnimationEnd(Animation animation) {
                //完成后执行回收动作
                BottomGradeSelectDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.layoutDialog.startAnimation(anim);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference taken in onAttach.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, dismiss, setProvince and applyTextStyles take their binding-null paths.
        binding = null;
    }

    /**
     * 显示对话框，防止重复添加：已添加或同标签的对话框已存在时不再显示，显示时的异常被忽略
     *
     * @param fm 当前的FragmentManager
     */
    public void showSafely(FragmentManager fm) {
        if (isAdded()) {
            return;
        }
        if (fm.findFragmentByTag(TAG_DEFAULT) != null) {
            return;
        }
        try {
            // showNow commits at once, so a later call finds the tag immediately; any exception is
            // swallowed and the dialog is simply not shown.
            showNow(fm, TAG_DEFAULT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reloads from the request even when groups came from arguments, replacing the groups and
     * catalog on success.
     */
    public BottomGradeSelectDialog refreshGrades() {
        loadGrades();
        return this;
    }

    /**
     * Stores the code in the arguments and, when the view exists, swaps in a new adapter because
     * selectedId is only read at construction. Without arguments the read falls back to -1 and no
     * grade is selected.
     */
    public BottomGradeSelectDialog setProvince(int province) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt(KEY_PROVINCE, province);
        }
        if (binding != null) {
            binding.rvGrads.setAdapter(new GradeAdapter(gradeGroups, getArgumentOrDefault(KEY_PROVINCE, -1, false)));
        }
        return this;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the host context is checked, so a parent fragment implementing the interface is
        // never picked up.
        if (context instanceof GradeSelectListener) {
            this.listener = (GradeSelectListener) context;
        }
    }
}
