/*
 * Wraps either a book column or a single book as one list item. It copies title, image URL,
 * subtitle, recommendation state and tag when it is built, and keeps the original object as the
 * source. The level holds a count: the column's child count when that is positive, otherwise its
 * total count; for a book it is the book's children count. The is/has flags are worked out from
 * the source's runtime type, so a column item reports only isRemote, while a book item derives
 * playable, reward, pending, completed and recordable from the book. Equality and hashing use
 * title, image URL, subtitle and source.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookInfo;

import java.util.Objects;

public class PictureBookItem {
    private String title;
    private String imageUrl;
    private String subtitle;
    private int level;
    private int state;
    private String tag;
    private Object source;

    /**
     * useLongPic chooses the column's long picture over its icon picture as the image URL.
     */
    public PictureBookItem(BookColumn c, boolean useLongPic) {
        source = c;
        title = c.getName();
        imageUrl = useLongPic ? c.getLongPic() : c.getIconPic();
        subtitle = c.getOneDesc();
        state = c.getRecommendType();
        tag = c.getRecommendTypeStr();
        // A column whose child count is not positive falls back to its total count; for example, a
        // child count of 0 and a total of 12 give a level of 12.
        if (c.getChildCount() > 0) {
            level = c.getChildCount();
        } else {
            level = c.getTotalCount();
        }
    }

    public PictureBookItem(BookInfo c) {
        source = c;
        title = c.getBookName();
        imageUrl = c.getBookPic();
        subtitle = c.getBookDescription();
        state = c.getRecommendType();
        tag = c.getRecommendTypeStr();
        level = c.getChildrenCount();
    }

    public int getLevel() {
        return level;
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
     * The cast is unchecked against the caller's expected type, so a wrong type fails with
     * ClassCastException where the result is used, not here.
     */
    public <T> T getSource() {
        return (T) source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PictureBookItem)) return false;
        PictureBookItem item1 = (PictureBookItem) o;
        // True only when all four compared values match; state, tag and level take no part, which
        // matches hashCode.
        return
                !(!Objects.equals(getTitle(), item1.getTitle())
                        || !Objects.equals(getImageUrl(), item1.getImageUrl())
                        || !Objects.equals(getSubtitle(), item1.getSubtitle())
                        || !Objects.equals(source, item1.source));
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPlayable() {
        return source instanceof BookInfo && ((BookInfo) source).isFollowRead();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTitle(), getImageUrl(), getSubtitle(), source);
    }

    public boolean hasReward() {
        return source instanceof BookInfo && ((BookInfo) source).isIntensiveRead();
    }

    /**
     * For book sources isPending and isCompleted are exact opposites; for column sources both are
     * false.
     */
    public boolean isPending() {
        return source instanceof BookInfo && !((BookInfo) source).hasChildren();
    }

    public boolean isCompleted() {
        return source instanceof BookInfo && ((BookInfo) source).hasChildren();
    }

    public boolean isRemote() {
        return source instanceof BookColumn;
    }

    public boolean isRecordable() {
        return source instanceof BookInfo && ((BookInfo) source).isVariableSource();
    }
}
