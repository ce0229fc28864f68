package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.myanmar.video.news.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.helper.ErrorReporter;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.util.BackgroundTask;

/**
 * Signs in to the forum of module "ARG_MODULE_ID". On success the credentials are stored for the
 * account screen's relogin and the result is RESULT_OK.
 */
public class ForumSignInActivity extends AppCompatActivity {
	private ApplicationContext appContext;
	private ForumModule forumModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		appContext = (ApplicationContext) getApplicationContext();
		forumModule = appContext.forumRepository.getModule(getIntent().getLongExtra("ARG_MODULE_ID", 0));
		findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(((EditText) findViewById(R.id.user_name)).getText().toString(),
						((EditText) findViewById(R.id.password)).getText().toString());
			}
		});
	}

	private void signIn(final String userName, final String password) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.sign_in_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				try {
					appContext.forumRepository.getModule(forumModule.id);
					appContext.forumRepository.login(userName, password);
					return true;
				} catch (Exception ex) {
					ErrorReporter.log(ex);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if ((Boolean) result) {
					appContext.credentialStore.setUserName(forumModule, userName);
					appContext.credentialStore.setPassword(forumModule, password);
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(ForumSignInActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
