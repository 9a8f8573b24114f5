import java.util.Random;

/**
 * The live match: both sides, the clock, the score, the commentary and the statistics, and its simulation.
 */
final class BattleState {
    // ---- sides: side 0 plays at home; userSide is the user's side ----
    byte userSide;
    int injuredSide;
    /** Side of the last event (row of colors for the commentary). */
    int eventSide;
    int[] teamIds = new int[2];
    String[] teamNames = new String[2];
    int[][] colors = new int[2][2];
    /** Player code per side and row: rows 0..10 the starting eleven, 11..17 the bench. */
    short[][] lineups = new short[2][18];
    /** Per player: [0] rating x10, [1] 0 playing / -1 on the bench unused / 1 substituted off / 2 sent off / 3 injured off, [2] goals, [3] set pieces taken, [4] cards (1 yellow, 2 second yellow, 3 red), [9] stamina %. */
    int[][][] playerStats = new int[2][18][10];
    /** Per row: [5] position code on the pitch (-1 off the pitch), [8] number of the place among equal middle codes, [1] 3 = substitution made (counted by countMoves). */
    byte[][][] cellData = new byte[2][18][10];
    /** injuryState 66: the user's injured player of row injuredRow (side injuredSide) waits to be replaced on screen 19 (marked while injuryMarked). */
    int injuredRow;
    int injuryState;
    String lastMove = "";
    String moveLog = "";
    /** Row of the captain per side (wears the armband, marked in the match list; it passes on when he leaves the pitch). */
    short[] captainRow = new short[2];
    int slotCount = 18;
    int pendingActions;
    boolean animating;
    /** Side whose tactics are edited on screen 19 (the user's). */
    int tacticsSide;
    /** Tactics per side (taken from Team formation, mentality, tempo, hardness at kick-off; edited and shown on screen 19 during the match). */
    int[] formationChoices = new int[2];
    int[] mentalities = new int[2];
    byte[] tempos = new byte[2];
    byte[] hardness = new byte[2];
    /** Formation laid out per side (formationChoices / 3, set by place). */
    byte[] formations = new byte[2];
    /** The club option (screen 49, Team.playingStyle) per side. */
    byte[] playingStyles = new byte[2];
    /** Per style (data 2/13+style), percent added to the defence, midfield and attack lines' strength. */
    static final int[] STYLES = {0, 0, 0, 0, 6, -2, -4, 0, 6, 6, 0, -4, 2, -4, 4, 3, 3, -2};
    /** Best player of the match (shown on the summary). */
    short bestPlayer;
    boolean injuryMarked;
    // ---- clock, result, crowd ----
    int minute;
    /** Extra time is being played. */
    boolean extraTime;
    boolean ended;
    boolean isDone;
    int spectators;
    /** Temperature in degrees, shown on the live header. */
    int temperature;
    int kind;
    int weather;
    int[] scores = new int[2];
    /** Statistics: A1 possession % of side 0, B1 attacks share % of side 0, A2/B2 shots, A3/B3 shots on target, A4/B4 fouls. */
    int possessionShare;
    int attackShare;
    int homeShots;
    int awayShots;
    int homeOnTarget;
    int awayOnTarget;
    int homeFouls;
    int awayFouls;
    /** Commentary of the last event; leftText/rightText the event lists (",<style><name>|<minute>": 1 goal, 2 yellow, 3 red, 4 substitution, 5 injury). */
    String text = "";
    String leftText = "";
    String rightText = "";
    int pending;
    boolean isHighlighted;
    boolean isWarning;
    boolean hideCity;
    boolean hintHidden;
    GameEngine.MatchScreen screen = new GameEngine.MatchScreen(this);
    /** 0 running (or not started), 1 finished. */
    int mode;
    boolean confirming;
    boolean suspended;
    boolean showResults;

    GameEngine game;
    /** Fixture of the match (recorded at the end), comp null = not recorded. */
    CompRule comp;
    int fixRow, fixMatch;
    /** Goals per side after 90 minutes. */
    private int[] regular = new int[2];
    /** Minutes with the ball and attacks per side. */
    private int[] possession = new int[2], attacks = new int[2];

