/*
 * Shows the months of one year that have data for one child, newest month first. The YearlyStats
 * arrive under "parcelable" and the child under "INTENT_KEY_CW_SUB_USER_INFO"; if either is
 * missing the activity finishes. setupList builds the items once from those stats with no network
 * request, and each month group carries a "<year>-<month>" key plus the child.
 */
package com.telbetia.sr.mobile.ui.cw.shining_points;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.YearlyStats;
import com.telbetia.sr.mobile.databinding.ActivityShiningPointsYearBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

import java.util.ArrayList;

public class ShiningPointsYearActivity extends BaseActivity {

    ActivityShiningPointsYearBinding binding;

    private UserProfile2 child;
    private YearlyStats yearCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShiningPointsYearBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readIntentExtras();
        setupList();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    private void readIntentExtras() {
        yearCard = getIntent().getParcelableExtra("parcelable");
        child = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if (yearCard == null || child == null) {
            finish();
        }
    }

    private void setupList() {
        // The title uses getYear() unchanged, unlike the list screen, which shortens years above
        // 2000.
        String year = yearCard == null ? getString(R.string.discover_shining_points) :
                String.format("%s%s", yearCard.getYear(), getString(R.string.year));
        setToolbarTitle2(year);
        binding.contentList.setLayoutManager(new LinearLayoutManager(this));
        ShiningPointsAdapter adapter = new ShiningPointsAdapter(this);
        binding.contentList.setAdapter(adapter);

        adapter.setItems(buildMonthItems());
    }

    private ArrayList<Object> buildMonthItems() {
        ArrayList<Object> displayItems = new ArrayList<>();
        // Months run from 12 down to 1 and months without data are skipped. Each kept month
        // becomes a type-1 group shaped like the list screen's current-year months, so month 4
        // gets the key "<year>-4".
        for (int month = 12; month >= 1; month--) {
            if (yearCard.hasMonthData(month)) {
                displayItems.add(new ShiningPointsAdapter.GroupItem(
                        1,
                        String.format("%1$s%2$s", month, getString(R.string.month)),
                        yearCard.getMonthCount(month),
                        String.format("%1$s-%2$s", yearCard.getYear(), month),
                        null,
                        child
                ));
            }
        }
        return displayItems;
    }
}
