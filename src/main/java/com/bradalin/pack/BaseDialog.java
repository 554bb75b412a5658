package com.bradalin.pack;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose subclass builds its view in createContentView and wires it in bindViews, both
 * when the dialog is first shown.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected final Context context;

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        setCancelable(cancelable);
    }

    public abstract View createContentView();

    public abstract void bindViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        bindViews();
    }
}
