/*
 * A plain Dialog whose content is the dialog_loading layout, set once in the constructor.
 */
package com.project.onair;

import android.app.Dialog;
import android.content.Context;

/**
 * The loading dialog: a spinner.
 */
public class LoadingProgress extends Dialog {

    public LoadingProgress(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
    }
}
