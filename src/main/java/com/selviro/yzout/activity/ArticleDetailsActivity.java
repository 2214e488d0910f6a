/*
 * Shows an article or a paid course passed in as a serialized ContentsDTO under the extra "value".
 * It builds a header inside the web view from that object, fetches the full record by id and
 * renders its HTML body. A non-null originPrice marks a course, and that choice selects the header
 * layout, the apply area and the page that is shared. The share popup has to be opened through
 * shared() before any platform is chosen, because shared() creates the mShareEntity that the popup
 * listener fills.
 */
package com.selviro.yzout.activity;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Config;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ContentsDTO;
import com.selviro.yzout.view.TitleBarWebView;

import onekeyshare.entity.ShareEntity;
import onekeyshare.utils.ThirdPartyLoginUtils;
import onekeyshare.view.SharePopupWindow;

public class ArticleDetailsActivity extends BaseActivity {
    @ViewInject(R.id.wv_load)
    public TitleBarWebView mWv_load;
    @ViewInject(R.id.ll_sha)
    private  LinearLayout main_Ll;
    @ViewInject(R.id.ll_apply)
    private LinearLayout ll_apply;
    @ViewInject(R.id.btn_apply)
    private Button btn_apply;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    private TextView tv_click,tv_type;
    private TextView tv_title,tv_price;
    ContentsDTO contentsDto;
    private View mviewHead;
    private View mviewBottom;
    SharePopupWindow menuWindow;
    private ShareEntity mShareEntity;
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
        public void onClick(View v) {
            menuWindow.dismiss();
            ShareSDK.initSDK(ArticleDetailsActivity.this);
            // The share title is fixed text; the subject goes into the content.
            mShareEntity.setTitle("IT服务邦-技学院");
            mShareEntity.setContent(contentsDto.getSubject());

            // Articles and courses share different page URLs; both carry the id only, never the
            // user's token.
            if (contentsDto.getOriginPrice() == null) {
                mShareEntity.setUrl("http://www.portal.example/fuwu/articleDts.html?id=" + contentsDto.getId());
            }else {
                mShareEntity.setUrl("http://www.portal.example/fuwu/techpx.html?id=" + contentsDto.getId());
            }
            // Every case sends the same image, Config.IMAGE_NEW_URL plus the item's image path;
            // only the platform differs.
            switch (v.getId()) {
                case R.id.qq:
                    new ThirdPartyLoginUtils(ArticleDetailsActivity.this, mShareEntity).
                            shared(ShareSDK.getPlatform(QQ.NAME), Config.IMAGE_NEW_URL + contentsDto.getImgUrl());
                    break;

                case R.id.qq_qzone:
                    new ThirdPartyLoginUtils(ArticleDetailsActivity.this, mShareEntity).
                            shared(ShareSDK.getPlatform(QZone.NAME), Config.IMAGE_NEW_URL + contentsDto.getImgUrl());
                    break;

                case R.id.wechat_friend:
                    new ThirdPartyLoginUtils(ArticleDetailsActivity.this, mShareEntity).
                            shared(ShareSDK.getPlatform(Wechat.NAME), Config.IMAGE_NEW_URL + contentsDto.getImgUrl());
                    break;

                case R.id.circle_of_friends:
                    new ThirdPartyLoginUtils(ArticleDetailsActivity.this, mShareEntity).
                            shared(ShareSDK.getPlatform(WechatMoments.NAME), Config.IMAGE_NEW_URL + contentsDto.getImgUrl());
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    protected void init() {

        // These settings are applied before initNet's response loads the HTML into the view.
        mWv_load.getSettings().setJavaScriptEnabled(true);
        mWv_load.getSettings().setUseWideViewPort(true);
        mWv_load.getSettings().setSupportMultipleWindows(true);
        mWv_load.getSettings().setDefaultTextEncodingName("utf-8");
        // initNet needs contentsDto's id, so it starts only after the extra has been read; the
        // header below is built from the passed object, because the fetched one arrives later.
        if (getIntent().hasExtra("value")){
            contentsDto = (ContentsDTO) getIntent().getSerializableExtra("value");
            initNet();
        }
        tb_title.setTitle(contentsDto.getSubject());
        tb_title.setRightImage(R.mipmap.ico_shared);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Article branch: the header shows click count and type, and the apply button is hidden.
        if (contentsDto.getOriginPrice()==null) {
            mviewHead = inflater.inflate(R.layout.head_technical_digest, null);
            tv_title = (TextView) mviewHead.findViewById(R.id.tv_title);
            tv_type = (TextView) mviewHead.findViewById(R.id.tv_type);
            tv_click = (TextView) mviewHead.findViewById(R.id.tv_click);

            mWv_load.setEmbeddedTitleBar(mviewHead);
            tv_title.setText(contentsDto.getSubject());
            tv_click.setText(contentsDto.getClickNum() +"");
            tv_type.setText(contentsDto.getClassify());
            btn_apply.setVisibility(View.GONE);
        }else {
            mviewHead = inflater.inflate(R.layout.head_technical_train, null);
            tv_title = (TextView) mviewHead.findViewById(R.id.tv_title);
            tv_type = (TextView) mviewHead.findViewById(R.id.tv_type);
            tv_price = (TextView) mviewHead.findViewById(R.id.tv_price);

            mWv_load.setEmbeddedTitleBar(mviewHead);
            tv_title.setText(contentsDto.getSubject());
            // Without a discount the plain original price is shown; otherwise, for example
            // original 100 and discount 80, 100 is struck through with a del tag and 80 follows in
            // a second colour.
            if (contentsDto.getDisctPrice()==null) {
                tv_price.setText(contentsDto.getOriginPrice() + "");
            }else {
                tv_price.setText(Html.fromHtml("<font color=\"#646464\"><del>原价：" + contentsDto.getOriginPrice() + "</del></font>&nbsp;&nbsp;" +
                        "<font color=\"#E55656\">现价：" + contentsDto.getDisctPrice() + "</font>"));
            }
            tv_type.setText(contentsDto.getClassify());
            // The apply area is shown only in the course branch.
            ll_apply.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_apply)
    private void apply(View view){
        // Passes the current contentsDto, which is the fetched record once initNet has succeeded.
        showActivity(PlayActivity.class, contentsDto);
    }

    private void initNet() {
        getHttp().getContents("" + contentsDto.getId(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Only a ContentsDTO response replaces the passed object; any other response
                // leaves both the object and the web view unchanged.
                if (data instanceof ContentsDTO){
                    contentsDto = (ContentsDTO) data;
                    mWv_load.loadDataWithBaseURL(null, contentsDto.getContent(), "text/html", "utf-8", null);
                }
            }
        });
    }

    /**
     * Creates a new ShareEntity on each open, so fields from an earlier share are not carried
     * over; the popup is anchored at the bottom centre of main_Ll.
     */
    @OnClick(R.id.shared)
    private void shared(View view){
        //实例化SharePopupWindow
        menuWindow = new SharePopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(this.main_Ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mShareEntity = new ShareEntity();
    }

}
