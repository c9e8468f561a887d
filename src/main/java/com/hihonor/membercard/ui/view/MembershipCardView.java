/*
 * Shows a swipeable pager of membership grade cards inside a LinearLayout. On construction it
 * inflates its layout, creates the pager and adapter, and redraws any card JSON cached in
 * Constants. refreshCard either replays that cached JSON or queries the member card service
 * through AccountUtils. A successful response is sorted, cached back into Constants as JSON,
 * trimmed to the number of rights that fit the screen grid, and bound to one inflated card view
 * per grade. An invalid-login code can start one login pull-up at a time through the third-party
 * app service, guarded by pullUpLoginPending.
 */
package com.hihonor.membercard.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.membercard.AccountUtils;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle;
import com.hihonor.membercard.okhttp.listerner.DisposeDataListener;
import com.hihonor.membercard.response.MemberCardNewResponse;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean.RightBean.MyhonorBean;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean.RightBean.MyhonorBean.RightListBean;
import com.hihonor.membercard.ui.adapter.CardPagerAdapter;
import com.hihonor.membercard.ui.widget.SafeViewPager;
import com.hihonor.membercard.utils.GsonUtil;
import com.hihonor.heartstudykit.utils.StringUtil;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.widgets.column.GridUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会员卡View
 *
 */
public class MembershipCardView extends LinearLayout {

    public static final String TAG = "MembershipCardView";

    /**
     * Assigned once during construction by initViewPager; bindCardViews and updatePagerMargins use
     * it without a null check.
     */
    public SafeViewPager viewPager;

    /**
     * Created once in initViewPager, registered as the pager's page change listener, and then fed
     * new card view lists through updateData rather than being replaced.
     */
    public CardPagerAdapter adapter;

    public View rootView;

    /**
     * 拉起登录是否在进行
     */
    public AtomicBoolean pullUpLoginPending = new AtomicBoolean(false);

    /**
     * 会员的成长值
     */
    public int growthValue = 0;

    /**
     * 默认值是-20000，会员卡等级
     */
    public final int defaultGradeLevel = -20000;

    /**
     * 默认值是-20000，会员卡等级
     */
    public int gradeLevel = defaultGradeLevel;

    /**
     * 默认值是0
     */
    public final int defaultFlag = 0;

    /**
     * 默认apk权益展示个数
     */
    public final int defaultRightCount = 3;

    /**
     * 大屏apk权益展示个数
     */
    public final int largeRightCount = 5;

    /**
     * 会员卡视图列表
     */
    public List<View> cardViews = new ArrayList<>();

    /**
     * 第三方应用服务{@link Activity}
     */
    public Activity activity;

    /**
     * 是否是非我的荣耀
     */
    public boolean nonMyHonor = !Constants.isMyHonor();

    /**
     * 构造函数
     *
     * @param context  上下文
     */
    public MembershipCardView(@NonNull Context context) {
        // Delegates with null attributes, so every constructor ends in the three-argument one that
        // does the setup.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public MembershipCardView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor.
        this(context, attrs, -1);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attrs    属性集
     * @param defStyle 风格
     */
    public MembershipCardView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must run after super so getContext is available; it builds the pager and immediately
        // draws any cached card JSON.
        addCardLayout();
    }

