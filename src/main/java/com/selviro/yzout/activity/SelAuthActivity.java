/*
 * Lets the user pick one certificate in two steps: lv_one lists MANUF-type services and lv_two
 * lists the certificates belonging to the chosen one. initNet loads the parents. Only after they
 * arrive does initCert fetch every certificate once into mCertAllList and show the children of the
 * first parent. Later taps on lv_one filter that cached list locally through getCert instead of
 * fetching again. Tapping a certificate returns it to the caller under the extra "value" and
 * closes the screen.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.CertAdapter;
import com.selviro.yzout.adapter.ManuAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.CertDTO;
import com.selviro.yzout.newdto.ProServiceDTO;
import com.selviro.yzout.newenums.ServiceType;

import java.util.ArrayList;

/**
 * 选择资质
 */
public class SelAuthActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.lv_one)
    private ListView lv_one;
    @ViewInject(R.id.lv_two)
    private ListView lv_two;
    ArrayList<ProServiceDTO> manufList;
    ManuAdapter manuAdapter;
    ArrayList<CertDTO> certList;
    CertAdapter certAdapter;
    ProServiceDTO proService;
    //选中的证书
    CertDTO mCertDTO;
    //所有证书
    ArrayList<CertDTO> mCertAllList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sel_auth;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.sel_auth_text);
        manuAdapter = new ManuAdapter(this);
        lv_one.setAdapter(manuAdapter);
        manuAdapter = new ManuAdapter(this);
        lv_one.setAdapter(manuAdapter);
        certList = new ArrayList<>();
        certAdapter = new CertAdapter(this);
        lv_two.setAdapter(certAdapter);
        initNet();
        initClick();
    }

    /**
     * 初始化网络请求
     */
    private void initNet() {
        getHttp().getProService(ServiceType.MANUF.toString(), null, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // A null or empty response leaves both lists empty and never starts the
                // certificate request.
                if (data.getList() != null && data.getList().size() != 0) {
                    manufList = (ArrayList<ProServiceDTO>) data.getList();
                    manuAdapter.setList(manufList);
                    lv_one.setSelection(0);
                    // Chained here so manufList is already set when initCert reads its first
                    // entry.
                    initCert();
                }
            }
        });
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        lv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                proService = (ProServiceDTO) parent.getAdapter().getItem(position);
                getCert(proService.getId());
            }
        });
        lv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCertDTO = (CertDTO) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("value", mCertDTO);
                // The chosen CertDTO comes back with result code 200, not Activity.RESULT_OK (-1).
                setResult(200, intent);
                finish();
            }
        });
    }

    /**
     * 开始拉取证书
     */
    private void initCert() {
        //拿出所有证书
        getHttp().getCert(null, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                if (data.getList() != null && data.getList().size() != 0) {
                    mCertAllList = (ArrayList<CertDTO>) data.getList();
                    //获取第一个父级的资质
                    if (manufList != null && manufList.size() > 0) {
                        getCert(manufList.get(0).getId());
                    }
                }
            }
        });
    }

    /**
     * 获取父级并且关联证书
     *
     * @param id
     */
    private void getCert(long id) {
        // Rebuilds certList in place from the cache. For example, parent id 5 keeps only
        // certificates whose parentId is 5, and a certificate with a null parentId is never
        // listed.
        certList.clear();
        for (int i = 0; i < mCertAllList.size(); i++) {
            // The null check must come first, because comparing with the long id unboxes parentId
            // and would throw on null.
            if (mCertAllList.get(i).getParentId() != null && mCertAllList.get(i).getParentId() == id) {
                certList.add(mCertAllList.get(i));
            }
        }
        certAdapter.setList(certList);
    }
}
