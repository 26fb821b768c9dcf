/*
 * Plays a three-step dubbing tutorial. A main-thread handler loads a tick GIF into each step at 0,
 * 1 and 2 seconds, and at 2.5 seconds NextButtonCountdown fades the hidden next button in over 500
 * ms and then enables it. Tapping next opens the picture-book column list when the intent carries
 * no book. Otherwise it fetches that book's info and opens the dubbing activity with it. Both
 * fetches bind a request to this activity: its callback toggles the loading indicator and drops
 * the result if the current device changed while the request ran.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumnEntry;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnAllActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class RecordPicBookDubTutorialActivity extends BaseActivity {

    /**
     * Package-private so NextButtonCountdown can set its alpha and enable it.
     */
    TextView nextButton;

    private void initViews() {
        setToolbarTitleRes(R.string.dub_tutorial);

        ImageView stepImageView1 = findViewById(R.id.iv_anim_1);
        ImageView stepImageView2 = findViewById(R.id.iv_anim_2);
        ImageView stepImageView3 = findViewById(R.id.iv_anim_3);

        nextButton = findViewById(R.id.tv_next);
        // The button starts invisible and disabled, so taps do nothing until the countdown's
        // onFinish.
        nextButton.setAlpha(0f);
        nextButton.setEnabled(false);

        Handler handler = new Handler();
        int tickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_method_tick");
        // One listener is shared by all three step loads. Setting the loop count to 1 makes each
        // tick animation play once. Returning false still lets Glide put the drawable into the
        // view.
        RequestListener<GifDrawable> gifListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                return false;
            }
        };

        // The staggered delays make the ticks appear one step at a time, 1 second apart. The
        // countdown starts 500 ms after the third tick.
        handler.post(() -> loadStep1Gif(stepImageView1, gifListener, tickResId));
        handler.postDelayed(() -> loadStep2Gif(stepImageView2, gifListener, tickResId), 1000);
        handler.postDelayed(() -> loadStep3Gif(stepImageView3, gifListener, tickResId), 2000);
        handler.postDelayed(this::startNextButtonCountdown, 2500);

        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void loadStep1Gif(ImageView view, RequestListener<GifDrawable> listener, int tickResId) {
        if (isActivityAlive()) return;
        // skipMemoryCache makes each load decode the GIF again instead of taking an instance from
        // Glide's memory cache; all three steps load the same resource id.
        Glide.with(view).asGif()
                .listener(listener)
                .load(tickResId)
                .skipMemoryCache(true)
                .into(view);
    }

    private void loadStep2Gif(ImageView view, RequestListener<GifDrawable> listener, int tickResId) {
        if (isActivityAlive()) return;
        Glide.with(view).asGif()
                .listener(listener)
                .load(tickResId)
                .skipMemoryCache(true)
                .into(view);
    }

    private void loadStep3Gif(ImageView view, RequestListener<GifDrawable> listener, int tickResId) {
        if (isActivityAlive()) return;
        Glide.with(view).asGif()
                .listener(listener)
                .load(tickResId)
                .skipMemoryCache(true)
                .into(view);
    }

    private void startNextButtonCountdown() {
        // A 500 ms countdown ticking every 25 ms gives about 20 alpha updates before the button is
        // enabled.
        new NextButtonCountdown(this, 500, 25).start();
    }

    private void onNextClicked(View view) {
        // The presence of this extra decides the path: no book opens the column list, and a book
        // is fetched by its id first.
        BookInfo bookInfo = getIntent().getParcelableExtra("INTENT_KEY_PICTURE_BOOK");

        if (bookInfo == null) {
            openPictureBookColumn();
        } else {
            openPictureBook(bookInfo.getBookId());
        }
    }

    private void openPictureBookColumn() {
        // The device id is captured before the request so the callback can tell whether the user
        // switched devices in the meantime.
        final String key = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork runs as the request changes state. Getting shows the loading indicator,
                // and any finished state hides it before the result is checked.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // Ignore the response if the current device changed meanwhile
                    if (Objects.equals(key, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        // A retryCount of 0 is handled as success. Any other value is passed to
                        // the hint dialog instead of opening a screen.
                        if (request.retryCount == 0) {
                            ArrayList<BookColumnEntry> columnEntries = (ArrayList<BookColumnEntry>) request.extras.get("RESP_MAP_KEY_LIST");
                            if (columnEntries != null && columnEntries.size() > 0) {

                                for (BookColumnEntry entry : columnEntries) {
                                    // Only the first column of type 4 is opened. If there is none,
                                    // the tap ends with no navigation.
                                    if (entry.getType() == 4) {
                                        Intent intent = new Intent(RecordPicBookDubTutorialActivity.this, PictureBookColumnAllActivity.class);
                                        intent.putExtra("column_id", entry.getColumnId());
                                        intent.putExtra("column_title", entry.getColumnName());
                                        intent.putExtra("INTENT_KEY_SHOW_SEARCH", true);
                                        startActivity(intent);

                                        break;
                                    }
                                }
                            }
                        } else {
                            DialogUtil.showHintDialog(RecordPicBookDubTutorialActivity.this, request.retryCount);
                        }
                    }
                }
            }
        });
        // The request is bound to the activity before the fetch starts, so the callback sees the
        // Getting state.
        AppManager.getInstance().getContentController().getPictureBookShowColumn(request, key);
    }

    private void openPictureBook(String bookId) {
        final String key = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // Ignore the response if the current device changed meanwhile
                    if (Objects.equals(key, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        if (request.retryCount == 0) {
                            ArrayList<BookInfo> books = (ArrayList<BookInfo>) request.extras.get("RESP_MAP_KEY_LIST");
                            // Only the first book in the response is used.
                            BookInfo bookInfo = books.get(0);

                            Intent intent = new Intent(RecordPicBookDubTutorialActivity.this, RecordPicBookActivity.class);
                            intent.putExtra("INTENT_KEY_PICTURE_BOOK", bookInfo);
                            // The type value 3 is passed through for RecordPicBookActivity to read
                            // along with the book.
                            intent.putExtra("INTENT_KEY_TYPE", 3);
                            startActivity(intent);
                        } else {
                            DialogUtil.showHintDialog(RecordPicBookDubTutorialActivity.this, request.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookBookInfo(request, bookId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_tutorial);
        initViews();

        // Called after initViews because the skin styles nextButton, which initViews assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.viewBuilder(findViewById(R.id.window_bg))
                .setFillColor("color_4");

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step))
                .loadImage("ic_dubbing_method_step");
        ViewStyles.viewBuilder(findViewById(R.id.cl_step_1))
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step_1))
                .loadImage("ic_dubbing_method1");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_index_1))
                .loadImage("ic_voicemake_method_point1");
        ViewStyles.textBuilder(((TextView) findViewById(R.id.tv_step_1_desc)))
                .setTextColorByName("text_color_3");
        ViewStyles.viewBuilder(findViewById(R.id.cl_step_2))
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step_2))
                .loadImage("ic_dubbing_method2");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_index_2))
                .loadImage("ic_voicemake_method_point2");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_step_2_desc))
                .setTextColorByName("text_color_3");
        ViewStyles.viewBuilder(findViewById(R.id.cl_step_3))
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_step_3))
                .loadImage("ic_dubbing_method3");
        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_index_3))
                .loadImage("ic_voicemake_method_point3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_step_3_desc))
                .setTextColorByName("text_color_3");
        // The next button gets the same gradient and pressed tint as the guide dialog's confirm
        // button, but with text_color_4 text.
        ViewStyles.textBuilder(nextButton)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .applyPressedTint();
    }
}
