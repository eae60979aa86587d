/*
 * Exercises the notice list and the notice form against the stub server. It checks what a parent
 * may see and how the teacher's dialog validates and sends a new notice. It also checks that a
 * notice sent while MainActivity is stopped appears after it resumes. Finally it checks that a
 * failed send is reported and that a higher server version shows the settings mark.
 */
package pl.rendatro.twojapociecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticesTest extends StubServerTestBase {

    @Test
    public void parentSeesNoticesOfOwnGroupAndKindergarten() throws Exception {
        MainActivity main = login("rodzic", "rodzic1");
        String shown = waitForText(main.findViewById(R.id.content), "Wycieczka Maków");
        assertTrue(shown.contains("Zebranie rodziców"));
        assertTrue(shown.contains("Autor :Ewa Kowalska"));
        // Notices from another group and from another kindergarten must both be absent.
        assertFalse(shown.contains("Teatrzyk Słoneczników"));
        assertFalse(shown.contains("Inne przedszkole"));
    }

    @Test
    public void teacherAddsNoticeThroughDialogOnceBothFieldsAreFilled() throws Exception {
        MainActivity main = login("nauczyciel", "nauczyciel1");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is saved and then cleared, so menu item 999 must refuse with a toast.
        // It is put back afterwards for the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(999);
        assertEquals("Włącz Internet", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        shadowOf(main).clickMenuItem(999);
        // Idling the main looper lets the dialog finish showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText titleET = dialog.findViewById(R.id.titleET);
        EditText contentET = dialog.findViewById(R.id.contentET);
        titleET.setText("Piknik");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With only the title filled, the positive button must leave the dialog open, mark the
        // content field and show a toast.
        assertTrue(dialog.isShowing());
        assertEquals("Wymagane", contentET.getError());
        assertEquals("Uzupełnij pola", ShadowToast.getTextOfLatestToast());

        contentET.setText("W sobotę w ogrodzie.");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        View content = main.findViewById(R.id.content);
        String shown = waitForText(content, "Piknik");
        // The new notice must be the first row, with its title followed by its content.
        assertTrue(shown.startsWith("Piknik\nW sobotę w ogrodzie.\n"));
        assertTrue(shown.contains("Autor :Ewa Kowalska"));
    }

    /**
     * Opens the dialog through menu item 999 and fills both fields, leaving the click to the
     * caller.
     */
    private AlertDialog fillNoticeDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(999);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleET)).setText("Piknik");
        ((EditText) dialog.findViewById(R.id.contentET)).setText("W sobotę w ogrodzie.");
        return dialog;
    }

    @Test
    public void noticeSentWhileAppIsInBackgroundShowsOnReturn() throws Exception {
        MainActivity main = login("nauczyciel", "nauczyciel1");
        // The current fragment is kept so the wait below can see when MainActivity replaces it
        // while stopped.
        Object shownFragment = main.fragment;
        fillNoticeDialog(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        mainController.pause().stop();
        waitFor(() -> main.fragment != shownFragment);
        // After restart and resume, the new notice must be visible.
        mainController.restart().resume();
        waitForText(main.findViewById(R.id.content), "Piknik");
    }

    @Test
    public void failedSendIsReportedAndNotShownAsSent() throws Exception {
        MainActivity main = login("nauczyciel", "nauczyciel1");
        AlertDialog dialog = fillNoticeDialog(main);
        // Stopping the stub server before the click makes the send fail.
        stub.stop();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Nie wysłano powiadomienia".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast must never have appeared, not just be absent as the latest toast.
        assertFalse(ShadowToast.showedToast("Wysłano z usera:2"));
    }

    @Test
    public void newVersionMarkShowsWhenServerVersionIsHigher() throws Exception {
        MainActivity main = login("rodzic", "rodzic1");
        waitFor(() -> {
            // The mark is looked up from the decor view and may not exist yet, which is why the
            // wait checks for null.
            View mark = main.getWindow().getDecorView().findViewById(R.id.settingsNewTV);
            return mark != null && mark.getVisibility() == View.VISIBLE;
        });
    }
}
