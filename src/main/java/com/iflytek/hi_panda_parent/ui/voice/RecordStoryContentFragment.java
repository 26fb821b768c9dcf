/*
 * Builds the recorded-story tab: a header with a "my work" entry and a free-record button, a
 * pull-to-refresh layout, and a horizontal, snapping list of columns for the theme id given to
 * newInstance. After the view exists, onViewCreated applies the skin. It then calls
 * unregisterSkinReceiver, which requests the theme's columns for the current device, and
 * loadRecordStatus, which requests the record story count. Pull-to-refresh repeats the same two
 * requests, and each result goes to a callback object that holds this fragment and its task. As a
 * discovery tab it reports itself not refreshable, and reload only scrolls back to the top.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.model.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.home.DiscoveryFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class RecordStoryContentFragment extends BaseFragment implements DiscoveryFragment.Reloadable, DiscoveryFragment.Refreshable {

    /**
     * Bundle key shared by newInstance and onCreate for the theme id.
     */
    private static final String ARG_THEME_ID = "theme_id";

    private String themeId;

    SwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private ImageView topBgImage;
    private TextView formStoryText;
    private TextView myWorkText;
    private ImageView freeStoryImage;
    private TextView freeRecordText;

    RecordStoryColumnAdapter columnAdapter;


    private void initViews(View view)
    {
        refreshLayout = view.findViewById(R.id.srl_story);
        // A pull reissues the same two requests as onViewCreated, in the same order: theme columns
        // first, then the record count.
        refreshLayout.setOnRefreshListener(() -> {

            unregisterSkinReceiver();
            loadRecordStatus();
        });

        scrollView = view.findViewById(R.id.nsv_story);

        topBgImage = view.findViewById(R.id.iv_top_bg);
        ViewGroup.LayoutParams params = topBgImage.getLayoutParams();

        // The header height is the status bar height plus size_116. For example, a 72 px status
        // bar plus 348 px gives 420 px, so the header grows with the device's status bar.
        params.height =  ScreenUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.size_116);
        topBgImage.setLayoutParams(params);

        formStoryText = view.findViewById(R.id.tv_form_story);
        myWorkText = view.findViewById(R.id.tv_my_work);
        myWorkText.setOnClickListener((v) -> {
            // Logs an analytics event before opening the user's own recordings.
            ScreenUtils.onEvent("click_my_record_story");
            startActivity(new Intent(v.getContext(), MyRecordStoryActivity.class));
        });

        freeStoryImage = view.findViewById(R.id.iv_free_story);
        freeRecordText = view.findViewById(R.id.tv_free_record_story);
        freeRecordText.setOnClickListener((v) -> {
            ScreenUtils.onEvent("click_start_free_record_story");

            // When the voice controller reports the count as over its limit, only a hint dialog is
            // shown and the recorder is not opened.
            if (AppContext.getInstance().getVoiceController().isRecordCountOverLimit(1)) {
                //数量超限
                new PopDialog2.PopDialogBuilder(v.getContext())
                        .setTitle(R.string.hint)
                        .setMessage(R.string.record_free_story_num_over_limit)
                        .setPositiveButton(R.string.i_got_it, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                Intent intent = new Intent(v.getContext(), RecordStoryActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_STORY_TYPE", 1);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_story);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter gets a pixel width of screen width minus size_58. For example, on a 1080 px
        // screen where size_58 is 174 px, it gets 906.
        columnAdapter = new RecordStoryColumnAdapter(ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_58));
        recyclerView.setAdapter(columnAdapter);

        // Spacing is size_11 before the first card, size_4 between cards and size_47 after the
        // last, drawn with colour value 0.
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(view.getContext())
                .setFirstSizeRes(R.dimen.size_11)
                .setBetweenSizeRes(R.dimen.size_4)
                .setLastSizeRes(R.dimen.size_47)
                .showFirst()
                .showLast()
                .setColor(0)
                .setOrientation2(RecyclerView.HORIZONTAL)
                .build());

        // Snaps the horizontal list to its items, using a size_18 pixel offset for the snap
        // position.
        OffsetPagerSnapHelper snapHelper = new OffsetPagerSnapHelper(getResources().getDimensionPixelSize(R.dimen.size_18));
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private void loadRecordStatus()
    {
        VoiceRequest task = new VoiceRequest();
        task.listeners.add(new RecordStatusCallback(this, task));
        AppContext.getInstance().getVoiceController().requestRecordStoryCount(task);
    }

    @Override
    public void reload() {
        // Guarded because reload can be called before onCreateView has assigned scrollView.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    protected void onSkinReloaded() {
        // Every view used below is assigned in initViews, so this must not run before onCreateView
        // has finished.
        super.onSkinReloaded();

        SkinUtils.of(topBgImage)
                .roundedBackground("color_1", R.dimen.size_15, false, false, true, true, R.dimen.size_0, null);
        SkinUtils.of(refreshLayout);
        SkinUtils.of(formStoryText).textColor("text_color_3");
        SkinUtils.of(myWorkText).textColor("text_color_5").roundedBackground(null, R.dimen.size_10, true, true, true, true, R.dimen.size_1, "color_3");
        SkinUtils.of(freeStoryImage).imageDrawable("ic_story_img_alphaegg_free_record");
        SkinUtils.of(freeRecordText)
                .textColor("text_color_7")
                .gradientBackground("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_14);

        // Rebinds the column cards so they pick up the new skin; columnAdapter is created in
        // initViews.
        columnAdapter.notifyDataSetChanged();
    }

    public void unregisterSkinReceiver() {
        // The current device id is read once and passed to both the callback and the request, so
        // both refer to the same device.
        String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        RequestTask task = new RequestTask();
        task.listeners.add(new ThemeColumnsCallback(this, task, deviceId));
        AppContext.getInstance().getContentController().requestThemeColumns(task, deviceId, themeId);
    }

    public RecordStoryContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments themeId stays null and is sent as-is in the theme column request.
            themeId = getArguments().getString(ARG_THEME_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_record_story_content, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied first, then both requests start, all before super.onViewCreated
        // runs.
        onSkinReloaded();

        unregisterSkinReceiver();
        loadRecordStatus();

        super.onViewCreated(view, savedInstanceState);
    }

    public static RecordStoryContentFragment newInstance(String themeId) {
        RecordStoryContentFragment fragment = new RecordStoryContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_THEME_ID, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadStoriesFor(ColumnInfo columnInfo) {
        RequestTask task = new RequestTask();
        task.listeners.add(new ColumnListCallback(this, task));
        AppContext.getInstance().getContentController().requestColumnList(task, true,  new String[]{columnInfo.getId()});
    }
}
