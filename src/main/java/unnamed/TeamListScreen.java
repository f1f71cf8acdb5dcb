/*
 * Paints a team browser: a left column of eight row images with one highlighted, and beside it the
 * names and flags of the four teams in the selected row. layout sizes the column around the
 * optional advert banner and scales the images to fit; handleKey moves the selection and, past the
 * first or last row, hands focus to a banner when one has content.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TeamListScreen {
    private String[] teamNames = new String[]{"South Africa", "Mexico", "Uruguay", "France", "Argentina", "Nigeria", "Korea Republic", "Greece", "England", "USA", "Algeria", "Slovenia", "Germany", "Australia", "Serbia", "Ghana", "Netherlands", "Denmark", "Japan", "Cameroon", "Italy", "Paraguay", "New Zealand", "Slovakia", "Brazil", "Korea DPR", "Côte d'Ivoire", "Portugal", "Spain", "Switzerland", "Honduras", "Chile"};
    /**
     * Parallel to teamNames, both 32 long: entry i is the index into FavoriteTeamScreen.flagImages
     * for team i.
     */
    private int[] teamImageIndex = new int[]{15, 10, 27, 5, 4, 22, 6, 17, 1, 31, 0, 11, 9, 8, 3, 13, 14, 28, 29, 16, 25, 26, 18, 7, 12, 2, 24, 30, 19, 23, 21, 20};
    private Font font;
    private int startY = 20;
    private int listTop;
    /**
     * 1-based row, kept in 1..maxRow; eight rows of four cover all 32 teams.
     */
    private int selectedRow = 1;
    private int maxRow = 8;
    private int listWidth = 20;
    private int listHeight = 20;
    /**
     * Set when a key presses past the first or last row; the next opposite key only clears it, so
     * after hitting row 1 the first down press leaves the row unchanged.
     */
    private boolean atTopEdge = false;
    private boolean atBottomEdge = false;
    
    public TeamListScreen() {
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.listWidth = ImageUtil.imageWidth;
        this.layout();
    }
    
    public final void layout() {
        if (AppNavigator.advertsOn) {
        	this.listTop=this.startY=ScheduleCanvas.contentTop+AdvertBanner.spacing;
            // With adverts on, room for the banner is left above the list and three font heights
            // below it; otherwise only one font height below.
            this.listHeight = ScheduleCanvas.screenHeight - (this.startY + this.font.getHeight() + 2 * this.font.getHeight());
        } else {
            this.startY = ScheduleCanvas.contentTop + 5;
            this.listTop=this.startY;
            this.listHeight = ScheduleCanvas.screenHeight - this.font.getHeight() - this.startY;
        }
        // Eight rows share the height: a 240 px list gives 28 px images.
        ImageUtil.scaleImages(this.listHeight / 8 - 2, 25);
        System.out.println("height = " + this.listHeight + "initialTopY" + this.listTop);
    }
    
    final void paint(Graphics g) {
        g.setFont(this.font);
        int topY = this.startY;
        g.setColor(12063804);
        g.drawRect(2, this.listTop, this.listWidth + 10, this.listHeight);
        int i;
        for (i = 0; i < ImageUtil.images.length; ++i) {
            if (ImageUtil.images[i] != null) {
                if (i == this.selectedRow - 1) {
                    // The selected row uses its alternate image, drawn 3 px higher.
                    g.drawImage(ImageUtil.selectedImages[i], 5, topY - 3, 0);
                } else {
                    g.drawImage(ImageUtil.images[i], 5, topY, 0);
                }
                topY += ImageUtil.images[i].getHeight() + 2;
            }
        }
        if ((!AdvertBanner.topHighlighted && !AdvertBanner.bottomHighlighted) || !AppNavigator.advertsOn) {
            // The box's y uses images[0]'s height for every row, so it matches only while all row
            // images share that height.
            i = this.listTop + (this.selectedRow - 1) * (ImageUtil.images[0].getHeight() + 2);
            g.setColor(0);
            g.drawRect(4, i, this.listWidth + 5, this.listHeight / 8);
        }
        // each row shows a group of four teams
        i = this.selectedRow - 1 << 2;
        // Subtraction binds before the shift, so row 3 gives (3 - 1) << 2 = 8 and shows teams 8 to
        // 11.
        topY = this.listTop + 5;
        g.setColor(0);
        for (int team = i; team < i + 4; ++team) {
            if (team < this.teamNames.length && team < this.teamImageIndex.length) {
                g.drawString(this.teamNames[team], 75, topY, Graphics.TOP | Graphics.LEFT);
                int imageIndex = this.teamImageIndex[team];
                // A missing flag image leaves only the name.
                if (FavoriteTeamScreen.flagImages[imageIndex] != null) {
                    g.drawImage(FavoriteTeamScreen.flagImages[imageIndex], 50, topY, Graphics.TOP | Graphics.LEFT);
                }
            }
            topY += this.font.getHeight() + 10;
        }
        AdvertBanner.paint(1, g);
    }
    
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -1:
            case Canvas.KEY_NUM2:
                if (this.selectedRow > 1 && !this.atBottomEdge) {
                    --this.selectedRow;
                } else if (this.selectedRow == 1) {
                    this.atTopEdge = true;
                    if (AppNavigator.advertsOn && (AdvertBanner.topImage != null || AdManager.topAdText != null)) {
                        AdvertBanner.topHighlighted = true;
                    }
                }
                this.atBottomEdge = false;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                if (this.selectedRow < this.maxRow && !this.atTopEdge) {
                    ++this.selectedRow;
                } else if (this.selectedRow == this.maxRow) {
                    this.atBottomEdge = true;
                    // The top banner checks topAdText but the bottom banner checks bottomAdText.
                    if (AppNavigator.advertsOn && (AdvertBanner.bottomImage != null || AdManager.bottomAdText != null)) {
                        AdvertBanner.bottomHighlighted = true;
                    }
                }
                this.atTopEdge = false;
        }
    }
}
