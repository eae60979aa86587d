/*
 * Covers the session lifecycle against the stub server: a successful login and the values it
 * stores, each refusal path of LoginActivity.login, MainActivity sending a user without a session
 * to LoginActivity, and logout clearing the session.
 */
package pl.rendatro.twojapociecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StubServerTestBase {

    @Test
    public void parentLogsInAndLandsOnMain() throws Exception {
        MainActivity main = login("rodzic", "rodzic1");
        assertFalse(main.isFinishing());
        // These numbers are the parent account's values as the stub server returns them.
        assertEquals(1, prefs.getInt(StaleWartosci.IS_LOGIN_TAG, 0));
        assertEquals(3, prefs.getInt(StaleWartosci.USER_TAG, 0));
        assertEquals(2, prefs.getInt(StaleWartosci.PERMISSION_TAG, 0));
        assertEquals(1, prefs.getInt(StaleWartosci.PRZEDSZKOLE_TAG, 0));
        assertEquals(1, prefs.getInt(StaleWartosci.GRUPA_ID_TAG, 0));
        assertEquals(1, prefs.getInt(StaleWartosci.PLATNOSCI_TAG, 0));
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordInactiveAccountAndOffline() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.login("rodzic", "");
        // Only the password is empty, so only hasloET is marked and no request is sent.
        assertEquals("Wymagane", activity.hasloET.getError());

        activity.login("rodzic", "zle");
        // This text comes from the server; LoginActivity shows a non-JSON reply as it is.
        waitFor(() -> "Błędny login lub hasło".equals(ShadowToast.getTextOfLatestToast()));
        activity.login("nieaktywny", "nieaktywny1");
        waitFor(() -> "Konto nieaktywne".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Neither refusal wrote the session, so the flag keeps its default of 0.
        assertEquals(0, prefs.getInt(StaleWartosci.IS_LOGIN_TAG, 0));

        // The offline case runs last because the network is not restored. Its toast appears
        // synchronously, so no waiting is needed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.login("rodzic", "rodzic1");
        assertEquals("Włącz Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainWithoutSessionGoesToLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsSessionAndShowsLogin() throws Exception {
        MainActivity main = login("rodzic", "rodzic1");
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Reading with a default of 1 makes this pass only if the key is stored as 0, not if it
        // was merely removed.
        assertEquals(0, prefs.getInt(StaleWartosci.IS_LOGIN_TAG, 1));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
