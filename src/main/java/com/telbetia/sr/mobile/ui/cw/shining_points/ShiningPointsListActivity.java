/*
 * Shows one child's recorded items, with the current month's records listed individually and
 * earlier months and years as group rows. onCreate observes the sub-user live data and starts
 * loadCards. Each emission goes through setChildren, which filters the children, restores the last
 * selected one from preferences and calls loadYearCards. The year counts then feed refreshList,
 * which either fetches the current month's records through loadMonthRecords or hands
 * buildDisplayItems straight to the adapter. The fields children, selectedChild, yearCards,
 * records and hasCurrentMonth are shared by these steps, and picking another child in the anchored
 * dialog restarts the chain at loadYearCards.
 */
package com.telbetia.sr.mobile.ui.cw.shining_points;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.DialogFeedback;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.YearlyStats;
import com.telbetia.sr.mobile.databinding.ActivityShiningPointsListBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CreateOrEditCwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.AnchorListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class ShiningPointsListActivity extends BaseActivity {

    ActivityShiningPointsListBinding binding;

    /**
     * Children kept after filtering; created by the first setChildren call and cleared in place on
     * later loads rather than replaced.
     */
    private ArrayList<UserProfile2> children;
    /**
     * Per-year counts from requestYearMonthCount; null while a load for the selected child is
     * pending, because loadYearCards resets it.
     */
    private ArrayList<YearlyStats> yearCards;
    /**
     * Records for the current month from requestBrightSpots; reset to null whenever year cards are
     * reloaded, so a new child never shows the previous child's records.
     */
    private ArrayList<DialogFeedback> records;

    private UserProfile2 selectedChild;
    private ShiningPointsAdapter adapter;
    /**
     * Set by buildDisplayItems when the current year's card has data for the current month;
     * refreshList reads it right after building to decide whether the month's records still need
     * fetching.
     */
    private boolean hasCurrentMonth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShiningPointsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews creates the adapter that the load callbacks later push items into.
        initViews();
        observeCards();
        onSkinChanged();
    }
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder(binding.topBackground).loadImage("ic_cw_bright_spots_bg");

        ViewStyles.textBuilder(binding.childNameText)
            .setTextColorByName("text_color_10")
            .setRightDrawable("ic_down_arrow_heavy", R.dimen.size_15, R.dimen.size_8, R.dimen.size_4);

        ViewStyles.textBuilder(binding.topHintText)
            .setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.emptyText)
            .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.addText)
            .setTextColorByName("text_color_7")
            .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5);

        ViewStyles.textBuilder(binding.addHintText)
            .setTextColorByName("text_color_10");

        // Prefixes the hint with "*" and colours only that first character (span 0 to 1) with
        // text_color_2, leaving the rest in the builder's colour.
        String hintText = String.format(Locale.getDefault(), "*%s", getString(R.string.add_child_face_or_voiceprint));
        SpannableString spannableString = new SpannableString(hintText);
        spannableString.setSpan(new ForegroundColorSpan(
            AppManager.getInstance().getDataManager().getColor("text_color_2")
        ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.addHintText.setText(spannableString);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter's player receiver is unregistered here and registered again in onResume, so
        // it only listens while the screen is in the foreground.
        if (adapter != null) {
            adapter.unregisterPlayerReceiver();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.registerPlayerReceiver();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.discover_shining_points);
        toolbarDivider.setVisibility(View.GONE);
        
        // On first creation selectedChild is still null, so this hides the child header until the
        // children have loaded.
        refreshChildHeader();
        binding.childNameText.setOnClickListener(this::onChildSwitchClick);
        
        binding.contentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShiningPointsAdapter(this);
        binding.contentList.setAdapter(adapter);
        if (selectedChild != null) {
            adapter.setSubUserInfo(selectedChild);
        }

        binding.addText.setOnClickListener(this::onAddChildClick);
    }

    private void observeCards() {

        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(this, this::onCardsLoaded);

        loadCards();

    }

    /**
     * The header is refreshed before and after setChildren; the second call shows whichever child
     * setChildren picked, or hides the header if none qualified.
     */
    private void onCardsLoaded(ArrayList children) {

        refreshChildHeader();
        setChildren(children);
        refreshChildHeader();

        if (adapter != null) {
            if (selectedChild != null) {
                adapter.setSubUserInfo(selectedChild);
            }
        }
    }

    private void refreshChildHeader() {
        // The header is shown only when a child is selected and has a non-empty sub-user id.
        if (selectedChild != null && !TextUtils.isEmpty(selectedChild.getSubUserId())) {
            binding.childInfoLayout.setVisibility(View.VISIBLE);
            binding.childIcon.setVisibility(View.VISIBLE);
            binding.childNameText.setVisibility(View.VISIBLE);
            Glide.with(binding.childIcon)
                .load(selectedChild.getIconUrl())
                .placeholder(R.drawable.common_child_face_default)
                .circleCrop()
                .into(binding.childIcon);
            binding.childNameText.setText(selectedChild.getNickname());
        } else {
            binding.childInfoLayout.setVisibility(View.GONE);
            binding.childIcon.setVisibility(View.GONE);
            binding.childNameText.setVisibility(View.GONE);
        }
    }

    private void refreshList() {
        ArrayList<Object> displayItems = buildDisplayItems();

        // If the current month has counts but its records are not loaded yet, they are fetched and
        // loadMonthRecords sets the adapter items itself; otherwise the list built above is shown.
        // The month key is not zero-padded, so month 3 gives "<year>-3".
        if (hasCurrentMonth && (records == null || records.isEmpty())) {
            Calendar calendar = Calendar.getInstance();
            // Current time comes from the shared-prefs controller rather than the system clock,
            // and buildDisplayItems reads the same source, so both agree on the current month.
            calendar.setTimeInMillis(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; adding 1 gives 1 to 12, the same numbering
            // hasMonthData uses.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            loadMonthRecords(String.format("%1$s-%2$s", currentYear, currentMonth));
        } else if (adapter != null) {
            adapter.setItems(displayItems);
        }
    }

    private void onChildChosen(UserProfile2 child, Dialog dialog, View view) {
        dialog.dismiss();
        selectedChild = child;
        // kindergarten children are remembered under their own key
        if ((selectedChild.getGrade() == 14 || selectedChild.getGrade() == 15 || selectedChild.getGrade() == 16)
                && (selectedChild.getCreateSource() == 1)) {
            PreferenceUtils.putString(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + "APP_SP_KEY_LAST_SELECT_KINDERGARTEN_CHILD_ID", child.getSubUserId());
            PreferenceUtils.putString(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + "APP_SP_KEY_LAST_SELECT_CHILD_ID", "");
        } else {
            PreferenceUtils.putString(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + "APP_SP_KEY_LAST_SELECT_CHILD_ID", child.getSubUserId());
        }
        refreshChildHeader();

        if (adapter != null) {
            if (selectedChild != null) {
                adapter.setSubUserInfo(selectedChild);
            }
        }

        // Reloading the year cards also clears records, so the current month's records are fetched
        // again for the new child.
        loadYearCards();
    }

    private void onChildSwitchClick(View view) {
        ArrayList selectItems = new ArrayList<>();
        // Builds one select item per child, marked as selected when its sub-user id matches the
        // current one; clicking an item passes the dialog to onChildChosen, which dismisses it.
        // The name text that opens this is only visible while a child is selected (see
        // refreshChildHeader).
        for (UserProfile2 child : this.children) {
            AnchorListDialog.SelectAdapter.SelectItem selectItem = new AnchorListDialog.SelectAdapter.SelectItem(
                    child, CommonUtils.isEqualSafe(child.getSubUserId(), this.selectedChild.getSubUserId()), (dialog, view2) -> {
                onChildChosen(child, dialog, view2);
            });
            selectItems.add(selectItem);
        }

        new AnchorListDialog.Builder(view.getContext())
                .setSelectItems(selectItems, 0)
                .setAnchorView(binding.childIcon)
                .setAnchorOffsetRes(R.dimen.size_0, R.dimen.size_4)
                .show();
    }

    /**
     * Rebuilds the child list from the live-data emission, keeping only children created by the
     * current parent with userType 2 and createSource 1. With none left the selection is cleared
     * and the empty layout and add hint are shown; otherwise a child is selected and its year
     * cards are loaded.
     */
    private void setChildren(ArrayList<UserProfile2> children) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        } else {
            this.children.clear();
        }
        if (children != null) {
            for (UserProfile2 child : children) {
                if (CommonUtils.isEqualSafe(child.getCreatorId(), AppManager.getInstance().getUserController().getUserInfoCopy().getParentId())
                        && child.getUserType() == 2
                        && child.getCreateSource() == 1) {
                    this.children.add(child);
                }
            }
        }

        if (this.children.isEmpty()) {
            selectedChild = null;

            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.addHintText.setVisibility(View.VISIBLE);
        } else {
            // The regular key is read first and the kindergarten key only if the regular one is
            // empty, matching how onChildChosen writes them.
            String lastSelectChildId = PreferenceUtils.getString(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + "APP_SP_KEY_LAST_SELECT_CHILD_ID", "");
            if (TextUtils.isEmpty(lastSelectChildId)) {
                lastSelectChildId = PreferenceUtils.getString(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId() + "APP_SP_KEY_LAST_SELECT_KINDERGARTEN_CHILD_ID", "");
            }

            UserProfile2 selectChild = null;
            if (!TextUtils.isEmpty(lastSelectChildId)) {
                for (UserProfile2 child : this.children) {
                    if (CommonUtils.isEqualSafe(child.getSubUserId(), lastSelectChildId)) {
                        selectChild = child;
                        break;
                    }
                }
            }
            // A stored id that no longer matches any filtered child falls back to the first child.
            // For example, a stored id for a removed child with children A and B left selects A.
            selectedChild = selectChild != null ? selectChild : this.children.get(0);

            binding.emptyLayout.setVisibility(View.GONE);
            binding.addHintText.setVisibility(View.GONE);
            loadYearCards();
        }
    }

    private void onAddChildClick(View view) {
        // Only when the current user's parent id equals the current device's bind owner id does
        // this open the create screen with a new UserProfile2(true); any other user gets a
        // non-cancelable explanation dialog.
        if (TextUtils.equals(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId())) {
            Intent intent = new Intent(this, CreateOrEditCwFamilyInfoActivity.class);
            UserProfile2 subUserInfo = new UserProfile2(true);
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
            startActivity(intent);
        } else {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.function_description)
                    .setMessageRes(R.string.this_feature_is_designedfor_children_and_notify_binder)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Builds the list in display order: an optional -1 placeholder, then the current month's
     * records, then the current year's other months newest first, then one group per other year,
     * newest year first. The -1 appears at most once, because the year branch adds it only if it
     * is not already present.
     */
    private ArrayList<Object> buildDisplayItems() {
        ArrayList<Object> items = new ArrayList<>();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH) + 1;

        // Reset on every build so a value from an earlier child or an earlier load cannot trigger
        // a fetch.
        hasCurrentMonth = false;

        // -1 is a placeholder entry for the adapter
        if (records == null || records.isEmpty()) {
            items.add(-1);
        } else {
            Date currentDate = currentCal.getTime();
            boolean hasMatchingRecord = false;
            for (DialogFeedback record : records) {
                // Each record's updateTime is parsed with the ISO-style pattern and compared by
                // day with the current date; the placeholder is left out only if some record was
                // updated today.
                if (DateUtils.isSameDay(currentDate, DateUtils.parseDate(record.getUpdateTime(), "yyyy-MM-dd'T'HH:mm:ss"))) {
                    hasMatchingRecord = true;
                    break;
                }
            }
            if (!hasMatchingRecord) {
                items.add(-1);
            }
            items.addAll(records);
        }

        if (yearCards == null || yearCards.isEmpty()) {
            // contains(-1) boxes to Integer and matches the placeholder added above through
            // equals.
            if (!items.contains(-1)) {
                items.add(-1);
            }
        } else {
            // Sorts yearCards in place by year, newest first, so the field itself stays sorted for
            // later rebuilds.
            Collections.sort(yearCards, (o1, o2) -> Integer.compare(o2.getYearAsInt(), o1.getYearAsInt()));
            for (YearlyStats yearCard : yearCards) {
                if (yearCard.matchesYear(currentYear)) {
                    // Months run from 12 down to 1, so newer months come first. The current month
                    // gets no group row, because its records appear individually above; it only
                    // sets hasCurrentMonth. Month 5 of the current year becomes a type-1 group
                    // titled "5" plus the month string, with key "<year>-5".
                    for (int month = 12; month >= 1; month--) {
                        if (yearCard.hasMonthData(month)) {
                            if (month == currentMonth) {
                                hasCurrentMonth = true;
                            } else {
                                items.add(new ShiningPointsAdapter.GroupItem(
                                        1,
                                        String.format("%1$s%2$s", month, getString(R.string.month)),
                                        yearCard.getMonthCount(month),
                                        String.format("%1$s-%2$s", currentYear, month),
                                        null,
                                        selectedChild
                                ));
                            }
                        }
                    }
                } else {
                    YearlyStats groupStats = yearCard;
                    // Years above 2000 are shortened by subtracting 2000, so 2025 becomes "25"
                    // plus the year string; any other year uses getYear() unchanged.
                    String yearTitle = String.format("%1$s%2$s", groupStats.getYearAsInt() > 2000 ? groupStats.getYearAsInt() - 2000 : groupStats.getYear(), getString(R.string.year));
                    // Year groups are type 0, carry the YearlyStats itself and have an empty month
                    // key, unlike month groups, which carry a key and no stats.
                    items.add(new ShiningPointsAdapter.GroupItem(0, yearTitle, groupStats.getTotal(), "", groupStats, selectedChild));
                }
            }
        }

        return items;
    }

    private void loadCards() {

        BaseApiRequest request = new BaseApiRequest();
        // The bound task shows loading while the request is in the Getting state and hides it once
        // finished; a nonzero retryCount at that point is passed to showHintDialog as the error.
        // The loaded children arrive through the live data observed in observeCards, not through
        // this callback.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int error = request.retryCount;
                    if (error != 0) {
                        DialogUtil.showHintDialog(ShiningPointsListActivity.this, error);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().loadSubAccounts(request);
    }

    private void loadMonthRecords(String monthKey) {
        if (selectedChild == null) return;

        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.state == OurRequest.ResRequestState.Success) {
                        // On success the returned list becomes records and the list is rebuilt
                        // directly rather than through refreshList. As a result, an empty result
                        // for the current month cannot set off another fetch.
                        records = (ArrayList<DialogFeedback>) request.extras.get("RESP_MAP_KEY_LIST");
                        ArrayList<Object> displayItems = buildDisplayItems();
                        if (adapter != null) {
                            adapter.setItems(displayItems);
                        }
                    } else {
                        // On failure records stay as they were, which after loadYearCards means
                        // null, so the rebuilt list shows the placeholder followed by the group
                        // rows.
                        DialogUtil.showErrorDialog(ShiningPointsListActivity.this, request.retryCount, (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                        if (adapter != null) {
                            adapter.setItems(buildDisplayItems());
                        }
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().requestBrightSpots(request, selectedChild.getSubUserId(), monthKey);
    }

    private void loadYearCards() {
        if (selectedChild == null) return;

        // Both are cleared before the request so that refreshList, once counts arrive, sees no
        // records and fetches the current month for this child.
        yearCards = null;
        records = null;

        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    // Only a successful load refreshes the list; on failure the error dialog is
                    // shown and the adapter keeps its previous items. Loading is hidden in both
                    // cases.
                    if (request.state == OurRequest.ResRequestState.Success) {
                        yearCards = (ArrayList<YearlyStats>) request.extras.get("RESP_MAP_KEY_LIST");
                        refreshList();
                    } else {
                        DialogUtil.showErrorDialog(ShiningPointsListActivity.this, request.retryCount, (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                    hideLoading();
                }
            }
        });

        AppManager.getInstance().getCwController().requestYearMonthCount(request, selectedChild.getSubUserId());
    }
}
