package io.dcloud.H5A74CF18.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Small helpers of the call and list screens.
 */
public class CallUtils {

    /** Gives the list its layout manager, rows of a fixed size. */
    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // The list's own size is taken as independent of its items, so item changes do not
        // relayout the list itself.
        recyclerView.setHasFixedSize(true);
    }

    /** Copies a phone number to the clipboard and says so. */
    public static void copyNumber(Context context, String number) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "phone" is only the clip's label; the number is the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText("phone", number));
        ToastUtil.show("号码" + number + "已复制");
    }
}
