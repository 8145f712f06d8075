/*
 * Keeps the plans whose type equals the key exactly, preserving list order; an empty input gives
 * an empty list.
 */
package com.belnodex.get_money.utils;

import java.util.ArrayList;
import java.util.List;

import com.belnodex.get_money.model.plans.RechargePlan;

public class ItemFilter {
    public static List<RechargePlan> filterByKey(List<RechargePlan> list, String keyName) {
        List<RechargePlan> filtered = new ArrayList<>();
        for(RechargePlan plan : list) {
            // Case-sensitive; a plan with a null type throws here.
            if(plan.getType().equals(keyName)) {
                filtered.add(plan);
            }
        }
        return filtered;
    }
}
