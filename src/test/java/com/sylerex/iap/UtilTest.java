/*
 * Checks the BGTLOG logging helper and the VerifyDialog progress dialog under Robolectric, reading
 * captured log entries through ShadowLog and shown dialogs through ShadowDialog.
 */
package com.sylerex.iap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.sylerex.iap.util.BGTLOG;
import com.sylerex.iap.util.VerifyDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Formats each entry as priority and message, for example "6:E" for an error entry, so whole
     * sequences can be compared as lists.
     */
    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.type + ":" + item.msg);
        }
        return lines;
    }

    @Test
    public void logsAtEveryLevelUntilDebugIsOff() {
        for (BGTLOG.Type type : BGTLOG.Type.values()) {
            BGTLOG.log(type, "title", type.name());
        }
        BGTLOG.log(BGTLOG.Type.W, "untitled");
        // Type values are logged in declaration order V, E, I, W, D, and each one maps to its
        // matching Log priority. The untitled overload logs under the tag "debg".
        assertEquals(List.of(Log.VERBOSE + ":V", Log.ERROR + ":E", Log.INFO + ":I", Log.WARN + ":W",
                Log.DEBUG + ":D"), logged("title"));
        assertEquals(List.of(Log.WARN + ":untitled"), logged("debg"));

        // With debug off, neither overload emits anything. The flag is static, so finally switches
        // it back on so that other tests are not silenced.
        BGTLOG.setDebug(false);
        try {
            BGTLOG.log(BGTLOG.Type.E, "title", "off");
            BGTLOG.log(BGTLOG.Type.E, "off");
        } finally {
            BGTLOG.setDebug(true);
        }
        BGTLOG.log(BGTLOG.Type.I, "on");
        assertEquals(5, logged("title").size());
        assertEquals(List.of(Log.WARN + ":untitled", Log.INFO + ":on"), logged("debg"));
    }

    @Test
    public void verifyDialogShowsChangesAndDismisses() {
        // Before any show, setMsg and dismiss create no dialog.
        VerifyDialog.setMsg("before show");
        VerifyDialog.dismiss();
        assertNull(ShadowDialog.getLatestDialog());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyDialog.show(activity, "Verifying");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Verifying", shadowOf(dialog).getMessage().toString());

        // setMsg changes the message of the dialog that is already showing, without opening a new
        // one.
        VerifyDialog.setMsg("Done");
        assertEquals("Done", shadowOf(dialog).getMessage().toString());
        VerifyDialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
