/*
 * Drives a tab with two views: a grid of 32 team flags with a scrolling details view for the
 * selected team, and a view of the favorite team's flag with a rotating saved slogan. The parent
 * ScheduleCanvas passes key codes to handleKey and calls paint. paint picks the view from
 * parentScreen.optionMenu.selected (0 for the grid, 1 for the slogan view) and sets recordMode to
 * match, so handleKey reads keys according to the view painted last. The favorite team and the
 * slogans persist through SloganStore. The List, Form and Alert screens shown through AppNavigator
 * report back to commandAction, which edits the store and reloads the slogans.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

final class FavoriteTeamScreen implements CommandListener{
    /**
     * Shared by every instance; slot i holds image file i+1 from /teams/, in the same order as
     * teamNames.
     */
    public static Image[] flagImages = new Image[32];
    private Font labelFont;
    private int offset = 0;
    private int drawWidth;
    private int gridHeight;
    /**
     * Running y of the row being painted; paint resets it to baseY, which layout sets for the
     * first row.
     */
    private int rowY;
    private int baseY;
    private int areaBottom;
    /**
     * Running x of the cell being painted; paint resets it to 0 at the start of each row.
     */
    private int columnX;
    private int columnStart;
    private int areaRight;
    private int titleY = 0;
    /**
     * Grid position 0..maxIndex with eight cells per row, so adding or subtracting 8 moves one row
     * down or up.
     */
    private int selectedIndex = 0;
    /**
     * Number of stored slogans from getRecordCount; loadSlogan treats -1 as no store data and
     * saves a default slogan instead.
     */
    private int sloganCount = 0;
    private int maxIndex = 31;
    /**
     * Width of the highlight box in the no-advert layout; layout lowers it to fit one eighth of
     * the draw width.
     */
    private int cellWidth = 27;
    private int highlightHeight = 22;
    private ScheduleCanvas parentScreen;
    /**
     * Set when an up press leaves the top row. The next down press then clears it without moving,
     * and a second up press with a top advert moves focus off the grid.
     */
    private boolean skipNext = false;
    ScrollingTextBox textRenderer;
    /**
     * An empty value means no favorite has been chosen; the slogan view then draws nothing but the
     * logo and advert.
     */
    String favoriteTeam = "";
    private boolean recordMode = false;
    /**
     * One-based position of the favorite in teamNames, used as the file number under /MyTeamFlag/.
     */
    private int favFlagId = 0;
    public String[] slogans = null;
    /**
     * Index into slogans of the slogan currently painted; loadSlogan resets it to 0, and paint
     * picks it again at random.
     */
    private int flagIndex = 0;
    /**
     * Counts slogan-view paints; when it reaches 2 a new slogan is picked and the count restarts.
     */
    private int sloganTicks = 0;
    /**
     * x of the scrolling hint line, moved one pixel left per paint; scrollReset is where it
     * restarts.
     */
    private int scrollX = 5;
    private int scrollReset = 5;
    /**
     * Flipped on each highlight draw so outlines alternate between black and red on successive
     * paints.
     */
    private boolean blinkOn = true;
    /**
     * Set when a down press from the bottom row highlights the bottom advert; while it is set and
     * adverts are on, the next up press clears it instead of moving the selection.
     */
    private boolean keyFlag = false;
    private Alert alert;
    /**
     * commandAction matches commands by identity, and showTextList and showTextEditor each replace
     * backCommand, so only the most recently built Back or Cancel command is recognised.
     */
    private Command backCommand, saveCommand, deleteCommand, addNewCommand, editCommand;
    private TextField textField;
    /**
     * Set true whenever the slogan list is shown; a back command while it is false shows a "Text
     * not saved" alert instead of returning.
     */
    private boolean textSaved = false;
    private List textList;
    /**
     * When true, Save replaces the stored record whose text equals editText; when false, Save adds
     * a new entry.
     */
    private boolean editing = false;
    private String editText = "";
    private String selectedTeam = "";
    /**
     * Makes the grid paint a "Your favorite team" popup; paint clears it after two paints.
     */
    private boolean showingYourTeam = false;
    private int popupTicks = 0;
    
    public SloganStore store;
    /**
     * Replaced in the constructor by loadTeamDetails, which reads one entry per line in teamNames
     * order.
     */
    private String[] teamDetails =
    {
        "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ",  "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ",
        "Johannesburg ",  "Johannesburg ",  "Johannesburg ",  "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ",
        "Johannesburg ",  "Johannesburg ",  "Johannesburg ",  "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ",
        "Johannesburg ",  "Johannesburg ",  "Johannesburg ",  "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg "
    };
    /**
     * Position i matches flag file i+1 in both image folders. Some names end in a space, and
     * lookups against the saved favorite compare strings exactly.
     */
    private String[] teamNames =
    {
        "Algeria", "England", "Korea DPR", "Serbia ", "Argentina ", "France ", "Korea Republic", "Slovakia",
        "Australia", "Germany", "Mexico", "Slovenia", "Brazil", "Ghana", "Netherlands", "South Africa",
        "Cameroon", "Greece", "New Zealand", "Spain", "Chile", "Honduras", "Nigeria", "Switzerland",
        "C\u00f4te d'Ivoire", "Italy ", "Paraguay", "Uruguay", "Denmark", "Japan", "Portugal", "USA"
    };

    private Image flagImage = null;
    private Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * True while the flag grid is shown; false while the scrolling details view is shown.
     */
    private boolean listMode = true;
    private Random random = new Random();
    public FavoriteTeamScreen(ScheduleCanvas parent){
        this.parentScreen = parent;
        this.labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        if (this.textRenderer == null){
            this.textRenderer = new ScrollingTextBox();
        }
        this.textRenderer.setText(this.teamDetails[0], ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight, ScheduleCanvas.contentTop);
        loadFlagImages();
        loadFlagImages();
        layout();
        loadTeamDetails();
        // The store must exist before the favorite is read, and favoriteTeam must be set before
        // loadSlogan, because the default slogan is built from it.
        store = new SloganStore(this);
        favoriteTeam = store.readFirstEntry();
        System.out.println("setFavteam = "+favoriteTeam);
        loadFavoriteFlag(favoriteTeam);
        loadSlogan();
    }

    /**
     * Finds the name in teamNames and loads the matching /MyTeamFlag/ image. For example, the name
     * at index 1 loads /MyTeamFlag/2.png. An empty or unmatched name leaves flagImage as it was,
     * and a load exception is only printed.
     */
    private void loadFavoriteFlag(String teamName){
        try{
            if (teamName.equals(""))
            return;
            for (int i = 0; i < this.teamNames.length; i++){
            if (!this.teamNames[i].equals(teamName))
            continue;
            this.favFlagId = (i+1);
            System.out.println("favFalgid = "+favFlagId);
            this.flagImage = Image.createImage("/MyTeamFlag/" + this.favFlagId + ".png");
            break;
            }
        }catch (Exception e){
        System.out.println("Exception in getFavtemFlag = " + e);
        }
    }

    /**
     * Resets the shown slogan to index 0 and sizes slogans to the stored record count before
     * asking the store to load them. A count of -1 instead replaces the array with a single
     * default slogan and saves it.
     */
    final void loadSlogan()
    {
        try{
            System.out.println("come in set slogan");
            this.flagIndex = 0;
            this.sloganCount = this.store.getRecordCount();
            System.out.println("saved slogan = " + this.sloganCount);
            if (this.sloganCount != -1){
            this.slogans = new String[this.sloganCount];
            this.store.loadSlogans();
            return;
            }
            saveDefaultSlogan(this.favoriteTeam);
        }catch(Exception e){
            System.out.println("Exception in setSlogan = " + e);
        }
    }

    private void saveDefaultSlogan(String teamName){
        this.slogans = new String[1];
        this.slogans[0] = ("I cheer for " + teamName);
        this.store.saveSlogan(this.slogans[0], false, 1);
    }

    /**
     * Each line from files/team_dis.txt becomes one details entry, with the line's last character
     * removed.
     */
    private void loadTeamDetails(){
        Vector vec = ScheduleCanvas.navigator.textLoader.readLines("files/team_dis.txt");
        this.teamDetails = new String[vec.size()];
        System.out.println("Teamdetail size = "+this.teamDetails.length);
        String line;
        for (int j = 0; j < vec.size(); j++){
            line = vec.elementAt(j).toString();
            this.teamDetails[j] = line.substring(0, -1 + line.length());
        }
    }

    /**
     * Splits the height between the title, the hint line and the bottom label into four flag rows.
     * Advert spacing is subtracted at both ends when adverts are on. Example: a total height of
     * 200 gives rows of 50, the first row starting at titleY + 25, and gridHeight 200. With a draw
     * width of 176, cellWidth becomes 2 + 22 = 24.
     */
    public final void layout(){
        if(AppNavigator.advertsOn){
            this.titleY = (2 + TabBar.barTotalHeight + AdvertBanner.spacing);
            this.areaBottom = (ScheduleCanvas.screenHeight - (this.labelFont.getHeight() + AdvertBanner.spacing));
        }
        else{
            this.titleY = (2 + TabBar.barTotalHeight);
            this.areaBottom = (ScheduleCanvas.screenHeight - this.labelFont.getHeight());
        }
        int totalHeight = this.areaBottom - (this.titleY + (2 * this.labelFont.getHeight() + 2));
        int rowHeight = totalHeight / 4;
        this.rowY = (this.titleY + rowHeight - rowHeight / 2);
        this.baseY = this.rowY;
        this.columnX = 0;
        this.columnStart = 0;
        this.areaRight = ScheduleCanvas.screenWidth;
        this.drawWidth = (this.areaRight - this.columnX);
        this.gridHeight = (rowHeight << 2);
        if (cellWidth > this.drawWidth / 8){
            cellWidth = 2 + this.drawWidth / 8;
        }
    }

    /**
     * Loads only slots that are still null, so repeated calls fill in just the missing images. The
     * first exception stops the loop and leaves later slots null.
     */
    private static void loadFlagImages(){
        try{
            // flag files are numbered from 1
            for (int pos = 0, fileNo = 1; pos < flagImages.length; pos++, fileNo++){
            if (flagImages[pos] != null){
            continue;
            }
            flagImages[pos] = Image.createImage("/teams/" + fileNo + ".png");
            }
        }catch (Exception exception){
        System.out.println("Exception in load flag on run time ");
        return;
        }
    }

    protected final void handleKey(int code){
        switch (code){
            // -5 is FIRE and KEY_NUM5 is key 5. The details view opens only when the grid has focus
            // and the slogan view is not active.
            case -5:
            case Canvas.KEY_NUM5:
            if ((this.listMode) && (!this.recordMode) && (ScheduleCanvas.focusMode == 1)){
            // A new ScrollingTextBox is built on each open, so the scroll position from an earlier
            // details view is dropped.
            String team = this.teamDetails[this.selectedIndex];
            textRenderer=null;
            textRenderer=new ScrollingTextBox();
            this.textRenderer.setText(team, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight, ScheduleCanvas.contentTop);
            this.listMode = false;
            }
            break;
            case -3:
            case Canvas.KEY_NUM4:
            // Left and right step by one cell while the grid is shown and stop at 0 and maxIndex;
            // the step can cross a row boundary.
            if ((this.selectedIndex > 0) && (this.listMode)){
            this.selectedIndex -= 1;
            }
            break;
            case -4:
            case Canvas.KEY_NUM6:
            if ((this.selectedIndex < this.maxIndex) && (this.listMode)){
            this.selectedIndex += 1;
            }
            break;
            case -2:
            case Canvas.KEY_NUM8:
            if (!this.recordMode){
            if ((this.selectedIndex <= this.maxIndex - 8) && (this.listMode)){
            if (!this.skipNext){
            this.selectedIndex += 8;
            }
            }else if((AppNavigator.advertsOn)&&((AdvertBanner.bottomImage!=null)||(AdManager.bottomAdText!=null))){
            this.keyFlag = true;
            AdvertBanner.bottomHighlighted=true;
            }
            this.skipNext = false;
            }else{
            if ((this.recordMode)&&(AppNavigator.advertsOn)){
            AdvertBanner.bottomHighlighted = true;
            }
            }
            break;
            case -6:
            // Sets the highlighted team as the favorite. The old slogans are cleared, the store is
            // deleted and reopened, and then the default slogan and the team name are saved.
            // Deleting first keeps old slogans from carrying over to the new team. The flag is
            // reloaded and the popup is armed.
            if (!this.recordMode){
            this.selectedTeam =this.teamNames[this.selectedIndex];
            for(int i=0;i < this.slogans.length;i++){
            this.slogans[i]=null;
            }
            this.flagIndex =0;
            this.sloganCount =0;
            this.store.deleteSloganStore();
            this.store.reopenSloganStore();
            saveDefaultSlogan(this.selectedTeam);
            this.store.saveFavoriteTeam(this.selectedTeam);
            this.favoriteTeam = this.selectedTeam;
            loadFavoriteFlag(this.favoriteTeam);
            this.showingYourTeam = true;
            this.slogans[0] ="I cheer for "+ this.favoriteTeam;
            }
            else if ((this.recordMode)&&(this.favoriteTeam!="")){
            showTextList();
            }
            break;
            case -7:
            // In the grid view, this leaves the details view for the grid, or leaves to the main
            // menu if the grid is already shown; in the slogan view it always leaves to the main
            // menu.
            if (!this.recordMode){
            if (!this.listMode){
            this.listMode = true;
            }
            else if(this.listMode){
            ScheduleCanvas.backToMainMenu();
            }
            }else if(this.recordMode){
                ScheduleCanvas.backToMainMenu();
            }
            break;
            case -1:
            case Canvas.KEY_NUM2:
            if (!this.recordMode){
            if ((this.selectedIndex >= 8) && (this.listMode)){
            // With adverts on, a pending keyFlag from the bottom advert swallows this move.
            if(AppNavigator.advertsOn){
            if (!this.keyFlag){
               this.selectedIndex -= 8;
            }
            }
            else{
            this.selectedIndex -= 8;
            }
            }
            else if((AppNavigator.advertsOn)&&((AdvertBanner.topImage!=null)||(AdManager.topAdText!=null))){
                if(!this.skipNext){
                   this.skipNext=true;
                   AdvertBanner.topHighlighted=true;
                }
                else{
                   ScheduleCanvas.focusMode=0;
                }
            }
            else{
                this.skipNext=true;
                ScheduleCanvas.focusMode=0;
            }
            this.keyFlag = false;
            }else{
            if ((this.recordMode)&&(AppNavigator.advertsOn)){
            AdvertBanner.topHighlighted = true;
            }
            }
            break;
        }
        // Runs after the switch, so the same key that opened the details view is also passed to
        // the new text box, along with every later key.
        if (this.listMode == false){
        this.textRenderer.handleKey(code);
        }
        System.out.println("focus Area 0 = " + AdvertBanner.topHighlighted + " Bottom =" + AdvertBanner.bottomHighlighted);
    }

    /**
     * Shows a one-second alert. With no next screen, this listener receives its commands;
     * otherwise the alert is handed to AppNavigator.showAlert with that screen.
     */
    private void showAlert(String tittle,String mesag,Displayable dis)
    {
    alert =new Alert(tittle);
    alert.setString(mesag);
    alert.setTimeout(1000);
    if(dis==null)
    {
    AppNavigator.show(alert);
    alert.setCommandListener(this);
    }
    else{
    AppNavigator.showAlert(alert, dis);
    }
    }

    /**
     * Rebuilds the slogan list from the slogans array. The previous selection is kept when its
     * index still fits the new list, otherwise the default selection is left.
     */
    private void showTextList()
    {
    int cur=0;
    if(textList!=null){
    cur=textList.getSelectedIndex();
    }
    textList=new List("Text",Choice.IMPLICIT,slogans,null);
    if(cur<textList.size())
    {
    textList.setSelectedIndex(cur, true);
    }
    backCommand =new Command("Back",Command.CANCEL,0);
    deleteCommand=new Command("Delete",Command.BACK,2);
    addNewCommand=new Command("Add New",Command.OK,5);
    editCommand=new Command("Edit",Command.OK,5);
    textList.addCommand(backCommand);
    textList.addCommand(deleteCommand);
    textList.addCommand(addNewCommand);
    textList.addCommand(editCommand);
    textList.setCommandListener(this);
    textSaved=true;
    AppNavigator.show(textList);
    }

    /**
     * Opens a form with a 50-character text field seeded with the given text, plus Cancel and Save
     * commands.
     */
    private void showTextEditor(String intText)
    {
    Form form =new Form("Enter");
    backCommand =new Command("Cancel",Command.BACK,0);
    textField =new TextField("Enter Text",intText,50,TextField.ANY);
    saveCommand=new Command("Save",Command.BACK,1);
    form.addCommand(backCommand);
    form.addCommand(saveCommand);
    form.append(textField);
    form.setCommandListener(this);
    AppNavigator.show(form);
    }

    public final void commandAction(Command comm, Displayable disp){
        int lastIndex=0;
        if(comm==backCommand){
            if(!textSaved){
                showAlert("", "Text not saved !", parentScreen);
             
                return;
            }
            AppNavigator.show(parentScreen);
            textSaved=false;
        }
        else if(comm==saveCommand){
            // An empty field saves nothing and returns straight to the parent screen.
            if(textField.getString().length()>0){
                if(editing){
                    // The record to replace is found by matching the text that was selected when
                    // Edit was chosen.
                    lastIndex=store.findRecordId(editText);
                    store.saveSlogan(textField.getString(), true, lastIndex);
                }
                else{
                    store.saveSlogan(textField.getString(),false, 1);
                }
                showAlert("","Text saved !",parentScreen);
            }
            else{
             AppNavigator.display.setCurrent(parentScreen);
            }
        }
        else if(comm==deleteCommand)
        {
            // The record is found by the selected text. If no record matches, nothing is deleted,
            // but the slogans are still reloaded and the list rebuilt.
            String sel_text=textList.getString(textList.getSelectedIndex());
            int id=store.findRecordId(sel_text);
            System.out.println("text to be deleted");
            if(id!=-1){
                try {
                    store.sloganStore.deleteRecord(id);
                } catch (RecordStoreException ex) {
                    System.out.println("EX in deleteRecord"+ex);
                    ex.printStackTrace();
                }
            }
            loadSlogan();
            showTextList();
        }
        else if(comm==addNewCommand){
            editing=false;
            showTextEditor("");
        }
        else if(comm==editCommand){
            editText=textList.getString(textList.getSelectedIndex());
            editing=true;
            showTextEditor(editText);
        }
    
    }

    /**
     * Paints the logo, then the view chosen by the option menu, and last the advert banner, which
     * therefore draws over both views.
     */
    final void paint(Graphics g)
    {
        g.drawImage(ImageUtil.logo,(ScheduleCanvas.screenWidth/2)+5,ScheduleCanvas.headerHeight+3, Graphics.TOP | Graphics.LEFT);
        if(parentScreen.optionMenu.selected==0){
        this.recordMode=false;
        if (this.listMode){
            // Cells are one eighth of the width and one quarter of gridHeight. The loop breaks
            // rows after indices 7, 15 and 23, so 32 cells fill four rows of eight.
            int colWidth = this.drawWidth / 8;
            int rowHeight = this.gridHeight / 4;
            this.rowY = this.baseY;
            this.columnX = 0;
            int flagNo = 0;
            for (int index = 0; index < 32; index++){
            if ((index == this.selectedIndex) 
            && (ScheduleCanvas.focusMode == 1)) {
            if(this.blinkOn){
            g.setColor(0);
            this.blinkOn=false;
            }
            else if(!this.blinkOn){
            g.setColor(255, 0, 0);
            this.blinkOn=true;
            }
            // With adverts on, the cell outline is hidden while either advert banner is
            // highlighted.
            if(AppNavigator.advertsOn){
            if((AdvertBanner.bottomHighlighted==false)&&(AdvertBanner.topHighlighted==false)){
            g.drawRoundRect(2 + this.columnX, this.rowY + 15, colWidth - 4,
                               rowHeight - 4, 10, 10);
            }
            }else{
            g.drawRoundRect((columnX + 2) + (colWidth / 2)-2 - 13, this.rowY +(rowHeight/2)-(highlightHeight/2)+labelFont.getHeight(),
                this.cellWidth, this.highlightHeight, 2, 2);
            }

            }
            // Flags are drawn only when slot 0 loaded; a later empty slot is still passed to
            // drawImage.
            if(flagImages[0]!=null){
            g.drawImage(flagImages[flagNo], 2 + this.columnX + (colWidth / 2)-2, this.rowY + 2 + (rowHeight / 2)-2+labelFont.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            }

            this.columnX += colWidth;
            flagNo++;
            if ((index == 7) || (index == 15) || (index == 23))
            {
            this.columnX = 0;
            this.rowY += rowHeight;
            }
            }
            String line1 = "Press Set Fav. to select Favorite Team";
            g.setFont(this.labelFont);
            g.setColor(13369395);
            g.fillRect(10, this.titleY,this.areaRight-20, this.labelFont.getHeight());
            g.setColor(16777215);
            g.drawString(this.teamNames[this.selectedIndex], ScheduleCanvas.screenWidth / 2, this.titleY, Graphics.TOP | Graphics.HCENTER);
            //draw select info
            g.setColor(0);
            g.fillRoundRect(0, 2 + (this.titleY + this.labelFont.getHeight()),
                ScheduleCanvas.screenWidth, this.labelFont.getHeight(),2,2);
            g.setColor(16777215);
            // The hint is centred when it fits the screen width; otherwise it scrolls left and
            // restarts at scrollReset once its whole width has left the screen.
            if (this.labelFont.stringWidth(line1) < ScheduleCanvas.screenWidth){
                g.drawString(line1, ScheduleCanvas.screenWidth / 2, 2 + (this.titleY + this.labelFont.getHeight()), Graphics.TOP | Graphics.HCENTER);
            }else{
                g.drawString(line1, this.scrollX, 2 + (this.titleY + this.labelFont.getHeight()), Graphics.TOP | Graphics.LEFT);
                this.scrollX -= 1;
                if (this.scrollX < -1 * this.labelFont.stringWidth(line1)){
                  this.scrollX = this.scrollReset;
                }
            }
            //Display fav team name
            if (this.showingYourTeam){
                this.popupTicks += 1;
                if (this.popupTicks == 2){
                this.popupTicks = 0;
                this.showingYourTeam = false;
                }
            // The popup box is five small-font lines tall, each line padded by 2, and is centred
            // vertically.
            int boxHeight = 2 + this.smallFont.getHeight();
            boxHeight = 5 * boxHeight;
            int startY = (ScheduleCanvas.screenHeight - boxHeight) / 2;
            g.setColor(0);
            g.drawRoundRect(9, startY - 1,
                ScheduleCanvas.screenWidth - 18, boxHeight + 2,20, 20);
            g.setColor(255, 255, 255);
            g.fillRoundRect(10, startY,
                ScheduleCanvas.screenWidth - 20, boxHeight,20, 20);
            g.setColor(0);
            String line3 = "Your favorite team";
            g.drawString(line3, ScheduleCanvas.screenWidth / 2, ScheduleCanvas.screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
            g.drawString(this.selectedTeam, ScheduleCanvas.screenWidth / 2, ScheduleCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            }

           // Focus mode 0 means focus is on the tab bar, so the first tab is outlined instead of a
           // cell.
           if(ScheduleCanvas.focusMode==0)
           {
            if(this.blinkOn){
            g.setColor(0);
            this.blinkOn=false;
            }
            else if(!this.blinkOn){
            g.setColor(255, 0, 0);
            this.blinkOn=true;
            }
            System.out.println("draw select rect 1");
            g.drawRoundRect(0,ScheduleCanvas.headerHeight+2,TabBar.tabWidth,22,10,10);
        }
            ScheduleCanvas.drawSoftKeys(g, "Back", "Set Fav.", "Details");
        }
        else if(!this.listMode)
        {
            this.textRenderer.draw(g);
            ScheduleCanvas.drawSoftKeys(g, "Back",null,null);
            ScheduleCanvas.drawLogos(g);
        }
        }
        else if(parentScreen.optionMenu.selected==1){
        this.recordMode=true;
        g.setColor(0);
        // With more than one slogan, every second paint picks a random slogan index in
        // 0..sloganCount-1.
        if(this.sloganCount>1)
        {
            ++this.sloganTicks;
            if(this.sloganTicks==2){
                this.flagIndex = Math.abs(random.nextInt()) % this.sloganCount;
                this.sloganTicks=0;
            }
        }

        if(this.favoriteTeam!=""){
            if(this.slogans[this.flagIndex]!=null){
                g.drawString(this.slogans[this.flagIndex], ScheduleCanvas.screenWidth / 2, ScheduleCanvas.screenHeight - (3*this.labelFont.getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.setColor(0);
            // A 102 by 72 black backing is centred behind the flag image, which is anchored at its
            // centre.
            g.fillRect((ScheduleCanvas.screenWidth/2)-51, ScheduleCanvas.screenHeight/2-36, 102, 72);
            g.drawImage(this.flagImage, ScheduleCanvas.screenWidth / 2, ScheduleCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            int rectY=ScheduleCanvas.headerHeight+2;
             if(this.blinkOn){
            g.setColor(0);
            this.blinkOn=false;
            }
            else if(!this.blinkOn){
            g.setColor(255, 0, 0);
            this.blinkOn=true;
            }
            System.out.println("draw select rect2");
            // Outlines the second tab, the one for this view.
            g.drawRoundRect(TabBar.tabWidth+1,rectY,TabBar.tabWidth-1,22,10,10);
            ScheduleCanvas.drawSoftKeys(g, "Back", "Enter Text", null);
        }
        
        }
        AdvertBanner.paint(1, g);
    }
}
