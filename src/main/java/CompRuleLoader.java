/*
 * Builds computer rules from the resource table, where each UTF line holds fourteen
 * pipe-terminated fields and a "#" line ends the table. Rows with a negative column 2 and a type
 * other than 7 become single rules. Runs of consecutive rows sharing the type in column 5 become
 * group rules. Columns 7–13 of each row are packed into a byte. loadFixes then fills each rule's
 * fixed slots, and the rule counts are passed to the engine. buildSlotTable makes slot-id tables
 * per destination.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

public final class CompRuleLoader{
InputStream input;
DataInputStream dataIn;
CompRule[] singles,groups;
GameEngine engine;
Random random;
/**
 * Capacity is fixed at 4 single and 6 group rules; more rows than that throw when stored.
 */
public CompRuleLoader(final GameEngine engine){this.engine=engine;input=null;dataIn=null;
random=new Random();
singles=new CompRule[4];
groups=new CompRule[6];
singleCount=0;
groupCount=0;}
public final void resetRules(){
int index=0;while(index<singleCount){
singles[index].reset();
index++;}
index=0;while(index<groupCount){
groups[index].reset();
index++;}
singleCount=0;
groupCount=0;}
int singleCount=0,groupCount=0;
/**
 * Each of the 14 fields, including the last, must end with '|'; with fewer pipes, indexOf returns
 * -1 and substring throws.
 */
public final String[] splitFields(final String line){
byte count=14;
String[] fields=new String[count]; int start=0,end;
for(byte h=0;h<count;h++){
end=line.indexOf('|',start); fields[h]=line.substring(start, end); start=end+1;
}return fields; }
public final void loadRules(){ // reads the rule table and builds the single and group rules
System.out.println("Comp Ctr ini2t");
input=getClass().getResourceAsStream("/res/compRules");
dataIn=new DataInputStream(input);
// At most 32 rows; a 33rd throws inside the try, and the rows already read are still built.
final int maxRules=32; int fieldCount=14; String[][] ruleSrc=new String[maxRules][fieldCount]; int ruleCount=0;
try{ // FILL RULESRC
boolean reading=true;
while(true){
reading=true;
while(reading){
final String line=dataIn.readUTF();
if(line.compareTo("#")==0){reading=false;}
else{
ruleSrc[ruleCount]=splitFields(line);
ruleCount++; }}break;}
dataIn.close();
}catch(final Exception e){System.out.println("COMP ERROR "+e);System.out.println("COMP ERROR SETUP ");}
int rule=0;while(rule<ruleCount){
if(Integer.parseInt(ruleSrc[rule][2])<0 &&ruleSrc[rule][5].compareTo("7")!=0){//single rule
final byte[] bits=buildRuleBytes(ruleSrc,rule,rule+1);
byte[] values=new byte[1];values[0]=(byte)Integer.parseInt(ruleSrc[rule][2]);
final int type=Integer.parseInt(ruleSrc[rule][5]);
final int col3=Integer.parseInt(ruleSrc[rule][3]);
final int col4=Integer.parseInt(ruleSrc[rule][4]);
final int col6=Integer.parseInt(ruleSrc[rule][6]);
singles[singleCount]=new CompRule(engine,this,values,bits,type,ruleSrc[rule][1],col3,col4,col6);
singles[singleCount].prepare();singleCount++; }
else if(Integer.parseInt(ruleSrc[rule][2])<0 && ruleSrc[rule][5].compareTo("7")==0){// group rule of type 7
final int type=Integer.parseInt(ruleSrc[rule][5]);
int last=rule;
// A group takes in the rows that follow while they share its type; setting next past ruleCount stops the
// loop.
for(int next=rule+1;next<ruleCount;next++){
if(Integer.parseInt(ruleSrc[next][5])==type){last=next;}
else{next=ruleCount+1;}}
// values holds column 2 of rows rule..last, so rule=3 and last=5 give three entries.
final byte[] values=new byte[last-rule+1]; int j=rule;while(j<=last){values[j-rule]=(byte)Integer.parseInt(ruleSrc[j][2]);j++;}
final byte[] bits=buildRuleBytes(ruleSrc,rule,last+1);
groups[groupCount]=new CompRule(engine,this,values,bits,type,ruleSrc[last][1],-1,-1,-1);groupCount++;
// With rule++ below, this skips the rows the group absorbed.
rule=last;
}
else{// regular group
final int type=Integer.parseInt(ruleSrc[rule][5]);
int last=rule;
for(int next=rule+1;next<ruleCount;next++){
if(Integer.parseInt(ruleSrc[next][5])==type){last=next;}
else{next=ruleCount+1;}}
final byte[] values=new byte[last-rule+1]; int j=rule;while(j<=last){values[j-rule]=(byte)Integer.parseInt(ruleSrc[j][2]);j++;}
final byte[] bits=buildRuleBytes(ruleSrc,rule,last+1);
groups[groupCount]=new CompRule(engine,this,values,bits,type,ruleSrc[last][1],-1,-1,-1);
// The first row's column 2 gives the number of slots to prefill, so 3 gives slots {0,1,2}.
j=0;while(j<values[0]){groups[groupCount].slots[j]=(short)j;j++;}
groupCount++;
rule=last;}rule++;}
input=null;dataIn=null;
// Must follow rule building, because fixes are written into singles and groups by position.
loadFixes();
engine.singleRuleCount=singleCount;
engine.groupRuleCount=groupCount;
}
/**
 * Only columns 7–13 are copied, so bit 7 stays 0. For example, 1,0,1,1,0,0,1 packs to 10110010,
 * which is 178 or (byte)-78.
 */
