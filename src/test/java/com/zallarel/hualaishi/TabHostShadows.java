package com.zallarel.hualaishi;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Tabs as the phone runs them (named in robolectric.properties). Robolectric's built-in TabHost
 * shadow only records the tabs, so they would draw nothing and start nothing; these let TabHost and
 * its TabSpec run their own code, and start a tab's activity the way an ActivityGroup does: created
 * and resumed once per tab, its window's content handed to the tab.
 */
public class TabHostShadows {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Activities {
		/**
		 * One activity per tab id for each LocalActivityManager, so returning to a tab reuses it.
		 */
		private final Map<String, Activity> started = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity activity = started.get(id);
			if (activity == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// Taken through create, start, postCreate and resume, as a tab's activity is
				// before it is shown.
				activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				started.put(id, activity);
				// one screen to a person: the runner and the tests find the tab's views from the top window
				activity.getWindow().getDecorView().setIsRootNamespace(false);
			}
			return activity.getWindow();
		}
	}
}