    /**
     * Pushes the grade name to the adapter and caches the response as JSON. It may append an end
     * card, then inflates one card view per grade entry and trims each entry's MYHONOR right list.
     * Finally it shows the pager and binds the views.
     */
    private void bindResponse(MemberCardNewResponse response) {
        if (response.getGradeConfigVO() != null) {
            if (adapter != null) {
                adapter.setGradeName(response.getGradeConfigVO().getName());
            }
        }

        List<GadeCfgListBean> gradeCfgList = response.getGradeCfgList();

        // An empty grade list clears the cached JSON, so the next refreshCard(false, ...) goes
        // back to the server instead of replaying stale data.
        if (ToolsUtil.isCollectionEmpty(gradeCfgList)) {
            updatePagerVisibility(GONE);
            Constants.setMemberCardJson("");
            return;
        }

        String jsonResponse = "";

        try {
            // Serialized before the end card is appended and before trimming, so the cached JSON
            // keeps the full right lists; a later replay through handleResponse trims again from
            // the full data.
            jsonResponse = GsonUtil.beanToJson(response);
        } catch (Exception e) {
            MyLogUtil.e(e);
        }

        // If serialization failed, the previously cached JSON is kept.
        if (!StringUtil.isEmpty(jsonResponse)) {
            Constants.setMemberCardJson(jsonResponse);
        }

        // A 12-column grid is treated as a big screen here; trimRightList also counts 8 columns as
        // large.
        boolean isBigScreen = GridUtils.getGridSize(getContext().getResources()) == 12;

        // 我的荣耀大屏模式下需要加上结尾卡
        if (!nonMyHonor && isBigScreen) {
            // The end card is added to the response's own list. It therefore gets its own card
            // view, reaches the adapter, and its code is included when bindCardViews searches for
            // the current grade.
            GadeCfgListBean gadeCfgListBean = new GadeCfgListBean(true);
            gradeCfgList.add(gadeCfgListBean);
        }

        // A new list is built on each bind so the adapter receives fresh views, one per grade
        // entry including any end card.
        cardViews = new ArrayList<>();
        for (int i = 0; i < gradeCfgList.size(); i++) {
            cardViews.add(getActivity(getContext()).getLayoutInflater()
                    .inflate(R.layout.member_card_mh, null));

            GadeCfgListBean gradeCfgListBean1 = gradeCfgList.get(i);
            // Entries without rights or MYHONOR rights still get a card view; they are only
            // skipped for trimming.
            if (gradeCfgListBean1 != null && gradeCfgListBean1.getRight() != null
                && gradeCfgListBean1.getRight().getMYHONOR() != null) {
                trimRightList(gradeCfgListBean1.getRight().getMYHONOR());
            }
        }

        if (ToolsUtil.isCollectionEmpty(cardViews)) {
            updatePagerVisibility(GONE);
            Constants.setMemberCardJson("");
        } else {
            // Showing the pager also fixes its height, see updatePagerVisibility.
            updatePagerVisibility(VISIBLE);

            bindCardViews(response, cardViews);
        }
    }

    private void initViewPager(View root) {
        viewPager = root.findViewById(R.id.vp_card);
        // The adapter starts with the current, initially empty, cardViews list; setDefaultData may
        // replace it straight away.
        adapter = new CardPagerAdapter(cardViews, getActivity(getContext()), null);

        // 监听切换数据更新
        viewPager.addOnPageChangeListener(adapter);

        // Margins and padding are applied before the adapter is attached.
        updatePagerMargins();
        viewPager.setAdapter(adapter);

        // Draws the cached JSON as is, without sorting, trimming, an end card or a jump to the
        // current grade.
        setDefaultData(Constants.getMemberCardJson());
    }

    private void addCardLayout() {
        // Inflates with the Activity found behind the view's context.
        LayoutInflater inflater = LayoutInflater.from(getActivity(getContext()));

        // Inflated with attachToRoot false and added explicitly, so rootView refers to the
        // layout's own root.
        rootView = inflater.inflate(R.layout.member_layout_mh, this, false);
        addView(rootView);

        initViewPager(rootView);
    }

    private void updatePagerVisibility(int visibility) {
        // Returns quietly if the pager has not been created yet.
        if (viewPager == null) {
            return;
        }
        if (visibility == VISIBLE) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Fallback height in pixels, used when dp_164 is missing or resolves to zero or less;
            // getDimension returns pixels as a float, truncated by the cast.
            int cardHeight = 492;
            try {
                cardHeight = (int) getContext().getResources().getDimension(R.dimen.dp_164);
            } catch (Resources.NotFoundException e) {
                // do nothing
            }
            layoutParams.height = cardHeight > 0 ? cardHeight : 492;

            viewPager.setLayoutParams(layoutParams);
        }

