package com.belnodex.get_money.money_transfer_dmt2.fragments.base;

import android.os.Bundle;

import org.greenrobot.eventbus.c;

/**
 * Subclasses are registered with the event bus in d() and unregistered in e(), so they receive
 * events only between those two calls.
 */
public abstract class EventBusFragment extends BaseFragment {

    public void unregisterEventBus() {
        c.a().c(this);
    }

    public void registerEventBus() {
        final c eventBus = c.a();
        // Register only once, even if the fragment is started again
        if (!eventBus.b(this)) {
            eventBus.a(this);
        }
    }

    @Override
    public void d() {
        registerEventBus();
        super.d();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void e() {
        unregisterEventBus();
        super.e();
    }

}
