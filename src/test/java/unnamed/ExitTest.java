/*
 * From the title menu's cell 5, fire opens the exit prompt. The left soft key replaces it with the
 * promo screen, and a second left soft key must end the MIDlet, clearing GameMIDlet.instance,
 * after asking the device to open the portal address.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Player.*;

import org.junit.Test;

import game.GameMIDlet;

/** Job 18: the exit prompt, the promo screen and the portal. */
public class ExitTest
{
    @Test
    public void theExitPromptLeadsToThePromoWhoseLeftSoftKeyOpensThePortalAndExits() throws Exception
    {
        start();
        toCell(5);
        holdUntil(FIRE, "the exit prompt", () -> TitleScreen.exitRequested);
        tap(SOFT_LEFT);
        assertTrue(TitleScreen.showPromo);
        assertFalse(TitleScreen.exitRequested);
        tap(SOFT_LEFT);
        assertTrue(GameMIDlet.instance == null);
        assertTrue(requests.toString(), requests.toString().contains("http://portal.example/more"));
    }
}
