/*
 * Draws a menu on a bitmap background with an arrow beside the selected row. In options mode it
 * also shows on/off icons for sound and vibration, read from the shared SaveData. loadResources
 * fetches the shared data, loads and cuts the bitmaps, then sets ready; paint draws nothing until
 * then. keyPressed moves selectedIndex and beeps when sound is on. On fire it switches screen or
 * changes a setting that the next paint shows.
 */
import javax.microedition.lcdui.Graphics;

import engine.core.Bitmap;
import engine.core.Progress;
import engine.core.Screen;
import engine.core.Tone;

public class MenuScreen extends Screen {		// standard menu: main menu or options menu
	SaveData playerData;
	HighScores highScores;
	Bitmap background;
	Bitmap background2;
	Bitmap loadingIcon;
	Bitmap onoffIcon1, onoffIcon0, onoffIcon2, onoffIcon3;
	Bitmap cursorArrow;
	Bitmap tempSheet;
	int tick, unusedCounter, needsClear;
	public Screen secondScreen, startScreen, thirdScreen, fourthScreen, highScoresScreen, backScreen;
	public String backgroundName;
	public String background2Name;
	public int itemCount;
	public int xOffset, yOffset, rowHeight;
	public int arrowX, arrowYOffset;
	public int optionsMode;				// 0 = main menu / 1 = options menu
	int selectedIndex;
	/**
	 * Set to 1 when upload is chosen with no gameId, which shows the loading strip; UP or DOWN
	 * clears it again.
	 */
	int showLoading;
	
	public void unload() {
		try {
			super.ready = false;
			background = null;
            loadingIcon = null;
			// background2 is loaded only in options mode, so it is released only there too.
			if (optionsMode==1) background2 = null;
			onoffIcon1 = null;
			onoffIcon0 = null;
			onoffIcon3 = null;
			onoffIcon2 = null;
			cursorArrow = null;
			System.gc();
		} catch (Exception e) {
		}
	}
	
	public MenuScreen() {
		super("menu");
	}

	public void loadResources() {
		// load saveGame-data and HighScore-data
		playerData = (SaveData) getData("playerdata");
		highScores = (HighScores) getData("highscores");
		Progress.set(0,100);
		// loading all state pictures
		try {
			// On a screen exactly 176 wide, vibration is forced to mode 2, which the options
			// toggle leaves alone and paint shows with the fourth icon.
			if (getWidth()==176) playerData.vibrationMode = 2;
			tempSheet = new Bitmap("loading.mbp");
			// Cuts an 80x8 strip starting at x 118, then drops the sheet reference before the next
			// bitmap loads.
			loadingIcon = tempSheet.crop(118,0, 80,8);
			tempSheet = null; System.gc();
			background = new Bitmap(backgroundName);
			if (optionsMode==1) background2 = new Bitmap(background2Name);
			cursorArrow = new Bitmap("arrow.mbp");
			tempSheet = new Bitmap("onoff.mbp");
			// The on/off sheet holds four 16x12 icons side by side at x 0, 16, 32 and 48, used for
			// states 0 to 3.
			onoffIcon0 = tempSheet.crop(0, 0, 16, 12);
			onoffIcon1 = tempSheet.crop(16, 0, 16, 12);
			onoffIcon2 = tempSheet.crop(32, 0, 16, 12);
			onoffIcon3 = tempSheet.crop(48, 0, 16, 12);
			tempSheet = null; System.gc();
			tick = 0;
			unusedCounter = 0;
			selectedIndex = 0;
			showLoading = 0;	
			if (getWidth()>128 || getHeight()>128) needsClear = 1;		
			super.ready = true;
		} catch (Exception e) {
		}
	}
	
