import java.io.*;
import java.util.Random;
import java.util.Vector;
import javax.microedition.rms.RecordStore;

/**
 * The game: world data, text tables, season, competitions, matches, transfers, finances and saves.
 */
final class GameEngine {
    // ---- the world: teams and players (loaded by setup from /res/clubs and /res/players) ----
    /** The MIDlet that created the engine (app properties, record store owner). */
    CMMIDlet midlet;
    /** Number of domestic leagues; teams 0..benchStart-1 are their clubs, in league order. */
    static final int LEAGUES = 4;
    /** Player attribute table: players[code][attr], attr numbers as the callers use them (see MODEL.md). */
    short[][] players;
    /** First name and surname of each player code. */
    String[] firstNames, surnames;
    /** Number of player codes in use (players.length is the capacity). */
    int playerCount;
    /** The screens' text tables (/res/text) and the engine's data strings (/res/data): key table*1000+row, value the row's columns. */
    java.util.Hashtable textRows, dataRows;
    /** Club lines of /res/clubs by team index: name|short name|back colour|text colour|stadium|capacity|city|founded|reputation. */
    String[][] clubs;
    /** The competition rules loader (its singles/groups hold the CompRules). */
    CompRuleLoader ruleLoader;

    /** Player attribute of each field 2..9 of a /res/players line (first name|surname|age|club|position|nation|def|pass|att|potential). */
    static final byte[] FILE_ATTRS = {2, 3, 27, 9, 12, 13, 14, 26};

    GameEngine(CMMIDlet m) {
        midlet = m;
    }

