/*
 * Shows a header, the user's electronics devices as two-column cards with an add card (or a single
 * no-device row when there are none), then intro rows and operation hints, all in one staggered
 * grid. onCreate builds the views, starts a device-list request through the shared data manager,
 * applies the skin and registers a local broadcast receiver, which onDestroy unregisters.
 * DeviceAdapter maps each position to one of seven row types from the device count.
 * GridSpacingDecoration reads those same row types back to leave full-width rows unpadded and to
 * pad each grid cell by its column.
 */
package com.iflytek.hi_panda_parent.ui.device.electronics_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.electronics.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceElectronicsListActivity extends BaseActivity {
    /**
     * Column count shared by the layout manager and the spacing decoration; the decoration's
     * column arithmetic only matches the layout while both use this value.
     */
    private static final int SPAN_COUNT = 2;

    //下拉刷新控件
    SwipeRefreshLayout refreshLayout;
    //RecycleView
    RecyclerView recyclerView;

    /**
     * Created with the activity; the same instance is registered in onCreate and passed to
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver deviceReceiver = new DeviceListReceiver(this);

    /*刷新设备列表*/
    private void refreshDeviceList(){
        // Each call builds and runs a fresh RequestTask through requestDeviceList.
        requestDeviceList();
    }

    private void registerDeviceReceiver(){
        // Only intents with this action sent through LocalBroadcastManager, that is within this
        // app's process, reach the receiver.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_ELECTRONICS_DEVICE_LIST_SET");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver,filter);
    }

    /*请求电子设备列表*/
    final void requestDeviceList(){
        RequestTask requestTask = new RequestTask();
        // The callback is given both the activity and the task it belongs to, and is attached
        // before execute so it is already in place when the data manager runs the task.
        requestTask.callbacks.add(new DeviceListCallback(this, requestTask));
        AppContext.getInstance().getDataManager().execute(requestTask);//获取智慧设备列表
    }

    private void unregisterDeviceReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);
    }

    private void initView(){
        setToolbarTitleRes(R.string.electronics_control);//设置标题

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_content);//获取控件
        refreshLayout.setOnRefreshListener(new RefreshListener(this));//设置刷新监听

        recyclerView=(RecyclerView)findViewById(R.id.rv_content);
        // Rows are one column wide by default; onBindViewHolder marks the header, no-device and
        // intro rows full-span.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));
        // size_16 is the gap between device cards; GridSpacingDecoration splits it between the two
        // columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT,getResources().getDimensionPixelSize(R.dimen.size_16)));
        // The adapter fills itself from the device cache when constructed, so cached devices show
        // before the request answers.
        DeviceAdapter deviceAdapter=new DeviceAdapter();
        recyclerView.setAdapter(deviceAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_device_list);//设置布局
        // Views are looked up and the adapter built before the first request, the skin pass and
        // the receiver registration.
        initView();
        refreshDeviceList();
        refreshStyle();
        registerDeviceReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further broadcast reaches this activity once
        // it is being destroyed.
        unregisterDeviceReceiver();
        super.onDestroy();

    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(findViewById(R.id.window_bg),"color_bg_1");
        // refreshLayout is only assigned in initView, which onCreate calls before this method.
        SkinUtils.applyRefreshSkin(refreshLayout);
    }

    /**
     * Position layout with n devices: 0 header, 1..n device cards, n+1 add card, n+2 control
     * intro, n+3 operation intro, then one row per hint; with no devices: 0 header, 1 no-device
     * row, 2 operation intro, 3 onward hints.
     */
    class DeviceAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * These values are also read by GridSpacingDecoration, so renumbering or reordering rows
         * changes spacing as well as binding.
         */
        private static final int TYPE_NO_DEVICE = 0;
        private static final int TYPE_MY_DEVICE = 1;
        private static final int TYPE_DEVICE_INFO = 2;
        private static final int TYPE_ADD_DEVICE = 3;
        private static final int TYPE_CONTROL_INTRO=4;
        private static final int TYPE_OPERATION_INTRO=5;
        private static final int TYPE_OPERATION_INFO=6;

        /**
         * Assigned once in initData and afterwards only cleared and refilled by updateDevices, so
         * it stays non-null once the adapter is constructed.
         */
        private ArrayList<DeviceInfo> devices;//设备列表

        /**
         * One hint row per entry; initData replaces this initial empty list.
         */
        private ArrayList<String> hints=new ArrayList<>();//操作说明

        @Override
        public int getItemCount() {
            // With 3 devices this is 5 and the total is 5+1+(8+1)=15, positions 0..14; with none
            // it is 1 and the total is 11, matching the positions getItemViewType assigns.
            int devicesCount = devices.size() > 0 ? devices.size()+2: 1;//设备区域的条目数
            return devicesCount+1+((hints==null?0:hints.size())+1);
        }

        @Override
        public int getItemViewType(int position) {
            // The header is at position 0 whether or not there are devices.
            if(position==0){
                return TYPE_MY_DEVICE;
            }else if(devices!=null&&devices.size()!=0){
                if(position>=1&&position<=devices.size()){
                    return TYPE_DEVICE_INFO;
                }else if(position==devices.size()+1) {
                    return TYPE_ADD_DEVICE;
                }else if(position==devices.size()+2){
                    return TYPE_CONTROL_INTRO;
                }else if(position==devices.size()+3){
                    return TYPE_OPERATION_INTRO;
                }else if(position>devices.size()+3){
                    // Covers every hint row, from n+4 up to the last position.
                    return TYPE_OPERATION_INFO;
                }
            } else{
                // Empty list: there is no add card and no control intro row.
                if(position==1){
                    return TYPE_NO_DEVICE;
                }else if(position==2){
                    return TYPE_OPERATION_INTRO;
                }
            }
            // Any position not matched above, including the empty case's hint rows from 3 on, is
            // treated as a hint row.
            return TYPE_OPERATION_INFO;
        }

        private DeviceAdapter() {
            // Runs in the constructor and uses the activity's getString, so the adapter is built
            // after the activity exists, as initView does.
            initData();
        }

        private void initData(){

            // Seven hint strings plus the ellipsis string as the last row, 8 entries that hint
            // rows index as 0..7.
            hints=new ArrayList<>();
            hints.add(getString(R.string.electronics_control_hint_0));
            hints.add(getString(R.string.electronics_control_hint_1));
            hints.add(getString(R.string.electronics_control_hint_2));
            hints.add(getString(R.string.electronics_control_hint_3));
            hints.add(getString(R.string.electronics_control_hint_4));
            hints.add(getString(R.string.electronics_control_hint_5));
            hints.add(getString(R.string.electronics_control_hint_6));
            hints.add(getString(R.string.ellipsize));

            // Takes a copy of the cache's list so the adapter owns the list it shows.
            devices = new ArrayList<DeviceInfo>(AppContext.getInstance().getDataManager().getDeviceCache().getDeviceList());//获取所有设备
        }

        /**
         * 更新数据
         * */
        final void updateDevices(ArrayList<DeviceInfo> list){
            // Clears and refills the same list instead of reassigning it; nothing here notifies
            // the RecyclerView, so a caller must call a notify method afterwards for the grid to
            // redraw, and list must not be null.
            devices.clear();//清空数据
            devices.addAll(new ArrayList<DeviceInfo>(list));//拷贝一份数据
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {//创建ViewHolder
            RecyclerViewSkinViewHolder recyclerViewSkinViewHolder;
            // viewType comes from getItemViewType; any value not listed falls to the default and
            // becomes a hint row.
            switch (viewType){
                case TYPE_NO_DEVICE:
                    recyclerViewSkinViewHolder=new NoDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_no_device, parent, false));
                    break;
                case TYPE_ADD_DEVICE:
                    recyclerViewSkinViewHolder= new AddDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_add_device, parent, false));
                    break;
                case TYPE_DEVICE_INFO:
                    recyclerViewSkinViewHolder= new DeviceInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_device_info, parent, false));
                    break;
                case TYPE_MY_DEVICE:
                    recyclerViewSkinViewHolder=new MyDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_my_device, parent, false));
                    break;

                case TYPE_CONTROL_INTRO:
                    recyclerViewSkinViewHolder=new ControlIntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_control_intro,parent,false));
                    break;
                case TYPE_OPERATION_INTRO:
                    recyclerViewSkinViewHolder=new OperationIntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_operation_intro,parent,false));
                    break;
                case TYPE_OPERATION_INFO:
                default:
                    recyclerViewSkinViewHolder=new OperationInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electronics_operation_info,parent,false));
                    break;

            }
            return recyclerViewSkinViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {//设置ViewHolder的数据
            holder.getDialog2();

            if(holder instanceof MyDeviceViewHolder){
                // Full-span rows take both columns; the edited params are written back so the
                // layout manager sees the change.
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);//全屏不分栏
                holder.itemView.setLayoutParams(layoutParams);

            }else if(holder instanceof DeviceInfoViewHolder){
                DeviceInfoViewHolder deviceInfoViewHolder=(DeviceInfoViewHolder)holder;
                // Device rows start at position 1, so position 1 binds devices[0] and position n
                // binds devices[n-1].
                DeviceInfo deviceInfo=devices.get(position-1);
                deviceInfoViewHolder.typeText.setText(deviceInfo.getType());
                // The icon set next is the skin image named ic_electronics_ plus the device code
                // in lower case, for example code X1 gives ic_electronics_x1.
                deviceInfoViewHolder.modelText.setText(deviceInfo.getModel());
                //加载图像资源
                SkinUtils.setImageSkin(deviceInfoViewHolder.itemView.getContext(), deviceInfoViewHolder.iconView,"ic_electronics_"+deviceInfo.getCode().toLowerCase());
                // The listener holds this row's DeviceInfo; a recycled holder gets a new listener
                // on every bind, so it never keeps a stale device.
                deviceInfoViewHolder.itemView.setOnClickListener(new DeviceItemClickListener(this,deviceInfo));
            }else if(holder instanceof AddDeviceViewHolder){
                AddDeviceViewHolder addDeviceViewHolder=(AddDeviceViewHolder)holder;
                // The whole add card is clickable.
                addDeviceViewHolder.itemView.setOnClickListener(new AddDeviceClickListener(this));
            }else if(holder instanceof NoDeviceViewHolder){
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);//全屏不分栏
                holder.itemView.setLayoutParams(layoutParams);

                NoDeviceViewHolder deviceViewHolder=(NoDeviceViewHolder)holder;
                // Only the match text is clickable in the no-device row, not the whole row.
                deviceViewHolder.matchText.setOnClickListener(new NoDeviceClickListener(this));
            }
            else if(holder instanceof ControlIntroViewHolder){
                // The control intro binds no data; its texts come from its layout and only the
                // span is set.
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);//全屏不分栏
                holder.itemView.setLayoutParams(layoutParams);
            }
            else if(holder instanceof OperationIntroViewHolder){
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);//全屏不分栏
                holder.itemView.setLayoutParams(layoutParams);

                OperationIntroViewHolder operationIntroViewHolder=(OperationIntroViewHolder)holder;
                operationIntroViewHolder.introText.setText(R.string.electronics_text_intro);//设置操作说明

                // Only the help icon reacts to taps in this row.
                operationIntroViewHolder.helpIcon.setOnClickListener(new HelpClickListener(this));//设置帮助的点击监听
            }
            else if(holder instanceof OperationInfoViewHolder){
                OperationInfoViewHolder operationInfoViewHolder=(OperationInfoViewHolder)holder;
                // This is the operation intro's position: n+3 with n devices, 2 with none; hints
                // start one after it. Example with 3 devices: position 7 minus (6+1) gives hint 0,
                // and position 14 gives hint 7.
                int devicesCount = devices.size() > 0 ? devices.size()+3: 2;//操作说明标题的位置
                position-=(devicesCount+1);
                operationInfoViewHolder.titleText.setText(hints.get(position));
            }

        }

        /**
         * Full-width row shown in place of device cards when the list is empty; matchText gets a
         * button skin and also a text skin with the same size and colour keys.
         */
        private class NoDeviceViewHolder extends RecyclerViewSkinViewHolder{
            private final TextView matchText;
            private final TextView hintText;
            private NoDeviceViewHolder(View itemView) {
                super(itemView);
                matchText=itemView.findViewById(R.id.tv_match);
                hintText=itemView.findViewById(R.id.tv_hint);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setButtonSkin(context, matchText, "text_size_button_2", "text_color_button_2", "ic_btn_bg_corner1_4");
                SkinUtils.setTextSkin(matchText, "text_size_button_2", "text_color_button_2");
                SkinUtils.setTextSkin(hintText, "text_size_label_6", "text_color_label_3");
            }
        }

        /**
         * Grid cell shown right after the last device card, with the same background skin as a
         * device card.
         */
        private class AddDeviceViewHolder extends RecyclerViewSkinViewHolder{
            private final ImageView addIcon;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundSkin(context, itemView.findViewById(R.id.cl_content), "ic_btn_bg_corner2_6");
                SkinUtils.setImageSkin(context, addIcon, "ic_add_grey");
            }

            private AddDeviceViewHolder(View itemView) {
                super(itemView);
                addIcon=itemView.findViewById(R.id.iv_add);
            }
        }

        /**
         * Grid cell for one device; the text and icon are filled per device in onBindViewHolder,
         * and only styling happens here.
         */
        private class DeviceInfoViewHolder extends RecyclerViewSkinViewHolder{
            private final TextView typeText;
            private final TextView modelText;
            private final ImageView iconView;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundSkin(context, itemView.findViewById(R.id.cl_content), "ic_btn_bg_corner2_6");

                SkinUtils.setTextSkin(typeText, "text_size_button_6","text_color_button_8");
                SkinUtils.setTextSkin(modelText, "text_size_label_6", "text_color_label_3");//设备的样式

            }

            private DeviceInfoViewHolder(View itemView) {
                super(itemView);
                typeText=itemView.findViewById(R.id.tv_item_type);
                modelText=itemView.findViewById(R.id.tv_item_model);
                iconView=itemView.findViewById(R.id.iv_item_icon);
            }
        }

        /**
         * Full-width header row at position 0.
         */
        private class MyDeviceViewHolder extends RecyclerViewSkinViewHolder{
            private final TextView myDeviceText;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextSkin(myDeviceText, "text_size_label_4","text_color_label_1");
            }

            private MyDeviceViewHolder(View itemView) {
                super(itemView);
                myDeviceText=itemView.findViewById(R.id.tv_my_device);
            }
        }

        /**
         * Has no fields; its four text views are looked up by id each time the skin is applied.
         */
        private class ControlIntroViewHolder extends RecyclerViewSkinViewHolder{

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextSkin((TextView) itemView.findViewById(R.id.tv_hint), "text_size_label_4","text_color_label_1");
                SkinUtils.setTextSkin((TextView) itemView.findViewById(R.id.tv_hint_0), "text_size_label_6","text_color_label_3");
                SkinUtils.setTextSkin((TextView) itemView.findViewById(R.id.tv_hint_1), "text_size_label_6","text_color_label_3");
                SkinUtils.setTextSkin((TextView) itemView.findViewById(R.id.tv_hint_2), "text_size_label_6","text_color_label_3");
            }

            private ControlIntroViewHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * Full-width row above the hints; its text and help listener are set in onBindViewHolder.
         */
        private class OperationIntroViewHolder extends RecyclerViewSkinViewHolder{
            private final TextView introText;

            private ImageView helpIcon;

            private OperationIntroViewHolder(View itemView){
                super(itemView);
                introText=itemView.findViewById(R.id.tv_text);
                helpIcon=itemView.findViewById(R.id.iv_help);

            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextSkin(introText,"text_size_label_4","text_color_label_1");
                SkinUtils.setImageSkin(context,helpIcon,"ic_help");
            }
        }
        /**
         * One hint line; onBindViewHolder picks its text from hints by offset from the operation
         * intro.
         */
        private class OperationInfoViewHolder extends RecyclerViewSkinViewHolder{
            private final TextView titleText;

            private OperationInfoViewHolder(View itemView){
                super(itemView);
                titleText=itemView.findViewById(R.id.tv_text);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextSkin(titleText,"text_size_label_4","text_color_label_3");
            }
        }
    }

    /*设置RecyclerView的分割线*/
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration{
        private int spanCount;
        private int spacing;

        private int edgeSpacing;//计算边缘多出来的空余

        /**
         * Takes a cell's column from adapter order, not from the layout manager: it walks back to
         * the nearest MY_DEVICE row for device and add cards, or OPERATION_INTRO for hints, and
         * maps the distance d to a column. With spanCount 2, d=1 gives 0, d=2 gives 1, d=3 gives
         * 0. Returns -1 for other types or if no such row is found.
         */
        private int getColumnIndex(RecyclerView parent,View child){
            int childPosition=parent.getChildAdapterPosition(child);//获取当前View的位置
            int childType=parent.getAdapter().getItemViewType(childPosition);//获取当前View的类型

            if(childType==DeviceAdapter.TYPE_DEVICE_INFO||childType==DeviceAdapter.TYPE_ADD_DEVICE){
                int mIndex=-1;
                // Walks back one position at a time, so the cost grows with the cell's distance
                // from its header.
                for(int operationInfoIndex=childPosition-1;operationInfoIndex>=0;operationInfoIndex--){
                    int viewType=parent.getAdapter().getItemViewType(operationInfoIndex);
                    if(viewType==DeviceAdapter.TYPE_MY_DEVICE){
                        int deltaIndex=childPosition-operationInfoIndex;

                        // A remainder of 1..spanCount-1 gives columns 0..spanCount-2; a multiple
                        // of spanCount is the last column.
                        if(deltaIndex%spanCount!=0){
                            mIndex=(deltaIndex%spanCount)-1;
                        }else if(deltaIndex%spanCount==0){
                            mIndex=spanCount-1;
                        }
                        break;
                    }
                }
                return mIndex;
            }
            else if(childType==DeviceAdapter.TYPE_OPERATION_INFO){
                int mIndex=-1;
                for(int operationInfoIndex=childPosition-1;operationInfoIndex>=0;operationInfoIndex--){
                    int viewType=parent.getAdapter().getItemViewType(operationInfoIndex);
                    if(viewType==DeviceAdapter.TYPE_OPERATION_INTRO){
                        int deltaIndex=childPosition-operationInfoIndex;

                        if(deltaIndex%spanCount!=0){
                            mIndex=(deltaIndex%spanCount)-1;
                        }else if(deltaIndex%spanCount==0){
                            mIndex=spanCount-1;
                        }
                        break;
                    }
                }
                return mIndex;
            }
            else if(childType==DeviceAdapter.TYPE_NO_DEVICE){//NoDevice全屏
                return -1;
            }
            return -1;
        }

        /**
         * 判断该位置是否是特殊Item中空出来的位置
         * */
        private boolean isSpecialItem(RecyclerView rv,View child){
            int childPosition=rv.getChildAdapterPosition(child);//获取当前View的位置
            RecyclerView.Adapter<?> adapter=rv.getAdapter();
            // The range check keeps a view with no adapter position, such as
            // RecyclerView.NO_POSITION, from being looked up.
            if(adapter!=null&&childPosition>=0&&childPosition<adapter.getItemCount()){
                if(adapter.getItemViewType(childPosition)==DeviceAdapter.TYPE_CONTROL_INTRO){
                    return true;
                }else if(adapter.getItemViewType(childPosition)==DeviceAdapter.TYPE_NO_DEVICE){
                    return true;
                }else if(adapter.getItemViewType(childPosition)==DeviceAdapter.TYPE_OPERATION_INTRO){
                    return true;
                }else if(adapter.getItemViewType(childPosition)==DeviceAdapter.TYPE_MY_DEVICE){
                    return true;
                }
            }
            return false;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


            // Full-width rows get no insets, so only grid cells are padded.
            if(isSpecialItem(parent,view)){
                outRect.set(0,0,0,0);
                return ;
            }

            int mIndex;
            int childPosition=parent.getChildAdapterPosition(view);//获取当前View的位置
            int childType=parent.getAdapter().getItemViewType(childPosition);//获取当前View的类型

            switch (childType){

                case DeviceAdapter.TYPE_DEVICE_INFO:
                case DeviceAdapter.TYPE_ADD_DEVICE:
                    mIndex=getColumnIndex(parent,view);
                    // When no column is found, this method leaves outRect as it was passed in.
                    if(mIndex>=0){
                        // With spacing 16 and spanCount 2, edgeSpacing is 24: column 0 gets left
                        // 16 and right 8, column 1 gets left 8 and right 16, so both outer edges
                        // are 16 and the gap between the cells is 8+8=16. Each cell also gets
                        // spacing on top and none below.
                        int deltaInsert= spacing-(spacing * mIndex / spanCount);
                        outRect.set(deltaInsert,spacing,edgeSpacing-deltaInsert,0);
                    }
                    break;

                case DeviceAdapter.TYPE_OPERATION_INFO:
                    mIndex=getColumnIndex(parent,view);
                    // Hint cells get a size_24 inset only on their outer side, left for column 0
                    // and right for the last column; a column of -1 gets no inset.
                    outRect.set(mIndex==0? getResources().getDimensionPixelOffset(R.dimen.size_24):0,0,mIndex==spanCount-1?getResources().getDimensionPixelOffset(R.dimen.size_24):0,0);
                    break;
            }
        }

        private GridSpacingDecoration(int spanCount,int spacing){
            this.spanCount=spanCount;
            this.spacing=spacing;

            // Every grid cell's left plus right inset adds up to this, so cells in a row shrink by
            // the same width. Example: spanCount 2 and spacing 16 give (3*16)/2 = 24; integer
            // division rounds down for odd products.
            edgeSpacing=((this.spanCount+1)*this.spacing)/this.spanCount;//计算边缘多出来的空余
        }
    }
}
