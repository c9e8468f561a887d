package com.hihonor.heartstudy.activity.attention;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.FragmentAdapter;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.heartstudy.databinding.ActivityAttentionListBinding;
import com.hihonor.heartstudy.fragment.attention.AttentionToMeFragment;
import com.hihonor.heartstudy.fragment.attention.MyAttentionFragment;
import com.hihonor.dralenor.viewmodel.attention.AttentionAppViewModel;
import com.hihonor.heartstudy.viewmodel.attention.RelationAttentionListViewModel;

import app.core.heart.config.track.ClickTracker;
import dralenor.util.CommonUtil;
import dralenor.util.ViewModelUtils;
import app.util2.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注和被关注关系列表
 */
public class RelationAttentionListActivity extends
    BaseMvvmActivity<ActivityAttentionListBinding, RelationAttentionListViewModel>
    implements TabLayout.OnTabSelectedListener, MenuItem.OnMenuItemClickListener {
    public static final String TAG = "Attention_AttentionListActivity";

    @Override
    public RelationAttentionListViewModel createViewModel() {
        return new ViewModelProvider(this).get(RelationAttentionListViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A repeated click is consumed (returns true) without starting another activity.
        if (CommonUtil.isRepeatedClick(item.getItemId())) {
            return true;
        }
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setClass(this, AttentionApplyActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AttentionAppViewModel attentionAppViewModel = ViewModelUtils.getViewModel(AttentionAppViewModel.class);
        // A null unread value counts as no unread messages.
        updateNotificationIcon(menu, Boolean.TRUE.equals(attentionAppViewModel.getHasUnreadMsg().getValue()));
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateNotificationIcon(Menu menu, boolean hasUnreadMsg) {
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(R.id.notification);
        if (item == null) {
            return;
        }

        item.setIcon(hasUnreadMsg ? R.drawable.ic_message_unread : R.drawable.ic_message);
        // The listener is attached each time the menu is prepared, so a re-inflated menu item
        // still opens the apply page.
        item.setOnMenuItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_list;
    }

    @Override
    public void initViewData() {
        setToolbar(getString(R.string.friend_follow_list), true, R.color.background_color);
    }

    @Override
    public void initListeners() {
        // add tabs to Tablayout
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setId(0).setText(getString(R.string.attention_list_title_people_i_follow)));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setId(1).setText(getString(R.string.attention_list_title_my_followers)));
        binding.tabLayout.addOnTabSelectedListener(this);

        // give the ViewPager2's inner RecyclerView a fixed id
        try {
            // ViewPager2 keeps its RecyclerView in a private field, so it is read by reflection.
            // If the field is missing or inaccessible, only a warning is logged, and the pager
            // works with the default id.
            Field field = binding.viewPager.getClass().getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            final Object fieldType = field.get(binding.viewPager);
            if (fieldType instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) field.get(binding.viewPager);
                if (recyclerView != null) {
                    Logger2.info(TAG, "recyclerView id:" + recyclerView.getId());
                    recyclerView.setId(R.id.mRecyclerView_Attention_List_id);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger2.warn(TAG, "exception occurred while get recyclerView field");
        }

        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new MyAttentionFragment());
        fragments.add(new AttentionToMeFragment());
        binding.viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
        binding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());
        if (getIntent().getStringExtra("tabId") != null) {
            // Only "0" and "1" are accepted. Any other value closes the page, so Integer.parseInt
            // below never throws and never gets an index beyond the two pages. With no extra, the
            // first page stays selected.
            if (!"1".equals(getIntent().getStringExtra("tabId")) && !"0".equals(getIntent().getStringExtra("tabId"))) {
                Logger2.info(TAG, "error_attack");
                finish();
                return;
            }
            binding.viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("tabId")));
        }
        // A change in the unread flag invalidates the menu so that onPrepareOptionsMenu redraws
        // the icon.
        ViewModelUtils.getViewModel(AttentionAppViewModel.class).getHasUnreadMsg().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                invalidateOptionsMenu();
            }
        });
        ClickTracker.setClickSource(-1);
        ClickTracker.setClickTarget(-1);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab ids 0 and 1 must match the fragment order added below: 0 is MyAttentionFragment, 1
        // is AttentionToMeFragment.
        switch (tab.getId()) {
            case 0:
                binding.viewPager.setCurrentItem(0);
                break;
            case 1:
                binding.viewPager.setCurrentItem(1);
                break;
            default:
                Logger2.debug(TAG, "unknown id");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            // Swiping selects the matching tab, which calls onTabSelected again with the same
            // index. Tab positions and page positions must stay aligned.
            TabLayout.Tab tab = binding.tabLayout.getTabAt(position);
            if (tab != null) {
                binding.tabLayout.selectTab(tab);
            }
        }
    }
}
