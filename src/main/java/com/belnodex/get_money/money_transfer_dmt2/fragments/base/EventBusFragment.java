package com.belnodex.get_money.money_transfer_dmt2.fragments.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses are registered with the event bus in onStart() and unregistered in onStop(), so they receive
 * events only between those two calls.
 */
public abstract class EventBusFragment extends BaseFragment {

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void registerEventBus() {
        final EventBus eventBus = EventBus.getDefault();
        // Register only once, even if the fragment is started again
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStart() {
        registerEventBus();
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        unregisterEventBus();
        super.onStop();
    }

}
