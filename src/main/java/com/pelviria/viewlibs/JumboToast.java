/*
 * Shows a message briefly in a custom toast layout centred on the screen.
 */
package com.pelviria.viewlibs;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class JumboToast {

    public static void showMessage(Context context, String message) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the toast takes ownership of the view through setView.
        final View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.customToast_msgTextView);
        text.setText(message);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
