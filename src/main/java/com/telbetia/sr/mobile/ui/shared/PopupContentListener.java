package com.telbetia.sr.mobile.ui.shared;

import android.view.View;

/**
 * Told when a popup has inflated its content view, so the caller can fill it in.
 */
public interface PopupContentListener {

    /**
     * contentView is the popup's inflated root; look up its children from it.
     */
    void onContentViewCreated(View contentView);
}
