package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.Player.*;

import org.junit.Test;

import game.GameMIDlet;

/** Job 18: the right soft key on the exit prompt exits at once. */
public class ExitPromptTest
{
    @Test
    public void theRightSoftKeyOnTheExitPromptExits() throws Exception
    {
        start();
        toCell(5);
        holdUntil(FIRE, "the exit prompt", () -> TitleScreen.exitRequested);
        tap(SOFT_RIGHT);
        assertTrue(GameMIDlet.instance == null);
        assertTrue(requests.isEmpty());
    }
}
