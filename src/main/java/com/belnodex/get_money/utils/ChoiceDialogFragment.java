/*
 * Shows a single-choice list dialog and reports the chosen row to the host activity when OK is
 * pressed. The title, the items and the row checked at the start come from the fragment's
 * arguments. onAttach stores the activity as the listener before the dialog is built. The OK
 * handler reads the selection straight from the dialog's list view.
 */
package com.belnodex.get_money.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class ChoiceDialogFragment extends DialogFragment{

    public interface AlertPositiveListener{
        public void onItemChosen(int which);
    }

    AlertPositiveListener alertListener;

    public void onAttach (Activity activity){
        super.onAttach(activity);
        try{
            // The cast happens at attach time, so a host that lacks the interface fails at once,
            // with the activity named in the message, not later when OK is pressed.
            alertListener = (AlertPositiveListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    public Dialog onCreateDialog(Bundle savedInstance){
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so the first item starts checked in that
        // case.
        int position = bundle.getInt("position");
        String title = bundle.getString("title");
        String [] array = bundle.getStringArray("array");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // With a null item listener, tapping a row only moves the check mark; nothing is reported
        // until OK, and Cancel closes the dialog without reporting.
        builder.setSingleChoiceItems(array,position,null);
        builder.setPositiveButton("OK",positiveListener);
        builder.setNegativeButton("Cancel",null);

        return builder.create();
    }

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            AlertDialog alertDialog = (AlertDialog)dialog;

            // The checked row is read when OK is clicked, because no per-item listener records it
            // earlier.
            int position =  alertDialog.getListView().getCheckedItemPosition();

            alertListener.onItemChosen(position);

        }
    };

}
