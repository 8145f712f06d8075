/*
 * Base class for the server tests. JUnit runs startServer before each test and stopServer after
 * it, so every test gets a new StubServer with default data. signIn writes the preferences and
 * operator table that login would write. await pumps Robolectric's main looper, so asynchronous
 * callbacks run on the test thread.
 */
package com.belnodex.get_money;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.stub.StubServer;
import com.belnodex.stub.Users;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts a fresh stand-in server for each test and points the app's REST classes at it. */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.defaultData());
        // Port 0 lets start pick any free port, and its return value becomes the URL's port.
        System.setProperty("server.url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves what LoginActivity saves after a successful login of this seeded user: prefs and operators. */
    protected Users.User signIn(String userName) {
        Users.User user = server.users.find(userName);
        android.content.Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.saveString(context, "userId", user.id);
        PrefsHelper.saveString(context, "userType", user.userType);
        PrefsHelper.saveString(context, "userName", user.userName);
        PrefsHelper.saveString(context, "password", user.password);
        // Operators are added without clearing the table first, so calling signIn twice in one
        // test keeps duplicate rows.
        com.belnodex.get_money.utils.DataStore store = new com.belnodex.get_money.utils.DataStore(context);
        for (com.belnodex.stub.Operators.Operator operator : server.operators.all) {
            store.saveOperator(operator.ourCode, operator.serviceId, operator.image, operator.operatorName);
        }
        // Closes this helper; the rows stay in the database file for the app to read.
        store.close();
        return user;
    }

    /** Runs the main looper (where Retrofit posts its callbacks) until done holds, for at most 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // idle runs every task already posted to the main looper, which is where the callbacks
            // arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            try {
                // The short sleep gives the network thread time between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted together with the callback that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
