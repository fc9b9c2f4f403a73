/*
 * Parallel tables indexed by opcode number give each command's name and its string and int
 * argument counts.
 */
package unnamed;

/**
 * The interpreter's opcode tables, indexed by opcode: a name, and how many string and int
 * arguments each line carries; -1 means the count is stored in the script file.
 */
public interface ScriptOpcodes {
    /**
     * Each name's position is its opcode number, so inserting or reordering entries renumbers
     * every later opcode and breaks the two count tables.
     */
    String[] commandNames = {
        "def", "jne", "jle", "jge", "calc", "setpos", "movepos", "speed",
        "moveto", "say", "endsay", "talk", "endtalk", "wait", "goto", "choose",
        "endchoose", "msgbox", "endmsgbox", "getkey", "taketask", "donetask", "scene", "settile",
        "sprite", "nop25", "focus", "loadmap", "face", "nop29", "random", "nop31",
        "nop32", "hidebox", "load", "message", "reset", "delsprite", "button", "showlayer",
        "soundon", "soundoff", "showsprite", "choice", "follow", "presskey", "walkto", "droptask",
        "layer", "fast", "tile", "stage", "end", "action", "win", "nop55",
        "lose", "anim", "pause", "effect", "local", "push", "pop", "call",
        "nop64", "label", "return", "undef", "cell", "origin", "lockcamera", "nop71",
        "viewport", "jeq", "endeffect", "nop75", "jlt", "jgt"
    };
    /**
     * A -1 entry, as for calc and choose, means the count is read from the script; this table must
     * keep the same length as commandNames.
     */
    int[] stringArgCount = {1, 1, 1, 1, -1, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, -1, 0, 3, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 2, 1, 1, 1, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, 1, 1, 0, 1, 1};
    /**
     * For example, opcode 24, sprite, takes one string and eight ints, while getkey and delsprite
     * have -1 here.
     */
    int[] intArgCount = {1, 2, 2, 2, 0, 3, 3, 2, 3, 2, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1, 1, 1, 1, 3, 8, 0, 2, 2, 2, 0, 2, 1, 1, 0, 1, 1, 0, -1, 6, 3, 1, 0, 2, 1, 2, 1, 3, 1, 1, 1, 3, 0, 0, 2, 0, 0, 0, 11, 1, 5, 1, 0, 0, 0, 0, 1, 0, 0, 2, 1, 1, 0, 4, 2, 0, 0, 2, 2};
}
