/*
 * Starts the game and handles the MIDlet lifecycle. The constructor picks a link address from the
 * first of three JAD properties whose value is longer than two characters. On the first start it
 * builds the canvas and engine and shows three timed splash screens, then runs engine setup and
 * hands the teams and live match to the canvas. pauseApp pauses only a running match on screen 50.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class CMMIDlet extends MIDlet {
GameCanvas canvas;
GameEngine engine;
Display display;
boolean started=false;
byte startState=0;
protected final String appName, appVersion;
/**
 * Stays -1 when no property gives more than two characters; otherwise it is 1, 2 or 3 for the
 * property that supplied linkAddress.
 */
int linkStage=-1;
String linkAddress="";
public CMMIDlet(){
if(getAppProperty("GMG-Link-Address-LO")!=null){
linkAddress=getAppProperty("GMG-Link-Address-LO");}
if(linkAddress.length()>2){linkStage=1;}
else{
if(getAppProperty("GMG-Link-Address")!=null){
linkAddress=getAppProperty("GMG-Link-Address");}
if(linkAddress.length()>2){linkStage=2;}
else{
if(getAppProperty("GMG-Text-Display")!=null){
linkAddress=getAppProperty("GMG-Text-Display");}
if(linkAddress.length()>2){linkStage=3;}
}
}
appVersion = getAppProperty("MIDlet-Version");
appName = getAppProperty("MIDlet-Name");
display=Display.getDisplay(this);}
public final void startApp(){startGame();}
public final void startGame(){   
// startApp can run again after a pause, and this guard, set at the end, stops the canvas and
// engine from being rebuilt.
if(startState==0){
canvas=new GameCanvas(this);
started=true;
display.setCurrent(canvas);
engine=new GameEngine(this);
canvas.game=engine;
// splash screen 1
if(!canvas.inputLocked){
canvas.repaint();
canvas.serviceRepaints();
canvas.pause(3000);}
canvas.loadStep=9;
// splash screen 2
if(!canvas.inputLocked){
canvas.repaint();
canvas.serviceRepaints();
canvas.pause(3000);}
canvas.loadStep=10;
// splash screen 3
if(!canvas.inputLocked){
canvas.repaint();
canvas.serviceRepaints();
canvas.pause(3000);}

canvas.game.setup();
// The canvas keeps references to the engine's team list and live match, which exist only after
// setup().
canvas.teams=canvas.game.teamList;
canvas.battleState=canvas.game.liveMatch;
canvas.pause(500);
startState=1;
canvas.repaint();
canvas.serviceRepaints();
}
}
protected final void destroyApp(final boolean unconditional){
canvas.paused=false;
canvas.exiting=true;
canvas.worker=null;
display=null;
Runtime.getRuntime().gc();
notifyDestroyed();
}
public final void pauseApp(){
if(started){
if(canvas.screenId==50){
// Only an active match in mode 0 that is neither confirming nor ended is paused; the repaint shows
// the paused state.
if(engine.liveMatch.mode==0 && engine.liveMatch.confirming==false && engine.liveMatch.ended==false){
if(!canvas.paused){canvas.paused = true;
canvas.repaint();canvas.serviceRepaints();}
}}}}
};
