/*
 * Keeps one checked id across radio buttons nested at any depth by walking the view tree.
 * bindRadioButtons gives every button it finds the same child listener, and check walks the tree
 * again to set each button's state. A user tap reaches check through that child listener. The
 * protect flag stops the state changes that check makes itself from coming back in.
 */
package com.hihonor.heartstudy.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose radio buttons may sit inside other layouts (the home screen's bottom tabs:
 * each tab is a layout holding its radio button). At most one of the radio buttons anywhere below
 * it is checked: check(id) checks that one and unchecks the others, and tells the listener when the
 * checked id changed; checking the checked id again tells nothing. A tap on a radio button checks
 * it the same way.
 */
public class HealthRadioGroup extends LinearLayout {
    private int checkedId = View.NO_ID;

    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * True while check is setting button states. Without it, checking the target button would fire
     * the child listener and call check again before checkedId is updated, and the calls would
     * loop.
     */
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        // Unchecked events are ignored because a button is only unchecked as a side effect of
        // checking another one.
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        check(buttonView.getId());
    };

    public HealthRadioGroup(Context context) {
        super(context);
    }

    public HealthRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation the whole tree is walked, because onViewAdded sees only direct children;
        // otherwise buttons deeper inside a tab's layout would get no listener.
        bindRadioButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindRadioButtons(child);
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // A button already checked in the layout sets checkedId without telling the listener.
            // If several are checked, the last one visited wins.
            if (button.isChecked() && button.getId() != View.NO_ID) {
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the radio button with this id and unchecks all others.
     */
    public void check(int id) {
        // NO_ID never returns early, so check(View.NO_ID) always unchecks every button and tells
        // the listener again.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        protectFromCheckedChange = true;
        setChecked(this, id);
        protectFromCheckedChange = false;
        // checkedId is updated before the listener runs, so getCheckedRadioButtonId called inside
        // the callback returns the new id.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Told when the checked radio button changes.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(HealthRadioGroup group, int checkedId);
    }
}
