/*
 * Shows a scrolling content feed for either the home page or one theme page, chosen by the page
 * type argument. Requests started in onViewCreated and on pull-to-refresh go through controllers
 * from AppContext, each with its own callback object. The data fields (theme content, weekly
 * update, custom columns) are turned by refreshItems into the flat items list, where Integer
 * entries stand for fixed rows and ColumnInfo entries for content columns. ContentAdapter maps
 * each entry to a view type and view holder, and ContentItemDecoration spaces rows by the current
 * and previous view types. refreshItems, applyTopMargin and onSkinReloaded do nothing until a view
 * exists.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.model.AudioItem;
import com.iflytek.hi_panda_parent.data.model.Album;
import com.iflytek.hi_panda_parent.data.model.ColumnInfo;
import com.iflytek.hi_panda_parent.data.model.ColumnItem;
import com.iflytek.hi_panda_parent.data.model.ContentData;
import com.iflytek.hi_panda_parent.data.model.WeeklyUpdate;
import com.iflytek.hi_panda_parent.data.model.WeeklyUpdateColumn;
import com.iflytek.hi_panda_parent.controller.device.AdItem;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnAllActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinRankActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.WeeklyUpdateActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.WeeklyUpdateDetailActivity;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ColumnListViewHolder;
import com.iflytek.hi_panda_parent.ui.content.viewholders.RotationViewHolder;
import com.iflytek.hi_panda_parent.ui.content.viewholders.SimpleTextViewHolder;
import com.iflytek.hi_panda_parent.ui.device.DeviceInterestV2Activity;
import com.iflytek.hi_panda_parent.ui.shared.ViewSwitcher;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.VoiceManageActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class ContentFragmentV2 extends BaseFragment implements DiscoveryFragment.Reloadable {
  /**
   * Values for the page type argument; a fragment created without arguments keeps pageType at 0
   * and so behaves as the home page.
   */
  public static final int PAGE_TYPE_HOME = 0;
  public static final int PAGE_TYPE_THEME = 1;

  /**
   * 主题ID
   */
  private static final String ARG_THEME_ID = "THEME_ID";
  /**
   * 页面类型
   * 主页
   * 主题
   */
  private static final String ARG_PAGE_TYPE = "PAGE_TYPE";

  /**
   * Data the feed is built from: refreshItems and the adapter read these fields on every rebuild,
   * and bindColumns removes entries from columns in place, so this list shrinks after the
   * customize row is bound.
   */
  ContentData themeContent;
  WeeklyUpdateColumn weeklyUpdate;
  ArrayList<ColumnItem> columns;
  ContentAdapter adapter;
  SwipeRefreshLayout swipeRefreshLayout;

  private String themeId;
  private int pageType;
  private int topMargin;
  /**
   * Created once per fragment instance and registered per view, for the two actions listed in
   * registerDataReceiver.
   */
  private BroadcastReceiver changeReceiver = new ContentChangeReceiver(this);
  /**
   * Rows in display order, cleared and refilled by refreshItems; Integer entries are
   * ContentAdapter TYPE_ constants for fixed rows, ColumnInfo entries are content columns, and any
   * other object makes getItemViewType throw an AssertionError.
   */
  private ArrayList<Object> items = new ArrayList<>();
  /**
   * When true, refreshItems leaves out the interest entrance row even if every other condition for
   * it holds.
   */
  private boolean hideEntrance = false;
  private RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments themeId stays null and pageType stays 0, so requestThemeContent is sent
    // with a null theme id.
    if (getArguments() != null) {
      themeId = getArguments().getString(ARG_THEME_ID);
      pageType = getArguments().getInt(ARG_PAGE_TYPE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_content_v2, container, false);
    initViews(view);
    return view;
  }

  @Override
  public void onDestroyView() {
    // Unregistered before super so it runs while getContext can still return the context; this
    // pairs with the registration in onViewCreated so a recreated view does not leave the receiver
    // registered twice.
    unregisterDataReceiver();
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // 主动调一次换肤的回调
    onSkinReloaded();
    // A margin given through setTopMargin before the view existed was only stored, because
    // applyTopMargin returns while getView is null; applying it here makes that value take effect.
    applyTopMargin();
    registerDataReceiver();
    // Builds rows from whatever data the fields already hold, so a recreated view shows the
    // previous content before the requests below complete.
    refreshItems();
    requestThemeContent();
    // Device content and age tags are only requested for the home page; theme pages need only
    // their theme content.
    if (pageType == PAGE_TYPE_HOME) {
      requestDeviceContent();
      registerAgeTags();
    }
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void reload() {
    if (getView() == null) {
      return;
    }
    recyclerView.scrollToPosition(0);
  }

  /**
   * Stores the theme id and page type as arguments, which onCreate reads back into fields.
   */
  public static ContentFragmentV2 newInstance(String themeId, int pageType) {
    ContentFragmentV2 fragment = new ContentFragmentV2();
    Bundle args = new Bundle();
    args.putString(ARG_THEME_ID, themeId);
    args.putInt(ARG_PAGE_TYPE, pageType);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Keeps the value so onViewCreated can apply it if no view exists yet.
   */
  public void setTopMargin(int topMargin) {
    this.topMargin = topMargin;
    applyTopMargin();
  }

  /**
   * If the view does not exist yet, refreshItems returns early and the value is picked up by the
   * refreshItems call in onViewCreated.
   */
  public void setHideEntrance(boolean hideEntrance) {
    this.hideEntrance = hideEntrance;
    refreshItems();
  }

  private void initViews(View view) {
    swipeRefreshLayout = view.findViewById(R.id.srl_content);
    // Home pages refresh device data, configs, user info, settings, categories and the parent
    // feed; both page types refresh their theme content last.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      if (pageType == PAGE_TYPE_HOME) {
        requestDeviceContent();
        registerAgeTags();
        requestConfigs();
        requestUserInfo();
        requestDeviceSettings();
        requestTheme();
        requestDiscoveryRefresh();
      }
      requestThemeContent();
    });
    recyclerView = view.findViewById(R.id.rv_content);
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    // The decoration spaces rows from their view types, so it depends on the adapter's TYPE_
    // constants set below.
    recyclerView.addItemDecoration(new ContentItemDecoration());
    recyclerView.setItemAnimator(new NoBlinkItemAnimator());
    recyclerView.setAdapter(adapter = new ContentAdapter());
  }

  private void registerDataReceiver() {
    // Without a context there is no LocalBroadcastManager to register with, so the receiver is
    // simply not registered.
    if (getContext() == null) {
      return;
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
    intentFilter.addAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeReceiver, intentFilter);
  }

  private void unregisterDataReceiver() {
    if (getContext() == null) {
      return;
    }
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeReceiver);
  }

  /**
   * The task and its callback are only submitted when the parent fragment is a DiscoveryFragment;
   * in any other parent both are dropped without a request.
   */
  private void requestDiscoveryRefresh() {
    RequestTask task = new RequestTask();
    task.listeners.add(new DiscoveryRefreshCallback(this, task));
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof DiscoveryFragment) {
      ((DiscoveryFragment) parentFragment).requestContent(task, false);
    }
  }

  private void requestDeviceSettings() {
    // Settings are only requested when the device controller reports a bound device, so users
    // without a device skip this call.
    if (AppContext.getInstance().getDeviceController().hasBoundDevice()) {
      RequestTask task = new RequestTask();
      task.listeners.add(new DeviceSettingsCallback(this, task));
      AppContext.getInstance().getDeviceController().requestDeviceSettings(task);
    }
  }

  private void requestUserInfo() {
    RequestTask task = new RequestTask();
    task.listeners.add(new UserInfoCallback(this, task));
    AppContext.getInstance().getDeviceController().requestUserInfo(task);
  }

  /**
   * Like requestDiscoveryRefresh, the request only goes out when the parent is a
   * DiscoveryFragment.
   */
  private void requestTheme() {
    RequestTask task = new RequestTask();
    task.listeners.add(new ThemeCallback(this, task));
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof DiscoveryFragment) {
      ((DiscoveryFragment) parentFragment).requestCategories(task);
    }
  }

  final void requestThemeContent() {
    // The device id read at request time is given to both the callback and the request, so the
    // callback receives the id the request was made for even if the current device changes
    // meanwhile.
    String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
    RequestTask task = new RequestTask();
    task.listeners.add(new ThemeContentCallback(this, task, deviceId));
    AppContext.getInstance().getContentController().requestThemeContent(task, deviceId, themeId);
  }

  final void requestDeviceContent() {
    String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
    RequestTask task = new RequestTask();
    task.listeners.add(new DeviceContentCallback(this, task, deviceId));
    AppContext.getInstance().getContentController().requestDeviceContent(task, deviceId);
  }

  final void requestConfigs() {
    RequestTask task = new RequestTask();
    task.listeners.add(new ConfigsCallback(this, task));
    AppContext.getInstance().getConfigController().requestConfigs(task);
  }

  /**
   * Sends a request for the age tags through the content controller; the result is handled by
   * AgeTagsCallback.
   */
  private void registerAgeTags() {
    RequestTask task = new RequestTask();
    task.listeners.add(new AgeTagsCallback(this, task));
    AppContext.getInstance().getContentController().requestAgeTags(task);
  }

  /**
   * Recolors the refresh indicator and rebinds every row; onBindViewHolder calls refreshSkin on
   * skin-aware holders, so the rebind repaints them with the new skin.
   */
  @Override
  protected void onSkinReloaded() {
    super.onSkinReloaded();
    if (getView() == null) {
      return;
    }
    SkinUtils.ofRefreshLayout(swipeRefreshLayout).applyColors();
    adapter.notifyDataSetChanged();
  }

  public int getPageType() {
    return pageType;
  }

  public void refresh() {
    refreshItems();
  }

  /**
   * Rebuilds the whole items list from the data fields and redraws. Home order is: top rotation,
   * customize row, weekly update, optional interest entrance, columns with an extra rotation after
   * the fifth, footer. Theme order is: banner rotation, columns, footer. Each fixed row is added
   * only when it has data.
   */
  final void refreshItems() {
    if (getView() == null) {
      return;
    }
    items.clear();
    if (pageType == PAGE_TYPE_HOME) {
      // Home top rotation comes from the ad slot keyed "1007" and is added only when that slot has
      // at least one entry.
      AdItem itemRotation = AppContext.getInstance().getDeviceController().getAdItem("1007");
      if (itemRotation != null && itemRotation.getItems() != null && !itemRotation.getItems().isEmpty()) {
        items.add(ContentAdapter.TYPE_ROTATION_ALT);
      }
      if (columns != null && !columns.isEmpty()) {
        // Only the marker goes into items; the adapter binds the columns field itself when this
        // row is shown.
        items.add(ContentAdapter.TYPE_CUSTOMIZE);
      }
      if (hasWeeklyUpdate()) {
        items.add(ContentAdapter.TYPE_WEEKLY_UPDATE);
      }
    } else if (themeContent != null && themeContent.getBanners() != null &&
        !themeContent.getBanners().isEmpty()) {
      // Theme pages get a rotation row only when their theme content carries a non-empty banner
      // list.
      items.add(ContentAdapter.TYPE_ROTATION);
    }
    if (themeContent != null && themeContent.getColumns() != null) {
      // This local list shadows the items field inside this block, so items here means the theme's
      // columns and this.items means the rows shown by the adapter.
      ArrayList<ColumnInfo> items = themeContent.getColumns();
      boolean entrancesAdded = false;
      for (ColumnInfo item : items) {
        // 在第一次添加内容前，插入"适龄兴趣点"入口按钮
        if (!AppContext.getInstance().getDeviceController().getCurrentDeviceInfo().isInterestSet()
            && !entrancesAdded && pageType == PAGE_TYPE_HOME &&
            item.getInterestCount() > 0 && !hideEntrance
            && DeviceUtil.supportsInterest(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
          this.items.add(ContentAdapter.TYPE_ENTRANCE);
          // Set so the entrance appears at most once, however many later columns also have
          // interests.
          entrancesAdded = true;
        }
        this.items.add(item);
        // 在第五个内容项后，如果存在数据，添加一个轮播
        if (pageType == PAGE_TYPE_HOME && items.indexOf(item) == 4) {
          AdItem itemRotation = AppContext.getInstance().getDeviceController().getAdItem("1008");
          if (itemRotation != null && itemRotation.getItems() != null && !itemRotation.getItems().isEmpty()) {
            this.items.add(ContentAdapter.TYPE_ROTATION_EXTRA);
          }
        }
      }
      // With fewer than five columns the check above never matches, so the extra rotation is
      // appended after the last column instead; with exactly five it was already added in the loop
      // and this branch is skipped. For example, three columns give column, column, column,
      // rotation.
      if (pageType == PAGE_TYPE_HOME && items.size() < 5) {
        AdItem itemRotation = AppContext.getInstance().getDeviceController().getAdItem("1008");
        if (itemRotation != null && itemRotation.getItems() != null && !itemRotation.getItems().isEmpty()) {
          this.items.add(ContentAdapter.TYPE_ROTATION_EXTRA);
        }
      }
      // The footer is added only when the theme content has a column list, so a page without
      // columns has no footer.
      this.items.add(ContentAdapter.TYPE_TEXT_FOOTER);
    }
    // A full rebind rather than item-level notifications, since the list is rebuilt from scratch.
    adapter.notifyDataSetChanged();
  }

  /**
   * True only when the first item of the weekly column has at least one album or one audio;
   * further items are not examined, and an empty or null item list gives false.
   */
  private boolean hasWeeklyUpdate() {
    if (weeklyUpdate == null || weeklyUpdate.getItems() == null || weeklyUpdate.getItems().size()
        <= 0) {
      return false;
    }
    // The cast assumes the weekly column's items are WeeklyUpdate objects; bindWeeklyUpdate and
    // onAttachFragment make the same cast.
    WeeklyUpdate temp = (WeeklyUpdate) weeklyUpdate.getItems().get(0);
    if (temp != null) {
      ArrayList<Album> albums = temp.getAlbums();
      ArrayList<AudioItem> audios = temp.getAudios();
      if ((albums != null && albums.size() > 0) || (audios != null && audios.size() > 0)) {
        return true;
      }
    }
    return false;
  }

  private void applyTopMargin() {
    if (getView() == null) {
      return;
    }
    // The cast requires the refresh layout's parent to be a ConstraintLayout; other layout params
    // would throw a ClassCastException.
    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) swipeRefreshLayout.
        getLayoutParams();
    layoutParams.topMargin = topMargin;
    swipeRefreshLayout.setLayoutParams(layoutParams);
  }

  // 供回调类调用
  static void requestItemStatesOf(ContentFragmentV2 fragment, ArrayList columns, boolean aimToBind) {
    // Takes a raw ArrayList and passes it on unchecked, so callers must supply ColumnInfo elements
    // or the loop in requestItemStates fails with a ClassCastException.
    fragment.requestItemStates(columns, aimToBind);
  }

  /**
   * Collects the ids of the given columns in list order and requests their states for the current
   * device; the same column list and aimToBind flag go to ContentStatesCallback with the task.
   */
  private void requestItemStates(ArrayList<ColumnInfo> columns, boolean aimToBind) {
    String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
    RequestTask task = new RequestTask();
    task.listeners.add(new ContentStatesCallback(this, task, deviceId, columns, aimToBind));
    ArrayList<String> requestIds = new ArrayList<>();
    for (ColumnInfo column : columns) {
      requestIds.add(column.getId());
    }
    AppContext.getInstance().getContentController().requestContentStates(task, deviceId, true,
        requestIds.toArray(new String[]{}));
  }

  @Override
  public void onAttachFragment(@NonNull Fragment childFragment) {
    super.onAttachFragment(childFragment);
    // Only BottomListDialog children get a selection listener; it resolves which column the
    // selected entry belongs to so the matching content list can be handed to ContentNavigator.
    if (childFragment instanceof BottomListDialog) {
      ((BottomListDialog) childFragment).setSelectListener((position, parcelable) -> {
        // The dialog's selected item carries its column id, which is matched against the rows
        // currently shown rather than against the raw theme data.
        String columnId = ContentNavigator.getColumnId(parcelable);
        for (Object temp : this.items) {
          if (temp instanceof ColumnInfo) {
            ColumnInfo column = (ColumnInfo) temp;
            // A top-level column match wins and stops the search before its children are checked.
            if (Objects.equals(column.getId(), columnId)) {
              ContentNavigator.handleListSelection(getContext(), column.getContents(), position, parcelable);
              return;
            }
            // Only direct children are searched; grandchildren of a column are never matched.
            if (column.getChildren() != null) {
              for (ColumnInfo temp2 : column.getChildren()) {
                if (Objects.equals(temp2.getId(), columnId)) {
                  ContentNavigator.handleListSelection(getContext(), temp2.getContents(), position, parcelable);
                  return;
                }
              }
            }
          } else if (temp instanceof Integer) {
            int item = (int) temp;
            // For the weekly row the id compared is that of the first WeeklyUpdate, and its audio
            // list is what gets played from; albums are not part of this lookup.
            if (item == ContentAdapter.TYPE_WEEKLY_UPDATE && weeklyUpdate != null &&
                weeklyUpdate.getItems() != null && weeklyUpdate.getItems().size() > 0 &&
                Objects.equals(((WeeklyUpdate) weeklyUpdate.getItems().get(0)).getId(), columnId)) {
              ContentNavigator.handleListSelection(getContext(),
                  ((WeeklyUpdate) weeklyUpdate.getItems().get(0)).getAudios(), position, parcelable);
            }
          }
        }
      });
    }
  }

  /**
   * Turns the fragment's items list into rows. Integer entries are their own view types, while
   * ColumnInfo entries get a view type from their category; the two ranges do not overlap, so a
   * fixed row can never be taken for a column.
   */
  public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed-row view types; these values are also what refreshItems stores in items, so changing
     * one changes both the list markers and the view type.
     */
    private static final int TYPE_ROTATION = 0;
    private static final int TYPE_CUSTOMIZE = 1;
    private static final int TYPE_WEEKLY_UPDATE = 2;
    private static final int TYPE_ROTATION_ALT = 3;
    private static final int TYPE_ROTATION_EXTRA = 4;
    private static final int TYPE_ENTRANCE = 5;
    private static final int TYPE_TEXT_FOOTER = 6;

    /**
     * Column view types, 1000 plus the category from ContentNavigator, kept apart from the fixed
     * types 0 to 6.
     */
    private static final int TYPE_COLUMN_0 = 1000;
    private static final int TYPE_COLUMN_1 = 1001;
    private static final int TYPE_COLUMN_2 = 1002;
    private static final int TYPE_COLUMN_3 = 1003;
    private static final int TYPE_COLUMN_4 = 1004;
    private static final int TYPE_COLUMN_5 = 1005;
    private static final int TYPE_COLUMN_6 = 1006;
    private static final int TYPE_COLUMN_7 = 1007;


    @Override
    public int getItemCount() {
      // The field is never reassigned, so the null check only guards against the fragment state
      // before initialization.
      return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
      Object item = items.get(position);
      if (item instanceof Integer) {
        // Integer rows already hold a TYPE_ constant, so the marker itself is the view type.
        return (int) item;
      }
      if (item instanceof ColumnInfo) {
        switch (ContentNavigator.getCategory((ColumnInfo) item)) {
          case 0: {
            return TYPE_COLUMN_0;
          }
          case 1: {
            return TYPE_COLUMN_1;
          }
          case 2: {
            return TYPE_COLUMN_2;
          }
          case 3: {
            return TYPE_COLUMN_3;
          }
          case 4: {
            return TYPE_COLUMN_4;
          }
          case 5: {
            return TYPE_COLUMN_5;
          }
          case 6: {
            return TYPE_COLUMN_6;
          }
          case 7: {
            return TYPE_COLUMN_7;
          }
          // A category outside 0 to 7 is drawn with the category 1 layout instead of failing.
          default: {
            return TYPE_COLUMN_1;
          }
        }
      } else {
        throw new AssertionError("unsupported content list object");
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
      // Each column type gets a ColumnListViewHolder built with its category number, so one holder
      // class renders all eight layouts.
      switch (viewType) {
        case TYPE_COLUMN_0: {
          return new ColumnListViewHolder(parent, 0);
        }
        case TYPE_COLUMN_1: {
          return new ColumnListViewHolder(parent, 1);
        }
        case TYPE_COLUMN_2: {
          return new ColumnListViewHolder(parent, 2);
        }
        case TYPE_COLUMN_3: {
          return new ColumnListViewHolder(parent, 3);
        }
        case TYPE_COLUMN_4: {
          return new ColumnListViewHolder(parent, 4);
        }
        case TYPE_COLUMN_5: {
          return new ColumnListViewHolder(parent, 5);
        }
        case TYPE_COLUMN_6: {
          return new ColumnListViewHolder(parent, 6);
        }
        case TYPE_COLUMN_7: {
          return new ColumnListViewHolder(parent, 7);
        }
      }
      switch (viewType) {
        case TYPE_ROTATION: {
          return new RotationViewHolder(parent);
        }
        case TYPE_CUSTOMIZE: {
          return new CustomizeEntranceViewHolder(parent);
        }
        case TYPE_WEEKLY_UPDATE: {
          return new WeeklyUpdateViewHolder(parent);
        }
        // The three rotation types share RotationViewHolder but stay separate view types, so they
        // are recycled apart and onBindViewHolder can choose their data source by type.
        case TYPE_ROTATION_ALT: {
          return new RotationViewHolder(parent);
        }
        case TYPE_ROTATION_EXTRA: {
          return new RotationViewHolder(parent);
        }
        case TYPE_ENTRANCE: {
          return new EntranceViewHolder(parent,
              EntranceViewHolder.ENTRANCE_KIND_INTEREST);
        }
        case TYPE_TEXT_FOOTER: {
          return new SimpleTextViewHolder(parent);
        }
      }
      throw new AssertionError("unsupported content list object");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Skin is refreshed on every bind so rows recycled after a skin change pick up the new
      // colors and images.
      if (holder instanceof RecyclerViewSkinViewHolder) {
        ((RecyclerViewSkinViewHolder) holder).refreshSkin();
      }
      if (holder instanceof SimpleTextViewHolder) {
        ((SimpleTextViewHolder) holder).textView.setText(R.string.more_content_is_coming);
      } else if (holder instanceof RotationViewHolder) {
        RotationViewHolder rotationHolder = ((RotationViewHolder) holder);
        // The view type, not the holder class, decides where banners come from: theme banners for
        // theme pages, ad slots "1007" and "1008" for the two home rotations.
        switch (getItemViewType(position)) {
          case TYPE_ROTATION: {
            // 如果是主题，显示主题的轮播图数据
            if (themeContent != null && themeContent.getBanners() != null) {
              rotationHolder.
                  setBanners(themeContent.getBanners());
            }
            break;
          }
          case TYPE_ROTATION_ALT: {
            // 主页中，轮播用固定数据
            rotationHolder.loadBanners("1007");
            break;
          }
          case TYPE_ROTATION_EXTRA: {
            // 主页中，轮播用固定数据
            rotationHolder.loadBanners("1008");
            break;
          }
        }
      } else if (holder instanceof WeeklyUpdateViewHolder) {
        int defaultSelectedColor =
            holder.itemView.getContext().getResources().getColor(R.color.pressed_tint_selector);
        WeeklyUpdateViewHolder weeklyHolder = ((WeeklyUpdateViewHolder) holder);
        // If the weekly data is null the holder keeps whatever it showed before; the click
        // listener below checks again at click time.
        if (weeklyUpdate != null) {
          weeklyHolder.bindWeeklyUpdate(weeklyUpdate);
        }
        // Reads the field when clicked, not at bind time, so a click after new weekly data arrives
        // uses the newest data.
        weeklyHolder.itemView.setOnClickListener(v -> {
          if (weeklyUpdate == null) {
            return;
          }
          ScreenUtils.logEvent("enter_weekly_update_" + weeklyUpdate.getName());
          // Without a column id the whole weekly object goes to the detail screen; with one, only
          // its name is passed to the list screen.
          if (TextUtils.isEmpty(weeklyUpdate.getColumnId())) {
            Intent intent = new Intent(v.getContext(), WeeklyUpdateDetailActivity.class);
            intent.putExtra("INTENT_KEY_WEEKLY_UPDATE_INFO", weeklyUpdate);
            v.getContext().startActivity(intent);
          } else {
            Intent intent = new Intent(v.getContext(), WeeklyUpdateActivity.class);
            intent.putExtra("INTENT_KEY_NAME", weeklyUpdate.getName());
            v.getContext().startActivity(intent);
          }
        });
        // INVISIBLE rather than GONE keeps the space of the voice management button, so the card
        // layout does not shift when the feature is off.
        boolean customTrained = AppContext.getInstance().getDeviceController().isFeatureEnabled("voice_train");
        if (customTrained) {
          weeklyHolder.voiceManageView.setVisibility(View.VISIBLE);
        } else {
          weeklyHolder.voiceManageView.setVisibility(View.INVISIBLE);
        }
      } else if (holder instanceof CustomizeEntranceViewHolder) {
        ((CustomizeEntranceViewHolder) holder).bindColumns(columns);
      } else if (holder instanceof ColumnListViewHolder) {
        // The ColumnInfo check guards the cast; only column rows reach this holder in practice,
        // because only they map to column view types.
        Object temp = items.get(position);
        if (temp instanceof ColumnInfo) {
          ((ColumnListViewHolder) holder).bindColumn((ColumnInfo) temp, false);
          ((ColumnListViewHolder) holder).setFragmentManager(getChildFragmentManager());
        }
      }
    }

    /**
     * Row of up to five shortcut slots, each with a layout, icon and label, filled from the custom
     * column list; slots without a column are hidden.
     */
    private class CustomizeEntranceViewHolder extends RecyclerViewSkinViewHolder {
      private ViewGroup layoutOne =
          itemView.findViewById(R.id.layout_item_one);
      private ViewGroup layoutTwo =
          itemView.findViewById(R.id.layout_item_two);
      private ViewGroup layoutThree =
          itemView.findViewById(R.id.layout_item_three);
      private ViewGroup layoutFour =
          itemView.findViewById(R.id.layout_item_four);
      private ViewGroup layoutFive =
          itemView.findViewById(R.id.layout_item_five);
      private ImageView iconOne =
          itemView.findViewById(R.id.iv_item_one);
      private ImageView iconTwo =
          itemView.findViewById(R.id.iv_item_two);
      private ImageView iconThree =
          itemView.findViewById(R.id.iv_item_three);
      private ImageView iconFour =
          itemView.findViewById(R.id.iv_item_four);
      private ImageView iconFive =
          itemView.findViewById(R.id.iv_item_five);
      private TextView labelOne =
          itemView.findViewById(R.id.tv_item_one);
      private TextView labelTwo =
          itemView.findViewById(R.id.tv_item_two);
      private TextView labelThree =
          itemView.findViewById(R.id.tv_item_three);
      private TextView labelFour =
          itemView.findViewById(R.id.tv_item_four);
      private TextView labelFive =
          itemView.findViewById(R.id.tv_item_five);

      private CustomizeEntranceViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.item_content_customize_entrance, viewGroup, false));
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.setTextColor(labelOne, "text_color_3");
        SkinUtils.setTextColor(labelTwo, "text_color_3");
        SkinUtils.setTextColor(labelThree, "text_color_3");
        SkinUtils.setTextColor(labelFour, "text_color_3");
        SkinUtils.setTextColor(labelFive, "text_color_3");
      }

      /**
       * Any index other than 0 to 3 returns the fifth view, so an out-of-range index maps silently
       * to the last slot; getLabel and getLayout follow the same rule.
       */
      @NonNull
      private ImageView getIcon(@IntRange(from = 0, to = 4) int index) {
        switch (index) {
          case 0: {
            return iconOne;
          }
          case 1: {
            return iconTwo;
          }
          case 2: {
            return iconThree;
          }
          case 3: {
            return iconFour;
          }
        }
        return iconFive;
      }

      @NonNull
      private TextView getLabel(@IntRange(from = 0, to = 4) int index) {
        switch (index) {
          case 0: {
            return labelOne;
          }
          case 1: {
            return labelTwo;
          }
          case 2: {
            return labelThree;
          }
          case 3: {
            return labelFour;
          }
        }
        return labelFive;
      }

      @NonNull
      private ViewGroup getLayout(@IntRange(from = 0, to = 4) int index) {
        switch (index) {
          case 0: {
            return layoutOne;
          }
          case 1: {
            return layoutTwo;
          }
          case 2: {
            return layoutThree;
          }
          case 3: {
            return layoutFour;
          }
        }
        return layoutFive;
      }

      /**
       * Keeps only columns of type 1 to 4, the only types given click handling below, and lays out
       * the first five of them; with no columns left the row is collapsed to zero height instead
       * of being removed from the list.
       */
      private void bindColumns(ArrayList<ColumnItem> columns) {
        boolean hasData = true;
        if (columns == null) {
          hasData = false;
        } else {
          // Walks backwards so that removing an entry does not shift the ones not yet checked.
          for (int i = columns.size() - 1; i >= 0; i--) {
            ColumnItem temp = columns.get(i);
            if (temp.getType() == 2 ||
                temp.getType() == 1 ||
                temp.getType() == 4 ||
                temp.getType() == 3) {
              continue;
            }
            // This removes from the list passed in, which in onBindViewHolder is the fragment's
            // columns field, so the filtering lasts beyond this bind.
            columns.remove(temp);
          }
          hasData = !columns.isEmpty();
        }
        if (!hasData) {
          // Height 0 hides the row while its item stays in the adapter, so positions and the
          // decoration offsets stay the same.
          ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.
              getLayoutParams();
          params.height = 0;
          itemView.setLayoutParams(params);
        } else {
          // A recycled holder may have been collapsed earlier, so it is made visible and its
          // height reset to WRAP_CONTENT before slots are filled.
          itemView.setVisibility(View.VISIBLE);
          // Always five passes: for three columns, slots 0 to 2 are filled and shown and slots 3
          // and 4 are set to GONE.
          for (int i = 0; i < 5; i++) {
            if (columns.size() > i) {
              ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.
                  getLayoutParams();
              params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
              itemView.setLayoutParams(params);
              ColumnItem temp = columns.get(i);
              Glide.with(itemView.getContext()).load(temp.getIconUrl()).into(getIcon(i));
              getLabel(i).setText(temp.getTitle());
              // Each type opens its own screen: 4 the full column list, 1 the special column, 3
              // the ranking, and 2 switches the parent to its wake-up page.
              switch (temp.getType()) {
                case 4:
                  getLayout(i).setOnClickListener((v) -> {
                    Intent intent = new Intent(v.getContext(),
                        ObsaLinColumnAllActivity.class);
                    intent.putExtra("column_id",
                        temp.getId());
                    intent.putExtra("column_title",
                        temp.getTitle());
                    v.getContext().startActivity(intent);
                  });
                  break;
                case 1:
                  getLayout(i).setOnClickListener((v) -> {
                    Intent intent = new Intent(v.getContext(),
                        ObsaLinColumnInfoSpecialActivity.class);
                    intent.putExtra("column_id",
                        temp.getId());
                    intent.putExtra("column_title",
                        temp.getTitle());
                    v.getContext().startActivity(intent);
                  });
                  break;
                case 3:
                  getLayout(i).setOnClickListener((v) -> {
                    Intent intent = new Intent(v.getContext(),
                        ObsaLinRankActivity.class);
                    intent.putExtra("column_id",
                        temp.getId());
                    v.getContext().startActivity(intent);
                  });
                  break;
                case 2:
                  getLayout(i).setOnClickListener((v) -> {
                    // The event name depends on the hour in GMT+8: before 19 it is the wake-up
                    // event, so 18:59 logs enter_wake_up_from_content and 19:00 logs
                    // enter_sleep_from_content.
                    ScreenUtils.logEvent(Calendar.
                        getInstance(TimeZone.getTimeZone("GMT+8")).
                        get(Calendar.HOUR_OF_DAY) < 19 ? "enter_wake_up_from_content"
                        : "enter_sleep_from_content");
                    if (getParentFragment() instanceof DiscoveryFragment) {
                      ((DiscoveryFragment) getParentFragment()).selectWakeUpPage();
                    }
                  });
                  break;
              }
              // Click listeners are replaced on every bind, so a recycled slot never keeps the
              // target of an earlier column.
              getLayout(i).setVisibility(View.VISIBLE);
            } else {
              getLayout(i).setVisibility(View.GONE);
            }
          }
        }
      }
    }

    /**
     * Shows the weekly update as a cycling stack of up to five cards drawn with three cover views,
     * plus a text panel for the front card. cardIndex counts switches and never resets while the
     * holder lives, and getCard wraps it into the card list, so the stack loops.
     */
    private class WeeklyUpdateViewHolder extends RecyclerViewSkinViewHolder {
      /**
       * Limits the cards taken from albums and audios; albums fill first and audios only fill what
       * is left.
       */
      private static final int MAX_CARDS = 5;

      private ViewSwitcher switcher = itemView.findViewById(R.id.view_switcher);
      private ImageView background;
      private TextView titleView;
      private ImageView moreArrow;
      private TextView moreLabel;
      private ImageView cover1;
      private ImageView cover2;
      private ImageView cover3;
      private ImageView play1;
      private ImageView play2;
      private ImageView play3;
      private TextView voiceLabel1;
      private TextView voiceLabel2;
      private TextView voiceLabel3;
      private TextView nameView;
      private TextView descriptionView;
      private TextView tag1;
      private TextView tag2;
      private TextView tag3;
      private ImageView playCountIcon;
      private ImageView timeIcon;
      private TextView timeLengthView;
      private TextView playCountView;
      private TextView voiceManageView;
      private ArrayList<Object> cards;
      /**
       * Logical position of the front card; it only grows, so getCard applies the modulo.
       */
      private int cardIndex = 0;
      private WeeklyUpdate weeklyGroup;

      private WeeklyUpdateViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.item_content_weekly_update, viewGroup, false));
        // After each switch the next card becomes the front: its text is shown, and the front
        // click listener is replaced so a tap opens or plays the card now in front.
        switcher.setOnSwitchListener(() -> {
          cardIndex++;
          showCurrentCard();
          switcher.setFrontChildOnClickListener((context) -> {
            Object item = getCard(cardIndex);
            if (item instanceof Album) {
              Album temp = (Album) item;
              Intent intent = new Intent(context, ObsaLinAlbumActivity.class);
              intent.putExtra("album_id",
                  temp.getId());
              intent.putExtra("album_type",
                  temp.getType());
              context.startActivity(intent);
            } else if (item instanceof AudioItem) {
              AudioItem temp = (AudioItem) item;
              if (weeklyGroup != null) {
                // Play position is the audio's index in the full weekly audio list, not its card
                // index, because cards may begin with albums.
                ContentNavigator.playAudio(getChildFragmentManager(), temp,
                    weeklyGroup.getAudios().indexOf(temp),
                    weeklyGroup.getId(), false, false);
              }
            }
          });
        });
        // When the stack changes, the cover three cards ahead is loaded into the view
        // findDrawPosition maps to slot 0, so the view that has just been recycled shows the
        // upcoming card.
        switcher.setOnChangeCardListener(() -> {
          loadCardImage(0, cardIndex + 3);
        });
        background = itemView.findViewById(R.id.iv_background);
        moreArrow = itemView.findViewById(R.id.iv_item_more);
        moreLabel = itemView.findViewById(R.id.tv_item_more);
        playCountIcon = itemView.findViewById(R.id.iv_item_play_count);
        timeIcon = itemView.findViewById(R.id.iv_item_time_length);

        cover1 = itemView.findViewById(R.id.iv_item_cover1);
        play1 = itemView.findViewById(R.id.iv_item_play1);
        voiceLabel1 = itemView.findViewById(R.id.tv_item_custom_voice1);
        cover2 = itemView.findViewById(R.id.iv_item_cover2);
        play2 = itemView.findViewById(R.id.iv_item_play2);
        voiceLabel2 = itemView.findViewById(R.id.tv_item_custom_voice2);
        cover3 = itemView.findViewById(R.id.iv_item_cover3);
        play3 = itemView.findViewById(R.id.iv_item_play3);
        voiceLabel3 = itemView.findViewById(R.id.tv_item_custom_voice3);

        titleView = itemView.findViewById(R.id.tv_item_title);
        nameView = itemView.findViewById(R.id.tv_item_name);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        tag1 = itemView.findViewById(R.id.tv_item_tag1);
        tag2 = itemView.findViewById(R.id.tv_item_tag2);
        tag3 = itemView.findViewById(R.id.tv_item_tag3);
        timeLengthView = itemView.findViewById(R.id.tv_item_time_length);
        playCountView = itemView.findViewById(R.id.tv_item_play_count);
        voiceManageView = itemView.findViewById(R.id.tv_item_voice_management);

        voiceManageView.setOnClickListener(v -> {
          // 跳转到声音管理界面
          ScreenUtils.logEvent("voice_train");
          Intent intent = new Intent(v.getContext(), VoiceManageActivity.class);
          v.getContext().startActivity(intent);
        });
        // After each layout the third tag is kept only if it has text and its right edge stays
        // left of the screen width minus the size_150 dimension; otherwise it is set to GONE so it
        // does not crowd the row.
        tag3.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
          if (tag3.getText().length() > 0 && tag3.getRight() < ScreenUtils.getScreenWidth() -
              getResources().getDimensionPixelOffset(R.dimen.size_150)) {
            tag3.setVisibility(View.VISIBLE);
          } else {
            tag3.setVisibility(View.GONE);
          }
        });
      }

      /**
       * findDrawPosition maps a slot index to one of the three drawn views, so the view for a
       * given slot changes as the switcher reorders them; getTagView and getPlayIcon use the same
       * mapping.
       */
      private ImageView getCoverView(int index) {
        switch (switcher.findDrawPosition(index)) {
          case 0: {
            return cover1;
          }
          case 1: {
            return cover2;
          }
        }
        return cover3;
      }

      private TextView getTagView(int index) {
        switch (switcher.findDrawPosition(index)) {
          case 0: {
            return voiceLabel1;
          }
          case 1: {
            return voiceLabel2;
          }
        }
        return voiceLabel3;
      }

      private ImageView getPlayIcon(int index) {
        switch (switcher.findDrawPosition(index)) {
          case 0: {
            return play1;
          }
          case 1: {
            return play2;
          }
        }
        return play3;
      }

      /**
       * Fills the text for the front card and covers for the front three, for example cards 0, 1
       * and 2 on first bind; then sets the front click target by card type.
       */
      private void bindCards() {
        showCurrentCard();
        loadCardImage(0, cardIndex);
        loadCardImage(1, cardIndex + 1);
        loadCardImage(2, cardIndex + 2);
        Object item = getCard(cardIndex);
        if (item instanceof Album) {
          Album temp = (Album) item;
          switcher.setFrontChildOnClickListener((context) -> {
            Intent intent = new Intent(context, ObsaLinAlbumActivity.class);
            intent.putExtra("album_id",
                temp.getId());
            intent.putExtra("album_type",
                temp.getType());
            context.startActivity(intent);
          });
        } else if (item instanceof AudioItem) {
          AudioItem temp = (AudioItem) item;
          switcher.setFrontChildOnClickListener((context) -> {
            // weeklyGroup is set by bindWeeklyUpdate before bindCards runs, so it is not null
            // here, unlike in the switch listener, which checks it.
            ContentNavigator.playAudio(getChildFragmentManager(), temp,
                weeklyGroup.getAudios().indexOf(temp),
                weeklyGroup.getId(), false, false);
          });
        }
      }

      /**
       * Albums show tags and hide play count and duration; audios do the reverse.
       */
      private void showCurrentCard() {
        Object item = getCard(cardIndex);
        if (item instanceof Album) {
          Album temp = (Album) item;
          nameView.setText(temp.getName());
          descriptionView.setText(temp.getDescription());
          tag1.setVisibility(View.VISIBLE);
          tag2.setVisibility(View.VISIBLE);
          tag3.setVisibility(View.VISIBLE);
          playCountIcon.setVisibility(View.GONE);
          timeIcon.setVisibility(View.GONE);
          timeLengthView.setVisibility(View.GONE);
          playCountView.setVisibility(View.GONE);
          bindTags(temp.getTags());
        } else if (item instanceof AudioItem) {
          AudioItem temp = (AudioItem) item;
          nameView.setText(temp.getName());
          descriptionView.setText(temp.getDescription());
          tag1.setVisibility(View.GONE);
          tag2.setVisibility(View.GONE);
          tag3.setVisibility(View.GONE);
          // Clearing the third tag's text makes the layout listener keep it hidden on later
          // layouts.
          tag3.setText("");
          timeLengthView.setText(temp.getDuration());
          playCountIcon.setVisibility(View.VISIBLE);
          timeIcon.setVisibility(View.VISIBLE);
          playCountView.setText(ContentNavigator.formatPlayCount(temp.getPlayCount()));
          timeLengthView.setVisibility(View.VISIBLE);
          playCountView.setVisibility(View.VISIBLE);
        }
      }

      /**
       * Rebuilds the card list from the first WeeklyUpdate: for example 3 albums and 4 audios give
       * 3 albums and 2 audios, while 6 albums give 5 albums and no audios. Then it binds the cards
       * and schedules automatic switching.
       */
      private void bindWeeklyUpdate(WeeklyUpdateColumn weeklyUpdate) {
        titleView.setText(weeklyUpdate.getName());
        if (cards == null) {
          cards = new ArrayList<>();
        } else {
          // The list is reused and cleared, so rebinding a recycled holder never mixes cards from
          // earlier data.
          cards.clear();
        }
        weeklyGroup = (WeeklyUpdate) weeklyUpdate.getItems().get(0);
        if (weeklyGroup.getAlbums() != null) {
          for (Album album : weeklyGroup.getAlbums()) {
            if (cards.size() < MAX_CARDS) {
              cards.add(album);
            } else {
              break;
            }
          }
        }
        // Audios are only read when albums left room below MAX_CARDS.
        if (cards.size() < MAX_CARDS) {
          if (weeklyGroup.getAudios() != null) {
            for (AudioItem audio : weeklyGroup.getAudios()) {
              if (cards.size() < MAX_CARDS) {
                cards.add(audio);
              } else {
                break;
              }
            }
          }
        }
        bindCards();
        switcher.scheduleAutoSwitch();
      }

      /**
       * Wraps indexes past the end: with 5 cards, index 7 gives card 2, and index 5 gives card 0.
       */
      private Object getCard(int index) {
        return index >= cards.size() ? cards.get(index % cards.size()) :
            cards.get(index);
      }

      /**
       * Each of the first three tags is shown only when present and non-empty; for tags ["a", ""]
       * the first is shown and the second and third are hidden.
       */
      private void bindTags(ArrayList<String> tags) {
        if (tags == null || tags.isEmpty()) {
          tag1.setVisibility(View.GONE);
          tag2.setVisibility(View.GONE);
          tag3.setVisibility(View.GONE);
          tag3.setText("");
          return;
        }
        if (!TextUtils.isEmpty(tags.get(0))) {
          tag1.setVisibility(View.VISIBLE);
          tag1.setText(tags.get(0));
        } else {
          tag1.setVisibility(View.GONE);
        }
        if (tags.size() > 1 && !TextUtils.isEmpty(tags.get(1))) {
          tag2.setVisibility(View.VISIBLE);
          tag2.setText(tags.get(1));
        } else {
          tag2.setVisibility(View.GONE);
        }
        if (tags.size() > 2 && !TextUtils.isEmpty(tags.get(2))) {
          tag3.setVisibility(View.VISIBLE);
          tag3.setText(tags.get(2));
        } else {
          tag3.setVisibility(View.GONE);
          tag3.setText("");
        }
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.ofImage(background).
            setImage("ic_accompanied_reading");
        SkinUtils.setTextColor(titleView, "text_color_3");
        SkinUtils.setTextColor(moreLabel, "text_color_5");
        SkinUtils.setTextColor(nameView, "text_color_3");
        SkinUtils.setTextColor(descriptionView, "text_color_5");
        SkinUtils.setTagStyle(tag1, "text_color_2", "color_13",
            R.dimen.size_20);
        SkinUtils.setTagStyle(tag2, "text_color_2", "color_13",
            R.dimen.size_20);
        SkinUtils.setTagStyle(tag3, "text_color_2", "color_13",
            R.dimen.size_20);
        SkinUtils.setTextColor(timeLengthView, "text_color_5");
        SkinUtils.setTextColor(playCountView, "text_color_5");
        SkinUtils.setImage(context, moreArrow, "ic_right_arrow");
        SkinUtils.setImage(context, timeIcon, "ic_album_clock");
        SkinUtils.setImage(context, playCountIcon, "ic_headphone");
        SkinUtils.setImage(context, play1,
            "ic_voice_audition_play");
        SkinUtils.setImage(context, play2,
            "ic_voice_audition_play");
        SkinUtils.setImage(context, play3,
            "ic_voice_audition_play");
        SkinUtils.ofText(voiceLabel1)
            .setTextColor("text_color_6")
            .setGradientBackground("color_6", "color_7",
                GradientDrawable.Orientation.TL_BR,
                R.dimen.size_7, R.dimen.size_0,
                R.dimen.size_0, R.dimen.size_10);
        SkinUtils.ofText(voiceLabel2)
            .setTextColor("text_color_6")
            .setGradientBackground("color_6", "color_7",
                GradientDrawable.Orientation.TL_BR,
                R.dimen.size_7, R.dimen.size_0,
                R.dimen.size_0, R.dimen.size_10);
        SkinUtils.ofText(voiceLabel3)
            .setTextColor("text_color_6")
            .setGradientBackground("color_6", "color_7",
                GradientDrawable.Orientation.TL_BR,
                R.dimen.size_7, R.dimen.size_0,
                R.dimen.size_0, R.dimen.size_10);
        SkinUtils.applyBackground(itemView);
        SkinUtils.ofText(voiceManageView)
            .setTextColor("text_color_6")
            .setRoundGradientBackground("color_6", "color_7",
                GradientDrawable.Orientation.TL_BR, R.dimen.size_30)
            .setEndDrawable("ic_right_arrow_white", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5)
            .apply();
      }

      private void loadCardImage(int coverIndex, int cardIndex) {
        Context context = itemView.getContext();
        // Glide refuses to load into a destroyed Activity, so loading is skipped when the holder's
        // BaseActivity reports it has been destroyed.
        if (context == null || (context instanceof BaseActivity
            && ((BaseActivity) context).isActivityDestroyed())) {
          return;
        }
        Object item = getCard(cardIndex);
        if (item instanceof Album) {
          Album temp = (Album) item;
          Glide.with(context).
              load(temp.getCoverUrl()).
              placeholder(AppContext.getInstance().getSkinManager().
                  getDrawable("ic_content_placeholder")).
              centerCrop().
              into(getCoverView(coverIndex));
          // Albums hide the play icon while audios show it; the custom-voice label uses INVISIBLE
          // so the cover layout keeps its space.
          getPlayIcon(coverIndex).setVisibility(View.GONE);
          getTagView(coverIndex).setVisibility(
              temp.isCustomVoice() ? View.VISIBLE :
                  View.INVISIBLE);
        } else if (item instanceof AudioItem) {
          AudioItem temp = (AudioItem) item;
          Glide.with(context).
              load(temp.getCoverUrl()).
              placeholder(AppContext.getInstance().getSkinManager().
                  getDrawable("ic_content_placeholder")).
              centerCrop().
              into(getCoverView(coverIndex));
          getPlayIcon(coverIndex).setVisibility(View.VISIBLE);
          getTagView(coverIndex).setVisibility(
              temp.isCustomVoice() ? View.VISIBLE :
                  View.INVISIBLE);
        }
      }
    }

    /**
     * Row holding one tappable icon; only the interest kind is built here, and any other kind
     * hides the icon and skins nothing.
     */
    private class EntranceViewHolder extends RecyclerViewSkinViewHolder {
      private static final int ENTRANCE_KIND_INTEREST = 0;

      private ImageView interestIcon;
      private int kind;

      private EntranceViewHolder(@NonNull ViewGroup parent, int kind) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_entrance,
            parent, false));
        interestIcon = itemView.findViewById(R.id.iv_item_icon);
        this.kind = kind;
        switch (kind) {
          case ENTRANCE_KIND_INTEREST:
            interestIcon.setVisibility(View.VISIBLE);
            interestIcon.setOnClickListener(v -> {
              ScreenUtils.logEvent("click_interest");
              Intent intent = new Intent(v.getContext(), DeviceInterestV2Activity.class);
              // Resolves to the fragment's startActivity, since the holder is an inner class of
              // the fragment's adapter.
              startActivity(intent);
            });
            break;
          default:
            interestIcon.setVisibility(View.GONE);
            break;
        }
      }

      @Override
      protected void applySkin(Context context) {
        switch (kind) {
          case ENTRANCE_KIND_INTEREST: {
            SkinUtils.ofImage(interestIcon).
                setImage("ic_entrance_set_age_interest");
            break;
          }
          default: {

          }
        }
      }
    }
  }

  /**
   * Sets the gap above each row from its view type and the previous row's type, and adds bottom
   * space below the last row.
   */
  private class ContentItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Dimensions are read once when the decoration is created in initViews, so later resource
     * changes are not reflected until the view is rebuilt.
     */
    private int spacing15 = getResources().getDimensionPixelSize(R.dimen.size_15);
    private int spacing22 = getResources().getDimensionPixelSize(R.dimen.size_22);
    private int spacing33 = getResources().getDimensionPixelSize(R.dimen.size_33);
    private int spacing38 = getResources().getDimensionPixelSize(R.dimen.size_38);
    private int spacing40 = getResources().getDimensionPixelSize(R.dimen.size_40);
    private int spacing45 = getResources().getDimensionPixelSize(R.dimen.size_45);
    private int spacing95 = getResources().getDimensionPixelSize(R.dimen.size_95);

    /**
     * Bottom space given to the last row, so it can scroll clear of the playback controller.
     */
    private int playControllerBottomMargin = getResources().
        getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      RecyclerView.Adapter adapter = parent.getAdapter();
      if (adapter == null) {
        return;
      }
      // Only the last row gets bottom space; the footer is an exception and always uses spacing95
      // instead.
      int bottom = position == adapter.getItemCount() - 1 ? playControllerBottomMargin : 0;
      // The first row has no top gap, so the list starts right under the top margin.
      if (position == 0) {
        outRect.set(0, 0, 0, bottom);
        return;
      }
      int lastType = adapter.getItemViewType(position - 1);
      int type = adapter.getItemViewType(position);
      switch (type) {
        case ContentAdapter.TYPE_CUSTOMIZE:
          outRect.set(0, spacing22, 0, bottom);
          break;
        case ContentAdapter.TYPE_ENTRANCE:
          // Rows that follow the weekly update or column categories 2 and 3 get a smaller top gap,
          // 33 instead of 40.
          if (lastType == ContentAdapter.TYPE_WEEKLY_UPDATE ||
              lastType == ContentAdapter.TYPE_COLUMN_2 ||
              lastType == ContentAdapter.TYPE_COLUMN_3) {
            outRect.set(0, spacing33, 0, bottom);
          } else {
            outRect.set(0, spacing40, 0, bottom);
          }
          break;
        case ContentAdapter.TYPE_WEEKLY_UPDATE:
          outRect.set(0, spacing15, 0, bottom);
          break;
        case ContentAdapter.TYPE_TEXT_FOOTER:
          // The footer keeps spacing95 as its bottom offset even when it is last, replacing the
          // controller margin.
          if (lastType == ContentAdapter.TYPE_WEEKLY_UPDATE ||
              lastType == ContentAdapter.TYPE_COLUMN_2 ||
              lastType == ContentAdapter.TYPE_COLUMN_3) {
            outRect.set(0, spacing33, 0, spacing95);
          } else {
            outRect.set(0, spacing40, 0, spacing95);
          }
          break;
        default:
          // Columns and rotations get 38 after weekly update or category 2 or 3 rows, 40 after the
          // entrance, and 45 after anything else, for example after another category 1 column.
          if (lastType == ContentAdapter.TYPE_WEEKLY_UPDATE ||
              lastType == ContentAdapter.TYPE_COLUMN_2 ||
              lastType == ContentAdapter.TYPE_COLUMN_3) {
            outRect.set(0, spacing38, 0, bottom);
          } else if (lastType == ContentAdapter.TYPE_ENTRANCE) {
            outRect.set(0, spacing40, 0, bottom);
          } else {
            outRect.set(0, spacing45, 0, bottom);
          }
          break;
      }
    }
  }
}
