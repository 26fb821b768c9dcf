/*
 * Wraps a Column, AlbumInfo or ContentItem2 together with the title, image URL and subtitle a row
 * shows, copied from the source when constructed. isColumn, isAlbum and isSingle test the wrapped
 * type, and callers check them before calling getData. equals and hashCode use the same four
 * fields, so equal items hash alike. DisplayListAdapter relies on equals to find a tapped single's
 * position.
 */
package com.telbetia.sr.mobile.ui.content.adapters;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;

import java.util.Objects;

public class ListItem {
    private String imageUrl;
    private String title;
    private String subtitle;
    private Object data;

    public ListItem(Column columnInfo, boolean longPic) {
        this.data = columnInfo;
        this.title = columnInfo.getColumnName();
        // longPic picks the column's long picture URL instead of its regular one.
        this.imageUrl = longPic ? columnInfo.getLongPicUrl() : columnInfo.getPicUrl();
        this.subtitle = columnInfo.getColumnOneDesc();
    }

    public ListItem(AlbumInfo albumInfo) {
        this.data = albumInfo;
        this.title = albumInfo.getAlbumName();
        this.imageUrl = albumInfo.getCoverUrl();
        this.subtitle = albumInfo.getDescription();
    }

    public ListItem(ContentItem2 contentItem) {
        this.data = contentItem;
        this.title = contentItem.getContentName();
        this.imageUrl = contentItem.getPicUrl();
        this.subtitle = contentItem.getIntroduction();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unchecked cast: if the wrong type is requested, the ClassCastException surfaces where the
     * caller assigns the result, not here.
     */
    public <T> T getData() {
        return (T) data;
    }

    public boolean isColumn() {
        return data instanceof Column;
    }

    public boolean isAlbum() {
        return data instanceof AlbumInfo;
    }

    public boolean isSingle() {
        return data instanceof ContentItem2;
    }

    /**
     * Columns always report false; singles and albums each read their own flag.
     */
    public boolean isVoiceEnabled() {
        if (isSingle()) {
            return ((ContentItem2) data).isVariableResource();
        } else if (isAlbum()) {
            return ((AlbumInfo) data).isCustomVoice();
        }
        return false;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ListItem)) {
            return false;
        }
        ListItem listItem = (ListItem) obj;
        // Objects.equals allows null fields on either side.
        return Objects.equals(getTitle(), listItem.getTitle()) &&
                Objects.equals(getImageUrl(), listItem.getImageUrl()) &&
                Objects.equals(getSubtitle(), listItem.getSubtitle()) &&
                Objects.equals(data, listItem.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTitle(), getImageUrl(), getSubtitle(), data);
    }
}
