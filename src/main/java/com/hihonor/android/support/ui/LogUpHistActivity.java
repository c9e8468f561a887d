/*
 * Shows the history of log uploads for the current app. onCreate inflates the layout, shows the
 * progress bar and, when CoreManager.appInfo is set, starts an UploadHistTask with its app code.
 * The task returns records through bindData, which hides the progress bar and either fills the
 * adapter or shows the empty view. onDestroy cancels a running task.
 */
package com.hihonor.android.support.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.SwipeRecyclerViewAdapter;
import com.hihonor.android.support.view.CustomDecoration;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import app.device.ScreenUtil;
import app.task.BaseLoadTask;
import app.upload.task.UploadHistTask;
import sdk.core.CoreManager;
import sdk.upload.model.UploadRecord;
import support.help.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志上传历史查询
 *
 */
public class LogUpHistActivity extends BaseActivity {

    public HwRecyclerView recyclerView;

    public LinearLayout emptyView;

    public SwipeRecyclerViewAdapter adapter;

    public BaseLoadTask<UploadRecord> loadTask;

    public TextView tailView;

    public HwProgressBar progressBar;

    @Override
    public void setTipsVisibility(int tipsVisibility) {
        findViewById(R.id.log_upload_hist_activity).setVisibility(tipsVisibility);
    }

    private void initViews() {
        setTitleText(getString(R.string.support_log_upload_hist));
        progressBar = findViewById(R.id.ota_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.rv_hist_list);
        // Scrolling is turned off in both directions, so the list lays out all its rows and
        // scrolls with the page around it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        CustomDecoration mDividerItemDecoration = new CustomDecoration(this,
                1, false);
        Drawable dividerDrawable = ContextCompat
                .getDrawable(this, R.drawable.support_divider_with_padding);
        mDividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        adapter = new SwipeRecyclerViewAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        tailView = findViewById(R.id.tv_list_tail);
        // The tail text under the list is formatted with the count 50.
        tailView.setText(getString(R.string.support_log_upload_hist_load_end,
                50));
        emptyView = findViewById(R.id.no_result_found);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_up_hist);
        initViews();
        ScreenUtil.updateViewWidth(this, findViewById(R.id.upload_hist_list));
        AppInfo deviceInfo = CoreManager.appInfo;
        // Without app info no task starts, so the progress bar stays visible.
        if (deviceInfo != null) {
            loadTask = new UploadHistTask(deviceInfo.getAppCode(), this, new ArrayList<>());
            loadTask.execute();
        }
    }

    @Override
    public void bindData(List data, Class type) {
        progressBar.setVisibility(View.GONE);
        // An empty or null result shows the empty view and hides the tail text; otherwise the
        // records are appended to the adapter.
        if (data == null || data.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            tailView.setVisibility(View.GONE);
        } else {
            adapter.addItems(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancels the load with interruption so no result is delivered after the screen is
            // gone.
            loadTask.cancel(true);
        }
    }
}
