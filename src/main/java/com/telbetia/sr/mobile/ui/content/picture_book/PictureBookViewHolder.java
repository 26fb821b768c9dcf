/*
 * Binds one book in a picture-book list: cover, title, optional description, up to three tags, a
 * collection count and reading-mode badges, and sends a tap to the right screen. The constructor
 * inflates one of two layouts and looks up every view; findViewById returns null for ids the
 * chosen layout lacks, so bind only touches an optional group when all of its views exist.
 * onSkinChanged restyles views from theme names. bind sets content and an explicit visibility in
 * every branch, so a recycled holder does not keep the previous book's badges.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class PictureBookViewHolder extends RecyclerViewSkinViewHolder {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descriptionView;
    private final TextView voiceView;
    private final ImageView childCountIcon;
    private final ImageView childCountBackground;
    private final TextView childCountView;
    private final ImageView intensiveReadTag;
    private final ImageView followReadTag;
    private final ImageView followReadSecondTag;
    private final TextView tag1View;
    private final TextView tag2View;
    private final TextView tag3View;

    /**
     * true selects the horizontal recommend layout; false selects the plain list item layout.
     */
    public PictureBookViewHolder(ViewGroup parent, boolean horizontal) {
        this(parent,
                horizontal ?
                        R.layout.item_picture_book_recommend_horizontal_book :
                        R.layout.item_picture_book
        );
    }

    public PictureBookViewHolder(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));

        iconView = itemView.findViewById(R.id.iv_item_icon);
        nameView = itemView.findViewById(R.id.tv_item_name);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        voiceView = itemView.findViewById(R.id.tv_item_custom_voice);
        childCountIcon = itemView.findViewById(R.id.iv_item_child_count);
        childCountBackground = itemView.findViewById(R.id.iv_item_child_count_background);
        childCountView = itemView.findViewById(R.id.tv_item_child_count);
        intensiveReadTag = itemView.findViewById(R.id.iv_tag_intensive_read);
        followReadTag = itemView.findViewById(R.id.iv_tag_follow_read);
        followReadSecondTag = itemView.findViewById(R.id.iv_tag_follow_read_second);
        tag1View = itemView.findViewById(R.id.tv_item_tag1);
        tag2View = itemView.findViewById(R.id.tv_item_tag2);
        tag3View = itemView.findViewById(R.id.tv_item_tag3);

        // Applies the base view style to the item root once, when the holder is created.
        ViewStyles.viewBuilder(itemView).apply();
    }

    /**
     * Tap routing works in three cases. A collection opens PictureBookCollectionActivity with the
     * whole BookInfo. A type-three book only shows a hint and opens nothing. Any other book opens
     * a reader with just its id: the intensive-read screen when isIntensiveRead is true, otherwise
     * the plain one. Each path that opens a screen first reports its own statistic key.
     */
    private static void handleItemClick(BookInfo info, View view) {
        if (info.hasChildren()) {
            // 进入绘本集合页
            CommonUtils.reportDeviceHomeFunctionClick("enter_picture_book_collection");
            Intent intent = new Intent(view.getContext(), PictureBookCollectionActivity.class);
            intent.putExtra("INTENT_KEY_PICTURE_BOOK", info);
            view.getContext().startActivity(intent);
        } else {
            if (info.isTypeThree()) {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.teach_book_click_hint));
            } else {
                CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");

                Intent intent = new Intent(view.getContext(),
                        info.isIntensiveRead() ?
                                PictureBookIntensiveBookActivity.class :
                                PictureBookActivity.class
                );
                intent.putExtra("INTENT_KEY_RES_ID", info.getBookId());
                view.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Colours and badge images are looked up by theme name, so they follow the skin without
     * rebinding data. The voice label gets a two-colour diagonal gradient with different radii on
     * its corners.
     */
    @Override
    protected void onSkinChanged(Context context) {
        //主标题
        ViewStyles.textBuilder(nameView)
                .setTextColorByName("text_color_3");
        //副标题
        ViewStyles.textBuilder(descriptionView)
                .setTextColorByName("text_color_5");
        //定制音色
        ViewStyles.textBuilder(voiceView)
                .setTextColorByName("text_color_6")
                .setGradientCornerRadii("color_6", "color_7", GradientDrawable.Orientation.TL_BR,
                        R.dimen.size_0, R.dimen.size_10, R.dimen.size_5, R.dimen.size_0);
        //合集图标
        ViewStyles.imageBuilder(childCountIcon)
                .loadImage("ic_tag_compilation");
        //精读图标
        ViewStyles.imageBuilder(intensiveReadTag)
                .loadImage("ic_tag_fine_read");
        //跟读图标
        ViewStyles.imageBuilder(followReadTag)
                .loadImage("ic_tag_shadowing");
        //二级跟读图标
        ViewStyles.imageBuilder(followReadSecondTag)
                .loadImage("ic_tag_shadowing_covered");
        //标签
        ViewStyles.textBuilder(tag1View)
                .setTextColorByName("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);
        ViewStyles.textBuilder(tag2View)
                .setTextColorByName("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);
        ViewStyles.textBuilder(tag3View)
                .setTextColorByName("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_8);
    }

    public void bind(BookInfo info) {
        //图标
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(info.getBookPic())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);

        //主标题
        nameView.setText(info.getBookName());

        //定制音色
        if (voiceView != null) {
            // The custom-voice label appears only for a single book, not a collection, with a
            // variable source, and only when the device has the "voice_train" feature enabled.
            if (!info.hasChildren() && info.isVariableSource() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                voiceView.setVisibility(View.VISIBLE);
            } else {
                voiceView.setVisibility(View.GONE);
            }
        }

        //标签
        if (intensiveReadTag != null && followReadTag != null && followReadSecondTag != null) {
            // Badge rules: a collection shows no badges. An intensive-read book shows the
            // intensive badge, and if it is also follow-read it shows the second follow-read
            // variant, never the plain one. Any other book shows only the plain follow-read badge,
            // and only if it supports follow-read. For example, intensive plus follow-read leaves
            // intensiveReadTag and followReadSecondTag visible and followReadTag gone.
            if (!info.hasChildren()) {
                if (info.isIntensiveRead()) {
                    intensiveReadTag.setVisibility(View.VISIBLE);
                    followReadTag.setVisibility(View.GONE);
                    if (info.isFollowRead()) {
                        followReadSecondTag.setVisibility(View.VISIBLE);
                    } else {
                        followReadSecondTag.setVisibility(View.GONE);
                    }
                } else {
                    intensiveReadTag.setVisibility(View.GONE);
                    followReadSecondTag.setVisibility(View.GONE);
                    if (info.isFollowRead()) {
                        followReadTag.setVisibility(View.VISIBLE);
                    } else {
                        followReadTag.setVisibility(View.GONE);
                    }
                }
            } else {
                intensiveReadTag.setVisibility(View.GONE);
                followReadTag.setVisibility(View.GONE);
                followReadSecondTag.setVisibility(View.GONE);
            }
        }

        //显示合集绘本信息
        if (childCountIcon != null && childCountBackground != null && childCountView != null) {
            // The count is the plain text of getChildrenCount, so 12 shows "12"; the icon,
            // background and text always share one visibility.
            if (info.hasChildren()) {
                childCountIcon.setVisibility(View.VISIBLE);
                childCountBackground.setVisibility(View.VISIBLE);
                childCountView.setVisibility(View.VISIBLE);
                childCountView.setText(String.valueOf(info.getChildrenCount()));
            } else {
                childCountIcon.setVisibility(View.GONE);
                childCountBackground.setVisibility(View.GONE);
                childCountView.setVisibility(View.GONE);
            }
        }

        //副标题
        if (descriptionView != null) {
            descriptionView.setText(info.getBookDescription());
            // An empty or null description hides the line so that it takes no space.
            if (TextUtils.isEmpty(info.getBookDescription())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
            }
        }

        //点击跳转
        itemView.setOnClickListener(v -> handleItemClick(info, v));
        //标签
        if (tag1View != null && tag2View != null && tag3View != null) {
            // At most three tags are shown, taken from the front of the list; later entries are
            // ignored and an empty string hides its slot. For ["Animals", "", "Sleep", "Bedtime"],
            // tag1 shows Animals, tag2 is gone, tag3 shows Sleep and Bedtime is not shown.
            ArrayList<String> tagList = info.getTagList();
            if (tagList == null || tagList.isEmpty()) {
                tag1View.setVisibility(View.GONE);
                tag2View.setVisibility(View.GONE);
                tag3View.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(info.getTagList().get(0))) {
                    tag1View.setVisibility(View.VISIBLE);
                    tag1View.setText(info.getTagList().get(0));
                } else {
                    tag1View.setVisibility(View.GONE);
                }

                // The size checks keep get(1) and get(2) inside the list when a book has only one
                // or two tags.
                if (tagList.size() > 1 && !TextUtils.isEmpty(tagList.get(1))) {
                    tag2View.setVisibility(View.VISIBLE);
                    tag2View.setText(tagList.get(1));
                } else {
                    tag2View.setVisibility(View.GONE);
                }

                if (tagList.size() > 2 && !TextUtils.isEmpty(tagList.get(2))) {
                    tag3View.setVisibility(View.VISIBLE);
                    tag3View.setText(tagList.get(2));
                } else {
                    tag3View.setVisibility(View.GONE);
                }
            }
        }
    }
}
