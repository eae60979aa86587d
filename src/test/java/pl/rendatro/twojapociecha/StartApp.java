package pl.rendatro.twojapociecha;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

/**
 * The start command of the README, not a test: starts the stub server, logs in through
 * LoginActivity with -Dlogin and -Dhaslo, and prints what the main screen then lists.
 */
public class StartApp extends StubServerTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = login(System.getProperty("login", "rodzic"), System.getProperty("haslo", "rodzic1"));
        View content = main.findViewById(R.id.content);
        waitFor(() -> ((RecyclerView) content.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        System.out.println("Stub server: " + stub.url() + "\nMain screen lists:\n" + screen(content));
    }
}
