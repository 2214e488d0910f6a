/*
 * Binds a list of SimpleOrderDTO orders to RecyclerView rows, one item_itservice_order layout per
 * order, and sends taps on a row back to an OrderCallBack. onBindViewHolder fills in the texts and
 * the icon. It then uses the order state to choose the status label and which of the start, arrive
 * and leave step buttons are enabled. Every tappable view gets its adapter position as a tag and
 * uses the single listener field, which reads the tag to find the order in mList and calls the
 * callback method that matches the view id. refresh(SimpleOrderDTO) swaps in an updated order by
 * escOrderId and redraws the list.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderType;

public class ITServiceAdapter extends BaseRecylerAdapter<SimpleOrderDTO> {
    /**
     * Receives row actions; it is null until setOrderCallBack is called, and while it is null the
     * listener ignores every tap.
     */
    OrderCallBack orderCallBack;
    /**
     * One listener serves all rows: the view id picks the action and the Integer tag set by
     * setLitenter gives the index into mList. For example, a tap on tv_arrive tagged 3 calls
     * arrive(mList.get(3)).
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (orderCallBack != null) {
                switch (view.getId()) {
                    case R.id.tv_leave:
                        orderCallBack.leave(mList.get((int) view.getTag()));
                        break;
                    case R.id.tv_arrive:
                        orderCallBack.arrive(mList.get((int) view.getTag()));
                        break;
                    case R.id.tv_start_point:
                        orderCallBack.startPoint(mList.get((int) view.getTag()));
                        break;
                    case R.id.tv_contact_client:
                        orderCallBack.contactClient(mList.get((int) view.getTag()));
                        break;
                    case R.id.tv_agree_refund:
                        orderCallBack.agreeCancel(mList.get((int) view.getTag()));
                        break;
                    case R.id.rl_order_progess:
                        orderCallBack.orderStateRemark(mList.get((int) view.getTag()));
                        break;
                    // Both the title bar and the content block open the order details.
                    case R.id.rl_title:
                    case R.id.ll_content:
                        orderCallBack.orderDetails(mList.get((int) view.getTag()));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public ITServiceAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_itservice_order));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        final SimpleOrderDTO dto = mList.get(position);
        viewHolder.tv_order_title.setText(dto.getTitle());
        viewHolder.tv_order_progess.setText(dto.getEngrStateRemark());
        // The arrival time follows the Chinese service-time label.
        viewHolder.tv_order_data.setText("服务时间：" + dto.getArrivTime());
        viewHolder.tv_order_location.setText(dto.getCity());
        // Without an icon path the call gets no URL, only the default order icon resource.
        if (dto.getIconUrl() != null)
            MyApp.showPhoto(viewHolder.iv_order_ico, Config.IMAGE_NEW_URL + dto.getIconUrl(), R.mipmap.ico_order_def);
        else
            MyApp.showPhoto(viewHolder.iv_order_ico, null, R.mipmap.ico_order_def);

        // A missing order type counts as standard. Standard orders show the channel name and all
        // other types show the professional classification name.
        if (dto.getOrderType() == null || dto.getOrderType().equals(OrderType.STD.toString())) {
            viewHolder.tv_order_norm.setText("标准服务 -" + dto.getStdChnlName());
        } else {
            viewHolder.tv_order_norm.setText("专业服务 -" + dto.getProClassifyName());
        }
        // The empty string stops the switch on getOrderState from throwing on a null string; it
        // matches none of the cases below.
        if (dto.getOrderState() == null) dto.setOrderState("");
        // Once the client has been contacted the contact button turns grey. It is not disabled, so
        // taps still reach contactClient.
        if (dto != null && dto.getContact() != null && dto.getContact()) {
            viewHolder.tv_contact_client.setTextColor(mContext.getResources().getColor(R.color.black_three_color));
            viewHolder.tv_contact_client.setBackgroundResource(R.drawable.btn_not_itservice_style);
        } else {
            viewHolder.tv_contact_client.setTextColor(mContext.getResources().getColor(R.color.blue_color));
            viewHolder.tv_contact_client.setBackgroundResource(R.drawable.btn_itservice_style);
        }
        // In the four working states at most one step button is enabled. ACCEPT, EVAL, HALL and
        // the closed states hide the button row, and CANCEL shows the agree-refund row instead.
        switch (dto.getOrderState()) {
            case "TAKE":
                viewHolder.tv_order_state.setText(R.string.wait_finish_text);
                viewHolder.ll_btn.setVisibility(View.VISIBLE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(viewHolder.tv_arrive, false);
                setStepClickable(viewHolder.tv_leave, false);
                // In TAKE the start-point step stays disabled until getContact is true.
                if (dto != null && dto.getContact() != null && dto.getContact()) {
                    setStepClickable(viewHolder.tv_start_point, true);
                } else {
                    setStepClickable(viewHolder.tv_start_point, false);
                }
                break;
            case "DEPART":
                viewHolder.tv_order_state.setText(R.string.wait_finish_text);
                viewHolder.ll_btn.setVisibility(View.VISIBLE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(viewHolder.tv_start_point, false);
                setStepClickable(viewHolder.tv_arrive, true);
                setStepClickable(viewHolder.tv_leave, false);
                break;
            case "ARRIV":
                viewHolder.tv_order_state.setText(R.string.wait_finish_text);
                viewHolder.ll_btn.setVisibility(View.VISIBLE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(viewHolder.tv_start_point, false);
                setStepClickable(viewHolder.tv_arrive, false);
                setStepClickable(viewHolder.tv_leave, true);
                break;
            case "LEAVE":
                viewHolder.tv_order_state.setText(R.string.wait_finish_text);
                viewHolder.ll_btn.setVisibility(View.VISIBLE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                // In LEAVE the start-point step is enabled again while arrive and leave are off.
                setStepClickable(viewHolder.tv_start_point, true);
                setStepClickable(viewHolder.tv_arrive, false);
                setStepClickable(viewHolder.tv_leave, false);
                break;
            case "ACCEPT":
                viewHolder.tv_order_state.setText(R.string.wait_accpt_text);
                viewHolder.ll_btn.setVisibility(View.GONE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                break;
            case "EVAL":
                viewHolder.tv_order_state.setText(R.string.wait_evaluate_text);
                viewHolder.ll_btn.setVisibility(View.GONE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                break;
            case "DONE":
            case "CLOSE":
            case "REFUND":
                viewHolder.tv_order_state.setText(R.string.already_close_text);
                viewHolder.ll_btn.setVisibility(View.GONE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                break;
            case "HALL":
                viewHolder.tv_order_state.setText(R.string.wait_hall_text);
                viewHolder.ll_btn.setVisibility(View.GONE);
                viewHolder.ll_agree_refund.setVisibility(View.GONE);
                break;
            case "CANCEL":
                viewHolder.tv_order_state.setText(R.string.already_cancel_text);
                viewHolder.ll_btn.setVisibility(View.GONE);
                viewHolder.ll_agree_refund.setVisibility(View.VISIBLE);
                break;
        }
        // Tags are set again on every bind, so a recycled row always reports its current position
        // to the shared listener.
        setLitenter(position, viewHolder.rl_title);
        setLitenter(position, viewHolder.ll_content);
        setLitenter(position, viewHolder.rl_order_progess);
        setLitenter(position, viewHolder.tv_leave);
        setLitenter(position, viewHolder.tv_arrive);
        setLitenter(position, viewHolder.tv_start_point);
        setLitenter(position, viewHolder.tv_contact_client);
        setLitenter(position, viewHolder.tv_agree_refund);
    }

    /**
     * Enables or disables a step button and applies the matching blue or grey style.
     * setEnabled(false) is what blocks taps, because setLitenter later calls setOnClickListener,
     * which on Android marks the view clickable again.
     */
    private void setStepClickable(TextView view, boolean isClick) {
        if (!isClick) {
            view.setClickable(false);
            view.setEnabled(false);
            view.setTextColor(mContext.getResources().getColor(R.color.black_three_color));
            view.setBackgroundResource(R.drawable.btn_not_itservice_style);
        } else {
            view.setClickable(true);
            view.setEnabled(true);
            view.setTextColor(mContext.getResources().getColor(R.color.blue_color));
            view.setBackgroundResource(R.drawable.btn_itservice_style);
        }
    }

    /**
     * Stores the position as an autoboxed Integer tag, which the listener unboxes with its (int)
     * cast.
     */
    private void setLitenter(int position, View view) {
        view.setTag(position);
        view.setOnClickListener(listener);
    }

    public OrderCallBack getOrderCallBack() {
        return orderCallBack;
    }

    public void setOrderCallBack(OrderCallBack orderCallBack) {
        this.orderCallBack = orderCallBack;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry whose escOrderId matches: add at i pushes the old entry to i + 1, which
     * is then removed, so the size does not change. With ids [a, b, c] and an updated b, add(1)
     * gives [a, b', b, c] and remove(2) gives [a, b', c]. The list is redrawn after each match,
     * and no match changes nothing.
     */
    public void refresh(SimpleOrderDTO orderDTO) {
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getEscOrderId().equals(orderDTO.getEscOrderId())) {
                    mList.add(i, orderDTO);
                    mList.remove(i + 1);
                    refresh();
                }
            }
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.rl_title)
        RelativeLayout rl_title;
        @ViewInject(R.id.tv_order_title)
        TextView tv_order_title;

        @ViewInject(R.id.ll_content)
        LinearLayout ll_content;
        @ViewInject(R.id.iv_order_ico)
        ImageView iv_order_ico;
        @ViewInject(R.id.tv_order_norm)
        TextView tv_order_norm;

        @ViewInject(R.id.tv_order_state)
        TextView tv_order_state;
        @ViewInject(R.id.tv_order_data)
        TextView tv_order_data;
        @ViewInject(R.id.tv_order_location)
        TextView tv_order_location;

        @ViewInject(R.id.rl_order_progess)
        RelativeLayout rl_order_progess;
        @ViewInject(R.id.tv_order_progess)
        TextView tv_order_progess;

        @ViewInject(R.id.ll_btn)
        LinearLayout ll_btn;
        @ViewInject(R.id.ll_agree_refund)
        LinearLayout ll_agree_refund;
        @ViewInject(R.id.tv_leave)
        TextView tv_leave;
        @ViewInject(R.id.tv_arrive)
        TextView tv_arrive;
        @ViewInject(R.id.tv_start_point)
        TextView tv_start_point;
        @ViewInject(R.id.tv_contact_client)
        TextView tv_contact_client;
        @ViewInject(R.id.tv_agree_refund)
        TextView tv_agree_refund;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Actions the host screen handles for a tapped row; each method gets the order taken from
     * mList at the tapped position.
     */
    public interface OrderCallBack {
        void orderDetails(SimpleOrderDTO orderDTO);

        void leave(SimpleOrderDTO orderDTO);

        void arrive(SimpleOrderDTO orderDTO);

        void startPoint(SimpleOrderDTO orderDTO);

        void contactClient(SimpleOrderDTO orderDTO);

        void agreeCancel(SimpleOrderDTO orderDTO);

        void orderStateRemark(SimpleOrderDTO orderDTO);
    }
}
