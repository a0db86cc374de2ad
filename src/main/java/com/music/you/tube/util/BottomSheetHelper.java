/*
 * Builds a configured BottomSheetDialog from a layout resource without showing it, so callers can
 * find views inside before show(), as PopupMenuHelper.shareVideo does.
 */
package com.music.you.tube.util;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

public class BottomSheetHelper {
    /**
     * Builds the dialog with the layout as its content; the caller looks up views and shows it.
     */
    public static BottomSheetDialog createBottomSheet(Context context, int layout, boolean cancelable, boolean canceledOnTouchOutside) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
