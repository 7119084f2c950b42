/*
 * Shows a title-less guide screen and closes itself on pause or on click. Intent extras pick what
 * it shows: a positive view_res_id inflates that layout, otherwise MiuiGuideView is built from the
 * view_data steps and the "view height" extra. A tap on the whole view finishes it only when
 * is_miui is true.
 */
package com.iflytek.elpmobile.smartlearning.locker.inittialsetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.locker.inittialsetting.data.PopItem;
import com.iflytek.elpmobile.smartlearning.locker.inittialsetting.view.MiuiGuideView;

import java.util.List;

public class MiuiGuideWindowActivity extends Activity implements View.OnClickListener{
    
    private boolean isMiui;
    private int viewResId;
    private List<PopItem> popItems;
    private int viewHeight;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    isMiui = getIntent().getBooleanExtra("is_miui", false);
	    viewResId = getIntent().getIntExtra("view_res_id", 0);
	    viewHeight = getIntent().getIntExtra("view height", 0);
	    popItems = (List<PopItem>) getIntent().getSerializableExtra("view_data");
	    View v = null;
	    // Zero, which is also the default when the extra is absent, falls through to
	    // MiuiGuideView; popItems is null if view_data was not supplied.
	    if(viewResId>0){
	        v = LinearLayout.inflate(this, viewResId, null);
	    }else{
	        v = new MiuiGuideView(this, popItems, this, viewHeight);
	    }
	    setContentView(v);
	    if(isMiui){
	        v.setOnClickListener(this);
	    }
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Finishing here means the guide never survives leaving the foreground.
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
    
    public void onButtonClick(View v){
        this.onClick(v);
    }
}
