/*
 * Runs compiled cutscene scripts as a small interpreter over shared game state. loadScript parses
 * a binary .sc stream into a Dialog holding one command code plus string and int argument arrays
 * per line, a label table and local variables, and caches the result by path. registerScript
 * starts a script and runs its first step at once; after that, runAll advances every registered
 * script by one step per call through executeStep. executeStep holds a script while any gate is
 * active: a wait timer, open text, input or menu flags, a running stage, a viewport or camera
 * still moving, a pending animation or a moving sprite. Otherwise it dispatches on the command
 * code and advances the program counter. The static script list and cache, and the instance fields
 * currentSprite, pendingResource, pendingTarget and valueStack, are shared by all scripts, and
 * registerScript relies on instance, so a Cutscene must be constructed before any script is
 * registered.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 剧情脚本引擎。
*/
public final class Cutscene implements ScriptOpcodes {


    /** 当前解释器实例。 */
    private static Cutscene instance;
    /**
     * Source of the current stage and its owner, the viewport edges and their targets, the
     * drawables list and the save state that commands read and change.
     */
    private GameApp gameView;

    /**
     * Scripts that runAll steps in list order. registerScript adds a script only if it is not
     * already present. unregisterScript removes it, which executeStep does on a step that finds
     * the script no longer running.
     */
    private static Vector runningScripts = new Vector();

     /**
      * Integer stack shared by every script: command 61 pushes a value, 62 pops one into a new
      * variable and 63 pops one as a jump target, so a value pushed by one script can be consumed
      * by another.
      */
     private Stack valueStack = new Stack();
    /**
     * Parsed scripts keyed by resource path with the .sc suffix. A hit returns the same Dialog
     * object, so the owner and loop arguments of a later loadScript call are not applied to it.
     */
    private static Hashtable scriptCache = new Hashtable();

    /**
     * Actor last picked by commands 5, 6, 7, 8, 28 and 46. The gate in executeStep holds later
     * lines while this actor still has a nonzero moveX or moveY or reports isMoving; a lookup that
     * finds no actor sets it to null, which releases that gate.
     */
    private Actor currentSprite;
    /**
     * Animation the script waits on until isFinished reports true.
     */
    private Animation pendingResource;
    /**
     * Stage set by command 51; executeStep holds the script while its running flag is true and
     * then clears this field.
     */
    private Stage pendingTarget;


    /**
     * Ensures the default and system variables exist, then becomes the instance that
     * registerScript uses to run a script's first step.
     */
    public Cutscene( GameApp view) {
        gameView = view;
        initVariables();
        instance = this;
    }


    /**
     * Creates a variable with value 0 for each default and system name that findGlobal does not
     * find, and stores it in the global map. Existing variables keep their values, so calling this
     * again resets nothing.
     */
    public static void initVariables() {
        int i;
        BossState c;
        for (i = 0; i < DefaultVarNames.names.length; i++) {
            c = ScriptUtils.findGlobal(DefaultVarNames.names[i]);
            if (c == null) {
                c = new BossState(DefaultVarNames.names[i], 0);
                GameGlobals.variables.put(DefaultVarNames.names[i], c);
            }
        }
        for (i = 0; i < SystemVarNames.names.length; i++) {
            c = ScriptUtils.findGlobal(SystemVarNames.names[i]);
            if (c == null) {
                c = new BossState(SystemVarNames.names[i], 0);
                GameGlobals.variables.put(SystemVarNames.names[i], c);
            }
        }
    }


    /**
     * 注册运行脚本
     * 调用Dialog类的init函数
     * 将Dialog加入到runningScripts向量
     * 遍历runningScripts向量
     * 取出脚本，检查它的运行状态
     * 如果有脚本正在运行，设置全局变量scriptActive为false
     */
    public static void registerScript(Dialog script) {
        // Membership is tested with contains, so registering a script that is already in the list
        // only logs and leaves its state and position untouched.
        if( !runningScripts.contains( script)) {
            // running is set before init and before the first step, because executeStep
            // unregisters any script whose running flag is false.
            script.running = true;
            script.init();
            runningScripts.addElement(script);
            // The first line runs right away, so a script with loop set can chain up to its first
            // gate or its end inside this call.
            instance.executeStep(script);
            Dialog s;
            // If any registered script is still running after that first step, scriptActive is
            // cleared; when none is, the flag keeps whatever value it had.
            for (int i = 0; i < runningScripts.size(); i++) {
                if ((s = (Dialog)runningScripts.elementAt(i)).running) {
                    GameGlobals.scriptActive = false;
                    return;
                }
            }
        }
        else {
            if( Debug.enabled) System.out.println( "script have been reg-ed already");
        }
    }


    /**
     * Removing the script also empties its localVars vector; the Dialog object itself is left in
     * scriptCache.
     */
    private static void unregisterScript(Dialog s) {
        runningScripts.removeElement( s);
        s.localVars.removeAllElements();
    }


     /**
      * After this, loadScript reads each script from its resource again and builds a new Dialog.
      */
     public static void clearCache() {
        scriptCache.clear();
    }


