/*
 * INSTANCE is built once, on Holder's first use, by thread-safe class initialisation.
 */
package com.mivorio.dev660614.app726584;

public final class Singleton {

	private Singleton() {
	}

	static final class Holder {
		public static final Singleton INSTANCE = new Singleton();

	}

}
