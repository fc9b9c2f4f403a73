package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What the script interpreter asks of the game: variables, counters and tasks by name, the
 * dialog boxes, map edits, map changes, sprites and stages.
 */
public final class ScriptUtils {
    public static BossState findGlobal(String name) {
        return (BossState) GameGlobals.variables.get(name);
    }

    /** The script's own scope first, then its variables, then the global table. */
    public static BossState findVariable(Dialog s, String name) {
        if (s != null) {
            BossState v = s.findLocal(name);
            if (v != null) {
                return v;
            }
            for (int i = 0; i < s.localVars.size(); i++) {
                v = (BossState) s.localVars.elementAt(i);
                if (v.name.equals(name)) {
                    return v;
                }
            }
        }
        return findGlobal(name);
    }

    /** The variable, made in the global table with 0 when there is none. */
    public static BossState getScriptVar(Dialog s, String name) {
        BossState v = findVariable(s, name);
        if (v == null) {
            v = new BossState(name, 0);
            GameGlobals.variables.put(name, v);
        }
        return v;
    }

    /** money and level, brought up to date with the game. */
    public static Counter findCounter(String name) {
        Battle hero = GameApp.instance.game.actors.player();
        GameGlobals.counters[0].value = GameGlobals.money;
        GameGlobals.counters[1].value = hero == null ? 0 : hero.level;
        for (int i = 0; i < GameGlobals.counters.length; i++) {
            if (GameGlobals.counters[i].name.equals(name)) {
                return GameGlobals.counters[i];
            }
        }
        return null;
    }

    public static Task findTaskByName(String name) {
        for (int i = 0; i < GameGlobals.tasks.length; i++) {
            if (GameGlobals.tasks[i].name.equals(name)) {
                return GameGlobals.tasks[i];
            }
        }
        return null;
    }

    public static Task getTask(int id) {
        return id >= 0 && id < GameGlobals.tasks.length ? GameGlobals.tasks[id] : null;
    }

    /** A speaker's line; the script waits for fire. */
    public static void showSpeech(Dialog s, int speaker, int unused, String text) {
        GameGlobals.speakerName = GameGlobals.characters[speaker].name;
        showDialog(s, text, Input.screenWidth - (GameApp.margin << 1));
        GameGlobals.waitingInput = true;
    }

    /** Wraps the text, less its leading mark, to the width and opens the box at its first page. */
    public static void showDialog(Dialog s, String text, int width) {
        for (int i = 0; i < ReservedChars.chars.length; i++) {
            if (text.length() > 0 && text.charAt(0) == ReservedChars.chars[i]) {
                text = text.substring(1);
                break;
            }
        }
        GameGlobals.dialogLines = ResourceLoader.wrapLines(Input.font, text, width - 8);
        GameApp.pageIndex = 0;
    }

    /** Closes the speech and dialog boxes. */
    public static void hideDialog(GameApp app, int which) {
        GameGlobals.waitingInput = false;
        GameGlobals.menuOpen = false;
        GameGlobals.messageShown = false;
    }

    /** Puts the tile base at the origin plus (col, row) of a tile layer. */
    public static void setTile(Drawable scene, int layer, int col, int row) {
        scene.owner.tileLayers[layer].tiles[GameApp.originY + row][GameApp.originX + col] = GameApp.tileBase;
    }

    /** Opens a blocked cell at the origin plus (col, row), or blocks an open one. */
    public static void setMapCell(int col, int row) {
        int[] line = GameApp.instance.game.cells[GameApp.originY + row];
        line[GameApp.originX + col] = line[GameApp.originX + col] == 0 ? 1 : 0;
    }

    public static void loadScene(GameApp app, String name, int col, int row) {
        app.game.loadMap(name, col, row);
    }

    /** An enemy of the given type, or a character with the named animation when type is -1. */
    public static void createSprite(Loader world, int col, int row, int id, int speed, int type, boolean boss, String name, int sight, boolean fly) {
        Actor a = type >= 0 ? world.addEnemy(type, col, row) : world.addCharacter(id, name, name, col, row);
        a.id = id;
        a.setSpeed(speed);
    }

    /**
     * The stage of that name ("/" + name + ".stg", layout in README), shown at once; while it
     * plays, the same stage is returned.
     */
    public static Stage findStage(GameApp app, String name) {
        if (app.current instanceof Stage && ((Stage) app.current).running) {
            return (Stage) app.current;
        }
        Stage stage = new Stage(app);
        Loader world = app.game;
        stage.loader = world;
        try {
            DataInputStream in = ResourceLoader.openStream("/" + name + ".stg");
            stage.maxFrames = in.readShort();
            stage.phase = in.readByte();
            stage.reload = in.readBoolean();
            Track track = new Track();
            track.stage = stage;
            track.actor = world.actors.player();
            track.segments = new Segment[in.readShort()];
            for (int i = 0; i < track.segments.length; i++) {
                Segment s = new Segment();
                s.start = in.readShort();
                s.end = in.readShort();
                s.startX = in.readShort();
                s.endX = in.readShort();
                s.widthPercent = in.readShort();
                s.heightPercent = in.readShort();
                s.fromX = in.readShort();
                s.fromY = in.readShort();
                s.toX = in.readShort();
                s.toY = in.readShort();
                track.segments[i] = s;
            }
            stage.track = track;
            stage.events = new Timer[in.readShort()];
            for (int i = 0; i < stage.events.length; i++) {
                stage.events[i] = new Timer(in.readShort(), in.readUTF());
            }
            if (stage.phase == 0) {
                int cols = in.readShort(), rows = in.readShort();
                javax.microedition.lcdui.Image tiles = ResourceLoader.loadImage("/" + in.readUTF() + ".png");
                stage.background = Loader.readLayers(in, cols, rows, tiles);
                stage.sprites = Loader.readLayers(in, cols, rows, tiles);
                stage.overlays = Loader.readLayers(in, cols, rows, tiles);
            } else {
                stage.background = world.tileLayers;
                stage.sprites = world.spriteLayers;
                stage.overlays = world.overlayLayers;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        stage.running = true;
        app.setStage(stage, -1, false, false, false);
        return stage;
    }
}
