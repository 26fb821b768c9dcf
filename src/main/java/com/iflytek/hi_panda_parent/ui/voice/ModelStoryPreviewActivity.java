/*
 * Shows the detail page of one model story, chosen by the single id in the launching intent.
 * onCreate finds the views, applies the skin and then requests the story detail. The result lands
 * in storyInfo, which nothing in this class assigns. refreshContent copies it into the header
 * images, tag, texts and the numbered preview list that PreviewAdapter draws. The app bar offset
 * drives updateHeaderAlpha, which fades the toolbar from transparent to white and swaps the light
 * and dark title styling. Playback state is kept in package-visible fields next to a bound
 * MediaPlayService and a local broadcast receiver, which are attached in onResume and released in
 * onPause.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.story.ModelStoryResInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.shared.glide.BlurTransformation;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ImageCacheManager;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ModelStoryPreviewActivity extends TransparentStatusActivity {

    /**
     * Story id read from the intent extra; it is null if the extra is missing and is passed as it
     * is to the detail request.
     */
    private String singleId;
    /**
     * Story detail shown by this page; never assigned in this class, so it stays null until set
     * from elsewhere in the package, and both refreshContent and PreviewAdapter treat null as
     * nothing to show.
     */
    ModelStoryResInfo storyInfo;
    /**
     * Whether the abstract is shown in full (up to 100 lines) or clipped to 2 lines; the fold
     * button toggles it.
     */
    private boolean expanded;

    private ImageView headerBg;
    private ImageView storyIcon;
    private ImageView storyIconBlur;
    private ImageView tagIcon;
    private TextView tagText;
    private ImageView foldButton;
    ImageView auditionButton;
    ImageView playAnimView;
    private TextView nameView;
    private TextView authorView;
    private TextView abstractView;
    private TextView previewView;
    private TextView recordButton;
    private RecyclerView textList;
    private PreviewAdapter adapter;
    /**
     * Skin placeholder wrapped as a drawable in refreshStyle and used while the blurred icon
     * loads; it is null until refreshStyle has run.
     */
    private BitmapDrawable placeholderDrawable;

    /**
     * Loaded in initView with a linear interpolator so it turns at a constant speed; nothing in
     * this class starts it.
     */
    Animation rotateAnimation;

    /**
     * Both helpers are given this activity; registerPlayerReceiver binds and registers them and
     * unregisterPlayerReceiver releases them.
     */
    private ServiceConnection serviceConnection = new StoryServiceConnection(this);
    private BroadcastReceiver receiver = new StoryReceiver(this);

    /**
     * These player fields are package-visible, so other classes in this package can set them;
     * binder is used here only to pause playback when the page leaves the foreground.
     */
    MediaPlayService.LocalBinder binder;
    boolean playing = false;
    String storyPath = "";
    String storyTag = "";
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_story_preview);

        singleId = getIntent().getStringExtra("INTENT_KEY_SINGLE_ID");

        // The views must exist before refreshStyle styles them, and the request comes last so that
        // its result finds an initialised adapter and views.
        initView();
        refreshStyle();
        requestStoryDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player binding and receiver are released first; then the audition button is reset
        // and the spinning indicator hidden, so the page does not show a playing state when it
        // returns.
        unregisterPlayerReceiver();
        if (playing) {
            playing = false;
            auditionButton.setSelected(false);
            playAnimView.clearAnimation();
            playAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding again on every resume pairs with the unbinding in onPause.
        registerPlayerReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundColor(toolbarLayout, null);

        SkinUtils.setTextColor(toolbarTitle, "text_color_4");
        SkinUtils.setTextColor(nameView, "text_color_4");
        SkinUtils.setTextColor(authorView, "text_color_4");
        SkinUtils.setTextColor(abstractView, "text_color_4");
        SkinUtils.setTextColor(previewView, "text_color_3");
        // Both buttons switch between their pair of images through setSelected, which
        // refreshContent and onPause call.
        SkinUtils.setSelectorImage(this, foldButton, "ic_album_folder", "ic_album_unfolder");
        SkinUtils.setSelectorImage(this, auditionButton, "ic_story_audition", "ic_story_audition_stop");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_audition), "text_color_5");
        SkinUtils.setButtonStyle(recordButton,
                "text_color_4",
                "color_6",
                "color_7",
                R.dimen.size_20);
        SkinUtils.setImage(this, playAnimView, "ic_story_audition_playing");
        // The placeholder bitmap is fetched through the shared image cache so that the blurred
        // backdrop has something to show before Glide finishes.
        Bitmap holderBitmap = ImageCacheManager.getInstance(this).getLoader()
                .loadBitmap(AppContext.getInstance().getSkinManager().getImage("ic_content_placeholder"));
        placeholderDrawable = new BitmapDrawable(getResources(), holderBitmap);
        SkinUtils.shapeBackground(tagText).apply(
                getResources().getColor(R.color.content_label_bg_red),
                R.dimen.size_10,
                false,
                true,
                true,
                false,
                R.dimen.size_0,
                AppContext.getInstance().getContext().getResources().getColor(R.color.transparent));
        // The header state is rebuilt from the current toolbar background alpha after restyling;
        // for example, alpha 255 gives percent 1.0, which picks the dark title and the plain white
        // header.
        Drawable drawable = toolbarLayout.getBackground();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            updateHeaderAlpha(colorDrawable.getAlpha() / 255.0);
        }
    }

    final void refreshContent() {
        if (storyInfo == null) {
            return;
        }
        // The same icon URL is loaded twice: sharp and centre-cropped into the icon, and
        // centre-cropped then blurred into the backdrop behind it.
        Glide.with(this)
                .asBitmap()
                .load(storyInfo.getIconUrl())
                .placeholder(AppContext.getInstance().getSkinManager().getImage("ic_content_placeholder"))
                .centerCrop()
                .into(storyIcon);
        Glide.with(this)
                .asBitmap()
                .load(storyInfo.getIconUrl())
                .placeholder(placeholderDrawable)
                .transform(new CenterCrop(), new BlurTransformation(this))
                .into(storyIconBlur);
        setStoryTag(storyInfo.getLabelType(), storyInfo.getLabelText());
        nameView.setText(storyInfo.getName());
        // Without an author, the author view keeps whatever text it already had.
        if (!TextUtils.isEmpty(storyInfo.getAuthor())) {
            authorView.setText(String.format(getString(R.string.author_is), storyInfo.getAuthor()));
        }
        abstractView.setText(storyInfo.getAbstract());
        // When expanded, up to 100 lines are shown and the fold button is always visible and
        // unselected.
        if (expanded) {
            abstractView.setMaxLines(100);
            foldButton.setVisibility(View.VISIBLE);
            foldButton.setSelected(false);
        } else {
            abstractView.setMaxLines(2);
            // Whether the text is ellipsized is only known after the TextView lays out with its
            // new line limit, so the check runs in a posted task; before layout getLayout can be
            // null and isTextEllipsized would report false.
            abstractView.post(() -> {
                if (isTextEllipsized(abstractView)) {
                    foldButton.setVisibility(View.VISIBLE);
                    foldButton.setSelected(true);
                } else {
                    foldButton.setVisibility(View.GONE);
                }
            });
        }
        // The preview rows depend only on storyInfo, so the whole list is rebound.
        adapter.notifyDataSetChanged();
        // INVISIBLE rather than GONE keeps the button's space in the layout when the story has no
        // audition URL.
        if (TextUtils.isEmpty(storyInfo.getAuditionUrl())) {
            auditionButton.setVisibility(View.INVISIBLE);
        } else {
            auditionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types 1 to 3 show a fixed skin icon and hide the text label, and type 0 hides both. Any
     * other type shows only the text label, and only when text is non-empty; for example, type 5
     * with empty text hides both views.
     */
    public void setStoryTag(int type, String text) {
        switch (type) {
            case 0:
                tagIcon.setVisibility(View.GONE);
                tagText.setVisibility(View.GONE);
                break;
            case 1:
                SkinUtils.setImage(this, tagIcon, "ic_tag_new");
                tagIcon.setVisibility(View.VISIBLE);
                tagText.setVisibility(View.GONE);
                break;

            case 2:
                SkinUtils.setImage(this, tagIcon, "ic_tag_hot");
                tagIcon.setVisibility(View.VISIBLE);
                tagText.setVisibility(View.GONE);
                break;
            case 3:
                SkinUtils.setImage(this, tagIcon, "ic_tag_recommend");
                tagIcon.setVisibility(View.VISIBLE);
                tagText.setVisibility(View.GONE);
                break;
            default:
                if (TextUtils.isEmpty(text)) {
                    tagIcon.setVisibility(View.GONE);
                    tagText.setVisibility(View.GONE);
                } else {
                    tagIcon.setVisibility(View.GONE);
                    tagText.setText(text);
                    tagText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void requestStoryDetail() {
        RequestTask task = new RequestTask();
        // The callback is built with both this activity and the task; the request carries the id
        // from the intent, which may be null.
        task.listeners.add(new StoryLoadCallback(this, task));
        AppContext.getInstance().getVoiceController().requestModelStorySingle(task, singleId);
    }

    private void registerPlayerReceiver() {
        // Only local broadcasts with the media player action reach the receiver; BIND_AUTO_CREATE
        // starts the service if it is not already running.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        Intent intent = new Intent(this, MediaPlayService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unregisterPlayerReceiver() {
        // binder stays null until the service connection supplies one; playback is paused before
        // the receiver and connection are dropped.
        if (binder != null) {
            binder.pause();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unbindService(serviceConnection);
    }

    private void updateHeaderAlpha(double percent) {
        // Rounds to the nearest alpha value: percent 0.5 gives 127.5 + 0.5 = 128.
        int alpha = (int) (percent * 255 + 0.5);
        toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha));
        // Below 0.3 the header is still mostly transparent over the image, so the light title and
        // back icon are used; from 0.3 on, the dark variants are used and setSavingFlag is
        // switched to match.
        if (percent < 0.3) {
            SkinUtils.setTextColor(toolbarTitle, "text_color_4");
            SkinUtils.setImage(this, toolbarBackIcon, "ic_back_light");
            setSavingFlag(false);
        } else {
            SkinUtils.setTextColor(toolbarTitle, "text_color_3");
            SkinUtils.setImage(this, toolbarBackIcon, "ic_back");
            setSavingFlag(true);
        }
        // Near full collapse the header background is plain white; otherwise it is the white
        // drawable with rounded top corners.
        if (percent > 0.95) {
            headerBg.setBackgroundColor(Color.WHITE);
        } else {
            headerBg.setBackgroundResource(R.drawable.bg_white_top_radius_15);
        }
    }

    /**
     * 判定textView是否显示不下而出现了省略号
     */
    private boolean isTextEllipsized(TextView textView) {
        // The result stays false when the view is null, has no ellipsize mode, uses MARQUEE, or
        // has not been laid out yet.
        boolean result = false;

        if (textView != null) {
            TextUtils.TruncateAt truncateAt = textView.getEllipsize();
            if (truncateAt != null && !TextUtils.TruncateAt.MARQUEE.equals(truncateAt)) {
                Layout layout = textView.getLayout();
                if (layout != null) {
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (layout.getEllipsisCount(i) > 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        if (result) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private void initView() {
        setToolbarTitle2(null);
        setToolbarBackButton(v -> onBackPressed(), "ic_back_light");
        toolbarDivider.setVisibility(View.GONE);
        getIntentExtraFile();
        toolbarTitle.setText(R.string.model_story);
        AppBarLayout appBarLayout = findViewById(R.id.abl_story);
        // The offset is 0 when the bar is fully expanded and negative while it collapses. The
        // square root makes the fade run ahead of the scroll: offset -100 with a 400 range gives
        // sqrt(0.25) = 0.5, and the 0.3 dark-title threshold is reached after only 9% of the
        // range.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, offset) -> {
            double percent = Math.sqrt(Math.abs(offset) / (double) appBarLayout1.getTotalScrollRange());
            updateHeaderAlpha(percent);
        });
        headerBg = findViewById(R.id.iv_header_bg);
        storyIcon = findViewById(R.id.iv_story_icon);
        storyIconBlur = findViewById(R.id.iv_story_icon_blur);
        tagIcon = findViewById(R.id.iv_story_label);
        tagText = findViewById(R.id.tv_story_label);
        foldButton = findViewById(R.id.iv_fold);
        // Toggling runs refreshContent again, which sets the line limit and the fold button state
        // for the new mode.
        foldButton.setOnClickListener(v -> {
            expanded = !expanded;
            refreshContent();
        });
        auditionButton = findViewById(R.id.iv_audition);
        auditionButton.setOnClickListener(new AuditionClickListener(this));
        playAnimView = findViewById(R.id.iv_play_anim);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        nameView = findViewById(R.id.tv_story_name);
        authorView = findViewById(R.id.tv_story_author);
        abstractView = findViewById(R.id.tv_story_abstract);
        previewView = findViewById(R.id.tv_story_preview);
        recordButton = findViewById(R.id.tv_start_record);
        recordButton.setOnClickListener(new RecordClickListener(this));
        textList = findViewById(R.id.rv_text);
        textList.setLayoutManager(new LinearLayoutManager(this));
        // White dividers of size_20 are also drawn before the first item and after the last.
        textList.addItemDecoration(new RecyclerViewListDecoration.Builder(this)
                .setColor(getResources().getColor(R.color.white_ffffff))
                .setAllSizesRes(R.dimen.size_20)
                .showFirst()
                .showLast()
                .build());
        adapter = new PreviewAdapter();
        textList.setAdapter(adapter);
    }

    /**
     * Row 0 is a statistics header, and rows 1 to n show the story texts with 1-based numbers; one
     * holder type serves both.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            // One row per text plus the header, and 0 rows while storyInfo is null, so binding
            // never runs without data.
            return storyInfo == null ? 0 : storyInfo.getTexts().length + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PreviewTextViewHolder viewHolder = (PreviewTextViewHolder) holder;
            if (position == 0) {
                SkinUtils.setTextColor(viewHolder.textView, "text_color_5");
                viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_12));
                String format = String.format(
                        getString(R.string.record_story_statistic),
                        storyInfo.getTexts().length,
                        storyInfo.getWordCount());
                viewHolder.textView.setText(format);
            } else {
                SkinUtils.setTextColor(viewHolder.textView, "text_color_3");
                viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_14));
                // Row p shows texts[p-1]; for example, with three texts, position 2 shows "2."
                // followed by the second text.
                viewHolder.textView.setText(position + "." + storyInfo.getTexts()[position - 1]);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PreviewTextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_story_preview_text, parent, false));
        }

        private class PreviewTextViewHolder extends RecyclerViewSkinViewHolder {

            TextView textView;

            public PreviewTextViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_text);
            }

            @Override
            protected void applySkin(Context context) {

            }
        }
    }
}