    /**
     * Parses a script stream in this order: a short line count; for each line a short command
     * code, an int string-argument count when stringArgCount for that code is -1, an int
     * int-argument count when intArgCount is -1, then the strings as UTF and the ints; a short
     * label count with UTF name, byte and short per label; a short count of local variables as UTF
     * name and int value; and a short count of extended locals in the same form. The result is
     * cached only when parsing completes.
     */
    public static Dialog loadScript(String resPath, Actor currentOwner, boolean loop) {
        Dialog script = null;
        // Normalising the suffix lets "intro" and "intro.sc" share one cache entry and open the
        // same resource.
        if (!resPath.endsWith(".sc")) {
            resPath = resPath + ".sc";
        }
        if (scriptCache.containsKey(resPath)) {
            return (Dialog)scriptCache.get(resPath);
        }
        else {
            try {
                script = new Dialog( currentOwner );
                script.loop = loop;

DataInputStream in;
                if( Debug.enabled) System.out.println( resPath);
                                in = ResourceLoader.openStream( resPath);

short lines;
                // The line count sizes all three per-line arrays, so every later index into
                // commands, intArgs and stringArgs runs from 0 to lines - 1.
                lines = in.readShort();
                script.lineCount = lines;

                script.commands = new short[lines];
                script.intArgs = new int[lines][];
                script.stringArgs = new String[lines][];

int stringCount;
                for (int i = 0, cmd; i < lines; i++) {
                    cmd = in.readShort();
                    // The command code indexes commandNames here and the two count tables below,
                    // so it must be a valid index into them.
                    if(Debug.enabled) System.out.println(new StringBuffer().append("line=").append(i).append(" ").append(commandNames[cmd]).toString());
                    script.commands[i] = (short)cmd;

                    // argument counts; -1 means the count is stored in the file
                    stringCount = stringArgCount[cmd];
                    int intCount = intArgCount[cmd];
                    if( Debug.enabled) System.out.println(new StringBuffer().append(" cmd var ").append(stringCount).append(" ").append(intCount).toString());

                    // For example, a code whose stringArgCount entry is -1 takes its count from
                    // the next int in the stream, say 3, and then three UTF strings are read for
                    // that line. The string count is read before the int count.
                    if( stringCount == -1) stringCount = in.readInt();
                    script.stringArgs[i] = new String[ stringCount];
                    if( intCount == -1) intCount = in.readInt();
                    script.intArgs[i] = new int[intCount];

                    // readScriptArgs fills the arrays just sized here, strings first and then
                    // ints, matching the order in which the counts were read.
                    readScriptArgs( script, i, in);
                }

                // Java evaluates constructor arguments left to right, so each label entry is read
                // as its name, then a byte, then a short.
                int labelCount = in.readShort();
                for( int j = 0; j < labelCount; j++) {
                    String labelName = in.readUTF();
                    script.labels.put(
                        labelName,
                        new LabelDef( labelName, in.readByte(), in.readShort()));
                }


                int localNum = in.readShort();
                BossState var;
String str;
                for( int k = 0; k < localNum; k++) {
                    // The name is read before the value by left-to-right evaluation. Each local
                    // also goes into the global variable map under its name, replacing any global
                    // of the same name, while extended locals below are kept only in localVars.
                    var = new BossState( str = in.readUTF(), in.readInt());
                    GameGlobals.variables.put( str, var);
                    script.localVars.addElement( var);
                }

                // load extend local var
                int extendLocalNum = in.readShort();
                for( int l = 0; l < extendLocalNum; l++) {
                    var = new BossState( in.readUTF(), in.readInt());
                    script.localVars.addElement( var);
                }

                // The stream is closed only on the success path; an IOException skips this and the
                // cache put.
                in.close();

                // Caching only after a full parse means a failed load is read again on the next
                // call for the same path.
                scriptCache.put( resPath, script);
            }
            catch( IOException e) {
                // A failed read is swallowed: the caller gets the Dialog as far as it was filled,
                // not an exception.
                ;
            }
            return script;
        }
    }


/**
 * Reads the arguments of one line into arrays already sized by loadScript: every string as UTF,
 * then every int, so a line with two strings and three ints consumes two UTF records followed by
 * twelve bytes.
 */
private static void readScriptArgs( Dialog s, int cmdIndex, DataInputStream in)
                                        throws IOException {
        int i;
        for( i = 0; i < s.stringArgs[cmdIndex].length; i++) {
            s.stringArgs[cmdIndex][i] = in.readUTF();
            if( Debug.enabled) System.out.print(new StringBuffer().append(s.stringArgs[cmdIndex][i]).append(" ").toString());
        }
        for( i = 0; i < s.intArgs[cmdIndex].length; i++) {
            s.intArgs[cmdIndex][i] = in.readInt();
            if( Debug.enabled) System.out.print(new StringBuffer().append(s.intArgs[cmdIndex][i]).append(" ").toString());
        }
        if( Debug.enabled) System.out.println();
    }


    /**
     * Steps each registered script once. scriptActive is set first and executeStep clears it for
     * every script still running, so after the loop it stays true only when no stepped script was
     * running.
     */
    public final void runAll() {
        GameGlobals.scriptActive = true;
        for (int i = 0; i < runningScripts.size(); i++) {
            Dialog s = (Dialog)runningScripts.elementAt(i);
            executeStep(s);
            // A script that unregistered itself leaves its slot to the next one.
            if (!runningScripts.contains(s)) i--;
        }
    }


