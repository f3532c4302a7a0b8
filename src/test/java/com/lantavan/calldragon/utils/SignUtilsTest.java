package com.lantavan.calldragon.utils;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Web pages open signed the way every request is.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

    @Test
    public void theSignedUrlKeepsItsQueryAndCarriesAValidSign() {
        Uri url = Uri.parse(SignUtils.getSignedUrl("http://127.0.0.1:8080/page?id=7"));

        assertEquals("7", url.getQueryParameter("id"));
        String timestamp = url.getQueryParameter("timestamp");
        String nonce = url.getQueryParameter("nonce");
        assertEquals(16, nonce.length());
        assertEquals(SignUtils.getSign(timestamp, nonce), url.getQueryParameter("sign"));
    }
}
