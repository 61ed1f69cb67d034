/*
 * Runs a complete side-scrolling shooter on a MIDP full-screen Canvas, with gameState choosing the
 * screen: two splash screens, a logo, the main menu, the hangar (weapon choice and upgrades), the
 * battle, the game-over picture and the info pages. One thread, started from showNotify, loops in
 * run, sleeping 20 ms and adding 20 to frameTick on each pass. In battle it calls updatePlayer,
 * updateEnemies, moveBullets, checkCollisions and updateEffects in that order before repainting,
 * and every game timer is a modulo test on frameTick. Key callbacks only set flags and selections
 * that the loop and paint read later. Enemies, bullets and effects live in fixed int tables where
 * a type of -1 marks a free slot. Images are kept per screen: loadLevelImages clears every image
 * field before loading one set, so a screen's set must be loaded before paint draws it.
 */
package plane;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The canvas is both the screen and the Runnable of the game thread. Screen, state and entity
 * tables are plain fields shared between the key callbacks (UI thread) and run (game thread), with
 * no locking.
 */
public class PlaneGameCanvas extends Canvas implements Runnable {

  public Player player;
  /**
   * The two splash states are negative so they cannot collide with the screen states 0 to 5 used
   * everywhere else. run moves from -888 to -444 and then to state 1, the logo.
   */
  public final int logoCmccState = -888;
  public final int logoMboxState = -444;
  Image splashImage;
  /**
   * These constants serve as switch labels and indexes. For gameState they mean 0 battle, 1 logo,
   * 2 main menu, 3 hangar, 4 game over and 5 info pages; the same values also index menu items,
   * wing states and drop kinds.
   */
  public final int constZero = 0;
  public final int constOne = 1;
  public final int constTwo = 2;
  public final int constThree = 3;
  public final int constFour = 4;
  public final int constFive = 5;
  /**
   * Read by both run and paint to decide what to update and draw. Changing it from a key callback
   * takes effect on the next loop pass and the next paint.
   */
  public int gameState;
  /**
   * Set by openMenu to the screen the menu was opened from. The menu's second item uses it to
   * return to battle (state 0) or to the game-over picture (state 4).
   */
  public int previousState;
  /**
   * Only meaningful in hangar state 3. Value 0 shows the support-weapon list and value 1 shows the
   * upgrade list with the start-battle entry.
   */
  public int subMenuIndex;

  /**
   * Game clock in milliseconds of loop time, not wall time. It only ever becomes 0 or grows by 20
   * per loop, so it is always a multiple of 20, and any period test such as frameTick % 700 == 0
   * fires once every 35 passes.
   */
  public long frameTick;
  /**
   * Script position for scheduleWaves. run raises it by one on passes where frameTick is a
   * multiple of 40 (every second pass) while spawnEnabled is set, and startLevel puts it back to
   * 0.
   */
  public long spawnTick;

  /**
   * Timestamp of the last level clear or player death. run waits 2000 ms after a clear before
   * starting the next level, and 500 ms after a death before showing the game-over screen.
   */
  public long lastEventTick;
  boolean levelCleared;

  /**
   * Set to a fixed 176 by 204 in initRound rather than taken from getWidth and getHeight; all
   * layout, clamping and spawn positions use these values.
   */
  int screenWidth;
  int screenHeight;
  public int spawnLimit = 20;
  /**
   * playMusic does nothing but close the current player while this is false. The main menu's
   * fourth item toggles it.
   */
  public boolean musicOn = false;
  /**
   * run keeps looping only while the running thread is the one stored here, and showNotify creates
   * it only when it is null.
   */
  public Thread gameThread;
  /**
   * These image fields are filled and released in sets by loadLevelImages and openMenu, so any of
   * them may be null while a screen that does not use it is showing.
   */
  public Image planeImage;
  public Image explodeImage;
  public Image logoImage;
  public Image screen2Image;
  public Image plane2Image;
  public Image plane3Image;
  public Image bulletImage;
  public Image bar1Image;
  public Image bar2Image;
  public Image bar3Image;
  public Image boss11Image;
  public Image bigBoss3sImage;
  public Image bigBoss3stImage;
  public Image bigBoss3stsImage;
  public Image bigBoss2sImage;
  public Image bigBoss2x1Image;
  public Image bigBoss2tImage;
  public Image bigBoss2tsImage;
  public Image bigBoss2x2Image;
  public Image bigBoss2x2sImage;
  public Image bigBoss3xbsImage;
  public Image bigBoss3xsImage;
  public Image barMenuImage;

  public Image endImage;
  /**
   * Current level, 0 or 1. It selects the background drawn in paint, the script in scheduleWaves,
   * the image set and the music track; a level clear flips it.
   */
  private int levelIndex = 0;
  /**
   * Counts the completed passes through both levels. addEnemy uses it to raise enemy hit points.
   */
  private int loopCount = 0;
  private boolean needRepaint = true;
  /**
   * Cleared when the scripted mid-boss (type 9) appears, which stops scheduleWaves and freezes
   * spawnTick. damageEnemy sets it again when that enemy dies.
   */
  private boolean spawnEnabled = true;
  /**
   * Set when plane hit points reach zero. While set, keyPressed ignores all keys and the plane
   * stops firing; run clears it 500 ms later and switches to game over.
   */
  private boolean playerDying = false;

  public int powerLevel = 0;
  /**
   * Animation frame from 1 to 4 shared by every type-2 enemy. drawEnemy advances it during paint,
   * so all of them animate in step.
   */
  public int enemyFrame = 1;

  /**
   * Sprite offset for type-9 enemies: 0, 1 or 2 added to row 8 of enemySpriteTable. updateEnemies
   * sets it to 1 or 2 briefly around each shot.
   */
  public int enemyVariant = 1;
  /**
   * Step from 1 to 4 of the enemy on pattern 27. Each step moves it 20 px vertically as -20, +20,
   * +20, -20, so every four steps it returns to where it started.
   */
  public int bossPhase = 0;

  /**
   * Direction flags for the swaying movement patterns in steerEnemy. They are fields of the
   * canvas, not of an enemy slot, so every enemy that uses the same flag at the same time flips it
   * for all of them.
   */
  public boolean swayForward = true;
  public boolean swayBack = true;
  public boolean swayLeft = true;
  public boolean swayRight = true;
  // Vertical hit box extents per wing state: [0..3] above, [4..7] below
  public int[] hitBoxSizes = {15, 15, 12, 12, 15, 15, 10, 4};

  /**
   * Plane form. 0 and 1 are settled forms that shoot; 2 is the change from 0 to 1 with wingFrame
   * counting up to 3, and 3 is the change from 1 to 0 with wingFrame counting down to 0. wingFrame
   * selects the 32 px column of planeImage.
   */
  public int wingState = 1;
  public int wingFrame = 3;
  /**
   * Support weapon picked in the hangar: 0 is a shield that destroys small enemies on contact, and
   * 1 to 3 are side guns firing from 27 px above and below the plane. weaponFrame is its animation
   * frame, wrapped by the frame counts in updatePlayer.
   */
  public int weaponMode;
  public int weaponFrame;

  /**
   * Both gun levels run from 0 to 2 and rise only through pickups: a type-102 bullet raises
   * sideGunLevel and a type-101 bullet raises mainGunLevel. mainGunLevel is also the column of
   * fireIntervalTable.
   */
  int sideGunLevel;
  int mainGunLevel = 0;

  /**
   * Centre of the plane; drawPlane draws the 32 px sprite at 16 px up and left of it. Collision
   * boxes are measured from this point.
   */
  public int planeX;
  public int planeY;

  /**
   * Held-direction flags. keyPressed sets them, keyReleased clears them, and updatePlayer moves
   * the plane by moveSpeed for every pass they stay set. openMenu, hideNotify and initRound also
   * clear them so the plane does not drift after a screen change.
   */
  public static boolean moveUpHeld = false;
  public static boolean moveDownHeld = false;
  public static boolean moveLeftHeld = false;
  public static boolean moveRightHeld = false;
  /**
   * True during the fly-in after prepareBattle. Steering and firing are off until the plane climbs
   * to mid-screen, and planeHp is only filled when this ends.
   */
  public boolean enterAnimating = false;
  /**
   * The plane takes no bullet or ramming damage while this is set. updatePlayer clears it 2000 ms
   * after invulnerableSince, but only once the fly-in is over.
   */
  public boolean invulnerable = false;
  public long invulnerableSince;

  /**
   * Recharge counters and spare counts. Each charge grows by 20 per pass up to its table value,
   * and reaching it adds one to the matching stock, to at most 3. The bomb uses key 5 and the
   * power shot key 3.
   */
  int bombCharge;
  int bombStock;
  int powerShotCharge;
  int powerShotStock;
  /**
   * Pixels moved per pass for each held direction, taken from speedTable in prepareBattle.
   */
  int moveSpeed;
  int planeHp;
  /**
   * Subtracted from every bullet and ramming hit on the plane. With armor 2 a 10-point bullet
   * removes 8 hit points.
   */
  int damageReduction;

  /**
   * Upgrade levels bought in the hangar. Each indexes its table, so together with the purchase
   * caps in keyPressed (5, or 2 for armor) they must stay within 0 to 5.
   */
  int bombLevel = 0;
  int powerShotLevel = 0;
  int speedLevel = 0;
  int hpLevel = 0;
  int armorLevel = 0;
  int reserve;
  /**
   * Money for upgrades. It starts at 5000 and grows by the reward of each destroyed enemy.
   */
  int coins = 5000;
  /**
   * Price of the upgrade under the cursor, computed when the confirm prompt opens and charged when
   * the purchase is confirmed.
   */
  int upgradeCost = 0;

  /**
   * Milliseconds between main-gun shots, indexed [wingState][mainGunLevel]. 140, 120 and 100 ms
   * mean a shot every 7, 6 or 5 passes.
   */
  int[][] fireIntervalTable = {{140, 120, 100}, {140, 120, 100}};
  /**
   * Side guns fire every 120 ms, that is every 6 passes.
   */
  int sideFireInterval = 120;
  int[][] bulletSpeeds = {{5, 6, 7}, {4, 5, 6}};
  /**
   * Full hit points by hpLevel. updatePlayer assigns the value at the end of the fly-in, and paint
   * divides by it to size the health bar.
   */
  int[] healthCapacityTable = {150, 165, 180, 195, 210, 225};
  int[] armorTable = {0, 1, 2, 2, 2, 2};
  /**
   * Milliseconds of loop time needed to recharge one bomb. Level 0 needs 30000, which is 1500
   * passes at 20 per pass.
   */
  int[] bombChargeTable = {30000, 28500, 27000, 25500, 24000, 22500};
  int[] powerShotChargeTable = {20000, 19000, 18000, 17000, 16000, 15000};
  int[] speedTable = {2, 2, 3, 3, 4, 5};
  /**
   * One-shot requests from keys 3 and 5. updatePlayer consumes them on the next main-gun firing
   * pass, so a press can wait up to one fire interval before it takes effect.
   */
  boolean powerShotHeld = false;
  boolean bombHeld = false;

  /**
   * The table has 50 slots. addEnemy fills and paint draws only slots 0 to 19, while the update
   * and collision loops scan all 50.
   */
  private final int maxEnemies = 50;
  // Enemy slot: [type, x, y, bullet type, hp, bullet power, speed profile, contact damage,
  // reward, explosion type, move pattern, width, height, firing, hit flash, drop]
  int[][] enemies = new int[maxEnemies][16];

  /**
   * Rows are {source x, vertical shift, width, height} for drawSpriteClipped. The second value is
   * not a source row: with anchor 6 (left and vertical centre) it moves the image's centre line,
   * so a row of -11 draws the sheet centred 11 px below the sprite's y.
   */
  int[][] enemySpriteTable = {
      {0, -11, 13, 29},
      {16, -11, 13, 29},
      {32, -11, 17, 29},
      {64, -11, 22, 29},
      {96, -11, 22, 29},
      {128, -13, 15, 22},
      {145, -13, 15, 22},
      {161, -10, 29, 29},
      {192, -3, 30, 43},
      {224, -3, 28, 43},
      {256, -3, 37, 43},
      {304, -12, 47, 24},
      {352, -4, 29, 41},
      {384, -8, 18, 33},
      {416, -8, 18, 33},
      {448, -6, 23, 36}
  };
  /**
   * One row per enemy type, copied by addEnemy: hit points, bullet power, speed profile, contact
   * damage, reward, explosion effect type, width, height and bullet type. For example, type 0 has
   * 4 hit points, fires type-41 bullets of power 6, moves 4 px per step, is 25 by 20, and pays 10
   * coins.
   */
  int[][] enemyStats = {
      {4, 6, 3, 10, 10, 3, 25, 20, 41},
      {5, 7, 3, 10, 15, 3, 20, 25, 41},
      {6, 8, 2, 10, 20, 3, 25, 25, 41},
      {15, 8, 1, 15, 50, 1, 30, 28, 42},
      {20, 8, 1, 15, 0, 1, 35, 83, 42},
      {20, 8, 1, 15, 60, 0, 35, 29, 4},
      {70, 10, 1, 15, 70, 0, 30, 30, 42},
      {20, 12, 2, 15, 0, 1, 45, 24, 45},
      {20, 10, 2, 15, 100, 0, 25, 30, 44},
      {80, 8, 3, 15, 150, 5, 25, 38, 40},
      {300, 10, 1, 100, 0, 4, 40, 35, 4},
      {300, 10, 1, 100, 2000, 4, 40, 50, 4},
      {480, 10, 1, 100, 0, 4, 40, 36, 40},
      {480, 10, 1, 100, 2500, 4, 40, 32, 40}
  };
  /**
   * Three speed profiles of six directions each: right, left, down, up, left-up and left-down.
   * Steps are 2, 3 and 4 px. moveEnemy reads row direction + 6 * profile.
   */
  int[][] moveOffsets = {
      {2, 0},
      {-2, 0},
      {0, 2},
      {0, -2},
      {-2, -2},
      {-2, 2},
      {3, 0},
      {-3, 0},
      {0, 3},
      {0, -3},
      {-3, -3},
      {-3, 3},
      {4, 0},
      {-4, 0},
      {0, 4},
      {0, -4},
      {-4, -4},
      {-4, 4}
  };
  public final int maxEffects = 20;
  // Effect slot: [type, frame, x, y, start tick]
  public int[][] effects = new int[maxEffects][5];
  /**
   * Per effect sheet and frame: {start x, end x, lift}. drawEffects takes end minus start as the
   * frame width, centres it on the effect x and raises it by lift; sheet 0 frames come from the
   * top 64 px of explodeImage and sheet 1 frames from the 28 px below.
   */
  public int[][][] effectSpriteTable = {
      {
          {0, 39, 18},
          {48, 96, 37},
          {96, 144, 27},
          {144, 190, 36},
          {192, 217, 10}
      },
      {
          {0, 20, 12},
          {32, 59, 13},
          {64, 93, 14},
          {96, 125, 15},
          {128, 155, 15},
          {160, 183, 15}
      }
  };
  public final int maxBullets = 100;
  // Bullet slot: [type, x, y, dx, dy, damage]
  public int[][] bullets = new int[maxBullets][6];
  /**
   * Level-0 star field as {x, y, speed}. paint moves each star left by speed * scrollSpeed on
   * every battle paint and sends it back to the right edge once x goes negative.
   */
  public int[][] starTable = {
      {140, 20, 2},
      {145, 38, 4},
      {90, 70, 5},
      {123, 93, 3},
      {163, 168, 4},
      {165, 112, 5},
      {50, 122, 3},
      {144, 142, 6},
      {101, 184, 3}
  };
  /**
   * Level-1 background bands as {scroll x, top y, speed}. Band i covers the rows from its own top
   * to the next row's top, so the last row only marks the bottom edge (208) of band 5 and is never
   * drawn or scrolled.
   */
  public int[][] scrollLayers = {
      {140, 0, 5},
      {145, 58, 4},
      {90, 92, 4},
      {123, 118, 5},
      {163, 156, 6},
      {165, 184, 7},
      {0, 208, 0}
  };
  /**
   * Entry 0 is the story paragraph, which paint wraps at 10 characters per line; entries 1 to 10
   * form the controls page and entries 11 to 18 the about page.
   */
  public String[] infoTexts = {
      "公元4085年，来自外太空的入侵者袭击了地球，伴随着战争的发展，地球抵抗联盟终于研制出一种可以在任何空间作战的极具攻击力的变形战机，为了使地球走上自由之路，作为飞行员的你肩负着重要的使命....",
      "方向键或数字2,4,6,8键:",
      "      控制飞机移动,",
      "数字1键:飞机变形,",
      "数字3键:发射强攻,",
      "数字5键:发射保险,",
      "屏幕左下方红色条为强",
      "攻恢复进度,绿色条为",
      "保险恢复进度,吃F弹",
      "可增加副枪的强度,吃",
      "P弹增加主枪的力度",
      "客服信息",
      "联合大作战II",
      "客服电话:(000)12345678",
      "Email:service@studio.example",
      "制作人员:",
      "创意:     张  三 ",
      "美工:     李小明",
      "程序:     陈大文"
  };
  /**
   * Row shapes of the two round HUD gauges: x offset and width of each 1 px row, drawn from the
   * bottom row up. The red power-shot gauge has 15 rows and the green bomb gauge 21, matching the
   * scale factors in drawHud.
   */
  int[] powerShotBarX = {6, 7, 7, 8, 8, 8, 8, 8, 7, 7, 6, 4, 0, 0, 0};
  int[] powerShotBarW = {5, 4, 5, 4, 4, 4, 4, 4, 5, 4, 5, 6, 10, 8, 5};
  int[] bombBarX = {12, 12, 13, 13, 13, 13, 13, 13, 13, 12, 12, 11, 11, 10, 8, 5, 0, 0, 0, 0, 0};
  int[] bombBarW = {5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 9, 13, 12, 11, 10, 6};
  /**
   * Multiplier for background scrolling. A drop-3 enemy sets it to 3 when it dies or leaves the
   * screen, and the type-9 mid-boss's death sets it back to 1.
   */
  public int scrollSpeed = 1;
  public boolean frameBusy = false;

