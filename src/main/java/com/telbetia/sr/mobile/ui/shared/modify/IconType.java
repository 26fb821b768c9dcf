/*
 * Kinds of icon source, each with a numeric code that string() returns as decimal text, e.g.
 * CUSTOM gives "2".
 */
package com.telbetia.sr.mobile.ui.shared.modify;

public enum IconType {

    /** 系统默认图标 */
    SYSTEM(1),
    /** 自定义图标 */
    CUSTOM(2);

    int value;

    IconType(int value) {
        this.value = value;
    }

    public String string() {
        return String.valueOf(value);
    }
}
