package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The world: the map read from a map file (layout in README), its actors, the hero and his play
 * state. Each update runs the hero's input and every actor, effect and drop, the blows struck
 * between the hero and the enemies, and keeps the hero in view.
 */
public final class Loader implements Saveable {
    public static int tileSize = 16;
    public static final String START_MAP = "village";

    public GameApp app;
    public Drawable scene;
    public ActorList actors = new ActorList();
    public String mapName = START_MAP, stageName = "";
    public int floor, cols, rows;
    public int[][] cells = new int[0][0];
    public Sprite[] tileLayers = new Sprite[0], spriteLayers = new Sprite[0], overlayLayers = new Sprite[0];
    public int[][] spawnPoints = new int[0][];
    public int scrollX, scrollY, scrollMaxX, scrollMaxY;
    public boolean cameraLocked, moved, dirty, needsRedraw, soundPlaying, keepAlive;
    public int gameOver;
    public Inventory inventory = new Inventory();
    public Skills skills = new Skills();
    public Vector floatTexts = new Vector();
    public Vector bullets = new Vector();
    public Vector buttons = new Vector();
    public int hpColor = 0xFF3030, mpColor = 0x3080FF;
    public Animation buffAnimation, overlayAnimation;
    private Battle hero;
    private int startCol = -1, startRow = -1;
    private boolean musicOn;
    /** Updates each dead enemy has been dead. */
    private Hashtable deadTime = new Hashtable();

    public Loader(GameApp app) {
        this.app = app;
        scene = new Drawable(this);
        app.items = scene;
        app.stage = scene;
        app.drawables.addElement(scene);
        app.saveState.saveables.addElement(this);
        app.saveState.saveables.addElement(inventory);
    }

    /** A new game: the hero at level 1 with the starter bag and skills, on the start map. */
    public void prepare() {
        buffAnimation = new Animation("/N01");
        overlayAnimation = new Animation("/N02");
        inventory.newGame();
        skills.newGame();
        GameGlobals.variables.clear();
        Cutscene.initVariables();
        GameGlobals.tasks = Task.createAll();
        GameGlobals.messages.removeAllElements();
        Score.points = 0;
        hero = new Battle(0, null, this, this);
        hero.animation = new Animation("/P00");
        mapName = START_MAP;
        startCol = startRow = -1;
        gameOver = 0;
    }

    /** Loads the map and shows the scene; a continued game then reads save slot 0. */
    public void start() {
        loadMap(mapName, startCol, startRow);
        app.setStage(scene, -1, true, true, true);
        if (GameMenu.gameStarted) {
            GameMenu.gameStarted = false;
            Cutscene.registerScript(Cutscene.loadScript("/load", null, false));
        }
    }

    /** Ends the map: its actors, effects, drops and buttons go. */
    public void close() {
        for (int i = 0; i < actors.list.size(); i++) {
            ((Actor) actors.list.elementAt(i)).exit();
        }
        actors.list.removeAllElements();
        scene.effects.removeAllElements();
        bullets.removeAllElements();
        floatTexts.removeAllElements();
        buttons.removeAllElements();
        deadTime.clear();
    }

    /** Gives back a set of layers: slot 0 tile, 1 sprite, 2 overlay layers. */
    public void save(Sprite[] layers, int slot) {
        if (slot == 0) {
            tileLayers = layers;
        } else if (slot == 1) {
            spriteLayers = layers;
        } else {
            overlayLayers = layers;
        }
    }

