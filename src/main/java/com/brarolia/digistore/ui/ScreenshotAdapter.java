/*
 * Feeds a list of image URIs to an ArrayAdapter and shows each one as a downsampled bitmap beside
 * a remove button. Pressing the button deletes that entry from the shared list and refreshes the
 * view. Rows are inflated once and then reused through a ViewHolder kept in the row's tag.
 * decodeUri reads each image twice, first only its bounds and then its pixels at a power-of-two
 * sample size. getChangedDataSet hands back the same list the adapter edits, so callers see every
 * removal.
 */
package com.brarolia.digistore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brarolia.digistore.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ScreenshotAdapter extends ArrayAdapter {

    private int layoutResourceId;
    private Context mContext;
    /**
     * This is the same list object passed to super, so removing from it here also changes what the
     * ArrayAdapter counts and shows.
     */
    private ArrayList<Uri> mScreenShotUri;

    public ScreenshotAdapter(Context context, int layoutResourceId, ArrayList<Uri> screenShotUri) {
        super(context, layoutResourceId, screenShotUri);
        this.layoutResourceId = layoutResourceId;
        mContext = context;
        mScreenShotUri = screenShotUri;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        try {

            if (row == null) {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context or this throws ClassCastException.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.screenshot = row.findViewById(R.id.screenshot);
                holder.screenshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.screenshot.setPadding(8, 8, 8, 8);
                holder.remove = row.findViewById(R.id.screenshot_remove);
                // The tag is set before any decode, so a row whose image can't be read still has
                // its holder when it is reused.
                row.setTag(holder);
                holder.screenshot.setImageBitmap(decodeUri(mContext, mScreenShotUri.get(position), 150));
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.remove.setImageResource(R.drawable.ic_remove_circle);
            // The listener captures this call's position and is replaced each time the row is
            // bound, so a reused row removes its current entry.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mScreenShotUri.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Runs for reused rows too, so a recycled view shows the bitmap for this position. It
            // comes after the remove handler, so a reused row whose image can't be read still
            // removes its own position.
            holder.screenshot.setImageBitmap(decodeUri(mContext, mScreenShotUri.get(position), 150));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Throws FileNotFoundException if either open fails, and may return null when the stream can't
     * be decoded as an image.
     */
    public static Bitmap decodeUri(Context context, Uri uri, final int requiredSize)
            throws FileNotFoundException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream bounds = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(bounds, null, o);
        close(bounds);

        // If the bounds can't be read, outWidth and outHeight are -1, so the loop stops at once
        // with scale 1.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        // Double the sample size while both halved dimensions stay at or above the required size
        while (true) {
            // For example, a 1000x600 image with requiredSize 150 goes to 500x300 (scale 2), then
            // 250x150 (scale 4), and stops because 125 is below 150, so it is decoded at about
            // 250x150.
            if (width_tmp / 2 < requiredSize
                    || height_tmp / 2 < requiredSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // The first stream was used up by the bounds pass, so a new one is opened for the pixel
        // decode.
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap b = BitmapFactory.decodeStream(is, null, o2);
        close(is);
        return b;
    }

    /**
     * Close errors are logged rather than thrown, so decodeUri only has to declare
     * FileNotFoundException.
     */
    private static void close(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects every removal made through
     * the remove buttons.
     */
    public ArrayList<Uri> getChangedDataSet() {
        return mScreenShotUri;
    }

    static class ViewHolder {
        ImageView screenshot;
        ImageView remove;
    }
}
