/*
 * Launches the start screen with a VIEW intent that carries a deep link. It then waits until an
 * attribution line appears in the log, and checks that some line under LOG_TAG holds the full link
 * text. The wait comes first because the attribution may arrive after setup returns, so an
 * immediate check could run before anything is logged.
 */
package com.lordenia.liveabroad.application;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 19.4: the app opened from a link, AppsFlyer (set up in AppStatus.onCreate) hands the link's
 * attribution to AttributionListener, which logs it key by key. Alone in its class: the served SDK
 * hooks the app's activities once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionJobTest {

    @Test
    public void openedFromALink_attributionIsLogged() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myshow://open?af_sub1=invite"));
        Robolectric.buildActivity(StartActivity.class, intent).setup();

        TestApp.await(() -> ShadowLog.getLogsForTag("LOG_TAG").stream()
                .anyMatch(log -> log.msg.startsWith("attribute: ")));
        assertTrue(ShadowLog.getLogsForTag("LOG_TAG").stream()
                .anyMatch(log -> log.msg.contains("myshow://open?af_sub1=invite")));
    }
}
