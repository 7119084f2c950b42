/*
 * Lists delivery addresses in one of two modes. Select mode marks the address that matches the
 * given delivery. Manage mode shows default, edit and delete buttons. onViewHolderCreated hides
 * the controls of the unused mode and wires the manage buttons to onClick, which finds the row's
 * address, logs the action, then opens the editor, confirms a delete, or asks the server to make
 * it the default. Server replies reach AddressRequestCallback, which updates the shared mList,
 * refreshes the list, tells the delete listener and sends a message to the address selection
 * screen.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.SelectDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class MyAddressAdapter extends VHBaseAdapter<MyAddress, MyAddressAdapter.AddressHolder>
        implements View.OnClickListener {

    /**
     * Told after a delete succeeds on the server, once the address is already removed from the
     * list.
     */
    private OnAddressDeleteListener listener;

    //当前是否是选择地址模式?
    private boolean selectMode = false;

    //是否允许删除最后一个地址?
    private boolean deletable = true;

    //用户相关log key
    private String userTag = "";

    /**
     * Delivery whose id marks the selected row in select mode; when null no row is marked.
     */
    private DeliveryInfo selectedDelivery;

    public MyAddressAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_my_address);
    }

    /**
     * userTag is passed to every log call made from onClick.
     */
    public MyAddressAdapter(Context context, String userTag) {
        this(context);
        this.userTag = userTag;
    }

    /**
     * 构造出一个地址选择模式的Adapter
     *
     * @param selectMode 是否选择地址模式
     */
    public MyAddressAdapter(Context context, boolean selectMode, DeliveryInfo delivery) {
        this(context);
        this.selectMode = selectMode;
        this.selectedDelivery = delivery;
    }

    public void setDeleteListener(OnAddressDeleteListener listener) {
        this.listener = listener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    protected void onViewHolderCreated(AddressHolder viewHolder, int viewType) {
        // Select mode hides the edit controls and split line. Manage mode hides the selection icon
        // and default label and sends the three buttons' clicks to onClick.
        if (selectMode) {
            viewHolder.editContainer.setVisibility(View.GONE);
            viewHolder.splitLine.setVisibility(View.GONE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.defaultLayout.setOnClickListener(this);
            viewHolder.deleteLayout.setOnClickListener(this);
            viewHolder.editLayout.setOnClickListener(this);
            viewHolder.defaultLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Select mode takes the holder from the view. Manage mode looks it up by the itemView hash
        // that bindItem stores in each button's tag. A missing holder or item ends the click with
        // no action.
        AddressHolder holder = selectMode
                ? getViewHolder(view)
                : getViewHolderAt((Integer) view.getTag());
        if (holder == null) {
            return;
        }
        final MyAddress address = getItem(holder.getPosition());
        if (address == null) {
            return;
        }

        if (R.id.ll_edit == id) {
            //编辑地址
            EmbedLogReporter.logWxAddressD(userTag);
            MyAddressEditActivity.startForEdit((Activity) getContext(), address);
        } else if (R.id.ll_del == id) {
            //删除地址
            EmbedLogReporter.logWxAddressE(userTag);
            deleteAddress(address);
        } else if (R.id.ll_default_address == id) {
            //设置默认地址
            if (!address.isDefaultX()) {
                EmbedLogReporter.logWxAddressC(userTag);
                CourseApi.setDefaultAddress((Activity) getContext(),
                        address.getId(),
                        new AddressRequestCallback(this, address, AddressRequestCallback.SET_DEFAULT_ACTION));
            }
        }
    }

    private void deleteAddress(final MyAddress address) {
        // A delete is offered when deletable is true or more than one address is listed. With
        // deletable false and one address, only the notice below is shown.
        if (deletable || getCount() > 1) {
            MessageBox.showConfirm(getContext(),
                    mContext.getString(R.string.str_p_sure_delte_address_txt),
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            // The request runs only after the user confirms; the list changes only
                            // when the server reports success.
                            CourseApi.deleteAddress((Activity) MyAddressAdapter.this.getContext(), address.getId(), new AddressRequestCallback(MyAddressAdapter.this, address, AddressRequestCallback.DELETE_ACTION));
                        }
                    }, null);
        } else {
            // The command is empty, so this dialog only informs the user.
            MessageBox.showConfirm(getContext(),
                    mContext.getString(R.string.str_p_can_not_delete_last_one_address),
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {

                        }
                    });
        }
    }

    @Override
    protected void bindItem(AddressHolder holder, MyAddress item, int position) {
        String address = CommonUtils.formatFullAddress(item);
        if (selectMode) {
            // A default address in select mode shows its label and indents only the first line of
            // text by the px105 dimension, since LeadingMarginSpan.Standard is given a
            // rest-of-lines margin of 0.
            if (item.isDefaultX()) {
                holder.defaultLabel.setVisibility(View.VISIBLE);
                Resources res = getContext().getResources();
                int leftOffset = res.getDimensionPixelOffset(R.dimen.px105);
                SpannableStringBuilder builder = new SpannableStringBuilder(address);
                builder.setSpan(new LeadingMarginSpan.Standard(leftOffset, 0), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.detailText.setText(builder);
            } else {
                holder.defaultLabel.setVisibility(View.GONE);
                holder.detailText.setText(address);
            }
            //选中状态
            boolean selected = selectedDelivery != null && TextUtils.equals(item.getId(), selectedDelivery.getId());
            holder.selectedIcon.setSelected(selected);
        } else {
            //将holder绑在view上便于后面各按钮操作时回溯获取数据
            holder.defaultLayout.setTag(holder.itemView.hashCode());
            holder.deleteLayout.setTag(holder.itemView.hashCode());
            holder.editLayout.setTag(holder.itemView.hashCode());

            holder.detailText.setText(address);
            //默认地址
            holder.defaultLayout.setSelected(item.isDefaultX());

        }
        holder.nameText.setText(item.getReceiver());
        holder.phoneText.setText(CommonUtils.groupWithSpaces(item.getMobile()));
    }

    /**
     * Each request gets its own callback, which keeps the target address and the action code to
     * apply on success.
     */
    private class AddressRequestCallback implements BaseRequest.RequestListener {

        private MyAddress address;
        private int action;
        private MyAddressAdapter adapter;
        public static final int DELETE_ACTION = 100, SET_DEFAULT_ACTION = 101;

        public AddressRequestCallback(MyAddressAdapter adapter, MyAddress address, int action) {
            this.address = address;
            this.action = action;
            this.adapter = adapter;
        }

        @Override
        public void onRequestSuccess(BaseRequest request, String result) {
            switch (action) {
                case DELETE_ACTION:
                    // The removed address is matched through List.remove, which uses MyAddress
                    // equals. The listener runs after the list has been refreshed.
                    adapter.mList.remove(address);
                    adapter.notifyDataSetChanged();
                    if (adapter.listener != null) {
                        adapter.listener.onAddressDeleted(address);
                    }
                    break;
                case SET_DEFAULT_ACTION:
                    // Uses an identity comparison, so only the exact instance that was tapped
                    // becomes the default and every other entry is cleared, leaving one default in
                    // the list.
                    for (MyAddress item : adapter.mList) {
                        if (item == address) {
                            item.setDefaultX(true);
                        } else {
                            item.setDefaultX(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
            }

            //通知地址选择页更新地址
            Message message = Message.obtain();
            message.what = 20019;
            AppEngine.getInstance().getCoreManager().sendMessage(SelectDeliveryAddressActivity.class, message);
        }

        /**
         * On failure nothing changes locally and no message is sent.
         */
        @Override
        public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {

        }
    }

    static class AddressHolder extends VHBaseAdapter.ViewHolder2 {

        TextView nameText;
        TextView phoneText;
        TextView detailText;
        View editContainer;
        View defaultLayout;
        View editLayout;
        View deleteLayout;
        View splitLine;
        View selectedIcon;
        View defaultLabel;

        public AddressHolder(View view) {
            super(view);
            nameText = ((TextView) view.findViewById(R.id.txt_name));
            phoneText = ((TextView) view.findViewById(R.id.txt_phone));
            detailText = ((TextView) view.findViewById(R.id.txt_address_detail));
            editContainer = view.findViewById(R.id.rl_edit_oper_container);
            defaultLayout = view.findViewById(R.id.ll_default_address);
            TextSelectorTextView tsTextView = (TextSelectorTextView) view.findViewById(R.id.txt_default_address);
            tsTextView.setSelectorText(R.string.str_p_set_default_address, R.string.str_p_default_address);
            editLayout = view.findViewById(R.id.ll_edit);
            deleteLayout = view.findViewById(R.id.ll_del);
            splitLine = view.findViewById(R.id.v_split_line);
            selectedIcon = view.findViewById(R.id.img_is_select);
            defaultLabel = view.findViewById(R.id.img_default_lab);
        }
    }

    /**
     * Callback that lets the screen react after an address is removed from the list.
     */
    public interface OnAddressDeleteListener {

        void onAddressDeleted(MyAddress address);
    }
}
