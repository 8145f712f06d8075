/*
 * Loads bank lists from JSON files bundled in the app's assets. readAssetFile returns a whole
 * asset as a UTF-8 string, or null on an I/O error. Each loader parses that string and maps one
 * array into model objects. On a JSON error a loader prints the stack trace and returns the
 * entries added before the failure, so callers get a possibly partial or empty list instead of an
 * exception.
 */
package com.belnodex.get_money.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.Bank;

public class BankLoader {
    public static String readAssetFile(Context context, String assetFileName) {
        String json = null;

        try {
            AssetManager manager = context.getAssets();
            InputStream is = manager.open(assetFileName);

            // The buffer is sized from available(), and one read call fills it before the stream
            // is closed.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Null signals a failed read, and callers pass it straight to the JSON parser.
            return null;
        }
        return json;
    }

    public static List<IfscBank> loadIfscBanks(Context context) {
        List<IfscBank> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(readAssetFile(context, "master_ifsc_banks.json"));
            // The file must hold an object whose "banks" array has entries with "BANK" and
            // "IFSCCODE" string keys.
            JSONArray bankArray = object.getJSONArray("banks");
            for (int i = 0; i < bankArray.length(); i++) {
                JSONObject jsonObject = bankArray.getJSONObject(i);
                IfscBank ifscBank = new IfscBank();
                ifscBank.setBankName(jsonObject.getString("BANK"));
                ifscBank.setIfscCode(jsonObject.getString("IFSCCODE"));
                // Entries keep file order; a missing key throws, which ends the loop and keeps the
                // list built so far.
                list.add(ifscBank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<Bank> loadSpaisaBanks(Context context) {
        List<Bank> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(readAssetFile(context, "IndianBank.json"));
            // Entries of "BankList" need "Bank_Name" and "Id"; the id is read as a string.
            JSONArray bankArray = object.getJSONArray("BankList");
            for (int i = 0; i < bankArray.length(); i++) {
                JSONObject jsonObject = bankArray.getJSONObject(i);
                Bank bank = new Bank();
                bank.setBankName(jsonObject.getString("Bank_Name"));
                bank.setBankId(jsonObject.getString("Id"));
                list.add(bank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
