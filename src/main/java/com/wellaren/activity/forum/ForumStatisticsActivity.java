package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum's statistics (extra "ARG_MODULE_ID"). */
public class ForumStatisticsActivity extends AppCompatActivity {
}
