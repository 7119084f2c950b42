/*
 * An activity that only runs the base onCreate and sets up no layout or views of its own.
 */
package com.iflytek.app_student.modules.desk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DesktopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
