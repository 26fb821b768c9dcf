/*
 * Plays a one-pass animation while the book list is generated, then returns to the main screen. On
 * creation it applies the skin and loads a drawable looked up by name as a GIF through Glide. When
 * the animation is ready it is limited to one loop, and its end starts MainActivity. It
 * immediately sends a local broadcast asking the main screen to show the picture-book tab, and it
 * ignores the back key.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.interest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

public class GenerateBookListActivity extends TransparentStatusActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_book_list);
        onSkinChanged();
        ImageView imageView = findViewById(R.id.iv_icon);
        Glide.with(imageView)
                .asGif()
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                        // One loop makes the animation end after a single pass, which fires
                        // onAnimationEnd.
                        gifDrawable.setLoopCount(1);
                        gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                Intent intent = new Intent(GenerateBookListActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP clears the activities above an
                                // existing MainActivity and reuses that instance.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                        return false;
                    }
                })
                .load(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_create_book_list")))
                .into(imageView);
        // 切换到绘本列表页。
        Intent intent = new Intent("BROADCAST_ACTION_SWITCH_TO_PICTURE_BOOK_FRAGMENT");
        // Sent right away, before the animation ends, so the main screen is already on the
        // picture-book tab when it comes back to the front.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Leaving it empty blocks the back key while the animation plays.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        setLightStatusBar(true);
    }
}
