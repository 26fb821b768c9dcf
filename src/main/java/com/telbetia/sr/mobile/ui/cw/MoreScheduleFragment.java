/*
 * Offers three entries for adding schedules and starts the matching screen on tap. Each of the two
 * schedule entries creates a blank ScheduleItem2 carrying only its type and passes it to the
 * editor as a new item. The reminder entry starts its list screen with no extras. Icons and text
 * colours are applied in onSkinChanged, which does nothing until the view binding exists.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.databinding.FragmentMoreScheduleBinding;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * The kinds of schedule that can be added: patrol guard (schedule type 15) and welcome home
 * (type 14) open the editor prefilled with their type; smart remind opens the reminder list.
 */
public class MoreScheduleFragment extends BaseFragment {

    /**
     * Schedule type codes written into the new ScheduleItem2 that is handed to the editor.
     */
    private static final int TYPE_WELCOME_HOME = 14;
    private static final int TYPE_PATROL_GUARD = 15;

    private FragmentMoreScheduleBinding binding;

    public static MoreScheduleFragment newInstance() {
        MoreScheduleFragment fragment = new MoreScheduleFragment();
        // Sets an empty arguments Bundle, so getArguments returns non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMoreScheduleBinding.inflate(inflater, container, false);
        binding.clPatrolGuard.setOnClickListener(v -> openScheduleEditor(TYPE_PATROL_GUARD));
        binding.clWelcomeHome.setOnClickListener(v -> openScheduleEditor(TYPE_WELCOME_HOME));
        // Uses the clicked view's context, so the host activity is not looked up here.
        binding.clSmartRemind.setOnClickListener(v -> startActivity(new Intent(v.getContext(), SmartReminderListActivity.class)));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the styles once the views exist, since a skin change that arrives before
        // onCreateView finds binding null and returns.
        onSkinChanged();
    }

    /**
     * The editor reads the prefilled item under "parcelable" and the add flag under "boolean".
     */
    private void openScheduleEditor(int scheduleType) {
        Intent intent = new Intent(getActivity(), CreateOrEditMobileScheduleActivity.class);
        // Only the type is set; every other field keeps the default of a new ScheduleItem2.
        ScheduleItem2 item = new ScheduleItem2();
        item.setScheduleType(scheduleType);
        intent.putExtra("parcelable", item);
        intent.putExtra("boolean", true);
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // binding is assigned only in onCreateView and never cleared here, so it is null only
        // before the first view is created.
        if (binding == null) {
            return;
        }
        // Icons are loaded by resource name rather than by id, so the name is what ViewStyles
        // resolves for the current skin.
        ViewStyles.imageBuilder(binding.ivWelcomeHome).loadImage("ic_cw_welcome_home");
        ViewStyles.imageBuilder(binding.ivPatrolGuardRightArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivSmartRemindRightArrow).loadImage("ic_right_arrow_large");
        ViewStyles.imageBuilder(binding.ivWelcomeHomeRightArrow).loadImage("ic_right_arrow_large");
        ViewStyles.textBuilder(binding.tvPatrolGuard).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSmartRemind).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvWelcomeHome).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvPatrolGuardExample).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvSmartRemindExample).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvWelcomeHomeExample).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvKindlyRemind).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTips).setTextColorByName("text_color_5");
    }
}
