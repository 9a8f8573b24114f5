/**
 * A competition (league, cup or group stage): its teams, fixtures and results, built by CompRuleLoader.
 */
final class CompRule {
  CompRule(GameEngine engine, CompRuleLoader loader, byte[] values, byte[] flags, int type, String name, int col3, int col4, int col6){}
  short[] slots;
  short[] fixedSlots;
  void reset(){}
  void prepare(){}
  short[][][] fixtures;
  int stage;
  int leg;
  int kind;
  int position;
  int region;
  int rows;
  int cols;
  int roundSize;
  boolean hasFlag(int stage, int bit){return false;}
  int getLegSplit(int stage){return 0;}
  int roundOffset(int stage){return 0;}
  String cellLabel(int stage, int row){return null;}
}
