package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;

/**
 * Follow-read report of one picture book: the report web page (with the app bridge, so the page
 * can share) for the book in INTENT_KEY_FOLLOW_READ_REPORT_ID, titled with
 * INTENT_KEY_FOLLOW_READ_BOOK_NAME.
 */
public class PictureBookFollowReadDetailActivity extends SettingHelpActivity {

    private static final String REPORT_URL = "https://h5.example/vnxt/h5-report/#/followreadreport";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The web screen reads its title and address from the intent, so they are put there
        // before it starts; the page identifies the user through the encrypted user id.
        Intent intent = getIntent();
        // Both extras must be set before super.onCreate, which reads them.
        intent.putExtra("title", intent.getStringExtra("INTENT_KEY_FOLLOW_READ_BOOK_NAME"));
        // A missing report id is concatenated as the text "null"; ${user_id} stays literal text in
        // the address.
        intent.putExtra("url", REPORT_URL + "?bookId="
                + intent.getStringExtra("INTENT_KEY_FOLLOW_READ_REPORT_ID") + "&user_id=${user_id}");
        intent.putExtra("INTENT_KEY_SHOW_TOOLBAR_END", false);
        super.onCreate(savedInstanceState);
    }
}
