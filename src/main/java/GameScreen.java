import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.core.BaseScreen;
import engine.core.Sprite;
import engine.core.Tone;
import engine.core.Vibrator;

public class GameScreen extends BaseScreen {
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
	int nextObstacle;
	int frameTick;
	byte waveHeights[];
	int scrollPos;
	int thrusting;
	int firing;
	int shotCount;
	int randIndex;
	Sprite loader;
	int loadIndex;
	
	BaseScreen sceneMenu;
	BaseScreen sceneComplete;
	BaseScreen sceneRetry;
	static final byte[] noiseTable = new byte[]{
		(byte)20,(byte)7,(byte)12,(byte)21,(byte)37,(byte)6,(byte)28,(byte)9,(byte)19,(byte)4,(byte)3,(byte)15,(byte)11,(byte)14,(byte)39,(byte)21,(byte)30,(byte)25,(byte)30,(byte)31,(byte)32,(byte)6,(byte)25,(byte)12,(byte)13,(byte)36,(byte)20,(byte)16,(byte)24,(byte)31,(byte)37,(byte)34,(byte)34,(byte)26,(byte)30,(byte)23,(byte)15,(byte)14,(byte)8,(byte)33,(byte)16,(byte)18,(byte)39,(byte)5,(byte)8,(byte)38,(byte)29,(byte)16,(byte)31,(byte)30,(byte)38,(byte)1,(byte)12,(byte)30,(byte)9,(byte)23,(byte)1,(byte)38,(byte)12,(byte)2,(byte)17,(byte)36,(byte)22,(byte)4,(byte)22,(byte)10,(byte)19,(byte)9,(byte)19,(byte)16,(byte)34,(byte)17,(byte)14,(byte)15,(byte)1,(byte)6,(byte)20,(byte)27,(byte)3,(byte)16,(byte)30,(byte)9,(byte)13,(byte)9,(byte)11,(byte)12,(byte)35,
		(byte)1,(byte)26,(byte)15,(byte)27,(byte)29,(byte)37,(byte)9,(byte)33,(byte)38,(byte)31,(byte)17,(byte)26,(byte)32,(byte)6,(byte)11,(byte)5,(byte)34,(byte)30,(byte)8,(byte)5,(byte)11,(byte)32,(byte)8,(byte)22,(byte)28,(byte)7,(byte)39,(byte)10,(byte)17,(byte)30,(byte)34,(byte)35,(byte)39,(byte)15,(byte)17,(byte)5,(byte)18,(byte)9,(byte)39,(byte)26,(byte)24,(byte)9,(byte)18,(byte)31,(byte)3,(byte)19,(byte)6,(byte)9,(byte)37,(byte)24,(byte)39,(byte)19,(byte)31,(byte)29,(byte)15,(byte)19,(byte)21,(byte)3,(byte)23,(byte)13,(byte)5,(byte)31,(byte)28,(byte)17,(byte)28,(byte)3,(byte)38,(byte)22,(byte)29,(byte)23,(byte)25,(byte)31,(byte)7,
		(byte)12,(byte)11,(byte)27,(byte)11,(byte)22,(byte)16,(byte)12,(byte)17,(byte)22,(byte)19,(byte)24,(byte)16,(byte)5,(byte)10,(byte)1,(byte)39,(byte)4,(byte)15,(byte)25,(byte)14,(byte)22,(byte)14,(byte)22,(byte)19,(byte)6,(byte)24,(byte)6,(byte)22,(byte)11,(byte)34,(byte)33,(byte)33,(byte)35,(byte)23,(byte)21,(byte)6,(byte)26,(byte)27,(byte)10,(byte)4,(byte)32,(byte)7,(byte)16,(byte)14,(byte)33,(byte)5,(byte)10,(byte)7,(byte)19,(byte)15,(byte)20,(byte)20,(byte)14,(byte)21,(byte)4,(byte)20,(byte)24,(byte)29,(byte)22,(byte)13,(byte)32,(byte)23,(byte)10,(byte)26,(byte)22,(byte)31,(byte)35,(byte)35,(byte)2,(byte)32,(byte)36,(byte)25,(byte)6,(byte)12,(byte)6,(byte)11,(byte)33,(byte)21,(byte)1,(byte)8,(byte)0,(byte)14,(byte)24,(byte)20,(byte)21,(byte)6,(byte)32,(byte)1,(byte)1,(byte)15,(byte)24,(byte)0,(byte)25,(byte)36,(byte)14,(byte)29
	};
	static final byte[] bobTable = new byte[]{
	    (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, 
		(byte)1, (byte)1, (byte)1, (byte)2, (byte)2, (byte)3, (byte)3, (byte)4, 
		(byte)4, (byte)5, (byte)6, (byte)6, (byte)7, (byte)8, (byte)9, (byte)9, 
		(byte)10, (byte)11, (byte)12, (byte)13, (byte)14, (byte)15, (byte)16, (byte)17, 
		(byte)18, (byte)19, (byte)21, (byte)22, (byte)23, (byte)24, (byte)25, (byte)27, 
		(byte)28, (byte)29, (byte)31, (byte)32, (byte)33, (byte)35, (byte)36, (byte)38, 
		(byte)39, (byte)40, (byte)42, (byte)43, (byte)45, (byte)46, (byte)48, (byte)49, 
		(byte)51, (byte)53, (byte)54, (byte)56, (byte)57, (byte)59, (byte)60, (byte)62
	};
	
	int needsRedraw;
	int lastIndex;
	long startTime, lastTime;
	long elapsed;
	
	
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
        int gameAction=getGameAction(keyCode);
        firing=0;
        thrusting=0;
    }
    void initObstacles() {
    	obstacleCount=MAX_OBSTACLES;
    	obstacles=new Rect[obstacleCount];
    	//explosion bits start at the ship
    	int top=player.shipY;
    	for (int i=0;i<4;i++) {
    		obstacles[i]=new Rect();
        	obstacles[i].left=player.distance+(8-i);
        	obstacles[i].top=top;
            obstacles[i].right=255;
            obstacles[i].bottom=0;
            top-=3;
    	}
    	//bullets
    	for (int i=4;i<8;i++) {
        	obstacles[i]=new Rect();
        	obstacles[i].left=0;
        	obstacles[i].top=0;
            obstacles[i].right=255;
            obstacles[i].bottom=2;
    	}
    	
    	for (int i=8;i<obstacleCount;i++){
    		obstacles[i]=new Rect();
    		obstacles[i].left=256+(i-8)*512;
    		obstacles[i].top=16+(noiseTable[randIndex++&0xff]<<1);
    		int nt=(noiseTable[randIndex++&0xff]&7); 
    		if (nt<4) obstacles[i].right=nt;
    		else obstacles[i].right=0;
    		obstacles[i].bottom=3+(noiseTable[randIndex++&0xff]&3);; 
    	}
    	nextObstacle=8;
    }
    static final int WAVES=18;
    void resetGame() {
    	player.shipX=8;//x pos
    	player.shipY=64+0;//y pos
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
       	do{
       		waveHeights[i]=(byte)16;
       	} while (++i<WAVES);
    }
    
