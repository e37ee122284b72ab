package com.google.android.apps.cyclops.daydream;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity that loads the native VR library and creates the native VR app,
 * passing the optional "args" intent extra to it.
 */
public class RedirectActivity extends RedirectBaseActivity {
    static {
        // A NativeProxy class in this package may name a different library to load.
        String libraryName;
        // Any failure to find the class or read the field, including a non-string value, falls
        // back to the default library name.
        try {
            Class<?> cls = Class.forName(RedirectActivity.class.getPackage().getName() + ".NativeProxy");
            libraryName = (String) cls.getDeclaredField("PROXY_LIBRARY").get(null);
        } catch (Exception e) {
            libraryName = "redirect_apklib";
        }
        // Runs once when the class is first loaded, so the native method below is bound before any
        // instance calls it.
        System.loadLibrary(libraryName);
    }

    private static native long nativeCreateVrApp(String args);

    @Override
    public final long createNativeVrApp() {
        // Stays null when there is no intent, no extras or no "args" key, and the native side
        // receives null.
        String optionalArgs = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("args")) {
                // A present key holding a non-string value also yields null here.
                optionalArgs = extras.getString("args");
            }
        }
        return nativeCreateVrApp(optionalArgs);
    }
}
