package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum's settings (extra "ARG_MODULE_ID"). */
public class ForumSettingsActivity extends AppCompatActivity {
}
