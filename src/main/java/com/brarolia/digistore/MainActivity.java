/*
 * Builds the launcher screen and wires its three buttons. The categories button starts
 * CategoryActivity for a result under CATEGORY_REQUEST_CODE. The other two buttons go through
 * openSupport, which starts SupportContactActivity with a different extra key each time. When the
 * picker replies, onActivityResult copies the chosen name into tvCategoryName, so that field must
 * be looked up in onCreate before any reply can arrive.
 */
package com.brarolia.digistore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brarolia.digistore.utils.Constants;

/**
 * The launcher: opens the category picker and the two support screens.
 */
public class MainActivity extends AppCompatActivity {

    private TextView tvCategoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvCategoryName = (TextView) findViewById(R.id.category_name);

        findViewById(R.id.categories_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is what lets onActivityResult tell this reply apart from any
                // other result delivered to the activity.
                startActivityForResult(new Intent(MainActivity.this, CategoryActivity.class),
                        Constants.CATEGORY_REQUEST_CODE);
            }
        });
        findViewById(R.id.share_feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSupport(Constants.KEY_SHARE_FEEDBACK, R.string.share_feedback);
            }
        });
        findViewById(R.id.report_issue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSupport(Constants.KEY_ISSUE_REPORT, R.string.report_issue);
            }
        });
    }

    /**
     * The title is resolved from titleId to text here, so the receiver reads a string extra, not a
     * resource id, under whichever key was passed.
     */
    private void openSupport(String key, int titleId) {
        Intent i = new Intent(this, SupportContactActivity.class);
        i.putExtra(key, getString(titleId));
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CategoryActivity answers with result code 1, not RESULT_OK, so only the extra is checked.
        if (requestCode == Constants.CATEGORY_REQUEST_CODE && data != null
                && data.hasExtra(Constants.KEY_CATEGORY_NAME)) {
            // Reached only when data is non-null and carries the extra; otherwise the label keeps
            // whatever text it showed before.
            tvCategoryName.setText(data.getStringExtra(Constants.KEY_CATEGORY_NAME));
        }
    }
}
