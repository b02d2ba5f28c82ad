/*
 * Implements b's a() by passing the package-name key and value to a.a, then passing "app_launch"
 * with a one-entry map of that same pair.
 */
package com.mivorio.dev660614.app726584;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchCallback implements b { // for Flurry Analytics

	@Override
	public final void a() {
		a.a(FlurryEvents.PACKAGE_NAME, FlurryEvents.PACKAGE_NAME_VALUE);
		final Map<String, String> map = new HashMap<>();
		map.put(FlurryEvents.PACKAGE_NAME, FlurryEvents.PACKAGE_NAME_VALUE);
		a.a("app_launch", map);
	}
}