        // GONE only changes visibility; the last set height stays in the layout params.
        viewPager.setVisibility(visibility);
    }

    /**
     * Limits a grade's rights to 5 on 8- or 12-column grids and 3 otherwise, then appends an "all
     * rights" item when more exist. Example: 7 rights, count 7, 4-column grid: the first 3 are
     * kept, 7 > 3 adds the extra item, giving 4. With 2 rights and count 6, both are kept and 6 >
     * 2 adds the item, giving 3.
     */
    private void trimRightList(MyhonorBean myHonor) {
        List<RightListBean> rightList = myHonor.getRightList();
        if (ToolsUtil.isCollectionEmpty(rightList)) {
            return;
        }

        int gridSize = GridUtils.getGridSize(getContext().getResources());
        int apkCount;
        if (gridSize == 8 || gridSize == 12) {
            apkCount = largeRightCount;
        } else {
            apkCount = defaultRightCount;
        }

        // When rights exceed the limit, shownList is a subList view of rightList, so the append
        // below goes through that view.
        List<RightListBean> shownList = rightList.size() > apkCount ? rightList.subList(0, apkCount) : rightList;

        boolean needAddExtraRightItem = false;
        // The extra item is needed when the server reports more rights than it sent, or when some
        // were cut off here.
        if (myHonor.getCount() > rightList.size() || rightList.size() > apkCount) {
            needAddExtraRightItem = true;
        }

        if (ToolsUtil.isCollectionEmpty(shownList)) {
            return;
        }

        if (needAddExtraRightItem) {
            // The extra item carries the total right count and the all-rights icon, and uses the
            // key "equity_all".
            RightListBean rightListBean = new RightListBean(getContext().getString(R.string.total_equity), "equity_all", myHonor.getCount(), myHonor.getAllRightIconUrl());

            shownList.add(shownList.size(), rightListBean);
        }

        myHonor.setRightList(shownList);
    }

    /**
     * Returns true when the caller should stop handling the response. Code 4550001 marks an
     * invalid login. Without needLogin the method only reports it. With needLogin and no pull-up
     * pending, it clears the token, marks a pull-up as pending, calls pullUpLogin and returns
     * true. If a pull-up is already pending it returns false, and the caller goes on to hide the
     * pager.
     */
    private boolean handleLoginCode(String responseCode, boolean needLogin) {
        boolean isLoginCodeInvalid = TextUtils.equals("4550001", responseCode);

        if (!needLogin) {
            return isLoginCodeInvalid;
        }
        // 同时只能有一个拉活
        if (isLoginCodeInvalid && !pullUpLoginPending.get()) {
            // need login again
            AccountUtils.INSTANCE.setMcToken("");

            pullUpLoginPending.set(true);
            if (MemberCardManager.getInstance().getThirdAppService() != null) {
                MemberCardManager.getInstance().getThirdAppService().pullUpLogin();
            }
            return true;
        }

        return false;
    }

    /**
     * Both callbacks hide the pager on any failure path. They reset pullUpLoginPending unless a
     * new login pull-up was just started, which keeps at most one pull-up outstanding.
     */
    private void requestMemberCardInfo(boolean needLogin) {
        AccountUtils.INSTANCE.queryMemberCardInfo(new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                MyLogUtil.e(TAG, "CardView requestMemberCardInfo onSuccess,response=" + response);
                try {
                    MemberCardNewResponse memberCardResponse = GsonUtil.gonToBean(response, MemberCardNewResponse.class);
                    // An unparseable body clears the cached JSON so the next refresh requests
                    // again.
                    if (memberCardResponse == null) {
                        MyLogUtil.e("requestMemberCardInfo null");
                        Constants.setMemberCardJson("");
                        updatePagerVisibility(GONE);
                        return;
                    }

                    if (handleLoginCode(memberCardResponse.getResponseCode(), needLogin)) {
                        return;
                    }
                    // Any response that is not stopped by the login check ends the pending
                    // pull-up, so a later invalid code can start a new one.
                    pullUpLoginPending.set(false);

                    // Sorting before handleResponse means both the cached JSON and the card order
                    // follow the grade entries' natural ordering.
                    sortGradeList(memberCardResponse);
                    handleResponse(memberCardResponse);
                } catch (Exception e) {
                    MyLogUtil.e("CardView requestMemberCardInfo Exception:" + e);
                    Constants.setMemberCardJson("");
                    updatePagerVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Object reason) {
                MyLogUtil.e(TAG, "CardView requestMemberCardInfo onFailure,errorCode=" + reason);
                // Only String failure reasons are checked as response codes; any other reason
                // hides the pager.
                if (reason instanceof String) {
                    if (handleLoginCode((String) reason, needLogin)) {
                        return;
                    }
                }
                pullUpLoginPending.set(false);
                updatePagerVisibility(GONE);
            }

        }, MemberCardNewResponse.class));
    }

    /**
     * The adapter gets the new data on every bind. The page jumps only when the grade level
     * differs from the last bound one, so rebinding the same level keeps the user's current page;
     * resetGradeLevel forces a jump.
     */
    private void bindCardViews(MemberCardNewResponse response, List<View> cardViews) {
        adapter.updateData(cardViews, response);

        int currentGradeLevel = ToolsUtil.getIntValue(response.getGradeLevel());
        if (gradeLevel != currentGradeLevel) {
            gradeLevel = currentGradeLevel;
            List<String> gradeLevelList = new ArrayList<>();
            for (GadeCfgListBean gadeCfgVO : response.getGradeCfgList()) {
                gradeLevelList.add(gadeCfgVO.getCode());
            }
            int currentItem = 0;
            // The level is matched against grade codes by its decimal string. For example, level 3
            // with codes ["1","2","3"] selects page 2; a level with no matching code selects page
            // 0.
            if (gradeLevelList.contains(String.valueOf(currentGradeLevel))) {
                currentItem = gradeLevelList.indexOf(String.valueOf(currentGradeLevel));
            }
            viewPager.setCurrentItem(currentItem);

            if (response.getGradeConfigVO() != null) {
                // The group name is set only when the level changes, while bindResponse sets the
                // grade name on every bind.
                adapter.setGroupName(response.getGradeConfigVO().getName());
            }
        }
    }

    private void handleResponse(MemberCardNewResponse memberCardResponse) {
        // Only code 200000 counts as success; its link, level and experience are published to
        // Constants before the cards are bound.
        if (memberCardResponse != null && "200000".equals(
            memberCardResponse.getResponseCode())) {
            Constants.setGrowthRuleURL(memberCardResponse.h5Url);
            Constants.setCurrentGradeLevel(memberCardResponse.gradeLevel);
            growthValue = ToolsUtil.getIntValue(memberCardResponse.getExperience());
            Constants.setExperience(growthValue);
            Constants.setCurrentLevel(memberCardResponse.getGradeLevel());

            bindResponse(memberCardResponse);
        } else {
            updatePagerVisibility(GONE);
            // Any other code hides the cards and clears the stored login info through
            // AccountUtils.
            AccountUtils.INSTANCE.clearLoginInfo();
        }
    }

    private void sortGradeList(MemberCardNewResponse memberCardResponse) {
        if (!ToolsUtil.isCollectionEmpty(memberCardResponse.getGradeCfgList())) {
            // Collections.sort relies on the grade entries' own comparison; an empty or null list
            // is left alone.
            Collections.sort(memberCardResponse.getGradeCfgList());
        }
    }

    /**
     * 从context中获取Activity
     *
     * @param cxt 上下文
     *
     * @return 实例
     */
    public static Activity getActivity(Context cxt) {
        // Unwraps ContextWrapper layers until an Activity is found. If the chain ends in a context
        // that is not an Activity, the cast throws ClassCastException; a null context returns
        // null.
        Context context = cxt;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Restores cards from cached JSON at startup. Parse failures and an empty string leave the
     * empty adapter untouched, and the pager's visibility is not changed here.
     */
    private void setDefaultData(String defaultData) {
        if (StringUtil.isEmpty(defaultData)) {
            return;
        }

        MemberCardNewResponse memberCardResponse = null;
        try {
            memberCardResponse = GsonUtil.gonToBean(defaultData, MemberCardNewResponse.class);
        } catch (Exception e) {
            // do nothing
        }

        if (memberCardResponse == null) {
            return;
        }

        try {
            List<GadeCfgListBean> cardData = memberCardResponse.getGradeCfgList();

            if (!ToolsUtil.isCollectionEmpty(cardData)) {
                cardViews = new ArrayList<>();
                for (int i = 0; i < cardData.size(); i++) {
                    cardViews.add(getActivity(getContext())
                            .getLayoutInflater().inflate(R.layout.member_card_mh, null));
                }

                adapter.updateData(cardViews, memberCardResponse);
            }

        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * 刷新会员卡数据
     *
     * @param forceRequest      是否强制请求后台数据
     * @param needRefreshLogin  是否刷新login
     */
    public void refreshCard(boolean forceRequest, boolean needRefreshLogin) {
        // Goes to the network when nothing is cached or forceRequest is set; otherwise it replays
        // the cache. Example: refreshCard(false, true) with valid cached JSON makes no request and
        // rebinds through handleResponse.
        if (TextUtils.isEmpty(Constants.getMemberCardJson()) || forceRequest) {
            MyLogUtil.d("requestMemberCardInfo refresh card");
            // 强制刷新掉当前等级的判断
            resetGradeLevel();
            // The level reset makes the next bind jump to the current grade's page.
            requestMemberCardInfo(needRefreshLogin);
        } else {
            MemberCardNewResponse memberCardResponse = null;
            String defaultCardJson = Constants.getMemberCardJson();
            try {
                memberCardResponse = GsonUtil.gonToBean(defaultCardJson, MemberCardNewResponse.class);
            } catch (Exception e) {
                // do nothing
            }
            if (memberCardResponse == null) {
                // 解析异常，直接请求后台数据
                requestMemberCardInfo(needRefreshLogin);
            } else {
                // 展示本地数据
                handleResponse(memberCardResponse);
            }
        }
    }

    /**
     * 重置等级
     */
    public void resetGradeLevel() {
        gradeLevel = defaultGradeLevel;
    }

    /**
     * 更新ViewPager的间距
     */
    public void updatePagerMargins() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Uses the same 8- or 12-column test as trimRightList to pick the larger spacing
        // dimensions.
        int gridSize = GridUtils.getGridSize(context.getResources());
        int marginLeft;
        int margin;
        if (gridSize == 8 || gridSize == 12) {
            marginLeft = context.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large_2);
            margin = context.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2);
        } else {
            marginLeft = context.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large);
            margin = context.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle);
        }

        // 针对卡片左右边距更新
        if (Constants.isMyHonor() && !nonMyHonor) {
            // Applies equal side padding of marginLeft only when both My Honor checks hold; the
            // page gap is set in every case.
            viewPager.setPadding(marginLeft, 0, marginLeft, 0);
        }
        viewPager.setPageMargin(margin);
    }

    /**
     * 设置外部服务（编程方式）
     *
     * @param activity1 实例
     */
    public void setThirdAppService(Activity activity1) {
        // Stored in the public activity field.
        activity = activity1;
    }

}
