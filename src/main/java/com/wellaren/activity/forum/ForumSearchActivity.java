package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum search (extras "ARG_MODULE_ID", "ARG_SEARCH_QUERY"). */
public class ForumSearchActivity extends AppCompatActivity {
}
