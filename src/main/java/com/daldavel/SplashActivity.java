/*
 * Shows a centered, full-width dialog-style screen whose close and dismiss buttons both finish the
 * activity while the back key is ignored. Orientation and ActivityHelper setup run before
 * super.onCreate.
 */
package com.daldavel;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yh.jywo.mi.R;

import ad.mediation.base.ui.screen.ActivityHelper;

public class SplashActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        // On API 26 exactly, the requested orientation is left unset; every other version takes it
        // from ActivityHelper.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityHelper.getInstance().getOrientation());
        }
        ActivityHelper.getInstance().init(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_dialog);
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.dismiss_button).setOnClickListener(this);
        // Full screen width, but height wraps the layout, so the window sits as a band in the
        // middle.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_button || view.getId() == R.id.dismiss_button) {
            finish();
        }
    }

    /**
     * Empty body without calling super, so back does nothing; only the two buttons close this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reports every touch reaching the activity as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
