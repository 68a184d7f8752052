package com.brarolia.digistore.utils;

public class Constants {

    /**
     * Keep the trailing slash, since other paths are expected to be appended directly after this
     * base.
     */
    public static final String BASE_URL = "https://store.example/wooapp/wc-api/";  //Change this URL


    public static final String API_KEY =   "YOUR_API_KEY";

    public static final String API_SECRET = "YOUR_API_SECRET";

    public static final String PRIVACY_POLICY_URL = "http://store.example/wooapp/privacy-policy/"; //Change this URL

    public static final String ABOUT_US_URL = "http://store.example/wooapp/about-us/"; //Change this URL

    public static final String FAQ_URL = "http://store.example/wooapp/faq/"; //Change this URL

    public static final String SUPPORT_EMAIL_ID = "support@store.example"; //Change this email

    /**
     * Ends with "id=" so that an application id can be appended to form a full store listing link.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="; //Change this URL



     // For Adding In App Purchase Product Key From Google Developer Console
    // Select Your App => Development Tools => In App Products => Manage Key
    public static final String BASE_64_ENCODED_PUBLIC_KEY = "ADD API KEY FROM GOOGLE DEVELOPER CONSOLE HERE";



    /**
     * These keys are shared between whoever writes and whoever reads a value, so renaming one
     * silently breaks the lookup on the other side.
     */
    public static final String KEY_CATEGORY_NAME = "category_name";

    public static final int CATEGORY_REQUEST_CODE = 1;

    public static final String KEY_PRODUCT = "product";

    public static final String KEY_ISSUE_REPORT = "issue_report";

    public static final String KEY_SHARE_FEEDBACK = "share_feedback";

    public static final String KEY_WEB_URL = "web_url";




    public static final String KEY_LAYOUT_ID = "layout_id";



}
