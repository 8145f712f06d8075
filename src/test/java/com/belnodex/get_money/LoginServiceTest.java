/*
 * Drives RestService's login calls against the StubServer that ServerTest starts and checks the
 * response status: 1 for a login, 0 for a refusal and 2 when an OTP is needed. Each test wraps one
 * request in call, which pumps the main looper until the callback supplies a response.
 */
package com.belnodex.get_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belnodex.get_money.model.profile.ProfileResponse;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest extends ServerTest {

    /**
     * A device id under which retailer1 is expected to log in without an OTP.
     */
    private static final String DEVICE = "358240051111110";

    /**
     * Returns the first response the request delivers. onError fails the test with the server's
     * message, and await's 15 s limit fails it if no callback comes.
     */
    private ProfileResponse call(java.util.function.Consumer<ResultCallback<ProfileResponse>> request) {
        final AtomicReference<ProfileResponse> result = new AtomicReference<>();
        request.accept(new ResultCallback<ProfileResponse>() {
            public void onStart() { }
            public void onSuccess(ProfileResponse response) { result.set(response); }
            public void onError(String message) { throw new AssertionError(message); }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void rightPasswordOnKnownDeviceLogsIn() {
        ProfileResponse response = call(cb -> new RestService().getMainLoginUserInfo2("retailer1", "pass123", DEVICE, cb));
        assertEquals("1", response.getResponseStatus());
        assertEquals("101", response.getData().getId());
        assertEquals("Retailer", response.getData().getUserType());
    }

    @Test
    public void wrongPasswordIsRefused() {
        ProfileResponse response = call(cb -> new RestService().getMainLoginUserInfo2("retailer1", "nope", DEVICE, cb));
        assertEquals("0", response.getResponseStatus());
        assertNull(response.getData());
    }

    @Test
    public void newDeviceNeedsTheOtpSentToTheLog() {
        RestService service = new RestService();
        // An unknown device gets status 2, and the server records an OTP that lastOtp reads back.
        assertEquals("2", call(cb -> service.getMainLoginUserInfo2("dist1", "dist123", "new-phone", cb)).getResponseStatus());
        String otp = server.lastOtp("dist1");
        assertNotNull(otp);
        // Picks a code certain to differ from the real one (111111 if the OTP is 000000, otherwise
        // 000000), which must still give status 2.
        assertEquals("2", call(cb -> service.verifyLoginOTP2("dist1", "dist123", "new-phone", "000000".equals(otp) ? "111111" : "000000", cb)).getResponseStatus());
        ProfileResponse ok = call(cb -> service.verifyLoginOTP2("dist1", "dist123", "new-phone", otp, cb));
        assertEquals("1", ok.getResponseStatus());
        // The right OTP logs in, and the call below shows it also registers the device.
        assertEquals("AD", ok.getData().getUserType());
        // the device is known from now on
        assertEquals("1", call(cb -> service.getMainLoginUserInfo2("dist1", "dist123", "new-phone", cb)).getResponseStatus());
    }
}