    /**
     * 执行当前脚本中的一步操作。
     */
    private void executeStep(Dialog s) {
        // A script whose running flag is false is unregistered here, on the next step that reaches
        // it, rather than at the place where the flag was cleared.
        if (!s.running) {
            unregisterScript(s);
            return;
        }
        GameGlobals.scriptActive = false;
        s.running = true;

        String label;
         short cmdId;
        // Reaching lineCount - 1 ends the script, so the last stored line is not dispatched: with
        // 10 lines the script stops once pc is 9. It stays registered until a later step
        // unregisters it.
        if (s.pc >= s.lineCount - 1) {
            s.running = false;
            if( Debug.enabled) System.out.println("脚本结束");
            return;
        }


        // Command 13 loads waitTime; each call subtracts 100 and holds while the result is still
        // non-negative. With 250 the next two calls hold at 150 and 50, and the third drops to
        // -50, clears waiting and goes on to the next line in that same call.
        if (s.waiting) {
            s.waitTime -= 100L;
            if (s.waitTime >= 0L) {
                return;
            }
            s.waiting = false;
        }

        // A paused script (command 49 with a nonzero argument) skips every gate below, so it keeps
        // running while text, menus, stages, animations, sprites or the camera are still busy; the
        // wait timer above still applies.
        if (!s.paused) {
            // Command 15 sets textPending and command 11 sets menuOpen; commands 16, 12 and 10
            // clear textPending, menuOpen and waitingInput. A script held here waits until one of
            // them runs, for instance from a paused script, which skips these gates.
            if (GameGlobals.waitingInput || GameGlobals.textPending || GameGlobals.menuOpen) {
                return;
            }
            if (pendingTarget != null) {
                if (pendingTarget.running) {
                    return;
                }
                pendingTarget = null;
            }
            // The script holds while any viewport edge differs from its target value.
            if (gameView.left != gameView.targetLeft || gameView.top != gameView.targetTop
                  || gameView.right != gameView.targetRight || gameView.bottom != gameView.targetBottom) {
                  return;
            }
            // Set by commands 38 and 59 when their order argument is nonzero; the script holds
            // until that animation reports isFinished, and the field is cleared at that point.
            if (pendingResource != null) {
                if (pendingResource.isFinished()) {
                    pendingResource = null;
                }
                else {
                    return;
                }
            }
            if (currentSprite != null) {
                if (currentSprite.moveX != 0 || currentSprite.moveY != 0 || currentSprite.isMoving()) {
                    return;
                }
            }
            // A pending camera shift from command 26 scrolls the owner's view by up to 10 units
            // per axis on each call, then returns without running a line. For focusMoveX 25 the
            // calls leave 15, 5 and 0, and the fourth call goes on to dispatch. Scroll positions
            // are clamped to 0 through scrollMax minus the screen size, but the counter still
            // counts down at the limit, so a shift past the edge does not stall the script.
            if (GameGlobals.focusMoveX != 0 || GameGlobals.focusMoveY != 0) {
                Loader loader = gameView.stage.owner;
                for (int i = 0; i < 10;++i) {
                    if (GameGlobals.focusMoveX > 0) {
                        GameGlobals.focusMoveX--;
                        if (loader.scrollX < loader.scrollMaxX - Input.screenWidth) {
                            loader.scrollX++;
                        }
                    }
                    else if (GameGlobals.focusMoveX < 0) {
                        GameGlobals.focusMoveX++;
                        if (loader.scrollX > 0) {
                            loader.scrollX--;
                        }
                    }
                    if (GameGlobals.focusMoveY > 0) {
                        GameGlobals.focusMoveY--;
                        if (loader.scrollY < loader.scrollMaxY - Input.screenHeight) {
                            loader.scrollY++;
                        }
                    }
                    else if (GameGlobals.focusMoveY < 0) {
                        GameGlobals.focusMoveY++;
                        if (loader.scrollY > 0) {
                            loader.scrollY--;
                        }
                    }
                }
                // After scrolling, the owner is flagged dirty with needsRedraw cleared, and the
                // return keeps dispatch from running until the shift is used up.
                loader.dirty = true;
                loader.needsRedraw = false;
                return;
            }
        }
        // Reaching here means no gate is holding, or the script is paused; the code at pc selects
        // the command.
        cmdId = s.commands[ s.pc];
        if( Debug.enabled) System.out.println(new StringBuffer().append("run. cmd ").append(s.pc).append(" ").append(commandNames[cmdId]).append(" ").append(s.toString()).toString());

        // Codes without a case, such as 25, 29, 64 and 75, only advance pc.
        switch (cmdId) {
            case 0:
                // Assigns a variable: one found by findVariable for this script gets the int
                // argument; otherwise a new global with that value is added to the shared map.
                label = s.stringArg( 0);
                BossState c = ScriptUtils.findVariable( s, label);
                if (c == null) {
                    c = new BossState( label, s.intArg( 0));
                    GameGlobals.variables.put( label, c);
                } else {
                    c.setValue(s.intArg( 0));
                }
                if(Debug.enabled) System.out.println(new StringBuffer().append(  "def ").append(label).append(" ").append(s.intArg( 0)).toString());
                break;

            // Jump if not equal. The name is looked up as a variable, then a counter, then a task
            // by name, and the first one found is compared with int argument 0; if none exists the
            // jump is always taken. Setting pc to target - 1 lets the pc++ after the switch land
            // on the target, so a target of 12 gives 11 and then 12.
            case 1:
                label = s.stringArg( 0);
                c = ScriptUtils.findVariable( s, label);
                if( c != null) {
                    if( c.getValue() != s.intArg(0)) s.pc = s.intArg(1) - 1;
                } else {
                    Counter counter = ScriptUtils.findCounter(label);
                    if( counter != null) {
                        if(counter.value != s.intArg(0) ) {
                            s.pc = s.intArg(1) - 1;
                        }
                    } else {
                        Task task = ScriptUtils.findTaskByName(label);
                        if(task != null) {
                            if(task.state != s.intArg(0)) s.pc = s.intArg(1) - 1;
                        } else {
                            s.pc = s.intArg(1) - 1;
                        }
                    }
                }
                break;

            // Jump when the value is less than or equal to int argument 0. It uses the same
            // variable, counter and task lookup order, and jumps anyway when the name matches
            // nothing.
            case 2:
                label = s.stringArg( 0);
                c = ScriptUtils.findVariable( s, label);
                if( c != null) {
                    if(c.getValue() <= s.intArg(0)) s.pc = s.intArg(1) - 1;
                } else {
                    Counter counter = ScriptUtils.findCounter(label);
                    if(counter != null) {
                        if(counter.value <= s.intArg(0)) s.pc = s.intArg(1) - 1;
                    } else {
                        Task task = ScriptUtils.findTaskByName(label);
                        if(task != null) {
                            if(task.state <= s.intArg(0)) s.pc = s.intArg(1) - 1;
                        } else {
                            s.pc = s.intArg(1) - 1;
                        }
                    }
                }
                break;

            // Jump when the value is greater than or equal to int argument 0, looked up and
            // targeted like command 1.
            case 3:
                label = s.stringArg( 0);
                if( Debug.enabled) System.out.println(new StringBuffer().append("jms ").append(label).append(" ").append(s.intArg(0)).append(" ").append(s.intArg(1)).toString());
                c = ScriptUtils.findVariable( s, label);
                if( c != null) {
                    if( Debug.enabled) System.out.println(new StringBuffer().append(c.name).append("=").append(c.getValue()).append("?").append(s.intArg(0)).toString());
                    if(c.getValue() >= s.intArg(0)) {
                        s.pc = s.intArg(1) - 1;
                        if( Debug.enabled) System.out.println(new StringBuffer().append( "jump to line ").append(s.pc).toString());
                    }
                } else {
                    Counter counter = ScriptUtils.findCounter(label);
                    if(counter != null) {
                        if(counter.value >= s.intArg(0)) s.pc = s.intArg(1) - 1;
                    } else {
                        Task task = ScriptUtils.findTaskByName(label);
                        if(task != null) {
                            if(task.state >= s.intArg(0)) s.pc = s.intArg(1) - 1;
                        } else {
                            s.pc = s.intArg(1) - 1;
                        }
                    }
                }
                break;

            // Evaluates a postfix expression whose first string names the variable to assign and
            // whose remaining strings are the tokens.
            case 4:
                evaluateExpression( s, s.stringArgs[s.pc]);
                break;
            // Places the actor at the given offsets from the view center: with viewWidth 240 an x
            // argument of 10 gives x 130. The owner is flagged as moved.
            case 5:
                int spriteID = s.intArg( 0);
                currentSprite = gameView.stage.owner.actors.get( spriteID);
                if( currentSprite != null) {
                    if(Debug.enabled) System.out.println(new StringBuffer().append("setpos owner=").append(currentSprite.name).toString());
                    currentSprite.x = s.intArg( 1) + (Input.viewWidth >> 1);
                    currentSprite.y = s.intArg( 2) + (Input.viewHeight >> 1);
                    gameView.stage.owner.moved = true;
                    if(Debug.enabled) System.out.println(new StringBuffer().append("setpos loc=").append(currentSprite.x).append(" ").append(currentSprite.y).toString());
                }
                break;

            // Gives the actor a relative move; while either component stays nonzero the sprite
            // gate holds later lines of non-paused scripts.
            case 6:
                spriteID = s.intArg( 0);
                currentSprite = gameView.stage.owner.actors.get( spriteID);
                if( currentSprite != null) {
                    currentSprite.moveX = s.intArg( 1);
                    currentSprite.moveY = s.intArg( 2);
                }
                break;
            // Sets the actor's speed; the actor also becomes currentSprite, so the sprite gate
            // follows it.
            case 7:
                spriteID = s.intArg( 0);
                currentSprite = gameView.stage.owner.actors.get( spriteID);
                if( currentSprite != null) {
                    currentSprite.setSpeed( s.intArg( 1));
                }
                break;
            // Turns an absolute target into a relative move: target x 20 with viewWidth 240
            // becomes 140, and from x 100 the actor gets moveX 40.
            case 8:
                spriteID = s.intArg( 0);
                currentSprite = gameView.stage.owner.actors.get( spriteID);
                if( currentSprite != null) {
                    int spriteX = s.intArg( 1) + (Input.viewWidth >> 1);
                    int spriteY = s.intArg( 2) + (Input.viewHeight >> 1);
                    int mx, my;
                    mx = spriteX - currentSprite.x;
                    my = spriteY - currentSprite.y;
                    currentSprite.moveX = mx;
                    currentSprite.moveY = my;
                    if(Debug.enabled) System.out.println(new StringBuffer().append("move x=").append(mx).append(" y=").append(my).toString());
                }
                break;

            // Shows a speaker line built from a D prefix, the speaker's name from the characters
            // array indexed by int argument 0, a separator and the text; int argument 1 is passed
            // on to showSpeech.
            case 9:
                label = s.stringArg( 0);
                int speaker_id = s.intArg( 0);
                String dialogText = new StringBuffer().append("D").append(GameGlobals.characters[speaker_id].name).append("：").append( label).toString();
                ScriptUtils.showSpeech(s, speaker_id, s.intArg( 1), dialogText);
                break;

            // Clears waitingInput, one of the flags the first gate checks.
            case 10:
                GameGlobals.waitingInput = false;
                break;

            case 11:
                dialog(s);
                break;

            // Clears menuOpen, which command 11 sets, releasing that gate.
            case 12:
                GameGlobals.menuOpen = false;
                break;
            // Starts a timed wait that the gate counts down by 100 per step.
            case 13:
                s.waiting = true;
                s.waitTime = s.intArg( 0);
                break;

            // Unconditional jump, using the same target - 1 adjustment as the conditional jumps.
            case 14:
                s.pc = s.intArg( 0) - 1;
                break;
            case 15:
                showDialog( s);
                break;

            // Clears textPending, the flag set by command 15.
            case 16:
                GameGlobals.textPending = false;
                break;
            // Opens a message box. String 0 is the text, laid out across the screen width minus
            // two margins; string 1 is the speaker name and string 2 the portrait path. pageIndex
            // restarts at 0.
            case 17:
                    label = s.stringArg( 0);
                String name = s.stringArg( 1);
                String portrait = s.stringArg( 2);
                int width = Input.screenWidth - (GameApp.margin << 1);
                ScriptUtils.showDialog(s, label, width);
                GameGlobals.speakerName = name;

                GameGlobals.portraitPath = portrait;
                GameGlobals.messageShown = true;
                GameApp.pageIndex = 0;
                break;

            // Hides the message box shown by command 17.
            case 18:
                GameGlobals.messageShown = false;
                break;

            // Waits for a key; while it is not satisfied, waitForKey moves pc back so the pc++
            // below keeps the script on this line.
            case 19:
                waitForKey(s);
                break;

            // Accepts a task only when its state is 0, moving it to 1; a task with hidden 0 also
            // adds a message with its name. States 2 and 3 are set by commands 21 and 47.
            case 20:
                Task task;
                int id = s.intArg(0);
                task = ScriptUtils.getTask( id);
                if( task.state == 0) {
                    task.state = 1;
                    if( task.hidden == 0) {
                        GameGlobals.messages.addElement( new Message( new StringBuffer().append(" 领取任务：").append(task.name).append("  ").toString()));
                    }
                }
                else {
                    if(Debug.enabled) System.out.println("脚本逻辑错误：已经领取任务！");
                }
                break;

            // Sets state 2 whatever the previous state was. For a task with hidden 0, the reward
            // string of its TaskInfo entry is parsed as an int, and a positive amount is announced
            // and added to money through Battle.setMoney. A reward string that is not a number
            // throws NumberFormatException out of this step.
            case 21:
                id = s.intArg( 0);
                task = ScriptUtils.getTask( id);
                if( task != null) {
                    task.state = 2;
                    if( task.hidden == 0) {
                        GameGlobals.messages.addElement( new Message( new StringBuffer().append(" 任务").append(task.name).append("完成 ").toString()));
                        int award = Integer.parseInt(TaskInfo.taskInfos[task.taskInfoIndex].reward);

                        if( award > 0) {
                            GameGlobals.messages.addElement( new Message( new StringBuffer().append("奖励").append(award).append("金").toString()));
                            Battle.setMoney( GameGlobals.money + award);
                        }
                    }
                }
                else {
                    if(Debug.enabled) System.out.println("脚本逻辑错误：未领取此任务！");
                }
                break;

            // Switches to the drawable at the given index via setStage.
            case 22:
                Drawable d = (Drawable) gameView.drawables.elementAt(s.intArg( 0));
                gameView.setStage(d, -1, true, true, true);
                if(Debug.enabled) System.out.println("不建议使用!");
                break;
            // Sets one tile through ScriptUtils.setTile with layer, column and row arguments.
            case 23:
                int layer = s.intArg( 0);
                int tileX = s.intArg( 1);
                int tileY = s.intArg( 2);
                ScriptUtils.setTile(gameView.stage, layer, tileX, tileY);
                break;

            case 24:
                createSprite(s);
                break;

            // Computes the camera shift that the gate later applies: the target, minus half of
            // screen plus view size (addition binds before the shift), minus the current scroll.
            // With target 500, screen and view widths 240 and scrollX 100 this gives 500 - 240 -
            // 100 = 160, applied 10 per step over 16 steps.
            case 26:
                GameGlobals.focusMoveX = s.intArg( 0) - (Input.screenWidth + Input.viewWidth >> 1) - gameView.stage.owner.scrollX;
                GameGlobals.focusMoveY = s.intArg( 1) - (Input.screenHeight + Input.viewHeight >> 1) - gameView.stage.owner.scrollY;
                if(Debug.enabled) System.out.println(new StringBuffer().append("Global.focusMoveX=").append(GameGlobals.focusMoveX).toString());
                if(Debug.enabled) System.out.println(new StringBuffer().append("Global.focusMoveY=").append(GameGlobals.focusMoveY).toString());
                break;

            // Loads another scene and stops this script at once, removing it from runningScripts;
            // runAll's contains check then keeps its index on the next script.
            case 27:
                label = s.stringArg( 0);
                ScriptUtils.loadScene(gameView, label, s.intArg( 0), s.intArg( 1));
                s.running = false;
                unregisterScript(s);
                break;
            case 28:
                int sprite_id = s.intArg( 0);
                int direction = s.intArg( 1);
                currentSprite = gameView.stage.owner.actors.get( sprite_id);
                if( currentSprite != null) {
                    currentSprite.facing = direction;
                }
                break;

            // Stores a random value from randomBetween(lower, upper) in the named variable, first
            // creating a global set to 0 if none is found.
            case 30:
                label = s.stringArg( 0);
                int lower = s.intArg( 0);
                int upper = s.intArg( 1);
                c = ScriptUtils.findVariable( s, label);
                if( c == null) GameGlobals.variables.put( label, c = new BossState( label, 0));
                c.setValue( ResourceLoader.randomBetween(lower, upper));
                if(Debug.enabled) System.out.println(new StringBuffer().append("random ").append(c.getValue()).toString());
                break;

            case 31:
                if(Debug.enabled) System.out.println("尚未编写");
                break;

            case 32:
                if(Debug.enabled) System.out.println("尚未编写");
                break;

            case 33:
           ScriptUtils.hideDialog(gameView, -1);
                break;
            // Restores a saved game from the record savePrefix + id. The stream must match the
            // writer's order: two UTF strings that are skipped, an int count of (index, value)
            // counter pairs, one int state per entry of tasks, an int count of (name, value)
            // variables, then each saveable's own state in list order. All global variables are
            // dropped before the saved ones are added, so variables not in the save disappear.
            case 34:
                int StorageID = s.intArg( 0);
                SaveState loader = gameView.saveState;
                GameEvent savedState = new GameEvent(GameGlobals.savePrefix + StorageID);
                DataInputStream in =
                new DataInputStream(new ByteArrayInputStream(savedState.getData()));

                try {
                    // Items are reset before anything is read, so they are left empty if reading
                    // fails.
                    loader.stage.items.reset();

                    in.readUTF();
                    in.readUTF();

                    int counterNum = in.readInt();
                    int idx;
                    for (int i = 0; i < counterNum; i++) {
                        idx = in.readInt();
                        GameGlobals.counters[ idx].setValue(in.readInt());
                    }
                    for( int j = 0; j < GameGlobals.tasks.length; j++) {
                        GameGlobals.tasks[ j].state = in.readInt();
                    }

                    counterNum = in.readInt();
                    GameGlobals.variables.clear();
                    BossState var;
                    String varName;
                    for( int i = 0; i < counterNum; i++) {
                        var = new BossState( varName = in.readUTF(), in.readInt());
                        GameGlobals.variables.put( varName, var);
                    }

                    for (int i = 0; i < loader.saveables.size(); i++) {
                        ((Saveable)loader.saveables.elementAt(i)).readState(in);
                    }
                    in.close();
                }
                catch( IOException e) {
                    // A read error leaves whatever was restored so far and still re-enters the
                    // stage below.
                    ;
                }
                // setStage is called with mode 0 either way; the first two flags depend on whether
                // the current stage is the items stage.
                if (gameView.stage.equals(gameView.items)) {
                    gameView.setStage(gameView.stage, 0, false, false, true);
                }
                else {
                    gameView.setStage(gameView.stage, 0, true, true, true);
                }
                break;


            // Adds a message; a nonzero int argument marks it important.
            case 35:
                name = s.stringArg( 0);
                boolean important = s.intArg( 0) != 0;
                GameGlobals.messages.addElement(new Message(name, important));
                break;

            case 36:
                GameApp.resetGame();
                if(Debug.enabled) System.out.println("不建议使用");
                break;
            case 37:
                removeSprite(s);
                break;
            // Creates a button from string 0 with the action and column arguments, positions it by
            // row and loop, and adds it to the owner at buttonIndex. A nonzero order makes the
            // script hold until the button's animation finishes.
            case 38:
                String actionPath = s.stringArg(0);
                int col = s.intArg(0);
                int row = s.intArg(1);
                int loop = s.intArg(2);
                int buttonIndex = s.intArg(3);
                int action = s.intArg(4);
                int order = s.intArg(5) == 0 ? 0 : 1;
                Button button = new Button(actionPath, action, col);
                button.setPosition(row, loop);
                gameView.stage.owner.addButton(button, buttonIndex);
                if( order != 0) {
                    pendingResource = button.animation;
                }
                break;
            // Shows or hides one layer: layer 0 selects tileLayers, 1 spriteLayers and 2
            // overlayLayers, indexed by itemOrder. Any other layer value changes nothing.
            case 39:
                layer = s.intArg( 0);
                int itemOrder = s.intArg( 1);
                int shown = s.intArg( 2);
                switch (layer) {
                    case 0:
                        gameView.stage.owner.tileLayers[itemOrder].visible = (shown != 0);
                        break;
                    case 1:
                        gameView.stage.owner.spriteLayers[itemOrder].visible = (shown != 0);
                        break;
                    case 2:
                        gameView.stage.owner.overlayLayers[itemOrder].visible = (shown != 0);
                }
                break;
            // Commands 40 and 41 set and clear the owner's soundPlaying flag.
            case 40:
                if(Debug.enabled) System.out.println("ScInterPreter.PlaySound()");
                gameView.stage.owner.soundPlaying = true;
                break;
            case 41:
                gameView.stage.owner.soundPlaying = false;
                System.out.println("stopSoune");
                break;
            // Shows or hides an actor by id; an unknown id is ignored.
            case 42:
                int n = s.intArg( 0);
                boolean visible = s.intArg( 1) != 0;
                Actor actor = gameView.stage.owner.actors.get(n);
                if( actor != null) {
                    actor.visible = visible;
                }
                break;

            // Stores a pending choice and asks the owner to redraw.
            case 43:
                GameGlobals.pendingChoice = s.intArg( 0);
                gameView.stage.owner.needsRedraw = true;
                break;

            // Gives an actor a target index; a target id of -1 or less, or an unknown actor,
            // changes nothing.
            case 44:
                n = s.intArg( 0);
                int targetID = s.intArg( 1);
                if( targetID > -1) {
                    Actor target = gameView.stage.owner.actors.get(n);
                    if( target != null) {
                        target.hasTarget = true;
                        target.targetIndex = targetID;
                    }
                }
                break;

            // Simulates a key press followed by releaseKeys within the same step.
            case 45:
                int key = s.intArg( 0);
                gameView.pressKey(key);
                if(Debug.enabled) System.out.println(new StringBuffer().append("press ").append(key).toString());
                gameView.releaseKeys();
                break;

            // Moves the actor to an absolute position through moveTo, using the same view-center
            // offset as command 5.
            case 46:
                spriteID = s.intArg( 0);
                currentSprite = gameView.stage.owner.actors.get(spriteID);
                if( currentSprite != null) {
                    int spriteX = s.intArg( 1) + (Input.viewWidth >> 1);
                    int spriteY = s.intArg( 2) + (Input.viewHeight >> 1);
                    currentSprite.moveTo(spriteX, spriteY);
                }
                break;

            // Sets a task's state to 3 and announces it when hidden is 0.
            case 47:
                id = s.intArg( 0);
                task = ScriptUtils.getTask(id);
                if( task != null) {
                    task.state = 3;
                    if( task.hidden == 0) {
                        GameGlobals.messages.addElement(new Message(new StringBuffer().append(" 放弃任务：").append( task.name).append("  ").toString()));
                    }
                }
                else {
                    if(Debug.enabled) System.out.println("脚本逻辑错误：未领取此任务！");
                }
                break;

            case 48:
                layer = s.intArg(0);
                gameView.stage.setLayer(layer);
                break;

            // Sets both loop and paused from one flag: a nonzero value makes the script chain
            // lines within a call and skip the gates, and zero turns both off.
            case 49:
                boolean paused = s.intArg(0) != 0;
                s.loop = paused;
                s.paused = paused;
                break;

            // Writes the tile index at the given column and row on the stage.
            case 50:
                col = s.intArg(0);
                row = s.intArg(1);
                int index = s.intArg(2);
                gameView.stage.setTileAt(col, row, index);
                break;

            // Remembers the stage found by name so the gate holds until it stops running; a null
            // result leaves no gate.
            case 51:
                label = s.stringArg( 0);
                pendingTarget = ScriptUtils.findStage(gameView, label);
                break;
            // Stops the script and returns before the pc++, so pc stays here and the next step
            // unregisters it.
            case 52:
                s.running = false;
                return;

            // Sets an action on the actor; unlike the sprite moves it does not change
            // currentSprite.
            case 53:
                spriteID = s.intArg( 0);
                int ActID = s.intArg( 1);
                actor = gameView.stage.owner.actors.get( spriteID);
                if( actor != null) actor.setAction(ActID);
                break;


            case 54:
                GameGlobals.messages.addElement(new Message("游戏完成！", true));
                break;
            case 55:
                if( Debug.enabled) System.out.println("尚未编写");
                break;

            case 56:
                GameGlobals.messages.addElement(new Message("游戏结束！", true));
                break;

            case 57:
                int FixeX = s.intArg(0);
                int FixeY = s.intArg(1);
                int ClipX = s.intArg(2);
                int ClipY = s.intArg(3);
                int wH = s.intArg(4);
                int wW = s.intArg(5);
                int startFrame = s.intArg(6);
                int endFrame = s.intArg(7);
                int FPS = s.intArg(8);
                int switchPointY = s.intArg(9);
                int loopTime = s.intArg(10);
                actionPath = s.stringArg(0);
                Animation temp = new Animation(new StringBuffer().append("/").append(actionPath).toString());
                break;
            // Pauses or resumes the game view through setPaused.
            case 58:
                paused = s.intArg(0) != 0;
                gameView.setPaused(paused);
                break;
            // Creates a named effect from the animation at string 0, with position and frame-range
            // arguments, and adds it to the global effects; command 74 later plays and removes
            // effects by that name. A nonzero order makes the script hold until the animation
            // finishes.
            case 59:
                actionPath = s.stringArg(0);
                String LoadName = s.stringArg(1);
                FixeX = s.intArg(0);
                FixeY = s.intArg(1);
                startFrame = s.intArg(2);
                endFrame = s.intArg(3);
                order = s.intArg(4) == 0 ? 0 : 1;
                Effect2 effect = new Effect2(new Animation(new StringBuffer().append("/").append(actionPath).toString()), FixeY, startFrame, endFrame, FixeX);
                effect.name = LoadName;
                GameGlobals.effects.addElement(effect);
                if( order != 0) {
                    pendingResource = effect.animation;
                }
                break;


            // Assigns a script-scoped variable: one found by findLocal is updated; otherwise a new
            // one goes into scopedVars only, not into the global map.
            case 60:
                label = s.stringArg( 0);
                c = s.findLocal(label);
                if( c == null) {
                    c = new BossState( label, s.intArg( 0));
                    s.scopedVars.addElement( c);
                }
                else {
                    c.setValue( s.intArg( 0));
                }
                if( Debug.enabled) System.out.println(new StringBuffer().append("def local ").append(label).append(" ").append(s.intArg( 0)).toString());
                break;

            case 61:
                label = s.stringArg( 0);
                int parsed;
                try {
                    // A label that parses as an integer is pushed as a literal. Anything else is
                    // read from the variable of that name, 0 when there is none.
                    parsed = Integer.parseInt(label);
                } catch (Exception e) {
                    c = ScriptUtils.findVariable( s, label);
                    parsed = c == null ? 0 : c.getValue();
                }
                // Pushed values stay on the shared stack until command 62 or 63 pops them.
                this.valueStack.push(new Integer( parsed));
                break;

            // Pops the top value into a new variable added to both scopedVars and localVars. It
            // needs a value pushed before it, since popping an empty Stack throws
            // EmptyStackException.
            case 62:
                label = s.stringArg( 0);
                int Value = ((Integer)this.valueStack.pop()).intValue();
                c = new BossState( label, Value);
                s.scopedVars.addElement( c);
                s.localVars.addElement( c);
                break;

            // Calls a subroutine: with an empty stack the script stops; otherwise the return point
            // is saved and pc jumps to the popped line, so a pushed 40 leaves pc 39 and then 40.
            case 63:
                if( this.valueStack.isEmpty()) {
                    s.running = false;
                    if(Debug.enabled) System.out.println("script end!");
                    break;
                }
                s.saveReturnPoint();
                Value = ((Integer)this.valueStack.pop()).intValue();
                s.pc = Value - 1;
                break;

            case 65:
                break;

            // Returns through restoreReturnPoint, the counterpart of the saveReturnPoint call in
            // command 63.
            case 66:
                s.restoreReturnPoint();
                break;

            // Deletes a variable from the global map by name.
            case 67:
                label = s.stringArg( 0);
                GameGlobals.variables.remove( label);
                break;

            case 68:
                col = s.intArg( 0);
                row = s.intArg( 1);
                ScriptUtils.setMapCell(col, row);
                break;

            // Sets the tile base and origin. The origin strings are read as hexadecimal, so "1A"
            // gives 26, and the tile base is doubled, so 8 becomes 16.
            case 69:
                int tileBase = s.intArg(0);
                int originX = Integer.parseInt(s.stringArg(0), 16);
                int originY = Integer.parseInt(s.stringArg(1), 16);
                GameApp.tileBase = tileBase << 1;
                GameApp.originX = originX;
                GameApp.originY = originY;
                break;

            // Locks or unlocks the camera from a boolean argument.
            case 70:
                boolean enabled = s.boolArg( 0);
                gameView.stage.owner.cameraLocked = enabled;
                break;

            case 71:
                if(Debug.enabled) System.out.println("无扩展接口！");
                break;

            case 72:
                // viewport edges are given in percent of the screen size
                int left = s.intArg(0);
                int top = s.intArg(1);
                int right = s.intArg(2);
                int bottom = s.intArg(3);
                // Integer math multiplies before dividing, so left 10 on a 240-wide screen gives
                // exactly 24.
                gameView.left = left * Input.screenWidth / 100;
                gameView.top = top * Input.screenHeight / 100;
                gameView.right = right * Input.screenWidth / 100;
                gameView.bottom = bottom * Input.screenHeight / 100;
                break;

            // Jump when the value equals int argument 0. It uses the same lookup order and jumps
            // anyway when nothing matches.
            case 73:
                label = s.stringArg(0);
                lower = s.intArg(0);
                int target = s.intArg(1);
                if(Debug.enabled) System.out.println(new StringBuffer().append("jms ").append(label).append(" ").append(lower).append(" ").append(target).toString());
                c = ScriptUtils.findVariable( s, label);
                if( c != null) {
                    if(Debug.enabled) System.out.println(new StringBuffer().append(c.name).append("=").append(c.getValue()).append("?").append(lower).toString());
                    if( c.getValue() == lower) {
                        s.pc = target - 1;
                        if(Debug.enabled) System.out.println(new StringBuffer().append("jump to line ").append(s.pc).toString());
                    }
                } else {
                    Counter counter = ScriptUtils.findCounter(label);
                    if(counter != null) {
                        if(counter.value == lower) s.pc = target - 1;
                    } else {
                        task = ScriptUtils.findTaskByName(label);
                        if(task != null) {
                            if(task.state == lower) s.pc = target - 1;
                        } else {
                            s.pc = target - 1;
                        }
                    }
                }
                break;
            case 74:
                removeEffectByName(s);
                break;

            // Jump when the value is less than int argument 0, with the same lookup and fallback
            // as the other jumps.
            case 76:
                label = s.stringArg( 0);
                lower = s.intArg( 0);
                 target = s.intArg(1);
                if( Debug.enabled) System.out.println(new StringBuffer().append("jms ").append(label).append(" ").append(lower).append(" ").append(target).toString());
                c = ScriptUtils.findVariable( s, label);
                if( c != null) {
                    if( Debug.enabled) System.out.println(new StringBuffer().append(c.name).append("=").append(c.getValue()).append("?").append(lower).toString());
                    if(c.getValue() < lower) {
                        s.pc = target - 1;
                        if( Debug.enabled) System.out.println(new StringBuffer().append( "jump to line ").append(s.pc).toString());
                    }
                } else {
                    Counter counter = ScriptUtils.findCounter(label);
                    if(counter != null) {
                        if(counter.value < lower) s.pc = target - 1;
                    } else {
                        task = ScriptUtils.findTaskByName(label);
                        if(task != null) {
                            if(task.state < lower) s.pc = target - 1;
                        } else {
                            s.pc = target - 1;
                        }
                    }
                }
                break;

            // Jump when the value is greater than int argument 0, with the same lookup and
            // fallback as the other jumps.
            case 77:
                label = s.stringArg( 0);
                lower = s.intArg( 0);
                target = s.intArg(1);
                if( Debug.enabled) System.out.println(new StringBuffer().append("jms ").append(label).append(" ").append(lower).append(" ").append(target).toString());
                c = ScriptUtils.findVariable( s, label);
                if( c != null) {
                    if( Debug.enabled) System.out.println(new StringBuffer().append(c.name).append("=").append(c.getValue()).append("?").append(lower).toString());
                    if(c.getValue() > lower) {
                        s.pc = target - 1;
                        if( Debug.enabled) System.out.println(new StringBuffer().append( "jump to line ").append(s.pc).toString());
                    }
                } else {
                    Counter counter = ScriptUtils.findCounter(label);
                    if(counter != null) {
                        if(counter.value > lower) s.pc = target - 1;
                    } else {
                        task = ScriptUtils.findTaskByName(label);
                        if(task != null) {
                            if(task.state > lower) s.pc = target - 1;
                        } else {
                            s.pc = target - 1;
                        }
                    }
                }
                break;
        }
        // Every command except 52 advances pc by one here, including jumps that set pc to target -
        // 1 and key waits that stepped back.
        s.pc++;
        // Without loop, a call dispatches at most one line.
        if (!s.loop) return;
        // With loop set, the next line runs at once inside the same call. The chain goes on until
        // a gate returns, the script ends, a wait command (13) runs or a key wait (19) is still
        // waiting; after a wait the following line, and a waiting key wait itself, runs on a later
        // call. Each chained line adds one level of recursion.
        if (cmdId != 13 && !(cmdId == 19 && GameGlobals.scanWaiting)) executeStep(s);
    }

