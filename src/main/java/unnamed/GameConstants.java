/*
 * Holds the game's shared layout numbers, colors, menu and help text, shop and crafting messages,
 * and small coordinate tables as public static fields, so any code can read them without an
 * instance. Nearly every field is non-final and can be reassigned at run time. The two final
 * arrays, slotPositions and statusMessages, still have writable elements. A few values are derived
 * once, at class initialisation, from Input.screenWidth, Input.screenHeight and
 * GameGlobals.gridStep, and later changes to those do not flow back here. Java runs the static
 * field initialisers and the static block in text order, so each derived value sees only the
 * fields declared above it.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers reach it through
 * the class name.
 */
public final class GameConstants {
    /**
     * Most layout values are plain literals and do not scale with the screen size; only the fields
     * built from Input or GameGlobals depend on it.
     */
    public static int panelHeight = 283;
    public static int panelX = 20;
    public static int panelY = 18;
    public static int panelWidth = 200;
    public static int menuX = 120;
    public static int menuTopLong = 100;
    public static int menuTopShort = 110;
    public static int menuSpacing = 28;
    public static int helpMenuTop = 120;
    public static int leftButtonX = 30;
    public static int rightButtonX = 210;
    public static int promptY = 260;
    public static int soundLabelX = 60;
    public static int soundLabelY = 140;
    public static int soundValueX = 160;
    public static int dialogX = 39;
    public static int dialogTextX = 45;
    public static int dialogTextY = 130;
    public static int dialogTextWidth = 150;
    public static int dialogTextHeight = 80;
    public static int dialogTextColor = 0xFFFFFF;
    public static int dialogTextOutline = 0x000000;
    /**
     * Five rows of different lengths (6, 7, 6, 5, 4), so every index must be checked against its
     * own row. Row 1 is row 0 with an extra entry inserted at index 1. From there on, the same
     * label sits one index later in row 1 than in row 0, e.g. the exit label is at 5 in row 0 and
     * at 6 in row 1.
     */
    public static String[][] menuLabels = new String[][]{
        new String[]{"新的故事", "更多游戏", "声音设置", "帮助", "关于", "游戏退出"},
        new String[]{"新的故事", "继续冒险", "更多游戏", "声音设置", "帮助", "关于", "游戏退出"},
        new String[]{"属性", "装备", "背包", "技能", "任务", "炼成"},
        new String[]{"继续游戏", "保存游戏", "帮助", "声音设置", "回主菜单"},
        new String[]{"游戏简介", "操作方法", "战斗", "技巧"}
    };
    /**
     * This is computed once when this class initialises, so a later change to
     * Input.screenWidth does not update it or centerX. For a non-negative width >> 1 halves
     * and rounds down, e.g. 240 gives 120 and 241 gives 120.
     */
    public static int halfWidth = Input.screenWidth >> 1;
    /**
     * Holds the same 28 as menuSpacing, but it is a separate field, so changing one does not
     * change the other.
     */
    public static int rowHeight = 28;
    /**
     * Same expression and value as halfWidth, but stored separately, so reassigning either leaves
     * the other unchanged.
     */
    public static int centerX = Input.screenWidth >> 1;
    public static int buttonHeight = 30;
    public static int titleX = 108;
    public static int titleY = 69;
    public static int iconX = 118;
    public static int iconY = 82;
    public static int textX = 39;
    public static int textY = 26;
    public static int portraitX = 214;
    public static int portraitWidth = 307;
    public static int marginX = 40;
    public static int marginY = 116;
    public static int slotX = 113;
    public static int slotY = 40;
    public static int cursorX = 161;
    public static int cursorY = 170;
    public static int scrollX = 113;
    public static int scrollY = 58;
    public static int listWidth = 170;
    public static int listHeight = 170;
    public static int hintX = 60;
    public static int hintY = 160;
    public static int hintWidth = 75;
    public static String introText = "这是一款动作角色扮演游戏。您将扮演上古时代的一位混血儿战士，寻找自己的解脱之路。游戏中有多达14个不同的技能供您学习，还可以获得各种装备。";
    /**
     * Seven numbered items joined by '|' with no surrounding spaces; any code that splits on '|'
     * gets one item per piece.
     */
    public static String controlsHelpText = "一、左软键：确定/系统菜单|二、右软键：返回/取消/人物属性|三、2,4,6,8键,导航方向键控制张不凡移动。|四、按5键,导航中键可以进行普通攻击或者确认,持续按5键或导航键可持续攻击。|五、如果战斗地图中，屏幕下方的方格已经设置好技能或道具，那么按相关的按键可以发出技能或道具。|六、在战斗地图中保存游戏后选择继续游戏只能重新从村子开始。|七、战斗地图中0键对应的是大地图。";
    /**
     * Five items joined by '|'.
     */
    public static String tipsText = "一、打同级别的怪物比较容易。|二、路边的小箱子常有意想不到的惊喜。|三、升级后去技能菜单里学习技能。|四、不设置快捷键是无法使用技能的。|五、有些武器是专门为仙术准备的。";
    /**
     * Five items joined by '|', each a full paragraph, so this is much longer than the other help
     * strings.
     */
    public static String statusHelpText = "一、屏幕左上角的红色条表示张不凡的生命，受到怪物攻击就会减少。当为0时，张不凡死亡，并被送回村庄。在游戏中，使用红色药瓶可以回复生命。|二、屏幕左上角的蓝色条表示张不凡的法力，使用技能时就会减少。当法力不足时，将无法发出技能。在游戏中，使用蓝色法力瓶可以回复法力。|三、屏幕左上角的数字表示级别，数字下方的绿色条表示当前经验。打死怪物会获得经验，当经验到达一定数值时，玩家会升级。|四、战斗中怪物死亡会掉落装备，装备分为武器，头盔，盔甲，鞋子。战斗地图中打开装备菜单即可进行装备。|五、升级后就可以到技能界面学习技能。技能分为两条，一个是强调近战的剑术，一个是强调仙法的仙术。";
    /**
     * Items are joined by '|'; the first two items end with a space before their separator, so a
     * split on '|' leaves that trailing space in place.
     */
    public static String versionInfoText = "游戏版本：1.0 |服务提供商：示例互动娱乐 |客服电话：4000000000|客服邮箱：support@mail.example";
    /**
     * Two parts joined by '|': a short heading and then the warning sentence.
     */
    public static String overwriteWarningText = "警告！|此操作将会覆盖以前存档，并不可恢复。是否继续？";
    public static String exitConfirmText = "你确定退出游戏吗？";
    public static String saveSuccessText = "游戏已保存成功！";
    /**
     * Three lines held as separate array entries, not joined by '|' like the help strings.
     */
    public static String[] storyLines = new String[]{
        "神话时代后期，蚩尤一族横行，导致天下大乱。人类的数量逐渐缩小。",
        "有人预言世界末日就要到了，人类会被完全毁灭。",
        "就在此时，被称为人类之光的轩辕秘密伏击蚩尤大将白灵,希望从此带给人类光明。"
    };
    public static int storyX = 76;
    public static int storyWidth = 160;
    public static int storyY = 108;
    public static int storyPadding = 40;
    /**
     * Half of Input.screenHeight (not screenWidth), computed once when the class initialises; e.g.
     * a height of 320 gives 160.
     */
    public static int storyCenterX = Input.screenHeight >> 1;
    public static int footerX = 232;
    public static int footerWidth = 221;
    public static int footerOffsetY = 38;
    public static int footerGap = 163;
    public static int footerInset = 22;
    /**
     * Sixteen entries. The first six describe, in the same order, the six labels of menuLabels[2],
     * and the last four describe the four labels of menuLabels[4]. Indexes 6 to 11 hold shop,
     * quest, chat and selling descriptions, so inserting an entry shifts every later index.
     */
    public static String[] menuDescriptions = new String[]{
        "可查看人物详细属性，包括级别、金钱等。",
        "能装备使用获得的武器和防具并查看信息。",
        "查看获得的药瓶、法力瓶和炼成符的情况。",
        "学习和使用技能，查看剑术、仙术技能树。",
        "查看当前任务的完成情况和详细信息。",
        "使用炼成符对武器进行升级，提高攻击力。",
        "购买药瓶、法力瓶以及炼成符。",
        "购买剑、头盔、盔甲和鞋子。",
        "查看和接受任务。",
        "和当前角色聊天。",
        "卖出剑、头盔、盔甲和鞋子。",
        "卖出药瓶和炼成符文。",
        "故事背景介绍，看蚩尤的传奇一生。",
        "操作方法介绍，最好看的武林秘笈。",
        "战斗相关说明，行走江湖必备。",
        "游戏的独家秘技，不看你会后悔的。"
    };
    public static int descX = 44;
    public static int descY = 21;
    public static int descLineGap = 44;
    public static int descHeight = 26;
    public static int descPadding = 16;
    public static int descTextX = 32;
    public static int descTextY = 37;
    public static int descTextGap = 24;
    public static int subMenuX = 44;
    public static int subMenuY = 44;
    public static int subMenuGap = 4;
    public static int subMenuWidth = 44;
    public static int subMenuHeight = 44;
    public static int subMenuPadding = 4;
    public static int itemX = 72;
    public static int itemY = 72;
    public static int itemGap = 4;
    public static int itemWidth = 72;
    public static int itemOffsetX = 83;
    public static int itemOffsetY = 110;
    public static int priceX = 60;
    public static int priceY = 110;
    public static int countX = 66;
    public static int countY = 110;
    public static int nameX = 91;
    public static int nameY = 110;
    public static int detailX = 98;
    public static int detailY = 68;
    public static int buttonX = 113;
    public static int buttonY = 86;
    public static int confirmX = 106;
    public static int confirmY = 39;
    public static int dialogY = 121;
    public static int dialogWidth = 162;
    public static int dialogHeight = 130;
    public static int tickDelay = 2000;
    /**
     * Each color packs red, green and blue into the low 24 bits with the top byte zero, e.g.
     * 0x991C04 is red 0x99, green 0x1C, blue 0x04. colorBlack and colorTitle share that value, and
     * colorMana equals colorHighlight.
     */
    public static int colorBlack = 0x991C04;
    public static int colorWhite = 0xFFE156;
    public static int colorTitle = 0x991C04;
    public static int colorHighlight = 0xFEFFE9;
    public static int colorNormal = 0xAC2005;
    public static int colorDisabled = 0xF7DE0A;
    public static int colorHealth = 0x9B4607;
    public static int colorMana = 0xFEFFE9;
    /**
     * Seven two-element pairs, the same count as secondaryNodePositions, so one index from 0 to 6
     * can address both tables.
     */
    public static int[][] primaryNodePositions = new int[][]{{62, 88}, {62, 112}, {86, 127}, {62, 141}, {62, 165}, {62, 188}, {86, 196}};
    public static int[][] secondaryNodePositions = new int[][]{{61, 88}, {61, 113}, {87, 128}, {61, 142}, {87, 157}, {61, 171}, {61, 196}};
    public static int hitOffsetX = 102;
    public static int hitOffsetY = 110;
    public static int barX = 92;
    public static int barY = 68;
    public static int barGap = 56;
    public static int barWidth = 208;
    public static int barHeight = 131;
    public static int barPadding = 32;
    /**
     * Eight rows of two to four options each; a row's length, not a fixed count, bounds any option
     * index.
     */
    public static String[][] popupOptions = new String[][]{
        new String[]{"学习", "设置", "取消"},
        new String[]{"1键", "3键", "7键", "9键"},
        new String[]{"学习", "取消"},
        new String[]{"设置", "丢弃", "取消"},
        new String[]{"*键", "#键", "取消"},
        new String[]{"丢弃", "取消"},
        new String[]{"武器", "头盔", "盔甲", "鞋子"},
        new String[]{"装备", "丢弃", "查看", "取消"}
    };
    public static int fontOffsetA = -10;
    public static int fontOffsetB = -27;
    public static int fontOffsetC = -13;
    public static int fontOffsetD = -26;
    public static int shadowX = 59;
    public static int shadowY = 180;
    public static int overlayAlpha = 124;
    public static int overlayX = 66;
    public static int overlayY = 100;
    public static int overlayWidth = 169;
    public static int overlayHeight = 114;
    public static int sideX = 171;
    public static int sideY = 75;
    public static int sideWidth = 75;
    public static int sideGap = 22;
    public static int sideInset = 23;
    public static int sideHeight = 179;
    public static int mapX = 112;
    public static int mapY = 73;
    public static int mapWidth = 74;
    public static int mapHeight = 122;
    public static int mapGap = 64;
    public static int mapOffsetX = 123;
    public static int mapOffsetY = 60;
    public static int mapPadding = 132;
    public static int mapMarginX = 62;
    public static int mapMarginY = 78;
    public static int mapBorder = 60;
    public static int mapInset = 78;
    public static int mapCellX = 162;
    public static int mapCellY = 112;
    public static int mapCellGap = 70;
    public static int mapCellSize = 76;
    public static int mapRowGap = 23;
    public static int mapColGap = 23;
    public static int mapLabelX = 38;
    public static int mapLabelY = 155;
    public static int mapLabelWidth = 162;
    public static int mapLabelGap = 20;
    public static int mapLabelOffset = 180;
    public static int mapLabelHeight = 72;
    public static int mapIconX = 55;
    public static int mapIconY = 89;
    public static int mapIconWidth = 116;
    public static int mapIconHeight = 116;
    public static int mapIconGap = 46;
    public static int mapIconOffset = 87;
    public static int mapSpriteX = 161;
    public static int mapSpriteY = 134;
    /**
     * Four two-element pairs.
     */
    public static int[][] spriteRegions = new int[][]{{144, 104}, {176, 96}, {180, 125}, {151, 134}};
    /**
     * The first element is half of Input.screenHeight, fixed at class initialisation; the second
     * is the literal 180 that the static block below builds on.
     */
    public static int[] spriteOrigin = new int[]{Input.screenHeight >> 1, 180};
    public static int spriteGap = 40;
    /**
     * The parentheses matter because + binds tighter than >> in Java; without them this would be
     * screenHeight >> 3. A height of 320 gives 160 + 2 = 162.
     */
    public static int spriteOffset = (Input.screenHeight >> 1) + 2;
    /**
     * These three stay 0 until the static block below runs, so they should not be read before the
     * class has finished initialising.
     */
    public static int baseLevelOffset;
    public static int mapLevelOffset;
    public static int startLevelOffset;

