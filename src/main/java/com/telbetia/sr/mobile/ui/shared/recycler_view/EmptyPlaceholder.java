/*
 * Marker type with no state and only a no-argument constructor.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

public class EmptyPlaceholder {

   public EmptyPlaceholder() {

   }
}
