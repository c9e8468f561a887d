/*
 * Builds a paged toolbar menu whose only entry added here is a log upload item that opens
 * LogUploadActivity. onCreate reads the user info and the "log" function config, and
 * isLogUploadEnabled uses them to decide whether that entry belongs in the static menuItems list
 * shared by every instance. onCreateView calls initViews, which wires the page menu, the indicator
 * and the item holders, then passes menuItems to the host BaseActivity through bindData.
 * onDataLoaded then renders menuItems into the PageMenuLayout and shows the title and page
 * indicator only when there is something to show.
 */
package com.hihonor.android.support.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import model.ToolbarItem;

import com.hihonor.heartstudykit.utils.StringUtil;

import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;
import com.hihonor.android.support.pagemenu.PageMenuLayout;
import com.hihonor.android.support.pagemenu.holder.AbstractHolder;
import com.hihonor.android.support.ui.BaseActivity;
import com.hihonor.android.support.ui.LogUploadActivity;
import com.hihonor.android.support.view.IndicatorView;

import app.AccountManager;
import app.ui.holder.HolderFactory;
import sdk.core.CoreManager;
import sdk.core.UserInfoSource;
import support.help.model.FunctionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show toolbar
 */
public class ToolbarFragment extends UpdatableFragment<ToolbarItem> {
    public static final String TAG = "ToolbarFragment";

    /**
     * log upload type
     */
    public static final String LOG_UPLOAD_TYPE = "log_upload";

    /**
     * Static, so the list outlives any single fragment and is shared by all instances; onCreate
     * checks it for an existing log upload item before adding one, so recreating the fragment does
     * not add a second.
     */
    public static List<ToolbarItem> menuItems = new ArrayList<>();

    public RecyclerView menuList;
    public View titleView;
    public PageMenuLayout pageMenu;
    public IndicatorView indicator;
    public BaseQuickAdapter<ToolbarItem, BaseViewHolder> menuAdapter = null;
    public HolderFactory pageHolderFactory;
    public UserInfoSource userInfo;
    public FunctionConfig logService;

    public static List<ToolbarItem> getMenuItems() {
        return menuItems;
    }

    @Override
    public void onLoadReset() {
    }

