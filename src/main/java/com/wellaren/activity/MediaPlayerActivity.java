package com.wellaren.activity;

import android.support.v7.app.AppCompatActivity;

/** Shows the app's audio player. */
public class MediaPlayerActivity extends AppCompatActivity {
}
