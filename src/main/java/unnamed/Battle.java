/*
 * Drives the player's combat actor as a per-tick state machine covering walking, a three-stage
 * fire combo, skills, item use, hit reactions and death. handleInput reads keys only in the idle
 * states 0 and 1, and either walks or starts a state through setState or triggerAction. update
 * then advances cooldowns, the buff timer, hp and mp regeneration and the current state, and moves
 * the actor by a per-frame step from actionSteps or sequenceTable. State and facing are packed
 * into one animation key so the movement code can read the state back from the animation. Stats
 * come from loadStats, which rescales hp and mp when the maxima change.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class Battle extends Actor implements EventListener {
	/**
	 * Animation key built by setState as state times four plus facing; update compares the
	 * animation's action with it and reads the state back by shifting right two bits.
	 */
	private int stateKey = 0;
	/**
	 * Second argument passed to animation.setAction with the key; setState stores -1 for idle and
	 * for some skill states, and 1 for most actions.
	 */
	private int stateDir = -1;
	/**
	 * Current action; 0 and 1 are the idle states in which handleInput accepts keys and update
	 * takes the plain walking path.
	 */
	public int state = 0;
	public int level = 1;
	public int attack;
	public int defense;
	public int accuracy;
	public int evasion;
	public int critRate;
	public int hp;
	public int maxHp;
	private int regen;
	public int mp;
	public int maxMp;
	private int mpRegen;
	public int luck;
	public int coins = 0;
	public int spriteId;
	/**
	 * Set to 1 when fire is pressed inside a combo stage's input window; setState clears it, so
	 * each stage needs its own press.
	 */
	private int keyTapped = 0;
	/**
	 * 0 for a one-shot skill in state 7; 1 when state 7 should continue into the held channel
	 * state 8.
	 */
	private int skillMode = 0;
	/**
	 * Counts ticks inside state 8; on reaching 5 it fires an effect and drops back to 1, so the
	 * effect repeats every four ticks.
	 */
	private int comboCount;
	/**
	 * Key code of the last triggered skill or item, used to start its cooldown and to check the
	 * held key during a channel.
	 */
	private int skillId;
	// displacement per action and animation frame
	private int[][] actionSteps = new int[][]{{0, 0, 0, 0}, {8, 8, 8, 8}, {0}, {5, 0, 0, 0}, {5, 0, 0, 0}, {-3, -6, 25, 5, 3, 3, 1}, {10, 5, 1, 0, 15, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0}, {0}, {5, 5, 5}, {-2, 120, 1, 0, 0}, {0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
	// displacement per step of each hit sequence
	private int[][] sequenceTable = new int[][]{{2, -12, -6}, {-16, -5, -2, -1}, {1, -3, -20, -10, -18, -4, -2}};
	/**
	 * Row and column into sequenceTable for the hit-reaction state 2; setSequence sets the column
	 * to -1 so the first tick reads column 0.
	 */
	private int sequenceRow;
	private int sequenceCol;
	/**
	 * 0 while running; when set to 1, update skips the state logic once and stores 2, and while it
	 * is nonzero the movement step is read one frame ahead.
	 */
	public int paused = 0;
	/**
	 * Ticks spent in state 10; the state ends at 10.
	 */
	private int tickCount;
	private int targetX;
	private int targetY;
	/**
	 * Ticks spent in the steered state 15, which ends at 15.
	 */
	private int attackTicks;
	/**
	 * 0 when no buff runs; triggerAction starts it at 1 and update adds 100 per tick until it
	 * reaches 50000, which takes 500 ticks.
	 */
	private int buffTimer;
	/**
	 * Steering direction read in state 15, -1 when no direction key is held; it also gates the
	 * animation reset in update.
	 */
	private int direction = -1;
	public boolean overlayShown = false;
	/**
	 * Each of these counters gains 100 per update; every tenth tick it resets and applies regen or
	 * mpRegen once.
	 */
	public int regenTick;
	public int mpTick;

	/**
	 * Starts at level 1 with full hp and mp from loadStats, money set through setMoney to 50, and
	 * no coins.
	 */
	public Battle(final int id, final Actor parent, final Loader world, final Loader loader) {
		super(0, null, world, loader);
		this.actorType = 1;
		this.level = 1;
		this.loadStats(true);
		setMoney(50);
		this.coins = 0;
		this.overlayShown = false;
		this.regenTick = 0;
		this.mpTick = 0;
	}

	/**
	 * Acts only in the idle states 0 and 1, and only on the first key found in this order: the
	 * four directions, fire, then keys 1, 3, 7, 9, pound and star. Holding a direction therefore
	 * blocks every action key. With no key pressed, the keys are cleared and the actor returns to
	 * idle state 0.
	 */
	public final void handleInput(final Loader context) {
		if (GameGlobals.inputEnabled) {
			switch (this.state) {
				case 0:
				case 1:
					if (GameGlobals.isUpPressed()) {
						super.moveUp(context, true);
					} else if (GameGlobals.isDownPressed()) {
						super.moveDown(context, true);
					} else if (GameGlobals.isLeftPressed()) {
						super.moveLeft(context, true);
					} else if (GameGlobals.isRightPressed()) {
						super.moveRight(context, true);
					} else if (GameGlobals.isFirePressed()) {
						// Fire opens the combo at its first stage, state 3.
						this.setState(3, this.facing, 1);
					} else if (GameGlobals.isKey1Pressed()) {
						// The arguments are the MIDP key codes of the pressed keys ('1' is 49, '#'
						// is 35, '*' is 42), which triggerAction uses as skill or item ids.
						this.triggerAction(49);
					} else if (GameGlobals.isKey3Pressed()) {
						this.triggerAction(51);
					} else if (GameGlobals.isKey7Pressed()) {
						this.triggerAction(55);
					} else if (GameGlobals.isKey9Pressed()) {
						this.triggerAction(57);
					} else if (GameGlobals.isPoundPressed()) {
						this.triggerAction(35);
					} else if (GameGlobals.isStarPressed()) {
						this.triggerAction(42);
					} else {
						GameGlobals.clearKeys();
						this.setState(0, this.facing, -1);
					}
					break;
			}
		}
	}

	/**
	 * Each call is one tick worth 100 units of cooldown and timer. Outside the idle states it runs
	 * the state logic, moves by the action's step and returns without calling super.update. In the
	 * idle states it sets the walking speed and hands over to super.update.
	 */
	public final void update(final Loader context) {
		final Inventory inventory = GameApp.instance.game.inventory;
		for (int i = 0; i < inventory.cooldowns.length; i++) {
			if (inventory.cooldowns[i] > 0) {
				// Item cooldowns count down by 100 per tick and stop at 0; for example 250 becomes
				// 150, 50, then 0.
				inventory.cooldowns[i] -= 100;
				if (inventory.cooldowns[i] < 0) {
					inventory.cooldowns[i] = 0;
				}
			}
		}
		GameApp.instance.game.skills.tick();
		if (this.buffTimer > 0) {
			GameApp.instance.game.buffAnimation.setAction(0, -1);
			this.buffTimer += 100;
			if (this.buffTimer >= 50000) {
				this.buffTimer = 0;
				// A buff skill's cooldown starts only when the buff expires, not when it is cast.
				GameApp.instance.game.skills.startCooldown(this.skillId);
			}
		}
		// No regeneration while hit (2) or dying (14); with regen 3, for example, hp rises by 3
		// every tenth tick, clamped by addHp.
		if (this.state != 14 && this.state != 2) {
			this.regenTick += 100;
			if (this.regenTick >= 1000) {
				this.regenTick = 0;
				this.addHp(this.regen);
			}
			this.mpTick += 100;
			if (this.mpTick >= 1000) {
				this.mpTick = 0;
				this.mp += this.mpRegen;
				if (this.mp <= 0) {
					this.mp = 0;
				} else if (this.mp > this.maxMp) {
					this.mp = this.maxMp;
				}
			}
		}
		if (this.state != 0 && this.state != 1) {
			if (this.paused != 1) {
				// Restarts the animation when its action no longer matches the state key, but only
				// while a steering direction is set.
				if (this.animation.action != this.stateKey && this.direction != -1) {
					this.animation.reset();
				}
				switch (this.state) {
					case 2:
						// The sequence advances one step per tick; once the row is used up, the
						// actor dies if hp is gone and otherwise returns to idle.
						++this.sequenceCol;
						if (this.sequenceCol >= this.sequenceTable[this.sequenceRow].length) {
							if (this.hp <= 0) {
								this.setState(14, this.facing, 1);
							} else {
								this.setState(0, this.facing, -1);
							}
						}
						break;
					case 3:
						// Combo window: a fire press during frames 1 and 2 is remembered, and on
						// frame 2 the combo moves straight to the next stage; otherwise the stage
						// plays out and returns to idle.
						if (this.animation.frame > 0 && this.animation.frame <= 2) {
							if (this.keyTapped == 0 && GameGlobals.isFirePressed()) {
								this.keyTapped = 1;
							}
							if (this.animation.frame == 2 && this.keyTapped == 1) {
								this.setState(4, this.facing, 1);
								break;
							}
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
						}
						break;
					case 4:
						if (this.animation.frame > 0 && this.animation.frame <= 2) {
							if (this.keyTapped == 0 && GameGlobals.isFirePressed()) {
								this.keyTapped = 1;
							}
							if (this.animation.frame == 2 && this.keyTapped == 1) {
								this.setState(5, this.facing, 1);
								break;
							}
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
						}
						break;
					case 5:
						// The third stage has a wider window, frames 1 to 4; it spawns its effect
						// on frame 1 and chains to the final stage on frame 4.
						if (this.animation.frame > 0 && this.animation.frame <= 4) {
							if (this.keyTapped == 0 && GameGlobals.isFirePressed()) {
								this.keyTapped = 1;
							}
							if (this.animation.frame == 1) {
								final Effect effect = new Effect("/N00");
								effect.start(8, context, 68 + this.facing, -1, this.facing, this.x, this.y, this.x, this.y, 0, 0, 2, 1, this);
								GameApp.instance.game.scene.effects.add(effect);
							}
							if (this.animation.frame == 4 && this.keyTapped == 1) {
								this.setState(6, this.facing, 1);
								break;
							}
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
						}
						break;
					case 6:
						// The last stage plays sound 3 on frame 4 and cannot chain further.
						if (this.animation.frame == 4) {
							Sound.play(3, 1);
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
						}
						break;
					case 7:
						// Counting only runs once a channelled skill has set comboCount to 1 on
						// frame 2.
						if (this.comboCount > 0) {
							++this.comboCount;
						}
						if (this.animation.frame == 2) {
							if (this.skillMode == 1) {
								this.comboCount = 1;
							}
							this.showEffect(context);
						}
						// A one-shot skill starts its cooldown when its animation ends; a
						// channelled one moves to state 8 and starts the cooldown only when the
						// key is released.
						if (this.animation.isFinished()) {
							if (this.skillMode == 0) {
								this.setState(0, this.facing, -1);
								GameApp.instance.game.skills.startCooldown(this.skillId);
								break;
							} else if (this.skillMode == 1) {
								this.setState(8, this.facing, -1);
								break;
							} else {
								break;
							}
						}
						break;
					case 8:
						// channelled skill keeps running while its key is held
						if (GameGlobals.heldKey != this.skillId) {
							this.comboCount = 0;
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
							return;
						} else {
							// Each channel tick needs at least the skill's full mp cost in hand
							// but pays only cost / 5 + 1, which is 5 mp per tick for a cost of 20.
							// With too little mp it shows message 5 once and returns, staying in
							// state 8 without moving or updating the animation.
							final int cost = GameApp.instance.game.skills.getMpCost(GameGlobals.heldKey);
							if (this.mp < cost) {
								if (!GameApp.instance.game.isMessageShown(5)) {
									GameApp.instance.game.showMessage(5, "");
								}
								return;
							} else {
								this.mp -= cost / 5 + 1;
								++this.comboCount;
								if (this.comboCount == 5) {
									this.comboCount = 1;
									this.showEffect(context);
									break;
								}
								break;
							}
						}
					case 9:
						// The countdown effect spawns once, on frame 5.
						if (this.animation.frame == 5) {
							this.showCountdown(context);
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 10:
						// Spawns a countdown effect on every tick, passing tickCount, and ends the
						// state after 10 ticks.
						this.showCountdown(context);
						++this.tickCount;
						if (this.tickCount == 10) {
							this.tickCount = 0;
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 11:
						// On frame 7 an effect is placed one pixel above the actor, with y kept at
						// 0 or more.
						if (this.animation.frame == 7) {
							this.targetX = this.x;
							this.targetY = this.y - 1;
							if (this.targetY < 0) {
								this.targetY = 0;
							}
							final Effect effect = new Effect("/M01");
							effect.start(50, context, 0, -1, this.facing, this.targetX, this.targetY, this.targetX, this.targetY, 0, 0, 1000, 1, this);
							GameApp.instance.game.scene.effects.add(effect);
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 12:
						if (this.animation.frame == 3) {
							final Effect effect = new Effect("/N00");
							effect.start(11, context, 80 + this.facing, -1, this.facing, this.x, this.y, this.x, this.y, 10, 3, 0, 1, this);
							GameApp.instance.game.scene.effects.add(effect);
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 13:
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 14:
						if (this.animation.isFinished()) {
							// Death ends the game only after the death animation finishes.
							GameApp.instance.game.gameOver = 1;
							return;
						}
						break;
					case 15:
						// The direction keys turn the actor during this attack; with no key held,
						// direction is -1 and the step below is skipped.
						if (GameGlobals.isLeftPressed()) {
							this.direction = 2;
							this.facing = this.direction;
						} else if (GameGlobals.isRightPressed()) {
							this.direction = 3;
							this.facing = this.direction;
						} else if (GameGlobals.isUpPressed()) {
							this.direction = 1;
							this.facing = this.direction;
						} else if (GameGlobals.isDownPressed()) {
							this.direction = 0;
							this.facing = this.direction;
						} else {
							this.direction = -1;
						}
						++this.attackTicks;
						if (this.attackTicks == 15) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 16:
						if (this.animation.frame == 2) {
							final Effect effect = new Effect("/N00");
							effect.start(8, context, this.facing + 68, -1, this.facing, this.x, this.y, this.x, this.y, 0, 0, 3, 1, this);
							GameApp.instance.game.scene.effects.add(effect);
						}
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.skills.startCooldown(this.skillId);
						}
						break;
					case 18:
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							// Item-use states start the inventory cooldown rather than a skill
							// cooldown.
							GameApp.instance.game.inventory.startCooldown(this.skillId);
						}
						break;
					case 19:
						if (this.animation.isFinished()) {
							this.setState(0, this.facing, -1);
							GameApp.instance.game.inventory.startCooldown(this.skillId);
						}
						break;
				}
			} else {
				// A pause request skips the state logic for this tick and is marked as applied.
				this.paused = 2;
			}
			this.animation.setAction(this.stateKey, this.stateDir);
			// The state is read back from the animation key; key 23, for example, gives action 5
			// (state 5, facing 3).
			final int action = this.animation.action >> 2;
			final int frame = this.animation.frame + ((this.paused == 0) ? 0 : 1);
			int offset;
			if (action == 2) {
				// The hit-reaction state moves by its sequence step instead of the per-frame
				// table; out-of-range indices give no movement.
				if (this.sequenceRow < 0 || this.sequenceRow > this.sequenceTable.length || this.sequenceCol < 0 || this.sequenceCol >= this.sequenceTable[this.sequenceRow].length) {
					return;
				}
				offset = this.sequenceTable[this.sequenceRow][this.sequenceCol];
			} else {
				// Actions or frames beyond the table give no movement this tick.
				if (action >= this.actionSteps.length || frame >= this.actionSteps[action].length) {
					return;
				}
				if (action == 15 && this.direction == -1) {
					return;
				}
				offset = this.actionSteps[action][frame];
			}
			// The offset moves the actor along its facing; while the buff runs, ResourceLoader.randomBelow(12)
			// / 10 is added on top.
			if (offset != 0) {
				if (this.buffTimer > 0) {
					offset += ResourceLoader.randomBelow(12) / 10;
				}
				// Facing 0 moves down, 1 up, 2 left and 3 right, matching the keys read in state
				// 15.
				switch (this.facing) {
					case 0:
						this.moveDown(context, offset);
						break;
					case 1:
						this.moveUp(context, offset);
						break;
					case 2:
						this.moveLeft(context, offset);
						break;
					case 3:
						this.moveRight(context, offset);
						break;
				}
			}
			return;
		}
		if (this.buffTimer > 0) {
			this.setSpeed(8 + ResourceLoader.randomBelow(12) / 10);
		} else {
			this.setSpeed(8);
		}
		super.update(context);
	}

	/**
	 * Clears the combo tap and the pause, then packs state and facing into the animation key;
	 * state 3 with facing 2, for example, gives key 14.
	 */
	public final void setState(final int state, final int facing, final int dir) {
		this.keyTapped = 0;
		this.paused = 0;
		this.state = state;
		this.facing = facing;
		this.stateDir = dir;
		this.stateKey = (this.state << 2) + this.facing;
	}

	/**
	 * Besides the base reset, this ends any running buff and clears steering.
	 */
	public final void resetAttack(final int cycles) {
		super.resetAttack(cycles);
		this.buffTimer = 0;
		this.direction = -1;
	}

	/**
	 * Starts the skill or item bound to key code action. Checks run in order: a valid state,
	 * enough mp (with a channel's extra third), then no cooldown. Each failure shows its message
	 * once and returns.
	 */
	private void triggerAction(final int action) {
		// The key code is kept in skillId so later ticks can start the right cooldown.
		this.skillId = action;
		int actionState = 0;
		int cooldown = 0;
		int mpCost = 0;
		// Star and pound use items; every other key asks the skill table for the state, cooldown
		// and mp cost.
		if (action == 42 || action == 35) {
			// item slots: 1-5 restore hp, 6-10 restore mp
			final Inventory inventory = GameApp.instance.game.inventory;
			actionState = -1;
			final int index;
			// An unassigned key or an item id outside 1 to 10 leaves actionState -1, so the call
			// ends without a message.
			if ((index = Inventory.slotOf(this.skillId)) != -1) {
				switch (inventory.slotItems[index]) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						actionState = 18;
						break;
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						actionState = 19;
						break;
				}
			}
			cooldown = index == -1 ? Integer.MAX_VALUE : inventory.cooldowns[index];
		} else {
			actionState = GameApp.instance.game.skills.getActionState(action);
			cooldown = GameApp.instance.game.skills.getCooldown(action);
			mpCost = GameApp.instance.game.skills.getMpCost(action);
		}
		if (actionState < 0) {
			return;
		}
		// A channel (state 8) needs an extra third of its cost up front; for a cost of 30 it needs
		// 40 mp, pays 30 here and 10 more below.
		if (mpCost + (actionState == 8 ? mpCost / 3 : 0) > this.mp) {
			if (!GameApp.instance.game.isMessageShown(5)) {
				GameApp.instance.game.showMessage(5, "");
			}
			return;
		}
		if (cooldown > 0) {
			if (!GameApp.instance.game.isMessageShown(6)) {
				GameApp.instance.game.showMessage(6, "");
			}
			return;
		}
		// Mp is paid here, before the per-state checks below; a refused buff gives it back.
		this.mp -= mpCost;
		int dir = 1;
		// Buff skills in states 0 and 1 only start the timer, and since those are idle states the
		// actor keeps walking while buffed. A second cast while a buff runs is refunded.
		switch (actionState) {
			case 0:
			case 1:
				if (this.buffTimer > 0) {
					this.mp += mpCost;
					return;
				}
				this.buffTimer = 1;
				break;
			case 7:
				this.skillMode = 0;
				break;
			case 8:
				this.mp -= mpCost / 3;
				// The channel starts in state 7 with skillMode 1, so its opening animation plays
				// before state 8.
				actionState = 7;
				this.skillMode = 1;
				break;
			case 10:
				// These states pass -1 as the animation argument; state 15 also clears steering,
				// so no move happens until a direction key is held.
				dir = -1;
				this.tickCount = 0;
				break;
			case 15:
				dir = (this.direction = -1);
				this.attackTicks = 0;
				break;
			case 18:
			case 19:
				if (actionState == 18) {
					// Using a restore item at full hp or mp shows message 9 or 10 once and keeps
					// the item.
					if (this.hp >= this.maxHp) {
						if (!GameApp.instance.game.isMessageShown(9)) {
							GameApp.instance.game.showMessage(9, "");
						}
						return;
					}
				} else if (actionState == 19 && this.mp >= this.maxMp) {
					if (!GameApp.instance.game.isMessageShown(10)) {
						GameApp.instance.game.showMessage(10, "");
					}
					return;
				}
				final Inventory inventory = GameApp.instance.game.inventory;
				final int key = action;
				final int[] restore = {-1, 0};
				boolean removed = false;
				int slot = -1;
				consume:
				{
					if ((slot = Inventory.slotOf(key)) != -1) {
						// Items 1 to 5 restore hp and items 6 to 10 restore mp, by the amount
						// stored in SkillTable entry item - 1.
						if (inventory.slotItems[slot] <= 5) {
							restore[0] = 1;
							restore[1] = SkillTable.entries[inventory.slotItems[slot] - 1].hpAmount;
						} else if (inventory.slotItems[slot] <= 10) {
							restore[0] = 2;
							restore[1] = SkillTable.entries[inventory.slotItems[slot] - 1].mpAmount;
						}
						if (inventory.slotItems[slot] <= 10) {
							final int item = inventory.slotItems[slot];
							// Only the first matching entry in the item list is removed.
							if (inventory.items != null && item >= 1) {
								int i = 0;
								while (i < inventory.items.size()) {
									if (((ItemSlot) inventory.items.elementAt(i)).id == item) {
										inventory.items.removeElementAt(i);
										removed = true;
										break;
									} else {
										++i;
									}
								}
							}
							if (removed) {
								// the slot stays as it is while another of the same item is left
								for (int j = 0; j < inventory.items.size(); ++j) {
									if (inventory.slotItems[slot] == ((ItemSlot) inventory.items.elementAt(j)).id) {
										break consume;
									}
								}
								// otherwise refill the slot with another item of the same kind, or clear it
								if (inventory.slotItems[slot] <= 5) {
									int k = 0;
									boolean refilled = false;
									while (k < inventory.items.size()) {
										final int candidate = ((ItemSlot) inventory.items.elementAt(k)).id;
										if (candidate > 0 && candidate <= 5) {
											// When slots 0 and 1 hold the same item, star and
											// pound are reassigned together so they stay in step;
											// otherwise only the pressed key changes. Assigning -1
											// empties the slot when no item of that kind is left.
											if (inventory.slotItems[0] == inventory.slotItems[1]) {
												inventory.assign(42, candidate);
												inventory.assign(35, candidate);
											} else {
												inventory.assign(key, candidate);
											}
											refilled = true;
											break;
										} else {
											++k;
										}
									}
									if (!refilled) {
										if (inventory.slotItems[0] == inventory.slotItems[1]) {
											inventory.assign(42, -1);
											inventory.assign(35, -1);
										} else {
											inventory.assign(key, -1);
										}
									}
								} else {
									// Same search for an mp item, ids 6 to 10.
									int l = 0;
									boolean refilled = false;
									while (l < inventory.items.size()) {
										final int candidate = ((ItemSlot) inventory.items.elementAt(l)).id;
										if (candidate <= 10 && candidate > 5) {
											if (inventory.slotItems[0] == inventory.slotItems[1]) {
												inventory.assign(42, candidate);
												inventory.assign(35, candidate);
											} else {
												inventory.assign(key, candidate);
											}
											refilled = true;
											break;
										} else {
											++l;
										}
									}
									if (!refilled) {
										if (inventory.slotItems[0] == inventory.slotItems[1]) {
											inventory.assign(42, -1);
											inventory.assign(35, -1);
										} else {
											inventory.assign(key, -1);
										}
									}
								}
							}
						}
					}
				}
				// The restored amount is added, clamped at the maximum, and shown as floating text
				// at the current frame's anchor shifted by the actor's position.
				if (restore[0] == 1) {
					this.hp += restore[1];
					if (this.hp > this.maxHp) {
						this.hp = this.maxHp;
					}
					final Point anchor = this.animation.getFrame().getAnchor();
					anchor.x += this.x;
					anchor.y += this.y;
					GameApp.instance.game.floatTexts.addElement(new FloatText(restore[1], anchor.x, anchor.y, 2, GameApp.instance.game.hpColor));
					break;
				} else if (restore[0] == 2) {
					this.mp += restore[1];
					if (this.mp > this.maxMp) {
						this.mp = this.maxMp;
					}
					final Point anchor = this.animation.getFrame().getAnchor();
					anchor.x += this.x;
					anchor.y += this.y;
					GameApp.instance.game.floatTexts.addElement(new FloatText(restore[1], anchor.x, anchor.y, 0, GameApp.instance.game.mpColor));
					break;
				} else {
					break;
				}
		}
		// Every accepted action reaches here with its final state; every refusal has already
		// returned without changing the state.
		this.setState(actionState, this.facing, dir);
	}

	/**
	 * Spawns the skill effect offset from the actor by facing: 47 pixels to the side and 20 up for
	 * left or right, 72 up for up, 10 down for down. State 7 uses effect type 0; the channel uses
	 * type 3.
	 */
	private void showEffect(final Loader context) {
		final Effect effect = new Effect("/M00");
		int x = this.x;
		int y = this.y;
		switch (this.facing) {
			case 0:
				y += 10;
				break;
			case 1:
				x += 5;
				y -= 72;
				break;
			case 2:
				x -= 47;
				y -= 20;
				break;
			case 3:
				x += 47;
				y -= 20;
				break;
		}
		effect.start((this.state == 7) ? 0 : 3, context, 0, -1, this.facing, x, y, x, y, 10, 0, 0, 1, this);
		GameApp.instance.game.scene.effects.add(effect);
	}

	/**
	 * Spawns a countdown effect at the actor, type 1 in state 9 and type 4 in state 10, passing
	 * tickCount.
	 */
	private void showCountdown(final Loader context) {
		final Effect effect = new Effect("/M06");
		int type = 1;
		if (this.state == 9) {
			type = 1;
		} else if (this.state == 10) {
			type = 4;
		}
		effect.start(type, context, 0, -1, this.facing, this.x, this.y, this.x, this.y, 0, 0, this.tickCount, 1, this);
		GameApp.instance.game.scene.effects.add(effect);
	}

	/**
	 * The overlay animation is drawn beneath the actor and plays once: when it finishes, the flag
	 * drops and the animation rewinds for next time. While a buff runs, the buff animation is
	 * drawn 40 pixels above the actor.
	 */
	public final void paint(final Graphics g, final int offsetX, final int offsetY) {
		if (this.overlayShown) {
			GameApp.instance.game.overlayAnimation.setAction(0, 1);
			GameApp.instance.game.overlayAnimation.paint(g, this.x - offsetX, this.getDrawY() - offsetY);
			if (GameApp.instance.game.overlayAnimation.isFinished()) {
				this.overlayShown = false;
				GameApp.instance.game.overlayAnimation.reset();
			}
		}
		super.paint(g, offsetX, offsetY);
		if (this.buffTimer > 0) {
			GameApp.instance.game.buffAnimation.paint(g, this.x - offsetX, this.getDrawY() - offsetY - 40);
		}
	}

	/**
	 * Prepares a hit-reaction row; the state itself is set separately, and the column starts at -1
	 * because update increments it before reading.
	 */
	public final void setSequence(final int row) {
		this.sequenceRow = row;
		this.sequenceCol = -1;
	}

	/**
	 * Adds a signed amount and clamps hp to between 0 and maxHp.
	 */
	public final void addHp(final int amount) {
		this.hp += amount;
		if (this.hp <= 0) {
			this.hp = 0;
		} else if (this.hp > this.maxHp) {
			this.hp = this.maxHp;
		}
	}

	/**
	 * Rebuilds every stat from the level table row level - 1 plus getBonus, clamping each to a
	 * floor. With full set, hp and mp refill; otherwise the old fill ratios carry over.
	 */
	public final void loadStats(final boolean full) {
		this.attack = LevelTable.levels[this.level - 1].attack + GameApp.instance.game.getBonus(0);
		if (this.attack <= 0) {
			this.attack = 1;
		}
		this.defense = LevelTable.levels[this.level - 1].defense + GameApp.instance.game.getBonus(1);
		if (this.defense <= 0) {
			this.defense = 1;
		}
		this.accuracy = LevelTable.levels[this.level - 1].accuracy + GameApp.instance.game.getBonus(6);
		if (this.accuracy < 0) {
			this.accuracy = 0;
		}
		this.evasion = LevelTable.levels[this.level - 1].evasion + GameApp.instance.game.getBonus(3);
		if (this.evasion <= 0) {
			this.evasion = 0;
		}
		this.critRate = LevelTable.levels[this.level - 1].critRate + GameApp.instance.game.getBonus(7);
		if (this.critRate < 0) {
			this.critRate = 0;
		}
		// keep the current hp and mp ratios (10-bit fixed point)
		int hpRatio = 0;
		if (this.maxHp != 0) {
			hpRatio = (this.hp << 10) / this.maxHp;
		}
		// maxHp is scaled by upgrade 9's base + level * step in tenths, so a factor of 12 gives
		// 1.2 times the table value.
		this.maxHp = (LevelTable.levels[this.level - 1].maxHp + GameApp.instance.game.getBonus(10)) * (Config.upgrades[9].base + Config.upgrades[9].level * Config.upgrades[9].step) / 10;
		if (this.maxHp <= 1) {
			this.maxHp = 1;
		}
		this.regen = LevelTable.levels[this.level - 1].regen + GameApp.instance.game.getBonus(8);
		if (this.regen < 0) {
			this.regen = 0;
		}
		int mpRatio = 0;
		if (this.maxMp != 0) {
			mpRatio = (this.mp << 10) / this.maxMp;
		}
		this.maxMp = LevelTable.levels[this.level - 1].maxMp + GameApp.instance.game.getBonus(11);
		if (this.maxMp <= 1) {
			this.maxMp = 1;
		}
		this.mpRegen = LevelTable.levels[this.level - 1].mpRegen + GameApp.instance.game.getBonus(9) + Config.upgrades[2].bonus;
		if (this.mpRegen < 0) {
			this.mpRegen = 0;
		}
		this.luck = LevelTable.levels[this.level - 1].luck + GameApp.instance.game.getBonus(5);
		if (this.luck <= 0) {
			this.luck = 0;
		}
		int level;
		// Levels 45 and above use entry 44.
		if ((level = this.level) >= 45) {
			level = 44;
		}
		this.spriteId = ExpTable.entries[level].value;
		if (full) {
			this.hp = this.maxHp;
			this.mp = this.maxMp;
		} else {
			// For example, hp 50 of 100 gives a ratio of 512, and a new maxHp of 120 gives 512 *
			// 120 >> 10 = 60.
			this.hp = hpRatio * this.maxHp >> 10;
			this.mp = mpRatio * this.maxMp >> 10;
		}
	}

	/**
	 * Stores the amount in the shared money global, capped at 99999.
	 */
	public static void setMoney(final int amount) {
		GameGlobals.money = amount;
		if (amount > 99999) {
			GameGlobals.money = 99999;
		}
	}

	public final void loadState(final DataInputStream dis) {
	}

	public final void onResult(final GameEvent event) {
	}

	/**
	 * Returns to idle before the base exit and clears the pressed keys so none carry over.
	 */
	public final void exit() {
		this.setState(0, this.facing, -1);
		super.exit();
		GameGlobals.clearKeys();
	}
}
