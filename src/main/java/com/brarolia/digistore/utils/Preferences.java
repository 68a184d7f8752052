/*
 * Reports whether this is the app's first launch, clearing a stored flag on that first check so
 * every later call returns false.
 */
package com.brarolia.digistore.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {


    private static final String MY_PREFERENCES = "my_preferences";


    public static boolean isFirstRun(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE );

        // A missing key counts as a first run.
        boolean isFirst = sharedPreferences.getBoolean("is_first", true);

        if (isFirst){

            SharedPreferences.Editor sp = sharedPreferences.edit();

            sp.putBoolean("is_first", false);

            // commit writes synchronously, before the result returns.
            sp.commit();

        }

        return  isFirst;
    }

}