    /** Sets up a match between two teams (line-ups and tactics from the teams). */
    void setup(GameEngine g, int home, int away, int user) {
        game = g;
        int[] t = {home, away};
        for (int s = 0; s < 2; s++) {
            Team team = g.teamList[t[s]];
            // Only clubs other than game.homeTeam get a line-up picked here; that club plays with
            // the slots already held in its Team.
            if (t[s] != g.homeTeam) {
                team.pickLineup(false);
            }
            teamIds[s] = t[s];
            teamNames[s] = g.getTeamName(t[s], 0);
            colors[s][0] = team.getBackColor(t[s]);
            colors[s][1] = team.getTextColor(t[s]);
            formationChoices[s] = team.formation;
            mentalities[s] = team.mentality;
            tempos[s] = team.tempo;
            hardness[s] = team.hardness;
            playingStyles[s] = team.playingStyle;
            captainRow[s] = 0;
            scores[s] = possession[s] = attacks[s] = 0;
            for (int r = 0; r < slotCount; r++) {
                lineups[s][r] = team.slots[r];
                for (int k = 0; k < 10; k++) {
                    playerStats[s][r][k] = 0;
                    cellData[s][r][k] = 0;
                }
                // Every rating starts at 60, that is 6.0 on the x10 scale.
                playerStats[s][r][0] = 60;
                // Filled rows 0..10 start playing (0); bench rows and empty slots start as unused
                // (-1).
                playerStats[s][r][1] = r < 11 && team.slots[r] >= 0 ? 0 : -1;
                // Stamina is 40 + 4 per point of p[15]: p[15] 15 gives 100%. finish turns it back
                // with *15/100, so 100% returns to 15.
                playerStats[s][r][9] = team.slots[r] < 0 ? 0 : 40 + g.players[team.slots[r]][15] * 4;
                // All rows start off the pitch; place(s, true) then gives codes to the filled
                // starting rows only.
                cellData[s][r][5] = -1;
            }
            // place has to run before armband, which reads the position codes.
            place(s, true);
            // The captain is the starter with the highest p[2], row 0 unless that slot is empty or
            // someone beats it.
            for (int r = 0; r < 11; r++) {
                if (team.slots[r] >= 0 && (team.slots[captainRow[s]] < 0 || g.players[team.slots[r]][2] > g.players[team.slots[captainRow[s]]][2])) {
                    captainRow[s] = (short) r;
                }
            }
            // For the user's club armband may move the armband to his chosen players.
            armband(s);
        }
        userSide = (byte) (user == away ? 1 : 0);
        tacticsSide = userSide;
        minute = pending = injuryState = injuredRow = mode = kind = 0;
        extraTime = ended = isDone = suspended = confirming = showResults = injuryMarked = false;
        isHighlighted = isWarning = false;
        possessionShare = attackShare = 50;
        homeShots = awayShots = homeOnTarget = awayOnTarget = homeFouls = awayFouls = 0;
        text = leftText = rightText = lastMove = moveLog = "";
        bestPlayer = -1;
        weather = rnd(8);
        // Base temperature per weather plus 0..4: weather 5 gives 22..26 degrees.
        temperature = new int[] {-2, 8, 11, 13, 16, 22, 29, 18}[weather] + rnd(5);
        String[] club = g.clubs[home];
        // Capacity times 60..99 percent, 20 points less for weather 0, 1 and 7: 20000 * (60 + 10 -
        // 20) / 100 = 10000.
        spectators = Integer.parseInt(club[5]) * (60 + rnd(40) - (weather < 2 || weather == 7 ? 20 : 0)) / 100;
        comp = null;
    }

    /** Random number 0..n-1 from the game's generator. */
    int rnd(int n) {
        // The mask clears the sign bit, so % n stays in 0..n-1; n must be positive or % throws
        // ArithmeticException.
        return (game.random.nextInt() & 0x7fffffff) % n;
    }

    /**
     * Substitutions made by a side: rows marked 3 in cellData[..][1] by substitute. Three is the
     * limit that substitute and injure enforce.
     */
    int countMoves(int side) {
        int n = 0;
        for (int r = 0; r < slotCount; r++) {
            if (cellData[side][r][1] == 3) {
                n++;
            }
        }
        return n;
    }

