/*
 * Callback run when the link lookup for a clicked grid item completes: it reports the click
 * through the adapter, then opens either one right's page or the page at the given path.
 */
package app.equity.adapter;

import android.content.Context;
import android.view.View;

import com.hihonor.membercard.helper.MemberInfoPartHelperMH;
import com.hihonor.membercard.response.MemberCardNewResponse.GadeCfgListBean.RightBean.MyhonorBean.RightListBean;
import com.hihonor.membercard.ui.adapter.CardPagerAdapter;

import member.callback.ResultCallback;

/**
 * Click on one item of a card page's equity grid, once the stored page link is known: mode 1 opens
 * that right's equity page, mode 0 (the "all equities" item) opens the stored group page. The
 * click is reported with the item's grid position.
 */
public class EquityClickHandler implements ResultCallback {
    public final CardPagerAdapter adapter;

    public final View view;

    public final Object item;

    public final int position;

    public EquityClickHandler(CardPagerAdapter adapter, View view, Object item, int position) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onResult(String path, int mode) {
        Context context = view.getContext();
        // Items that are not a RightListBean, such as the all-equities entry, are neither tracked
        // nor eligible for the single-right page.
        RightListBean right = item instanceof RightListBean ? (RightListBean) item : null;
        if (right != null) {
            adapter.trackRightClick(right, position);
        }
        // Any other mode, or mode 1 with an item that is not a right, falls through to path; for
        // example, mode 1 with a String item opens path.
        if (mode == 1 && right != null) {
            CardPagerAdapter.jumpToRight(right.getMemberRightId(), right.getMemberRightName(), context);
        } else {
            MemberInfoPartHelperMH.jumpEquity(context, path);
        }
    }
}
