/*
 * Tests app start-up: the first-launch agreement dialog and BaseActivity.parseJsonModel. The first
 * test follows the dialog from layout and links through refusing (page stays empty) and agreeing
 * (dialog goes, home page loads). It then shows that a second launch in the same test skips the
 * dialog and loads at once, because the agreement is remembered. The second test fixes how
 * parseJsonModel treats an object, the literal null and non-JSON text.
 */
package net.quamebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.agreement.AgreeDialogFragment;

import net.mutil.common.JsonModel;
import net.quamebex.android.activity.pub.X5WebViewActivity;
import net.quamebex.android.base.BaseActivity;
import net.quamebex.androidscfz.R;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
    /**
     * URL the web view must load once the agreement is accepted.
     */
    private static final String HOME = "https://portal.example/mobile/index.html";

    @Test
    public void firstLaunchAsksForAgreementAndLaterLaunchesLoadAtOnce() {
        X5WebViewActivity activity = Robolectric.buildActivity(X5WebViewActivity.class).setup().get();
        AgreeDialogFragment dialog = (AgreeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("agree");
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // Dialog width is 80% of the screen width, truncated to int. A 1080 px screen gives 864.
        assertEquals((int) (screen * 0.80f), dialog.getDialog().getWindow().getAttributes().width);
        TextView msg = dialog.requireView().findViewById(R.id.tvMsg);
        Spanned text = (Spanned) msg.getText();
        // The two links must appear in this order: the user agreement at index 0, then the privacy
        // policy.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        dialog.requireView().findViewById(R.id.tvRefuse).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您需要同意"));
        assertTrue(dialog.getDialog().isShowing());
        // Refusing must not load any page.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        dialog.requireView().findViewById(R.id.tvAgree).performClick();
        // Idling lets the dismissal and the page load run before they are checked.
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());

        // The second activity shares the app state, so the earlier agreement makes it skip the
        // dialog.
        X5WebViewActivity again = Robolectric.buildActivity(X5WebViewActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("agree"));
        assertEquals(HOME, shadowOf(again.webView).getLastLoadedUrl());
    }

    @Test
    public void parseJsonModelReadsObjectsAndRejectsOtherText() throws Exception {
        JsonModel model = BaseActivity.parseJsonModel("{\"a\":1,\"b\":{\"c\":\"d\"}}");
        // Numbers come back as Integer and nested objects as org.json.JSONObject.
        assertEquals(1, model.get("a"));
        assertEquals("d", ((org.json.JSONObject) model.get("b")).getString("c"));
        // The JSON literal null gives null rather than an exception.
        assertNull(BaseActivity.parseJsonModel("null"));
        try {
            BaseActivity.parseJsonModel("not json");
            // Raised outside the catch below, which takes only JSONException, so a silent parse
            // fails the test.
            throw new AssertionError("no JSONException");
        } catch (JSONException expected) {
        }
    }
}
