package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** Signs up to a forum (extra "ARG_MODULE_ID"). */
public class ForumSignUpActivity extends AppCompatActivity {
}
