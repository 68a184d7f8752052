/*
 * Exercises SupportContactActivity under Robolectric for its two topics. The helpers open the
 * screen with a topic key and title, register a mail app for ACTION_SENDTO mailto:, write real PNG
 * files for screenshots and read the latest alert dialog. The tests check what each key shows and
 * the dialogs for an empty message or a missing mail app. They also check the send intents for one
 * or several screenshots, the FAQ link and size formatting.
 */
package com.brarolia.digistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SupportContactActivityTest {

    /**
     * The extra key picks the topic and its value becomes the heading; setup drives the activity
     * to its resumed state.
     */
    private SupportContactActivity open(String key, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportContactActivity.class);
        return Robolectric.buildActivity(SupportContactActivity.class, intent.putExtra(key, title)).setup().get();
    }

    /**
     * Registers one app for ACTION_SENDTO mailto:. Before this the screen shows the
     * install-a-mail-client dialog; after it, the send intent names this app's class as its
     * component.
     */
    private void installMailApp() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
    }

    /**
     * Writes a real 400 by 300 PNG into the cache directory and returns its file URI, so the
     * screen has an image it can load.
     */
    private Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Returns the last dialog shown, even when the latest click raised none.
     */
    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void shareFeedback() {
        SupportContactActivity activity = open("share_feedback", "Share feedback");
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Share feedback", ((TextView) activity.findViewById(R.id.topic_title)).getText().toString());
        assertEquals(activity.getString(R.string.hint_share_feedback),
                ((EditText) activity.findViewById(R.id.email_body_text)).getHint().toString());
        // The share-feedback topic hides both the FAQ button and the screenshot area.
        assertEquals(View.GONE, activity.findViewById(R.id.faq_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.screenshot_layout).getVisibility());

        // With an empty body the send button only raises a dialog and starts no activity.
        activity.findViewById(R.id.top_right_button).performClick();
        assertEquals(activity.getString(R.string.msg_share_feedback), dialogMessage());
        assertNull(shadow.getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.email_body_text)).setText("Great shop");
        activity.findViewById(R.id.top_right_button).performClick();
        // The body now has text, but no mail app is registered yet, so the dialog asks the user to
        // install one.
        assertEquals(activity.getString(R.string.install_email_client), dialogMessage());

        installMailApp();
        activity.findViewById(R.id.top_right_button).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("org.example.mail.Compose", mail.getComponent().getClassName());
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback on DigiStore", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body sent is exactly the text typed; recipient and subject are fixed for this topic.
        assertEquals("Great shop", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The top-left button closes the screen.
        activity.findViewById(R.id.top_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportIssueWithScreenshots() throws Exception {
        installMailApp();
        SupportContactActivity activity = open("issue_report", "Report an issue");
        ShadowActivity shadow = shadowOf(activity);
        // The issue-report topic shows both the FAQ button and the screenshot area.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.faq_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screenshot_layout).getVisibility());

        activity.findViewById(R.id.upload_screenshots).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The started intent carries the actual content request in its EXTRA_INTENT extra, as a
        // chooser does; that request must allow picking several images.
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The reply carries first in its data and in its ClipData together with second. The grid
        // must show 2 cells, not 3, so first is counted once.
        Uri first = image("first.png"), second = image("second.png"), third = image("third.png");
        Intent picked = new Intent().setData(first);
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        picked.setClipData(clip);
        shadow.receiveResult(picker.intent, SupportContactActivity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.screenshots_grid);
        assertEquals(2, grid.getChildCount());

        // Removing the first cell leaves only second.
        grid.getChildAt(0).findViewById(R.id.screenshot_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());

        // With one screenshot left, the mail is ACTION_SEND with second as its single
        // EXTRA_STREAM.
        activity.findViewById(R.id.top_right_button).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(second, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Issue report for DigiStore", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // No text was typed, so the body is just two line breaks followed by the device block.
        // Expected values come from the runtime's Build fields and from getInternalMemoryStorage,
        // so the test follows the host instead of fixed text.
        assertTrue(body, body.startsWith("\n\nDevice information\n\nBrand: " + Build.BRAND + "\nModel: " + Build.MODEL));
        assertTrue(body, body.contains("\nFree space: " + SupportContactActivity.getInternalMemoryStorage()
                + "\nPackage: com.brarolia.digistore\nApp version: 1.0\nLocale: US\n"));

        // A new reply with only third in its data is added to the remaining second, giving
        // [second, third]; the list grows and is not replaced.
        shadow.receiveResult(picker.intent, SupportContactActivity.RESULT_OK, new Intent().setData(third));
        activity.findViewById(R.id.top_right_button).performClick();
        // Two screenshots turn the mail into ACTION_SEND_MULTIPLE with a URI list in screenshot
        // order, started for a result.
        ShadowActivity.IntentForResult multiple = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.intent.getAction());
        assertEquals(Arrays.asList(second, third), multiple.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        assertFalse(activity.isFinishing());
        // The screen finishes only once the mail app's result comes back; a null data intent is
        // enough.
        shadow.receiveResult(multiple.intent, SupportContactActivity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenshotWhoseFileIsGoneCanBeRemoved() throws Exception {
        SupportContactActivity activity = open("issue_report", "Report an issue");
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.upload_screenshots).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // gone.png is never written, so this URI points at a missing file, yet it still gets a
        // grid cell.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(activity.getCacheDir(), "gone.png")));
        clip.addItem(new ClipData.Item(image("kept.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(picker.intent, SupportContactActivity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.screenshots_grid);
        assertEquals(2, grid.getChildCount());

        // Removes kept.png at index 1 first, then the missing one at index 0, leaving the grid
        // empty.
        grid.getChildAt(1).findViewById(R.id.screenshot_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.screenshot_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void faqButtonOpensTheFaqInTheBrowser() {
        SupportContactActivity activity = open("issue_report", "Report an issue");
        activity.findViewById(R.id.faq_button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The FAQ button hands this fixed address to the browser through an ACTION_VIEW intent.
        assertEquals("http://helpdesk.example/faq/", browser.getDataString());
    }

    @Test
    public void formatSizeUsesTheLargestUnitUpToGigabytes() {
        // Whole-number division by 1024 per step. 1536 B is 1.5 KB and shows as 1 KB, and 3 GB
        // plus 5 bytes still shows 3 GB. GB is the largest unit, so 2 TB shows as 2048 GB.
        assertEquals("500 B", SupportContactActivity.formatSize(500));
        assertEquals("1 KB", SupportContactActivity.formatSize(1536));
        assertEquals("5 MB", SupportContactActivity.formatSize(5L * 1024 * 1024));
        assertEquals("3 GB", SupportContactActivity.formatSize(3L * 1024 * 1024 * 1024 + 5));
        assertEquals("2048 GB", SupportContactActivity.formatSize(2048L * 1024 * 1024 * 1024));
    }
}