    /** Loads the text tables, the world and the competition rules, then builds teamList and session. */
    void setup() {
        random = new Random();
        textRows = readTable("/res/text");
        dataRows = readTable("/res/data");
        benchStart = LEAGUES * 16;
        reserved = 12;
        totalSlots = 110;
        String[] lines = readLines("/res/clubs");
        clubs = new String[totalSlots][];
        teamList = new Team[totalSlots];
        for (int t = 0; t < totalSlots; t++) {
            clubs[t] = split(lines[t]);
            teamList[t] = new Team(this, t);
        }
        lines = readLines("/res/players");
        playerCount = lines.length;
        players = new short[playerCount + 200][40];
        firstNames = new String[players.length];
        surnames = new String[players.length];
        Random r = new Random(7);
        for (short c = 0; c < playerCount; c++) {
            String[] f = split(lines[c]);
            firstNames[c] = f[0];
            surnames[c] = f[1];
            short[] p = players[c];
            for (int k = 2; k < 10; k++) {
                p[FILE_ATTRS[k - 2]] = (short) Integer.parseInt(f[k]);
            }
            p[4] = -1;
            p[7] = -1;
            p[11] = (short) (p[27] == 0 ? 0 : p[27] < 4 ? 1 : p[27] < 13 ? 2 : 3);
            p[6] = (short) (1 + (r.nextInt() & 3));
            p[15] = 15;
            p[20] = (short) (55 + (r.nextInt() & 31));
            p[22] = 60;
            int s = skillLevel(c);
            int v = s * s * s / 400 + (p[2] < 24 ? (p[26] - s) * 8 : 0);
            v = p[2] > 31 ? v * (40 - p[2]) / 9 : v;
            p[30] = p[31] = (short) (v < 10 ? 10 : v > 30000 ? 30000 : v);
            p[32] = (short) (p[31] / 90 + 1);
            p[29] = (short) ((p[2] - 17) * (p[11] * p[11] * 2 + 1) * s / 60);
            if (p[3] >= 0) {
                Team t = teamList[p[3]];
                p[5] = (short) (t.size + 1);
                t.squad[t.size++] = c;
            }
        }
        // national squads: the best 3 keepers, 7 defenders, 7 midfielders and 5 forwards of each nation
        for (int n = 0; n < reserved; n++) {
            Team t = teamList[totalSlots - reserved + n];
            for (int g = 0; g < 4; g++) {
                for (int k = 0; k < (g == 0 ? 3 : g == 3 ? 5 : 7); k++) {
                    int best = -1;
                    for (short c = 0; c < playerCount; c++) {
                        if (players[c][9] == n && players[c][11] == g && players[c][10] == 0
                                && (best < 0 || skillLevel(c) > skillLevel(best))) {
                            best = c;
                        }
                    }
                    if (best >= 0) {
                        short[] p = players[best];
                        p[10] = (short) (1 + (p[2] - 18) * skillLevel(best) / 12);
                        t.squad[t.size++] = (short) best;
                    }
                }
            }
        }
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].setupWorld();
        }
        rosters = new Roster[totalSlots];
        for (int t = 0; t < totalSlots; t++) {
            rosters[t] = new Roster();
            rosters[t].flags = new byte[] {(byte) (t % 3)};
        }
        playerStatus = new byte[players.length][12];
        for (int c = 0; c < players.length; c++) {
            for (int k = 0; k < 12; k++) {
                playerStatus[c][k] = -1;
            }
        }
        selectTable(0, 0);
        // the competitions menu offers one button a league; the fixtures start in the season's first month
        state = new ManagerState();
        state.mode = LEAGUES;
        state.entries = new StateEntry[] {new StateEntry()};
        session = new BattleState();
        // the user's individual orders and set-piece takers (screens 24, 93): none yet
        selectedPlayers = new short[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        orderValues = new int[10];
        homeList = new short[] {-1, -1, -1};
        awayList = new short[] {-1, -1, -1};
        ruleLoader = new CompRuleLoader(this);
        ruleLoader.loadRules();
        setupTransfer();
        squads = new Squad[totalSlots];
        for (int t = 0; t < totalSlots; t++) {
            squads[t] = new Squad();
            squads[t].team = t;
        }
        if (slotLabels == null) {
            loadSettings();
        }
    }

    /** Overall skill of a player: the mean of his three skills (keepers: defending counts twice, no attacking). */
    int skillLevel(int code) {
        short[] p = players[code];
        return p[11] == 0 ? (p[12] * 2 + p[13]) / 3 : (p[12] + p[13] + p[14]) / 3;
    }

    /** A text resource of lines table|row|col0|col1|... as a table of rows. */
    java.util.Hashtable readTable(String name) {
        java.util.Hashtable rows = new java.util.Hashtable();
        String[] lines = readLines(name);
        for (int i = 0; i < lines.length; i++) {
            String[] f = split(lines[i]);
            String[] cols = new String[f.length - 2];
            System.arraycopy(f, 2, cols, 0, cols.length);
            rows.put(new Integer(Integer.parseInt(f[0]) * 1000 + Integer.parseInt(f[1])), cols);
        }
        return rows;
    }

    /** The lines of a UTF-8 resource (empty lines dropped). */
    String[] readLines(String name) {
        Vector v = new Vector();
        try {
            InputStream in = getClass().getResourceAsStream(name);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                b.write(buf, 0, n);
            }
            in.close();
            String s = new String(b.toByteArray(), "UTF-8");
            for (int i = 0, e; i < s.length(); i = e + 1) {
                e = s.indexOf('\n', i);
                e = e < 0 ? s.length() : e;
                if (e > i) {
                    v.addElement(s.substring(i, e));
                }
            }
        } catch (IOException e) {
            System.out.println("LOAD ERROR " + name + " " + e);
        }
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    /** The '|'-separated fields of a line. */
    static String[] split(String line) {
        Vector v = new Vector();
        int i = 0;
        for (int e = line.indexOf('|'); e >= 0; e = line.indexOf('|', i)) {
            v.addElement(line.substring(i, e));
            i = e + 1;
        }
        v.addElement(line.substring(i));
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    /**
     * A screen text: cell (table, row, col) of /res/text, "" when missing. Columns -2 and -1 are the
     * row's first pair: the search form (42) reads the range of choice k at 2k and 2k + 1, and an
     * unset choice (-1) means its first pair, "any".
     */
    String getText(int table, int row, int col) {
        return cell(textRows, table, row, col < 0 ? col + 2 : col);
    }

    /** A data string of the engine (positions, formations, countries, colours, messages): cell of /res/data, "" when missing. */
    String lookupText(int table, int row, int col) {
        return cell(dataRows, table, row, col);
    }

    private static String cell(java.util.Hashtable rows, int table, int row, int col) {
        String[] r = (String[]) rows.get(new Integer(table * 1000 + row));
        return r == null || col < 0 || col >= r.length ? "" : r[col];
    }

    /** Text of option `choice` of event `state` (8 or 12): table 12 row 60 (state 8) or 61 (state 12); palette 0 gives the answer's result (rows 62, 63). */
    String getMessage(byte state, byte choice, int palette) {
        return lookupText(12, 60 + state / 12 + (palette == 0 ? 2 : 0), choice);
    }

    String getHelpText(int table, int row) {
        return lookupText(table, row, 0);
    }

    /** Row of the records list (screen 73): its name (table 11, rows 10..), holder and value; "-" while nobody holds it. */
    String[] rowTexts(int row) {
        String[] r = (String[]) dataRows.get(new Integer(11000 + 10 + row));
        if (r == null) {
            return new String[] {"", "", ""};
        }
        return records[row] == null ? new String[] {r[0], r[1], ""} : new String[] {r[0], records[row][0], records[row][1]};
    }

    /** Holder and value of the records: most titles (a club), most goals (a player), most points (a club; null none). */
    String[][] records = new String[3][];

    /** Finds the records' holders (screen 73). */
    void prepareList() {
        int[] best = {-1, -1, -1}, value = new int[3];
        for (int t = 0; t < totalSlots; t++) {
            int[] v = {results[t][3], 0, results[t][0] * 3 + results[t][1]};
            for (int r = 0; r < 3; r += 2) {
                if (v[r] > value[r]) {
                    value[r] = v[r];
                    best[r] = t;
                }
            }
        }
        for (int c = 0; c < playerCount; c++) {
            if (players[c][29] > value[1]) {
                value[1] = players[c][29];
                best[1] = c;
            }
        }
        for (int r = 0; r < 3; r++) {
            records[r] = best[r] < 0 ? null : new String[] {r == 1 ? surnames[best[1]] : getTeamName(best[r], 0), "" + value[r]};
        }
    }

    /** Name of a competition round: table 7 row 19, col slot. */
    String getRoundName(int slot) {
        return lookupText(7, 19, slot);
    }

    /** Money without the currency sign: unit 0 the full number, 1 compact (K/M), 2 compact with one decimal less. */
    String formatMoney(int amount, int unit) {
        if (unit == 0) {
            return formatNumber(amount, true);
        }
        int a = Math.abs(amount);
        String s = amount < 0 ? "-" : "";
        if (a < 10000) {
            return formatNumber(amount, true);
        }
        if (a < 1000000) {
            return s + a / 1000 + "K";
        }
        int m = a / (unit == 2 ? 100000 : 10000);
        return s + (unit == 2 ? m / 10 + "." + m % 10 : m / 100 + "." + (m % 100 < 10 ? "0" : "") + m % 100) + "M";
    }

    /** Fee of a list entry (0..999, in ten thousands) as money text. */
    String formatMoney(int amount) {
        return formatMoney(amount * 10000, 1);
    }

    /** Full number with thousands separators (full), or in thousands with "K" (wages). */
    String formatNumber(int amount, boolean full) {
        if (!full) {
            return amount / 1000 + "K";
        }
        String d = String.valueOf(Math.abs(amount));
        StringBuffer b = new StringBuffer(amount < 0 ? "-" : "");
        for (int i = 0; i < d.length(); i++) {
            if (i > 0 && (d.length() - i) % 3 == 0) {
                b.append(',');
            }
            b.append(d.charAt(i));
        }
        return b.toString();
    }

    /** Estimated value of a player of another club, compact. */
    String formatValue(short code) {
        return "~" + formatMoney(players[code][31] * 1000, 1);
    }

    /** Date of a season day: weekday, day and month (day 0 = Saturday 1 July; names in table 12 rows 41 and 40). */
    String formatDate(int day) {
        int m = 0, d = day;
        while (d >= DAYS[m % 12]) {
            d -= DAYS[m++ % 12];
        }
        return lookupText(12, 41, day % 7) + " " + (d + 1) + " " + lookupText(12, 40, m % 12);
    }

    /** Days of the months from July on. */
    static final byte[] DAYS = {31, 31, 30, 31, 30, 31, 31, 28, 31, 30, 31, 30};

    /** Percent 0..100 of a raw skill 1..99 (skill) or of a team-scale value 0..50. */
    int toPercent(int value, boolean skill) {
        value = skill ? value * 100 / 99 : value * 2;
        return value < 0 ? 0 : value > 100 ? 100 : value;
    }

    /** A 0..100 figure (popularity) scaled to the level `kind` of 20 (sub unused): 13 gives 0..65. */
    int statusValue(int value, int kind, int sub) {
        return toPercent(value / 2, false) * kind / 20;
    }

    /** The manager's name, typed on screen -3 (null: none typed). */
    String confirmedText;

    /** Column of table 5 for a face/option choice: choices 0..11 map onto value columns 0..3. */
    int mapChoice(byte choice) {
        return choice < 0 ? 0 : choice % 4;
    }

    /** Surname of the player in a swap-log piece (a player code). */
    String getPieceName(int piece) {
        return piece < 0 ? "" : surnames[piece];
    }

    /** Player field as text: 0 first name, 1 surname, 11 position short name, others the attribute number. */
    String playerField(int code, int field) {
        if (field == 0) {
            return firstNames[code];
        }
        if (field == 1) {
            return surnames[code];
        }
        if (field == 11) {
            return lookupText(2, 1, players[code][27]);
        }
        return String.valueOf(players[code][field]);
    }

    /** Staff field: 0 name, 9 coach level (table 12 row 70: staff names, row 71: levels). */
    String getStaffField(int staff, int field) {
        return lookupText(12, field == 9 ? 71 : 70, staff);
    }

    /** Team text: 0 name, 1 short name, 4 stadium, 5 and 7 capacity, 6 city, 8 founded, 9 manager, 10 short name (name if shorter than 3), 11 country, 13/14 start cursor (league, club). */
    String getTeamText(int team, int field) {
        String[] c = clubs[team];
        if (field == 7) {
            return c[5];
        }
        if (field == 10) {
            return c[1].length() < 3 ? c[0] : c[1];
        }
        if (field == 11) {
            return lookupText(2, 6, team < benchStart ? 0 : team >= totalSlots - reserved ? team - totalSlots + reserved : Integer.parseInt(c[10]));
        }
        if (field == 13 || field == 14) {
            return String.valueOf(field == 13 ? team / 16 : team % 16);
        }
        return field < 10 ? c[field == 9 ? 9 : field == 6 ? 6 : field] : "";
    }

    /** Club record text: 0 name, 2 stadium, 3 capacity, 4 city, 5 founded, 6 manager, 8 fans (thousands); "*****" when not known. */
    String teamStatText(int recordId, int field, int team) {
        if (!isKnown(team) && field > 0) {
            return "*****";
        }
        String[] c = clubs[recordId == 999 ? team : recordId];
        return field == 0 ? c[0] : field == 2 ? c[4] : field == 3 ? formatNumber(Integer.parseInt(c[5]), true)
                : field == 4 ? c[6] : field == 5 ? c[7] : field == 6 ? c[9] : field == 8 ? teamList[team].getFans() + "K" : "";
    }

    /** Year the club was founded. */
    int teamSummary(int team, int recordId) {
        return Integer.parseInt(clubs[team][7]);
    }

    String getTeamName(int team, int form) {
        return clubs[team][form];
    }

    /** Manager (field 0) of a team; the user's own team shows the user's name. */
    String describeStaff(int personId, int field, int team) {
        return team == homeTeam && confirmedText != null ? confirmedText : clubs[personId][9];
    }

    /** Short status of a player: injured, suspended, listed or fit (table 1 row 18 cols 0..3). */
    String describePlayer(short code) {
        short[] p = players[code];
        return lookupText(1, 18, p[8] > 0 ? 0 : p[16] > 0 ? 1 : p[34] > 0 ? 2 : 3);
    }

    /** The user's name (the default from table 0 row 21 col 4 until one is typed). */
    String getManagerName() {
        return confirmedText == null ? lookupText(0, 21, 4) : confirmedText;
    }
    String managerTitle = "";
    String headline = "";
    int levelIndex;
    int summaryValue;
    int legendRow;

    /** Team index of a matchIds code (codes are team indices). */
    int getTeamId(int code) {
        return code;
    }

    /** Confederation of a national team: 0 Europe, 1 South America (text 7/17/x). */
    int confederation(int team) {
        int n = team - (totalSlots - reserved);
        return n == 7 || n == 8 || n == 11 ? 1 : 0;
    }

    int positionGroup(int code) {
        return players[code][11];
    }

  Team[] teamList;
  int totalSlots;
  int reserved;
  int benchStart;
  int maxTotal;
  int homeTeam;
    boolean isUserTeam(int team) {
        return team == homeTeam;
    }
    /** Every team of the world takes part in a new game. */
    boolean isActive(int team) {
        return team < totalSlots;
    }
    /** A user-made team (record 999); the world's data files make none. */
    boolean isCustomTeam(int team) {
        return teamList[team].profileId == 999;
    }
    /** Foreign clubs price their players with altValue. */
    boolean usesAltValue(int team) {
        return team >= benchStart && team < totalSlots - reserved;
    }
    boolean isNationalTeam(int team) {
        return team >= totalSlots - reserved;
    }
    /** Value of a player of a domestic club in currency units. */
    int clubValue(int team, short code) {
        return players[code][31] * 1000;
    }
    /** Value of a player of a foreign club: a quarter above his value. */
    int altValue(int team, short code) {
        return players[code][31] * 1250;
    }
    /** Value of an international: his club prices him. */
    int nationalValue(int team, short code) {
        int club = players[code][3];
        return club >= benchStart && club < totalSlots - reserved ? altValue(club, code) : clubValue(club, code);
    }
    /** Sum of the squad's values in currency units. */
    int getTeamValue(int team) {
        int v = 0;
        for (int i = 0; i < teamList[team].size; i++) {
            v += players[teamList[team].squad[i]][31];
        }
        return v * 1000;
    }
    /** The national team of a club's country (a national team links to itself). */
    int linkedTeam(int team) {
        int n = team < benchStart ? 0 : isNationalTeam(team) ? team - totalSlots + reserved : Integer.parseInt(clubs[team][10]);
        return totalSlots - reserved + n;
    }
    /** Domestic clubs and national teams are known; foreign clubs are not. */
    boolean isKnown(int team) {
        return !usesAltValue(team);
    }
    /** The players' skills of unknown teams are hidden. */
    boolean isLocked(int team) {
        return !isKnown(team);
    }
    /** The team's star: code of its most valuable player. */
    int getNameIndex(int team) {
        Team t = teamList[team];
        int best = t.squad[0];
        for (int i = 1; i < t.size; i++) {
            best = players[t.squad[i]][31] > players[best][31] ? t.squad[i] : best;
        }
        return best;
    }
    /** Levels of the user manager's 12 skills (> 0 = unlocked). */
    int[] itemValues = new int[12];
    /** Skill item of a manager record: the user's by itemValues, the others' a fixed quarter of the 12. */
    boolean isUnlocked(int recordId, int item) {
        return recordId == teamList[homeTeam].profileId ? itemValues[item] > 0 : (recordId * 7 + item) % 4 == 0;
    }
  Roster[] rosters;
    /** Selects league table `table`: slotIds = its teams. */
    void selectTable(int a, int table) {
        tableIndex = table;
        tableCounts = new int[] {16, 16, 16, 16};
        slotIds = new short[16];
        for (int i = 0; i < 16; i++) {
            slotIds[i] = (short) (table % LEAGUES * 16 + i);
        }
    }
  int tableIndex;
  int[] tableCounts;
  short[] slotIds;
    /** Stat of a player: 31 value and 32 wage in currency (as priced by team), 34 detail stat sub (STATS), 35/37 bit sub, others the attribute. */
    int playerStat(short code, int attr, int team, int sub) {
        short[] p = players[code];
        if (attr == 31) {
            return isNationalTeam(team) ? nationalValue(team, code) : usesAltValue(team) ? altValue(team, code) : clubValue(team, code);
        }
        if (attr == 32) {
            return p[32] * 1000;
        }
        if (attr == 34) {
            return p[STATS[sub]];
        }
        return attr == 35 || attr == 37 ? p[attr] >> sub & 1 : p[attr];
    }

    /** Attributes of the detail stats 0..7: games, goals, career goals, yellow, red, caps, rating, banned. */
    static final byte[] STATS = {18, 17, 29, 19, 28, 10, 22, 16};
    int getSkill(short code, int index) {
        return players[code][index];
    }
    int playerForm(int code) {
        return players[code][21];
    }
    /** Squad index of a player code in a team, -1 none. */
    int playerIndex(int team, int code) {
        for (int i = 0; team >= 0 && i < teamList[team].size; i++) {
            if (teamList[team].squad[i] == code) {
                return i;
            }
        }
        return -1;
    }
    int teamOfPlayer(int code) {
        return players[code][3];
    }
    /** History and award tables hold team indices. */
    int teamOfCode(short code) {
        return code >= 0 && code < totalSlots ? code : -1;
    }
    /** Column of the inbox row holding a player code: 2 for offers (7), contract talks (11) and team of the week (5/9); -1 none. */
    int findPlayerSlot(short type, short kind) {
        return type == 7 || type == 11 || type == 5 && kind == 9 ? 2 : -1;
    }
  byte[][] playerStatus;
  short firstPlayer;
  short secondPlayer;
  int selection;
    /** Players of the team out on loan (header "n/1"). */
    int countReserves(int team, boolean flag) {
        int n = 0;
        for (int i = 0; i < teamList[team].size; i++) {
            n += players[teamList[team].squad[i]][35] >> 6 & 1;
        }
        return n;
    }
  int maxSquadSize;
  short[] teamPlayerIds;
  short[][] playerLists;
  /** Screen 24: the players of the user's 10 individual orders, one a row (the outfield players of the starting eleven; F, F swaps two). */
  short[] selectedPlayers;
  int entryMode;
    static final class Roster { byte[] flags; }

    /** The domestic clubs' order (names), the players table (attributes and names, created players included) and the clubs' mood. */
    void saveWorld(DataOutputStream o) throws IOException {
        for (int t = 0; t < benchStart; t++) {
            o.writeUTF(clubs[t][0]);
        }
        o.writeShort(playerCount);
        for (int c = 0; c < playerCount; c++) {
            o.writeUTF(firstNames[c]);
            o.writeUTF(surnames[c]);
            for (int k = 0; k < 40; k++) {
                o.writeShort(players[c][k]);
            }
        }
        for (int t = 0; t < totalSlots; t++) {
            Team m = teamList[t];
            o.writeShort(m.morale);
            o.writeShort(m.motivation);
            o.writeShort(m.passion);
            o.writeShort(m.focus);
            o.writeInt(m.fans);
        }
    }

    void loadWorld(DataInputStream i) throws IOException {
        // the clubs back at the team indices promotion and relegation gave them
        for (int t = 0; t < benchStart; t++) {
            String name = i.readUTF();
            int s = t;
            while (!clubs[s][0].equals(name)) {
                s++;
            }
            swapClubs(t, s);
        }
        playerCount = i.readShort();
        for (int c = 0; c < playerCount; c++) {
            firstNames[c] = i.readUTF();
            surnames[c] = i.readUTF();
            for (int k = 0; k < 40; k++) {
                players[c][k] = i.readShort();
            }
        }
        for (int t = 0; t < totalSlots; t++) {
            Team m = teamList[t];
            m.morale = i.readShort();
            m.motivation = i.readShort();
            m.passion = i.readShort();
            m.focus = i.readShort();
            m.fans = i.readInt();
        }
    }

    // ---- line-ups, tactics, training settings (squad helper) ----
    /** Screen 93: codes of the user's club's set-piece takers in their order: free kicks and corners, penalties (-1 none). */
    short[] homeList;
    short[] awayList;
    /** Screen 24: the individual order of each row's player (selectedPlayers): 0 normal, 1 defend, 2 attack (data 2/3). */
    int[] orderValues;
    /** The menus' state: mode = number of leagues (screen 66), entries[0].value = month of the season (screen 11). */
    ManagerState state;
    /** Number of domestic leagues. */
    int total = LEAGUES;
    /** League shown (index 0..total-1). */
    int focus;
    /** A squad a club (by team index) hands players from, in squad order (screen 19's empty team-of-the-week places). */
    Squad[] squads;
    int moraleTarget = -1;

    /** Whether the club's own records (finance graphs, transfer history) may be opened: the user's club only. */
    boolean checkTeam(int team) {
        return team == homeTeam;
    }

    /**
     * Checks a line-up before kick-off. The first place of the starting eleven that is empty or
     * holds a player who can't play (injured, suspended) is the one screen 95 fills: reserveSlots
     * then lists the players who may take it, the fittest first, at the indices of the filled
     * places (the screen's picker steps through those). Returns 0 OK; -3 such a place and a
     * replacement for it; with none, -1 an injured or -2 a suspended player in the place, or the
     * number of empty places; -4 (strict only) no keeper in goal.
     */
    int validateTeam(int team, boolean strict) {
        Team t = teamList[team];
        int place = -1, empty = 0;
        for (int j = 0; j < 18; j++) {
            t.reserveSlots[j] = -1;
            if (j < 11 && !t.canPlay(t.slots[j])) {
                place = place < 0 ? j : place;
                empty += t.slots[j] < 0 ? 1 : 0;
            }
        }
        if (place < 0) {
            return strict && players[t.slots[0]][11] != 0 ? -4 : 0;
        }
        int pos = Integer.parseInt(lookupText(3, t.hue / 3, place));
        short[] ranked = new short[t.size];
        int n = 0;
        for (int i = 0; i < t.size; i++) {
            short c = t.squad[i];
            int j = 0;
            while (j < 11 && t.slots[j] != c) {
                j++;
            }
            if (j == 11 && t.canPlay(c)) {
                int k = n++;
                for (; k > 0 && fit(ranked[k - 1], pos) < fit(c, pos); k--) {
                    ranked[k] = ranked[k - 1];
                }
                ranked[k] = c;
            }
        }
        int listed = 0;
        for (int j = 0; j < 11 && listed < n; j++) {
            if (t.slots[j] >= 0) {
                t.reserveSlots[j] = ranked[listed++];
            }
        }
        short c = t.slots[place];
        return listed > 0 ? -3 : c < 0 ? empty : players[c][8] > 0 ? -1 : -2;
    }

    /** How well a player fits position code pos: his skill, 100 more in its position group, 50 more in the position itself. */
    int fit(short code, int pos) {
        return skillLevel(code) + (Team.groupOf(pos) == players[code][11] ? 100 : 0) + (pos == players[code][27] ? 50 : 0);
    }

    void setTeamOption(int team, int option) {
        teamList[team].nation = (byte) option;
    }

    /** Screen 24 (b 0): instruction row value a = 1 up / 0 down in 0..2; screen 93 (b 1): the taker of row moves to the next/previous player of the starting eleven. */
    void apply(int row, int a, int b) {
        if (b == 0) {
            orderValues[row] = (orderValues[row] + (a == 1 ? 1 : 2)) % 3;
            return;
        }
        short[] takers = row < 3 ? homeList : awayList;
        short[] slots = teamList[homeTeam].slots;
        int j = 0;
        while (j < 11 && slots[j] != takers[row % 3]) {
            j++;
        }
        j = (j + (a == 1 ? 1 : 10)) % 11;
        takers[row % 3] = slots[j];
    }

    /** Individual training alert 0..6 of a player of the user's squad (index row). */
    void setAlert(int row, int level) {
        players[teamList[homeTeam].playerCode(row)][33] = (short) level;
    }

    /** Group training: training level 0..6 of all three skills (attrs 23..25) of the user's players of position group column (the tab). */
    void setLevel(int column, int level) {
        Team t = teamList[homeTeam];
        for (int i = 0; i < t.size; i++) {
            short[] p = players[t.playerCode(i)];
            if (p[11] == column) {
                p[23] = p[24] = p[25] = (short) level;
            }
        }
    }

    int offsetOf(int league) {
        return 16 * league;
    }

    /** The club that fills an empty place of a league's team of the week: the league's leader. */
    int squadFor(int category) {
        return leagueOrder(category)[0];
    }

    void saveSquad(DataOutputStream o) throws IOException {
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].saveSquad(o);
        }
        for (int k = 0; k < 10; k++) {
            o.writeShort(selectedPlayers[k]);
            o.writeByte(orderValues[k]);
        }
        for (int k = 0; k < 3; k++) {
            o.writeShort(homeList[k]);
            o.writeShort(awayList[k]);
        }
    }

    void loadSquad(DataInputStream i) throws IOException {
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].loadSquad(i);
        }
        for (int k = 0; k < 10; k++) {
            selectedPlayers[k] = i.readShort();
            orderValues[k] = i.readByte();
        }
        for (int k = 0; k < 3; k++) {
            homeList[k] = i.readShort();
            awayList[k] = i.readShort();
        }
    }

    /**
     * Screen 24 opens: the rows keep the players of the starting eleven's outfield who still stand
     * in it, the others' rows take the new ones (in line-up order); takers who left the club are
     * dropped.
     */
    void prepareOrders() {
        Team t = teamList[homeTeam];
        for (int k = 0; k < 10; k++) {
            int j = 1;
            while (j < 11 && t.slots[j] != selectedPlayers[k]) {
                j++;
            }
            selectedPlayers[k] = j < 11 ? selectedPlayers[k] : -1;
        }
        for (int j = 1; j < 11; j++) {
            short c = t.slots[j];
            int free = -1;
            for (int k = 9; k >= 0; k--) {
                c = selectedPlayers[k] == c ? -1 : c;
                free = selectedPlayers[k] < 0 ? k : free;
            }
            if (c >= 0 && free >= 0) {
                selectedPlayers[free] = c;
            }
        }
        for (int k = 0; k < 3; k++) {
            homeList[k] = playerIndex(homeTeam, homeList[k]) < 0 ? -1 : homeList[k];
            awayList[k] = playerIndex(homeTeam, awayList[k]) < 0 ? -1 : awayList[k];
        }
    }
    static final class ManagerState { StateEntry[] entries; int mode; }
    static final class StateEntry { int value; }

    // ---- competitions: rules, fixtures, calendar, tables, results, history ----
    /** Loader of /res/compRules and /res/fix; comps[id] = the rule of competition id (0..3 leagues, 5, 6 domestic cups, 7 continental cup). */
    CompRuleLoader rules;
    CompRule[] comps = new CompRule[10];
    /** Calendar: dayComp[day] = 0 league round (all leagues), 5/6/7 that cup, -1 no match; dayRow[day] = fixture row played that day. */
    byte[] dayComp = new byte[365];
    byte[] dayRow = new byte[365];
    /** Season number (row of the history tables, 0..7). */
    int year;

    /** Builds every competition of a season: reads the rules, draws the cups, fills the calendar. Call at a new game and at each new season. */
    void startSeason() {
        if (rules == null) {
            rules = new CompRuleLoader(this);
        } else {
            rules.resetRules();
        }
        rules.loadRules();
        for (int d = 0; d < 365; d++) {
            dayComp[d] = -1;
        }
        for (int i = 0; i < singleRuleCount + groupRuleCount; i++) {
            CompRule c = i < singleRuleCount ? rules.singles[i] : rules.groups[i - singleRuleCount];
            if (i >= singleRuleCount) {
                c.prepare();
            }
            comps[c.kind] = c;
            cupData.rounds[c.kind].remaining = 0;
            for (int r = 0; r < c.rows; r++) {
                dayComp[c.fixedSlots[r]] = (byte) (c.kind < 4 ? 0 : c.kind);
                dayRow[c.fixedSlots[r]] = (byte) r;
            }
        }
        currentSlot = focus;
    }

    LeagueTable leagues = new LeagueTable();
    int teamsPerLeague = 16;
    byte[] groupSizes = {16, 16, 16, 16, 32, 32, 32, 4, 0, 0};
    CompRule getComp(int id){return comps[id];}
    CompRule compOfTeam(int team){return comps[team / teamsPerLeague];}

    /** Competition a league plays on a day (its own league on league days and on free days); its stage is set to that day's round. */
    int getRegionId(int day, int league) {
        int id = dayComp[day] > 0 ? dayComp[day] : league;
        if (dayComp[day] >= 0) {
            comps[id].setRow(dayRow[day]);
        }
        return id;
    }


    /** Rows of national-team list `list` (codes until -1). */
    int rowsOf(int comp) {
        int n = 0;
        while (n < playerLists[comp].length && playerLists[comp][n] >= 0) {
            n++;
        }
        return n;
    }

    int extraRows;
    short[] tableOrder = new short[16];
    /** The national teams of screen 90, by row. */
    short[] teamIds;
    short[][] rankingData = new short[5][31];
    ScorerTable scorers = new ScorerTable();

    /** Next (forward) or previous match of a team from day start on: {comp id (-1 none), row, match, day, stage}. Also sets roundNumber (row+1) and currentRound (today). */
    int[] findMatch(int start, int group, boolean forward) {
        int[] found = {-1, 0, 0, start, 0};
        currentRound = currentDate;
        for (int d = start; d >= 0 && d < 365; d += forward ? 1 : -1) {
            int id = dayComp[d] > 0 ? dayComp[d] : group / teamsPerLeague;
            if (dayComp[d] < 0 || id >= LEAGUES && dayComp[d] == 0) {
                continue;
            }
            short[][] row = comps[id].fixtures[dayRow[d]];
            for (int m = 0; m < row.length; m++) {
                if (row[m][0] == group || row[m][1] == group) {
                    found[0] = id;
                    found[1] = dayRow[d];
                    found[2] = m;
                    found[3] = d;
                    found[4] = comps[id].stageOf(dayRow[d]);
                    roundNumber = dayRow[d] + 1;
                    roundShift = 0;
                    return found;
                }
            }
        }
        return found;
    }

    /** Slots 0..3 = the four leagues (all play on league days); the screen 92 category cycles through them from currentSlot (the user's league). */
    byte[] slotStates = {1, 1, 1, 1, 0, 0};
    int currentSlot;
    int slotCount = 4;
    int currentRound;
    int roundNumber;
    int roundShift;
    /** rounds[id].remaining = matches of competition id played so far this season. */
    CupData cupData = new CupData();
    int fixtureType;
    /** results[team][0..3] = wins, draws, losses (all competitions, career), titles won (the manager's record, screen 14). */
    int[][] results = new int[110][4];
    int recordCount = 110;
    /** matchIds[league][0][d] = the teams promoted out of a league at the last season end, [1][d] = relegated (team indices, the new ones once promoteClubs moved them). */
    short[][][] matchIds = new short[LEAGUES][2][3];
    int[][] scores = new int[4][11];
    int singleRuleCount;
    int groupRuleCount;
    int[] slotCounts = {16, 16, 16, 16};
    /** The four clubs of the continental cup's first pot: the top four of league 0 last season. */
    short[] startSlots = {0, 1, 2, 3};
    int slotOffset(int destination){return destination < LEAGUES ? teamsPerLeague * destination : LEAGUES * teamsPerLeague;}
    boolean containsSlot(int slot, short[] table) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == slot) {
                return true;
            }
        }
        return false;
    }
    /** Rows of screen 77: [row][0] national team (the team of trades[row]), [1] its strength in percent. */
    short[][] rankings;
    /** yearAwards[league][year] = {top scorer code, goals}; yearChampions[comp][year] = {winner, runner-up} (team indices, -1 none). */
    short[][][] yearAwards = new short[8][8][2];
    short[][][] yearChampions = new short[8][8][2];
    {
        for (int c = 0; c < 8; c++) {
            for (int y = 0; y < 8; y++) {
                yearChampions[c][y][0] = yearChampions[c][y][1] = yearAwards[c][y][0] = yearAwards[c][y][1] = -1;
            }
        }
    }
    int primarySlotCount = LEAGUES;

    /** Reads history cells from a comma-separated list of numbers (comp-major, year, winner/runner-up). */
    void loadHistory(String saved) {
        int at = 0;
        for (int k = 0; k < 128 && at < saved.length(); k++) {
            int end = saved.indexOf(',', at);
            if (end < 0) {
                end = saved.length();
            }
            yearChampions[k / 16][k / 2 % 8][k % 2] = (short) Integer.parseInt(saved.substring(at, end).trim());
            at = end + 1;
        }
    }

    /** Stores a result: the score, extra time and penalties of a knockout tie (drawn here when the caller played none), the records, and the next round once a round is complete.
     *  homeGoals/awayGoals = goals in 90 minutes; extra = -1 none, else home*100+away goals in extra time; pens = -1 none, else home*100+away penalties. */
    void recordResult(CompRule comp, int row, int match, int homeGoals, int awayGoals, int extra, int pens) {
        short[] f = comp.fixtures[row][match];
        int s = comp.stageOf(row);
        boolean second = comp.hasFlag(s, 2) && row > comp.roundOffset(s);
        int h = homeGoals, a = awayGoals;
        if (second) {
            h += comp.fixtures[row - 1][match][3];
            a += comp.fixtures[row - 1][match][2];
        }
        f[4] = f[5] = -99;
        if (needsExtraTime(comp, row, match, homeGoals, awayGoals)) {
            if (extra < 0) {
                extra = Math.abs(rules.random.nextInt() % 2) * 100 + Math.abs(rules.random.nextInt() % 2);
            }
            f[4] = (short) (extra / 100);
            f[5] = (short) (extra % 100);
            h += f[4];
            a += f[5];
            if (h == a) {
                if (pens < 0) {
                    int p = 3 + Math.abs(rules.random.nextInt() % 3);
                    pens = (rules.random.nextInt() & 1) == 0 ? (p + 1) * 100 + p : p * 100 + p + 1;
                }
                f[4] = (short) -(pens / 100);
                f[5] = (short) -(pens % 100);
            }
        }
        f[2] = (short) h;
        f[3] = (short) a;
        comp.setRow(row);
        cupData.rounds[comp.kind].remaining++;
        int hr = homeGoals > awayGoals ? 0 : homeGoals == awayGoals ? 1 : 2;
        results[f[0]][hr]++;
        results[f[1]][2 - hr]++;
        advance(comp, s);
    }

    /** True when this knockout match, with these 90-minute goals, leaves its tie level: extra time (and penalties) follow. */
    boolean needsExtraTime(CompRule comp, int row, int match, int homeGoals, int awayGoals) {
        int s = comp.stageOf(row);
        boolean second = comp.hasFlag(s, 2) && row > comp.roundOffset(s);
        if (comp.kind < 4 || comp.kind == 7 && s == 0 || !comp.hasFlag(s, 3) || comp.hasFlag(s, 2) && !second) {
            return false;
        }
        return second ? homeGoals + comp.fixtures[row - 1][match][3] == awayGoals + comp.fixtures[row - 1][match][2] : homeGoals == awayGoals;
    }

    /** Once the last row of stage s is complete: draws the next knockout round from the winners (group winners and runners-up after the groups), or records the cup's winner. */
    void advance(CompRule c, int s) {
        if (c.kind < 4) {
            return;
        }
        int last = c.roundOffset(s + 1) - 1;
        for (int m = 0; m < c.fixtures[last].length; m++) {
            if (c.fixtures[last][m][2] == -1) {
                return;
            }
        }
        if (s + 2 == c.stageStart.length) {
            short w = c.winner(last, 0);
            yearChampions[c.kind][year][0] = w;
            results[w][3]++;
            yearChampions[c.kind][year][1] = c.fixtures[last][0][0] == w ? c.fixtures[last][0][1] : c.fixtures[last][0][0];
            return;
        }
        short[] w = new short[c.teamsIn(s + 1)];
        for (int m = 0; m < w.length; m++) {
            if (c.kind == 7 && s == 0) {
                // match g of the last 16: the runner-up of group g^1 against the winner of group g
                w[m] = groupOrder(c, (m / 2) ^ (1 - m % 2))[1 - m % 2];
            } else {
                w[m] = c.winner(last, m);
            }
        }
        int r = c.roundOffset(s + 1);
        for (int m = 0; m < w.length / 2; m++) {
            c.fixtures[r][m][0] = w[2 * m];
            c.fixtures[r][m][1] = w[2 * m + 1];
            if (c.hasFlag(s + 1, 2)) {
                c.fixtures[r + 1][m][0] = w[2 * m + 1];
                c.fixtures[r + 1][m][1] = w[2 * m];
            }
        }
    }

    /** {played, won, drawn, lost, goals for, goals against, points} of a team in the table rows of a competition. */
    int[] tally(CompRule c, int team) {
        int[] t = new int[7];
        for (int r = 0; r < c.tableRows(); r++) {
            for (int m = 0; m < c.fixtures[r].length; m++) {
                short[] f = c.fixtures[r][m];
                if (f[2] >= 0 && (f[0] == team || f[1] == team)) {
                    int gf = f[0] == team ? f[2] : f[3];
                    int ga = f[0] == team ? f[3] : f[2];
                    t[0]++;
                    t[gf > ga ? 1 : gf == ga ? 2 : 3]++;
                    t[4] += gf;
                    t[5] += ga;
                }
            }
        }
        t[6] = 3 * t[1] + t[2];
        return t;
    }

    /** The teams sorted by points, then goal difference, then goals scored. */
    short[] order(CompRule c, short[] teams) {
        int[] key = new int[teams.length];
        for (int i = 0; i < teams.length; i++) {
            int[] t = tally(c, teams[i]);
            key[i] = t[6] * 1000000 + (t[4] - t[5] + 500) * 1000 + t[4];
            for (int j = i; j > 0 && key[j] > key[j - 1]; j--) {
                int k = key[j];
                key[j] = key[j - 1];
                key[j - 1] = k;
                short x = teams[j];
                teams[j] = teams[j - 1];
                teams[j - 1] = x;
            }
        }
        return teams;
    }

    short[] leagueOrder(int league) {
        short[] t = new short[teamsPerLeague];
        for (int i = 0; i < t.length; i++) {
            t[i] = (short) (teamsPerLeague * league + i);
        }
        return order(comps[league], t);
    }

    /** Group g (0..7) of the continental cup, sorted. */
    short[] groupOrder(CompRule c, int g) {
        short[] t = {c.fixtures[0][2 * g][0], c.fixtures[0][2 * g][1], c.fixtures[0][2 * g + 1][0], c.fixtures[0][2 * g + 1][1]};
        return order(c, t);
    }

    /** Season end: league champions and top scorers into the history, promoted and relegated clubs into matchIds, the top four of league 0 into startSlots. */
    void endSeason() {
        if (year == 7) {
            for (int c = 0; c < 8; c++) {
                System.arraycopy(yearChampions[c], 1, yearChampions[c], 0, 7);
                System.arraycopy(yearAwards[c], 1, yearAwards[c], 0, 7);
                yearChampions[c][7] = new short[] {-1, -1};
                yearAwards[c][7] = new short[] {-1, -1};
            }
            year = 6;
        }
        for (int l = 0; l < LEAGUES; l++) {
            short[] o = leagueOrder(l);
            yearChampions[l][year][0] = o[0];
            results[o[0]][3]++;
            yearChampions[l][year][1] = o[1];
            for (int d = 0; d < 3; d++) {
                matchIds[l][0][d] = o[d];
                matchIds[l][1][d] = o[o.length - 3 + d];
            }
            for (int p = 0; p < playerCount; p++) {
                if (players[p][3] / teamsPerLeague == l && players[p][3] >= 0 && players[p][17] > yearAwards[l][year][1]) {
                    yearAwards[l][year][0] = (short) p;
                    yearAwards[l][year][1] = players[p][17];
                }
            }
            if (l == 0) {
                System.arraycopy(o, 0, startSlots, 0, 4);
            }
        }
        year++;
    }

    /** Promotion and relegation: the top three of each lower league trade team indices with the bottom three of the league above. */
    void promoteClubs() {
        for (int l = 1; l < LEAGUES; l++) {
            for (int d = 0; d < 3; d++) {
                swapClubs(matchIds[l][0][d], matchIds[l - 1][1][d]);
            }
        }
        buildMarket();
    }

    /** Clubs a and b trade team indices: their teams, club lines and records move, and every stored team index follows its club. */
    void swapClubs(int a, int b) {
        swap(teamList, a, b);
        swap(clubs, a, b);
        swap(results, a, b);
        swap(rosters, a, b);
        for (int t = 0; t < totalSlots; t++) {
            Team m = teamList[t];
            if (t == a || t == b) {
                m.index = m.profileId = m.coachId = t;
                m.category = t / teamsPerLeague;
            }
            m.managerId = moved(m.managerId, a, b);
            for (int r = 0; r < m.messages; r++) {
                // transfer notices: the other club in column 2 (offers, asking prices) or 5
                short[] c = m.cells[r];
                int k = c[1] < 2 ? 2 : 5;
                if (c[0] == 7 && c[1] < 5) {
                    c[k] = (short) moved(c[k], a, b);
                }
            }
        }
        homeTeam = moved(homeTeam, a, b);
        for (int p = 0; p < playerCount; p++) {
            players[p][3] = (short) moved(players[p][3], a, b);
            players[p][7] = (short) moved(players[p][7], a, b);
        }
        for (int k = 0; k < 128; k++) {
            yearChampions[k / 16][k / 2 % 8][k % 2] = (short) moved(yearChampions[k / 16][k / 2 % 8][k % 2], a, b);
        }
        for (int k = 0; k < 24; k++) {
            matchIds[k / 6][k / 3 % 2][k % 3] = (short) moved(matchIds[k / 6][k / 3 % 2][k % 3], a, b);
        }
        for (int k = 0; k < 4; k++) {
            startSlots[k] = (short) moved(startSlots[k], a, b);
        }
        for (int r = 0; r < entryTotal; r++) {
            transferOffers[r][0] = (short) moved(transferOffers[r][0], a, b);
            transferOffers[r][2] = (short) moved(transferOffers[r][2], a, b);
            ratings[r][2] = moved(ratings[r][2], a, b);
        }
        for (int r = 0; r < altOrderCount; r++) {
            bonusRows[r][0] = moved(bonusRows[r][0], a, b);
            bonusRows[r][2] = moved(bonusRows[r][2], a, b);
        }
        for (int r = 0; r < orderCount; r++) {
            orderRows[r][1] = moved(orderRows[r][1], a, b);
            orderRows[r][2] = moved(orderRows[r][2], a, b);
        }
        for (int r = 0; r < recordTotal; r++) {
            playerRecords[r][1] = moved(playerRecords[r][1], a, b);
        }
        for (int r = 0; r < shortList.length; r++) {
            shortList[r][0] = (short) moved(shortList[r][0], a, b);
        }
    }

    /** Team index t after the clubs at a and b traded places. */
    static int moved(int t, int a, int b) {
        return t == a ? b : t == b ? a : t;
    }

    static void swap(Object[] t, int a, int b) {
        Object x = t[a];
        t[a] = t[b];
        t[b] = x;
    }

    void saveComp(DataOutputStream o) throws IOException {
        o.writeInt(year);
        for (int i = 0; i < 4; i++) {
            o.writeShort(startSlots[i]);
        }
        for (int c = 0; c < 8; c++) {
            for (int y = 0; y < 8; y++) {
                for (int k = 0; k < 2; k++) {
                    o.writeShort(yearChampions[c][y][k]);
                    o.writeShort(yearAwards[c][y][k]);
                }
            }
        }
        for (int t = 0; t < 110; t++) {
            for (int k = 0; k < 4; k++) {
                o.writeInt(results[t][k]);
            }
        }
        for (int id = 0; id < 10; id++) {
            if (comps[id] != null) {
                comps[id].save(o);
                o.writeInt(cupData.rounds[id].remaining);
            }
        }
    }

    void loadComp(DataInputStream i) throws IOException {
        year = i.readInt();
        for (int k = 0; k < 4; k++) {
            startSlots[k] = i.readShort();
        }
        for (int c = 0; c < 8; c++) {
            for (int y = 0; y < 8; y++) {
                for (int k = 0; k < 2; k++) {
                    yearChampions[c][y][k] = i.readShort();
                    yearAwards[c][y][k] = i.readShort();
                }
            }
        }
        for (int t = 0; t < 110; t++) {
            for (int k = 0; k < 4; k++) {
                results[t][k] = i.readInt();
            }
        }
        startSeason();
        for (int id = 0; id < 10; id++) {
            if (comps[id] != null) {
                comps[id].load(i);
                cupData.rounds[id].remaining = i.readInt();
            }
        }
    }

    static final class LeagueTable {
        int count = LEAGUES;
        LeagueEntry[] entries = {new LeagueEntry(), new LeagueEntry(), new LeagueEntry(), new LeagueEntry()};
    }
    /** A league: teamCount clubs relegated, firstTeam + teamSpan promoted at season end; getValue(0) = position limit for friendlies (none reaches it). */
    static final class LeagueEntry {
        int count = 16;
        int teamCount = 3;
        int firstTeam = 3;
        int teamSpan;
        int getValue(int k){return count;}
    }
    static final class CupData {
        CupRound[] rounds = new CupRound[10];
        CupData() {
            for (int i = 0; i < 10; i++) {
                rounds[i] = new CupRound();
            }
        }
    }
    static final class CupRound { int remaining; }
    static final class ScorerTable { ScorerList[] lists = {new ScorerList()}; }
    static final class ScorerList { int count; }

    /** Builds the table of a category into tableOrder: a league (category 0..3), or group `mode` of the continental cup (category 7). */
    void setHover(int mode, int category) {
        tableOrder = category == 7 ? groupOrder(comps[7], mode) : leagueOrder(category);
    }

    /** Team of the week of a league: the best-rated player (attr 22) of its clubs per place, 1 keeper, 4 defenders, 4 midfielders, 2 forwards: [slot][0] code, [1] team. */
    short[][] getSquadList(int category) {
        short[][] list = new short[11][2];
        int[] best = new int[11];
        for (int i = 0; i < 11; i++) {
            list[i][0] = list[i][1] = -1;
        }
        for (int p = 0; p < playerCount; p++) {
            int t = players[p][3];
            if (t >= 0 && t / teamsPerLeague == category && t < LEAGUES * teamsPerLeague) {
                int g = players[p][11];
                int i = g == 0 ? 0 : g == 1 ? 1 : g == 2 ? 5 : 9;
                int end = g == 0 ? 1 : g == 1 ? 5 : g == 2 ? 9 : 11;
                int v = players[p][22] + 1;
                for (; i < end; i++) {
                    if (v > best[i]) {
                        for (int j = end - 1; j > i; j--) {
                            best[j] = best[j - 1];
                            list[j][0] = list[j - 1][0];
                            list[j][1] = list[j - 1][1];
                        }
                        best[i] = v;
                        list[i][0] = (short) p;
                        list[i][1] = (short) t;
                        break;
                    }
                }
            }
        }
        return list;
    }

    /** Rankings of a league (a8) into rankingData ([0],[1] shown figures, [3] team, [4] player, -1 ends):
     *  a7 = 0 players ranked by attr a0 ([1] = attr a0, [0] = attr a1; scorers.lists[0].count = rows);
     *  a7 = 2 clubs, 1 managers: ranked by tally column a0 (0 played .. 6 points) ([0] = it, [1] = played). */
    void applyOrder(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) {
        int n = 0;
        short[][] d = rankingData;
        for (int k = 0; k < 31; k++) {
            d[3][k] = 0;
            d[4][k] = -1;
        }
        if (a7 == 0) {
            for (int p = 0; p < playerCount; p++) {
                int t = players[p][3];
                if (t >= 0 && t / teamsPerLeague == a8 && t < LEAGUES * teamsPerLeague && players[p][a0] > 0) {
                    int i = n < 30 ? n++ : 30;
                    for (; i > 0 && d[1][i - 1] < players[p][a0]; i--) {
                        for (int k = 0; k < 5; k++) {
                            d[k][i] = d[k][i - 1];
                        }
                    }
                    if (i < 30) {
                        d[0][i] = players[p][a1];
                        d[1][i] = players[p][a0];
                        d[3][i] = (short) t;
                        d[4][i] = (short) p;
                    }
                    d[4][30] = -1;
                }
            }
            scorers.lists[0].count = n;
        } else {
            for (int i = 0; i < teamsPerLeague; i++) {
                int t = teamsPerLeague * a8 + i;
                int[] s = tally(comps[a8], t);
                int j = i;
                for (; j > 0 && d[0][j - 1] < s[a0]; j--) {
                    for (int k = 0; k < 5; k++) {
                        d[k][j] = d[k][j - 1];
                    }
                }
                d[0][j] = (short) s[a0];
                d[1][j] = (short) s[0];
                d[3][j] = (short) t;
                d[4][j] = 0;
            }
        }
    }

    // ---- transfers (transfer helper): shortlist entries, bids, the market, history, job offers ----
    /** Job-offer rows of screen 77 (same rows as trades): [i][0] team, [1] offer kind (0 job; text 8/kind/0 for a player offer), [2] duration. */
    int[][] offers;
    /** Shortlist/interest entries, short part (same row as ratings): [0] owner team, [1] player code, [2] player's club. */
    short[][] transferOffers = new short[100][];
    /** Number of entry rows in transferOffers/ratings. */
    int entryTotal;
    /** Listed players of the market (screen 41): [row][0] team (-1 = empty row), [1] player code. */
    short[][] transferTargets;
    /** Search results (screen 46): [row][0] team, [1] player code. */
    short[][] shortList;
    /** Job-offer rows: [i][0] team. */
    int[][] offerTable;
    /** The club the manager has applied to (-1 none), and its row. */
    int selectedClub = -1;
    int selectedOffer = -1;

    /** Row in transferOffers of the n-th entry of a team (screen 45 asks n = 0, 1, ...), -1 none. */
    int findOffer(int team, int n) {
        for (int r = 0; r < entryTotal; r++) {
            if (transferOffers[r][0] == team && n-- == 0) {
                return r;
            }
        }
        return -1;
    }

    /** Row of an offer of another club for a player code in offers, -1 none. */
    int findTransfer(short code) {
        for (int r = 0; r < offers.length; r++) {
            if (offers[r][1] > 0 && offers[r][0] == code) {
                return r;
            }
        }
        return -1;
    }

    /** The manager applies for the job of a national team (screen 82); it answers in a week (transferTurn). */
    void acceptOffer(int team) {
        pendingUpgrade = selectedClub = focusRow = team;
        pendingUpgradeLevel = -1;
        for (int r = 0; r < extraRows; r++) {
            if (trades[r][0] == team) {
                selectedOffer = r;
            }
        }
    }

    /** Clubs that have bid for a player (3 ids, -1 empty). */
    int[] getBids(short code) {
        int[] c = {-1, -1, -1};
        for (int r = 0, n = 0; r < altOrderCount && n < 3; r++) {
            if (bonusRows[r][1] == code) {
                c[n++] = bonusRows[r][0];
            }
        }
        return c;
    }

    /** Clubs interested in a player: owners of entries for him other than his club (3 ids, -1 empty). */
    int[] getStats(short code) {
        int[] c = {-1, -1, -1};
        for (int r = 0, n = 0; r < entryTotal && n < 3; r++) {
            if (transferOffers[r][1] == code && transferOffers[r][0] != homeTeam) {
                c[n++] = transferOffers[r][0];
            }
        }
        return c;
    }

    /** Row in bonusRows of a team's pending bid for a player, -1 none. */
    int findBid(short code, int team) {
        for (int r = 0; r < altOrderCount; r++) {
            if (bonusRows[r][1] == code && bonusRows[r][0] == team) {
                return r;
            }
        }
        return -1;
    }

    /** The selling club answers the buyer's pending bid for a player at once: sale, or its asking price in the inbox. */
    void completeTransfer(short code, int buyer, int seller, int offer) {
        int r = findBid(code, buyer);
        if (r == -1) {
            return;
        }
        int fee = bonusRows[r][3];
        seller = players[code][3];
        removeBid(r);
        if (fee >= askingPrice(code) && fee <= teamList[buyer].balance) {
            sellPlayer(code, seller, buyer, fee);
            teamList[buyer].addMessage(7, 4, code, -1, fee / 10000, seller);
        } else {
            teamList[buyer].addMessage(7, 1, seller, code, askingPrice(code) / 10000, -1);
        }
    }

    /**
     * Mode 0: club from bids fee for code (other = a player offered in exchange, -1 none); a bid over
     * its balance is refused. Mode 1: the user (to) answers the bid of club from: kind 0/1 accepts,
     * 2 asks for fee, which the buyer accepts up to its asking limit.
     */
    void transferPlayer(int mode, int from, int to, int code, int fee, int kind, boolean swap, int other, int a, int percent) {
        short c = (short) code;
        if (mode == 0) {
            if (fee > teamList[from].balance) {
                teamList[from].addMessage(7, 2, c, -1, fee / 10000, players[c][3]);
                return;
            }
            if (findBid(c, from) != -1) {
                removeBid(findBid(c, from));
            }
            addBid(from, c, fee);
            return;
        }
        int r = findBid(c, from);
        if (r != -1) {
            removeBid(r);
        }
        if (kind == 2 && fee > askingPrice(c) * 13 / 10 || fee > teamList[from].balance) {
            teamList[to].addMessage(7, 3, c, -1, fee / 10000, from);
            return;
        }
        sellPlayer(c, to, from, fee);
        if (swap && other >= 0 && players[other][3] == from) {
            sellPlayer((short) other, from, to, 0);
        }
    }

    /**
     * An incoming offer of club b accepted as it stood (screen 55) with a sell-on percentage: the
     * user's player just sold to b (the newest transfer) keeps the clause (attr 38 percent, 39 the
     * club), and his next fee pays it (sellPlayer). Leaving any other negotiation calls it with the
     * user's own club: nothing to record.
     */
    void applyBonus(int a, int b) {
        int r = orderCount - 1;
        if (r >= 0 && orderRows[r][1] == b && orderRows[r][2] == homeTeam) {
            short code = (short) orderRows[r][0];
            players[code][38] = (short) findTradePercent(code, b, homeTeam);
            players[code][39] = (short) homeTeam;
        }
    }

    /** The swap player of the offer as it stood: none is ever in it (findTradeSlot), so nothing to do. */
    void applyClause(int a, int b) {
    }

    /** Puts a player on the transfer list. */
    void listPlayer(short code) {
        players[code][34] = 1;
        buildMarket();
    }

    void unlistPlayer(short code) {
        players[code][34] = 0;
        buildMarket();
    }

    boolean isListed(short code) {
        return players[code][34] == 1;
    }

    /** The listing notice: clubs of the leagues note their interest in the listed player. */
    void notifyListing(short code) {
        teamList[homeTeam].addMessage(14, 12, code, -1, -1, -1);
        for (int k = 0; k < 2; k++) {
            int t = (random.nextInt() & 0x7fffffff) % benchStart;
            if (t != players[code][3] && findPlayer(code, t) == -1) {
                addInterest(t, code, players[code][31] * 1000);
            }
        }
    }

    /** A loaned player goes back to his club. */
    void endLoan(short code) {
        short[] p = players[code];
        if (p[7] < 0) {
            return;
        }
        teamList[p[7]].removePlayer(code);
        teamList[p[3]].addPlayer(code, teamList[p[3]].size, p[27], -1, false);
        p[7] = -1;
        p[35] &= ~(8 | 64);
    }

    /** Releases a player: he leaves the squad as a free agent; the club pays a month of his wage. */
    void releasePlayer(int team, short code, boolean flag) {
        teamList[team].removePlayer(code);
        players[code][3] = -1;
        players[code][34] = 0;
        teamList[team].book(6, players[code][32] * 4000);
        dropPlayer(code, -1);
        buildMarket();
    }

    /** Player loaned to the team (returns the team), -1 none. */
    int findClubIndex(short code, int team) {
        return players[code][7] == team && team >= 0 ? team : -1;
    }

    /** Row in orderRows of the team's purchase of the player this season, -1 none. */
    int findOrderLink(int team, short code) {
        for (int r = 0; r < orderCount; r++) {
            if (orderRows[r][0] == code && orderRows[r][1] == team) {
                return r;
            }
        }
        return -1;
    }

    /** Row in bonusRows of a rival club's bid for the player, -1 none. */
    int findRival(short code, int team) {
        for (int r = 0; r < altOrderCount; r++) {
            if (bonusRows[r][1] == code && bonusRows[r][0] != team) {
                return r;
            }
        }
        return -1;
    }

    /** Transfers of the season: [0] player code, [1] buyer, [2] seller, [3] fee. */
    int[][] orderRows = new int[100][4];
    /** Pending bids: [0] buyer, [1] player code, [2] seller, [3] fee, [4] day of the bid. */
    int[][] bonusRows = new int[40][5];
    short orderCount;
    short altOrderCount;

    /** Squad indices of the players offered in an exchange (screen 56), 11 per page. */
    int[] orderSlots = new int[44];
    /** Job offers (screen 77): [i][0] team, -1 empty. */
    int[][] trades;
    /** The team the manager applied to, -1 none. */
    int focusRow = -1;

    /** Exchange row of the negotiation: none (the user picks one on screen 56). */
    int findTradeSlot(short code, int to, int from) {
        return -1;
    }

    /** Sell-on percentage asked by the selling club: 10 % for a young player, else 0. */
    int findTradePercent(short code, int to, int from) {
        return players[code][2] < 23 ? 10 : 0;
    }

    /** Fills teamPlayerIds/orderSlots with the squad indices of team b (the exchange list); returns their count. */
    int lookupRank(short a, short b) {
        int n = teamList[b].size < 33 ? teamList[b].size : 33;
        teamPlayerIds = new short[n + 11];
        for (int i = 0; i < n; i++) {
            teamPlayerIds[i] = (short) i;
            orderSlots[i] = i;
        }
        return n;
    }

    /** Transfers of the user's club this week (> 1 blocks a sale). */
    int transfersThisWeek;

    /** Adds a shortlist entry of the user's club: (turn, code, club of the player, 9999, -1). */
    void addEntry(int turn, short code, int team, int a, int b) {
        if (entryTotal == ratings.length) {
            return;
        }
        transferOffers[entryTotal] = new short[] {(short) homeTeam, code, (short) team};
        ratings[entryTotal++] = new int[] {turn, code, team, a, b};
    }

    void removeEntry(int entry) {
        entryTotal--;
        for (int r = entry; r < entryTotal; r++) {
            transferOffers[r] = transferOffers[r + 1];
            ratings[r] = ratings[r + 1];
        }
    }

    /** Squad index of the team's key player (its most valuable one), -1 for an empty squad. */
    short findEntry(short team, short a, short b) {
        short best = -1;
        Team t = teamList[team];
        for (short i = 0; i < t.size; i++) {
            if (best < 0 || players[t.playerCode(i)][31] > players[t.playerCode(best)][31]) {
                best = i;
            }
        }
        return best;
    }

    /** Entries held by a team. */
    int entryCount(int team) {
        int n = 0;
        for (int r = 0; r < entryTotal; r++) {
            if (transferOffers[r][0] == team) {
                n++;
            }
        }
        return n;
    }

    /** Row of the entry (code, owner team) in ratings/transferOffers, -1 none. */
    int findPlayer(short code, int team) {
        for (int r = 0; r < entryTotal; r++) {
            if (transferOffers[r][1] == code && transferOffers[r][0] == team) {
                return r;
            }
        }
        return -1;
    }

    /** Shortlist entries, int part: [0] turn, [1] code, [2] club, [3] 9999, [4] fee /10000 once known (-1 unknown). */
    int[][] ratings = new int[100][];

    /** An AI club notes its interest in a player at a fee. */
    void addInterest(int team, short code, int fee) {
        if (entryTotal < ratings.length) {
            transferOffers[entryTotal] = new short[] {(short) team, code, players[code][3]};
            ratings[entryTotal++] = new int[] {currentTurn, code, players[code][3], 9999, fee / 10000};
        }
    }

    void addBid(int buyer, short code, int fee) {
        if (altOrderCount < bonusRows.length) {
            bonusRows[altOrderCount++] = new int[] {buyer, code, players[code][3], fee, currentDate};
            players[code][35] |= 4;
        }
    }

    void removeBid(int r) {
        short code = (short) bonusRows[r][1];
        altOrderCount--;
        for (int i = r; i < altOrderCount; i++) {
            bonusRows[i] = bonusRows[i + 1];
        }
        bonusRows[altOrderCount] = new int[5];
        if (getBids(code)[0] == -1) {
            players[code][35] &= ~4;
        }
    }

    /** Removes the bids for a player and the entries of his new club (buyer, -1 none); other entries follow him. */
    void dropPlayer(short code, int buyer) {
        for (int r = altOrderCount - 1; r >= 0; r--) {
            if (bonusRows[r][1] == code) {
                removeBid(r);
            }
        }
        for (int r = entryTotal - 1; r >= 0; r--) {
            if (transferOffers[r][1] == code) {
                if (transferOffers[r][0] == buyer || buyer == -1) {
                    removeEntry(r);
                } else {
                    transferOffers[r][2] = (short) buyer;
                    ratings[r][2] = buyer;
                }
            }
        }
    }

    /** The fee a club asks for a player: his value, 10 % less when listed. */
    int askingPrice(short code) {
        return players[code][31] * (players[code][34] == 1 ? 900 : 1000);
    }

    /** A transfer: the player moves from seller to buyer and the fee from buyer to seller. */
    void sellPlayer(short code, int seller, int buyer, int fee) {
        teamList[seller].removePlayer(code);
        teamList[buyer].addPlayer(code, teamList[buyer].size, players[code][27], -1, false);
        players[code][3] = (short) buyer;
        players[code][34] = 0;
        players[code][6] = 3;
        int share = fee / 100 * players[code][38];
        teamList[seller].book(2, fee - share);
        teamList[players[code][39]].book(2, share);
        players[code][38] = 0;
        teamList[buyer].book(5, fee);
        if (orderCount == orderRows.length) {
            System.arraycopy(orderRows, 1, orderRows, 0, --orderCount);
        }
        orderRows[orderCount++] = new int[] {code, buyer, seller, fee};
        if (seller == homeTeam || buyer == homeTeam) {
            transfersThisWeek++;
        }
        dropPlayer(code, buyer);
        buildMarket();
    }

    /** Rebuilds the market list (screen 41): the listed players of the clubs, pages of 10. */
    void buildMarket() {
        maxTotal = 0;
        for (int c = 0; c < playerCount; c++) {
            if (players[c][34] == 1 && players[c][3] >= 0) {
                maxTotal++;
            }
        }
        transferTargets = new short[maxTotal + 10][];
        int n = 0;
        for (short c = 0; c < playerCount; c++) {
            if (players[c][34] == 1 && players[c][3] >= 0) {
                transferTargets[n++] = new short[] {players[c][3], c};
            }
        }
        while (n < transferTargets.length) {
            transferTargets[n++] = new short[] {-1, -1};
        }
    }

    /** Start of a game: no entries, bids or history; club money, listed players, the market, the national teams (screen 90) and their lists (screen 91) and the job offers. Called at the end of setup(). */
    void setupTransfer() {
        entryTotal = recordTotal = transfersThisWeek = scoreWeek = altOrderCount = orderCount = 0;
        selectedClub = selectedOffer = focusRow = -1;
        maxSquadSize = 30;
        pendingUpgrade = pendingUpgradeLevel = -1;
        suspension = pendingMatch = -1;
        pendingCount = 3;
        scores = new int[4][11];
        for (int t = 0; t < totalSlots; t++) {
            Team team = teamList[t];
            team.finances = new int[7];
            team.counts = new int[1];
            int v = 0;
            for (int i = 0; i < team.size; i++) {
                v += players[team.playerCode(i)][31];
            }
            team.balance = team.finances[0] = team.counts[0] = v * 300;
        }
        for (int c = 0; c < playerCount; c++) {
            if (players[c][3] >= 0 && players[c][3] != homeTeam && (random.nextInt() & 15) == 0) {
                players[c][34] = 1;
            }
        }
        buildMarket();
        shortList = new short[11][];
        for (int r = 0; r < 11; r++) {
            shortList[r] = new short[] {-1, -1};
        }
        playerLists = new short[reserved][24];
        teamIds = new short[reserved];
        for (int n = 0; n < reserved; n++) {
            teamIds[n] = (short) (totalSlots - reserved + n);
            Team t = teamList[teamIds[n]];
            for (int i = 0; i < 24; i++) {
                playerLists[n][i] = i < t.size ? t.playerCode(i) : -1;
            }
        }
        extraRows = reserved;
        trades = new int[reserved][];
        offerTable = new int[reserved][];
        offers = new int[reserved][];
        rankings = new short[reserved][];
        for (int r = 0; r < reserved; r++) {
            int t = totalSlots - reserved + r;
            rankings[r] = new short[] {(short) t, (short) toPercent(teamStrength(t), true)};
            trades[r] = new int[] {t};
            offerTable[r] = new int[] {t};
            offers[r] = new int[] {t, 0, 0};
        }
    }

    /**
     * The other clubs' transfer activity, daily: they answer the user's bids of earlier days, bid for the
     * user's players (an offer in the inbox), buy listed players from each other; weekly they list players
     * and the national team the manager applied to offers him the job (withdrawn or declined: forgotten).
     */
    void transferTurn() {
        for (int r = altOrderCount - 1; r >= 0; r--) {
            int[] b = bonusRows[r];
            if (b[4] < currentDate && b[0] == homeTeam) {
                completeTransfer((short) b[1], b[0], b[2], -1);
            } else if (b[4] + 7 < currentDate) {
                removeBid(r);
            }
        }
        Team home = teamList[homeTeam];
        short code = home.size > 0 ? home.playerCode((random.nextInt() & 0x7fffffff) % home.size) : -1;
        int buyer = (random.nextInt() & 0x7fffffff) % benchStart;
        if (code >= 0 && buyer != homeTeam && (random.nextInt() & (players[code][34] == 1 ? 3 : 31)) == 0) {
            int fee = askingPrice(code) / 10 * (8 + (random.nextInt() & 3));
            if (fee <= teamList[buyer].balance && findBid(code, buyer) == -1) {
                addBid(buyer, code, fee);
                if (findPlayer(code, buyer) == -1) {
                    addInterest(buyer, code, fee);
                }
                home.addMessage(7, 0, buyer, fee / 10000, code, -1);
            }
        }
        for (int n = 0; n < 3; n++) {
            int c = (random.nextInt() & 0x7fffffff) % playerCount;
            buyer = (random.nextInt() & 0x7fffffff) % benchStart;
            int seller = players[c][3];
            if (players[c][34] == 1 && seller >= 0 && seller != homeTeam && buyer != homeTeam && buyer != seller
                    && teamList[buyer].size < maxSquadSize && teamList[buyer].balance >= askingPrice((short) c)) {
                sellPlayer((short) c, seller, buyer, askingPrice((short) c));
            }
        }
        if (pendingUpgrade == -1 || selectedClub == -1) {
            pendingUpgrade = pendingUpgradeLevel = selectedClub = selectedOffer = focusRow = -1;
        } else if (pendingUpgradeLevel == -1 && currentDate % 7 == 1) {
            pendingUpgradeLevel = 0;
            home.addMessage(14, 28, -1, -1, -1, pendingUpgrade);
        }
        if (currentDate % 7 == 1) {
            transfersThisWeek = 0;
            for (int t = 0; t < benchStart; t++) {
                Team team = teamList[t];
                if (t != homeTeam && team.size > 22) {
                    players[team.playerCode((random.nextInt() & 0x7fffffff) % team.size)][34] = 1;
                }
            }
            buildMarket();
        }
    }

    // ---- search (screens 42 and 46) ----
    /** The name typed on screen 42 (the canvas's letter slots, code + 65 = letter), null when none. */
    String getInputText() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < 15; i++) {
            b.append((char) (midlet.canvas.slotValues[i] + 65));
        }
        String s = b.toString().trim();
        return s.length() == 0 ? null : s;
    }

    /** Surname of the first player the typed name finds, null when none. */
    Object getSelection() {
        String s = getInputText();
        for (int c = 0; s != null && c < playerCount; c++) {
            if (players[c][3] >= 0 && surnames[c].toUpperCase().startsWith(s.toUpperCase())) {
                return surnames[c];
            }
        }
        return null;
    }

    /** Search by name: the players whose surname starts with the text; returns the number found. */
    int createFromText(String text) {
        return search(text.toUpperCase(), -1, new int[] {0, 99, 0, 99, 0, 99}, -1, -1, null);
    }

    /**
     * Search by nation (a1, -1 any), age a2..a3, potential a4..a5, level a6..a7, position group a8
     * (-1 any), listed players only when a9 is 1; the detailed form adds ranges of defending,
     * passing, attacking, potential (a9..a16) and of morale, fitness, form and rating (a17..a24).
     */
    int createDetailed(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15, int a16, int a17, int a18, int a19, int a20, int a21, int a22, int a23, int a24, int a25) {
        return search(null, a1, new int[] {a2, a3, a4, a5, a6, a7}, a8, a25,
                new int[] {a9, a10, a11, a12, a13, a14, a15, a16, a17, a18, a19, a20, a21, a22, a23, a24});
    }

    int createSimple(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
        return search(null, a1, new int[] {a2, a3, a4, a5, a6, a7}, a8, a9, null);
    }

    /** Attributes of the detailed search ranges. */
    static final byte[] SEARCH_ATTRS = {12, 13, 14, 26, 20, 15, 21, 22};

    /** Fills shortList with the club players that match (at most 55); returns their number. */
    int search(String name, int nation, int[] r, int group, int listed, int[] detail) {
        short[][] found = new short[55][];
        int n = 0;
        for (short c = 0; c < playerCount && n < 55; c++) {
            short[] p = players[c];
            boolean ok = p[3] >= 0 && p[3] < totalSlots - reserved && (name == null || surnames[c].toUpperCase().startsWith(name))
                    && (nation < 0 || p[9] == nation) && (group < 0 || p[11] == group) && (listed != 1 || p[34] == 1)
                    && p[2] >= r[0] && p[2] <= r[1] && p[26] >= r[2] && p[26] <= r[3]
                    && skillLevel(c) >= r[4] && skillLevel(c) <= r[5];
            for (int k = 0; detail != null && k < 8; k++) {
                ok = ok && p[SEARCH_ATTRS[k]] >= detail[2 * k] && p[SEARCH_ATTRS[k]] <= detail[2 * k + 1];
            }
            if (ok) {
                found[n++] = new short[] {p[3], c};
            }
        }
        shortList = new short[n + 11][];
        for (int i = 0; i < shortList.length; i++) {
            shortList[i] = i < n ? found[i] : new short[] {-1, -1};
        }
        return n;
    }

    // ---- player actions and states (screens 25..33, 71, 78, 100) ----
    boolean isInjured(short code) {
        return players[code][8] > 0;
    }

    /** The player (code) when he is injured, -1 otherwise. */
    int findInjury(short code) {
        return players[code][8] > 0 ? code : -1;
    }

    /** Years left of a loaned player's contract, -1 when he is not on loan. */
    int getContract(short code) {
        return players[code][7] >= 0 ? players[code][6] : -1;
    }

    /** The club a player is loaned to, -1 none. */
    int findClub(short code) {
        return players[code][7];
    }

    /** Approaches of the manager to other clubs' players: [0] code, [1] team, [2] attempts that failed. */
    int[][] playerRecords = new int[20][3];
    int recordTotal;

    int findRecord(short code) {
        for (int r = 0; r < recordTotal; r++) {
            if (playerRecords[r][0] == code) {
                return r;
            }
        }
        return -1;
    }

    /** Evaluation of a player: [0] level 0..9, [1] value /10000, [2] 1 when his potential is above his level. */
    int[] evaluatePlayer(int team, short code) {
        int s = skillLevel(code);
        return new int[] {s / 11, players[code][31] / 10, players[code][26] > s ? 1 : 0};
    }

    /** Mode 1 scouts a player (his data known: level 2); mode 0 approaches him, which his club notes. */
    void scoutPlayer(short code, short team, byte mode) {
        if (mode == 1) {
            players[code][36] = 2;
        } else if (findRecord(code) == -1 && recordTotal < playerRecords.length) {
            playerRecords[recordTotal++] = new int[] {code, team, 0};
        }
    }

    /** Reputation of the manager: stat kind of the user's club. */
    void addReputation(int kind, int delta) {
        teamList[homeTeam].stats[kind] += delta;
    }

    void saveTransfer(DataOutputStream o) throws IOException {
        o.writeInt(entryTotal);
        for (int r = 0; r < entryTotal; r++) {
            o.writeShort(transferOffers[r][0]);
            for (int k = 0; k < 5; k++) {
                o.writeInt(ratings[r][k]);
            }
        }
        o.writeShort(altOrderCount);
        for (int r = 0; r < altOrderCount; r++) {
            for (int k = 0; k < 5; k++) {
                o.writeInt(bonusRows[r][k]);
            }
        }
        o.writeShort(orderCount);
        for (int r = 0; r < orderCount; r++) {
            for (int k = 0; k < 4; k++) {
                o.writeInt(orderRows[r][k]);
            }
        }
        o.writeInt(transfersThisWeek);
        o.writeInt(recordTotal);
        for (int r = 0; r < recordTotal; r++) {
            for (int k = 0; k < 3; k++) {
                o.writeInt(playerRecords[r][k]);
            }
        }
        o.writeInt(selectedClub);
        o.writeInt(selectedOffer);
        o.writeInt(pendingCount);
        o.writeInt(matchMode);
    }

    void loadTransfer(DataInputStream in) throws IOException {
        entryTotal = in.readInt();
        for (int r = 0; r < entryTotal; r++) {
            short owner = in.readShort();
            ratings[r] = new int[5];
            for (int k = 0; k < 5; k++) {
                ratings[r][k] = in.readInt();
            }
            transferOffers[r] = new short[] {owner, (short) ratings[r][1], (short) ratings[r][2]};
        }
        altOrderCount = in.readShort();
        for (int r = 0; r < altOrderCount; r++) {
            for (int k = 0; k < 5; k++) {
                bonusRows[r][k] = in.readInt();
            }
        }
        orderCount = in.readShort();
        for (int r = 0; r < orderCount; r++) {
            for (int k = 0; k < 4; k++) {
                orderRows[r][k] = in.readInt();
            }
        }
        transfersThisWeek = in.readInt();
        recordTotal = in.readInt();
        for (int r = 0; r < recordTotal; r++) {
            for (int k = 0; k < 3; k++) {
                playerRecords[r][k] = in.readInt();
            }
        }
        focusRow = selectedClub = in.readInt();
        selectedOffer = in.readInt();
        pendingCount = in.readInt();
        matchMode = in.readInt();
        buildMarket();
    }

    // ---- finances (transfer helper) ----
    /** Month of the newest column of scores (graphs of the user's club). */
    int scoreWeek;

    /** Money level of a club: 0 = in debt, 1 = solvent. */
    int getBudgetLevel(int team, boolean flag) {
        return teamList[team].balance < 0 ? 0 : 1;
    }

    /** National team the manager applied to (screens 82-84), -1 none; 0 once it offered him the job, -1 before. */
    int pendingUpgrade = -1;
    int pendingUpgradeLevel = -1;

    /** The national team's job is still open (nobody else was appointed). */
    boolean canUpgrade(int upgrade) {
        return upgrade >= 0 && teamList[upgrade].managerId != teamList[homeTeam].managerId;
    }

    /** The manager takes the national team's job as well. */
    void applyUpgrade(int upgrade) {
        teamList[upgrade].managerId = teamList[homeTeam].managerId;
        pendingUpgrade = pendingUpgradeLevel = -1;
        selectedClub = focusRow = selectedOffer = -1;
    }

    /** Extra training for a player (mode 1) costs a week of his wage and raises his training alert; mode 0 rests him (fitness back to 15). */
    void trainPlayer(short code, short mode) {
        if (mode == 1) {
            teamList[homeTeam].book(6, players[code][32] * 1000);
            players[code][33] = (short) (players[code][33] < 6 ? players[code][33] + 1 : 6);
        } else {
            players[code][15] = 15;
        }
    }

    /** Office option k (screen 76, texts 7/15) is ordered: it costs 50,000 x (k + 1), confirmed in the inbox. */
    void selectOption(int option) {
        Team t = teamList[homeTeam];
        t.book(6, 50000 * (option + 1));
        t.addMessage(14, 13, -1, -1, option, -1);
    }

    /**
     * The week's money of a team (called weekly by the season helper): wages and upkeep out, tickets
     * and sponsors in; for the user's club the graph columns (one per month) too. The first week of a
     * season starts its lines afresh (the budget is the money at that time).
     */
    void payWeek(int team) {
        Team t = teamList[team];
        if (currentDate == 1) {
            t.finances = new int[] {t.balance, 0, 0, 0, 0, 0, 0};
            t.counts[0] = t.balance;
            orderCount = 0;
        }
        if (team == homeTeam && week != scoreWeek) {
            System.arraycopy(scores, 1, scores, 0, 3);
            scores[3] = new int[11];
            scoreWeek = week;
        }
        t.book(1, t.getIncome(0, team));
        t.book(3, t.getIncome(getTeamValue(team), team) - t.getIncome(0, team));
        t.book(4, t.getCost(team) - t.getUpkeep());
        t.book(6, t.getUpkeep());
    }

    void saveFinance(DataOutputStream o) throws IOException {
        o.writeInt(scoreWeek);
        for (int k = 0; k < 4; k++) {
            for (int s = 0; s < 11; s++) {
                o.writeInt(scores[k][s]);
            }
        }
        o.writeInt(pendingUpgrade);
        o.writeInt(pendingUpgradeLevel);
    }

    void loadFinance(DataInputStream in) throws IOException {
        scoreWeek = in.readInt();
        for (int k = 0; k < 4; k++) {
            for (int s = 0; s < 11; s++) {
                scores[k][s] = in.readInt();
            }
        }
        pendingUpgrade = in.readInt();
        pendingUpgradeLevel = in.readInt();
    }

    // ---- inbox (transfer helper) ----
    /** The inbox row asks for a choice that was not made yet. */
    boolean hasExtra(int team, int row) {
        short[] c = teamList[team].cells[row];
        return c[8] > 0 && c[6] <= 0;
    }

    /** Column of the player code in an inbox row of (type, kind): (7,0) 4, (7,1) 3, the other transfer and player-action notices 2; -1 none. */
    int attachmentIndex(short type, short kind) {
        if (type == 7 && kind < 2) {
            return 4 - kind;
        }
        return type == 7 && kind < 5 || type == 14 && kind > 9 && kind < 13 || type == 5 && kind > 17
                || type == 6 && kind > 15 && kind < 20 || type == 0 && kind == 21 ? 2 : -1;
    }

    /** Team of the attached player, -1 when he has none. */
    int resolveAttachment(short value) {
        return value < 0 ? -1 : players[value][3];
    }

    /** The user's club shows its players' training averages. */
    boolean hasBonus(int team) {
        return team == homeTeam;
    }

    int loadedCount = 1;
    /** Friendlies that can still be arranged (screen 68 shows it and asks it, 67 counts it down). */
    int pendingCount;
    int suspension = -1;

    /**
     * Body of an inbox row: the template text 12/type/subtype, where %p (%q) is the name of the player
     * whose code is in column 2 (3), %t the name of the team in column 5, %m the money in column 4
     * (x 10000) and %n the number in column 4; a digit after the letter names another column (%t2).
     */
    String getDescription(int team, int row) {
        short[] c = teamList[team].cells[row];
        String s = lookupText(12, c[0], c[1]);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch != '%' || i + 1 == s.length()) {
                b.append(ch);
                continue;
            }
            ch = s.charAt(++i);
            int v = c[ch == 'p' ? 2 : ch == 'q' ? 3 : ch == 't' ? 5 : 4];
            if (i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
                v = c[s.charAt(++i) - '0'];
            }
            b.append(ch == 'p' || ch == 'q' ? (v >= 0 ? firstNames[v] + " " + surnames[v] : "")
                    : ch == 't' ? (v >= 0 ? getTeamName(v, 0) : "") : ch == 'm' ? formatMoney(v * 10000, 1) : "" + v);
        }
        return b.toString();
    }

    /** Outcome text of choice value choice of an inbox row: text 12/19/choice. */
    String formatOutcome(int team, int row, int choice) {
        return lookupText(12, 19, choice);
    }

    // ---- match day and the live match (match helper) ----
    /** 1: a friendly was arranged on screen 67 for the next day (advanceDay plays it). */
    int matchMode;
    int pendingMatch = -1;
    boolean seasonOver;
    BattleState session;
    Lineup lineup = new Lineup();
    Renderer renderer = new Renderer();
    boolean animating;
    short homeId;
    short awayId;
    java.util.Random random;
    byte sliderValue;

    /**
     * The hub's "continue": decides today's fixture type (1 the user's club plays, 2 another
     * competition day, 0 no match) and whether the season is over. advanceRound then plays it.
     */
    void runMatches() {
        seasonOver = currentDate >= 364;
        fixtureType = 0;
        int id = dayComp[currentDate];
        if (seasonOver || id < 0) {
            return;
        }
        int[] u = userFixture();
        if (u != null) {
            fixtureType = 1;
            focus = id == 0 ? homeTeam / teamsPerLeague : focus;
            // today's two sides; the canvas finds the user's among the clubs of his eleven (Team.slotIds)
            homeId = comps[u[0]].fixtures[u[1]][u[2]][0];
            awayId = comps[u[0]].fixtures[u[1]][u[2]][1];
            Team t = teamList[homeTeam];
            for (int j = 0; j < 11; j++) {
                t.slotIds[j] = t.slots[j] < 0 ? -1 : players[t.slots[j]][3];
            }
            return;
        }
        fixtureType = 2;
    }

    /** The round of the day on screen 92: sets up the user's live match, or plays the other clubs' matches. */
    void advanceRound() {
        if (fixtureType == 1) {
            startMatch();
        } else {
            playDay();
        }
    }

    /** {comp id, row, match} of the user's unplayed match today, null none. */
    int[] userFixture() {
        int id = dayComp[currentDate];
        if (id < 0) {
            return null;
        }
        id = id == 0 ? homeTeam / teamsPerLeague : id;
        int row = dayRow[currentDate];
        for (int m = 0; m < comps[id].fixtures[row].length; m++) {
            short[] f = comps[id].fixtures[row][m];
            if ((f[0] == homeTeam || f[1] == homeTeam) && f[2] == -1) {
                return new int[] {id, row, m};
            }
        }
        return null;
    }

    /** Plays every unplayed match of today by the quick simulation (all leagues on a league day, else that cup). */
    void playDay() {
        int id = dayComp[currentDate];
        for (int l = id == 0 ? 0 : id; l <= (id == 0 ? LEAGUES - 1 : id); l++) {
            CompRule c = comps[l];
            int row = dayRow[currentDate];
            for (int m = 0; m < c.fixtures[row].length; m++) {
                short[] f = c.fixtures[row][m];
                if (f[2] == -1 && f[0] >= 0 && f[1] >= 0) {
                    int[] g = quickResult(f[0], f[1]);
                    recordResult(c, row, m, g[0], g[1], -1, -1);
                    for (int k = 0; k < 2; k++) {
                        Team t = teamList[f[k]];
                        for (int i = 0; i < t.size; i++) {
                            if (players[t.squad[i]][16] > 0) {
                                players[t.squad[i]][16]--;
                            }
                        }
                    }
                }
            }
        }
    }

    /** Strength of a team for the quick simulation: its best eleven by line, scaled by the tactics (raw skill scale). */
    int teamStrength(int team) {
        Team t = teamList[team];
        return (t.keeper() + 2 * t.defence() + 2 * t.midfield() + 2 * t.attack()) / 7 * (97 + t.level + t.rank / 2) / 100;
    }

    /** 90 minutes of a match between two clubs by team strength: each minute each side may score, more often the stronger it is. */
    int[] quickResult(int home, int away) {
        int h = teamStrength(home) * 105 / 100, a = teamStrength(away);
        int[] g = new int[2];
        for (int i = 0; i < 90; i++) {
            int r = (random.nextInt() & 0x7fffffff) % 10000;
            if (r < 140 * h * h / (a * a)) {
                g[0]++;
            } else if (r > 9999 - 140 * a * a / (h * h)) {
                g[1]++;
            }
        }
        return g;
    }

    /** Sets up the live match of the user's club today (line-ups, tactics, colours, weather, crowd). */
    void startMatch() {
        int[] u = userFixture();
        CompRule c = comps[u[0]];
        short[] f = c.fixtures[u[1]][u[2]];
        // the replacement picked on screen 95 (the canvas's lastValue) takes the first place that
        // needs one; the best available players fill any other
        Team t = teamList[homeTeam];
        int pick = midlet.canvas.lastValue;
        for (int j = 0; j < 11; j++) {
            if (!t.canPlay(t.slots[j])) {
                t.slots[j] = -1;
                if (pick >= 0 && pick < playerCount && t.canPlay((short) pick)) {
                    for (int k = 0; k < 18; k++) {
                        t.slots[k] = t.slots[k] == pick ? -1 : t.slots[k];
                    }
                    t.slots[j] = (short) pick;
                }
                pick = -1;
            }
        }
        t.completeLineup();
        session.setup(this, f[0], f[1], homeTeam);
        session.comp = c;
        session.fixRow = u[1];
        session.fixMatch = u[2];
        homeId = f[0];
        awayId = f[1];
    }

    /** Finds players of the live match for the line-up screen (19 during a match). */
    final class Lineup {
        /** Row of a player in a side's match squad, -1 none. */
        int slotOfPlayer(int side, int code) {
            for (int r = 0; r < 18; r++) {
                if (session.lineups[side][r] == code) {
                    return r;
                }
            }
            return -1;
        }

        /** Side of a team in the live match. */
        int lineIndex(int team) {
            return session.teamIds[1] == team ? 1 : 0;
        }

        /** Row of a player of a team in the live match. */
        int positionIndex(int team, int code) {
            return slotOfPlayer(lineIndex(team), code);
        }

        /** Code of the player on the pitch at position code pos (the n-th of a repeated middle code), -1 none. */
        int playerAt(int side, int pos, int n) {
            for (int r = 0; r < 18; r++) {
                if (session.cellData[side][r][5] == pos && (session.cellData[side][r][8] == n || pos % 3 != 2)) {
                    return session.lineups[side][r];
                }
            }
            return -1;
        }
    }

    final class Squad {
        int team;
        int next;

        int nextPlayer() {
            Team t = teamList[team];
            return t.playerCode(next++ % t.size);
        }
    }

    /** Re-lays a side of the live match after a formation change on screen 19. */
    final class Renderer {
        void refresh(int slot, boolean full) {
            session.place(slot, full);
        }
    }

    /** Draws the live match view (pitch, team colours) into the canvas's off-screen buffer. */
    static final class MatchScreen {
        javax.microedition.lcdui.Graphics buffer;
        BattleState session;

        MatchScreen(BattleState match) {
            session = match;
        }

        void refresh() {
            buffer.setColor(0x2E8B3A);
            buffer.fillRect(0, 0, 320, 130);
            buffer.setColor(0xFFFFFF);
            buffer.drawRect(10, 5, 299, 119);
            buffer.drawLine(160, 5, 160, 124);
            buffer.drawArc(135, 40, 50, 50, 0, 360);
            buffer.drawRect(10, 35, 40, 60);
            buffer.drawRect(269, 35, 40, 60);
            for (int s = 0; s < 2; s++) {
                buffer.setColor(session.colors[s][0]);
                buffer.fillRect(s == 0 ? 60 : 220, 55, 40, 20);
                buffer.setColor(session.colors[s][1]);
                buffer.drawRect(s == 0 ? 60 : 220, 55, 40, 20);
            }
        }
    }

    // ---- the season: calendar, turns, news, new game, saves and settings ----
    /** Day of the season 0..364; week is its month 0..11, round the season number (0 = the first). */
    int currentDate;
    int week;
    int round;
    /** Days played since the game began (stamped on shortlist entries). */
    int currentTurn;
    /** 0 an ordinary day, 1 the user's club plays today, 2 other clubs play today or the season's last day (the hub's turn loop stops on 1 and 2). */
    int phase;
    /** The user was sacked: the career is over. */
    boolean gameOver;
    boolean isLoading;
    /** Changes since the game was last saved or loaded. */
    boolean dirtyFlag;

    /** The next day: injuries heal, the clubs train and, weekly, pay; after day 364 the next season. */
    void advanceDay() {
        for (int c = 0; c < playerCount; c++) {
            if (players[c][8] > 0) {
                players[c][8]--;
            }
        }
        if (dayComp[currentDate] == 0) {
            // a league round was played: its team of the week (F on it opens screen 19)
            teamList[homeTeam].addMessage(5, 9, -1, -1, -1, -1);
        }
        currentDate++;
        currentTurn++;
        if (matchMode == 1) {
            // the friendly arranged on screen 67 (the day before): a foreign club visits
            int rival = benchStart + (random.nextInt() & 0x7fffffff) % (totalSlots - reserved - benchStart);
            int[] g = quickResult(homeTeam, rival);
            teamList[homeTeam].addMessage(5, 3, g[0], g[1], -1, rival);
            matchMode = 0;
        }
        for (int t = 0; t < totalSlots - reserved; t++) {
            teamList[t].trainDay(t);
            if (currentDate % 7 == 1 && t < benchStart) {
                payWeek(t);
            }
        }
        if (currentDate == 365) {
            newSeason();
        }
        finishTurn();
        refresh();
    }

    /** Saves the game in the slot the save screen points at (the canvas has just stored its label). */
    void advanceWeek() {
        saveSlot(midlet.canvas.cursorRow);
    }

    /** The clubs get ready for the day: each club's line-up (the user's is his own), then the news. */
    void prepareTurn() {
        for (int t = 0; t < totalSlots; t++) {
            if (t != homeTeam) {
                teamList[t].pickLineup(false);
            }
        }
        refresh();
    }

    /** After the day's changes: the month, the save label and the unsaved-changes flag. */
    void finishTurn() {
        week = currentDate * 12 / 365;
        state.entries[0].value = week;
        summary = getManagerName();
        dirtyFlag = true;
    }

    /** A day the user only watches: the other clubs' transfer turn, then the next day. */
    void runTurn() {
        transferTurn();
        advanceDay();
    }

    /**
     * The season is over: the competitions close it (history), the board judges the user's place
     * (the bottom three are sacked: the career is over), players age and their contracts run down,
     * clubs go up and down, then the next season's competitions.
     */
    void newSeason() {
        endSeason();
        short[] o = leagueOrder(homeTeam / 16);
        int pos = 0;
        while (o[pos] != homeTeam) {
            pos++;
        }
        gameOver = pos > 12;
        teamList[homeTeam].addMessage(5, 16, gameOver ? 99 : pos + 1, -1, pos + 1, homeTeam);
        for (int c = 0; c < playerCount; c++) {
            short[] p = players[c];
            p[2]++;
            if (p[6] > 0) {
                p[6]--;
            }
            p[17] = p[18] = p[19] = p[28] = 0;
        }
        currentDate = 0;
        round++;
        promoteClubs();
        midlet.canvas.syncHomeClub();
        focus = homeTeam / teamsPerLeague;
        startSeason();
        teamList[homeTeam].addMessage(5, 0, homeTeam, homeTeam, teamList[homeTeam].baseRating, teamList[homeTeam].baseRating);
        // the clubs promoted into the user's league (from the league below) and relegated into it (from the league above)
        if (focus < LEAGUES - 1) {
            teamList[homeTeam].addMessage(7, 21, focus, -1, -1, -1);
        }
        if (focus > 0) {
            teamList[homeTeam].addMessage(7, 22, focus, -1, -1, -1);
        }
    }

    /** A new game for the club chosen on screen -9 (homeTeam), with the manager's 3 skills chosen on -8: a fresh world and its first season. */
    void reset() {
        freshWorld();
        itemValues = new int[12];
        for (int k = 0; k < 3; k++) {
            itemValues[midlet.canvas.colorIndex2[k]] = 1;
        }
        currentDate = currentTurn = round = 0;
        gameOver = false;
        startSeason();
        finishTurn();
    }

    /** Loads the game of the slot the load screen points at. */
    void resetSeason() {
        isLoading = true;
        freshWorld();
        try {
            RecordStore rs = RecordStore.openRecordStore("game" + midlet.canvas.cursorRow, false);
            DataInputStream i = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            rs.closeRecordStore();
            readGame(i);
        } catch (Exception e) {
        }
        refresh();
        isLoading = false;
    }

    /** The world as the data files give it; the canvas gets the new teams and match. */
    void freshWorld() {
        int home = homeTeam;
        setup();
        homeTeam = home;
        midlet.canvas.teams = teamList;
        midlet.canvas.battleState = session;
    }

    /** The news of the day: the date after the manager's name, the club as headline, and the phase (1 the user's match day, 2 other clubs play or the season's last day). */
    void refresh() {
        managerTitle = formatDate(currentDate);
        headline = getTeamName(homeTeam, 0);
        phase = userFixture() != null ? 1 : dayComp[currentDate] >= 0 || currentDate == 364 ? 2 : 0;
    }

    /** Every area's state in area order (world, squad, comp, transfer, finance, inbox, season). */
    void writeGame(DataOutputStream o) throws IOException {
        saveWorld(o);
        saveSquad(o);
        saveComp(o);
        saveTransfer(o);
        saveFinance(o);
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].saveFinance(o);
        }
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].saveInbox(o);
        }
        saveSeason(o);
    }

    /** Reads what writeGame wrote. */
    void readGame(DataInputStream i) throws IOException {
        loadWorld(i);
        loadSquad(i);
        loadComp(i);
        loadTransfer(i);
        loadFinance(i);
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].loadFinance(i);
        }
        for (int t = 0; t < totalSlots; t++) {
            teamList[t].loadInbox(i);
        }
        loadSeason(i);
    }

    void saveSeason(DataOutputStream o) throws IOException {
        o.writeShort(homeTeam);
        o.writeShort(currentDate);
        o.writeShort(round);
        o.writeInt(currentTurn);
        o.writeBoolean(gameOver);
        o.writeUTF(confirmedText == null ? "" : confirmedText);
        for (int k = 0; k < 12; k++) {
            o.writeByte(itemValues[k]);
        }
    }

    void loadSeason(DataInputStream i) throws IOException {
        homeTeam = i.readShort();
        currentDate = i.readShort();
        round = i.readShort();
        currentTurn = i.readInt();
        gameOver = i.readBoolean();
        confirmedText = i.readUTF();
        confirmedText = confirmedText.length() == 0 ? null : confirmedText;
        for (int k = 0; k < 12; k++) {
            itemValues[k] = i.readByte();
        }
        finishTurn();
        dirtyFlag = false;
    }

    // ---- save slots and settings: RecordStore "settings" (flags, density, slot labels), "game<slot>" (one game) ----
    int saveSlotCount = 5;
    /** Slot labels [slot][team name, "season/week", summary]; "" = an empty slot. */
    String[][] slotLabels;
    /** Save label column 2: the manager's name. */
    String summary;
    /** Sound and vibration on. */
    boolean flagA;
    boolean flagB;
    int alertLevel;

    /** A copy of the slot labels (the canvas edits it and hands it back to setSaveSlots). */
    String[][] listSaveSlots() {
        if (slotLabels == null) {
            loadSettings();
        }
        String[][] s = new String[saveSlotCount][];
        for (int k = 0; k < saveSlotCount; k++) {
            s[k] = new String[] {slotLabels[k][0], slotLabels[k][1], slotLabels[k][2]};
        }
        return s;
    }

    /** Stores the slot labels with the settings. */
    void setSaveSlots(String[][] slots) {
        slotLabels = slots;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            o.writeBoolean(flagA);
            o.writeBoolean(flagB);
            o.writeByte(midlet.canvas.densityLevel);
            for (int k = 0; k < saveSlotCount; k++) {
                for (int j = 0; j < 3; j++) {
                    o.writeUTF(slots[k][j]);
                }
            }
            writeRecord("settings", b.toByteArray());
        } catch (Exception e) {
        }
    }

    /** Reads the settings record: sound, vibration, the canvas's density and the slot labels. */
    void loadSettings() {
        slotLabels = new String[saveSlotCount][3];
        for (int k = 0; k < saveSlotCount; k++) {
            slotLabels[k][0] = slotLabels[k][1] = slotLabels[k][2] = "";
        }
        try {
            RecordStore rs = RecordStore.openRecordStore("settings", false);
            DataInputStream i = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            rs.closeRecordStore();
            flagA = i.readBoolean();
            flagB = i.readBoolean();
            midlet.canvas.densityLevel = i.readByte();
            for (int k = 0; k < saveSlotCount; k++) {
                for (int j = 0; j < 3; j++) {
                    slotLabels[k][j] = i.readUTF();
                }
            }
        } catch (Exception e) {
        }
    }

    /** Writes the game to a slot, or deletes the slot's game when its label is empty. */
    void saveSlot(int slot) {
        try {
            if (slotLabels[slot][0].length() == 0) {
                RecordStore.deleteRecordStore("game" + slot);
                return;
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            writeGame(o);
            writeRecord("game" + slot, b.toByteArray());
            dirtyFlag = false;
        } catch (Exception e) {
        }
    }

    /** Puts data into record 1 of a record store. */
    static void writeRecord(String name, byte[] data) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
        } else {
            rs.setRecord(1, data, 0, data.length);
        }
        rs.closeRecordStore();
    }
}
