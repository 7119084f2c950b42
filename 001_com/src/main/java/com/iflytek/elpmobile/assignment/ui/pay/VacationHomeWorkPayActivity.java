/*
 * Shows the purchasable items for one vacation homework task and lets the user pick either the
 * bundled "quanke" item or any mix of single items, plus a payment channel, and then submits the
 * order. onCreate binds the views, then initData reads the task from the intent, requests the
 * items from the network and builds the channel rows; the item callback fills payItems and calls
 * initProducts. totalPrice, the selection flags on quankeItem and payItems, and payType are shared
 * state that every click handler reads and rewrites to keep the price text and the pay button's
 * enabled state consistent. Payment outcomes arrive through startPay, paySuccess, payFailed,
 * onActivityResult and onMessage.
 */
package com.iflytek.elpmobile.assignment.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.pay.adapter.VacationPayItemsAdapter;
import com.iflytek.elpmobile.assignment.ui.pay.model.OrderInfo;
import com.iflytek.elpmobile.assignment.ui.pay.model.VacationPayItemsInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.framework.utils.DialUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 暑假作业中的支付界面
 * 
 * 
 */
public class VacationHomeWorkPayActivity extends BaseActivity implements View.OnClickListener, Payer.PayEventListener
{

    private static final String LOG_TAG = "VacationHomeWorkPayActivity";

    private HeadView headView;

    private ScrollView scrollView;
    /**
     * 去支付按钮
     */
    private Button gotoPayButton;
    /**
     * 支付渠道列表容器
     */
    private LinearLayout payTypeListLayout;
    /**
     * 促销Layout容器
     */
    private LinearLayout productListLayout;
    /**
     * 支付价格
     */
    private TextView payAmountView;
    /**
     * 客服电话
     */
    private TextView customerServicePhoneView;
    
    /**
     * 如何支付
     */
    private View howToPayView;
    /**
     * 暂无数据
     */
    private TextView emptyDataView;
    /**
     * 促销标题
     */
    private TextView quankeView;
    /**
     * 原价
     */
    private TextView originalPriceView;
    /**
     * 总价
     */
    private TextView priceCountView;
    /**
     * 促销列表
     */
    private NoScrollGridView productGridView;
    /**
     * 促销适配器
     */
    private VacationPayItemsAdapter productAdapter;
    /**
     * 暑假作业名称
     */
    private TextView titleView;

    /**
     * Channel currently chosen; starts as the first entry of payTypeInfos and is changed only by
     * PayTypeClickListener. While it is bank transfer the pay button stays disabled.
     */
    private PayContainer.PayType payType;

    /**
     * Replaced by a new instance on each commitOrder and null before the first one, which is why
     * onActivityResult and onMessage check it before forwarding results.
     */
    private OrderInfo orderInfo;

    /**
     * Task read from the "branchinfo" extra in initData; its task id feeds both loadProducts and
     * commitOrder.
     */
    private VacationBranchInfo branchInfo;

    /**
     * Holds single items only once initProducts has removed the quanke entry; each successful load
     * replaces the whole list, and initProducts then builds a new adapter over it.
     */
    private ArrayList<VacationPayItemsInfo> payItems = new ArrayList<VacationPayItemsInfo>();
    
    /**
     * 选中商品的总价
     */
    private float totalPrice = 0f;

    /**
     * Ends up pointing at the holder built last in initPayTypes; clicks read each row's own holder
     * from its view tag instead.
     */
    private PayTypeViewHolder currentPayTypeHolder = null;

    /**
     * Channel descriptions in display order; index i matches row i of payTypeViews and
     * PayTypeViewHolder.position.
     */
    private ArrayList<PayContainer.PayTypeInfo> payTypeInfos = new ArrayList<PayContainer.PayTypeInfo>();
    
    /**
     * Inflated channel rows, kept so a click on one row can reset the selection icon of every
     * other row.
     */
    private ArrayList<View> payTypeViews = new ArrayList<View>(); 
    
