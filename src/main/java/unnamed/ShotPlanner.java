/*
 * Chooses a fighter's next movement from the horizontal gap between its center and an opponent's
 * center, using one of nine routines picked by the fighter's aiType. Each routine recomputes the
 * gap into the shared distance field and faces the fighter by the gap's sign. It then picks a
 * distance band and draws rolls from the planner's own RandomSource to choose between walk, run
 * and idle plays, often after loading the fighter's AnimState with a loop count, step, origin and
 * angle. Each routine's loop ends after one choice, except where a far-band branch misses every
 * roll and rolls again.
 */
package unnamed;

// picks a fighter's next move from its horizontal distance to the opponent
public final class ShotPlanner {
    // horizontal distance between the fighter centers
    private int distance = 0;
    // random source
    private RandomSource random = new RandomSource();

    /**
     * Both fields are set by their initializers, so every routine on one planner draws from the
     * same RandomSource object and overwrites the same distance field.
     */
    public ShotPlanner() {
    }

    // selects planning routine based on the fighter's type
    public final void planShot(Actor fighter, Actor opponent) {
        // An inactive fighter gets no plan: facing, planDelay and its AnimState are all left
        // untouched.
        if (fighter.active) {
            // An aiType outside 1 to 9 matches no case, so the call returns with no change.
            switch (fighter.aiType) {
                case 1:
                    this.planShotType1(fighter, opponent);
                    break;
                case 2:
                    this.planShotType2(fighter, opponent);
                    break;
                case 3:
                    this.planShotType3(fighter, opponent);
                    break;
                case 4:
                    this.planShotType4(fighter, opponent);
                    break;
                case 5:
                    this.planShotType5(fighter, opponent);
                    break;
                case 6:
                    this.planShotType6(fighter, opponent);
                    break;
                case 7:
                    this.planShotType7(fighter, opponent);
                    break;
                case 8:
                    this.planShotType8(fighter, opponent);
                    break;
                case 9:
                    this.planShotType9(fighter, opponent);
            }

        }
    }

    /**
     * Type 1 bands: a gap above 40 is far, 10 or less is near, and 11 to 40 is middle. Example:
     * centers 120 and 95 give a distance of 25, which lands in the middle band.
     */
    public final void planShotType1(Actor fighter, Actor opponent) {
        // Signed gap between the two centers, each taken as posX plus half the
        // width. Example: fighter at 100, width 40 gives center 120; opponent at 50, width 20 gives center
        // 60; distance is 60. A positive value means the opponent is to the fighter's left.
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        // A gap of exactly zero takes the else arm, so the fighter is mirrored when the two
        // centers coincide.
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        // Every branch of this loop sets done, so the loop body runs once; continue simply ends
        // the pass and the false condition ends the method.
        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 40) {
                if (this.random.nextInRange(1, 100) < 50) {
                    AnimState anim = fighter.getLocation();
                    // While charging or locked, the setup and walk are skipped but done is still
                    // set, so the fighter gets no new move on this pass.
                    if (!fighter.charging && !fighter.locked) {
                        anim.setLoopCount(50);
                        anim.setLoopIndex(-1);
                        anim.clearAccumulator();
                        anim.setStep(1);
                        anim.saveOrigin();
                        anim.setTicks(0);
                        // Angle 180 is used when the opponent is on the left (distance positive)
                        // and 0 when it is on the right.
                        if (this.distance > 0) {
                            anim.setAngle(180);
                        } else {
                            anim.setAngle(0);
                        }

                        anim.isFinished = false;
                        fighter.playWalk(0);
                    }

                    done = true;
                    continue;
                }

                // Reached only when the first roll was 50 or more; this is a fresh draw, so the
                // cut-off of 60 applies to it alone.
                if (this.random.nextInRange(1, 100) < 60) {
                    // This branch has no busy or locked check, so it sets planDelay and plays
                    // the walk even while the fighter is busy.
                    fighter.planDelay = 10;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // Far-band fallback: a run setup with loop count 90 and loop index -2, in place of
                // the 50 and -1 used for the walk.
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(90);
                    anim.setLoopIndex(-2);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playRun(0);
                }

                done = true;
                continue;
            }

            // Near band, gap of 10 or less: the same run setup as the far-band fallback, with no
            // roll.
            if (Math.abs(this.distance) <= 10) {
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(90);
                    anim.setLoopIndex(-2);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playRun(0);
                }

