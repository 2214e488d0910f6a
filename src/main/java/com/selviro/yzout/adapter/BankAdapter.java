/*
 * List adapter for the user's bank cards, showing each card's bank name and the last four digits
 * of its number. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.selviro.yzout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.newdto.UsrBankDTO;

public class BankAdapter extends ArrayListAdapter<UsrBankDTO> {

    public BankAdapter(Activity c) {
        super(c);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and injected only when no recycled view is passed in; otherwise the
        // holder is taken from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        rend(viewHolder, mList.get(position));
        return convertView;
    }

    /**
     * A null entry leaves the recycled row's previous text in place.
     */
    private void rend(ViewHolder holder, UsrBankDTO item) {
        if (item != null) {
            holder.tv_bank_name.setText(item.getBank());
            // Taking the substring from length minus 4 keeps the last four digits, for example
            // "12345678" becomes "5678".
            holder.tv_bank_id.setText("尾号 " + item.getBankCard().substring(item.getBankCard().length() - 4) + "银行卡");
        }
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_bank_name)
        public TextView tv_bank_name;

        @ViewInject(R.id.tv_bank_id)
        public TextView tv_bank_id;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
