package com.galtevia.cityinformation;

import android.os.Environment;

import com.galtevia.cityinformation.uitls.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** J24: MyApplication installs CrashHandler, which appends each crash report to the external-storage file. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void crashesAreAppendedToTheReportFile() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        File report = new File(Environment.getExternalStorageDirectory(), "同城信息错误报告.txt");
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first crash"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second crash"));
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("first crash") && text.contains("second crash"));
    }
}
