package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum's conversations (extra "ARG_MODULE_ID"). */
public class ForumConversationActivity extends AppCompatActivity {
}
