/*
 * Sends page-view and banner-ad events through a.a, each only when a.a() returns true, with a map
 * that always carries the package-name pair.
 */
package com.mivorio.dev660614.app726584;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class FlurryEvents {

	static final String PACKAGE_NAME = "package_name";
	static final String PACKAGE_NAME_VALUE = "com.mivorio.dev660614.app726584";

	public static void trackPageView(final String identifier) {
		if (isEnabled()) {
			final Map<String, String> map = new HashMap<>();
			map.put(PACKAGE_NAME, PACKAGE_NAME_VALUE);
			// A null or empty identifier leaves out the activity_type entry rather than sending an
			// empty value.
			if ((identifier != null) && !identifier.equals(""))
				map.put("activity_type", identifier);
			a.a("page_view", map);
		}
	}

	public static boolean isEnabled() {
		return a.a();
	}

	public static void endSession() {
		if (a.a())
			a.b();
	}

	public static void trackBannerAd() {
		if (a.a()) {
			final Map<String, String> map = new HashMap<>();
			map.put(PACKAGE_NAME, PACKAGE_NAME_VALUE);
			a.a("banner_ad", map);
		}
	}

}
