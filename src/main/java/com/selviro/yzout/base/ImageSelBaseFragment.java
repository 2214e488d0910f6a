package com.selviro.yzout.base;

import android.app.Activity;
import android.content.Intent;

import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ResourceDTO;
import com.selviro.yzout.newenums.ResourceBusiness;
import com.selviro.yzout.newenums.ResourceType;

/**
 * 订单Fragment的基类: depart() reports leaving for the site, selImage takes the photo of the
 * arrive/leave step and uploads it, and updataSuccess gets the key the server returns.
 */
public abstract class ImageSelBaseFragment extends BaseAdapterFragment {
    private ImagePicker mPicker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The picker needs the activity, so it exists only from onAttach on; selImage must not be
        // called before then.
        mPicker = new ImagePicker(activity, this);
    }

    public abstract void depart();

    public abstract void updataSuccess(String url);

    /** Opens the camera and/or the gallery, as asked. */
    public void selImage(boolean camera, boolean album) {
        // Order-step photos are never cropped.
        mPicker.pick(camera, album, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = mPicker.result(requestCode, resultCode, data);
        if (path != null) {
            // Uploaded under the ATTACH business. Only success is handled here, and updataSuccess
            // gets the URL the server returns.
            getHttp().upload(ResourceBusiness.ATTACH.toString(), ResourceType.IMAGE.toString(), path, new RequestListener<ResourceDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    updataSuccess(((ResourceDTO) data.getData()).getUrl());
                }
            });
        }
    }
}
