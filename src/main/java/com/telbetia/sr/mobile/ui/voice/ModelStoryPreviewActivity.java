/*
 * Previews one model story. It fetches the story by the id in the launching intent, then fills a
 * collapsing header with cover art, a blurred cover, a tag, the name, the author and a foldable
 * abstract, and lists the story's sentences below a statistics row. Audition playback goes through
 * MediaPlayService: onResume binds to the service and registers a local broadcast receiver, and
 * onPause stops playback, unregisters and unbinds. The receiver mirrors the reported player states
 * into the playing flag, the audition button and a rotating icon. Scrolling the app bar fades the
 * toolbar from transparent to white and switches between light and dark chrome.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryContent;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.BitmapBlurLoader;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.telbetia.sr.mobile.utility.player.MediaPlayService.MediaPlayerState;
import com.telbetia.sr.mobile.utility.player.MediaPlayService.MediaPlayBinder;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class ModelStoryPreviewActivity extends TransparentStatusActivity {

    private ImageView headerBg;
    private ImageView storyIcon;
    private ImageView storyIconBlur;
    private ImageView labelIcon;
    private TextView labelText;
    private ImageView foldButton;
    private ImageView auditionButton;
    private ImageView playingIcon;
    private TextView nameText;
    private TextView authorText;
    private TextView abstractText;
    private TextView previewText;
    private TextView recordButton;
    private RecyclerView textList;

    /**
     * Mirrors the last player state received by broadcast. It chooses between playPath and
     * playOrStop on an audition tap, and onPause resets it.
     */
    private boolean playing = false;

    /**
     * Last tag and path reported by a player broadcast; both are empty until the first broadcast
     * arrives.
     */
    private String playerTag = "";
    private String playerPath = "";
    private MediaPlayerState playerState = MediaPlayerState.Idle;

    private String storyId;
    /**
     * Null until the story request succeeds. refreshStoryUi, the audition tap and TextAdapter all
     * read it.
     */
    private StoryContent storyRes;

    /**
     * When false, the abstract is folded to two lines; the fold button toggles it.
     */
    private boolean expanded;

    /**
     * A blurred, low-colour version of the content placeholder, rebuilt on each skin change and
     * shown while the blurred cover loads.
     */
    private BitmapDrawable placeholderDrawable;

    private TextAdapter textAdapter;
    private Animation rotateAnim;
    private MediaPlayBinder playerBinder;

    /**
     * playerBinder is set only while the service is connected and is cleared on disconnect; until
     * it is set, audition taps do nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            playerBinder = (MediaPlayBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            playerBinder = null;
        }
    };

    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            playerTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playerPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playerState = (MediaPlayerState)
                    intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");

            // States not listed here, such as Idle, leave the flag and the button unchanged.
            switch (playerState) {
                case Started:
                    playing = true;
                    auditionButton.setSelected(true);
                    playingIcon.setVisibility(View.VISIBLE);
                    // Started selects the audition button and shows the playing icon spinning.
                    playingIcon.startAnimation(rotateAnim);
                    break;
                case End:
                case Error:
                case Paused:
                case Stopped:
                case PlaybackCompleted:
                    // Each ending, failing or paused state clears the flag, deselects the button,
                    // and stops and hides the icon.
                    playing = false;
                    auditionButton.setSelected(false);
                    playingIcon.clearAnimation();
                    playingIcon.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_model_story_preview);

        storyId = getIntent().getStringExtra("INTENT_KEY_SINGLE_ID");

        // initViews must come before onSkinChanged, which styles the views that initViews looks up
        // and builds the placeholder used for the blurred cover.
        initViews();

        onSkinChanged();

        loadStoryData();
    }

    private void initViews() {
        setToolbarTitle2(null);
        setBackButton(
                view -> {
                    onBackClick(view);
                },
                "ic_back_light");

        setRightSquareVisible(false);
        setToolbarPadding();
        // The title text is fixed here; its colour follows the header alpha.
        titleView.setText(R.string.model_story);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.abl_story);
        // The cast selects the listener interface for the lambda. Every offset change recomputes
        // the toolbar opacity.
        appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener)
                        (appBarLayout1, verticalOffset) -> {
                            onAppBarOffset(appBarLayout1, verticalOffset);
                        });

        headerBg = (ImageView) findViewById(R.id.iv_header_bg);

        storyIcon = (ImageView) findViewById(R.id.iv_story_icon);
        storyIconBlur = (ImageView) findViewById(R.id.iv_story_icon_blur);
        labelIcon = (ImageView) findViewById(R.id.iv_story_label);
        labelText = (TextView) findViewById(R.id.tv_story_label);

        foldButton = (ImageView) findViewById(R.id.iv_fold);
        foldButton.setOnClickListener((view) -> onFoldClick(view));

        auditionButton = (ImageView) findViewById(R.id.iv_audition);
        auditionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playerBinder == null || storyRes == null) {
                            return;
                        }
                        // The playing flag, kept in step by the broadcast receiver, picks which
                        // call is made. The story URL is passed as both arguments in either case.
                        if (!playing) {
                            // playerBinder is null until the service connects, and storyRes until
                            // the story loads; a tap before then is ignored.
                            playerBinder.playPath(
                                    storyRes.getUrl(),
                                    storyRes.getUrl());
                        } else {
                            playerBinder.playOrStop(
                                    storyRes.getUrl(),
                                    storyRes.getUrl());
                        }
                    }
                });
        playingIcon = (ImageView) findViewById(R.id.iv_play_anim);
        // The animation is loaded once; the linear interpolator turns the icon at a steady speed
        // instead of easing at each cycle's ends.
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());

        nameText = (TextView) findViewById(R.id.tv_story_name);
        authorText = (TextView) findViewById(R.id.tv_story_author);
        abstractText = (TextView) findViewById(R.id.tv_story_abstract);
        previewText = (TextView) findViewById(R.id.tv_story_preview);

        recordButton = (TextView) findViewById(R.id.tv_start_record);
        recordButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported before the limit check, so it is counted whether
                        // or not recording starts.
                        CommonUtils.reportDeviceHomeFunctionClick("click_start_model_record_story");

                        // When the limit is reached, only a hint dialog appears, closed by its
                        // single button, and nothing is launched.
                        if (AppManager.getInstance()
                                .getVoiceController()
                                .isStoryLimitReached(0)) {
                            //提示用户配音数量已达到上限
                            new ConfirmDialog.ConfirmDialogBuilder(
                                    ModelStoryPreviewActivity.this)
                                    .setTitleRes(R.string.hint)
                                    .setMessageRes(
                                            R.string
                                                    .record_model_story_num_over_limit)
                                    .setPositiveButton(
                                            R.string.i_got_it,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                        } else {
                            Intent intent = new Intent(
                                    ModelStoryPreviewActivity.this,
                                    RecordStoryActivity.class);
                            // Type 0 and the loaded StoryContent are the extras
                            // RecordStoryActivity receives.
                            intent.putExtra("INTENT_KEY_RECORD_STORY_TYPE", 0);
                            intent.putExtra(
                                    "INTENT_KEY_MODEL_STORY_RES_INFO",
                                    storyRes);
                            startActivity(intent);
                        }
                    }
                });

        textList = (RecyclerView) findViewById(R.id.rv_text);
        textList.setLayoutManager(new LinearLayoutManager(this));
        // Sentence rows are separated by a white decoration sized by size_20.
        textList.addItemDecoration(
                new RecyclerViewListDecoration.DecorationBuilder(this)
                        .setColor(getResources().getColor(R.color.white_ffffff))
                        .setAllSizesRes(R.dimen.size_20)
                        .setOrientation(RecyclerViewListDecoration.HORIZONTAL)
                        .setOrientation(RecyclerViewListDecoration.VERTICAL)
                        .build());
        textAdapter = new TextAdapter();
        textList.setAdapter(textAdapter);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // The toolbar background is removed here; applyHeaderAlpha below sets the colour it
        // actually shows.
        ViewStyles.setSimpleBackground(toolbarView, null);
        ViewStyles.setTextColorStyle(titleView, "text_color_4");

        ViewStyles.setTextColorStyle(nameText, "text_color_4");
        ViewStyles.setTextColorStyle(authorText, "text_color_4");
        ViewStyles.setTextColorStyle(abstractText, "text_color_4");
        ViewStyles.setTextColorStyle(previewText, "text_color_3");
        ViewStyles.setSelectedBackground(
                this, foldButton, "ic_album_folder", "ic_album_unfolder");
        ViewStyles.setSelectedBackground(
                this, auditionButton, "ic_story_audition", "ic_story_audition_stop");
        ViewStyles.setTextColorStyle(
                (TextView) findViewById(R.id.tv_audition), "text_color_5");

        ViewStyles.setTextGradientStyle(
                recordButton,
                "text_color_4",
                "color_6",
                "color_7",
                R.dimen.size_20);
        ViewStyles.setImageFromResource(this, playingIcon, "ic_story_audition_playing");

        // The blurred placeholder is rebuilt on each skin change from the placeholder resource,
        // which is looked up by name.
        Bitmap bmp =
                BitmapBlurLoader.with(this)
                        .useLowColorScale()
                        .processResource(
                                AppManager.getInstance()
                                        .getDataManager()
                                        .getDrawableId("ic_content_placeholder"));

        placeholderDrawable = new BitmapDrawable(getResources(), bmp);

        // If the toolbar has a colour background, its alpha (0 to 255) is scaled to 0 to 1 and
        // applied again. This makes the title colour, back icon and status bar match the scroll
        // position after the styling above resets them. For example, alpha 128 gives about 0.50.
        Drawable buttonBackground = toolbarView.getBackground();
        if (buttonBackground instanceof ColorDrawable) {
            applyHeaderAlpha(((ColorDrawable) buttonBackground).getAlpha() / 255.0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binding and registration happen on every resume and are undone in onPause, so the two
        // stay balanced.
        registerPlayerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback is stopped first, then the receiver and the service binding are dropped.
        unregisterPlayerReceiver();

        // The receiver is no longer registered, so the playing UI is reset here rather than by a
        // later state broadcast.
        if (playing) {
            playing = false;
            auditionButton.setSelected(false);
            playingIcon.clearAnimation();
            playingIcon.setVisibility(View.GONE);
        }
    }

    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        // The offset is 0 when the app bar is fully expanded and minus the scroll range when fully
        // collapsed, so the ratio runs from 0 to 1. The square root makes the toolbar turn opaque
        // early: a quarter of the way gives sqrt(0.25) = 0.5.
        double alpha = (double) Math.abs(verticalOffset) / (double) totalScrollRange;

        applyHeaderAlpha(Math.sqrt(alpha));
    }

    private void onFoldClick(View view) {
        // Toggling reruns the whole refresh, which sets the line limit and the fold button for the
        // new state.
        expanded = !expanded;

        refreshStoryUi();
    }

    private void updateFoldVisibility() {
        // This runs after layout, once the folded text exists. The button is shown, selected, only
        // if the two-line limit cuts off the abstract; for a short abstract it is hidden.
        if (isEllipsized(abstractText)) {
            foldButton.setVisibility(View.VISIBLE);
            foldButton.setSelected(true);
        } else {
            foldButton.setVisibility(View.GONE);
        }
    }

    private void refreshStoryUi() {
        // Nothing can be shown before the story loads.
        if (storyRes == null) {
            return;
        }

        Glide.with(this)
                .asBitmap()
                .load(storyRes.getPicture())
                .placeholder(AppManager.getInstance().getDataManager()
                        .getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(storyIcon);
        // The second copy of the cover is cropped and blurred for the backdrop, with the blurred
        // placeholder built in onSkinChanged shown meanwhile.
        Glide.with(this)
                .asBitmap()
                .load(storyRes.getPicture())
                .placeholder(placeholderDrawable)
                .transform(new CenterCrop(), new BlurTransformation(this))
                .into(storyIconBlur);

        ContentActions.setTagView(
                storyRes.getRecommendType(),
                storyRes.getRecommendTypeStr(),
                labelIcon,
                labelText);
        nameText.setText(storyRes.getContentName());
        // An empty author leaves the author view's existing text untouched.
        if (!TextUtils.isEmpty(storyRes.getAuthor())) {
            authorText.setText(
                    String.format(getString(R.string.author_is), storyRes.getAuthor()));
        }
        abstractText.setText(storyRes.getIntroduction());
        // Expanded allows up to 100 lines and always shows the fold button, deselected. Folded
        // allows 2 lines and leaves the button decision until after layout.
        if (expanded) {
            abstractText.setMaxLines(100);
            foldButton.setVisibility(View.VISIBLE);
            foldButton.setSelected(false);
        } else {
            abstractText.setMaxLines(2);

            // Ellipsis counts come from the text's Layout, which reflects the new text and line
            // limit only after the next layout pass, so the check is posted to run after it.
            abstractText.post(
                    () -> {
                        updateFoldVisibility();
                    });
        }
        // Rebinds the sentence list, whose size depends on storyRes.
        textAdapter.notifyDataSetChanged();

        // INVISIBLE keeps the button's space, so the layout does not shift when a story has no
        // audio URL.
        if (TextUtils.isEmpty(storyRes.getUrl())) {
            auditionButton.setVisibility(View.INVISIBLE);
        } else {
            auditionButton.setVisibility(View.VISIBLE);
        }
    }

    private void applyHeaderAlpha(double alpha) {
        // Clamps the value to 0..1, then scales it to 0..255 with rounding; for example, 0.5 gives
        // (int)(127.5 + 0.5) = 128.
        alpha = Math.min(1.0D, Math.max(0.0D, alpha));

        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * alpha + 0.5F)));

        // Below 0.30, the light-style title and back icon are used with setLightStatusBar(false);
        // at 0.30 or more, the dark variants are used with setLightStatusBar(true).
        if (alpha < 0.30D) {
            ViewStyles.setTextColorStyle(titleView, "text_color_4");
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
            setLightStatusBar(false);
        } else {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            setLightStatusBar(true);
        }

        // Above 0.95 the header backdrop becomes plain white; otherwise it uses the
        // bg_white_top_radius_15 drawable.
        if (alpha > 0.95D) {
            headerBg.setBackgroundColor(Color.WHITE);
        } else {
            headerBg.setBackgroundResource(R.drawable.bg_white_top_radius_15);
        }
    }

    /**
     * Returns true only if an ellipsize mode other than marquee is set and the laid-out text cuts
     * at least one line. A view that has no layout yet counts as not ellipsized.
     */
    private boolean isEllipsized(TextView view) {
        if (view != null) {
            TextUtils.TruncateAt ellipsize = view.getEllipsize();
            if (ellipsize != null && !TextUtils.TruncateAt.MARQUEE.equals(ellipsize)) {
                Layout layout = view.getLayout();

                if (layout != null) {
                    for (int i = 0; i < layout.getLineCount(); ++i) {
                        if (layout.getEllipsisCount(i) > 0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private void loadStoryData() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {

                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    int retCode = apiRequest.retryCount;

                    if (retCode == 0) {
                        // The new story replaces any earlier one, and refreshStoryUi then redraws
                        // every part from it.
                        storyRes = (StoryContent) apiRequest.extras.get("RESP_MAP_KEY_MODEL_STORY_RES");

                        refreshStoryUi();

                    } else {
                        DialogUtil.showHintDialog(ModelStoryPreviewActivity.this,
                                retCode);
                    }
                }
            }
        });

        // Fetches the story for storyId; the task bound above handles the outcome.
        AppManager.getInstance()
                .getVoiceController()
                .getFormStory(
                        apiRequest,
                        storyId);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void registerPlayerReceiver() {
        IntentFilter intentFilter =
                new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        // The player's local broadcasts reach this activity only between this call and onPause.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(playerReceiver, intentFilter);

        Intent serviceIntent = new Intent(this, MediaPlayService.class);
        // BIND_AUTO_CREATE starts the service if needed. playerBinder is set later,
        // asynchronously, in onServiceConnected.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unregisterPlayerReceiver() {
        // Playback is stopped while the binding still exists, before it is dropped.
        if (playerBinder != null) {
            playerBinder.stopPlayback();
        }

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(playerReceiver);

        // Unbinding does not trigger onServiceDisconnected, so playerBinder keeps its value until
        // the next connection replaces it.
        unbindService(serviceConnection);
    }

    private class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One header row plus one row per sentence: 3 sentences give 4 rows. There are no rows
            // before the story loads.
            return storyRes == null ? 0 : storyRes.getStoryText().length + 1;
        }

        @Override
        public void onBindViewHolder(
                @NonNull final RecyclerView.ViewHolder viewHolder, int position) {
            TextViewHolder holder = (TextViewHolder) viewHolder;

            // Row 0 is the statistics header. Rows are recycled between the two kinds, so colour
            // and text size are set on every bind.
            if (position == 0) {
                ViewStyles.setTextColorStyle(holder.textView, "text_color_5");
                holder.textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_12));
                // The format is filled with the number of text entries and the story's sentence
                // count.
                String tip =
                        String.format(
                                getString(R.string.record_story_statistic),
                                storyRes.getStoryText().length,
                                storyRes.getSentenceCount());
                holder.textView.setText(tip);
            } else {
                ViewStyles.setTextColorStyle(holder.textView, "text_color_3");
                holder.textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_14));

                // Rows from 1 onward show entry position - 1, numbered from 1; for example,
                // position 2 shows "2." followed by storyText[1].
                holder.textView.setText(position + "." + storyRes.getStoryText()[position - 1]);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            return new TextViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_story_preview_text, parent, false));
        }

        /**
         * Styling is applied in onBindViewHolder, so the holder's skin callback does nothing.
         */
        private class TextViewHolder extends RecyclerViewSkinViewHolder {

            TextView textView;

            public TextViewHolder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.tv_text);
            }

            @Override
            protected void onSkinChanged(Context context) {
            }
        }
    }
}
