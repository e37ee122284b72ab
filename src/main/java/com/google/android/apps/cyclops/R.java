package com.google.android.apps.cyclops;

public final class R {
  public static final class styleable {
    /**
     * Indexes into the SpritesheetView array below, one per attribute.
     */
    public static final int SpritesheetView_numIntroSprites = 3;
    public static final int SpritesheetView_numLoopingSprites = 4;
    public static final int SpritesheetView_spriteHeight = 2;
    public static final int SpritesheetView_spriteWidth = 1;
    public static final int SpritesheetView_spritesheet = 0;

    /**
     * Attribute ids in the order the index constants above expect.
     */
    public static final int[] SpritesheetView =  {
      2130772327,
      2130772328,
      2130772329,
      2130772330,
      2130772331
    };
  }
}
