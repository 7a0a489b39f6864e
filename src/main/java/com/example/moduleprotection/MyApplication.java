/*
 * Serves as the module's ApplicationPort hook, with an init that does nothing, and maps
 * colour-swatch indices to hex colours. CompileActivity uses colorChoose to turn a tapped swatch
 * into the string it passes to the watermark.
 */
package com.example.moduleprotection;

import android.app.Application;

import com.example.applibrary.connector.ApplicationPort;

public class MyApplication implements ApplicationPort {

    @Override
    public void init(Application application) {

    }

    /**
     * Indices 1–8 each return a six-digit hex string without '#'; any other value falls back to
     * "00FF00", the same as index 1.
     */
    public static String colorChoose(int choose){
        String color = "00FF00";
        switch (choose){
            case 1:
                color = "00FF00";
                break;
            case 2:
                color = "40E0D0";
                break;
            case 3:
                color = "1E90FF";
                break;
            case 4:
                color = "FF00FF";
                break;
            case 5:
                color = "DC143C";
                break;
            case 6:
                color = "FFFF00";
                break;
            case 7:
                color = "000000";
                break;
            case 8:
                color = "A9A9A9";
                break;
        }
        return color;
    }

}
