package unnamed;

/**
 * Holds stage progress and saves only phase, the three hits counts and the three progress values
 * to the "soulhunter_RMS" record store; the other fields are not persisted here.
 */
public final class SaveData {
    private RmsStore store;
    public short baseValue;
    public short bonus;
    public short lives;
    public short combo;
    public short mode;
    public int score;
    public int highScore;
    public short pendingIndex;
    public String[] mapNames;
    public byte phase;
    public byte stage;
    public byte tickCounter;
    public byte[] hits;
    public short[] thresholds;
    public short[] progress;
    public short[][] stageLimits;
    public short[][] stageWeights;
    public byte[][] tableA;
    public byte[][] tableB;
    public byte currentIndex;
    public byte[][] tableC;
    public short extraScore;
    public boolean loaded;
    public boolean saved;

    public SaveData() {
        this.baseValue = 40;
        this.bonus = 0;
        this.lives = 0;
        this.combo = 0;
        this.mode = 0;
        this.score = 0;
        this.highScore = 0;
        this.pendingIndex = 0;
        this.mapNames = new String[]{"m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9", "m10", "m11", "m12", "m13", "m14", "m15", "m16", "m17", "m18", "m19", "m20", "m21", "m22", "m23", "m24"};
        this.phase = 0;
        // reset() starts at 5 instead; tick() raises stage back toward this cap of 9.
        this.stage = 9;
        this.tickCounter = 0;
        this.hits = new byte[3];
        this.thresholds = new short[]{500, 700, 999};
        this.progress = new short[3];
        this.stageLimits = new short[][]{{60, 700, 0}, {45, 500, 0}, {25, 300, 0}};
        this.stageWeights = new short[][]{{11, 25, 40}, {8, 20, 35}, {3, 11, 45}};
        this.tableA = new byte[][]{{0, 1, 2}, {6, 7, 8}, {3, 4, 5}};
        this.tableB = new byte[][]{{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};
        this.currentIndex = 0;
        this.tableC = new byte[][]{{0, 2, 4}, {6, 8, 10}, {12, 14, 16}};
        this.extraScore = 0;
        this.loaded = false;
        this.saved = false;
        this.baseValue = (short) 40;
        this.store = new RmsStore();
    }

   public final void reset() {
      this.hits[0] = 0;
      this.hits[1] = 0;
      this.hits[2] = 0;
      this.progress[0] = 0;
      this.progress[1] = 0;
      this.progress[2] = 0;
      this.tickCounter = 0;
      // reset() clears hits, progress and the counters, and sets stage to 5, below the start value
      // of 9.
      this.stage = 5;
      this.phase = 0;
      this.currentIndex = 0;
   }

   /**
    * Returns 999 when all three hits are 2, 700 when all are at least 1, and 500 otherwise. For
    * example, hits {2, 2, 1} gives 700.
    */
   public final short getThreshold() {
      // advance() keeps hits in 0..2, so the bitwise AND equals 2 only when every entry is exactly
      // 2.
      if ((this.hits[0] & this.hits[1] & this.hits[2]) == 2) {
         return this.thresholds[2];
      } else {
         return (this.hits[0] > 0 && this.hits[1] > 0 && this.hits[2] > 0) ? this.thresholds[1] : this.thresholds[0];
      }
   }

   /**
    * Adds to the current slot and returns true when that slot gains a hit. At two hits the slot is
    * full, and its progress stays at 0.
    */
   public final boolean advance(int amount) {
      if (this.hits[this.currentIndex] < 2) {
         this.progress[this.currentIndex] += (short)amount;
         // The limit depends on the hits already gained, so only columns 0 and 1 of stageLimits
         // are ever read.
         if (this.progress[this.currentIndex] >= this.stageLimits[this.currentIndex][this.hits[this.currentIndex]]) {
            // Any overshoot carries into the next limit. For example, slot 0 at 50 plus 20 reaches
            // 60, leaves 10 and moves to hits 1, whose limit is 700.
            this.progress[this.currentIndex] -= this.stageLimits[this.currentIndex][this.hits[this.currentIndex]];
            ++this.hits[this.currentIndex];
            // A full slot stops collecting, so leftover progress is cleared.
            if (this.hits[this.currentIndex] == 2) {
               this.progress[this.currentIndex] = 0;
            }

            return true;
         }
      } else {
         this.progress[this.currentIndex] = 0;
      }

      return false;
   }

   public final void tick() {
      // The stage rises by one every 21 ticks and never goes past 9.
      if (++this.tickCounter > 20) {
         if (++this.stage > 9) {
            this.stage = 9;
         }

         this.tickCounter = 0;
      }
   }

   /**
    * Both branches write the same record. Only when no store existed before is the result kept in
    * saved and printed.
    */
   public final void saveAndReport() {
      if (!this.loaded) {
         this.store.clear();
         // Record layout: marker 10000, phase, hits 0 to 2, progress 0 to 2. load() reads these as
         // entries 0 to 7 in this order.
         this.store.pushShort((short)10000);
         this.store.pushByte(this.phase);
         this.store.pushByte(this.hits[0]);
         this.store.pushByte(this.hits[1]);
         this.store.pushByte(this.hits[2]);
         this.store.pushShort(this.progress[0]);
         this.store.pushShort(this.progress[1]);
         this.store.pushShort(this.progress[2]);
         this.saved = this.store.store("soulhunter_RMS", 1);
         System.out.println(new StringBuffer(" 是否存成功了？ ").append(this.saved).toString());
      } else {
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte(this.phase);
         this.store.pushByte(this.hits[0]);
         this.store.pushByte(this.hits[1]);
         this.store.pushByte(this.hits[2]);
         this.store.pushShort(this.progress[0]);
         this.store.pushShort(this.progress[1]);
         this.store.pushShort(this.progress[2]);
         this.store.store("soulhunter_RMS", 1);
      }
   }

   /**
    * Same record as saveAndReport(), but with phase minus one. A phase of 0 is written as -1.
    */
   public final void saveRewound() {
      if (!this.loaded) {
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte((byte)(this.phase - 1));
         this.store.pushByte(this.hits[0]);
         this.store.pushByte(this.hits[1]);
         this.store.pushByte(this.hits[2]);
         this.store.pushShort(this.progress[0]);
         this.store.pushShort(this.progress[1]);
         this.store.pushShort(this.progress[2]);
         this.store.store("soulhunter_RMS", 1);
      } else {
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte((byte)(this.phase - 1));
         this.store.pushByte(this.hits[0]);
         this.store.pushByte(this.hits[1]);
         this.store.pushByte(this.hits[2]);
         this.store.pushShort(this.progress[0]);
         this.store.pushShort(this.progress[1]);
         this.store.pushShort(this.progress[2]);
         this.store.store("soulhunter_RMS", 1);
      }

   }

   /**
    * loaded means only that the store exists; it does not mean its contents were read.
    */
   public final void checkExists() {
      this.loaded = this.store.storeExists("soulhunter_RMS");
   }

   public final void load() {
      this.checkExists();
      if (this.loaded) {
         // The current values are pushed in the saved layout before loading, and entries 0 to 7
         // are then read back in that same order.
         this.store.clear();
         this.store.pushShort((short)10000);
         this.store.pushByte(this.phase);
         this.store.pushByte(this.hits[0]);
         this.store.pushByte(this.hits[1]);
         this.store.pushByte(this.hits[2]);
         this.store.pushShort(this.progress[0]);
         this.store.pushShort(this.progress[1]);
         this.store.pushShort(this.progress[2]);
         this.store.load("soulhunter_RMS", 1);
         // the first value is a marker; a store without it is discarded
         if (this.store.shortAt(this.extraScore, 0) == 10000) {
            this.phase = this.store.byteAt(this.phase, 1);
            this.hits[0] = this.store.byteAt(this.hits[0], 2);
            this.hits[1] = this.store.byteAt(this.hits[1], 3);
            this.hits[2] = this.store.byteAt(this.hits[2], 4);
            this.progress[0] = this.store.shortAt(this.progress[0], 5);
            this.progress[1] = this.store.shortAt(this.progress[1], 6);
            this.progress[2] = this.store.shortAt(this.progress[2], 7);
         } else {
            // A store whose first entry is not 10000 is deleted, and the current fields are left
            // as they were.
            this.store.deleteStore("soulhunter_RMS");
         }
      }

   }

   public final void setPending(int index) {
      this.pendingIndex = (short)index;
   }
}
