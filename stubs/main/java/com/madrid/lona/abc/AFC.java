// Stand-in for the maker's ad service, which is not available: add() does nothing.
package com.madrid.lona.abc;

import android.app.Activity;

public class AFC {

    public static void add(Activity activity) {
    }
}