    /** Takes over the changes made on screen 19 for a side: substitutions and tactics; the computer side answers a deficit late in the game by attacking. */
    void advanceMatch(int side) {
        // A bench row that screen 19 put on the pitch starts playing and is announced; a playing
        // row taken off counts as substituted off.
        for (int r = 0; r < slotCount; r++) {
            if (cellData[side][r][5] >= 0 && playerStats[side][r][1] == -1) {
                playerStats[side][r][1] = 0;
                event(side, 4, r);
            } else if (cellData[side][r][5] < 0 && playerStats[side][r][1] == 0) {
                playerStats[side][r][1] = 1;
            }
        }
        // A computer side trailing after minute 60 switches to variant 2 of the same formation and
        // mentality 9.
        if (side != userSide && minute > 60 && scores[side] < scores[1 - side]) {
            formationChoices[side] = formationChoices[side] / 3 * 3 + 2;
            mentalities[side] = 9;
        }
        // Recomputed because formationChoices may just have changed.
        formations[side] = (byte) (formationChoices[side] / 3);
        armband(side);
    }

    /** The armband goes to the user's first role (screen -10) while he plays, else to his second role, else it stays with a player on the pitch (the first one when its wearer has left). */
    void armband(int s) {
        int r = -1;
        // The loop runs over all rows, so firstPlayer wins even when secondPlayer stands in an
        // earlier row.
        for (int k = 0; k < slotCount && teamIds[s] == game.homeTeam; k++) {
            if (cellData[s][k][5] >= 0 && lineups[s][k] == game.firstPlayer || r < 0 && cellData[s][k][5] >= 0 && lineups[s][k] == game.secondPlayer) {
                r = k;
            }
        }
        // Only when the wearer has left the pitch does the armband pass on; with nobody left the
        // row stays as it is.
        if (r < 0 && cellData[s][captainRow[s]][5] < 0) {
            r = findPlayer(s, 0, 1);
        }
        if (r >= 0) {
            captainRow[s] = (short) r;
        }
    }

    /** Individual order (screen 24) of the player of row r: 1 defend, 2 attack, 0 normal (also every player of the other clubs). */
    int orderOf(int s, int r) {
        // Only the user's club has orders, up to 10 players in selectedPlayers/orderValues.
        for (int k = 0; k < 10 && teamIds[s] == game.homeTeam; k++) {
            if (lineups[s][r] >= 0 && game.selectedPlayers[k] == lineups[s][r]) {
                return game.orderValues[k];
            }
        }
        return 0;
    }

    /** Row of the side's set-piece taker: for the user's club the first of his takers (screen 93: list 0 free kicks and corners, 1 penalties) who is on the pitch, else the best shooter on the pitch. */
    int taker(int s, int list) {
        short[] takers = list == 0 ? game.homeList : game.awayList;
        // The up to three takers are tried in list order; the first one on the pitch takes it.
        for (int k = 0; k < 3 && teamIds[s] == game.homeTeam; k++) {
            for (int r = 0; r < slotCount; r++) {
                if (takers[k] >= 0 && lineups[s][r] == takers[k] && cellData[s][r][5] >= 0) {
                    return r;
                }
            }
        }
        int best = findPlayer(s, 0, 1);
        for (int r = 0; r < slotCount; r++) {
            // Only outfield codes (> 0) compete. A keeper found first is replaced by any outfield
            // player, then the highest p[14] wins.
            if (cellData[s][r][5] > 0 && (cellData[s][best][5] == 0 || game.players[lineups[s][r]][14] > game.players[lineups[s][best]][14])) {
                best = r;
            }
        }
        return best;
    }

    /** A set piece of side s, taken by its taker: 0 a free kick, 1 a penalty (fouls), 2 a corner (shots wide or saved), headed on by a player in the box. */
    void setPiece(int s, int kind) {
        int r = taker(s, kind == 1 ? 1 : 0);
        int o = 1 - s;
        // The count goes to the taker even when a header is the shot.
        playerStats[s][r][3]++;
        say(s, 12 + kind, r);
        int shooter = kind == 2 ? pickPlayer(s, 14) : r;
        stat(s, 2);
        // Penalties always count as on target; other set pieces 35%.
        if (rnd(100) < (kind == 1 ? 100 : 35)) {
            stat(s, 3);
            // Penalty 60% + skill/5, other 10% + skill/5: skill 80 scores a penalty 76% of the
            // time.
            if (rnd(100) < (kind == 1 ? 60 : 10) + game.players[lineups[s][shooter]][14] / 5) {
                goal(s, shooter);
            } else {
                rate(o, findKeeper(o), 3);
                say(s, 9, shooter);
            }
        }
    }

