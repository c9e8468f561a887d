/*
 * Shows a fixed layout with no further setup or state of its own.
 */
package com.hihonor.heartstudy.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.heartstudy.R;

public class ActivityOne extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_one);
    }
}
