package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The exchange page's goods: each its picture, its name, its price in points and how many are left. */
public class ExchangeGoodsAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<ExchangeGoods> goodsList;

    public ExchangeGoodsAdapter(FragmentActivity activity, List<ExchangeGoods> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public ExchangeGoods getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_exchange_goods, parent, false);
        }
        ExchangeGoods goods = getItem(position);
        ImageLoader.getInstance().displayImage(goods.getImageUri(), (ImageView) convertView.findViewById(R.id.goods_image));
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(goods.getName());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText(goods.getPrice() + "积分");
        ((TextView) convertView.findViewById(R.id.goods_remind)).setText("剩余" + goods.getRemindNum() + "件");
        return convertView;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
