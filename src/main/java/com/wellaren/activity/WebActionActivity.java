package com.wellaren.activity;

import android.support.v7.app.AppCompatActivity;

/** Opens a media or image link (extra "URL"). */
public class WebActionActivity extends AppCompatActivity {
}
