import java.util.Random;

/**
 * The live match: both sides, the clock, the score, the commentary and the statistics, and its simulation.
 */
final class BattleState {
  byte currentPlayer;
  int linkedPlayer;
  int index;
  int[] teamIds;
  String[] teamNames;
  int[][] colors;
  short[][] lineups;
  int[][][] playerStats;
  byte[][][] cellData;
  int[][] pieces;
  int selectedPiece;
  boolean linked;
  int mergeState;
  String lastMove;
  String moveLog;
  int countMoves(int side){return 0;}
  void advanceMatch(int side){}
  int opponentOf(int side){return 0;}
  int findPlayer(int side, int from, int dir){return 0;}
  short[] activeSlot;
  int slotCount;
  int pendingActions;
  boolean animating;
  int cursorSlot;
  int[] hues;
  int[] tones;
  int[] levels;
  int[] ranks;
  int[] defenseRolls;
  int[] attackRolls;
  int[] rollC;
  int[] passRolls;
  byte[] formations;
  byte[] nations;
  byte[] pageTwoIds;
  byte[] pageThreeIds;
  int[] captains;
  short focusPlayer;
  boolean markSelected;
  int minute;
  boolean hasError;
  boolean ended;
  boolean isDone;
  int spectators;
  int rounds;
  int bonus;
  int kind;
  int weather;
  int[] scores;
  int scoreA1;
  int scoreB1;
  int scoreA2;
  int scoreB2;
  int scoreA3;
  int scoreB3;
  int scoreA4;
  int scoreB4;
  String text;
  String leftText;
  String rightText;
  int pending;
  boolean isHighlighted;
  boolean isWarning;
  boolean hideCity;
  boolean hintHidden;
  GameEngine.MatchScreen screen;
  int mode;
  boolean confirming;
  boolean suspended;
  boolean showResults;
  void playMatch(){}
  int findCell(int dir, int from, boolean up, boolean skip, boolean own){return 0;}
  int slotNumber(int team, int code){return 0;}
}
