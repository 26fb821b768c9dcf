package blockly;

import android.content.Context;
import android.content.Intent;

import com.telbetia.sr.mobile.coding.ui.CodingPlaygroundActivity;

/**
 * Builds the intent that opens the coding editor (CodingPlaygroundActivity) outside training:
 * with a saved program it opens that program as a new work (work index -3), otherwise a free,
 * unsaved workspace (-1).
 */
public class BlocklyIntentBuilder {
    private final Context context;
    /**
     * Null until setXml is called; setting null again leads back to the free workspace.
     */
    private String xml;

    public BlocklyIntentBuilder(Context context) {
        this.context = context;
    }

    public BlocklyIntentBuilder setXml(String xml) {
        this.xml = xml;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, CodingPlaygroundActivity.class);
        intent.putExtra("INTENT_KEY_TRAINING", false);
        // Without xml no saved-xml extra is put on the intent.
        if (xml == null) {
            intent.putExtra("INTENT_KEY_WORK_INDEX", -1);
        } else {
            intent.putExtra("INTENT_KEY_WORK_INDEX", -3);
            intent.putExtra("INTENT_KEY_SAVED_XML", xml);
        }
        return intent;
    }
}
