/*
 * Shows one 128x128 text panel whose content depends on mode, and leaves through keyPressed.
 * loadResources draws into the panel once. Mode 0 shows a single text, 1 a status message with
 * lives or level, and 2 the high-score table after inserting a just-entered name. Mode 3 shows a
 * game-over line and picks the next screen by whether the score qualifies, 4 shows paged text from
 * the player's strings, and 5 shows credit strips that bounce on a wave. paint redraws the panel
 * each frame and animates mode 5; unload saves the table when mode 2 inserted a score.
 */
import engine.core.Image;
import engine.core.Progress;
import engine.core.Screen;
import javax.microedition.lcdui.Graphics;

public class TextScreen extends Screen {
  SaveData playerData;
  HighScores highScores;
  Screen noScoreScreen;
  Screen highScoreScreen;
  InputScreen scoreEntry;
  FontRenderer textWriter;
  Image image;
  Image[] frames;
  Image[] spareFrames;
  Image creditsImage;
  int drawX;
  int drawY;
  int waveIndex;
  int waveState;
  int waveStep;
  int scrollY;
  int unusedTimer;
  int scrollLimit;
  int unusedCounter;
  int currentPage;
  int pageCount;
  long startTime;
  long frameDelta;
  long lastTime;
  long stepAmount;
  static final byte[] waveTable = GameScreen.bobTable;	// vertical offsets for the bouncing credits lines
  public String imagePath;
  public String scoreStoreName;
  public String textValue;
  public int textX;
  public int textTop;
  public int mode;
  public int variant;
  public int colorRgb;
  short colorShort;
  int tick;
  int pageTurned;
  int needsClear;
  boolean scoreSaved;

  void drawWave(Graphics graphics) {
    // Strips are 64 pixels wide, so column 32 centres them in the 128-pixel panel; waveTable
    // values are doubled into pixel offsets, and waveIndex stays within 0 to 63.
    this.drawX = this.originX + 32;
    this.drawY = this.originY + 64 + (TextScreen.waveTable[this.waveIndex] << 1);
    // waveStep picks what is drawn: steps 0 and 5 draw a single strip (frame 0, or frame 9 placed
    // 8 pixels lower), and steps 1 to 4 draw frame n with frame n + 4 16 pixels below it.
    if (this.waveStep == 0)
    {
      this.frames[0].draw(graphics, this.drawX, this.drawY);
    }
    if (this.waveStep == 1)
    {
      this.frames[1].draw(graphics, this.drawX, this.drawY);
      this.frames[5].draw(graphics, this.drawX, this.drawY + 16);
    }
    if (this.waveStep == 2)
    {
      this.frames[2].draw(graphics, this.drawX, this.drawY);
      this.frames[6].draw(graphics, this.drawX, this.drawY + 16);
    }
    if (this.waveStep == 3)
    {
      this.frames[3].draw(graphics, this.drawX, this.drawY);
      this.frames[7].draw(graphics, this.drawX, this.drawY + 16);
    }
    if (this.waveStep == 4)
    {
      this.frames[4].draw(graphics, this.drawX, this.drawY);
      this.frames[8].draw(graphics, this.drawX, this.drawY + 16);
    }
    if (this.waveStep == 5)
    {
      this.frames[9].draw(graphics, this.drawX, this.drawY + 8);
    }
    // State 1 moves waveIndex down to 0, state 0 resets it and switches to 2, and state 2 moves it
    // up to 63. At 63 the next step is chosen, wrapping after 5, and the descent starts again. The
    // index moves by stepAmount, so the speed follows elapsed time.
    if (this.waveState == 0)
    {
      this.waveIndex = 0;
      this.waveState = 2;
    }
    if (this.waveState == 1)
    {
      this.waveIndex = (int) (this.waveIndex - this.stepAmount);
      if (this.waveIndex < 0) {
        this.waveIndex = 0;
        this.waveState = 0;
      }
    }
    if (this.waveState == 2)
    {
      this.waveIndex = (int) (this.waveIndex + this.stepAmount);
      if (this.waveIndex > 63) {
        this.waveIndex = 63;
        ++this.waveStep;
        if (this.waveStep > 5) {
          this.waveStep = 0;
        }
        this.waveState = 1;
      }
    }
  }

