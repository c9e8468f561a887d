/*
 * Binds membership grade cards into a ViewPager, one page per entry of the response's grade list,
 * and reports exposure and click events to the tracker. updateData stores the page views and the
 * response, picks the page of the user's current grade, then notifies; because getItemPosition
 * returns POSITION_NONE, every page is rebuilt through instantiateItem and bindPage. The page at
 * currentPosition shows the current-level mark and growth progress, while other pages show how the
 * user's score compares with that grade's range. Taps on a card or on an equity grid item share
 * the clickMode field, which handleRightClick reads to choose the stored path it hands to a
 * callback.
 */
package com.hihonor.membercard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;
import com.hihonor.membercard.callback.MemberCardHelper;
import com.hihonor.membercard.helper.MemberInfoPartHelperMH;
import com.hihonor.membercard.listener.NoDoubleClickListener;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.response.MemberCardNewResponse;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean.RightBean.MyhonorBean.RightListBean;
import com.hihonor.membercard.response.MineEquityInfoResponse;
import com.hihonor.membercard.ui.widget.NoscrollGridView;
import com.hihonor.membercard.utils.AppUtil;
import com.hihonor.heartstudykit.utils.StringUtil;
import com.hihonor.membercard.utils.ToastUtils;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.widgets.column.GridUtils;

