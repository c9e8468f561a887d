/*
 * Shows a notice screen with a title and two numbered items, choosing heart or sleep apnea texts
 * from noticeType. The type comes from the constructor, survives recreation through the
 * saved-state bundle, and is read when onCreateView inflates the layout and fills in the texts.
 * When presenter is set, it gets a message on view creation and an event each time isDetecting is
 * asked.
 */
package com.hihonor.heartstudy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util2.Logger2;
import app.atrial.view.ViewActionListener;

public class UserNoticeFragment extends BaseDetectFragment {

    public static final String TAG = "UserNoticeFragment";

    public static final String ARG_TYPE = "type";

    public static final int TYPE_HEART_USE = 0;

    public static final int TYPE_SLEEP_APNEA = 1;


    /**
     * measure type
     * 0:heart 1:sleep apnea
     */
    public int noticeType;

    public UserNoticeFragment(ViewActionListener callback, int measureType) {
        super(callback);
        this.noticeType = measureType;
    }

    /**
     * With this constructor noticeType stays 0 unless restored from saved state, so the heart texts are shown.
     */
    public UserNoticeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle without the key keeps what the
            // constructor or field already held.
            noticeType = savedInstanceState.getInt(ARG_TYPE, noticeType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_TYPE, noticeType);
    }

    private void bindTexts(View rootView) {
        // Each view is cast to HwTextView, so the layout must use that class for these ids or the
        // cast throws.
        TextView tvTitle = (HwTextView) rootView.findViewById(R.id.tv_thanks);
        TextView tvUserNotice1 = (HwTextView) rootView.findViewById(R.id.user_notice_one);
        TextView tvUserNotice2 = (HwTextView) rootView.findViewById(R.id.user_notice_two);
        // Only 0 picks the heart texts; 1 and any other value fall to the sleep apnea branch.
        if (noticeType == TYPE_HEART_USE) {
            tvTitle.setText(getString(R.string.notice_thank_use));
            // The items receive 1 and 2 as format arguments, which number them on screen.
            tvUserNotice1.setText(getString(R.string.notice_item1, 1));
            tvUserNotice2.setText(getString(R.string.notice_item2, 2));
        } else {
            tvTitle.setText(getString(R.string.notice_thank_use_sleep));
            tvUserNotice1.setText(getString(R.string.sleep_apnea_notice_item1, 1));
            tvUserNotice2.setText(getString(R.string.sleep_apnea_notice_item2, 2));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreateView this:" + this + ",callback:" + presenter);
        if (presenter != null) {
            // The message is sent before inflation, and again each time the view is recreated.
            presenter.onMessage(getString(R.string.notice_user));
        }
        View rootView = inflater.inflate(R.layout.fragment_user_notice, container, false);
        bindTexts(rootView);
        return rootView;
    }

    @Override
    public boolean isDetecting() {
        if (presenter != null) {
            // Always answers true; the event carries this fragment's arguments, which may be null.
            presenter.onEvent(1, getArguments());
        }
        return true;
    }
}