  public void unload() {
    try {
      this.ready = false;
      // Scores are written only when this mode-2 screen inserted a new entry.
      if (this.mode == 2 && this.scoreSaved)
      {
        this.highScores.saveScores(this.scoreStoreName);
      }
      this.textWriter = null;
      this.image = null;
      this.frames = null;
      System.gc();
    }
    catch (Exception ex) {
    }
  }

  public TextScreen() {
    super("textscr");
    this.textTop = 56;
  }

  public void paint(Graphics graphics)
  {
    if (this.ready)
    {
      try
      {
        long msTime = System.currentTimeMillis();
        this.tick = ((int) System.currentTimeMillis()) >> 4;
        frameDelta = msTime - this.startTime;
        // stepAmount counts whole 32 ms units. lastTime only advances once at least one unit has
        // passed, so short frames keep adding up instead of losing time.
        this.stepAmount = (msTime - this.lastTime) >> 5;
        if (this.stepAmount > 0L)
        {
          this.lastTime = msTime;
        }
        // On screens larger than 128 pixels, the screen is cleared and the border drawn once, not
        // on every frame.
        if (this.needsClear == 1)
        {
          graphics.setClip(0, 0, this.getWidth(), this.getHeight());
          graphics.setColor(0);
          graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
          if (this.playerData.image != null)
          {
            // The border is placed 24 pixels left of and 40 pixels above the panel origin.
            this.playerData.image.draw(graphics, this.originX - 24, this.originY - 40);
          }
          this.needsClear = 0;
        }
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        this.image.draw(graphics, this.originX, this.originY - this.scrollY);
        if (this.mode == 5)
        {
          drawWave(graphics);
        }
        if (this.mode != 4)
        {
          return;
        }
        // A page turn refills the panel with the background colour and draws the new page after
        // this frame's image has been drawn, so the page appears on the next paint.
        if (this.pageTurned == 1)
        {
          this.image.fill(this.colorShort);
          drawPage(this.currentPage);
          this.pageTurned = 0;
        }
      }
      catch (Exception ex) {
      }
    }
  }

  public void keyPressed(int keyCode)
  {
    int gameAction = this.getGameAction(keyCode);
    if (this.mode == 4)
    {
      // In paged mode, -7 and star leave at once; any other key moves to the next page, and a key
      // on the last page leaves.
      if (keyCode == -7 || keyCode == KEY_STAR)
      {
        this.finish();
      } else
      {
        ++this.currentPage;
        if (this.currentPage < this.pageCount)
        {
          this.pageTurned = 1;
        } else
        {
          this.finish();
        }
      }
    } else if (this.mode == 5)
    {
      // Credits end only on FIRE or the key codes -6, -7 and star; in every mode other than 4 and
      // 5, any key finishes.
      if (gameAction == FIRE || keyCode == -6 || keyCode == -7 || keyCode == KEY_STAR)
      {
        this.finish();
      }
    } else
    {
      this.finish();
    }
  }

