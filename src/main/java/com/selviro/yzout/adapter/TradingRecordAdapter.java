/*
 * Shows CheckoutDTO trade records in RecyclerView rows from item_trading_record, each with its
 * creation date, a title and a signed amount. onCreateViewHolder wraps the inflated row in the
 * injected ViewHolder. onBindViewHolder picks the title and sign from the trade type of the item
 * in mList. refresh redraws all rows after the list changes.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.CheckoutDTO;

public class TradingRecordAdapter extends BaseRecylerAdapter<CheckoutDTO> {

    public TradingRecordAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_trading_record));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;

        CheckoutDTO checkoutDTO = mList.get(position);

        viewHolder.tv_date.setText(checkoutDTO.getDateCreated());
        // Trade type 1 is shown as order income with a plus sign. Every other value falls to cash
        // withdrawal with a minus sign. An amount whose text is 50 therefore reads "+50" or "-50",
        // and the digits come from the amount's own string form.
        if (checkoutDTO.getTradeType() == 1) {
            viewHolder.tv_title.setText("订单收入");
            viewHolder.tv_amount.setText("+" + checkoutDTO.getTradeAmount());
        } else {
            viewHolder.tv_title.setText("现金提现");
            viewHolder.tv_amount.setText("-" + checkoutDTO.getTradeAmount());
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The fields are injected in the constructor, so every field is set before onBindViewHolder
     * writes to it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_date)
        private TextView tv_date;

        @ViewInject(R.id.tv_title)
        private TextView tv_title;

        @ViewInject(R.id.tv_amount)
        private TextView tv_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