    void drawBackground(Graphics g) {
        int fourOffset=frameTick&63;
        int interval=(frameTick&31)>>3;
        scrollTiles[interval].draw(g,super.originX-fourOffset,super.originY);
        scrollTiles[interval].draw(g,super.originX-fourOffset+64,super.originY);
        scrollTiles[interval].draw(g,super.originX-fourOffset+128,super.originY);
    }
    
    void drawScore(Graphics g) {
    	int a0=0;
    	int a1=0;
    	int a2=0;
    	int a3=0;
    	int a4=0;
    	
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
       	if (ref.left<player.distance-16) {
       		nextObstacle++;
       		if (nextObstacle>=obstacleCount) nextObstacle=8;
       		ref=obstacles[nextObstacle];
       	}
    	if (ref.left<player.distance+WIDTH) {
    		int xpos=ref.left-player.distance;
    		int ypos=ref.top;
    		if (ref.bottom>2 && (frameTick&31)<16) {
    			obstacleSprites[4+ref.bottom].draw(g, super.originX+xpos, super.originY+ypos);
    		} else {
    			obstacleSprites[ref.bottom].draw(g, super.originX+xpos, super.originY+ypos);
    		}
    		if (player.crashed==0){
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
				int xpos2=obstacles[i].left-player.distance;
				int ypos2=obstacles[i].top;
	    		if (xpos>xpos2-16 && xpos<xpos2+8) {
	    			if (ypos>ypos2-14 && ypos<ypos2+6) {
	    				if (player.soundMode>0) Tone.play(400,80);
	    				obstacles[i].left=0;
	    				ref.left=0;
	    			}
	    		}
			}
    		//obstacles of type 3 stay in place
			if (ref.right!=3)ref.left+=elapsed;
    	}
    	//draw explosion bits
		for (int i=0;i<4;i++) {
			ref=obstacles[i];
			int xpos2=ref.left-player.distance;
			obstacleSprites[ref.bottom].draw(g, super.originX+xpos2, super.originY+ref.top);
			ref.left+=(elapsed<<1);
			ref.top-=(elapsed<<3);
			if (ref.top<4|| ref.left<player.distance) {
				ref.left=player.distance+4+i;
				ref.top=player.shipY;
			}
		}
		//draw player bullets
		for (int i=4;i<8;i++) {
			ref=obstacles[i];
			if (ref.left>0) {
				int xpos2=ref.left-player.distance;
				obstacleSprites[ref.bottom].draw(g, super.originX+xpos2, super.originY+ref.top);
				ref.left+=(elapsed<<3);
				if (xpos2>128) ref.left=0;
			}
		}
		
    }
    
