import java.io.*;
import java.util.Random;
import java.util.Vector;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStore;

/**
 * The game: world data, text tables, season, competitions, matches, transfers, finances and saves.
 */
final class GameEngine {
    // ---- the world: teams and players (loaded by setup from /res/clubs and /res/players) ----
    /** The MIDlet that created the engine (app properties, record store owner). */
    CMMIDlet midlet;
    /** Number of domestic leagues; teams 0..leagueClubCount-1 are their clubs, in league order. */
    static final int LEAGUES = 4;
    /** Player attribute table: players[code][attr], attr numbers as the callers use them. */
    short[][] players;
    /** First name and surname of each player code. */
    String[] firstNames, surnames;
    /** Number of player codes in use (players.length is the capacity). */
    int playerCount;
    /** The screens' text tables (/res/text) and the engine's data strings (/res/data): key table*1000+row, value the row's columns. */
    java.util.Hashtable textRows, dataRows;
    /** Club lines of /res/clubs by team index: name|short name|back colour|text colour|stadium|capacity|city|founded|reputation|manager, a foreign club also its country (national team 0..11). */
    String[][] clubs;
    /** The competition rules loader (its singles/groups hold the CompRules). */
    CompRuleLoader ruleLoader;

    /** Player attribute of each field 2..9 of a /res/players line (first name|surname|age|club|position|nation|def|pass|att|potential). */
    static final byte[] FILE_ATTRS = {2, 3, 27, 9, 12, 13, 14, 26};

    GameEngine(CMMIDlet m) {
        midlet = m;
    }

