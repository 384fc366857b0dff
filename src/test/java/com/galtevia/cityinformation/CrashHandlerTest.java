/*
 * Checks that the app's default handler writes two crashes one after the other into the same
 * report file in external storage. It then checks that a newly built CrashHandler passes a crash
 * on to the default handler that was set before it.
 */
package com.galtevia.cityinformation;

import android.os.Environment;

import com.galtevia.cityinformation.uitls.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MyApplication installs CrashHandler, which appends each crash report to the external-storage file and then hands the crash to the previous default handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void crashesAreAppendedToTheReportFile() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Robolectric creates the application before each test runs, so the handler it installs is
        // already the default here.
        assertTrue(handler instanceof CrashHandler);
        File report = new File(Environment.getExternalStorageDirectory(), "同城信息错误报告.txt");
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first crash"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second crash"));
        // Both messages being present shows the second report was added after the first instead of
        // replacing it.
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("first crash") && text.contains("second crash"));

        List<Throwable> handedOn = new ArrayList<>();
        // Set before the CrashHandler below is built, so that handler sees this recorder as the
        // handler to pass crashes to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            IllegalStateException third = new IllegalStateException("third crash");
            new CrashHandler(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), third);
            // A single forwarded throwable, the very same instance, shows the crash is passed on
            // once and unchanged.
            assertEquals(Collections.singletonList(third), handedOn);
        } finally {
            // Puts the app's handler back so later tests see it installed.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