    public void paint(Graphics g) {
        try{
        	frameTick=(int)(System.currentTimeMillis()>>5);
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
        	updateGame();
    	} catch (Exception e) {System.out.println("gamepaint: "+e.toString());
    	}
    }
    
    void updateGame() {
    	long frameTick=System.currentTimeMillis();
        long timeDelta=frameTick-startTime;
    	elapsed=(frameTick-lastTime)>>5;
        if (elapsed>0) lastTime=frameTick;
		player.distance=(int)(timeDelta>>4);
    	player.score+=elapsed;
        if (player.crashed==1) {
    		player.shipY=player.crashY+(bobTable[player.crashStep]<<1);
    		player.crashStep+=elapsed;
    		if (player.vibrationMode==1) Vibrator.vibrate(5);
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
			Rect ref=obstacles[4+(shotCount&3)];
			if (ref.left==0) {
	    		if (player.soundMode>0) Tone.play(880,50);
				//shoot
				ref.left=player.distance+24;
				ref.top=player.shipY+4;
				shotCount++;
			}
    		if (player.vibrationMode==1) Vibrator.vibrate(10);
		}
        if (thrusting==1) {
    		player.shipY+=elapsed;    			
    		if (player.shipY>96-waveHeights[(scrollPos+3)%WAVES]) {
    			player.crashed=1;
    			player.crashStep=0;
    			player.crashY=player.shipY;
    		}
    	} else {
    		//gravity
    		if (player.shipY>0)player.shipY-=elapsed;
    		else player.shipY=4;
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
        scrollPos=player.distance>>3;
        if (scrollPos<1) scrollPos=1;
        int overflow=player.distance&7;
         
        //total waves is always 1 more because waves are half scrolled
    	int centerx=super.originX-overflow;
        for (int i=0;i<WAVES-1;i++) {	
        	int ref=waveHeights[(scrollPos+i)%WAVES];
        	int ref2=waveHeights[(scrollPos+i-1)%WAVES];
        	//smooth out steps of more than 8 against the previous wave
    		if (ref-ref2>8 || ref-ref2<-8)waveHeights[(scrollPos+i)%WAVES]=(byte)(ref+ref2>>1);
    		ref = waveHeights[(scrollPos+i)%WAVES];
        	int soilIndex=(scrollPos+i);
        	soilTiles[soilIndex&7].draw(g,centerx,super.originY-ref);
        	centerx+=8;
        }
        //waves have strict change limits here
        if ((noiseTable[randIndex++&0xff]&7)<4) {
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
	    		soilTiles[loadIndex]=loader.crop(loadIndex<<3,0,8,160);
	    	} while (++loadIndex<8);
	    	loader=new Sprite("ship.mbp");
	    	shipIdleA=loader.crop(0,0,24,16);
	    	shipIdleB=loader.crop(0,16,24,16);
	    	shipCrashed=loader.crop(0,32,24,16);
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
	    	
	    startTime=System.currentTimeMillis();
	    lastTime=startTime;
    	if (getWidth()>128 || getHeight()>128) needsRedraw=1;		
		elapsed=1;
	    	super.ready=true;
		    frameTick=0;
		    randIndex=0;
    	} catch (Exception e) {System.out.println("gamestart: "+e.toString());}
    }
    
}