  /**
   * One cursor reused by every screen: main-menu items 0 to 4, weapons 0 to 3, upgrade entries 0
   * to 5 and info pages 0 to 2. Screen changes reset or reassign it.
   */
  public int menuSelection = 0;
  /**
   * Choice on a confirm prompt, where 0 means yes and 1 means no. confirmStage is 0 while browsing
   * and 1 while a prompt is open.
   */
  public int confirmChoice = 0;
  public int confirmStage = 0;

  /**
   * Set by hideNotify. run then skips the battle update but still sleeps and advances frameTick,
   * so timers keep counting during a pause.
   */
  private boolean paused = false;
  /**
   * Attack chosen by the type-12 boss: 0 is waiting, and 1 to 3 are volleys spread over three 100
   * ms beats, after which the step returns to 0.
   */
  private int bossPatternStep = 0;

  /**
   * initRound puts gameState to 3, but the constructor overrides it with the first splash state so
   * run starts the splash sequence. A logo image that fails to load stays null.
   */
  public PlaneGameCanvas() {
    this.setFullScreenMode(true);

    bombLevel = 0;
    powerShotLevel = 0;
    speedLevel = 0;
    hpLevel = 0;
    armorLevel = 0;
    try {
      initRound();
      try {
        logoImage = Image.createImage("/res/logo1.png");
      } catch (Exception ex) {
      }
      gameState = logoCmccState;
      previousState = gameState;
      repaint();
    } catch (Exception ex1) {
      ex1.printStackTrace();
    }
  }

  /**
   * Resets one round: hangar state with the weapon list, preview position of the plane, fixed
   * screen size, released keys and all entity slots marked free with -1. Because it sets gameState
   * to 3, calling it always leads back to the hangar.
   */
  private void initRound() throws Exception {
    gameState = constThree;
    planeX = 120;
    planeY = 105;
    subMenuIndex = 0;
    screenWidth = 176;
    screenHeight = 204;
    moveRightHeld = false;
    moveLeftHeld = false;
    moveDownHeld = false;
    moveUpHeld = false;
    spawnEnabled = true;
    playerDying = false;
    wingState = 1;
    wingFrame = 3;

    for (int i = 0; i < maxEffects; ++i) {
      effects[i][0] = -1;
    }
    for (int i = 0; i < maxBullets; ++i) {
      bullets[i][0] = -1;
    }
    for (int i = 0; i < maxEnemies; ++i) {
      enemies[i][0] = -1;
    }
  }

  /**
   * Fills the derived stats from the bought levels and starts the fly-in from near the
   * bottom-left. Charges start full with 3 spares, so updatePlayer does not recharge until a bomb
   * or power shot is used; invulnerability starts counting from now.
   */
  public void prepareBattle() {
    bombCharge = bombChargeTable[bombLevel];
    powerShotCharge = powerShotChargeTable[powerShotLevel];
    moveSpeed = speedTable[speedLevel];
    damageReduction = armorTable[armorLevel];
    bombStock = 3;
    powerShotStock = 3;
    enterAnimating = true;
    invulnerable = true;
    invulnerableSince = frameTick;
    planeX = 10;
    planeY = screenHeight - 10;

    needRepaint = true;
    repaint();
  }

  /**
   * Shows the hangar for the current level. The cursor starts on the current weapon, hangar images
   * load, the spawn script restarts, and initRound clears the field. Both resetGame and a level
   * clear come here.
   */
  public void startLevel() {
    menuSelection = weaponMode;
    confirmStage = 0;
    loadLevelImages(2);
    System.out.println("start game");
    spawnTick = 0L;
    try {
      initRound();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    playMusic(levelIndex, true);
  }

  /**
   * New game from the main menu: clears all progress, coins back to 5000, gun levels to 0, then
   * enters the hangar through startLevel.
   */
  public void resetGame() {
    levelIndex = 0;
    loopCount = 0;
    frameTick = constZero;
    spawnTick = constZero;
    bombLevel = 0;
    powerShotLevel = 0;
    speedLevel = 0;
    hpLevel = 0;
    armorLevel = 0;
    coins = 5000;
    sideGunLevel = 0;
    mainGunLevel = 0;
    enterAnimating = false;
    invulnerable = false;
    startLevel();
  }

  /**
   * Clipping to the fixed 176 by 204 area keeps drawing inside the logical screen even when the
   * real display is larger.
   */
  public void paint(Graphics g) {
    g.setClip(0, 0, screenWidth, screenHeight);
    switch (gameState) {
      case logoCmccState:
      case logoMboxState: {
        g.setColor(16777215);
        g.fillRect(0, 0, screenWidth, screenHeight);
        try {
          // The splash image is loaded again on every paint of a splash state; if loading fails,
          // splashImage keeps its previous value.
          splashImage = (gameState == logoCmccState)
              ? Image.createImage("/res/cmcc.png")
              : Image.createImage("/res/mbox.png");
        } catch (Exception ex) {
        }
        g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, 3);
        break;
      }
      case constZero: {
        frameBusy = false;
        if (levelIndex == 0) {
          g.setColor(0);
          g.fillRect(0, 0, getWidth(), getHeight());
          g.setColor(16777215);
          // Moving the stars inside paint makes the scroll speed depend on how often paint runs,
          // which run drives once per battle pass.
          for (int i = 0; i < 9; ++i) {
            g.fillRect(starTable[i][0], starTable[i][1], 2, 2);
            starTable[i][0] -= starTable[i][2] * scrollSpeed;
            if (starTable[i][0] < 0) {
              starTable[i][0] = screenWidth;
            }
          }
        } else {
          // Tile each background band horizontally in 64 pixel steps
          for (int i = 0; i < 6; ++i) {
            // Tiles 64 px wide start one tile left of the band's scroll offset. Offset 140 gives
            // 140 % 64 = 12, so tiles are drawn at x = -52, 12, 76 and 140, and the loop stops
            // before 192, which is (176 / 64 + 1) * 64.
            for (int x = scrollLayers[i][0] % 64 - 64; x < (screenWidth / 64 + 1) * 64; x += 64) {
              drawRegion(g, screen2Image, x, scrollLayers[i][1], 0, scrollLayers[i][1], 64, scrollLayers[i + 1][1] - scrollLayers[i][1]);
            }
            scrollLayers[i][0] -= scrollLayers[i][2] * scrollSpeed;
            if (scrollLayers[i][0] < 0) {
              // Wraps to 176 - 176 % 64 = 128, a multiple of the tile width.
              scrollLayers[i][0] = screenWidth - screenWidth % 64;
            }
          }
        }
        drawPlane(g);
        for (int i = 0; i < 20; ++i) {
          if (enemies[i][0] >= 0) {
            drawEnemy(g, i);
          }
        }
        drawBullets(g);
        drawEffects(g);
        drawRegion(g, bar1Image, 0, screenHeight - 25, 2, 1, 176, 25);
        for (int i = 1; i <= bombStock; ++i) {
          // Bomb spares are small squares: x = 27 + 12 * (i - 1) + i / 3 gives 27, 39 and 52 for
          // spares 1 to 3.
          drawRegion(g, bar1Image, 27 + 12 * (i - 1) + i / 3, screenHeight - 12, 95, 29, 3, 3);
        }
        for (int i = 1; i <= powerShotStock; ++i) {
          drawRegion(g, bar1Image, 25 + 13 * (i - 1), screenHeight - 6, 105, 28, 12, 5);
        }
        // Health in tenths of the full value, truncated. For example, 75 of 150 gives 5; the loop
        // runs from 0 to 5 and draws 6 segments, and each segment takes its colour from a source x
        // 9 px further left. A full bar draws 11 segments, and zero health still draws one.
        int hpBars = planeHp * 10 / healthCapacityTable[hpLevel];
        for (int i = 0; i <= hpBars; ++i) {
          drawRegion(g, bar1Image, 78 + 3 * i, screenHeight - 12, 96 - 9 * i, 37, 2, 7);
        }
        drawHud(g);
        // Coin counter, drawn right to left one digit at a time
        int remaining = coins;
        int digitIndex = 0;
        while (true) {
          // The digitIndex test makes at least one digit print, so a balance of 0 shows "0".
          // Digits are drawn right to left from x 160, and the source x of a digit is 5 + 9 *
          // digit: 5000 draws 0, 0, 0 and 5 at x 160, 155, 150 and 145.
          if (remaining <= 0 && digitIndex != 0) {
            break;
          }
          int digit = remaining % 10;
          drawRegion(g, bar1Image, 160 - 5 * digitIndex, screenHeight - 9, 5 + 9 * digit, 29, 4, 6);
          remaining /= 10;
          digitIndex++;
        }
        break;
      }
      case 1: {
        g.drawImage(logoImage, 0, 0, 20);
        break;
      }
      case constTwo: {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawRegion(g, bar3Image, 0, 0, 0, 0, 176, 204);
        // Highlight bar and label strip for the current item, each item 30 px below the previous
        // one. The fourth label is cut to 36 px because the music on/off icon at (70, 112) sits
        // beside it on the same row.
        drawRegion(g, bar3Image, 0, 13 + 30 * menuSelection, 0, 207, 106, 28);
        if (menuSelection != 3) {
          drawRegion(g, barMenuImage, 23, 22 + 30 * menuSelection, 0, 18 * menuSelection, 72, 18);
        } else {
          drawRegion(g, barMenuImage, 23, 22 + 30 * menuSelection, 0, 18 * menuSelection, 36, 18);
        }
        if (musicOn) {
          drawRegion(g, barMenuImage, 70, 112, 36, 54, 18, 18);
        } else {
          drawRegion(g, barMenuImage, 70, 112, 54, 54, 18, 18);
        }
        if (confirmStage == 1) {
          // The yes/no highlight moves 114 px: choice 0 puts it at the right-hand position and
          // choice 1 at the left-hand one.
          drawRegion(g, bar3Image, 0 + (1 - confirmChoice) * 114, 171, 110, 207, 64, 28);
          drawRegion(g, barMenuImage, 26 + (1 - confirmChoice) * 114, 179, confirmChoice * 36, 90, 18, 18);
        }
        break;
      }
      case constThree: {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawRegion(g, bar2Image, 0, 0, 0, 0, 176, 60);
        drawRegion(g, bar2Image, 0, screenHeight - 60, 0, 148, 176, 60);
        switch (subMenuIndex) {
          case constZero: {
            g.setColor(11184810);
            g.drawString("请选择辅助武器", 112, 36, 33);
            drawRegion(g, bar2Image, 0, (screenHeight - 84) / 2, 0, 62, 176, 84);
            String[] weaponNames = {"防御", "激光一", "激光二", "导弹"};
            for (int i = 0; i < 4; ++i) {
              if (menuSelection == i) {
                g.setColor(16777215);
              } else {
                g.setColor(11184810);
              }
              // Anchor 20 is top-left in MIDP. The selected weapon is drawn white and the others
              // grey.
              g.drawString(weaponNames[i], 10, 69 + 20 * i - 5, 20);
            }
            if (confirmStage == 1) {
              drawRegion(g, bar3Image, 13 + (1 - confirmChoice) * 62, screenHeight - 50, 122, 207, 39, 28);
            }
            drawRegion(g, barMenuImage, 24, screenHeight - 50 + 7, 36, 90, 18, 18);
            drawRegion(g, barMenuImage, 86, screenHeight - 50 + 7, 0, 90, 18, 18);
            drawPlane(g);
            drawBullets(g);
            break;
          }
          case constOne: {
            g.setColor(11184810);
            g.drawString("请选择属性升级", 112, 36, 33);
            drawRegion(g, bar2Image, 0, (screenHeight - 84) / 2, 0, 208, 176, 84);
            String[] upgradeLabels = {"AP", "CP", "SP", "DP", "QP"};
            String[] levelLabels = {
                "等级:" + bombLevel,
                "等级:" + powerShotLevel,
                "等级:" + speedLevel,
                "等级:" + hpLevel,
                "等级:" + armorLevel
            };
            // Six entries: five upgrade rows with their levels, and a sixth entry that keyPressed
            // treats as starting the battle.
            for (int i = 0; i < 6; ++i) {
              if (menuSelection == i) {
                g.setColor(16777215);
              } else {
                g.setColor(11184810);
              }
              if (i < 5) {
                g.drawString(upgradeLabels[i], 7, 70 + 15 * i - 10 + 2, 20);
                g.drawString(levelLabels[i], 36, 71 + 15 * i - 10 + 2, 20);
              } else {
                g.drawString("开始战斗", 20, 164, 20);
              }
            }
            g.setColor(16777215);
            String[] upgradeHints = {
                "保险恢复速度",
                "强攻恢复攻击",
                "飞机的飞行速度",
                "飞机血量",
                "飞机装甲",
                "进入战斗"
            };
            // Hints longer than 5 characters are split into the first 4 characters and the rest,
            // on two lines; shorter hints are drawn on one lower line. Anchor 36 is bottom-left.
            if (upgradeHints[menuSelection].length() > 5) {
              g.drawString(upgradeHints[menuSelection].substring(0, 4), 95, (screenHeight - 84) / 2 + 8 + 24 - 5, 36);
              g.drawString(upgradeHints[menuSelection].substring(4, upgradeHints[menuSelection].length()), 95, (screenHeight - 84) / 2 + 8 + 48 - 5, 36);
            } else {
              g.drawString(upgradeHints[menuSelection], 95, (screenHeight - 84) / 2 + 8 + 24 + 7, 36);
            }
            g.drawString("金钱:" + coins, 90, 122, 20);
            if (confirmStage == 1) {
              g.setColor(986895);
              g.fillRect(screenWidth / 2 - 80, screenHeight / 2 - 30, 160, 60);
              g.setColor(16777215);
              g.drawString("需要金钱:" + upgradeCost + "改造？", screenWidth / 2, screenHeight / 2 - 10, 17);
              g.drawString("是", screenWidth / 2 + 45, screenHeight / 2 + 27, 40);
              g.drawString("否", screenWidth / 2 - 45, screenHeight / 2 + 27, 36);
            }
            break;
          }
        }
        g.setClip(71, 64, 93, 67);
        break;
      }
      case constFour: {
        g.drawImage(endImage, 0, 0, 20);
        g.setColor(16777215);
        g.drawString("菜单", 2, screenHeight - 2, 36);
        break;
      }
      case constFive: {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
        switch (menuSelection) {
          case constZero: {
            // Page 0 shows up to 10 lines of 10 characters of the story. The end index is clamped
            // to the text length so the last line can be shorter.
            for (int i = 0; i < 10; ++i) {
              g.drawString(
                  infoTexts[0].substring(
                      i * 10,
                      (i + 1) * 10 < infoTexts[0].length() ? (i + 1) * 10 : infoTexts[0].length()
                  ),
                  screenWidth / 2,
                  24 + 20 * i,
                  33
              );
            }
            break;
          }
          case constOne: {
            for (int i = 0; i < 10; ++i) {
              g.drawString(infoTexts[i + 1], screenWidth / 2, 24 + 20 * i, 33);
            }
            break;
          }
          case constTwo: {
            for (int i = 0; i < 8; ++i) {
              g.drawString(infoTexts[i + 11], screenWidth / 2, 20 + 20 * i, 17);
            }
            break;
          }
        }
        break;
      }
    }
  }

