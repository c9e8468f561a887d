/*
 * Shows a two-page swipeable introduction with a dot indicator and a button that ends it.
 * initViews inflates both pages into a list and hands them to the pager adapter. It then links the
 * indicator to the pager and wires the button, which shows only after the user swipes past the
 * first page. Clicking it records that the introduction was seen. It then opens either the home
 * screen or the profile setup flow, depending on whether the profile is already marked complete.
 */
package com.hihonor.heartstudy.activity.login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.base.BaseStartupActivity;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

import app.ui.adapter.TipsPagerAdapter;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.ThrottledClickListener;
import app.util2.KvStore;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseStartupActivity {
    public HwViewPager viewPager;

    public List<View> pages;

    public PageTracker tracker = new PageTracker("3");

    /**
     * Inflates with a null parent, so the view is created detached and is attached only when the
     * pager adapter adds it.
     */
    private View inflatePage(int layoutRes) {
        return LayoutInflater.from(this).inflate(layoutRes, null);
    }

    private void bindNextButton() {
        HwTextView nextButton = (HwTextView) findViewById(R.id.login_next_into);
        viewPager.addOnPageChangeListener(new com.hihonor.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the page
                // content does not shift when it appears on the second page.
                if (index == 0) {
                    nextButton.setVisibility(View.INVISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The flag is written before routing, so it is stored whichever screen opens next.
                KvStore.putBool("start_experience", true);
                // A stored user_info_complete of true skips profile setup and goes straight home;
                // otherwise the user goes on to gender selection.
                Intent intent = KvStore.getBool("user_info_complete")
                        ? new Intent(IntroduceActivity.this.context, HomeActivity.class)
                        : new Intent(IntroduceActivity.this.context, SelectGenderActivity.class);
                IntroduceActivity.this.startActivity(intent);
                // Finishing removes the introduction from the back stack, so pressing back on the
                // next screen does not return here.
                IntroduceActivity.this.finish();
            }
        });
        tracker.startTracking();
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
    }

    @Override
    public void initData() {
        setToolbar("", false, R.color.white);
        getSupportActionBar().hide();
    }

    @Override
    public void initViews() {
        super.initViews();
        pages = new ArrayList<>();
        pages.add(inflatePage(R.layout.activity_new_introduce));
        pages.add(inflatePage(R.layout.activity_introduce_sleep));
        TipsPagerAdapter adapter = new TipsPagerAdapter(getApplicationContext(), pages);
        viewPager = (HwViewPager) findViewById(R.id.vp_dot);
        viewPager.setAdapter(adapter);
        HwDotsPageIndicator indicator = (com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator) findViewById(R.id.indicator_dot);
        indicator.stopAutoPlay();
        indicator.setViewPager(viewPager);
        bindNextButton();
        // When not arriving from the splash screen, the one-shot show_back_view flag is copied
        // into from_health_flag and then cleared, so it affects only this entry.
        boolean fromSplash = KvStore.getBoolOr("from_splash", false);
        if (!fromSplash) {
            boolean jumpFromHealth = KvStore.getBoolOr("show_back_view", false);
            KvStore.putBool("from_health_flag", jumpFromHealth);
            KvStore.putBool("show_back_view", false);
        }
    }

    @Override
    public boolean isLoginReceiverEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_introducetwo;
    }
}
