/*
 * Contract for a module started by handing it the Application.
 */
package com.example.applibrary.connector;

import android.app.Application;

/*模块启动接口*/
public interface ApplicationPort {

    void init(Application application);
}
