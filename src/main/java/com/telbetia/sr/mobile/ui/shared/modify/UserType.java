/*
 * Seven kinds of user; ordinals follow the declaration order.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

public enum UserType {
    User,
    Family,
    Child,
    ChildAccount,
    CwChild,
    Parent,
    Device,
}
