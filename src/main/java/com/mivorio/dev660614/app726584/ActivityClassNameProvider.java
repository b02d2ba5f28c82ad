/*
 * Marker subtype of ClassNameProvider that adds no methods of its own.
 */
package com.mivorio.dev660614.app726584;

public interface ActivityClassNameProvider extends ClassNameProvider {
}
