/*
 * Displays a recharge information screen by inflating its layout on creation, with no data loading
 * or handlers.
 */
package com.elvevan.blindbox.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvevan.blindbox.R;

public class RechargeInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_info);
    }
}
