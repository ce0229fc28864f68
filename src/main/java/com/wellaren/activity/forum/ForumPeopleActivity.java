package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** A forum's people (extra "ARG_MODULE_ID"). */
public class ForumPeopleActivity extends AppCompatActivity {
}
