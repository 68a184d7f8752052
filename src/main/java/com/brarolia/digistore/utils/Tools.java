package com.brarolia.digistore.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.brarolia.digistore.R;

public class Tools {

    /**
     * Colours the status bar with the theme's dark primary colour.
     */
    public static void setSystemBarColor(Activity act) {
        // Without this flag setStatusBarColor has no effect; both need API 21.
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        act.getWindow().setStatusBarColor(ContextCompat.getColor(act, R.color.colorPrimaryDark));
    }
}
