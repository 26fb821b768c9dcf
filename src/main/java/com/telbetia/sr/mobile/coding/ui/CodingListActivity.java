/*
 * Shows the user's saved works, the WifiItem list held by the storage client, as pages of a
 * ViewPager, with a three-column grid on each page and a create entry in the first cell of page
 * one. The screen draws the cached list at once, then fetches a fresh list on a worker thread.
 * Results come back through a RequestTimer callback that posts onto the main thread via handler2
 * before any view is touched. showWorks is the single redraw path, used by onCreate, by the fetch
 * callback and by a local broadcast. Tapping a work opens a dialog to run, edit, rename or delete
 * it; rename and delete both go through updateWork.
 */
package com.telbetia.sr.mobile.coding.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.controller.RequestTimer;
import com.telbetia.sr.mobile.coding.controller.WifiItem;
import com.telbetia.sr.mobile.coding.ui.base.BaseActivity;
import com.telbetia.sr.mobile.coding.ui.dialog.ConfirmDialog;
import com.telbetia.sr.mobile.coding.ui.dialog.ToastDialog;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;
import java.util.List;

public class CodingListActivity extends BaseActivity {
    /**
     * Two rows of three columns give six cells per page; showWorks uses the product of these
     * constants for both the page count and the sublist bounds.
     */
    private static final int PAGE_ROWS = 2;
    private static final int GRID_SPAN_COUNT = 3;

    private ImageView backButton;
    private ImageView trainingButton;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private ImageView[] pointImages;
    private LinearLayout noWorkLayout;
    private TextView hintView;

    private AdapterViewpager pagerAdapter;

    /**
     * Created while the activity is being built, so it posts to the main thread's looper; every
     * worker-thread callback below goes through it before touching views.
     */
    private Handler handler2 = new Handler();