  void drawPage(int page)
  {
    int lineCount;
    // The first 8 strings are UI texts; pages of 10 lines follow.
    if ((this.playerData.stringCount - 8 - page * 10) < 10)
    {
      // On the last page lineCount is the remainder: with 25 strings, page 1 has 25 - 8 - 10 = 7
      // lines.
      lineCount = this.playerData.stringCount - 8 - page * 10;
    } else {
      lineCount = 10;
    }
    for (int row = 0; row < lineCount; ++row)
    {
      String line = this.playerData.strings[row + page * 10 + 8];
      // Lines are 12 pixels apart, and each line starts 4 pixels left of column 64 for every
      // character it holds.
      this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), row * 12);
    }
  }

  public void loadResources()
  {
    Progress.set(0, 100);
    this.playerData = (SaveData) this.getData("playerdata");
    this.highScores = (HighScores) this.getData("highscores");
    try
    {
      // Packs the 24-bit RGB colour into a 16-bit ARGB4444 value with full alpha.
      this.colorShort = (short) ((61440 + ((this.colorRgb & 16711680) >> 20 << 8) + ((this.colorRgb & 65280) >> 12 << 4) + ((this.colorRgb & 255) >> 4)));
      if (this.mode == 4)
      {
        // Paged text draws onto a blank panel filled with the colour; the other modes draw over an
        // image loaded from imagePath.
        this.image = new Image(128, 128, this.colorShort);
      } else
      {
        this.image = new Image(this.imagePath);
      }
      this.scoreSaved = false;
      // Modes 6 and above only show the loaded image.
      if (this.mode < 6)
      {
        this.textWriter = new FontRenderer();
        if (this.mode == 0)
        {
          String text = this.textValue;
          this.textWriter.drawString(this.image, text, 64 - (text.length() << 2), this.textTop);
        }
        if (this.mode == 1)
        {
          String line = this.playerData.strings[0];
          this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop);
          if (this.variant == 1)
          {
            line = (new StringBuffer()).append(this.playerData.strings[1]).append(": ").append(this.playerData.lives).toString();
            this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop + 24);
          }
          if (this.variant == 2)
          {
            line = (new StringBuffer()).append(this.playerData.strings[2]).append(": ").append(this.playerData.level + 1).toString();
            this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop + 24);
          }
          if (this.variant == 3)
          {
            line = (new StringBuffer()).append(this.playerData.strings[1]).append(": ").append(this.playerData.lives).toString();
            this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop + 16);
            line = (new StringBuffer()).append(this.playerData.strings[2]).append(": ").append(this.playerData.level + 1).toString();
            this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop + 32);
          }
          line = this.playerData.strings[3];
          this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop + 48);
        }
        if (this.mode == 2)
        {
          // The entered name is used up and the score set to zero, so reloading this screen does
          // not insert the same score twice; scoreSaved makes unload store the table.
          if (this.scoreEntry.text != null)
          {
            this.highScores.insertScore(this.scoreEntry.text, this.playerData.score);
            this.scoreEntry.text = null;
            this.playerData.score = 0;
            this.scoreSaved = true;
          }
          String line = this.playerData.strings[5];
          this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop);
          for (int rank = 0; rank < this.highScores.count; ++rank)
          {
            line = (new StringBuffer()).append(rank + 1).append(" ").append(this.highScores.names[rank]).append(" ").append(this.highScores.scores[rank]).toString();
            // Table rows are 8 pixels apart and start 14 pixels below the heading.
            this.textWriter.drawString(this.image, line, 16, this.textTop + 14 + rank * 8);
          }
        }
        if (this.mode == 3)
        {
          String line = this.playerData.strings[4];
          this.textWriter.drawString(this.image, line, 64 - (line.length() << 2), this.textTop + 16);
          // The next screen is fixed here, at load time: highScoreScreen when the score beats any
          // table entry, otherwise noScoreScreen.
          if (this.highScores.qualifies(this.playerData.score) > 0) {
            this.setNext(this.highScoreScreen);
          } else {
            this.setNext(this.noScoreScreen);
          }
        }
        if (this.mode == 4)
        {
          // pageCount rounds the lines after the first 8 strings up to whole pages of 10; 17 lines
          // give 16 / 10 + 1 = 2 pages.
          this.pageCount = (this.playerData.stringCount - 8 - 1) / 10 + 1;
          drawPage(0);
        }
        if (this.mode == 5)
        {
          this.creditsImage = new Image("credtext.mbp");
          this.frames = new Image[10];
          // The credits sheet is cut into ten 64x8 strips, one at each row frame * 8; the sheet
          // reference is dropped once the strips exist.
          for (int frame = 0; frame < 10; ++frame)
          {
            this.frames[frame] = this.creditsImage.crop(0, frame * 8, 64, 8);
          }
          this.creditsImage = null;
          this.waveStep = 0;
          // The wave starts at index 63 moving down, so step 0 is shown first.
          this.waveIndex = 63;
          this.waveState = 1;
        }
      }
      System.gc();
      this.startTime = System.currentTimeMillis();
      this.lastTime = this.startTime;
      this.tick = 0;
      this.currentPage = 0;
      this.unusedCounter = 0;
      this.pageTurned = 0;
      this.unusedTimer = 0;
      this.scrollY = 0;
      this.scrollLimit = (this.playerData.stringCount - 8) * 12 - 128;
      // A larger screen gets one full clear and a border draw on the first paint.
      if (this.getWidth() > 128 || this.getHeight() > 128)
      {
        this.needsClear = 1;
      }
      // ready is only set when loading completes; an exception leaves it false, and paint then
      // draws nothing.
      this.ready = true;
    }
    catch (Exception ex) {
    }
  }
}
