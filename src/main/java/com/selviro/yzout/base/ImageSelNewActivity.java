package com.selviro.yzout.base;

import android.content.Intent;

import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ResourceDTO;
import com.selviro.yzout.newenums.ResourceBusiness;
import com.selviro.yzout.newenums.ResourceType;

/**
 * 选择图片并上传: the picked photo is uploaded under the given business and the key the server
 * returns is passed to updataSuccess.
 */
public abstract class ImageSelNewActivity extends BaseActivity {
    private final ImagePicker mPicker = new ImagePicker(this, null);
    /**
     * Set by showSelectImage and read when the result arrives. It is kept only in memory.
     */
    private String mBusiness;

    /** Avatar: crop is true for a square picture. */
    public void showSelectImage(boolean crop) {
        showSelectImage(ResourceBusiness.AVATAR.toString(), crop);
    }

    public void showSelectImage(String business, boolean crop) {
        mBusiness = business;
        mPicker.pick(true, true, crop);
    }

    /** 上传成功, key = the server's name of the file. */
    public void updataSuccess(String key) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = mPicker.result(requestCode, resultCode, data);
        if (path != null) {
            // Uploads under the business of the latest showSelectImage call.
            getHttp().upload(mBusiness, ResourceType.IMAGE.toString(), path, new RequestListener<ResourceDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    updataSuccess(((ResourceDTO) data.getData()).getUrl());
                }
            });
        }
    }
}
