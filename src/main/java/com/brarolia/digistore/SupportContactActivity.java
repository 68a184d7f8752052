/*
 * Builds a support email, either feedback or an issue report, and hands it to an installed mail
 * app. onCreate picks the mode from the extra the launching intent carries, then sets the title,
 * the hint and which controls show, and wires the buttons. Screenshots picked through the system
 * chooser are collected in a list shared with the grid adapter, and composeEmail attaches them.
 * Issue reports append device and app details to the user's text. Sending starts the mail app for
 * a result, and its return closes this screen.
 */
package com.brarolia.digistore;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brarolia.digistore.models.DeviceInformation;
import com.brarolia.digistore.ui.ScreenshotAdapter;
import com.brarolia.digistore.utils.CommunicationUtils;
import com.brarolia.digistore.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SupportContactActivity extends AppCompatActivity {

    private static final int FEEDBACK = 0;
    private static final int REPORT_ISSUE = 1;
    /**
     * REPORT_ISSUE and PICK_MULTIPLE_IMAGE both equal 1 but never meet: event values and request
     * codes are compared in separate places.
     */
    private static final int PICK_MULTIPLE_IMAGE = 1;
    private static final int MAIL_SUCCESS = 2;

    private GridView gvScreenshots;
    private CardView cvScreenshotsLayout;
    private ScreenshotAdapter mScreenshotAdapter;
    private Button btnTopLeft;
    private Button btnTopRight;
    private Button btnfaq;
    private EditText etEmailBody;
    private TextView tvTitle;
    private FloatingActionButton fabtnAddScreenshots;
    private AlertDialog mEmptyDataDialog;
    /**
     * Stays 0, that is FEEDBACK, when the intent carries neither extra; the title and hint then
     * keep their layout values, and the FAQ button and screenshot card keep their layout
     * visibility.
     */
    private int event;
    DeviceInformation details;
    /**
     * Shared with mScreenshotAdapter at construction; onActivityResult adds to this list, and
     * composeEmail replaces it with the adapter's data set before attaching.
     */
    private ArrayList<Uri> mScreenshotUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_contact);
        btnTopRight = (Button) findViewById(R.id.top_right_button);
        btnTopLeft = (Button) findViewById(R.id.top_left_button);
        btnfaq = (Button) findViewById(R.id.faq_button);
        etEmailBody = (EditText) findViewById(R.id.email_body_text);
        gvScreenshots = (GridView) findViewById(R.id.screenshots_grid);
        cvScreenshotsLayout = (CardView) findViewById(R.id.screenshot_layout);
        fabtnAddScreenshots = (FloatingActionButton) findViewById(R.id.upload_screenshots);
        tvTitle = (TextView) findViewById(R.id.topic_title);
        details = new DeviceInformation();
        mScreenshotUri = new ArrayList<>();
        mScreenshotAdapter = new ScreenshotAdapter(SupportContactActivity.this,R.layout.screenshot_grid_item,mScreenshotUri);
        emptyDataDialog();

        Intent intent = getIntent();
        // Feedback mode hides the FAQ button and the screenshot card, so only the issue report
        // layout offers attachments.
        if (intent.hasExtra(Constants.KEY_SHARE_FEEDBACK)) {
            btnfaq.setVisibility(View.GONE);
            cvScreenshotsLayout.setVisibility(View.GONE);
            tvTitle.setText(intent.getStringExtra(Constants.KEY_SHARE_FEEDBACK));
            etEmailBody.setHint(getResources().getString(R.string.hint_share_feedback));
            event = FEEDBACK;
        } else if (intent.hasExtra(Constants.KEY_ISSUE_REPORT)) {
            tvTitle.setText(intent.getStringExtra(Constants.KEY_ISSUE_REPORT));
            etEmailBody.setHint(getResources().getString(R.string.hint_report_issue));
            event = REPORT_ISSUE;
        }


        btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only feedback demands text; an empty issue report is still sent, since its body
                // gains device details anyway.
                if(etEmailBody.getText().toString().equals("") && event == FEEDBACK) {
                    mEmptyDataDialog.show();
                } else {
                    composeEmail(etEmailBody.getText().toString());
                }
            }
        });

        btnTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Issue reports show the FAQ button; in feedback mode it stays hidden from the branch
        // above.
        if("http://helpdesk.example/faq/".isEmpty()) {
            btnfaq.setVisibility(View.GONE);
        } else if (event == REPORT_ISSUE) {
            btnfaq.setVisibility(View.VISIBLE);
        }

        btnfaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CommunicationUtils.openWebUrl(SupportContactActivity.this, "http://helpdesk.example/faq/");
            }
        });

        fabtnAddScreenshots.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                // EXTRA_ALLOW_MULTIPLE lets the picker return several images, which come back
                // through getClipData in onActivityResult.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_MULTIPLE_IMAGE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void emptyDataDialog() {
        // Built once and reused for each empty-feedback attempt; the OK listener does nothing, so
        // pressing it only dismisses the dialog, and touches outside it cannot.
        mEmptyDataDialog = new AlertDialog.Builder(this).create();
        mEmptyDataDialog.setCanceledOnTouchOutside(false);
        mEmptyDataDialog.setTitle(getResources().getString(R.string.app_name));
        mEmptyDataDialog.setMessage(getResources().getString(R.string.msg_share_feedback));
        mEmptyDataDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting the adapter again makes the grid rebind to the current list; this runs for every
        // request code, and again after new picks are added.
        gvScreenshots.setAdapter(mScreenshotAdapter);

        switch (requestCode) {
            case PICK_MULTIPLE_IMAGE:
                if(resultCode == RESULT_OK) {
                    // Single picks arrive through getData and multiple picks through getClipData.
                    // Both skip URIs that are already in the list, so picking the same image again
                    // does not add a duplicate.
                    if(data.getData()!=null && !mScreenshotUri.contains(data.getData())) {
                        mScreenshotUri.add(data.getData());
                    }
                    if(data.getClipData()!=null) {
                        ClipData clipData = data.getClipData();
                        for (int iterator = 0; iterator < clipData.getItemCount(); iterator++) {
                            ClipData.Item item = clipData.getItemAt(iterator);
                            if (!mScreenshotUri.contains(item.getUri())) {
                                mScreenshotUri.add(item.getUri());
                            }
                        }
                    }
                }
                gvScreenshots.setAdapter(mScreenshotAdapter);
                break;
            // Whatever the mail app returns, including a cancel, this screen then closes.
            case MAIL_SUCCESS:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    public void composeEmail(String userIssue) {
        String msgBody,subject;
        String[] emailRecipients = new String[] {"support@helpdesk.example"};
        if(event == FEEDBACK)
        {
            msgBody = userIssue;
            subject = getResources().getString(R.string.feedback_subject_prefix) + " " + getResources().getString(R.string.app_name);
        } else {
            msgBody = generateDeviceInformation(userIssue);
            subject = getResources().getString(R.string.issue_report_subject_prefix) + " " + getResources().getString(R.string.app_name);
        }
        // Reads the list back from the adapter, so the attachments follow what the adapter holds
        // at send time.
        mScreenshotUri = mScreenshotAdapter.getChangedDataSet();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msgBody );
        // The SENDTO query with a mailto URI finds apps that handle email; its first match is then
        // targeted directly.
        List<ResolveInfo> activityInfoList = this.getPackageManager().queryIntentActivities(emailIntent, 0);
        if (activityInfoList.size() == 0) {
            new AlertDialog.Builder(SupportContactActivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.install_email_client))
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            String packageName = activityInfoList.get(0).activityInfo.packageName;
            String className = activityInfoList.get(0).activityInfo.name;
            // After the query the action becomes SEND, or SEND_MULTIPLE for two or more
            // screenshots, where EXTRA_STREAM holds a list instead of a single URI.
            if (mScreenshotUri.isEmpty()) {
                // No screenshots
                emailIntent.setAction(Intent.ACTION_SEND);
            } else if (mScreenshotUri.size() == 1) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, mScreenshotUri.get(0));
                emailIntent.setAction(Intent.ACTION_SEND);
            } else {
                //Send multiple screenshots
                emailIntent.putParcelableArrayListExtra (Intent.EXTRA_STREAM, mScreenshotUri);
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            }
            // Pinning the component sends the intent straight to that mail app, so no chooser
            // appears even though a SEND action can match other apps.
            emailIntent.setComponent(new ComponentName(packageName,className));
            // Started for a result under MAIL_SUCCESS, so the return is handled in
            // onActivityResult.
            startActivityForResult(emailIntent, MAIL_SUCCESS);
        }
    }

    /**
     * Fills the shared details object, then builds the body from the user's text, a device info
     * header and one line per field, each a string resource label followed directly by its value.
     */
    private String generateDeviceInformation(String userIssue){
        String emailBody;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        details.setUserText(userIssue);
        details.setOsVersion(Build.VERSION.RELEASE);
        details.setBrand(Build.BRAND);
        details.setModel(Build.MODEL);
        details.setAppVersion(packageInfo.versionName);
        details.setBundleIdentifier(packageInfo.packageName);
        details.setUserCountry(getResources().getConfiguration().locale.getCountry());
        details.setAvailableSpace(getInternalMemoryStorage());

        emailBody = userIssue + "\n\n";
        emailBody += (getString(R.string.device_info) + "\n\n");
        emailBody += (getString(R.string.device_brand) + details.getBrand() + "\n");
        emailBody += (getString(R.string.device_model) + details.getModel() + "\n");
        emailBody += (getString(R.string.device_android_version) + details.getOsVersion()+ "\n");
        emailBody += (getString(R.string.device_free_space) + details.getAvailableSpace()+ "\n");
        emailBody += (getString(R.string.app_package_name) + details.getBundleIdentifier()+ "\n");
        emailBody += (getString(R.string.app_version) + details.getAppVersion()+ "\n");
        emailBody += (getString(R.string.user_locale) + details.getUserCountry()+ "\n");

        return emailBody;
    }

    public static String getInternalMemoryStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both getters yield int; storing them in long variables first makes the multiplication
        // run in long, so large storage does not overflow.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Divides by 1024 with integer truncation at most three times, stopping at GB: 1536 gives "1
     * KB", 5368709120 becomes 5242880, then 5120, then "5 GB", and 2048 GB stays "2048 GB".
     */
    public static String formatSize(long size) {
        String suffix = " B";

        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = " GB";
                    size /= 1024;
                }
            }
        }
        return Long.toString(size) + suffix;
    }
}
