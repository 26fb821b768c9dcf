/*
 * Shows the growth-plan entry screen, with three tappable cards, and loads the theme column that
 * the audio card opens. onCreate binds and styles the views, then calls loadThemeInfo, which looks
 * up the type-6 theme id. If no id is known yet, loadColumnList fetches the theme list and calls
 * loadThemeInfo again once such a theme exists. The first column of the loaded theme becomes
 * currentTheme, and loadChildColumns fetches its children and, in one more pass, their children,
 * attaching each one to its parent. Each request runs through a PendingTask bound to the activity,
 * whose doWork returns early until the request has finished.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GrowthPlanAddActivity extends BaseActivity {

    private TextView bookTaskTitle;
    private TextView audioTitle;
    private ConstraintLayout subjectReadLayout;
    private TextView subjectReadTitle;
    private TextView subjectReadDesc;
    private ImageView subjectReadIcon;
    private ConstraintLayout freeReadLayout;
    private TextView freeReadTitle;
    private TextView freeReadDesc;
    private ImageView freeReadIcon;
    private ConstraintLayout growthAudioLayout;
    private TextView growthAudioTitle;
    private TextView growthAudioDesc;
    private ImageView growthAudioIcon;
    /**
     * Stays null until loadThemeInfo's callback finds a column. While it is null, openGrowthAudio
     * ignores taps. The sub-column tree built by loadChildColumns hangs off this object.
     */
    private Column currentTheme;

    private void initViews() {
        setToolbarTitleRes(R.string.growth_plan_class);
        bookTaskTitle = findViewById(R.id.tv_book_task_title);
        audioTitle = findViewById(R.id.tv_audio_title);
        subjectReadLayout = findViewById(R.id.cl_subject_read);
        // The two static handlers fit View.OnClickListener because they take only the clicked
        // View. The audio handler is an instance method because it reads currentTheme.
        subjectReadLayout.setOnClickListener(GrowthPlanAddActivity::openSubjectRead);
        freeReadLayout = findViewById(R.id.cl_free_read);
        freeReadLayout.setOnClickListener(GrowthPlanAddActivity::openFreeRead);
        growthAudioLayout = findViewById(R.id.cl_growth_audio);
        growthAudioLayout.setOnClickListener(this::openGrowthAudio);
        subjectReadTitle = findViewById(R.id.tv_subject_read_title);
        subjectReadDesc = findViewById(R.id.tv_subject_read_desc);
        subjectReadIcon = findViewById(R.id.iv_subject_read);
        freeReadTitle = findViewById(R.id.tv_free_read_title);
        freeReadDesc = findViewById(R.id.tv_free_read_desc);
        freeReadIcon = findViewById(R.id.iv_free_read);
        growthAudioTitle = findViewById(R.id.tv_growth_audio_title);
        growthAudioDesc = findViewById(R.id.tv_growth_audio_desc);
        growthAudioIcon = findViewById(R.id.iv_growth_audio);
    }


    private static void openSubjectRead(View v) {
        Intent intent = new Intent(v.getContext(), GrowthPlanSubjectReadActivity.class);
        v.getContext().startActivity(intent);
    }

    private static void openFreeRead(View v) {
        Intent intent = new Intent(v.getContext(), GrowthPlanSetActivity.class);
        // Passes the same number 6 that loadThemeInfo and loadColumnList give to findThemeTitle.
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TYPE", 6);
        v.getContext().startActivity(intent);
    }

    private void openGrowthAudio(View v) {
        if (currentTheme == null) {
            return;
        }
        Context context = v.getContext();
        Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
        // Passes this activity's Class object as the extra; it goes in as a Serializable.
        intent.putExtra("start_activity", GrowthPlanAddActivity.class);
        intent.putExtra("column_id", currentTheme.getColumnId());
        intent.putExtra("column_title", currentTheme.getColumnName());
        intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
        context.startActivity(intent);
    }

    // Attaches loaded child columns to their parents; descends one more level only when endAction is set.
    private void loadChildColumns(final ArrayList<Column> perv, final boolean endAction) {
        final String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        final BaseApiRequest tempRequest = request;
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork can run before the response is complete, so it waits for a finished
                // request. It also drops the result if the current device changed after the
                // request was sent, so children are never attached from another device's data.
                if (tempRequest.state == OurRequest.ResRequestState.Getting ||
                        !tempRequest.isFinished() ||
                        !Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    return;
                }
                // A non-zero retryCount counts as a failure: the count is shown in a hint dialog
                // and nothing is attached.
                if (tempRequest.retryCount != 0) {
                    DialogUtil.showHintDialog(GrowthPlanAddActivity.this, tempRequest.retryCount);
                    return;
                }
                final ArrayList<Column> result = (ArrayList<Column>) tempRequest.extras.get("RESP_MAP_KEY_LIST");
                if (result == null) {
                    return;
                }
                ArrayList<Column> next = new ArrayList<>();
                // Each returned column goes onto the sub-column list of the first column in perv
                // whose id equals its parent id. A column with no matching parent is not attached,
                // but it can still be queued in next.
                for (Column t1 : result) {
                    for (Column t2 : perv) {
                        if (Objects.equals(t2.getColumnId(), t1.getParentId())) {
                            t2.getSubColumns().add(t1);
                            break;
                        }
                    }
                    // Columns that report children are queued for the next pass. For example, with
                    // endAction true, the first call loads the theme's children, and the recursive
                    // call with false loads their children and stops there.
                    if (t1.getChildCount() > 0) {
                        next.add(t1);
                    }
                }
                if (!next.isEmpty() && endAction) {
                    loadChildColumns(next, false);
                }
            }
        });
        // Sends the ids of every column in perv as one batch, so a single request covers a whole
        // level of the tree.
        ArrayList<String> columnIds = new ArrayList<>();
        for (Column t : perv) {
            columnIds.add(t.getColumnId());
        }
        AppManager.getInstance().getContentController().getColumnSubList(request, deviceId, true, columnIds.toArray(new String[0]));
    }

    private void loadThemeInfo() {
        final String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // An empty id means the type-6 theme is not known yet. loadColumnList then fetches the
        // theme list and comes back here only once that lookup succeeds.
        final String obsaLinThemeId = AppManager.getInstance().getContentController().findThemeTitle(6, deviceId);
        if (TextUtils.isEmpty(obsaLinThemeId)) {
            loadColumnList();
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        final BaseApiRequest tempRequest = request;
        // This callback waits for a finished request and reports failures like the one in
        // loadChildColumns, but it does not compare device ids.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tempRequest.state == OurRequest.ResRequestState.Getting ||
                        !tempRequest.isFinished()) {
                    return;
                }
                if (tempRequest.retryCount != 0) {
                    DialogUtil.showHintDialog(GrowthPlanAddActivity.this, tempRequest.retryCount);
                    return;
                }
                final Theme themeInfo = (Theme) tempRequest.extras.get("RESP_MAP_KEY_THEME_INFO");
                if (themeInfo == null) {
                    return;
                }
                ArrayList<Column> columnInfos = themeInfo.getAppPlusColumns();
                // A missing or empty column list leaves currentTheme null, so the audio card stays
                // inactive.
                if (columnInfos == null || columnInfos.size() <= 0) {
                    return;
                }
                // Only the first column of the theme is used; any later columns are ignored.
                currentTheme = columnInfos.get(0);
                ArrayList<Column> getsLoads = new ArrayList<>();
                // The child fetch starts only when the column reports children, so a leaf column
                // never triggers an empty batch request.
                if (currentTheme.getChildCount() > 0) {
                    getsLoads.add(currentTheme);
                }
                if (!getsLoads.isEmpty()) {
                    loadChildColumns(getsLoads, true);
                }
            }
        });

        AppManager.getInstance().getContentController().getThemeInfo(request, deviceId, obsaLinThemeId);
    }

    public void loadColumnList() {
        final String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        final BaseApiRequest tempRequest = request;
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Unlike the other callbacks, this one shows no dialog on failure. It simply
                // returns, and the theme stays unloaded.
                if (tempRequest.state == OurRequest.ResRequestState.Getting ||
                        !tempRequest.isFinished() ||
                        tempRequest.retryCount != 0 ||
                        !Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    return;
                }
                // Reads the themes for this device from the content controller after the list
                // request has finished.
                List<?> themeInfos = AppManager.getInstance().getContentController().getThemes(deviceId);
                // Retries loadThemeInfo only when the list is non-empty and holds a theme of type 6;
                // otherwise loadThemeInfo would find no theme id again and request the list again,
                // looping without end.
                if (themeInfos != null && !themeInfos.isEmpty()
                        && !TextUtils.isEmpty(AppManager.getInstance().getContentController().findThemeTitle(6, deviceId))) {
                    loadThemeInfo();
                }
            }
        });
        // The task is bound before the request is issued here, the same order used in the other
        // two loaders.
        AppManager.getInstance().getContentController().getThemeList(request, deviceId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_add);
        initViews();
        // Must follow initViews, because the styling reads the view fields assigned there and they
        // are null before it.
        onSkinChanged();
        // Starts the asynchronous load chain. The screen is usable at once, but the audio card
        // does nothing until currentTheme is set.
        loadThemeInfo();
    }


    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies the rounded card backgrounds, text colour styles and icons by resource name.
        // It also runs once during onCreate, so the first display and later skin changes share one
        // path.
        ViewStyles.viewGroupBuilder(subjectReadLayout)
                .setRoundedColor(getResources().getColor(R.color.orange_fff9de),
                        R.dimen.size_8);
        ViewStyles.viewGroupBuilder(freeReadLayout)
                .setRoundedColor(getResources().getColor(R.color.blue_f5fced),
                        R.dimen.size_8);
        ViewStyles.viewGroupBuilder(growthAudioLayout)
                .setRoundedColor(getResources().getColor(R.color.purple_fcf1ec),
                        R.dimen.size_8);

        ViewStyles.setTextColorStyle(bookTaskTitle, "text_color_3");
        ViewStyles.setTextColorStyle(audioTitle, "text_color_3");
        ViewStyles.setTextColorStyle(subjectReadTitle, "text_color_3");
        ViewStyles.setTextColorStyle(subjectReadDesc, "text_color_5");
        ViewStyles.setTextColorStyle(freeReadTitle, "text_color_3");
        ViewStyles.setTextColorStyle(freeReadDesc, "text_color_5");
        ViewStyles.setTextColorStyle(growthAudioTitle, "text_color_3");
        ViewStyles.setTextColorStyle(growthAudioDesc, "text_color_5");

        ViewStyles.setImageFromResource(this, subjectReadIcon, "ic_task_entrance_theme_read");
        ViewStyles.setImageFromResource(this, freeReadIcon, "ic_task_entrance_read_remind");
        ViewStyles.setImageFromResource(this, growthAudioIcon, "ic_task_entrance_grow_audio");
    }
}
