/*
 * Shows a member card entry: a membership card or a login prompt, plus a grade medal badge. The
 * constructor reads styled attributes, inflates the layout, registers with MemberCardManager as an
 * observer and runs a first refreshUi. refreshUi branches on the manager's card type. Type 2 hides
 * the login prompt and fills the medal from cached JSON or a network query. Other types switch
 * between the card view and the login prompt, then refresh the card. The response code 4550001
 * clears the mc token and pulls up login once per cycle, tracked by isRetriedBefore, and each
 * updateData callback forces a refresh.
 */
package com.hihonor.membercard.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.hihonor.membercard.AccountUtils;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;
import com.hihonor.membercard.helper.MemberInfoPartHelperMH;
import com.hihonor.membercard.listener.IObserver;
import com.hihonor.membercard.listener.NoDoubleClickListener;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle;
import com.hihonor.membercard.okhttp.listerner.DisposeDataListener;
import com.hihonor.membercard.response.MemberCardNewResponse;
import com.hihonor.membercard.utils.GsonUtil;
import com.hihonor.heartstudykit.utils.StringUtil;
import com.hihonor.membercard.utils.ToastUtils;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.arch.lifecycle.LifecycleTasks;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MineCardEntryView extends LinearLayout implements IObserver {
    public final String TAG = MineCardEntryView.class.getSimpleName();

    public MembershipCardView cardView;

    public ConstraintLayout cardMedal;

    public View cardLoginout;

    public View contentView;

    // 是否显示登录/刷新的界面
    public boolean isShowLogOutView = false;

    public Activity activity;

    public View medalCardView;

    public HwTextView cardMedalText;

    public Context mContext;

    /**
     * Holds pixels, not dp: it comes from getDimensionPixelSize, defaults to dp2px(8), and
     * setLogoutRadiusDp converts its dp argument before storing it.
     */
    public int logoutRadiusDp;

    //请求名片是否进行过一次重新刷新 token
    public AtomicBoolean isRetriedBefore = new AtomicBoolean(false);

    public MineCardEntryView(@NonNull Context context) {
        this(context, null);
    }

    public MineCardEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineCardEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray ta = null;
        try {
            // Attributes absent from XML fall back to showLogout true and an 8dp radius. If
            // reading throws, the fields keep their initial values: false and 0.
            ta = context.obtainStyledAttributes(attrs, R.styleable.MineCardEntryView);
            isShowLogOutView = ta.getBoolean(R.styleable.MineCardEntryView_showLogout, true);
            logoutRadiusDp = ta.getDimensionPixelSize(R.styleable.MineCardEntryView_logoutRadiusDp, ToolsUtil.dp2px(8));
        } catch (Exception e) {
            MyLogUtil.sErr(e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        // Runs after the attributes are read, because initView clips the login view with
        // logoutRadiusDp.
        initView();
    }

    private void initView() {
        MyLogUtil.d("initView MineCardEntryView");
        // Inflated with attachToRoot false and added by hand with addView below, after every child
        // reference is looked up.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.member_card_layout_mh, this, false);
        // Resolved before setThirdAppService and before any refreshUi, which posts through
        // activity.runOnUiThread, so the context must wrap an Activity.
        activity = getActivity();
        cardView = contentView.findViewById(R.id.member_card_view);
        cardView.setThirdAppService(activity);
        cardLoginout = contentView.findViewById(R.id.card_loginout);
        cardMedal = contentView.findViewById(R.id.mb_medal);
        cardMedalText = contentView.findViewById(R.id.card_medal);
        medalCardView = contentView.findViewById(R.id.medal_card_view);
        ToolsUtil.clipRoundRectView(cardLoginout, logoutRadiusDp);
        setToLoginListener(cardLoginout);
        // Registration makes the manager call updateData on this view; onAttachedToWindow binds
        // the matching removal.
        MemberCardManager.getInstance().addObserver(this);
        setOnClick(cardMedal);
        addView(contentView);
        initData();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, for example a ContextThemeWrapper
     * around an Activity takes one step. It overwrites mContext with the unwrapped context, so
     * later reads of mContext see the Activity.
     */
    public Activity getActivity() {
        while (!(mContext instanceof Activity) && mContext instanceof ContextWrapper) {
            mContext = ((ContextWrapper) mContext).getBaseContext();
        }
        return (Activity) mContext;
    }

    public void initData() {
        refreshUi(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);

        LifecycleTasks.createLifecycleEvent()
                .addTask(() -> {
                    // The task removes only this view from the manager's observer list, and is
                    // bound to the view tree's lifecycle owner.
                    MemberCardManager.getInstance().getObserverList().remove(this);
                }).bindTo(lifecycleOwner);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLogUtil.d("mbcard onConfigurationChanged");
        // Only the type 1 pager depends on layout width, so its margins are recomputed before the
        // refresh.
        if (cardView != null && MemberCardManager.getInstance().getCardType() == 1) {
            cardView.updatePagerMargins();
        }
        refreshUi(false);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        MyLogUtil.d("mbcard onSaveInstanceState");
    }

    /**
     * For type 1 the card is always force-refreshed, and the caller's flag becomes the
     * nested-scrolling flag. For other types a logged-in user always gets a network query, and the
     * caller's flag becomes isRetry.
     */
    public void onResume(boolean forceRefresh) {
        if (MemberCardManager.getInstance().getCardType() == 1) {
            refreshMemberStaff(AccountUtils.INSTANCE.isLogin(), true, forceRefresh);
        } else {
            if (AccountUtils.INSTANCE.isLogin()) {
                requestMemberCardInfo(true, forceRefresh);
            }
        }
    }

    /**
     * Example: type 1, logged out, showLogout false, so the card and the login prompt are both
     * hidden. Type 2, logged in, so the medal is loaded with retry enabled and the cache is used
     * unless forceRefresh is set.
     */
    public void refreshUi(boolean forceRefresh) {
        MyLogUtil.d("refreshUi:" + forceRefresh);
        activity.runOnUiThread(() -> {
            boolean isLogin = AccountUtils.INSTANCE.isLogin();
            if (MemberCardManager.getInstance().getCardType() == 2) {
                cardLoginout.setVisibility(View.GONE);
                if (isLogin) {
                    requestMemberCardInfo(forceRefresh, true);
                } else {
                    cardMedal.setVisibility(View.GONE);
                }
            } else {
                if (isLogin) {
                    cardView.setVisibility(View.VISIBLE);
                    cardLoginout.setVisibility(View.GONE);
                    refreshMemberStaff(isLogin, forceRefresh);
                } else {
                    cardView.setVisibility(View.GONE);
                    if (isShowLogOutView) {
                        cardLoginout.setVisibility(View.VISIBLE);
                    } else {
                        cardLoginout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Defaults isSetNestedScrollingEnabled to true.
     */
    private void refreshMemberStaff(boolean isLogin, boolean forceRefresh) {
        refreshMemberStaff(isLogin, forceRefresh, true);
    }

    private void refreshMemberStaff(boolean isLogin, boolean forceRefresh, boolean isSetNestedScrollingEnabled) {
        if (isLogin) {
            MyLogUtil.d("==========refreshMemberStaff===:");
            if (cardView != null) {
                cardView.refreshCard(forceRefresh, isSetNestedScrollingEnabled);
            }
        }
    }

    /**
     * 优先使用缓存的会员卡信息，缓存为空、无法解析或强制刷新时重新请求
     *
     * @param forceRefresh 是否强制刷新
     * @param isRetry      标识重试
     */
    private void requestMemberCardInfo(boolean forceRefresh, boolean isRetry) {
        // The cache is used only when it is non-empty and the call is not forced. Cached JSON that
        // fails to parse falls through to the network query with the same isRetry.
        if (!TextUtils.isEmpty(Constants.getMemberCardJson()) && !forceRefresh) {
            MemberCardNewResponse responseBean = null;
            try {
                responseBean = GsonUtil.gonToBean(Constants.getMemberCardJson(), MemberCardNewResponse.class);
            } catch (Exception e) {
                // 解析失败时重新请求
            }
            if (responseBean == null) {
                requestMemberCardInfo(isRetry);
                return;
            }
            updateMedal(false, responseBean, Constants.getMemberCardJson());
        } else {
            MyLogUtil.d("requestMemberCardInfo refresh medal");
            requestMemberCardInfo(isRetry);
        }
    }

    /**
     * 请求会员等级
     *
     * @param isRetry 标识重试
     */
    private void requestMemberCardInfo(boolean isRetry) {
        // The callbacks touch views directly, so they rely on DisposeDataHandle delivering on the
        // main thread.
        AccountUtils.INSTANCE.queryMemberCardInfo(new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                MyLogUtil.e(TAG, "medal queryMemberCardInfo onSuccess,response=" + response);
                try {
                    MemberCardNewResponse responseBean = GsonUtil.gonToBean(response, MemberCardNewResponse.class);
                    if (null == responseBean) {
                        MyLogUtil.e(TAG, "medal requestMemberCardInfo null");
                        // Clearing the cache stops the next non-forced refresh from reusing a
                        // response that did not parse.
                        Constants.setMemberCardJson("");
                        cardMedal.setVisibility(View.GONE);
                    } else {
                        // When a token refresh was started, the views are left untouched until the
                        // next refresh. Otherwise the flag is reset so a later 4550001 may retry
                        // again.
                        if (needRefreshInfoToken(responseBean.getResponseCode(), isRetry)) {
                            return;
                        }
                        isRetriedBefore.set(false);
                        updateMedal(false, responseBean, response);
                    }
                } catch (Exception e) {
                    MyLogUtil.e(TAG, "medal requestMemberCardInfo except:" + e);
                    Constants.setMemberCardJson("");
                    cardMedal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object obj) {
                MyLogUtil.e(TAG, "medal requestMemberCardInfo onFailure=" + obj);
                if (obj instanceof String) {
                    // A String failure payload is treated as a response code. Any other payload
                    // just hides the medal.
                    if (needRefreshInfoToken((String) obj, isRetry)) {
                        cardLoginout.setVisibility(GONE);
                        cardMedal.setVisibility(GONE);
                        cardView.setVisibility(View.GONE);
                        return;
                    } else {
                        isRetriedBefore.set(false);
                    }
                }
                cardMedal.setVisibility(GONE);
            }
        }, MemberCardNewResponse.class));
    }

    /**
     * 判断请求名片 是否需要重新刷新token 并进行重试
     *
     * @param responseCode 相应的错误码
     * @param isRetry      标识是否为重试上下文
     */
    private boolean needRefreshInfoToken(String responseCode, boolean isRetry) {
        // With isRetry false, this returns whether the code matches and has no side effects. With
        // isRetry true, the first 4550001 clears the mc token, sets the flag, pulls up login and
        // returns true. A second 4550001 before any reset returns false, so login is requested at
        // most once.
        boolean needRefresh = TextUtils.equals("4550001", responseCode);
        if (isRetry) {
            needRefresh = needRefresh && !isRetriedBefore.get();
            //至需要重试一次
            if (needRefresh) {
                AccountUtils.INSTANCE.setMcToken("");
                isRetriedBefore.set(true);
                if (MemberCardManager.getInstance().getThirdAppService() != null) {
                    MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
                }
            }
        }
        return needRefresh;
    }

    private void setToLoginListener(View login) {
        login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyLogUtil.d("card clicked");
                // With no network, a toast is shown and login is not started.
                if (!ToolsUtil.isNetworkAvailable(activity)) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }
                // Requires the manager to have a third-app service already set.
                MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
            }
        });
    }

    private void setOnClick(View view) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyLogUtil.d("medal clicked");
                if (!ToolsUtil.isNetworkAvailable(activity)) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }
                // Opens the growth value page only when the network is available.
                MemberInfoPartHelperMH.jumpToUserGrowthValuePage(activity);
            }
        });
    }

    /**
     * 更新勋章数据
     */
    private void updateMedal(boolean isClean, MemberCardNewResponse response, String memberCardNewStr) {
        // Any code other than "200000" hides the medal and clears login info. Each call in this
        // class passes isClean false.
        if (isClean || null == response || (null != response && !"200000".equals(response.getResponseCode()))) {
            MyLogUtil.i("cardMedal gone");
            cardMedal.setVisibility(View.GONE);
            AccountUtils.INSTANCE.clearLoginInfo();
        } else {
            MyLogUtil.i("cardMedal visible");
            cardMedal.setVisibility(View.VISIBLE);
            // Stores the raw JSON so the next non-forced refresh can skip the network.
            if (!StringUtil.isEmpty(memberCardNewStr)) {
                Constants.setMemberCardJson(memberCardNewStr);
            }
            Constants.setGrowthRuleURL(response.h5Url);
            Constants.setCurrentGradeLevel(response.gradeLevel);
            // A non-numeric grade throws NumberFormatException. On the onSuccess path, the
            // surrounding catch then hides the medal and clears the cache.
            int gradeLevel = Integer.parseInt(response.getGradeLevel());
            cardMedalText.setText(response.gradeConfigVO.name);
            ToolsUtil.setCardTextColor(cardMedalText, response.getGradeConfigVO().getFontColor());
            // findViewById searches this layout's children, which include the added contentView.
            ImageView cardBg = findViewById(R.id.ic_card);
            // Grades -1 to 3 select the normal, silver, gold, platinum and diamond background,
            // icon and label. Any other value, such as 4, falls back to normal.
            if(gradeLevel == -1) {
                medalCardView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_normal));
                cardBg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_normal));
                cardMedalText.setText(activity.getString(R.string.member_normal));
            } else if (gradeLevel == 0) {
                medalCardView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_silver));
                cardBg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_silver));
                cardMedalText.setText(activity.getString(R.string.member_silver));
            } else if (gradeLevel == 1) {
                medalCardView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_gold));
                cardBg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_gold));
                cardMedalText.setText(activity.getString(R.string.member_gold));
            } else if (gradeLevel == 2) {
                medalCardView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_platinum));
                cardBg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_platinum));
                cardMedalText.setText(activity.getString(R.string.member_platinum));
            } else if (gradeLevel == 3) {
                medalCardView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_diamond));
                cardBg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_diamond));
                cardMedalText.setText(activity.getString(R.string.member_diamond));
            }else {
                medalCardView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_normal));
                cardBg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_normal));
                cardMedalText.setText(activity.getString(R.string.member_normal));
            }
        }
    }

    /**
     * All arguments are ignored; every notification forces a refresh, so type 2 always queries the
     * network.
     */
    @Override
    public void updateData(@NonNull Map<String, String> userInfo, int loginStatus, @NonNull String memberCardNewStr) {
        MyLogUtil.d(TAG, "updateData,loginStatus=" + loginStatus);
        refreshUi(true);
    }

    /**
     * The argument is in dp. Negative values are ignored, and zero removes the rounding.
     */
    public void setLogoutRadiusDp(int logoutRadiusDp) {
        if (logoutRadiusDp < 0) {
            return;
        }
        this.logoutRadiusDp = ToolsUtil.dp2px(logoutRadiusDp);
        ToolsUtil.clipRoundRectView(cardLoginout, this.logoutRadiusDp);
    }

    /**
     * 设置登录按钮的Margin值
     */
    public void setLogoutMargins(int sLeft, int sTop, int sRight, int sBottom) {
        // Margins apply only when the parent gives MarginLayoutParams. requestLayout makes them
        // take effect.
        if (cardLoginout.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) cardLoginout.getLayoutParams()).setMargins(sLeft, sTop, sRight, sBottom);
            cardLoginout.requestLayout();
        }
    }
}