    int opponentOf(int side) {
        return 1 - side;
    }

    /** First row from `from` of a player of the side standing on the pitch, -1 none. */
    int findPlayer(int side, int from, int dir) {
        for (int r = from; r < slotCount; r++) {
            if (cellData[side][r][5] >= 0) {
                return r;
            }
        }
        return -1;
    }

    /** Next row of the user's side from `from` (upwards if up): own = a player on the pitch, else an unused bench player; -1 none. */
    int findCell(int dir, int from, boolean up, boolean skip, boolean own) {
        // Only the user's side is searched. Rows outside 0..slotCount-1 end the walk.
        for (int r = from; r >= 0 && r < slotCount; r += up ? -1 : 1) {
            if (own ? cellData[userSide][r][5] >= 0 : cellData[userSide][r][5] < 0 && playerStats[userSide][r][1] == -1 && lineups[userSide][r] >= 0) {
                return r;
            }
        }
        return -1;
    }

    /** Row of a player in the match squad of a team, -1 not in it. */
    int slotNumber(int team, int code) {
        for (int s = 0; s < 2; s++) {
            for (int r = 0; r < slotCount; r++) {
                if (teamIds[s] == team && lineups[s][r] == code && code >= 0) {
                    return r;
                }
            }
        }
        return -1;
    }

    /** Gives the players on the pitch of a side the places of its formation (formationChoices/3): at the start rows 0..10, later the players on the pitch in their order of places. */
    void place(int s, boolean start) {
        formations[s] = (byte) (formationChoices[s] / 3);
        int[] codes = new int[11];
        for (int j = 0; j < 11; j++) {
            codes[j] = Integer.parseInt(game.lookupText(3, formations[s], j));
        }
        if (start) {
            for (int r = 0; r < 11; r++) {
                int n = 0;
                // [8] counts earlier starters with the same code, numbering equal places 0, 1, 2.
                for (int j = 0; j < r; j++) {
                    n += codes[j] == codes[r] ? 1 : 0;
                }
                // An empty starting slot stays off the pitch, so the side starts short.
                cellData[s][r][5] = (byte) (lineups[s][r] >= 0 ? codes[r] : -1);
                cellData[s][r][8] = (byte) n;
            }
            return;
        }
        int[] rows = new int[slotCount];
        int n = 0;
        for (int r = 0; r < slotCount; r++) {
            if (cellData[s][r][5] >= 0) {
                int k = n++;
                // Insertion sort by current code; strict > keeps equal codes in row order, so
                // players keep their relative places.
                for (; k > 0 && cellData[s][rows[k - 1]][5] > cellData[s][r][5]; k--) {
                    rows[k] = rows[k - 1];
                }
                rows[k] = r;
            }
        }
        for (int j = 0; j < 11; j++) {
            for (int k = j; k > 0 && codes[k - 1] > codes[k]; k--) {
                int t = codes[k];
                codes[k] = codes[k - 1];
                codes[k - 1] = t;
            }
        }
        // With fewer than 11 on the pitch only the n lowest codes are handed out; the highest ones
        // stay empty.
        for (int k = 0; k < n; k++) {
            cellData[s][rows[k]][5] = (byte) codes[k];
            // Equal codes get [8] numbered 0, 1, 2 in sorted order.
            cellData[s][rows[k]][8] = (byte) (k > 0 && codes[k - 1] == codes[k] ? cellData[s][rows[k - 1]][8] + 1 : 0);
        }
    }

