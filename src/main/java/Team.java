/**
 * A club or national team: squad, line-up and tactics, ratings and mood, finances and inbox.
 */
final class Team {
    /** Index of this team in the engine's team list. */
    int index;
    /** The engine this team belongs to. */
    GameEngine game;
    /** Squad: player codes 0..size-1, ordered by position group (keepers, defenders, midfielders, forwards). */
    short[] squad = new short[40];

    Team(GameEngine game, int index) {
        this.game = game;
        this.index = index;
    }

    /** The clubs of the starting eleven's players (-1 an empty place), set on the club's match day (GameEngine.runMatches): the canvas finds by them the user's side of the day's match. */
    short[] elevenClubs = new short[11];
    /** Kit colours 0xRRGGBB (from /res/clubs). */
    int backColor, textColor;
    /** Mood on the team scale 0..50 (GameEngine.toPercent(v, false) = 2v %). */
    int morale, motivation, passion, focus;
    /** Fans in thousands. */
    int fans;

    /** Sets the team's identity, colours, mood and finance basics from its /res/clubs line. */
    void setupWorld() {
        String[] c = game.clubs[index];
        backColor = Integer.parseInt(c[2], 16);
        textColor = Integer.parseInt(c[3], 16);
        profileId = index;
        managerId = index;
        coachId = index;
        // Clubs get country 0, and the last nationalTeamCount teams get 0..nationalTeamCount-1.
        // For example, with teamTotal 100 and 10 national teams, index 95 gives 95 - 100 + 10 = 5.
        countryIndex = index < game.teamTotal - game.nationalTeamCount ? 0 : index - game.teamTotal + game.nationalTeamCount;
        // League clubs take their league number (index / teamsPerLeague), other clubs 4 and
        // national teams 5.
        category = index < game.leagueClubCount ? index / game.teamsPerLeague : index < game.teamTotal - game.nationalTeamCount ? 4 : 5;
        // This reads the squad, so it must be filled before this call; with an empty squad each
        // line rating is 1 and q is 1.
        int q = (keeper() + defence() + midfield() + attack()) / 4;
        popularity = Integer.parseInt(c[8]);
        // Capacity is divided by 1000 before the popularity scaling, and the +1 keeps fans at
        // least 1. For example, 45000 seats at popularity 60 gives 45 * 60 / 60 + 1 = 46.
        fans = Integer.parseInt(c[5]) / 1000 * popularity / 60 + 1;
        // With q at most 99 the start mood is 25..34, inside the 0..50 scale.
        morale = motivation = passion = focus = 25 + q / 10;
        baseRating = q;
        ratings = new int[] {q / 15, q / 25};
        ratingRows = new int[4][6];
        stats = new int[12];
        limits = new int[] {6};
    }

    /** Mean of skill attr of the players of position group g in the squad, weighting the best ones (raw scale 1..99). */
    private int lineRating(int g, int attr, int count) {
        int sum = 0, n = 0;
        int[] best = new int[count];
        for (int i = 0; i < size; i++) {
            short[] p = game.players[squad[i]];
            if (p[11] == g || g < 0) {
                // Fitness p[15] (0..15) scales the skill from 8/15 (fitness 0) to full (fitness
                // 15). For example, skill 80 at fitness 5 gives 80 * (15 - 5) / 15 = 53.
                int v = p[attr] * (15 - (15 - p[15]) / 2) / 15;
                // Keeps best[] in descending order: a larger value takes the place and the
                // displaced one moves on down the list, so the smallest falls off the end.
                for (int k = 0; k < count; k++) {
                    if (v > best[k]) {
                        int t = best[k];
                        best[k] = v;
                        v = t;
                    }
                }
            }
        }
        for (int k = 0; k < count; k++) {
            // Empty places (0) are skipped, so a group with fewer players than count is averaged
            // over those present.
            if (best[k] > 0) {
                sum += best[k];
                n++;
            }
        }
        // A group with no player rates 1, not 0.
        return n == 0 ? 1 : sum / n;
    }