    /**
     * Plays each effect whose name equals string 0 and removes it. The i-- after removal keeps the
     * index on the element that shifted into the slot, so adjacent matches are all handled.
     */
    private static void removeEffectByName(Dialog s) {
        String str = s.stringArg( 0);
        for( int i = 0; i < GameGlobals.effects.size(); i++) {
            Effect2 effect = (Effect2)GameGlobals.effects.elementAt(i);
            if( str.equals(effect.name)) {
                effect.play();
                GameGlobals.effects.removeElementAt(i--);
            }
        }
    }


    /**
     * Removes the sprite whose id is int argument 0 from the current stage.
     */
    private void removeSprite(Dialog s) {
        gameView.stage.removeSprite( s.intArg( 0));
    }


    /**
     * Evaluates a postfix token list into the variable named by phrase[0]. Operands are pushed as
     * strings; an operator pops the right operand, then the left, resolves both and pushes the
     * result back as decimal text. For hp = 10 the tokens hp 5 + 2 * give (10 + 5) * 2 = 30.
     * Division truncates toward zero, and a zero divisor throws ArithmeticException.
     */
    private static void evaluateExpression(Dialog s, String[] phrase) {
        Stack op = new Stack();
        // The target variable is fetched before any token is evaluated, so it may also appear
        // among the operands with its old value.
        BossState var = ScriptUtils.getScriptVar(s, phrase[0]);
        int x, y;
        for (int i = 1; i < phrase.length; i++) {
            String ch = phrase[i];
            if ((ch.equals("+")) || (ch.equals("-")) || (ch.equals("*")) || (ch.equals("/"))) {
                String p2 = (String)op.pop();
                y = resolveValue(s, p2);
                String p1 = (String)op.pop();
                x = resolveValue(s, p1);
                int value = 0;
                if (ch.equals("+"))
                    value = x + y;
                else if (ch.equals("-"))
                    value = x - y;
                else if (ch.equals("*"))
                    value = x * y;
                else
                    value = x / y;
                op.push(new Integer(value).toString());
            }
            else {
                op.push(ch);
            }
        }
        // The last stack entry is the result; a list with a single operand just resolves and
        // copies it.
        x = resolveValue(s, (String)op.pop());
        var.setValue(x);
    }