  public void drawPlane(Graphics g) {
    // While invulnerable, the plane is drawn only on passes where frameTick is a multiple of 100,
    // one pass in five, which makes it blink.
    if (!invulnerable || (invulnerable && frameTick % 100L == 0L)) {
      drawRegion(g, planeImage, planeX - 16, planeY - 16, wingFrame * 32, 0, 32, 32);
    }
    // The muzzle flash uses the same timing test as the main-gun shot in updatePlayer, so it
    // appears on the passes that fire.
    if (wingState < constTwo && frameTick % fireIntervalTable[wingState][mainGunLevel] == 0L && !enterAnimating) {
      if (wingState == 0) {
        drawRegion(g, bulletImage, planeX + 30 - 16, planeY - 6, 90, 40, 5, 9);
      }
      if (wingState == constOne) {
        drawRegion(g, bulletImage, planeX + 28 - 16, planeY - 6, 0, 10, 8, 12);
      }
    }
    switch (weaponMode) {
      case constZero: {
        // Two shield orbs mirrored through the plane's centre. Each of the 4 frames gives an
        // offset pair: (0, 33), (23, 23), (33, 0) and (22, -22). The second orb uses the negated
        // offsets, so the pair circles the plane.
        int[] xOffsets = {0, 23, 33, 22};
        int[] yOffsets = {33, 23, 0, -22};
        drawRegion(g, plane2Image, planeX - 8 + xOffsets[weaponFrame], planeY - 9 - yOffsets[weaponFrame], 0, 0, 12, 12);
        drawRegion(g, plane2Image, planeX - 8 - xOffsets[weaponFrame], planeY - 9 + yOffsets[weaponFrame], 0, 0, 12, 12);
        break;
      }
      case constOne: {
        drawRegion(g, plane2Image, planeX - 12, planeY - 9 - 27, 16 + weaponFrame * 16, 0, 14, 14);
        drawRegion(g, plane2Image, planeX - 12, planeY - 9 + 27, 16 + weaponFrame * 16, 0, 14, 14);
        break;
      }
      case constTwo: {
        drawRegion(g, plane2Image, planeX - 12, planeY - 9 + 27, 64, 0, 16, 14);
        drawRegion(g, plane2Image, planeX - 12, planeY - 9 - 27, 80, 0, 16, 14);
        break;
      }
      case constThree: {
        drawRegion(g, plane2Image, planeX - 12, planeY - 9 - 27, 96 + weaponFrame * 32, 0, 18, 11);
        drawRegion(g, plane2Image, planeX - 12, planeY - 9 + 27, 96 + weaponFrame * 32, 0, 18, 11);
        break;
      }
    }
  }

  protected void keyPressed(int keyCode) {
    // No key is handled while the plane is dying, including the menu key.
    if (playerDying) {
      return;
    }
    int action = getGameAction(keyCode);
    switch (gameState) {
      case constZero: {
        // Key code 21 or -21 acts as the back/menu key on every screen, and 22 or -22 as an extra
        // confirm key alongside FIRE.
        if (keyCode == 21 || keyCode == -21) {
          openMenu();
        } else {
          switch (action) {
            case UP:
              moveUpHeld = true;
              break;
            case DOWN:
              moveDownHeld = true;
              break;
            case LEFT:
              moveLeftHeld = true;
              break;
            case RIGHT:
              moveRightHeld = true;
              break;
            default:
              switch (keyCode) {
                case '1':
                  // Key 1 starts a form change only from a settled form; a press during a change
                  // (state 2 or 3) is ignored.
                  if (wingState == 0) {
                    wingState = constTwo;
                  } else if (wingState == constOne) {
                    wingState = constThree;
                  }
                  break;
                case '3':
                  powerShotHeld = true;
                  break;
                case '5':
                  bombHeld = true;
                  break;
              }
              break;
          }
        }
        break;
      }
      case constTwo: {
        if (confirmStage == 0) {
          // FIRE opens the prompt for the current item. The switch below then sees a FIRE action
          // and leaves the cursor alone.
          if (action == FIRE || keyCode == 22 || keyCode == -22) {
            confirmStage = constOne;
          }
          switch (action) {
            case UP:
              // Adding 4 before % 5 steps back with wrap-around: item 0 goes to item 4.
              menuSelection = (menuSelection + 4) % 5;
              break;
            case DOWN:
              menuSelection = (menuSelection + 1) % 5;
              break;
          }
        } else if (confirmStage == constOne) {
          if (action == FIRE || keyCode == 22 || keyCode == -22) {
            if (confirmChoice == 0) {
              switch (menuSelection) {
                case constZero:
                  bar3Image = null;
                  barMenuImage = null;
                  resetGame();
                  break;
                case constOne:
                  // Continue returns to battle only from battle (with its images and music) or to
                  // the game-over picture. For any other previous state the prompt stays open.
                  if (previousState == constZero) {
                    bar3Image = null;
                    barMenuImage = null;
                    loadLevelImages(levelIndex);
                    gameState = previousState;
                    if (gameState == constThree || gameState == constZero) {
                      playMusic(levelIndex, true);
                    }
                  } else if (previousState == constFour) {
                    loadLevelImages(constThree);
                    gameState = previousState;
                  }
                  break;
                case constTwo:
                  gameState = constFive;
                  menuSelection = constZero;
                  break;
                case constThree:
                  if (musicOn) {
                    musicOn = false;
                  } else {
                    musicOn = true;
                  }
                  // Toggling music is applied immediately and closes the prompt; playMusic reads
                  // musicOn the next time a track starts.
                  confirmStage = constZero;
                  confirmChoice = constZero;
                  break;
                case constFour:
                  MIDlet_Main.quit();
                  break;
              }
            } else {
              confirmStage = constZero;
              confirmChoice = constZero;
            }
          } else if (keyCode == 21 || keyCode == -21) {
            confirmStage = constZero;
            confirmChoice = constZero;
          } else {
            switch (action) {
              case UP:
              case LEFT:
              case RIGHT:
              case DOWN:
                // Any direction flips between yes and no.
                confirmChoice = (confirmChoice + 1) % 2;
                break;
            }
          }
        }
        // serviceRepaints makes the menu redraw before the callback returns, because run does not
        // repaint state 2.
        repaint();
        serviceRepaints();
        break;
      }
      case constThree: {
        if (subMenuIndex == constZero) {
          // A direction in the weapon list changes the cursor and weaponMode together, so the
          // preview in paint and updatePlayer immediately shows and fires the chosen weapon. The
          // break skips the repaint; run repaints state 3 on every pass.
          if (action != FIRE && keyCode != 22 && keyCode != -22) {
            if (keyCode == 21 || keyCode == -21) {
              confirmStage = 0;
            }
            switch (action) {
              case UP:
              case LEFT:
                if (confirmStage == 0) {
                  menuSelection = (menuSelection + 3) % 4;
                  weaponMode = (weaponMode + 3) % 4;
                } else {
                  confirmChoice = (confirmChoice + 1) % 2;
                }
                break;
              case DOWN:
              case RIGHT:
                if (confirmStage == 0) {
                  menuSelection = (menuSelection + 1) % 4;
                  weaponMode = (weaponMode + 1) % 4;
                } else {
                  confirmChoice = (confirmChoice + 1) % 2;
                }
                break;
            }
            break;
          }
          // The first FIRE opens the prompt; confirming with yes moves to the upgrade list, while
          // no only closes the prompt.
          if (confirmStage == 0) {
            confirmStage = constOne;
          } else if (confirmChoice == 0) {
            subMenuIndex = constOne;
            confirmStage = 0;
          } else {
            confirmStage = 0;
          }
          repaint();
        } else {
          if (action != FIRE && keyCode != 22 && keyCode != -22) {
            switch (action) {
              case UP:
                if (confirmStage == 0) {
                  menuSelection = (menuSelection + 5) % 6;
                }
                break;
              case DOWN:
                if (confirmStage == 0) {
                  menuSelection = (menuSelection + 1) % 6;
                }
                break;
              default:
                if (keyCode == 21 || keyCode == -21) {
                  if (confirmStage == constOne) {
                    confirmStage = 0;
                  }
                }
                break;
            }
            break;
          }
          if (confirmStage == 0) {
            switch (menuSelection) {
              case constZero:
                // Price is (L + 1) * 1000 + (L + 1) * L * k, with k = 500, 600, 200, 500 or 900 by
                // item. For example, bomb level 2 costs 3 * 1000 + 3 * 2 * 500 = 6000. The prompt
                // opens only below the cap, 5 for most items and 2 for armor.
                upgradeCost = (bombLevel + 1) * 1000 + (bombLevel + 1) * bombLevel * 500;
                if (bombLevel < 5) {
                  confirmStage = constOne;
                }
                break;
              case constOne:
                upgradeCost = (powerShotLevel + 1) * 1000 + (powerShotLevel + 1) * powerShotLevel * 600;
                if (powerShotLevel < 5) {
                  confirmStage = constOne;
                }
                break;
              case constTwo:
                upgradeCost = (speedLevel + 1) * 1000 + (speedLevel + 1) * speedLevel * 200;
                if (speedLevel < 5) {
                  confirmStage = constOne;
                }
                break;
              case constThree:
                upgradeCost = (hpLevel + 1) * 1000 + (hpLevel + 1) * hpLevel * 500;
                if (hpLevel < 5) {
                  confirmStage = constOne;
                }
                break;
              case constFour:
                upgradeCost = (armorLevel + 1) * 1000 + (armorLevel + 1) * armorLevel * 900;
                if (armorLevel < 2) {
                  confirmStage = constOne;
                }
                break;
              case constFive:
                // The start-battle entry switches to battle and runs prepareBattle, which
                // overrides the plane position set just above with the fly-in start, then loads
                // the battle images for the current level.
                gameState = constZero;
                planeX = -10;
                planeY = screenHeight / 2;
                prepareBattle();
                loadLevelImages(levelIndex);
                break;
            }
          } else if (coins >= upgradeCost) {
            confirmStage = 0;
            coins -= upgradeCost;
            switch (menuSelection) {
              case constZero:
                ++bombLevel;
                break;
              case constOne:
                ++powerShotLevel;
                break;
              case constTwo:
                ++speedLevel;
                break;
              case constThree:
                ++hpLevel;
                break;
              case constFour:
                ++armorLevel;
                break;
            }
          }
          repaint();
        }
        break;
      }
      case constFour: {
        if (keyCode == 21 || keyCode == -21 || action == FIRE) {
          openMenu();
        }
        break;
      }
      case constFive: {
        // Back from the info pages returns to the main menu with the info item under the cursor.
        if (keyCode == 21 || keyCode == -21) {
          gameState = constTwo;
          confirmStage = constZero;
          menuSelection = constTwo;
        } else {
          switch (action) {
            case UP:
            case LEFT:
              // Adding 2 before % 3 steps back one page with wrap-around.
              menuSelection = (menuSelection + 2) % 3;
              break;
            case RIGHT:
            case DOWN:
              menuSelection = (menuSelection + 1) % 3;
              break;
          }
        }
        repaint();
        break;
      }
    }
  }

  public void keyReleased(int keyCode) {
    // Only directions are released here. The key 3 and key 5 requests are one-shot and are cleared
    // by updatePlayer when it uses them.
    switch (getGameAction(keyCode)) {
      case UP:
        moveUpHeld = false;
        break;
      case DOWN:
        moveDownHeld = false;
        break;
      case LEFT:
        moveLeftHeld = false;
        break;
      case RIGHT:
        moveRightHeld = false;
        break;
    }
  }

  /**
   * Called when the canvas becomes visible. It starts the game thread on the first call only, and
   * restarts level music on the battle and hangar screens.
   */
  protected void showNotify() {
    paused = false;
    if (gameThread == null) {
      gameThread = new Thread(this);
      gameThread.start();
    }
    if (gameState == constThree || gameState == constZero) {
      playMusic(levelIndex, true);
    }
    try {
      repaint();
    } catch (Exception ex) {
    }
  }

  /**
   * Releasing all direction flags keeps the plane from moving on after the canvas is hidden, since
   * no key-release event may arrive. playMusic(-1) stops the music.
   */
  protected void hideNotify() {
    moveDownHeld = false;
    moveUpHeld = false;
    moveLeftHeld = false;
    moveRightHeld = false;
    paused = true;
    playMusic(-1, true);
  }

  public void run() {
    while (Thread.currentThread() == gameThread) {
      try {
        switch (gameState) {
          // Each splash step sets the next state and then sleeps 2.5 s, so the display keeps
          // whatever was last painted. The second step paints before switching so its splash is on
          // screen during the wait.
          case logoCmccState: {
            gameState = logoMboxState;
            Thread.sleep(2500L);
            break;
          }
          case logoMboxState: {
            repaint();
            serviceRepaints();
            gameState = 1;
            Thread.sleep(2500L);
            splashImage = null;
            System.gc();
            break;
          }
          // After 2 s of the logo, the image is released and the main menu opens.
          case 1: {
            Thread.sleep(2000L);
            logoImage = null;
            System.gc();
            gameState = constTwo;
            openMenu();
            break;
          }
          case constZero: {
            if (paused) {
              break;
            }
            // Update order within one pass: player input and firing, enemy movement and firing,
            // bullet movement, hits, then effect timers. A bullet fired this pass has already
            // moved once before its first hit test.
            updatePlayer();
            updateEnemies();
            moveBullets();
            checkCollisions();
            updateEffects();
            repaint(0, 0, screenWidth, screenHeight);
            // serviceRepaints finishes drawing this pass before the next update changes the
            // tables.
            serviceRepaints();
            // Spawns advance on passes where frameTick is a multiple of 40, so spawnTick counts
            // about 25 steps per second of loop time.
            if (gameState == constZero && frameTick % 40L == 0L && spawnEnabled) {
              ++spawnTick;
              scheduleWaves();
            }
            // Two seconds after the final boss part dies, the level flips between 0 and 1,
            // loopCount rises each time it returns to 0, and startLevel opens the hangar.
            if (levelCleared && frameTick - lastEventTick >= 2000L) {
              levelCleared = false;
              levelIndex = (levelIndex + 1) % 2;
              if (levelIndex == 0) {
                ++loopCount;
              }
              startLevel();
            }
            // Half a second after the plane's hit points reach zero, music stops, the end picture
            // loads and the game-over screen shows.
            if (playerDying && frameTick - lastEventTick >= 500L) {
              playerDying = false;
              playMusic(-1, false);
              gameState = constFour;
              loadLevelImages(constThree);
              repaint();
            }
            break;
          }
          // In the hangar the preview plane keeps animating and firing, so the chosen weapon can
          // be seen in the weapon list.
          case constThree: {
            updatePlayer();
            moveBullets();
            repaint();
            serviceRepaints();
            break;
          }
          case constFour: {
            repaint();
            try {
              Thread.sleep(100L);
              break;
            } catch (Exception ex) {
              break;
            }
          }
        }
        // Every state, splash states included, adds only 20 to frameTick here, whatever the real
        // time spent in the pass.
        Thread.sleep(20L);
        frameTick += 20L;
      } catch (Exception ex2) {
        ex2.printStackTrace();
      }
    }
  }

  private void drawHud(Graphics g) {
    int yOffset = screenHeight - 21;
    // The HUD corner is clipped to 22 by 21 px, cleared to black and overlaid with the gauge
    // frame. This clip stays set for the rest of paint, which draws nothing after it.
    g.setClip(0, yOffset, 22, 21);
    g.setColor(0);
    g.fillRect(0, 0 + yOffset, 22, 21);
    g.drawImage(bar1Image, -2, -5 + yOffset, 20);
    // Gauge height in rows. For example, 10000 of 20000 charge lights 10000 * 15 / 20000 = 7 of 15
    // red rows. Charge never exceeds its table value, so at most 15 and 21 rows are read.
    int level = powerShotCharge * 15 / powerShotChargeTable[powerShotLevel];
    g.setColor(16711680);
    for (int i = 0; i < level; ++i) {
      g.fillRect(powerShotBarX[i], 21 - i - 1 + yOffset, powerShotBarW[i], 1);
    }
    level = bombCharge * 21 / bombChargeTable[bombLevel];
    g.setColor(65280);
    for (int i = 0; i < level; ++i) {
      g.fillRect(bombBarX[i], 21 - i - 1 + yOffset, bombBarW[i], 1);
    }
  }

