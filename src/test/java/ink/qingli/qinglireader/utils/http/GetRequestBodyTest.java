package ink.qingli.qinglireader.utils.http;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.UserDeviceInitContent;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.utils.format.MD5Format;
import stubs.server.StubServer;

/**
 * The request rules under the device registration of BaseActivity: the Actions' JSON body
 * (GetRequestBody) as the server reads it, and the MD5 (MD5Format) that sends each device once.
 */
@RunWith(AppTestRunner.class)
public class GetRequestBodyTest {

    @Test
    public void theDeviceIsSentOnceAsJson() {
        StubServer server = TestSupport.server();
        LaunchActivity activity = TestSupport.open(LaunchActivity.class, new Intent());
        int before = server.api().devices().size();

        BaseActivity.applyOaid(activity, activity, "oaid-1");
        TestSupport.waitFor("the device", () -> server.api().devices().size() == before + 1);
        JsonObject body = server.api().devices().get(before);
        assertEquals("oaid-1", body.get("oaid").getAsString());
        assertEquals("", body.get("ssid").getAsString());

        // the hash of oaid, imei and mac is stored (a null is left out of the body, and joins as "null")
        String imei = body.has("imei") ? body.get("imei").getAsString() : "null";
        String mac = body.has("mac") ? body.get("mac").getAsString() : "null";
        assertEquals(MD5Format.md5Decode("oaid-1" + imei + mac), UserDeviceInitContent.getInstance().getInfo(activity));
        // the same device again: nothing is sent
        BaseActivity.applyOaid(activity, activity, "oaid-1");
        TestSupport.idle();
        assertEquals(before + 1, server.api().devices().size());

        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Format.md5Decode(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Format.md5Decode("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Format.md5Decode("中文"));
    }
}
