/*
 * Pager adapter over page views supplied by the caller; each page is attached on demand, and its
 * introduce_tips text gets LinkScrollMethod so it can handle links and scrolling.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import text.scroll.LinkScrollMethod;

import java.util.List;

public class TipsPagerAdapter extends HwPagerAdapter {
    public Context context;
    public List<View> pageViews;

    public TipsPagerAdapter(Context context, List<View> pageViews) {
        this.context = context;
        this.pageViews = pageViews;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // Every page view must contain an introduce_tips view; the movement method is set again
        // each time the page is attached.
        View view = pageViews.get(position);
        HwTextView tvTips = view.findViewById(R.id.introduce_tips);
        tvTips.setMovementMethod(LinkScrollMethod.getInstance());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // Equals the list size, since a size is never negative; an empty list gives zero pages.
        return pageViews.size() <= 0 ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
