/*
 * Shows one album's tracks from a third-party source on a collapsing-header screen and sends the
 * album to the bound device. onCreate reads the album from the intent, builds the views, applies
 * the skin, then loads the first page of tracks and passes the album to the user controller.
 * Tracks arrive page by page through BaseApiRequest callbacks that append into albumSongs, the
 * same list the adapter renders. App bar scrolling drives the toolbar's opacity, its icon set, the
 * status bar style and the list decoration's top corner radii.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.user.Album;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ThirdPartyAlbumActivity extends TransparentStatusActivity implements BottomListDialog.ItemClickListener{

	private com.telbetia.sr.mobile.controller.content.Album albumInfo;
	private LoadMoreRecyclerView recyclerView;
	private ThirdPartyAlbumAdapter adapter;

	/**
	 * Shared with the adapter by reference; pages are appended here and the adapter is notified
	 * afterwards.
	 */
	private ArrayList<MediaContent> albumSongs = new ArrayList<>();

	private static final int PAGE_SIZE = 10;
	/**
	 * Next page to request, starting at 1; it advances after every finished request without
	 * retries, whether or not that request returned items.
	 */
	private int page = 1;

	private ImageView albumIcon;
	private ImageView albumIconBlur;
	private TextView authorView;
	private TextView sourceView;
	private LinearLayoutManager layoutManager;

	private RecyclerViewListDecoration listDecoration;
	private int defaultPadding;
	/**
	 * Eight radius values handed to the list decoration; applyScrollAlpha toggles the first four
	 * between defaultPadding and 0.
	 */
	private float[] cornerRadii = new float[8];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_party_album);

		Intent intent = getIntent();
		albumInfo = intent.getParcelableExtra("INTENT_KEY_ALBUM_INFO");

    	// Without an album id there is nothing to load or play, so the screen closes before any
    	// view is set up.
    	if (null == albumInfo || TextUtils.isEmpty(albumInfo.getAlbumId())) {
			finish();
			return;
		}
		// initViews must run before onSkinChanged, which styles these views and notifies the
		// adapter created there.
		initViews();
        onSkinChanged();
		loadAndPlay();
	}

	private void loadAndPlay() {
		// The first page shows the loading indicator; pages loaded later by scrolling do not.
		loadSongs(true);
		playAlbumOnDevice();
	}

	private void playAlbumOnDevice() {
		// Without a bound device the album is not sent and a dialog is shown instead; the track
		// list still loads.
		if(!AppManager.getInstance().getDeviceController().hasBoundDevice()){
			new NoDeviceDialog().show(getSupportFragmentManager(),"noDeviceDialog");
			return;
		}
		Album album = buildPlayRequest();
		AppManager.getInstance().getUserController().updateAlbumInfo(album);
	}

	private Album buildPlayRequest() {
		Album album = new Album();
		album.setAlbumId(albumInfo.getAlbumId());
		album.setCoverUrl(albumInfo.getIcoUrl());
		album.setAlbumName(albumInfo.getAlbumName());
		// The source name is converted to a source type through MediaItem2.sourceNameToType.
		album.setAlbumSource(MediaItem2.sourceNameToType(albumInfo.getSource()));
		return album;
	}

	private void initViews() {
		setToolbarTitle2(albumInfo.getAlbumName());
		setBackButton(this::onBackClick,"ic_back_light");
		setRightIconAction(this::onShareClick, "ic_topbar_report_white");
		toolbarDivider.setVisibility(View.GONE);
		setToolbarPadding();

		((AppBarLayout) findViewById(R.id.abl_album))
				.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
		albumIcon = findViewById(R.id.iv_album_icon);
		albumIconBlur = findViewById(R.id.iv_album_icon_blur);
		authorView = findViewById(R.id.tv_album_author);
		sourceView = findViewById(R.id.tv_album_source);
		recyclerView = findViewById(R.id.rv_album);
		layoutManager = new LinearLayoutManager(this);

		// top corners rounded, bottom corners square
		defaultPadding=getResources().getDimensionPixelSize(R.dimen.size_15);
		cornerRadii[0]=cornerRadii[1]=cornerRadii[2]=cornerRadii[3]=defaultPadding;
		cornerRadii[4]=cornerRadii[5]=cornerRadii[6]=cornerRadii[7]=0;

		recyclerView.setLayoutManager(layoutManager);
		listDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
				.setCornerRadius(recyclerView, getResources().getDimensionPixelSize(R.dimen.size_15))
				.setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
				.build();
		recyclerView.addItemDecoration(listDecoration);

		// Change animations are turned off so that rebinding a row does not animate it.
		if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		}

		adapter = new ThirdPartyAlbumAdapter(albumSongs);
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadMoreListener(this::onLoadMore);

		bindAlbumInfo();
	}

	private void onBackClick(View v) {
		onBackPressed();
	}
	/**
	 * Opens the report menu only after at least one track has loaded.
	 */
	private void onShareClick(View v) {
		if(albumSongs != null && albumSongs.size() > 0) {
			ContentActions.showReportMenu(v.getContext(), albumInfo.getAlbumId(), "", "", false, true);
		}
	}

	private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// The square root makes the ratio rise quickly early in the scroll: an offset of -25 on a
		// 100 px range gives sqrt(0.25) = 0.5.
		double ratio = Math.sqrt(Math.abs(verticalOffset) / (double) appBarLayout.getTotalScrollRange());
		applyScrollAlpha(ratio);
	}

	private void onLoadMore() {
		loadSongs(false);
	}

	private void bindAlbumInfo() {
		if (isActivityAlive()) {
			return;
		}

		titleView.setText(albumInfo.getAlbumName());
		Glide.with(this).asBitmap()
				.load(albumInfo.getIcoUrl())
				.placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
				.centerCrop()
				.into(albumIcon);
		Glide.with(this).asBitmap()
				.load(albumInfo.getIcoUrl())
				.placeholder(R.drawable.common_gaussian_blur_placeholder)
				.transform(new CenterCrop(), new BlurTransformation(this))
				.into(albumIconBlur);
		if (TextUtils.isEmpty(albumInfo.getAuthor())) {
			authorView.setVisibility(View.GONE);
		} else {
			authorView.setVisibility(View.VISIBLE);
			authorView.setText(String.format(getString(R.string.author_is), albumInfo.getAuthor()));
		}
		adapter.updateDescriptionFlag();
		adapter.notifyDataSetChanged();
	}

	/**
	 * @param ratio 滚动的完成度：范围[0, 1.0]
	 */
	private void applyScrollAlpha(double ratio) {
		// Clamped to [0, 1]; the alpha is rounded to the nearest value, e.g. 0.5 * 255 + 0.5 =
		// 128.
		ratio = Math.min(1.0, Math.max(0, ratio));

		toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(0xFFFFFFFF, (int) ((ratio * 0xFF) + 0.5)));

		// Below 0.3 the mostly transparent toolbar uses light text and icons over the header; from
		// 0.3 on it switches to dark ones and a light status bar.
		if (ratio < 0.3) {
			ViewStyles.textBuilder(titleView).setTextColorByName("text_color_4");
			ViewStyles.imageBuilder(backButton).loadImage("ic_back_light");
			ViewStyles.imageBuilder(rightSquareIcon).loadImage("ic_topbar_report_white");
			setLightStatusBar(false);
		} else {
			ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
			ViewStyles.imageBuilder(backButton).loadImage("ic_back");
			ViewStyles.imageBuilder(rightSquareIcon).loadImage("ic_topbar_report");
			setLightStatusBar(true);
		}

		// Each branch checks the current radius first, so the decoration is updated and redrawn
		// only when the ratio crosses 0.95, not on every offset change.
		if(ratio>0.95&&cornerRadii[0]!=0){
			cornerRadii[0]=cornerRadii[1]=cornerRadii[2]=cornerRadii[3]=0;
			listDecoration.setCornerRadii(cornerRadii);
			recyclerView.invalidateItemDecorations();
		}else if(ratio<=0.95&&cornerRadii[0]!=defaultPadding){
			cornerRadii[0]=cornerRadii[1]=cornerRadii[2]=cornerRadii[3]=defaultPadding;
			listDecoration.setCornerRadii(cornerRadii);
			recyclerView.invalidateItemDecorations();
		}
	}

	private void loadSongs(final boolean showProgress) {
		BaseApiRequest apiRequest = new BaseApiRequest();
		apiRequest.bindToActivity(this, new PendingTask() {

			private void loadNextPageIfVisible(boolean showProgress) {
				if (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount()) {
					loadSongs(showProgress);
				}
			}

			@Override
			public void doWork() {
				// Runs as the request changes state; while the request is in flight, only the
				// first load shows progress.
				if (apiRequest.state == OurRequest.ResRequestState.Getting) {
					if (showProgress) {
						showLoading();
					}
				} else if (apiRequest.isFinished()) {
					if (showProgress) {
						hideLoading();
					}

					// A retry count of 0 is handled as a normal result. Otherwise load-more is
					// finished and a hint dialog is shown, built from the retry count.
					if (apiRequest.retryCount == 0) {
						++ page;

						ArrayList<MediaContent> resultList = (ArrayList<MediaContent>) apiRequest.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
						boolean loadSuccess = resultList.size() > 0;
						if (loadSuccess){
							// If the first item of the new page is already in the list, the page
							// is taken as a repeat: load-more finishes with false, as for an empty
							// page, and the page is cleared so nothing is added.
							if(albumSongs.size()>0){
								boolean isPlay=false;
								for(MediaContent content:albumSongs){
									if(content.getContentId().equals(resultList.get(0).getContentId())){
										isPlay=true;
										break;
									}
								}
								if(isPlay){
									recyclerView.finishLoadMore(false);
									resultList.clear();
								}else{
									recyclerView.finishLoadMore(true);
								}
							}else{
								recyclerView.finishLoadMore(true);
							}
						}else{
							recyclerView.finishLoadMore(false);
						}
						// Appends into the list the adapter renders; bindAlbumInfo then notifies
						// the adapter.
						albumSongs.addAll(resultList);
						bindAlbumInfo();

						if (recyclerView.isAutoLoadMoreEnable()) {
							// 需要在RecyclerView更新后，计算是否需要继续加载
							recyclerView.post(() -> loadNextPageIfVisible(showProgress));
						}
					} else {
						recyclerView.finishLoadMore(true);
						DialogUtil.showHintDialog(ThirdPartyAlbumActivity.this, apiRequest.retryCount);
					}
				}
			}
		});

		// The request uses the current page and PAGE_SIZE, and its results come back through the
		// task bound above.
		AppManager.getInstance().getContentController().getThirdContentList(
				apiRequest, "kaola", albumInfo.getAlbumId(), page, PAGE_SIZE);
	}

	@Override
	public void onItemSelected(int pos, Parcelable item) {
		// pos is passed along with a playlist built, in order, from every loaded track.
		ArrayList<MediaItem2> playlist = new ArrayList<>();
		if (albumSongs != null) {
			for(MediaContent contentInfo : albumSongs){
				MediaItem2 song = new MediaItem2(contentInfo);
				playlist.add(song);
			}
		}
		ContentActions.handleSingleActionFromParcel(this, playlist, pos, item);
	}

	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();

		// The toolbar background is cleared here; applyScrollAlpha later sets it from the scroll
		// ratio.
		ViewStyles.setSolidBackground(toolbarView, null);
		ViewStyles.setTextColorStyle(titleView, "text_color_4");
		ViewStyles.setTextColorStyle(authorView, "text_color_4");
		ViewStyles.setTextColorStyle(sourceView, "text_color_4");
		adapter.notifyDataSetChanged();
	}

}
