// Stand-in for the Honor ROM framework API (com.hihonor.android.content.res.AnimSceneEx), a system
// class that exists only on the maker's phones. Its animation scene tables ship in the ROM package
// "androidhnext"; without that package no scene parameter exists, so every lookup answers null.
package com.hihonor.android.content.res;

import android.content.Context;

public final class AnimSceneEx {
    private AnimSceneEx() {
    }

    public static Object getParameter(Context context, String scene, String target, String animator,
            String parameter, int type) {
        return null;
    }
}