    /**
     * Bundled item moved out of the loaded list by initProducts. While it is selected no single
     * item is selected and totalPrice equals its current price.
     */
    private VacationPayItemsInfo quankeItem;
    /**
     * 银行转账
     */
    private View bankTransferView;
    /**
     * 银行名称
     */
    private TextView bankNameView;
    /**
     * 银行账号
     */
    private TextView bankAccountNoView;
    /**
     * 账号名称
     */
    private TextView bankAccountNameView;
    /**
     * 银行分行名称
     */
    private TextView bankBranchNameView;
    /**
     * 银行转账步骤
     */
    private TextView bankTransferStepView;
    /**
     * 银行转账Item
     */
    private View bankTransferItemView;
    
    public static void start4(Context context, VacationBranchInfo vacationBranchInfo)
    {
        // A null task starts nothing, because initData dereferences the extra without a null
        // check.
        if (null != vacationBranchInfo)
        {
            Intent intent = new Intent();
            intent.setClass(context, VacationHomeWorkPayActivity.class);
            intent.putExtra("branchinfo", vacationBranchInfo);
            context.startActivity(intent);
        }
    }

    // 客服电话
    private String customerServicePhoneNumber = "400-555-0100";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_vacation_pay);
        // initViews must run first, since initData writes to titleView and the pay button that
        // initViews looks up.
        initViews();
        initData();
    }

    private void initViews()
    {
        headView = (HeadView) findViewById(R.id.payment_head_view);
        headView.setTitle("暑假作业");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener()
        {

            @Override
            public void onRightViewClick(View txtView, View imgView)
            {

            }

            @Override
            public void onLeftViewClick()
            {
                onBackPressed();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        gotoPayButton = (Button) findViewById(R.id.btn_gotopay);
        payTypeListLayout = (LinearLayout) findViewById(R.id.layout_paytypelist);
        productListLayout = (LinearLayout) findViewById(R.id.layout_productlist);
        payAmountView = (TextView) findViewById(R.id.pay_ammount);
        customerServicePhoneView = (TextView) findViewById(R.id.pay_customer_survice_phone);
        howToPayView = (View) findViewById(R.id.paytype_how_to_do);
        emptyDataView = (TextView) findViewById(R.id.txt_nodata);
        quankeView = (TextView) findViewById(R.id.txt_quanke);
        originalPriceView = (TextView) findViewById(R.id.txt_preprice);
        priceCountView = (TextView) findViewById(R.id.txt_pricecount);
        productGridView = (NoScrollGridView) findViewById(R.id.danke_gridview);
        titleView = (TextView) findViewById(R.id.txt_title);
        bankTransferView = findViewById(R.id.pay_bank_transfer);
        bankNameView = (TextView) findViewById(R.id.pay_bank_transfer_bank_name);
        bankAccountNoView = (TextView) findViewById(R.id.pay_bank_transfer_bank_account_no);
        bankAccountNameView = (TextView) findViewById(R.id.pay_bank_transfer_bank_account_name);
        bankBranchNameView = (TextView) findViewById(R.id.pay_bank_transfer_bank_bank_name);
        bankTransferStepView = (TextView) findViewById(R.id.pay_bank_transfer_step1);
        // Step text and the account request are set up here, but the transfer panel stays hidden
        // until the bank transfer channel is tapped.
        setBankTransferStep();
        bankTransferView.setVisibility(View.GONE);
        // Asynchronous; on success the account fields are filled and the bank transfer channel row
        // becomes visible.
        loadBankAccountInfo();
        quankeView.setOnClickListener(this);
        gotoPayButton.setOnClickListener(this);
        customerServicePhoneView.setOnClickListener(this);
        howToPayView.setOnClickListener(this);
        emptyDataView.setOnClickListener(this);
    }

    private void initData()
    {

        // Cast and used without a null check, so the activity relies on start4 having put the task
        // under "branchinfo".
        branchInfo = (VacationBranchInfo) getIntent().getSerializableExtra("branchinfo");
        titleView.setText(branchInfo.getSchoolName() + "暑假作业");
        // Asynchronous; the grid and the quanke view are filled later by the callback through
        // initProducts.
        loadProducts(branchInfo.getBranchTaskId());
        payTypeInfos = (new PayContainer()).buildPayTypeInfos();
        // First channel is the default, matching the selected icon that initPayTypes gives only to
        // row 0.
        payType = payTypeInfos.get(0).getPaytype();
        if(payType == PayContainer.PayType.bank_transfer){
            setPayButtonEnabled(false);
        }else{
            setPayButtonEnabled(true);
        }
        initPayTypes();
    }
    /**
     * 设置去支付按钮是否可用
     * @param isEnabled
     */
    private void setPayButtonEnabled(boolean isEnabled){
        // Background is swapped together with the enabled flag so the disabled state is visible to
        // the user.
        gotoPayButton.setEnabled(isEnabled);
        if(isEnabled){
            gotoPayButton.setBackgroundResource(R.drawable.assignment_btn_vacationpay_selector);
        }else{
            gotoPayButton.setBackgroundResource(R.drawable.assignment_btn_green_authcode_pre);
        }
    }
    
    /**
     * Time in milliseconds of the last accepted pay tap; later taps within 1500 ms of it are
     * ignored.
     */
    private long lastPayClickTime = 0;
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_gotopay)
        {
            // Example: a tap at 10,000 ms followed by one at 11,200 ms is dropped (1,200 ≤ 1,500),
            // while one at 11,600 ms is accepted and submits the order; this keeps a double tap
            // from creating two orders.
            if(System.currentTimeMillis() - lastPayClickTime <= 1500){
                return;
            }
            lastPayClickTime = System.currentTimeMillis();
            commitOrder();
        }
        if (id == R.id.pay_customer_survice_phone)
        {
            DialUtils.callPhone(this, customerServicePhoneNumber);
        }
        if (id == R.id.paytype_how_to_do)
        {
        	// Asks the plugin manager for a page launcher registered under 4 and opens the page
        	// only if such a launcher exists.
        	PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, 
        			PluginPageLauncher.class);
        	if(launcher != null){
	        	launcher.openPage(this);
			}
        }
        if (id == R.id.txt_quanke)
        {
        	// Toggles the bundle. Deselecting leaves nothing chosen, so the total drops to zero
        	// and paying is disabled; selecting replaces any single-item choice with the bundle
        	// price.
        	if(quankeItem.isSelected()){
        		//1、未选择
        		quankeItem.setisSelected(false);
        		quankeView.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
        		quankeView.setTextColor(0xFF666666);
        		totalPrice = 0;
        		setPayButtonEnabled(false);
        	}else{
        		//2、选择后的状态
        		quankeItem.setisSelected(true);
        		quankeView.setBackgroundResource(R.drawable.assignment_btn_green_border_pre);
        		quankeView.setTextColor(0xFF06C1AE);
        		totalPrice = quankeItem.getCurPrice();  
        		// Every single item is cleared so bundle and single items stay mutually exclusive
        		// and commitOrder sends only the bundle id.
        		for(int i = 0; i < payItems.size(); i++){
        			payItems.get(i).setisSelected(false);
        			productAdapter.notifyDataSetChanged();
        		}				
        		// Bank transfer keeps the button disabled even though a valid selection exists.
        		setPayButtonEnabled(payType != PayContainer.PayType.bank_transfer);
        	}
        	updatePriceText(totalPrice);
        }
        if (id == R.id.txt_nodata)
        {
        	// Tapping the empty-state text retries the item request for the same task.
        	loadProducts(branchInfo.getBranchTaskId());
        }
    }
    
    /**
     * 设置支付渠道
     */
    public void initPayTypes()
    {
        // Builds one clickable row per channel; with an empty list no rows are added.
        if (payTypeInfos.size() > 0)
        {
            for (int i = 0; i < payTypeInfos.size(); i++)
            {
                View itemView = LayoutInflater.from(this).inflate(R.layout.assignment_adapter_pay_type_item, null);
                payTypeListLayout.addView(itemView);
                // Each row gets its own holder stored as the view tag, which is how
                // PayTypeClickListener learns the tapped row's index.
                currentPayTypeHolder = new PayTypeViewHolder();
                currentPayTypeHolder.nameView = (TextView) itemView.findViewById(R.id.tv_paytype_name);
                currentPayTypeHolder.icon = (ImageView) itemView.findViewById(R.id.iv_paytype_icon);
                currentPayTypeHolder.selectIcon = (ImageView) itemView.findViewById(R.id.iv_selecticon);
                currentPayTypeHolder.position = i;
                itemView.setTag(currentPayTypeHolder);
                itemView.setOnClickListener(new PayTypeClickListener());
                // The bank transfer row starts hidden and appears only once loadBankAccountInfo
                // has received the account details.
                if(payTypeInfos.get(i).getPaytype() == PayContainer.PayType.bank_transfer){
                    bankTransferItemView = itemView;
                    bankTransferItemView.setVisibility(View.GONE);
                }
                payTypeViews.add(itemView);
                currentPayTypeHolder.nameView.setText(payTypeInfos.get(i).getName());
                currentPayTypeHolder.icon.setImageResource(payTypeInfos.get(i).getIcon());
                // Only row 0 gets the selected icon, matching the default payType chosen in
                // initData.
                if (i != 0)
                {
                    currentPayTypeHolder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_unselected);
                }
                else
                {
                    currentPayTypeHolder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_selected);
                }
            }
        }
    }

    /**
     * 初始化促销Layout
     */
    public void initProducts()
    {
    	//获取每条作业对应的全科信息
    	for(int i = 0 ;i < payItems.size();i++){
    		// Moves the first "quanke" entry out of payItems into quankeItem so the grid shows
    		// single items only; the loop breaks right after remove, so the shifted indexes are
    		// never revisited.
    		if(payItems.get(i).getItemType().equals("quanke")){
    			quankeItem = payItems.get(i);
    			payItems.remove(i);
    			break;
    		}
    	}    
    	if(payType == PayContainer.PayType.bank_transfer){
            setPayButtonEnabled(false);
        }

    	// Pattern "##0.00" always prints two decimals and at least one integer digit, e.g. 0.5f
    	// becomes "0.50" and 128f becomes "128.00".
    	DecimalFormat df =  new DecimalFormat("##0.00"); 
    	String temp = df.format(quankeItem.getCurPrice());
    	quankeView.setText(quankeItem.getItemName() + "   " + "￥" +temp);
    	temp = df.format(quankeItem.getOriPrice());
    	// Both spans cover only the digits, which start after the two-character prefix; for
    	// "原价128.00元" temp has 6 characters, so the spans cover [2, 8).
    	String o = "原价" + temp + "元";
    	SpannableString ss = new SpannableString(o);  
    	ss.setSpan(new ForegroundColorSpan(0xFFFF7A3F), 2, temp.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
    	//设置字体前景色  

    	ss.setSpan(new StrikethroughSpan(), 2, temp.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
    	//设置删除线  
    	originalPriceView.setText(ss);

    	//加载GridView适配器
    	productAdapter = new VacationPayItemsAdapter(this,payItems);
    	productGridView.setAdapter(productAdapter);
    	// Bundle is pre-selected on every load, so the initial total and the shown price are its
    	// current price.
    	totalPrice = quankeItem.getCurPrice();
    	quankeItem.setisSelected(true);
    	updatePriceText(totalPrice);
    	quankeView.setBackgroundResource(R.drawable.assignment_btn_green_border_pre);
    	    	
    	productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				{   
					// Items already bought ignore taps entirely, leaving the total and the button
					// unchanged.
					if(payItems.get(position).getIsbuy() == false){                    
						// Picking a single item first cancels the bundle and restarts the running
						// sum at zero.
						if(quankeItem.isSelected() == true){                        
							quankeItem.setisSelected(false);
							quankeView.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
							quankeView.setTextColor(0xFF666666);
							totalPrice = 0;
						}
						// Building BigDecimal from the float's string form keeps the sum decimal:
						// 0.1f plus 0.2f adds as 0.1 + 0.2 = 0.3 before converting back, instead
						// of carrying binary rounding error.
						BigDecimal bd1 = new BigDecimal(Float.toString(totalPrice));                    
						BigDecimal bd2 = new BigDecimal(Float.toString(payItems.get(position).getCurPrice()));                    
						if(payItems.get(position).isSelected() == true){                        
						    payItems.get(position).setisSelected(false);
						    totalPrice = (bd1.subtract(bd2)).floatValue();
						}else{                       
							payItems.get(position).setisSelected(true);
							totalPrice = (bd1.add(bd2)).floatValue();                   
						}                    
						productAdapter.notifyDataSetChanged();                    
						// With every single item selected the shown price is the bundle price
						// rather than the sum, and commitOrder also sends the bundle id then;
						// totalPrice itself still holds the sum.
						if(isAllProductsSelected()){
						    updatePriceText(quankeItem.getCurPrice());
						}else{
						    updatePriceText(totalPrice);
						}
                        // At least one selected single item enables paying, except with bank transfer.
                        if(isNoProductSelected() || payType == PayContainer.PayType.bank_transfer){
                            setPayButtonEnabled(false);
                        }else{
                            setPayButtonEnabled(true);
                        }
					}
				}           
			}
		});		
    }
    /**
     * Shows either the item section or the retry text, never both at once.
     */
    private void setEmptyState(boolean isShow){
    	if(isShow){
    		productListLayout.setVisibility(View.GONE);
    		emptyDataView.setVisibility(View.VISIBLE);
    	}else{
    		productListLayout.setVisibility(View.VISIBLE);
    		emptyDataView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Writes the same formatted amount to the summary view and the pay-bar view; e.g. 39.9f is
     * shown as "￥39.90".
     */
    private void updatePriceText(float price){
    	DecimalFormat df =  new DecimalFormat("##0.00"); 
    	String temp = df.format(price);
		priceCountView.setText("￥" + temp);
		payAmountView.setText("￥" + temp);
    }
    
    /**
     * 所有的题目都被选中了
     * @return
     */
    private boolean isAllProductsSelected(){
        // Also returns true for an empty list, since the loop then finds no unselected item.
        for(int i = 0; i < payItems.size(); i++){
            if(payItems.get(i).isSelected() == false){
                return false;
            }
        }
        return true;
    }
    
    /**
     * 没有题目被选中
     * @return
     */
    private boolean isNoProductSelected(){
        // A null or empty list counts as nothing selected.
        if((payItems == null) || (payItems.size() == 0)){
            return true;
        }
        for(int i = 0; i < payItems.size(); i++){
            if(payItems.get(i).isSelected() == true){
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * Turns the current selection into an id string and an item type and passes them with payType
     * and the task id to a new OrderInfo.
     */
    public void commitOrder()
    {
    	// The loading dialog stays up until startPay, paySuccess or payFailed hides it.
    	mLoadingDialog.showLoading("正在去支付~");
        orderInfo = new OrderInfo(this, this);

        String itemIdString = "";
        String itemTypeString;
        if(quankeItem.isSelected()){
        	itemIdString = quankeItem.getItemId();   
        	itemTypeString = quankeItem.getItemType();
        }else{
        	// Example: selected items with ids a and c build "a,c," here, and the trailing comma
        	// is cut below to "a,c".
        	for(int i = 0;i < payItems.size();i++){
        		if(payItems.get(i).isSelected()){
        			itemIdString += payItems.get(i).getItemId() + ",";
        		}
        	}
        	// Choosing every single item is sent as a bundle order instead, discarding the id list
        	// built above.
        	if(isAllProductsSelected()){
        		itemIdString = quankeItem.getItemId();   
        		itemTypeString = quankeItem.getItemType();
        	}else{
        		itemIdString = itemIdString.substring(0, itemIdString.length()-1);
        		// Type is taken from the first single item, so all single items are sent under
        		// that one type.
        		itemTypeString = payItems.get(0).getItemType();
        	}
        }
        orderInfo.commitVacationPayTask(itemIdString, payType,itemTypeString,branchInfo.getBranchTaskId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(LOG_TAG, "onActivityResult: requestCode: " + requestCode);
        Log.d(LOG_TAG, "onActivityResult: data == null" + (intent == null));
        // Only request code 10 with result data is forwarded, and only while the current order is
        // still paying; the outcome is read from the "pay_result" extra.
        if (requestCode == 10 && intent != null && orderInfo != null && orderInfo.isPaying())// 银联支付接口
        {
            orderInfo.handleUnionPayResult(intent.getExtras().getString("pay_result"));
        }
    }

    @Override
    public void startPay()
    {
    	// Payment has been handed off, so the dialog shown by commitOrder is removed here.
    	mLoadingDialog.hideLoading();
    }

    @Override
    public void paySuccess()
    {
    	mLoadingDialog.hideLoading();
        VacationPaySuccessActivity.start(this,branchInfo.getBranchName());
        //发送全局消息，刷新页面
        Message msg = Message.obtain();
		// Message with what 29 is broadcast through the manager obtained under key 0; finish runs
		// last so this screen leaves the back stack after the success screen opens.
		msg.what = 29;
		MessageDispatcher dispatcher = (MessageDispatcher) AppEngine.getInstance().getManager((byte) 0);
		dispatcher.broadcast(msg);
		finish();
    }

    @Override
    public void payFailed(int errorCode)
    {
    	mLoadingDialog.hideLoading();
        // Codes 2, 3 and 4 each get their own response; any other code only hides the loading
        // dialog.
        if (errorCode == 2)
        {
            CustomToast.showToast(this, "代金券已失效", 2000);
        }
        else if (errorCode == 3)
        {
            CustomToast.showErrorToast(this, 7340033, null, 2000);
        }
        else if(errorCode == 4){
            // The channel name is passed along so the failure screen knows which payment method
            // failed.
            VacationPayFailActivity.startPayFailed(this, payType.name(), "暑假作业");
        }
    }

    @Override
    public boolean onMessage(Message msg)
    {
        // Message 25 carries an error code in arg1 and is consumed (true) even when no order is
        // paying; every other message returns false.
        if (msg.what == 25)
        {
            int errCode = msg.arg1;
            if (orderInfo != null && orderInfo.isPaying())
            {
                orderInfo.handleWXPayResult(errCode);
            }
            return true;
        }
        return false;
    }
    
    /**
     * 切换支付渠道点击事件监听器
     */
    public class PayTypeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            PayTypeViewHolder currentHolder = (PayTypeViewHolder) v.getTag();
            // Re-tapping the already selected channel does nothing; otherwise the tapped row
            // becomes selected, all other rows are reset, and the button and bank panel are
            // recomputed.
            if (payType != payTypeInfos.get(currentHolder.position).getPaytype())
            {
                payType = payTypeInfos.get(currentHolder.position).getPaytype();
                currentHolder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_selected);
                for(int i = 0; i < payTypeViews.size(); i++){
                    if(currentHolder.position != i){
                        PayTypeViewHolder holder = (PayTypeViewHolder) payTypeViews.get(i).getTag();
                        holder.selectIcon.setImageResource(R.drawable.assignment_pay_icon_unselected);
                    }
                }
                if(payType == PayContainer.PayType.bank_transfer){
                    setPayButtonEnabled(false);
                    bankTransferView.setVisibility(View.VISIBLE);
                    // Posted instead of called directly so the scroll runs after the now-visible
                    // panel has been laid out.
                    scrollView.post(scrollToBottomTask);
                }else{
                    // Leaving bank transfer enables paying only when something is chosen: an empty
                    // list, or no single item and no selected bundle, keeps the button disabled.
                    if((payItems == null) || (payItems.size() == 0)){
                        setPayButtonEnabled(false);
                    }else if(isNoProductSelected() && (quankeItem != null) && !quankeItem.isSelected()){
                        setPayButtonEnabled(false);
                    }else{
                        setPayButtonEnabled(true);
                    }
                    bankTransferView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Scrolls to the end of the page so the bank transfer panel below the channels is in view.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        
        @Override
        public void run() {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    };

    /**
     * Per-row view references plus the row's index into payTypeInfos, stored as that row view's
     * tag.
     */
    public static class PayTypeViewHolder
    {
        ImageView icon;
        TextView nameView;
        ImageView selectIcon;
        int position;
    }
    
    // 显示银行帐号
    private void setBankTransferStep(){
        String step = "步骤一：请您通过银行柜台或者ATM机转账至以下账户";
        SpannableStringBuilder ssb = new SpannableStringBuilder(step);
        // Highlight runs from the first 银 to just past the first 机, covering "银行柜台或者ATM机".
        int start = step.indexOf("银");
        int end = step.indexOf("机") + 1;
        ssb.setSpan(new ForegroundColorSpan(0xFFFF5730), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bankTransferStepView.setText(ssb);
    }
    
    // 获取开户行信息
    private void loadBankAccountInfo(){
        // NetworkManager comes from the engine under key 1, as in loadProducts.
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        String accessToken = UserManager.getInstance().getToken();
        networkManager.getAccountInfo(
                accessToken, new NetworkCallbacks.NetworkListener() {
            
            @Override
            public void onTokenAccess(boolean success, String token) {
                // After a successful token refresh the request is issued again from the start; on
                // failure nothing more happens.
                if (success)
                {
                    loadBankAccountInfo();
                }
            }
            
            @Override
            public void onSuccess(Object data) {
                Logger.debug(LOG_TAG, "getBankAccountInfo onSuccess: " + data);
                String json = data.toString();
                try {
                    // Every key is read with getString, so a missing one throws JSONException,
                    // which is logged and leaves the bank transfer row hidden.
                    JSONObject jsonObject = new JSONObject(json);
                    bankNameView.setText(jsonObject.getString("bank_name"));
                    bankAccountNoView.setText("银行账户：" + jsonObject.getString("account_no"));
                    bankAccountNameView.setText("公司名称：" + jsonObject.getString("account_name"));
                    bankBranchNameView.setText(jsonObject.getString("account_bank"));
                    bankTransferItemView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Logger.e(LOG_TAG, "getBankAccountInfo parse json error: " + e);
                }
            }
            
            @Override
            public void onFailed(int errorType, String errorMsg) {
                // Failure is only logged, so the bank transfer row stays hidden and that channel
                // cannot be picked.
                Logger.e(LOG_TAG, "getBankAccountInfo onFailed: " + errorType + " " + errorMsg);
            }
        });
    }
    
    /**
     * 加载商品
     * @param taskId
     */
    private void loadProducts(final String taskId){
    	// Also runs on retry from the empty-state text, replacing whatever items were loaded
    	// before.
    	mLoadingDialog.showLoading("正在获取商品信息");
        String userToken = UserManager.getInstance().getToken();
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getVacationPayItems(userToken, taskId, new NetworkCallbacks.NetworkListener()
        {

            @Override
            public void onTokenAccess(boolean success, String token)
            {
                if (success)
                {
                    // After a successful token refresh the same task's items are requested again.
                    loadProducts(taskId);
                }
            }

            @Override
            public void onSuccess(Object data)
            {
            	// Hidden before parsing so the dialog closes on the empty path and the error path
            	// alike.
            	mLoadingDialog.hideLoading();
                try
                {
                    Gson gson = new Gson();
                    String result = (String) data;
                    // Replaces payItems with a new list parsed by Gson; the cast assumes the data
                    // is a JSON string, and a cast or parse failure drops into the catch below.
                    payItems = gson.fromJson(result, new TypeToken<List<VacationPayItemsInfo>>()
                    {
                    }.getType());
                    if((payItems == null) || (payItems.size() <= 0)){
                        setPayButtonEnabled(false);
                        setEmptyState(true);
                        return ;
                    }
                    // Enabled here before initProducts, which disables it again when the current
                    // channel is bank transfer.
                    setPayButtonEnabled(true);
                    setEmptyState(false);
                    initProducts();
                }
                catch (Exception e)
                {
                    // Any exception, including one raised inside initProducts, ends in the empty
                    // state with paying disabled.
                    ThrowableExtension.printStackTrace(e);
                    setEmptyState(true);
                	setPayButtonEnabled(false);
                }
            }

            @Override
            public void onFailed(int errorType, String errorMsg)
            {
            	// A network failure shows the retry text instead of the item section.
            	mLoadingDialog.hideLoading();
            	setPayButtonEnabled(false);
            	setEmptyState(true);
            }
        });    	
    }

    /**
     * Overridden with an empty body, so a cancelled order changes nothing on this screen.
     */
    @Override
    public void cancelOrder(String orderNo) {
        
    }
}
