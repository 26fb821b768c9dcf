/*
 * Holds the data for one list row: a key, a title, an optional URI and click handler, and a
 * visibility flag. Key and title start as empty strings instead of null, and rows start visible.
 * The URI and the listener stay null until they are set.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.net.Uri;
import android.view.View;

public class ListItemData {
   private View.OnClickListener clickListener;
   private String key = "";
   private CharSequence title = "";
   private Uri uri;
   private boolean visible = true;

   public View.OnClickListener getClickListener() {
      return clickListener;
   }

   public String getKey() {
      return key;
   }

   public CharSequence getTitle() {
      return title;
   }

   public Uri getUri() {
      return uri;
   }

   public boolean isVisible() {
      return visible;
   }

   public void setClickListener(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setTitle(CharSequence title) {
      this.title = title;
   }

   public void setUri(Uri uri) {
      this.uri = uri;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }
}
