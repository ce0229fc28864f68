package com.wellaren.activity;

import android.support.v7.app.AppCompatActivity;

/** Plays the video URL (extra "URL") of a wellaren.video: link. */
public class ExoMediaPlayerActivity extends AppCompatActivity {
}
