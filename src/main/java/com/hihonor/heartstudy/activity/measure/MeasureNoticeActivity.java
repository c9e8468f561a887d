/*
 * Shows the user notice page: start launches it with an int "type" extra, and initViews passes
 * that type into a new UserNoticeFragment placed in fl_content. Page tracking starts once the
 * fragment transaction is committed and stops in onDestroy.
 */
package com.hihonor.heartstudy.activity.measure;

import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.fragment.UserNoticeFragment;

import app.core.heartstudy.analytics.page.PageTracker;

/**
 * User notice page
 *
 */
public class MeasureNoticeActivity extends BaseActivity {
    public static final String TAG = "MeasureNoticeActivity";
    public PageTracker pageTracker = new PageTracker("4002");

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.stop();
    }

    /**
     * Launch the notice page
     *
     * @param context launch context
     * @param type
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MeasureNoticeActivity.class);
        // The same "type" key is read in initViews, where 0 is used when it is absent.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_day_landcape;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.notice_user), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();

        int type = getIntent().getIntExtra("type", 0);

        // A new fragment with a null first argument is created on each initViews; it carries no
        // tag, so no existing instance is looked up.
        UserNoticeFragment noticeFragment = new UserNoticeFragment(null, type);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, noticeFragment)
                .commit();
        pageTracker.start();
    }

}
