/*
 * Lists the user's bank cards fetched from the server and, on a tap, hands the chosen UsrBankDTO
 * back under the extra "value" with result code 200, then finishes. The result reaches a caller
 * only if that caller started this screen for a result.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.BankAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrBankDTO;

import java.util.ArrayList;

public class BankListActivity extends BaseActivity {

    @ViewInject(R.id.lsv_bank)
    private ListView lsv_bank;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    BankAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.card_bank_text);

        adapter = new BankAdapter(this);
        lsv_bank.setAdapter(adapter);

        initNet();
    }

    private void initNet() {
        getHttp().getUsrBank(new RequestListener<MessageDTO>(true) {
            @Override
            public void loadFinish() {
                super.loadFinish();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                // A null list leaves the adapter as it is, so the list stays empty.
                if (data.getList() != null) {
                    adapter.setList((ArrayList) data.getList());
                }
            }
        });
    }

    @OnItemClick(R.id.lsv_bank)
    public void itemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent();
        intent.putExtra("value", (UsrBankDTO)parent.getAdapter().getItem(position));
        // Code 200 is used here instead of RESULT_OK, so callers must compare against 200.
        setResult(200, intent);
        finish();
    }
}
