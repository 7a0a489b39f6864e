/*
 * Application class that only runs App's onCreate and adds nothing else.
 */
package com.message.protection;

import com.example.hao91.baoceshi001.App;

public class MyApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
