// Stand-in for the Facebook SDK's ProfileTracker, which can't be had here: while tracking, it is
// told each change of the current profile.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class x0 {

    static final List<x0> tracking = new CopyOnWriteArrayList<x0>();

    protected abstract void onCurrentProfileChanged(u0 oldProfile, u0 currentProfile);

    /**
     * This must be called here, while the SDK's ProfileTracker starts tracking in its constructor.
     */
    public void startTracking() {
        if (!tracking.contains(this)) {
            tracking.add(this);
        }
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    public boolean isTracking() {
        return tracking.contains(this);
    }
}