    /**
     * Maps a zero-based icon index to a drawable named with a one-based suffix, so index 0 looks
     * up skin1_ic_code_info_1; getIdentifier yields 0 when no such drawable exists, and any
     * exception also yields 0.
     */
    @DrawableRes
    private int getInfoIconRes(int index) {
        // 从1开始计数
        index += 1;
        try {
            return getResources().getIdentifier("skin1_ic_code_info_" + index, "drawable", getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Binds the views and their click handlers; it must run before showWorks, which reads
     * viewPager, pointLayout, noWorkLayout, hintView and pagerAdapter.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        trainingButton = findViewById(R.id.iv_training);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 设备编号以 1135 开头时隐藏训练入口
        String deviceId = AppManager.getInstance().getStorageClient().getObjectId();
        // TextUtils.isEmpty also covers a null id, so startsWith is never called on null.
        if (!TextUtils.isEmpty(deviceId) && deviceId.startsWith("1135")) {
            trainingButton.setVisibility(View.GONE);
        } else {
            trainingButton.setVisibility(View.VISIBLE);
            trainingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CodingListActivity.this, CodingTrainingLevelActivity.class);
                    startActivity(intent);
                }
            });
        }
        viewPager = findViewById(R.id.view_pager);
        // The adapter starts with no pages; showWorks adds the RecyclerView pages later.
        viewPager.setAdapter(pagerAdapter = new AdapterViewpager());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // pointImages is null until a list needing more than one page arrives, and it can
                // be left from an earlier, longer list, so the bounds check keeps the loop within
                // the current dots.
                if (null != pointImages && position <= pointImages.length - 1) {
                    for (int i = 0; i < pointImages.length; i++) {
                        if (i == position) {
                            // The selected page's dot is fully opaque and every other dot is half
                            // transparent.
                            pointImages[i].setAlpha(255);
                        } else {
                            pointImages[i].setAlpha(128);
                        }
                    }
                }
            }
        });
        pointLayout = findViewById(R.id.ll_point);
        noWorkLayout = findViewById(R.id.ll_no_work);
        ((ConstraintLayout) findViewById(R.id.cl_no_work)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state panel opens the editor the same way as the create cell,
                // with work index -1 and training off.
                Intent intent = new Intent(v.getContext(), CodingPlaygroundActivity.class);
                intent.putExtra("INTENT_KEY_TRAINING", false);
                intent.putExtra("INTENT_KEY_WORK_INDEX", -1);
                intent.putExtra("INTENT_KEY_TRAINING", false);
                startActivity(intent);
            }
        });
        hintView = findViewById(R.id.tv_hint);
    }

    /**
     * Each broadcast with this action triggers a redraw from the storage client's current list;
     * the registration is undone in onDestroy.
     */
    private void registerWorkReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_WIFI_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(workReceiver, filter);
    }

    /**
     * Shows the loading state, then asks the storage client for the list on a new thread; the
     * loading state is cleared only inside the callback.
     */
    private void requestWorks() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestTimer requestTimer = new RequestTimer(new RequestTimer.ResultCallback() {
                    @Override
                    public void onResult(final int result) {
                        // The callback may arrive off the main thread, so hiding the loader and
                        // redrawing are posted through handler2.
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // Redraws from the storage client's list whatever the result, so a
                                // failed fetch still shows the cached works.
                                showWorks(AppManager.getInstance().getStorageClient().getWifiList());
                                // A non-zero result is used directly as a string resource id for
                                // the toast; 0 means success and shows nothing.
                                if (0 != result) {
                                    new ToastDialog.Builder(CodingListActivity.this)
                                            .setMessageResId(result)
                                            .createAndShow();
                                }
                            }
                        });
                    }
                });
                AppManager.getInstance().getStorageClient().fetchWifiList(requestTimer);
            }
        }).start();
    }

    /**
     * Sends one changed item to the storage client on a worker thread; callers call showLoading
     * first, and the callback hides it. A null item is passed for a delete. The grid is not
     * redrawn here; only a later broadcast or fetch refreshes it.
     */
    final void updateWork(final String workIndex, final WifiItem workInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestTimer requestTimer = new RequestTimer(new RequestTimer.ResultCallback() {
                    @Override
                    public void onResult(final int result) {
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                if (0 != result) {
                                    new ToastDialog.Builder(CodingListActivity.this)
                                            .setMessageResId(result)
                                            .createAndShow();
                                }
                            }
                        });
                    }
                });
                AppManager.getInstance().getStorageClient().updateWifiItem(workIndex, workInfo, requestTimer);
            }
        }).start();
    }

    private void releaseWorkReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(workReceiver);
    }

    /**
     * Rebuilds the page dots, switches between the grid and the empty-state panel, grows or
     * shrinks the pager to the needed page count, and then gives each page's grid adapter its
     * slice of the list.
     */
    public void showWorks(ArrayList<WifiItem> works) {
        // Read before any change so the number of pages to add or remove can be worked out.
        int currentPages = pagerAdapter.getCount(); // 总页数
        // At least one page is kept even with no works; that page holds the create cell while the
        // pager itself is hidden.
        int pages = 1;

        if (null != works && !works.isEmpty()) {
            // The extra 1 counts the create cell. With 5 works, 6 cells fill one page; with 6
            // works, 7 cells need 2 pages; with 12 works, 13 / 6 is about 2.17, which rounds up to
            // 3.
            pages = (int) Math.ceil(((double) (works.size() + 1) / GRID_SPAN_COUNT / PAGE_ROWS));
            pointLayout.removeAllViews();
            // A single page shows no dots; pointLayout has just been cleared, so the old dots
            // disappear as well.
            if (pages > 1) {
                pointImages = new ImageView[pages];
                for (int i = 0; i < pages; i++) {
                    ImageView image = new ImageView(this);
                    image.setLayoutParams(new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.coding_size_15),
                            getResources().getDimensionPixelOffset(R.dimen.coding_size_5)
                    ));
                    image.setPadding(getResources().getDimensionPixelOffset(R.dimen.coding_size_5), 0,
                            getResources().getDimensionPixelOffset(R.dimen.coding_size_5), 0);
                    image.setImageResource(R.drawable.coding_point);
                    // Only the first dot starts bright, matching the pager starting on page zero.
                    if (0 != i) {
                        image.setAlpha(127);
                    }
                    pointImages[i] = image;
                    pointLayout.addView(image);
                }
            }
            viewPager.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            noWorkLayout.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            noWorkLayout.setVisibility(View.VISIBLE);
        }

        // New pages are bare RecyclerViews with a three-column grid layout and their own Adapter;
        // pages already present keep their views and adapters.
        if (currentPages < pages) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The side padding splits what is left of the screen width after three coding_size_161
            // widths, so the columns sit in the middle.
            int padding = (getResources().getDisplayMetrics().widthPixels
                    - getResources().getDimensionPixelOffset(R.dimen.coding_size_161) * GRID_SPAN_COUNT) / 2;
            for (int i = 0; i < pages - currentPages; i++) {
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setPadding(padding, 0, padding, 0);
                recyclerView.setLayoutParams(layoutParams);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT));
                recyclerView.setAdapter(new Adapter());
                pagerAdapter.addPage(recyclerView);
            }
        } else if (currentPages > pages) {
            // 删除多余的page
            for (int i = 0; i < currentPages - pages; i++) {
                // removePages collects the pages first and skips any index at or past the end, so
                // asking for more than remain removes only what is there.
                pagerAdapter.removePages(pages, currentPages - pages);
            }
        }
        // getItemPosition always returns POSITION_NONE, so this call makes the ViewPager drop and
        // re-add every page view after pages were added or removed.
        pagerAdapter.notifyDataSetChanged();

        // 第一页首格是新建入口，所以后续每页的起点都要前移一格
        for (int i = 0; i < pages; i++) {
            Adapter adapter = (Adapter) pagerAdapter.getPage(i).getAdapter();
            // The first page's create cell takes one slot, which shifts every later page's start
            // back by one: 12 works split as 0..4, then 5..10, then 11.
            if (i == 0) {
                adapter.setShowCreateItem(true);
                // With fewer than 6 works, all of them go on page one after the create cell;
                // otherwise only the first 5 do.
                adapter.setWorks(works.size() < GRID_SPAN_COUNT * PAGE_ROWS ?
                        works : works.subList(0, GRID_SPAN_COUNT * PAGE_ROWS - 1));
            } else if (i < pages - 1) {
                // A middle page i takes 6 works from index 6i-1, so page 1 covers indices 5 to 10.
                adapter.setWorks(works.subList(i * GRID_SPAN_COUNT * PAGE_ROWS - 1,
                        (i + 1) * GRID_SPAN_COUNT * PAGE_ROWS - 1));
            } else {
                // The last page takes whatever is left; with 12 works and 3 pages this is
                // subList(11, 12), one work.
                adapter.setWorks(works.subList(i * GRID_SPAN_COUNT * PAGE_ROWS - 1, works.size()));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the cached list first so the screen is not empty while requestWorks fetches a fresh
     * one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coding_activity_list);
        initViews();
        registerWorkReceiver();
        showWorks(AppManager.getInstance().getStorageClient().getWifiList());

        requestWorks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so broadcasts sent after destroy no longer reach showWorks on
        // this activity.
        releaseWorkReceiver();
    }

    /**
     * LocalBroadcastManager delivers to receivers on the main thread, so showWorks can run here
     * directly.
     */
    private BroadcastReceiver workReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showWorks(AppManager.getInstance().getStorageClient().getWifiList());
        }
    };

    /**
     * Keeps one RecyclerView per page in order. Each page view is also its own key object, which
     * instantiateItem returns and isViewFromObject checks.
     */
    protected class AdapterViewpager extends PagerAdapter {
        private ArrayList<RecyclerView> pages = new ArrayList<>();

        /**
         * Removes up to count pages starting at index. The pages are gathered first and removed in
         * one go, so the indices do not shift while the loop runs.
         */
        private void removePages(int index, int count) {
            ArrayList<RecyclerView> toRemovePages = new ArrayList<>();
            for (int i = index; i < index + count && i < getCount(); i++) {
                toRemovePages.add(pages.get(i));
            }
            pages.removeAll(toRemovePages);
        }

        public void addPage(RecyclerView recyclerView) {
            pages.add(recyclerView);
        }

        /**
         * Returns null for an index outside the current pages rather than throwing.
         */
        public RecyclerView getPage(int index) {
            if (index >= 0 && index < getCount()) {
                return pages.get(index);
            } else {
                return null;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view from the container; the page stays in the list and is added
            // back by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every page as changed on each notifyDataSetChanged, so added, removed or
            // reordered pages are always rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same RecyclerView is added to the container and returned as the key.
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * Grid adapter for one page. Only the first page has showCreateItem set, which puts a create
     * cell at position 0 and shifts the works by one.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final static int VIEW_TYPE_CREATE = 0;
        private final static int VIEW_TYPE_EDIT = 1;
        private boolean showCreateItem = false;
        private List<WifiItem> works = new ArrayList<>();

        /**
         * Copies the given works into this adapter's own list, so a sublist passed in does not
         * stay linked to its source list.
         */
        private void setWorks(List<WifiItem> works) {
            this.works.clear();
            this.works.addAll(works);
        }

        public void setShowCreateItem(boolean showCreateItem) {
            this.showCreateItem = showCreateItem;
        }

        /**
         * With the create cell on, 5 works give 6 items; without it, the count equals the number
         * of works.
         */
        @Override
        public int getItemCount() {
            if (showCreateItem) {
                return null == works ? 1 : works.size() + 1;
            } else {
                return null == works ? 0 : works.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 of a page with the create cell uses the create layout; every other
            // cell uses the edit layout.
            if (showCreateItem) {
                return 0 == position ? VIEW_TYPE_CREATE : VIEW_TYPE_EDIT;
            } else {
                return VIEW_TYPE_EDIT;
            }
        }

        protected class EditViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;

            public EditViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }

        protected class CreateViewHolder extends RecyclerView.ViewHolder {
            public CreateViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Binds a work cell with its title, icon background and the action dialog, or binds the
         * create cell with a click that opens the editor.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final Context context = holder.itemView.getContext();
            if (holder instanceof EditViewHolder) {
                // Undoes the create cell's offset, so position 1 on the first page maps to
                // works.get(0).
                if (showCreateItem) {
                    position--;
                }
                final WifiItem workInfo = works.get(position);
                ((EditViewHolder) holder).titleView.setText(workInfo.getName());
                // If no icon drawable is found, getInfoIconRes returns 0 and the cell is set with
                // resource id 0.
                holder.itemView.setBackgroundResource(getInfoIconRes(workInfo.getIconIndex()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OperateDialog takes four listeners, in order: push the code to the
                        // device, open the editor, rename, and delete.
                        new OperateDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 推送代码到设备
                                dialog.dismiss();
                                RequestTimer requestTimer = new RequestTimer(new RequestTimer.ResultCallback() {
                                    @Override
                                    public void onResult(int result) {
                                        // Result 0 is success, and the message then depends on
                                        // whether the device is online; any other result is shown
                                        // as a string resource id.
                                        if (0 == result) {
                                            if (AppManager.getInstance().getStorageClient().isOnline()) {
                                                new ToastDialog.Builder(CodingListActivity.this)
                                                        .setMessageRes(R.string.coding_python_code_has_pushed_to_device)
                                                        .createAndShow();
                                            } else {
                                                new ToastDialog.Builder(CodingListActivity.this)
                                                        .setMessageRes(R.string.coding_python_code_has_pushed_to_device_and_device_is_offline)
                                                        .createAndShow();
                                            }
                                        } else {
                                            new ToastDialog.Builder(CodingListActivity.this)
                                                    .setMessageResId(result)
                                                    .createAndShow();
                                        }
                                    }
                                });
                                // Prepends a fixed line of hash characters to the work's Python
                                // code before sending it with runCode.
                                AppSingletons.getInstance().runCode("####################################################################\n"
                                                + workInfo.getPython(),
                                        requestTimer);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 编程
                                dialog.dismiss();
                                Intent intent = new Intent(context, CodingPlaygroundActivity.class);
                                // The editor gets the work's position in the storage client's
                                // current list. indexOf gives -1 when the item is not found there,
                                // the same index the create path sends.
                                intent.putExtra("INTENT_KEY_WORK_INDEX",
                                        AppManager.getInstance().getStorageClient().getWifiList().indexOf(workInfo));
                                intent.putExtra("INTENT_KEY_TRAINING", false);
                                startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 重命名
                                new RenameDialog(context, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A name is accepted only if it has 1 to 16 characters,
                                        // each being a letter, a digit or a CJK character from
                                        // U+4E00 to U+9FA5; the + in the pattern rules out an
                                        // empty name.
                                        String name = ((RenameDialog) dialog).getTitle();
                                        if (name.length() <= 16 && name.matches("^[\u4e00-\u9fa5A-Za-z0-9]+$")) {
                                            boolean hasSameName = false;
                                            for (WifiItem work : AppManager.getInstance().getStorageClient().getWifiList()) {
                                                // The item being renamed is skipped by id, so
                                                // keeping its own name does not count as a
                                                // duplicate.
                                                if (name.equals(work.getName()) && work.getId() != workInfo.getId()) {
                                                    hasSameName = true;
                                                    break;
                                                }
                                            }
                                            if (!hasSameName) {
                                                // The rename dialog closes only once the name passes
                                                // both checks; otherwise it stays open behind the
                                                // error toast.
                                                dialog.dismiss();
                                                // The rebuilt item keeps the id, Python code and
                                                // XML, and takes the new title and selected icon
                                                // from the dialog.
                                                WifiItem newWorkInfo = new WifiItem(workInfo.getId(), ((RenameDialog) dialog).getTitle(),
                                                        workInfo.getPython(),
                                                        workInfo.getXml(),
                                                        ((RenameDialog) dialog).getSelectedIcon());
                                                showLoading();
                                                updateWork(workInfo.getId(), newWorkInfo);
                                            } else {
                                                new ToastDialog.Builder(CodingListActivity.this)
                                                        .setMessageRes(R.string.coding_already_has_work_with_same_name)
                                                        .createAndShow();
                                            }
                                        } else {
                                            new ToastDialog.Builder(CodingListActivity.this)
                                                    .setMessageRes(R.string.coding_error_work_name_format)
                                                    .createAndShow();
                                        }
                                    }
                                }, workInfo.getName(), workInfo.getIconIndex()).show();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 删除
                                new ConfirmDialog.Builder(context).setMessageRes(R.string.coding_confirm_delete_this_work)
                                        .setNegativeButtonRes(R.string.coding_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButtonRes(R.string.coding_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showLoading();
                                        // Passing null as the item asks updateWork to delete the
                                        // work with this id.
                                        updateWork(workInfo.getId(), null);
                                    }
                                }).createAndShow();
                            }
                        }).show();
                    }
                });
            } else if (holder instanceof CreateViewHolder) {
                // 作品数量达到上限时，点击先弹出提示
                if (AppManager.getInstance().getStorageClient().getWifiList().size() == 17) {
                    // The prompt appears only when the stored list holds exactly 17 works; any
                    // other count opens the editor straight away.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ConfirmDialog.Builder(context)
                                    .setMessageRes(R.string.coding_has_reach_the_workinfo_list_limit)
                                    .setNegativeButtonRes(R.string.coding_known,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButtonRes(R.string.coding_continue_create,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(context, CodingPlaygroundActivity.class);
                                                    // Continuing past the limit prompt sends work index
                                                    // -2 instead of the -1 used for a normal create.
                                                    intent.putExtra("INTENT_KEY_WORK_INDEX", -2);
                                                    intent.putExtra("INTENT_KEY_TRAINING", false);
                                                    startActivity(intent);
                                                }
                                            })
                                    .createAndShow();
                        }
                    });
                } else {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CodingPlaygroundActivity.class);
                            intent.putExtra("INTENT_KEY_TRAINING", false);
                            intent.putExtra("INTENT_KEY_WORK_INDEX", -1);
                            intent.putExtra("INTENT_KEY_TRAINING", false);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than create falls through to the edit layout.
            switch (viewType) {
                case VIEW_TYPE_CREATE:
                    return new CreateViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.coding_item_create_work, parent, false));
                case VIEW_TYPE_EDIT:
                default:
                    return new EditViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.coding_item_edit_work, parent, false));
            }
        }
    }
}
