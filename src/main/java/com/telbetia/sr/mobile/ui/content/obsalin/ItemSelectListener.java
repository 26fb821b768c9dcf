/*
 * Callback contract that hands a selected ContentItem2 to its implementer.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import com.telbetia.sr.mobile.controller.content.ContentItem2;

public interface ItemSelectListener {
    void onItemSelected(ContentItem2 item);
}
