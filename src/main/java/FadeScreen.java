/*
 * Fades a 128x128 image in from black, holds it, then fades it out and finishes the screen.
 * loadResources keeps the image's own pixels in paletteBuffer and gives the image a separate
 * fadeBuffer to show. Each paint darkens paletteBuffer into fadeBuffer at the current fadeLevel
 * and draws it. fadeState runs from 1 (fading in) to 0 (holding) to 2 (fading out) to 3, which
 * calls finish(). FIRE during the hold, or more than 4096 ms since loading, starts the fade out.
 */
import engine.core.Image;
import engine.core.Progress;
import engine.core.Screen;
import javax.microedition.lcdui.Graphics;

public class FadeScreen extends Screen {
    SaveData playerData;
    Image spareImage;
    Image fadeImage;
    short[] fadeBuffer;
    short[] paletteBuffer;
    int tick;
    int bigScreenFlag;
    int fadeState;
    int fadeLevel;
    long lastTime;
    long startTime;
    long delta;
    public String imageName;

    public void unload() {
        try {
            this.ready = false;
            this.fadeImage = null;
            this.paletteBuffer = null;
            this.fadeBuffer = null;
            System.gc();
        }
        catch (Exception ex) {
        }
    }

    public FadeScreen() {
        super("fadescr");
    }

    // Writes the 128x128 source darkened by (15 - level) per 4-bit channel, clamped at zero, with full alpha.
    public static void fadePalette(short[] target, short[] source, int level) {
        // shade is how much each channel loses: level 15 leaves the source unchanged, and level 0
        // subtracts 15, which gives black.
        int shade = 15 - level;
        // Red and blue sit in lowMask and green in midMask, so an add can carry out of a channel
        // without reaching its neighbour; the carry bits 0x1010 and 0x100 sit just above those
        // channels.
        int lowMask = 0xF0F;
        int midMask = 240;
        int lowCarry = 4112;
        int midCarry = 256;
        short lowAdd = (short) (shade + (shade << 8));
        short midAdd = (short) (shade << 4);
        int index = 0;
        int row = 0;
        do {
            int col = 0;
            do {
                // Darkening works on the complement: adding shade to the inverted channel and
                // saturating at 15 is the same as subtracting shade and clamping at 0. For channel
                // 4 and shade 10, the complement 11 plus 10 is 21, which carries, saturates to 15
                // and inverts back to 0.
                short inverted = (short) (source[index] ^ 65535);
                short mid = (short) ((inverted & midMask) + midAdd);
                short low = (short) ((inverted & lowMask) + lowAdd);
                short midOverflow = (short) (mid & midCarry);
                short lowOverflow = (short) (low & lowCarry);
                // A set carry bit c becomes c - c/16, all ones in that channel, which forces the
                // channel to 15 before masking.
                short result = (short) ((mid | midOverflow - (midOverflow >> 4)) & midMask);
                short lowPart = (short) ((low | lowOverflow - (lowOverflow >> 4)) & lowMask);
                result = (short) (result + lowPart);
                // Inverting again restores the darkened channels, and 0xF000 forces full alpha.
                result = (short) (61440 | (result ^ 65535));
                target[index] = result;
                ++index;

            } while (++col < 128);
        } while (++row < 128);
    }

    public void paint(Graphics graphics)
    {
        if (this.ready)
        {
            try {
                this.tick = ((int) System.currentTimeMillis()) >> 4;
                long elapsed = System.currentTimeMillis() - this.startTime;
                long now = System.currentTimeMillis();
                // delta counts 64 ms steps since the last paint and is at least 1, so the fade
                // moves by at least one level per frame however fast paints arrive.
                this.delta = (now - this.lastTime) >> 6;
                if (this.delta < 1l) {
                    this.delta = 1l;
                }
                this.lastTime = now;
                // On screens larger than 128 pixels in either dimension, the whole screen is
                // cleared to black every frame before the clipped image is drawn.
                if (this.bigScreenFlag == 1)
                {
                    graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                }
                graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                // The frame is drawn at the level reached before this paint's update, so a state
                // change only shows on the next paint.
                FadeScreen.fadePalette(this.fadeBuffer, this.paletteBuffer, this.fadeLevel);
                this.fadeImage.setPixels(this.fadeBuffer);
                this.fadeImage.draw(graphics, this.originX, this.originY);
                // After 4096 ms the fade out is forced on every frame, even during the fade in,
                // which then runs down from whatever level it had reached.
                if (elapsed > 4096l)
                {
                    this.fadeState = 2;
                }
                if (this.fadeState == 1)
                {
                    this.fadeLevel = (int) (this.fadeLevel + this.delta);
                    if (this.fadeLevel >= 15)
                    {
                        this.fadeLevel = 15;
                        this.fadeState = 0;
                    }
                }
                if (this.fadeState == 2)
                {
                    this.fadeLevel = (int) (this.fadeLevel - this.delta);
                    if (this.fadeLevel <= 0)
                    {
                        this.fadeState = 3;
                        this.fadeLevel = 0;
                    }
                }
                // Only state 3 ends the screen; every other state waits for the next paint.
                if (this.fadeState != 3)
                {
                    return;
                }
                this.finish();
            } catch (Exception ex) {
                System.out.println((new StringBuffer()).append("Fadescr: ").append(ex.toString()).toString());
            }
        }
    }

    public void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        // FIRE is ignored while the image is fading in or out.
        if (this.fadeState == 0 && gameAction == FIRE)
        {
            this.fadeState = 2;
        }
    }

    public void loadResources()
    {
        this.playerData = (SaveData) this.getData("playerdata");
        Progress.set(0, 100);
        try
        {
            // On 176-pixel-wide screens, a border image is loaded once into the shared player
            // data, where TextScreen draws it.
            if (this.getWidth() == 176 && this.playerData.image == null)
            {
                this.playerData.image = new Image("border.mbp");
            }
            if (this.getWidth() > 128 || this.getHeight() > 128)
            {
                this.bigScreenFlag = 1;
            }
            this.fadeImage = new Image(this.imageName);
            // 16384 entries match the 128x128 pass of fadePalette; the image shows this blank
            // buffer until the first paint fills it.
            this.fadeBuffer = new short[16384];
            this.paletteBuffer = this.fadeImage.getPixels();
            this.fadeImage.setPixels(this.fadeBuffer);
            this.startTime = System.currentTimeMillis();
            this.lastTime = this.startTime;
            this.tick = 0;
            this.fadeState = 1;
            this.fadeLevel = 0;
            // ready is only set once every load step succeeds; a swallowed exception leaves it
            // false, and paint then draws nothing.
            this.ready = true;
        }
        catch (Exception ex) {
        }
    }
}
