/*
 * Shows one album's detail page. onCreate seeds an Album with just the id and type from the
 * intent, then initView binds the views, wires the listeners and builds the adapter over the
 * shared items list, refresh asks the content manager for the album, and refreshStyle applies the
 * skin. initView must run first, because refresh, refreshStyle and onResume all use the views and
 * the adapter it creates. updateUi redraws everything from albumInfo and can run again at any
 * time. The app bar's collapse offset drives applyScrollAlpha, which fades the toolbar and swaps
 * its colors.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.model.collection.AlbumInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentGuideActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.home.MainActivity;
import com.iflytek.hi_panda_parent.ui.shared.glide.BlurTransformation;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.task.TaskAddOrModifyStudyActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Acts as the BottomListDialog listener, so a choice in that dialog starts playback of items at
 * the chosen position.
 */
public class ObsaLinAlbumActivity extends TransparentStatusActivity implements
        BottomListDialog.OnItemSelectedListener {
    /**
     * Album on screen: onCreate fills only its id and type, and updateUi reads every field it
     * shows from here.
     */
    Album albumInfo;
    /**
     * Track list, also passed to the adapter; play-all, sorting, multi-select and the dialog
     * callback all read this same list object.
     */
    ArrayList<AudioItem> items = new ArrayList<>();
    ObsaLinAlbumAdapter adapter;
    /**
     * Read from the INTENT_KEY_SHOW_CUSTOM_VOICE extra, defaulting to true; it gates the
     * custom-voice badge and feeds the adapter's flag.
     */
    boolean showCustomVoice = true;

    private SwipeRefreshLayout refreshLayout;
    private ImageView headerBg;
    private ImageView albumIcon;
    private ImageView albumIconBlur;
    private TextView customVoiceText;
    private TextView tagLabel;
    private ImageView labelIcon;
    private TextView tagText1;
    private TextView tagText2;
    private TextView tagText3;
    private TextView authorText;
    private TextView abstractText;
    private ImageView foldButton;
    private TextView collectText;
    private TextView studyPlanText;
    private TextView playAllText;
    private ImageView sortButton;
    private ImageView multiSelectButton;

    /**
     * Starts false, so the abstract opens collapsed at two lines; only the fold button flips it.
     */
    private boolean abstractExpanded;

    /**
     * Taken from the INTENT_KEY_RES_ID extra and used to load the album only while albumInfo has
     * no id.
     */
    private String resId;

    /**
     * Copies id, icon URL, name and tags into the collection request, with type fixed at 1
     * whatever the album's own type is; the collect, cancel and local playlist calls all send
     * this.
     */
    private AlbumInfo buildRequest() {
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setId(this.albumInfo.getId());
        albumInfo.setIconUrl(this.albumInfo.getIconUrl());
        albumInfo.setName(this.albumInfo.getName());
        albumInfo.setType(1);
        albumInfo.setTags(this.albumInfo.getTags());
        return albumInfo;
    }

    /**
     * An empty album id means the album was opened by resource id, so it loads through that path;
     * otherwise it loads by id.
     */
    private void refresh() {
        if (TextUtils.isEmpty(albumInfo.getId())) {
            loadAlbumByResId();
        } else {
            loadAlbumById();
        }
    }

    /**
     * Redraws the whole page from albumInfo, and is called again after the fold button toggles and
     * after onNewIntent.
     */
    final void updateUi() {
        // Glide.with refuses a destroyed activity, so this bails out before any image load or view
        // update once the activity is going away.
        if (isFinishingOrDestroyed()) {
            return;
        }
        toolbarTitle.setText(albumInfo.getName());
        // The sharp cover uses the skin's placeholder, and the same URL is loaded a second time
        // below with a blur for the background.
        Glide
                .with(this)
                .asBitmap()
                .load(albumInfo.getIconUrl())
                .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                .centerCrop()
                .into(albumIcon);
        Glide
                .with(this)
                .asBitmap()
                .load(albumInfo.getIconUrl())
                .placeholder(R.DrawableRes.common_gaussian_blur_placeholder)
                .transform(new CenterCrop(), new BlurTransformation(this))
                .into(albumIconBlur);
        // The badge needs all three: the intent flag, album support and the device's voice_train
        // feature. INVISIBLE, not GONE, keeps its space in the layout.
        if (showCustomVoice && albumInfo.supportsCustomVoice()
                && AppContext.getInstance().getDeviceManager().isFeatureSupported("voice_train")) {
            customVoiceText.setVisibility(View.VISIBLE);
        } else {
            customVoiceText.setVisibility(View.INVISIBLE);
        }
        setTag(albumInfo.getLabelType(), albumInfo.getLabelText());
        // A null or empty tag list hides all three chips. Otherwise each chip i shows tags[i] only
        // if the list is long enough and that entry is non-empty.
        if (albumInfo.getTags() == null || albumInfo.getTags().isEmpty()) {
            tagText1.setVisibility(View.GONE);
            tagText2.setVisibility(View.GONE);
            tagText3.setVisibility(View.GONE);
        } else {
            // For example, tags ["a", "", "c"] show chip 1 as "a", hide chip 2 and show chip 3 as
            // "c"; ["a"] shows only chip 1.
            if (albumInfo.getTags().size() > 0 && !TextUtils.isEmpty(albumInfo.getTags().get(0))) {
                tagText1.setVisibility(View.VISIBLE);
                tagText1.setText(albumInfo.getTags().get(0));
            } else {
                tagText1.setVisibility(View.GONE);
            }
            if (albumInfo.getTags().size() > 1 && !TextUtils.isEmpty(albumInfo.getTags().get(1))) {
                tagText2.setVisibility(View.VISIBLE);
                tagText2.setText(albumInfo.getTags().get(1));
            } else {
                tagText2.setVisibility(View.GONE);
            }
            if (albumInfo.getTags().size() > 2 && !TextUtils.isEmpty(albumInfo.getTags().get(2))) {
                tagText3.setVisibility(View.VISIBLE);
                tagText3.setText(albumInfo.getTags().get(2));
            } else {
                tagText3.setVisibility(View.GONE);
            }
        }
        // The label and icon follow the collection manager's current state for this id, so
        // redrawing after a collect or cancel switches them.
        if (AppContext.getInstance().getCollectionManager().isCollected(albumInfo.getId())) {
            collectText.setText(R.StringRes.already_in_collection);
            SkinUtils.style(collectText)
                    .textColor("text_color_4")
                    .drawableTop("ic_album_collect_selected", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
        } else {
            collectText.setText(R.StringRes.collect_album);
            SkinUtils.style(collectText)
                    .textColor("text_color_7")
                    .drawableTop("ic_album_collect", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
        }
        // The study plan action appears only if the device supports study_plan and the album
        // allows being added; both failing branches hide it.
        if (AppContext.getInstance().getDeviceManager().isFeatureSupported("study_plan")) {
            if (albumInfo.canAddStudyPlan()) {
                studyPlanText.setVisibility(View.VISIBLE);
                if (albumInfo.isInStudyPlan()) {
                    studyPlanText.setText(R.StringRes.study_plan_already_added);
                    SkinUtils.style(studyPlanText)
                            .textColor("text_color_4")
                            .drawableTop("ic_join_plan_selected", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
                    // Once the album is in the plan, tapping does nothing; the listener is cleared
                    // because an earlier updateUi may have set one.
                    studyPlanText.setOnClickListener(null);
                } else {
                    studyPlanText.setText(R.StringRes.add_growth_plan);
                    SkinUtils.style(studyPlanText)
                            .textColor("text_color_4")
                            .drawableTop("ic_join_plan", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
                    // Opens the study task editor for this album and passes on the start-time
                    // extras this activity got, as they are and possibly null.
                    studyPlanText.setOnClickListener(v -> {
                        Intent intent = new Intent(ObsaLinAlbumActivity.this, TaskAddOrModifyStudyActivity.class);
                        intent.putExtra("album_id", albumInfo.getId());
                        intent.putExtra("start_time",
                                getIntent().getSerializableExtra("start_time"));
                        intent.putExtra("start_time_lower_limit",
                                getIntent().getSerializableExtra("start_time_lower_limit"));
                        intent.putExtra("start_time_upper_limit",
                                getIntent().getSerializableExtra("start_time_upper_limit"));
                        // The caller's start_activity is passed on if present; otherwise
                        // MainActivity.class is sent as the fallback.
                        Serializable serializable = getIntent().getSerializableExtra("start_activity");
                        intent.putExtra("start_activity",
                                serializable != null ? serializable : MainActivity.class);
                        startActivity(intent);
                    });
                }
            } else {
                studyPlanText.setVisibility(View.GONE);
            }
        } else {
            studyPlanText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(albumInfo.getAuthor())) {
            authorText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(String.format(getString(R.StringRes.author_is), albumInfo.getAuthor()));
        }
        // With no abstract, both the text and the fold toggle are hidden.
        if (TextUtils.isEmpty(albumInfo.getAbstract())) {
            abstractText.setVisibility(View.GONE);
            foldButton.setVisibility(View.GONE);
        } else {
            abstractText.setVisibility(View.VISIBLE);
            abstractText.setText(albumInfo.getAbstract());
            // Expanded uses 100 max lines as an effectively unlimited height, and the toggle shows
            // in its unselected state so it can collapse again.
            if (abstractExpanded) {
                abstractText.setMaxLines(100);
                foldButton.setVisibility(View.VISIBLE);
                foldButton.setSelected(false);
            } else {
                abstractText.setMaxLines(2);
                // Checking is posted because the TextView only has a Layout after it has been
                // measured and laid out. The toggle appears, selected, only when two lines
                // actually cut the text.
                abstractText.post(() -> {
                    if(isEllipsized(abstractText)){
                        foldButton.setVisibility(View.VISIBLE);
                        foldButton.setSelected(true);
                    } else {
                        foldButton.setVisibility(View.GONE);
                    }
                });
            }
        }
        // Type 3 albums show a label plus a count and hide multi-select and collect. Other types
        // choose app or device wording from the current device's playback mode.
        if (albumInfo.getType() == 3) {
            // Full-width parentheses wrap the count, so a label "X" with count 12 renders as
            // "X（12）".
            playAllText.setText(String.format(Locale.getDefault(), "%1$s（%2$d）", getString(R.StringRes.single), albumInfo.getCount()));
            multiSelectButton.setVisibility(View.GONE);
            collectText.setVisibility(View.GONE);
        } else if (AppContext.getInstance().getDeviceManager().getCurrentDevice().isAppPlayback()) {
            playAllText.setText(getString(R.StringRes.play_all_count, albumInfo.getCount()));
            multiSelectButton.setVisibility(View.VISIBLE);
            collectText.setVisibility(View.VISIBLE);
        } else {
            playAllText.setText(getString(R.StringRes.device_play_all_count, albumInfo.getCount()));
            multiSelectButton.setVisibility(View.VISIBLE);
            collectText.setVisibility(View.VISIBLE);
        }
        // Rebinds the adapter to the freshly drawn album before redrawing every row.
        adapter.refreshData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Collecting requires a bound device; without one only the NoDeviceDialog shows and no request
     * is made.
     */
    private void addToCollection() {
        if (!AppContext.getInstance().getDeviceManager().hasBoundDevice()) {
            NoDeviceDialog dialog = new NoDeviceDialog();
            dialog.show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        // The callback receives the activity and its own task, and the manager runs the request
        // through that task.
        RequestTask task = new RequestTask();
        task.callbacks.add(new CollectAlbumCallback(this, task));
        AppContext.getInstance().getCollectionManager().collect(task, buildRequest());
    }

    /**
     * Mirrors addToCollection, including the bound-device check, but sends a cancel for the same
     * request payload.
     */
    private void removeFromCollection() {
        if (!AppContext.getInstance().getDeviceManager().hasBoundDevice()) {
            NoDeviceDialog dialog = new NoDeviceDialog();
            dialog.show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        RequestTask task = new RequestTask();
        task.callbacks.add(new CancelCollectAlbumCallback(this, task));
        AppContext.getInstance().getCollectionManager().cancelCollect(task, buildRequest());
    }

    /**
     * Writes the album to the local collection directly, with no request task and no bound-device
     * check.
     */
    final void addAlbumToPlaylist() {
        AppContext.getInstance().getCollectionManager()
                .addLocalCollection(buildRequest());
    }


    /**
     * Fetches full album detail by id; LoadAlbumCallback gets this activity and the task.
     */
    final void loadAlbumById() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new LoadAlbumCallback(this, task));
        AppContext.getInstance().getContentManager().getAlbumDetail(task, albumInfo.getId());
    }

    /**
     * Looks the album up with a one-element array holding resId and an empty second argument.
     */
    private void loadAlbumByResId() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new LoadAlbumByResIdCallback(this, task));
        AppContext.getInstance().getContentManager().getAlbumsByResIds(task, new String[]{resId}, "");
    }

    /**
     * Sends an add-to-study-plan request for the current album id through AddToStudyPlanCallback.
     */
    final void addToStudyPlan() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new AddToStudyPlanCallback(this, task));
        AppContext.getInstance().getContentManager().addAlbumToStudyPlan(task, albumInfo.getId());
    }

    /**
     * Local counterpart of addAlbumToPlaylist, removing the same request payload from the local
     * collection.
     */
    final void removeAlbumFromPlaylist() {
        AppContext.getInstance().getCollectionManager()
                .removeLocalCollection(buildRequest());
    }

    /**
     * Binds every view and listener, builds the adapter and does a first updateUi. It runs before
     * any album detail has loaded, so choices that depend on type use the intent's album_type.
     */
    private void initView() {
        setToolbarTitle2(null);
        setToolbarBackButton(v -> onBackPressed(), "ic_back_light");
        toolbarDivider.setVisibility(View.GONE);

        getIntentExtraFile();
        refreshLayout = findViewById(R.IdRes.srl_album);
        // The swipe spinner is stopped at once; the reload itself runs through refresh.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            refresh();
        });
        ((AppBarLayout) findViewById(R.IdRes.abl_album)).addOnOffsetChangedListener((appBarLayout, i) -> {
            // The offset is 0 when the app bar is fully expanded and negative as it collapses, so
            // pull-to-refresh works only at the top.
            ObsaLinAlbumActivity.this.refreshLayout.setEnabled(i >= 0);
            // The square root makes the fade rise quickly early in the scroll: a quarter of the
            // range (offset -25 of 100) gives alpha 0.5.
            applyScrollAlpha(Math.sqrt(Math.abs(i) / ((double) appBarLayout.getTotalScrollRange())));
        });
        headerBg = findViewById(R.IdRes.iv_header_bg);
        albumIcon = findViewById(R.IdRes.iv_album_icon);
        albumIconBlur = findViewById(R.IdRes.iv_album_icon_blur);
        customVoiceText = findViewById(R.IdRes.tv_album_custom_voice);
        tagLabel = findViewById(R.IdRes.tv_album_label);
        labelIcon = findViewById(R.IdRes.iv_album_label);
        tagText1 = findViewById(R.IdRes.tv_tag_1);
        tagText2 = findViewById(R.IdRes.tv_tag_2);
        tagText3 = findViewById(R.IdRes.tv_tag_3);
        authorText = findViewById(R.IdRes.tv_album_author);
        abstractText = findViewById(R.IdRes.tv_album_abstract);
        foldButton = findViewById(R.IdRes.iv_fold);
        collectText = findViewById(R.IdRes.tv_collect);
        studyPlanText = findViewById(R.IdRes.tv_add_study_plan);
        playAllText = findViewById(R.IdRes.tv_device_play_all);
        sortButton = findViewById(R.IdRes.iv_single_sort);
        multiSelectButton = findViewById(R.IdRes.iv_single_multi_select);

        // Type 3 albums get no play-all action; the listener is set once here from the intent's
        // type, not again in updateUi.
        if (albumInfo.getType() == 3) {
            playAllText.setOnClickListener(null);
        } else {
            playAllText.setOnClickListener(view -> {
                if (!AppContext.getInstance().getDeviceManager().hasBoundDevice()) {
                    NoDeviceDialog dialog = new NoDeviceDialog();
                    dialog.show(getSupportFragmentManager(), "noDeviceDialog");
                    return;
                }
                // In app playback mode only the first track is opened, at index 0, and an empty
                // list does nothing. A device that can receive pushes gets the whole list.
                // Anything else opens the content guide.
                if (AppContext.getInstance().getDeviceManager().getCurrentDevice().isAppPlayback()) {
                    if (!items.isEmpty()) {
                        ContentNavigator.playAudio(ObsaLinAlbumActivity.this, items.get(0), 0);
                    }
                } else if (AppContext.getInstance().getDeviceManager().canPushToDevice()) {
                    ContentNavigator.playAudioList(ObsaLinAlbumActivity.this, items, 0);
                } else {
                    Intent guideIntent = new Intent(ObsaLinAlbumActivity.this, ContentGuideActivity.class);
                    startActivity(guideIntent);
                }
            });
        }
        // Toggles by asking the collection manager at tap time, not by any cached flag.
        collectText.setOnClickListener(view -> {
            if (AppContext.getInstance().getCollectionManager().isCollected(albumInfo.getId())) {
                removeFromCollection();
            } else {
                addToCollection();
            }
        });
        // Flips the abstract state and redraws through updateUi, which sets the line limit and the
        // toggle state again.
        foldButton.setOnClickListener(v -> {
            abstractExpanded = !abstractExpanded;
            updateUi();
        });
        // Reverses items in place and redraws the rows, and the selected state flips the sort icon
        // between its two skin images.
        sortButton.setOnClickListener(v -> {
            Collections.reverse(items);
            adapter.notifyDataSetChanged();
            sortButton.setSelected(!sortButton.isSelected());
        });
        // The items are passed, in their current displayed order, to saveIntentExtra before the
        // multi-select screen starts; the intent carries no extras of its own.
        multiSelectButton.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ObsaLinSingleMultiSelectActivity.class);
            saveIntentExtra(items);
            v.getContext().startActivity(intent);
        });
        RecyclerView albumListView = findViewById(R.IdRes.rv_album);
        albumListView.setLayoutManager(new LinearLayoutManager(this));
        albumListView.addItemDecoration(
                new RecyclerViewListDecoration.Builder(this)
                        .setSizeRes(R.DimenRes.play_simple_controller_view_margin_bottom)
                        .build()
        );
        // Turning off change animations stops rows from cross-fading on the many
        // notifyDataSetChanged calls here.
        if (albumListView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) albumListView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // A tapped row plays through playAudio for type 1 or playSingleAudio for type 3, with its
        // position from indexOf; other types ignore taps. The last argument is computed once, from
        // the bare Album built in onCreate.
        adapter = new ObsaLinAlbumAdapter(albumInfo, items, audio -> {
            if (albumInfo.getType() == 1) {
                ContentNavigator.playAudio(this, audio, items.indexOf(audio));
            } else if (albumInfo.getType() == 3) {
                ContentNavigator.playSingleAudio(this, audio, items.indexOf(audio));
            }
        }, showCustomVoice && !albumInfo.supportsCustomVoice());
        albumListView.setAdapter(adapter);
        // Draws the page once from the intent data, before any load has returned.
        updateUi();
    }

    /**
     * The intent must carry an album id or a resource id; with neither, the activity finishes
     * before any views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes.activity_obsalin_album);
        String albumId = this.getIntent().getStringExtra("album_id");
        int albumType = getIntent().getIntExtra("album_type", 1);
        resId = getIntent().getStringExtra("INTENT_KEY_RES_ID");
        showCustomVoice = this.getIntent().getBooleanExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", true);
        albumInfo = new Album();
        albumInfo.setId(albumId);
        albumInfo.setType(albumType);
        // The check comes after albumInfo is built but before initView, so a finished activity
        // never wires listeners or starts a load.
        if (TextUtils.isEmpty(resId) && TextUtils.isEmpty(albumId)) {
            finish();
            return;
        }
        // Order matters: refreshStyle and later onResume use the adapter and views that initView
        // creates.
        initView();
        refresh();
        refreshStyle();
    }

    /**
     * An add_task extra marks the album's study plan state as 2 locally and redraws, without
     * reloading from the server.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("add_task", false)) {
            albumInfo.setStudyPlanState(2);
            updateUi();
        }
    }

    /**
     * Redraws every row whenever the page returns to the foreground, so rows reflect changes made
     * on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reapplies skin colors and images to every themed view; unlike updateUi, the collect text
     * color here is text_color_4 in both states.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.styleRefreshLayout(refreshLayout);
        SkinUtils.applyBackground(toolbarLayout, null);
        SkinUtils.setTextColor(toolbarTitle, "text_color_4");
        SkinUtils.style(customVoiceText)
                .textColor("text_color_6")
                .gradientBackground("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.DimenRes.size_10, true, false, false, true);
        SkinUtils.style(tagLabel)
                .roundedBackground(getResources().getColor(R.ColorRes.content_label_bg_red), R.DimenRes.size_10, false, true, true, false, R.DimenRes.size_0, AppContext.getInstance().getContext().getResources().getColor(R.ColorRes.transparent));
        SkinUtils.setTextColor(tagText1, "text_color_7");
        SkinUtils.setTextColor(tagText2, "text_color_7");
        SkinUtils.setTextColor(tagText3, "text_color_7");
        if (AppContext.getInstance().getCollectionManager().isCollected(albumInfo.getId())) {
            SkinUtils.style(collectText)
                    .textColor("text_color_4")
                    .drawableTop("ic_album_collect_selected", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
        } else {
            SkinUtils.style(collectText)
                    .textColor("text_color_4")
                    .drawableTop("ic_album_collect", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
        }
        if (albumInfo.isInStudyPlan()) {
            SkinUtils.style(studyPlanText)
                    .textColor("text_color_4")
                    .drawableTop("ic_join_plan_selected", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
        } else {
            SkinUtils.style(studyPlanText)
                    .textColor("text_color_4")
                    .drawableTop("ic_join_plan", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_1);
        }
        SkinUtils.setTextColor(authorText, "text_color_4");
        SkinUtils.setTextColor(abstractText, "text_color_4");
        SkinUtils.setSelectorImage(this, foldButton, "ic_album_folder", "ic_album_unfolder");
        if (albumInfo.getType() == 3) {
            SkinUtils.style(playAllText)
                    .textColor("text_color_3");
        } else {
            SkinUtils.style(playAllText)
                    .textColor("text_color_3")
                    .drawableLeft("ic_push_play", R.DimenRes.size_30, R.DimenRes.size_30, R.DimenRes.size_10);
        }
        SkinUtils.setSelectorImage(this, sortButton, "ic_rank", "ic_rank_inverse");
        SkinUtils.setImage(this, multiSelectButton, "ic_list");
        adapter.notifyDataSetChanged();
        // Recomputes the toolbar's colors from its current background alpha (0–255 scaled to 0–1),
        // so a skin change keeps the scroll-based look.
        Drawable background = toolbarLayout.getBackground();
        if (background instanceof ColorDrawable) {
            applyScrollAlpha(((ColorDrawable) background).getAlpha() / 255d);
        }
    }

    /**
     * Types 0 to 3 are fixed cases: 0 hides both, and 1 to 3 show a skin icon. Any other value
     * shows tagName as a text label, or nothing if it is empty.
     */
    public void setTag(int tagType, String tagName) {
        switch (tagType) {
            case 0:
                labelIcon.setVisibility(View.GONE);
                tagLabel.setVisibility(View.GONE);
                break;
            case 1:
                SkinUtils.setImage(this, labelIcon, "ic_tag_new");
                labelIcon.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.GONE);
                break;
            case 2:
                SkinUtils.setImage(this, labelIcon, "ic_tag_hot");
                labelIcon.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.GONE);
                break;
            case 3:
                SkinUtils.setImage(this, labelIcon, "ic_tag_recommend");
                labelIcon.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.GONE);
                break;
            default:
                if (TextUtils.isEmpty(tagName)) {
                    labelIcon.setVisibility(View.GONE);
                    tagLabel.setVisibility(View.GONE);
                } else {
                    labelIcon.setVisibility(View.GONE);
                    tagLabel.setText(tagName);
                    tagLabel.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns true only when ellipsizing is set, is not marquee, a Layout exists and some line
     * reports cut characters; a null view or missing layout gives false.
     */
    private boolean isEllipsized(TextView textView) {
        boolean ellipsized = false;
        if (null != textView) {
            TextUtils.TruncateAt endType = textView.getEllipsize();
            if (null != endType && !TextUtils.TruncateAt.MARQUEE.equals(endType)) {
                Layout layout = textView.getLayout();
                if (null != layout) {
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        ellipsized = layout.getEllipsisCount(i) > 0;
                        if (ellipsized) {
                            break;
                        }
                    }
                }
            }
        }
        return ellipsized;
    }

    /**
     * Blends opaque white (-1 as ARGB) with the given alpha, rounding to nearest: alpha 0.5 gives
     * component (int)(127.5 + 0.5) = 128.
     */
    private void applyScrollAlpha(double alpha) {
        toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(
                -1, (int) (255 * alpha + 0.5)
        ));
        // Below 0.3 the bar is still mostly clear, so light title and back icon are used; from 0.3
        // on the dark variants take over and the saving flag turns on.
        if (alpha < 0.3) {
            SkinUtils.setTextColor(toolbarTitle, "text_color_4");
            SkinUtils.setImage(this, toolbarBackIcon, "ic_back_light");
            setSavingFlag(false);
        } else {
            SkinUtils.setTextColor(toolbarTitle, "text_color_3");
            SkinUtils.setImage(this, toolbarBackIcon, "ic_back");
            setSavingFlag(true);
        }
        // Above 0.95 the header becomes plain white; otherwise it keeps the white background with
        // rounded top corners.
        if (alpha > 0.95) {
            headerBg.setBackgroundColor(-1);
        } else {
            headerBg.setBackgroundResource(R.DrawableRes.bg_white_top_radius_15);
        }
    }

    /**
     * Plays the whole items list from the chosen position, passing the dialog's Parcelable result
     * through unchanged.
     */
    @Override
    public void onItemSelected(int position, Parcelable result) {
        ContentNavigator.playAudioListFromDialog(this, items, position, result);
    }
}
