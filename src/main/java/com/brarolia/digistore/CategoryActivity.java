/*
 * Shows a list of product categories fetched from a web API and lets the user pick one to hand
 * back to the calling screen. onCreate binds the views, then starts one asynchronous request. Its
 * callback either fills the RecyclerView and attaches the click listener, or shows a retry
 * snackbar. The progress layout and the list swap visibility around each request. Picking a
 * category with a count of zero only shows a message; any other pick returns the category name and
 * closes the activity.
 */
package com.brarolia.digistore;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.brarolia.digistore.api.ApiClient;
import com.brarolia.digistore.api.ApiInterface;
import com.brarolia.digistore.models.Category;
import com.brarolia.digistore.models.CategoryList;
import com.brarolia.digistore.ui.CategoryAdapter;
import com.brarolia.digistore.utils.Constants;
import com.brarolia.digistore.utils.Tools;
import com.brarolia.digistore.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    private View parent_view;
    private RecyclerView recyclerView;
    private CategoryAdapter mAdapter;
    private LinearLayout lyt_progress;
    /**
     * Replaced by the list from each successful response rather than appended to.
     */
    private List<Category> mCategoriesFromWeb = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must be found before any request starts, because both snackbars anchor to this view.
        parent_view = findViewById(R.id.parent_view);
        initToolbar();
        // initViews has to run before the load, since showProgressBar touches lyt_progress and
        // recyclerView straight away.
        initViews();
        getAndPopulateCategoriesFromWeb();
    }

    /**
     * Shows the progress layout before the request starts. A response or a failure hides it again;
     * a failure, or a response with an error status and so no body, shows a snackbar whose Retry
     * action loads the categories again.
     */
    private void getAndPopulateCategoriesFromWeb() {
        showProgressBar();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<CategoryList> call = apiService.getCategories("YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET");
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList>call, Response<CategoryList> response) {
                CategoryList categoryList = response.body();
                // A non-success status yields a null body, so it is routed to onFailure with the
                // HTTP code; the user then gets the same hidden progress layout and Retry snackbar
                // as a network failure.
                if (categoryList == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mCategoriesFromWeb = categoryList.getProductCategories();
                populateRecyclerViewWithAllCategories();
                // A new adapter is built on every success, so the listener must be attached after
                // populateRecyclerViewWithAllCategories, to the adapter just created.
                setClickListeners();
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                hideProgressBar();
                // LENGTH_INDEFINITE keeps the message up until the user acts; Retry reruns the
                // whole load, including showing the progress layout again.
                Snackbar.make(parent_view, R.string.msg_categories_not_loaded, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getAndPopulateCategoriesFromWeb();
                            }
                        }).show();
            }
        });
    }

    private void hideProgressBar() {
        ViewAnimation.fadeOut(lyt_progress);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        lyt_progress.setVisibility(View.VISIBLE);
        // Full opacity is restored here because hiding goes through ViewAnimation.fadeOut, not
        // through a visibility change made in this class.
        lyt_progress.setAlpha(1.0f);
        recyclerView.setVisibility(View.GONE);
    }

    private void setClickListeners() {
        mAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category obj, int position) {
                // A category with count 0 keeps the screen open; any other count ends the activity
                // with result code 1 and the name stored under Constants.KEY_CATEGORY_NAME.
                if(obj.getCount()==0) {
                    Snackbar.make(parent_view, R.string.msg_no_items_in_category, Snackbar.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent();
                    i.putExtra(Constants.KEY_CATEGORY_NAME,obj.getName());
                    setResult(1, i);
                    finish();
                }
            }
        });
    }


    private void populateRecyclerViewWithAllCategories() {
        mAdapter = new CategoryAdapter(this, mCategoriesFromWeb);
        recyclerView.setAdapter(mAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.categories);
        Tools.setSystemBarColor(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, and
        // nested scrolling is turned off for this list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

}