    // Each offset steps one grid cell (minus 5) below the previous one
    static {
        // This must come after spriteOrigin, because static initialisers run in text order and an
        // earlier position would read a null array. Reading GameGlobals.gridStep here also
        // initialises GameGlobals first if it has not been initialised yet. For example, if
        // gridStep were 30, the three values would be 180 + 25 = 205, then 230, then 255.
        GameConstants.baseLevelOffset = GameConstants.spriteOrigin[1] + GameGlobals.gridStep - 5;
        GameConstants.mapLevelOffset  = GameConstants.baseLevelOffset + GameGlobals.gridStep - 5;
        GameConstants.startLevelOffset = GameConstants.mapLevelOffset + GameGlobals.gridStep - 5;
    }
    public static int levelX = 38;
    public static int levelY = 55;
    public static int levelWidth = 162;
    public static int levelHeight = 88;
    public static int levelGap = 145;
    public static int levelPadding = 105;
    public static int levelOffsetX = 40;
    public static int levelOffsetY = 59;
    public static int questX = 148;
    public static int questY = 196;
    public static int questWidth = 196;
    public static int questHeight = 150;
    public static int questGap = 92;
    public static int questPadding = 128;
    public static int questOffsetX = 96;
    public static int questOffsetY = 28;
    /**
     * Final only for the reference; the six pairs inside can still be overwritten.
     */
    public static final int[][] slotPositions = new int[][]{{15, 279}, {227, 279}, {15, 305}, {40, 305}, {202, 305}, {227, 305}};
    public static int inventoryX = 190;
    public static int inventoryY = 48;
    public static int inventoryGap = 50;
    public static int inventoryCols = 4;
    /**
     * Copies the value of inventoryX, and of inventoryY minus 6, at initialisation, giving 190 and
     * 42. Later changes to inventoryX or inventoryY do not move the shop.
     */
    public static int shopX = inventoryX;
    public static int shopY = inventoryY - 6;
    public static int shopGap = 25;
    /**
     * Five rows: the first two pair a sell option with a buy option, and the later rows list item
     * or equipment kinds. Their lengths range from two to four.
     */
    public static String[][] shopActions = new String[][]{
        new String[]{"卖出道具", "购买道具"},
        new String[]{"卖出装备", "购买装备"},
        new String[]{"红药", "蓝药", "符文"},
        new String[]{"剑", "头盔", "盔甲", "鞋子"},
        new String[]{"剑", "符文"}
    };
    /**
     * Five purchase results in fixed index order: not enough money, equipment bag full, item bag
     * full, stored in the item bag, stored in the equipment store. Reordering them would change
     * which message each index shows.
     */
    public static String[] shopMessages = new String[]{
        "金钱不足",
        "装备背包已满，请整理背包后再购买",
        "道具背包已满，请整理背包后再购买",
        "购买成功，已存入背包，请注意查看",
        "购买成功，已存入装备仓库，请注意查看"
    };
    public static int gridX = 33;
    public static int gridY = 95;
    public static int gridGap = 82;
    public static int gridPadding = 32;
    public static int gridWidth = 84;
    public static int gridHeight = 82;
    public static int gridOffsetX = 120;
    public static int gridOffsetY = 30;
    public static int gridCellGap = 35;
    public static int gridRightX = 207;
    public static int gridRightY = 169;
    public static int gridLabelX = 50;
    public static int gridLabelY = 84;
    public static int gridLabelWidth = 112;
    public static int gridLabelHeight = 120;
    public static int gridLabelGap = 90;
    public static int gridLabelOffset = 78;
    public static int gridLabelPadding = 104;
    public static String mapFileName = "map_00";
    public static String mapFileNameAlt = "Jmap_0";
    public static int craftX = 128;
    public static int craftY = 180;
    public static int craftWidth = 76;
    public static int craftHeight = 71;
    public static int craftGap = 84;
    public static int craftPadding = 86;
    public static int craftOffsetX = 120;
    public static int craftOffsetY = 90;
    public static int craftLabelX = 84;
    public static int craftLabelY = 56;
    public static int craftLabelWidth = 120;
    public static int craftLabelGap = 30;
    public static int craftSlotX = 77;
    public static int craftSlotY = 212;
    public static int craftSlotGap = 53;
    public static int craftResultX = 189;
    public static int craftResultY = 53;
    public static int craftResultWidth = 239;
    public static int craftResultGap = 37;
    public static int craftButtonX = 95;
    public static int craftButtonY = 166;
    public static int craftButtonWidth = 158;
    public static int craftButtonGap = 38;
    public static int craftButtonOffset = 96;
    /**
     * Seven messages in the order of a crafting attempt: choose a weapon, no weapon, choose a
     * rune, no rune, ready, success, failure.
     */
    public static String[] craftMessages = new String[]{
        "请选择准备炼成的武器！",
        "你没有武器可以炼成！",
        "请选择炼成符文，好的炼成符文可以起到提高炼成成功率。",
        "你没有炼成符！",
        "准备炼成！",
        "炼制已成功，请去装备菜单查看。",
        "由于丹火不稳，炼制失败。恭喜你！这种事情是很少发生的。"
    };
    /**
     * Fifteen values. After the leading 0 they fall from 90 at index 1 to -500 at index 14,
     * passing 0 at index 6, so a larger index always gives a value no higher than a smaller one
     * from index 1 on.
     */
    public static int[] expThresholds = new int[]{0, 90, 60, 30, 10, 3, 0, -30, -47, -70, -100, -150, -200, -300, -500};
    /**
     * Eleven messages. The first two end in '+' and carry no amount of their own, and the third is
     * a fixed "x1" count.
     */
    public static final String[] statusMessages = new String[]{"经验+", "金钱+", "x1", "道具背包已满，请清理背包", "装备背包已满，请清理背包", "魔法不足", "冷却时间不够", "该物品已用完", "未设置快捷键", "生命已满", "法力已满"};
}
