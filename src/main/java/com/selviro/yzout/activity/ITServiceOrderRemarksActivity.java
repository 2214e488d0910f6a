/*
 * Lists the change records of one order, which arrives as a serializable extra named "value" and
 * is fetched once from the server. Without that extra nothing is requested and the list stays
 * empty. The adapter reports a tapped file link through the callback. The callback opens the local
 * copy if it was already saved under the external-storage folder /yzfw/file/; otherwise it creates
 * that folder and downloads the file into it.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.ITServiceRemarkAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ChangeRecordDTO;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.utils.MimeUtils;
import com.selviro.yzout.utils.ToastTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ITServiceOrderRemarksActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.rlv_order_remark)
    private RecyclerView rlv_order_remark;
    List<ChangeRecordDTO> mRecordList = new ArrayList<>();
    private ITServiceRemarkAdapter adapter;
    /**
     * Set only from the "value" extra in init; initNet reads its escOrderId, so initNet must run
     * after it is set.
     */
    SimpleOrderDTO mOrderDTO;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_itservice_order_remark;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.it_service_order_remark_text);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlv_order_remark.setLayoutManager(layoutManager);
        adapter = new ITServiceRemarkAdapter(this);
        adapter.setList(mRecordList);
        adapter.setCallBack(callback);
        rlv_order_remark.setAdapter(adapter);
        if (getIntent().hasExtra("value")) {
            mOrderDTO = (SimpleOrderDTO) getIntent().getSerializableExtra("value");
            initNet();
        }
    }

    private void initNet() {
        getHttp().getEngrChangeRecord(mOrderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Each response replaces the whole record list rather than adding to it.
                mRecordList.clear();
                mRecordList.addAll(data.getList());
                adapter.setList(mRecordList);
            }
        });
    }

    private ITServiceRemarkAdapter.UpdateCallback callback = new ITServiceRemarkAdapter.UpdateCallback() {

        @Override
        public void updateFile(String url) {
            // The local file name is the last path segment of the URL, so "a/b/report.pdf" is
            // saved as report.pdf in the folder; URLs ending in the same segment map to the same
            // local path.
            String[] fileName = url.split("/");
            String path = Environment
                    .getExternalStorageDirectory() + "/yzfw/file/" + fileName[fileName.length-1];
            File file = new File(path);
            // An existing file with that name counts as already downloaded and is opened instead
            // of fetched again.
            if (file.exists()) {
                //打开文件
                Intent intent = MimeUtils.openFile(path);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    // When openFile returns null, the user is only told the path where the file
                    // was saved.
                    ToastTool.showNormalShort("文件已下载，保存路径为" + path);
                }
            } else {
                // The folder is created before the download starts, since the download writes
                // straight to path inside it.
                File fileDir = new File(Environment.getExternalStorageDirectory() + "/yzfw/file/");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                getHttp().updateFile(url, path, new RequestListener(true) {

                    @Override
                    public void onSuccess(MessageDTO data) {
                    }
                });
            }
        }
    };
}
