/* Stand-in for the Paykun payment gateway SDK: the one EventBus its results are posted on. */
package com.paykun.sdk.eventbus;

import org.greenrobot.eventbus.EventBus;

public final class GlobalBus {
    private static final EventBus BUS = new EventBus();

    public static EventBus getBus() {
        return BUS;
    }
}
