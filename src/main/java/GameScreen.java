/*
 * Runs the playing screen of a side-scrolling flyer. loadResources crops the sprite sheets, resets
 * the shared player record and builds the obstacle table. Each paint call then draws terrain,
 * obstacles, ship and score, and ends by advancing the game in updateGame. The key handlers only
 * set the thrusting and firing flags, which updateGame reads on a later frame. Timing comes from
 * the clock: distance counts milliseconds since start, and elapsed counts 32 ms steps since the
 * last update and scales movement, score and the crash fall.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.core.BaseScreen;
import engine.core.Sprite;
import engine.core.Tone;
import engine.core.Vibrator;

public class GameScreen extends BaseScreen {
	/**
	 * Slots 0-3 hold the rising bits, 4-7 the player's bullets, and 8-255 the scrolling obstacles.
	 */
	static final int MAX_OBSTACLES = 256;
	SaveData player;
	Sprite soilTiles[];
	Sprite shipIdleA, shipIdleB, shipCrashed;
	
	Sprite menuImage;

	Sprite scrollTiles[];
	Sprite obstacleSprites[];
	Sprite digitImages[];
	Rect obstacles[];
	int obstacleCount;
	/**
	 * Cursor into slots 8..MAX_OBSTACLES-1; only this one obstacle is drawn and collision-tested
	 * per frame.
	 */
	int nextObstacle;
	/**
	 * Milliseconds shifted right by 5, so it steps every 32 ms and drives the animation phases.
	 */
	int frameTick;
	/**
	 * Ring buffer of terrain column heights indexed modulo WAVES, with scrollPos as the leftmost
	 * visible column.
	 */
	byte waveHeights[];
	int scrollPos;
	int thrusting;
	int firing;
	int shotCount;
	/**
	 * Read position in noiseTable; every use masks it with 0xff, so it can keep growing, even past
	 * overflow, and still index 0..255.
	 */
	int randIndex;
	Sprite loader;
	int loadIndex;
	
	BaseScreen sceneMenu;
	BaseScreen sceneComplete;
	BaseScreen sceneRetry;
	static final byte[] noiseTable = new byte[]{
		20,7,12,21,37,6,28,9,19,4,3,15,11,14,39,21,30,25,30,31,32,6,25,12,13,36,20,16,24,31,37,34,34,26,30,23,15,14,8,33,16,18,39,5,8,38,29,16,31,30,38,1,12,30,9,23,1,38,12,2,17,36,22,4,22,10,19,9,19,16,34,17,14,15,1,6,20,27,3,16,30,9,13,9,11,12,35,
		1,26,15,27,29,37,9,33,38,31,17,26,32,6,11,5,34,30,8,5,11,32,8,22,28,7,39,10,17,30,34,35,39,15,17,5,18,9,39,26,24,9,18,31,3,19,6,9,37,24,39,19,31,29,15,19,21,3,23,13,5,31,28,17,28,3,38,22,29,23,25,31,7,
		12,11,27,11,22,16,12,17,22,19,24,16,5,10,1,39,4,15,25,14,22,14,22,19,6,24,6,22,11,34,33,33,35,23,21,6,26,27,10,4,32,7,16,14,33,5,10,7,19,15,20,20,14,21,4,20,24,29,22,13,32,23,10,26,22,31,35,35,2,32,36,25,6,12,6,11,33,21,1,8,0,14,24,20,21,6,32,1,1,15,24,0,25,36,14,29
	};
	/**
	 * 64 non-decreasing offsets from 0 to 62; updateGame doubles them to lower the ship along a
	 * curve after a crash.
	 */
	static final byte[] bobTable = new byte[]{
	    0, 0, 0, 0, 0, 0, 0, 0, 
		1, 1, 1, 2, 2, 3, 3, 4, 
		4, 5, 6, 6, 7, 8, 9, 9, 
		10, 11, 12, 13, 14, 15, 16, 17, 
		18, 19, 21, 22, 23, 24, 25, 27, 
		28, 29, 31, 32, 33, 35, 36, 38, 
		39, 40, 42, 43, 45, 46, 48, 49, 
		51, 53, 54, 56, 57, 59, 60, 62
	};
	
	int needsRedraw;
	int lastIndex;
	long startTime, lastTime;
	/**
	 * Whole 32 ms steps since lastTime, set in updateGame and used by the next frame's drawing to
	 * move bullets, bits and obstacles.
	 */
	long elapsed;
	
	
    /**
     * Drops sprite and obstacle references and clears ready; loadResources must run again before
     * painting.
     */
    public void unload() {
    	try {
	    	super.ready=false;
			menuImage=null;
			scrollTiles=null;
	    	soilTiles=null;
	    	shipIdleA=null;
	    	obstacleSprites=null;
	    	digitImages=null;
	    	
	    	obstacles=null;
	    	
	        System.gc();
    	} catch (Exception e) {System.out.println("gameclose: "+e.toString());}
    }

    public GameScreen(){
    	super("game");
    }
    
    
    
    public void keyPressed(int keyCode) {
        int gameAction=getGameAction(keyCode);
        // Any key at all, not just a direction, sets thrusting; keyReleased clears both flags
        // whichever key is let go.
        thrusting=1;
        //fire key or left soft key
        if (gameAction==FIRE || keyCode==-6) {
        	firing=1;
        }
        //right soft key or star returns to the menu
        if (keyCode==-7 || keyCode==Canvas.KEY_STAR) {
        	this.setScreen(sceneMenu);
        }

   }    
    public void keyReleased(int keyCode) {
        firing=0;
        thrusting=0;
    }
    /**
     * Slot 0-3 bits start stacked above the ship, 3 pixels apart; bullets start at x 0, which
     * marks them free.
     */
    void initObstacles() {
    	obstacleCount=MAX_OBSTACLES;
    	obstacles=new Rect[obstacleCount];
    	//explosion bits start at the ship
    	int top=player.shipY;
    	for (int i=0;i<4;i++) {
    		obstacles[i]=new Rect();
        	obstacles[i].x=player.distance+(8-i);
        	obstacles[i].y=top;
            obstacles[i].type=255;
            obstacles[i].sprite=0;
            top-=3;
    	}
    	//bullets
    	for (int i=4;i<8;i++) {
        	obstacles[i]=new Rect();
        	obstacles[i].x=0;
        	obstacles[i].y=0;
            obstacles[i].type=255;
            obstacles[i].sprite=2;
    	}
    	
    	for (int i=8;i<obstacleCount;i++){
    		obstacles[i]=new Rect();
    		// Obstacles are 512 distance units apart; slot 9 sits at 768, which distance reaches
    		// after about 12288 ms.
    		obstacles[i].x=256+(i-8)*512;
    		obstacles[i].y=16+(noiseTable[randIndex++&0xff]<<1);
    		// Noise values 4-7 fold to type 0, so type 0 is the most frequent and types 1-3 each
    		// less so.
    		int type=(noiseTable[randIndex++&0xff]&7); 
    		if (type<4) obstacles[i].type=type;
    		else obstacles[i].type=0;
    		// Picks one of sprites 3-6, the 16x16 frames from sprite1.mbp.
    		obstacles[i].sprite=3+(noiseTable[randIndex++&0xff]&3); 
    	}
    	nextObstacle=8;
    }
    static final int WAVES=18;
    void resetGame() {
    	player.shipX=8;//x pos
    	player.shipY=64;//y pos
    	player.crashed=0;//1=disabled, 0=alive
    	player.crashStep=0;
    	player.distance=0;//accumulates over time
    	player.crashY=0;
    	thrusting=0;
    	firing=0;
    	shotCount=0;
       	frameTick=0;
    	waveHeights=new byte[WAVES];
    	scrollPos=0;
    	lastIndex=0;
       	int i=0;
       	// Every column starts at height 16, giving flat ground until updateWaves begins stepping
       	// it.
       	do{
       		waveHeights[i]=16;
       	} while (++i<WAVES);
    }
    
    void drawBackground(Graphics g) {
        int offset=frameTick&63;
        // (frameTick&31)>>3 cycles 0..3 every 256 ms to pick the tile, while offset slides it left
        // 0..63 pixels.
        int interval=(frameTick&31)>>3;
        scrollTiles[interval].draw(g,super.originX-offset,super.originY);
        scrollTiles[interval].draw(g,super.originX-offset+64,super.originY);
        scrollTiles[interval].draw(g,super.originX-offset+128,super.originY);
    }
    
    void drawScore(Graphics g) {
    	int a0=0;
    	int a1=0;
    	int a2=0;
    	int a3=0;
    	int a4=0;
    	
    	// Zero or negative scores show as 00000; each digit is taken mod 10, so 123456 shows
    	// 23456.
    	if (player.score>0) {
    		a0=(player.score/10000)%10;
    		a1=(player.score/1000)%10;
    		a2=(player.score/100)%10;
    		a3=(player.score/10)%10;
    		a4=(player.score)%10;
    	}
    	
    	int xpos=104;
    	digitImages[a0].draw(g,super.originX+xpos,super.originY);
    	xpos+=4;
    	digitImages[a1].draw(g,super.originX+xpos,super.originY);
    	xpos+=4;
    	digitImages[a2].draw(g,super.originX+xpos,super.originY);
    	xpos+=4;
    	digitImages[a3].draw(g,super.originX+xpos,super.originY);
    	xpos+=4;
    	digitImages[a4].draw(g,super.originX+xpos,super.originY);
    	xpos+=4;
    }
    
    void drawObstacles(Graphics g) {
    	Rect ref;
       	ref=obstacles[nextObstacle];
       	// Once the current obstacle is 16 units behind the left edge the cursor moves on, wrapping
       	// from 255 back to 8.
       	if (ref.x<player.distance-16) {
       		nextObstacle++;
       		if (nextObstacle>=obstacleCount) nextObstacle=8;
       		ref=obstacles[nextObstacle];
       	}
    	if (ref.x<player.distance+WIDTH) {
    		int xpos=ref.x-player.distance;
    		int ypos=ref.y;
    		// Obstacle sprites 3-6 swap with 7-10 for half of each 1024 ms cycle, making a
    		// two-frame animation.
    		if (ref.sprite>2 && (frameTick&31)<16) {
    			obstacleSprites[4+ref.sprite].draw(g, super.originX+xpos, super.originY+ypos);
    		} else {
    			obstacleSprites[ref.sprite].draw(g, super.originX+xpos, super.originY+ypos);
    		}
    		if (player.crashed==0){
    			// Ship hit box: obstacle within 16 left and 24 right of shipX, 12 above and 10
    			// below shipY.
    			if (xpos>player.shipX-16 && xpos<player.shipX+24) {
    				if (ypos>player.shipY-(16-4) && ypos<player.shipY+10) {
    					player.crashed=1;
    					player.crashStep=0;
    					player.crashY=player.shipY;
    				}
    			}
    		}
    		//bullet hits obstacle
			for (int i=4;i<8;i++) {
				int xpos2=obstacles[i].x-player.distance;
				int ypos2=obstacles[i].y;
	    		if (xpos>xpos2-16 && xpos<xpos2+8) {
	    			if (ypos>ypos2-14 && ypos<ypos2+6) {
	    				if (player.soundMode>0) Tone.play(400,80);
	    				obstacles[i].x=0;
	    				// Setting the obstacle to x 0 puts it behind the view, so the next frame's
	    				// cursor check skips past it.
	    				ref.x=0;
	    			}
	    		}
			}
    		//obstacles of type 3 stay in place
			if (ref.type!=3)ref.x+=elapsed;
    	}
    	//draw explosion bits
		for (int i=0;i<4;i++) {
			ref=obstacles[i];
			int xpos2=ref.x-player.distance;
			obstacleSprites[ref.sprite].draw(g, super.originX+xpos2, super.originY+ref.y);
			// Bits drift right 2 and climb 8 pixels per step, and are respawned at the ship once
			// near the top or behind the view.
			ref.x+=(elapsed<<1);
			ref.y-=(elapsed<<3);
			if (ref.y<4|| ref.x<player.distance) {
				ref.x=player.distance+4+i;
				ref.y=player.shipY;
			}
		}
		//draw player bullets
		for (int i=4;i<8;i++) {
			ref=obstacles[i];
			if (ref.x>0) {
				int xpos2=ref.x-player.distance;
				obstacleSprites[ref.sprite].draw(g, super.originX+xpos2, super.originY+ref.y);
				// Bullets move 8 units per step while distance grows about 2 per 32 ms, so they
				// pull ahead of the ship.
				ref.x+=(elapsed<<3);
				if (xpos2>WIDTH) ref.x=0;
			}
		}
		
    }
    
    public void paint(Graphics g) {
        try{
        	frameTick=(int)(System.currentTimeMillis()>>5);
        	// Set only when the display is larger than 128 pixels: clears the whole screen and
        	// draws the frame image once, then rendering stays inside the clip.
        	if (needsRedraw==1) {
        		g.setClip(0,0,getWidth(),getHeight());
        		g.setColor(0x0);
        	    g.fillRect(0,0,getWidth(),getHeight());
        	    player.image.draw(g,super.originX-24,super.originY-40);
        	    needsRedraw=0;
        	}
        	g.setClip(super.clipX,super.clipY,super.clipWidth,super.clipHeight);
        	
        	//draw ground
        	updateWaves(g);
        	drawObstacles(g);
        	drawShip(g);
        	drawScore(g);
        	// State advances after drawing, so the elapsed used by the drawing methods is from the
        	// previous frame.
        	updateGame();
    	} catch (Exception e) {System.out.println("gamepaint: "+e.toString());
    	}
    }
    
    void updateGame() {
    	long now=System.currentTimeMillis();
        long timeDelta=now-startTime;
    	elapsed=(now-lastTime)>>5;
        // lastTime only moves once a full 32 ms has passed, so short frames add up instead of
        // being lost.
        if (elapsed>0) lastTime=now;
		// Distance grows 1 unit per 16 ms from startTime, independent of frame rate.
		player.distance=(int)(timeDelta>>4);
    	player.score+=elapsed;
        if (player.crashed==1) {
    		player.shipY=player.crashY+(bobTable[player.crashStep]<<1);
    		player.crashStep+=elapsed;
    		if (player.vibrationMode==1) Vibrator.vibrate(5);
    		// When the fall passes step 62 a life is lost and the screen changes; clamping to 62
    		// keeps the next bobTable read in range.
    		if (player.crashStep>62) {
    			player.lives--;
    			if (player.lives==0) this.setScreen(sceneComplete);
    			else {
    				this.setScreen(sceneRetry);
    			}
    			player.crashStep=62;
    		}
    		return;
    	}	
		if (firing==1) {
			// The four bullet slots are used in turn; a shot fires only if that slot has returned
			// to x 0.
			Rect ref=obstacles[4+(shotCount&3)];
			if (ref.x==0) {
	    		if (player.soundMode>0) Tone.play(880,50);
				//shoot
				ref.x=player.distance+24;
				ref.y=player.shipY+4;
				shotCount++;
			}
    		if (player.vibrationMode==1) Vibrator.vibrate(10);
		}
        if (thrusting==1) {
    		player.shipY+=elapsed;    			
    		// Thrusting raises shipY; it crashes past 96 minus the height of the column 3 ahead of
    		// scrollPos, e.g. 80 when the height is 16.
    		if (player.shipY>96-waveHeights[(scrollPos+3)%WAVES]) {
    			player.crashed=1;
    			player.crashStep=0;
    			player.crashY=player.shipY;
    		}
    	} else {
    		//gravity
    		if (player.shipY>0)player.shipY-=elapsed;
    		else player.shipY=4;
    		// Without thrust shipY falls; below 48 minus the same column height, e.g. 32 for
    		// height 16, is a crash.
    		if (player.shipY<48-waveHeights[(scrollPos+3)%WAVES]) {
    			//crashed
    			player.crashed=1;
    			player.crashStep=0;
    			player.crashY=player.shipY;
    		}
    	}

    }
    
    void drawShip(Graphics g) {
		if (player.crashed==0) {
			if ((frameTick&15)<8)shipIdleA.draw(g,super.originX+player.shipX,super.originY+player.shipY);
			else shipIdleB.draw(g,super.originX+player.shipX,super.originY+player.shipY);
		} else {
			if ((frameTick&7)<4) {
				shipCrashed.draw(g,super.originX+player.shipX,super.originY+player.shipY);
        		if (player.soundMode>0) Tone.play(220,1);
			}
		}
    }
    
    void updateWaves(Graphics g) {
        // One terrain column per 8 distance units; the minimum of 1 keeps the index scrollPos+i-1
        // from going negative.
        scrollPos=player.distance>>3;
        if (scrollPos<1) scrollPos=1;
        // The low 3 bits shift all columns left by 0-7 pixels for smooth scrolling between column
        // steps.
        int overflow=player.distance&7;
         
        //total waves is always 1 more because waves are half scrolled
    	int centerx=super.originX-overflow;
        for (int i=0;i<WAVES-1;i++) {	
        	int height=waveHeights[(scrollPos+i)%WAVES];
        	int previous=waveHeights[(scrollPos+i-1)%WAVES];
        	//smooth out steps of more than 8 against the previous wave
    		if (height-previous>8 || height-previous<-8)waveHeights[(scrollPos+i)%WAVES]=(byte)(height+previous>>1);
    		height = waveHeights[(scrollPos+i)%WAVES];
        	int soilIndex=(scrollPos+i);
        	// Soil tile (scrollPos+i)&7 ties each column to the same strip as it scrolls across.
        	soilTiles[soilIndex&7].draw(g,centerx,super.originY-height);
        	centerx+=8;
        }
        //waves have strict change limits here
        if ((noiseTable[randIndex++&0xff]&7)<4) {
        	// Slot scrollPos+17 is the one not drawn this frame; it is rewritten every frame as
        	// column 16 plus or minus 4, kept within 0..32.
        	byte wave=(byte)(waveHeights[(scrollPos+16)%WAVES]+4);
        	if (wave>32) wave=32;
        	waveHeights[(scrollPos+17)%WAVES]=wave;
        } else {
        	byte wave=(byte)(waveHeights[(scrollPos+16)%WAVES]-4);
        	if (wave<0) wave=0;
        	waveHeights[(scrollPos+17)%WAVES]=wave;
        }
    }
    
    static final int WIDTH=128;
    public void loadResources() {
		Vibrator.pulse(0,100);
		player=(SaveData)super.getData("playerdata");
		startTime=System.currentTimeMillis();
		try{
	    	loader=new Sprite("soilbg.mbp");
	    	soilTiles=new Sprite[8];
	    	loadIndex=0;do {
	    		// Cuts the soil sheet into eight 8x160 vertical strips.
	    		soilTiles[loadIndex]=loader.crop(loadIndex<<3,0,8,160);
	    	} while (++loadIndex<8);
	    	loader=new Sprite("ship.mbp");
	    	shipIdleA=loader.crop(0,0,24,16);
	    	shipIdleB=loader.crop(0,16,24,16);
	    	shipCrashed=loader.crop(0,32,24,16);
	    	// Slots 0-2 are 8x8 bits and bullet from sprite3, 3-6 and 7-10 the two animation
	    	// frames of obstacles.
	    	obstacleSprites=new Sprite[11];
	    	loader=new Sprite("sprite3.mbp");
	    	loadIndex=0;do {
	    		obstacleSprites[loadIndex]=loader.crop(0,loadIndex<<3,8,8);
	    	} while (++loadIndex<3);
	    	loader=new Sprite("sprite1.mbp");
	    	loadIndex=0;do {
	    		obstacleSprites[3+loadIndex]=loader.crop(0,loadIndex<<4,16,16);
	    	} while (++loadIndex<4);

	    	loader=new Sprite("sprite2.mbp");
	    	loadIndex=0;do {
	    		obstacleSprites[7+loadIndex]=loader.crop(0,loadIndex<<4,16,16);
	    	} while (++loadIndex<4);
	    	
	    	loader=new Sprite("numbers.mbp");
	    	digitImages=new Sprite[10];
	    	loadIndex=0;
	    	do {
	    		digitImages[loadIndex]=loader.crop(0,loadIndex<<3,8,8);
	    	} while (++loadIndex<10);
	    	loader=null;
		    System.gc();
	    	
			resetGame();
	    	initObstacles();
	    	
	    // Restarting the clock here keeps loading time out of distance, so play starts at distance
	    // 0.
	    startTime=System.currentTimeMillis();
	    lastTime=startTime;
    	if (getWidth()>128 || getHeight()>128) needsRedraw=1;		
		// Starting at 1 lets the first drawing frame move bits and obstacles before updateGame has
		// set it.
		elapsed=1;
	    	super.ready=true;
		    frameTick=0;
		    // Resetting after initObstacles starts the terrain noise from the table's start.
		    randIndex=0;
    	} catch (Exception e) {System.out.println("gamestart: "+e.toString());}
    }
    
}
