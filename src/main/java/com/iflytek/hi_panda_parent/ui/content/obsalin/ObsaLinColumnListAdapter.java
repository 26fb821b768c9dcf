/*
 * Binds a list of ColumnInfo into cards, each with a cover image, title, description and an
 * optional label. A tap opens the sub-column tab screen when the column has sub-columns, or the
 * album and single list screen otherwise, passing the id and title as extras. The item layout is
 * set by the hosting fragment and also decides which cover URL is loaded. Because view holders
 * inflate the layout in use when they are created, the layout must be set before the adapter is
 * attached.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class ObsaLinColumnListAdapter extends RecyclerView.Adapter<ObsaLinColumnListAdapter.ColumnViewHolder> {
  /**
   * Kept by reference, so rows the caller adds to the same list appear after a notify; null counts
   * as zero items.
   */
  private ArrayList<ColumnInfo> albums;
  private int itemLayoutRes = R.layout.item_content_recommend_album_vertical;
  /**
   * Set by the fragment on every skin reload; Glide shows it while a cover loads.
   */
  private int placeholderRes;

  @NonNull
  @Override
  public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ColumnViewHolder(parent);
  }

  void setPlaceholderRes(int placeholderRes) {
    this.placeholderRes = placeholderRes;
  }

  void setAlbums(ArrayList<ColumnInfo> albums) {
    this.albums = albums;
  }

  void setItemLayoutRes(int itemLayoutRes) {
    this.itemLayoutRes = itemLayoutRes;
  }

  @Override
  public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
    holder.refreshSkin();
    final ColumnInfo column = albums.get(position);
    // For example, the large vertical layout loads getLargeCoverUrl, while the normal and half-row
    // layouts both load getCoverUrl.
    String iconUrl = (itemLayoutRes == R.layout.item_content_recommend_album_vertical_large ? column.getLargeCoverUrl() : column.getCoverUrl());
    Glide.with(holder.itemView.getContext()).asBitmap().load(iconUrl)
        .placeholder(placeholderRes)
        .centerCrop()
        .into(holder.iconView);
    holder.nameView.setText(column.getTitle());
    holder.descView.setText(column.getDescription());
    holder.itemView.setOnClickListener(v -> {
      // A column with one or more sub-columns opens the tab screen; a count of zero or below opens
      // the album and single list screen.
      if (column.getSubColumnCount() > 0){
        Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
        intent.putExtra("column_id", column.getId());
        intent.putExtra("column_title", column.getTitle());
        v.getContext().startActivity(intent);
      } else {
        Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
        intent.putExtra("column_id", column.getId());
        intent.putExtra("column_title", column.getTitle());
        v.getContext().startActivity(intent);
      }
    });
    // The only caller passes false, so the _round icon variants are never chosen from this
    // adapter.
    bindLabel(column.getLabelType(), column.getLabelText(), holder.labelIconView,
        holder.labelTextView, false);
  }
  /**
   * Types 0 to 3 are handled in fixed ways: 0 hides both views, and 1, 2 and 3 show a skinned
   * icon. Any other type shows labelText when it is non-empty and hides both views otherwise.
   * Every branch sets the visibility of both views, because recycled holders would otherwise keep
   * the previous row's label.
   */
  private void bindLabel(
      int labelType, String labelText, ImageView labelIconImageView, TextView labelTextView, boolean isHomeRecommend) {
    switch (labelType) {
      case 0:
        labelIconImageView.setVisibility(View.GONE);
        labelTextView.setVisibility(View.GONE);
        break;
      case 1:
        if (isHomeRecommend) {
          SkinUtils.setImage(labelIconImageView.getContext(), labelIconImageView, "ic_tag_new_round");
        } else {
          SkinUtils.setImage(labelIconImageView.getContext(), labelIconImageView, "ic_tag_new");
        }
        labelIconImageView.setVisibility(View.VISIBLE);
        labelTextView.setVisibility(View.GONE);
        break;
      case 2:
        if (isHomeRecommend) {
          SkinUtils.setImage(labelIconImageView.getContext(), labelIconImageView, "ic_tag_hot_round");
        } else {
          SkinUtils.setImage(labelIconImageView.getContext(), labelIconImageView, "ic_tag_hot");
        }
        labelIconImageView.setVisibility(View.VISIBLE);
        labelTextView.setVisibility(View.GONE);
        break;
      case 3:
        if (isHomeRecommend) {
          SkinUtils.setImage(labelIconImageView.getContext(), labelIconImageView, "ic_tag_recommend_round");
        } else {
          SkinUtils.setImage(labelIconImageView.getContext(), labelIconImageView, "ic_tag_recommend");
        }
        labelIconImageView.setVisibility(View.VISIBLE);
        labelTextView.setVisibility(View.GONE);
        break;
      default:
        labelIconImageView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(labelText)) {
          labelTextView.setVisibility(View.GONE);
        } else {
          labelTextView.setText(labelText);
          labelTextView.setVisibility(View.VISIBLE);
        }
        break;
    }
  }
  @Override
  public int getItemCount() {
    return albums == null ? 0 : albums.size();
  }

  /**
   * Field initializers run after the super constructor returns, so itemView is already inflated
   * when these lookups happen.
   */
  class ColumnViewHolder extends RecyclerViewSkinViewHolder {
    private final ImageView iconView = itemView.findViewById(R.id.iv_item_icon);
    private final ImageView labelIconView = itemView.findViewById(R.id.iv_item_label);
    private final TextView labelTextView = itemView.findViewById(R.id.tv_item_label);
    private final TextView nameView = itemView.findViewById(R.id.tv_item_name);
    private final TextView descView = itemView.findViewById(R.id.tv_item_description);

    private ColumnViewHolder(ViewGroup parent) {
      // The outer itemLayoutRes is read when the holder is created, so holders made before a
      // layout change keep the old layout.
      super(parent, itemLayoutRes);
    }

    @Override
    protected void applySkin(Context context) {
      SkinUtils.setTextColor(nameView, "text_color_3");
      SkinUtils.setTextColor(descView, "text_color_5");
    }
  }
}
