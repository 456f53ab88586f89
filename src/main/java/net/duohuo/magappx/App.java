package net.duohuo.magappx;

import android.app.Application;
import android.content.Context;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.dialog.ToastDialog;
import net.duohuo.core.ioc.Ioc;

/** Hands Ioc what only the app can make: its Context and its dialogs. */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Put before any activity runs, so Ioc never tries to construct a Context itself.
        Ioc.put(Context.class, this);
        Ioc.put(IDialog.class, new ToastDialog());
    }
}
