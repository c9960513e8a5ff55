package com.paytm.pgsdk.easypay.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.paytm.pgsdk.PaymentListener;
import com.paytm.pgsdk.R;
import com.paytm.pgsdk.SdkInstance;
import com.paytm.pgsdk.easypay.utils.EasypayLoaderService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaytmAssistTest {

    static class PgWebView extends WebView implements PaymentListener {
        String response;

        PgWebView(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponse(String response) {
            this.response = response;
        }
    }

    @After
    public void tearDown() {
        SdkInstance.getInstance().config = null;
    }

    private Activity activity;
    private PaymentLauncher launcher;

    /** Opens a bank OTP page in a payment whose assist runs with easypay on or off. */
    private void openBankPage(boolean easyPay) throws Exception {
        // The order as the zm Paytm order task hands it to the PG service.
        Map<String, String> order = new HashMap<>();
        order.put("MID", "mid1");
        order.put("ORDER_ID", "ord1");
        order.put("CALLBACK_URL", "http://billing.example/server/callback/paytm");
        SdkInstance.getInstance().config = new SdkInstance.Order(order);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        PgWebView webView = new PgWebView(activity);
        page.addView(webView);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        page.addView(container);
        activity.setContentView(page);

        launcher = PaymentLauncher.getInstance();
        launcher.initialize(activity.getApplicationContext(), easyPay, true, container.getId(), webView, activity, "ord1", "mid1");
        // What the assist start does once Paytm answers the enable request.
        new AssistStartRunner(new AssistEnableRunner(launcher)).run();
        // Android runs the loader service the assist started.
        Intent loader = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(EasypayLoaderService.class, loader).create().startCommand(0, 1);
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(launcher.getFragment());

        String bankUrl = "https://bank.example/acs/otp";
        webView.loadUrl(bankUrl);
        assertEquals(bankUrl, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, bankUrl);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receiveSms(String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{deliverPdu("BANKOTP", text)});
        sms.putExtra("format", "3gpp");
        activity.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bankPageOpensWithAssistPanel_otpSmsIsFilledIn() throws Exception {
        openBankPage(true);
        View otpHelper = activity.findViewById(R.id.otpHelper);
        assertEquals(View.VISIBLE, otpHelper.getVisibility());
        Button approve = activity.findViewById(R.id.buttonApproveOtp);
        assertTrue(!approve.isEnabled());

        receiveSms("Your OTP is 482913 for txn ord1");

        EditText otpField = activity.findViewById(R.id.editTextOtp);
        assertEquals("482913", otpField.getText().toString());
        assertTrue(approve.isEnabled());
        assertEquals("482913", launcher.getRecorder().get("otp"));
        assertEquals("https://bank.example/acs/otp", launcher.getRecorder().get("otpPageUrl"));
    }

    @Test
    public void easyPayOff_otpPanelStillShows_butNoSmsIsRead() throws Exception {
        openBankPage(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otpHelper).getVisibility());

        receiveSms("Your OTP is 482913 for txn ord1");

        assertEquals("", ((EditText) activity.findViewById(R.id.editTextOtp)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU with a 7-bit text (letters, digits and spaces only). */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        out.write(sender.length() * 7 / 4 + (sender.length() * 7 % 4 == 0 ? 0 : 1)); // address semi-octets
        out.write(0xD0); // alphanumeric
        byte[] address = pack(sender);
        out.write(address, 0, address.length);
        out.write(0x00); // PID
        out.write(0x00); // DCS: GSM 7-bit
        byte[] ts = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        out.write(ts, 0, ts.length);
        out.write(text.length());
        byte[] body = pack(text);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static byte[] pack(String text) {
        byte[] chars = text.getBytes(StandardCharsets.US_ASCII); // ASCII letters/digits/space = GSM 7-bit
        int bytes = (chars.length * 7 + 7) / 8;
        byte[] out = new byte[bytes];
        int bit = 0;
        for (byte c : chars) {
            for (int b = 0; b < 7; b++, bit++) {
                if ((c >> b & 1) != 0) {
                    out[bit / 8] |= (byte) (1 << (bit % 8));
                }
            }
        }
        return out;
    }
}
