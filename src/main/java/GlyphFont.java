import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class GlyphFont{
/**
 * Returns the glyph width in pixels so callers can advance the pen; with a null Graphics nothing
 * is drawn.
 */
final int drawChar(char ch,final Graphics g,int x,final int y){
// '¾' is drawn as '=' overlaid with 'C'
if(ch=='¾'){drawChar('=',g,x-1,y);ch='C';}
// From here ch indexes glyphPixels, so characters outside firstChar..lastChar throw.
ch=(char)(ch-firstChar);
if(g!=null){
index=0;while(index<glyphPixels[ch].length){
runStart=0;row=0;while(row<glyphPixels[ch][index].length){
if(glyphPixels[ch][index][row]){
runStart=row;
// extend over the following set pixels so the run is drawn with one rectangle
while(true){
if(glyphPixels[ch][index].length==row+1){break;}
else{
if(glyphPixels[ch][index][row+1]){row++;}
else{break;}
}
}
// The height is the run length plus pixelSize, so a run of one set pixel gives a rectangle
// pixelSize high.
g.fillRect(x+index,(runStart*scale)+y+(scale*glyphOffsets[ch]),canvas.fontScale,(row-runStart)+canvas.fontScale);
}
row++;
}
index++;
}
}
return glyphPixels[ch].length;
}
/**
 * Returns the advance width; letterSpacing is added between glyphs but not after the last one.
 */
final int drawString(final String text,final Graphics g,int x,final int y){
penX=x;
try{
chars=text.toCharArray();
charIndex=0;
while(charIndex<chars.length){
if(chars[charIndex]==' '){penX+=spaceWidth;}
else{
// With a null Graphics drawChar only returns widths, which is how stringWidth measures text.
penX+=drawChar(chars[charIndex],g,penX,y);
if(charIndex!=chars.length-1){penX+=letterSpacing;}
}
charIndex++;
}
}catch(final Exception e){}
return penX-x;
}
final int stringWidth(final String text){
return drawString(text,null,0,0);
}
private boolean readBit(){
// A new byte is read only at bit 0, so bits are consumed most significant first across calls.
try{if(bitIndex==0){
currentByte=(byte)input.read();
}
} catch(final Exception e){}
bitMask=1<<(7-bitIndex);
bitIndex++;
if(bitIndex==8){bitIndex=0;}
if((currentByte&bitMask)==bitMask) return true;
else return false;
}
/**
 * The result is a byte, so fields wider than 8 bits lose their high bits.
 */
private byte readBits(final int n){
byte b=0;
bitPos=n-1;
while(bitPos>=0){
if(readBit()){
b|=(1<<bitPos);
}
bitPos--;
}
return b;
}
public boolean[][][] glyphPixels; public int letterSpacing=1,bitIndex,widthBits,heightBits,scale=1,offsetBits,maxHeight; private byte[] glyphOffsets;
private InputStream input;
GameCanvas canvas;
public int firstChar,lastChar;
private int bitPos,row,sign,runStart,index,pixelIndex,bitMask;
private byte glyphWidth,glyphHeight;
private byte currentByte;
private char[] chars;private int charIndex,penX;
GlyphFont(GameCanvas canvas, final String filePath,final int fontId){
this.canvas=canvas;
input=getClass().getResourceAsStream(filePath);
widthBits=readBits(8);
heightBits=readBits(8);
offsetBits=readBits(8);
// Masking with 255 keeps character codes above 127 from turning negative.
firstChar=(readBits(8)&255);
lastChar=(readBits(8)&255);
glyphPixels=new boolean[(lastChar-firstChar)+1][][];
glyphOffsets=new byte[(lastChar-firstChar)+1];
index=0;while(index<=(lastChar-firstChar)){
glyphWidth=readBits(widthBits); glyphHeight=readBits(heightBits);
maxHeight=Math.max(glyphHeight,maxHeight);
if(fontId>1){
// For fonts 2 and 3 (the small ones), any glyph height of 10 or more makes maxHeight 14.
if(maxHeight>=10){maxHeight=14;}
}
// The offset is stored as a sign bit followed by offsetBits of magnitude.
sign=readBit() ? -1 :1;
glyphOffsets[index]=(byte)(sign*readBits(offsetBits) );
glyphPixels[index]=new boolean[glyphWidth][glyphHeight];
pixelIndex=0;while(pixelIndex<glyphWidth*glyphHeight){
// Pixels are stored row by row: a width of 3 puts pixel 4 at column 1, row 1.
glyphPixels[index][pixelIndex%glyphWidth][pixelIndex/glyphWidth]=readBit();
pixelIndex++;}index++;}try{
input.close();
}catch(final Exception e){}}
public int spaceWidth=3;

}
