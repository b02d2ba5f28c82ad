/*
 * Declares one method that returns an array of class names for a given context.
 */
package com.mivorio.dev660614.app726584;

import android.content.Context;

public interface ClassNameProvider {
    String[] getClassNamesArray(Context context);
}
