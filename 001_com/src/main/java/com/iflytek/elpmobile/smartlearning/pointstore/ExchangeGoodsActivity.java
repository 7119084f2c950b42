/*
 * Runs the exchange screen for one item paid for with points. It shows the goods from the "goods"
 * extra, lets the user pick a quantity and manages the phone numbers used for the exchange.
 * onCreate starts two PointStoreApi requests, the phone list and the score detail, and passes this
 * activity as the listener for each. Adding or deleting a phone calls the API and then reloads the
 * list, and each reload rebuilds the adapter around the current selection. The exchange button
 * checks the phones, the selection and the balance before calling the API, and both the success
 * and failure callbacks open ExchangeResultActivity.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.PhoneNumberAdapter;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.PhoneNumberListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.AddPhoneListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.DeletePhoneListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeFailListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeGoods;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PhoneListListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PhoneNumber;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointStoreApi;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointsScoreCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ScoreDetail;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsHelper;
import com.iflytek.elpmobile.utils.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExchangeGoodsActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PhoneNumberListener, AddPhoneListener, ExchangeListener,
        DeletePhoneListener, ExchangeFailListener, PhoneListListener,
        PointsScoreCallback, HeadViewClickListener {
    private ExchangeGoods goods;
    /**
     * Units to exchange. It starts at 1, never drops below 1 and is raised only while below
     * goods.getRemindNum().
     */
    private int quantity;
    /**
     * price * quantity, recomputed on each quantity change and used for the balance check and the
     * result screen.
     */
    private int totalPoints;
    private ImageView goodsImage;
    private TextView goodsName;
    private TextView priceView;
    private TextView decreaseButton;
    private TextView quantityView;
    private TextView increaseButton;
    private TextView totalView;
    private List<PhoneNumber> phoneNumbers;
    private ListView phoneList;
    private PhoneNumberAdapter phoneAdapter;
    private TextView addPhoneView;
    private Button exchangeButton;
    /**
     * The number currently chosen, or null when none is, which blocks exchange. It survives list
     * reloads unless that number is deleted.
     */
    private String selectedPhone;
    /**
     * Holds -1 until onQueryScoreDetailSuc stores the real balance; while it is -1, the points
     * check before exchange is skipped.
     */
    private int balance = -1;
    private HeadView headView;

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange_goods);

        this.headView = ((HeadView) findViewById(R.id.head_view));
        this.goodsImage = ((ImageView) findViewById(R.id.goods_image));
        this.goodsName = ((TextView) findViewById(R.id.goods_name));
        this.priceView = ((TextView) findViewById(R.id.price));
        this.decreaseButton = ((TextView) findViewById(R.id.decrease_num));
        this.quantityView = ((TextView) findViewById(R.id.num));
        this.increaseButton = ((TextView) findViewById(R.id.add_num));
        this.totalView = ((TextView) findViewById(R.id.price_total));

        this.decreaseButton.setOnClickListener(this);
        this.increaseButton.setOnClickListener(this);

        this.phoneList = ((ListView) findViewById(R.id.list_phone_numbers));
        this.addPhoneView = ((TextView) findViewById(R.id.add_phone));
        this.addPhoneView.setOnClickListener(this);

        this.exchangeButton = ((Button) findViewById(R.id.title_exchange));
        this.exchangeButton.setOnClickListener(this);

        this.headView.setTitle("商品兑换");
        this.headView.setRightViewVisibility(View.GONE);
        this.headView.setOnHeadViewClickListener(this);

        // The caller must pass an ExchangeGoods under "goods", because the code below uses it at
        // once.
        this.goods = ((ExchangeGoods) getIntent().getSerializableExtra("goods"));

        String imageUri = this.goods.getImageUri();
        DisplayImageOptions options = ImageOptionsHelper.getOptions(
                R.drawable.default_exchange_goods, true);
        ImageLoader.getInstance().displayImage(imageUri, this.goodsImage,
                options);
        this.goodsName.setText(this.goods.getName());

        this.quantity = 1;
        this.totalPoints = this.goods.getPrice();
        this.priceView.setText(this.goods.getPrice() + "积分");
        this.totalView.setText(this.goods.getPrice() + "积分");

        // Only the phone list callbacks close this dialog; the score query runs alongside without
        // a dialog of its own.
        this.mLoadingDialog.show("正在获取电话号码列表");
        PointStoreApi.getInstance().getPhoneList(this);
        PointStoreApi.getInstance().queryScoreDetail(this);
    }

    @Override
    public final void onPhoneListLoaded(ArrayList<PhoneNumber> phones) {
        this.mLoadingDialog.dismiss();
        // A null list closes the dialog but leaves the earlier list, adapter and selection
        // unchanged.
        if (phones != null) {
            this.phoneNumbers = phones;
            // A selection that survived the reload is kept. Only when none exists does it fall
            // back to the default number, which may still be null.
            if (this.selectedPhone == null) {
                this.selectedPhone = findDefaultPhone();
            }

            this.phoneAdapter = new PhoneNumberAdapter(this, this.phoneNumbers);
            this.phoneAdapter.setSelectedPhone(this.selectedPhone);
            this.phoneAdapter.setListener(this);
            this.phoneList.setAdapter(this.phoneAdapter);
            this.phoneList.setOnItemClickListener(this);

            // The add entry is hidden once there are five or more numbers; four numbers keep it
            // visible.
            if (phones.size() >= 5)
                this.addPhoneView.setVisibility(View.GONE);
            else
                this.addPhoneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPhoneListFailed(int errorCode) {
        this.mLoadingDialog.dismiss();
        // Error code 7340034 closes the dialog without a toast; any other code shows the network
        // message.
        if (errorCode != 7340034)
            CustomToast.show(this, "网络故障哦，请检查网络后重试", 0);
    }

    @Override
    public void onClick(View v) {
        if (v == this.increaseButton) {
            // With a limit of 3, two presses take the quantity from 1 to 3 and the third shows the
            // limit toast. The total follows price * quantity, for example 200 * 3 = 600.
            if (this.quantity < this.goods.getRemindNum()) {
                this.quantity += 1;
                this.quantityView.setText("" + this.quantity);
                this.totalPoints = (this.goods.getPrice() * this.quantity);
                this.totalView.setText(this.totalPoints + "积分");
            } else {
                CustomToast.show(this, "已达到最大兑换数量", 1000);
            }
        } else if (v == this.decreaseButton) {
            if (this.quantity > 1) {
                this.quantity -= 1;
                this.quantityView.setText("" + this.quantity);
                this.totalPoints = (this.goods.getPrice() * this.quantity);
                this.totalView.setText(this.totalPoints + "积分");
            }
        } else if (v == this.addPhoneView) {
            Intent intent = new Intent(this, AddPhoneNumberDialog.class);
            // The entered number comes back in onActivityResult.
            startActivityForResult(intent, 0);
        } else if (v == this.exchangeButton) {
            // Checks run in order: a phone exists, one is selected, then points, which are
            // compared only once a balance is known. A balance of 500 against a total of 600
            // blocks the exchange, while a balance of -1 lets it through.
            if ((this.phoneNumbers == null)
                    || (this.phoneNumbers.size() == 0)) {
                CustomToast.show(this, "请添加电话号码", 1000);
            } else if (this.selectedPhone == null) {
                CustomToast.show(this, "请选择电话号码", 1000);
            } else if ((this.balance >= 0) && (this.balance < this.totalPoints)) {
                CustomToast.show(this, "剩余积分不足，赚足积分再来吧", 1000);
            } else {
                this.mLoadingDialog.show("正在兑换");
                String defaultPhone = findDefaultPhone();
                if (this.selectedPhone.equals(defaultPhone)) {
                    // The default number goes straight to exchangeGoods, with the quantity parsed
                    // from quantityView, which onClick rewrites on each change. Any other number
                    // is sent through exchangeWithPhone.
                    PointStoreApi.getInstance().exchangeGoods(
                            this.goods.getId(),
                            this.goods.getAreaId(),
                            Integer.valueOf(this.quantityView.getText()
                                    .toString()).intValue(), this);
                } else {
                    PointStoreApi.getInstance().exchangeWithPhone(
                            this.selectedPhone, this);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, which AddPhoneNumberDialog sets only together with a validated
        // "phoneNum". The request code is not checked.
        if (resultCode == -1) {
            String phone = data.getStringExtra("phoneNum");
            if (!TextUtils.isEmpty(phone)) {
                this.mLoadingDialog.show("正在添加电话号码");
                PointStoreApi.getInstance().addPhone(phone, this);
            }
        }
    }

    @Override
    public final void onPhoneAdded() {
        // The dialog from adding stays up until onPhoneListLoaded or onPhoneListFailed closes it.
        PointStoreApi.getInstance().getPhoneList(this);
    }

    @Override
    public final void onAddPhoneFailed(int errorCode) {
        this.mLoadingDialog.dismiss();
        // Code 14001 gets the number-exists toast, 7340034 gets no toast, and any other code gets
        // the generic failure toast.
        if (errorCode == 14001)
            CustomToast.show(this, "该号码已存在", 1000);
        else if (errorCode != 7340034)
            CustomToast.show(this, "添加号码失败，请检查网络后重试", 1000);
    }

    @Override
    public final void onPhoneDeleted(String phoneNum) {
        // Clearing the selection when its number is deleted lets the next onPhoneListLoaded pick
        // the default again.
        if (phoneNum.equals(this.selectedPhone)) {
            this.selectedPhone = null;
        }
        PointStoreApi.getInstance().getPhoneList(this);
    }

    @Override
    public final void onDeletePhoneFailed(int errorCode) {
        this.mLoadingDialog.dismiss();
        if (errorCode != 7340034)
            CustomToast.show(this, "删除号码失败，请检查网络后重试", 1000);
    }

    @Override
    public final void exchange() {
        // Sends the same exchangeGoods request as the default-phone branch of onClick.
        PointStoreApi.getInstance().exchangeGoods(this.goods.getId(),
                this.goods.getAreaId(),
                Integer.valueOf(this.quantityView.getText().toString()).intValue(),
                this);
    }

    @Override
    public final void onExchangeWithPhoneFailed(int errorCode) {
        this.mLoadingDialog.dismiss();
        onExchangeFailed(errorCode);
    }

    @Override
    public final void onExchangeSuccess() {
        AppLogger.info("ExchangeGoodsActivity");

        this.mLoadingDialog.dismiss();
        Intent intent = new Intent(this, ExchangeResultActivity.class);
        intent.putExtra("result", 0);
        intent.putExtra("spend", this.totalPoints);
        // remain is the balance minus the total, for example 1000 - 600 = 400. finish() removes
        // this screen, unlike the failure path.
        intent.putExtra("remain", this.balance - this.totalPoints);
        startActivity(intent);

        finish();
    }

    @Override
    public final void onExchangeFailed(int errorCode) {
        String message = "onExchangeFailed errorCode = " + errorCode;

        AppLogger.info("ExchangeGoodsActivity");

        this.mLoadingDialog.dismiss();
        // Result 1 is sent with no spend or remain. This activity is not finished, so it stays
        // below the result screen.
        Intent intent = new Intent(this, ExchangeResultActivity.class);
        intent.putExtra("result", 1);
        startActivity(intent);
    }

    @Override
    public void onQueryScoreDetailSuc(ScoreDetail scoreDetail) {
        // Storing a real balance turns on the points check in onClick.
        this.balance = scoreDetail.getAccount().getBalance();
    }

    /**
     * On failure the balance stays -1, so exchange goes ahead without a local points check.
     */
    @Override
    public void onQueryScoreDetailFailed(int errorCode, String message) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes phoneNumbers directly, the same list the adapter was built from.
        String phone = this.phoneNumbers.get(position)
                .getNumber();
        if (!phone.equals(this.selectedPhone)) {
            this.selectedPhone = phone;
            this.phoneAdapter.setSelectedPhone(this.selectedPhone);
        }
    }

    @Override
    public final void onDeletePhoneClick(String phone) {
        this.mLoadingDialog.show("正在删除电话号码");
        // onDeletePhoneFailed closes this dialog; after onPhoneDeleted, the list reload closes it.
        PointStoreApi.getInstance().deletePhone(phone, this);
    }

    private String findDefaultPhone() {
        // Returns the first number flagged as default, or null when the list is null or no number
        // is flagged.
        String number = null;
        if (this.phoneNumbers != null) {
            for (PhoneNumber phone : this.phoneNumbers) {
                if (phone.isDefault()) {
                    number = phone.getNumber();
                    break;
                }
            }
        }
        return number;
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View vTag, View view) {
    }
}
