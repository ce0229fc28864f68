/*
 * Launches MainActivity under Robolectric and checks that its container first holds a WebFragment
 * with the action bar background set to #E3F2FD. It then runs the menu item with id 3, titled
 * Forum, and checks that the container now holds a ForumAccountFragment.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ActionBarContainer;
import android.view.Menu;

import com.myanmar.video.news.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.web.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** The start opens a module and its menu switches to another. */
public class MainActivityTest extends AppCase {
	@Test
	public void opensTheFirstModuleAndSwitches() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebFragment);
		// ActionBarContainer has no getter for its background, so the test reads the private
		// mBackground field by reflection; if that field is renamed, getDeclaredField throws
		// NoSuchFieldException.
		Field background = ActionBarContainer.class.getDeclaredField("mBackground");
		background.setAccessible(true);
		assertEquals(Color.parseColor("#E3F2FD"),
				((ColorDrawable) background.get(activity.findViewById(R.id.action_bar_container))).getColor());

		Menu menu = menu(activity);
		assertEquals("Forum", menu.findItem(3).getTitle().toString());
		menu.performIdentifierAction(3, 0);
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ForumAccountFragment);
	}
}
