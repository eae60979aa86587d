/*
 * Checks against the stub server that a parent's calendar and gallery tabs show the expected
 * entries, leave out those the test data places elsewhere, and actually load the gallery images.
 */
package pl.rendatro.twojapociecha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

public class CalendarGalleryTest extends StubServerTestBase {

    /**
     * Selects a bottom navigation item and returns the content container that the tests search for
     * text.
     */
    private View open(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(item);
        return main.findViewById(R.id.content);
    }

    @Test
    public void parentCalendarListsGroupAndKindergartenEvents() throws Exception {
        // Waiting for a later event first makes sure the list has arrived. The first row must then
        // be the title, description, date and author line, each followed by a newline.
        String shown = waitForText(open(login("rodzic", "rodzic1"), R.id.action_kalendarz), "Jasełka");
        assertTrue(shown.startsWith("Bal Maków\nBal przebierańców.\n2027-01-15\nAutor :Ewa Kowalska\n"));
        assertFalse(shown.contains("Biblioteka"));
    }

    @Test
    public void galleryShowsGroupPhotosWithTheirImages() throws Exception {
        final View gallery = open(login("rodzic", "rodzic1"), R.id.action_galeria);
        String shown = waitForText(gallery, "Dzień Przedszkolaka");
        assertTrue(shown.contains("Maki na spacerze"));
        assertFalse(shown.contains("Słoneczniki w ogrodzie"));
        final LinearLayout galleryLL = gallery.findViewById(R.id.galleryLL);
        // Exactly two rows are expected, one per photo of the parent's group.
        assertEquals(2, galleryLL.getChildCount());
        waitFor(() -> ((ImageView) galleryLL.getChildAt(0).findViewById(R.id.photoIV)).getDrawable() != null
                && ((ImageView) galleryLL.getChildAt(1).findViewById(R.id.photoIV)).getDrawable() != null);
        // The width is checked only after both bitmaps have arrived. GalleryFragment requests
        // images without size limits, so 32 is expected to survive unscaled.
        assertEquals(32, ((ImageView) galleryLL.getChildAt(0).findViewById(R.id.photoIV)).getDrawable().getIntrinsicWidth());
    }
}
