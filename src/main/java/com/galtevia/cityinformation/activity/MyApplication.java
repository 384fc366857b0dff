/*
 * Sets up the application and offers helpers for starting activities. onCreate keeps the
 * application in CONTEXT, sends uncaught exceptions from every thread to CrashHandler and gives
 * ImageLoader its default configuration. openActivity starts a screen from any Context, adding
 * extras only when a Bundle is given; openActivityForResult always attaches its Bundle.
 */
package com.galtevia.cityinformation.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galtevia.cityinformation.uitls.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 类功能:Application，安装崩溃日志处理、初始化图片加载，提供打开Activity的方法
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static Context CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // ImageLoader must be initialised before any displayImage call, such as the one in
        // MyGridViewAdpter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
