/*
 * Reuses PlansFragment1 entirely, changing only the plan type it filters on.
 */
package com.belnodex.get_money.fragments;

/**
 * Second plan tab: the "Top Up" plans.
 */
public class PlansFragment2 extends PlansFragment1 {

    @Override
    protected String planType() {
        return "Top Up";
    }
}
