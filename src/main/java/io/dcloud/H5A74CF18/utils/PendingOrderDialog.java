/*
 * Shows an alert telling the user that an order is waiting, with cancel and confirm buttons;
 * confirming opens WaitingForOrdersActivity for the given id. The context must be an Activity,
 * because the method casts it to set an isShowOrderConfirm flag on that Activity's intent.
 */
package io.dcloud.H5A74CF18.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.todo.WaitingForOrdersActivity;

public class PendingOrderDialog {
    private Context context;

    public PendingOrderDialog(Context context) {
        this.context = context;
    }

    public AlertDialog showConfirmDialog(String title, String tip, String id) {

        ((Activity)context).getIntent().putExtra("isShowOrderConfirm",true);

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(tip);
        dialog.setOnDismissListener(d -> {

        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancle), (d, which) -> {

        });

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.confirm), (d, which) -> {
            Intent intent = new Intent(context, WaitingForOrdersActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        });
        // getButton returns the button only after show has built the dialog, so the confirm text
        // color is set afterward.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.icon_bg_s));
        return dialog;
    }

}
