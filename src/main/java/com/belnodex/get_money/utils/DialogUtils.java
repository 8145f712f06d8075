/*
 * Static UI helpers: hiding the soft keyboard, a plain dismissable alert, a long toast, and a
 * custom status dialog styled as error or success. Both dialog helpers do nothing when the
 * activity is null, and build their dialogs on the support AlertDialog builder.
 */
package com.belnodex.get_money.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;

public class DialogUtils {
    public static void hideKeyboard(Activity activity) {

        // Any exception is swallowed, including the one raised when no view has focus and
        // getCurrentFocus returns null, so calling this never crashes the caller.
        try {
            if (activity != null) {
                InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    public static void showAlertDialog(Activity activity, String title,String message){
        if (activity != null ) {
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
            alertDialogBuilder.setMessage(message);
            // The dialog can be closed with back or an outside touch as well as with the "Okay"
            // button, which cancels it.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.
                    setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    public static void showToast(Context context, String value) {
        Toast.makeText(context, value, Toast.LENGTH_LONG).show();
    }


    /**
     * Inflates custom_dialog and colours it by status. A status of exactly "Error" gets red text,
     * error icons and the error border; any other value, such as "Success" or "error", gets the
     * green success styling. A null status throws at the equals call.
     */
    public static void showStatusDialog(Activity activity, String status, String message){
        if (activity != null) {

            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
            // Not cancelable, so back and outside touches are ignored and only the cancel image
            // closes the dialog.
            alertDialogBuilder.setCancelable(false);
            LayoutInflater inflater =   activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_dialog, null);
            alertDialogBuilder.setView(dialogView);
            RelativeLayout relativeLayout = (RelativeLayout) dialogView.findViewById(R.id.relativeTopLayout);
            ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
            TextView statusTV = (TextView) dialogView.findViewById(R.id.textViewStatus);
            TextView messageTV = (TextView) dialogView.findViewById(R.id.textViewMessage);
            ImageView iv_cancel = (ImageView) dialogView.findViewById(R.id.cancel_btn);

            if (status.equals("Error")) {
                statusTV.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.red));
                statusImage.setImageResource(R.mipmap.close);
                iv_cancel.setImageResource(R.mipmap.error);
                // setBackground exists only from Jelly Bean on, so older devices keep the layout's
                // own background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    relativeLayout.setBackground(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.rounded_border_error));
            } else {
                statusTV.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.green));
                iv_cancel.setImageResource(R.mipmap.error_green);
                statusImage.setImageResource(R.mipmap.success);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    relativeLayout.setBackground(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.rounded_border_success));
            }

            // The heading always reads "Message" whatever the status; only colour and icons show
            // the status.
            statusTV.setText("Message");
            messageTV.setText(message);

            final android.support.v7.app.AlertDialog dialog = alertDialogBuilder.create();
            // The no-title feature is requested before show, since window features must be set
            // before the dialog installs its content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
