/*
 * Shows a drop-down menu for one withdraw account with detail, delete and cancel actions, and
 * reports the chosen action through EditAccountListener. The isHasRequest flag is fixed when the
 * popup is built. When it is true the delete entry is greyed and its taps are ignored, and the
 * popup stays open.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;

/***
账号列表删除账号弹窗
 */
public class EditWithdrawAccountPopup extends PopupWindow {

    /**
     * Builds a new popup on each call and anchors it below parent, shifted by dp2px(ctx, 10)
     * horizontally and dp2px(ctx, 5) vertically.
     */
    public static void show(Context ctx, View parent, boolean isHasRequest
            , EditAccountListener listener){
        EditWithdrawAccountPopup popup = new EditWithdrawAccountPopup(ctx, isHasRequest
                , listener);
        popup.showAsDropDown(parent, CommonUtil.dp2px(ctx, 10), CommonUtil.dp2px(ctx, 5));
    }

    public EditWithdrawAccountPopup(Context context, boolean isHasRequest, EditAccountListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_dialog_edit_withdraw_account, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, a background drawable and outside-touchable together let a tap outside or the
        // back key close the window. The fully transparent colour keeps that background invisible.
        setFocusable(true);
        setAnimationStyle(R.style.YloSelectedRegionAnimation);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        View cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this::onCancelClick);

        View parentContainer = view.findViewById(R.id.parent_view);
        parentContainer.setOnClickListener(this::onParentClick);

        View detail = view.findViewById(R.id.btn_detail);
        detail.setOnClickListener(v -> onDetailClick(listener, v));

        TextView delete = view.findViewById(R.id.btn_delete);
        delete.setTextColor(context.getResources().getColor(isHasRequest ? R.color.color30Black : R.color.colorBlack));
        delete.setOnClickListener(v -> onDeleteClick(isHasRequest, listener, v));
    }

    public final void onCancelClick(View view) {
        dismiss();
    }

    public final void onParentClick(View view) {
        dismiss();
    }

    /**
     * The popup closes before the listener runs, so listener code finds it already dismissed.
     */
    public final void onDetailClick(EditAccountListener listener, View view) {
        dismiss();
        listener.onDetail();
    }

    public final void onDeleteClick(boolean isHasRequest, EditAccountListener listener, View view) {
        // While a request is pending the tap does nothing: there is no dismiss and no onDelete
        // call.
        if (isHasRequest){
            return;
        }
        dismiss();
        listener.onDelete();
    }

    public interface EditAccountListener {
        void onDelete();
        void onDetail();
    }

}
