/*
 * Shows the check result note page by putting a CheckResultNoteFragment into the fl_content
 * container and giving it an AtrialDetectDrawBean read from the launch intent. The bean arrives as
 * a JSON string inside a nested bundle and is parsed with JsonUtils. A fragment already present
 * under FRAGMENT_TAG is reused and rewired rather than replaced. The activity is the fragment's
 * ViewActionListener, but it does nothing with the callbacks.
 */
package com.hihonor.heartstudy.activity.measure;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.fragment.CheckResultNoteFragment;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;

import app.core.heartstudy.analytics.page.PageTracker;
import app.atrial.view.ViewActionListener;
import app.util2.JsonUtils;
import app.util2.Logger2;

/**
 * Check result note page.
 *
 */
public class MeasureNoteActivity extends BaseActivity implements ViewActionListener {
    public static final String TAG = "MeasureNoteActivity";
    public static final String FRAGMENT_TAG = "Fragment";
    public static final String EXTRA_ATRIAL_RESULT = "atrialdetectresult";
    public static final String EXTRA_ATRIAL_BEAN = "atrialDetectDrawBean";

    public PageTracker pageTracker = new PageTracker("1005");

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.stop();
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.check_result_note), true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_day_landcape;
    }

    @Override
    public void initViews() {
        super.initViews();
        Logger2.info(TAG, "initView");

        // Looks up the fragment by tag first, so one the fragment manager already holds, for
        // example after recreation, is reused instead of stacking a new one.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        AtrialDetectDrawBean atrialDetectDrawBean = null;
        Bundle bundle = getIntent().getBundleExtra(EXTRA_ATRIAL_RESULT);

        // Without the nested bundle, the bean stays null and null is passed to the fragment.
        if (bundle != null) {
            String param = bundle.getString(EXTRA_ATRIAL_BEAN);
            Logger2.info(TAG, "has bundle param");
            atrialDetectDrawBean = JsonUtils.fromJson(param, AtrialDetectDrawBean.class);
        }

        if (fragmentByTag instanceof CheckResultNoteFragment) {
            Logger2.info(TAG, "fragmentByTag is CheckResultNoteFragment");
            CheckResultNoteFragment resultNoteFragment = (CheckResultNoteFragment) fragmentByTag;
            resultNoteFragment.setDrawBean(atrialDetectDrawBean);
            // A reused fragment gets this activity set again as its listener, while a new one
            // receives it through the constructor.
            resultNoteFragment.setPresenter(this);
        } else {
            CheckResultNoteFragment resultNoteFragment = new CheckResultNoteFragment(this);
            Logger2.info(TAG, "new a CheckResultNoteFragment");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_content, resultNoteFragment, FRAGMENT_TAG)
                    .commit();
            // The bean is set on the same instance that was committed, so it reaches the fragment
            // whether or not the transaction has run yet.
            resultNoteFragment.setDrawBean(atrialDetectDrawBean);
        }
        pageTracker.start();
    }

    /**
     * The four listener callbacks are empty, so anything the fragment reports to this activity
     * causes no action.
     */
    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onEvent(int id, Bundle bundle) {

    }
}
