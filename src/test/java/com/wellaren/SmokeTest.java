package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import com.myanmar.video.news.R;
import com.wellaren.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView w = a.findViewById(R.id.web);
		System.out.println("URL " + shadowOf(w).getLastLoadedUrl() + " " + shadowOf(w).getLastAdditionalHttpHeaders());
		System.out.println("title " + a.getSupportActionBar().getTitle());
	}
}
