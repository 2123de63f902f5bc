/*
 * Sets up the game: startGame builds one SaveData and one HighScores object. It hands both to the
 * screens through setData, under the keys the screens read back with getData, and links the
 * screens into a flow. Each screen is reset before it is configured, and the menus move on through
 * their screen fields rather than through setNext.
 */
import engine.core.GameMidlet;

public class blub extends GameMidlet {
	SaveData saveData;
	HighScores highScores;
	// creating all objects is only done from the main class

	MenuScreen mainMenu, optionsMenu;
	TextScreen getReadyScreen, gameOverScreen, instructionsScreen, highScoresScreen, aboutScreen;
	InputScreen nameInputScreen;
	FadeScreen fadeScreen;
	GameScreen gameScreen;
	
	public blub() { super.title = "Blub!"; }
	
	public void startGame() {
		GameMidlet.setFrameTime(30);
		
		// init game-data for first run
		saveData = new SaveData();
		// language.dat fills the string table and header values; the settings below are set
		// separately because loadFile does not touch them.
		saveData.loadFile("language.dat");
		saveData.image = null;
		saveData.soundMode = 1;
		saveData.vibrationMode = 2;
		saveData.lives = 3;
		saveData.level = 0;
		saveData.score = 0;
		saveData.progress = 0;
		saveData.gameId = 0;
		// init highscores for first run
		highScores = new HighScores();
		// Defaults are set first, then stored scores load under the name "blub", the same name the
		// score table screen gets as scoreStoreName.
		highScores.initDefaults(5, 2500, 500);
		highScores.loadScores("blub");
		
		// create all enabled scenes
		fadeScreen = new FadeScreen();
		gameScreen = new GameScreen();
		mainMenu = new MenuScreen();
		optionsMenu = new MenuScreen();
		highScoresScreen = new TextScreen();
		getReadyScreen = new TextScreen();
		gameOverScreen = new TextScreen();
		instructionsScreen = new TextScreen();
		nameInputScreen = new InputScreen();
		aboutScreen = new TextScreen();
		
		// build the scene tree
		// ----------------------------------------------
		//1. fade screen
		fadeScreen.reset();
		fadeScreen.setData("playerdata", saveData);
		fadeScreen.imageName = "karma.mbp";
		fadeScreen.setNext(mainMenu);
		//1.2 game
		gameScreen.reset();
		gameScreen.setData("playerdata", saveData);
		gameScreen.setData("highscores", highScores);
		// getReadyScreen leads into gameScreen, and gameScreen can go back to it, on to
		// gameOverScreen, or to mainMenu.
		gameScreen.sceneRetry = getReadyScreen;
		gameScreen.sceneComplete = gameOverScreen;
		gameScreen.sceneMenu = mainMenu;
		gameScreen.setNext(gameOverScreen);
		//1.3 intro-background each level
		getReadyScreen.reset();
		getReadyScreen.setData("playerdata", saveData);
		getReadyScreen.imagePath = "textbg.mbp";
		getReadyScreen.mode = 1;	// ..starts GAME
		getReadyScreen.variant = 1;
		getReadyScreen.setNext(gameScreen);
		//1.4 instructions
		instructionsScreen.reset();
		instructionsScreen.setData("playerdata", saveData);
		instructionsScreen.imagePath = "textbg.mbp";
		// Each TextScreen has its own mode: 1 get ready, 2 score table, 3 game over, 4
		// instructions, 5 about.
		instructionsScreen.mode = 4;
		instructionsScreen.colorRgb = 0x171B57;
		instructionsScreen.setNext(mainMenu);
		//1.5 game over
		gameOverScreen.reset();
		gameOverScreen.setData("playerdata", saveData);
		gameOverScreen.setData("highscores", highScores);
		// Game over goes either to name entry or straight back to the main menu.
		gameOverScreen.highScoreScreen = nameInputScreen;	// done: input name
		gameOverScreen.noScoreScreen = mainMenu;	// MENU
		gameOverScreen.imagePath = "textbg.mbp";
		gameOverScreen.mode = 3;	
		gameOverScreen.setNext(mainMenu);
		//1.6 about
		aboutScreen.reset();
		aboutScreen.setData("playerdata", saveData);
		aboutScreen.imagePath = "textbg.mbp";
		aboutScreen.mode = 5;
		aboutScreen.setNext(mainMenu);
		//1.x highscore table
		highScoresScreen.reset();
		highScoresScreen.setData("playerdata", saveData);
		highScoresScreen.setData("highscores", highScores);
		highScoresScreen.imagePath = "textbg.mbp";
		highScoresScreen.scoreStoreName = "blub";
		highScoresScreen.scoreEntry = nameInputScreen;
		highScoresScreen.mode = 2;
		// After name entry the score table is shown, and leaving it opens the options menu.
		highScoresScreen.setNext(optionsMenu);
		//1.override: input of player name
		nameInputScreen.reset();
		nameInputScreen.setData("playerdata", saveData);
		nameInputScreen.bgImageName = "textbg.mbp";
		// The prompt is string 7, so language.dat must supply at least eight strings.
		nameInputScreen.initialText = saveData.strings[7];
		// Five slots match the five letters InputScreen draws at x 32 to 96.
		nameInputScreen.maxLength = 5;
		nameInputScreen.setNext(highScoresScreen);
		//1.7 options menu
		optionsMenu.reset();
		optionsMenu.setData("playerdata", saveData);
		optionsMenu.setData("highscores", highScores);
		optionsMenu.setNext(null);
		optionsMenu.backgroundName = "submenu.mbp";
		optionsMenu.background2Name = "submenu2.mbp";
		// Options mode also makes loadResources load submenu2.mbp and makes paint draw the sound
		// and vibration icons.
		optionsMenu.optionsMode = 1;
		// In options mode the five items are sound, vibration, score table, upload and back. In
		// the main menu they are new game, instructions, options and about, and the last item
		// passes null to setScreen.
		optionsMenu.itemCount = 5;
		optionsMenu.xOffset = 62;
		optionsMenu.yOffset = 70;
		optionsMenu.rowHeight = 11;
		// The arrow sits 15 pixels left of the item column at x offset 62, so at 47.
		optionsMenu.arrowX = -15;
		optionsMenu.arrowYOffset = 0;
		// scenes successors (may be same)
		optionsMenu.startScreen = getReadyScreen;
		optionsMenu.secondScreen = instructionsScreen;
		optionsMenu.thirdScreen = optionsMenu;
		optionsMenu.fourthScreen = aboutScreen;
		optionsMenu.highScoresScreen = highScoresScreen;
		optionsMenu.backScreen = mainMenu;
		//1.8 main menu
		mainMenu.reset();
		mainMenu.setData("playerdata", saveData);
		mainMenu.setData("highscores", highScores);
		mainMenu.setNext(null);
		mainMenu.backgroundName = "submenu.mbp";
		mainMenu.background2Name = "submenu2.mbp";
		mainMenu.optionsMode = 0;
		mainMenu.itemCount = 5;
		mainMenu.xOffset = 62;
		mainMenu.yOffset = 70;
		mainMenu.rowHeight = 11;
		mainMenu.arrowX = -15;
		mainMenu.arrowYOffset = 0;
		// scenes successors
		mainMenu.startScreen = getReadyScreen;
		mainMenu.secondScreen = instructionsScreen;
		mainMenu.thirdScreen = optionsMenu;
		mainMenu.fourthScreen = aboutScreen;
		mainMenu.highScoresScreen = highScoresScreen;
		mainMenu.backScreen = mainMenu;
		setScreen(fadeScreen);		// start the game: call fadeScreen, which then calls mainMenu
	}
}
