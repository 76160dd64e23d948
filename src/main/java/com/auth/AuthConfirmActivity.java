/*
 * Shows a full-width screen centered vertically in the window that can only be closed through its
 * confirm button; back presses and touches are ignored.
 */
package com.auth;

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

public class AuthConfirmActivity extends FragmentActivity implements View.OnClickListener{

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested only when the API level is not exactly 26; the value comes from
        // the shared ActivityHelper singleton.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityHelper.getInstance().getOrientation());
        };
        // ActivityHelper is initialized with this activity before super.onCreate runs.
        ActivityHelper.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmd);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        // Window sizing comes after setContentView: full width, height wrapping the content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            this.finish();
        }
    }

    /**
     * The empty body consumes the back press, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not calling super skips the default close-on-outside-touch check, so touches never
        // dismiss the activity.
        return false;
    }
}
