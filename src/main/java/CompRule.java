/**
 * A competition (league, cup or group stage): its teams, fixtures and results, built by CompRuleLoader.
 */
final class CompRule {
    /** The engine (teams, text) and the loader (slot tables, random draws) this rule was built by. */
    GameEngine engine;
    CompRuleLoader loader;
    /** Column 2 of each rule row: team count (leagues), or teams per stage (abs value; the cup of type 7). */
    byte[] values;
    /** Columns 7..13 of each rule row packed into a byte; one row per stage (the last row serves later stages). */
    byte[] flags;
    String name;

    CompRule(GameEngine engine, CompRuleLoader loader, byte[] values, byte[] flags, int type, String name, int col3, int col4, int col6) {
        this.engine = engine;
        this.loader = loader;
        this.values = values;
        this.flags = flags;
        this.name = name;
        kind = type;
        slots = new short[64];
        fixedSlots = new short[38];
    }

    /** Team slots of a regular group (slots[j] = j, set by the loader) and the fixture days read from /res/fix. */
    short[] slots;
    short[] fixedSlots;
    /** Number of days in fixedSlots (rows of the fixture grid). */
    int dayCount;
    /** First fixture row of each stage; stageStart[stages] = rows. */
    int[] stageStart;

    /** Clears every result and puts the competition before its first round (stage -1). */
    void reset() {
        for (int r = 0; r < rows; r++) {
            for (int m = 0; m < fixtures[r].length; m++) {
                short[] f = fixtures[r][m];
                f[2] = f[3] = -1;
                f[4] = f[5] = -99;
                // Cup rows after the first stage lose their teams, filled later by draws and
                // winners; league rows and the first stage keep theirs.
                if (kind >= GameEngine.LEAGUES && r >= roundOffset(1)) {
                    f[0] = f[1] = -1;
                }
            }
        }
        stage = -1;
        leg = 1;
        roundSize = 1;
    }

    /** Builds the fixture grid: a double round robin for a league, groups of 4 then knockout rounds for the cup of type 7, knockout rounds for the other cups. */
    void prepare() {
        int stages;
        if (kind < GameEngine.LEAGUES) {
            // A double round robin of n teams needs 2n-2 days: 18 teams give 34.
            stages = 2 * values[0] - 2;
        } else if (kind == 7) {
            stages = values.length;
        } else {
            stages = 5;
        }
        stageStart = new int[stages + 1];
        int r = 0;
        for (int s = 0; s < stages; s++) {
            stageStart[s] = r;
            // The group stage of type 7 takes 6 rows (three opponents, home and away); a two-leg
            // stage takes 2.
            r += kind < GameEngine.LEAGUES ? 1 : kind == 7 && s == 0 ? 6 : hasFlag(s, 2) ? 2 : 1;
        }
        stageStart[stages] = r;
        rows = r;
        fixtures = new short[rows][][];
        for (r = 0; r < rows; r++) {
            int s = stageOf(r);
            // Each row holds half the stage's teams as matches.
            fixtures[r] = new short[kind < GameEngine.LEAGUES ? values[0] / 2 : teamsIn(s) / 2][6];
        }
        cols = fixtures[0].length;
        short[] t;
        if (kind < GameEngine.LEAGUES) {
            t = new short[values[0]];
            for (int j = 0; j < t.length; j++) {
                // Group slots become global team indices through offsetOf.
                t[j] = (short) (engine.offsetOf(kind) + slots[j]);
            }
            roundRobin(t, 0, 0);
        } else {
            t = loader.buildSlotTable(kind);
            for (int j = 0; j < 32; j++) {
                // the mirror tables draw league-2 slots with repeats: a repeat takes the next slot of that league
                while (indexOf(t, t[j]) < j) {
                    // A repeated slot moves on within [teamsPerLeague, 2*teamsPerLeague),
                    // wrapping: with 18 per league slot 35 becomes 18. It repeats until the slot
                    // is unique among earlier ones.
                    t[j] = (short) (engine.teamsPerLeague + (t[j] - engine.teamsPerLeague + 1) % engine.teamsPerLeague);
                }
            }
            for (int j = 0; kind != 7 && j < 32; j++) {
                // Fisher-Yates shuffle; abs of nextInt % (32 - j) gives 0..31-j.
                int k = j + Math.abs(loader.random.nextInt() % (32 - j));
                short x = t[j];
                t[j] = t[k];
                t[k] = x;
            }
            if (kind == 7) {
                short[] g = new short[4];
                for (int j = 0; j < 8; j++) {
                    for (int k = 0; k < 4; k++) {
                        // Group j takes slots j, j+8, j+16, j+24 and fills matches 2j and 2j+1 of
                        // rows 0..5.
                        g[k] = t[j + 8 * k];
                    }
                    roundRobin(g, 0, 2 * j);
                }
            } else {
                for (int m = 0; m < 16; m++) {
                    // The first knockout round pairs consecutive shuffled slots.
                    fixtures[0][m][0] = t[2 * m];
                    fixtures[0][m][1] = t[2 * m + 1];
                }
            }
        }
        reset();
    }