                done = true;
                continue;
            }

            // Middle band, gap 11 to 40: a roll below 30 gives the guarded walk setup.
            if (this.random.nextInRange(1, 100) < 30) {
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(50);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playWalk(0);
                }

                done = true;
                continue;
            }

            // On a miss the run play starts with no AnimState setup and no charging or locked
            // check.
            fighter.playRun(0);
            done = true;
        }

    }

    /**
     * Type 2 bands: far above 90, near 60 or less, middle 61 to 90. Example: centers 200 and 130
     * give a distance of 70, the middle band.
     */
    public final void planShotType2(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 90) {
                if (this.random.nextInRange(1, 100) < 40) {
                    AnimState anim = fighter.getLocation();
                    if (!fighter.charging && !fighter.locked) {
                        anim.setLoopCount(50);
                        anim.setLoopIndex(-1);
                        anim.clearAccumulator();
                        anim.setStep(1);
                        anim.saveOrigin();
                        anim.setTicks(0);
                        if (this.distance > 0) {
                            anim.setAngle(180);
                        } else {
                            anim.setAngle(0);
                        }

                        anim.isFinished = false;
                        fighter.playWalk(0);
                    }

                    done = true;
                    continue;
                }

                // A second, independent roll: below 60 sets planDelay to 10 and walks without the
                // busy check; otherwise the run play starts with no setup.
                if (this.random.nextInRange(1, 100) < 60) {
                    fighter.planDelay = 10;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                fighter.playRun(0);
                done = true;
                continue;
            }

            // Near band: unlike the other bands of this routine, the angle is 0 when distance is
            // positive and 180 when negative, with loop count 60 and a run play.
            if (Math.abs(this.distance) <= 60) {
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(60);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(0);
                    } else {
                        anim.setAngle(180);
                    }

                    anim.isFinished = false;
                    fighter.playRun(0);
                }

                done = true;
                continue;
            }

            // Middle band, 61 to 90: a roll below 30 gives the guarded walk setup, otherwise a
            // bare run play.
            if (this.random.nextInRange(1, 100) < 30) {
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(50);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playWalk(0);
                }

                done = true;
                continue;
            }

            fighter.playRun(0);
            done = true;
        }

    }

    /**
     * Type 3 has a single limit: a gap above 60 is far, and every smaller gap takes the lower
     * path, with no separate near band. Example: distance -45 has magnitude 45 and goes to the
     * lower path.
     */
    public final void planShotType3(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 60) {
                // A roll below 60 gives the guarded walk setup with loop count 80.
                if (this.random.nextInRange(1, 100) < 60) {
                    AnimState anim = fighter.getLocation();
                    if (!fighter.charging && !fighter.locked) {
                        anim.setLoopCount(80);
                        anim.setLoopIndex(-1);
                        anim.clearAccumulator();
                        anim.setStep(1);
                        anim.saveOrigin();
                        anim.setTicks(0);
                        if (this.distance > 0) {
                            anim.setAngle(180);
                        } else {
                            anim.setAngle(0);
                        }

                        anim.isFinished = false;
                        fighter.playWalk(0);
                    }

                    done = true;
                    continue;
                }

                // A fresh roll below 20 sets planDelay to 10 and plays the walk without a busy
                // check.
                if (this.random.nextInRange(1, 100) < 20) {
                    fighter.planDelay = 10;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // When both far rolls miss, a run setup with loop count 70 runs, skipped while
                // charging or locked.
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(70);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playRun(0);
                }

                done = true;
                continue;
            }

            // Lower path: a roll below 70 gives the guarded walk setup with loop count 80.
            if (this.random.nextInRange(1, 100) < 70) {
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(80);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playWalk(0);
                }

                done = true;
                continue;
            }

            // Otherwise the run setup with loop count 70 runs, skipped while charging or locked.
            AnimState anim = fighter.getLocation();
            if (!fighter.charging && !fighter.locked) {
                anim.setLoopCount(70);
                anim.setLoopIndex(-1);
                anim.clearAccumulator();
                anim.setStep(1);
                anim.saveOrigin();
                anim.setTicks(0);
                if (this.distance > 0) {
                    anim.setAngle(180);
                } else {
                    anim.setAngle(0);
                }

                anim.isFinished = false;
                fighter.playRun(0);
            }

            fighter.playRun(0);
            done = true;
        }

    }

    /**
     * Type 4 uses the second setup style: frame delay 5, step 2, speed taken from originY,
     * isFinished set true, and no charging or locked check. Bands: far above 80, near 30 or less,
     * middle 31 to 80.
     */
    public final void planShotType4(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 80) {
                // Far-band angles 240 and 300 lie 30 either side of 270, chosen by which side the
                // opponent is on.
                if (this.random.nextInRange(1, 100) < 50) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(60);
                    anim.setFrameDelay(5);
                    anim.clearAccumulator();
                    anim.setStep(2);
                    anim.saveOrigin();
                    // The speed argument is read from originY after saveOrigin has run, so it
                    // reflects whatever state saveOrigin leaves.
                    anim.setSpeed(anim.originY);
                    // This style sets isFinished true, the opposite of the loop-index setups,
                    // which clear it.
                    anim.isFinished = true;
                    if (this.distance > 0) {
                        anim.setAngle(240);
                    } else {
                        anim.setAngle(300);
                    }

                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // no action chosen yet: roll again on the next pass
                if (this.random.nextInRange(1, 100) < 50) {
                    // A roll below 50 here sets planDelay to 10 and plays idle, ending the pass.
                    fighter.planDelay = 10;
                    fighter.playIdle(0);
                    done = true;
                    continue;
                }
                // Leaves done false, so the whole far band is rolled again; when both rolls keep
                // missing, the loop can run several times in one call.
                continue;
            }

            // Near band, 30 or less: no roll, and a walk setup with angles 220 or 320, which lie
            // 50 either side of 270.
            if (Math.abs(this.distance) <= 30) {
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(60);
                anim.setFrameDelay(5);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setSpeed(anim.originY);
                anim.isFinished = true;
                if (this.distance > 0) {
                    anim.setAngle(220);
                } else {
                    anim.setAngle(320);
                }

                fighter.playWalk(0);
                done = true;
                continue;
            }

            // Middle band, 31 to 80: a roll below 30 repeats the far-band walk setup with 240 or
            // 300; otherwise a bare run play.
            if (this.random.nextInRange(1, 100) < 30) {
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(60);
                anim.setFrameDelay(5);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setSpeed(anim.originY);
                anim.isFinished = true;
                if (this.distance > 0) {
                    anim.setAngle(240);
                } else {
                    anim.setAngle(300);
                }

                fighter.playWalk(0);
                done = true;
                continue;
            }

            fighter.playRun(0);
            done = true;
        }

    }

    /**
     * Type 5 follows type 4 with loop count 70 and angles 210 or 330 in every band. Bands: far
     * above 70, near 30 or less, middle 31 to 70. Example: distance 75 is far, so a miss on both
     * rolls sends the loop round again.
     */
    public final void planShotType5(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 70) {
                if (this.random.nextInRange(1, 100) < 50) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(70);
                    anim.setFrameDelay(5);
                    anim.clearAccumulator();
                    anim.setStep(2);
                    anim.saveOrigin();
                    anim.setSpeed(anim.originY);
                    anim.isFinished = true;
                    if (this.distance > 0) {
                        anim.setAngle(210);
                    } else {
                        anim.setAngle(330);
                    }

                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // Second far roll: below 50 sets planDelay to 10 and idles; otherwise the bare
                // continue repeats the far band with fresh rolls.
                if (this.random.nextInRange(1, 100) < 50) {
                    fighter.planDelay = 10;
                    fighter.playIdle(0);
                    done = true;
                    continue;
                }
                continue;
            }

            // Near band, 30 or less: the walk setup runs with no roll.
            if (Math.abs(this.distance) <= 30) {
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(70);
                anim.setFrameDelay(5);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setSpeed(anim.originY);
                anim.isFinished = true;
                if (this.distance > 0) {
                    anim.setAngle(210);
                } else {
                    anim.setAngle(330);
                }

                fighter.playWalk(0);
                done = true;
                continue;
            }

            // Middle band, 31 to 70: a roll below 30 gives the walk setup, otherwise a bare run
            // play.
            if (this.random.nextInRange(1, 100) < 30) {
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(70);
                anim.setFrameDelay(5);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setSpeed(anim.originY);
                anim.isFinished = true;
                if (this.distance > 0) {
                    anim.setAngle(210);
                } else {
                    anim.setAngle(330);
                }

                fighter.playWalk(0);
                done = true;
                continue;
            }

            fighter.playRun(0);
            done = true;
        }

    }

    /**
     * Type 6 uses only the guarded loop-index setup, with loop count 120 and loop index -40.
     * Bands: far above 70, near 40 or less, middle 41 to 70.
     */
    public final void planShotType6(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 70) {
                if (this.random.nextInRange(1, 100) < 50) {
                    AnimState anim = fighter.getLocation();
                    if (!fighter.charging && !fighter.locked) {
                        anim.setLoopCount(120);
                        anim.setLoopIndex(-40);
                        anim.clearAccumulator();
                        anim.setStep(1);
                        anim.saveOrigin();
                        anim.setTicks(0);
                        if (this.distance > 0) {
                            anim.setAngle(180);
                        } else {
                            anim.setAngle(0);
                        }

                        anim.isFinished = false;
                        fighter.playWalk(0);
                    }

                    done = true;
                    continue;
                }

                // Second far roll, below 55: the same setup, but with the angle flipped to 0 when
                // distance is positive and 180 when negative, against the 180 or 0 of the first
                // roll.
                if (this.random.nextInRange(1, 100) < 55) {
                    AnimState anim = fighter.getLocation();
                    if (!fighter.charging && !fighter.locked) {
                        anim.setLoopCount(120);
                        anim.setLoopIndex(-40);
                        anim.clearAccumulator();
                        anim.setStep(1);
                        anim.saveOrigin();
                        anim.setTicks(0);
                        anim.setAngle(this.distance > 0 ? 0 : 180);
                        anim.isFinished = false;
                        fighter.playWalk(0);
                    }

                    done = true;
                    continue;
                }

                // Third roll, below 20: planDelay is set to 10 and the walk plays without a busy
                // check.
                if (this.random.nextInRange(1, 100) < 20) {
                    fighter.planDelay = 10;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // When all three far rolls miss, a guarded run setup ends the pass.
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(120);
                    anim.setLoopIndex(-40);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playRun(0);
                }

                done = true;
                continue;
            }

            // Near band: a roll below 60 gives the flipped-angle guarded walk, otherwise a bare
            // run play.
            if (Math.abs(this.distance) <= 40) {
                if (this.random.nextInRange(1, 100) < 60) {
                    AnimState anim = fighter.getLocation();
                    if (!fighter.charging && !fighter.locked) {
                        anim.setLoopCount(120);
                        anim.setLoopIndex(-40);
                        anim.clearAccumulator();
                        anim.setStep(1);
                        anim.saveOrigin();
                        anim.setTicks(0);
                        anim.setAngle(this.distance > 0 ? 0 : 180);
                        anim.isFinished = false;
                        fighter.playWalk(0);
                    }

                    done = true;
                    continue;
                }

                fighter.playRun(0);
                done = true;
                continue;
            }

            // Middle band: a roll below 20 gives the guarded walk with the usual 180 or 0 angle,
            // otherwise a bare run play.
            if (this.random.nextInRange(1, 100) < 20) {
                AnimState anim = fighter.getLocation();
                if (!fighter.charging && !fighter.locked) {
                    anim.setLoopCount(120);
                    anim.setLoopIndex(-40);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playWalk(0);
                }

                done = true;
                continue;
            }

            fighter.playRun(0);
            done = true;
        }

    }

    /**
     * Type 7 mixes both setup styles, guards neither by charging or locked, and plays with
     * arguments 0, 1 and 2. Bands: far above 70, near 50 or less, middle 51 to 70.
     */
    public final void planShotType7(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 70) {
                // First far roll, below 40: frame delay 4 and step 3, with angles 250 or 290,
                // which lie 20 either side of 270.
                if (this.random.nextInRange(1, 100) < 40) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(80);
                    anim.setFrameDelay(4);
                    anim.clearAccumulator();
                    anim.setStep(3);
                    anim.saveOrigin();
                    anim.setSpeed(anim.originY);
                    anim.isFinished = true;
                    if (this.distance > 0) {
                        anim.setAngle(250);
                    } else {
                        anim.setAngle(290);
                    }

                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // Second roll, below 60: frame delay 5 and step 2, with angles 230 or 330,
                // followed by playRun(2).
                if (this.random.nextInRange(1, 100) < 60) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(80);
                    anim.setFrameDelay(5);
                    anim.clearAccumulator();
                    anim.setStep(2);
                    anim.saveOrigin();
                    anim.setSpeed(anim.originY);
                    anim.isFinished = true;
                    if (this.distance > 0) {
                        anim.setAngle(230);
                    } else {
                        anim.setAngle(330);
                    }

                    fighter.playRun(2);
                    done = true;
                    continue;
                }

                // Third roll, below 50: planDelay 10 and idle. The continue after it runs either
                // way; only a miss leaves done false, so the far band is rolled again.
                if (this.random.nextInRange(1, 100) < 50) {
                    fighter.planDelay = 10;
                    fighter.playIdle(0);
                    done = true;
                }
                continue;
            }

            if (Math.abs(this.distance) <= 50) {
                if (this.random.nextInRange(1, 100) < 60) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(50);
                    anim.setFrameDelay(5);
                    anim.clearAccumulator();
                    anim.setStep(2);
                    anim.saveOrigin();
                    anim.setSpeed(anim.originY);
                    anim.isFinished = true;
                    if (this.distance > 0) {
                        // Reversed against the middle band below, which uses 210 when the
                        // opponent is on the left.
                        anim.setAngle(330);
                    } else {
                        anim.setAngle(210);
                    }

                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // When the near-band roll misses, a loop-index setup with step 2, loop count 120
                // and angle 180 or 0 is followed by playWalk(1).
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(120);
                anim.setLoopIndex(-1);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setTicks(0);
                if (this.distance > 0) {
                    anim.setAngle(180);
                } else {
                    anim.setAngle(0);
                }

                anim.isFinished = false;
                fighter.playWalk(1);
                done = true;
                continue;
            }

            // Middle band, 51 to 70: a roll below 30 gives a frame-delay walk with 210 or 330.
            if (this.random.nextInRange(1, 100) < 30) {
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(70);
                anim.setFrameDelay(5);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setSpeed(anim.originY);
                anim.isFinished = true;
                if (this.distance > 0) {
                    anim.setAngle(210);
                } else {
                    anim.setAngle(330);
                }

                fighter.playWalk(0);
                done = true;
                continue;
            }

            // With no setup, a fresh roll picks playRun(0) below 50 and playRun(1) otherwise.
            if (this.random.nextInRange(1, 100) < 50) {
                fighter.playRun(0);
                done = true;
                continue;
            }

            fighter.playRun(1);
            done = true;
        }

    }

    /**
     * Type 8's far band draws up to four rolls in turn. Bands: far above 80, near 40 or less,
     * middle 41 to 80. Example: distance -90 is far with the opponent on the right, so the first
     * two far setups use angle 0.
     */
    public final void planShotType8(Actor fighter, Actor opponent) {
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - (opponent.posX + (opponent.bounds.width >> 1));
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) > 80) {
                // First far roll, below 40: a loop-index setup with step 2 and a walk play.
                if (this.random.nextInRange(1, 100) < 40) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(120);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(2);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // Second roll, below 40: the same setup with step 1, then playRun(1).
                if (this.random.nextInRange(1, 100) < 40) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(120);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playRun(1);
                    done = true;
                    continue;
                }

                // Third roll, below 60: a frame-delay setup with step 3 and angles 260 or 280,
                // which lie 10 either side of 270, then playRun(0).
                if (this.random.nextInRange(1, 100) < 60) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(80);
                    anim.setFrameDelay(5);
                    anim.clearAccumulator();
                    anim.setStep(3);
                    anim.saveOrigin();
                    anim.setSpeed(anim.originY);
                    anim.isFinished = true;
                    if (this.distance > 0) {
                        anim.setAngle(260);
                    } else {
                        anim.setAngle(280);
                    }

                    fighter.playRun(0);
                    done = true;
                    continue;
                }

                if (this.random.nextInRange(1, 100) < 50) {
                    fighter.planDelay = 10;
                    fighter.playIdle(0);
                    done = true;
                    continue;
                }
                // The far band is rolled again only when all four rolls miss.
                continue;
            }

            // Near band: a roll below 60 walks with the flipped angle (0 when distance is
            // positive); otherwise the same setup walks with 180 or 0.
            if (Math.abs(this.distance) <= 40) {
                if (this.random.nextInRange(1, 100) < 60) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(120);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(2);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    anim.setAngle(this.distance > 0 ? 0 : 180);
                    anim.isFinished = false;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                AnimState anim = fighter.getLocation();
                anim.setLoopCount(120);
                anim.setLoopIndex(-1);
                anim.clearAccumulator();
                anim.setStep(2);
                anim.saveOrigin();
                anim.setTicks(0);
                if (this.distance > 0) {
                    anim.setAngle(180);
                } else {
                    anim.setAngle(0);
                }

                anim.isFinished = false;
                fighter.playWalk(0);
                done = true;
                continue;
            }

            // Middle band: a roll below 30 gives the step-3 frame-delay setup with 260 or 280 and
            // playRun(0); otherwise playRun(1) with no setup.
            if (this.random.nextInRange(1, 100) < 30) {
                AnimState anim = fighter.getLocation();
                anim.setLoopCount(80);
                anim.setFrameDelay(5);
                anim.clearAccumulator();
                anim.setStep(3);
                anim.saveOrigin();
                anim.setSpeed(anim.originY);
                anim.isFinished = true;
                if (this.distance > 0) {
                    anim.setAngle(260);
                } else {
                    anim.setAngle(280);
                }

                fighter.playRun(0);
                done = true;
                continue;
            }

            fighter.playRun(1);
            done = true;
        }

    }

    /**
     * Type 9 also steers by where the opponent's center sits against the fixed values 100 and 120,
     * not only by the gap. Bands: far at 70 or more (>= here, unlike the other routines), near 20
     * or less, middle 21 to 69.
     */
    public final void planShotType9(Actor fighter, Actor opponent) {
        // The opponent's center is kept in its own variable because the near and middle bands test
        // it directly.
        int opponentCenter = opponent.posX + (opponent.bounds.width >> 1);
        this.distance = fighter.posX + (fighter.bounds.width >> 1) - opponentCenter;
        if (this.distance > 0) {
            fighter.setMirrored(false);
        } else {
            fighter.setMirrored(true);
        }

        // planDelay is set once, before the loop, from nextInRange(30, 65), so repeats of the far
        // band do not redraw it.
        fighter.planDelay = (short) this.random.nextInRange(30, 65);
        boolean done = false;

        while (!done) {
            if (Math.abs(this.distance) >= 70) {
                if (this.random.nextInRange(1, 100) < 50) {
                    AnimState anim = fighter.getLocation();
                    anim.setLoopCount(110);
                    anim.setLoopIndex(-1);
                    anim.clearAccumulator();
                    anim.setStep(1);
                    anim.saveOrigin();
                    anim.setTicks(0);
                    if (this.distance > 0) {
                        anim.setAngle(180);
                    } else {
                        anim.setAngle(0);
                    }

                    anim.isFinished = false;
                    fighter.playWalk(0);
                    done = true;
                    continue;
                }

                // Second far roll, below 50: facing is set again by the gap's sign, the origin's x
                // is set to 100 with y kept, then playRun(2).
                if (this.random.nextInRange(1, 100) < 50) {
                    AnimState anim = fighter.getLocation();
                    if (this.distance > 0) {
                        fighter.setMirrored(false);
                        anim.setOrigin(100, anim.originY);
                    } else {
                        fighter.setMirrored(true);
                        anim.setOrigin(100, anim.originY);
                    }

                    fighter.playRun(2);
                    done = true;
                    continue;
                }

                // Third roll, below 50: idle; on a miss done stays false and the far band is
                // rolled again.
                if (this.random.nextInRange(1, 100) < 50) {
                    fighter.playIdle(0);
                    done = true;
                }
                continue;
            }

            // Near band: an opponent center below 100 forces mirrored, above 120 forces
            // unmirrored, and 100 to 120 keeps the facing set from the gap. Example: opponent
            // center 110 with distance -15 leaves the fighter mirrored.
            if (Math.abs(this.distance) <= 20) {
                if (opponentCenter < 100) {
                    fighter.setMirrored(true);
                } else if (opponentCenter > 120) {
                    fighter.setMirrored(false);
                }

                // A roll below 60 then picks playRun(0), otherwise playRun(1).
                if (this.random.nextInRange(1, 100) < 60) {
                    fighter.playRun(0);
                    done = true;
                    continue;
                }

                fighter.playRun(1);
                done = true;
                continue;
            }

            // Middle band: the opponent's center alone decides; below 100 mirrors and plays run 0,
            // and above 120 unmirrors and plays run 2.
            if (opponentCenter < 100) {
                fighter.setMirrored(true);
                fighter.playRun(0);
                done = true;
                continue;
            }

            if (opponentCenter > 120) {
                fighter.setMirrored(false);
                fighter.playRun(2);
                done = true;
                continue;
            }

            // With the opponent center between 100 and 120 inclusive, playRun(1) runs and the
            // facing set from the gap is kept.
            fighter.playRun(1);
            done = true;
        }

    }
}
