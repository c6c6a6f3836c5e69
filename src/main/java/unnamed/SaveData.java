package unnamed;

/**
 * Holds game progress and saves only mapIndex, the three weapon levels and the three experience values
 * to the "soulhunter_RMS" record store; the other fields are not persisted here.
 */
public final class SaveData {
    private RmsStore store;
    public short volume;
    public short screenWidth;
    public short screenHeight;
    public short viewX;
    public short viewY;
    public int keyStates;
    public int keyCode;
    public short frameCount;
    public String[] mapNames;
    public byte mapIndex;
    public byte specials;
    public byte kills;
    public byte[] levels;
    public short[] maxHitPoints;
    public short[] experience;
    public short[][] experienceLimits;
    public short[][] attackPowers;
    public byte[][] faceFrames;
    public byte[][] nameFrames;
    public byte weapon;
    public byte[][] skillSets;
    public short extraScore;
    public boolean hasSave;
    public boolean saved;

    public SaveData() {
        this.volume = 40;
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.viewX = 0;
        this.viewY = 0;
        this.keyStates = 0;
        this.keyCode = 0;
        this.frameCount = 0;
        this.mapNames = new String[]{"m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9", "m10", "m11", "m12", "m13", "m14", "m15", "m16", "m17", "m18", "m19", "m20", "m21", "m22", "m23", "m24"};
        this.mapIndex = 0;
        // reset() starts at 5 instead; countKill() raises specials back toward this cap of 9.
        this.specials = 9;
        this.kills = 0;
        this.levels = new byte[3];
        this.maxHitPoints = new short[]{500, 700, 999};
        this.experience = new short[3];
        this.experienceLimits = new short[][]{{60, 700, 0}, {45, 500, 0}, {25, 300, 0}};
        this.attackPowers = new short[][]{{11, 25, 40}, {8, 20, 35}, {3, 11, 45}};
        this.faceFrames = new byte[][]{{0, 1, 2}, {6, 7, 8}, {3, 4, 5}};
        this.nameFrames = new byte[][]{{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
        this.weapon = 0;
        this.skillSets = new byte[][]{{0, 2, 4}, {6, 8, 10}, {12, 14, 16}};
        this.extraScore = 0;
        this.hasSave = false;
        this.saved = false;
        this.store = new RmsStore();
    }

   public final void reset() {
      this.levels[0] = 0;
      this.levels[1] = 0;
      this.levels[2] = 0;
      this.experience[0] = 0;
      this.experience[1] = 0;
      this.experience[2] = 0;
      this.kills = 0;
      // reset() clears levels, experience and the counters, and sets specials to 5, below the start
      // value of 9.
      this.specials = 5;
      this.mapIndex = 0;
      this.weapon = 0;
   }

   /**
    * Returns 999 when all three levels are 2, 700 when all are at least 1, and 500 otherwise. For
    * example, levels {2, 2, 1} gives 700.
    */
   public final short getMaxHitPoints() {
      // gainExperience() keeps levels in 0..2, so the bitwise AND equals 2 only when every entry is exactly
      // 2.
      if ((this.levels[0] & this.levels[1] & this.levels[2]) == 2) {
         return this.maxHitPoints[2];
      } else {
         return (this.levels[0] > 0 && this.levels[1] > 0 && this.levels[2] > 0) ? this.maxHitPoints[1] : this.maxHitPoints[0];
      }
   }

   /**
    * Adds to the current weapon and returns true when it gains a level. At level 2 the weapon is
    * full, and its experience stays at 0.
    */
   public final boolean gainExperience(int amount) {
      if (this.levels[this.weapon] < 2) {
         this.experience[this.weapon] += (short)amount;
         // The limit depends on the level already gained, so only columns 0 and 1 of experienceLimits
         // are ever read.
         if (this.experience[this.weapon] >= this.experienceLimits[this.weapon][this.levels[this.weapon]]) {
            // Any overshoot carries into the next limit. For example, weapon 0 at 50 plus 20 reaches
            // 60, leaves 10 and moves to level 1, whose limit is 700.
            this.experience[this.weapon] -= this.experienceLimits[this.weapon][this.levels[this.weapon]];
            ++this.levels[this.weapon];
            // A full weapon stops collecting, so leftover experience is cleared.
            if (this.levels[this.weapon] == 2) {
               this.experience[this.weapon] = 0;
            }

            return true;
         }
      } else {
         this.experience[this.weapon] = 0;
      }

      return false;
   }

   public final void countKill() {
      // specials rise by one every 21 kills and never go past 9.
      if (++this.kills > 20) {
         if (++this.specials > 9) {
            this.specials = 9;
         }

         this.kills = 0;
      }
   }

   /**
    * Both branches write the same record. Only when no store existed before is the result kept in
    * saved and printed.
    */
   public final void saveAndReport() {
      if (!this.hasSave) {
         this.store.clear();
         // Record layout: marker 10000, mapIndex, levels 0 to 2, experience 0 to 2. load() reads
         // these as entries 0 to 7 in this order.
         this.store.pushShort((short)10000);
         this.store.pushByte(this.mapIndex);
         this.store.pushByte(this.levels[0]);
         this.store.pushByte(this.levels[1]);
         this.store.pushByte(this.levels[2]);
         this.store.pushShort(this.experience[0]);
         this.store.pushShort(this.experience[1]);
         this.store.pushShort(this.experience[2]);
         this.saved = this.store.store("soulhunter_RMS", 1);
         System.out.println(new StringBuffer(" 是否存成功了？ ").append(this.saved).toString());
      } else {
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte(this.mapIndex);
         this.store.pushByte(this.levels[0]);
         this.store.pushByte(this.levels[1]);
         this.store.pushByte(this.levels[2]);
         this.store.pushShort(this.experience[0]);
         this.store.pushShort(this.experience[1]);
         this.store.pushShort(this.experience[2]);
         this.store.store("soulhunter_RMS", 1);
      }
   }

   /**
    * Same record as saveAndReport(), but with mapIndex minus one. A mapIndex of 0 is written as -1.
    */
   public final void saveRewound() {
      if (!this.hasSave) {
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte((byte)(this.mapIndex - 1));
         this.store.pushByte(this.levels[0]);
         this.store.pushByte(this.levels[1]);
         this.store.pushByte(this.levels[2]);
         this.store.pushShort(this.experience[0]);
         this.store.pushShort(this.experience[1]);
         this.store.pushShort(this.experience[2]);
         this.store.store("soulhunter_RMS", 1);
      } else {
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte((byte)(this.mapIndex - 1));
         this.store.pushByte(this.levels[0]);
         this.store.pushByte(this.levels[1]);
         this.store.pushByte(this.levels[2]);
         this.store.pushShort(this.experience[0]);
         this.store.pushShort(this.experience[1]);
         this.store.pushShort(this.experience[2]);
         this.store.store("soulhunter_RMS", 1);
      }

   }

   /**
    * hasSave means only that the store exists; it does not mean its contents were read.
    */
   public final void checkExists() {
      this.hasSave = this.store.storeExists("soulhunter_RMS");
   }

   public final void load() {
      this.checkExists();
      if (this.hasSave) {
         // The current values are pushed in the saved layout before loading, and entries 0 to 7
         // are then read back in that same order.
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte(this.mapIndex);
         this.store.pushByte(this.levels[0]);
         this.store.pushByte(this.levels[1]);
         this.store.pushByte(this.levels[2]);
         this.store.pushShort(this.experience[0]);
         this.store.pushShort(this.experience[1]);
         this.store.pushShort(this.experience[2]);
         this.store.load("soulhunter_RMS", 1);
         // the first value is a marker; a store without it is discarded
         if (this.store.shortAt(this.extraScore, 0) == 10000) {
            this.mapIndex = this.store.byteAt(this.mapIndex, 1);
            this.levels[0] = this.store.byteAt(this.levels[0], 2);
            this.levels[1] = this.store.byteAt(this.levels[1], 3);
            this.levels[2] = this.store.byteAt(this.levels[2], 4);
            this.experience[0] = this.store.shortAt(this.experience[0], 5);
            this.experience[1] = this.store.shortAt(this.experience[1], 6);
            this.experience[2] = this.store.shortAt(this.experience[2], 7);
         } else {
            // A store whose first entry is not 10000 is deleted, and the current fields are left
            // as they were.
            this.store.deleteStore("soulhunter_RMS");
         }
      }

   }

   public final void setFrameCount(int count) {
      this.frameCount = (short)count;
   }
}
