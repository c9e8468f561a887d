/*
 * Activity that only inflates the activity_session layout in onCreate and adds no further behavior
 * of its own.
 */
package com.hihonor.heartstudy.activity.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.heartstudy.R;

public class SessionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
    }
}
