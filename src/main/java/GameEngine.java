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

    GameEngine(CMMIDlet m) {
        midlet = m;
    }

  String lookupText(int table, int row, int col){return null;}
  String getMessage(byte state, byte choice, int palette){return null;}
  String getHelpText(int table, int row){return null;}
  String[] rowTexts(int row){return null;}
  String getDescription(int team, int row){return null;}
  String formatOutcome(int team, int row, int choice){return null;}
  String getRoundName(int slot){return null;}
  String formatMoney(int amount, int unit){return null;}
  String formatMoney(int amount){return null;}
  String formatNumber(int amount, boolean full){return null;}
  String formatValue(short code){return null;}
  String formatDate(int day){return null;}
  int toPercent(int value, boolean skill){return 0;}
  int statusValue(int value, int kind, int sub){return 0;}
  String getInputText(){return null;}
  String confirmedText;
  int mapChoice(byte choice){return 0;}
  String getPieceName(int piece){return null;}
  String playerField(int code, int field){return null;}
  String getStaffField(int staff, int field){return null;}
  String getTeamText(int team, int field){return null;}
  String teamStatText(int recordId, int field, int team){return null;}
  int teamSummary(int team, int recordId){return 0;}
  String getTeamName(int team, int form){return null;}
  String describeStaff(int personId, int field, int team){return null;}
  String describePlayer(short code){return null;}
  String getManagerName(){return null;}
  String managerTitle;
  String headline;
  int levelIndex;
  int summaryValue;
  int legendRow;
  int getTeamId(int code){return 0;}
  int confederation(int team){return 0;}
  int positionGroup(int code){return 0;}

  Team[] teamList;
  int totalSlots;
  int reserved;
  int benchStart;
  int maxTotal;
  int homeTeam;
  boolean isUserTeam(int team){return false;}
  boolean isActive(int team){return false;}
  boolean isCustomTeam(int team){return false;}
  boolean usesAltValue(int team){return false;}
  boolean isNationalTeam(int team){return false;}
  int clubValue(int team, short code){return 0;}
  int altValue(int team, short code){return 0;}
  int nationalValue(int team, short code){return 0;}
  int getTeamValue(int team){return 0;}
  int linkedTeam(int team){return 0;}
  boolean isKnown(int team){return false;}
  boolean isLocked(int team){return false;}
  int getNameIndex(int team){return 0;}
  int[] itemValues;
  boolean isUnlocked(int recordId, int item){return false;}
  Roster[] rosters;
  void selectTable(int a, int table){}
  int tableIndex;
  int[] tableCounts;
  short[] slotIds;
  int playerStat(short code, int attr, int team, int sub){return 0;}
  int getSkill(short code, int index){return 0;}
  int playerForm(int code){return 0;}
  int findPlayer(short code, int team){return 0;}
  int[][] ratings;
  int playerIndex(int team, int code){return 0;}
  int lookupId(int team, int pos){return 0;}
  int teamOfPlayer(int code){return 0;}
  int teamOfCode(short code){return 0;}
  int findPlayerSlot(short type, short kind){return 0;}
  boolean isInjured(short code){return false;}
  int findInjury(short code){return 0;}
  byte[][] playerStatus;
  int getContract(short code){return 0;}
  int findClub(short code){return 0;}
  int[][] playerRecords;
  int findRecord(short code){return 0;}
  int[] evaluatePlayer(int team, short code){return null;}
  void scoutPlayer(short code, short team, byte mode){}
  void addReputation(int kind, int delta){}
  int createDetailed(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15, int a16, int a17, int a18, int a19, int a20, int a21, int a22, int a23, int a24, int a25){return 0;}
  int createSimple(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9){return 0;}
  int createFromText(String text){return 0;}
  short firstPlayer;
  short secondPlayer;
  int selection;
  Object getSelection(){return null;}
  int countReserves(int team, boolean flag){return 0;}
  int maxAge;
  int maxSquadSize;
  short[] teamPlayerIds;
  short[][] playerLists;
  short[] selectedPlayers;
  int entryMode;
    static final class Roster { byte[] flags; }

  boolean checkTeam(int team){return false;}
  int validateTeam(int team, boolean strict){return 0;}
  void setTeamOption(int team, int option){}
  short[] formationOrder;
  short[] primaryOrder;
  short[] secondaryOrder;
  void apply(int row, int a, int b){}
  void setHover(int mode, int category){}
  void setAlert(int row, int level){}
  void setLevel(int column, int level){}
  short[][] getSquadList(int category){return null;}
  ManagerState state;
  int total;
  int focus;
  int offsetOf(int league){return 0;}
  int squadFor(int category){return 0;}
  Squad[] squads;
  void prepareList(){}
  void selectOption(int option){}
  int moraleTarget;
    static final class ManagerState { StateEntry[] entries; int mode; }
    static final class StateEntry { int value; }

  LeagueTable leagues;
  int teamsPerLeague;
  byte[] groupSizes;
  CompRule getComp(int id){return null;}
  CompRule compOfTeam(int team){return null;}
  int getRegionId(int day, int league){return 0;}
  int tableOffsetFor(int day, int category){return 0;}
  int rowsOf(int comp){return 0;}
  int extraRows;
  short[] tableOrder;
  short[] teamIds;
  short[][] rankingData;
  ScorerTable scorers;
  int[] findMatch(int start, int group, boolean forward){return null;}
  byte[] slotStates;
  int currentSlot;
  int slotCount;
  int currentRound;
  int roundNumber;
  int roundShift;
  CupData cupData;
  int fixtureType;
  int matchResult(int day, int league){return 0;}
  int[][] results;
  int recordCount;
  short[][][] matchIds;
  int[][] scores;
  int singleRuleCount;
  int groupRuleCount;
  int[] slotCounts;
  short[] startSlots;
  int slotOffset(int destination){return 0;}
  boolean containsSlot(int slot, short[] table){return false;}
  short[][] rankings;
  short[][][] yearAwards;
  short[][][] yearChampions;
  short[][][] history;
  int primarySlotCount;
  void loadHistory(String saved){}
