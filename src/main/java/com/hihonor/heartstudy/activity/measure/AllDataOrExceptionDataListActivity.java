/*
 * A BaseMvvmActivity whose view model is created with the same type extra as the page.
 * initListeners sets up a HeartRateListAdapter over the units list and observes the view model's
 * month groups, which showGroups turns into adapter rows. Every onResume loads the users from the
 * Room database on an io thread, works out the time range on the main thread and asks the view
 * model for groups, and the LiveData answer comes back through showGroups. onResume and
 * initViewData read the type field that initListeners sets, so they rely on it having run first.
 */
package com.hihonor.heartstudy.activity.measure;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.HeartRateGroup;
import com.hihonor.dralenor.room.bean.Unit;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.viewmodel.home.HeartMeasureDayViewModel;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.HeartRateListAdapter;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.heartstudy.databinding.ActivityAllDataOrExceptionDataBinding;

import app.util2.Logger2;
import dralenor.util.DateUtils2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部数据/异常数据列表页面: the days with heart measurements (type 0) or with abnormal results
 * (type 1), grouped by month, newest month first. The newest month starts unfolded; a tap on a
 * month folds or unfolds it, a tap on a day opens that day's measurements
 * (HeartRateDayDetailListActivity) in the same mode. The list covers the months from the start of
 * the year the account joined (this year when no join time is stored) up to today, and is read
 * again each time the page comes back to the front.
 */
public class AllDataOrExceptionDataListActivity extends
        BaseMvvmActivity<ActivityAllDataOrExceptionDataBinding, HeartMeasureDayViewModel> {
    public static final String TAG = "AllDataOrExceptionDataListActivity";

    public static final String EXTRA_TYPE = "type";

    /**
     * 全部数据
     */
    public static final int TYPE_ALL = 0;

    /**
     * 异常数据
     */
    public static final int TYPE_EXCEPTION = 1;

    /**
     * Stays TYPE_ALL until initListeners copies the extra in.
     */
    public int type = TYPE_ALL;

    public HeartRateListAdapter adapter;

    /**
     * Handed to the adapter when it is built; showGroups never adds to this list, it passes a new
     * list to adapter.setUnits instead.
     */
    public List<Unit<Long, AtrialDailyData>> units = new ArrayList<>();

    /**
     * 创建页面启动Intent
     *
     * @param context 上下文
     * @param type 0 全部数据, 1 异常数据
     * @return Intent对象
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, AllDataOrExceptionDataListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    /**
     * The view model gets the type extra with the same default of TYPE_ALL as the type field.
     */
    @Override
    public HeartMeasureDayViewModel createViewModel() {
        return new HeartMeasureDayViewModel(0, getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALL));
    }

    @Override
    public void initListeners() {
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALL);
        adapter = new HeartRateListAdapter(this, R.layout.item_heart_rate_group, R.layout.item_heart_rate_child,
            units, type);
        binding.recyclerAllData.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerAllData.setAdapter(adapter);
        // Observed with the activity as lifecycle owner; each emission replaces the whole adapter
        // content through showGroups.
        viewModel.getHeartRateGroups().observe(this, this::showGroups);
    }

    /**
     * Wraps each month group as a Unit of its key and its days. For example, three groups give
     * expanded flags true, false, false. A null or empty list shows ll_empty and hides the
     * recycler.
     */
    private void showGroups(List<HeartRateGroup> groups) {
        List<Unit<Long, AtrialDailyData>> list = new ArrayList<>();
        if (groups != null) {
            for (HeartRateGroup group : groups) {
                // Only the newest month starts unfolded.
                list.add(new Unit<>(group.getGroup(), group.getAtrialDailyDataList(), list.isEmpty()));
            }
        }
        Logger2.info(TAG, "groups:" + list.size());
        adapter.setUnits(list);
        boolean isEmpty = list.isEmpty();
        binding.llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.recyclerAllData.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        HealthDatabase.getInstance(this).userDao()
            .loadUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userList -> {
                // The account's join time as sign-in stores it (the first user's createTime); no check
                // on the phone is older. No user or no time: this year.
                User user = userList.isEmpty() ? null : userList.get(0);
                // getCreateTimeL is called only when the string time is not empty; otherwise
                // joinTime stays 0 and the range starts with this year.
                long joinTime = user == null || TextUtils.isEmpty(user.getCreateTime()) ? 0 : user.getCreateTimeL();
                long now = System.currentTimeMillis();
                // A join time from two years back starts the range at the beginning of that year,
                // while 0 or a time after now falls back to now, which gives the start of this
                // year.
                long startTime = DateUtils2.getYearStartMillis(joinTime > 0 && joinTime < now ? joinTime : now);
                // Ends at the close of today, so records from later in the day still fall inside
                // the range.
                long endTime = DateUtils2.getDayEnd(now).getTimeInMillis();
                viewModel.queryHeartRateGroups(startTime, endTime, type);
            });
    }

    @Override
    public void initViewData() {
        // Any type other than TYPE_ALL gets the abnormal data title.
        setToolbar(getString(type == TYPE_ALL ? R.string.all_data : R.string.abnormal_heart_rate_data), true,
            R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_data_or_exception_data;
    }
}
