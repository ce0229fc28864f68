package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum user's profile (extras "ARG_MODULE_ID", "ARG_USER_NAME", "ARG_USER_ID"). */
public class ForumProfileActivity extends AppCompatActivity {
}
