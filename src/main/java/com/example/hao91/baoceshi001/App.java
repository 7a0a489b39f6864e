/*
 * Application class that, once BaseApplication has stored the context, starts the moduleprotection
 * module with itself.
 */
package com.example.hao91.baoceshi001;

import com.example.applibrary.BaseApplication;

public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        new com.example.moduleprotection.MyApplication().init(this);
    }
}
