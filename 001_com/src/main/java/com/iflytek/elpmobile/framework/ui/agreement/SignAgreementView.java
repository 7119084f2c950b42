/*
 * Composite view that asks the user to accept the agreement. It inflates a layout with a text and
 * two buttons, and turns the 《…》 part of the text into a coloured link that opens
 * AgreementActivity. Tapping agree notifies the registered listener, if there is one, and then
 * calls AgreementUtils.markAgreed. Tapping disagree only shows an informational dialog and leaves
 * the view in place.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.utils.AgreementUtils;
import com.iflytek.elpmobile.framework.R;

public class SignAgreementView extends RelativeLayout implements View.OnClickListener {
    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView contentText;
    /**
     * Kept from the constructor. It is used to inflate the layout, to start AgreementActivity from
     * the link, and to show the dialog.
     */
    Context context;
    private AgreementListener listener;
    public SignAgreementView(Context context) {
        this(context,null);
    }

    public SignAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here. The layout must be inflated before highlightLinks reads its
     * text.
     */
    public SignAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
        highlightLinks();
    }

    private void initViews(){
        inflate(context, R.layout.sign_user_agreement_view,this);
        contentText=(TextView)findViewById(R.id.txt_content);
        disagreeButton=(TextView)findViewById(R.id.btn_disagree);
        agreeButton=(TextView)findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    /**
     * The range runs from the first 《 through the first 》, inclusive; end is indexOf plus one
     * because span ends are exclusive. For example, in 请阅读《协议》 start is 3 and end is 7. The colour
     * span and the click span cover the same range.
     */
    private void highlightLinks(){
        String text = contentText.getText().toString();
        if(!TextUtils.isEmpty(text)){
            int start=text.indexOf("《");
            int end=text.indexOf("》")+1;

            SpannableString spannableString=new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AgreementLinkSpan(){
                @Override
                public void onClick(View view) {
                   AgreementActivity.start(context);
                }
            },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
            // highlight colour removes the default tap highlight.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Clickable span drawn without the default underline. Its onClick does nothing, so callers
     * override it.
     */
    public class AgreementLinkSpan extends ClickableSpan{
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {}
    }

    public void setAgreementListener(AgreementListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        // The listener is notified before markAgreed runs.
        if(R.id.btn_agree==viewId){
            if(listener!=null){
                listener.onAgree();
            }
            AgreementUtils.getInstance().markAgreed();
        }else if(R.id.btn_disagree==viewId){
            MessageBox.showConfirm(
                    context,
                    "温馨提示",
                    "我们仅会将您的信息用于提供服务或改善服务体验，我们将保护您的信息安全。",
                    "我知道了", null);
        }
    }

    public interface AgreementListener{
        void onAgree();
    }
}
