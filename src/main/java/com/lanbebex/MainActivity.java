package com.lanbebex;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * Name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        return "lanbebex";
    }
}
