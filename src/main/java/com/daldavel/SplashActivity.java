package com.daldavel;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yh.jywo.mi.R;

import ad.mediation.base.ui.screen.ActivityHelper;

public class SplashActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityHelper.getInstance().getOrientation());
        }
        ActivityHelper.getInstance().init(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_dialog);
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.dismiss_button).setOnClickListener(this);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_button || view.getId() == R.id.dismiss_button) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