public final byte[] buildRuleBytes(final String[][] ruleSrc,int start,int end){
int[][] bits=new int[end-start][8]; // 8 bits per rule
byte[] packed=new byte[end-start];
int row=0;while(row<bits.length){int col=7;while(col<14){
bits[row][col-7]=Integer.parseInt(ruleSrc[row+start][col]);
col++;}row++;}
row=0;while(row<bits.length){
packed[row]=packBits(bits[row],0);
row++;}
return packed;}
byte place=4,continental=7,read=8,neu=9;
/**
 * Reads a count followed by that many slot ints, once per rule in order. A count of -999 ends the
 * singles and 999 ends the groups. An exception stops reading and keeps what is already assigned.
 */
public final void loadFixes(){
int single=-1,group=-1,count;
try{
input=getClass().getResourceAsStream("/res/fix");
dataIn=new DataInputStream(input);
while(true){
count=dataIn.readInt();
if(count==-999){break;}
else{
single++; int index=0;while(index<count){singles[single].fixedSlots[index]=(short)dataIn.readInt();index++;}
}}
while(true){
count=dataIn.readInt();
if(count==999){break;}
else{
group++; int index=0;while(index<count){groups[group].fixedSlots[index]=(short)dataIn.readInt();index++;}
}}
dataIn.close();dataIn=null;input=null;
}catch(final Exception e){System.out.println("EX in COMP SETUP "+e);}
}
/**
 * Reads eight 0/1 flags from start, with the first flag as the most significant bit.
 */
public static final byte packBits(final int[]flags,final int start){
byte value=(byte)flags[start];
int i=start+1;while(i<8+start){
value=(byte)((value << 1)+flags[i]);
i++;}
return value;}
public final short[] buildSlotTable(final int destinationId){
short[] fixed=null;
// League tables are consecutive ids after all earlier leagues; slotCounts {20,18} with id 1 give
// 20..37.
if(destinationId>=0 && destinationId<GameEngine.LEAGUES){
fixed=new short[engine.slotCounts[destinationId]];int offset=0;
int k=0;
if(destinationId>0){while(k<destinationId){offset+=engine.slotCounts[k];k++;}}
k=0;while(k<engine.slotCounts[destinationId]){fixed[k]=(short)(offset+k);k++;}
return fixed;}
// place, read and neutral tables are left empty
else if(destinationId==place||destinationId==read){fixed=new short[4];}
else if(destinationId==neu){fixed=new short[4];}
// mirror tables: the slots of destination 0, then random slots of destination 1
else if(destinationId==5||destinationId==6){
fixed=new short[32];
int k=0;while(k<engine.slotCounts[0]){fixed[k]=(short)k;k++;}
k=engine.slotCounts[0];while(k<32){
// This can repeat slots and assumes slotCounts[0] is at most 32.
fixed[k]=(short)(Math.abs(random.nextInt() % engine.slotCounts[1] )+engine.slotCounts[0]);
k++;}}
else if(destinationId==continental){fixed=new short[32];
int k=0;while(k<4){fixed[k]=engine.startSlots[k];k++;}
k=4;while(k<32){fixed[k]=-1;k++;}
k=4;
int pk;
while(k<32){
// draw until a slot that is not yet in the table comes up
while(true){
pk=Math.abs(random.nextInt() % (34))+engine.slotOffset(4);
if(engine.containsSlot(pk,fixed)==false){break;}
}
fixed[k]=(short)pk;
k++;}
}
// Ids that match no branch return null.
return fixed;}
}