    /** Loads the text tables, the world and the competition rules, then builds teamList and liveMatch; the settings once. */
    void setup() {
        // a new game keeps the engine's generator (a test that seeds it before the new game replays the same game)
        if (random == null) {
            // The generator is kept across new games.
            random = new Random();
        }
        if (slotLabels == null) {
            loadSettings();
        }
        textRows = readTable("/res/text");
        dataRows = readTable("/res/data");
        // 4 leagues of 20 give 80 league clubs. With 12 national teams and 132 teams in all, 40
        // foreign clubs sit between them.
        leagueClubCount = LEAGUES * teamsPerLeague;
        nationalTeamCount = 12;
        teamTotal = 132;
        String[] lines = readLines("/res/clubs");
        clubs = new String[teamTotal][];
        teamList = new Team[teamTotal];
        for (int t = 0; t < teamTotal; t++) {
            // /res/clubs needs at least 132 lines, in team-index order.
            clubs[t] = split(lines[t]);
            teamList[t] = new Team(this, t);
        }
        lines = readLines("/res/players");
        playerCount = lines.length;
        // There are 200 spare codes for created players; youthPlayer adds them while playerCount <
        // players.length.
        players = new short[playerCount + 200][40];
        firstNames = new String[players.length];
        surnames = new String[players.length];
        // A fixed seed gives every new game the same drawn attributes 6 and 20, whatever the
        // engine's generator holds.
        Random r = new Random(7);
        for (short c = 0; c < playerCount; c++) {
            String[] f = split(lines[c]);
            firstNames[c] = f[0];
            surnames[c] = f[1];
            short[] p = players[c];
            for (int k = 2; k < 10; k++) {
                // Fields 2..9 of the line go to the attribute FILE_ATTRS[k - 2].
                p[FILE_ATTRS[k - 2]] = (short) Integer.parseInt(f[k]);
            }
            p[4] = -1;
            p[7] = -1;
            // The position group comes from the position code: 0 is the keeper, 1..3 group 1,
            // 4..12 group 2, 13 and up group 3.
            p[11] = (short) (p[27] == 0 ? 0 : p[27] < 4 ? 1 : p[27] < 13 ? 2 : 3);
            // This draws 1..4.
            p[6] = (short) (1 + (r.nextInt() & 3));
            p[15] = 15;
            // This draws 55..86.
            p[20] = (short) (55 + (r.nextInt() & 31));
            p[22] = 60;
            // training level (Team.trainDay): 3 keeps the skills
            p[33] = 3;
            int s = skillLevel(c);
            // The value is in thousands and grows with skill cubed: skill 60 gives 540. Under 24,
            // each point of potential above skill adds 8 (potential 70 gives 620). Over 31, the
            // value shrinks by (40 - age)/9, so at age 34 the 540 becomes 360. The result is
            // clamped to 10..30000.
            int v = s * s * s / 400 + (p[2] < 24 ? (p[26] - s) * 8 : 0);
            v = p[2] > 31 ? v * (40 - p[2]) / 9 : v;
            p[30] = p[31] = (short) (v < 10 ? 10 : v > 30000 ? 30000 : v);
            // This is the weekly wage in thousands: a value of 540 gives 7.
            p[32] = (short) (p[31] / 90 + 1);
            // Starting career goals depend on age, group and skill. A 27-year-old forward of skill
            // 60 gets 10 × 19 × 60 / 60 = 190; a keeper of the same age and skill gets 10.
            p[29] = (short) ((p[2] - 17) * (p[11] * p[11] * 2 + 1) * s / 60);
            if (p[3] >= 0) {
                Team t = teamList[p[3]];
                // Squad numbers are 1-based.
                p[5] = (short) (t.size + 1);
                t.squad[t.size++] = c;
            }
        }
        // national squads: the best 3 keepers, 7 defenders, 7 midfielders and 5 forwards of each nation
        for (int n = 0; n < nationalTeamCount; n++) {
            Team t = teamList[teamTotal - nationalTeamCount + n];
            for (int g = 0; g < 4; g++) {
                for (int k = 0; k < (g == 0 ? 3 : g == 3 ? 5 : 7); k++) {
                    int best = -1;
                    for (short c = 0; c < playerCount; c++) {
                        // A player is picked only once because attribute 10 must still be 0 and
                        // the caps given below set it. On equal skill the lower code is kept.
                        if (players[c][9] == n && players[c][11] == g && players[c][10] == 0
                                && (best < 0 || skillLevel(c) > skillLevel(best))) {
                            best = c;
                        }
                    }
                    if (best >= 0) {
                        short[] p = players[best];
                        // Caps come from age and skill: a 28-year-old of skill 72 gets 1 + 10 × 72
                        // / 12 = 61.
                        p[10] = (short) (1 + (p[2] - 18) * skillLevel(best) / 12);
                        t.squad[t.size++] = (short) best;
                    }
                }
            }
        }
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].setupWorld();
        }
        rosters = new Roster[teamTotal];
        for (int t = 0; t < teamTotal; t++) {
            rosters[t] = new Roster();
            rosters[t].flags = new byte[] {(byte) (t % 3)};
        }
        // Every status cell starts at -1.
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
        liveMatch = new BattleState();
        // the user's individual orders and set-piece takers (screens 24, 93): none yet
        selectedPlayers = new short[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        orderValues = new int[10];
        homeList = new short[] {-1, -1, -1};
        awayList = new short[] {-1, -1, -1};
        ruleLoader = new CompRuleLoader(this);
        ruleLoader.loadRules();
        setupTransfer();
        squads = new Squad[teamTotal];
        for (int t = 0; t < teamTotal; t++) {
            squads[t] = new Squad();
            squads[t].team = t;
        }
        // the two roles (screen -10) start unset
        firstPlayer = secondPlayer = -1;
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
            // Each line needs at least its table and row fields.
            String[] cols = new String[f.length - 2];
            System.arraycopy(f, 2, cols, 0, cols.length);
            // The key is table*1000+row, so rows must stay below 1000 to keep keys unique.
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
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                b.write(buf, 0, n);
            }
            in.close();
            String s = new String(b.toByteArray(), "UTF-8");
            // A last line without '\n' is still taken. The e > i test drops empty lines.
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
        // Empty fields are kept: "a||b" gives three fields and "a|" gives two.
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
     * row's last pair: the search form (42) reads the range of choice k at 2k and 2k + 1, and an
     * unset choice (-1) means its last pair, "any".
     */
    String getText(int table, int row, int col) {
        String[] r = (String[]) textRows.get(new Integer(table * 1000 + row));
        // A negative column counts from the row's end: -1 is the last cell, -2 the one before it.
        // A missing row leaves the column negative, which gives "".
        return cell(textRows, table, row, col < 0 && r != null ? r.length + col : col);
    }

    /** A data string of the engine (positions, formations, countries, colours, messages): cell of /res/data, "" when missing. */
    String lookupText(int table, int row, int col) {
        return cell(dataRows, table, row, col);
    }

    private static String cell(java.util.Hashtable rows, int table, int row, int col) {
        String[] r = (String[]) rows.get(new Integer(table * 1000 + row));
        return r == null || col < 0 || col >= r.length ? "" : r[col];
    }

    /** Press conference question `choice` of set `state` (8 or 12): palette 0 its question, 1..3 its answers (table 12 rows 60..63 for state 8, 64..67 for 12). */
    String getMessage(byte state, byte choice, int palette) {
        // state / 12 picks the set: 8 gives rows 60..63 and 12 gives rows 64..67.
        return lookupText(12, 60 + state / 12 * 4 + palette, choice);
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

    /** Holder and value of each record of the list (null none). */
    String[][] records = new String[10][];
    /** Player attribute each record counts (career goals, the season's goals and games, caps, the season's yellow and red cards); -1 a club record. */
    static final byte[] RECORD_ATTRS = {-1, 29, -1, -1, -1, 17, 18, 10, 19, 28};

    /** Finds the records' holders (screen 73): the clubs' titles, points, wins and fans (national teams aside), the players' tallies. */
    void prepareList() {
        for (int r = 0; r < 10; r++) {
            int a = RECORD_ATTRS[r], best = -1, value = 0;
            for (int k = 0; k < (a < 0 ? teamTotal - nationalTeamCount : playerCount); k++) {
                int[] v = a < 0 ? results[k] : null;
                // The club records are 0 titles, 2 points (3 for a win, 1 for a draw), 3 wins and
                // 4 fans.
                int n = a >= 0 ? players[k][a] : r == 0 ? v[3] : r == 2 ? v[0] * 3 + v[1] : r == 3 ? v[0] : teamList[k].fans;
                // A holder needs more than 0. On a tie the lower index keeps the record.
                if (n > value) {
                    value = n;
                    best = k;
                }
            }
            records[r] = best < 0 ? null : new String[] {a >= 0 ? surnames[best] : getTeamName(best, 0), "" + value};
        }
    }

    /** The heading word of the round played on day slot (screen 11 puts the round's number after it). */
    String getRoundName(int slot) {
        return lookupText(7, 19, 0);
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
        // Examples: with unit 1, 1,234,567 gives "1.23M"; with unit 2 it gives "1.2M"; 56,000
        // gives "56K"; below 10,000 the full number is shown, sign included.
        int m = a / (unit == 2 ? 100000 : 10000);
        return s + (unit == 2 ? m / 10 + "." + m % 10 : m / 100 + "." + (m % 100 < 10 ? "0" : "") + m % 100) + "M";
    }

    /** Fee of a list entry (0..999, in ten thousands) as money text. */
    String formatMoney(int amount) {
        // For example, a fee of 45 gives 450,000, shown as "450K".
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
            // A comma goes before each group of three digits counted from the right: 1234567 gives
            // "1,234,567".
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
        // This walks the months from July. Day 40 is 10 August (after July's 31 days), and its
        // weekday column is 40 % 7 = 5.
        while (d >= DAYS[m % 12]) {
            d -= DAYS[m++ % 12];
        }
        return lookupText(12, 41, day % 7) + " " + (d + 1) + " " + lookupText(12, 40, m % 12);
    }

    /** Days of the months from July on. */
    static final byte[] DAYS = {31, 31, 30, 31, 30, 31, 31, 28, 31, 30, 31, 30};

    /** Percent 0..100 of a raw skill 1..99 (skill) or of a team-scale value 0..50. */
    int toPercent(int value, boolean skill) {
        // A skill of 99 gives 100 and a team-scale value of 30 gives 60. Both are clamped to
        // 0..100.
        value = skill ? value * 100 / 99 : value * 2;
        return value < 0 ? 0 : value > 100 ? 100 : value;
    }

    /** A 0..100 figure (popularity) scaled to the level `kind` of 20 (sub unused): 13 gives 0..65. */
    int statusValue(int value, int kind, int sub) {
        // For example, popularity 80 at kind 13: 80 / 2 = 40, as a percent 80, then × 13 / 20 =
        // 52.
        return toPercent(value / 2, false) * kind / 20;
    }

    /** The manager's name, typed on screen -3 (null: none typed). */
    String managerName;

    /** Column of table 5 for a face/option choice: choices 0..11 map onto value columns 0..3. */
    int mapChoice(byte choice) {
        // For example, choice 5 maps to column 1.
        return choice < 0 ? 0 : choice % 4;
    }

    /** Surname of the player in a swap-log piece (a player code). */
    String getPieceName(int piece) {
        return piece < 0 ? "" : surnames[piece];
    }

    /** Player field as text: 0 first name, 1 surname, 11 position short name, 30 his value (compact money: a league club's player, where isUserTeam, shows it exactly), others the attribute number; an empty place (-1, a bench the squad can't fill) has none. */
    String playerField(int code, int field) {
        if (code < 0) {
            return "";
        }
        if (field == 30) {
            return formatMoney(players[code][30] * 1000, 1);
        }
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

    /** Team text: 0 name, 1 short name, 4 stadium, 5 and 7 capacity, 6 city, 8 founded, 9 manager (the user's name for his club), 10 short name (name if shorter than 3), 11 country, 13/14 the squad indices of the club's two roles before the user picks them (-1: none, the roles screen starts on 0 and 1). */
    String getTeamText(int team, int field) {
        String[] c = clubs[team];
        if (field == 7) {
            return c[5];
        }
        if (field == 9) {
            return describeStaff(teamList[team].managerId, 0, team);
        }
        if (field == 10) {
            // A short name under 3 characters falls back to the full name.
            return c[1].length() < 3 ? c[0] : c[1];
        }
        if (field == 11) {
            // The country index is 0 for a league club, the offset among the national teams for a
            // national team, and column 10 for a foreign club.
            return lookupText(2, 6, team < leagueClubCount ? 0 : team >= teamTotal - nationalTeamCount ? team - teamTotal + nationalTeamCount : Integer.parseInt(c[10]));
        }
        if (field == 13 || field == 14) {
            return "-1";
        }
        return field < 10 ? c[field == 6 ? 6 : field] : "";
    }

    /**
     * The manager's record (screen 14; the career's end 98): 0 his name, 2 his age (the user's: chosen at the new game),
     * 3 his nation, 4 his club's league, 5/6 his club's formation and mentality, 8 the club's fans (thousands);
     * "*****" for the rest when the team is not known.
     */
    String teamStatText(int recordId, int field, int team) {
        if (!isKnown(team) && field > 0) {
            return "*****";
        }
        Team t = teamList[team];
        // Other managers' ages are fixed per record at 38..64; record 5 gives 38 + 35 % 27 = 46.
        return field == 0 ? describeStaff(t.managerId, 0, team) : field == 2 ? String.valueOf(team == homeTeam ? managerAge : 38 + recordId * 7 % 27)
                : field == 3 ? getTeamText(team, 11) : field == 4 ? lookupText(1, 17, t.category) : field == 5 ? lookupText(2, 2, t.formation / 3)
                : field == 6 ? lookupText(2, 7, t.mentality) : field == 8 ? t.getFans() + "K" : "";
    }

    /** Share (%) of the club's games won in the career (screen 98). */
    int winShare(int team, int recordId) {
        int[] r = results[team];
        // The divisor is at least 1, so a club without games shows 0.
        return r[0] * 100 / Math.max(1, r[0] + r[1] + r[2]);
    }

    String getTeamName(int team, int form) {
        return clubs[team][form];
    }

    /** Manager (field 0) of a team; the user's own team shows the user's name. */
    String describeStaff(int personId, int field, int team) {
        return team == homeTeam && managerName != null ? managerName : clubs[personId][9];
    }

    /** Short status of a player: injured, suspended, listed or fit (table 1 row 18 cols 0..3). */
    String describePlayer(short code) {
        short[] p = players[code];
        // When several apply, injured wins over suspended, and suspended over listed.
        return lookupText(1, 18, p[8] > 0 ? 0 : p[16] > 0 ? 1 : p[34] > 0 ? 2 : 3);
    }

    /** The user's name (the default from table 0 row 21 col 4 until one is typed). */
    String getManagerName() {
        return managerName == null ? lookupText(0, 21, 4) : managerName;
    }
    String managerTitle = "";
    String headline = "";
    /** The career's summary (screen 98): the manager's level (0-based) and the seasons completed; set by finishTurn. */
    int levelIndex;
    int summaryValue;
    int legendRow;

    /** Team index of a promotedRelegated code (codes are team indices). */
    int getTeamId(int code) {
        return code;
    }

    /** League of a club (text 7/17/x: the league names). */
    int leagueOf(int team) {
        return team / teamsPerLeague;
    }

    /** Training level 0..6 (attribute 33; text 3/22+level on screen 10) of the player at squad index row of the user's club. */
    int trainingLevel(int row) {
        return players[teamList[homeTeam].playerCode(row)][33];
    }

  Team[] teamList;
  /** Teams of the world, by team index: the leagues' clubs (leagueClubCount), the foreign clubs, the national teams (the last nationalTeamCount). */
  int teamTotal;
  int nationalTeamCount;
  int leagueClubCount;
  /** Players on the transfer list (the market's length, set by buildMarket). */
  int listedCount;
  int homeTeam;
    /** A club a user may manage: the leagues' clubs (their finances show, another club's money hidden); foreign clubs and national teams are not. */
    boolean isUserTeam(int team) {
        return team < leagueClubCount;
    }
    /** Every team of the world takes part in a new game. */
    boolean isActive(int team) {
        return team < teamTotal;
    }
    /** A user-made team (record 999); the world's data files make none. */
    boolean isCustomTeam(int team) {
        return teamList[team].profileId == 999;
    }
    /** Foreign clubs price their players with altValue. */
    boolean usesAltValue(int team) {
        return team >= leagueClubCount && team < teamTotal - nationalTeamCount;
    }
    boolean isNationalTeam(int team) {
        return team >= teamTotal - nationalTeamCount;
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
        // A free agent (club -1) is priced as a domestic player.
        return club >= leagueClubCount && club < teamTotal - nationalTeamCount ? altValue(club, code) : clubValue(club, code);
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
        int n = team < leagueClubCount ? 0 : isNationalTeam(team) ? team - teamTotal + nationalTeamCount : Integer.parseInt(clubs[team][10]);
        return teamTotal - nationalTeamCount + n;
    }
    /** Domestic clubs and national teams are known; foreign clubs once the user's club has hired a scout (office option 0). */
    boolean isKnown(int team) {
        return !usesAltValue(team) || scoutHired;
    }
    boolean scoutHired;
    /** The figures of the player on show (the canvas's profile: squad index actionResult of the team) are hidden: his club is not known and he was not scouted (attribute 36, scoutPlayer). */
    boolean isLocked(int team) {
        short code = teamList[team].playerCode(midlet.canvas.actionResult);
        return !isKnown(team) && (code < 0 || players[code][36] < 2);
    }
    /** The team's star: code of its most valuable player. */
    int starPlayer(int team) {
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
        // For any other record exactly 3 of the 12 items are set. 7 shares no factor with 4, so
        // recordId*7+item takes each remainder mod 4 three times over the 12 items.
        return recordId == teamList[homeTeam].profileId ? itemValues[item] > 0 : (recordId * 7 + item) % 4 == 0;
    }
  Roster[] rosters;
    /** Selects the league table of the user's club (the canvas passes the table selected before): tableIndex, tableClubs its clubs. */
    void selectTable(int a, int table) {
        tableIndex = homeTeam / teamsPerLeague;
        tableCounts = new int[] {teamsPerLeague, teamsPerLeague, teamsPerLeague, teamsPerLeague};
        tableClubs = new short[teamsPerLeague];
        for (int i = 0; i < teamsPerLeague; i++) {
            tableClubs[i] = (short) (tableIndex * teamsPerLeague + i);
        }
    }
  int tableIndex;
  int[] tableCounts;
  short[] tableClubs;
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
        // The shift binds before &, so the result is bit `sub` of attribute 35 or 37. Bit 2 of 35
        // marks a pending bid and bit 6 a loan.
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
        return code >= 0 && code < teamTotal ? code : -1;
    }
  byte[][] playerStatus;
  short firstPlayer;
  short secondPlayer;
  int selection;
    /** Players of the team's squad out on loan to other clubs (flag), or here on loan from other clubs (!flag). */
    int countReserves(int team, boolean flag) {
        int n = 0;
        for (int i = 0; i < teamList[team].size; i++) {
            short[] p = players[teamList[team].squad[i]];
            // While a player is on loan, attribute 7 holds the club that owns him.
            n += p[7] >= 0 && (p[7] == team) == flag ? 1 : 0;
        }
        return n;
    }
  int maxSquadSize;
  short[] teamPlayerIds;
  short[][] playerLists;
  /** Screen 24: the players of the user's 10 individual orders, one a row (the outfield players of the starting eleven; F, F swaps two). */
  short[] selectedPlayers;
  /** The roles are shown (club info 12: the captain). */
  int entryMode = 1;
    static final class Roster { byte[] flags; }

    /** The domestic clubs' order (names), the players table (attributes and names, created players included) and the clubs' mood. */
    void saveWorld(DataOutputStream o) throws IOException {
        // Only the league clubs' order is saved, since only promotion and relegation move clubs
        // and only among league indices.
        for (int t = 0; t < leagueClubCount; t++) {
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
        for (int t = 0; t < teamTotal; t++) {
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
        for (int t = 0; t < leagueClubCount; t++) {
            String name = i.readUTF();
            int s = t;
            // Club names must be unique. The search starts at t because the indices below t are
            // already in place.
            while (!clubs[s][0].equals(name)) {
                s++;
            }
            swapClubs(t, s);
        }
        // The saved count must not exceed players.length, which the data files fix at load.
        playerCount = i.readShort();
        for (int c = 0; c < playerCount; c++) {
            firstNames[c] = i.readUTF();
            surnames[c] = i.readUTF();
            for (int k = 0; k < 40; k++) {
                players[c][k] = i.readShort();
            }
        }
        for (int t = 0; t < teamTotal; t++) {
            Team m = teamList[t];
            m.morale = i.readShort();
            m.motivation = i.readShort();
            m.passion = i.readShort();
            m.focus = i.readShort();
            m.fans = i.readInt();
        }
    }

    // ---- line-ups, tactics, training settings ----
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

    /**
     * Checks a line-up before kick-off. The first place of the starting eleven that is empty or
     * holds a player who can't play (injured, suspended) is the one screen 95 fills: reserveSlots
     * then lists the players who may take it, the fittest first, at the indices of the filled
     * places (the screen's picker steps through those). Returns 0 OK; -3 such a place and a
     * replacement for it; with none, -1 an injured or -2 a suspended player in the place, or the
     * number of empty places (-1 also for a player out on loan); -4 (strict only) no keeper in goal.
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
            // Place 0 is the goal.
            return strict && players[t.slots[0]][11] != 0 ? -4 : 0;
        }
        int pos = Integer.parseInt(lookupText(3, t.formation / 3, place));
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
                // Players are inserted in descending order of fit; equal fits keep squad order.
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
        return listed > 0 ? -3 : c < 0 ? empty : players[c][16] > 0 ? -2 : -1;
    }

    /** How well a player fits position code pos: his skill, 100 more in its position group, 50 more in the position itself. */
    int fit(short code, int pos) {
        // The group bonus outweighs any skill (at most 99), so a player from the position's group
        // always ranks above one from outside it. Skill 60 scores 210 in his own position, 160
        // elsewhere in his group and 60 outside it.
        return skillLevel(code) + (Team.groupOf(pos) == players[code][11] ? 100 : 0) + (pos == players[code][27] ? 50 : 0);
    }

    /** The club option chosen on screen 49: the club's playing style (text 6/0/6+option, data 2/13+option), which its matches play (BattleState.STYLES). */
    void setTeamOption(int team, int option) {
        teamList[team].playingStyle = (byte) option;
    }

    /** Screen 24 (b 0): instruction row value a = 1 up / 0 down in 0..2; screen 93 (b 1): the taker of row moves to the next/previous player of the starting eleven. */
    void apply(int row, int a, int b) {
        if (b == 0) {
            // Up adds 1 and down adds 2 (that is, subtracts 1), wrapping within 0..2, so 0 down
            // gives 2.
            orderValues[row] = (orderValues[row] + (a == 1 ? 1 : 2)) % 3;
            return;
        }
        short[] takers = row < 3 ? homeList : awayList;
        short[] slots = teamList[homeTeam].slots;
        int j = 0;
        while (j < 11 && slots[j] != takers[row % 3]) {
            j++;
        }
        // A taker who is not in the eleven leaves j at 11; up then moves to place 1 and down to
        // place 10.
        j = (j + (a == 1 ? 1 : 10)) % 11;
        takers[row % 3] = slots[j];
    }

    /** Individual training: the training level 0..6 (attribute 33) of a player of the user's squad (index row). */
    void setTrainingLevel(int row, int level) {
        players[teamList[homeTeam].playerCode(row)][33] = (short) level;
    }

    /** Group training: the training level 0..6 of the user's players of position group column (the tab). */
    void setGroupTraining(int column, int level) {
        Team t = teamList[homeTeam];
        for (int i = 0; i < t.size; i++) {
            short[] p = players[t.playerCode(i)];
            if (p[11] == column) {
                p[33] = (short) level;
            }
        }
    }

    int offsetOf(int league) {
        return teamsPerLeague * league;
    }

    /** The club that fills an empty place of a league's team of the week: the league's leader. */
    int squadFor(int category) {
        return leagueOrder(category)[0];
    }

    /** The squads and line-ups, then each club's option (screen 49). */
    void saveSquad(DataOutputStream o) throws IOException {
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].saveSquad(o);
        }
        for (int t = 0; t < teamTotal; t++) {
            o.writeByte(teamList[t].playingStyle);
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
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].loadSquad(i);
        }
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].playingStyle = i.readByte();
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
            // Place 0, the keeper, gets no order row.
            int j = 1;
            while (j < 11 && t.slots[j] != selectedPlayers[k]) {
                j++;
            }
            selectedPlayers[k] = j < 11 ? selectedPlayers[k] : -1;
        }
        for (int j = 1; j < 11; j++) {
            short c = t.slots[j];
            int free = -1;
            // Running down the rows leaves free at the lowest free row, and clears c when he
            // already has a row.
            for (int k = 9; k >= 0; k--) {
                c = selectedPlayers[k] == c ? -1 : c;
                free = selectedPlayers[k] < 0 ? k : free;
            }
            if (c >= 0 && free >= 0) {
                selectedPlayers[free] = c;
            }
        }
        for (int k = 0; k < 3; k++) {
            // Takers who are no longer in the squad are dropped.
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
        // Single rules come before group rules, and only group rules are prepared.
        for (int i = 0; i < singleRuleCount + groupRuleCount; i++) {
            CompRule c = i < singleRuleCount ? rules.singles[i] : rules.groups[i - singleRuleCount];
            if (i >= singleRuleCount) {
                c.prepare();
            }
            comps[c.kind] = c;
            // The played counts restart each season.
            cupData.rounds[c.kind].remaining = 0;
            for (int r = 0; r < c.rows; r++) {
                // League rounds share code 0, while a cup keeps its id. If two competitions fall
                // on one day, the later one takes the day.
                dayComp[c.fixedSlots[r]] = (byte) (c.kind < LEAGUES ? 0 : c.kind);
                dayRow[c.fixedSlots[r]] = (byte) r;
            }
        }
        currentSlot = focus;
    }

    LeagueTable leagues = new LeagueTable();
    int teamsPerLeague = 20;
    byte[] groupSizes = {20, 20, 20, 20, 32, 32, 32, 4, 0, 0};
    CompRule getComp(int id){return comps[id];}
    CompRule compOfTeam(int team){return comps[team / teamsPerLeague];}

    /** Competition a league plays on a day (its own league on league days and on free days); its stage is set to that day's round. */
    int compOnDay(int day, int league) {
        // Codes 1..7 are cups. 0 (a league round) and -1 (no match) fall back to the league.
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

    /** Rows of the job offers (screen 77: rankings, jobClubs, offers). */
    int offerCount;
    short[] tableOrder = new short[teamsPerLeague];
    /** The national teams of screen 90, by row. */
    short[] teamIds;
    int[][] rankingData = new int[5][31];
    ScorerTable scorers = new ScorerTable();

    /** Next (forward) or previous match of a team from day start on: {comp id (-1 none), row, match, day, stage}. Also sets roundNumber (row+1) and currentRound (today). */
    int[] findMatch(int start, int group, boolean forward) {
        int[] found = {-1, 0, 0, start, 0};
        currentRound = currentDate;
        for (int d = start; d >= 0 && d < 365; d += forward ? 1 : -1) {
            int id = dayComp[d] > 0 ? dayComp[d] : group / teamsPerLeague;
            // A club outside the leagues (id 4 and up) has no league rounds to find.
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
    int slotCount = LEAGUES;
    int currentRound;
    int roundNumber;
    int roundShift;
    /** rounds[id].remaining = matches of competition id played so far this season. */
    CupData cupData = new CupData();
    int fixtureType;
    /** results[team][0..3] = wins, draws, losses (all competitions, career), titles won (the manager's record, screen 14). */
    int[][] results = new int[132][4];
    int recordCount = 132;
    /** promotedRelegated[league][0][d] = the teams promoted out of a league at the last season end, [1][d] = relegated (team indices, the new ones once promoteClubs moved them). */
    short[][][] promotedRelegated = new short[LEAGUES][2][3];
    int[][] scores = new int[4][11];
    int singleRuleCount;
    int groupRuleCount;
    int[] slotCounts = {20, 20, 20, 20};
    /** The four clubs of the continental cup's first pot: the top four of league 0 last season. */
    short[] startSlots = {0, 1, 2, 3};
    int slotOffset(int destination){return destination < LEAGUES ? teamsPerLeague * destination : leagueClubCount;}
    boolean containsSlot(int slot, short[] table) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == slot) {
                return true;
            }
        }
        return false;
    }
    /** Rows of screen 77: [row][0] the club (the club of jobClubs[row]), [1] its strength in percent. */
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
        // There are 128 cells: 8 competitions × 8 seasons × 2. Entry 37, for example, is
        // competition 2, season 2, the runner-up.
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
        // Flag 2 marks a two-legged stage. Rows after the stage's first row are second legs.
        boolean second = comp.hasFlag(s, 2) && row > comp.roundOffset(s);
        int h = homeGoals, a = awayGoals;
        if (second) {
            // In a second leg the sides of the first leg are swapped, so the first leg's away
            // goals ([3]) count for this home side. h and a become the aggregate, and that is what
            // a second leg stores in f[2] and f[3].
            h += comp.fixtures[row - 1][match][3];
            a += comp.fixtures[row - 1][match][2];
        }
        // -99 in both columns marks no extra time. Penalties are stored negated so they can be
        // told apart from extra-time goals.
        f[4] = f[5] = -99;
        if (needsExtraTime(comp, row, match, homeGoals, awayGoals)) {
            if (extra < 0) {
                // Extra time that was not played is drawn by the rule loader's generator, not the
                // engine's: 0 or 1 goal a side, coded home*100+away (101 means 1-1).
                extra = Math.abs(rules.random.nextInt() % 2) * 100 + Math.abs(rules.random.nextInt() % 2);
            }
            f[4] = (short) (extra / 100);
            f[5] = (short) (extra % 100);
            h += f[4];
            a += f[5];
            if (h == a) {
                if (pens < 0) {
                    // In a drawn shoot-out p is 3..5 and one side gets p+1, so it never ends
                    // level. For example, p = 4 with the home side winning gives 504, that is 5-4.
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
        // The career record counts only the 90-minute result, seen from the home side. The away
        // side gets the mirror, so a home win (0) is an away loss (2).
        int hr = homeGoals > awayGoals ? 0 : homeGoals == awayGoals ? 1 : 2;
        results[f[0]][hr]++;
        results[f[1]][2 - hr]++;
        advance(comp, s);
    }

    /** True when this knockout match, with these 90-minute goals, leaves its tie level: extra time (and penalties) follow. */
    boolean needsExtraTime(CompRule comp, int row, int match, int homeGoals, int awayGoals) {
        int s = comp.stageOf(row);
        boolean second = comp.hasFlag(s, 2) && row > comp.roundOffset(s);
        // There is no extra time in a league, in the continental cup's group stage, in a stage
        // without flag 3, or in the first leg of a two-legged tie.
        if (comp.kind < LEAGUES || comp.kind == 7 && s == 0 || !comp.hasFlag(s, 3) || comp.hasFlag(s, 2) && !second) {
            return false;
        }
        return second ? homeGoals + comp.fixtures[row - 1][match][3] == awayGoals + comp.fixtures[row - 1][match][2] : homeGoals == awayGoals;
    }

    /** Once the last row of stage s is complete: draws the next knockout round from the winners (group winners and runners-up after the groups), or records the cup's winner. */
    void advance(CompRule c, int s) {
        if (c.kind < LEAGUES) {
            return;
        }
        int last = c.roundOffset(s + 1) - 1;
        for (int m = 0; m < c.fixtures[last].length; m++) {
            // A score of -1 marks an unplayed match. The next round is drawn only once every match
            // in the stage's last row has a score.
            if (c.fixtures[last][m][2] == -1) {
                return;
            }
        }
        // s is the final stage when s + 2 equals the length of stageStart. Its winner is the cup's
        // winner.
        if (s + 2 == c.stageStart.length) {
            short w = c.winner(last, 0);
            yearChampions[c.kind][year][0] = w;
            results[w][3]++;
            // The runner-up is the other side of the final's first match.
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
                // When the next round is two-legged, its second leg is set up with home and away
                // swapped.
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
                // Only played matches count.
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
        // A win is worth 3 points and a draw 1.
        t[6] = 3 * t[1] + t[2];
        return t;
    }

    /** The teams sorted by points, then goal difference, then goals scored. */
    short[] order(CompRule c, short[] teams) {
        int[] key = new int[teams.length];
        for (int i = 0; i < teams.length; i++) {
            int[] t = tally(c, teams[i]);
            // This is a packed sort key: points, then goal difference offset by 500, then goals
            // for. For example, 50 points, a difference of +12 and 40 goals give 50,512,040. The
            // order holds only while goals for stay below 1000 and the difference stays within
            // ±499.
            key[i] = t[6] * 1000000 + (t[4] - t[5] + 500) * 1000 + t[4];
            // This is an insertion sort with the highest key first. Equal keys keep the order the
            // teams came in, which is team-index order for a league.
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
        // Group g holds matches 2g and 2g+1 of row 0.
        short[] t = {c.fixtures[0][2 * g][0], c.fixtures[0][2 * g][1], c.fixtures[0][2 * g + 1][0], c.fixtures[0][2 * g + 1][1]};
        return order(c, t);
    }

    /** Season end: league champions and top scorers into the history, promoted and relegated clubs into promotedRelegated, the top four of league 0 into startSlots. */
    void endSeason() {
        // History keeps eight seasons. This season's cup winners were already written at index 7
        // by advance(), so the shift moves them to 6 along with the rest. The league results below
        // are then written at 6 beside them, and year ends back at 7.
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
                promotedRelegated[l][0][d] = o[d];
                promotedRelegated[l][1][d] = o[o.length - 3 + d];
            }
            for (int p = 0; p < playerCount; p++) {
                // The check for >= 0 is needed because a free agent's club, -1, divided by 20
                // gives 0 in Java, which would count him for league 0. On equal goals the lower
                // code keeps the award.
                if (players[p][3] / teamsPerLeague == l && players[p][3] >= 0 && players[p][17] > yearAwards[l][year][1]) {
                    yearAwards[l][year][0] = (short) p;
                    yearAwards[l][year][1] = players[p][17];
                }
            }
            if (l == 0) {
                // These four seed the continental cup's first pot next season.
                System.arraycopy(o, 0, startSlots, 0, 4);
            }
        }
        year++;
    }

    /** Promotion and relegation: the top three of each lower league trade team indices with the bottom three of the league above. */
    void promoteClubs() {
        for (int l = 1; l < LEAGUES; l++) {
            for (int d = 0; d < 3; d++) {
                // The d-th of the lower league's top three takes the index of the d-th of the
                // upper league's bottom three.
                swapClubs(promotedRelegated[l][0][d], promotedRelegated[l - 1][1][d]);
            }
        }
        // The market rows hold team indices, so the market is rebuilt after the swaps.
        buildMarket();
    }

    /** Clubs a and b trade team indices: their teams, club lines and records move, and every stored team index follows its club. */
    void swapClubs(int a, int b) {
        swap(teamList, a, b);
        swap(clubs, a, b);
        swap(results, a, b);
        swap(rosters, a, b);
        for (int t = 0; t < teamTotal; t++) {
            Team m = teamList[t];
            if (t == a || t == b) {
                // The two Team objects take their new index, and their profile and coach ids
                // follow it.
                m.index = m.profileId = m.coachId = t;
                m.category = t / teamsPerLeague;
            }
            m.managerId = moved(m.managerId, a, b);
            for (int r = 0; r < m.messages; r++) {
                // the inbox's clubs: column 2 of the season's first news (also 3), an offer, an asking price and a withdrawn application;
                // column 5 of the other transfer notices, a friendly, the season's judgement and a job offer
                short[] c = m.cells[r];
                int k = c[0] == 5 && c[1] == 0 || c[0] == 7 && (c[1] < 2 || c[1] == 17) ? 2
                        : c[0] == 7 && c[1] < 5 || c[0] == 5 && (c[1] == 3 || c[1] == 16) || c[0] == 14 && c[1] == 28 ? 5 : -1;
                if (k > 0) {
                    c[k] = (short) moved(c[k], a, b);
                }
                if (c[0] == 5 && c[1] == 0) {
                    c[3] = (short) moved(c[3], a, b);
                }
            }
        }
        homeTeam = moved(homeTeam, a, b);
        // the club applied to (82), whose answer (14/28) may come in the next season
        appliedClub = moved(appliedClub, a, b);
        selectedClub = focusRow = moved(selectedClub, a, b);
        for (int p = 0; p < playerCount; p++) {
            players[p][3] = (short) moved(players[p][3], a, b);
            players[p][7] = (short) moved(players[p][7], a, b);
        }
        // This is the same 128-cell walk as loadHistory.
        for (int k = 0; k < 128; k++) {
            yearChampions[k / 16][k / 2 % 8][k % 2] = (short) moved(yearChampions[k / 16][k / 2 % 8][k % 2], a, b);
        }
        // There are 24 cells: 4 leagues × promoted or relegated × 3.
        for (int k = 0; k < 24; k++) {
            promotedRelegated[k / 6][k / 3 % 2][k % 3] = (short) moved(promotedRelegated[k / 6][k / 3 % 2][k % 3], a, b);
        }
        for (int k = 0; k < 4; k++) {
            startSlots[k] = (short) moved(startSlots[k], a, b);
        }
        for (int r = 0; r < entryTotal; r++) {
            shortlistEntries[r][0] = (short) moved(shortlistEntries[r][0], a, b);
            shortlistEntries[r][2] = (short) moved(shortlistEntries[r][2], a, b);
            entryRows[r][2] = moved(entryRows[r][2], a, b);
        }
        for (int r = 0; r < bidCount; r++) {
            pendingBids[r][0] = moved(pendingBids[r][0], a, b);
            pendingBids[r][2] = moved(pendingBids[r][2], a, b);
        }
        for (int r = 0; r < transferCount; r++) {
            seasonTransfers[r][1] = moved(seasonTransfers[r][1], a, b);
            seasonTransfers[r][2] = moved(seasonTransfers[r][2], a, b);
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
        for (int t = 0; t < recordCount; t++) {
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
        for (int t = 0; t < recordCount; t++) {
            for (int k = 0; k < 4; k++) {
                results[t][k] = i.readInt();
            }
        }
        // The rules and the calendar are rebuilt before the competitions' saved state is read over
        // them. The save must therefore hold one block for each competition startSeason creates,
        // in id order.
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
        int count = 20;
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
    void buildTable(int mode, int category) {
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
            if (t >= 0 && t / teamsPerLeague == category && t < leagueClubCount) {
                int g = players[p][11];
                // The places are 0 keeper, 1..4 defenders, 5..8 midfielders and 9..10 forwards.
                int i = g == 0 ? 0 : g == 1 ? 1 : g == 2 ? 5 : 9;
                int end = g == 0 ? 1 : g == 1 ? 5 : g == 2 ? 9 : 11;
                // Adding 1 lets a rating of 0 still beat an empty place.
                int v = players[p][22] + 1;
                for (; i < end; i++) {
                    if (v > best[i]) {
                        // A better player pushes the rest of his group's places down one, and the
                        // last one falls out.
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
     *  a7 = 2 clubs, 1 managers: ranked by figure a0 ([0] = figure a0, [1] = figure a1): 0..6 the league tally (played, won,
     *  drawn, lost, goals for, goals against, points), 7..10 the club's record (wins, draws, losses, titles), 11..14 its mood
     *  (morale, motivation, passion, focus), 15 fans, 16 squad value, 17 wins of the record's games (0..50: half the percent). */
    void applyOrder(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) {
        int n = 0;
        int[][] d = rankingData;
        // Column 4 at -1 ends the list.
        for (int k = 0; k < 31; k++) {
            d[3][k] = 0;
            d[4][k] = -1;
        }
        if (a7 == 0) {
            for (int p = 0; p < playerCount; p++) {
                int t = players[p][3];
                if (t >= 0 && t / teamsPerLeague == a8 && t < leagueClubCount && players[p][a0] > 0) {
                    // Once 30 rows are full, i starts at 30, the spare column. The shifting loop
                    // pushes row 29 out into it, and d[4][30] = -1 keeps that row off the list. A
                    // player who does not beat row 29 is not written anywhere.
                    int i = n < 30 ? n++ : 30;
                    for (; i > 0 && d[1][i - 1] < players[p][a0]; i--) {
                        for (int k = 0; k < 5; k++) {
                            d[k][i] = d[k][i - 1];
                        }
                    }
                    if (i < 30) {
                        d[0][i] = players[p][a1];
                        d[1][i] = players[p][a0];
                        d[3][i] = t;
                        d[4][i] = p;
                    }
                    d[4][30] = -1;
                }
            }
            scorers.lists[0].count = n;
        } else {
            for (int i = 0; i < teamsPerLeague; i++) {
                int t = teamsPerLeague * a8 + i;
                int[] s = tally(comps[a8], t), r = results[t];
                Team m = teamList[t];
                int[] f = {s[0], s[1], s[2], s[3], s[4], s[5], s[6], r[0], r[1], r[2], r[3], m.morale, m.motivation, m.passion, m.focus,
                        m.fans * 1000, getTeamValue(t), 50 * r[0] / Math.max(1, r[0] + r[1] + r[2])};
                int j = i;
                for (; j > 0 && d[0][j - 1] < f[a0]; j--) {
                    for (int k = 0; k < 5; k++) {
                        d[k][j] = d[k][j - 1];
                    }
                }
                d[0][j] = f[a0];
                d[1][j] = f[a1];
                d[3][j] = t;
                d[4][j] = 0;
            }
        }
    }

    // ---- transfers: shortlist entries, bids, the market, history, job offers ----
    /** Job-offer rows of screen 77 (same rows as jobClubs): [i][0] team, [1] offer kind (0 job; text 8/kind/0 for a player offer), [2] duration. */
    int[][] offers;
    /** Shortlist/interest entries, short part (same row as entryRows): [0] owner team, [1] player code, [2] player's club. */
    short[][] shortlistEntries = new short[100][];
    /** Number of entry rows in shortlistEntries/entryRows. */
    int entryTotal;
    /** Listed players of the market (screen 41): [row][0] team (-1 = empty row), [1] player code. */
    short[][] transferTargets;
    /** Search results (screen 46): [row][0] team, [1] player code. */
    short[][] shortList;
    /** The club the manager has applied to (-1 none), and its row. */
    int selectedClub = -1;
    int selectedOffer = -1;

    /** Row in shortlistEntries of the n-th entry of a team (screen 45 asks n = 0, 1, ...), -1 none. */
    int findOffer(int team, int n) {
        for (int r = 0; r < entryTotal; r++) {
            // With the post-decrement, n = 0 returns the team's first entry.
            if (shortlistEntries[r][0] == team && n-- == 0) {
                return r;
            }
        }
        return -1;
    }

    /** The selling club's offer to a team for a player: the row of the team's entry for him whose price the club has named (completeTransfer), -1 none. */
    int findSaleOffer(int team, short code) {
        int r = findPlayer(code, team);
        return r >= 0 && entryRows[r][4] >= 0 ? r : -1;
    }

    /** A player's suspension as the profile tells it: [0] code, [1] reason (data table 8: 0 yellow cards, 1 sent off), [2] days until it is served (its league rounds). */
    int[][] bans = new int[1][3];

    /** Row in bans of the player's suspension (attribute 16: matches banned), -1 when he is not suspended. */
    int findBan(short code) {
        short[] p = players[code];
        if (p[16] <= 0) {
            return -1;
        }
        int d = currentDate;
        // This counts the days until the ban's matches have been played on league days. For
        // example, a ban of 2 on day 10 with league rounds on days 14 and 21 ends the loop at 21,
        // which is 11 days. The count stops at day 364.
        for (int n = p[16]; n > 0 && d < 364; d++) {
            n -= dayComp[d + 1] == 0 ? 1 : 0;
        }
        // A ban that starts on a multiple of five yellow cards is reported as a yellow-card ban;
        // any other ban as a sending-off.
        bans[0] = new int[] {code, p[19] > 0 && p[19] % 5 == 0 ? 0 : 1, d - currentDate};
        return 0;
    }

    /** The manager applies for the job at a club (screen 82); it answers in a week (transferTurn). */
    void acceptOffer(int team) {
        appliedClub = selectedClub = focusRow = team;
        jobOfferState = -1;
        for (int r = 0; r < offerCount; r++) {
            if (jobClubs[r][0] == team) {
                selectedOffer = r;
            }
        }
    }

    /** Clubs that have bid for a player (3 ids, -1 empty). */
    int[] getBids(short code) {
        int[] c = {-1, -1, -1};
        for (int r = 0, n = 0; r < bidCount && n < 3; r++) {
            if (pendingBids[r][1] == code) {
                c[n++] = pendingBids[r][0];
            }
        }
        return c;
    }

    /** Clubs interested in a player: owners of entries for him other than his club (3 ids, -1 empty). */
    int[] interestedClubs(short code) {
        int[] c = {-1, -1, -1};
        for (int r = 0, n = 0; r < entryTotal && n < 3; r++) {
            if (shortlistEntries[r][1] == code && shortlistEntries[r][0] != homeTeam) {
                c[n++] = shortlistEntries[r][0];
            }
        }
        return c;
    }

    /** Row in pendingBids of a team's pending bid for a player, -1 none. */
    int findBid(short code, int team) {
        for (int r = 0; r < bidCount; r++) {
            if (pendingBids[r][1] == code && pendingBids[r][0] == team) {
                return r;
            }
        }
        return -1;
    }

    /**
     * The selling club answers the buyer's pending bid for a player at once, or the buyer takes the
     * price the club named (offer, a row of findSaleOffer): the fee plus the value of the player
     * offered in exchange must reach the asking price. A sale moves the exchanged player to the
     * seller and gives the seller the sell-on percentage of the player's next fee; a refusal names
     * the asking price in the inbox and in the buyer's entry for the player. A bid for the buyer's
     * own player, out on loan at the seller, ends the loan.
     */
    void completeTransfer(short code, int buyer, int seller, int offer) {
        int r = findBid(code, buyer);
        if (r == -1 && offer == -1) {
            return;
        }
        // A price the club named is in ten thousands; a bid's fee is in currency.
        int fee = offer >= 0 ? entryRows[offer][4] * 10000 : pendingBids[r][3];
        int other = offer >= 0 ? -1 : pendingBids[r][5], percent = offer >= 0 ? 0 : pendingBids[r][6];
        // The seller is taken from the player's current club, whatever the caller passed.
        seller = players[code][3];
        if (r != -1) {
            removeBid(r);
        }
        if (players[code][7] == buyer) {
            // the buyer's own player, out on loan at the seller: it gives him back
            endLoan(code);
            return;
        }
        // The player offered in exchange counts only while he still belongs to the buyer.
        if (other >= 0 && players[other][3] != buyer) {
            other = -1;
        }
        int worth = fee + (other >= 0 ? clubValue(buyer, (short) other) : 0);
        // A price the club named is taken at once, while a bid must reach the asking price. Either
        // way the buyer must be able to pay the fee.
        if ((offer >= 0 || worth >= askingPrice(code)) && fee <= teamList[buyer].balance) {
            sellPlayer(code, seller, buyer, fee);
            if (percent > 0) {
                players[code][38] = (short) percent;
                players[code][39] = (short) seller;
            }
            if (other >= 0) {
                sellPlayer((short) other, buyer, seller, 0);
            }
            teamList[buyer].addMessage(7, 4, code, -1, fee / 10000, seller);
        } else {
            teamList[buyer].addMessage(7, 1, seller, code, askingPrice(code) / 10000, -1);
            if (findPlayer(code, buyer) == -1) {
                addEntry(currentTurn, code, seller, 9999, -1);
            }
            if (findPlayer(code, buyer) >= 0) {
                entryRows[findPlayer(code, buyer)][4] = askingPrice(code) / 10000;
            }
        }
    }

    /**
     * Mode 0: club from bids fee for code, with a player offered in exchange (other, -1 none) and the
     * sell-on percentage its club keeps (percent); a bid over its balance is refused, the club answers
     * the next day (completeTransfer). Mode 1: the user (to) answers the bid of club from (screens 55,
     * 81): kind 1 sells on the offer as it stood (its sell-on clause: applyBonus), kind 0 loans the
     * player to the bidding club for its fee, kind 2 asks for fee, the sell-on percentage and a
     * player of the buyer in exchange, which the buyer accepts when they come to at most 13/10 of
     * the asking price.
     */
    void transferPlayer(int mode, int from, int to, int code, int fee, int kind, boolean swap, int other, int a, int percent) {
        short c = (short) code;
        if (c < 0) {
            // an offer for a player who is no longer in the user's squad (55, 81): nothing moves
            return;
        }
        if (mode == 0) {
            if (fee > teamList[from].balance) {
                teamList[from].addMessage(7, 2, c, -1, fee / 10000, players[c][3]);
                return;
            }
            if (findBid(c, from) != -1) {
                removeBid(findBid(c, from));
            }
            addBid(from, c, fee);
            pendingBids[findBid(c, from)][5] = other;
            pendingBids[findBid(c, from)][6] = percent;
            return;
        }
        int r = findBid(c, from);
        if (r != -1) {
            removeBid(r);
        }
        // The exchange player counts only in a counter-offer (kind 2) and only while he belongs to
        // the buyer.
        if (kind != 2 || other < 0 || players[other][3] != from) {
            other = -1;
        }
        int worth = fee + (other >= 0 ? clubValue(from, (short) other) : 0);
        // && binds before ||. A counter-offer (kind 2) is refused above 13/10 of the asking price,
        // and any answer is refused when the fee exceeds the buyer's balance. An asking price of
        // 1,000,000 allows up to 1,300,000.
        if (kind == 2 && worth > askingPrice(c) * 13 / 10 || fee > teamList[from].balance) {
            teamList[to].addMessage(7, 3, c, -1, fee / 10000, from);
            return;
        }
        if (kind == 0) {
            loanPlayer(c, to, from, fee);
            return;
        }
        sellPlayer(c, to, from, fee);
        if (kind == 2 && percent > 0) {
            players[c][38] = (short) percent;
            players[c][39] = (short) to;
        }
        if (other >= 0) {
            sellPlayer((short) other, from, to, 0);
        }
    }

    /**
     * A loan: the player plays for the borrower until the season's end (or until endLoan) and stays
     * in his club's squad, where he cannot play (his attr 3 is the borrower, 7 his club, bit 6 of 35
     * set); the borrower pays the fee.
     */
    void loanPlayer(short code, int owner, int borrower, int fee) {
        endLoan(code);
        teamList[borrower].addPlayer(code, teamList[borrower].size, players[code][27], -1, false);
        players[code][7] = (short) owner;
        players[code][34] = 0;
        players[code][35] |= 64;
        Team t = teamList[owner];
        // He is removed from the owner's eleven and bench (18 places).
        for (int i = 0; i < 18; i++) {
            if (t.slots[i] == code) {
                t.slots[i] = -1;
            }
        }
        t.book(2, fee);
        teamList[borrower].book(5, fee);
        dropPlayer(code, borrower);
        buildMarket();
    }

    /**
     * An incoming offer of club b accepted as it stood (screen 55) with a sell-on percentage: the
     * user's player just sold to b (the newest transfer) keeps the clause (attr 38 percent, 39 the
     * club), and his next fee pays it (sellPlayer). Leaving any other negotiation calls it with the
     * user's own club: nothing to record.
     */
    void applyBonus(int a, int b) {
        int r = transferCount - 1;
        if (r >= 0 && seasonTransfers[r][1] == b && seasonTransfers[r][2] == homeTeam) {
            short code = (short) seasonTransfers[r][0];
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
            // Masking the sign bit keeps the modulo in 0..leagueClubCount-1.
            int t = (random.nextInt() & 0x7fffffff) % leagueClubCount;
            if (t != players[code][3] && findPlayer(code, t) == -1) {
                addInterest(t, code, players[code][31] * 1000);
            }
        }
    }

    /** A loaned player leaves the borrower's squad and plays for his club again. */
    void endLoan(short code) {
        short[] p = players[code];
        if (p[7] < 0) {
            return;
        }
        teamList[p[3]].removePlayer(code);
        p[3] = p[7];
        p[7] = -1;
        // This clears the loan bit (64) that loanPlayer sets.
        p[35] &= ~64;
    }

    /** Releases a player: he leaves the squad as a free agent; the club pays a month of his wage. */
    void releasePlayer(int team, short code, boolean flag) {
        teamList[team].removePlayer(code);
        players[code][3] = -1;
        players[code][34] = 0;
        // The wage is in thousands a week, so 4,000 per unit pays four weeks.
        teamList[team].book(6, players[code][32] * 4000);
        dropPlayer(code, -1);
        buildMarket();
    }

    /** The team when the player is its own, out on loan (returns the team), -1 none. */
    int findClubIndex(short code, int team) {
        return players[code][7] == team && team >= 0 ? team : -1;
    }

    /** Row in seasonTransfers of the team's purchase of the player this season, -1 none. */
    int findOrderLink(int team, short code) {
        for (int r = 0; r < transferCount; r++) {
            if (seasonTransfers[r][0] == code && seasonTransfers[r][1] == team) {
                return r;
            }
        }
        return -1;
    }

    /** Row in pendingBids of a rival club's bid for the player, -1 none. */
    int findRival(short code, int team) {
        for (int r = 0; r < bidCount; r++) {
            if (pendingBids[r][1] == code && pendingBids[r][0] != team) {
                return r;
            }
        }
        return -1;
    }

    /** Transfers of the season: [0] player code, [1] buyer, [2] seller, [3] fee. */
    int[][] seasonTransfers = new int[100][4];
    /** Pending bids: [0] buyer, [1] player code, [2] seller, [3] fee, [4] day of the bid, [5] player offered in exchange (-1 none), [6] sell-on percentage. */
    int[][] pendingBids = new int[40][7];
    short transferCount;
    short bidCount;

    /** Squad indices of the players offered in an exchange (screen 56), 11 per page. */
    int[] orderSlots = new int[44];
    /** Job offers (screen 77): [i][0] team, -1 empty. */
    int[][] jobClubs;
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
    int listExchange(short a, short b) {
        // At most 33 players are listed (3 pages of 11), with 11 spare rows.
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
        if (entryTotal == entryRows.length) {
            return;
        }
        shortlistEntries[entryTotal] = new short[] {(short) homeTeam, code, (short) team};
        entryRows[entryTotal++] = new int[] {turn, code, team, a, b};
    }

    void removeEntry(int entry) {
        entryTotal--;
        // Later rows move up one; the freed last row is left as it was.
        for (int r = entry; r < entryTotal; r++) {
            shortlistEntries[r] = shortlistEntries[r + 1];
            entryRows[r] = entryRows[r + 1];
        }
    }

    /** The captain of another club (club info 12, tactics): code of the oldest player of its line-up, as the match makes him captain; -1 none. */
    short captainOf(short team, short a, short b) {
        short best = -1;
        short[] slots = teamList[team].slots;
        for (int j = 0; j < 11; j++) {
            // This picks the oldest player; on equal age the earlier place wins.
            if (slots[j] >= 0 && (best < 0 || players[slots[j]][2] > players[best][2])) {
                best = slots[j];
            }
        }
        return best;
    }

    /** Entries held by a team. */
    int entryCount(int team) {
        int n = 0;
        for (int r = 0; r < entryTotal; r++) {
            if (shortlistEntries[r][0] == team) {
                n++;
            }
        }
        return n;
    }

    /** Row of the entry (code, owner team) in entryRows/shortlistEntries, -1 none. */
    int findPlayer(short code, int team) {
        for (int r = 0; r < entryTotal; r++) {
            if (shortlistEntries[r][1] == code && shortlistEntries[r][0] == team) {
                return r;
            }
        }
        return -1;
    }

    /** Shortlist entries, int part: [0] turn, [1] code, [2] club, [3] 9999, [4] fee /10000 once known (-1 unknown). */
    int[][] entryRows = new int[100][];

    /** An AI club notes its interest in a player at a fee. */
    void addInterest(int team, short code, int fee) {
        if (entryTotal < entryRows.length) {
            shortlistEntries[entryTotal] = new short[] {(short) team, code, players[code][3]};
            entryRows[entryTotal++] = new int[] {currentTurn, code, players[code][3], 9999, fee / 10000};
        }
    }

    void addBid(int buyer, short code, int fee) {
        if (bidCount < pendingBids.length) {
            pendingBids[bidCount++] = new int[] {buyer, code, players[code][3], fee, currentDate, -1, 0};
            players[code][35] |= 4;
        }
    }

    void removeBid(int r) {
        short code = (short) pendingBids[r][1];
        bidCount--;
        for (int i = r; i < bidCount; i++) {
            pendingBids[i] = pendingBids[i + 1];
        }
        // The freed last row is blanked. The player's bid bit is cleared only when no other bid
        // for him remains.
        pendingBids[bidCount] = new int[7];
        if (getBids(code)[0] == -1) {
            players[code][35] &= ~4;
        }
    }

    /** Removes the bids for a player and the entries of his new club (buyer, -1 none); other entries follow him (a price named by his old club no longer stands). */
    void dropPlayer(short code, int buyer) {
        // Both loops run backwards because removing a row shifts the later rows up.
        for (int r = bidCount - 1; r >= 0; r--) {
            if (pendingBids[r][1] == code) {
                removeBid(r);
            }
        }
        for (int r = entryTotal - 1; r >= 0; r--) {
            if (shortlistEntries[r][1] == code) {
                if (shortlistEntries[r][0] == buyer || buyer == -1) {
                    removeEntry(r);
                } else {
                    shortlistEntries[r][2] = (short) buyer;
                    entryRows[r][2] = buyer;
                    entryRows[r][4] = -1;
                }
            }
        }
    }

    /** The fee a club asks for a player: his value, 10 % less when listed. */
    int askingPrice(short code) {
        // For example, a listed player valued at 500 (thousands) is priced at 450,000.
        return players[code][31] * (players[code][34] == 1 ? 900 : 1000);
    }

    /** A transfer: the player moves from seller to buyer (a loan of his ends) and the fee from buyer to seller. */
    void sellPlayer(short code, int seller, int buyer, int fee) {
        endLoan(code);
        teamList[seller].removePlayer(code);
        teamList[buyer].addPlayer(code, teamList[buyer].size, players[code][27], -1, false);
        players[code][3] = (short) buyer;
        players[code][34] = 0;
        players[code][6] = 3;
        // Dividing before multiplying keeps the share inside int for large fees: 1,234,567 at 10 %
        // gives 123,450. Without a clause the percentage is 0 and so is the share.
        int share = fee / 100 * players[code][38];
        teamList[seller].book(2, fee - share);
        teamList[players[code][39]].book(2, share);
        // A sell-on clause is paid once; the next sale starts without one.
        players[code][38] = 0;
        teamList[buyer].book(5, fee);
        // The season's transfer list keeps the newest 100; when it is full the oldest is dropped.
        if (transferCount == seasonTransfers.length) {
            System.arraycopy(seasonTransfers, 1, seasonTransfers, 0, --transferCount);
        }
        seasonTransfers[transferCount++] = new int[] {code, buyer, seller, fee};
        if (seller == homeTeam || buyer == homeTeam) {
            transfersThisWeek++;
        }
        dropPlayer(code, buyer);
        buildMarket();
    }

    /** Rebuilds the market list (screen 41): the listed players of the clubs, pages of 10. */
    void buildMarket() {
        listedCount = 0;
        for (int c = 0; c < playerCount; c++) {
            if (players[c][34] == 1 && players[c][3] >= 0) {
                listedCount++;
            }
        }
        // 10 spare empty rows keep the last page of 10 full.
        transferTargets = new short[listedCount + 10][];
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
        entryTotal = recordTotal = transfersThisWeek = scoreWeek = bidCount = transferCount = 0;
        selectedClub = selectedOffer = focusRow = -1;
        maxSquadSize = 30;
        appliedClub = jobOfferState = -1;
        suspension = matchMode = -1;
        pendingCount = 3;
        scores = new int[4][11];
        for (int t = 0; t < teamTotal; t++) {
            Team team = teamList[t];
            team.finances = new int[7];
            team.budget = new int[1];
            int v = 0;
            for (int i = 0; i < team.size; i++) {
                v += players[team.playerCode(i)][31];
            }
            // Starting money is 300 per thousand of squad value, so a squad worth 10,000 thousand
            // starts with 3,000,000. This is also the season's opening balance and budget.
            team.balance = team.finances[0] = team.budget[0] = v * 300;
        }
        for (int c = 0; c < playerCount; c++) {
            // One in 16 of the other clubs' players starts listed.
            if (players[c][3] >= 0 && players[c][3] != homeTeam && (random.nextInt() & 15) == 0) {
                players[c][34] = 1;
            }
        }
        buildMarket();
        shortList = new short[11][];
        for (int r = 0; r < 11; r++) {
            shortList[r] = new short[] {-1, -1};
        }
        playerLists = new short[nationalTeamCount][24];
        teamIds = new short[nationalTeamCount];
        for (int n = 0; n < nationalTeamCount; n++) {
            teamIds[n] = (short) (teamTotal - nationalTeamCount + n);
            Team t = teamList[teamIds[n]];
            for (int i = 0; i < 24; i++) {
                playerLists[n][i] = i < t.size ? t.playerCode(i) : -1;
            }
        }
        scoutHired = false;
        buildOffers();
    }

    /**
     * The job offers (screen 77; rankings, jobClubs and offers hold the same rows): the ten
     * clubs of the leagues nearest to the user's club in strength, his own among them, strongest
     * first; rankings[r][1] the club's strength in percent.
     */
    void buildOffers() {
        offerCount = leagueClubCount < 10 ? leagueClubCount : 10;
        jobClubs = new int[offerCount][];
        offers = new int[offerCount][];
        rankings = new short[offerCount][];
        int own = teamStrength(homeTeam);
        boolean[] taken = new boolean[leagueClubCount];
        for (int r = 0; r < offerCount; r++) {
            int best = -1;
            for (int t = 0; t < leagueClubCount; t++) {
                // Clubs nearest in strength come first; ties keep the lower index.
                if (!taken[t] && (best < 0 || Math.abs(teamStrength(t) - own) < Math.abs(teamStrength(best) - own))) {
                    best = t;
                }
            }
            taken[best] = true;
            int at = r;
            // Each club is inserted so the strongest comes first.
            while (at > 0 && teamStrength(rankings[at - 1][0]) < teamStrength(best)) {
                rankings[at] = rankings[at - 1];
                at--;
            }
            // Strength is shown on the raw skill scale, so 99 is 100 %.
            rankings[at] = new short[] {(short) best, (short) toPercent(teamStrength(best), true)};
        }
        for (int r = 0; r < offerCount; r++) {
            jobClubs[r] = new int[] {rankings[r][0]};
            offers[r] = new int[] {rankings[r][0], 0, 0};
        }
    }

    /**
     * The other clubs' transfer activity, daily: they answer the user's bids of earlier days, bid for the
     * user's players (an offer in the inbox), buy listed players from each other; weekly they list players
     * and the club the manager applied to offers him the job (withdrawn or declined: forgotten).
     */
    void transferTurn() {
        for (int r = bidCount - 1; r >= 0; r--) {
            int[] b = pendingBids[r];
            // The user's bids are answered on a later day than the one they were made. Other
            // clubs' bids lapse after a week. The loop runs backwards because removing a bid
            // shifts later rows up, and completeTransfer removes row r itself.
            if (b[4] < currentDate && b[0] == homeTeam) {
                completeTransfer((short) b[1], b[0], b[2], -1);
            } else if (b[4] + 7 < currentDate) {
                removeBid(r);
            }
        }
        Team home = teamList[homeTeam];
        short code = home.size > 0 ? home.playerCode((random.nextInt() & 0x7fffffff) % home.size) : -1;
        int buyer = (random.nextInt() & 0x7fffffff) % leagueClubCount;
        // A listed player draws a bid on one day in four, any other player on one day in 32, and
        // only when the random buyer is not the user's club.
        if (code >= 0 && buyer != homeTeam && (random.nextInt() & (players[code][34] == 1 ? 3 : 31)) == 0) {
            // The fee is 80..110 % of the asking price in steps of 10 %, so 1,000,000 gives
            // 800,000 to 1,100,000. Dividing first keeps the product inside int.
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
            buyer = (random.nextInt() & 0x7fffffff) % leagueClubCount;
            int seller = players[c][3];
            if (players[c][34] == 1 && seller >= 0 && seller != homeTeam && buyer != homeTeam && buyer != seller
                    && teamList[buyer].size < maxSquadSize && teamList[buyer].balance >= askingPrice((short) c)) {
                sellPlayer((short) c, seller, buyer, askingPrice((short) c));
            }
        }
        // The application lapses when either of the two is cleared.
        if (appliedClub == -1 || selectedClub == -1) {
            appliedClub = jobOfferState = selectedClub = selectedOffer = focusRow = -1;
        } else if (jobOfferState == -1 && currentDate % 7 == 1) {
            jobOfferState = 0;
            home.addMessage(14, 28, -1, -1, -1, appliedClub);
        }
        if (currentDate % 7 == 1) {
            transfersThisWeek = 0;
            for (int t = 0; t < leagueClubCount; t++) {
                Team team = teamList[t];
                // Only clubs with more than 22 players list one, drawn at random.
                if (t != homeTeam && team.size > 22) {
                    // a player the club has on loan is not its to list
                    short[] p = players[team.playerCode((random.nextInt() & 0x7fffffff) % team.size)];
                    p[34] = (short) (p[3] == t && p[7] < 0 ? 1 : p[34]);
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
            // Slot code 0 is 'A'.
            b.append((char) (midlet.canvas.slotValues[i] + 65));
        }
        String s = b.toString().trim();
        // null when the slots trim to nothing.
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
        // The ranges 0..99 admit every age, potential and level.
        return search(text.toUpperCase(), -1, -1, -1, new int[] {0, 99, 0, 99, 0, 99}, -1, null);
    }

    /**
     * Search form 42 (an unset choice is -1, its range the row's last pair "any"): position a0,
     * contract a1 (a word of data 2/5), age a2..a3, potential a4..a5, level a6..a7, nation a8, listed
     * players (a9 0) or the others (a9 1); the detailed form adds the ranges of defending, passing,
     * attacking, potential, morale, fitness, form and rating (a9..a24) and takes listed from a25.
     */
    int createDetailed(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15, int a16, int a17, int a18, int a19, int a20, int a21, int a22, int a23, int a24, int a25) {
        return search(null, a0, a1, a8, new int[] {a2, a3, a4, a5, a6, a7}, a25,
                new int[] {a9, a10, a11, a12, a13, a14, a15, a16, a17, a18, a19, a20, a21, a22, a23, a24});
    }

    int createSimple(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
        return search(null, a0, a1, a8, new int[] {a2, a3, a4, a5, a6, a7}, a9, null);
    }

    /** Attributes of the detailed search ranges. */
    static final byte[] SEARCH_ATTRS = {12, 13, 14, 26, 20, 15, 21, 22};

    /** A detailed search attribute on the form's 0..99 scale: fitness is 0..15, form -3..3. */
    static int searchValue(short[] p, int attr) {
        // Fitness 15 gives 99; form -3 gives 0, 0 gives 49 and 3 gives 99.
        return attr == 15 ? p[15] * 99 / 15 : attr == 21 ? (p[21] + 3) * 99 / 6 : p[attr];
    }

    /** Fills shortList with the club players that match (at most 55); returns their number. */
    int search(String name, int position, int contract, int nation, int[] r, int listed, int[] detail) {
        short[][] found = new short[55][];
        int n = 0;
        // At most 55 results are kept (5 pages of 11).
        for (short c = 0; c < playerCount && n < 55; c++) {
            short[] p = players[c];
            // Free agents (club -1) are not found.
            boolean ok = p[3] >= 0 && p[3] < teamTotal - nationalTeamCount && (name == null || surnames[c].toUpperCase().startsWith(name))
                    && (position < 0 || p[27] == position) && (contract < 0 || lookupText(2, 5, contract).equals(lookupText(2, 5, p[6])))
                    && (nation < 0 || p[9] == nation) && (listed < 0 || (p[34] == 1) == (listed == 0))
                    && p[2] >= r[0] && p[2] <= r[1] && p[26] >= r[2] && p[26] <= r[3]
                    && skillLevel(c) >= r[4] && skillLevel(c) <= r[5];
            for (int k = 0; detail != null && k < 8; k++) {
                ok = ok && searchValue(p, SEARCH_ATTRS[k]) >= detail[2 * k] && searchValue(p, SEARCH_ATTRS[k]) <= detail[2 * k + 1];
            }
            if (ok) {
                found[n++] = new short[] {p[3], c};
            }
        }
        // 11 spare empty rows fill the last page.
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

    /** Weeks left of a player's loan (loans end with the season), -1 when he is not on loan. */
    int getContract(short code) {
        // For example, on day 350: (364 - 350) / 7 + 1 = 3 weeks.
        return players[code][7] >= 0 ? (364 - currentDate) / 7 + 1 : -1;
    }

    /** The club a loaned player belongs to, -1 none. */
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
        // The level is skill / 11 (99 gives 9). The value is converted from thousands to ten
        // thousands.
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
            o.writeShort(shortlistEntries[r][0]);
            for (int k = 0; k < 5; k++) {
                o.writeInt(entryRows[r][k]);
            }
        }
        o.writeShort(bidCount);
        for (int r = 0; r < bidCount; r++) {
            for (int k = 0; k < 7; k++) {
                o.writeInt(pendingBids[r][k]);
            }
        }
        o.writeShort(transferCount);
        for (int r = 0; r < transferCount; r++) {
            for (int k = 0; k < 4; k++) {
                o.writeInt(seasonTransfers[r][k]);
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
            entryRows[r] = new int[5];
            for (int k = 0; k < 5; k++) {
                entryRows[r][k] = in.readInt();
            }
            // The short part is rebuilt from the owner and the int part's code and club.
            shortlistEntries[r] = new short[] {owner, (short) entryRows[r][1], (short) entryRows[r][2]};
        }
        bidCount = in.readShort();
        for (int r = 0; r < bidCount; r++) {
            for (int k = 0; k < 7; k++) {
                pendingBids[r][k] = in.readInt();
            }
        }
        transferCount = in.readShort();
        for (int r = 0; r < transferCount; r++) {
            for (int k = 0; k < 4; k++) {
                seasonTransfers[r][k] = in.readInt();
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
        // The market is not saved; it is rebuilt from the players' listed flags.
        buildMarket();
    }

    // ---- finances ----
    /** Month of the newest column of scores (graphs of the user's club). */
    int scoreWeek;

    /** Money level of a club: 0 = in debt, 1 = solvent. */
    int getBudgetLevel(int team, boolean flag) {
        return teamList[team].balance < 0 ? 0 : 1;
    }

    /** Club the manager applied to (screens 82-84), -1 none; 0 once it offered him the job, -1 before. */
    int appliedClub = -1;
    int jobOfferState = -1;

    /** The club's offer of the job stands (it was made and not withdrawn). */
    boolean jobOffered(int club) {
        return club >= 0 && club == appliedClub && jobOfferState == 0 && club != homeTeam;
    }

    /**
     * The manager takes the job the club offered (screen 83): he manages that club from now on, his
     * inbox and shortlist go with him, its former manager takes his old club; the offers are listed
     * afresh.
     */
    void takeJob(int club) {
        if (!jobOffered(club)) {
            return;
        }
        Team a = teamList[homeTeam], b = teamList[club];
        // The two managers trade clubs, and the inboxes (the cells and their count) trade with
        // them, so the user keeps his own.
        int m = a.managerId;
        a.managerId = b.managerId;
        b.managerId = m;
        short[][] cells = a.cells;
        a.cells = b.cells;
        b.cells = cells;
        m = a.messages;
        a.messages = b.messages;
        b.messages = m;
        for (int r = 0; r < entryTotal; r++) {
            if (shortlistEntries[r][0] == homeTeam) {
                shortlistEntries[r][0] = (short) club;
            }
        }
        homeTeam = club;
        focus = homeTeam / teamsPerLeague;
        midlet.canvas.syncHomeClub();
        // what belonged to the old club: its roles, set-piece takers, graphs and this week's transfers
        firstPlayer = secondPlayer = -1;
        homeList = new short[] {-1, -1, -1};
        awayList = new short[] {-1, -1, -1};
        scores = new int[4][11];
        transfersThisWeek = 0;
        appliedClub = jobOfferState = -1;
        selectedClub = focusRow = selectedOffer = -1;
        refresh();
    }

    /** Extra training for a player (mode 1) costs a week of his wage and raises his training level; mode 0 rests him (fitness back to 15). */
    void trainPlayer(short code, short mode) {
        if (mode == 1) {
            teamList[homeTeam].book(6, players[code][32] * 1000);
            // The training level is capped at 6.
            players[code][33] = (short) (players[code][33] < 6 ? players[code][33] + 1 : 6);
        } else {
            players[code][15] = 15;
        }
    }

    /**
     * Office option k (screen 76, texts 7/15/1..6) is ordered: it costs 50,000 x (k + 1), confirmed in
     * the inbox. 0 hires a scout (the foreign clubs' figures are known: isKnown), 1 a coaching course
     * (the squad's three skills one up), 2 a youth camp (a 16-year-old joins the squad), 3 a stadium
     * extension (2,000 seats: more tickets and upkeep), 4 a treatment week (the squad's injuries
     * healed, its fitness full), 5 a fan day (a tenth more fans).
     */
    void selectOption(int option) {
        Team t = teamList[homeTeam];
        // This costs 50,000 for option 0, up to 300,000 for option 5.
        t.book(6, 50000 * (option + 1));
        t.addMessage(14, 13, -1, -1, option, -1);
        scoutHired |= option == 0;
        for (int i = 0; i < t.size; i++) {
            short[] p = players[t.squad[i]];
            for (int k = 12; option == 1 && k < 15; k++) {
                // Skills are capped at 99.
                p[k] = (short) (p[k] < 99 ? p[k] + 1 : 99);
            }
            if (option == 4) {
                p[8] = 0;
                p[15] = 15;
            }
        }
        // This needs a free player code and room in the squad.
        if (option == 2 && playerCount < players.length && t.size < maxSquadSize) {
            youthPlayer(homeTeam);
        }
        if (option == 3) {
            // The capacity is kept as text in the club line.
            clubs[homeTeam][5] = String.valueOf(Integer.parseInt(clubs[homeTeam][5]) + 2000);
        }
        if (option == 5) {
            // Adding 1 lets a club with no fans grow too; fans are counted in thousands.
            t.fans += t.fans / 10 + 1;
        }
    }

    /** A 16-year-old of the club's country (names drawn from the world's players) joins the club's squad. */
    void youthPlayer(int team) {
        short c = (short) playerCount++;
        short[] p = players[c];
        // Names come from existing players; c is at least 1 here.
        firstNames[c] = firstNames[(random.nextInt() & 0x7fffffff) % c];
        surnames[c] = surnames[(random.nextInt() & 0x7fffffff) % c];
        p[2] = 16;
        p[4] = p[7] = -1;
        p[5] = (short) (teamList[team].size + 1);
        p[6] = 3;
        // The nation is the offset of the club's national team among the national teams.
        p[9] = (short) (linkedTeam(team) - (teamTotal - nationalTeamCount));
        p[27] = (short) ((random.nextInt() & 0x7fffffff) % 16);
        p[11] = (short) (p[27] == 0 ? 0 : p[27] < 4 ? 1 : p[27] < 13 ? 2 : 3);
        for (int k = 12; k < 15; k++) {
            // Skills are 30..45 and potential 70..85.
            p[k] = (short) (30 + (random.nextInt() & 15));
        }
        p[15] = 15;
        p[20] = 70;
        p[22] = 60;
        p[26] = (short) (70 + (random.nextInt() & 15));
        int s = skillLevel(c);
        // The youth bonus always applies (age 16). Skill 38 with potential 78 gives 137 + 320 =
        // 457.
        int v = s * s * s / 400 + (p[26] - s) * 8;
        p[30] = p[31] = (short) (v < 10 ? 10 : v);
        p[32] = (short) (p[31] / 90 + 1);
        teamList[team].addPlayer(c, teamList[team].size, p[27], -1, false);
    }

    /**
     * The week's money of a team (called weekly by advanceDay): wages and upkeep out, tickets
     * and sponsors in; for the user's club the graph columns (one per month) too.
     */
    void payWeek(int team) {
        Team t = teamList[team];
        // scores keeps the last four months; a new month shifts them and opens a new column.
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
        o.writeInt(appliedClub);
        o.writeInt(jobOfferState);
        // the managers (a job offer taken swaps two), the clubs' stadiums (office option 3), the scout
        o.writeBoolean(scoutHired);
        for (int t = 0; t < teamTotal; t++) {
            o.writeShort(teamList[t].managerId);
        }
        for (int t = 0; t < leagueClubCount; t++) {
            o.writeUTF(clubs[t][5]);
        }
    }

    void loadFinance(DataInputStream in) throws IOException {
        scoreWeek = in.readInt();
        for (int k = 0; k < 4; k++) {
            for (int s = 0; s < 11; s++) {
                scores[k][s] = in.readInt();
            }
        }
        appliedClub = in.readInt();
        jobOfferState = in.readInt();
        scoutHired = in.readBoolean();
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].managerId = in.readShort();
        }
        for (int t = 0; t < leagueClubCount; t++) {
            clubs[t][5] = in.readUTF();
        }
    }

    // ---- inbox ----
    /** The inbox row asks a reply: its four choices are data row 6/(column 8 + 5), the one highlighted column 6. */
    boolean hasExtra(int team, int row) {
        return teamList[team].cells[row][8] > 0;
    }

    /** Column of the player code in an inbox row of (type, kind): (7,0) 4, (7,1) 3, the other transfer and player-action notices 2; -1 none. */
    int findPlayerSlot(short type, short kind) {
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
     * (x 10000), %n the number in column 4 and %w the mood it names (data 12/20); a digit after the
     * letter names another column (%t2).
     */
    String getDescription(int team, int row) {
        short[] c = teamList[team].cells[row];
        String s = lookupText(12, c[0], c[1]);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // A '%' at the end is copied as it is.
            if (ch != '%' || i + 1 == s.length()) {
                b.append(ch);
                continue;
            }
            ch = s.charAt(++i);
            // The default columns are 2 for p, 3 for q, 5 for t and 4 for the rest.
            int v = c[ch == 'p' ? 2 : ch == 'q' ? 3 : ch == 't' ? 5 : 4];
            if (i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
                // A digit after the letter picks the column, so %t2 reads column 2.
                v = c[s.charAt(++i) - '0'];
            }
            b.append(ch == 'p' || ch == 'q' ? (v >= 0 ? firstNames[v] + " " + surnames[v] : "")
                    : ch == 't' ? (v >= 0 ? getTeamName(v, 0) : "") : ch == 'm' ? formatMoney(v * 10000, 1) : ch == 'w' ? lookupText(12, 20, v) : "" + v);
        }
        return b.toString();
    }

    /** Text of outcome `choice` of a reply (data 6 gives each choice its outcome): 12/19/choice; its effect moves mood 12/17 by 12/18 (Team.clearInbox). */
    String formatOutcome(int team, int row, int choice) {
        return lookupText(12, 19, choice);
    }

    // ---- match day and the live match ----
    /** 1: a friendly was arranged on screen 67 for the next day (advanceDay plays it); -1 none (68 arranges no other). */
    int matchMode = -1;
    boolean seasonOver;
    /** The live match of the user's club (the canvas's battleState). */
    BattleState liveMatch;
    Lineup lineup = new Lineup();
    Renderer renderer = new Renderer();
    boolean animating;
    short homeId;
    short awayId;
    java.util.Random random;
    /** The user's age, chosen at the new game (his record shows it: teamStatText field 2). */
    byte managerAge;

    /**
     * The hub's "continue": decides today's fixture type (1 the user's club plays, 2 another
     * competition day, 0 no match) and whether the season is over. advanceRound then plays it.
     */
    void runMatches() {
        // Day 364 is the season's last day, and no matches are played on it.
        seasonOver = currentDate >= 364;
        fixtureType = 0;
        int id = dayComp[currentDate];
        if (seasonOver || id < 0) {
            return;
        }
        int[] u = userFixture();
        if (u != null) {
            fixtureType = 1;
            // On a league day the view moves to the user's league.
            focus = id == 0 ? homeTeam / teamsPerLeague : focus;
            // today's two sides; the canvas finds the user's among the clubs of his eleven (Team.elevenClubs)
            homeId = comps[u[0]].fixtures[u[1]][u[2]][0];
            awayId = comps[u[0]].fixtures[u[1]][u[2]][1];
            Team t = teamList[homeTeam];
            for (int j = 0; j < 11; j++) {
                t.elevenClubs[j] = t.slots[j] < 0 ? -1 : players[t.slots[j]][3];
            }
            return;
        }
        fixtureType = 2;
    }

    /** The round of the day on screen 92: sets up the user's live match, or plays the other clubs' matches. */
    void advanceRound() {
        // a frame does not see the round half played (GameCanvas.paint holds the same lock)
        synchronized (midlet.canvas) {
            if (dayComp[currentDate] == 0) {
                // a league round: the league clubs' players are rated anew by the round's matches (the team of the week ranks by it)
                for (int c = 0; c < playerCount; c++) {
                    if (players[c][3] >= 0 && players[c][3] < leagueClubCount) {
                        players[c][22] = 0;
                    }
                }
            }
            if (fixtureType == 1) {
                startMatch();
            } else {
                playDay();
            }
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
            // The user's club plays here and the match is still unplayed (-1).
            if ((f[0] == homeTeam || f[1] == homeTeam) && f[2] == -1) {
                return new int[] {id, row, m};
            }
        }
        return null;
    }

    /** Plays every unplayed match of today by the quick simulation (all leagues on a league day, else that cup). */
    void playDay() {
        int id = dayComp[currentDate];
        // On a league day this covers leagues 0..3; otherwise only the cup's id.
        for (int l = id == 0 ? 0 : id; l <= (id == 0 ? LEAGUES - 1 : id); l++) {
            CompRule c = comps[l];
            int row = dayRow[currentDate];
            for (int m = 0; m < c.fixtures[row].length; m++) {
                short[] f = c.fixtures[row][m];
                // Matches whose sides are not yet drawn (-1) wait.
                if (f[2] == -1 && f[0] >= 0 && f[1] >= 0) {
                    int[] g = quickResult(f[0], f[1]);
                    recordResult(c, row, m, g[0], g[1], -1, -1);
                    ratePlayers(c, f, g);
                    for (int k = 0; k < 2; k++) {
                        Team t = teamList[f[k]];
                        for (int i = 0; i < t.size; i++) {
                            if (players[t.squad[i]][16] > 0) {
                                // Bans count down by one for each match the club plays.
                                players[t.squad[i]][16]--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The elevens of a simulated match (goals g of f's home and away side): each goal goes to one of its side's
     * eleven, the forwards most likely (as in the live match: career goals, league goals in a league); each player
     * counts a game and is rated as the live match rates (60, +10 a goal, -3 a goal against for keepers and
     * defenders, +-5 for the result, and what the match showed of him, -5..+5), and his form follows the rating.
     */
    void ratePlayers(CompRule c, short[] f, int[] g) {
        for (int k = 0; k < 2; k++) {
            short[] eleven = teamList[f[k]].slots;
            int[] rating = new int[11];
            int sum = 0;
            for (int j = 0; j < 11; j++) {
                short[] p = eleven[j] < 0 ? null : players[eleven[j]];
                // Each rating starts at 60. It gets ±5 for the result and a random -5..+5, and
                // keepers and defenders (group below 2) lose 3 per goal conceded.
                rating[j] = 60 + (g[k] > g[1 - k] ? 5 : g[k] < g[1 - k] ? -5 : 0) + (random.nextInt() & 0x7fffffff) % 11 - 5
                        - (p != null && p[11] < 2 ? 3 * g[1 - k] : 0);
                // The chance of scoring weighs attacking by the position group squared. With
                // attacking 60, a forward weighs 541, a midfielder 241, a defender 61 and a keeper
                // 1.
                sum += p == null ? 0 : 1 + p[14] * p[11] * p[11];
            }
            for (int n = 0; n < g[k] && sum > 0; n++) {
                // x falls in 0..sum-1, so the walk always ends on a filled place. Empty places
                // weigh 0 and are stepped over.
                int x = (random.nextInt() & 0x7fffffff) % sum, j = -1;
                while (x >= 0) {
                    j++;
                    x -= eleven[j] < 0 ? 0 : 1 + players[eleven[j]][14] * players[eleven[j]][11] * players[eleven[j]][11];
                }
                rating[j] += 10;
                players[eleven[j]][29]++;
                if (c.kind < LEAGUES) {
                    players[eleven[j]][17]++;
                }
            }
            for (int j = 0; j < 11; j++) {
                if (eleven[j] >= 0) {
                    short[] p = players[eleven[j]];
                    // Ratings are clamped to 10..100. Form rises by one above 70 and falls by one
                    // below 50, staying within -3..3.
                    int r = Math.max(10, Math.min(100, rating[j]));
                    p[18]++;
                    p[22] = (short) r;
                    p[21] = (short) (r > 70 ? Math.min(3, p[21] + 1) : r < 50 ? Math.max(-3, p[21] - 1) : p[21]);
                }
            }
        }
    }

    /** Strength of a team for the quick simulation: its best eleven by line, scaled by the tactics (raw skill scale). */
    int teamStrength(int team) {
        Team t = teamList[team];
        // The keeper counts once and each outfield line twice, over 7. For example, a keeper of 60
        // and lines of 70 give 68; tempo 3 and hardness 4 then scale that by 102/100 to 69.
        return (t.keeper() + 2 * t.defence() + 2 * t.midfield() + 2 * t.attack()) / 7 * (97 + t.tempo + t.hardness / 2) / 100;
    }

    /** 90 minutes of a match between two clubs by team strength: each minute each side may score, more often the stronger it is. */
    int[] quickResult(int home, int away) {
        int h = teamStrength(home) * 105 / 100, a = teamStrength(away);
        int[] g = new int[2];
        for (int i = 0; i < 90; i++) {
            int r = (random.nextInt() & 0x7fffffff) % 10000;
            // For equal sides each minute has a 1.4 % chance of a goal, scaled by the squared
            // ratio of strengths. For example, home 84 (80 plus the 5 % home bonus) against 80
            // gives 1.54 % and 1.26 %. Both strengths are divisors, so each must be above 0, and
            // only one side can score in a given minute.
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
        // The pick serves only the first place that needs one. It is first removed from any other
        // place, including the bench, so it never stands twice. It is spent (-1) even when it
        // cannot play.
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
        liveMatch.setup(this, f[0], f[1], homeTeam);
        liveMatch.comp = c;
        liveMatch.fixRow = u[1];
        liveMatch.fixMatch = u[2];
        homeId = f[0];
        awayId = f[1];
    }

    /** Finds players of the live match for the line-up screen (19 during a match). */
    final class Lineup {
        /** Row of a player in a side's match squad, -1 none. */
        int slotOfPlayer(int side, int code) {
            for (int r = 0; r < 18; r++) {
                if (liveMatch.lineups[side][r] == code) {
                    return r;
                }
            }
            return -1;
        }

        /** Side of a team in the live match. */
        int lineIndex(int team) {
            return liveMatch.teamIds[1] == team ? 1 : 0;
        }

        /** Row of a player of a team in the live match. */
        int positionIndex(int team, int code) {
            return slotOfPlayer(lineIndex(team), code);
        }

        /** Code of the player on the pitch at position code pos (the n-th of a repeated middle code), -1 none. */
        int playerAt(int side, int pos, int n) {
            for (int r = 0; r < 18; r++) {
                // Only middle codes (pos % 3 == 2) can repeat, and column 8 tells them apart.
                if (liveMatch.cellData[side][r][5] == pos && (liveMatch.cellData[side][r][8] == n || pos % 3 != 2)) {
                    return liveMatch.lineups[side][r];
                }
            }
            return -1;
        }
    }

    final class Squad {
        int team;
        int next;

        /**
         * Hands out the squad's players in turn, starting over after the last.
         */
        int nextPlayer() {
            Team t = teamList[team];
            return t.playerCode(next++ % t.size);
        }
    }

    /** Re-lays a side of the live match after a formation change on screen 19. */
    final class Renderer {
        void refresh(int slot, boolean full) {
            liveMatch.place(slot, full);
        }
    }

    /** Draws the live match view (pitch, team colours) into the canvas's off-screen buffer. */
    static final class MatchScreen {
        javax.microedition.lcdui.Graphics buffer;
        BattleState liveMatch;

        MatchScreen(BattleState match) {
            liveMatch = match;
        }

        /**
         * The pitch is drawn 320 × 130 from the buffer's origin; each side's box is filled in its
         * first colour and edged in its second, home on the left.
         */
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
                buffer.setColor(liveMatch.colors[s][0]);
                buffer.fillRect(s == 0 ? 60 : 220, 55, 40, 20);
                buffer.setColor(liveMatch.colors[s][1]);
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
        // a frame does not see the day half changed (GameCanvas.paint holds the same lock)
        synchronized (midlet.canvas) {
            for (int c = 0; c < playerCount; c++) {
                // Injuries heal by one day each day.
                if (players[c][8] > 0) {
                    players[c][8]--;
                }
                // the squad report's risks: bit 0 tired (injury risk), bit 1 one yellow card from a ban
                players[c][37] = (short) ((players[c][15] < 8 ? 1 : 0) | (players[c][19] % 5 == 4 ? 2 : 0));
            }
            // This is checked before the day moves on, so it concerns today's round.
            if (dayComp[currentDate] == 0) {
                // a league round was played: its team of the week (F on it opens screen 19)
                teamList[homeTeam].addMessage(5, 9, -1, -1, -1, -1);
            }
            currentDate++;
            currentTurn++;
            if (matchMode == 1) {
                // the friendly arranged on screen 67 (the day before): a foreign club visits
                int rival = leagueClubCount + (random.nextInt() & 0x7fffffff) % (teamTotal - nationalTeamCount - leagueClubCount);
                int[] g = quickResult(homeTeam, rival);
                teamList[homeTeam].addMessage(5, 3, g[0], g[1], -1, rival);
                matchMode = -1;
            }
            // National teams neither train nor pay. League clubs pay when currentDate % 7 == 1,
            // the first day of each week.
            for (int t = 0; t < teamTotal - nationalTeamCount; t++) {
                teamList[t].trainDay(t);
                if (currentDate % 7 == 1 && t < leagueClubCount) {
                    payWeek(t);
                }
            }
            // newSeason sets the date back to 0.
            if (currentDate == 365) {
                newSeason();
            }
            finishTurn();
            refresh();
        }
    }

    /** Saves the game in the slot the save screen points at (the canvas has just stored its label). */
    void advanceWeek() {
        saveSlot(midlet.canvas.cursorRow);
    }

    /** The clubs get ready for the day: each club's line-up (the user's is his own), then the news. */
    void prepareTurn() {
        for (int t = 0; t < teamTotal; t++) {
            if (t != homeTeam) {
                teamList[t].pickLineup(false);
            }
        }
        refresh();
    }

    /** After the day's changes: the month, the save label, the career's figures (screen 98) and the unsaved-changes flag. */
    void finishTurn() {
        // This converts the day to a month: day 31 gives 1 and day 364 gives 11.
        week = currentDate * 12 / 365;
        state.entries[0].value = week;
        summary = getManagerName();
        // the seasons completed, and the manager's level: one for each 20 wins
        summaryValue = round;
        // One level per 20 career wins, so 45 wins give level 2.
        levelIndex = results[homeTeam][0] / 20;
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
        short[] o = leagueOrder(homeTeam / teamsPerLeague);
        int pos = 0;
        while (o[pos] != homeTeam) {
            pos++;
        }
        // pos is 0-based, so in a league of 20, places 17..19 are the bottom three.
        gameOver = pos > o.length - 4;
        // A sacked manager gets 99 in column 2; column 4 always holds his place (1-based).
        teamList[homeTeam].addMessage(5, 16, gameOver ? 99 : pos + 1, -1, pos + 1, homeTeam);
        for (int c = 0; c < playerCount; c++) {
            short[] p = players[c];
            // Loans end before ageing, so each player starts the new season back at his club.
            endLoan((short) c);
            p[2]++;
            if (p[6] > 0) {
                p[6]--;
            }
            // The season's goals, games, yellow cards and red cards restart.
            p[17] = p[18] = p[19] = p[28] = 0;
        }
        currentDate = 0;
        round++;
        // the season's money lines start afresh (the budget is the money at that time), and its transfers
        for (int t = 0; t < leagueClubCount; t++) {
            Team m = teamList[t];
            // The finances restart with the balance as column 0.
            m.finances = new int[] {m.balance, 0, 0, 0, 0, 0, 0};
            m.budget[0] = m.balance;
        }
        // Transfers are cleared before promotion, so the swaps have no transfers to relabel.
        transferCount = 0;
        // Promotion comes first because the new season's competitions are built from the new team
        // indices.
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
            // The chosen skills unlock at level 1.
            itemValues[midlet.canvas.chosenSkills[k]] = 1;
        }
        currentDate = currentTurn = round = 0;
        gameOver = false;
        startSeason();
        finishTurn();
    }

    /** Loads the game of the slot the load screen points at; the canvas views the loaded club. */
    void resetSeason() {
        isLoading = true;
        freshWorld();
        try {
            RecordStore rs = RecordStore.openRecordStore("game" + midlet.canvas.cursorRow, false);
            DataInputStream i = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            rs.closeRecordStore();
            // Any failure, such as a slot without a game, leaves the fresh world in place and is
            // not reported.
            readGame(i);
        } catch (Exception e) {
        }
        midlet.canvas.syncHomeClub();
        refresh();
        isLoading = false;
    }

    /** The world as the data files give it; the canvas gets the new teams and match. */
    void freshWorld() {
        int home = homeTeam;
        setup();
        homeTeam = home;
        midlet.canvas.teams = teamList;
        midlet.canvas.battleState = liveMatch;
    }

    /** The news of the day: the year (after the manager's name and after the day's date), the club as headline, the phase (1 the user's match day, 2 other clubs play or the season's last day) and the job offers; the roles screen shows the user's club (selection). */
    void refresh() {
        buildOffers();
        selection = homeTeam;
        // Day 184 is 1 January (31+31+30+31+30+31 days from July), so the year label moves on
        // halfway through the season.
        managerTitle = "" + (2010 + round + (currentDate < 184 ? 0 : 1));
        headline = getTeamName(homeTeam, 0);
        phase = userFixture() != null ? 1 : dayComp[currentDate] >= 0 || currentDate == 364 ? 2 : 0;
    }

    /** Every area's state in area order (world, squad, comp, transfer, finance, inbox, season). */
    void writeGame(DataOutputStream o) throws IOException {
        // The order must match readGame exactly, because the stream carries no markers between the
        // areas.
        saveWorld(o);
        saveSquad(o);
        saveComp(o);
        saveTransfer(o);
        saveFinance(o);
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].saveFinance(o);
        }
        for (int t = 0; t < teamTotal; t++) {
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
        for (int t = 0; t < teamTotal; t++) {
            teamList[t].loadFinance(i);
        }
        for (int t = 0; t < teamTotal; t++) {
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
        // A null name is stored as "" and read back as null.
        o.writeUTF(managerName == null ? "" : managerName);
        for (int k = 0; k < 12; k++) {
            o.writeByte(itemValues[k]);
        }
        o.writeShort(focus);
        o.writeShort(firstPlayer);
        o.writeShort(secondPlayer);
        o.writeByte(managerAge);
    }

    void loadSeason(DataInputStream i) throws IOException {
        homeTeam = i.readShort();
        currentDate = i.readShort();
        round = i.readShort();
        currentTurn = i.readInt();
        gameOver = i.readBoolean();
        managerName = i.readUTF();
        managerName = managerName.length() == 0 ? null : managerName;
        for (int k = 0; k < 12; k++) {
            itemValues[k] = i.readByte();
        }
        focus = i.readShort();
        firstPlayer = i.readShort();
        secondPlayer = i.readShort();
        managerAge = i.readByte();
        finishTurn();
        // finishTurn sets the flag, so it is cleared afterwards.
        dirtyFlag = false;
    }

    // ---- save slots and settings: RecordStore "settings" (flags, density, slot labels), "game<slot>" (one game) ----
    int saveSlotCount = 5;
    /** Slot labels [slot][team name, "season/week", summary]; "" = an empty slot. */
    String[][] slotLabels;
    /** Save label column 2: the manager's name. */
    String summary;
    /** Sound and vibration on. */
    boolean soundEnabled;
    boolean vibrationEnabled;
    int alertLevel;

    /** A goal in the live match: the phone plays a tone when sound is on and vibrates when vibration is on. */
    void signalGoal() {
        if (soundEnabled) {
            try {
                // Plays MIDI note 84 for 400 ms at full volume.
                Manager.playTone(84, 400, 100);
            } catch (MediaException e) {
            }
        }
        if (vibrationEnabled) {
            // Vibrates for 400 ms.
            midlet.display.vibrate(400);
        }
    }

    /** A copy of the slot labels (the canvas edits it and hands it back to setSaveSlots). */
    String[][] listSaveSlots() {
        if (slotLabels == null) {
            loadSettings();
        }
        String[][] s = new String[saveSlotCount][];
        for (int k = 0; k < saveSlotCount; k++) {
            // This returns a copy, so the canvas's edits reach the stored labels only through
            // setSaveSlots.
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
            o.writeBoolean(soundEnabled);
            o.writeBoolean(vibrationEnabled);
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
            soundEnabled = i.readBoolean();
            vibrationEnabled = i.readBoolean();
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
            // An empty label deletes the slot's record store.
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
        // A new store's first record gets id 1, so later calls update that record.
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
        } else {
            rs.setRecord(1, data, 0, data.length);
        }
        rs.closeRecordStore();
    }
}