    /**
     * Reads "/" + name + ".map" and puts the hero at (col, row), or at the map's start cell when
     * col is -1.
     */
    public void loadMap(String name, int col, int row) {
        close();
        Cutscene.clearCache();
        try {
            DataInputStream in = ResourceLoader.openStream("/" + name + ".map");
            stageName = in.readUTF();
            floor = in.readShort();
            cols = in.readShort();
            rows = in.readShort();
            int heroCol = in.readShort(), heroRow = in.readShort();
            Image tiles = ResourceLoader.loadImage("/" + in.readUTF() + ".png");
            tileLayers = readLayers(in, cols, rows, tiles);
            spriteLayers = readLayers(in, cols, rows, tiles);
            overlayLayers = readLayers(in, cols, rows, tiles);
            cells = new int[rows][cols];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    cells[r][c] = in.readByte();
                }
            }
            mapName = name;
            if (col < 0) {
                col = heroCol;
                row = heroRow;
            }
            hero.setPosition(col * tileSize + tileSize / 2, row * tileSize + tileSize / 2);
            hero.setState(0, hero.facing, -1);
            addActor(hero);
            Vector speakers = new Vector();
            speakers.addElement(hero);
            spawnPoints = new int[in.readShort()][];
            for (int i = 0; i < spawnPoints.length; i++) {
                spawnPoints[i] = new int[]{in.readShort(), in.readShort(), in.readShort()};
                if (!bossBeaten(MonsterDatabase.entries[spawnPoints[i][0]].kind)) {
                    addEnemy(spawnPoints[i][0], spawnPoints[i][1], spawnPoints[i][2]);
                }
            }
            for (int n = in.readShort(); n > 0; n--) {
                Actor c = addCharacter(in.readShort(), in.readUTF(), in.readUTF(), in.readShort(), in.readShort());
                c.facing = in.readShort();
                c.script = in.readUTF();
                speakers.addElement(c);
            }
            GameGlobals.characters = new Actor[speakers.size()];
            speakers.copyInto(GameGlobals.characters);
            String enter = in.readUTF();
            in.close();
            scrollMaxX = cols * tileSize;
            scrollMaxY = rows * tileSize;
            follow();
            if (enter.length() > 0) {
                Cutscene.registerScript(Cutscene.loadScript(enter, null, false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether a boss of kind 10 to 12 is beaten: its variable, the one ending in boss1 to boss3,
     * has reached 2 (1 the boss has appeared, 2 just beaten).
     */
    private static boolean bossBeaten(int kind) {
        for (Enumeration e = GameGlobals.variables.elements(); kind >= 10 && kind <= 12 && e.hasMoreElements();) {
            BossState boss = (BossState) e.nextElement();
            if (boss.name.endsWith("boss" + (kind - 9))) {
                return boss.killCount >= 2;
            }
        }
        return false;
    }

    /** A count, then per layer one tile number (short) per cell, row by row. */
    static Sprite[] readLayers(DataInputStream in, int cols, int rows, Image image) throws IOException {
        Sprite[] layers = new Sprite[in.readShort()];
        for (int i = 0; i < layers.length; i++) {
            int[][] tiles = new int[rows][cols];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    tiles[r][c] = in.readShort();
                }
            }
            layers[i] = new Sprite(tiles, image);
        }
        return layers;
    }

    public void addActor(Actor a) {
        actors.list.addElement(a);
        scene.add(a, a.zOrder);
    }

    /** A monster of the given type at a cell. */
    public Enemy addEnemy(int type, int col, int row) {
        Enemy enemy = new Enemy(type, null, this, this, col, row);
        enemy.loadKind(type);
        addActor(enemy);
        return enemy;
    }

    /** A character with its animation, standing in the middle of a cell. */
    public Actor addCharacter(int id, String name, String animation, int col, int row) {
        Actor c = new Actor(id, null, this, this);
        c.actorType = 2;
        c.name = name;
        c.animation = new Animation("/" + animation);
        c.setPosition(col * tileSize + tileSize / 2, row * tileSize + tileSize / 2);
        addActor(c);
        return c;
    }

    /**
     * A cell inside the map that holds 0 and that no other active actor in the scene stands on
     * (a broken box has left the scene); the mover may always move within its own cell.
     */
    public boolean canMove(Actor actor, int col, int row) {
        if (col < 0 || row < 0 || row >= rows || col >= cols || cells[row][col] != 0) {
            return false;
        }
        if (col == actor.x / tileSize && row == actor.y / tileSize) {
            return true;
        }
        for (int i = 0; i < actors.list.size(); i++) {
            Actor a = (Actor) actors.list.elementAt(i);
            if (a != actor && a.active && scene.effects.contains(a)
                    && a.x / tileSize == col && a.y / tileSize == row) {
                return false;
            }
        }
        return true;
    }

    public void update() {
        if (Input.paused) {
            return;
        }
        if (musicOn != soundPlaying) {
            musicOn = soundPlaying;
            if (musicOn && Input.soundOn) {
                app.playSound();
            } else {
                app.stopSound();
            }
        }
        if (gameOver == 1) {
            // Dead: back to the village with full hp and mp.
            gameOver = 0;
            hero.resetAttack(0);
            loadMap(START_MAP, -1, -1);
            hero.hp = hero.maxHp;
            hero.mp = hero.maxMp;
            return;
        }
        GameGlobals.inputEnabled = GameGlobals.scriptActive && !GameGlobals.waitingInput && !GameGlobals.menuOpen
                && !GameGlobals.messageShown && !GameGlobals.textPending;
        if (!(GameGlobals.inputEnabled && Input.isFire() && hero.state <= 1 && talk())) {
            int state = hero.state;
            hero.handleInput(this);
            if (hero.state != state) {
                // The new state's first update reads frame 0 of its own action, not the idle one.
                hero.animation.setAction((hero.state << 2) + hero.facing, hero.animation.loop);
            }
        }
        Object[] all = new Object[scene.effects.size()];
        scene.effects.copyInto(all);
        for (int i = 0; i < all.length; i++) {
            Layer layer = (Layer) all[i];
            if (!(layer instanceof Actor) || ((Actor) layer).active) {
                layer.update(this);
            }
        }
        heroStrikes();
        enemyStrikes();
        respawn();
        for (int i = floatTexts.size() - 1; i >= 0; i--) {
            if (!((FloatText) floatTexts.elementAt(i)).update()) {
                floatTexts.removeElementAt(i);
            }
        }
        if (!cameraLocked && GameGlobals.focusMoveX == 0 && GameGlobals.focusMoveY == 0) {
            follow();
        }
    }

    /** Centres the view on the hero within the map. */
    private void follow() {
        scrollX = Math.max(0, Math.min(hero.x - Input.viewWidth / 2, scrollMaxX - Input.viewWidth));
        scrollY = Math.max(0, Math.min(hero.y - Input.viewHeight / 2, scrollMaxY - Input.viewHeight));
    }

    /** Fire beside a character in front of the hero starts the character's script. */
    private boolean talk() {
        for (int i = 0; i < actors.list.size(); i++) {
            Actor a = (Actor) actors.list.elementAt(i);
            if (a.actorType == 2 && a.script != null && inFront(hero, a, 28)) {
                GameGlobals.clearKeys();
                Cutscene.clearCache();
                Cutscene.registerScript(Cutscene.loadScript(a.script, a, false));
                return true;
            }
        }
        return false;
    }

    /** Whether b stands within reach of a, on the side a faces. */
    static boolean inFront(Actor a, Actor b, int reach) {
        int dx = b.x - a.x, dy = b.y - a.y;
        switch (a.facing) {
            case 0: return dy >= 0 && dy <= reach && Math.abs(dx) <= 20;
            case 1: return dy <= 0 && dy >= -reach && Math.abs(dx) <= 20;
            case 2: return dx <= 0 && dx >= -reach && Math.abs(dy) <= 20;
            default: return dx >= 0 && dx <= reach && Math.abs(dy) <= 20;
        }
    }

    /** The combo's blows land on frame 1 of states 3 to 6; the later steps knock back further. */
    private void heroStrikes() {
        if (hero.state < 3 || hero.state > 6 || hero.animation.frame != 1) {
            return;
        }
        for (int i = 0; i < actors.list.size(); i++) {
            Actor a = (Actor) actors.list.elementAt(i);
            if (a instanceof Enemy && a.active && inFront(hero, a, 36)) {
                hurtEnemy((Enemy) a, 0, hero.state - 3);
            }
        }
    }

    /**
     * The hero's damage against an enemy's defence and evasion: a miss when a roll falls below
     * evasion less accuracy, double on a critical roll. Critters (kind 2) have no hit handling
     * and are not hurt.
     */
    public void hurtEnemy(Enemy enemy, int power, int knockRow) {
        MonsterDatabase m = MonsterDatabase.entries[enemy.typeIndex];
        if (enemy.kind == 2 || enemy.hp <= 0 || ResourceLoader.randomBelow(100) < m.evasion - hero.accuracy) {
            return;
        }
        int damage = hero.attack + power - m.defense;
        if (ResourceLoader.randomBelow(100) < hero.critRate + hero.luck / 4) {
            damage <<= 1;
        }
        damage = Math.max(1, damage);
        enemy.changeHp(-damage);
        if (enemy.kind != 4 && enemy.kind != 5) {
            enemy.setMoveMode(knockRow);
            enemy.setAction(4, Enemy.oppositeDirection(hero), -1);
        }
        floatTexts.addElement(new FloatText(damage, enemy.x, enemy.y - 24, 1, 0xFFFFFF));
    }

    /** Melee enemies hit on frame 3 of their attack. */
    private void enemyStrikes() {
        for (int i = 0; i < actors.list.size(); i++) {
            Actor a = (Actor) actors.list.elementAt(i);
            if (a instanceof Enemy && a.active) {
                Enemy e = (Enemy) a;
                boolean melee = e.kind < 10 && e.kind != 2 && e.kind != 3 && e.kind != 4 && e.kind != 5;
                if (melee && e.state == 2 && e.animation.frame == 3 && e.distanceTo(hero) <= EnemyStats.entries[e.kind].chaseDistance + 8) {
                    hurtHero(e);
                }
            }
        }
    }

    /** An enemy's damage against the hero's defence and evasion; he reels back facing it. */
    public void hurtHero(Enemy enemy) {
        if (hero.hp <= 0 || hero.state == 2 || hero.state == 14 || ResourceLoader.randomBelow(100) < hero.evasion) {
            return;
        }
        int damage = Math.max(1, ResourceLoader.randomBetween(enemy.getDamageMin(), enemy.getDamageMax()) - hero.defense / 2);
        hero.addHp(-damage);
        hero.setSequence(damage * 5 > hero.maxHp ? 2 : damage * 10 > hero.maxHp ? 1 : 0);
        hero.setState(2, Enemy.oppositeDirection(enemy), 1);
        floatTexts.addElement(new FloatText(damage, hero.x, hero.y - 30, 1, hpColor));
    }

    /** A dead enemy of kinds 0 to 9 comes back at its spawn point 150 updates later. */
    private void respawn() {
        for (int i = 0; i < actors.list.size(); i++) {
            Actor a = (Actor) actors.list.elementAt(i);
            if (a instanceof Enemy && !a.active && ((Enemy) a).kind < 10) {
                Integer t = (Integer) deadTime.get(a);
                int time = t == null ? 1 : t.intValue() + 1;
                if (time >= 150) {
                    deadTime.remove(a);
                    ((Enemy) a).respawn();
                } else {
                    deadTime.put(a, new Integer(time));
                }
            }
        }
    }

    public void showMessage(int index, String text) {
        Message m = new Message(GameConstants.statusMessages[index] + text);
        m.kind = index;
        GameGlobals.messages.addElement(m);
    }

    public boolean isMessageShown(int index) {
        for (int i = 0; i < GameGlobals.messages.size(); i++) {
            if (((Message) GameGlobals.messages.elementAt(i)).kind == index) {
                return true;
            }
        }
        return false;
    }

    /** Stat i of the equipped items, in EquipmentLoader's order. */
    public int getBonus(int stat) {
        int sum = 0;
        for (int i = 0; i < inventory.equipped.length; i++) {
            if (inventory.equipped[i] >= 0 && EquipmentLoader.items != null) {
                sum += EquipmentLoader.items[inventory.equipped[i]].stat(stat);
            }
        }
        return sum;
    }

    public void addButton(Button button, int index) {
        if (buttons.size() <= index) {
            buttons.setSize(index + 1);
        }
        buttons.setElementAt(button, index);
    }

    /** Level, coins, money, hp, mp and the levels gained. */
    public void writeState(DataOutputStream out) throws IOException {
        out.writeInt(hero.level);
        out.writeInt(hero.coins);
        out.writeInt(GameGlobals.money);
        out.writeInt(hero.hp);
        out.writeInt(hero.mp);
        out.writeInt(Score.points);
    }

    /** A saved game goes on from the start map, as the help text says. */
    public void readState(DataInputStream in) throws IOException {
        hero.level = in.readInt();
        hero.coins = in.readInt();
        Battle.setMoney(in.readInt());
        hero.loadStats(true);
        hero.hp = in.readInt();
        hero.mp = in.readInt();
        Score.points = in.readInt();
        mapName = START_MAP;
    }
}
