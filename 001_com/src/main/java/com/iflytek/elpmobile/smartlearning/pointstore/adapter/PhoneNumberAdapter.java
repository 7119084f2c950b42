package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.ExchangeGoodsActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PhoneNumber;

import java.util.List;

/**
 * The exchange's phone numbers: each marked when it is the one chosen, the default one saying so, and its
 * delete, which goes to the listener.
 */
public class PhoneNumberAdapter extends BaseAdapter {
    private final ExchangeGoodsActivity activity;
    private final List<PhoneNumber> phones;
    private String selectedPhone;
    private PhoneNumberListener listener;

    public PhoneNumberAdapter(ExchangeGoodsActivity activity, List<PhoneNumber> phones) {
        this.activity = activity;
        this.phones = phones;
    }

    public void setSelectedPhone(String selectedPhone) {
        this.selectedPhone = selectedPhone;
        notifyDataSetChanged();
    }

    public void setListener(ExchangeGoodsActivity listener) {
        this.listener = listener;
    }

    @Override
    public PhoneNumber getItem(int position) {
        return phones.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_phone_number, parent, false);
        }
        final PhoneNumber phone = getItem(position);
        ((RadioButton) convertView.findViewById(R.id.phone_selected)).setChecked(phone.getNumber().equals(selectedPhone));
        ((TextView) convertView.findViewById(R.id.phone_number)).setText(
                phone.isDefault() ? phone.getNumber() + "（默认）" : phone.getNumber());
        convertView.findViewById(R.id.phone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeletePhoneClick(phone.getNumber());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return phones == null ? 0 : phones.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
