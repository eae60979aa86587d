/*
 * Tests payments and absences for the director, parent and teacher accounts against the stub
 * server. It checks which payments each account sees and in what detail, and who may open payments
 * at all. It also checks how accepting an absence is shown to a teacher and refused for a parent.
 */
package pl.rendatro.twojapociecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentsAbsencesTest extends StubServerTestBase {

    /**
     * Robolectric only records the intent that menu item 998 starts. The PaymentActivity is
     * therefore built from that intent here, and its content root is returned.
     */
    private View openPayments(MainActivity main) {
        shadowOf(main).clickMenuItem(998);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get().findViewById(android.R.id.content);
    }

    @Test
    public void directorSeesKindergartenPaymentsWithTheirCount() throws Exception {
        View payments = openPayments(login("dyrektor", "dyrektor1"));
        // The director's header carries the count for the whole kindergarten, here 3.
        String shown = waitForText(payments, "Płatności przedszkola: 3");
        assertTrue(shown.contains("Tytuł przelewu: Czesne listopad"));
        assertTrue(shown.contains("Kwota: 210 zł"));
        assertTrue(shown.contains("Imię dziecka: Kuba"));
    }

    @Test
    public void parentSeesOwnPaymentsAndTeacherHasNoRight() throws Exception {
        String shown = waitForText(openPayments(login("rodzic", "rodzic1")), "Czesne grudzień");
        assertTrue(shown.contains("Twoje płatności"));
        assertTrue(shown.contains("Czesne listopad"));
        // A parent's list leaves out other items and has no child name field.
        assertFalse(shown.contains("Wyżywienie"));
        assertFalse(shown.contains("Imię dziecka"));

        MainActivity teacher = login("nauczyciel", "nauczyciel1");
        // The teacher's menu has no payments item. Opening PaymentActivity directly, with the
        // teacher's session now stored, must show the no-rights text.
        assertNull(shadowOf(teacher).getOptionsMenu().findItem(998));
        PaymentActivity payment = Robolectric.setupActivity(PaymentActivity.class);
        assertEquals("Nie masz uprawnień", ((TextView) payment.findViewById(R.id.infoTV)).getText().toString());
    }

    /**
     * In the teacher test, a second call is expected to show the list as the server stores it
     * after the accept.
     */
    private View openAbsences(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.action_absence);
        return main.findViewById(R.id.content);
    }

    @Test
    public void teacherAcceptsAbsenceOfOwnGroup() throws Exception {
        MainActivity main = login("nauczyciel", "nauczyciel1");
        View absences = openAbsences(main);
        String shown = waitForText(absences, "Przeziębienie");
        assertTrue(shown.contains("Niepotwierdzone"));
        assertTrue(shown.contains("Zosia Wiśniewska"));
        // An absence from another group must not be listed.
        assertFalse(shown.contains("Wyjazd"));

        absences.findViewById(R.id.acceptBT).performClick();
        waitFor(() -> "Potwierdzone".equals(ShadowToast.getTextOfLatestToast()));
        // The same row must now read as confirmed without reopening the tab.
        assertTrue(screen(absences).contains("Potwierdzone\n"));

        shown = waitForText(openAbsences(main), "Przeziębienie");
        assertTrue(shown.contains("Potwierdzone\n"));
        assertFalse(shown.contains("Niepotwierdzone"));
    }

    @Test
    public void serverRefusesParentsAccept() throws Exception {
        View absences = openAbsences(login("rodzic", "rodzic1"));
        waitForText(absences, "Przeziębienie");
        View acceptBT = absences.findViewById(R.id.acceptBT);
        // The accept button is invisible to a parent, but performClick still runs its listener, so
        // what is tested here is the server's refusal.
        assertEquals(View.INVISIBLE, acceptBT.getVisibility());
        acceptBT.performClick();
        waitFor(() -> "Brak uprawnień".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(absences).contains("Niepotwierdzone"));
    }
}
