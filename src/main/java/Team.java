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

  short[] slotIds;
  int keeper(){return 0;}
  int defence(){return 0;}
  int midfield(){return 0;}
  int attack(){return 0;}
  int getDefense(){return 0;}
  int getOffense(){return 0;}
  int getTechnique(){return 0;}
  int getMorale(){return 0;}
  void setMorale(int value){}
  int getMotivation(){return 0;}
  int getPassion(){return 0;}
  int getFocus(){return 0;}
  void setFocus(int value){}
  int getFans(){return 0;}
  void setFans(int value){}
  int fitness(){return 0;}
  int strength(){return 0;}
  int age(){return 0;}
  void adjustRating(int control, int delta){}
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
  int getBackColor(int team){return 0;}
  int getTextColor(int team){return 0;}

  short[] slots;
  short[] reserveSlots;
  int[] starters;
  short playerCode(int index){return 0;}
  short ratingAt(int index){return 0;}
  short positionAt(int index){return 0;}
  int playerKind(int index){return 0;}
  short getRank(int index){return 0;}
  void addPlayer(short code, int index, int position, int a, boolean flag){}
  void removePlayer(short code){}
  void assignSlot(int team){}
  int size;
  int countAt(int section){return 0;}
  int findFirstEmpty(){return 0;}
  int findSecondEmpty(){return 0;}
  int findThirdEmpty(){return 0;}
  int squadStart(){return 0;}
  int reserveStart(){return 0;}
  int youthStart(){return 0;}
  int threshold;
  short findSlot(int col){return 0;}
  void completeLineup(){}
  void pickLineup(boolean flag){}
  int getCoachIndex(){return 0;}
  int weaponId;
  int subWeaponId;
  int passRating;
  int shotRating;
  byte formation;
  byte nation;
  byte pageTwoId;
  byte pageThreeId;
  int hue;
  int tone;
  int level;
  int rank;

  int slotCount(){return 0;}
  int played(CompRule comp, int a){return 0;}
  int resultCount(int result, CompRule comp, int a){return 0;}
  int goalDifference(CompRule comp, int a){return 0;}
  int points(CompRule comp, int a){return 0;}
  int getLevel(GameEngine.LeagueEntry league, int a){return 0;}

  int balance;
  int[] finances;
  int[] counts;
  int getValue(int line){return 0;}
  int getIncome(int teamValue, int team){return 0;}
  int getCost(int team){return 0;}
  int getBonus(){return 0;}
  int getLoss(){return 0;}
  int getUpkeep(){return 0;}
  int getScore(){return 0;}

  short[][] cells;
  void addMessage(int type, int sub, int a, int b, int c, int d){}
  int slotTotal(){return 0;}
  int reservedCount(){return 0;}
  int nextMessage(int row){return 0;}
  void setMessageRead(int row, boolean read){}
  void clearInbox(){}
  void resetFlags(){}
  void clearFlags(){}
  int countReady(){return 0;}

  String summary(){return null;}
}
