/*
 * Splits a name such as "R.id.pop_window_close" into type id and name pop_window_close.
 */
package com.melredor.sdk.utils;

import android.content.Context;

/**
 * Resolves "R.type.name" by name in the app package; 0 when absent.
 */
public final class ResourceHelper {
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        // A name with fewer than three dot parts throws ArrayIndexOutOfBoundsException.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