import member.callback.ResultCallback;
import tracking.event.TrackEvent;
import tracking.event.TrackerRouter;
import app.equity.adapter.EquityAdapter;
import app.equity.adapter.EquityClickHandler;
import web.PrefsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final String TAG = "CardPagerAdapter";

    private Activity activity;

    /**
     * Page views matched to the response's grade list by index, so pageViews.get(i) shows the
     * grade at getGradeCfgList().get(i).
     */
    private List<View> pageViews;

    private MemberCardNewResponse response;

    private String experienceText = "";

    private String groupName = "";

    /**
     * Index of the page for the user's current grade, recomputed by updateCurrentPosition on each
     * updateData; 0 when it can't be resolved.
     */
    private int currentPosition = 0;

    private String gradeName = "";

    /**
     * 0 selects the grouped equity path and 1 the single equity path in handleRightClick; it stays
     * set between clicks, so each click path assigns it before calling handleRightClick.
     */
    private int clickMode = 0;

    private EquityAdapter equityAdapter;

    /**
     * True outside MyHonor, where every page takes the full pager width.
     */
    private boolean overspread = !Constants.isMyHonor();

    public CardPagerAdapter(List<View> views, Activity activity, MemberCardHelper memberCardHelper) {
        this.pageViews = views;
        this.activity = activity;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so bindPage runs again with the new response.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ViewPager vp = (ViewPager) container;
        vp.removeView(view);
    }

    @Override
    public int getCount() {
        // Counts page views, not grade configs, so the two lists are expected to be the same
        // length.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Outside MyHonor each page fills the pager; in MyHonor only a 12-column grid gives
        // narrower pages, and then non-placeholder pages take 0.6 of the width.
        if (overspread) {
            MyLogUtil.d("card adapter isOverspread:" + overspread);
            return 1F;
        }

        if (null == activity) {
            return 1F;
        }

        int gridSize = GridUtils.getGridSize(activity.getResources());

        float pageWidth = 1F;

        if (gridSize == 12) {
            pageWidth = calcSeizeWidth(position);
        }

        MyLogUtil.d(TAG, "getPageWidth,position=" + position + ",pageWidth=" + pageWidth);

        return pageWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Returns null instead of a view when no response has arrived yet or there are no page
        // views, so nothing is added to the container.
        if (null == response || ToolsUtil.isCollectionEmpty(pageViews)) {
            return null;
        }

        MyLogUtil.d("position:" + position);

        bindPage(position);

        container.addView(pageViews.get(position));

        return pageViews.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public String getGradeName() {
        return gradeName;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Each data refresh reports an exposure for the grade last selected or set.
        trackExposure(gradeName);
    }

    @Override
    public void onPageSelected(int position) {

        if (null == response) {
            return;
        }

        List<GadeCfgListBean> gadeCfgList = response.getGradeCfgList();

        if (ToolsUtil.isCollectionEmpty(gadeCfgList)) {
            return;
        }
        // Uses the page position as an index into the grade list, relying on pages and grades
        // being aligned.
        GadeCfgListBean gadeCfgsBean = gadeCfgList.get(position);

        if (null == gadeCfgsBean) {
            return;
        }

        // Reports exposure only when the selected page shows a different grade name, so
        // reselecting the same grade is not reported twice.
        if (!gradeName.equals(gadeCfgsBean.getName())) {
            trackExposure(gadeCfgsBean.getName());
        }

        setGroupName(gadeCfgsBean.getName());

        gradeName = gadeCfgsBean.getName();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateData(List<View> views, MemberCardNewResponse response) {
        this.pageViews = views;
        this.response = response;

        // Must run before notifyDataSetChanged so the rebuilt pages compare against the new
        // currentPosition.
        updateCurrentPosition(response);
        notifyDataSetChanged();
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * Opens the equity page for the given right, falling back to the stored equity link.
     *
     * @param rightId   member right id, 0 when not numeric
     * @param rightName member right name
     * @param context   context used for the jump
     */
    public static void jumpToRight(String rightId, String rightName, Context context) {
        // A link held by Constants wins; the stored equity link is read only when it is empty.
        String rightLink = Constants.getRightLink();
        if (StringUtil.isEmpty(rightLink)) {
            rightLink = PrefsUtil.getString(context, "MC_GROUP_EQUITY_FILENAME", "MC_FILENAME_EQUITY", "");
        }
        MineEquityInfoResponse.MemberRightConfigListBean rightBean = new MineEquityInfoResponse.MemberRightConfigListBean();
        Long id;
        // A non-numeric id such as "abc" becomes 0 instead of throwing, so the jump still carries
        // the right name.
        try {
            id = Long.parseLong(rightId);
        } catch (NumberFormatException e) {
            id = 0L;
        }
        rightBean.setMemberRightId(id);
        rightBean.setMemberRightName(rightName);
        // The jump happens only when some link was found; with no link nothing is opened.
        if (!TextUtils.isEmpty(rightLink)) {
            MemberInfoPartHelperMH.jumpEquity(context, rightLink, rightBean);
        } else if (!AppUtil.isConnectionAvailable(context)) {
        }
    }

    private void updateCurrentPosition(MemberCardNewResponse response) {
        List<String> gradeCodes = new ArrayList<>();
        try {
            // Codes are collected in list order so an index in gradeCodes is also a page index.
            if (!ToolsUtil.isCollectionEmpty(response.getGradeCfgList())) {
                for (GadeCfgListBean tmp : response.getGradeCfgList()) {
                    gradeCodes.add(tmp.getCode());
                }
            }

            // Parsing and re-stringifying normalises the level, so gradeLevel "01" matches code
            // "1"; with codes ["-1","0","1","2","3"] and level "1" the position is 2, an unmatched
            // level gives 0, and a non-numeric or null level lands in the catch and also gives 0.
            int curLv = Integer.parseInt(response.getGradeLevel());
            currentPosition = gradeCodes.contains(String.valueOf(curLv)) ? gradeCodes.indexOf(String.valueOf(curLv)) : 0;
        } catch (Exception e) {
            currentPosition = 0;
            MyLogUtil.e(e);
        }
        MyLogUtil.d("curPos:" + currentPosition);
    }

    private int clampToZero(int value) {
        // Zero and negative values both become 0.
        return value <= 0 ? 0 : value;
    }

    private String withAlpha(String colorStr) {
        if (!StringUtil.isEmpty(colorStr)) {
            // Replaces the leading character with "#CC", so "#FFFFFF" becomes "#CCFFFFFF", the
            // same colour with an alpha byte added; empty or null input is returned as is.
            return "#CC" + colorStr.substring(1);
        }
        return colorStr;
    }

    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // Grid clicks start in single-equity mode; handleRightClick switches back to group mode
        // for the "equity_all" item.
        clickMode = 1;

        Object item = parent.getAdapter().getItem(position);

        // The handler receives this adapter, the clicked view, the item and its position, and
        // serves as the callback for the chosen path.
        handleRightClick(item, new EquityClickHandler(this, view, item, position));
    };

    /**
     * clickMode == 0
     *
     * @param activity
     * @param resultCallback
     * @param clickMode
     */
    private void jumpToGroupEquity(final Activity activity, ResultCallback resultCallback, final int clickMode) {
        String vPath = "";
        // The callback runs only when a non-empty stored group path exists and a callback was
        // given; otherwise the click does nothing.
        vPath = PrefsUtil.getString(activity, "MC_GROUP_EQUITY_FILENAME", "MC_FILENAME_GROUP", "");

        if (!TextUtils.isEmpty(vPath) && null != resultCallback) {
            resultCallback.onResult(vPath, clickMode);
        }
    }

    /**
     * clickMode == 1
     *
     * @param activity
     * @param resultCallback
     * @param clickMode
     */
    private void jumpToEquity(final Activity activity, ResultCallback resultCallback, final int clickMode) {
        String vPath = "";
        // Same rule as jumpToGroupEquity, but with the stored equity path.
        vPath = PrefsUtil.getString(activity, "MC_GROUP_EQUITY_FILENAME", "MC_FILENAME_EQUITY", "");

        if (!TextUtils.isEmpty(vPath) && null != resultCallback) {
            resultCallback.onResult(vPath, clickMode);
        }
    }

    private void trackExposure(String grade) {

        final String serviceUnit = MemberCardManager.getInstance().getServiceUnit();

        // Every event built below uses page id "05" in MyHonor and "001" otherwise, and MyHonor
        // events go to different TrackEvent constants.
        String pageId = "001";
        if (Constants.isMyHonor()) {
            pageId = "05";
        }

        Map<String, String> paramMap = new ArrayMap<String, String>();
        // Exposure events carry event_type "7" and the grade name passed in, which may differ from
        // the gradeName field when called from onPageSelected.
        paramMap.put("grade", grade);
        paramMap.put("actual_id", serviceUnit);
        paramMap.put("event_type", "7");
        paramMap.put("pageId", pageId);

        if (Constants.isMyHonor()) {
            TrackEvent.me_Exposure_0010.setContent(paramMap);
            TrackerRouter.getTracker().track(TrackEvent.me_Exposure_0010);
        } else {
            TrackEvent.member_Exposure_0010.setContent(paramMap);
            TrackerRouter.getTracker().track(TrackEvent.member_Exposure_0010);
        }
    }

    public void trackRightClick(RightListBean rightBean, int point) {

        if (null == rightBean) {
            return;
        }

        final String serviceUnit = MemberCardManager.getInstance().getServiceUnit();

        String pageId = "001";
        if (Constants.isMyHonor()) {
            pageId = "05";
        }

        // Converts the zero-based item position into a one-based slot, so the first item is
        // reported as "1".
        int index = point + 1;

        Map<String, String> paramMap = new ArrayMap<String, String>();
        // Uses the grade of the page last selected, not the grade owning the clicked item.
        paramMap.put("grade", gradeName);
        paramMap.put("tab", rightBean.getMemberRightName());
        paramMap.put("points", "" + index);
        paramMap.put("actual_id", serviceUnit);
        paramMap.put("event_type", "2");
        paramMap.put("pageId", pageId);

        if (Constants.isMyHonor()) {
            TrackEvent.MEMBER_BENEFITPAGE.setContent(paramMap);
            TrackerRouter.getTracker().track(TrackEvent.MEMBER_BENEFITPAGE);
        } else {
            TrackEvent.member_click_0002.setContent(paramMap);
            TrackerRouter.getTracker().track(TrackEvent.member_click_0002);
        }
    }

    private void trackDefaultClick() {
        Map<String, String> paramMap = new ArrayMap<String, String>();
        final String serviceUnit = MemberCardManager.getInstance().getServiceUnit();

        String pageId = "001";
        if (Constants.isMyHonor()) {
            pageId = "05";
        }

        // Card-body clicks carry only the grade, service unit, event type and page id, with no
        // right name or slot.
        paramMap.put("grade", gradeName);
        paramMap.put("actual_id", serviceUnit);
        paramMap.put("event_type", "2");
        paramMap.put("pageId", pageId);

        if (Constants.isMyHonor()) {
            TrackEvent.me_click_0013.setContent(paramMap);
            TrackerRouter.getTracker().track(TrackEvent.me_click_0013);
        } else {
            TrackEvent.member_click_0001.setContent(paramMap);
            TrackerRouter.getTracker().track(TrackEvent.member_click_0001);
        }
    }
    
    private void handleRightClick(Object item, ResultCallback resultCallback) {
        // Without an activity no path can be read, so the click is dropped.
        if (null == activity) {
            return;
        }

        // Only a RightListBean whose id is "equity_all" changes the mode; any other item keeps the
        // mode the caller set.
        if (null != item && (item instanceof RightListBean)) {
            String memberRightId = ((RightListBean) item).getMemberRightId();
            if (!TextUtils.isEmpty(memberRightId)) {
                if ("equity_all".equals(memberRightId)) {
                    clickMode = 0;
                }
            }
        }
        // mode 0 opens the grouped equity page, mode 1 the single equity page
        if (clickMode == 0) {
            jumpToGroupEquity(activity, resultCallback, clickMode);
        } else if (clickMode == 1){
            jumpToEquity(activity, resultCallback, clickMode);
        }
    }

    private void bindEquityGrid(View view, GadeCfgListBean gradeCfgListBean, boolean curPage, String screenCfg, int column) {
        NoscrollGridView gridView = view.findViewById(R.id.gridview_equity);
        // The grid is hidden when the grade has no right section, no MYHONOR section or an empty
        // right list.
        if (null == gradeCfgListBean.getRight() || null == gradeCfgListBean.getRight().getMYHONOR() || ToolsUtil.isCollectionEmpty(gradeCfgListBean.getRight().getMYHONOR().getRightList())) {
            gridView.setVisibility(View.GONE);
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        // A new adapter is built per bound page and replaces the field, so equityAdapter always
        // refers to the page bound most recently.
        equityAdapter = new EquityAdapter(activity, gradeCfgListBean.getRight().getMYHONOR().getRightList(), gradeCfgListBean.getFontColor(), curPage, screenCfg);
        gridView.setNumColumns(column);
        gridView.setAdapter(equityAdapter);
        // Every grid shares one listener, which routes clicks through handleRightClick.
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void bindCardImages(View view, GadeCfgListBean gradeCfgListBean, boolean curPage) {
        // Defaults fit a 4-column grid; any other grid size switches to middle-screen images and 6
        // equity columns.
        String screenCfg = "NarrowScreen";
        int column = 4;
        // Image loading is skipped when ToolsUtil.isDestroy reports the activity, but the equity
        // grid below is still bound.
        if (!ToolsUtil.isDestroy(activity)) {
            String iconUrl = gradeCfgListBean.getNarrowScreenIcon();
            String backgroundUrl = gradeCfgListBean.getNarrowScreenBackgroundIcon();
            int gridSize = GridUtils.getGridSize(activity.getResources());
            if (gridSize != 4) {
                screenCfg = "MiddleScreen";
                column = 6;
                // Middle-screen images fall back to the wide-screen ones when empty, for both
                // background and icon.
                backgroundUrl = TextUtils.isEmpty(gradeCfgListBean.getMiddleScreenBackgroundIcon()) ? gradeCfgListBean.getWideScreenBackgroundIcon() : gradeCfgListBean.getMiddleScreenBackgroundIcon();
                iconUrl = TextUtils.isEmpty(gradeCfgListBean.getMiddleScreenIcon()) ? gradeCfgListBean.getWideScreenIcon() : gradeCfgListBean.getMiddleScreenIcon();
            }

            AppCompatImageView cardIcon = view.findViewById(R.id.card_icon);
            HwImageView imageView = view.findViewById(R.id.vip_bac);

            if (null != cardIcon) {
                Glide.with(activity).load(iconUrl).into(cardIcon);
            }

            if (null != imageView) {
                // The background is center-cropped with rounded corners sized from
                // magic_corner_radius_small.
                Glide.with(activity).load(backgroundUrl)
                        .transform(new CenterCrop(), new RoundedCorners((int) activity.getResources().getDimension(R.dimen.magic_corner_radius_small)))
                        .into(new ImageViewTarget<Drawable>(imageView) {
                            @Override
                            public void setResource(@Nullable Drawable resource) {
                                // A null resource gets the rounded placeholder as background; a
                                // loaded image clears that background so it doesn't show behind
                                // the picture.
                                if (resource == null) {
                                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.default_img_radius_8_large);
                                    imageView.setBackground(drawable);
                                } else {
                                    imageView.setBackground(null);
                                    imageView.setImageDrawable(resource);
                                }
                            }
                        });
            }
        }

        bindEquityGrid(view, gradeCfgListBean, curPage, screenCfg, column);
    }

    private void bindCardInfo(View view, boolean curPage, GadeCfgListBean gradeCfgListBean) {
        HwTextView memberNameTv = view.findViewById(R.id.tv_member_name);
        HwTextView expInfoTv = view.findViewById(R.id.tv_exp_info);

        ToolsUtil.setCardTextColor(memberNameTv, gradeCfgListBean.getFontColor());
        // The experience line uses the card font colour with added alpha; getFontColor() must be
        // non-null here because it is trimmed.
        ToolsUtil.setCardTextColor(expInfoTv, withAlpha(gradeCfgListBean.getFontColor().trim()));

        setGradeText(memberNameTv, gradeCfgListBean.getCode());

        bindCardImages(view, gradeCfgListBean, curPage);
    }

    private void setGradeText(HwTextView memberNameTv, String code) {
        // Codes "-1" to "3" map to normal, silver, gold, platinum and diamond; any other code
        // falls back to the normal label, and the code must be non-null.
        if (code.equals("-1")) {
            memberNameTv.setText(activity.getString(R.string.member_normal));
        } else if (code.equals("0")) {
            memberNameTv.setText(activity.getString(R.string.member_silver));
        } else if (code.equals("1")) {
            memberNameTv.setText(activity.getString(R.string.member_gold));
        } else if (code.equals("2")) {
            memberNameTv.setText(activity.getString(R.string.member_platinum));
        } else if (code.equals("3")) {
            memberNameTv.setText(activity.getString(R.string.member_diamond));
        } else {
            memberNameTv.setText(activity.getString(R.string.member_normal));
        }
    }

    /**
     * 绑定卡片页面
     *
     * @param position
     */
    private void bindPage(int position) {
        List<GadeCfgListBean> gadeCfgList = response.getGradeCfgList();

        if (ToolsUtil.isCollectionEmpty(gadeCfgList)) {
            return;
        }

        if (ToolsUtil.isCollectionEmpty(pageViews)) {
            return;
        }

        // Position must be a valid index into the grade list; pageViews lookup below is guarded
        // separately.
        final GadeCfgListBean gradeCfgListBean = gadeCfgList.get(position);

        if (null == gradeCfgListBean) {
            return;
        }

        View layout = null;
        try {
            layout = pageViews.get(position);
        } catch (Exception e) {
            // no page view for this position
        }

        if (null == layout) {
            return;
        }

        boolean isSeizeseat = gradeCfgListBean.isSeizeseat();
        // Placeholder pages hide their content with INVISIBLE, which keeps their space in the
        // layout, and get no text, images or click listener.
        if (isSeizeseat) {

            ViewGroup flLayout = layout.findViewById(R.id.fl_layout);
            flLayout.setVisibility(View.INVISIBLE);

            return;
        }

        // An empty or non-numeric gradeLevel is treated as level 0.
        int curLv = 0;
        try {
            curLv = Integer.parseInt(response.getGradeLevel());
        } catch (NumberFormatException e) {
            MyLogUtil.e(e);
        }

        // Only the page at currentPosition is bound as the current page, which also tells the
        // equity adapter which page is current.
        bindCardInfo(layout, position == currentPosition, gradeCfgListBean);

        if (position == currentPosition) {
            bindCurrentLevel(layout, response, gradeCfgListBean, curLv);
        } else {
            bindNextLevel(layout, response, gradeCfgListBean);
        }

        // Every non-placeholder card gets the same click behaviour regardless of grade.
        bindClickListener(layout);
    }

    private void bindCurrentLevel(View layout, MemberCardNewResponse response, GadeCfgListBean gradeCfgListBean, int curLv) {
        String growth = response.getExperience();

        try {
            layout.findViewById(R.id.tv_cur_level_mark).setVisibility(View.VISIBLE);
            // The diamond mark background is used only when the parsed level is 3.
            layout.findViewById(R.id.tv_cur_level_mark).setBackgroundResource(curLv == 3 ?
                    R.drawable.current_level_bg_diamond : R.drawable.current_level_bg);

            ToolsUtil.setCardTextColor(layout.findViewById(R.id.tv_cur_level_mark), gradeCfgListBean.getFontColor());

            experienceText = String.valueOf(growth);

            // The target is the grade's max score plus one, so maxScores "999" with experience
            // "350" shows "350/1000" before the growth label; a result of 0 or less, such as max
            // "-1", shows only the experience value.
            int nextLevelExp = clampToZero(ToolsUtil.getIntValue(gradeCfgListBean.getMaxScores()) + 1);

            TextView expInfoTv = layout.findViewById(R.id.tv_exp_info);

            if (nextLevelExp == 0) {
                // The span is applied to the experience text at size 14 inside the full line.
                expInfoTv.setText(ToolsUtil.getTextSizeTypefaceSpan(growth
                        + " " + activity.getString(R.string.growth_value), growth + "", 14));
                expInfoTv.setPadding(0, 0, 0, 0);
            } else {
                expInfoTv.setText(ToolsUtil.getTextSizeTypefaceSpan(growth + "/" + nextLevelExp
                        + " " + activity.getString(R.string.growth_value), growth + "", 14));
                expInfoTv.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    private void bindNextLevel(View layout, MemberCardNewResponse response, GadeCfgListBean gradeCfgListBean) {
        try {
            int curScore = ToolsUtil.getIntValue(response.getExperience());

            TextView markTv = layout.findViewById(R.id.tv_cur_level_mark);
            TextView expInfo = layout.findViewById(R.id.tv_exp_info);

            // Non-current pages never show the current-level mark.
            markTv.setVisibility(View.GONE);

            int maxScore = ToolsUtil.getIntValue(gradeCfgListBean.getMaxScores());
            int minScore = ToolsUtil.getIntValue(gradeCfgListBean.getMinScores());

            // With min 1000 and max 2999, a score of 3500 shows the "above" text, a score of 500
            // shows the unreached text formatted with 1000, and a score inside the range leaves
            // the text unchanged; a response whose gradeConfigVO code is 3 always shows the
            // "above" text, and a missing or non-numeric code ends in the catch.
            if ((curScore > maxScore && maxScore >= 0) || Integer.parseInt(response.gradeConfigVO.code) == 3) {
                expInfo.setText(activity.getString(R.string.upgrade_exp_info_above));
            } else if (curScore < minScore) {
                expInfo.setText(String.format(activity.getString(R.string.no_reached_current_level2), minScore));
            }
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    private void bindClickListener(View layout) {
        layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without a network a toast is shown and no event is tracked.
                if (!ToolsUtil.isNetworkAvailable(layout.getContext())) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }
                // Forces group mode, so handleRightClick reads the stored group path; the callback
                // ignores that path and opens the growth value page, which happens only when that
                // stored path is non-empty.
                clickMode = 0;
                trackDefaultClick();
                handleRightClick(null, (fileName, position) -> MemberInfoPartHelperMH.jumpToUserGrowthValuePage(activity));
            }
        });
    }

    private float calcSeizeWidth(int position) {
        if (null == response || null == activity) {
            // 0.6 is the width for ordinary pages and for any case where the grade can't be looked
            // up.
            return 0.6F;
        }
        List<GadeCfgListBean> gradeCfgList = response.getGradeCfgList();
        if (ToolsUtil.isCollectionEmpty(gradeCfgList)) {
            return 0.6F;
        }
        GadeCfgListBean gradeCfgListBean = gradeCfgList.get(position);
        if (null == gradeCfgListBean) {
            return 0.6F;
        }
        try {
            boolean isSeizeseat = gradeCfgListBean.isSeizeseat();
            if (isSeizeseat) {
                // Placeholder width is 0.4 of the screen ratio left after 40dp, rounded to two
                // places: with a 1080px screen and 40dp as 120px, 960/1080 is 0.888…, rounded to
                // 0.89, times 0.4 gives 0.356.
                int screenWidth = ToolsUtil.getScreenWidth(activity);
                int finallyWidth = screenWidth - ToolsUtil.dp2px(40.0F);
                float seizeOuterWidth = 0.4F;
                BigDecimal b = new BigDecimal((float) finallyWidth / screenWidth);
                return (float) (b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * seizeOuterWidth);
            }
        } catch (Exception e) {
            // keep the default width
        }
        return 0.6F;
    }
}
