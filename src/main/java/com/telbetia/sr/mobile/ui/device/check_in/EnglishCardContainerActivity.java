/*
 * Hosts one fragment chosen from intent extras: the introduction, the weekly theme or the result
 * screen. Each gets the line id, which defaults to 6. showWeeklyThemeFragment later swaps in the
 * weekly theme unless it is already shown. currentFragment tracks what is displayed.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.EnrollState;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;

public class EnglishCardContainerActivity extends BaseActivity {

    public static final int MODE_INTRO = 0;

    public static final int MODE_WEEKLY_THEME = 1;

    public static final int MODE_RESULT = 2;


    private BaseFragment currentFragment;

    /**
     * Returns early if the weekly theme is already current; otherwise it commits synchronously
     * while allowing state loss.
     */
    public void showWeeklyThemeFragment(int lineId) {
        if (currentFragment instanceof EnglishCardWeeklyThemeFragment) {
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment = EnglishCardWeeklyThemeFragment.newInstance(lineId))
                .commitNowAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_card_container);

        int lineId = getIntent().getIntExtra("INTENT_KEY_LINE_ID", 6);
        // MODE_INTRO is the default; any value other than MODE_INTRO or MODE_WEEKLY_THEME shows
        // the result fragment.
        int displayContent = getIntent().getIntExtra("INTENT_KEY_DISPLAY_CONTENT", MODE_INTRO);
        // Only the introduction fragment receives this, and it may be null when the extra is
        // absent.
        EnrollState enrollState = getIntent().getParcelableExtra("INTENT_KEY_ENROLL_STATE");

        setToolbarTitleRes(R.string.egg_english_card_check_in);

        if (displayContent == MODE_INTRO) {
            currentFragment = EnglishCardIntroductionFragment.newInstance(enrollState, lineId);
        } else if (displayContent == MODE_WEEKLY_THEME) {
            currentFragment = EnglishCardWeeklyThemeFragment.newInstance(lineId);
        } else {
            currentFragment = EnglishCardResultFragment.newInstance(lineId);
        }

        // The commit is synchronous, so the fragment is attached before onSkinChanged runs.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment)
                .commitNow();

        onSkinChanged();

    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown so the activity stops referencing the fragment.
        currentFragment = null;
        super.onDestroy();
    }

}
