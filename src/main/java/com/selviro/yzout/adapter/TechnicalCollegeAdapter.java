/*
 * Binds ContentsDTO articles to RecyclerView rows in item_technical_college and groups consecutive
 * rows that share a creation date under one date header. Each bind sets the title, click count,
 * category and icon image. It then compares the row's date string with its neighbours in mList to
 * decide whether to show the header views ll_date and vv_top and the vw_cut view. Grouping only
 * joins rows that sit next to each other, so equal dates must be adjacent in mList to share a
 * header.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.ContentsDTO;

public class TechnicalCollegeAdapter extends BaseRecylerAdapter<ContentsDTO> {

    public TechnicalCollegeAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_technical_college));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;

        ContentsDTO contentsDTO = mList.get(position);
        viewHolder.tv_title.setText(contentsDTO.getSubject());
        viewHolder.tv_click.setText(contentsDTO.getClickNum() + "");
        viewHolder.tv_type.setText(contentsDTO.getClassify());
        MyApp.showPhoto(viewHolder.iv_ico, Config.IMAGE_NEW_URL + contentsDTO.getImgUrl(), R.mipmap.ico_technical);

        // The first row always shows the header, and vw_cut shows when the next row has the same
        // date. With dates [A, A, B], row 0 shows both the header and vw_cut. Row 1 hides the
        // header and, because B differs, also hides vw_cut. Row 2 shows the header and hides
        // vw_cut.
        if (position == 0) {
            viewHolder.ll_date.setVisibility(View.VISIBLE);
            viewHolder.vv_top.setVisibility(View.VISIBLE);

            // The size check keeps position + 1 in range when the list has a single row.
            if (mList.size() >= 2 && mList.get(position).getDateCreated().equals(mList.get(position + 1).getDateCreated()))
                viewHolder.vw_cut.setVisibility(View.VISIBLE);
            else
                viewHolder.vw_cut.setVisibility(View.GONE);
        } else if (position < mList.size() - 1) {

            // Middle rows compare with both neighbours: the header is hidden when the previous row
            // has the same date, and vw_cut is shown when the next row does.
            if (mList.get(position).getDateCreated().equals(mList.get(position - 1).getDateCreated())) {
                viewHolder.ll_date.setVisibility(View.GONE);
                viewHolder.vv_top.setVisibility(View.GONE);
            } else {
                viewHolder.ll_date.setVisibility(View.VISIBLE);
                viewHolder.vv_top.setVisibility(View.VISIBLE);
            }

            if (mList.get(position).getDateCreated().equals(mList.get(position + 1).getDateCreated()))
                viewHolder.vw_cut.setVisibility(View.VISIBLE);
            else
                viewHolder.vw_cut.setVisibility(View.GONE);
        } else {
            // The last row has no successor, so vw_cut is hidden and only the header test against
            // the previous row runs.
            viewHolder.vw_cut.setVisibility(View.GONE);
            if (mList.get(position).getDateCreated().equals(mList.get(position - 1).getDateCreated())) {
                viewHolder.ll_date.setVisibility(View.GONE);
                viewHolder.vv_top.setVisibility(View.GONE);
            } else {
                viewHolder.ll_date.setVisibility(View.VISIBLE);
                viewHolder.vv_top.setVisibility(View.VISIBLE);
            }
        }


        // tv_date is filled for every row, even when its header is hidden, so a recycled row never
        // carries an earlier row's date.
        viewHolder.tv_date.setText(contentsDTO.getDateCreated());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_ico)
        ImageView iv_ico;

        @ViewInject(R.id.tv_date)
        TextView tv_date;

        @ViewInject(R.id.tv_title)
        TextView tv_title;

        @ViewInject(R.id.tv_type)
        TextView tv_type;

        @ViewInject(R.id.tv_click)
        TextView tv_click;

        @ViewInject(R.id.ll_date)
        LinearLayout ll_date;

        @ViewInject(R.id.vv_top)
        View vv_top;

        @ViewInject(R.id.vw_cut)
        View vw_cut;


        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