  private void updatePlayer() {
    // Adds 20 per pass until full. A full charge becomes a spare when there are fewer than 3
    // spares and starts again from 0; with 3 spares it stays full, which stops further charging.
    if (bombCharge < bombChargeTable[bombLevel]) {
      bombCharge += 20;
      if (bombCharge >= bombChargeTable[bombLevel]) {
        if (bombStock >= 3) {
          bombCharge = bombChargeTable[bombLevel];
        } else {
          bombCharge = 0;
          ++bombStock;
        }
      }
      needRepaint = true;
    }
    if (powerShotCharge < powerShotChargeTable[powerShotLevel]) {
      powerShotCharge += 20;
      if (powerShotCharge >= powerShotChargeTable[powerShotLevel]) {
        if (powerShotStock >= 3) {
          powerShotCharge = powerShotChargeTable[powerShotLevel];
        } else {
          powerShotCharge = 0;
          ++powerShotStock;
        }
      }
      needRepaint = true;
    }
    if (enterAnimating) {
      // frameTick is always a multiple of 20, so this test holds on every pass and the plane
      // climbs 2 px per pass. From 194 to 102 that takes 46 passes, about 920 ms.
      if (frameTick % 20L == 0L) {
        planeY -= 2;
      }
      if (planeY <= screenHeight / 2) {
        enterAnimating = false;
        planeHp = healthCapacityTable[hpLevel];
        needRepaint = true;
      }
    } else {
      // Invulnerability is timed from prepareBattle, so after a fly-in of about 920 ms roughly
      // 1080 ms of protection remain.
      if (frameTick - invulnerableSince >= 2000L) {
        invulnerable = false;
      }
      // Movement is clamped to x 10..156 and y 10..174, keeping the plane clear of the HUD strip
      // at the bottom.
      if (moveUpHeld) {
        planeY -= moveSpeed;
        if (planeY < 10) {
          planeY = 10;
        }
      }
      if (moveDownHeld) {
        planeY += moveSpeed;
        if (planeY > screenHeight - 30) {
          planeY = screenHeight - 30;
        }
      }
      if (moveLeftHeld) {
        planeX -= moveSpeed;
        if (planeX < 10) {
          planeX = 10;
        }
      }
      if (moveRightHeld) {
        planeX += moveSpeed;
        if (planeX > screenWidth - 20) {
          planeX = screenWidth - 20;
        }
      }
    }
    if (wingState == constTwo) {
      // A form change takes three 100 ms steps of wingFrame; the form becomes settled (and can
      // fire) when the frame reaches its end value.
      if (frameTick % 100L == 0L) {
        ++wingFrame;
      }
      if (wingFrame >= constThree) {
        wingFrame = constThree;
        wingState = constOne;
      }
    } else if (wingState == constThree) {
      if (frameTick % 100L == 0L) {
        --wingFrame;
      }
      if (wingFrame <= 0) {
        wingFrame = 0;
        wingState = 0;
      }
    }
    if (wingState < constTwo && frameTick % fireIntervalTable[wingState][mainGunLevel] == 0L && !enterAnimating && !playerDying) {
      int bulletType = 0;
      int leftOffset = 0;
      int topOffset = 0;
      int power = 0;
      int bulletSpeed = 0;
      // Form 1 fires bullet types 0 to 2 by gun level with power 4 + level at speed 7; form 0
      // fires types 17 to 19 with power 5 + level at speed 6, 2 px higher.
      if (wingState == constOne) {
        bulletType += mainGunLevel;
        power = 4 + mainGunLevel;
        bulletSpeed = 7;
      } else if (wingState == 0) {
        bulletType = 17 + mainGunLevel;
        power = 5 + mainGunLevel;
        bulletSpeed = 6;
        topOffset = 2;
      }
      if (powerShotHeld) {
        if (powerShotStock > 0) {
          // Using a spare while charge is full and all 3 spares are held resets the charge to 0,
          // so recharging starts again; otherwise only the spare count drops.
          if (powerShotCharge >= powerShotChargeTable[powerShotLevel] && powerShotStock == constThree) {
            powerShotCharge = constZero;
          }
          // A power shot replaces this pass's normal shot with a type-3 bullet of power 20.
          --powerShotStock;
          bulletType = constThree;
          power = 20;
          bulletSpeed = 6;
          needRepaint = true;
        }
        powerShotHeld = false;
      }
      if (bombHeld) {
        if (bombStock > 0) {
          if (bombCharge >= bombChargeTable[bombLevel] && bombStock == constThree) {
            bombCharge = constZero;
          }
          --bombStock;
          bulletType = 0;
          power = 30;
          bulletSpeed = 6;
          // The bomb is a type-100 bullet aimed from (0, 0) towards (1, 0) at speed 20, which
          // addBullet turns into 200 * 100 / 1000 = 20 px right per pass at y 0. The normal shot
          // below then fires as type 0 with power 30.
          addBullet(100, 0, 0, 1, 0, 20, power);
          needRepaint = true;
        }
        bombHeld = false;
      }
      // The target is one pixel to the right of the start at the same height, so addBullet takes
      // the dy == 0 branch and the shot flies straight right.
      addBullet(bulletType, planeX + 30 - leftOffset, planeY - topOffset, planeX + 31, planeY - topOffset, bulletSpeed, power);
    }
    int[] frameCounts = {4, 3, 1, 3};
    // Every 40 ms the weapon animation advances, wrapping at 4, 3, 1 or 3 frames for weapons 0 to
    // 3.
    if (frameTick % 40L == 0L) {
      weaponFrame = (weaponFrame + 1) % frameCounts[weaponMode];
    }
    // Weapon 0 fires nothing here; its damage comes from the contact check in checkCollisions.
    if (frameTick % sideFireInterval == 0L && !enterAnimating && !playerDying) {
      switch (weaponMode) {
        case constOne:
          addBullet(17 + sideGunLevel, planeX + 10, planeY - 3 + 27, planeX + 10 + 1, planeY - 3 + 27, 6, 2 + sideGunLevel);
          addBullet(17 + sideGunLevel, planeX + 10, planeY - 3 - 27, planeX + 10 + 1, planeY - 3 - 27, 6, 2 + sideGunLevel);
          break;
        case constTwo:
          // The angled shots aim 3 px right and 1 px up or down, a slope of 3333 in addBullet's
          // scale, which picks the 92/38 direction. At speed 6 each pass moves (5, -2) for the
          // upper bullet and (5, 2) for the lower one.
          addBullet(11 + sideGunLevel * constTwo, planeX + 10, planeY - 3 - 27 - 8, planeX + 10 + constThree, planeY - 3 - 27 - 8 - 1, 6, 2 + sideGunLevel);
          addBullet(12 + sideGunLevel * constTwo, planeX + 10, planeY - 3 + 27 + 8, planeX + 10 + constThree, planeY - 3 + 27 + 8 + 1, 6, 2 + sideGunLevel);
          break;
        case constThree:
          addBullet(sideGunLevel, planeX + 10, planeY - 3 + 27, planeX + 10 + 1, planeY - 3 + 27, 6, 2 + sideGunLevel);
          addBullet(sideGunLevel, planeX + 10, planeY - 3 - 27, planeX + 10 + 1, planeY - 3 - 27, 6, 2 + sideGunLevel);
          break;
      }
    }
  }

  /**
   * Any hit restarts the hit-flash counter that drawEnemy reads. When hit points reach zero, the
   * explosion effect appears only if explode is 1, the reward is paid, any drop or follow-up enemy
   * is spawned, and finally the slot is freed.
   */
  private void damageEnemy(int enemyIndex, int damage, int explode) {
    enemies[enemyIndex][4] -= damage;
    enemies[enemyIndex][14] = 0;
    if (enemies[enemyIndex][4] <= 0) {
      if (explode == constOne) {
        addEffect(enemies[enemyIndex][1] + enemies[enemyIndex][11] / 2, enemies[enemyIndex][2], enemies[enemyIndex][9]);
      }
      coins += enemies[enemyIndex][8];
      // Drop 1 and drop 2 spawn a slow pickup (type 101 or 102) aimed at the plane's current
      // position; drop 3 speeds up the scroll.
      if (enemies[enemyIndex][15] == constOne) {
        addBullet(101, enemies[enemyIndex][1], enemies[enemyIndex][2], planeX, planeY, 2, 0);
      } else if (enemies[enemyIndex][15] == constTwo) {
        addBullet(102, enemies[enemyIndex][1], enemies[enemyIndex][2], planeX, planeY, 2, 0);
      } else if (enemies[enemyIndex][15] == constThree) {
        scrollSpeed = constThree;
      }
      // Type 4 leaves a type 5 in its place on the same movement pattern, and type 7 leaves a type
      // 8 10 px further right. These run before the slot is freed, so addEnemy cannot reuse the
      // dying enemy's own slot.
      if (enemies[enemyIndex][0] == 4) {
        addEnemy(enemies[enemyIndex][1], enemies[enemyIndex][2], 5, enemies[enemyIndex][10]);
      } else if (enemies[enemyIndex][0] == 7) {
        addEnemy(enemies[enemyIndex][1] + 10, enemies[enemyIndex][2], 8, enemies[enemyIndex][10]);
      } else if (enemies[enemyIndex][0] == 9) {
        spawnEnabled = true;
        scrollSpeed = constOne;
      }
      // Type 11 and type 13 are the last parts of the two bosses: their death starts the 2 s
      // level-clear wait in run. Type 10 and type 12 spawn those last parts at fixed offsets, on
      // patterns 26 and 28.
      if (enemies[enemyIndex][0] == 11) {
        addEffect(enemies[enemyIndex][1] + enemies[enemyIndex][11] / 2, enemies[enemyIndex][2], enemies[enemyIndex][9]);
        lastEventTick = frameTick;
        levelCleared = true;
      } else if (enemies[enemyIndex][0] == 10) {
        addEffect(enemies[enemyIndex][1] + enemies[enemyIndex][11] / 2, enemies[enemyIndex][2], enemies[enemyIndex][9]);
        addEnemy(enemies[enemyIndex][1] + 46, enemies[enemyIndex][2] - 43, 11, 26);
      }
      if (enemies[enemyIndex][0] == 13) {
        addEffect(enemies[enemyIndex][1] + enemies[enemyIndex][11] / 2, enemies[enemyIndex][2], enemies[enemyIndex][9]);
        lastEventTick = frameTick;
        levelCleared = true;
      } else if (enemies[enemyIndex][0] == 12) {
        addEffect(enemies[enemyIndex][1] + enemies[enemyIndex][11] / 2, enemies[enemyIndex][2], enemies[enemyIndex][9]);
        addEnemy(enemies[enemyIndex][1] - 7, enemies[enemyIndex][2] + 71, 13, 28);
      }
      enemies[enemyIndex][0] = -1;
    }
  }

  private void checkCollisions() {
    for (int b = 0; b < maxBullets; ++b) {
      if (bullets[b][0] != -1) {
        // The bomb removes every ordinary bullet (type below 100), from either side, at or left of
        // its x. It also hits each enemy whose x lies up to 20 px behind it; at 20 px per pass, a
        // bomb at x 100 hits enemies with x from 80 to 100. The hit uses damage 30 without the
        // death explosion but with a small effect.
        if (bullets[b][0] == 100) {
          for (int i = 0; i < maxBullets; ++i) {
            if (bullets[i][0] != -1 && bullets[i][0] < 100 && bullets[i][1] <= bullets[b][1]) {
              bullets[i][0] = -1;
            }
          }
          for (int i = 0; i < maxEnemies; ++i) {
            if (enemies[i][0] != -1 && enemies[i][1] <= bullets[b][1] && enemies[i][1] >= bullets[b][1] - 20) {
              addEffect(enemies[i][1] + enemies[i][11] / 2, enemies[i][2], constTwo);
              damageEnemy(i, bullets[b][5], 0);
            }
          }
        } else if (bullets[b][0] == 101 && bullets[b][1] >= planeX - 13 && bullets[b][1] <= planeX + 13 && bullets[b][2] >= planeY - hitBoxSizes[wingState] && bullets[b][2] <= planeY + hitBoxSizes[wingState + 4]) {
          bullets[b][0] = -1;
          if (mainGunLevel < constTwo) {
            ++mainGunLevel;
          }
        } else if (bullets[b][0] == 102 && bullets[b][1] >= planeX - 13 && bullets[b][1] <= planeX + 13 && bullets[b][2] >= planeY - hitBoxSizes[wingState] && bullets[b][2] <= planeY + hitBoxSizes[wingState + 4]) {
          bullets[b][0] = -1;
          if (sideGunLevel < constTwo) {
            ++sideGunLevel;
          }
        } else if (bullets[b][0] <= constThree || (bullets[b][0] >= 11 && bullets[b][0] <= 19)) {
          int i = 0;
          while (i < maxEnemies) {
            if (enemies[i][0] == -1 || bullets[b][1] < enemies[i][1] || bullets[b][1] > enemies[i][1] + enemies[i][11] || bullets[b][2] < enemies[i][2] - enemies[i][12] / 2 || bullets[b][2] > enemies[i][2] + enemies[i][12] / 2) {
              ++i;
            } else {
              if (bullets[b][0] == constThree) {
                addEffect(bullets[b][1] - 10, bullets[b][2], constTwo);
              }
              bullets[b][0] = -1;
              damageEnemy(i, bullets[b][5], 1);
              break;
            }
          }
        } else if (!invulnerable && bullets[b][1] >= planeX - 13 && bullets[b][1] <= planeX + 13 && bullets[b][2] >= planeY - hitBoxSizes[wingState] && bullets[b][2] <= planeY + hitBoxSizes[wingState + 4]) {
          planeHp -= bullets[b][5] - damageReduction;
          bullets[b][0] = -1;
          if (planeHp <= 0) {
            addEffect(planeX, planeY, 0);
            planeX = -50;
            lastEventTick = frameTick;
            playerDying = true;
          }
        }
      }
    }
    for (int e = 0; e < maxEnemies; ++e) {
      if (enemies[e][0] != -1) {
        // With the shield weapon, an enemy whose x point lies within 35 px plus half its width of
        // the plane is destroyed if its type is 0 to 2. For a type-0 enemy of width 25 the radius
        // is 35 + 12 = 47, so squared distances up to 2209 count. Larger enemies touching the
        // shield skip the ramming check below.
        if (weaponMode == 0 && (enemies[e][1] - planeX) * (enemies[e][1] - planeX) + (enemies[e][2] - planeY) * (enemies[e][2] - planeY) <= (35 + enemies[e][11] / 2) * (35 + enemies[e][11] / 2)) {
          if (enemies[e][0] < constThree) {
            damageEnemy(e, 1000, constOne);
          }
        } else if (planeX >= enemies[e][1] && planeX <= enemies[e][1] + enemies[e][11] && planeY >= enemies[e][2] - enemies[e][12] / 2 && planeY <= enemies[e][2] + enemies[e][12] / 2) {
          if (!invulnerable) {
            planeHp -= enemies[e][7] - damageReduction;
            addEffect(planeX, planeY, 0);
            if (planeHp <= 0) {
              addEffect(planeX, planeY, 0);
              planeX = -50;
              lastEventTick = frameTick;
              playerDying = true;
            }
          }
          if (enemies[e][0] <= 8) {
            addEffect(enemies[e][1], enemies[e][2], enemies[e][9]);
            damageEnemy(e, 10000, 0);
          }
        }
      }
    }
  }

  private void updateEffects() {
    // Lifetimes in frames by effect type. Types 0 and 2 have 5 frames like sheet 0, types 1 and 3
    // have 6 like sheet 1; types 4 and 5 are invisible spawners that run for 20 and 3 frames.
    int[] effectDurations = {5, 6, 5, 6, 20, 3};
    for (int i = 0; i < maxEffects; ++i) {
      if (effects[i][0] >= 0) {
        if (effects[i][0] == constTwo) {
          // Type 2 advances every 60 ms, and the other drawn types every 40 ms below. The
          // start-tick check keeps an effect from advancing on the pass it was created.
          if (frameTick % 60L == 0L && frameTick - effects[i][4] > 0L) {
            ++effects[i][1];
          }
        } else if (effects[i][0] == 4) {
          // Type 4, the boss explosion, spawns small type-0 explosions around its point at the
          // listed frames. Each of its frames lasts three passes, so a listed frame can spawn up
          // to three times if slots are free.
          if (effects[i][1] == 0) {
            addEffect(effects[i][2], effects[i][3], 0);
          } else if (effects[i][1] == constThree) {
            addEffect(effects[i][2] + 10, effects[i][3] + 20, 0);
          } else if (effects[i][1] == 6) {
            addEffect(effects[i][2] + 30, effects[i][3] - 7, 0);
          } else if (effects[i][1] == 7) {
            addEffect(effects[i][2] + 20, effects[i][3] + 10, 0);
          } else if (effects[i][1] == 11) {
            addEffect(effects[i][2] + 17, effects[i][3] - 2, 0);
          } else if (effects[i][1] == 15) {
            addEffect(effects[i][2] + 4, effects[i][3] + 17, 0);
          } else if (effects[i][1] == 17) {
            addEffect(effects[i][2] + 29, effects[i][3] - 13, 0);
          } else if (effects[i][1] == 20) {
            addEffect(effects[i][2] + 15, effects[i][3] + 15, 0);
          }
          if (frameTick % 60L == 0L && frameTick - effects[i][4] > 0L) {
            ++effects[i][1];
          }
        } else if (effects[i][0] == 5) {
          // Type 5, the mid-boss explosion, adds four type-1 explosions in a row on every pass of
          // its 3-frame life, plus extras at frames 0 and 3, as long as effect slots remain.
          if (effects[i][1] == 0) {
            addEffect(effects[i][2], effects[i][3], constOne);
          } else if (effects[i][1] == constThree) {
            addEffect(effects[i][2] + 10, effects[i][3] + 20, constOne);
          }
          addEffect(effects[i][2] + 10, effects[i][3] + 20, constOne);
          addEffect(effects[i][2] + 20, effects[i][3] + 20, constOne);
          addEffect(effects[i][2] + 30, effects[i][3] + 20, constOne);
          addEffect(effects[i][2] + 40, effects[i][3] + 20, constOne);
          if (frameTick % 60L == 0L && frameTick - effects[i][4] > 0L) {
            ++effects[i][1];
          }
        } else if (frameTick % 40L == 0L && frameTick - effects[i][4] > 0L) {
          ++effects[i][1];
        }
        if (effects[i][1] >= effectDurations[effects[i][0]]) {
          effects[i][0] = -1;
        }
      }
    }
  }

