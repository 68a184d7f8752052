/*
 * Opens a web address by starting, from the given context, whatever app handles an ACTION_VIEW
 * intent for it.
 */
package com.brarolia.digistore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommunicationUtils {

    /**
     * Opens the address in the browser.
     */
    public static void openWebUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
