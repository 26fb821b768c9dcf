// Stand-in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding is not served by the
// registries this project reaches). Only what the generated binding classes use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Lookup helper of the generated bindings. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** Finds the view with the given id among the root's descendants (not the root itself), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
