import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas {

    boolean isPaused=false;
    boolean dirty = false;
    boolean inMenu = false;
    boolean hasChanged;
    boolean animating;
    boolean aborted = false;
    boolean paused2 = false;
    int selectedIndex;
    int screenId = -1;
    CompRule currentTable = null;
    int pendingSteps = 0;

    byte  selectedSlot= -1;
    byte  difficulty= 0;
    byte  colorIndex= 1;
    byte  cursor= 0;
    byte  fireState= -1;
    byte[] columnFlagsA ={-1,-1,-1};    //для трёх картинок
    byte[] choices ={-1,-1,-1};
    byte[] colorFlags ={-1,-1,-1};
    byte faceIndex= 0; //указатель на выбранное лицо
    byte  paletteIndex=1;
    byte  mode=1;
    byte  alertLevel;
    byte  alertType;
    byte  alertCount;
    byte  alertFlags;
    boolean hasAlerts= false;


    Image[] faceImages=new Image[3];
    int activeIndex=-1;

    Image headerImage = null;
    String title = "";
    String clubName = "";
    String cityName = "";
    String commandText = "";

    String arrowHint = "";
    int contentIndent;
    int contentY=0;
    protected GlyphFont smallFont = new GlyphFont(this, "/fontpl.bin", 0);
    protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);
    
    int scrollOffset=0;

    GameEngine game;
    Team[] teams;
   BattleState battleState;







    final void drawBackdrop(Graphics g)
    {
        if (!battleState.hintHidden)
        {
            int var;
            var = g.getColor();
            g.setColor(0xC3CCD3);
            g.setColor(0x3A41D9);
            // The box is centered on x 160 and ends just above the bottom edge at 240. Two
            // outlines one pixel apart frame it.
            g.fillRect(160-measureText(0, arrowHint)/2-3, 240-smallFont.maxHeight-3,
                    measureText(0, arrowHint)+6, smallFont.maxHeight+2);
            
            
            g.setColor(0xC3CCD3);
            //облаграничим её контур 
            g.drawRect(160-measureText(0, arrowHint)/2-4, 240-smallFont.maxHeight-4,
                    measureText(0, arrowHint)+8, smallFont.maxHeight+3);
            
            g.drawRect(160-measureText(0, arrowHint)/2-3, 240-smallFont.maxHeight-3,
                    measureText(0, arrowHint)+6, smallFont.maxHeight+2);   
            // This restores the caller's color and sets dirty.
            g.setColor(var);
            dirty = true;
        }
    }



    
    final void drawMeter(Graphics g, int arg)
    {
        int var,num=-1;
        int y=240;
        int x=20;
        
        contentY=210;
        var=24;
        
        // Screen 19 moves the meter up to 180, takes the level from num and shows clubName in
        // place of a band label.
        if (screenId==19)
        {
            contentY=180;
            y=contentY;
            num=arg;
            arg=-1;
            var=10;
        }
        
        // Each band lights two 35 px segments. arg above -1 gives 2 segments, 3 or more gives 4, 6
        // or more gives 6, and above 8 gives all 8. On screen 19 the count comes from num instead,
        // at 1 to 4 bands.
        if (num>0 || arg>-1)
        {
            g.setColor(0x00, 0xFF, 0x00);
            // The bar top sits y/5-y/16+y/var above y. With y at 240 and var at 24 that is
            // 48-15+10=43, so the bar fills rows 197 to 207 on the baseline at 207. On screen 19,
            // y at 180 and var at 10 give 43 as well, with a 19 px bar ending at 155.
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
            x+=35;
            g.setColor(110, 0xFF, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
        }
        if (arg>=3 || num>1)
        {
            x+=35;
            g.setColor(170, 0xFF, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
            x+=35;
            g.setColor(210, 0xFF, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);

        }
        if (arg>=6 || num>2)
        {
           x+=35;
           g.setColor(0xFF,0xFF,0x00);
           g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
           x+=35;
           g.setColor(0xFF,170, 0x00);
           g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);

        }
        if (arg>8 || num>3)
        {
            x+=35;
            g.setColor(0xFF,85, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
            x+=35;
            g.setColor(0xFF,0, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);

            if (screenId!=19)
                drawAlignedText(g, -1, 0, lookupString(0, 0x9, 0x01), -10,contentY);
        }
        
        if (screenId!=19)
        {
            
            g.setColor(0xFF,0xFF,0xFF);
            if (arg>=0x06 && arg<=0x08)
                drawTextAligned(g, 0, lookupString(0, 0x9, 0x02), -10,contentY);
            else if (arg>=3 && arg<0x06)
                drawTextAligned(g, 0, lookupString(0, 0x9, 3), -10,contentY);
            else if (arg<3)
                drawTextAligned(g, 0, lookupString(0, 0x9, 4), -10,contentY);
        }
            else
                drawAlignedText(g, -1, 0, clubName, -10,contentY);
        
        g.setColor(0xFF,0xFF,0xFF);
        // Tick marks fall every 35 px from x 20, and every second tick is half height, at
        // y/(var*2).
        g.drawLine(20,y-(y/5-y/16),20,y-(y/5-y/16+y/var));
        g.drawLine(55,y-(y/5-y/16),55,y-(y/5-y/16+y/(var*2)));
        g.drawLine(90,y-(y/5-y/16),90,y-(y/5-y/16+y/var));
        g.drawLine(125,y-(y/5-y/16),125,y-(y/5-y/16+y/(var*2)));
        g.drawLine(160,y-(y/5-y/16),160,y-(y/5-y/16+y/var));
        g.drawLine(195,y-(y/5-y/16),195,y-(y/5-y/16+y/(var*2)));
        g.drawLine(230,y-(y/5-y/16),230,y-(y/5-y/16+y/var));
        g.drawLine(265,y-(y/5-y/16),265,y-(y/5-y/16+y/(var*2)));
        g.drawLine(300,y-(y/5-y/16),300,y-(y/5-y/16+y/var));
        g.drawLine(335,y-(y/5-y/16),335,y-(y/5-y/16+y/(var*2)));
        g.drawLine(20,y-(y/5-y/16),300,y-(y/5-y/16));
    }


    final void drawFaceSelection(Graphics g)
    {
           String msg;
           int x,y,h=0,d=0,e=0;
           

           // These state resets run on every repaint of the selection screen.
           game.animating=false;
           mode=1;
           colorIndex=1;
           x=0;y=0;h=0;
           byte q=0,cr;
           scrollOffset=0;

            

           contentY=headerImage.getHeight();
           //очистим задник и его границы
           g.setColor(0x09216E);
           g.fillRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));
           g.setColor(0x666DB2);
          //граница
           g.drawRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));

            // hasAlerts acts as a one-shot trigger. This block rerolls faces and values, clears
            // all ratings and resets the flag, so later repaints keep the same picks.
            if (hasAlerts)
            {
                alertLevel=(byte)teams[ activeIndex].defence();
                alertType = (byte)teams[ activeIndex].attack();
                alertCount = (byte)teams[ activeIndex].midfield();
                alertFlags = (byte)teams[ activeIndex].keeper();

                colorFlags[0]=0;colorFlags[1]=0;colorFlags[2]=0;
                hasAlerts=false;
                columnFlagsA[0]=-1;columnFlagsA[1]=-1;columnFlagsA[2]=-1;
                //three distinct random face indices
                do{if (columnFlagsA[0]==-1)
                    columnFlagsA[0]=(byte)Math.abs(game.random.nextInt()%8);
                if (columnFlagsA[1]==columnFlagsA[0] || columnFlagsA[1]==-1)
                    columnFlagsA[1]=(byte)Math.abs(game.random.nextInt()%8);
                if (columnFlagsA[2]==columnFlagsA[1] || columnFlagsA[2]==columnFlagsA[0] || columnFlagsA[2]==-1)
                    columnFlagsA[2]=(byte)Math.abs(game.random.nextInt()%8);} while (columnFlagsA[0]==columnFlagsA[1] || columnFlagsA[0]==columnFlagsA[2] || columnFlagsA[1]==columnFlagsA[2]);
                for (x=0;x<3;x++)
                {
                    // A failed load is ignored, which leaves that slot with its earlier image, or
                    // null on the first pass.
                    msg = "/res/face"+ columnFlagsA[x]+".png";
                
                    try
                    {
                        faceImages[x] = Image.createImage(msg);
                    } catch (Exception ex)
                    {

                    }
                }
            
                choices[0] =-1; choices[1] =-1; choices[2] =-1;

                x=0;
            q=0; cr = (byte)game.rosters[ activeIndex].flags[0];

            // q shifts the three values into the block for the chosen slot. Slot 1 adds 6, slot 2
            // adds 12, slot 3 adds 18, slot 4 adds 21, 24 or 27 by the roster flag, slot 6 adds 6,
            // and every other slot adds 0. fireState is 8 below slot 5 and 12 from slot 5 on.
            if (selectedSlot<5)
            {
                fireState =8;
                if (selectedSlot==1)
                    q=6;
                if (selectedSlot==2)
                    q+=12;
                if (selectedSlot==3)
                    q+=18;
                if (selectedSlot==4)
                {
                    if (cr==0)
                        q+=27;
                    else if (cr==1)
                        q+=24;
                    else
                        q+=21;
                }
            }
            else
            {
                fireState =12;
                if (selectedSlot==6)
                    q=6;
            }

            // This local hides the field alertCount filled in above, so the filter below reads the
            // age test result. x ends as the last table position holding activeIndex, or -1 if
            // none does.
            x=-1; byte alertCount=-1;
            game.selectTable(0,game.tableIndex);
            for (int i =0;i<game.tableCounts[game.tableIndex];i++)
            {
                if ( activeIndex== game.slotIds[i])
                {
                    x=i;
                }
            }
        
            h = teams[ activeIndex].age();
            // Integer.parseInt throws NumberFormatException if describe returns non-numeric text.
            // A value up to 2 sets the local alertCount to 1.
            if (Integer.parseInt(game.describe(9, (byte)h, (byte)x))<=2)
            alertCount = 1;
            else
            alertCount = 0;

            d=6;
            if (selectedSlot==3 || selectedSlot==4)
                d=3;
            // This draws three different values in 0..d-1 and repeats until none is -1 and all
            // differ. With d at 3 the result is always some order of 0, 1 and 2.
            do
            {
            //three distinct random values below d
                if (choices[0] ==-1)
                   choices[0] =(byte)Math.abs(game.random.nextInt()%d);
                if (choices[1] ==choices[0] || choices[1]==(byte)-1)
                   choices[1] =(byte)Math.abs(game.random.nextInt()%d);
                if (choices[2] ==choices[1] || choices[2] ==choices[0] || choices[2] ==(byte)-1)
                   choices[2] =(byte)Math.abs(game.random.nextInt()%d);

                // For these slots only one of 4 and 5 may appear. 4 is refused when the local
                // alertCount is 0, and 5 is refused when it is 1. A refused entry goes back to -1
                // and is drawn again.
                if (selectedSlot==1 || selectedSlot==2 || selectedSlot==3)
                {
                    if (choices[0]==4 && alertCount==0)
                        choices[0]=-1;
                    if (choices[0]==5 && alertCount==1)
                        choices[0]=-1;
                    if (choices[1]==4 && alertCount==0)
                        choices[1]=-1;
                    if (choices[1]==5 && alertCount==1)
                        choices[1]=-1;
                    if (choices[2]==4 && alertCount==0)
                        choices[2]=-1;
                    if (choices[2]==5 && alertCount==1)
                        choices[2]=-1;

                }

            } while (choices[0]==-1 || choices[1]==-1 || choices[2]==-1 ||
                (choices[0]==choices[1] || choices[0]==choices[2] || choices[1]==choices[2]));

            choices[0] +=q;
            choices[1] +=q;
            choices[2] +=q;
            System.out.println("Qs = "+choices[0]+" "+choices[1]+"  "+choices[2]);

           }

           // Rows start at 56 and are 40 px apart. Each description line sits
           // smallFont.maxHeight+3 below its name. y, d and e keep the three row tops for the
           // faces and the highlight.
           contentY-=0xC;
           drawAlignedText(g,-1,0, lookupString(0, 7, 2), -0xa,contentY);
           contentY=0x1E;

           contentY+=0x1A;
           y=contentY;
           // A flag of 0 means the face is not yet rated. Rated entries are drawn with indent -15
           // instead of -1.
           if (colorFlags[0]==0)
           {
                drawAlignedText(g, -1, 1, game.describe(1,2,columnFlagsA[0]), -0xA,contentY);
           }
           else
           {
               drawAlignedText(g, -15, 1, game.describe(1,2,columnFlagsA[0]), -0xA,contentY);
           }

           contentY+=smallFont.maxHeight+3;
            if (colorFlags[0]==0)
           {
               drawAlignedText(g, -1, 0, game.describe(0,4,columnFlagsA[0]), -0xA,contentY);
           }
           else
               drawAlignedText(g, -15, 0, game.describe(0,4,columnFlagsA[0]), -0xA,contentY);

           contentY+=0x28-(smallFont.maxHeight+3);
           d=contentY;
            if (colorFlags[1]==0) 
            {
                drawAlignedText(g, -1, 1, game.describe(1,2, columnFlagsA[1]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 1, game.describe(1,2, columnFlagsA[1]), -0xA,contentY);
            }

            contentY+=smallFont.maxHeight+3;
            if (colorFlags[1]==0)
            {
                drawAlignedText(g, -1, 0, game.describe(0,4, columnFlagsA[1]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 0, game.describe(0,4, columnFlagsA[1]), -0xA,contentY);
            }

            contentY+=0x28-(smallFont.maxHeight+3);
            e=contentY;
            if (colorFlags[2]==0)
            {
                drawAlignedText(g, -1, 1, game.describe(1,2,columnFlagsA[2]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 1, game.describe(1,2,columnFlagsA[2]), -0xA,contentY);
            }

            contentY+=smallFont.maxHeight+3;
            if (colorFlags[2]==0)
            {
                drawAlignedText(g, -1, 0, game.describe(0,4,columnFlagsA[2]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 0, game.describe(0,4,columnFlagsA[2]), -0xA,contentY);
            }

        for (int i=0;i<3;i++)
        {
            if (i==0)
            {
                // Every row is placed using the width of the first face image, so all three faces
                // are taken to be the same size.
                g.drawImage(faceImages[ 0], 4, y+(font.maxHeight+2)-faceImages[0].getWidth()/2,0);
            }
            if (i==1)
            {
                
                g.drawImage(faceImages[ 1], 4, d+(font.maxHeight+2)-faceImages[0].getWidth()/2,0);
            }
            if (i==2)
            {
                g.drawImage(faceImages[ 2], 4, e+(font.maxHeight+2)-faceImages[0].getWidth()/2,0);
            }
        }


            // With cursor at 1 the selection moves to the next face whose flag is still 0,
            // wrapping after 2. If all three are rated it becomes -1. The loop ends because this
            // branch needs at least one flag at 0. Whenever face 0 is still unrated the selection
            // returns to it.
            if(cursor==1)
            {
                cursor=0;
            //меняем курсор
                if (colorFlags[0]!=0 && colorFlags[1]!=0 && colorFlags[2]!=0)
                {
                        faceIndex=-1;

                }
                else
                {
                    do
                    {
                        if (faceIndex==-1)
                        faceIndex=0;
                        else faceIndex++;
                        if (faceIndex==3)
                            faceIndex=0;
                    }
                    while (colorFlags[faceIndex]!=0);
                        if (colorFlags[0]==0)
                            faceIndex=0;
                }
            }
            g.setColor(0x3A41D9);
            if (faceIndex==0)
                selectedIndex=y;
            else if (faceIndex==1)
                selectedIndex =d;
            else
                selectedIndex =e;
            
            //рамочку выделения
            g.setColor(0xFF,0xFF,0xFF);
            // The highlight spans the gap between the face columns and is symmetric about the
            // center of a 320 px wide screen.
            g.drawRect(8+faceImages[0].getWidth(), selectedIndex-1,320-2*(8+faceImages[0].getWidth()), font.maxHeight+4);

           cityName = lookupString(0, 5, 2);
           commandText = lookupString(0, 5, 3);
           

           // The hint text is cleared once the selected face is rated or when nothing is selected.
           if (faceIndex==0 && colorFlags[0]>0)
                   cityName = "";
           if (faceIndex==1 && colorFlags[1]>0)
                   cityName = "";
           if (faceIndex==2 && colorFlags[2]>0)
                   cityName = "";

           if (faceIndex<0)
               cityName = "";

           h = 3*game.ratingOf(teams[ activeIndex].keeper(),true)+game.ratingOf(teams[ activeIndex].midfield(),true)+
               game.ratingOf(teams[ activeIndex].defence(),true)+game.ratingOf(teams[ activeIndex].attack(),true);

          // The keeper counts three times, giving six parts in all, and the bands below test h/6,
          // which is the sum over 36. With every rating at 60 the sum is 360, h is 60 and h/6 is
          // 10, so difficulty becomes 9.
          h = h/6;
          if (h/6<40)
              difficulty = 9;
          else if (h/6<50)
              difficulty = 7;
          else if (h/6<75)
              difficulty = 5;
          else
              difficulty = 2;

          // difficulty is 9, 7, 5 or 2 here, which lights 8, 6, 4 or 2 segments with band labels
          // 1, 2, 3 and 4 in that order.
          drawMeter(g,difficulty);

           
       }

       /**
        * Slots 0 to 6 map to strings 5 to 11 of group 9. Any other slot leaves title unchanged.
        */
       final void updateTitle()
       {
            if (selectedSlot==0)
                title = lookupString(0, 9, 5);
            else if (selectedSlot==1)
                title = lookupString(0, 9, 6);
            else if (selectedSlot==2)
                title = lookupString(0, 9, 7);
            else if (selectedSlot==3)
                title = lookupString(0, 9, 8);
            else if (selectedSlot==4)
                title = lookupString(0, 9, 9);
            else if (selectedSlot==5)
                title = lookupString(0, 9, 10);
            else if (selectedSlot==6)
                title = lookupString(0, 9, 11);      
       }
       final void drawResult(Graphics g)
       {
           contentY=headerImage.getHeight();
           g.setColor(0x09216E);
           g.fillRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));
           //граница
           g.setColor(0x666DB2);
           g.drawRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));
           contentY=headerImage.getHeight();
           contentY=30;
           drawSpeechBubble(g, 160, 110, 144,60, 45,false);
           if (faceIndex==0)
           {
               if (paletteIndex==1)
                   drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[0],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               else
                   if (paletteIndex==2)
                       drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[0],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
                   else
                       drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[0],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               // Storing paletteIndex here marks this face as rated, so the cursor step in
               // drawFaceSelection passes over it.
               colorFlags[0]=paletteIndex;
           }

           if (faceIndex==1)
           {
               if (paletteIndex==1)
                   drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[1],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               else
                   if (paletteIndex==2)
                       drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[1],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
                   else
                       drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[1],paletteIndex),275,26,60,17, 0,0,true,scrollOffset,5);
               colorFlags[1]=paletteIndex;
           }
           if (faceIndex==2)
           {
               if (paletteIndex==1)
                   drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[2],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               else
                   if (paletteIndex==2)
                       drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[2],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
                   else
                       drawWrappedText(g, -3, lookupString(0, 0x5, 0x02)+" "+colorIndex+":~"+game.describeSkill(fireState,choices[2],paletteIndex),275,26,60,17,0,0,true, scrollOffset,5);
                colorFlags[2]=paletteIndex;
           }
           cityName = lookupString(0, 4, 0);
           commandText = lookupString(0, 0x15, 14);
           arrowHint = "<-"+lookupString(0, 0x11, 0)+"->";
           drawMeter(g,difficulty);
       }


    
}
