/*
 * Declares typed, non-null references to twelve views in the add-relation layout, plus static
 * helpers that either inflate that layout or attach to a view already inflated from it. The data
 * binding runtime picks the concrete subclass from the layout resource. Callers reach the views
 * through the public final fields once a factory method returns. Overloads without a component
 * argument forward DataBindingUtil's default component, while the deprecated overloads take one
 * explicitly.
 */
package com.hihonor.heartstudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ActivityAddRelationBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutInfo;

    @NonNull
    public final RelativeLayout layoutSearchPhone;

    @NonNull
    public final RelativeLayout layoutSendRequest;

    @NonNull
    public final HwEditText phone;

    @NonNull
    public final HwEditText remark;

    @NonNull
    public final HwButton request;

    @NonNull
    public final HwButton search;

    @NonNull
    public final HwTextView tipRemark;

    @NonNull
    public final HwTextView tipVerifyMsg;

    @NonNull
    public final HwImageView userHeadImage;

    @NonNull
    public final HwTextView userNickName;

    @NonNull
    public final HwEditText verifyMsg;

    /**
     * Only a subclass calls this: the binding component, root and observed-field count go to
     * ViewDataBinding, and each view argument is stored in the field of matching name, in the
     * parameter order the subclass must follow.
     */
    public ActivityAddRelationBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutInfo,
        RelativeLayout layoutSearchPhone, RelativeLayout layoutSendRequest, HwEditText phone, HwEditText remark, HwButton request,
        HwButton search, HwTextView tipRemark, HwTextView tipVerifyMsg, HwImageView userHeadImage, HwTextView userNickName,
        HwEditText verifyMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutInfo = layoutInfo;
        this.layoutSearchPhone = layoutSearchPhone;
        this.layoutSendRequest = layoutSendRequest;
        this.phone = phone;
        this.remark = remark;
        this.request = request;
        this.search = search;
        this.tipRemark = tipRemark;
        this.tipVerifyMsg = tipVerifyMsg;
        this.userHeadImage = userHeadImage;
        this.userNickName = userNickName;
        this.verifyMsg = verifyMsg;
    }

    @NonNull
    @Deprecated
    public static ActivityAddRelationBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add getRoot() to its own
        // view hierarchy.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_relation, null, false, component);
    }

    @NonNull
    public static ActivityAddRelationBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAddRelationBinding inflateViewWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_relation, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAddRelationBinding inflateViewWithAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflateViewWithAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAddRelationBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view already inflated from activity_add_relation; the cast
        // assumes the view really came from that layout.
        return (ActivityAddRelationBinding)bind(component, view, R.layout.activity_add_relation);
    }

    /**
     * Meant for views inflated elsewhere, e.g. by setContentView, so they get the same typed
     * fields.
     */
    public static ActivityAddRelationBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
