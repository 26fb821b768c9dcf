/*
 * Picks a birthday on three cyclic number wheels for year, month and day. Depending on the user
 * type from the intent, it either returns the date to the caller or sends it to the server first.
 * readArguments clamps the starting date, initPickers builds the wheels from it, and onChanged
 * keeps the day range matching the chosen year and month. Wheel items are zero-based offsets: year
 * item 0 is 1900, month item 0 is January, and day item 0 is the 1st. onCreate's order matters
 * because each step uses fields the step before sets.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.ParentAccount;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.ui.view.WheelView.OnWheelChangedListener;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Calendar;
import java.util.Date;

/**
 * 生日选择
 */
public class ModifyBirthdayActivity extends BaseActivity
        implements OnWheelChangedListener {
    // 控件
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    // 相关变量
    private UserType userType;
    private Date birthday;
    /**
     * Both stay 0 until onSkinChanged loads them, so the adapters initPickers builds first are
     * rebuilt there.
     */
    private int textColor;
    private int textSize;

    private void readArguments() {
        // 用户类型
        userType = (UserType) getIntent().getSerializableExtra("modify_key_user_type");
        // 默认生日
        birthday = (Date) getIntent().getSerializableExtra("modify_key_default_birthday");
        // 只能选择今天以前并且1900之后的日期
        Calendar now = Calendar.getInstance();
        if (birthday.after(now.getTime())) {
            birthday = now.getTime();
        }
        Calendar yearfirst = Calendar.getInstance();
        yearfirst.set(Calendar.YEAR, 1900);
        yearfirst.set(Calendar.MONTH, 0);
        yearfirst.set(Calendar.DAY_OF_MONTH, 1);
        if (birthday.before(yearfirst.getTime())) {
            birthday = yearfirst.getTime();
        }
    }

    private void initPickers() {
        // 标题栏
        setToolbarTitleRes(R.string.birthday);
        setToolbarEndAction(v -> onSaveClick(v), R.string.save);

        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);

        Date todayDate = birthday;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayDate);

        // 年份
        final int YEAR_MIN = 1900;
        final int YEAR_MAX = 2100;
        yearWheel.setViewAdapter(new NumericWheelAdapter(this, YEAR_MIN, YEAR_MAX, textColor, textSize));
        // For example, 1990 selects item 90; being cyclic, scrolling past 2100 wraps back to 1900.
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - YEAR_MIN);
        yearWheel.setVisibleItems(5);
        yearWheel.setCyclic(true);
        yearWheel.addChangingListener(this);


        // 月份
        updateMonthRange();
        // Calendar.MONTH is already zero-based, so it matches the item index directly.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        monthWheel.setVisibleItems(5);
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(this);

        // 日期
        final int DAY_MIN = 1;
        // The day wheel gets no changing listener, so only year and month changes trigger range
        // updates.
        updateDayRange();
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - DAY_MIN);
        dayWheel.setVisibleItems(5);
        dayWheel.setCyclic(true);
    }

    /**
     * Starts from now and overwrites the date fields, keeping the current time of day. A date
     * later than today shows a message instead of saving; the day was already clamped by
     * updateDayRange, so the fields cannot roll over.
     */
    private void onSaveClick(View v) {
        // 计算出对应的日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1900);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
        birthday = calendar.getTime();

        Calendar today= Calendar.getInstance();
        if(today.before(calendar)){
            DialogUtil.showMessage(this,getString(R.string.data_is_in_future));
            return;
        }

        handleResult(birthday);
    }

    /**
     * A Child gets the date returned under "modify_key_default_birthday" without saving. Every
     * other type goes through saveBirthday and receives "modify_key_new_birthday" only after the
     * request ends with a zero retryCount.
     */
    private void handleResult(Date birthday) {
        // 根据是用户的类型，分别处理
        switch (userType) {
            case Child:
                Intent intent = new Intent();
                intent.putExtra("modify_key_default_birthday", birthday);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                saveBirthday(birthday);
                break;
        }
    }

    /**
     * Resends the parent's current nickname and sex with the new birthday, so only the birthday
     * changes. doWork shows loading while the request state is Getting and hides it once the
     * request is finished. A retryCount of 0 finishes with the date; any other value is passed to
     * showHintDialog and the screen stays open.
     */
    private void saveBirthday(Date birthday) {
        ParentAccount parentAccount = AppManager.getInstance().getUserController().getUserInfoCopy();
        BaseApiRequest request =  new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(request.state== OurRequest.ResRequestState.Getting){
                    showLoading();
                }else if(request.isFinished()){
                    hideLoading();
                    int result=request.retryCount;
                    if (result == 0) {
                        Intent data = new Intent();
                        data.putExtra("modify_key_new_birthday", birthday);
                        setResult(Activity.RESULT_OK, data);
                        ModifyBirthdayActivity.this.finish();
                    } else {
                        DialogUtil.showHintDialog(ModifyBirthdayActivity.this,result);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().updateParentInfo(request,
                parentAccount.getParentNickname(),parentAccount.getParentSex(),birthday);
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 before the month and year stops the calendar rolling into the next
        // month. For example, item 124 (2024) with month item 1 (February) gives a dayMax of 29,
        // so a previously chosen 31 becomes 29, which is item 28.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1900);
        final int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        final int day = Math.min(dayMax,dayWheel.getCurrentItem() + 1);
        final int dayMin = 1;
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, dayMin, dayMax, textColor, textSize));
        dayWheel.setCurrentItem(day- dayMin);
    }

    private void updateMonthRange(){
        final int monthMin = 1;
        final int monthMax = 12;
        // The range is fixed at 1 to 12; rebuilding the adapter picks up the current colour and
        // size while keeping the chosen month.
        final int month = Math.min(monthMax,monthWheel.getCurrentItem() + 1);
        monthWheel.setViewAdapter(new NumericWheelAdapter(this, monthMin, monthMax, textColor, textSize));
        monthWheel.setCurrentItem(month- monthMin);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year change rebuilds the month adapter and then the day range; a month change updates
        // only the day range, which covers month lengths and leap-year Februaries.
        if(wheel.equals(yearWheel)){
            updateMonthRange();
        }
        updateDayRange();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_birthday);
        readArguments();
        initPickers();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_year)).setTextColorByName("text_color_2");
        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_month)).setTextColorByName("text_color_2");
        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_day)).setTextColorByName("text_color_2");

        // 控件的刷新由adapter的item view更换而引起
        textColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);
        final int YEAR_MIN = 1900;
        final int YEAR_MAX = 2100;
        yearWheel.setViewAdapter(new NumericWheelAdapter(this, YEAR_MIN, YEAR_MAX, textColor, textSize));
        updateMonthRange();
        updateDayRange();

        int lineColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int lineSize  = getResources().getDimensionPixelSize(R.dimen.text_size_18);
        yearWheel.setItemTextStyle(-1,lineColor,lineSize);
        monthWheel.setItemTextStyle(-1,lineColor,lineSize);
        dayWheel.setItemTextStyle(-1,lineColor,lineSize);
        yearWheel.invalidate();
        monthWheel.invalidate();
        dayWheel.invalidate();
    }
}
