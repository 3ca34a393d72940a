/*
 * Shows a full-width bottom dialog listing the options from
 * SingleSelectBean.getOpenRxSelectBeans() in a RecyclerView and reports the tapped option.
 * onCreateDialog builds the window, onCreateView inflates the layout into contentView, and
 * onViewCreated fills the list from that view, so it needs onCreateView to have run first. Taps go
 * to the listener stored by setOnSelectListener, and every tap closes the dialog.
 */
package com.jd.dh.inquiry.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.inquiry.bean.SingleSelectBean;

import java.util.List;

/**
 * 单项选择弹窗
 */
public class SingleSelectDialog extends DialogFragment {


    private View contentView;
    private OnSelectListener listener;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.inquiry_BottomMenuStyle);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor view's padding keeps the window's own insets from shrinking the
            // MATCH_PARENT width set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        contentView = inflater.inflate(R.layout.inquiry_dialog_single_select, null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // contentView is the same view onCreateView returned, so this matches looking up from
        // view.
        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        List<SingleSelectBean> beans = SingleSelectBean.getOpenRxSelectBeans();
        rv.setAdapter(new RvAdapter(rv, beans));
    }

    private class RvAdapter extends BaseQuickAdapter<SingleSelectBean, BaseViewHolder> {

        public RvAdapter(RecyclerView recyclerView, List<SingleSelectBean> data) {
            super(recyclerView, R.layout.inquiry_item_single_select, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SingleSelectBean item, int position, boolean isScrolling) {
            TextView tvName = helper.getView(R.id.tvName);
            tvName.setText(item.showName);
            // The divider shows only for rows with a non-empty selectValue.
            helper.setVisible(R.id.vLine, !TextUtils.isEmpty(item.selectValue));
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty selectValue, or taps when no listener is set, skip the
                    // callback but still dismiss.
                    if (listener != null && !TextUtils.isEmpty(item.selectValue)) {
                        listener.onSelect(item);
                    }
                    dismiss();
                }
            });
        }

    }

    /**
     * The field is read when a row is tapped, so setting it any time before a tap is enough.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {

        void onSelect(SingleSelectBean bean);
    }

}
