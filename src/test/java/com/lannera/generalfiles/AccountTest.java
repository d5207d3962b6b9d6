/*
 * Robolectric tests that drive the sign-in, user-info and logout screens against the local server
 * by clicking real views, then check toasts, stored values and account fields. open takes the
 * intent an activity last started, checks its target class and builds that activity from it, so
 * each test follows the screen chain a user would. userPanel seeds the database with the login,
 * the MD5 hash of the password and the on_start flag, so the app signs in by itself at start. The
 * tests rely on the server's users: tester with password "password" and 250 points, and premium
 * with 40 points.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 sign in and out, J22 user info and buying the file-proxy service. */
public class AccountTest extends AppTest {
    /** startApp(), keeping the controller so that the screen can be paused and resumed. */
    private static void waitForToast(String text) {
        // Polls until the most recent toast has exactly this text. An earlier toast with the same
        // text would also pass, which is why each case in buyServiceErrorsShowTheirMessages resets
        // ShadowToast first.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitForLoggedIn(ActivitySearch activity) {
        // Signed-in state is read from the auth panel becoming visible, which happens only after
        // the server has answered.
        waitFor("logged in", () -> activity.findViewById(R.id.auth).getVisibility() == View.VISIBLE);
    }

    private static <T extends android.app.Activity> T open(Class<T> type, android.app.Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signInChecksSavesLogsInAtStartAndSignsOut() {
        ActivityController<ActivitySearch> search = launchApp();
        ActivitySearch activity = search.get();
        activity.findViewById(R.id.login).performClick();
        // The login button on the search screen is what starts ActivitySignIn.
        ActivitySignIn signIn = open(ActivitySignIn.class, activity);
        ((EditText) signIn.findViewById(R.id.login_et)).setText("tester");
        ((EditText) signIn.findViewById(R.id.password_et)).setText("wrong");
        // The check button tries the typed credentials without saving them; the wrong password
        // must give the incorrect-login toast and leave the screen open for a retry.
        signIn.findViewById(R.id.check_btn).performClick();
        waitForToast(signIn.getString(R.string.incorrect_login_password));

        ((EditText) signIn.findViewById(R.id.password_et)).setText("password");
        signIn.findViewById(R.id.check_btn).performClick();
        waitForToast("Signed in as tester");

        ((CheckBox) signIn.findViewById(R.id.on_start)).setChecked(true);
        // The search screen goes through pause and stop as it would behind ActivitySignIn; it is
        // restarted below to show the signed-in panel.
        search.pause().stop();
        signIn.findViewById(R.id.save_and_signin_btn).performClick();
        // Save-and-sign-in ends the sign-in screen.
        assertTrue(signIn.isFinishing());
        // Only the hash is kept; saved again unchanged from the field that shows it, it stays.
        String hash = db().getValue("password_et");
        assertEquals(signIn.md5("password"), hash);
        Robolectric.buildActivity(ActivitySignIn.class).setup().get().findViewById(R.id.save_and_signin_btn).performClick();
        assertEquals(hash, db().getValue("password_et"));
        // Saving also starts ActivitySearch.
        assertEquals(ActivitySearch.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        search.restart().start().resume();
        waitForLoggedIn(activity);
        assertEquals("tester", ((TextView) activity.findViewById(R.id.nick)).getText().toString());
        // 250 is the tester account's point balance on the local server.
        assertEquals("250", ((TextView) activity.findViewById(R.id.gpoints)).getText().toString());

        // "Remember" was ticked: the next start (a new process, so no user map) signs in by itself.
        ((DownloaderApplication) activity.getApplication()).setMap(null);
        // launchApp builds a new ActivitySearch, so this sign-in can come only from the saved
        // login, hash and on_start flag.
        ActivityController<ActivitySearch> next = launchApp();
        waitForLoggedIn(next.get());
        assertEquals("tester", ((TextView) next.get().findViewById(R.id.nick)).getText().toString());

        next.get().findViewById(R.id.my_profile).performClick();
        ActivityUserinfo userinfo = open(ActivityUserinfo.class, next.get());
        next.pause().stop();
        // Logout ends the user-info screen and clears the user map; the final check reads the map
        // through the first activity's Application, the same object both activities use.
        userinfo.findViewById(R.id.logout).performClick();
        assertTrue(userinfo.isFinishing());
        next.restart().start().resume();
        // One idle is enough before checking the panels; no server reply is waited for.
        idle();
        assertEquals(View.VISIBLE, next.get().findViewById(R.id.not_auth).getVisibility());
        assertEquals(View.GONE, next.get().findViewById(R.id.auth).getVisibility());
        assertNull(((DownloaderApplication) activity.getApplication()).getMap());
    }

    /** Signs in at start as this user and opens the user panel from the profile button. */
    private static ActivityUserinfo userPanel(String login, String password) throws Exception {
        db().saveString("login_et", login);
        // Stores the password in the form the sign-in screen saves: 32 lowercase hex digits, with
        // leading zeros kept by %032x.
        db().saveString("password_et", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes()))));
        // An on_start value of "1" is what makes the app sign in by itself at launch, as the
        // ticked box did in the first test.
        db().saveString("on_start", "1");
        ActivitySearch activity = startApp();
        waitForLoggedIn(activity);
        activity.findViewById(R.id.my_profile).performClick();
        return open(ActivityUserinfo.class, activity);
    }

    @Test
    public void userInfoShowsAccountAndBuysTheService() throws Exception {
        ActivityUserinfo userinfo = userPanel("tester", "password");
        assertEquals("tester", ((TextView) userinfo.findViewById(R.id.nick)).getText().toString());
        assertEquals("250", ((TextView) userinfo.findViewById(R.id.gpoints)).getText().toString());
        // The fileproxy_3 service costs 100 points, and before the purchase it is shown as
        // inactive.
        assertEquals("Cost: 100 G-points", ((TextView) userinfo.findViewById(R.id.proxy_cost)).getText().toString());
        assertEquals(View.GONE, userinfo.findViewById(R.id.active).getVisibility());

        // The buy button is disabled as soon as it is clicked, before the server has answered.
        userinfo.findViewById(R.id.proxy_btn).performClick();
        assertFalse(userinfo.findViewById(R.id.proxy_btn).isEnabled());
        waitForToast(userinfo.getString(R.string.service_activated));
        // The server logs the purchase with the balance that is left: 250 - 100 = 150.
        assertTrue(LocalServer.events().stream().anyMatch(e -> e.endsWith(" buyservice tester fileproxy_3 points=150")));
        assertEquals("150", ((TextView) userinfo.findViewById(R.id.gpoints)).getText().toString());
        assertEquals(View.VISIBLE, userinfo.findViewById(R.id.active).getVisibility());
        // The expected end is now plus 259200 seconds, which is 72 hours or 3 days, printed as
        // year-month-day with the month made 1-based.
        java.util.Calendar until = java.util.Calendar.getInstance();
        until.add(java.util.Calendar.SECOND, 259200);
        assertEquals(String.format("Active until %d-%02d-%02d", until.get(java.util.Calendar.YEAR),
                until.get(java.util.Calendar.MONTH) + 1, until.get(java.util.Calendar.DAY_OF_MONTH)),
                ((TextView) userinfo.findViewById(R.id.proxy_status)).getText().toString());
    }

    @Test
    public void buyServiceErrorsShowTheirMessages() throws Exception {
        // 802: the premium user has 40 points, the service costs 100.
        ActivityUserinfo userinfo = userPanel("premium", "premium");
        // The premium account already has the service active, and the attempt to buy more must
        // leave its 40 points unchanged.
        assertEquals(View.VISIBLE, userinfo.findViewById(R.id.active).getVisibility());
        userinfo.findViewById(R.id.proxy_btn).performClick();
        waitForToast(userinfo.getString(R.string.not_enough_g_points));
        assertEquals("40", ((TextView) userinfo.findViewById(R.id.gpoints)).getText().toString());

        // 801: a service the server does not sell.
        ShadowToast.reset();
        // buyProxy is called directly with a service name that no button offers.
        userinfo.buyProxy("fileproxy_9");
        waitForToast(userinfo.getString(R.string.unknown_service));

        // 101: the stored password no longer matches.
        ShadowToast.reset();
        // Replacing the stored hash makes the next request carry a password the server rejects.
        db().saveString("password_et", "changed");
        userinfo.buyProxy("fileproxy_3");
        waitForToast(userinfo.getString(R.string.incorrect_login_password));
        // None of the three failed attempts left a purchase in the server's event log.
        assertTrue(LocalServer.events().stream().noneMatch(e -> e.contains(" buyservice ")));
    }
}