    private static int resolveValue(Dialog s, String str) {
        // A token starting with a digit, or with '-' and a digit (a negative result pushed back),
        // is a literal. Any other token is looked up as a variable, then as a counter, and gives 0
        // if neither exists.
        if (Character.isDigit(str.charAt(0))
                || str.length() > 1 && str.charAt(0) == '-' && Character.isDigit(str.charAt(1))) return Integer.parseInt(str);
        BossState c = ScriptUtils.findVariable(s, str);
        Counter counter;
        if (c != null)
            return c.getValue();
        if ((counter = ScriptUtils.findCounter(str)) != null) {
            return counter.value;
        }
        if( Debug.enabled) System.out.println("get null of calc var");
        return 0;
    }

    /**
     * Reads type, column, row, id, speed, name, boss flag, sight and fly flag from the line and
     * creates the sprite on the owner through ScriptUtils.createSprite.
     */
    private void createSprite(Dialog s) {
        int type = s.intArg(0);
        int col = s.intArg(1);
        int row = s.intArg(2);
        int id = s.intArg(3);
        int speed = s.intArg(4);
        // A -1 in either coordinate replaces both with random values in the first half of the
        // map's columns and rows, retrying until cells[row][col] is 0.
        if (col ==  -1 || row ==  -1) {
            // pick a random free cell
            do {
                col = ResourceLoader.randomInt() % (gameView.stage.owner.cols >> 1);
                row = ResourceLoader.randomInt() % (gameView.stage.owner.rows >> 1);
            }
            while (gameView.stage.owner.cells[row][col] != 0);
            if(Debug.enabled) System.out.println(new StringBuffer().append("x=").append(col).append(" y=").append(row).toString());
        }
        String name = s.stringArg(0);
        boolean boss = s.intArg(5) != 0;
        int sight = s.intArg(6);
        boolean fly = s.intArg(7) != 0;
        ScriptUtils.createSprite(gameView.stage.owner, col, row, id, speed, type, boss, name, sight, fly);
        if(Debug.enabled) System.out.println(name);
    }

