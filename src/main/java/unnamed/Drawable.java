/*
 * Each frame, advance routes input in a fixed priority: scrolling help text first, then the open
 * system menu, then the left soft key that opens it, and only otherwise the world's own update. So
 * the world stands still while help or the menu shows. render then repaints everything back to
 * front from the owner's layers, scroll offsets and actors. menuIndex and helpLines are the state
 * advance leaves for render to draw.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The world's scene: it advances the world and draws the tile layers, the actors, effects and
 * drops ordered by zOrder and y, the overlay layers, floating numbers, script buttons and the
 * HUD. The left soft key opens the system menu.
 */
public final class Drawable implements Renderable {
    /**
     * The world whose layers, scroll, actors and inventory every render reads.
     */
    public Loader owner;
    /** Everything that moves in the world: actors, effects and drops. */
    public Vector effects = new Vector();
    /**
     * The tile layer that setTileAt writes into; it is 0 until setLayer picks another.
     */
    private int editLayer;
    /** The system menu's cursor, -1 while it is closed; helpLines while help shows. */
    private int menuIndex = -1;
    private String[] helpLines;

    public Drawable(Loader owner) {
        this.owner = owner;
    }

    /**
     * Order in the vector does not matter for drawing, since render sorts by zOrder and y.
     */
    public void add(Layer layer, int zOrder) {
        layer.zOrder = zOrder;
        effects.addElement(layer);
    }

    public void setLayer(int layer) {
        editLayer = layer;
    }

    public void setTileAt(int col, int row, int index) {
        // Tiles are indexed row first, then column.
        owner.tileLayers[editLayer].tiles[row][col] = index;
    }

    public void removeSprite(int id) {
        Actor a = owner.actors.get(id);
        if (a != null) {
            // Removed from both lists, so the actor is neither looked up nor drawn afterwards.
            owner.actors.list.removeElement(a);
            effects.removeElement(a);
        }
    }

    /** Reloads the map, unless a stage asked to keep the world as it is. */
    public void reset() {
        // keepAlive is used up here: one reset is skipped and the next one reloads the map.
        if (owner.keepAlive) {
            owner.keepAlive = false;
        } else {
            owner.loadMap(owner.mapName, -1, -1);
        }
    }

    public void advance() {
        if (helpLines != null) {
            if (Input.isRightSoft()) {
                helpLines = null;
            } else if (Input.isDown() && GameMenu.scrollOffset < helpLines.length - GameMenu.linesPerPage) {
                GameMenu.scrollOffset++;
            } else if (Input.isUp() && GameMenu.scrollOffset > 0) {
                GameMenu.scrollOffset--;
            }
        } else if (menuIndex >= 0) {
            systemMenu();
        } else if (Input.isLeftSoft() && GameGlobals.scriptActive) {
            menuIndex = 0;
            GameGlobals.clearKeys();
        } else {
            owner.update();
        }
    }

    /** 继续游戏, 保存游戏, 帮助, 声音设置, 回主菜单. */
    private void systemMenu() {
        // Up and down wrap around; with 5 labels, up from 0 gives (0 + 5 - 1) % 5 = 4. Adding n
        // first keeps the value from going negative.
        int n = GameConstants.menuLabels[3].length;
        if (Input.isUp()) {
            menuIndex = (menuIndex + n - 1) % n;
        } else if (Input.isDown()) {
            menuIndex = (menuIndex + 1) % n;
        } else if (Input.isRightSoft()) {
            menuIndex = -1;
        } else if (Input.isFire() || Input.isConfirm()) {
            switch (menuIndex) {
                case 0:
                    menuIndex = -1;
                    break;
                case 1:
                    // The && stops writeSaveFlag from running when save fails, and the success
                    // message needs both calls to succeed.
                    if (owner.app.saveState.save(0) && GameMenu.writeSaveFlag(true)) {
                        GameGlobals.messages.addElement(new Message(GameConstants.saveSuccessText, true));
                    }
                    break;
                case 2:
                    // Setting helpLines hands input to the help branch of advance; scrollOffset is
                    // not reset here.
                    helpLines = GameMenu.wrapText(GameConstants.controlsHelpText, 0);
                    break;
                case 3:
                    Input.soundOn = !Input.soundOn;
                    if (Input.soundOn) {
                        owner.app.playSound();
                    } else {
                        owner.app.stopSound();
                    }
                    break;
                // Any index from 4 up closes the world, stops sound and switches to the menu
                // stage.
                default:
                    menuIndex = -1;
                    owner.close();
                    owner.app.stopSound();
                    owner.app.menu.coverState = 1;
                    owner.app.setStage(owner.app.menu, 0, true, true, true);
            }
        }
    }

