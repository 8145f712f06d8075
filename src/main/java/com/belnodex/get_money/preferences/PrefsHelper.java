/*
 * Static helpers over the app's default SharedPreferences. They can clear everything, store a
 * customer snapshot under fixed "eco_" keys, and write or read single boolean and string values.
 * Every write ends with commit, which writes synchronously on the calling thread before the method
 * returns. Every method uses the same default preferences file, so clearPreferences also erases
 * the customer snapshot and any other stored keys. Snapshot values can be read back through
 * getString using the same key names.
 */
package com.belnodex.get_money.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belnodex.get_money.money_transfer_eko.balance_info.BalanceData;

public class PrefsHelper {

    public static void clearPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Wipes every key in the default preferences file, not only the ones this class writes.
        editor.clear();
        editor.commit();
    }
    /**
     * Takes the BalanceData from money_transfer_eko.balance_info, not the api.balance class of the
     * same name; a null data argument throws NullPointerException on the first getter.
     */
    public static void saveCustomer(Context context, BalanceData data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("eco_acount_balance", data.getBalance());
        editor.putString("eco_name", data.getName());
        editor.putString("eco_state", data.getState());
        editor.putString("eco_customer_id_type", data.getCustomerIdType());
        editor.putString("eco_customer_id", data.getCustomerId());
        editor.putString("eco_state_desc", data.getState());
        editor.putString("eco_currency", data.getCurrency());
        editor.putString("eco_mobile", data.getMobile());
        // All eight puts are applied together by this single commit, so a reader never sees half
        // of a snapshot written by this call.
        editor.commit();
    }

    /**
     * The Boolean is auto-unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A null value passed to putString removes the key instead of storing an empty entry.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * If the stored value is not a String, getString throws ClassCastException, which is caught
     * here so defaultValue is returned.
     */
    public static String getString(Context context, String key, String defaultValue) {
        // A missing key also yields defaultValue, through getString itself.
        String value = defaultValue;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            value = preferences.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
