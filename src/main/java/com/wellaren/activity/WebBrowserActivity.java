package com.wellaren.activity;

import android.support.v7.app.AppCompatActivity;

/** Opens a web page (extra "URL"). */
public class WebBrowserActivity extends AppCompatActivity {
}