static final class LeagueTable { int count; LeagueEntry[] entries; }
    static final class LeagueEntry { int count; int teamCount; int firstTeam; int teamSpan; int getValue(int k){return 0;} }
    static final class CupData { CupRound[] rounds; }
    static final class CupRound { int remaining; }
    static final class ScorerTable { ScorerList[] lists; }
    static final class ScorerList { int count; }

  int[][] offers;
  int findOffer(int team, int code){return 0;}
  int findTransfer(short code){return 0;}
  void acceptOffer(int code){}
  short[][] transferOffers;
  short[][] transferTargets;
  short[][] shortList;
  int[][] offerTable;
  int selectedClub;
  int selectedOffer;
  int[] getBids(short code){return null;}
  int[] getStats(short code){return null;}
  int findBid(short code, int team){return 0;}
  void completeTransfer(short code, int from, int to, int offer){}
  void transferPlayer(int mode, int from, int to, int code, int fee, int kind, boolean swap, int other, int a, int b){}
  void applyBonus(int a, int b){}
  void applyClause(int a, int b){}
  void listPlayer(short code){}
  void unlistPlayer(short code){}
  boolean isListed(short code){return false;}
  void notifyListing(short code){}
  void endLoan(short code){}
  void releasePlayer(int team, short code, boolean flag){}
  int findClubIndex(short code, int team){return 0;}
  int findOrderLink(int team, short code){return 0;}
  int findRival(short code, int team){return 0;}
  int[][] orderRows;
  int[][] bonusRows;
  short orderCount;
  short altOrderCount;
  int findOrderIndex(int club, int item){return 0;}
  int[] orderSlots;
  void applyOrder(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10){}
  int[][] trades;
  int focusRow;
  int findTradeSlot(short code, int to, int from){return 0;}
  int findTradePercent(short code, int to, int from){return 0;}
  int lookupRank(short a, short b){return 0;}
  int limit;
  int transfersThisWeek;
  void addEntry(int turn, short code, int team, int a, int b){}
  void removeEntry(int entry){}
  short findEntry(short team, short a, short b){return 0;}
  int entryCount(int team){return 0;}

  int balance;
  int spent;
  int budget;
  int getBudgetLevel(int team, boolean flag){return 0;}
  int pendingUpgrade;
  int pendingUpgradeLevel;
  boolean canUpgrade(int upgrade){return false;}
  void applyUpgrade(int upgrade){}
  void trainPlayer(short code, short mode){}

  boolean hasExtra(int team, int row){return false;}
  int attachmentIndex(short type, short kind){return 0;}
  int resolveAttachment(short value){return 0;}
  boolean hasBonus(int team){return false;}
  int loadedCount;
  int pendingCount;
  int suspension;

  void runMatches(){}
  void startMatch(int a, int kind){}
  int matchMode;
  int matchesLeft;
  int matchesPlayed;
  int pendingMatch;
  boolean seasonOver;
  BattleState session;
  Lineup lineup;
  Renderer renderer;
  boolean animating;
  short homeId;
  short awayId;
  short[] homeList;
  short[] awayList;
  java.util.Random random;
  byte sliderValue;
    static final class Lineup { int slotOfPlayer(int side, int code){return 0;} int lineIndex(int team){return 0;} int positionIndex(int team, int code){return 0;} int playerAt(int side, int row, int n){return 0;} }
    static final class Squad { int nextPlayer(){return 0;} }
    static final class Renderer { void refresh(int slot, boolean full){} }
    static final class MatchScreen { javax.microedition.lcdui.Graphics buffer; void refresh(){} }

  int currentDate;
  int week;
  int round;
  int currentTurn;
  int phase;
  boolean gameOver;
  boolean isLoading;
  boolean dirtyFlag;
  void advanceDay(){}
  void advanceRound(){}
  void advanceWeek(){}
  void prepareTurn(){}
  void finishTurn(){}
  void runTurn(){}
  void reset(){}
  void resetSeason(){}
  void refresh(){}
  void setup(){}
  int saveSlotCount;
  String[][] listSaveSlots(){return null;}
  void setSaveSlots(String[][] slots){}
  void saveSlot(int slot){}
  String summary;
  boolean flagA;
  boolean flagB;
  int alertLevel;
}