    /**
     * Waits for a key scanned into scanKey. With no int arguments any nonzero key is accepted;
     * otherwise scanKey must equal one of the listed codes. An accepted key is stored in the first
     * default variable, and both scanWaiting and scanKey are cleared. A rejected or missing key
     * moves pc back one so the step repeats, and scanWaiting stays true, which stops loop
     * chaining.
     */
    private static void waitForKey(Dialog s) {
        int keycount = s.intArgs[s.pc].length;
        // Set on every attempt, so the flag is left true unless a key is accepted below.
        GameGlobals.scanWaiting = true;
        int i;
        if (keycount == 0) {
            if (GameGlobals.scanKey != 0) {
                int gscankey = GameGlobals.scanKey;
                BossState var;
                var = ScriptUtils.findVariable(s, DefaultVarNames.names[0]);
                if (var == null) {
                    var = new BossState(DefaultVarNames.names[0], gscankey);
                }
                else {
                    var.setValue(gscankey);
                }
                // The put runs in both branches, so the global map holds this variable under the
                // default name afterwards.
                GameGlobals.variables.put(DefaultVarNames.names[0], var);
                GameGlobals.scanWaiting = false;
                GameGlobals.scanKey = 0;
            }
            else {
                // No key yet: stepping pc back cancels the pc++ after the switch.
                s.pc--;
            }

        }
        else {
            // Example: arguments 5 and 8 accept a scanKey of either 5 or 8; any other value,
            // including 0, keeps waiting.
            int[] key_codes = new int[keycount];
            for (i = 0; i < key_codes.length; i++) {
                key_codes[i] = s.intArg(i);
            }
            boolean scanned = false;
            for (i = 0; i < key_codes.length; i++) {
                if (GameGlobals.scanKey == key_codes[i]) {
                    scanned = true;
                }
            }
            if (!scanned) {
                s.pc--;
            }
            else {
                int gscankey = GameGlobals.scanKey;
                BossState var;
                var = ScriptUtils.findVariable(s, DefaultVarNames.names[0]);
                if (var == null) {
                    var = new BossState(DefaultVarNames.names[0], gscankey);
                }
                else {
                    var.setValue(gscankey);
                }
                GameGlobals.variables.put(DefaultVarNames.names[0], var);
                GameGlobals.scanWaiting = false;
                GameGlobals.scanKey = 0;
            }
        }
        if(Debug.enabled) System.out.println(new StringBuffer().append("scan key=").append(GameGlobals.scanKey).toString());
    }


