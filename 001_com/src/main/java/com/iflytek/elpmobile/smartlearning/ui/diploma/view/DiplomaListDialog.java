package com.iflytek.elpmobile.smartlearning.ui.diploma.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificates of one award (of the given kind, e.g. "exam") over the screen: a grid of the awarded
 * students; one tapped opens that student's certificate.
 */
public class DiplomaListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final Context context;
    private final MyGridView gridView;
    private final List<DiplomaInfo> diplomas = new ArrayList<DiplomaInfo>();
    private long shareId;

    public DiplomaListDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        gridView = new MyGridView(context, null);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        setContentView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    public void setDiplomaList(List<DiplomaInfo> list, String certificateType, String groupId, long shareId) {
        this.shareId = shareId;
        diplomas.clear();
        for (DiplomaInfo diploma : list) {
            if (diploma.mCertificateType == null) {
                diploma.mCertificateType = certificateType;
            }
            diplomas.add(diploma);
        }
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return diplomas.size();
            }

            @Override
            public Object getItem(int position) {
                return diplomas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DialogGridItemView item = convertView instanceof DialogGridItemView
                        ? (DialogGridItemView) convertView : new DialogGridItemView(context, null);
                item.bindDiploma(diplomas.get(position));
                return item;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiplomaDialog dialog = new DiplomaDialog(context);
        dialog.setDiplomaInfo(diplomas.get(position), shareId);
        dialog.show();
    }
}
