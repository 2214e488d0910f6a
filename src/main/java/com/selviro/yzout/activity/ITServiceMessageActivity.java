/*
 * Shows the signed-in user's service messages, first from the local message database and then
 * after pulling new batches from the server. Each fetch returns a batch id with its messages. The
 * batch is acknowledged, and only when that acknowledgment succeeds are the messages stored, the
 * list reloaded from the database and another fetch started while the server reports more. A top
 * pull-to-refresh restarts this loop. The isNext flag is shared between the refresh handler and
 * the fetch callbacks.
 */
package com.selviro.yzout.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.ITServiceMessageAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dbutils.UmsgInfoDBUtils;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.entity.UmsgInfoEntity;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ShardPreUtils;

import java.util.ArrayList;
import java.util.List;

public class ITServiceMessageActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.rlv_msg)
    private RecyclerView rlv_msg;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    private ITServiceMessageAdapter adapter;
    List<UmsgInfoEntity> mMsgList = new ArrayList<>();
    private boolean isNext = true;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_itservice_message;
    }

    @Override
    public void init() {
        tb_title.setTitle(R.string.service_msg_text);
        // Runs on every open, before any network call, so the stored value is reset even if the
        // fetches later fail.
        ShardPreUtils.writeITNew(this, 0);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlv_msg.setLayoutManager(layoutManager);
        adapter = new ITServiceMessageAdapter(this);
        adapter.setList(mMsgList);
        rlv_msg.setAdapter(adapter);
        swipe_ly.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Stored messages appear at once, before the server answers; a null result empties the
        // list instead of keeping the placeholder list.
        ArrayList<UmsgInfoEntity> umsgList = UmsgInfoDBUtils.findAll(ObjectIO.getUserID(this));
        if (umsgList == null) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setList(umsgList);
        }
        initClick();
        initNet();
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        isNext = true;
                        initNet();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initNet() {
        getHttp().fetchMessage(new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                // Stops the pull spinner when the fetch request finishes, including the first
                // fetch started from init.
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onSuccess(MessageDTO data) {
                // When the batch is null nothing is acknowledged, stored or fetched again, so the
                // fetch loop ends here even if next is true.
                isNext = data.getNext();
                if (data.getBatch() != null) {
                    ackFetch(data.getBatch(), data.getList());
                }
            }
        });
    }

    private void ackFetch(String batch, final List<UmsgInfoEntity> umsgInfoList) {
        // The messages are written to the database only inside this acknowledgment callback, so a
        // batch whose acknowledgment does not succeed is not stored.
        getHttp().ackFetch(batch, new RequestListener<MessageDTO>(false) {

            @Override
            public void onSuccess(MessageDTO data) {
                UmsgInfoDBUtils.insertMessage(umsgInfoList);
                // The whole list is re-read from the database rather than appended to, so the
                // screen always mirrors what is stored for this user.
                ArrayList<UmsgInfoEntity> umsgList = UmsgInfoDBUtils.findAll(ObjectIO.getUserID(ITServiceMessageActivity.this));
                if (umsgList == null) {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setList(umsgList);
                }
                // Chains fetch, acknowledge, fetch while the server reports more, handling one
                // batch per round.
                if (isNext) {
                    initNet();
                }
            }
        });
    }
}
