package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** SaveData's progress rules and its record in the record store (through RmsStore). */
public class SaveDataTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        Player.start();
    }

    @Test
    public void experienceCarriesOverIntoTheNextLevelAndStopsAtTheSecond()
    {
        SaveData s = new SaveData();
        s.currentIndex = 0;
        assertFalse(s.advance(50));
        assertTrue(s.advance(20));
        assertEquals(1, s.hits[0]);
        assertEquals(10, s.progress[0]);
        assertTrue(s.advance(700));
        assertEquals(2, s.hits[0]);
        assertEquals("a full slot keeps nothing", 0, s.progress[0]);
        assertFalse(s.advance(1000));
        assertEquals(0, s.progress[0]);
        assertEquals("other weapons untouched", 0, s.hits[1] + s.progress[1]);
    }

    @Test
    public void theMaximumHitPointsFollowTheLevelsOfAllThreeWeapons()
    {
        SaveData s = new SaveData();
        assertEquals(500, s.getThreshold());
        s.hits[0] = 2;
        s.hits[1] = 2;
        assertEquals(500, s.getThreshold());
        s.hits[2] = 1;
        assertEquals(700, s.getThreshold());
        s.hits[2] = 2;
        assertEquals(999, s.getThreshold());
    }

    @Test
    public void aSpecialChargeComesBackEvery21FallenFoesUpToNine()
    {
        SaveData s = new SaveData();
        s.reset();
        for (int i = 0; i < 20; i++)
            s.tick();
        assertEquals(5, s.stage);
        s.tick();
        assertEquals(6, s.stage);
        for (int i = 0; i < 21 * 5; i++)
            s.tick();
        assertEquals(9, s.stage);
    }

    @Test
    public void progressGoesToTheRecordStoreAndComesBack() throws Exception
    {
        SaveData s = new SaveData();
        s.phase = 1;
        s.hits[2] = 2;
        s.progress[1] = 33;
        s.saveAndReport();
        assertTrue(s.saved);
        SaveData back = new SaveData();
        back.load();
        assertTrue(back.loaded);
        assertEquals(1, back.phase);
        assertEquals(2, back.hits[2]);
        assertEquals(33, back.progress[1]);

        s.saveRewound();
        back.load();
        assertEquals("rewound one map", 0, back.phase);
    }

    @Test
    public void aRecordWithoutTheMarkerIsDeletedAndChangesNothing() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("soulhunter_RMS", true);
        byte[] bad = { 0, 1, 1, 2, 2, 0, 0, 3, 0, 4, 0, 5 };
        if (store.getNumRecords() == 0)
            store.addRecord(bad, 0, bad.length);
        else
            store.setRecord(1, bad, 0, bad.length);
        store.closeRecordStore();
        SaveData s = new SaveData();
        s.load();
        assertEquals(0, s.phase);
        assertEquals(0, s.progress[2]);
        s.checkExists();
        assertFalse(s.loaded);
    }
}
