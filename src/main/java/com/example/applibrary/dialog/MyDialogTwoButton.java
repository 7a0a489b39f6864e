/*
 * Wraps an AlertDialog built once in the constructor, which can then be shown; only the confirm
 * button reaches the caller, through DialogOnClick.
 */
package com.example.applibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.applibrary.dialog.interfac.DialogOnClick;

/*两个按钮的提示框：确定执行 operate()，取消只关闭*/
public class MyDialogTwoButton {
    private AlertDialog dialog;

    public MyDialogTwoButton(Context context, String message, final DialogOnClick dialogOnClick) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // dialogOnClick is only dereferenced here on the click, so it must be
                        // non-null by then; the dialog closes by itself, so operate need not
                        // dismiss it.
                        dialogOnClick.operate();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
