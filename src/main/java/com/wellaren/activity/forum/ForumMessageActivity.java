package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum's messages (extra "ARG_MODULE_ID"). */
public class ForumMessageActivity extends AppCompatActivity {
}
