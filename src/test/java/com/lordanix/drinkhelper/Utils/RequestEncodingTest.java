package com.lordanix.drinkhelper.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HttpTask body: hex(base64(json bytes)); the reply is decoded the same way. */
@RunWith(RobolectricTestRunner.class)
public class RequestEncodingTest {

    @Test
    public void bodyIsLowerCaseHexOfBase64Text() {
        // "{}" -> base64 "e30=" -> hex of those four characters
        assertEquals("6533303d", HexUtils.encodeHexString(Base64Utils.encode("{}".getBytes())));
    }

    @Test
    public void longChineseBodyRoundTripsOnOneLine() {
        StringBuilder json = new StringBuilder("{\"address\":\"北京市东城区东长安街\",\"memos\":[");
        for (int i = 0; i < 20; i++) {
            json.append("{\"message\":\"请尽快送达").append(i).append("\"},");
        }
        json.append("{}]}");
        byte[] base64 = Base64Utils.encode(json.toString().getBytes());
        assertFalse(new String(base64).contains("\n"));

        String body = HexUtils.encodeHexString(base64);
        // the reply side, as HttpTask.analyzeResponse reads it; the server may answer in upper case
        String reply = new String(Base64Utils.decode(HexUtils.decodeHex(body.toUpperCase().toCharArray())));
        assertEquals(json.toString(), reply);
    }

    @Test(expected = IllegalArgumentException.class)
    public void plainJsonReplyIsNoHex() {
        // a reply that is not hex fails, so HttpTask reports onException
        HexUtils.decodeHex("{\"flag\":\"00-00\"}".toCharArray());
    }
}
