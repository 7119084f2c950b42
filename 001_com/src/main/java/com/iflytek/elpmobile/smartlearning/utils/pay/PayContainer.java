/*
 * Builds the list of payment choices, each pairing a display label, a drawable icon and a PayType.
 * A static block fills parallel arrays indexed by enum ordinal, so entry i in labels, iconIds and
 * payTypes must describe the same method. getPayItems walks typeOrdinals in order, copying those
 * entries into new PayItem objects that are each given this container.
 */
package com.iflytek.elpmobile.smartlearning.utils.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;

public final class PayContainer {

	public enum PayType {
		alipay,wechat,upacp,bank_transfer
	}
	
	private static final CharSequence[] labels;
	private static final PayType[] payTypes;
	private static final int[] iconIds;
	private static final int[] typeOrdinals;
	static{
		payTypes = new PayType[]{PayType.alipay, PayType.wechat, PayType.upacp, PayType.bank_transfer};
		typeOrdinals = new int[]{
				PayType.alipay.ordinal(),
				PayType.wechat.ordinal(),
				PayType.upacp.ordinal(),
				PayType.bank_transfer.ordinal()
				};
		// The bracketed note in this text is shrunk and greyed, and the builder then replaces the
		// plain third label.
		SpannableStringBuilder builder = new SpannableStringBuilder("银联支付 (没有网银也能支付)");
		labels = new CharSequence[]{
				"支付宝",
				"微信", 
				"银联",
				"银行转账"
				};
		int subStart = builder.toString().indexOf("(");
		// The +1 takes the span end past the closing bracket, because span ends are exclusive.
		int subEnd = builder.toString().indexOf(")")+1;
		
	    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff999999);
	    // The true flag makes 12 a size in density-independent pixels.
	    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
	    builder.setSpan(colorSpan, subStart, subEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	    builder.setSpan(absoluteSizeSpan, subStart, subEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	    
		// Index 2 is the upacp ordinal, so the styled text becomes that item's label.
		labels[2] = builder;
		
		iconIds = new int[]{
			R.drawable.ic_pp_alipay,
			R.drawable.ic_pp_wechat,
			R.drawable.ic_pp_unionpay,
			R.drawable.ic_pp_transfer
		};
	}
	
	
	public final ArrayList<PayItem> getPayItems(){
		ArrayList<PayItem> payMethods = new ArrayList<PayItem>();
		for(int i=0; i<typeOrdinals.length; i++){
			PayItem payItem = new PayItem(this);
			payItem.label = labels[typeOrdinals[i]];
			payItem.iconId = iconIds[typeOrdinals[i]];
			payItem.payType = payTypes[typeOrdinals[i]];
			payMethods.add(payItem);
		}
		return payMethods;
	}
	

}
