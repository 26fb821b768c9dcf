// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served by the
// registries this project reaches). Only what the generated binding classes use.
package androidx.viewbinding;

import android.view.View;

/** A generated binding: holds the views of one layout, its root first. */
public interface ViewBinding {
    View getRoot();
}