    public void render(Graphics g) {
        Loader w = owner;
        g.setColor(0);
        g.fillRect(0, 0, Input.screenWidth, Input.screenHeight);
        for (int i = 0; i < w.tileLayers.length; i++) {
            w.tileLayers[i].draw(g, w.scrollX, w.scrollY);
        }
        for (int i = 0; i < w.spriteLayers.length; i++) {
            w.spriteLayers[i].draw(g, w.scrollX, w.scrollY);
        }
        // Sorting a copy leaves the effects vector in its own order. The insertion sort orders by
        // zOrder, then by getDrawY, so a lower point is drawn later and lies on top. Ties keep
        // their insertion order. For example, an actor of zOrder 3 at y 50 is drawn before an
        // effect of zOrder 4 at y 10.
        Layer[] sorted = new Layer[effects.size()];
        effects.copyInto(sorted);
        for (int i = 1; i < sorted.length; i++) {
            Layer l = sorted[i];
            int j = i - 1;
            for (; j >= 0 && (sorted[j].zOrder > l.zOrder || sorted[j].zOrder == l.zOrder && sorted[j].getDrawY() > l.getDrawY()); j--) {
                sorted[j + 1] = sorted[j];
            }
            sorted[j + 1] = l;
        }
        for (int i = 0; i < sorted.length; i++) {
            sorted[i].paint(g, w.scrollX, w.scrollY);
        }
        for (int i = 0; i < w.overlayLayers.length; i++) {
            w.overlayLayers[i].draw(g, w.scrollX, w.scrollY);
        }
        for (int i = 0; i < w.floatTexts.size(); i++) {
            ((FloatText) w.floatTexts.elementAt(i)).paint(g, w.scrollX, w.scrollY);
        }
        for (int i = 0; i < w.buttons.size(); i++) {
            // Empty button slots hold null and are skipped.
            if (w.buttons.elementAt(i) != null) {
                ((Button) w.buttons.elementAt(i)).paint(g);
            }
        }
        drawHud(g, w.actors.player());
        // Help and the menu never show together; help wins, as it does in advance.
        if (helpLines != null) {
            drawBox(g, helpLines, GameMenu.scrollOffset, -1);
        } else if (menuIndex >= 0) {
            drawBox(g, GameConstants.menuLabels[3], 0, menuIndex);
        }
    }

    /** Hp and mp bars, level and experience, and the six quick slots (* # 1 3 7 9). */
    private void drawHud(Graphics g, Battle hero) {
        if (hero == null) {
            return;
        }
        g.setColor(0x202020);
        g.fillRect(4, 4, 102, 22);
        g.setColor(owner.hpColor);
        // Bars scale to 100 pixels: 30 hp of 120 gives 100 * 30 / 120 = 25.
        g.fillRect(5, 5, 100 * hero.hp / hero.maxHp, 6);
        g.setColor(owner.mpColor);
        g.fillRect(5, 12, 100 * hero.mp / hero.maxMp, 6);
        g.setColor(0x30C030);
        // Level is capped at 44 to index the table, and the width is clamped; 150 coins against
        // 100 required still draws 100 pixels.
        g.fillRect(5, 19, Math.min(100, 100 * hero.coins / ExpTable.entries[Math.min(hero.level, 44)].required), 4);
        TextRenderer.drawOutlined(g, "Lv" + hero.level, 110, 4, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        String[] keys = {"*", "#", "1", "3", "7", "9"};
        int[] codes = {42, 35, 49, 51, 55, 57};
        for (int i = 0; i < 6; i++) {
            int x = GameConstants.slotPositions[i][0], y = GameConstants.slotPositions[i][1];
            // The first two slots are filled when their inventory item is above 0. The rest ask
            // the skills for the key's code, which is the key character's ASCII value, for example
            // 49 for '1'.
            boolean filled = i < 2 ? owner.inventory.slotItems[i] > 0 : owner.skills.getActionState(codes[i]) >= 0;
            g.setColor(filled ? 0x2050A0 : 0x303030);
            g.fillRect(x - 11, y - 11, 22, 22);
            g.setColor(0xFFE156);
            g.drawRect(x - 11, y - 11, 22, 22);
            TextRenderer.drawOutlined(g, keys[i], x, y - 8, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
    }

    private void drawBox(Graphics g, String[] lines, int first, int selected) {
        // Rows shown are limited by both the lines left after first and the height less 80; with
        // height 320 and font 20 that is 12. The box is then centred vertically.
        int shown = Math.min(lines.length - first, (Input.screenHeight - 80) / Input.fontHeight);
        int h = shown * Input.fontHeight + 8;
        int y = (Input.screenHeight - h) >> 1;
        g.setColor(0x1A3A59);
        g.fillRect(16, y, Input.screenWidth - 32, h);
        g.setColor(0xFFE156);
        g.drawRect(16, y, Input.screenWidth - 32, h);
        for (int i = 0; i < shown; i++) {
            // Only the selected line turns yellow; help passes -1, so none of its lines does.
            TextRenderer.drawOutlined(g, lines[first + i], Input.screenWidth >> 1, y + 4 + i * Input.fontHeight, Graphics.TOP | Graphics.HCENTER, first + i == selected ? 0xFFE156 : 0xFFFFFF, 0);
        }
    }

    public void release() {
    }

    public void readState(DataInputStream in) {
    }

    public void handleEvent(Event evt) {
    }
}
