package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import java.util.ArrayList;

public class ItemPickerDialog {
    public ItemPickerDialog(Context arg0, SelView arg1) {
    }

    public void setItems(ArrayList<String> arg0) {
    }

    public void setOnItemSelectedListener(SelView arg0) {
    }

    public void setSelectedIndex(int arg0) {
    }
}
