/*
 * Binds one reading record into a picture-book list row. Binding picks a cover image, shows the
 * name, then either a status message for books being made or failed, or one mode-specific detail
 * line (page progress, publisher, dubbing author and source, or source and publisher). The page
 * counts and the cover fallback come from the shared data controller's cached content pages for
 * the record's id. onSkinChanged sets theme colours and drawables, which bind can override per
 * record. The play icons and rotate animation are public fields that this class does not drive
 * itself.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import msg.stream.StrippedCacheUrl;

import java.util.ArrayList;
import java.util.Locale;

public class RecordBookListViewHolder extends RecyclerViewSkinViewHolder {

    /**
     * Values for the mode argument of bind; they only matter when the record's status is neither 2
     * nor 3.
     */
    public static final int MODE_PAGE_COUNT = 0;
    public static final int MODE_PUBLISHER = 1;
    public static final int MODE_AUTHOR = 2;
    public static final int MODE_SOURCE = 3;

    /**
     * The views are looked up once per holder from the inflated row and reused on every bind.
     */
    public ImageView iconView = itemView.findViewById(R.id.iv_item_icon);
    private TextView nameView = itemView.findViewById(R.id.tv_item_name);
    private TextView descView = itemView.findViewById(R.id.tv_item_desc);

    private TextView pageCountView = itemView.findViewById(R.id.tv_item_page_count);
    private TextView publisherView = itemView.findViewById(R.id.tv_item_publisher);
    private TextView versionView = itemView.findViewById(R.id.tv_item_version);

    private TextView sourceView = itemView.findViewById(R.id.tv_item_source);

    public ImageView playIcon = itemView.findViewById(R.id.iv_item_play);
    public ImageView playAnimIcon = itemView.findViewById(R.id.iv_item_play_anim);
    public Animation rotateAnimation;

    public RecordBookListViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_record_pic_book_list);

        // Loaded once per holder; the linear interpolator makes the rotation run at a steady rate
        // instead of easing in and out.
        rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onSkinChanged(Context context) {
        // Theme colours by name; bind sets the name colour again for each record, so the colour
        // set here only lasts until the next bind.
        ViewStyles.viewBuilder(itemView)
                .applyPressedTint();

        ViewStyles.textBuilder(nameView)
                .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(playIcon)
                .setSelectedStateImage("ic_btn_voice_character_play", "ic_btn_voice_character_stop");

        ViewStyles.imageBuilder(playAnimIcon)
                .loadImage("ic_voice_character_playing");

        ViewStyles.textBuilder(publisherView)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(sourceView)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(versionView)
                .setTextColorByName("text_color_5");
    }

    public void bind(ReadingRecord record, int mode) {
        // The cover source is tried in order: the record's cover URL, else the first content
        // page's local image path, else that page's remote image URL. Remote URLs are wrapped in
        // StrippedCacheUrl before they go to Glide.
        String coverImgUrl = record.getCover();
        Object imgUrlLoadable = "";
        if (TextUtils.isEmpty(coverImgUrl)) {
            ArrayList<BookContentPayload> bookContents = AppManager.getInstance().getSharedDataController().getPictureBookContent(record.getId());
            // A null or empty content list leaves the default model in place, so only the
            // placeholder is shown.
            if (bookContents != null && bookContents.size() > 0) {
                BookContentPayload firstBookPayload = bookContents.get(0);
                if (!TextUtils.isEmpty(firstBookPayload.getLocalImagePath())) {
                    imgUrlLoadable = firstBookPayload.getLocalImagePath();
                } else if (!TextUtils.isEmpty(firstBookPayload.getImageUrl())) {
                    imgUrlLoadable = new StrippedCacheUrl(firstBookPayload.getImageUrl());
                }
            }
        } else {
            imgUrlLoadable = new StrippedCacheUrl(coverImgUrl);
        }

        // The placeholder drawable is resolved by name through the data manager each time a row is
        // bound.
        Glide.with(iconView)
                .load(imgUrlLoadable)
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .into(iconView);

        // Both branches set the colour because a reused holder would otherwise keep the previous
        // record's colour. An unnamed record shows a prompt in the dimmer text_color_5.
        if (TextUtils.isEmpty(record.getName())) {
            nameView.setText(R.string.plz_perfect_picture_book_info);
            ViewStyles.textBuilder(nameView)
                    .setTextColorByName("text_color_5");
        } else {
            nameView.setText(record.getName());
            ViewStyles.textBuilder(nameView)
                    .setTextColorByName("text_color_3");
        }

        // 2: book is being made, 3: making failed
        if (record.getStatus() == 2) {
            // The in-progress and failed states hide the four detail views and show only the
            // description. Failure differs just in its text and its text_color_8 colour.
            descView.setVisibility(View.VISIBLE);
            pageCountView.setVisibility(View.GONE);
            publisherView.setVisibility(View.GONE);
            versionView.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);
            descView.setText(R.string.making_picture_book_need_1_to_3_minutes);
            ViewStyles.textBuilder(descView)
                    .setTextColorByName("text_color_2");
        } else if (record.getStatus() == 3) {
            descView.setVisibility(View.VISIBLE);
            pageCountView.setVisibility(View.GONE);
            publisherView.setVisibility(View.GONE);
            versionView.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);
            descView.setText(R.string.make_picture_book_failed);
            ViewStyles.textBuilder(descView)
                    .setTextColorByName("text_color_8");
        } else {
            descView.setVisibility(View.GONE);
            // A mode outside the four constants matches no case, so only descView is hidden and
            // the detail views keep whatever the row showed before.
            switch (mode) {
                case MODE_PAGE_COUNT:
                    publisherView.setVisibility(View.GONE);
                    versionView.setVisibility(View.GONE);
                    sourceView.setVisibility(View.GONE);
                    boolean isPageCountCompleted = true;
                    int pageCount;
                    int recordPageCount;
                    // Finished records take both counts from the record itself. Unfinished ones
                    // are counted from the locally cached content pages.
                    if (record.isFinished()) {
                        pageCount = record.getPageCount();
                        recordPageCount = record.getRecordPageCount();
                        if (recordPageCount != pageCount) {
                            isPageCountCompleted = false;
                        }
                    } else {
                        ArrayList<BookContentPayload> bookContents = AppManager.getInstance().getSharedDataController().getPictureBookContent(record.getId());
                        if (bookContents != null) {
                            pageCount = bookContents.size();
                            recordPageCount = 0;
                            // A page counts as recorded if it has an audio URL or a version. For
                            // example, 5 pages with 3 such pages gives "3/5", which is not
                            // complete.
                            for (BookContentPayload contentPayload : bookContents) {
                                if (!TextUtils.isEmpty(contentPayload.getAudioUrl()) || !TextUtils.isEmpty(contentPayload.getVersion())) {
                                    recordPageCount++;
                                }
                            }
                            if (recordPageCount != pageCount) {
                                isPageCountCompleted = false;
                            }
                        } else {
                            // With no cached content the row shows "0/0", and it is still marked
                            // incomplete even though the counts match.
                            pageCount = 0;
                            recordPageCount = 0;
                            isPageCountCompleted = false;
                        }
                    }

                    String pageCountText;
                    // A fixed locale keeps the digit formatting the same whatever the device's
                    // locale is.
                    pageCountText = String.format(Locale.CHINA, "%1$d/%2$d", recordPageCount, pageCount);
                    if (!TextUtils.isEmpty(pageCountText)) {
                        pageCountView.setVisibility(View.VISIBLE);
                        pageCountView.setText(pageCountText);
                        // A complete count uses the theme's text_color_5. An incomplete one uses a
                        // fixed red, both on a rounded color_8 background.
                        ViewStyles.textBuilder(pageCountView)
                                .setTextColor(isPageCountCompleted ? AppManager.getInstance().getDataManager().getColor("text_color_5") : Color.parseColor("#ff6464"))
                                .setRoundedFillColor("color_8", R.dimen.size_11);
                    } else {
                        pageCountView.setVisibility(View.GONE);
                    }
                    break;
                case MODE_PUBLISHER:
                    pageCountView.setVisibility(View.GONE);
                    versionView.setVisibility(View.GONE);
                    sourceView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(record.getPublisher())) {
                        publisherView.setVisibility(View.VISIBLE);
                        publisherView.setText(record.getPublisher());
                    } else {
                        publisherView.setVisibility(View.GONE);
                    }
                    break;
                // Shows the record's version as the dubbing author, and the family member display
                // name of the creating user as the source.
                case MODE_AUTHOR:
                    pageCountView.setVisibility(View.GONE);
                    versionView.setVisibility(View.VISIBLE);
                    sourceView.setVisibility(View.VISIBLE);
                    publisherView.setVisibility(View.GONE);
                    versionView.setText(itemView.getContext().getResources().getString(R.string.dubbing_author_is, record.getVersion()));
                    sourceView.setText(itemView.getContext().getResources().getString(R.string.source_is, AppManager.getInstance().getFamilyController().getMemberDisplayName(record.getCreateUserId())));
                    break;
                // Always shows the source line; the publisher line appears only when the record
                // has a publisher.
                case MODE_SOURCE:
                    pageCountView.setVisibility(View.GONE);
                    sourceView.setVisibility(View.VISIBLE);
                    sourceView.setText(itemView.getContext().getResources().getString(R.string.source_is, AppManager.getInstance().getFamilyController().getMemberDisplayName(record.getCreateUserId())));

                    if (!TextUtils.isEmpty(record.getPublisher())) {
                        publisherView.setVisibility(View.VISIBLE);
                        publisherView.setText(record.getPublisher());
                    } else {
                        publisherView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
