/*
 * Runs one enemy actor per game tick. loadKind fills it from a MonsterDatabase entry and an
 * EnemyStats row, and it must run before update reads kind, spriteId or hp. Each update runs a
 * state machine chosen by kind. Every state change goes through setAction, which sets state,
 * facing, animFrame and frameOffset; the end of update passes these to the animation and moves the
 * actor by a per-frame step from attackTable or moveTable. When the enemy dies, dropRewards adds
 * coins and levels to the player and rolls drop tables that spawn Bullet pickups.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class Enemy extends Actor {
   /**
    * Index into MonsterDatabase.entries. loadKind also derives id from it, and respawn matches it
    * against column 0 of spawnPoints.
    */
   public int typeIndex;
   /**
    * Action value passed to the animation at the end of each update: (state << 2) + facing for
    * most kinds, and the bare state for kinds 10 to 13.
    */
   private int animFrame;
   /**
    * Second argument to animation.setAction. Callers pass -1 for states 0, 1, 3 and 4 and 1 for
    * attack, death and actions 6 and 7.
    */
   private int frameOffset;
   /**
    * Row of moveTable chosen by setMoveMode. It supplies the steps and the length of states 3 and
    * 4.
    */
   private int moveTableIndex;
   /**
    * Tick counter for states 3 and 4 and the index into moveTable[moveTableIndex][0]. setMoveMode
    * sets it to -1, so the first increment reads entry 0.
    */
   private int frameTick;
   /**
    * Row of attackTable taken from the monster code in loadKind. It is -1 for an unknown code, and
    * then update skips the movement step entirely.
    */
   public int spriteId;
   /**
    * Index into EnemyStats.entries. It also selects which branch of update's state machine runs.
    */
   public int kind;
   public int pathStep;
   /**
    * Step table indexed [spriteId][state][animation frame]. The value is how far the enemy moves
    * along its facing while that frame shows. States 3 and 4 read moveTable instead.
    */
   private static int[][][] attackTable;
   /**
    * Step table for states 3 and 4, read as moveTable[moveTableIndex][0][frameTick]. The length of
    * that inner row also decides when those states end.
    */
   private static int[][][] moveTable;
   public int hp;
   /**
    * Current behaviour state. 0 and 1 are the decision states. 2 plays an attack. 3 and 4 are
    * timed by moveTable. 5 plays death and then deactivates. 6 and 7 are the special actions of
    * kinds 12 and 13.
    */
   public int state;
   /**
    * Incremented every tick in state 4. While it is positive, the wander branch is blocked and
    * dodgeCooldown keeps being reloaded.
    */
   private int hitStun;
   /**
    * Ticks the enemy keeps chasing after the player leaves attackDistance. It is reloaded with
    * dodgeDelay while the player is close or the enemy is stunned.
    */
   private int dodgeCooldown;
   /**
    * Ticks before the next attack may start. It is set to recoverDelay when an attack animation
    * ends and counted down once per tick at the top of the attacking branches.
    */
   private int castDelay;
   /**
    * Durations of random wander legs, with buffTimer working alongside skillTimer and rageTimer. A
    * new leg is chosen only when all three are 0, and only one of them is set per choice, so they
    * count down one at a time.
    */
   private int buffTimer;
   private int skillTimer;
   private int rageTimer;
   /**
    * Hit points below which a nearby enemy turns away from the player. For example, baseHp 200
    * with hpThresholdPercent 30 gives 60.
    */
   private int hpThreshold;
   /**
    * Last measured distance to the player. The decision branches refresh it, and inRange reads it.
    */
   private int distance;
   /**
    * Throttle on picking a new flee direction. When it is 0 a direction is chosen and it is set to
    * 5, so the choice repeats every sixth tick.
    */
   private int moveCooldown;
   /**
    * Same throttle for the chase direction. It is cleared when an attack starts, so the next chase
    * tick picks a fresh direction.
    */
   private int shootCooldown;
   /**
    * Pattern step for kinds 12 and 13: 1 walks to a point and uses action 6, and 2 walks to a side
    * point and uses action 7. The 4 written after a special action is replaced on the next
    * decision tick, because phaseCount always stays in 0..5.
    */
   private int phase = 1;
   /**
    * Player position and world.floor captured by cacheTarget when a phase leg starts, so the goal
    * does not follow the player during the leg.
    */
   private int targetX = 0;
   private int targetY = 0;
   private int targetZ = 0;
   /**
    * Completed phase 1 legs. Values 0 to 4 keep phase 1, 5 switches to phase 2, and finishing
    * phase 2 resets it to 0.
    */
   private int phaseCount = 0;
   /**
    * True while a phase leg is running, so cacheTarget and the attackChoice roll happen once per
    * leg.
    */
   private boolean phaseStarted = false;
   /**
    * Idle ticks after a special action ends before the next leg begins. It is set to 20.
    */
   private int pauseTimer = 0;
   /**
    * Side for the phase 2 approach: 0 is left of the target, 1 is right, and 2 or 3 is above.
    */
   private int attackChoice = 0;
   /**
    * Distance in pixels from the cached target to the phase 2 destination.
    */
   private int attackRange = 60;

   static {
      // Row index matches spriteId in code order: E01 to E13 are rows 0 to 12, MA00 is 13, and B00
      // to B02 are 14 to 16. When a state or frame is past the end of a row, update returns
      // without moving.
      int[][][] rows;
      (attackTable = rows = new int[17][][])[0] = new int[][]{{0, 0}, {0, 0, 8, 3, 1, 0}, {0, 0, 0, 0, 15, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[1] = new int[][]{{0, 0}, {0, 0, 0, 5, 3, 2, 0, 0}, {0, 0, 0, 0, 15, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[2] = new int[][]{{0, 0}, {2, 2, 2, 2}, {0, -2, 15, 1, 0, 0, 0, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[3] = new int[][]{{0, 0}, {3, 3, 3, 3}, {0, -2, 15, 1, 0, 0, 0, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[4] = new int[][]{{0, 0}, {0, 6}, {0}, {0}, {0}, {0, 0, 0}};
      rows[5] = new int[][]{{0, 0}, {3, 3, 3, 3}, {0, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[6] = new int[][]{{0, 0}, {7, 7, 7, 7}, {0, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[7] = new int[][]{{0, 0, 0, 0}, {2, 2, 2}, {0, 0, -5, 25, -5, -2}, {0}, {0}, {0, 0, 0}};
      rows[8] = new int[][]{{0, 0, 0, 0}, {3, 3, 3}, {0, 0, -5, 25, -5, -2}, {0}, {0, 0, 0}};
      rows[9] = new int[][]{{0, 0}, {0}, {0, 0, 0, 0, 0, 0, 0}, {0}, {0}, {0, 0, 0}};
      rows[10] = new int[][]{{0, 0, 0}, new int[0], new int[0], {0}, new int[0], new int[0]};
      rows[11] = new int[][]{{0, 0, 0}, new int[0], new int[0], {0}, new int[0], new int[0]};
      rows[12] = new int[][]{{0}, new int[0], new int[0], new int[0], new int[0], {0, 0, 0}};
      rows[13] = new int[][]{{0}, {4, 4, 4, 4}, new int[0], new int[0], new int[0], new int[0]};
      rows[14] = new int[][]{{0, 0}, {5, 5, 5, 5, 5, 5}, {0}, {0}, {0}, {0}};
      rows[15] = new int[][]{{0, 0}, {5, 5, 5, 5, 5, 5}, {0}, {0}, {0}, {0}};
      rows[16] = new int[][]{{0, 0}, {6, 6, 6, 6, 6}, {0}, {0}, {0}, {0}};
      moveTable = new int[][][]{{{-9, 2}, {0, 0}}, {{-9, 2}, {0, 0, 0}}, {{-20, -10, -3, -1, 1}, {0, 0, 0, 0, 0}}, {{-30, -15, -8, -4, -2, 2, -1}, {0, 0, 0, 0, 0, 0, 0}}, {{-15, 0, 0}, {0, 0, 0}}, {{3, -3, 3}, {0, 0, 0}}};
   }

   /**
    * Converts tile coordinates to pixels, for example tileX 3 with tileSize 16 gives x 48. zOrder
    * is fixed at 3. kind, spriteId and hp stay unset until loadKind runs.
    */
   public Enemy(int type, Actor parent, Loader world, Loader loader, int tileX, int tileY) {
      super(type, parent, world, loader);
      this.setPosition(tileX * loader.tileSize, tileY * loader.tileSize);
      this.zOrder = 3;
   }

   /**
    * Runs loadKind again with the current type, which rebuilds the animation and resets hp, timers
    * and state.
    */
   public final void reload() {
      this.loadKind(this.typeIndex);
   }

   /**
    * id is -index - 1, so index 0 becomes -1 and index 4 becomes -5, always negative. The new
    * Animation is built from the previous one and the path "/" plus the monster code. Facing is
    * kept, and animFrame starts at 0 + facing, which equals the packed value for state 0.
    */
   public final void loadKind(int index) {
      byte spriteIndex = 0;
      this.id = -index - 1;
      this.typeIndex = index;
      this.group = MonsterDatabase.entries[this.typeIndex].group;
      this.animation = new Animation(this.animation, new StringBuffer().append("/").append(MonsterDatabase.entries[this.typeIndex].code).toString());
      this.initSprite();
      this.initBounds();
      String code;
      // Maps the monster code to a row of attackTable. Any code not listed gives -1 and no
      // movement steps.
      if ((code = MonsterDatabase.entries[this.typeIndex].code).equals("E01")) {
         spriteIndex = 0;
      } else if (code.equals("E02")) {
         spriteIndex = 1;
      } else if (code.equals("E03")) {
         spriteIndex = 2;
      } else if (code.equals("E04")) {
         spriteIndex = 3;
      } else if (code.equals("E05")) {
         spriteIndex = 4;
      } else if (code.equals("E06")) {
         spriteIndex = 5;
      } else if (code.equals("E07")) {
         spriteIndex = 6;
      } else if (code.equals("E08")) {
         spriteIndex = 7;
      } else if (code.equals("E09")) {
         spriteIndex = 8;
      } else if (code.equals("E10")) {
         spriteIndex = 9;
      } else if (code.equals("E11")) {
         spriteIndex = 10;
      } else if (code.equals("E12")) {
         spriteIndex = 11;
      } else if (code.equals("E13")) {
         spriteIndex = 12;
      } else if (code.equals("MA00")) {
         spriteIndex = 13;
      } else if (code.equals("B00")) {
         spriteIndex = 14;
      } else if (code.equals("B01")) {
         spriteIndex = 15;
      } else if (code.equals("B02")) {
         spriteIndex = 16;
      } else {
         spriteIndex = -1;
      }

      this.spriteId = spriteIndex;
      this.kind = MonsterDatabase.entries[this.typeIndex].kind;
      this.frameTick = 0;
      this.frameOffset = -1;
      this.state = 0;

      this.animFrame = this.state + this.facing;
      this.hp = MonsterDatabase.entries[this.typeIndex].baseHp;
      this.hitStun = 0;
      this.dodgeCooldown = 0;
      this.castDelay = 0;
      this.buffTimer = 0;
      this.skillTimer = 0;
      this.rageTimer = 0;
      // Integer percentage of the starting hp, rounded down. For example, 150 * 25 / 100 gives 37.
      this.hpThreshold = this.hp * EnemyStats.entries[this.kind].hpThresholdPercent / 100;
      this.shootCooldown = 0;
      this.moveCooldown = 0;
   }

   /**
    * Moves the enemy to the first spawnPoints row whose column 0 equals typeIndex. Columns 1 and 2
    * are tile coordinates. If no row matches, the position is kept. hpThreshold is left alone
    * because it depends only on baseHp.
    */
   public final void respawn() {
      for(int i = 0; i < GameApp.instance.game.spawnPoints.length; ++i) {
         if (GameApp.instance.game.spawnPoints[i][0] == this.typeIndex) {
            this.setPosition(GameApp.instance.game.spawnPoints[i][1] * Loader.tileSize, GameApp.instance.game.spawnPoints[i][2] * Loader.tileSize);
            break;
         }
      }

      // Returns to state 0 facing direction 0, with a repeating animation.
      this.setAction(0, 0, -1);
      this.frameTick = 0;
      this.hp = MonsterDatabase.entries[this.typeIndex].baseHp;
      this.hitStun = 0;
      this.dodgeCooldown = 0;
      this.castDelay = 0;
      this.buffTimer = 0;
      this.skillTimer = 0;
      this.rageTimer = 0;
      this.shootCooldown = 0;
      this.moveCooldown = 0;
      this.pathStep = 0;
      this.active = true;
   }

   /**
    * Advances the enemy by one tick. The kind branch may call setAction, after which animFrame and
    * frameOffset are passed to the animation and the current frame's step moves the enemy.
    */
   public final void update(Loader loader) {
      // The animation receives animFrame only at the end of update, so a mismatch here means
      // animFrame changed since then, for example through a setAction call from outside update.
      // The reset restarts the frames.
      if (this.animation.action != this.animFrame) {
         this.animation.reset();
      }

      Enumeration bosses;
      // Kinds 0, 1, 3 and 6 to 9 flee when hurt and close, wander when far, and otherwise chase
      // and attack.
      switch(this.kind) {
      case 0:
      case 1:
      case 3:
      case 6:
      case 7:
      case 8:
      case 9:
         if (this.castDelay > 0) {
            --this.castDelay;
         }

         switch(this.state) {
         case 0:
         case 1:
            // Decisions are checked in order: flee when within detectRange and below hpThreshold,
            // then wander when not stunned, at least attackDistance away and with dodgeCooldown
            // spent, and otherwise chase. For example, with detectRange 80, distance 50, hp 20 and
            // threshold 60, the enemy flees.
            if ((this.distance = this.distanceTo(this.world.actors.player())) < EnemyStats.entries[this.kind].detectRange && this.hp < this.hpThreshold) {
               if (this.moveCooldown == 0) {
                  this.setAction(1, this.chooseDirection(), -1);
                  this.moveCooldown = 5;
               } else {
                  --this.moveCooldown;
               }
            } else if (this.hitStun <= 0 && this.distance >= EnemyStats.entries[this.kind].attackDistance && this.dodgeCooldown <= 0) {
               // A leg is action 1 when the roll is at most specialChance, otherwise action 0,
               // with a random facing from 0 to 3. prevState is read before setAction, so a
               // state-0 enemy starting action 0 gets skillDuration and a state-1 enemy gets
               // rageDuration.
               if (this.skillTimer + this.rageTimer + this.buffTimer == 0) {
                  int prevState = this.state;
                  int action = ResourceLoader.randomBetween(1, 100) > EnemyStats.entries[this.kind].specialChance ? 0 : 1;
                  this.setAction(action, ResourceLoader.randomBelow(4), -1);
                  if (action == 1) {
                     this.buffTimer = EnemyStats.entries[this.kind].buffDuration;
                  } else if (prevState == 0) {
                     this.skillTimer = EnemyStats.entries[this.kind].skillDuration;
                  } else if (prevState == 1) {
                     this.rageTimer = EnemyStats.entries[this.kind].rageDuration;
                  }
               } else if (this.buffTimer > 0) {
                  --this.buffTimer;
               } else if (this.skillTimer > 0) {
                  --this.skillTimer;
               } else if (this.rageTimer > 0) {
                  --this.rageTimer;
               }
            } else {
               // While the player is within attackDistance or the enemy is stunned, dodgeCooldown
               // is held at dodgeDelay. So after the player moves away the enemy keeps chasing for
               // that many ticks before it may wander.
               if (this.hitStun > 0 || this.distance < EnemyStats.entries[this.kind].attackDistance) {
                  this.dodgeCooldown = EnemyStats.entries[this.kind].dodgeDelay;
               } else if (this.dodgeCooldown > 0) {
                  --this.dodgeCooldown;
               }

               // Every sixth tick the chase direction is chosen again with chooseDirectionAlt.
               // Between those ticks faceTarget changes facing only when the player is aligned
               // within 10 pixels.
               if (this.shootCooldown == 0) {
                  this.setAction(1, this.chooseDirectionAlt(), -1);
                  this.shootCooldown = 5;
               } else {
                  --this.shootCooldown;
                  this.setAction(1, this.faceTarget(), -1);
               }

               // inRange may turn the enemy to face the player, and the attack below uses
               // this.facing. So the call has to come before setAction(2, ...).
               if (this.inRange()) {
                  // When in range and ready, the attack plays once in the current facing. While
                  // castDelay runs, the enemy stands in state 0 facing the player instead.
                  if (this.castDelay == 0) {
                     this.shootCooldown = 0;
                     this.setAction(2, this.facing, 1);
                  } else {
                     this.setAction(0, this.faceTarget(), -1);
                  }
               }
            }
            break;
         case 2:
            // Kind 3 sends a "/M00" effect from 10 pixels above itself toward a point 20 pixels
            // above the player while animation frame 3 is showing.
            if (this.kind == 3 && this.animation.frame == 3) {
               Effect effect = new Effect("/M00");
               Actor target = GameApp.instance.game.actors.player();
               effect.start(60, this.world, 0, -1, 0, this.x, this.y - 10, target.x, target.y - 20, 10, 3, 0, 3, this);
               GameApp.instance.game.scene.effects.add(effect);
            }

            // At the end of the attack, castDelay starts at recoverDelay. Kind 1 deactivates
            // itself here, without dropRewards being called.
            if (this.animation.isFinished()) {
               this.castDelay = EnemyStats.entries[this.kind].recoverDelay;
               if (this.kind == 1) {
                  this.active = false;
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         // Lasts until frameTick reaches the length of the moveTable row. When it ends, the enemy
         // goes to the death state if hp is 0 or below, otherwise back to state 0.
         case 3:
            ++this.frameTick;
            if (this.frameTick >= moveTable[this.moveTableIndex][0].length) {
               if (this.hp <= 0) {
                  this.setAction(5, this.facing, 1);
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         case 4:
            // For a 7-entry row, frameTick runs 0, 1, 2 here, switches to state 3 at 2 and ends
            // there at 7. A 2-entry row ends at frameTick 1 and skips state 3.
            ++this.hitStun;
            ++this.frameTick;
            if (this.frameTick == 2 && this.frameTick < moveTable[this.moveTableIndex][0].length - 1) {
               this.setAction(3, this.facing, -1);
            } else if (this.frameTick >= moveTable[this.moveTableIndex][0].length - 1) {
               if (this.hp <= 0) {
                  this.setAction(5, this.facing, 1);
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         case 5:
            // The death animation runs to its end before the enemy deactivates and its rewards are
            // handed out.
            if (this.animation.isFinished()) {
               this.active = false;
               this.dropRewards();
            }
         }
         break;
      // Kind 2 only flees when within detectRange, with no hp condition, and otherwise wanders. It
      // has no chase, attack or hit handling.
      case 2:
         switch(this.state) {
         case 0:
         case 1:
            if ((this.distance = this.distanceTo(this.world.actors.player())) < EnemyStats.entries[this.kind].detectRange) {
               if (this.moveCooldown == 0) {
                  this.setAction(1, this.chooseDirection(), -1);
                  this.moveCooldown = 5;
               } else {
                  --this.moveCooldown;
               }
            } else if (this.skillTimer + this.rageTimer + this.buffTimer == 0) {
               int prevState = this.state;
               int action = ResourceLoader.randomBetween(1, 100) > EnemyStats.entries[this.kind].specialChance ? 0 : 1;
               this.setAction(action, ResourceLoader.randomBelow(4), -1);
               if (action == 1) {
                  this.buffTimer = EnemyStats.entries[this.kind].buffDuration;
               } else if (prevState == 0) {
                  this.skillTimer = EnemyStats.entries[this.kind].skillDuration;
               } else if (prevState == 1) {
                  this.rageTimer = EnemyStats.entries[this.kind].rageDuration;
               }
            } else if (this.buffTimer > 0) {
               --this.buffTimer;
            } else if (this.skillTimer > 0) {
               --this.skillTimer;
            } else if (this.rageTimer > 0) {
               --this.rageTimer;
            }
         default:
            break;
         }
         break;
      // Kinds 4 and 5 do not move on their own. hp is checked only in state 0. When it reaches 0,
      // rewards drop at once and animation action 1 plays once. After that the enemy removes
      // itself from the scene's effects list.
      case 4:
      case 5:
         if (this.state == 0) {
            if (this.hp <= 0) {
               this.dropRewards();
               this.state = 5;
               this.animation.action = 1;
               this.animation.loop = 1;
               this.animation.reset();
               // The setAction after the switch keeps action 1, played once.
               this.animFrame = 1;
               this.frameOffset = 1;
            }
         } else if (this.state == 5 && this.animation.isFinished()) {
            GameApp.instance.game.scene.effects.remove(this);
         }
         break;
      // Kinds 10 and 11 share the decision logic of the first branch. Their attacks fire bursts of
      // effects, and their death advances a BossState counter.
      case 10:
      case 11:
         if (this.castDelay > 0) {
            --this.castDelay;
         }

         switch(this.state) {
         case 0:
         case 1:
            if ((this.distance = this.distanceTo(this.world.actors.player())) < EnemyStats.entries[this.kind].detectRange && this.hp < this.hpThreshold) {
               if (this.moveCooldown == 0) {
                  this.setAction(1, this.chooseDirection(), -1);
                  this.moveCooldown = 5;
               } else {
                  --this.moveCooldown;
               }
            } else if (this.hitStun <= 0 && this.distance >= EnemyStats.entries[this.kind].attackDistance && this.dodgeCooldown <= 0) {
               if (this.skillTimer + this.rageTimer + this.buffTimer == 0) {
                  int prevState = this.state;
                  int action = ResourceLoader.randomBetween(1, 100) > EnemyStats.entries[this.kind].specialChance ? 0 : 1;
                  this.setAction(action, ResourceLoader.randomBelow(4), -1);
                  if (action == 1) {
                     this.buffTimer = EnemyStats.entries[this.kind].buffDuration;
                  } else if (prevState == 0) {
                     this.skillTimer = EnemyStats.entries[this.kind].skillDuration;
                  } else if (prevState == 1) {
                     this.rageTimer = EnemyStats.entries[this.kind].rageDuration;
                  }
               } else if (this.buffTimer > 0) {
                  --this.buffTimer;
               } else if (this.skillTimer > 0) {
                  --this.skillTimer;
               } else if (this.rageTimer > 0) {
                  --this.rageTimer;
               }
            } else {
               if (this.hitStun > 0 || this.distance < EnemyStats.entries[this.kind].attackDistance) {
                  this.dodgeCooldown = EnemyStats.entries[this.kind].dodgeDelay;
               } else if (this.dodgeCooldown > 0) {
                  --this.dodgeCooldown;
               }

               if (this.shootCooldown == 0) {
                  this.setAction(1, this.chooseDirectionAlt(), -1);
                  this.shootCooldown = 5;
               } else {
                  --this.shootCooldown;
                  this.setAction(1, this.faceTarget(), -1);
               }

               if (this.inRange()) {
                  if (this.castDelay == 0) {
                     this.shootCooldown = 0;
                     this.setAction(2, this.facing, 1);
                  } else {
                     this.setAction(0, this.faceTarget(), -1);
                  }
               }
            }
            break;
         case 2:
            if (this.kind == 3 && this.animation.frame == 3) {
               Effect effect = new Effect("/M00");
               Actor target = GameApp.instance.game.actors.player();
               effect.start(60, this.world, 0, -1, 0, this.x, this.y - 10, target.x, target.y - 20, 10, 3, 0, 3, this);
               GameApp.instance.game.scene.effects.add(effect);
            } else if (this.kind == 10 && this.animation.frame == 4) {
               // Kind 10 adds eight "/M10" effects at its own position on attack frame 4, passing
               // i from 0 to 7 as the fifth start argument.
               for(int i = 0; i < 8; ++i) {
                  Effect effect;
                  (effect = new Effect("/M10")).start(70, this.world, 0, 1, i, this.x, this.y, this.x, this.y, 20, 0, 0, 3, this);
                  GameApp.instance.game.scene.effects.add(effect);
               }
            } else if (this.kind == 11 && this.animation.frame == 6) {
               for(int i = 0; i < 8; ++i) {
                  Effect effect;
                  (effect = new Effect("/M14")).start(71, this.world, 0, -1, i, this.x, this.y, this.x, this.y, 20, 0, 0, 3, this);
                  GameApp.instance.game.scene.effects.add(effect);
               }
            } else if (this.kind == 12 && this.animation.frame == 5) {
               for(int i = 0; i < 8; ++i) {
                  Effect effect;
                  (effect = new Effect("/M02")).start(72, this.world, 1, 1, i, this.x, this.y, this.x, this.y, 20, 0, 0, 3, this);
                  GameApp.instance.game.scene.effects.add(effect);
               }
            }

            if (this.animation.isFinished()) {
               this.castDelay = EnemyStats.entries[this.kind].recoverDelay;
               this.setAction(0, this.facing, -1);
            }
            break;
         case 3:
            ++this.frameTick;
            if (this.frameTick >= moveTable[this.moveTableIndex][0].length) {
               if (this.hp <= 0) {
                  this.setAction(5, this.facing, 1);
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         case 4:
            ++this.hitStun;
            ++this.frameTick;
            if (this.frameTick == 2 && this.frameTick < moveTable[this.moveTableIndex][0].length - 1) {
               this.setAction(3, this.facing, -1);
            } else if (this.frameTick >= moveTable[this.moveTableIndex][0].length - 1) {
               if (this.hp <= 0) {
                  this.setAction(5, this.facing, 1);
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         case 5:
            if (this.animation.isFinished()) {
               this.active = false;
               this.dropRewards();
               // Only the first BossState whose name ends with the boss's suffix is updated. A
               // killCount of 0 stays 0, and 1 becomes 2, which registers the death cutscene. A
               // count already at 2 or more only grows. Every element the loop reaches is cast to
               // BossState.
               if (this.kind == 10) {
                  bosses = GameGlobals.variables.elements();

                  while(bosses.hasMoreElements()) {
                     BossState boss;
                     if ((boss = (BossState)bosses.nextElement()).name.endsWith("boss1")) {
                        if (boss.killCount >= 1) {
                           ++boss.killCount;
                        }

                        if (boss.killCount == 2) {
                           Cutscene.registerScript(Cutscene.loadScript("/fengbo_death", this, false));
                        }
                        break;
                     }
                  }
               } else if (this.kind == 11) {
                  bosses = GameGlobals.variables.elements();

                  while(bosses.hasMoreElements()) {
                     BossState boss;
                     if ((boss = (BossState)bosses.nextElement()).name.endsWith("boss2")) {
                        if (boss.killCount >= 1) {
                           ++boss.killCount;
                        }

                        if (boss.killCount == 2) {
                           Cutscene.registerScript(Cutscene.loadScript("/yubo_death", this, false));
                        }
                        break;
                     }
                  }
               } else if (this.kind == 12) {
                  bosses = GameGlobals.variables.elements();

                  while(bosses.hasMoreElements()) {
                     BossState boss;
                     if ((boss = (BossState)bosses.nextElement()).name.endsWith("boss3")) {
                        if (boss.killCount >= 1) {
                           ++boss.killCount;
                        }

                        if (boss.killCount == 2) {
                           Cutscene.registerScript(Cutscene.loadScript("/kui_death", this, false));
                        }
                        break;
                     }
                  }
               }
            }
         }
         break;
      // Kinds 12 and 13 follow a fixed pattern instead of the decision logic. player is read once
      // per tick and later used as the aim point for action 7.
      case 12:
      case 13:
         Actor player = this.world.actors.player();
         this.distance = this.distanceTo(this.world.actors.player());
         switch(this.state) {
         case 0:
         case 1:
            // After a special action, the boss waits pauseTimer ticks before the phase is chosen
            // again.
            if (this.pauseTimer > 0) {
               --this.pauseTimer;
            } else {
               // phaseCount 0 to 4 gives five phase 1 legs, and then 5 gives one phase 2 leg.
               if (this.phaseCount < 5) {
                  this.phase = 1;
               } else if (this.phaseCount == 5) {
                  this.phase = 2;
               }

               this.distance = this.distanceTo(this.world.actors.player());
               switch(this.phase) {
               case 1:
                  if (!this.phaseStarted) {
                     this.cacheTarget();
                     this.phaseStarted = true;
                  }

                  // On the stage named by this string, the boss does not walk. It waits until the
                  // player is within 50 pixels, uses action 6, and jumps phaseCount to 5, so
                  // actions 6 and 7 alternate.
                  if (this.world.stageName.equals("\u53e4\u6218\u573a")) {
                     if (this.distance < 50) {
                        this.setAction(6, 0, 1);
                        this.phaseStarted = false;
                        this.phaseCount = 5;
                     }
                  } else if (this.approachTarget(6, this.targetX, this.targetZ + 80)) {
                     this.setAction(6, 0, 1);
                     this.phaseStarted = false;
                     ++this.phaseCount;
                  }
                  break;
               case 2:
                  if (!this.phaseStarted) {
                     this.cacheTarget();
                     this.attackChoice = ResourceLoader.randomBelow(4);
                     this.phaseStarted = true;
                  }

                  int offsetX = 0;
                  int offsetY = 0;
                  // attackChoice 0 gives offsetX -1, 1 gives +1, and 2 or 3 gives offsetY -1. With
                  // attackRange 60 the goal is 60 pixels left of, right of or above the cached
                  // player position.
                  if (this.attackChoice < 2) {
                     offsetY = 0;
                     offsetX = this.attackChoice == 1 ? 1 : -1;
                  } else {
                     offsetX = 0;
                     offsetY = -1;
                  }

                  if (this.world.stageName.equals("\u53e4\u6218\u573a")) {
                     if (this.distance < 50) {
                        this.setAction(7, 0, 1);
                        this.phaseStarted = false;
                        this.phaseCount = 0;
                     }
                  } else if (this.approachTarget(6, this.targetX + offsetX * this.attackRange, this.targetY + offsetY * this.attackRange)) {
                     this.setAction(7, 0, 1);
                     this.phaseStarted = false;
                     this.phaseCount = 0;
                  }
               }
            }
            break;
         case 2:
         default:
            break;
         case 3:
            ++this.frameTick;
            if (this.frameTick >= moveTable[this.moveTableIndex][0].length) {
               if (this.hp <= 0) {
                  this.setAction(5, this.facing, 1);
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         case 4:
            ++this.hitStun;
            ++this.frameTick;
            if (this.frameTick == 2 && this.frameTick < moveTable[this.moveTableIndex][0].length - 1) {
               this.setAction(3, this.facing, -1);
            } else if (this.frameTick >= moveTable[this.moveTableIndex][0].length - 1) {
               if (this.hp <= 0) {
                  this.setAction(5, this.facing, 1);
               } else {
                  this.setAction(0, this.facing, -1);
               }
            }
            break;
         case 5:
            if (this.animation.isFinished()) {
               this.active = false;
               this.dropRewards();
               if (this.kind == 10) {
                  bosses = GameGlobals.variables.elements();

                  while(bosses.hasMoreElements()) {
                     BossState boss;
                     if ((boss = (BossState)bosses.nextElement()).name.endsWith("boss1")) {
                        if (boss.killCount >= 1) {
                           ++boss.killCount;
                        }

                        if (boss.killCount == 2) {
                           Cutscene.registerScript(Cutscene.loadScript("/fengbo_death", this, false));
                        }
                        break;
                     }
                  }
               } else if (this.kind == 11) {
                  bosses = GameGlobals.variables.elements();

                  while(bosses.hasMoreElements()) {
                     BossState boss;
                     if ((boss = (BossState)bosses.nextElement()).name.endsWith("boss2")) {
                        if (boss.killCount >= 1) {
                           ++boss.killCount;
                        }

                        if (boss.killCount == 2) {
                           Cutscene.registerScript(Cutscene.loadScript("/yubo_death", this, false));
                        }
                        break;
                     }
                  }
               } else if (this.kind == 12) {
                  bosses = GameGlobals.variables.elements();

                  while(bosses.hasMoreElements()) {
                     BossState boss;
                     if ((boss = (BossState)bosses.nextElement()).name.endsWith("boss3")) {
                        if (boss.killCount >= 1) {
                           ++boss.killCount;
                        }

                        if (boss.killCount == 2) {
                           Cutscene.registerScript(Cutscene.loadScript("/kui_death", this, false));
                        }
                        break;
                     }
                  }
               }
            }
            break;
         case 6:
            // On animation frame 14, adds an "/S03" effect 75 pixels below the boss.
            if (this.animation.frame == 14) {
               Effect effect;
               (effect = new Effect("/S03")).start(80, this.world, 1, 1, 0, this.x, this.y + 75, 0, 0, 0, 0, 0, 3, this);
               GameApp.instance.game.scene.effects.add(effect);
            }

            // Both special actions end the same way: castDelay is reloaded, the boss returns to
            // state 0, and a 20-tick pause starts.
            if (this.animation.isFinished()) {
               this.castDelay = EnemyStats.entries[this.kind].recoverDelay;
               this.setAction(0, this.facing, -1);
               this.phase = 4;
               this.pauseTimer = 20;
            }
            break;
         case 7:
            // Frames 2 to 5 each add an "/M15" effect aimed at the player. Frame 2 starts at x -
            // 30 with a last argument of 4, and frame 5 starts at x + 60 with 1.
            if (this.animation.frame >= 2 && this.animation.frame <= 5) {
               Effect effect;
               (effect = new Effect("/M15")).start(81, this.world, 0, -1, 0, this.x - 30 + 30 * (this.animation.frame - 2), this.y - 10, player.x, player.y, 4, 0, 0, 3, this, 4 - (this.animation.frame - 2));
               GameApp.instance.game.scene.effects.add(effect);
            }

            if (this.animation.isFinished()) {
               this.castDelay = EnemyStats.entries[this.kind].recoverDelay;
               this.setAction(0, this.facing, -1);
               this.phase = 4;
               this.pauseTimer = 20;
            }
         }
      }

      // animFrame and frameOffset from this tick's setAction calls reach the animation here.
      if (this.animation != null) {
         this.animation.setAction(this.animFrame, this.frameOffset);
      }

      // move by the step the current animation frame prescribes
      if (this.animation != null) {
         // For example, packed value 11 (state 2, facing 3) gives 11 >> 2 = 2.
         int action;
         if (this.kind != 10 && this.kind != 11 && this.kind != 12 && this.kind != 13) {
            // Undoes the packing done in setAction to get the state back, so it can index
            // attackTable. Kinds 10 to 13 already store the bare state.
            action = this.animation.action >> 2;
         } else {
            action = this.animation.action;
         }

         int frame = this.animation.frame;
         // States 3 and 4 take their step from moveTable by frameTick. All other states use
         // attackTable by animation frame. An index outside the table ends update without moving.
         if (this.spriteId > -1 && this.spriteId < attackTable.length) {
            int step;
            if (action != 3 && action != 4) {
               if (action < 0 || action >= attackTable[this.spriteId].length || frame < 0 || frame >= attackTable[this.spriteId][action].length) {
                  return;
               }

               step = attackTable[this.spriteId][action][frame];
            } else {
               if (this.moveTableIndex < 0 || this.moveTableIndex >= moveTable.length || this.frameTick < 0 || this.frameTick >= moveTable[this.moveTableIndex][0].length) {
                  return;
               }

               step = moveTable[this.moveTableIndex][0][this.frameTick];
            }

            // A step of 0 leaves position and collision mode unchanged. A nonzero step is applied
            // along facing with its sign: 0 is down, 1 up, 2 left, 3 right.
            if (step != 0) {
               this.setCollisionMode(2);
               // Kind 12 writes its coordinates directly instead of using the loader move methods,
               // and doubles horizontal steps. For example, step 3 facing left moves x by -6.
               if (this.kind == 12) {
                  switch(this.facing) {
                  case 0:
                     this.y += step;
                     return;
                  case 1:
                     this.y -= step;
                     return;
                  case 2:
                     this.x -= step << 1;
                     return;
                  case 3:
                     this.x += step << 1;
                     return;
                  default:
                     return;
                  }
               } else {
                  switch(this.facing) {
                  case 0:
                     this.moveDown(loader, step);
                     return;
                  case 1:
                     this.moveUp(loader, step);
                     return;
                  case 2:
                     this.moveLeft(loader, step);
                     return;
                  case 3:
                     this.moveRight(loader, step);
                  default:
                  }
               }
            }
         }
      }
   }

   /**
    * Drawing is left entirely to Actor.
    */
   public final void paint(Graphics graphics, int left, int top) {
      super.paint(graphics, left, top);
   }

   /**
    * Packs state and facing for most kinds, so state 1 facing 2 gives animFrame 6. Kinds 10 to 13
    * use the state alone and still store facing. offset is passed through to the animation
    * unchanged.
    */
   public final void setAction(int newState, int newDirection, int offset) {
      this.state = newState;
      this.facing = newDirection;
      this.frameOffset = offset;
      if (this.kind != 10 && this.kind != 11 && this.kind != 12 && this.kind != 13) {
         this.animFrame = (newState << 2) + this.facing;
      } else {
         this.animFrame = newState;
      }
   }

   /**
    * Fixes the leg's goal at the player's current x and y and the world's floor value.
    */
   private void cacheTarget() {
      Actor player = this.world.actors.player();
      this.targetX = player.x;
      this.targetY = player.y;
      this.targetZ = this.world.floor;
   }

   /**
    * Settles y first, then x. Each axis snaps to the goal once it is within 5 pixels, and until
    * then a walking state faces the goal. For example, y 103 with destY 100 snaps to 100, and then
    * x 200 with destX 150 faces left and returns false. It returns true only when both axes have
    * snapped, leaving state 0.
    */
   private boolean approachTarget(int step, int destX, int destY) {
      if (this.y > destY + 5) {
         this.setAction(1, 1, -1);
      } else if (this.y < destY - 5) {
         this.setAction(1, 0, -1);
      } else {
         this.y = destY;
      }

      if (this.y == destY) {
         if (this.x > destX + 5) {
            this.setAction(1, 2, -1);
         } else if (this.x < destX - 5) {
            this.setAction(1, 3, -1);
         } else {
            this.x = destX;
            this.setAction(0, this.facing, -1);
            return true;
         }
      }

      return false;
   }

   /**
    * Picks the direction away from the player along the larger gap, with ties going vertical. For
    * example, enemy (100,100) and player (90,60) give dx 10 and dy 40, so direction 0, down. If
    * that tile is blocked, a random perpendicular is tried, then the other perpendicular, and then
    * the opposite of the first choice is returned without a walkability check.
    */
   private int chooseDirection() {
      Actor player = this.world.actors.player();
      int dx = this.x - player.x;
      int dy = this.y - player.y;
      int dir;
      if (Math.abs(dx) <= Math.abs(dy)) {
         if (dy >= 0) {
            dir = 0;
         } else {
            dir = 1;
         }
      } else if (dx >= 0) {
         dir = 3;
      } else {
         dir = 2;
      }

      int original = dir;

      int tries = 4;
      while(tries > 1 && !this.isWalkable(dir)) {
         if (tries == 4) {
            switch(dir) {
            case 0:
            case 1:
               if (ResourceLoader.randomBetween(1, 100) > 50) {
                  dir = 2;
               } else {
                  dir = 3;
               }
               break;
            case 2:
            case 3:
               if (ResourceLoader.randomBetween(1, 100) > 50) {
                  dir = 1;
               } else {
                  dir = 0;
               }
            }
         } else if (tries == 3) {
            switch(dir) {
            case 0:
               dir = 1;
               break;
            case 1:
               dir = 0;
               break;
            case 2:
               dir = 3;
               break;
            case 3:
               dir = 2;
            }
         } else if (tries == 2) {
            // fall back to the opposite of the first choice
            switch(original) {
            case 0:
               return 1;
            case 1:
               return 0;
            case 2:
               return 3;
            case 3:
               return 2;
            default:
               return dir;
            }
         }

         --tries;
      }

      return dir;
   }

   /**
    * Checks the neighbouring tile in the given direction. Tile indexes come from integer division,
    * so x 47 with tileSize 16 is tile 2.
    */
   private boolean isWalkable(int dir) {
      int tileX = this.x / Loader.tileSize;
      int tileY = this.y / Loader.tileSize;
      switch(dir) {
      case 0:
         tileY++;
         break;
      case 1:
         --tileY;
         break;
      case 2:
         --tileX;
         break;
      case 3:
         ++tileX;
      }

      return this.world.canMove(this, tileX, tileY);
   }

   /**
    * Picks a direction toward the player, first closing the smaller gap so the enemy lines up on a
    * row or column. For example, dx 50 and dy 20 give direction 1, up, until dy is within 10, and
    * then it moves horizontally. A blocked first choice turns toward the player on the other axis,
    * then to the opposite side, and then returns the opposite of the first choice.
    */
   private int chooseDirectionAlt() {
      Actor player = this.world.actors.player();
      int dir = 0;
      int dx = this.x - player.x;
      int dy = this.y - player.y;
      int absX = Math.abs(dx);
      int absY = Math.abs(dy);
      if (absX <= 10) {
         if (dy >= 0) {
            dir = 1;
         } else {
            dir = 0;
         }
      } else if (absY <= 10) {
         if (dx >= 0) {
            dir = 2;
         } else {
            dir = 3;
         }
      } else if (absX >= absY) {
         if (dy >= 0) {
            dir = 1;
         } else {
            dir = 0;
         }
      } else if (dx >= 0) {
         dir = 2;
      } else {
         dir = 3;
      }

      int original = dir;

      int tries = 4;
      while(tries > 1 && !this.isWalkable(dir)) {
         if (tries == 4) {
            switch(dir) {
            case 0:
            case 1:
               if (dx >= 0) {
                  dir = 2;
               } else {
                  dir = 3;
               }
               break;
            case 2:
            case 3:
               if (dy >= 0) {
                  dir = 1;
               } else {
                  dir = 0;
               }
            }
         } else if (tries == 3) {
            switch(dir) {
            case 0:
               dir = 1;
               break;
            case 1:
               dir = 0;
               break;
            case 2:
               dir = 3;
               break;
            case 3:
               dir = 2;
            }
         } else if (tries == 2) {
            // fall back to the opposite of the first choice
            switch(original) {
            case 0:
               return 1;
            case 1:
               return 0;
            case 2:
               return 3;
            case 3:
               return 2;
            default:
               return dir;
            }
         }

         --tries;
      }

      return dir;
   }

   /**
    * Uses the distance cached by update. Within chaseDistance, kinds 3, 10, 11 and 12 attack
    * without lining up. Other kinds need to be within 10 pixels on one axis, and then facing turns
    * toward the player. Outside that range only kind 12 in the same column returns true.
    */
   private boolean inRange() {
      Actor player = this.world.actors.player();
      int dx = this.x - player.x;
      int dy = this.y - player.y;
      int absX = Math.abs(dx);
      int absY = Math.abs(dy);
      if (this.distance <= EnemyStats.entries[this.kind].chaseDistance) {
         if (this.kind == 3 || this.kind == 10 || this.kind == 11 || this.kind == 12) {
            return true;
         }

         if (absX <= 10) {
            if (dy >= 0) {
               this.facing = 1;
            } else {
               this.facing = 0;
            }

            return true;
         }

         if (absY <= 10) {
            if (dx >= 0) {
               this.facing = 2;
            } else {
               this.facing = 3;
            }

            return true;
         }
      }

      if (this.kind == 12 && absX <= 10) {
         if (dy >= 0) {
            this.facing = 1;
         } else {
            this.facing = 0;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns the current facing unless the player is within 10 pixels on one axis, then faces
    * along that line. The x alignment is checked first.
    */
   private int faceTarget() {
      Actor player = this.world.actors.player();
      int dx = this.x - player.x;
      int dy = this.y - player.y;
      int absX = Math.abs(dx);
      int absY = Math.abs(dy);
      int dir = this.facing;
      if (absX <= 10) {
         if (dy >= 0) {
            dir = 1;
         } else {
            dir = 0;
         }
      } else if (absY <= 10) {
         if (dx >= 0) {
            dir = 2;
         } else {
            dir = 3;
         }
      }

      return dir;
   }

   /**
    * Swaps 0 with 1 and 2 with 3. Any other facing gives 0.
    */
   public static int oppositeDirection(Actor actor) {
      int opposite = 0;
      switch(actor.facing) {
      case 0:
         opposite = 1;
         break;
      case 1:
         opposite = 0;
         break;
      case 2:
         opposite = 3;
         break;
      case 3:
         opposite = 2;
      }

      return opposite;
   }

   /**
    * States 3 and 4 index moveTable with this value without a bounds check, so it must be 0 to 5
    * before either state runs.
    */
   public final void setMoveMode(int index) {
      this.moveTableIndex = index;
      this.frameTick = -1;
   }

   /**
    * Negative table values are reported as 0.
    */
   public final int getDamageMin() {
      int value;
      return (value = MonsterDatabase.entries[this.typeIndex].minDamage) < 0 ? 0 : value;
   }

   public final int getDamageMax() {
      int value;
      return (value = MonsterDatabase.entries[this.typeIndex].maxDamage) < 0 ? 0 : value;
   }

   /**
    * Size is kept at least 1, so a table value of 0 or below becomes 1.
    */
   public final int getWidth() {
      int value;
      return (value = MonsterDatabase.entries[this.typeIndex].width) <= 0 ? 1 : value;
   }

   public final int getHeight() {
      int value;
      return (value = MonsterDatabase.entries[this.typeIndex].height) <= 0 ? 1 : value;
   }

   /**
    * Values of 0 or below are reported as 0.
    */
   public final int getGold() {
      int value;
      return (value = MonsterDatabase.entries[this.typeIndex].gold) <= 0 ? 0 : value;
   }

   public final int getExp() {
      int value;
      return (value = MonsterDatabase.entries[this.typeIndex].exp) <= 0 ? 0 : value;
   }

   /**
    * hp is clamped at 0, with no upper cap. Death is handled only when update next checks hp.
    */
   public final void changeHp(int delta) {
      this.hp += delta;
      if (this.hp <= 0) {
         this.hp = 0;
      }

   }

   /**
    * The bullet is added both to scene layer 1 and to the game's bullets list.
    */
   private static void addEffect(Bullet bullet, boolean flag) {
      GameApp.instance.game.scene.add(bullet, 1);
      GameApp.instance.game.bullets.addElement(bullet);
   }

   /**
    * Grants coinReward, shows it, then rolls the bonus drop and five independent drop tables. Each
    * roll of randomBelow(100) below dropChanceN hits, so a chance of 25 covers rolls 0 to 24.
    */
   private void dropRewards() {
      int reward = MonsterDatabase.entries[this.typeIndex].coinReward;
      Battle player = (Battle)GameApp.instance.game.actors.player();
      // Players at level 45 get no coins. The reward message and drops still happen below.
      if (player.level < 45) {
         player.coins += reward;
         int levels = 0;

         // Each requirement that is met costs its own amount. For example, level 10 with coins
         // 120, required[10] 100 and required[11] 150 gives levels 1 and coins 20, and the loop
         // stops. Reaching level 45 pins coins to entry 44's requirement, so ExpTable must hold at
         // least 45 entries.
         while (player.coins >= ExpTable.entries[player.level + levels].required) {
            ++levels;
            if (player.level + levels >= 45) {
               player.coins = ExpTable.entries[44].required;
               break;
            }

            player.coins -= ExpTable.entries[player.level + levels - 1].required;
         }

         if (levels > 0) {
            int gained = levels;
            int oldLevel = player.level;
            player.level += levels;
            if (player.level > 45) {
               gained = 45 - oldLevel;
               player.level = 45;
            } else if (player.level < 1) {
               player.level = 1;
            }

            // Points, stats and the overlay change only if the level actually moved. gained is cut
            // so the final level never exceeds 45.
            if (oldLevel != player.level) {
               Score.points += gained;
               player.loadStats(true);
               player.overlayShown = true;
            }
         }
      }

      if (reward > 0) {
         GameApp.instance.game.showMessage(0, new StringBuffer().append(reward).append("").toString());
      }

      if (MonsterDatabase.entries[this.typeIndex].bonusDrop > 0) {
         this.spawnDrop(3, 0);
      }

      if (ResourceLoader.randomBelow(100) < MonsterDatabase.entries[this.typeIndex].dropChance1) {
         this.rollDrop(MonsterDatabase.entries[this.typeIndex].dropTable1);
      }

      if (ResourceLoader.randomBelow(100) < MonsterDatabase.entries[this.typeIndex].dropChance2) {
         this.rollDrop(MonsterDatabase.entries[this.typeIndex].dropTable2);
      }

      if (ResourceLoader.randomBelow(100) < MonsterDatabase.entries[this.typeIndex].dropChance3) {
         this.rollDrop(MonsterDatabase.entries[this.typeIndex].dropTable3);
      }

      if (ResourceLoader.randomBelow(100) < MonsterDatabase.entries[this.typeIndex].dropChance4) {
         this.rollDrop(MonsterDatabase.entries[this.typeIndex].dropTable4);
      }

      if (ResourceLoader.randomBelow(100) < MonsterDatabase.entries[this.typeIndex].dropChance5) {
         this.rollDrop(MonsterDatabase.entries[this.typeIndex].dropTable5);
      }

   }

   /**
    * Rolls 0 to 99. Rolls below startChance give fallbackItem. Otherwise startChance is subtracted
    * and the first width band that contains the rest picks the item. For example, startChance 40
    * and width1 30: roll 55 leaves 15, which is item1. With width2 20, roll 85 leaves 45, then 15,
    * which is item2. A roll past all fifteen bands spawns nothing.
    */
   private void rollDrop(int table) {
      if (table >= 0 && table < DropTable.entries.length) {
         int roll;
         if ((roll = ResourceLoader.randomBelow(100)) >= DropTable.entries[table].startChance) {
            if ((roll -= DropTable.entries[table].startChance) < DropTable.entries[table].width1) {
               this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item1);
            } else if ((roll -= DropTable.entries[table].width1) >= 0) {
               if (roll < DropTable.entries[table].width2) {
                  this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item2);
               } else if ((roll -= DropTable.entries[table].width2) >= 0) {
                  if (roll < DropTable.entries[table].width3) {
                     this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item3);
                  } else if ((roll -= DropTable.entries[table].width3) >= 0) {
                     if (roll < DropTable.entries[table].width4) {
                        this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item4);
                     } else if ((roll -= DropTable.entries[table].width4) >= 0) {
                        if (roll < DropTable.entries[table].width5) {
                           this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item5);
                        } else if ((roll -= DropTable.entries[table].width5) >= 0) {
                           if (roll < DropTable.entries[table].width6) {
                              this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item6);
                           } else if ((roll -= DropTable.entries[table].width6) >= 0) {
                              if (roll < DropTable.entries[table].width7) {
                                 this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item7);
                              } else if ((roll -= DropTable.entries[table].width7) >= 0) {
                                 if (roll < DropTable.entries[table].width8) {
                                    this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item8);
                                 } else if ((roll -= DropTable.entries[table].width8) >= 0) {
                                    if (roll < DropTable.entries[table].width9) {
                                       this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item9);
                                    } else if ((roll -= DropTable.entries[table].width9) >= 0) {
                                       if (roll < DropTable.entries[table].width10) {
                                          this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item10);
                                       } else if ((roll -= DropTable.entries[table].width10) >= 0) {
                                          if (roll < DropTable.entries[table].width11) {
                                             this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item11);
                                          } else if ((roll -= DropTable.entries[table].width11) >= 0) {
                                             if (roll < DropTable.entries[table].width12) {
                                                this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item12);
                                             } else if ((roll -= DropTable.entries[table].width12) >= 0) {
                                                if (roll < DropTable.entries[table].width13) {
                                                   this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item13);
                                                } else if ((roll -= DropTable.entries[table].width13) >= 0) {
                                                   if (roll < DropTable.entries[table].width14) {
                                                      this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item14);
                                                   } else if ((roll -= DropTable.entries[table].width14) >= 0) {
                                                      if (roll < DropTable.entries[table].width15) {
                                                         this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].item15);
                                                      } else if ((roll -= DropTable.entries[table].width15) <= 0) {
                                                         ;
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         } else {
            this.spawnDrop(DropTable.entries[table].kind, DropTable.entries[table].fallbackItem);
         }

      }
   }

   /**
    * Type 1 draws item and icon from EquipmentLoader.items, type 2 from SkillTable.entries, and
    * type 3 ignores item. Any other type spawns nothing. The pickup appears at the enemy's
    * position and carries typeIndex.
    */
   private void spawnDrop(int type, int item) {
      if (type == 1) {
         addEffect(new Bullet(item, 114 + EquipmentLoader.items[item].iconIndex, 1, this.x, this.y, this.typeIndex), true);
      } else if (type == 2) {
         addEffect(new Bullet(item, 114 + SkillTable.entries[item].iconIndex, 2, this.x, this.y, this.typeIndex), true);
      } else if (type == 3) {
         addEffect(new Bullet(153, 0, 3, this.x, this.y, this.typeIndex), true);
      }
   }
}
