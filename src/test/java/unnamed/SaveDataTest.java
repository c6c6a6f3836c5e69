/*
 * Tests SaveData's progress rules and its persistence. Player.start runs once before all tests.
 * Experience, hit points and special charges are checked on fresh objects. The last two tests
 * share one record store: the round-trip test writes a record, and the bad-record test overwrites
 * it or adds its own.
 */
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
        // Experience gains go to the slot of the selected weapon, here slot 0.
        s.weapon = 0;
        // Traced: 50 stays below the first threshold, and 20 more reach level 1 with 10 carried
        // over, so level 1 takes 60. 700 then reaches level 2, and the leftover is dropped. At
        // level 2, further gains return false.
        assertFalse(s.gainExperience(50));
        assertTrue(s.gainExperience(20));
        assertEquals(1, s.levels[0]);
        assertEquals(10, s.experience[0]);
        assertTrue(s.gainExperience(700));
        assertEquals(2, s.levels[0]);
        assertEquals("a full slot keeps nothing", 0, s.experience[0]);
        assertFalse(s.gainExperience(1000));
        assertEquals(0, s.experience[0]);
        assertEquals("other weapons untouched", 0, s.levels[1] + s.experience[1]);
    }

    @Test
    public void theMaximumHitPointsFollowTheLevelsOfAllThreeWeapons()
    {
        SaveData s = new SaveData();
        // The four cases fit the lowest of the three weapon levels: 0 gives 500, 1 gives 700 and 2
        // gives 999.
        assertEquals(500, s.getMaxHitPoints());
        s.levels[0] = 2;
        s.levels[1] = 2;
        assertEquals(500, s.getMaxHitPoints());
        s.levels[2] = 1;
        assertEquals(700, s.getMaxHitPoints());
        s.levels[2] = 2;
        assertEquals(999, s.getMaxHitPoints());
    }

    @Test
    public void aSpecialChargeComesBackEvery21FallenFoesUpToNine()
    {
        SaveData s = new SaveData();
        s.reset();
        for (int i = 0; i < 20; i++)
            s.countKill();
        // Twenty kills after reset leave the charge count at 5, and the twenty-first adds one.
        assertEquals(5, s.specials);
        s.countKill();
        assertEquals(6, s.specials);
        // 105 kills would add five charges, but the count stops at nine.
        for (int i = 0; i < 21 * 5; i++)
            s.countKill();
        assertEquals(9, s.specials);
    }

    @Test
    public void progressGoesToTheRecordStoreAndComesBack() throws Exception
    {
        SaveData s = new SaveData();
        s.mapIndex = 1;
        s.levels[2] = 2;
        s.experience[1] = 33;
        s.saveAndReport();
        assertTrue(s.saved);
        SaveData back = new SaveData();
        back.load();
        assertTrue(back.hasSave);
        assertEquals(1, back.mapIndex);
        assertEquals(2, back.levels[2]);
        assertEquals(33, back.experience[1]);

        // saveRewound stores the map one before the current one, so mapIndex 1 comes back as 0.
        s.saveRewound();
        back.load();
        assertEquals("rewound one map", 0, back.mapIndex);
    }

    @Test
    public void aRecordWithoutTheMarkerIsDeletedAndChangesNothing() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("soulhunter_RMS", true);
        // Twelve bytes without the marker that load expects.
        byte[] bad = { 0, 1, 1, 2, 2, 0, 0, 3, 0, 4, 0, 5 };
        // Record ids start at 1, so record 1 is overwritten when an earlier test has already
        // saved.
        if (store.getNumRecords() == 0)
            store.addRecord(bad, 0, bad.length);
        else
            store.setRecord(1, bad, 0, bad.length);
        store.closeRecordStore();
        SaveData s = new SaveData();
        s.load();
        assertEquals(0, s.mapIndex);
        assertEquals(0, s.experience[2]);
        // After the failed load the record is gone, so checkExists finds no save.
        s.checkExists();
        assertFalse(s.hasSave);
    }
}
