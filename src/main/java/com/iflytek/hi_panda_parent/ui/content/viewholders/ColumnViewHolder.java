/*
 * Base holder for a column header: the title, an optional tag label and a "more" link. applySkin
 * sets the colours and icons and stores the skin's placeholder drawable id for subclasses to use.
 * bind fills in the title and label. When isShowAll is true, it wires the "more" area to open one
 * of three activities, chosen by the column's child count and jump type; otherwise it hides the
 * link and removes its listener.
 */
package com.iflytek.hi_panda_parent.ui.content.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnListActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 包含标题栏
 */
public class ColumnViewHolder extends RecyclerViewSkinViewHolder {

    private final TextView titleView;
    private final TextView labelView;
    private final ImageView labelIconView;
    private final ViewGroup moreLayout;
    private final TextView moreTextView;
    private final ImageView moreIconView;

    ColumnViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_item_title);
        labelView = itemView.findViewById(R.id.tv_item_label);
        labelIconView = itemView.findViewById(R.id.iv_item_label);
        moreLayout = itemView.findViewById(R.id.layout_item_more);
        moreTextView = itemView.findViewById(R.id.tv_item_more);
        moreIconView = itemView.findViewById(R.id.iv_item_more);
        // Alpha 0, so the row is fully transparent and whatever lies behind it shows through.
        itemView.setBackgroundColor(0x00FFFFFF);
    }

    /**
     * Package-private drawable id that applySkin fills. ColumnListViewHolder reads it, so it is 0
     * until the skin has been applied.
     */
    int placeholderRes;

    @Override
    protected void applySkin(Context context) {
        // Looks the id up by name in the current skin each time, so a skin change yields that
        // skin's placeholder.
        placeholderRes = AppContext.getInstance().getSkinManager().getDrawableId("ic_content_placeholder");
        SkinUtils.skinTextColor(titleView, "text_color_3");
        SkinUtils.skinTextColor(moreTextView, "text_color_5");
        SkinUtils.skinImage(context, moreIconView, "ic_right_arrow");
    }

    public void bind(@NonNull ColumnInfo column, boolean isModelStory, boolean isShowAll) {
        titleView.setText(column.getTitle());
        setLabel(column.getLabelType(), column.getLabelText());
        if (isShowAll) {
            moreIconView.setVisibility(View.VISIBLE);
            moreTextView.setVisibility(View.VISIBLE);
            // Captures column and isModelStory, so the click always opens the column bound most
            // recently to this holder.
            moreLayout.setOnClickListener(v -> {
                // With child columns, jump type 0 opens the column list and passes the show column
                // and show mode; any other jump type opens the special info page. Without child
                // columns, the item list opens and is given the model-story flag.
                if (column.getChildColumnCount() > 0) {
                    //跳转栏目列表或专辑信息展示页面
                    if (column.getJumpType() == 0) {
                        //跳转栏目列表

                        Intent intent = new Intent(v.getContext(), ObsaLinColumnListActivity.class);
                        intent.putExtra("column_id", column.getId());
                        intent.putExtra("column_title", column.getTitle());
                        intent.putExtra("column_show_column", column.getShowColumn());
                        intent.putExtra("column_show_mode", column.getShowMode());
                        v.getContext().startActivity(intent);
                    } else {
                        //跳转 专辑信息展示页面
                        Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                        intent.putExtra("column_id", column.getId());
                        intent.putExtra("column_title", column.getTitle());
                        v.getContext().startActivity(intent);
                    }
                } else {
                    // 跳转到全部列表
                    Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                    intent.putExtra("column_id", column.getId());
                    intent.putExtra("column_title", column.getTitle());
                    intent.putExtra("INTENT_KEY_IS_MODEL_STORY", isModelStory);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            moreIconView.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            // Removes the old listener so a recycled holder does not open the previous column.
            moreLayout.setOnClickListener(null);
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
     */
    ColumnViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * 0 hides both tag views. 1, 2 and 3 each set their own icon and text colour, and every other
     * value uses the normal icon. The text colours are fixed ARGB values that do not come from the
     * skin.
     */
    private void setLabel(int sign, String text) {
        switch (sign) {
            case 0:
                labelIconView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                break;
            case 1: //最新
                labelView.setVisibility(View.VISIBLE);
                labelIconView.setVisibility(View.VISIBLE);
                SkinUtils.skinImage(itemView.getContext(), labelIconView, "ic_tag_title_new");
                labelView.setTextColor(Color.parseColor("#FFF66E00"));
                labelView.setText(text);
                break;
            case 2: //热门
                labelView.setVisibility(View.VISIBLE);
                labelIconView.setVisibility(View.VISIBLE);
                SkinUtils.skinImage(itemView.getContext(), labelIconView, "ic_tag_title_hot");
                labelView.setTextColor(Color.parseColor("#FFF15A38"));
                labelView.setText(text);
                break;
            case 3: //推荐
                labelView.setVisibility(View.VISIBLE);
                labelIconView.setVisibility(View.VISIBLE);
                SkinUtils.skinImage(itemView.getContext(), labelIconView, "ic_tag_title_recommend");
                labelView.setTextColor(Color.parseColor("#FFF9425B"));
                labelView.setText(text);
                break;
            default:
                labelView.setVisibility(View.VISIBLE);
                labelIconView.setVisibility(View.VISIBLE);
                SkinUtils.skinImage(itemView.getContext(), labelIconView, "ic_tag_title_normal");
                labelView.setTextColor(Color.parseColor("#FFF13838"));
                labelView.setText(text);
                break;
        }
    }
}
