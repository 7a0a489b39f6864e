/*
 * Callback run when the confirm button of MyDialogTwoButton is pressed.
 */
package com.example.applibrary.dialog.interfac;

/*对话框确定按钮的回调*/
public interface DialogOnClick {

    void operate();
}
