/*
 * Callback for a tap on a media content item.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import com.telbetia.sr.mobile.controller.content.MediaContent;

public interface ThirdPartyClickListener {
    void onItemClick(MediaContent item);
}
