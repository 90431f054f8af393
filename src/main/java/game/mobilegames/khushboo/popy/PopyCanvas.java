package game.mobilegames.khushboo.popy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class PopyCanvas extends GameCanvas implements Runnable,
		RecordComparator {

	// State

	private boolean hasKey; // true if a key is pressed
	private int keyCode; // the key pressed
	private static int maxNameLength = 6; // max number of characters for entering high score
	private boolean nameEntryActive = true; // true if in name entry state
	private char[] nameChars = {' ',' ' ,' ' ,' ' ,' ' ,' '}; // characters entered
	private int nameLength; // number of characters entered
	private int keyRepeatCount; // number of consecutive keypresses
	private int lastKey = -1; // last key pressed
	/**
	 * Holds a timestamp, now plus keyTimeout.
	 */
	private long lastKeyTime; // time until which a press of the last key counts as a repeat
	private static long keyTimeout = 3000; // max time between key presses to register as repeat
	private long levelStartTime; // time level starts
	private long pauseTime; // time current pause starts
	private long pausedTotal; // total paused time in this level
	private int elapsedSeconds; // elapsed time in seconds for this level
	private Thread gameThread; // the game thread instance
	private Sound soundManager; // the sound manager
	private static long splashDelay = 2000; // the length of the splash screens
	private static int levelBonus = 0; // The time bonus for completing this level
	public static int lives; // lives left
	public static int score; // current score
	private boolean quit = false; // true if we're ready to quit
	private int state; // game state
	static int level; // current level
	public static Random random;
	public static int screenWidth;
	public static int screenHeight;
	private Level gameLevel; // level object
	private Graphics offscreenGraphics; // graphics context for our gameCanvas
	private Game screenBuffer;
	private Image backgroundImage; // menu background image
	private Image selectorImage; // image indicating currently selected menu option
	private PopyMidlet midlet;
	private Font currentFont;
	private static RecordStore saveStore = null;
	private RecordStore highScoreStore = null; // our high score data store
	private String[] highScoreNames; // names associated with high scores
	private int[] highScoreValues; // high scores
	private int highScoreCount = 5; // number of high scores
	private boolean levelActive; // True if a level is currently in progress
	private int confirmChoice; // Where the exit confirmation came from (0 = exit the game, 1 = return to the main menu)
	private int volumeReturnState; // The screen to return to after setting the volume (0 = main menu, 1 = pause menu)
	private int splashCount = 2; // The number of splashscreens
	private int splashStage; // The current splashscreen we're showing
	private Image[] splashImages; // Our splashscreen images
	private Image titleImage;
	private static long splashStartTime; // time we started the splashscreen
	private int frameDelay = 70; // Number of milliseconds per frame

	private static int maxVolume = 100;

	// Display information
	private int fontWidth = 12;
	private int fontHeight = 12;

	private int charWidth = 7;
	private int textSpacing = 7; // Number of pixels between lines in wrapped text
	private int rulesTop = 62; // Number of pixels from top of screen to the start of the rules text
	private int textAreaHeight = 198; // Max number of pixels to use for the rules text
	private int textMaxWidth = 146; // Max number of pixels per line of the rules text
	private int menuSpacing = 10; // Number of pixels between menu items
	private int menuOffset = 30;
	private int pressKeyY = 300; // y position for the press key to continue screen
	private int maxTextLines = 50; // max number of lines of text, for scrolling help text
	private int pressKeyYSmall = 10;
	private static int reserved = 0;

	// Menu and help text

	private String[] helpTexts = {
			"操作 :~ ~ 6 : 向右移動~ 4 : 向左移動~ 2 : 攀藤而上 ~ 8 : 攀藤而下~~右軟鍵 : 遊戲暫停.",
			"操作 :~ ~ 6 : 向右移动~ 4 : 向左移动~ 2 : 攀藤而上~ 8 : 攀藤而下~~右软键 : 游戏暂停.", "CONTROLS :~ ~KEY 6 : MOVE RIGHT~KEY 4 : MOVE LEFT~KEY 2 : CLIMB UP A VINE~KEY 8 : CLIMB DOWN A VINE~RSK : PAUSE THE GAME." };

	static int volume = 20; // current volume
	private Image arrowImage;

	// Scrolling text
	private int visibleLineCount; // number of lines of text currently in view
	private int scrollOffset; // scroll offset
	private int totalLineCount; // total number of lines of text
	private int savedState;

	// Language

	private static int language = 2; // (Traditional,Simplified,English)

	private Font menuFont; // The Font instance used for drawing the menu options

	private int keyStates; // current key states
	private int tempVolume;

	// Time Limits

	private int[] timeLimits = { 28, 58, 50, 45, 55, 89, 101, 51, 53, 83, 80,
			70, 115, 121, 58, 103, 90, 131 };

	// Menu options

	private String[][] traditionalMenus = {
			{ "新遊戲", "繼續", "分數", "聲音", "語言", "幫助", "退出" },
			{ "繁體中文", "簡體中文", "英文" }, { "重新開始", "聲音", "主目錄" } };

	private String[][] simplifiedMenus = {
			{ "新游戏", "继续", "分数", "声音", "語言", "帮助", "退出" },
			{ "繁体中文", "简体中文", "英文" }, { "重新开始", "声音", "主目录" } };
	private String[][] englishMenus = {
			{ "NEW GAME", "CONTINUE", "HIGH SCORES", "SOUNDS", "LANGUAGE",
					"HELP", "EXIT" }, { "TRADITIONAL", "SIMPLIFIED", "ENGLISH" },
			{ "RESUME", "SOUNDS", "MAINMENU" } };
	private int menuItemCount; // number of items in the menu
	private int menuTop; // y position of the first menu item
	private int selectedIndex; // currently selected menu item
	private String[] wrappedLines; // help text wrapped into lines

	public PopyCanvas(PopyMidlet midlet) {
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
		random = new Random();
		offscreenGraphics = getGraphics();
		screenWidth = 240;
		screenHeight = 320;
		screenBuffer = new Game(offscreenGraphics, screenWidth, screenHeight);
		soundManager = new Sound(screenBuffer);

		splashImages = new Image[splashCount];

		try {
			backgroundImage = Image.createImage("/back.png");
			selectorImage = Image.createImage("/sl.png");
			Image.createImage("/life.png");
			menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL);

			splashImages[0] = Image.createImage("/splash1.png");
			splashImages[1] = Image.createImage("/splash2.png");

			arrowImage = Image.createImage("/arrow.png");

		} catch (Exception e) {
			System.out.println("cant find image" + e);
		}

		try {
			// Opening with create false detects a first run, which builds the store with default
			// values.
			saveStore = RecordStore.openRecordStore("database_20", false);
		} catch (RecordStoreNotFoundException rsne) {
			createSaveRecord();
		} catch (Exception re) {
			System.err.println("Caught in openRecStore : " + re.toString());
		}

		finally {
			try {
				saveStore.closeRecordStore();
			} catch (Exception e) {
				System.out.println(" caught" + e);
			}
		}

		highScoreNames = new String[highScoreCount];
		highScoreValues = new int[highScoreCount];

		try {
			// Open errors are swallowed here, and loadHighScores catches everything, so a missing
			// store just leaves the default arrays.
			highScoreStore = RecordStore.openRecordStore("HighScore", true);
		} catch (RecordStoreNotFoundException rsne) {

		} catch (RecordStoreException rse) {

		}

		finally {
			loadHighScores();
		}
		
		// load current game state if any
		loadGame();
		loadTitleImage();
		System.gc();
		splashStartTime = System.currentTimeMillis();
		splashStage = 0;
		state = -1; // start with splash screen

	}

	// Start our game thread

	public final void start() {
		quit = false;
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	// Reset the state for name entry

	private void resetName() {
		nameEntryActive = true;
		for (int i = 0; i < maxNameLength; i++)
			nameChars[i] = ' ';
		nameLength = 0;
		keyRepeatCount = 0;
		lastKey = -1;
	}

	// Do something appropriate when a menu item is selected

	private void onSelect() {
		int i,j;
		String text;

		switch (state) {
		case 0:
			switch (selectedIndex) {
			case 0: // New Game. Then ask for the user to confirm if they're overwriting an existing
					// save.
				state = 4;
				soundManager.stopSound();
				break;
			// Continue goes to state 8, which loads the saved level on the next frame.
			case 1: // Continue the game. Just jump to the level currently saved
				state = 8;

				soundManager.stopSound();
				soundManager.playSound(Sound.WELCOME);

				break;
			case 2: // High Scores
				state = 16;
				break;
			case 3: // Set Volume. Make sure we can return from the volume screen
				volumeReturnState = 0;
				state = 13;
				break;
			case 4: // Sets Language
				selectedIndex = language;
				state = 1;
				menuItemCount = traditionalMenus[state].length;
				break;
			case 5: // Help
				text = helpTexts[language];

				int maxLength = textMaxWidth;
				int wordW = 0;
				int wLength = 0; // characters on the current line
				int lastBreak = 0; // index of the last break character
				int breakLength = 0; // line length up to the last break character
				String s = "";

				wrappedLines = new String[maxTextLines];
				j = 0;
				// Words wrap at about textMaxWidth / charWidth = 146 / 7 characters per line, a
				// little over 20. '~' forces a new line, and a leading '~' adds a blank one. Only
				// maxTextLines (50) lines fit.
				for (i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					wLength++;
					s += text.charAt(i);
					wordW = s.length() * charWidth;
					if (c == ' ' || c == '.' || c == '!' || c == '?' || c == ','
							|| c == '-' || c == '=') {
						lastBreak = i;
						breakLength = wLength;
					}

					// if reaches a newline paragraph
					if (c == '~') {
						// make sure it's not the first line
						if (wLength != 1) {
							// if it has characters on the line
							if (s.length() > 0)
								// add remaining characters of buffer as a whole line
								wrappedLines[j] = s.substring(0, s.length() - 1);
							else
								// add as blank space
								wrappedLines[j] = "";
							j += 1;
							wLength = 0;
							s = "";
							breakLength = 0;
						} else {
							s = "";
							wLength = 0;
							breakLength = 0;
						}
					}

					// if we've got a line long enough to wrap or run out of text
					if (wordW >= maxLength || i >= text.length() - 1) {
						// if no break character found
						if (breakLength <= 0) {
							// add remaining characters in buffer as a line
							if (wordW < maxLength) {
								wrappedLines[j] = s.substring(0, s.length());
								j += 1;
								break;
							}
							if (s.length() > 0) {
								wrappedLines[j] = s.substring(0, s.length() - 1);
							} else {
								wrappedLines[j] = "";
							}
							// With no break character, the line is cut before the current
							// character and i steps back so that character starts the next line.
							i = (i - 1);
							j += 1;
							wLength = 0;
							s = "";
							breakLength = 0;
						} else {
							if (wordW < maxLength) {
								wrappedLines[j] = s.substring(0, s.length());
								j += 1;
								break;
							} else {
								// wrap after the last break character
								wrappedLines[j] = s.substring(0, breakLength);
								// After wrapping, i goes back to the last break character, so the
								// characters after it are read again on the next line.
								i = lastBreak;
								j += 1;
								wLength = 0;
								s = "";
								breakLength = 0;
							}
						}
					}

				}
				totalLineCount = j;
				scrollOffset = 0;
				state = 15;

				break;
			case 6: // Exit
				state = 10;

				break;
			}
			break;
		case 1:
			switch (selectedIndex) {
			case 0:
				language = selectedIndex;
				saveGame();
				loadTitleImage();
				break;

			case 1:

				language = selectedIndex;
				saveGame();
				loadTitleImage();
				break;

			case 2:

				language = selectedIndex;
				saveGame();
				loadTitleImage();
				break;
			}
			state = 0;
			setupMenu();
			break;
		case 2:
			switch (selectedIndex) {
			case 0:
				// Resume. Compensate for the time we spent paused
				pausedTotal += System.currentTimeMillis() - pauseTime;
				state = 3;
				break;
			case 1:
				// Set Volume
				volumeReturnState = 1;
				state = 13;
				break;
			case 2:
				// Main menu
				soundManager.stopSound();
				soundManager.playSound(Sound.MGSONG);
				confirmChoice = 1;
				state = 7;
				break;
			}
			break;
		case 6:
			// Only a score at least equal to the lowest table entry can go into the table.
			if (score >= highScoreValues[highScoreCount - 1]) {
				// Add a high score
				state = 17;
				resetName();
			} else
				state = 16;
			break;
		case 7:
			if (confirmChoice == 0) {
				// No - back to the main menu
				state = 0;
				setupMenu();
			} else if (confirmChoice == 1) {
				// No - back to the pause menu
				state = 2;
				setupMenu();
			}
			break;
		case 11:
			if (score >= highScoreValues[highScoreCount - 1]) {
				// Add a high score
				state = 17;
				resetName();
			} else
				state = 16;
			break;
		case 14:
			// Level Summary. Reset our timer for the next level

			soundManager.stopSound();
			state = 3;
			levelStartTime = System.currentTimeMillis();
			break;
		case 18: // Return to main menu without saving

			state = 0;
			setupMenu();
			break;
		case 20: // Back to state
			state = savedState;
			break;
		}
	}

	// Start a new game

	private void startNewGame() {
		score = 0;
		lives = 6;
		level = 1;
		levelBonus = 0;
		// Start a new game!
		if (gameLevel != null) {
			gameLevel = null; // destroy old level, if it exists
			System.gc();
		}
		saveGame();
		gameLevel = new Level(level, screenBuffer, soundManager); // create the level

		pausedTotal = 0;
		levelStartTime = System.currentTimeMillis(); // set the time the level started
		state = 3;
	}

	// Draw the game

	public final void paint(Graphics g) {

		currentFont = Font
				.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(menuFont);
		switch (state) {

		case 0:
			// The main menu
			drawMenu(g);
			break;
		case 1: // Language menu
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (language == 0)
				drawSoftKeys(g, null, "回上頁");
			else if (language == 1)
				drawSoftKeys(g, null, "回");
			else
				drawSoftKeys(g, null, "BACK");

			drawMenu(g);

			break;

		case 12:
			// Waiting for a key before resuming the game
			g.setFont(menuFont);
			if (language == 0)
				g.drawString("按任何鍵繼續遊戲", screenWidth / 2, pressKeyYSmall,
						Graphics.HCENTER | Graphics.TOP);
			else if (language == 1)
				g.drawString("按任何键继续游戏", screenWidth / 2, pressKeyYSmall,
						Graphics.HCENTER | Graphics.TOP);
			else
				g.drawString("Press any key to continue", screenWidth / 2,
						pressKeyYSmall, Graphics.HCENTER | Graphics.TOP);
			break;
		case 2:
			// The in-game pause menu
			drawMenu(g);
			break;
	
		case 4:
			// Starting a new game

			break;
		case 6: // game over
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(140, 15, 9);

			if (language == 0)
				g.drawString("遊戲結束", screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.TOP);
			else if (language == 1)
				g.drawString("游戏结束", screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.TOP);
			else
				g.drawString("GAME OVER", screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.TOP);
			currentFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL); // small font instance
			g.setFont(currentFont);

			if (language == 0)
				g.drawString(" 繼續遊戲", screenWidth / 2,
						screenHeight - 52, Graphics.HCENTER | Graphics.BOTTOM);
			else if (language == 1)
				g.drawString(" 继续游戏", screenWidth / 2, screenHeight - 52,
						Graphics.HCENTER | Graphics.BOTTOM);
			else
				g
						.drawString(" Select To Continue..", screenWidth / 2,
								screenHeight - 52, Graphics.HCENTER
										| Graphics.BOTTOM);

			if (language == 0)
				drawSoftKeys(g, "選擇", null);
			else if (language == 1)
				drawSoftKeys(g, "选择", null);
			else
				drawSoftKeys(g, "SELECT", null);

			break;
		case -1:
			// Draw the splash screen
			if (splashStage == 0) {
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(splashImages[splashStage], screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (splashStage == 1) {
				g.drawImage(splashImages[splashStage], 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(titleImage, screenWidth / 2, screenHeight - titleImage.getHeight()
						- 15, Graphics.HCENTER | Graphics.TOP);
				g.setColor(0xff0000);
				if (language == 0)
					g.drawString("按任何鍵繼續遊戲", screenWidth / 2, pressKeyY,
							Graphics.HCENTER | Graphics.TOP);
				else if (language == 1)
					g.drawString("按任何键继续游戏", screenWidth / 2, pressKeyY,
							Graphics.HCENTER | Graphics.TOP);
				else
					g.drawString("Press any key to continue", screenWidth / 2,
							pressKeyY, Graphics.HCENTER | Graphics.TOP);
			}
			break;

		case 16: // High scores
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			if (language == 0)
				drawText(g, "分數 ", screenWidth / 2,
						screenHeight / 2 - 90,
						Graphics.HCENTER | Graphics.TOP);
			else if (language == 1)
				drawText(g, "分数 ", screenWidth / 2,
						screenHeight / 2 - 90,
						Graphics.HCENTER | Graphics.TOP);
			else
				drawText(g, "HIGH SCORES ", screenWidth / 2,
						screenHeight / 2 - 90,
						Graphics.HCENTER | Graphics.TOP);
			
			for (int i = highScoreCount - 1; i >= 0; i--) {
				// Show high scores
				drawText(g, highScoreNames[i], 36,
						screenHeight / 2 - 60 + i * 30, Graphics.TOP
								| Graphics.LEFT);
				drawNumber(g, screenWidth - 60, screenHeight / 2 - 60 + i * 30,
						highScoreValues[i]);
			}

			if (language == 0)
				drawSoftKeys(g, null, "回上頁");
			else if (language == 1)
				drawSoftKeys(g, null, "回");
			else
				drawSoftKeys(g, null, "BACK");
			break;
		case 17:
			// Enter high score name
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			currentFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_MEDIUM); // medium font instance
			g.setFont(currentFont);

			g.setColor(140, 15, 9);
			if (language == 0)
				g.drawString(" 輸入你的名字 : ", screenWidth / 2,
						screenHeight / 2 - 50, Graphics.HCENTER
								| Graphics.TOP);
			else if (language == 1)
				g.drawString(" 输入你的名字 : ", screenWidth / 2,
						screenHeight / 2 - 50, Graphics.HCENTER
								| Graphics.TOP);
			else
				g.drawString(" Enter Your Name : ", screenWidth / 2,
						screenHeight / 2 - 50, Graphics.HCENTER
								| Graphics.TOP);

			if (nameEntryActive)
				g.drawString(new String(nameChars), screenWidth / 2,
						screenHeight / 2 - 20, Graphics.HCENTER
								| Graphics.TOP);
			if (language == 0)
				drawSoftKeys(g, null, "完成");
			else if (language == 1)
				drawSoftKeys(g, null, "完成");
			else
				drawSoftKeys(g, null, "DONE");
			break;
		case 18:
			// Confirm New Game
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (language == 0) {
				drawText(g, "所儲存遊戲進度將", screenWidth / 2,
						screenHeight / 2 - 60, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "會被刪除", screenWidth / 2,
						screenHeight / 2 - 36, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "確認嗎", screenWidth / 2,
						screenHeight / 2 + 30, Graphics.HCENTER
								| Graphics.TOP);
			} else if (language == 1) {
				drawText(g, "所储存游戏进度将", screenWidth / 2,
						screenHeight / 2 - 60, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "会被删除", screenWidth / 2,
						screenHeight / 2 - 36, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "确认吗", screenWidth / 2,
						screenHeight / 2 + 30, Graphics.HCENTER
								| Graphics.TOP);
			} else {
				drawText(g, "YOUR SAVED", screenWidth / 2,
						screenHeight / 2 - 60, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "GAME WILL BE", screenWidth / 2,
						screenHeight / 2 - 36, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "DELETED", screenWidth / 2,
						screenHeight / 2 - 12, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, "ARE YOU SURE", screenWidth / 2,
						screenHeight / 2 + 36, Graphics.HCENTER
								| Graphics.TOP);
			}
			if (language == 0)
				drawSoftKeys(g, "否", "是");
			else if (language == 1)
				drawSoftKeys(g, "否", "是");
			else
				drawSoftKeys(g, "NO", "YES");
			break;

		case 7:
			// Confirm Quit
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (language == 0)
				drawText(g, "確認退出遊戲", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
			else if (language == 1)
				drawText(g, "确认退出游戏", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
			else {
				drawText(g, "ARE YOU SURE", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "YOU WANT TO", screenWidth / 2,
						screenHeight / 2 - 10, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "EXIT", screenWidth / 2 - 6, screenHeight / 2 + 10,
						Graphics.HCENTER | Graphics.TOP);
			}
			if (language == 0)
				drawSoftKeys(g, "否", "是");
			else if (language == 1)
				drawSoftKeys(g, "否", "是");
			else
				drawSoftKeys(g, "NO", "YES");
			break;
		case 3:
			// In game
			gameLevel.paint(g);

			// Write the score and level
			
			g.setColor(0);
			g.drawRect(3, 269, 81, 45);

			if (language == 0) {
				drawText(g, "分數", 42, screenHeight - 50, Graphics.HCENTER
						| Graphics.TOP);
				drawText(g, "等級", 123, screenHeight - 48, Graphics.HCENTER
						| Graphics.TOP);
			} else if (language == 1) {
				drawText(g, "分数", 42, screenHeight - 48, Graphics.HCENTER
						| Graphics.TOP);
				drawText(g, "等级", 123, screenHeight - 48, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				drawText(g, "SCORE", 42, screenHeight - 48, Graphics.HCENTER
						| Graphics.TOP);
				drawText(g, "LEVEL", 123, screenHeight - 48, Graphics.HCENTER
						| Graphics.TOP);

			}
			drawNumber(g, 40, screenHeight - 30, score); // Draw the score
			g.drawRect(90, 269, 63, 45);
			drawNumber(g, 123, screenHeight - 30, level); // Draw the level
			g.drawRect(159, 269, 77, 45);
			break;
		case 11:
			// Won game
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawString("GAME CONQUERED", screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.TOP);
			currentFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL); // small font instance
			g.setFont(currentFont);
			g.setColor(140, 15, 9);

			if (language == 0)
				g.drawString(" 繼續遊戲", screenWidth / 2, screenHeight / 2 + 70,
						Graphics.HCENTER | Graphics.BOTTOM);
			else if (language == 1)
				g.drawString(" 继续游戏", screenWidth / 2, screenHeight / 2 + 70,
						Graphics.HCENTER | Graphics.BOTTOM);
			else
				g.drawString(" Press Select To Continue..", screenWidth / 2,
						screenHeight / 2 + 70, Graphics.HCENTER
								| Graphics.BOTTOM);

			if (language == 0)
				drawSoftKeys(g, "選擇", null);
			else if (language == 1)
				drawSoftKeys(g, "选择", null);
			else
				drawSoftKeys(g, "SELECT", null);
			break;
		case 13:
			// Set volume
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			if (language == 0)
				drawSoftKeys(g, null, "回上頁");
			else if (language == 1)
				drawSoftKeys(g, null, "回");
			else
				drawSoftKeys(g, null, "BACK");
			if (language == 0)
				drawText(g, "音量", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
			else if (language == 1)
				drawText(g, "音量", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
			else
				drawText(g, "VOLUME", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);

			g.setColor(255, 255, 255);
			g.fillRect(60, 150, 100, 10);
			g.setColor(255, 0, 0);
			g.fillRect(60, 150, volume, 10);
			g.setColor(0);
			g.drawLine(80, 150, 80, 159);
			g.drawLine(100, 150, 100, 159);
			g.drawLine(120, 150, 120, 159);
			g.drawLine(140, 150, 140, 159);
			break;
		case 14: // level summary
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (language == 0) {
				drawText(g, "等級", screenWidth / 2,
						screenHeight / 2 - 85, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "完成", screenWidth / 2,
						screenHeight / 2 - 65, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, " " + (level-1), screenWidth / 2,
						screenHeight / 2 - 40, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, " 獎勵 ", screenWidth / 2, screenHeight / 2 - 10,
						Graphics.HCENTER | Graphics.TOP);
				drawText(g, " " + levelBonus, screenWidth / 2,
						screenHeight / 2 + 15, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " 總分", screenWidth / 2,
						screenHeight / 2 + 45, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, " " + score, screenWidth / 2,
						screenHeight / 2 + 70, Graphics.HCENTER
								| Graphics.TOP);
			} else if (language == 1) {
				drawText(g, "等级", screenWidth / 2,
						screenHeight / 2 - 85, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, "完成", screenWidth / 2,
						screenHeight / 2 - 65, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " " + (level-1), screenWidth / 2,
						screenHeight / 2 - 40, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " 奖励 ", screenWidth / 2, screenHeight / 2 - 10,
						Graphics.HCENTER | Graphics.TOP);

				drawText(g, " " + levelBonus, screenWidth / 2,
						screenHeight / 2 + 15, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " 总分", screenWidth / 2,
						screenHeight / 2 + 45, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " " + score, screenWidth / 2,
						screenHeight / 2 + 70, Graphics.HCENTER
								| Graphics.TOP);
			} else {
				drawText(g, "LEVEL", screenWidth / 2, screenHeight / 2 - 85,
						Graphics.HCENTER | Graphics.TOP);
				drawText(g, "COMPLETED", screenWidth / 2,
						screenHeight / 2 - 65, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, " " + (level - 1), screenWidth / 2,
						screenHeight / 2 - 40, Graphics.HCENTER
						| Graphics.TOP);

				drawText(g, " TIME BONUS ", screenWidth / 2,
						screenHeight / 2 - 10, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " " + levelBonus, screenWidth / 2,
						screenHeight / 2 + 15, Graphics.HCENTER
								| Graphics.TOP);

				drawText(g, " TOTAL SCORE", screenWidth / 2,
						screenHeight / 2 + 45, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, " " + score, screenWidth / 2,
						screenHeight / 2 + 70, Graphics.HCENTER
								| Graphics.TOP);
			}
			if (language == 0)
				drawSoftKeys(g, "完成", null);
			else if (language == 1)
				drawSoftKeys(g, "完成", null);
			else
				drawSoftKeys(g, "DONE", null);

			break;
		case 15:
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawScrollArrows(g);

			if (language == 0)
				drawSoftKeys(g, null, "回上頁");
			else if (language == 1)
				drawSoftKeys(g, null, "回");
			else
				drawSoftKeys(g, null, "BACK");
			drawWrappedText(g, screenWidth / 2, rulesTop, Graphics.TOP
					| Graphics.HCENTER, 0xff0000, textAreaHeight);
			break;
		case 19:
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawScrollArrows(g);

			if (language == 0)
				drawSoftKeys(g, null, "回上頁");
			else if (language == 1)
				drawSoftKeys(g, null, "回");
			else
				drawSoftKeys(g, null, "BACK");
			drawWrappedText(g, screenWidth / 2, rulesTop, Graphics.TOP
					| Graphics.HCENTER, 0xff0000, textAreaHeight);
			break;
		case 20: // Asking to continue

			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (language == 0)
				drawText(g, "按選擇鍵繼續遊戲", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
			else if (language == 1)
				drawText(g, "按选择键继续游戏", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
			else {
				drawText(g, "PRESS SELECT", screenWidth / 2,
						screenHeight / 2 - 30, Graphics.HCENTER
								| Graphics.TOP);
				drawText(g, "TO CONTINUE", screenWidth / 2 - 6,
						screenHeight / 2 - 12, Graphics.HCENTER
								| Graphics.TOP);
			}

			if (language == 0)
				drawSoftKeys(g, "選擇", null);
			else if (language == 1)
				drawSoftKeys(g, "选择", null);
			else
				drawSoftKeys(g, "SELECT", null);
			break;
		}

	}

	// Run the thread

	public final void run() {
		Graphics g;
		g = offscreenGraphics;
		long beforeTime, afterTime, timeDiff, sleepTime;

		while (!quit) {
			
			beforeTime = System.currentTimeMillis();

			// Read key state
			keyStates = getKeyStates();

			// Read key and process the key press. hasKey is cleared first, so a key pressed
			// meanwhile is kept for the next frame.
			if (hasKey) {
				hasKey = false;
				// If waiting for a key, move state back to game
				if (state == 12)
					state = 3; // resume
				if (state == -1) {
					// Just pressed a key on the splash screen
					if (splashStage == 1) {
						// Finished with splash screens
						state = 0;
						setupMenu();
						soundManager.stopSound();
						soundManager.playSound(Sound.MGSONG);
						soundManager.setVolume(volume);

					}
				} else if (keyCode == -6) {
					// Left soft key
					onSelect();
				} else if (keyCode == -7) {
					// Right soft key
					switch (state) {
					case 1: // Language menu
						state = 0;
						setupMenu();
						break;
					case 3: // Game
						pauseTime = System.currentTimeMillis();
						state = 2;
						setupMenu();

						break;
					case 7:
						// Confirm quit
						if (confirmChoice == 0) {
							// Yes - quit, keeping the current volume
							tempVolume = volume;
							loadGame();

							volume = tempVolume;
							saveGame();
							quit = true;
						} else if (confirmChoice == 1) {
							// Yes - back to the main menu
							state = 0;
							setupMenu();
						}
						break;
					case 13:
						// Set volume
						if (volumeReturnState == 0) {
							// Go back to main menu
							tempVolume = volume;
							loadGame();
							volume = tempVolume;
							saveGame();
							state = 0;
							setupMenu();
						} else if (volumeReturnState == 1) {
							// Go back to the pause menu
							tempVolume = volume;
							// Score and lives are kept across the reload because a game is still in
							// progress behind the pause menu, and the stored ones may be older.
							int sc = score;
							int lv = lives;
							loadGame();
							volume = tempVolume;
							saveGame();
							score = sc;
							lives = lv;
							state = 2;
							setupMenu();
						}
						break;
					case 15:
						// Go back to main menu
						state = 0;
						setupMenu();
						break;
					case 16:
						// Go back to main menu
						System.gc();
						state = 0;
						setupMenu();
						break;
					case 17:
						// High score entry
						if (nameLength >= 1) {
							// Write score
							nameEntryActive = false; // finished with name-entry state
							System.gc();
							// The new score replaces the lowest entry, which is the last slot.
							// Re-sorting happens in writeHighScores.
							highScoreValues[highScoreCount - 1] = score;
							highScoreNames[highScoreCount - 1] = (new String(
									nameChars));
							try {
								writeHighScores(false);
							} catch (Exception e) {
							}
							state = 16; // Jump to high score list
						}
						break;
					case 18:
						// Start a new game over the saved one
						startNewGame();
						break;
					case 19:
						// Go back to main menu
						state = 0;
						setupMenu();
						break;
					}
				} else if (getGameAction(keyCode) == GameCanvas.FIRE) {
					onSelect();
				} else if (getGameAction(keyCode) == GameCanvas.DOWN) {
					// Down

					if (state >= 0 && state <= 2) {
						// Menu selection wraps from the last item back to the first, and from the
						// first to the last.
						if (selectedIndex >= menuItemCount - 1)
							selectedIndex = 0;
						else
							selectedIndex += 1;
					} else if (state == 15) {
						// Scrolling down stops once the last line is in view. visibleLineCount is
						// set by drawWrappedText when the screen is drawn.
						if (scrollOffset + visibleLineCount < totalLineCount) {
							scrollOffset += 1;
						}
					} else if (state == 19) {
						if (scrollOffset + visibleLineCount < totalLineCount) {
							scrollOffset += 1;
						}
					}

				} else if (getGameAction(keyCode) == GameCanvas.UP) {
					// Up
					if (state >= 0 && state <= 2) {
						if (selectedIndex <= 0)
							selectedIndex = menuItemCount - 1;
						else
							selectedIndex -= 1;
					} else if (state == 15) {

						if (scrollOffset > 0) {
							scrollOffset -= 1;
						}
					} else if (state == 19) {

						if (scrollOffset > 0) {
							scrollOffset -= 1;
						}
					}

				} else if (getGameAction(keyCode) == GameCanvas.LEFT) {
					// Left
					if (state == 13) {
						// Set volume
						if (volume != 0) {
							// Volume moves in steps of 20 between 0 and maxVolume (100). The bar
							// in state 13 is drawn one pixel per unit.
							volume -= 20;
							soundManager.setVolume(volume);
						}
					}
				} else if (getGameAction(keyCode) == GameCanvas.RIGHT) {
					// Right
					if (state == 13) {
						// Set volume
						if (volume < maxVolume) {
							volume += 20;
							soundManager.setVolume(volume);
						}
					}
				}

			}

			// Adjust state
			switch (state) {
			case 2:
				// Pause menu; there is no player to stop here
				try {
					((Player) null).stop();
				} catch (Exception e) {

				}

				break;

			case 5:
				// Level complete

				// Work out the number of seconds this level has taken
				// (excluding any time paused)
				elapsedSeconds = (int) ((System.currentTimeMillis() - (levelStartTime + pausedTotal)) / 1000);

				// Get the score bonus for the time taken
				if (elapsedSeconds > 0 && elapsedSeconds < timeLimits[level - 1])
					levelBonus = (timeLimits[level - 1] - elapsedSeconds) * 5;
				else
					levelBonus = 0;

				score += levelBonus; // add the bonus onto the score

				// The old level is dropped before the next one is built, so both are never held in
				// memory together.
				gameLevel = null; // Reset level back.
				System.gc();
				level += 1; // Go to next level
				lives += 1;
				if (lives >= 6)
					lives = 6;
				// The level is saved after it is incremented, so Continue resumes at the next
				// level. The summary screen shows level - 1 for the same reason.
				saveGame(); // save current level in RMS

				// Instantiate the next level and go to it!
				if (gameLevel == null) {
					// Pause time is reset for the new level. Otherwise time paused in the previous
					// level would be taken off this level's elapsed time.
					pausedTotal = 0;
					gameLevel = new Level(level, screenBuffer, soundManager);
				}
				state = 14;
				break;

			case 8:
				// Current Saved Game
				if (gameLevel == null) {
					gameLevel = new Level(screenBuffer, soundManager);
				}

				// Get level data from record store
				loadGame();
				gameLevel.setLevel(level);

				pausedTotal = 0;
				levelStartTime = System.currentTimeMillis();
				state = 3;
				break;
			case 9:
				// Resume game
				state = 3; // Continue playing

				break;
			case 10:
				confirmChoice = 0;
				state = 7;
				break;
			case 3:
				// Play the game. hideNotify() clears levelActive when
				// the game is interrupted
				levelActive = true;

				// Update the game. When the level is complete or the
				// player dies update() will return an appropriate state
				// to the global one
				state = gameLevel.update(keyStates);

				// If the game was interrupted, show the pause menu
				if (!levelActive) {
					state = 2;
					setupMenu();
				}

				break;
			case 4:
				// Starting a new game past level 1 would overwrite a save worth keeping, so
				// confirmation is asked first.
				if (level > 1) {
					state = 18;
				} else {
					startNewGame();
					
				}
				break;
			case 6: // Game ended
			case 11:
				gameLevel = null;
				System.gc();
				break;
			case -1:
				// Splash screen
				if (System.currentTimeMillis() - splashStartTime > splashDelay) {
				splashStage = 1;
				}
				break;
			case 18:
				try {
					soundManager.stopSound();
				} catch (Exception e) {
					System.out.println("in interrupt state : " + e);
				}
				break;
			case 20:
				try {
					soundManager.stopSound();
				} catch (Exception e) {
					System.out.println("in interrupt state : " + e);
				}
				break;
			}

			// Handle the sound only if we're being shown
			if (isShown()) {
				// Play sound appropriate to state

				if (state == 3 || state == -1 || state == 2 || state == 12
						|| state == 20 || state == 18 || state == 14
						|| state == 5 || state == 7 || state == 13) {
					if (state == 2) {
						soundManager.stopSound();
					}
				} else {

					if (soundManager.currentPlayer.getState() != Player.STARTED) // start the title music unless playing
						soundManager.playSound(Sound.MGSONG);

				}

			}

			// Draw the screen
			paint(g);

			// Flush graphics to screen
			flushGraphics();

			// Calculate how long we spent in drawing
			// etc, and wait a while.
			afterTime = System.currentTimeMillis();
			// Each frame is padded to frameDelay (70 ms), about 14 frames per second. A frame that
			// takes longer only yields to other threads.
			timeDiff = afterTime - beforeTime;
			if (timeDiff < frameDelay) // shorter than a frame, so delay
			{
				try {
					sleepTime = frameDelay - timeDiff;
					Thread.sleep(sleepTime);
				} catch (InterruptedException ie2) {
					// An interrupted sleep ends the loop and releases the player.
					quit = true;
					soundManager.currentPlayer.close();
				}
			} else {
				Thread.yield();
			}

		} // End of while loop
		soundManager.stopSound();
		
		// Reached only after quit is set, through confirmed exit or an interrupted sleep.
		midlet.destroyApp(true);
	}

	// Draw an number
	private static void drawNumber(Graphics graph, int x, int y, int num) {
		graph.drawString("" + num, x, y, Graphics.HCENTER | Graphics.TOP);
	}

	// Creating a record store as the game is played for the first time
	private static void createSaveRecord() {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);

		// The record layout is five ints in this order: level, score, lives, volume, language.
		// saveGame and loadGame depend on the same order.
		try {

			saveStore = RecordStore.openRecordStore("database_20", true);
			level = 1;
			score = 0;
			lives = 6;
			volume = 20;
			dos.writeInt(level);
			dos.writeInt(score);
			dos.writeInt(lives);
			dos.writeInt(volume);

			dos.writeInt(language);
		} catch (Exception ro) {
			System.out.println(" caught in creating new record store");

		}

		byte[] encodedBytes = bas.toByteArray();
		try {
			saveStore.addRecord(encodedBytes, 0, encodedBytes.length);
			dos.close();
		} catch (RecordStoreException rse) {
			System.out.println("caught in adding the record to record store "
					+ rse);
		} catch (IOException io) {
			System.out.println(" caught here" + io);
		}
	}

	// Save game state
	public static void saveGame() {

		
		try {
			RecordStore.openRecordStore("database_20", true).closeRecordStore();
		} catch (Exception e) {

		}
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		try {

			dos.writeInt(level);
			dos.writeInt(score);
			dos.writeInt(lives);
			dos.writeInt(volume);

			dos.writeInt(language);
		} catch (IOException io) {
			System.out.println(" caught in save " + io);
		}

		byte[] data = bas.toByteArray();

		try {
			saveStore = RecordStore.openRecordStore("database_20", true);
			
			// The game always lives in record 1, the record added when the store was created.
			saveStore.setRecord(1, data, 0, data.length); // store the game data in the record
			
		} catch (Exception rse) {
			System.out.println("caught in adding the record to record store in save " + rse);
		}

		try {
			saveStore.closeRecordStore();
			dos.close();
		} catch (Exception e) {
		}

	}

	// Loading game data from record store
	private static void loadGame() {
		try {
			// The store is opened with create true. If it were brand new, getRecord(1) would throw
			// and every field would keep its current value.
			saveStore = RecordStore.openRecordStore("database_20", true);
		} catch (Exception e) {

		}
		try {
			ByteArrayInputStream bas = new ByteArrayInputStream(saveStore
					.getRecord(1));

			DataInputStream dis = new DataInputStream(bas);

			level = dis.readInt();
			score = dis.readInt();
			lives = dis.readInt();
			volume = dis.readInt();

			// language is read last, matching the order used in saveGame.
			language = dis.readInt();
			saveStore.closeRecordStore(); // close the record store
			dis.close();
		} catch (RecordStoreException ds) {

		} catch (Exception rse) {
			System.out.println(" caught in load 1 " + rse);
		}
	}

	// Loads the high scores from the record store, ordered by compare().
	private void loadHighScores() {

		try {

			// An empty store is filled with five default entries and left unsorted.
			if (highScoreStore.getNumRecords() == 0) {

				writeHighScores(true);

				return;
			}

			// Sort the data
			RecordEnumeration re;
			// Records are sorted by comparing their raw bytes as strings. The int score comes
			// first, so the order follows the big-endian bytes. The first record goes into the
			// last slot and the indices count down.
			re = highScoreStore.enumerateRecords(null, this, false);
			byte[] record;
			DataInputStream bytes;
			int rIdx = highScoreCount - 1;

			while (re.hasNextElement()) {
				record = re.nextRecord();
				bytes = new DataInputStream(new ByteArrayInputStream(record, 0,
						record.length));
				// The read order must match the write order in writeHighScores: an int score, then
				// a UTF name.
				highScoreValues[rIdx] = bytes.readInt();
				highScoreNames[rIdx] = bytes.readUTF();
				bytes.close();
				rIdx--;

			}

			highScoreStore.closeRecordStore();

		} catch (Exception rse) {

		}

	}

	// Writes the high score table: either resets it to defaults (zeroOut),
	// or replaces the store with the current table and reads it back sorted.

	private void writeHighScores(boolean zeroOut) {
		try {

			if (zeroOut == false) {
				// The old store is deleted and rebuilt from the arrays, so the records always
				// equal the table exactly.
				RecordStore.deleteRecordStore("HighScore");

				highScoreStore = RecordStore.openRecordStore("HighScore", true);
			}
			for (int i = 0; i < highScoreCount; i++) {
				if (zeroOut == true) {
					highScoreNames[i] = "XXXXXX";
					highScoreValues[i] = 0;
				}
				// Write each score and name as one record
				DataOutputStream dos;
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				dos = new DataOutputStream(bas);

				dos.writeInt(highScoreValues[i]);
				dos.writeUTF(highScoreNames[i]);

				dos.close();

				byte[] record = bas.toByteArray();

				highScoreStore.addRecord(record, 0, record.length);
			}
			if (zeroOut == false) {
				RecordEnumeration re;
				re = highScoreStore.enumerateRecords(null, this, false);
				byte[] record;
				DataInputStream bytes;
				int rIdx = highScoreCount - 1;

				while (re.hasNextElement()) {
					record = re.nextRecord();
					bytes = new DataInputStream(new ByteArrayInputStream(
							record, 0, record.length));
					highScoreValues[rIdx] = bytes.readInt();
					highScoreNames[rIdx] = bytes.readUTF();
					bytes.close();
					rIdx--;

				}
			}
			highScoreStore.closeRecordStore();

		} catch (Exception rse) {
			System.out.println("Record Store Writing exception " + rse);
		}
	}

	// Compares both records as Strings

	public final int compare(byte[] record1, byte[] record2) {
		String one = new String(record1);
		String two = new String(record2);

		int res = one.compareTo(two);
		if (res == 0)
			return RecordComparator.EQUIVALENT;
		if (res < 0)
			return RecordComparator.PRECEDES;
		else
			return RecordComparator.FOLLOWS;
	}

	private void drawMenu(Graphics g) {
		// Draw the master menu
		int i;

		try {
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			for (i = 0; i < menuItemCount; i++) {
				// If this is the selected item, show the selector image
				if (i == selectedIndex) {
					// The selector sits just right of the item text. Its x is the centre plus half
					// the estimated text width (characters * fontWidth / 2) plus 5.
					if (language == 0)
						g.drawImage(selectorImage, // (option text length )/2
								screenWidth
										/ 2
										+ traditionalMenus[state][i].length()
										* fontWidth / 2 + 5, menuTop + i
										* (fontHeight + menuSpacing) - 6,
								Graphics.TOP | Graphics.LEFT);

					else if (language == 1)
						g.drawImage(selectorImage, // (option text length )/2
								screenWidth
										/ 2
										+ simplifiedMenus[state][i].length()
										* fontWidth / 2 + 5, menuTop + i
										* (fontHeight + menuSpacing) - 6,
								Graphics.TOP | Graphics.LEFT);

					else
						g.drawImage(selectorImage, // (option text length )/2
								screenWidth
										/ 2
										+ englishMenus[state][i].length()
										* fontWidth / 2 + 5, menuTop + i
										* (fontHeight + menuSpacing) - 6,
								Graphics.TOP | Graphics.LEFT);

				}
				if (language == 0)
					drawText(g, traditionalMenus[state][i], screenWidth / 2,
							menuTop + i * (fontHeight + menuSpacing),
							Graphics.HCENTER | Graphics.TOP);
				else if (language == 1)
					drawText(g, simplifiedMenus[state][i], screenWidth / 2,
							menuTop + i * (fontHeight + menuSpacing),
							Graphics.HCENTER | Graphics.TOP);
				else
					drawText(g, englishMenus[state][i], screenWidth / 2, menuTop
							+ i * (fontHeight + menuSpacing),
							Graphics.HCENTER | Graphics.TOP);

			}

		} catch (Exception e) {

		}

		// A few different states show this menu - different labels
		if (state == 0 || state == 2 || state == 1) {
			// Main menu, language menu or the in-game pause menu
			if (language == 0)
				drawSoftKeys(g, "選擇", "回上頁");
			else if (language == 1)
				drawSoftKeys(g, "选择", "回");
			else
				drawSoftKeys(g, "SELECT", "BACK");
		}
	}

	// Draw softkey labels
	private void drawSoftKeys(Graphics g, String left, String right) {

		if (left != null)
			drawText(g, left, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		if (right != null)
			drawText(g, right, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

	}

	// Set up the menu for the current state
	private void setupMenu() {
		// Item count comes from the Traditional table for any language, so all three menu tables
		// must have the same number of entries per row. The row index is the state, so only states
		// 0, 1 and 2 may call this.
		menuItemCount = traditionalMenus[state].length;

		int menuHeight = (menuItemCount - 1) * (fontHeight + 5);
		// The block is centred above the middle of the screen. For 7 items, menuHeight = 6 * 17 =
		// 102, so menuTop = 160 - 30 - 51 = 79.
		menuTop = screenHeight / 2 - menuOffset - menuHeight / 2;

		// Select the first item
		selectedIndex = 0;

	}

	// Draw some text using the menuFont instance
	private void drawText(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(menuFont);
		// Text drawn over the game screen is black. Everywhere else it uses the menu red.
		if (state == 3) {
			g.setColor(0x000000);
		} else {
			g.setColor(140, 15, 9);
		}
		g.drawString(text, x, y, anchor);
		// Every drawText call resets the clip, which undoes any clip left by drawScrollArrows.
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	// Draw the help text that we've already word wrapped
	private void drawWrappedText(Graphics g, int x, int y, int anchor, int col,
			int maxHeight) {
		g.setColor(col);
		int lineHeight = textSpacing + 15;
		// Number of lines we should show based on how much space we've got
		visibleLineCount = maxHeight / lineHeight;
		// The null check also skips the unused slots of wrappedLines, which always has 50 entries.
		for (int i = scrollOffset; i < scrollOffset + visibleLineCount; i++) {
			if (wrappedLines[i] != null) {
				drawText(g, wrappedLines[i], x, y + (i - scrollOffset)
						* lineHeight, Graphics.HCENTER | Graphics.TOP);
			}
		}

	}

	// Draw the two arrows telling the user they can scroll up or down
	private void drawScrollArrows(Graphics g) {

		// Top arrow.
		if (scrollOffset > 0) {

			// Only half of the arrow image is drawn through the clip, the left half at the top.
			// The bottom arrow is right-anchored so that the right half shows.
			g.setClip(screenWidth / 2 - 6, screenHeight / 2
					- arrowImage.getHeight() - 100, arrowImage.getWidth() / 2,
					arrowImage.getHeight());
			g.drawImage(arrowImage, screenWidth / 2 - 6, screenHeight / 2
					- arrowImage.getHeight() - 100, Graphics.TOP
					| Graphics.LEFT);
		}
		// Bottom arrow
		if (scrollOffset + visibleLineCount < totalLineCount) {
			g.setClip(screenWidth / 2 + 12 - arrowImage.getWidth() / 2,
					screenHeight / 2 - arrowImage.getHeight() + 110, arrowImage
							.getWidth() / 2, arrowImage.getHeight());
			g.drawImage(arrowImage, screenWidth / 2 + 12, screenHeight / 2
					- arrowImage.getHeight() + 110, Graphics.TOP
					| Graphics.RIGHT);
		}

		g.setClip(0, 0, screenWidth, screenHeight);
	}

	// Loads the title screen image
	private void loadTitleImage() {
		titleImage = null;
		try {
			if (language == 0) 
				titleImage = Image.createImage("/title_t.png");
			else if (language == 1)
				titleImage = Image.createImage("/title_s.png");
			else
				titleImage = Image.createImage("/title_e.png");
			
		} catch (Exception e) {
			System.out.println("Exception in loading images " + e.getMessage());
		}
	}

	// Called when the canvas is hidden, e.g. by an incoming call: pauses a
	// running game, or remembers the current screen to return to it later

	protected final void hideNotify() {
		try {
			// Sound keeps playing only for the game, splash, pause and confirmation states. It is
			// stopped everywhere else.
			if (state != 3 && state != -1 && state != 20 && state != 18
					&& state != 2)
				soundManager.stopSound();
			if (state == 3) {
				// The time of the pause is recorded so that Resume can add the paused span to
				// pausedTotal.
				pauseTime = System.currentTimeMillis();
				state = 2; // Paused
				setupMenu();
				levelActive = false; // Level interrupted
			}

			else if (state != -1 && state != 2 && state != 20 && state != 18) {
				// Other screens go to state 20 and remember where they were. Selecting on state 20
				// returns to savedState.
				savedState = state;
				state = 20;
			}

			repaint(); // Show paused screen
			

		} catch (Exception e) {
			System.out.println(" caught in hide notify" +e);
		}
	}

	// This is called when the user shows the game again.
	protected final void showNotify() {
		try {
			repaint();
		} catch (Exception de) {
			System.out.println(" caught in showNotify" + de);
		}
	}

	// runs when we press a key
	protected final void keyPressed(int keyCode) {
		// Key handling only sets flags here. The game thread clears hasKey and reads them once per
		// frame, so a press between two frames is seen only once.
		hasKey = true;
		this.keyCode = keyCode;
	}

	// we use this for text input
	protected final void keyReleased(int keyCode) {
		
		
		// If we're naming yourself, then convert the number keys
		// into letters based on the phone keypad layout.
		if (state == 17 && nameEntryActive) {

			// The range covers keys 1 to 9.
			if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {

				// A press counts as a repeat only when it is the same key and comes before
				// lastKeyTime. nameLength is stepped back so the character just typed is
				// overwritten by the next one in the cycle.
				if (keyCode == lastKey && lastKeyTime > System.currentTimeMillis()
						&& nameLength > 0) {
					// This is a repeated keypress on the same key
					nameLength--;
					keyRepeatCount++;
					lastKeyTime = System.currentTimeMillis() + keyTimeout;
					lastKey = keyCode;

					switch (keyCode) {
					
						case Canvas.KEY_NUM1:
							switch (keyRepeatCount) {
							case 1:
								nameChars[nameLength] = '_';
								nameLength++;
								break;
							case 2:
								nameChars[nameLength] = '+';
								nameLength++;
								break;
							case 3:
								nameChars[nameLength] = ':';
								nameLength++;
								break;
							case 4:
								nameChars[nameLength] = '?';
								nameLength++;
								break;
							default:
								keyRepeatCount = 0;
								nameChars[nameLength] = '-';
								nameLength++;
								break;
							}
							break;
						case Canvas.KEY_NUM8:
							// KEY_NUM8 is T U V 8
							if (keyRepeatCount < 3) {
								// Move from T -> U -> V
								
								nameChars[nameLength] = (char) (84 + keyRepeatCount);
								nameLength++;
								
							} else if (keyRepeatCount == 3) {
								// Move from V to an 8
								nameChars[nameLength] = (char) keyCode;
								nameLength++;
							} else {
								// Otherwise we cycle back to T again
								keyRepeatCount = 0;
								nameChars[nameLength] = 'T';
								nameLength++;
							}
							break;
						case Canvas.KEY_NUM7:
						     // Canvas.KEY_NUM7 is P Q R S 7
							if (keyRepeatCount < 4) {
								
								
								// Letter arithmetic on the key code: KEY_NUM7 is '7' (55), so 55 +
								// 15 + (55 - 50) * 2 = 80 = 'P', and adding keyRepeatCount steps
								// to Q, R, S. The same formula on KEY_NUM2 (50) gives 65 = 'A',
								// and on KEY_NUM5 (53) gives 74 = 'J'.
								nameChars[nameLength] = (char) ((keyCode + 15 + ((keyCode - 50)*2))+keyRepeatCount);
								nameLength++;
							} else if (keyRepeatCount == 4) {
								
								nameChars[nameLength] = (char) keyCode;
								nameLength++;
							} else {
								
								keyRepeatCount = 0;
								nameChars[nameLength] = (char) ((keyCode + 15 + ((keyCode - 50)*2)));
								nameLength++;
							}
							break;
						case Canvas.KEY_NUM9:
							 // KEY_NUM9 is W X Y Z 9
							if (keyRepeatCount < 4) {
								// 87 is 'W', so a repeat count of 0 to 3 gives W, X, Y or Z.
								nameChars[nameLength] = (char) (87 + keyRepeatCount);
								nameLength++;
							} else if (keyRepeatCount == 4) {
								nameChars[nameLength] = (char) keyCode;
								nameLength++;
							} else {
								keyRepeatCount = 0;
								nameChars[nameLength] = 'W';
								nameLength++;
							}
							break;
						default:
							if (keyRepeatCount < 3) {
								// Cycle through the three letters on the key
								
								nameChars[nameLength] = (char) ((keyCode + 15 + ((keyCode - 50)*2))+keyRepeatCount);
								nameLength++;
							} else if (keyRepeatCount == 3) {
								// Then the digit itself
								nameChars[nameLength] = (char) keyCode;
								nameLength++;
							} else {
								// Otherwise we cycle back to the first letter again
								keyRepeatCount = 0;
								nameChars[nameLength] = (char) ((keyCode + 15 + ((keyCode - 50)*2)));
								nameLength++;
							}
							break;
					}

				} else if (nameLength < maxNameLength) {
					// This is a new key
					keyRepeatCount = 0;
					lastKeyTime = System.currentTimeMillis() + keyTimeout; // set the timeout
																			// when we can accept a
																			// repetition of the key
																			
					lastKey = keyCode;

					switch (keyCode) {
					case Canvas.KEY_NUM1:
						// This returns the first special char set allowed
						nameChars[nameLength] = '-';
						nameLength++;
						break;
					case Canvas.KEY_NUM8:
						// KEY_NUM8 is T
					nameChars[nameLength] = 'T';
						nameLength++;
						break;
					case Canvas.KEY_NUM9:
						// Canvas.KEY_NUM9 is W
						nameChars[nameLength] = 'W';
						nameLength++;
						break;
					default:
						// the first letter on the key
						nameChars[nameLength] = (char) ((keyCode + 15 + ((keyCode - 50)*2)));
						nameLength++;
						break;
					}
				}
			} else if (keyCode == -8 && nameLength > 0) {
				// Delete the last character
				nameLength--;
				// Blank the freed slot so that new String(nameChars) shows no stale letter.
				nameChars[nameLength] = ' ';
			} else if (keyCode == -4) {
				// Reset the key timeout so we don't hit the special characters
				// by accident
				lastKeyTime = System.currentTimeMillis();
			}

		}

	}
}