  private void drawEffects(Graphics g) {
    for (int i = 0; i < maxEffects; ++i) {
      int effectType = effects[i][0];
      int frame = effects[i][1];
      // Types 4 and 5 only spawn other effects and are never drawn. Each frame is centred on the
      // effect x and raised by its lift: type 0 frame 1 is 48 px wide, so it is drawn at x - 24, y
      // - 37.
      if (effectType >= 0 && effectType != 4 && effectType != 5) {
        if (effectType == 0 || effectType == constTwo) {
          int sheet = 0;
          drawRegion(g, explodeImage, effects[i][2] - (effectSpriteTable[sheet][frame][1] - effectSpriteTable[sheet][frame][0]) / 2, effects[i][3] - effectSpriteTable[sheet][frame][2], effectSpriteTable[sheet][frame][0], 0, effectSpriteTable[sheet][frame][1] - effectSpriteTable[sheet][frame][0], 64);
        } else if (effectType == constOne || effectType == constThree) {
          int sheet = constOne;
          drawRegion(g, explodeImage, effects[i][2] - (effectSpriteTable[sheet][frame][1] - effectSpriteTable[sheet][frame][0]) / 2, effects[i][3] - effectSpriteTable[sheet][frame][2], effectSpriteTable[sheet][frame][0], 64, effectSpriteTable[sheet][frame][1] - effectSpriteTable[sheet][frame][0], 28);
        }
      }
    }
  }

  /**
   * Takes the first free slot. When all 20 are in use the effect is dropped without notice.
   */
  public void addEffect(int x, int y, int type) {
    for (int i = 0; i < maxEffects; ++i) {
      if (effects[i][0] == -1) {
        effects[i][0] = type;
        effects[i][1] = 0;
        effects[i][2] = x;
        effects[i][3] = y;
        // Start tick stored in an int; the cast applies to frameTick before the modulo.
        effects[i][4] = (int) frameTick % 100000;
        return;
      }
    }
  }

  public void addBullet(int type, int x, int y, int tx, int ty, int speed, int power) {
    // Speed components are worked in hundredths: velocityScale * component / 1000 equals speed *
    // component / 100, truncated. At speed 6 along an axis that is 6 px per pass, and on the
    // diagonal 60 * 71 / 1000 = 4.
    int velocityScale = speed * 10;
    int slope = 0;
    int tmpSpeedX = 0;
    int tmpSpeedY = 0;
    for (int i = 0; i < maxBullets; ++i) {
      if (bullets[i][0] == -1) {
        bullets[i][0] = type;
        bullets[i][1] = x;
        bullets[i][2] = y;
        int dy = ty - y;
        int dx = tx - x;
        // Snap the direction to one of five angles by the slope ratio (scaled by 10000)
        if (dx == 0) {
          tmpSpeedX = 0;
          tmpSpeedY = velocityScale * 100;
        } else if (dy == 0) {
          tmpSpeedX = velocityScale * 100;
          tmpSpeedY = 0;
        } else {
          slope = dy * 10000 / dx;
          if (slope < 0) {
            slope = -slope;
          }
          // Thresholds are tan 11.25°, 33.75°, 56.25° and 78.75° scaled by 10000, so the direction
          // snaps to the nearest multiple of 22.5°. The components 100, 92, 38 and 71 are cos and
          // sin of 0°, 22.5° and 45° in hundredths. A slope of 10000 (45°) gives 71/71.
          if (slope < 1989) {
            tmpSpeedX = velocityScale * 100;
            tmpSpeedY = 0;
          } else if (slope < 6682) {
            tmpSpeedX = velocityScale * 92;
            tmpSpeedY = velocityScale * 38;
          } else if (slope < 14966) {
            tmpSpeedX = velocityScale * 71;
            tmpSpeedY = velocityScale * 71;
          } else if (slope < 50273) {
            tmpSpeedX = velocityScale * 38;
            tmpSpeedY = velocityScale * 92;
          } else {
            tmpSpeedX = 0;
            tmpSpeedY = velocityScale * 100;
          }
        }
        // Signs come from the quadrant of the target; on an axis the first matching test wins. At
        // low speeds truncation can zero a component: speed 2 at 22.5° gives 20 * 38 / 1000 = 0
        // vertical.
        if (dx >= 0 && dy >= 0) {
          bullets[i][3] = tmpSpeedX / 1000;
          bullets[i][4] = tmpSpeedY / 1000;
        } else if (dx <= 0 && dy >= 0) {
          bullets[i][3] = -(tmpSpeedX / 1000);
          bullets[i][4] = tmpSpeedY / 1000;
        } else if (dx <= 0 && dy <= 0) {
          bullets[i][3] = -(tmpSpeedX / 1000);
          bullets[i][4] = -(tmpSpeedY / 1000);
        } else if (dx >= 0 && dy <= 0) {
          bullets[i][3] = tmpSpeedX / 1000;
          bullets[i][4] = -(tmpSpeedY / 1000);
        }
        // The bullet is dropped without notice when no slot is free.
        bullets[i][5] = power;
        return;
      }
    }
  }

  private void moveBullets() {
    for (int i = 0; i < maxBullets; ++i) {
      if (bullets[i][0] >= 0) {
        bullets[i][1] += bullets[i][3];
        bullets[i][2] += bullets[i][4];
        // Bullets get 100 px of margin on the left and right, because the bomb's wall is drawn up
        // to 90 px behind its x, but none vertically: any y below 0 or above the screen height
        // removes them. The bomb at y 0 stays.
        if (bullets[i][1] < -100 || bullets[i][1] > (screenWidth + 100) || bullets[i][2] < 0 || bullets[i][2] > screenHeight) {
          bullets[i][0] = -1;
        }
      }
    }
  }

  public void drawBullets(Graphics g) {
    for (int i = 0; i < maxBullets; ++i) {
      switch (bullets[i][0]) {
        case constZero:
          drawRegion(g, bulletImage, bullets[i][1] - 15, bullets[i][2] - 4, 0, 0, 18, 8);
          break;
        case constOne:
          drawRegion(g, bulletImage, bullets[i][1] - 17, bullets[i][2] - 4, 20, 0, 21, 8);
          break;
        case constTwo:
          drawRegion(g, bulletImage, bullets[i][1] - 21, bullets[i][2] - 4, 50, 0, 25, 8);
          break;
        case constThree:
          drawRegion(g, bulletImage, bullets[i][1] - 30, bullets[i][2] - 3, 80, 0, 35, 6);
          break;
        case 4:
          drawRegion(g, bulletImage, bullets[i][1] - 4, bullets[i][2] - 3, 80, 10, 24, 5);
          break;
        case 5:
          drawRegion(g, bulletImage, bullets[i][1] - 4, bullets[i][2] - 3, 80, 20, 24, 8);
          break;
        case 6:
          drawRegion(g, bulletImage, bullets[i][1] - 4, bullets[i][2] - 10, 80, 30, 24, 8);
          break;
        case 11:
          drawRegion(g, bulletImage, bullets[i][1] - 7, bullets[i][2] - 4, 109, 14, 13, 8);
          break;
        case 12:
          drawRegion(g, bulletImage, bullets[i][1] - 7, bullets[i][2] - 4, 109, 24, 13, 8);
          break;
        case 13:
          drawRegion(g, bulletImage, bullets[i][1] - 9, bullets[i][2] - 5, 109, 34, 17, 10);
          break;
        case 14:
          drawRegion(g, bulletImage, bullets[i][1] - 9, bullets[i][2] - 5, 109, 44, 17, 10);
          break;
        case 15:
          drawRegion(g, bulletImage, bullets[i][1] - 10, bullets[i][2] - 6, 128, 15, 20, 12);
          break;
        case 16:
          drawRegion(g, bulletImage, bullets[i][1] - 10, bullets[i][2] - 6, 148, 15, 20, 12);
          break;
        case 17:
          drawRegion(g, bulletImage, bullets[i][1] - 7, bullets[i][2] - 2, 150, 38, 14, 3);
          break;
        case 18:
          drawRegion(g, bulletImage, bullets[i][1] - 9, bullets[i][2] - 2, 170, 38, 18, 3);
          break;
        case 19:
          drawRegion(g, bulletImage, bullets[i][1] - 10, bullets[i][2] - 2, 130, 38, 20, 4);
          break;
        case 40:
          drawRegion(g, bulletImage, bullets[i][1] - 4, bullets[i][2] - 4, 40, 10, 8, 8);
          break;
        case 41:
          drawRegion(g, bulletImage, bullets[i][1] - 4, bullets[i][2] - 4, 50, 10, 8, 8);
          break;
        case 42:
          drawRegion(g, bulletImage, bullets[i][1] - 3, bullets[i][2] - 3, 60, 10, 6, 6);
          break;
        case 43:
          drawRegion(g, bulletImage, bullets[i][1] - 2, bullets[i][2] - 2, 70, 10, 4, 4);
          break;
        case 44:
          drawRegion(g, bulletImage, bullets[i][1] - 2, bullets[i][2] - 10, 40, 20, 10, 20);
          break;
        case 45:
          drawRegion(g, bulletImage, bullets[i][1] - 2, bullets[i][2] - 16, 50, 20, 9, 33);
          break;
        case 100:
          // The bomb ignores its y and draws a staggered wall of 4 columns by 10 rows across the
          // whole screen height, trailing its x by 0, 30, 60 and 90 px.
          for (int j = 0; j < 10; ++j) {
            drawRegion(g, bulletImage, bullets[i][1] - 15 - 0, 20 * j, 0, 0, 18, 8);
            drawRegion(g, bulletImage, bullets[i][1] - 15 - 30, 20 * j + 10, 0, 0, 18, 8);
            drawRegion(g, bulletImage, bullets[i][1] - 15 - 60, 20 * j, 0, 0, 18, 8);
            drawRegion(g, bulletImage, bullets[i][1] - 15 - 90, 20 * j + 10, 0, 0, 18, 8);
          }
          break;
        case 101:
          drawRegion(g, bulletImage, bullets[i][1] - 12, bullets[i][2] - 6, 10, 22, 24, 12);
          break;
        case 102:
          drawRegion(g, bulletImage, bullets[i][1] - 12, bullets[i][2] - 6, 10, 34, 24, 12);
          break;
      }
    }
  }