    /**
     * Shows a choice box: string 0 is the text and the remaining strings become
     * GameGlobals.choices. Text that does not start with one of ReservedChars gets a D prefix, and
     * an empty text string throws StringIndexOutOfBoundsException at charAt(0). The box is three
     * quarters of the screen width minus two margins, so a 240 screen gives 180 minus twice the
     * margin. textPending holds non-paused scripts until command 16 clears it.
     */
    private static void showDialog(Dialog s) {
        String dialogText = s.stringArg(0);
        String[] dialogButtons = new String[s.stringArgs[s.pc].length - 1];
        for (int i = 0; i < dialogButtons.length; i++) dialogButtons[i] = s.stringArg(i + 1);
        boolean special = true;
        for (int i = 0; i < ReservedChars.chars.length; i++) {
            if (dialogText.charAt(0) == ReservedChars.chars[i]) {
                special = false;
                break;
            }
        }
        if (special) dialogText = new StringBuffer().append( 'D').append(dialogText).toString();
        int width = (Input.screenWidth >> 2) * 3;
        ScriptUtils.showDialog(s, dialogText, width - (GameApp.margin << 1));
        GameGlobals.choices = dialogButtons;
        GameGlobals.textPending = true;
    }

    /**
        显示对话栏；头像路径非空时加载头像动画。
     */
    private void dialog( Dialog s) {
        String portraitID = s.stringArg(0);
        // An empty portrait id keeps the current portrait.
        if( !portraitID.equals("")) gameView.portrait = new Animation(new StringBuffer().append("/").append(portraitID).toString());
        String speakerName = s.stringArg(1);
        int width = Input.screenWidth - (GameApp.margin << 1);
        ScriptUtils.showDialog(s, speakerName, width);
        // menuOpen holds non-paused scripts until command 12 clears it; dialogTimer and dialogY
        // are reset to their start values for each dialog.
        GameGlobals.menuOpen = true;
        GameGlobals.dialogTimer = 20;
        GameGlobals.dialogY = Input.screenHeight;
    }

}