	public void paint(Graphics g) {
		if (super.ready) {
			try {
				tick = (int) System.currentTimeMillis() >> 4;
				if (needsClear==1) {
					g.setClip(0,0,getWidth(),getHeight());
					g.setColor(0x000000);
					g.fillRect(0,0,getWidth(),getHeight());	// draw black background
					if (playerData.image !=null) playerData.image.draw(g, originX-24, originY-40);
					needsClear=0;
				}
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				background.draw(g, originX, originY);
				if (optionsMode==1) {
					background2.draw(g, originX+xOffset, originY+yOffset);
					// draw active stripe icon ON or OFF
					if (playerData.soundMode > 0) { 
						if (playerData.soundMode == 3) onoffIcon3.draw(g, originX+xOffset+playerData.soundIconX, originY+yOffset);
						else
						if(playerData.soundMode == 2) onoffIcon2.draw(g, originX+xOffset+playerData.soundIconX, originY+yOffset);
						else onoffIcon1.draw(g, originX+xOffset+playerData.soundIconX, originY+yOffset);
					} else onoffIcon0.draw(g, originX+xOffset+playerData.soundIconX, originY+yOffset);
					// Vibration is drawn one rowHeight below sound; mode 2 reuses icon 3.
					if (playerData.vibrationMode==2) onoffIcon3.draw(g, originX+xOffset+playerData.vibrationIconX, originY+yOffset+rowHeight);
					else
					if (playerData.vibrationMode==1) onoffIcon1.draw(g, originX+xOffset+playerData.vibrationIconX, originY+yOffset+rowHeight);
					else onoffIcon0.draw(g, originX+xOffset+playerData.vibrationIconX, originY+yOffset+rowHeight);
				}
				// draw cursor icon
				cursorArrow.draw(g, originX+xOffset+arrowX, originY+arrowYOffset+yOffset+selectedIndex*rowHeight);
				if (showLoading==1) loadingIcon.draw(g, originX+24, originY+120);
			} catch (Exception e) {
				System.out.println("menu: " + e.toString());
			}
		}
	}
	
	public void keyPressed(int key) {
		int action = getGameAction(key);
		if (action==UP) {
			if (selectedIndex > 0) selectedIndex--;	// scrolling
			if (playerData.soundMode > 0) Tone.play(500,10);
			showLoading = 0;
		}
		if (action==DOWN) {
			if (selectedIndex < itemCount-1) selectedIndex++;
			if (playerData.soundMode > 0) Tone.play(500,10);
			showLoading = 0;
		}
		if (action==FIRE || key==-6) {	// fire or soft key code -6
			if (optionsMode==1) {
				if (selectedIndex==itemCount-1) setScreen(backScreen);
				else {
					// Sound changes only below mode 3: 0 becomes 1, while 1 and 2 both become 0.
					if (selectedIndex==0 && playerData.soundMode < 3) {
						playerData.soundMode++;
						if (playerData.soundMode>1) playerData.soundMode=0;
					}
					// Vibration flips between 0 and 1; mode 2 is not changed here.
					if (selectedIndex==1 && playerData.vibrationMode < 2) {
						if (playerData.vibrationMode==0) playerData.vibrationMode=1;
						else playerData.vibrationMode=0;
					}
					if (selectedIndex==2) setScreen(highScoresScreen);
					// upload the score to the highscore server
					if (selectedIndex==3) {	
						// A score is submitted only when gameId is positive; otherwise the loading
						// strip is shown instead.
						if (playerData.gameId > 0) {
							try { highScores.submitScore("http://highscores.example", playerData.gameId); }
							catch (Exception e) { System.out.println("upload: " + e.toString()); }
						}
						else showLoading = 1;
					}
				}
				if (key==KEY_STAR || key==-7) setScreen(backScreen);
			} else {
				// In the main menu the last item passes null to setScreen; item 0 first resets
				// lives, level and score for a new game.
				if (selectedIndex==itemCount-1) setScreen(null);
				else {
					if (selectedIndex==0) {
						// reset for a new game
						playerData.lives = 3;
						playerData.level = 0;
						playerData.score = 0;
						setScreen(startScreen);
					}
					if (selectedIndex==1) setScreen(secondScreen);
					if (selectedIndex==2) setScreen(thirdScreen);
					if (selectedIndex==3) setScreen(fourthScreen);
				}
			}
			if (playerData.soundMode > 0) Tone.play(1000,10);
		}
	}
}