    /** Strength of a side in a line (0 keeper, 1 defence, 2 midfield, 3 attack) from the players on the pitch, stamina and tactics. */
    int strength(int s, int line) {
        int sum = 0;
        for (int r = 0; r < slotCount; r++) {
            if (cellData[s][r][5] >= 0) {
                short[] p = game.players[lineups[s][r]];
                int g = p[11];
                int v = line == 0 ? (g == 0 ? p[12] * 3 : 0)
                        : line == 1 ? (g == 1 ? p[12] * 2 : g == 2 ? p[12] : 0)
                        : line == 2 ? (g == 2 ? p[13] * 2 : g == 0 ? 0 : p[13] / 2)
                        : (g == 3 ? p[14] * 2 : g == 2 ? p[14] : 0);
                int order = orderOf(s, r);
                if (order > 0 && (line == 1 || line == 3)) {
                    // the individual order: an attacking player adds to the attack and less to the defence, a defending one the other way round
                    v = v * ((order == 1) == (line == 1) ? 5 : 3) / 4;
                }
                // Stamina scales 50..100%: 40% stamina gives 70%. Form p[21] (-3..3) adds 3% a
                // step. Integer division happens at each step.
                sum += v * (50 + playerStats[s][r][9] / 2) / 100 * (90 + p[21] * 3 + p[20] / 5) / 100;
            }
        }
        int variant = formationChoices[s] % 3;
        // A shift of mentality 9 with variant 2 is 6: attack +24%, defence -18%.
        int shift = mentalities[s] - 5 + (variant == 2 ? 2 : variant == 1 ? -2 : 0);
        if (line == 3) {
            sum = sum * (100 + shift * 4) / 100;
        } else if (line == 1) {
            sum = sum * (100 - shift * 3) / 100;
        } else if (line == 2) {
            // Midfield gains 2% per tempo point and 1% per hardness point above a base of 96%.
            sum = sum * (96 + tempos[s] * 2 + hardness[s]) / 100;
        }
        // STYLES holds three entries (defence, midfield, attack) per style, so a style must be
        // 0..5.
        sum = line > 0 ? sum * (100 + STYLES[playingStyles[s] * 3 + line - 1]) / 100 : sum;
        // The +1 keeps every strength at least 1, so the rnd bounds built from strengths stay
        // positive; the home side gets 5%.
        return (sum + 1) * (s == 0 ? 105 : 100) / 100;
    }