    static int indexOf(short[] t, short v) {
        int i = 0;
        while (t[i] != v) {
            i++;
        }
        return i;
    }

    /** Double round robin of the teams t from row row0, match index m0 on: each pair meets once at home and once away. */
    void roundRobin(short[] t, int row0, int m0) {
        int n = t.length;
        short[] c = new short[n];
        System.arraycopy(t, 0, c, 0, n);
        for (int r = 0; r < n - 1; r++) {
            for (int i = 0; i < n / 2; i++) {
                short a = c[i], b = c[n - 1 - i];
                // On odd rows the fixed team swaps home and away, so its home games alternate.
                if (i == 0 && r % 2 == 1) {
                    a = b;
                    b = c[0];
                }
                fixtures[row0 + r][m0 + i][0] = fixtures[row0 + r + n - 1][m0 + i][1] = a;
                fixtures[row0 + r][m0 + i][1] = fixtures[row0 + r + n - 1][m0 + i][0] = b;
            }
            short last = c[n - 1];
            // Rotates c[1..n-1] one step; arraycopy handles the overlap as if through a temporary
            // copy.
            System.arraycopy(c, 1, c, 2, n - 2);
            c[1] = last;
        }
    }

    /** Teams taking part in a stage. */
    int teamsIn(int s) {
        // Other cups halve from 32: 32, 16, 8, 4, 2 over their five stages.
        return kind == 7 ? Math.abs(values[s]) : 32 >> s;
    }

    int stageOf(int row) {
        int s = 0;
        // stageStart[stages] = rows stops the scan for any row below rows.
        while (stageStart[s + 1] <= row) {
            s++;
        }
        return s;
    }

    /** Points stage, leg and roundSize at a fixture row (the round played on a day). */
    void setRow(int row) {
        stage = stageOf(row);
        // Within a stage leg is 1 or 2; roundSize follows it.
        leg = row - roundOffset(stage) + 1;
        roundSize = leg;
    }

    /** Rows that make up the league table (the group stage of the cup of type 7; none for the other cups). */
    int tableRows() {
        return kind < GameEngine.LEAGUES ? rows : kind == 7 ? 6 : 0;
    }

    /** Fixture grid [row][match][k]: [0] home, [1] away, [2] home goals (-1 unplayed), [3] away goals (on a second leg [2],[3] are the aggregates), [4],[5] extra-time goals, or the penalties negated, -99 none. */
    short[][][] fixtures;
    int stage;
    int leg;
    int kind;
    int rows;
    int cols;
    int roundSize;

    /** Flag bit of a stage: 2 = two legs, 3 = extra time and penalties decide a level tie. */
    boolean hasFlag(int stage, int bit) {
        // The clamp makes stage -1 read row 0 and later stages reuse the last row.
        return (flags[Math.min(Math.max(stage, 0), flags.length - 1)] >> bit & 1) == 1;
    }

    int roundOffset(int stage) {
        return stageStart[Math.max(stage, 0)];
    }

    /** Screen 65's line for a round not yet drawn (row 0 of the page; a screens' text). */
    String cellLabel(int stage, int row) {
        return row == 0 ? engine.getText(0, 28, 7) : "";
    }

    /** Winner of a knockout tie decided at fixture row/match (the second leg of a two-leg tie). */
    short winner(int row, int match) {
        short[] f = fixtures[row][match];
        // Penalties are stored negated, -1..-98; -99 means none; extra-time goals are 0 or more.
        if (f[4] < 0 && f[4] > -99 || f[5] < 0 && f[5] > -99) {
            // Stored -4 and -3 mean 4-3 on penalties, so the home team goes through.
            return -f[4] > -f[5] ? f[0] : f[1];
        }
        // A level score goes to the team in [0].
        return f[2] >= f[3] ? f[0] : f[1];
    }

    /**
     * Writes exactly what load reads, in the same order. The grid size comes from prepare, so load
     * needs a rule prepared the same way.
     */
    void save(java.io.DataOutputStream o) throws java.io.IOException {
        o.writeInt(stage);
        o.writeInt(leg);
        o.writeInt(roundSize);
        for (int r = 0; r < rows; r++) {
            for (int m = 0; m < fixtures[r].length; m++) {
                for (int k = 0; k < 6; k++) {
                    o.writeShort(fixtures[r][m][k]);
                }
            }
        }
    }

    void load(java.io.DataInputStream i) throws java.io.IOException {
        stage = i.readInt();
        leg = i.readInt();
        roundSize = i.readInt();
        for (int r = 0; r < rows; r++) {
            for (int m = 0; m < fixtures[r].length; m++) {
                for (int k = 0; k < 6; k++) {
                    fixtures[r][m][k] = i.readShort();
                }
            }
        }
    }
}
