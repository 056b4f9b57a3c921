package com.lorsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the earlier screens (Func). */
@RunWith(RobolectricTestRunner.class)
public class FuncTest {

    @Test
    public void pdfAndApkOpenThroughContentUris() {
        Application app = RuntimeEnvironment.getApplication();
        String dir = Environment.getExternalStorageDirectory() + "/";
        Func.openFilePdf(app, dir + "guide.pdf");
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals("content", pdf.getData().getScheme());
        assertEquals("application/pdf", pdf.getType());
        assertTrue((pdf.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Func.installApk(dir + "update.apk", app);
        assertEquals("content", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }
}