    /**
     * Plays the match minute by minute until its end (worker thread of screen 50). It waits while
     * suspended, while the game is hidden (canRetry) and while a substitution is asked for
     * (battleFinished: the left key on 50), for which it opens screen 19.
     */
    void playMatch() {
        GameCanvas c = game.midlet.canvas;
        text = game.lookupText(7, 30, 0);
        while (!ended) {
            // Switching to screen 19 makes screenId differ from 50, so the hand-over runs once per
            // request while the loop keeps waiting.
            while (suspended || c.canRetry || c.battleFinished) {
                if (c.battleFinished && c.screenId == 50) {
                    // Substitutions already made, for screen 19's limit.
                    c.loopCount = countMoves(userSide);
                    c.clearMoveHistory();
                    c.afterState = 50;
                    c.extraPage = -1;
                    c.defaultLimit = 4;
                    c.pageIndex = -1;
                    c.cursorRow = c.actionResult = -1;
                    c.viewedTeam = c.activeIndex;
                    c.screenId = 19;
                    c.repaint();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            playMinute();
            c.repaint();
            // The pace between minutes grows with densityLevel, 90 ms a step.
            c.pause(c.densityLevel * 90);
        }
        c.repaint();
    }

    /** One minute of play (or the end of a half / of the match). */
    void playMinute() {
        minute++;
        isHighlighted = isWarning = false;
        // Possession follows midfield strength: 300 against 200 gives side 0 the ball 60% of the
        // time.
        int s = rnd(strength(0, 2) + strength(1, 2)) < strength(0, 2) ? 0 : 1;
        possession[s]++;
        // The count was just incremented, so the divisor is at least 1.
        possessionShare = possession[0] * 100 / (possession[0] + possession[1]);
        int o = 1 - s;
        int atk = strength(s, 3), def = strength(o, 1);
        if (rnd(100) < 30) {
            attacks[s]++;
            attackShare = attacks[0] * 100 / (attacks[0] + attacks[1]);
            if (rnd(atk + def) < atk) {
                int r = pickPlayer(s, 14);
                stat(s, 2);
                // On target 30..60% as attack outweighs defence.
                if (rnd(100) < 30 + 30 * atk / (atk + def)) {
                    stat(s, 3);
                    // The +30 keeps a side without a keeper from offering no resistance at all.
                    int keeper = strength(o, 0) + 30;
                    if (rnd(100) < 20 + 30 * atk / (atk + keeper + def / 4)) {
                        goal(s, r);
                    } else {
                        rate(o, findKeeper(o), 3);
                        say(s, 9, r);
                    }
                } else {
                    say(s, 8, r);
                }
                // isHighlighted is set only by goal, so a corner follows only a shot that did not
                // score, one time in three.
                if (!isHighlighted && rnd(3) == 0) {
                    setPiece(s, 2);
                }
            }
        }
        // The defending side fouls with (25 + 8*hardness) per mille a minute: hardness 5 gives
        // 6.5%.
        if (rnd(1000) < 25 + hardness[o] * 8) {
            int r = pickPlayer(o, 12);
            stat(o, 4);
            if (rnd(100) < 18 + hardness[o] * 4) {
                // One card in 20 is a straight red; a player already on a yellow gets the second
                // yellow.
                book(o, r, rnd(20) == 0 ? 3 : playerStats[o][r][4] == 1 ? 2 : 1);
            }
            // The foul gives the side in possession a free kick, one time in ten a penalty.
            setPiece(s, rnd(10) == 0 ? 1 : 0);
        }
        if (rnd(6000) == 0) {
            injure(s, pickPlayer(s, 12));
        }
        for (int side = 0; side < 2; side++) {
            for (int r = 0; r < slotCount; r++) {
                // Each minute a player on the pitch loses 1% stamina with chance 25 + 8*tempo
                // percent, never below 5%.
                if (cellData[side][r][5] >= 0 && playerStats[side][r][9] > 5 && rnd(100) < 25 + tempos[side] * 8) {
                    playerStats[side][r][9]--;
                }
            }
            if (side != userSide && minute > 60 && rnd(12) == 0) {
                int r = -1;
                for (int k = 0; k < slotCount; k++) {
                    // Codes > 0 leave the keeper out; the most tired outfield player is taken off
                    // below 60%.
                    if (cellData[side][k][5] > 0 && (r < 0 || playerStats[side][k][9] < playerStats[side][r][9])) {
                        r = k;
                    }
                }
                if (r >= 0 && playerStats[side][r][9] < 60) {
                    substitute(side, r);
                }
            }
        }
        // Half time only in regular time.
        if (minute == 45 && !extraTime) {
            say(0, 1, -1);
        } else if (minute == 90) {
            // The score after 90 minutes is kept apart for the recorded result.
            regular[0] = scores[0];
            regular[1] = scores[1];
            // Only recorded matches whose tie needsExtraTime allows go on; all others end here.
            extraTime = comp != null && game.needsExtraTime(comp, fixRow, fixMatch, scores[0], scores[1]);
            if (extraTime) {
                say(0, 10, -1);
            } else {
                finish(-1);
            }
        } else if (minute == 120) {
            int[] p = new int[2];
            // Five kicks each at 70% adjusted by attack against keeper, then more rounds while
            // level.
            for (int k = 0; k < 5 || p[0] == p[1]; k++) {
                for (int side = 0; side < 2; side++) {
                    p[side] += rnd(100) < 70 + (strength(side, 3) - strength(1 - side, 0)) / 20 ? 1 : 0;
                }
            }
            // Penalties count only if extra time left the score level, coded home*100+away: 5-4 is
            // 504.
            finish(scores[0] == scores[1] ? p[0] * 100 + p[1] : -1);
        }
    }

    /** Ends the match (pens = home*100+away penalties, -1 none): final ratings, player records, the result into the competition, then the rest of the day's matches. */
    void finish(int pens) {
        for (int s = 0; s < 2; s++) {
            int best = -1;
            for (int r = 0; r < slotCount; r++) {
                short code = lineups[s][r];
                // Everyone who took part, including those taken off, sent off or injured.
                if (code >= 0 && playerStats[s][r][1] != -1) {
                    rate(s, r, scores[s] > scores[1 - s] ? 5 : scores[s] < scores[1 - s] ? -5 : 0);
                    short[] p = game.players[code];
                    p[18]++;
                    p[22] = (short) playerStats[s][r][0];
                    p[15] = (short) (playerStats[s][r][9] * 15 / 100);
                    // Form rises after a rating above 7.0, falls below 5.0, always kept within
                    // -3..3.
                    p[21] = (short) (playerStats[s][r][0] > 70 ? Math.min(3, p[21] + 1) : playerStats[s][r][0] < 50 ? Math.max(-3, p[21] - 1) : p[21]);
                    if (best < 0 || playerStats[s][r][0] > playerStats[s][best][0]) {
                        best = r;
                    }
                }
            }
            // Side 0 always sets the mark, so on equal ratings the home player stays best.
            if (s == 0 || playerStats[s][best][0] > bestRating) {
                bestRating = playerStats[s][best][0];
                bestPlayer = lineups[s][best];
            }
        }
        for (int s = 0; s < 2; s++) {
            Team t = game.teamList[teamIds[s]];
            for (int i = 0; i < t.size; i++) {
                short[] p = game.players[t.squad[i]];
                // Squad players outside this match squad serve one match of suspension.
                if (p[16] > 0 && slotNumber(teamIds[s], t.squad[i]) < 0) {
                    p[16]--;
                }
            }
        }
        if (comp != null) {
            // Extra-time goals are coded home*100+away: 1-0 in extra time is 100.
            game.recordResult(comp, fixRow, fixMatch, regular[0], regular[1], extraTime ? (scores[0] - regular[0]) * 100 + scores[1] - regular[1] : -1, pens);
            game.playDay();
        }
        say(0, pens >= 0 ? 11 : 2, -1);
        minute = 130;
        ended = true;
        mode = 1;
    }

    private int bestRating;

    /** Row of a random player on the pitch of a side, weighted by skill attr (attacking: forwards most, keepers hardly). */
    int pickPlayer(int s, int attr) {
        int sum = 0;
        int[] w = new int[slotCount];
        for (int r = 0; r < slotCount; r++) {
            if (cellData[s][r][5] >= 0) {
                short[] p = game.players[lineups[s][r]];
                // shots: an attacking order doubles a player's share, a defending one halves it
                w[r] = (1 + p[attr] * (attr == 14 ? p[11] * p[11] : 1)) * (attr == 14 ? new int[] {2, 1, 4}[orderOf(s, r)] : 2);
                sum += w[r];
            }
        }
        int x = rnd(sum);
        for (int r = 0; r < slotCount; r++) {
            x -= w[r];
            if (x < 0) {
                return r;
            }
        }
        return 0;
    }

    int findKeeper(int s) {
        for (int r = 0; r < slotCount; r++) {
            if (cellData[s][r][5] == 0) {
                return r;
            }
        }
        return 0;
    }

    void stat(int s, int k) {
        if (k == 2) {
            if (s == 0) homeShots++; else awayShots++;
        } else if (k == 3) {
            if (s == 0) homeOnTarget++; else awayOnTarget++;
        } else if (s == 0) {
            homeFouls++;
        } else {
            awayFouls++;
        }
    }

    void goal(int s, int r) {
        scores[s]++;
        playerStats[s][r][2]++;
        rate(s, r, 10);
        short[] p = game.players[lineups[s][r]];
        p[29]++;
        // p[29] counts every goal, p[17] only goals in leagues.
        if (comp != null && comp.kind < GameEngine.LEAGUES) {
            p[17]++;
        }
        for (int k = 0; k < slotCount; k++) {
            // Keeper and defenders (group < 2) of the side conceding lose 0.3.
            if (cellData[1 - s][k][5] >= 0 && game.players[lineups[1 - s][k]][11] < 2) {
                rate(1 - s, k, -3);
            }
        }
        event(s, 1, r);
        isHighlighted = true;
        game.signalGoal();
    }

    /** A card: 1 yellow, 2 second yellow, 3 red; 2 and 3 send the player off the pitch. */
    void book(int s, int r, int card) {
        short[] p = game.players[lineups[s][r]];
        playerStats[s][r][4] = card;
        rate(s, r, card == 1 ? -5 : -20);
        if (card == 1) {
            p[19]++;
            // Every fifth yellow adds a match of suspension.
            p[16] += p[19] % 5 == 0 ? 1 : 0;
            event(s, 2, r);
        } else {
            p[28]++;
            p[16] += card == 3 ? 2 : 1;
            leave(s, r, 2);
            event(s, 3, r);
        }
        isWarning = true;
    }

    /**
     * An injury: the player is out for days. The user's player stays on the pitch, marked, to be
     * replaced on screen 19 (injuryState 66: 19 is left only once he is, 99 says so) while a
     * substitution and a substitute remain; another club's is replaced at once; else he leaves the
     * pitch.
     */
    void injure(int s, int r) {
        game.players[lineups[s][r]][8] = (short) (3 + rnd(25));
        event(s, 5, r);
        // The user's injured player waits for screen 19 only while fewer than 3 substitutions are
        // made and findCell finds an unused bench player.
        if (teamIds[s] == game.homeTeam && s == userSide && injuryState != 66 && countMoves(s) < 3 && findCell(0, 11, false, false, false) >= 0) {
            injuryState = 66;
            injuredRow = r;
            injuredSide = s;
            injuryMarked = true;
        } else if (teamIds[s] == game.homeTeam && s == userSide || !substitute(s, r)) {
            leave(s, r, 3);
        }
        isWarning = true;
    }

    /** The player of row r leaves the pitch (state 2 sent off, 3 injured off) without a substitute. */
    void leave(int s, int r, int state) {
        playerStats[s][r][1] = state;
        cellData[s][r][5] = -1;
        // Leaving clears the pending replacement if it was this player.
        if (injuryState == 66 && s == injuredSide && r == injuredRow) {
            injuryState = 0;
        }
        armband(s);
    }

    /** Replaces the player of row r by the best unused bench player of the same position group (any if none). */
    boolean substitute(int s, int r) {
        int best = -1;
        for (int b = 11; b < slotCount; b++) {
            // The first unused bench player is taken, then replaced by the first one in the same
            // group as the outgoing player.
            if (lineups[s][b] >= 0 && playerStats[s][b][1] == -1 && (best < 0
                    || (game.players[lineups[s][b]][11] == game.players[lineups[s][r]][11]) && game.players[lineups[s][best]][11] != game.players[lineups[s][r]][11])) {
                best = b;
            }
        }
        // At most three substitutions per side.
        if (best < 0 || countMoves(s) > 2) {
            return false;
        }
        // The substitute takes over the place code and its [8] number, so the formation keeps its
        // order.
        cellData[s][best][5] = cellData[s][r][5];
        cellData[s][best][8] = cellData[s][r][8];
        cellData[s][r][5] = -1;
        cellData[s][r][1] = 3;
        playerStats[s][r][1] = playerStats[s][r][1] == 0 ? 1 : playerStats[s][r][1];
        playerStats[s][best][1] = 0;
        armband(s);
        event(s, 4, best);
        return true;
    }

    void rate(int s, int r, int d) {
        // Ratings stay within 10..100, i.e. 1.0..10.0.
        playerStats[s][r][0] = Math.max(10, Math.min(100, playerStats[s][r][0] + d));
    }

    /** Adds an event to the side's list and says it. */
    void event(int s, int style, int r) {
        String e = "," + style + game.surnames[lineups[s][r]] + "|" + minute;
        if (s == 0) {
            leftText += e;
        } else {
            rightText += e;
        }
        say(s, style + 2, r);
    }

    /** Commentary line k of text row 7/30 (0 kick-off, 1 half time, 2 full time, 3 goal, 4 booking, 5 sending-off, 6 substitution, 7 injury, 8 shot wide, 9 save, 10 extra time, 11 penalties) with the player's name. */
    void say(int s, int k, int r) {
        eventSide = s;
        // The score follows a "~", after the commentary.
        text = minute + "' " + game.lookupText(7, 30, k) + (r < 0 ? "" : " " + game.firstNames[lineups[s][r]] + " " + game.surnames[lineups[s][r]] + " (" + teamNames[s] + ")") + "~" + scores[0] + " - " + scores[1];
    }
}
