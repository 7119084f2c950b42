/*
 * Activity whose only behavior is showing the smart_activity_main layout; it holds no state and
 * handles no events.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iflytek.app_student.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_main);
    }
}
