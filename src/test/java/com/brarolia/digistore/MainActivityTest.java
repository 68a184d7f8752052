/*
 * Drives MainActivity under Robolectric in one test. Each button click is checked through the
 * shadow's record of started activities. The picker's reply is fed back with receiveResult, so
 * onActivityResult runs as it would on a device and the label can be checked.
 */
package com.brarolia.digistore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brarolia.digistore.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheScreensAndTheChosenCategoryShows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.categories_button).performClick();
        // The next for-result start must be the picker, with the same request code that
        // onActivityResult tests for.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(Constants.CATEGORY_REQUEST_CODE, picker.requestCode);
        // Result code 1 matches what the picker sends back; the label is set from the extra
        // regardless of the code.
        shadow.receiveResult(picker.intent, 1, new Intent().putExtra(Constants.KEY_CATEGORY_NAME, "Books"));
        assertEquals("Books", ((TextView) activity.findViewById(R.id.category_name)).getText().toString());

        activity.findViewById(R.id.share_feedback_button).performClick();
        Intent feedback = shadow.getNextStartedActivity();
        assertEquals(SupportContactActivity.class.getName(), feedback.getComponent().getClassName());
        // The extra holds the resolved text of R.string.share_feedback, so this check also depends
        // on the English resource text.
        assertEquals("Share feedback", feedback.getStringExtra(Constants.KEY_SHARE_FEEDBACK));

        activity.findViewById(R.id.report_issue_button).performClick();
        assertEquals("Report an issue", shadow.getNextStartedActivity().getStringExtra(Constants.KEY_ISSUE_REPORT));
    }
}