    /**
     * Rebuilds the list from scratch, so after a reload it holds the log upload item only if
     * isLogUploadEnabled passes at that moment, then hands the list to the host activity again.
     */
    @Override
    public void startLoad() {
        menuItems.clear();
        if (isLogUploadEnabled()) {
            Log.i(TAG, "log upload shown");
            ToolbarItem menuItem = new ToolbarItem();
            menuItem.setTitle(getString(R.string.support_log_upload_title));
            menuItem.setType(LOG_UPLOAD_TYPE);
            menuItems.add(menuItem);
        }

        // getActivity is null while the fragment is detached, and then the bind is skipped; the
        // cast requires the host to be a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).bindData(menuItems, ToolbarItem.class);
        }
    }

    /**
     * Renders the static menuItems rather than the passed-in list, which has the same name.
     */
    @Override
    public void onDataLoaded(List<ToolbarItem> menuItems) {
        // With items, the title shows, and the indicator appears only when the page menu spreads
        // them over more than one page, starting at page 0; with none, the empty list is still
        // passed to the page menu while the title and indicator are hidden.
        if (ToolbarFragment.menuItems != null && ToolbarFragment.menuItems.size() != 0) {
            titleView.setVisibility(View.VISIBLE);
            pageMenu.setData(ToolbarFragment.menuItems, pageHolderFactory);
            if (pageMenu.getPageCount() > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setIndicatorCount(pageMenu.getPageCount());
                indicator.setCurrentIndicator(0);
            } else {
                indicator.setVisibility(View.GONE);
            }
        } else {
            titleView.setVisibility(View.GONE);
            pageMenu.setData(ToolbarFragment.menuItems, pageHolderFactory);
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onCreate, because isLogUploadEnabled reads the userInfo and logService fields
     * that onCreate fills; calling it from onCreateView keeps that order.
     */
    public final void initViews(View view) {
        titleView = view.findViewById(R.id.toolbar_title);
        // The heading text is replaced only when log upload is available; otherwise it keeps
        // whatever the layout sets.
        if (isLogUploadEnabled()) {
            TextView titleText = view.findViewById(R.id.tv_toolbar_title);
            titleText.setText(getString(R.string.support_tool));
        }
        indicator = view.findViewById(R.id.main_home_entrance_indicator);
        pageMenu = view.findViewById(R.id.pagemenu);
        // Keeps the indicator's highlighted position in step with the page the user swipes to.
        pageMenu.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndicator(position);
            }
        });

        pageHolderFactory = new HolderFactory() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<ToolbarItem>(itemView) {
                    public ImageView iconView;
                    public TextView titleText;

                    @Override
                    public void bindViews(View itemView) {
                        iconView = itemView.findViewById(R.id.tv_icon);
                        titleText = itemView.findViewById(R.id.tv_title);
                    }

                    @Override
                    public void bind(RecyclerView.ViewHolder holder,
                                  final ToolbarItem item, int itemPos) {
                        titleText.setText(item.getTitle());
                        // Only the log upload type gets an icon here; for other types the icon
                        // view keeps what the layout defines.
                        if (item.getType() == LOG_UPLOAD_TYPE) {
                            iconView.setImageDrawable(ToolbarFragment.this.getResources().getDrawable(
                                R.drawable.log_upload));
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item != null) {
                                    // Clicking a log upload entry opens LogUploadActivity; any
                                    // other type does nothing.
                                    switch (item.getType()) {
                                        case LOG_UPLOAD_TYPE:
                                            Intent intent = new Intent(ToolbarFragment.this.getActivity(),
                                                LogUploadActivity.class);
                                            ToolbarFragment.this.startActivity(intent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int getViewType() {
                // The layout resource id also serves as the view type, so every page item uses
                // this one layout.
                return R.layout.activity_toolbar_item_list;
            }
        };

        if (getActivity() != null) {
            ((BaseActivity) getActivity()).bindData(menuItems, ToolbarItem.class);
        }
    }

    /**
     * Returns true only when all three checks pass: the "log" config exists and is enabled, the
     * user info has a non-empty user id and access token, and the app log path is non-empty; the
     * first check that fails is logged and ends the method.
     */
    public final boolean isLogUploadEnabled() {
        if (logService == null || !logService.getEnable()) {
            Log.i(TAG, "Log upload function not enable.");
            return false;
        }
        if (userInfo == null || StringUtil.isNullOrEmpty(userInfo.getUserId())
                || StringUtil.isNullOrEmpty(userInfo.getAccessToken())) {
            Log.i(TAG, "UserInfo is not complete.Can't get userId or accessToken.");
            return false;
        }
        if (StringUtil.isNullOrEmpty(AccountManager.getAppLogPath())) {
            Log.i(TAG, "App log path is empty.");
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields must be set before isLogUploadEnabled is first called below.
        userInfo = AccountManager.getUserInfo();
        // A missing "log" entry makes isLogUploadEnabled return false.
        logService = CoreManager.getCache().get("log");
        // Scans the shared list for a log upload item, for example one left by an earlier
        // instance, so this method adds at most one.
        boolean contains = false;
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getType() == LOG_UPLOAD_TYPE) {
                contains = true;
            }
        }
        if (isLogUploadEnabled() && contains == false) {
            Log.i(TAG, "log upload shown");
            ToolbarItem menuItem = new ToolbarItem();
            menuItem.setTitle(getString(R.string.support_log_upload_title));
            menuItem.setType(LOG_UPLOAD_TYPE);
            menuItems.add(menuItem);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_toolbar, container, false);
        initViews(view);
        return view;
    }
}
