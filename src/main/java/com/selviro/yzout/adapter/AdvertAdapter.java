/*
 * Banner pager adapter over a list of adverts. getView builds a full-size, cropped ImageView with
 * a placeholder image and a click handler. onBind loads each advert's image by prefixing
 * Config.IMAGE_NEW_URL to its icon path. The page count follows the list size.
 */
package com.selviro.yzout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ys.rollviewpager.StaticPagerAdapter;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.newdto.AdvertDTO;

import java.util.List;

public class AdvertAdapter extends StaticPagerAdapter {
    private List<AdvertDTO> mList;
    OnItemClick itemClick;

    public AdvertAdapter(List<AdvertDTO> mList) {
        this.mList = mList;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());
        view.setImageResource(R.mipmap.ico_banner);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Passes the advert at the captured position to the callback, which setItemClick must
            // have registered before a banner is tapped.
            itemClick.onClick(view,mList.get(position),position);
         }
      });

        return view;
    }

    public OnItemClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onBind(View view, int position) {
        super.onBind(view, position);
        AdvertDTO dto = mList.get(position);
        MyApp.showPhoto((ImageView) view, Config.IMAGE_NEW_URL + dto.getIconUrl(), R.mipmap.ico_banner);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
    /**
     * Callback that receives the tapped view, the advert typed as Object, and its index.
     */
    public interface OnItemClick {
        public void onClick(View view, Object item, int position);
    }
}
