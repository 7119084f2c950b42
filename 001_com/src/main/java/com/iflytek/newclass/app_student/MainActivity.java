/*
 * Activity that only inflates the student main layout when it is created, and does nothing else.
 */
package com.iflytek.newclass.app_student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iflytek.app_student.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_activity_main);
    }
}
