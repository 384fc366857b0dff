package com.galtevia.cityinformation.uitls;

import android.app.Application;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CatchExcep";
    Application application;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Application application) {
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first, then the default handler ends the process as usual, so a
        // crashed app does not stay frozen. A null Throwable reaches neither.
        if (handleException(ex) && mDefaultHandler != null) {
            // 记录报告后交给系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
    /**
     * [自定义异常处理:将错误信息追加写入外部存储的报告文件]
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            // Opened in append mode, so each crash adds its stack trace to the same file instead
            // of replacing it.
            FileOutputStream fileOutputStream =
                    new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/同城信息错误报告.txt", true);
            PrintStream printStream = new PrintStream(fileOutputStream);
            ex.printStackTrace(printStream);
            printStream.flush();
            printStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns true even when the file could not be written, so the default handler runs then
        // too.
        return true;
    }
}