    int keeper() { return lineRating(0, 12, 1); }
    int defence() { return lineRating(1, 12, 4); }
    int midfield() { return lineRating(2, 13, 4); }
    int attack() { return lineRating(3, 14, 2); }
    /**
     * g < 0 takes all groups, and the best 11 are halved, giving 0..49.
     */
    int getDefense() { return lineRating(-1, 12, 11) / 2; }
    int getOffense() { return lineRating(-1, 14, 11) / 2; }
    int getTechnique() { return lineRating(-1, 13, 11) / 2; }
    int getMorale() { return morale; }
    void setMorale(int value) { morale = value < 0 ? 0 : value > 50 ? 50 : value; }
    int getMotivation() { return motivation; }
    int getPassion() { return passion; }
    int getFocus() { return focus; }
    void setFocus(int value) { focus = value < 0 ? 0 : value > 50 ? 50 : value; }
    int getFans() { return fans; }
    void setFans(int value) { fans = value < 1 ? 1 : value; }

    /** Mean fitness of the squad in percent. */
    int fitness() {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += game.players[squad[i]][15];
        }
        // For example, 20 players all at fitness 12 give 240 * 100 / (15 * 20) = 80 %.
        return size == 0 ? 0 : sum * 100 / (15 * size);
    }

    /** Strength against the average team: mean line rating minus 50 (the ranking shows it +100). */
    int strength() {
        // For example, all lines at 70 give 20, which the ranking shows as 120.
        return (keeper() + defence() + midfield() + attack()) / 4 - 50;
    }

    /** Mean age of the squad (row of the age-alert table 9). */
    int age() {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += game.players[squad[i]][2];
        }
        return size == 0 ? 0 : sum / size;
    }

    /** Moves a mood value by delta: control 0 morale, 1 motivation, 2 passion, 3 focus. */
    void adjustMood(int control, int delta) {
        if (control == 0) {
            setMorale(morale + delta);
        } else if (control == 1) {
            // Motivation and passion have no setter and are clamped here to the same 0..50 as the
            // others.
            motivation = Math.max(0, Math.min(50, motivation + delta));
        } else if (control == 2) {
            passion = Math.max(0, Math.min(50, passion + delta));
        } else {
            setFocus(focus + delta);
        }
    }

    int[] ratings;
    int[][] ratingRows;
    int baseRating;
    int[] stats;
    int[] limits;
    int profileId;
    int managerId;
    int coachId;
    int countryIndex;
    int category;
    int popularity;
    int trainingPoints;

    int getBackColor(int team) { return backColor; }
    int getTextColor(int team) { return textColor; }

    // ---- squad order, line-up and tactics ----
    /** Line-up: slots 0..10 the starting eleven in formation order, 11..17 the bench; player code or -1. */
    short[] slots = emptySlots();
    /** Suggested replacement per line-up slot (set by GameEngine.validateTeam), -1 none. */
    short[] reserveSlots = emptySlots();
    /** Codes of the three best players of the squad (the key players the profile and the squad list mark). */
    int[] starters = new int[3];
    /** Squad length (codes squad[0..size-1]). */
    int size;
    /** End of the squad for the position-code paging of the transfer pools (= size). */
    int threshold;
    /** The club option chosen on screen 49: the club's playing style (BattleState.STYLES). */
    byte playingStyle;
    /**
     * Tactics, edited and shown on screen 19: formation 0..23 = the formation (row of data table 3:
     * the 11 position codes) times 3 + variant (0 normal, 1 defensive, 2 attacking), mentality 0..9,
     * tempo 0..4, hardness 0..4.
     */
    int formation;
    int mentality = 5;
    byte tempo = 2;
    byte hardness = 2;

    private static short[] emptySlots() {
        short[] s = new short[18];
        for (int i = 0; i < 18; i++) {
            s[i] = -1;
        }
        return s;
    }

    /** Player code at a squad index; index -1 (no player chosen) gives -1. */
    short playerCode(int index) {
        return index < 0 ? -1 : squad[index];
    }

    short positionAt(int index) {
        return game.players[squad[index]][27];
    }

    int playerKind(int index) {
        return game.players[squad[index]][11] == 0 ? 0 : 1;
    }

    short skillAt(int index) {
        return (short) game.skillLevel(squad[index]);
    }

    /** Inserts a player at the end of his position group. */
    void addPlayer(short code, int index, int position, int a, boolean flag) {
        int g = game.players[code][11];
        int i = size;
        // Shifts the later groups up one place, so the new player lands after the last of his
        // group and the squad stays in group order, which startOf relies on.
        while (i > 0 && game.players[squad[i - 1]][11] > g) {
            squad[i] = squad[i - 1];
            i--;
        }
        squad[i] = code;
        // Column 3 is the owning club, which canPlay checks.
        game.players[code][3] = (short) this.index;
        threshold = ++size;
    }

    /** Removes a player from the squad and the line-up. */
    void removePlayer(short code) {
        int i = 0;
        while (i < size && squad[i] != code) {
            i++;
        }
        // A code not in the squad changes nothing.
        if (i == size) {
            return;
        }
        // Size drops first so the shift stops at the new end, keeping the order.
        for (size--; i < size; i++) {
            squad[i] = squad[i + 1];
        }
        threshold = size;
        // The freed places stay -1 until completeLineup or pickLineup fills them.
        for (i = 0; i < 18; i++) {
            if (slots[i] == code) {
                slots[i] = -1;
            }
        }
    }

    void assignSlot(int team) {
        pickLineup(false);
    }

    /** Players the two roles (screen -10) are chosen from: the whole squad. */
    int slotCount() {
        return size;
    }

    /** Position group of a position code. */
    static int groupOf(int code) {
        // Code 0 is keeper, 1..3 defence, 4..12 midfield and 13 or more attack; for example, code
        // 7 is group 2.
        return code == 0 ? 0 : code < 4 ? 1 : code < 13 ? 2 : 3;
    }

    /** Players of the position group of position code section. */
    int countAt(int section) {
        int n = 0;
        for (int i = 0; i < size; i++) {
            // This counts the whole position group of the code, not the exact position.
            if (game.players[squad[i]][11] == groupOf(section)) {
                n++;
            }
        }
        return n;
    }

    /** First squad index of a player of group g, -1 none. */
    private int firstOf(int g) {
        for (int i = 0; i < size; i++) {
            if (game.players[squad[i]][11] == g) {
                return i;
            }
        }
        return -1;
    }

    /** First squad index of group g or a later group (size when none). */
    private int startOf(int g) {
        int i = 0;
        // This relies on group order and gives the insertion point even when group g is empty.
        while (i < size && game.players[squad[i]][11] < g) {
            i++;
        }
        return i;
    }

    int firstDefender() {
        return firstOf(1);
    }

    int firstMidfielder() {
        return firstOf(2);
    }

    int firstForward() {
        return firstOf(3);
    }

    int defendersStart() {
        return startOf(1);
    }

    int midfieldersStart() {
        return startOf(2);
    }

    int forwardsStart() {
        return startOf(3);
    }

    /** Position code of the player at squad index col, -1 past the squad. */
    short findSlot(int col) {
        return col < size ? game.players[squad[col]][27] : -1;
    }

    /** Whether a player can play now (fit, not suspended, in the squad). */
    boolean canPlay(short code) {
        // code < 0 is tested first, so -1 never indexes players.
        return code >= 0 && game.players[code][8] == 0 && game.players[code][16] == 0 && game.players[code][3] == index;
    }

    /** Fills the empty line-up places with the best fitting available players. */
    void completeLineup() {
        for (int j = 0; j < 18; j++) {
            if (slots[j] < 0) {
                // The formation's row of table 3 gives the position code of each starting place;
                // bench places ask bestFor(-1). Starters are filled first, so the bench takes from
                // the rest.
                slots[j] = bestFor(j < 11 ? Integer.parseInt(game.lookupText(3, formation / 3, j)) : -1);
            }
        }
    }

    /** Picks a whole line-up: the best available player for each place of the formation, then the bench. */
    void pickLineup(boolean flag) {
        // Every place is cleared, so the whole line-up is picked afresh.
        threshold = size;
        for (int j = 0; j < 18; j++) {
            slots[j] = -1;
        }
        completeLineup();
        for (int k = 0; k < 3; k++) {
            starters[k] = 0;
            for (int i = 0; i < size; i++) {
                if (game.skillLevel(squad[i]) > game.skillLevel(squad[starters[k]]) && (k < 1 || game.skillLevel(squad[i]) < game.skillLevel(squad[starters[k - 1]]))) {
                    starters[k] = i;
                }
            }
        }
        // The picks stay squad indices until all three are made, because the loop compares through
        // squad[starters[k - 1]].
        for (int k = 0; k < 3; k++) {
            starters[k] = squad[starters[k]];
        }
    }

    /** Best available player not yet in the line-up for position code pos (-1 = bench: the best remaining, keepers only while none is on the bench). */
    short bestFor(int pos) {
        short best = -1;
        int bestValue = -1;
        for (int i = 0; i < size; i++) {
            short c = squad[i];
            int v = game.skillLevel(c);
            if (pos >= 0) {
                // A group match (+100) ranks first and an exact position (+50) second. For
                // example, code 2 for place 2 gets skill + 150, and a midfielder there gets only
                // his skill.
                v += groupOf(pos) == game.players[c][11] ? 100 : 0;
                v += pos == game.players[c][27] ? 50 : 0;
            } else {
                // On the bench the first keeper is pushed up by 200 while none sits there, and
                // further keepers are pushed down by 200.
                v += game.players[c][11] == 0 && !benchHasKeeper() ? 200 : game.players[c][11] == 0 ? -200 : 0;
            }
            // With bestValue starting at -1, a place stays -1 when no one qualifies; on equal
            // values the earlier squad index wins.
            if (canPlay(c) && v > bestValue && !inLineup(c)) {
                best = c;
                bestValue = v;
            }
        }
        return best;
    }

    private boolean benchHasKeeper() {
        for (int j = 11; j < 18; j++) {
            if (slots[j] >= 0 && game.players[slots[j]][11] == 0) {
                return true;
            }
        }
        return false;
    }

    boolean inLineup(short code) {
        for (int j = 0; j < 18; j++) {
            if (slots[j] == code) {
                return true;
            }
        }
        return false;
    }

    int getCoachIndex() {
        return coachId;
    }

    /** One day of training: each player moves his skills 12..14 by his training level 33 (3 = keep; higher raises them and tires him, lower lets them slip and rests him). */
    void trainDay(int team) {
        for (int i = 0; i < size; i++) {
            short[] p = game.players[squad[i]];
            int push = p[33] - 3;
            for (int k = 0; k < 3; k++) {
                // Clearing the sign bit keeps nextInt()'s negative values out, so r is 0..99.
                int r = (game.random.nextInt() & 0x7fffffff) % 100;
                // The chance in percent is push * (p[26] + 20 - skill) / 20, so none once skill
                // reaches p[26] + 20. For example, level 4, p[26] 60 and skill 50 give 1 * 30 / 20
                // = 1 %. Skills stop at 99.
                if (push > 0 && r < push * (p[26] + 20 - p[12 + k]) / 20 && p[12 + k] < 99) {
                    p[12 + k]++;
                } else if (push < 0 && r < -push * 2 && p[12 + k] > 1) {
                    p[12 + k]--;
                }
            }
            // Levels up to 3 rest (+1 up to 15), levels 5 and up tire (-1 down to 0), and level 4
            // keeps fitness.
            if (p[15] < 15 && push < 1) {
                p[15]++;
            } else if (p[15] > 0 && push > 1) {
                p[15]--;
            }
        }
    }

    /**
     * The field order must match loadSquad: size, the squad codes, 18 places, then four ints.
     */
    void saveSquad(java.io.DataOutputStream o) throws java.io.IOException {
        o.writeInt(size);
        for (int i = 0; i < size; i++) {
            o.writeShort(squad[i]);
        }
        for (int i = 0; i < 18; i++) {
            o.writeShort(slots[i]);
        }
        o.writeInt(formation);
        o.writeInt(mentality);
        o.writeInt(tempo);
        o.writeInt(hardness);
    }

    void loadSquad(java.io.DataInputStream in) throws java.io.IOException {
        threshold = size = in.readInt();
        for (int i = 0; i < size; i++) {
            squad[i] = in.readShort();
        }
        for (int i = 0; i < 18; i++) {
            slots[i] = in.readShort();
        }
        formation = in.readInt();
        mentality = in.readInt();
        // Tempo and hardness are written as ints and narrowed back to bytes.
        tempo = (byte) in.readInt();
        hardness = (byte) in.readInt();
    }

    /** League-table figures of this team in a competition's table rows (a = 0). */
    int played(CompRule comp, int a){return game.tally(comp, index)[0];}
    /** result 3 = wins, 1 = draws, 0 = losses. */
    int resultCount(int result, CompRule comp, int a){return game.tally(comp, index)[result == 3 ? 1 : result == 1 ? 2 : 3];}
    int goalDifference(CompRule comp, int a){int[] t = game.tally(comp, index); return t[4] - t[5];}
    int points(CompRule comp, int a){return game.tally(comp, index)[6];}
    /** Position (0 = top) of this team in its league table. */
    int leaguePosition(GameEngine.LeagueEntry league, int a) {
        // For league clubs only: the loop stops only on finding index in the order.
        short[] o = game.leagueOrder(index / game.teamsPerLeague);
        int p = 0;
        while (o[p] != index) {
            p++;
        }
        return p;
    }

    // ---- finances ----
    /** Cash in currency units. */
    int balance;
    /** [0] money for transfers (= balance); season lines: [1] tickets, [2] sales, [3] sponsors and TV, [4] wages, [5] purchases, [6] other costs. */
    int[] finances;
    /** [0] the club's money at the start of the season (the budget). */
    int[] budget;

    /** Money in (lines 1..3) or out (lines 4..6) of the club; the user's club also feeds the graph columns. */
    void book(int line, int amount) {
        balance += line < 4 ? amount : -amount;
        finances[0] = balance;
        finances[line] += amount;
        if (index == game.homeTeam) {
            int[] s = game.scores[3];
            // Graph units are 10000, so an amount under 10000 adds nothing. Income lines go to
            // columns 1..3 with their total in 0, costs to 6..8 with their total in 5, and column
            // 10 holds the balance. For example, 250000 adds 25.
            s[line < 4 ? line : line + 2] += amount / 10000;
            s[line < 4 ? 0 : 5] += amount / 10000;
            s[10] = balance / 10000;
        }
    }

    /** Season line 1..6. */
    int getValue(int line) {
        return finances[line];
    }

    /** Weekly income: tickets from the stadium (capacity x 5), sponsors and TV from the team value (/ 50). */
    int getIncome(int teamValue, int team) {
        // Uses the club of team, not this team. For example, capacity 30000 and value 5000000 give
        // 150000 + 100000 = 250000.
        return Integer.parseInt(game.clubs[team][5]) * 5 + teamValue / 50;
    }

    /** Weekly costs: wages and upkeep. */
    int getCost(int team) {
        int wages = 0;
        for (int i = 0; i < size; i++) {
            // Column 32 holds the wage in thousands.
            wages += game.players[playerCode(i)][32] * 1000;
        }
        return wages + getUpkeep();
    }

    /** Income of the season. */
    int getBonus() {
        return finances[1] + finances[2] + finances[3];
    }

    /** Costs of the season. */
    int getLoss() {
        return finances[4] + finances[5] + finances[6];
    }

    /** Weekly upkeep of the stadium: the capacity. */
    int getUpkeep() {
        return Integer.parseInt(game.clubs[index][5]);
    }

    /** The club's reputation (club info). */
    int getScore() {
        return Integer.parseInt(game.clubs[index][8]);
    }

    void saveFinance(java.io.DataOutputStream o) throws java.io.IOException {
        o.writeInt(balance);
        for (int k = 0; k < 7; k++) {
            o.writeInt(finances[k]);
        }
        o.writeInt(budget[0]);
    }

    void loadFinance(java.io.DataInputStream in) throws java.io.IOException {
        balance = in.readInt();
        for (int k = 0; k < 7; k++) {
            finances[k] = in.readInt();
        }
        budget[0] = in.readInt();
    }

    // ---- inbox ----
    /**
     * Inbox rows [0] type, [1] subtype, [2..5] params (player codes, fees /10000, teams), [6] choice
     * made, [7] 0 unread, 98 read, 99 handled, [8] choice row (> 0 = the row asks for a choice).
     */
    short[][] cells = new short[40][9];
    /** Rows in cells. */
    int messages;

    /**
     * Appends a row (-1 = unused parameter); a full inbox drops its oldest row. The season's first
     * news (5/0) asks a reply: choice row 1 (data 6/6), no choice made yet (-1).
     */
    void addMessage(int type, int sub, int a, int b, int c, int d) {
        if (messages == cells.length) {
            // When full (40 rows), row 0 is dropped and the rest move up one. The last place then
            // shares an array with the one before until the new row below replaces it.
            System.arraycopy(cells, 1, cells, 0, --messages);
        }
        short reply = (short) (type == 5 && sub == 0 ? 1 : 0);
        // Column 6 is -1 for a row awaiting a choice and 0 otherwise.
        cells[messages++] = new short[] {(short) type, (short) sub, (short) a, (short) b, (short) c, (short) d, (short) -reply, 0, reply};
    }

    int messageCount() {
        return messages;
    }

    /** Unread rows at the end of the inbox ("N new"). */
    int unreadCount() {
        int n = 0;
        // Counts only the unread run at the end; an unread row before a read one is not counted.
        while (n < messages && cells[messages - 1 - n][7] == 0) {
            n++;
        }
        return n;
    }

    /** The row after row (the last row stays). */
    int nextMessage(int row) {
        return row + 1 < messages ? row + 1 : row;
    }

    void setMessageRead(int row, boolean read) {
        // Handled rows (99) keep their mark.
        if (cells[row][7] != 99) {
            cells[row][7] = (short) (read ? 98 : 0);
        }
    }

    /**
     * The inbox is left: each reply takes effect (the outcome of the choice highlighted, the first
     * unless another was chosen: data 6/(row + 5), moving mood 12/17 by 12/18), then it is empty.
     */
    void clearInbox() {
        for (int r = 0; r < messages; r++) {
            if (cells[r][8] > 0) {
                // The choice is 1-based, and no choice (-1 or 0) takes the first column. The
                // outcome is a column of table 12, whose row 17 gives the mood control and row 18
                // the delta.
                int outcome = Integer.parseInt(game.lookupText(6, cells[r][8] + 5, Math.max(cells[r][6], 1) - 1));
                adjustMood(Integer.parseInt(game.lookupText(12, 17, outcome)), Integer.parseInt(game.lookupText(12, 18, outcome)));
            }
        }
        messages = 0;
    }

    /** Clears the read and answer marks of all rows (a reply not made is -1). */
    void resetFlags() {
        for (int r = 0; r < cells.length; r++) {
            // Loops over all 40 rows, including those past messages.
            cells[r][6] = (short) (cells[r][8] > 0 ? -1 : 0);
            cells[r][7] = 0;
        }
    }

    /** Rows still to be read, or asking a reply. */
    int countReady() {
        int n = 0;
        for (int r = 0; r < messages; r++) {
            if (cells[r][7] == 0 || game.hasExtra(index, r)) {
                n++;
            }
        }
        return n;
    }

    void saveInbox(java.io.DataOutputStream o) throws java.io.IOException {
        // Written as a byte; at most 40 rows, so readByte reads it back unchanged.
        o.writeByte(messages);
        for (int r = 0; r < messages; r++) {
            for (int k = 0; k < 9; k++) {
                o.writeShort(cells[r][k]);
            }
        }
    }

    void loadInbox(java.io.DataInputStream in) throws java.io.IOException {
        messages = in.readByte();
        for (int r = 0; r < messages; r++) {
            for (int k = 0; k < 9; k++) {
                cells[r][k] = in.readShort();
            }
        }
    }

    /** The manager's name (club table column). */
    String summary() {
        return game.describeStaff(managerId, 0, index);
    }
}
