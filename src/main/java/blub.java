import engine.core.GameMidlet;

public class blub extends GameMidlet {
	SaveData saveData;
	HighScores highScores;
	// creating all objects is only done from the main class

	MenuScreen mainMenu, optionsMenu;
	TextScreen instructionsScreen, highScoresScreen, colorScreen, scoreEntryScreen, aboutScreen;
	InputScreen nameInputScreen;
	FadeScreen fadeScreen;
	GameScreen gameScreen;
	
	public blub() { super.title = "Blub!"; }
	
	public void startGame() {
		GameMidlet.setFrameTime(30);
		
		// init game-data for first run
		saveData = new SaveData();
		saveData.loadFile("language.dat");
		saveData.image = null;
		saveData.soundMode = 1;
		saveData.displayMode = 2;
		saveData.difficulty = 3;
		saveData.highlight = 0;
		saveData.reserved = 0;
		saveData.progress = 0;
		saveData.score = 0;
		// init highscores for first run
		highScores = new HighScores();
		highScores.initDefaults(5, 2500, 500);
		highScores.loadScores("blub");
		
		// create all enabled scenes
		fadeScreen = new FadeScreen();
		gameScreen = new GameScreen();
		mainMenu = new MenuScreen();
		optionsMenu = new MenuScreen();
		scoreEntryScreen = new TextScreen();
		instructionsScreen = new TextScreen();
		highScoresScreen = new TextScreen();
		colorScreen = new TextScreen();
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
		gameScreen.sceneRetry = instructionsScreen;
		gameScreen.sceneComplete = highScoresScreen;
		gameScreen.sceneMenu = mainMenu;
		gameScreen.setNext(highScoresScreen);
		//1.3 intro-background each level
		instructionsScreen.reset();
		instructionsScreen.setData("playerdata", saveData);
		instructionsScreen.imagePath = "textbg.mbp";
		instructionsScreen.mode = 1;	// ..starts GAME
		instructionsScreen.variant = 1;
		instructionsScreen.setNext(gameScreen);
		//1.4 color selection...
		colorScreen.reset();
		colorScreen.setData("playerdata", saveData);
		colorScreen.imagePath = "textbg.mbp";
		colorScreen.mode = 4;
		colorScreen.colorRgb = 0x171B57;
		colorScreen.setNext(mainMenu);
		//1.5 highscores
		highScoresScreen.reset();
		highScoresScreen.setData("playerdata", saveData);
		highScoresScreen.setData("highscores", highScores);
		highScoresScreen.highScoreScreen = nameInputScreen;	// done: input name
		highScoresScreen.noScoreScreen = mainMenu;	// MENU
		highScoresScreen.imagePath = "textbg.mbp";
		highScoresScreen.mode = 3;	
		highScoresScreen.setNext(mainMenu);
		//1.6 about
		aboutScreen.reset();
		aboutScreen.setData("playerdata", saveData);
		aboutScreen.imagePath = "textbg.mbp";
		aboutScreen.mode = 5;
		aboutScreen.setNext(mainMenu);
		//1.x scoreEntry-screen
		scoreEntryScreen.reset();
		scoreEntryScreen.setData("playerdata", saveData);
		scoreEntryScreen.setData("highscores", highScores);
		scoreEntryScreen.imagePath = "textbg.mbp";
		scoreEntryScreen.scoreStoreName = "blub";
		scoreEntryScreen.scoreEntry = nameInputScreen;
		scoreEntryScreen.mode = 2;
		scoreEntryScreen.setNext(optionsMenu);
		//1.override: input of player name
		nameInputScreen.reset();
		nameInputScreen.setData("playerdata", saveData);
		nameInputScreen.bgImageName = "textbg.mbp";
		nameInputScreen.initialText = saveData.strings[7];
		nameInputScreen.maxLength = 5;
		nameInputScreen.setNext(scoreEntryScreen);
		//1.7 options menu
		optionsMenu.reset();
		optionsMenu.setData("playerdata", saveData);
		optionsMenu.setData("highscores", highScores);
		optionsMenu.setNext(null);
		optionsMenu.backgroundName = "submenu.mbp";
		optionsMenu.background2Name = "submenu2.mbp";
		optionsMenu.optionsMode = 1;
		optionsMenu.itemCount = 5;
		optionsMenu.xOffset = 62;
		optionsMenu.yOffset = 70;
		optionsMenu.rowHeight = 11;
		optionsMenu.arrowX = -15;
		optionsMenu.arrowYOffset = 0;
		// scenes successors (may be same)
		optionsMenu.startScreen = instructionsScreen;
		optionsMenu.secondScreen = colorScreen;
		optionsMenu.thirdScreen = optionsMenu;
		optionsMenu.fourthScreen = aboutScreen;
		optionsMenu.helpScreen = scoreEntryScreen;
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
		mainMenu.startScreen = instructionsScreen;
		mainMenu.secondScreen = colorScreen;
		mainMenu.thirdScreen = optionsMenu;
		mainMenu.fourthScreen = aboutScreen;
		mainMenu.helpScreen = scoreEntryScreen;
		mainMenu.backScreen = mainMenu;
		setScreen(fadeScreen);		// start the game: call fadeScreen, which then calls mainMenu
	}
}
