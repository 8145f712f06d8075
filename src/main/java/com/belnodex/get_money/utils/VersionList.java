/*
 * Four plan names, in the order they are offered.
 */
package com.belnodex.get_money.utils;

/** The plan versions DTHX's chooser offers. */
public class VersionList {

    public static String[] versions = {"Basic", "Standard", "Premium", "HD Max"};
}
