/*
 * Shows a full-screen purchase prompt for a picture book, built through newInstance, which stores
 * the book name and up to two purchase URLs in the fragment arguments. When the view is created,
 * the arguments decide which of two layouts is inflated. initViews then wires the views and
 * applySkin styles them, in that order because applySkin reads fields that initViews fills. Each
 * buy button opens the help screen with its matching URL and closes the dialog. A tap on the outer
 * window or on cancel also closes it.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.views.cardview.CardViewFixed;

public class PictureBookBuyDialog extends DialogFragment {
    private ViewGroup windowLayout;
    private ImageView coverView;
    private TextView afterPreviewText;
    private TextView buyBookButton;
    private TextView buySeriesButton;
    private TextView experienceText;
    private TextView cancelButton;

    private static final String BOOK_NAME_KEY = "book_name";
    private static final String BOOK_PURCHASE_URL_KEY = "book_purchase_url";
    private static final String BOOK_SERIES_PURCHASE_URL_KEY = "book_series_purchase_url";

    private void initViews(View view) {
        windowLayout = view.findViewById(R.id.layout_window);
        // A tap on the outer window area closes the dialog.
        windowLayout.setOnClickListener(this::onWindowClick);

        ViewGroup dialogView = view.findViewById(R.id.layout_dialog);
        // Without this, taps inside the dialog body would fall through to the window listener and
        // close the dialog.
        dialogView.setOnClickListener(null); // 消耗点击事件

        coverView = view.findViewById(R.id.iv_buy);
        afterPreviewText = view.findViewById(R.id.tv_after_preview);

        CardViewFixed buyBookViewLayout = view.findViewById(R.id.cvf_buy_book);
        CardViewFixed buyBookSeriesViewLayout = view.findViewById(R.id.cvf_buy_book_series);

        cancelButton = view.findViewById(R.id.tv_cancel);
        buyBookButton = view.findViewById(R.id.tv_buy_book);
        buySeriesButton = view.findViewById(R.id.tv_buy_book_series);
        experienceText = view.findViewById(R.id.tv_experience);

        String bookName = null;
        String bookPurchaseUrl = null;
        String bookSeriesPurchaseUrl = null;
        if (getArguments() != null) {
            bookName = getArguments().getString(BOOK_NAME_KEY);
            bookPurchaseUrl = getArguments().getString(BOOK_PURCHASE_URL_KEY);
            bookSeriesPurchaseUrl = getArguments().getString(BOOK_SERIES_PURCHASE_URL_KEY);
        }

        // With neither URL the no-url layout is in use, and the method stops here. The window tap
        // is then the only listener set here.
        if (TextUtils.isEmpty(bookPurchaseUrl) && TextUtils.isEmpty(bookSeriesPurchaseUrl)) {
            return;
        }

        // Each buy option is hidden on its own, so a book with only a series URL shows just the
        // series button.
        if (TextUtils.isEmpty(bookPurchaseUrl)) {
            // 没有购买链接
            buyBookViewLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bookSeriesPurchaseUrl)) {
            // 没有全集购买链接
            buyBookSeriesViewLayout.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener((v) -> onCancelClick(v));
        // These copies are needed because lambdas may capture only effectively final locals, and
        // bookName is reassigned above.
        String finalBookName = bookName;
        buyBookButton.setOnClickListener((v) -> openBookHelp(finalBookName, v));

        String finalBookName1 = bookName;
        buySeriesButton.setOnClickListener((v) -> openSeriesHelp(finalBookName1, v));
    }

    private void onWindowClick(View v) {
        PictureBookBuyDialog.this.dismiss();
    }

    private void onCancelClick(View v) {
        PictureBookBuyDialog.this.dismiss();
    }

    private void openBookHelp(String name, View v) {
        Intent intent = new Intent(getContext(), SettingHelpActivity.class);
        intent.putExtra("title", name);
        // The arguments are non-null here, because listeners are attached only after a non-empty
        // URL was read from them.
        intent.putExtra("url", this.getArguments().getString(BOOK_PURCHASE_URL_KEY));
        v.getContext().startActivity(intent);
        PictureBookBuyDialog.this.dismiss();
    }

    private void openSeriesHelp(String name, View v) {
        Intent intent = new Intent(getContext(), SettingHelpActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("url", this.getArguments().getString(BOOK_SERIES_PURCHASE_URL_KEY));
        v.getContext().startActivity(intent);
        PictureBookBuyDialog.this.dismiss();
    }

    /**
     * The values go into the arguments bundle, so they survive the framework recreating the
     * fragment. Any of them may be null; a dialog with no URLs shows the no-url layout.
     */
    public static PictureBookBuyDialog newInstance(String bookName, String bookPurchaseUrl, String bookSeriesPurchaseUrl) {
        Bundle args = new Bundle();
        args.putCharSequence(BOOK_NAME_KEY, bookName);
        args.putCharSequence(BOOK_PURCHASE_URL_KEY, bookPurchaseUrl);
        args.putCharSequence(BOOK_SERIES_PURCHASE_URL_KEY, bookSeriesPurchaseUrl);

        PictureBookBuyDialog view = new PictureBookBuyDialog();
        view.setArguments(args);
        return view;
    }

    protected void applySkin() {
        // The window background must be a plain color drawable, because its color is read to tint
        // the status bar. Any other drawable type makes this cast fail.
        ThemeUtils.tintStatusBar(getDialog(), ((ColorDrawable) windowLayout.getBackground()).getColor());

        ViewStyles.imageBuilder(coverView).loadImage("ic_img_book_buy");
        ViewStyles.textBuilder(afterPreviewText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(experienceText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(buyBookButton).setTextColorByName("text_color_4").setStateBackground("color_6", "color_7", R.dimen.size_20);
        ViewStyles.textBuilder(buySeriesButton).setTextColorByName("text_color_4").setStateBackground("color_6", "color_7", R.dimen.size_20);

        ViewStyles.textBuilder(cancelButton).setTextColorByName( "text_color_5").setRoundedFillColor("color_5", R.dimen.size_20);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style keeps the framework title bar off the dialog, so the inflated layout
        // is the whole content.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean isShowUrl = false;
        if (getArguments() != null) {
            String bookPurchaseUrl = getArguments().getString(BOOK_PURCHASE_URL_KEY);
            String bookSeriesPurchaseUrl = getArguments().getString(BOOK_SERIES_PURCHASE_URL_KEY);

            // One non-empty URL is enough for the layout with buy buttons. Missing arguments count
            // as having no URLs.
            if (!TextUtils.isEmpty(bookPurchaseUrl) || !TextUtils.isEmpty(bookSeriesPurchaseUrl)) {
                isShowUrl = true;
            }
        }

        View view;
        if (isShowUrl) {
            view = inflater.inflate(R.layout.dialog_buy_picture_book, container, false);
        } else {
            view = inflater.inflate(R.layout.dialog_buy_picture_book_no_url, container, false);
        }

        initViews(view);
        applySkin();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Calling show again while this instance is already added, or while another fragment holds
        // the same tag, does nothing. This keeps repeated requests from stacking dialogs.
        if (isAdded()) {
            return;
        }
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        // Any exception thrown by the framework's show is discarded, so a failed show just leaves
        // the dialog unshown.
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
        }
    }
}
