/*
 * Runs the title sequence, main menu, help pages, dialogs and closing screen as one state machine.
 * advance reacts to the keys for the current state and render draws it, and both switch on the
 * same state field. render steps the animated intro itself through introFrames, while advance
 * steps the story-text fade through fadeTick and delayTimer. Text screens share the static
 * textLines, scrollOffset and linesPerPage, which wrapText fills before such a state is entered.
 * initMenu builds the sprites and text boxes the menu states draw, release frees them, and
 * starting the game releases the menu before handing control to owner.game.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Title and menu screen driven by one state number: advance reads keys for the current state and
 * render draws it. States 2 to 8 are the main menu entries, 20 to 23 the help entries, 12 and 24 to
 * 27 scrolling text pages, 13 and 28 two-button dialogs, 29 the fading intro text and 30 the
 * closing screen.
 */
@SuppressWarnings("unchecked")
public final class GameMenu
  implements Renderable
{
  /**
   * Set to false when a new story begins, and to true when a save is continued just before control
   * passes to the game.
   */
  public static boolean gameStarted = false;

  /**
   * logo0 to logo5 fill indices 0 to 5, and logo51 and logo52 fill 6 and 7; introFrames picks
   * images by these indices. The array is emptied when the intro ends.
   */
  private Image[] logoImages;

  /**
   * Owner whose sound player and game this menu drives: its sound field is replaced on the sound
   * question, and its game is started by returnToMenu.
   */
  private GameApp owner;
  /**
   * The current screen or menu entry; in the main menu the number also selects the highlighted
   * button (see the mapping in advance).
   */
  private int state;
  /**
   * pressing is 0 while keys move the highlight and 1 while a confirmed button plays its press
   * animation. pageIndex selects the entry of storyLines being shown, fadeIndex indexes
   * fadeColors, and fadeReverse is true while the story text fades out.
   */
  private int pressing = 0; private int pageIndex; private int fadeIndex; private boolean fadeReverse;
  // Grey ramp used to fade the intro text in and out
  private int[] fadeColors = { 0, 3355443, 5986906, 10066329, 12303291, 14540253, 
    16777215, 16777215, 16777215 };

  /**
   * advance adds 100 to this in state 29; each time it reaches 300 the fade moves one colour step,
   * so one step takes three advances.
   */
  private int fadeTick;
  /**
   * Pause before a story page fades in. It is set to 0 after a page fades out and raised by 100
   * per advance, so the next page starts after ten advances. Setting it to 1000 starts a page with
   * no pause.
   */
  private int delayTimer;
  /**
   * Read by reset: 0 reloads the intro images, 1 builds the menu directly.
   */
  public int coverState = 0;

  /**
   * In state 1 this holds the title animation that render creates. initMenu replaces it with the
   * menu background, which the menu, panel and dialog drawing paint first.
   */
  private AnimSprite bgFrame;
  /**
   * Drawn over bgFrame on the main menu, the help menu and the panel screens.
   */
  private AnimSprite overlay;
  /**
   * Uses the same sprite file as overlay but with action 1; it is drawn behind the on/off value on
   * the sound screen.
   */
  private AnimSprite highlight;
  /**
   * drawTextPage switches its action on every draw: 0 for the track and 4 for the thumb.
   */
  private AnimSprite scrollBar;
  /**
   * Frame drawn centred behind the two-button dialogs of states 13 and 28.
   */
  private AnimSprite panel;
  /**
   * Cached by initMenu from readSaveFlag. It picks the label set, the starting entry and the
   * button-index mapping in advance. The new-game and continue entries read the store again
   * instead of trusting it.
   */
  private boolean hasSave = false;

  /**
   * Main menu labels: menuLabels[1] when a save exists, menuLabels[0] otherwise. Its length sets
   * how many buttons are built and how many rows are drawn.
   */
  private String[] menuItems;
  /**
   * initMenu builds three boxes: box 0 renders menu labels, box 1 screen titles and box 2 button
   * captions.
   */
  private TextBox[] textBoxes;
  /**
   * canExit is chosen on entering state 30. It is true when coming from the exit dialog, so right
   * soft quits, and false when coming from entry 4, so right soft returns there. blinkCounter
   * counts render frames of the title prompt.
   */
  private boolean canExit; private int blinkCounter = 0;

  /**
   * Lines of the current page or dialog, replaced by every wrapText call. render reads them in
   * states 12, 13 and 24 to 29, so wrapText must run before any of these is entered.
   */
  public static String[] textLines = null;
  /**
   * First visible line. scrollText keeps it between 0 and textLines.length - linesPerPage;
   * wrapText and leaving a page reset it to 0.
   */
  public static int scrollOffset = 0;
  /**
   * Number of rows that fit the height of the layout given to the last wrapText call.
   */
  public static int linesPerPage = 0;

  /**
   * One sprite drawn under every caption by drawButton; it is recreated on demand after release
   * has cleared it.
   */
  private AnimSprite backButton = null;

  /**
   * One button per menu label. The help screen reuses the first four as its four entries.
   */
  private AnimSprite[] menuButtons;
  /**
   * Drawn instead of a text label in one row of the main menu.
   */
  private Image menuIcon;
  /**
   * These are static, so they keep their values across GameMenu instances. introPlaying covers the
   * logo phase of state 0, askingSound the sound question after it, and showBackground gates the
   * animated intro.
   */
  private static boolean showBackground = true; private static boolean introPlaying = true; private static boolean askingSound = true;

  /**
   * Images used by state 0. loadImages sets them and the end of the intro sets them back to null.
   */
  private Image logoImage = null;
  private Image soundAskImage = null;
  private Image bgImage = null;
  /**
   * Shown centred on the closing screen of state 30.
   */
  private Image lastImage = null;

  /**
   * The state field starts at 0, so the images are loaded here for the logo that the first render
   * draws.
   */
  @SuppressWarnings("unchecked")
  public GameMenu(GameApp owner)
  {
    this.owner = owner;

    loadImages();
  }

  private void loadImages()
  {
    // All loads share one try block, so a failing image skips every load after it. The exception
    // is printed and not passed on.
    try {
      this.logoImage = ResourceLoader.loadImage("/gameLogo.png");
      this.soundAskImage = ResourceLoader.loadImage("/soundAsk.png");
      this.bgImage = ResourceLoader.loadImage("/bg1.png");
      this.logoImages = new Image[8];

      for (int i = 0; i <= 5; i++) {
        this.logoImages[i] = ResourceLoader.loadImage(new StringBuffer().
              append("/logo").append(i).append(".png").toString());
      }
      this.logoImages[6] = ResourceLoader.loadImage("/logo51.png");
      this.logoImages[7] = ResourceLoader.loadImage("/logo52.png");
      this.lastImage = ResourceLoader.loadImage("/last.png");

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Frees what initMenu built and nulls each field, so a second call does nothing more. menuIcon
   * and lastImage are kept. The menu states dereference these fields, so initMenu must run again
   * before states 2 to 28 are drawn.
   */
  public final void release()
  {
    this.logoImages = null;

    if (this.bgFrame != null) {
      this.bgFrame.release();
      this.bgFrame = null;
    }

    if (this.overlay != null) {
      this.overlay.release();
      this.overlay = null;
    }

    if (this.highlight != null) {
      this.highlight.release();
      highlight = null;
    }

    if (this.scrollBar != null) {
      this.scrollBar.release();
      scrollBar = null;
    }

    if (this.panel != null) {
      this.panel.release();
      panel = null;
    }

    // The shared ImageBank is cleared only when text boxes existed, because initMenu took their
    // sheet images from it.
    if (this.textBoxes != null) {
      for (int i = 0; i < this.textBoxes.length; i++) {
        this.textBoxes[i].dispose();
        this.textBoxes[i] = null;
      }
      this.textBoxes = null;
      ImageBank.getInstance().clear();
    }

    if (this.backButton != null) {
      this.backButton.release();
      backButton = null;
    }

    if (this.menuButtons != null) {
      for (int i = 0; i < menuButtons.length; i++) {
        this.menuButtons[i].release();
        this.menuButtons[i] = null;
      }
      this.menuButtons = null;
    }
  }

  // Splits the text at '|' and wraps each part to the width of the given layout
  public static String[] wrapText(String text, int layout)
  {
    // Besides returning the lines, this sets the static linesPerPage from the layout height and
    // puts scrollOffset back to 0, so every text screen opens at its top.
    String[] parts = ResourceLoader.split(text, "|");

    Vector lines = new Vector();
    // These defaults stay in place for layout 2 and for unknown layout values.
    int width = Input.viewWidth;
    int height = Input.viewHeight;

    // Layout 0 is the text panel, 1 the dialog text area and 3 the full screen less storyPadding on
    // both sides; 2 and unknown values keep the view size. Case 3 ends by falling into the empty
    // case 2.
    switch (layout) {
    case 0:
      width = GameConstants.panelWidth - 15;
      height = GameConstants.panelHeight - 2;
      break;
    case 1:
      width = GameConstants.dialogTextWidth;
      height = GameConstants.dialogTextHeight;
      break;
    case 3:
      width = Input.screenWidth - (GameConstants.storyPadding << 1);
      height = Input.screenHeight;
    case 2:
    }

    // Each '|' part starts a new line and is then wrapped to the width.
    for (int k = 0; k < parts.length; k++) {
      // A part longer than the width becomes several lines; an empty part still goes through
      // wrapLines on its own.
      String[] wrapped = ResourceLoader.wrapLines(Input.font, parts[k], width);
      for (int m = 0; m < wrapped.length; m++) {
        lines.addElement(wrapped[m]);
      }
    }

    String[] result = new String[lines.size()];
    lines.copyInto(result);

    // Integer division drops a partial row: a height of 100 with a 16-pixel font gives 6 lines per
    // page.
    linesPerPage = height / Input.fontHeight;
    scrollOffset = 0;

    return result;
  }

  public final void reset()
  {
    // Prepares the menu to be shown again. Any coverState other than 0 or 1 changes nothing.
    System.out.println(new StringBuffer().append("COVER_STATE : ").append(this.coverState).toString());

    // coverState 1 skips the intro and starts on continue (state 3) when a save exists, else on
    // new game (state 2), as initMenu has chosen.
    if (this.coverState == 0) {
      // The end of the intro clears these images, so they are loaded again here. The state itself
      // is left as it was.
      loadImages();
    } else if (this.coverState == 1) {
      initMenu();
      this.state = this.hasSave ? 3 : 2;
    }
  }

  /**
   * Called when a key leaves the title screen, and by reset for coverState 1. It reads the save
   * flag once into hasSave and sets the state to the first entry.
   */
  private void initMenu()
  {
    // Builds the sprites and text boxes that render uses in states 2 to 28.
    this.bgFrame = new AnimSprite("/U01", false);
    this.overlay = new AnimSprite("/U02", false);
    highlight = new AnimSprite("/U02", false);
    panel = new AnimSprite("/U04", false);
    scrollBar = new AnimSprite("/U08", false);

    this.bgFrame.visible = true;
    this.overlay.visible = true;

    // The second argument is -1 for these resting actions. The press animation later uses 1, and
    // advance waits for its isFinished.
    this.bgFrame.setAction(0, -1);
    this.overlay.setAction(0, -1);
    highlight.setAction(1, -1);
    panel.setAction(0, -1);

    this.hasSave = readSaveFlag();

    // Each box gets its character string, two size values and a sheet image looked up in ImageBank
    // by name.
    this.textBoxes = new TextBox[3];
    for (int i = 0; i < this.textBoxes.length; i++) {
      String str = "";
      int j = 1;
      int k = 1;
      Image sheet = null;

      switch (i) {
      case 0:
        str = "新的故事继续冒险帮助声音设置关于游戏退对话出短信商城回主选单简介操作方法战斗技巧保存属性背包装备能任务炼成购买道具武器查找";
        j = 15;
        k = 15;
        sheet = ImageBank.getInstance().getImage("ui09");
        break;
      case 1:
        str = "主选单任务设置系统保存购买装道具卖出关于备人物声状态帮助奖励音世界地图游戏简介操作方法战斗技巧商店";
        j = 20;
        k = 20;
        sheet = ImageBank.getInstance().getImage("ui04");
        break;
      case 2:
        str = "取消确定查看购买系统状态返回功能卖出支主";
        j = 14;
        k = 14;
        sheet = ImageBank.getInstance().getImage("ui03");
      }

      this.textBoxes[i] = new TextBox(str.toCharArray(), j, k, sheet);
    }

    // The starting entry matches the label set: continue (state 3) with a save, new game (state 2)
    // without one.
    if (this.hasSave) {
      this.state = 3;
      this.menuItems = GameConstants.menuLabels[1];
    } else {
      this.state = 2;
      this.menuItems = GameConstants.menuLabels[0];
    }

    // One button per label. The navigation in advance assumes 7 buttons with the flag set and 6
    // without, because it addresses buttons 6 and 5 when wrapping.
    this.menuButtons = new AnimSprite[this.menuItems.length];
    for (int i = 0; i < this.menuButtons.length; i++) {
      this.menuButtons[i] = new AnimSprite("/U03", false);
      // Button state - 2 starts highlighted: button 1 when a save exists, button 0 otherwise.
      if (this.state - 2 == i)
        this.menuButtons[i].setAction(1, -1);
      else {
        this.menuButtons[i].setAction(0, -1);
      }
    }
    this.backButton = new AnimSprite("/U03", false);
    this.backButton.setAction(6, -1);

    // Any earlier press state is dropped, so the menu starts idle.
    this.pressing = 0;

    // Loaded once and kept across release.
    if (this.menuIcon == null)
      this.menuIcon = ResourceLoader.loadImage("/Bgame.png");
  }

  /**
   * Handles one frame of keys for the current state and may switch states. The last step clears
   * the pressed keys, so one press acts in one state only. States with no case here only clear the
   * keys.
   */
  public final void advance()
  {
    switch (this.state)
    {
    case 0:
      // Once the logo is over, fire or left soft turns sound on with a fresh player; right soft
      // turns it off. resetKeys keeps the same press from reaching the next screen.
      if (askingSound && !introPlaying) {
        if ((Input.isFire()) || (Input.isLeftSoft())) {
          System.out.println("Global.Fire()");
          askingSound = false;
          Input.soundOn = true;
          this.owner.sound = new SoundPlayer("sound0", 1);
          this.owner.sound.play();
          Input.resetKeys();
        } else if (Input.isRightSoft()) {
          System.out.println("Global.Cancel()");
          askingSound = false;
          Input.soundOn = false;
          this.owner.stopSound();
          Input.resetKeys();
        }
      }
      break;
    // Any key while the title animation is visible frees it and builds the menu; initMenu then
    // sets the state to 2 or 3.
    case 1:
      if ((this.bgFrame != null) && 
        (Input.isAnyKey()) && (this.bgFrame.visible)) {
        this.bgFrame.release();
        this.bgFrame = null;
        initMenu();
      }

      break;
    // Left soft toggles sound and starts or stops the owner's player. Right soft goes back to the
    // sound entry at state 5.
    case 10:
      if (Input.isLeftSoft())
      {
        Input.soundOn = !Input.soundOn;

        if (Input.soundOn)
          this.owner.playSound();
        else
          this.owner.stopSound();
      }
      else if (Input.isRightSoft()) {
        this.state = 5;
      }
      break;
    // Left soft returns to the main menu at state 2; right soft quits the application.
    case 14:
      if (Input.isLeftSoft()) {
        this.state = 2;
      } else if (Input.isRightSoft()) {
        GameApp.instance.quit();
      }
      break;
    case 16:
      if (Input.isLeftSoft()) {
        this.state = 2;
      } else if (Input.isRightSoft()) {
        GameApp.instance.quit();
      }
      break;
    // Fire or left soft turns sound on and right soft turns it off; both go on to the title at
    // state 1. resetKeys keeps the answer from reaching the title.
    case 15:
      if ((Input.isFire()) || (Input.isLeftSoft()))
      {
        Input.soundOn = true;
        this.owner.playSound();
        this.state = 1;
        Input.resetKeys();
      } else if (Input.isRightSoft()) {
        Input.soundOn = false;
        this.owner.stopSound();
        this.state = 1;
        Input.resetKeys();
      }
      break;
    // States 2 to 8 are the menu entries in order. With a save the button index is state - 2.
    // Without one, state 3 is skipped and entries from state 4 use state - 3, so for example state
    // 5 highlights button 2.
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
      if (this.pressing == 0)
      {
        // Moving up from state 2 wraps to 8. The two setAction calls turn off the button that was
        // lit and light the new one: with a save, going from 6 to 5 turns button 4 off and button
        // 3 on.
        if (Input.isUp()) {
          // Without a save the "continue" entry (state 3) is skipped
          if ((!this.hasSave) && (this.state == 4))
          {
            this.state -= 2;
          }
          else {
            this.state -= 1;
          }

          if (this.state < 2) {
            this.state = 8;
          }

          if (this.hasSave)
          {
            if (this.state == 8)
            {
              this.menuButtons[0].setAction(0, -1);
              this.menuButtons[(this.state - 2)].setAction(1, -1);
            }
            else
            {
              this.menuButtons[(this.state - 1)].setAction(0, -1);
              this.menuButtons[(this.state - 2)].setAction(1, -1);
            }

          }
          else
          {
            // Without a save, state 8 is button 5 and state 4 is button 1. Going up from 4 to 2
            // turns button 1 off and button 0 on.
            if (this.state == 8)
            {
              this.menuButtons[0].setAction(0, -1);
              this.menuButtons[(this.state - 3)].setAction(1, -1);
            } else if (this.state == 2)
            {
              this.menuButtons[1].setAction(0, -1);
              this.menuButtons[0].setAction(1, -1);
            }
            else
            {
              this.menuButtons[(this.state - 2)].setAction(0, -1);
              this.menuButtons[(this.state - 3)].setAction(1, -1);
            }

          }
        }
        else if (Input.isDown()) {
          // Down mirrors up: without a save state 2 jumps to 4, and moving past 8 wraps to 2,
          // where the last button is turned off.
          if ((!this.hasSave) && (this.state == 2))
          {
            this.state += 2;
          }
          else {
            this.state += 1;
          }

          if (this.state > 8) {
            this.state = 2;
          }

          if (this.hasSave)
          {
            if (this.state == 2)
            {
              this.menuButtons[0].setAction(1, -1);
              this.menuButtons[6].setAction(0, -1);
            }
            else
            {
              this.menuButtons[(this.state - 3)].setAction(0, -1);
              this.menuButtons[(this.state - 2)].setAction(1, -1);
            }

          }
          else
          {
            if (this.state == 2)
            {
              this.menuButtons[0].setAction(1, -1);
              this.menuButtons[5].setAction(0, -1);
            }
            else
            {
              // Without a save, going down from 4 to 5 turns button 1 off and button 2 on.
              this.menuButtons[(this.state - 4)].setAction(0, -1);
              this.menuButtons[(this.state - 3)].setAction(1, -1);
            }
          }
        } else if ((Input.isConfirm()) || (Input.isFire())) {
          // Confirm or fire starts the one-shot press animation of the highlighted button; the
          // chosen entry runs only after that animation finishes.
          switch (this.state) { case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            this.pressing = 1;
            int k = this.state - 2;

            // Same mapping as the highlight: without a save, state 6 presses button 3.
            if ((!this.hasSave) && (this.state >= 4)) {
              k--;
            }

            this.menuButtons[k].setAction(2, 1);
          }
        }

      }
      else if (this.pressing == 1) {
        // Act once the press animation of the chosen button has finished
        for (int k = 0; k < this.menuButtons.length; k++) {
          if ((this.menuButtons[k].animation.action == 2) && (this.menuButtons[k].animation.isFinished()))
          {
            this.pressing = 0;

            // The pressed button returns to its highlighted look before the chosen entry runs.
            this.menuButtons[k].setAction(1, -1);

            switch (this.state) {
            // New game. If a save already exists, the overwrite warning dialog at state 28 asks
            // first; otherwise the story starts at page 0.
            case 2:
              gameStarted = false;

              if (readSaveFlag()) {
                textLines = wrapText(GameConstants.overwriteWarningText, 1);
                this.state = 28;
              }
              else {
                this.state = 29;
                this.pageIndex = 0;
                textLines = wrapText(GameConstants.storyLines[this.pageIndex], 3);
                // fadeIndex 0 starts the text in the darkest colour, and delayTimer 1000 skips the
                // opening pause.
                this.fadeIndex = 0;
                this.fadeReverse = false;
                this.fadeTick = 0;
                this.delayTimer = 1000;
              }
              break;
            // Continue reads the store again: with no save it starts the story like a new game,
            // and with a save it frees the menu and starts the game.
            case 3:
              if (!readSaveFlag()) {
                gameStarted = false;
                this.state = 29;
                this.pageIndex = 0;
                textLines = wrapText(GameConstants.storyLines[this.pageIndex], 3);
                this.fadeIndex = 0;
                this.fadeReverse = false;
                this.fadeTick = 0;
                this.delayTimer = 1000;
              }
              else {
                gameStarted = true;
                returnToMenu();
              }
              break;
            case 4:
              // Opens the closing screen with canExit false, so right soft there comes back to
              // this entry.
              this.state = 30;
              this.canExit = false;
              break;
            case 5:
              this.state = 10;
              break;
            case 6:
              // Lights the first help entry and turns off the pressed main button, because the
              // help screen draws the first four main buttons as its entries.
              this.menuButtons[0].setAction(1, -1);
              this.menuButtons[k].setAction(0, -1);
              this.state = 20;
              break;
            case 7:
              // Layout 0 wraps the text to the panel width for the text page of state 12.
              textLines = wrapText(GameConstants.versionInfoText, 0);
              this.state = 12;
              break;
            case 8:
              // Layout 1 wraps to the dialog text area; the exit dialog at state 13 draws it.
              textLines = wrapText(GameConstants.exitConfirmText, 1);
              this.state = 13;
            }
            break;
          }
        }
      }

      break;
    case 12:
      scrollText();
      break;
    case 13:
      // Left soft goes to the closing screen with canExit true, so leaving it quits. Right soft
      // returns to entry 8.
      if (Input.isLeftSoft()) {
        this.state = 30;
        this.canExit = true;
      } else if (Input.isRightSoft()) {
        this.state = 8;
      }
      break;
    case 20:
    case 21:
    case 22:
    case 23:
      // States 20 to 23 map to buttons 0 to 3. Up from 20 wraps to 23 and down from 23 wraps to
      // 20.
      if (this.pressing == 0)
      {
        if (Input.isUp()) {
          this.menuButtons[(this.state - 20)].setAction(0, -1);
          this.state -= 1;
          if (this.state < 20) {
            this.state = 23;
          }
          this.menuButtons[(this.state - 20)].setAction(1, -1);
        }
        else if (Input.isDown()) {
          this.menuButtons[(this.state - 20)].setAction(0, -1);
          this.state += 1;
          if (this.state > 23) {
            this.state = 20;
          }
          this.menuButtons[(this.state - 20)].setAction(1, -1);
        }
        else if ((Input.isConfirm()) || (Input.isFire())) {
          this.pressing = 1;
          this.menuButtons[(this.state - 20)].setAction(2, 1);
        }
        else if (Input.isRightSoft()) {
          // Back to the main menu with the help entry highlighted
          this.pressing = 0;
          this.state = 6;
          for (int k = 0; k < this.menuButtons.length; k++) {
            this.menuButtons[k].setAction(0, -1);
          }
          // Index of the help entry in the main menu: 4 with a save, 3 without.
          this.menuButtons[(this.hasSave ? 4 : 3)].setAction(1, -1);
        }
      }
      else if (this.pressing == 1) {
        for (int k = 0; k < this.menuButtons.length; k++) {
          if ((this.menuButtons[k].animation.action == 2) && (this.menuButtons[k].animation.isFinished()))
          {
            this.pressing = 0;

            this.menuButtons[k].setAction(1, -1);

            // Each help entry wraps its text in the panel layout and opens the page four states
            // above it, 24 to 27.
            switch (this.state) {
            case 20:
              textLines = wrapText(GameConstants.introText, 0);
              this.state = 24;
              break;
            case 21:
              textLines = wrapText(GameConstants.controlsHelpText, 0);
              this.state = 25;
              break;
            case 22:
              textLines = wrapText(GameConstants.statusHelpText, 0);
              this.state = 26;
              break;
            case 23:
              textLines = wrapText(GameConstants.tipsText, 0);
              this.state = 27;
            }
          }
        }
      }
      break;
    case 24:
    case 25:
    case 26:
    case 27:
      scrollText();
      break;
    case 28:
      // Accepting the warning starts the story from page 0. Right soft goes back to the new-game
      // entry at state 2.
      if ((Input.isConfirm()) || (Input.isFire())) {
        this.state = 29;
        this.pageIndex = 0;
        textLines = wrapText(GameConstants.storyLines[this.pageIndex], 3);
        this.fadeIndex = 0;
        this.fadeReverse = false;
        this.fadeTick = 0;
        this.delayTimer = 1000;
      }
      else if (Input.isRightSoft()) {
        this.state = 2;
      }
      break;
    case 29:
      // Right soft skips the story and starts the game at once. Otherwise each advance either adds
      // to the pause, ends the story after the last page, or steps the fade.
      if (Input.isRightSoft()) {
        returnToMenu();
      }
      else if (this.delayTimer < 1000) {
        this.delayTimer += 100;
      }
      else if (this.pageIndex >= GameConstants.storyLines.length) {
        returnToMenu();
      }
      else {
        this.fadeTick += 100;

        // A page fades in over 9 steps, from fadeIndex 0 up to 9, which is clamped to 8 and
        // reverses. It fades out over 9 steps down to -1, which loads the next page. At three
        // advances per step that is 54 advances, plus the 10-advance pause.
        if (this.fadeTick >= 300) {
          this.fadeTick = 0;

          if (this.fadeReverse) {
            this.fadeIndex -= 1;

            if (this.fadeIndex < 0) {
              this.delayTimer = 0;
              this.fadeIndex = 0;
              this.fadeReverse = false;
              this.pageIndex += 1;

              // Once the pages run out, delayTimer 1000 skips the pause, so the next advance
              // reaches the end check and starts the game.
              if (this.pageIndex < GameConstants.storyLines.length) {
                textLines = wrapText(GameConstants.storyLines[this.pageIndex], 3);
              }
              else {
                this.delayTimer = 1000;
              }
            }
          }
          else
          {
            this.fadeIndex += 1;

            if (this.fadeIndex >= this.fadeColors.length) {
              this.fadeIndex = (this.fadeColors.length - 1);
              this.fadeReverse = true;
            }
          }
        }
      }
      break;
    case 30:
      // Confirm asks the platform to open a web page, then cleans up and quits even if that
      // request failed. Right soft quits when canExit is set; otherwise it cleans up and returns
      // to entry 4.
      if (Input.isConfirm()) {
        try {
          MainLet.instance.platformRequest("http://portal.publisher.example/gamecms/go/jpgd");
        } catch (ConnectionNotFoundException e) {
          e.printStackTrace();
        }
        GameUtils.cleanup();
        GameApp.instance.quit();
      }
      else if (Input.isRightSoft()) {
        if (this.canExit) {
          GameUtils.cleanup();
          GameApp.instance.quit();
        } else {
          GameUtils.cleanup();
          this.state = 4;
        }
      }
      break;
    }
    // Clearing here keeps a key handled above from acting again in the next frame's state.
    Input.clearPressed();
  }

  /**
   * Leaves the menu: releases its sprites and text boxes, then calls prepare and start on the
   * owner's game, in that order.
   */
  private void returnToMenu() 
  {
    release();

    this.owner.game.prepare();
    this.owner.game.start();
  }

  private void scrollText()
  {
    // Right soft resets scrollOffset and returns to the entry that opened the page: state 7 for
    // the text page of state 12, and 20 to 23 for the help pages.
    if (Input.isRightSoft()) {
      scrollOffset = 0;

      switch (this.state)
      {
      case 12:
        this.state = 7;
        break;
      case 24:
        this.state = 20;
        break;
      case 25:
        this.state = 21;
        break;
      case 26:
        this.state = 22;
        break;
      case 27:
        this.state = 23;
        break;
      }
      return;
    }
    if (Input.isUp()) {
      if (scrollOffset > 0)
        scrollOffset -= 1;
    }
    else if (Input.isDown()) {
      // The largest offset is textLines.length - linesPerPage: 25 lines with 10 per page stop at
      // 15. With no more lines than fit one page, down does nothing.
      if (scrollOffset < textLines.length - linesPerPage)
        scrollOffset += 1;
    }
  }

  /**
   * Draws the current state. It changes the state only in state 0, when the intro ends. States
   * with no case here draw nothing.
   */
  public final void render(Graphics paramGraphics)
  {
    switch (this.state)
    {
    // State 0 has three phases, advanced by render rather than advance: the logo for 21 frames, then
    // the sound question until advance clears askingSound, then one row of introFrames per frame.
    case 0:
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, Input.screenWidth, Input.screenHeight);

      if (introPlaying) {
        paramGraphics.drawImage(logoImage, Input.screenWidth / 2 - logoImage.getWidth() / 2, Input.screenHeight / 2 - logoImage.getHeight() - (70 - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

        paramGraphics.drawImage(this.logoImages[2], Input.screenWidth / 2, Input.screenHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);

        // Counts logo frames: after 21 renders the logo phase ends and the sound question is
        // shown.
        this.introFrame += 1;

        if (this.introFrame > 20)
        {
          this.introFrame = 0;
          introPlaying = false;
          return;
        } 
      }
      else if (askingSound) {
        paramGraphics.drawImage(logoImage, Input.screenWidth / 2 - logoImage.getWidth() / 2, Input.screenHeight / 2 - logoImage.getHeight() - (70 - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

        paramGraphics.drawImage(this.logoImages[2], Input.screenWidth / 2, Input.screenHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);

        paramGraphics.drawImage(this.soundAskImage, 0, Input.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        return;
      } 
      else if (showBackground) {
        // Slot x positions inside bgImage come from a logo width of 156. With k 6 the slots sit at
        // 26, 78 and 130. Wider screens use k 4 and subtract i and j, giving 39, 117 - 3 = 114 and
        // 195 - 5 = 190.
        int i = 0;
        int j = 0;
        int k = 6;

        // Wider screens place the three logo slots differently
        if (Input.screenWidth > 240) {
          i = 3;
          j = 5;
          k = 4;
        } 
        paramGraphics.drawImage(bgImage, Input.screenWidth / 2, Input.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        // Each slot's y is the centre of the logo area, 56 + 96 / 2 = 104 below the top of
        // bgImage, plus the y offset of the frame row.
        if (this.introFrames[this.introFrame][1] != -1) {
          paramGraphics.drawImage(this.logoImages[this.introFrames[this.introFrame][1]], Input.screenWidth / 2 - this.bgImage.getWidth() / 2 + this.logoOffsets[0] + this.logoOffsets[2] / k, Input.screenHeight / 2 - this.bgImage.getHeight() / 2 + this.logoOffsets[1] + this.logoOffsets[3] / 2 + this.introFrames[this.introFrame][0], Graphics.HCENTER | Graphics.VCENTER);
        } 
        if (this.introFrames[this.introFrame][3] != -1) {
          paramGraphics.drawImage(this.logoImages[this.introFrames[this.introFrame][3]], Input.screenWidth / 2 - this.bgImage.getWidth() / 2 + this.logoOffsets[0] + this.logoOffsets[2] * 3 / k - i, Input.screenHeight / 2 - this.bgImage.getHeight() / 2 + this.logoOffsets[1] + this.logoOffsets[3] / 2 + this.introFrames[this.introFrame][2], Graphics.HCENTER | Graphics.VCENTER);
        } 

        if (this.introFrames[this.introFrame][5] != -1) {
          paramGraphics.drawImage(this.logoImages[this.introFrames[this.introFrame][5]], Input.screenWidth / 2 - this.bgImage.getWidth() / 2 + this.logoOffsets[0] + this.logoOffsets[2] * 5 / k - j, Input.screenHeight / 2 - this.bgImage.getHeight() / 2 + this.logoOffsets[1] + this.logoOffsets[3] / 2 + this.introFrames[this.introFrame][4], Graphics.HCENTER | Graphics.VCENTER);
        } 
        this.introFrame += 1;

        // After the last row the intro images are dropped and sound starts if it was turned on;
        // reset reloads them for coverState 0.
        if (this.introFrame >= this.introFrames.length) {
          if (Input.soundOn) {
            this.owner.playSound();
          } 
          this.logoImage = null;
          this.soundAskImage = null;
          this.bgImage = null;

          this.logoImages = new Image[8];

          for (int l = 0; l <= 5; l++) {
            this.logoImages[l] = null;
          }
          this.logoImages[6] = null;
          this.logoImages[7] = null;

          this.introFrame = 0;
          // Moves on to the title screen; its animation is created on the next render.
          this.state = 1;
        } 
      } 

      break;
    case 1:
      if (this.bgFrame == null) {
        // Created on the first render of state 1 and replaced by initMenu when a key is pressed.
        this.bgFrame = new AnimSprite("/chl240320", false);
        this.bgFrame.visible = true;
        this.bgFrame.setAction(0, 1);
      }

      // The title animation advances one frame per render and is drawn at the screen centre.
      this.bgFrame.nextFrame();
      this.bgFrame.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);

      if (this.bgFrame.visible) {
        this.blinkCounter += 1;

        // Shows the prompt for 5 of every 10 frames, which makes it blink.
        if (this.blinkCounter % 10 < 5) {
          paramGraphics.setFont(Input.font);
          TextRenderer.drawOutlined(paramGraphics, "按任意键继续", Input.viewWidth >> 4, GameConstants.promptY + (30 - Input.fontHeight) / 2, Graphics.TOP | Graphics.LEFT, GameConstants.colorTitle, GameConstants.colorWhite);
        }
      }
      break;
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
      drawMainMenu(paramGraphics);
      break;
    case 9:
      paramGraphics.setColor(16777215);
      paramGraphics.drawString("我没有画这个界面！", Input.screenWidth >> 1, Input.screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
      break;
    case 10:
      // Sound screen: panel, title and label, the on/off value over the highlight sprite, and a
      // back caption on the right.
      drawPanel(paramGraphics, 3749427, 9848623, GameConstants.panelX, GameConstants.panelY, GameConstants.panelWidth, GameConstants.panelHeight);

      this.textBoxes[1].render(paramGraphics, "声音设置", GameConstants.titleX, GameConstants.titleY, Graphics.HCENTER, Graphics.VCENTER);

      paramGraphics.setFont(Input.font);
      TextRenderer.drawOutlined(paramGraphics, "声音", GameConstants.soundLabelX, GameConstants.soundLabelY, Graphics.TOP | Graphics.LEFT, GameConstants.colorTitle, GameConstants.colorWhite);

      this.highlight.nextFrame();
      this.highlight.draw(paramGraphics, GameConstants.soundValueX, GameConstants.soundLabelY + (Input.fontHeight >> 1));
      TextRenderer.drawOutlined(paramGraphics, Input.soundOn ? "开" : "关", GameConstants.soundValueX, GameConstants.soundLabelY, Graphics.TOP | Graphics.HCENTER, GameConstants.colorTitle, GameConstants.colorWhite);

      drawButton(paramGraphics, "返回", GameConstants.rightButtonX, GameConstants.buttonY);
      break;
    case 12:
      drawTextPage(paramGraphics, "关于");
      break;
    case 13:
    case 28:
      drawDialog(paramGraphics);
      break;
    case 14:
      // setColor uses only the low 24 bits, so -16777216 draws black and -1 draws white.
      paramGraphics.setColor(-16777216);
      paramGraphics.fillRect(0, 0, Input.screenWidth, Input.screenHeight);
      paramGraphics.setColor(-1);
      TextRenderer.drawText(paramGraphics, "游戏结束！", Input.screenWidth >> 1, Input.screenHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
      TextRenderer.drawText(paramGraphics, "返回菜单", 0, Input.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      TextRenderer.drawText(paramGraphics, "退出游戏", Input.screenWidth, Input.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 15:
      paramGraphics.setColor(-16777216);
      paramGraphics.fillRect(0, 0, Input.screenWidth, Input.screenHeight);
      paramGraphics.setColor(-1);
      paramGraphics.drawString("是否开启声音？", Input.screenWidth >> 1, Input.screenHeight >> 1, Graphics.BASELINE | Graphics.HCENTER);
      paramGraphics.drawString("是", 0, Input.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      paramGraphics.drawString("否", Input.screenWidth, Input.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 16:
      paramGraphics.setColor(-16777216);
      paramGraphics.fillRect(0, 0, Input.screenWidth, Input.screenHeight);
      paramGraphics.setColor(-1);
      TextRenderer.drawText(paramGraphics, "游戏结束", Input.screenWidth / 2, Input.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
      TextRenderer.drawText(paramGraphics, "返回菜单", 0, Input.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      TextRenderer.drawText(paramGraphics, "退出游戏", Input.screenWidth, Input.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 20:
    case 21:
    case 22:
    case 23:
      drawHelpMenu(paramGraphics);
      break;
    case 24:
      drawTextPage(paramGraphics, "游戏简介");
      break;
    case 25:
      drawTextPage(paramGraphics, "操作方法");
      break;
    case 26:
      drawTextPage(paramGraphics, "战斗");
      break;
    case 27:
      drawTextPage(paramGraphics, "技巧");
      break;
    case 29:
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, Input.screenWidth, Input.screenHeight);

      paramGraphics.setFont(Input.font);
      // fadeIndex stays within 0 to 8 here, because advance clamps it at both ends.
      paramGraphics.setColor(this.fadeColors[this.fadeIndex]);

      for (int i = 0; i < textLines.length; i++) {
        // The lines are centred as a block: 4 lines of 16 pixels on a 320-pixel screen start at
        // (320 - 64) / 2 = 128.
        TextRenderer.drawText(paramGraphics, textLines[i], GameConstants.storyPadding, (Input.screenHeight - textLines.length * Input.fontHeight) / 2 + i * Input.fontHeight, Graphics.TOP | Graphics.LEFT);
      }

      paramGraphics.setColor(16777215);
      TextRenderer.drawText(paramGraphics, "跳过", Input.screenWidth, Input.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 30:
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, Input.screenWidth, Input.screenHeight);

      // lastImage is centred with the three text lines drawn over it and soft-key captions in the
      // corners; the right caption depends on canExit.
      paramGraphics.drawImage(lastImage, Input.screenWidth / 2 - lastImage.getWidth() / 2, Input.screenHeight / 2 - lastImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
      paramGraphics.setColor(16777215);

      paramGraphics.drawString("更多精彩游戏", Input.screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
      paramGraphics.drawString("尽在游戏频道", Input.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
      paramGraphics.drawString("wap.publisher.example", Input.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER);

      paramGraphics.drawString("确定", 0, Input.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      paramGraphics.drawString(canExit ? "退出" : "返回", Input.screenWidth, Input.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    }
  }

  /**
   * Draws at most linesPerPage lines of textLines from scrollOffset inside the panel, with the
   * title and a back caption.
   */
  private void drawTextPage(Graphics paramGraphics, String title) {
    drawPanel(paramGraphics, 3749427, 9848623, GameConstants.panelX, GameConstants.panelY, GameConstants.panelWidth, GameConstants.panelHeight);

    this.textBoxes[1].render(paramGraphics, title, GameConstants.titleX, GameConstants.titleY, Graphics.HCENTER, Graphics.VCENTER);

    drawButton(paramGraphics, "返回", GameConstants.rightButtonX, GameConstants.buttonY);

    paramGraphics.setFont(Input.font);

    for (int i = scrollOffset; (i < scrollOffset + linesPerPage) && (i < textLines.length); i++) {
      TextRenderer.drawOutlined(paramGraphics, textLines[i], GameConstants.panelX, GameConstants.panelY + 1 + (i - scrollOffset) * Input.fontHeight, Graphics.TOP | Graphics.LEFT, GameConstants.colorTitle, GameConstants.colorWhite);
    }

    if (textLines.length > linesPerPage) {
      // The thumb y runs from 102 at the top to 230 at the end. For example, 5 of 10 extra lines
      // gives (5 << 7) / 10 + 102 = 166. The bar is drawn only when the text is longer than a
      // page, which also keeps the divisor above zero.
      int j = (scrollOffset << 7) / (textLines.length - linesPerPage) + 102;

      // Scroll bar track, then the thumb at the current position
      this.scrollBar.animation.setAction(0, -1);

      this.scrollBar.draw(paramGraphics, GameConstants.panelX + GameConstants.panelWidth - 3, GameConstants.panelY + 78);
      this.scrollBar.animation.setAction(4, -1);
      this.scrollBar.draw(paramGraphics, GameConstants.panelX + GameConstants.panelWidth - 3, j);
    }
  }

  /**
   * Draws the dialog of states 13 and 28: the background, a filled box, the panel frame, the
   * confirm and back captions, and textLines.
   */
  private void drawDialog(Graphics paramGraphics)
  {
    this.bgFrame.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);

    paramGraphics.setColor(1737817);
    paramGraphics.fillRect(GameConstants.dialogX, GameConstants.dialogY, GameConstants.dialogWidth, GameConstants.dialogHeight);

    this.panel.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);
    drawButton(paramGraphics, "确定", GameConstants.leftButtonX, GameConstants.buttonY);
    drawButton(paramGraphics, "返回", GameConstants.rightButtonX, GameConstants.buttonY);

    paramGraphics.setFont(Input.font);
    paramGraphics.setColor(-1);

    // Vertically centres up to linesPerPage rows in the text area; the subtraction binds before
    // the shift. With a height of 60, three lines and a 16-pixel font, the offset is (60 - 48) >>
    // 1 = 6.
    int i = GameConstants.dialogTextY + (GameConstants.dialogTextHeight - (textLines.length < linesPerPage ? textLines.length : linesPerPage) * Input.fontHeight >> 1);

    int j = 0;

    if (textLines.length > 1) {
      j = GameConstants.dialogTextX + (GameConstants.dialogTextWidth - Input.font.stringWidth(textLines[1]) >> 1);
    }
    else {
      j = GameConstants.dialogTextX + 1;
    }

    // The first line is a centred title, the rest are left aligned
    for (int k = 0; k < textLines.length; k++)
      if (k == 0)
      {
        TextRenderer.drawOutlined(paramGraphics, textLines[k], Input.viewWidth >> 1, i + (k - scrollOffset) * Input.fontHeight, Graphics.TOP | Graphics.HCENTER, GameConstants.dialogTextColor, GameConstants.dialogTextOutline);
      }
      else
      {
        // Body lines are spaced two pixels closer than the font height.
        TextRenderer.drawOutlined(paramGraphics, textLines[k], j, i + (k - scrollOffset) * (Input.fontHeight - 2), Graphics.TOP | Graphics.LEFT, GameConstants.dialogTextColor, GameConstants.dialogTextOutline);
      }
  }

  /**
   * Draws the background and overlay, the title, one button per label and the labels, then the
   * confirm caption.
   */
  private void drawMainMenu(Graphics paramGraphics)
  {
    this.bgFrame.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);
    this.overlay.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);

    this.textBoxes[1].render(paramGraphics, "主选单", GameConstants.titleX, GameConstants.titleY, Graphics.HCENTER, Graphics.VCENTER);

    for (int i = 0; i < this.menuButtons.length; i++) {
      this.menuButtons[i].nextFrame();
      // Rows start at menuTopShort when there are five buttons and at menuTopLong otherwise, and
      // are spaced by menuSpacing.
      this.menuButtons[i].draw(paramGraphics, GameConstants.menuX, (this.menuButtons.length == 5 ? GameConstants.menuTopShort : GameConstants.menuTopLong) + GameConstants.menuSpacing * i);
    }

    // Labels are hidden while a button plays its press animation; one entry shows the icon instead of text
    for (int i = 0; i < this.menuItems.length; i++)
      if ((this.menuButtons[i].animation.action != 2) && (this.menuButtons[i].animation.action != 5)) {
        // The icon takes row 2 when there are seven labels and row 1 otherwise.
        if (this.menuItems.length == 7) {
          if (i == 2)
            paramGraphics.drawImage(this.menuIcon, GameConstants.menuX, (this.menuButtons.length == 5 ? GameConstants.menuTopShort : GameConstants.menuTopLong) + GameConstants.menuSpacing * i, Graphics.HCENTER | Graphics.VCENTER);
          else {
            this.textBoxes[0].render(paramGraphics, this.menuItems[i], GameConstants.menuX, (this.menuButtons.length == 5 ? GameConstants.menuTopShort : GameConstants.menuTopLong) + GameConstants.menuSpacing * i, Graphics.HCENTER, Graphics.VCENTER);
          }
        }
        else if (i == 1)
          paramGraphics.drawImage(this.menuIcon, GameConstants.menuX, (this.menuButtons.length == 5 ? GameConstants.menuTopShort : GameConstants.menuTopLong) + GameConstants.menuSpacing * i, Graphics.HCENTER | Graphics.VCENTER);
        else {
          this.textBoxes[0].render(paramGraphics, this.menuItems[i], GameConstants.menuX, (this.menuButtons.length == 5 ? GameConstants.menuTopShort : GameConstants.menuTopLong) + GameConstants.menuSpacing * i, Graphics.HCENTER, Graphics.VCENTER);
        }
      }

    drawButton(paramGraphics, "确定", GameConstants.leftButtonX, GameConstants.buttonY);
  }

  /**
   * Draws the first four main menu buttons at helpMenuTop with labels from menuLabels[4]. It needs
   * at least four buttons, and every label index must also index menuButtons.
   */
  private void drawHelpMenu(Graphics paramGraphics)
  {
    this.bgFrame.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);
    this.overlay.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);

    this.textBoxes[1].render(paramGraphics, "帮助", GameConstants.titleX, GameConstants.titleY, Graphics.HCENTER, Graphics.VCENTER);

    for (int i = 0; i < 4; i++) {
      this.menuButtons[i].nextFrame();
      this.menuButtons[i].draw(paramGraphics, GameConstants.menuX, GameConstants.helpMenuTop + GameConstants.menuSpacing * i);
    }

    for (int i = 0; i < GameConstants.menuLabels[4].length; i++)
      if ((this.menuButtons[i].animation.action != 2) && (this.menuButtons[i].animation.action != 5)) {
        this.textBoxes[0].render(paramGraphics, GameConstants.menuLabels[4][i], GameConstants.menuX, GameConstants.helpMenuTop + GameConstants.menuSpacing * i, Graphics.HCENTER, Graphics.VCENTER);
      }

    drawButton(paramGraphics, "确定", GameConstants.leftButtonX, GameConstants.buttonY);

    drawButton(paramGraphics, "返回", GameConstants.rightButtonX, GameConstants.buttonY);
  }

  /**
   * Draws the shared caption sprite at x and y, then centres the label on it with text box 2.
   */
  private void drawButton(Graphics paramGraphics, String label, int x, int y)
  {
    // Rebuilt here because release clears it.
    if (this.backButton == null) {
      this.backButton = new AnimSprite("/U03", false);
      this.backButton.setAction(6, -1);
    }

    this.backButton.draw(paramGraphics, x, y);

    this.textBoxes[2].render(paramGraphics, label, x, y, Graphics.HCENTER, Graphics.VCENTER);
  }

  /**
   * Paints the menu background and overlay, then fills the rectangle and outlines it. Note that
   * the outline colour comes before the fill colour in the parameters.
   */
  private void drawPanel(Graphics paramGraphics, int outline, int fill, int x, int y, int width, int height)
  {
    this.bgFrame.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);
    this.overlay.draw(paramGraphics, Input.screenWidth >> 1, Input.screenHeight >> 1);

    paramGraphics.setColor(fill);
    paramGraphics.fillRect(x, y, width, height);

    paramGraphics.setColor(outline);
    paramGraphics.drawRect(x, y, width, height);
  }

  /**
   * x offset, y offset, width and height of the logo area inside bgImage, as used by the slot
   * positions in render.
   */
  private int[] logoOffsets = { 9, 56, 156, 96 };

  // Per intro frame: y offset and image index for the left, middle and right logo slot; -1 hides the slot
  private int[][] introFrames = { { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 0, 2, 0, 0, 0, 1 }, { 11, 2, 11, 0, 11, 1 }, { 0, -1, 0, -1, 0, -1 }, { 0, -1, 0, 5, 0, -1 }, { 0, -1, 0, -1, 0, -1 }, { 0, -1, 0, 5, -2, 6 }, { -2, 6, 0, -1, -2, 7 }, { -2, 7, 0, 5, -2, 6 }, { -2, 6, 0, -1, -2, 7 }, { 0, -1, 0, 5, 0, -1 }, { 0, -1, 0, -1, 0, -1 }, { 0, -1, 0, 5, -2, 6 }, { -2, 6, 0, -1, -2, 7 }, { -2, 7, 0, 5, -2, 6 }, { -2, 6, 0, -1, -2, 7 }, { 0, -1, 0, 5, 0, -1 }, { 0, -1, 0, -1, 0, -1 }, { 0, -1, 0, 5, -2, 6 }, { -2, 6, 0, -1, -2, 7 }, { -2, 7, 0, 5, -2, 6 }, { -2, 6, 0, -1, -2, 7 }, { 0, -1, 11, 2, 0, 5 }, { 0, 5, 4, 2, 0, -1 }, { 0, -1, -4, 2, 0, 5 }, { 11, 3, 0, 2, 0, -1 }, { -4, 3, 0, 2, 0, 5 }, { 0, 4, 0, 2, 11, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 }, { 0, 4, 0, 2, 0, 3 } };

  /**
   * Row of introFrames to draw next; it also counts the logo phase. It is reset to 0 when each
   * phase ends.
   */
  private int introFrame = 0;

  public final void readState(DataInputStream paramDataInputStream)
  {
  }

  public final void handleEvent(Event paramEvent)
  {
  }

  // Always stores true in the "HAVER" record, whatever the argument; false when it could not.
  public static boolean writeSaveFlag(boolean saved)
  {
    // The store is closed in finally on every path, including a failed write.
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("HAVER", true);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      out.writeBoolean(true);

      out.flush();
      byte[] data = bytes.toByteArray();

      // Once the store holds a record, record 1 is overwritten, so the flag stays a single record.
      if (store.getNumRecords() > 0)
        store.setRecord(1, data, 0, data.length);
      else {
        store.addRecord(data, 0, data.length);
      }

      bytes.close();
      out.close();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      // A store that did not open throws here, and there is nothing to close.
      try { store.closeRecordStore(); } catch (Exception e) { }
    }
  }

  /**
   * Returns the boolean in record 1 of "HAVER". An empty store or any exception gives false;
   * opening with create set makes the store on first use. The store is closed on every path.
   */
  private static boolean readSaveFlag()
  {
    boolean flag = false;
    RecordStore store = null;
    try {
      store = RecordStore.openRecordStore("HAVER", true);

      if (store.getNumRecords() == 0) {
        return false;
      } else {
        byte[] data = store.getRecord(1);

        if (data == null) {
          return false;
        } else {
          ByteArrayInputStream bytes = new ByteArrayInputStream(data);
          DataInputStream in = new DataInputStream(bytes);

          // Only the first byte of the record is read, as a boolean.
          flag = in.readBoolean();

          bytes.close();
          in.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try { store.closeRecordStore(); } catch (Exception e) { }
    }

    return flag;
  }
}