  /**
   * Level script: each branch compares spawnTick with a fraction of the 176 px width. Because
   * spawnTick grows by one per call and the branches form a single else-if chain, each spawn fires
   * once, and if two expressions ever gave the same value only the first listed would run. For
   * example, width / 3 = 58 puts the first enemy at spawnTick 58.
   */
  private void scheduleWaves() {
    int width = screenWidth;
    int height = screenHeight;
    if (levelIndex == 0) {
      if (spawnTick == width / 3) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 3 + 10) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 3 + 20) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 3 + 30) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 2 - 4) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 2 - 4 + 10) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 2 - 4 + 20) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 2 - 4 + 30) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == 2 * width / 3) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 2 * width / 3 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 2 * width / 3 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 2 * width / 3 + 30) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 3 * width / 4) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width / 4 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width / 4 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width / 4 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == width + 5) {
        // addEnemyWithMode also gives the enemy a drop: 1 and 2 are gun pickups, 3 speeds up the
        // scroll.
        addEnemyWithMode(width, height / 2, constThree, 18, constOne);
      } else if (spawnTick == 5 * width / 4) {
        addEnemy(5 * width / 6, -30, constOne, 0);
      } else if (spawnTick == 5 * width / 4 + 10) {
        addEnemy(5 * width / 6, -30, constOne, 0);
      } else if (spawnTick == 5 * width / 4 + 20) {
        addEnemy(5 * width / 6, -30, constOne, 0);
      } else if (spawnTick == 5 * width / 4 + 30) {
        addEnemy(5 * width / 6, -30, constOne, 0);
      } else if (spawnTick == width) {
        addEnemy(5 * width / 6, height - 10, constOne, constOne);
      } else if (spawnTick == width + 10) {
        addEnemy(5 * width / 6, height - 10, constOne, constOne);
      } else if (spawnTick == width + 20) {
        addEnemy(5 * width / 6, height - 10, constOne, constOne);
      } else if (spawnTick == width + 30) {
        addEnemy(5 * width / 6, height - 10, constOne, constOne);
      } else if (spawnTick == 3 * width / 2 + 5) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 3 * width / 2 + 5 + 10) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 3 * width / 2 + 5 + 20) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 3 * width / 2 + 5 + 30) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width + 2 * width / 3) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width + 2 * width / 3 + 10) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width + 2 * width / 3 + 20) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width + 2 * width / 3 + 30) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width + 3 * width / 4 + 3) {
        addEnemyWithMode(width, height / 2, constThree, 8, constTwo);
      } else if (spawnTick == 2 * width - 8) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == 2 * width - 8 + 10) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == 2 * width - 8 + 20) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == 2 * width - 8 + 30) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == 2 * width) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 2 * width + 10) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 2 * width + 20) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 2 * width + 30) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == 2 * width + width / 4) {
        addEnemy(width, height / 5, 4, constThree);
      } else if (spawnTick == 9 * width / 4 + 10) {
        addEnemy(width, 4 * height / 5, 5, constThree);
      } else if (spawnTick == 5 * width / 2) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 5 * width / 2 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 5 * width / 2 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 5 * width / 2 + 30) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 5 * width / 2 + 11) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 5 * width / 2 + 11 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 5 * width / 2 + 11 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 5 * width / 2 + 11 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width - 17) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width - 17 + 3) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width - 17 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width - 17 + 9) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width - 17 + 12) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width + 3) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width + 9) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == 3 * width + 12) {
        addEnemyWithMode(width, 1 * height / 6, 0, 4, constThree);
      } else if (spawnTick == 3 * width + width / 4) {
        // The mid-boss (type 9) at 3 * 176 + 44 = 572 stops the script. The extra increment moves
        // spawnTick past this value, and spawning resumes only when damageEnemy sees the mid-boss
        // die.
        addEnemy(width, 1 * height / 2, 9, 19);
        ++spawnTick;
        spawnEnabled = false;
      } else if (spawnTick == 3 * width + width / 2) {
        addEnemy(-30, height / 7, constOne, 22);
        addEnemy(-30, 6 * height / 7, constOne, 23);
      } else if (spawnTick == 3 * width + width / 2 + 10) {
        addEnemy(-30, height / 7, constOne, 22);
        addEnemy(-30, 6 * height / 7, constOne, 23);
      } else if (spawnTick == 3 * width + width / 2 + 20) {
        addEnemy(-30, height / 7, constOne, 22);
        addEnemy(-30, 6 * height / 7, constOne, 23);
      } else if (spawnTick == 3 * width + 2 * width / 3) {
        addEnemyWithMode(width, height / 2, constThree, 8, constOne);
        addEnemy(width - 50, height / 2, 7, 19);
      } else if (spawnTick == 4 * width - 5) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width - 5 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width - 5 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width - 5 + 30) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + 12) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 12 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 12 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 12 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + width / 2 - 25) {
        addEnemy(4 * width / 5, -30, constThree, 10);
      } else if (spawnTick == 4 * width + width / 2 - 25 + 10) {
        addEnemy(4 * width / 5, -30, constThree, 11);
      } else if (spawnTick == 4 * width + width / 2 - 25 + 20) {
        addEnemy(4 * width / 5, -30, constThree, 12);
      } else if (spawnTick == 4 * width + width / 2 + 16) {
        addEnemy(4 * width / 5, height - 10, constThree, 14);
      } else if (spawnTick == 4 * width + width / 2 + 26) {
        addEnemy(4 * width / 5, height - 10, constThree, 15);
      } else if (spawnTick == 4 * width + width / 2 + 36) {
        addEnemy(4 * width / 5, height - 10, constThree, 16);
      } else if (spawnTick == 4 * width + 4 * width / 5) {
        addEnemy(width, height / 2, 6, 19);
      } else if (spawnTick == 5 * width + width / 4 + 10) {
        addEnemy(width, 1 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 10 + 3) {
        addEnemy(width, 2 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 10 + 6) {
        addEnemy(width, 3 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 10 + 9) {
        addEnemy(width, 4 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 10 + 12) {
        addEnemy(width, 5 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 31) {
        addEnemy(width, 5 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 31 + 3) {
        addEnemy(width, 4 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 31 + 6) {
        addEnemy(width, 3 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 31 + 9) {
        addEnemy(width, 2 * height / 6, constOne, 4);
      } else if (spawnTick == 5 * width + width / 4 + 31 + 12) {
        addEnemy(width, 1 * height / 6, constOne, 4);
      } else if (spawnTick == 11 * width / 2 + 21) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 11 * width / 2 + 21 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 11 * width / 2 + 21 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 11 * width / 2 + 21 + 30) {
        addEnemy(width, height / 5, 0, constFive);
        addEnemy(width - 50, height / 2, 7, 19);
      } else if (spawnTick == 5 * width + 3 * width / 4) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 5 * width + 3 * width / 4 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 5 * width + 3 * width / 4 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 5 * width + 3 * width / 4 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 6 * width + 10) {
        addEnemy(width, height / 5, 5, constThree);
      } else if (spawnTick == 6 * width + width / 4) {
        addEnemy(width, 4 * height / 5, 4, constThree);
        addEnemy(width - 20, height / 2, 6, 19);
      } else if (spawnTick == 6 * width + width / 2 - 5) {
        addEnemy(4 * width / 5, -30, constThree, 10);
      } else if (spawnTick == 6 * width + width / 2 - 5 + 10) {
        addEnemy(4 * width / 5, -30, constThree, 11);
      } else if (spawnTick == 6 * width + width / 2 - 5 + 20) {
        addEnemy(4 * width / 5, -30, constThree, 12);
      } else if (spawnTick == 6 * width + width / 2 - 5 + 30) {
        addEnemy(4 * width / 5, -30, constThree, 13);
      } else if (spawnTick == 6 * width + 3 * width / 4) {
        addEnemy(4 * width / 5, height - 10, constThree, 14);
      } else if (spawnTick == 6 * width + 3 * width / 4 + 10) {
        addEnemy(4 * width / 5, height - 10, constThree, 15);
      } else if (spawnTick == 6 * width + 3 * width / 4 + 20) {
        addEnemy(4 * width / 5, height - 10, constThree, 16);
      } else if (spawnTick == 6 * width + 3 * width / 4 + 30) {
        addEnemy(4 * width / 5, height - 10, constThree, 17);
      } else if (spawnTick == 7 * width + 20) {
        addEnemyWithMode(width, height - 60, constThree, 5, constOne);
      } else if (spawnTick == 8 * width) {
        // The level-0 boss (type 10) enters at spawnTick 8 * 176 = 1408 and patrols on pattern 24;
        // destroying it and then its type-11 part clears the level.
        addEnemy(width, height - 30, 10, 24);
      }
    } else if (levelIndex == constOne) {
      if (spawnTick == width / 4) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 10) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 20) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 30) {
        addEnemy(width, height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 1) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 1 + 10) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 1 + 20) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 4 + 1 + 30) {
        addEnemy(width, 4 * height / 5, 0, constThree);
      } else if (spawnTick == width / 2) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == width / 2 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == width / 2 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == width / 2 + 30) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == width / 2 + 1) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == width / 2 + 1 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == width / 2 + 1 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == width / 2 + 1 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width / 4) {
        addEnemyWithMode(5 * width / 6, -30, constThree, 0, constOne);
      } else if (spawnTick == width - 10) {
        addEnemyWithMode(5 * width / 6, height - 10, constThree, constOne, constTwo);
      } else if (spawnTick == width + width / 3) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 3) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 9) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 12) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 1) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 1 + 3) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 1 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 1 + 9) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 3 + 1 + 12) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == width + width / 2 - 4) {
        addEnemy(width, 1 * height / 4, constOne, 7);
      } else if (spawnTick == width + width / 2 - 4 + 1) {
        addEnemy(width, 1 * height / 2, constOne, 8);
      } else if (spawnTick == width + width / 2 - 4 + 2) {
        addEnemy(width, 3 * height / 4, constOne, 9);
      } else if (spawnTick == width + 3 * width / 4 - 10) {
        addEnemy(4 * width / 5, -30, constOne, 10);
      } else if (spawnTick == width + 3 * width / 4 - 10 + 10) {
        addEnemy(4 * width / 5, -30, constOne, 11);
      } else if (spawnTick == width + 3 * width / 4 - 10 + 20) {
        addEnemy(4 * width / 5, -30, constOne, 12);
      } else if (spawnTick == width + 3 * width / 4 - 10 + 30) {
        addEnemy(4 * width / 5, -30, constOne, 13);
      } else if (spawnTick == width + 3 * width / 4 - 9) {
        addEnemy(4 * width / 5, height - 10, constThree, 14);
      } else if (spawnTick == width + 3 * width / 4 - 9 + 10) {
        addEnemy(4 * width / 5, height - 10, constThree, 15);
      } else if (spawnTick == width + 3 * width / 4 - 9 + 20) {
        addEnemy(4 * width / 5, height - 10, constThree, 16);
      } else if (spawnTick == width + 3 * width / 4 - 9 + 30) {
        addEnemy(4 * width / 5, height - 10, constThree, 17);
      } else if (spawnTick == 2 * width - 5) {
        addEnemy(width, height / 2, 4, 19);
      } else if (spawnTick == 2 * width - 5 + 30) {
        addEnemy(width, height / 2, 5, 19);
      } else if (spawnTick == 2 * width + 11) {
        addEnemy(-30, height / 7, constTwo, 22);
        addEnemy(-30, 6 * height / 7, constTwo, 23);
      } else if (spawnTick == 2 * width + 11 + 10) {
        addEnemy(-30, height / 7, constTwo, 22);
        addEnemy(-30, 6 * height / 7, constTwo, 23);
      } else if (spawnTick == 2 * width + 11 + 20) {
        addEnemy(-30, height / 7, constTwo, 22);
        addEnemy(-30, 6 * height / 7, constTwo, 23);
      } else if (spawnTick == 2 * width + width / 2 - 19) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 3) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 9) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 12) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 11) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 11 + 3) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 11 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 11 + 9) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 11 + 12) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 21) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 21 + 3) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 21 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 21 + 9) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 21 + 12) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 34) {
        addEnemy(width, 1 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 34 + 3) {
        addEnemy(width, 2 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 34 + 6) {
        addEnemy(width, 3 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 34 + 9) {
        addEnemy(width, 4 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 19 + 34 + 12) {
        addEnemy(width, 5 * height / 6, 0, 4);
      } else if (spawnTick == 2 * width + width / 2 - 12 + width / 4) {
        addEnemyWithMode(width, height / 5, constThree, 5, constOne);
      } else if (spawnTick == 2 * width + width / 2 - 13 + width / 4) {
        addEnemyWithMode(width, 4 * height / 5, constThree, 6, constTwo);
      } else if (spawnTick == 2 * width + 3 * width / 4) {
        addEnemy(4 * width / 5, -30, constZero, 10);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 10) {
        addEnemy(4 * width / 5, -30, constZero, 11);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 20) {
        addEnemy(4 * width / 5, -30, constZero, 12);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 30) {
        addEnemy(4 * width / 5, -30, constZero, 13);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 1) {
        addEnemy(4 * width / 5, height - 10, constZero, 14);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 1 + 10) {
        addEnemy(4 * width / 5, height - 10, constZero, 15);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 1 + 20) {
        addEnemy(4 * width / 5, height - 10, constZero, 16);
      } else if (spawnTick == 2 * width + 3 * width / 4 + 1 + 30) {
        addEnemy(4 * width / 5, height - 10, constZero, 17);
      } else if (spawnTick == 3 * width + width / 5) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 3 * width + width / 5 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 3 * width + width / 5 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 3 * width + width / 5 + 30) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 3 * width + width / 5 + 1) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width + width / 5 + 1 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width + width / 5 + 1 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width + width / 5 + 1 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 3 * width + width / 3) {
        addEnemy(4 * width / 5, -30, constOne, 0);
        addEnemy(width - 20, height / 2, 6, 19);
      } else if (spawnTick == 3 * width + width / 3 + 10) {
        addEnemy(4 * width / 5, -30, constOne, 0);
      } else if (spawnTick == 3 * width + width / 3 + 20) {
        addEnemy(4 * width / 5, -30, constOne, 0);
      } else if (spawnTick == 3 * width + width / 3 + 30) {
        addEnemy(4 * width / 5, -30, constOne, 0);
      } else if (spawnTick == 3 * width + width / 3 + 5) {
        addEnemy(4 * width / 5, height + 30, constOne, constOne);
      } else if (spawnTick == 3 * width + width / 3 + 5 + 10) {
        addEnemy(4 * width / 5, height + 30, constOne, constOne);
      } else if (spawnTick == 3 * width + width / 3 + 5 + 20) {
        addEnemy(4 * width / 5, height + 30, constOne, constOne);
      } else if (spawnTick == 3 * width + width / 3 + 5 + 30) {
        addEnemy(4 * width / 5, height + 30, constOne, constOne);
      } else if (spawnTick == 3 * width + 3 * width / 5) {
        addEnemy(width - 50, height / 2, 7, 19);
      } else if (spawnTick == 4 * width) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + 22) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + 22 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + 22 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + 22 + 30) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + 2 * width / 5) {
        addEnemy(width, 1 * height / 4, 4, 7);
      } else if (spawnTick == 4 * width + 2 * width / 5 + 1) {
        addEnemy(width, 1 * height / 2, 5, 8);
      } else if (spawnTick == 4 * width + 2 * width / 5 + 2) {
        addEnemy(width, 3 * height / 4, 4, 9);
      } else if (spawnTick == 4 * width + width / 4) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + width / 4 + 10) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + width / 4 + 20) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + width / 4 + 30) {
        addEnemy(width, 4 * height / 5, 0, 6);
      } else if (spawnTick == 4 * width + width / 4 + 9) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + width / 4 + 9 + 10) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + width / 4 + 9 + 20) {
        addEnemy(width, height / 5, 0, constFive);
      } else if (spawnTick == 4 * width + width / 4 + 9 + 30) {
        addEnemyWithMode(width, height / 5, 0, constFive, constThree);
      } else if (spawnTick == 4 * width + 3 * width / 4) {
        addEnemy(width, height / 2, 9, 19);
        ++spawnTick;
        spawnEnabled = false;
      } else if (spawnTick == 5 * width + 6) {
        addEnemy(4 * width / 5, -30, constZero, 10);
      } else if (spawnTick == 5 * width + 6 + 10) {
        addEnemy(4 * width / 5, -30, constZero, 11);
      } else if (spawnTick == 5 * width + 6 + 20) {
        addEnemy(4 * width / 5, -30, constZero, 12);
      } else if (spawnTick == 5 * width + 6 + 30) {
        addEnemy(4 * width / 5, -30, constZero, 13);
        addEnemy(width - 50, height / 2, 7, 19);
      } else if (spawnTick == 5 * width + width / 4) {
        addEnemy(4 * width / 5, height - 10, constZero, 14);
      } else if (spawnTick == 5 * width + width / 4 + 10) {
        addEnemy(4 * width / 5, height - 10, constZero, 15);
      } else if (spawnTick == 5 * width + width / 4 + 20) {
        addEnemy(4 * width / 5, height - 10, constZero, 16);
      } else if (spawnTick == 5 * width + width / 4 + 30) {
        addEnemy(4 * width / 5, height - 10, constZero, 17);
      } else if (spawnTick == 5 * width + 2 * width / 5) {
        addEnemy(4 * width / 5, height - 30, constOne, constOne);
      } else if (spawnTick == 5 * width + 2 * width / 5 + 10) {
        addEnemy(4 * width / 5, height - 30, constOne, constOne);
      } else if (spawnTick == 5 * width + 2 * width / 5 + 20) {
        addEnemy(4 * width / 5, height - 30, constOne, constOne);
      } else if (spawnTick == 5 * width + 2 * width / 5 + 30) {
        addEnemy(4 * width / 5, height - 30, constOne, constOne);
      } else if (spawnTick == 5 * width + width / 2 - 10) {
        addEnemy(width, 3 * height / 5, constOne, constTwo);
      } else if (spawnTick == 5 * width + width / 2 - 10 + 10) {
        addEnemy(width, 3 * height / 5, constOne, constTwo);
      } else if (spawnTick == 5 * width + width / 2 - 10 + 20) {
        addEnemy(width, 3 * height / 5, constOne, constTwo);
      } else if (spawnTick == 5 * width + width / 2 - 10 + 30) {
        addEnemy(width, 3 * height / 5, constOne, constTwo);
      } else if (spawnTick == 5 * width + 3 * width / 4) {
        addEnemyWithMode(width, 1 * height / 2, constThree, 8, constOne);
      } else if (spawnTick == 6 * width + 50) {
        // The level-1 boss (type 12) enters at 6 * 176 + 50 = 1106 on pattern 28; its type-13 part
        // ends the level.
        addEnemy(width, height / 2, 12, 28);
      }
    }
  }

  private void updateEnemies() {
    for (int e = 0; e < maxEnemies; ++e) {
      if (enemies[e][0] != -1) {
        if (enemies[e][0] >= 0) {
          // Enemies steer only while x stays between -40 and width + 30. Leaving that range frees
          // the slot with no reward, though a drop-3 enemy still speeds up the scroll.
          if (enemies[e][1] >= -40 && enemies[e][1] <= screenWidth + 30) {
            steerEnemy(e);
          } else {
            if (enemies[e][15] == constThree) {
              scrollSpeed = constThree;
            }
            enemies[e][0] = -1;
          }
        }
        // The hit flash runs from 0 to 3 in 100 ms steps and then rests at -1, so a hit shows for
        // about 400 ms.
        if (enemies[e][14] >= 0 && frameTick % 100L == 0L) {
          ++enemies[e][14];
          if (enemies[e][14] >= 4) {
            enemies[e][14] = -1;
          }
        }
        if (enemies[e][0] == 10) {
          // The type-10 boss fires an eight-bullet fan from its top turret every 1300 ms, the last
          // one aimed at its own start so it falls straight down. A five-bullet spread comes from
          // its front 800 ms into each cycle, when (frameTick + 500) % 1300 is 0.
          if (frameTick % 1300L == 0L) {
            int x = enemies[e][1] + 65 + 5;
            int y = enemies[e][2] - 83;
            addBullet(42, x, y, x, y - 1, 4, 10);
            addBullet(42, x, y, x - 2, y - 8, 4, 10);
            addBullet(42, x, y, x - 4, y - 4, 4, 10);
            addBullet(42, x, y, x - 8, y - 2, 4, 10);
            addBullet(42, x, y, x - 8, y + 2, 4, 10);
            addBullet(42, x, y, x - 4, y + 4, 4, 10);
            addBullet(42, x, y, x - 2, y + 8, 4, 10);
            addBullet(42, x, y, x, y, 4, 10);
          }
          if ((frameTick + 500L) % 1300L == 0L) {
            int x = enemies[e][1] - 3 + 3;
            int y = enemies[e][2] - 12;
            addBullet(41, x, y, x - 5, y - 5, 4, 10);
            addBullet(41, x, y, x - 6, y - 2, 4, 10);
            addBullet(41, x, y, x - 1, y - 0, 4, 10);
            addBullet(41, x, y, x - 5, y + 5, 4, 10);
            addBullet(41, x, y, x - 6, y + 2, 4, 10);
          }
        } else if (enemies[e][0] == 11) {
          // this boss part does not fire
        } else if (enemies[e][0] == 12) {
          // Every 1000 ms while idle, the type-12 boss picks an attack by how high it sits: y - 45
          // below 30 gives step 1, below 100 step 2, below the screen height step 3. Steps 1 and 3
          // fire pairs at 0, 100 and 200 ms into the second, and step 2 fires one ring.
          if (bossPatternStep == 0 && frameTick % 1000L == 0L) {
            if (enemies[e][2] - 45 < 30) {
              bossPatternStep = constOne;
            } else if (enemies[e][2] - 45 < 100) {
              bossPatternStep = constTwo;
            } else if (enemies[e][2] - 45 < screenHeight) {
              bossPatternStep = constThree;
            }
          }
          if (bossPatternStep == constOne) {
            int x = enemies[e][1] - 16;
            int y = enemies[e][2] + 21 - 18;
            if ((frameTick + 0L) % 1000L == 0L) {
              x += 0;
              y += 10;
              addBullet(42, x, y, x - 20, y - 10, 6, 10);
              addBullet(42, x, y, x - 20, y - 0, 6, 10);
            } else if (frameTick % 1000L == 100L) {
              x += 1;
              y += 16;
              addBullet(42, x, y, x - 20, y + 0, 6, 10);
              addBullet(42, x, y, x - 20, y + 10, 6, 10);
            } else if (frameTick % 1000L == 200L) {
              x += 6;
              y += 23;
              addBullet(42, x, y, x - 20, y + 10, 6, 10);
              addBullet(42, x, y, x - 20, y + 20, 6, 10);
              bossPatternStep = 0;
            }
          } else if (bossPatternStep == constTwo) {
            if (frameTick % 1000L == 0L) {
              int x = enemies[e][1] - 7 + 6;
              int y = enemies[e][2] - 71 - 59 + 16;
              // Targets one pixel apart in eight directions form a ring: axis shots move 6 px at
              // speed 6 and 4 px at speed 4, diagonal shots 4 px and 2 px.
              addBullet(41, x, y, x + 1, y + 0, 6, 10);
              addBullet(41, x, y, x + 1, y - 1, 6, 10);
              addBullet(41, x, y, x + 0, y - 1, 6, 10);
              addBullet(41, x, y, x - 1, y - 1, 6, 10);
              addBullet(41, x, y, x - 1, y - 0, 6, 10);
              addBullet(41, x, y, x - 1, y + 1, 6, 10);
              addBullet(41, x, y, x + 0, y + 1, 6, 10);
              addBullet(41, x, y, x + 1, y + 1, 6, 10);
              addBullet(41, x, y, x + 1, y + 0, 4, 10);
              addBullet(41, x, y, x + 1, y - 1, 4, 10);
              addBullet(41, x, y, x + 0, y - 1, 4, 10);
              addBullet(41, x, y, x - 1, y - 1, 4, 10);
              addBullet(41, x, y, x - 1, y - 0, 4, 10);
              addBullet(41, x, y, x - 1, y + 1, 4, 10);
              addBullet(41, x, y, x + 0, y + 1, 4, 10);
              addBullet(41, x, y, x + 1, y + 1, 4, 10);
              bossPatternStep = 0;
            }
          } else if (bossPatternStep == constThree) {
            int x = enemies[e][1] - 7 + 23;
            int y = enemies[e][2] - 71 - 59 + 102;
            if (frameTick % 1000L == 0L) {
              addBullet(42, x, y, x - 20, y - 20, 6, 10);
              addBullet(42, x, y, x - 20, y - 10, 6, 10);
            } else if (frameTick % 1000L == 100L) {
              addBullet(42, x, y, x - 20, y - 10, 6, 10);
              addBullet(42, x, y, x - 20, y - 0, 6, 10);
            } else if (frameTick % 1000L == 200L) {
              addBullet(42, x, y, x - 20, y - 0, 6, 10);
              addBullet(42, x, y, x - 20, y + 10, 6, 10);
              bossPatternStep = 0;
            }
          } else {
            bossPatternStep = 0;
          }
        } else if (enemies[e][0] == 13) {
          // The type-13 part fires a double ring every second; at multiples of 2000 ms a five-way
          // fan is added, and at other multiples of 3000 ms, such as 3000 and 9000, one aimed
          // pair.
          if (frameTick % 1000L == 0L) {
            int x = enemies[e][1] + 6;
            int y = enemies[e][2] - 59 + 16;
            addBullet(41, x, y, x + 1, y + 0, 6, 10);
            addBullet(41, x, y, x + 1, y - 1, 6, 10);
            addBullet(41, x, y, x + 0, y - 1, 6, 10);
            addBullet(41, x, y, x - 1, y - 1, 6, 10);
            addBullet(41, x, y, x - 1, y - 0, 6, 10);
            addBullet(41, x, y, x - 1, y + 1, 6, 10);
            addBullet(41, x, y, x + 0, y + 1, 6, 10);
            addBullet(41, x, y, x + 1, y + 1, 6, 10);
            addBullet(41, x, y, x + 1, y + 0, 4, 10);
            addBullet(41, x, y, x + 1, y - 1, 4, 10);
            addBullet(41, x, y, x + 0, y - 1, 4, 10);
            addBullet(41, x, y, x - 1, y - 1, 4, 10);
            addBullet(41, x, y, x - 1, y - 0, 4, 10);
            addBullet(41, x, y, x - 1, y + 1, 4, 10);
            addBullet(41, x, y, x + 0, y + 1, 4, 10);
            addBullet(41, x, y, x + 1, y + 1, 4, 10);
          }
          if (frameTick % 2000L == 0L) {
            if (frameTick % 1000L == 0L) {
              int x = enemies[e][1] + 8;
              int y = enemies[e][2] + 26 + 5;
              addBullet(42, x, y, x - 10, y - 10, 6, 10);
              addBullet(42, x, y, x - 10, y - 5, 6, 10);
              addBullet(42, x, y, x - 10, y - 0, 6, 10);
              addBullet(42, x, y, x - 10, y + 5, 6, 10);
              addBullet(42, x, y, x - 10, y + 10, 6, 10);
            }
          } else if (frameTick % 3000L == 0L) {
            int x = enemies[e][1] + 23;
            int y = enemies[e][2] - 59 + 102;
            if (frameTick % 1000L == 0L) {
              addBullet(42, x, y, x - 20, y - 20, 6, 10);
              addBullet(42, x, y, x - 20, y - 10, 6, 10);
            } else if (frameTick % 1000L == 100L) {
              addBullet(42, x, y, x - 20, y - 10, 6, 10);
              addBullet(42, x, y, x - 20, y - 0, 6, 10);
            } else if (frameTick % 1000L == 200L) {
              addBullet(42, x, y, x - 20, y - 0, 6, 10);
              addBullet(42, x, y, x - 20, y + 10, 6, 10);
              bossPatternStep = 0;
            }
          }
        } else if (enemies[e][0] == constThree) {
          // Enemies on patterns 3 and 18 set the armed flag (index 13) only after moving far
          // enough left, so they hold fire until then.
          if (enemies[e][13] == constOne && frameTick % 700L == 0L) {
            addBullet(enemies[e][3], enemies[e][1], enemies[e][2] + 4, enemies[e][1] - 5, enemies[e][2] - 1 + 4, 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1], enemies[e][2] + 5, enemies[e][1] - 5, enemies[e][2] + 1 + 5, 5, enemies[e][5]);
          }
        } else if (enemies[e][0] == 4) {
          if (frameTick % 700L == 0L) {
            addBullet(enemies[e][3], enemies[e][1] + 5, enemies[e][2] - 10, enemies[e][1], enemies[e][2] - 5, 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1] + 10, enemies[e][2] - 20, enemies[e][1], enemies[e][2] - 15, 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1] + 5, enemies[e][2] + 10, enemies[e][1], enemies[e][2] + 5, 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1] + 10, enemies[e][2] + 20, enemies[e][1], enemies[e][2] + 15, 5, enemies[e][5]);
          }
        } else if (enemies[e][0] == 5) {
          if (frameTick % 700L == 0L) {
            addBullet(enemies[e][3], enemies[e][1], enemies[e][2], enemies[e][1] - 1, enemies[e][2], 6, enemies[e][5]);
          }
        } else if (enemies[e][0] == 6) {
          if (enemies[e][13] == 1 && frameTick % 1000L == 0L) {
            addBullet(enemies[e][3], enemies[e][1] + 3, enemies[e][2] + 2, enemies[e][1] - 2, enemies[e][2] + 2, 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1] + 3, enemies[e][2] - 8, enemies[e][1] - 2, enemies[e][2] - 8, 5, enemies[e][5]);
          }
        } else if (enemies[e][0] == 7 || enemies[e][0] == 8) {
          if (enemies[e][13] == 1 && frameTick % 700L == 0L) {
            addBullet(enemies[e][3], enemies[e][1] - 5, enemies[e][2], enemies[e][1] - 30, enemies[e][2], 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1] - 12, enemies[e][2], enemies[e][1] - 30, enemies[e][2], 5, enemies[e][5]);
            addBullet(enemies[e][3], enemies[e][1] - 19, enemies[e][2], enemies[e][1] - 30, enemies[e][2], 5, enemies[e][5]);
          }
        } else if (enemies[e][0] == 9) {
          // Around each 3000 ms and each 1500 ms mark the mid-boss switches to a firing sprite for
          // 60 ms and fires one shot aimed at the plane.
          if (frameTick % 3000L <= 60L) {
            enemyVariant = constOne;
            if (frameTick % 3000L == 0L) {
              addBullet(enemies[e][3], enemies[e][1], enemies[e][2], planeX, planeY, 6, enemies[e][5]);
            }
          } else if (frameTick % 1500L <= 60L) {
            enemyVariant = constTwo;
            if (frameTick % 1500L == 0L) {
              addBullet(enemies[e][3], enemies[e][1], enemies[e][2], planeX, planeY, 6, enemies[e][5]);
            }
          } else {
            enemyVariant = constZero;
          }
        } else if (enemies[e][13] == 1 && frameTick % 700L == 0L) {
          if (enemies[e][1] > planeX + 100) {
            addBullet(enemies[e][3], enemies[e][1], enemies[e][2], planeX, planeY, 6, enemies[e][5]);
          } else {
            addBullet(enemies[e][3], enemies[e][1], enemies[e][2], enemies[e][1] - 1, enemies[e][2], 6, enemies[e][5]);
          }
        }
      }
    }
  }

  /**
   * Only slots 0 to 19 are searched. Hit points grow by 140% per completed loop, truncated: type 0
   * has 4, then 4 + 5 = 9, then 9 + 12 = 21. Returns the slot used, or 0 when none was free, in
   * which case no enemy is placed.
   */
  private int addEnemy(int x, int y, int type, int pattern) {
    for (int i = 0; i < 20; ++i) {
      if (enemies[i][0] == -1) {
        enemies[i][0] = type;
        enemies[i][1] = x;
        enemies[i][2] = y;
        enemies[i][3] = enemyStats[type][8];
        enemies[i][10] = pattern;
        enemies[i][4] = enemyStats[type][0];
        // Hit points grow with every completed loop of both levels
        for (int j = 0; j < loopCount; ++j) {
          enemies[i][4] += enemies[i][4] * 14 / 10;
        }
        enemies[i][5] = enemyStats[type][1];
        enemies[i][6] = enemyStats[type][2];
        enemies[i][7] = enemyStats[type][3];
        enemies[i][8] = enemyStats[type][4];
        enemies[i][9] = enemyStats[type][5];
        enemies[i][11] = enemyStats[type][6];
        enemies[i][12] = enemyStats[type][7];
        enemies[i][13] = 0;
        enemies[i][14] = -1;
        enemies[i][15] = 0;
        return i;
      }
    }
    return 0;
  }

  /**
   * Sets the drop kind after placement, since addEnemy always starts it at 0.
   */
  private void addEnemyWithMode(int x, int y, int type, int pattern, int mode) {
    int index = addEnemy(x, y, type, pattern);
    enemies[index][15] = mode;
  }

  private void steerEnemy(int enemyIndex) {
    int width = screenWidth;
    int height = screenHeight;
    // Index 10 is the movement pattern. Most patterns also arm the enemy by setting index 13 to 1,
    // which updateEnemies requires for some types to fire.
    switch (enemies[enemyIndex][10]) {
      case constZero: {
        // Pattern 0 descends until y reaches 5/6 of the height (170) and then flies left; pattern
        // 1 climbs to 1/6 (34) and then flies left.
        if (enemies[enemyIndex][2] >= 5 * height / 6) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constTwo, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case constOne: {
        if (enemies[enemyIndex][2] <= height / 6) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constThree, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case constTwo: {
        // The second test catches y <= 2h/5 and sends the enemy right. The equality test moves it
        // one more step left only on passes where y lands exactly on 3h/5, so it depends on step
        // sizes that hit that value.
        if (enemies[enemyIndex][1] <= 2 * height / 5 && enemies[enemyIndex][2] >= 2 * height / 5) {
          moveEnemy(constThree, enemyIndex);
        } else if (enemies[enemyIndex][2] <= 2 * height / 5) {
          moveEnemy(constZero, enemyIndex);
        }
        if (enemies[enemyIndex][2] == 3 * height / 5) {
          moveEnemy(constOne, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case constThree: {
        moveEnemy(constOne, enemyIndex);
        if (enemies[enemyIndex][1] <= 2 * width / 3) {
          enemies[enemyIndex][13] = 1;
        }
        break;
      }
      case 4: {
        moveEnemy(constOne, enemyIndex);
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 5: {
        if (enemies[enemyIndex][1] <= 3 * width / 4 && enemies[enemyIndex][2] <= 3 * height / 4) {
          moveEnemy(5, enemyIndex);
        } else if (enemies[enemyIndex][2] >= 3 * height / 4) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constOne, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 6: {
        if (enemies[enemyIndex][1] <= 3 * width / 4 && enemies[enemyIndex][2] >= height / 4) {
          moveEnemy(4, enemyIndex);
        } else if (enemies[enemyIndex][2] <= height / 4) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constOne, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 7: {
        // Patterns 7 to 9 fly diagonally left and reverse vertically with 5 px of hysteresis
        // around y = 44, 88 or 132 (quarters of the width). They share the sway flags with other
        // enemies using them.
        if (enemies[enemyIndex][2] <= width / 4 - 5) {
          swayForward = false;
        }
        if (enemies[enemyIndex][2] >= width / 4 + 5) {
          swayForward = true;
        }
        if (swayForward) {
          moveEnemy(4, enemyIndex);
        } else {
          moveEnemy(5, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 8: {
        if (enemies[enemyIndex][2] <= width / 2 - 5) {
          swayBack = false;
        }
        if (enemies[enemyIndex][2] >= width / 2 + 5) {
          swayBack = true;
        }
        if (swayBack) {
          moveEnemy(4, enemyIndex);
        } else {
          moveEnemy(5, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 9: {
        if (enemies[enemyIndex][2] <= 3 * width / 4 - 5) {
          swayLeft = false;
        }
        if (enemies[enemyIndex][2] >= 3 * width / 4 + 5) {
          swayLeft = true;
        }
        if (swayLeft) {
          moveEnemy(4, enemyIndex);
        } else {
          moveEnemy(5, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 10: {
        // Patterns 10 to 13 fall from above until y reaches 35, 70, 105 or 140 and then fly left;
        // patterns 14 to 17 climb from below to the same rows.
        if (enemies[enemyIndex][2] >= 1 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constTwo, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 11: {
        if (enemies[enemyIndex][2] >= 2 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constTwo, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 12: {
        if (enemies[enemyIndex][2] >= 3 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constTwo, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 13: {
        if (enemies[enemyIndex][2] >= 4 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constTwo, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 14: {
        if (enemies[enemyIndex][2] <= 4 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constThree, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 15: {
        if (enemies[enemyIndex][2] <= 3 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constThree, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 16: {
        if (enemies[enemyIndex][2] <= 2 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constThree, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 17: {
        if (enemies[enemyIndex][2] <= 1 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          moveEnemy(constThree, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 18: {
        moveEnemy(constOne, enemyIndex);
        if (enemies[enemyIndex][1] <= width / 3) {
          enemies[enemyIndex][13] = 1;
        }
        break;
      }
      case 19: {
        // Patterns 19 to 21 fly in to 5/6 of the width and then bounce vertically between two
        // fractions of the height while holding their x.
        if (enemies[enemyIndex][1] >= 5 * width / 6) {
          moveEnemy(constOne, enemyIndex);
        } else {
          if (enemies[enemyIndex][2] >= 3 * height / 4) {
            swayForward = false;
          }
          if (enemies[enemyIndex][2] <= height / 4) {
            swayForward = true;
          }
          if (swayForward) {
            moveEnemy(constTwo, enemyIndex);
          } else {
            moveEnemy(constThree, enemyIndex);
          }
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 20: {
        if (enemies[enemyIndex][1] >= 5 * width / 6) {
          moveEnemy(constOne, enemyIndex);
        } else {
          if (enemies[enemyIndex][2] >= 4 * height / 9) {
            swayForward = false;
          }
          if (enemies[enemyIndex][2] <= height / 9) {
            swayForward = true;
          }
          if (swayForward) {
            moveEnemy(constTwo, enemyIndex);
          } else {
            moveEnemy(constThree, enemyIndex);
          }
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 21: {
        if (enemies[enemyIndex][1] >= 5 * width / 6) {
          moveEnemy(constOne, enemyIndex);
        } else {
          if (enemies[enemyIndex][2] >= 8 * height / 9) {
            swayBack = false;
          }
          if (enemies[enemyIndex][2] <= 5 * height / 9) {
            swayBack = true;
          }
          if (swayBack) {
            moveEnemy(constTwo, enemyIndex);
          } else {
            moveEnemy(constThree, enemyIndex);
          }
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 22: {
        // Traced for the start (-30, 29) at step 4: y equals h/7 = 29, so the enemy flies right
        // along that row until x reaches 102. It then moves down to 2h/7 = 58 and flies back left
        // along that row.
        if (enemies[enemyIndex][1] >= height / 2 && enemies[enemyIndex][2] <= 2 * height / 7) {
          moveEnemy(constTwo, enemyIndex);
        } else if (enemies[enemyIndex][2] >= 2 * height / 7) {
          moveEnemy(constOne, enemyIndex);
        }
        if (enemies[enemyIndex][2] == 1 * height / 7) {
          moveEnemy(constZero, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 23: {
        if (enemies[enemyIndex][1] >= height / 2 && enemies[enemyIndex][2] >= 5 * height / 7) {
          moveEnemy(constThree, enemyIndex);
        } else if (enemies[enemyIndex][2] <= 5 * height / 7) {
          moveEnemy(constOne, enemyIndex);
        }
        if (enemies[enemyIndex][2] == 6 * height / 7) {
          moveEnemy(constZero, enemyIndex);
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 24: {
        // The level-0 boss moves right until x passes width - 50 (126) and left until it drops
        // below width - 100 (76). It never sets the armed flag; its attacks are driven by its type
        // in updateEnemies.
        if (enemies[enemyIndex][1] > (screenWidth - 50)) {
          swayBack = false;
        }
        if (enemies[enemyIndex][1] < (screenWidth - 100)) {
          swayBack = true;
        }
        if (swayBack) {
          moveEnemy(constZero, enemyIndex);
        } else {
          moveEnemy(constOne, enemyIndex);
        }
        break;
      }
      case 25: {
        // Pattern 25 stops at width - 60; -1 matches no case, so the enemy then stays still.
        if (enemies[enemyIndex][1] <= (screenWidth - 60)) {
          enemies[enemyIndex][10] = -1;
        } else {
          moveEnemy(constOne, enemyIndex);
        }
        break;
      }
      case 26: {
        // Pattern 26 flies in to width - 70 and then switches to the stationary firing pattern 27.
        if (enemies[enemyIndex][1] <= (screenWidth - 70)) {
          enemies[enemyIndex][10] = 27;
        } else {
          moveEnemy(constOne, enemyIndex);
        }
        break;
      }
      case 27: {
        if (frameTick % 1000L == 0L) {
          bossPhase = (bossPhase % 4) + constOne;
          if (bossPhase == constOne) {
            enemies[enemyIndex][2] = enemies[enemyIndex][2] - 20;
          } else if (bossPhase == constTwo) {
            enemies[enemyIndex][2] = enemies[enemyIndex][2] + 20;
          } else if (bossPhase == constThree) {
            enemies[enemyIndex][2] = enemies[enemyIndex][2] + 20;
          } else if (bossPhase == 4) {
            enemies[enemyIndex][2] = enemies[enemyIndex][2] - 20;
          }
          // Four shots aimed at x 0 from the turret: two straight ones, one slanting up and one
          // down. Their slope, and so their angle, depends on how far the turret is from the left
          // edge.
          int baseX = enemies[enemyIndex][1] + 19 + 7;
          int baseY = enemies[enemyIndex][2] - 40;
          addBullet(5, baseX, baseY - 9, 0, baseY - 9 - 40, 7, 10);
          addBullet(4, baseX, baseY - 3, 0, baseY - 3, 7, 10);
          addBullet(4, baseX, baseY + 3, 0, baseY + 3, 7, 10);
          addBullet(6, baseX, baseY + 9, 0, baseY + 9 + 40, 7, 10);
        }
        break;
      }
      case 28: {
        // Pattern 28 flies in to 4/5 of the width and then bounces between y 20 and the screen
        // height.
        if (enemies[enemyIndex][1] >= 4 * width / 5) {
          moveEnemy(constOne, enemyIndex);
        } else {
          if (enemies[enemyIndex][2] >= height) {
            swayForward = false;
          }
          if (enemies[enemyIndex][2] <= 20) {
            swayForward = true;
          }
          if (swayForward) {
            moveEnemy(constTwo, enemyIndex);
          } else {
            moveEnemy(constThree, enemyIndex);
          }
        }
        enemies[enemyIndex][13] = 1;
        break;
      }
      case 29: {
        // Pattern 29 goes round a loop: left-down along the top, down on the left side, right
        // along the bottom, and up once it reaches the right edge.
        if (enemies[enemyIndex][2] <= height / 5 && enemies[enemyIndex][1] >= width / 5) {
          moveEnemy(5, enemyIndex);
        }
        if (enemies[enemyIndex][2] >= height / 5 && enemies[enemyIndex][1] <= width / 5 && enemies[enemyIndex][2] <= 4 * height / 5) {
          moveEnemy(constTwo, enemyIndex);
        }
        if (enemies[enemyIndex][2] >= 4 * height / 5 && enemies[enemyIndex][1] >= width / 5 && enemies[enemyIndex][2] <= height) {
          moveEnemy(constOne, enemyIndex);
        }
        if (enemies[enemyIndex][1] >= width) {
          moveEnemy(constThree, enemyIndex);
        }
        break;
      }
    }
  }

  public void moveEnemy(int offsetBase, int enemyIndex) {
    int movementProfile;
    // The speed stat maps 1, 2 and 3 to the 2, 3 and 4 px profiles; any other value uses 2 px. For
    // example, type 0 (speed 3) moving left reads row 1 + 12 = 13, which is (-4, 0).
    switch (enemies[enemyIndex][6]) {
      case constOne:
        movementProfile = 0;
        break;
      case constTwo:
        movementProfile = constOne;
        break;
      case constThree:
        movementProfile = constTwo;
        break;
      default:
        movementProfile = 0;
        break;
    }
    int offsetIndex = offsetBase + (6 * movementProfile);
    enemies[enemyIndex][1] += moveOffsets[offsetIndex][0];
    enemies[enemyIndex][2] += moveOffsets[offsetIndex][1];
  }

  private void drawEnemy(Graphics g, int index) {
    switch (enemies[index][0]) {
      // Enemies are drawn from their left edge with y as their vertical centre, matching the boxes
      // used in checkCollisions.
      case constZero:
        drawRegion(g, planeImage, enemies[index][1], enemies[index][2] - 16, 128, 0, 32, 32);
        break;
      case constOne:
        drawRegion(g, planeImage, enemies[index][1], enemies[index][2] - 16, 192, 0, 32, 32);
        break;
      case constTwo:
        drawRegion(g, planeImage, enemies[index][1], enemies[index][2] - 16, (6 + enemyFrame) * 32, 0, 32, 32);
        if (frameTick % 80L == 0L) {
          enemyFrame = (enemyFrame % 4) + constOne;
        }
        break;
      case constThree:
        // The first sprite swaps between rows 0 and 1 while the hit flash runs: flash values 0 and
        // 2 give row 0, and -1, 1 and 3 give row 1.
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], (1 - ((enemies[index][14] + 1) % 2)), 6);
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 13, enemies[index][2], 2, 6);
        break;
      case 4: {
        // Flash values 0 and 2 select the alternate body sprite; -1 is tested first because -1 % 2
        // is -1 in Java.
        int idx = (enemies[index][14] != -1 && enemies[index][14] % 2 != 1) ? constOne : constZero;
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], 5 + idx, 6);
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 5, enemies[index][2] + 2, 7, 6);

        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 10, enemies[index][2] - 23, 3, 6);
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 10, enemies[index][2] + 28, 4, 6);
        break;
      }
      case 5: {
        int idx = (enemies[index][14] != -1 && enemies[index][14] % 2 != 1) ? constOne : constZero;
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], 5 + idx, 6);
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 5, enemies[index][2] + 2, 7, 6);
        break;
      }
      case 6: {
        int idx = (enemies[index][14] != -1 && enemies[index][14] % 2 != 1) ? constZero : constOne;
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], 13 + idx, 6);
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 18, enemies[index][2], 15, 6);
        break;
      }
      case 7:
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], 11, 6);
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1] + 20, enemies[index][2], 12, 6);
        break;
      case 8:
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], 12, 6);
        break;
      case 9:
        drawSpriteFromTable(g, plane3Image, enemySpriteTable, enemies[index][1], enemies[index][2], 8 + enemyVariant, 6);
        break;
      case 10:
        drawSpriteClipped(g, bigBoss3sImage, enemies[index][1] + 46, enemies[index][2] - 43, 0, 0, 99, 94, 6);
        drawSpriteClipped(g, boss11Image, enemies[index][1], enemies[index][2], 0, 0, 115, 61, 6);
        drawSpriteClipped(g, bigBoss3stImage, enemies[index][1] + 65, enemies[index][2] - 83, 0, 0, 50, 42, 6);
        // (flash + 1) % 2 is 0 for -1, 1 and 3, which select the normal boss image; 0 and 2 select
        // the alternate one, so a hit makes the part blink.
        if ((enemies[index][14] + 1) % 2 == 0) {
          drawSpriteClipped(g, bigBoss3xbsImage, enemies[index][1] - 3, enemies[index][2] - 12, 0, 0, 25, 35, 6);
        } else {
          drawSpriteClipped(g, bigBoss3xsImage, enemies[index][1] - 3, enemies[index][2] - 12, 0, 0, 25, 35, 6);
        }
        break;
      case 11:
        drawSpriteClipped(g, bigBoss3sImage, enemies[index][1], enemies[index][2], 0, 0, 99, 94, 6);
        if ((enemies[index][14] + 1) % 2 == 0) {
          drawSpriteClipped(g, bigBoss3stImage, enemies[index][1] + 19, enemies[index][2] - 40, 0, 0, 50, 42, 6);
        } else {
          drawSpriteClipped(g, bigBoss3stsImage, enemies[index][1] + 19, enemies[index][2] - 40, 0, 0, 50, 42, 6);
        }
        break;
      case 12:
        drawSpriteClipped(g, bigBoss2sImage, enemies[index][1] - 7, enemies[index][2] - 71, 0, 0, 73, 118, 6);
        drawSpriteClipped(g, bigBoss2tImage, enemies[index][1] + 1, enemies[index][2] - 45, 0, 0, 31, 31, 6);
        drawSpriteClipped(g, bigBoss2x1Image, enemies[index][1], enemies[index][2], 0, 0, 58, 67, 6);
        if ((enemies[index][14] + 1) % 2 == 0) {
          drawSpriteClipped(g, bigBoss2x2Image, enemies[index][1] - 16, enemies[index][2] + 21, 0, 0, 47, 36, 6);
        } else {
          drawSpriteClipped(g, bigBoss2x2sImage, enemies[index][1] - 16, enemies[index][2] + 21, 0, 0, 47, 36, 6);
        }
        break;
      case 13:
        drawSpriteClipped(g, bigBoss2sImage, enemies[index][1], enemies[index][2], 0, 0, 73, 118, 6);
        if ((enemies[index][14] + 1) % 2 == 0) {
          drawSpriteClipped(g, bigBoss2tImage, enemies[index][1] + 8, enemies[index][2] + 26, 0, 0, 31, 31, 6);
        } else {
          drawSpriteClipped(g, bigBoss2tsImage, enemies[index][1] + 8, enemies[index][2] + 26, 0, 0, 31, 31, 6);
        }
        break;
    }
  }

  /**
   * Saves the clip, clips to a srcW by srcH box whose top is destY - srcH / 2, draws the whole
   * sheet shifted so the wanted part falls inside the box, then restores the clip.
   */
  public void drawSpriteClipped(Graphics g, Image image, int destX, int destY, int srcX, int srcY, int srcW, int srcH, int anchor) {
    int clip_x = g.getClipX();
    int clip_y = g.getClipY();
    int clip_w = g.getClipWidth();
    int clip_h = g.getClipHeight();
    g.setColor(0xff0000);
    g.setClip(destX, destY - (srcH / 2), srcW, srcH);
    g.drawImage(image, destX - srcX, destY - srcY, anchor);
    g.setClip(clip_x, clip_y, clip_w, clip_h);
  }

  public void drawSpriteFromTable(Graphics g, Image image, int[][] table, int destX, int destY, int spriteIdx, int anchor) {
    drawSpriteClipped(g, image, destX, destY, table[spriteIdx][0], table[spriteIdx][1], table[spriteIdx][2], table[spriteIdx][3], anchor);
  }

  /**
   * Clip-based blit of one rectangle from a sheet. Anchor 0 is top-left in MIDP, so source (srcX,
   * srcY) lands on (destX, destY); the caller's clip is restored afterwards.
   */
  public void drawRegion(Graphics g, Image image, int destX, int destY, int srcX, int srcY, int width, int height) {
    int prev_x = g.getClipX();
    int prev_y = g.getClipY();
    int prev_w = g.getClipWidth();
    int prev_h = g.getClipHeight();
    g.setClip(destX, destY, width, height);
    g.drawImage(image, destX - srcX, destY - srcY, 0);
    g.setClip(prev_x, prev_y, prev_w, prev_h);
  }

  public void openMenu() {
    // loadLevelImages(4) only releases every image, as no branch loads for 4; the two menu images
    // are then loaded here.
    loadLevelImages(4);
    try {
      bar3Image = Image.createImage("/res/bar3.png");
      barMenuImage = Image.createImage("/res/barMenu.png");
    } catch (Exception ex) {
    }
    menuSelection = 0;
    confirmChoice = 0;
    confirmStage = 0;
    previousState = gameState;
    gameState = constTwo;
    moveRightHeld = false;
    moveLeftHeld = false;
    moveDownHeld = false;
    moveUpHeld = false;
    repaint();
    // The menu always stops the music; continuing a battle restarts it from keyPressed.
    playMusic(-1, false);
  }

  /**
   * Loads the three shared sprite sheets without releasing the other images.
   */
  public void loadPlaneImages() {
    try {
      planeImage = Image.createImage("/res/plane1.png");
      plane2Image = Image.createImage("/res/plane2.png");
      bulletImage = Image.createImage("/res/bullet1.png");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void loadLevelImages(int resourceLevel) {
    // Every image field is cleared first, so after the call only the requested set is referenced.
    // Set 0 is level 0's battle, 1 level 1's battle with its background, 2 the hangar, 3 the
    // game-over picture; any other value loads nothing. A failed load stops the chain and leaves
    // the rest null.
    endImage = null;
    boss11Image = null;
    bigBoss3sImage = null;
    bigBoss3stImage = null;
    bigBoss3stsImage = null;
    bigBoss3xbsImage = null;
    bigBoss3xsImage = null;
    bigBoss2sImage = null;
    bigBoss2x1Image = null;
    bigBoss2tImage = null;
    bigBoss2tsImage = null;
    bigBoss2x2Image = null;
    bigBoss2x2sImage = null;
    logoImage = null;
    bar2Image = null;
    bar3Image = null;
    barMenuImage = null;
    plane3Image = null;
    explodeImage = null;
    screen2Image = null;
    bar1Image = null;
    planeImage = null;
    plane2Image = null;
    bulletImage = null;
    try {
      if (resourceLevel == 0) {
        planeImage = Image.createImage("/res/plane1.png");
        plane2Image = Image.createImage("/res/plane2.png");
        bulletImage = Image.createImage("/res/bullet1.png");
        bar1Image = Image.createImage("/res/bar1.png");
        explodeImage = Image.createImage("/res/explode.png");
        plane3Image = Image.createImage("/res/plane3.png");
        boss11Image = Image.createImage("/res/boss11.png");
        bigBoss3sImage = Image.createImage("/res/bigBOSS3_s.png");
        bigBoss3stImage = Image.createImage("/res/bigBOSS3_st.png");
        bigBoss3stsImage = Image.createImage("/res/bigBOSS3_sts.png");
        bigBoss3xbsImage = Image.createImage("/res/bigBOSS3_xbs.png");
        bigBoss3xsImage = Image.createImage("/res/bigBOSS3_xs.png");
      } else if (resourceLevel == 1) {
        planeImage = Image.createImage("/res/plane1.png");
        plane2Image = Image.createImage("/res/plane2.png");
        bulletImage = Image.createImage("/res/bullet1.png");
        bar1Image = Image.createImage("/res/bar1.png");
        explodeImage = Image.createImage("/res/explode.png");
        plane3Image = Image.createImage("/res/plane3.png");
        screen2Image = Image.createImage("/res/screen2.png");
        bigBoss2sImage = Image.createImage("/res/bigBOSS2s.png");
        bigBoss2x1Image = Image.createImage("/res/bigBOSS2x1.png");
        bigBoss2tImage = Image.createImage("/res/bigBOSS2t.png");
        bigBoss2tsImage = Image.createImage("/res/bigBOSS2ts.png");
        bigBoss2x2Image = Image.createImage("/res/bigBOSS2x2.png");
        bigBoss2x2sImage = Image.createImage("/res/bigBOSS2x2s.png");
      } else if (resourceLevel == constTwo) {
        planeImage = Image.createImage("/res/plane1.png");
        plane2Image = Image.createImage("/res/plane2.png");
        bulletImage = Image.createImage("/res/bullet1.png");
        bar2Image = Image.createImage("/res/bar2.png");
        // Both fields were just cleared, so these images are always loaded again here.
        if (bar3Image == null) {
          bar3Image = Image.createImage("/res/bar3.png");
        }
        if (barMenuImage == null) {
          barMenuImage = Image.createImage("/res/barMenu.png");
        }
      } else if (resourceLevel == constThree) {
        endImage = Image.createImage("/res/end.png");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    System.gc();
  }

  public void playMusic(int musicId, boolean loop) {
    // The current player is closed on every call, so passing -1 or turning music off stops
    // playback.
    if (player != null) {
      player.close();
      player = null;
    }
    if (!musicOn) {
      return;
    }
    try {
      String resourcePath = "";
      // Track 0 and track 1 are the two level themes. Any other id leaves the path empty.
      switch (musicId) {
        case -1:
          return;
        case 0:
          resourcePath = "/music/level1.mid";
          break;
        case constOne:
          resourcePath = "/music/level2.mid";
          break;
      }
      InputStream inputStream = getClass().getResourceAsStream(resourcePath);
      if (player != null) {
        player.close();
      }
      player = Manager.createPlayer(inputStream, "audio/midi");
      if (loop) {
        // A loop count of -1 makes the player repeat without end. Any failure here leaves the game
        // silent without an error.
        player.setLoopCount(-1);
      }
      player.start();
    } catch (Exception ex) {
    }
  }
}
