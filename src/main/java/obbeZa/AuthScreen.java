/*
 * Drives the authorization dialogs: a Yes/No prompt that shows the remaining grace days, and a
 * two-item list for requesting or entering an authorization key. Every screen it builds registers
 * this object as its listener. commandAction therefore routes every choice by comparing the
 * command against the fields that hold the most recently created Command objects. The flags
 * firstRequest, notePageShown and viaWeb record which screen is showing, and they decide where
 * Back leads: from the note page back to the list, and from the list to the billing menu.
 */
package obbeZa;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class AuthScreen implements CommandListener{
  private Display display;
  private MainController app; 
  
  private Form form;
  private boolean firstRequest= true;
  private boolean notePageShown= false;
    
  private Command okCommand;
  private Command backCommand;
  private Command authorizeCommand;
  private Command declineCommand;
  private List optionList;
  
  /**
   * True while the option list is the current screen. showOptions sets it, and it is cleared when
   * the note page opens or when Back leaves the list. commandAction reads it to choose where Back
   * goes.
   */
  private boolean viaWeb=false;
  

  private String noteText= "";


  /**
   * Creates a new auth screen instance.
   *
   * @param   display a reference to the <code>Display</code> object for the MIDlet
   * @param   midlet a reference to the <code>MIDlet</code>
   * @param   app a reference to the <code>MainController</code> object
   */
  public AuthScreen(Display display, MIDlet midlet, MainController app) {
    this.display= display;
    this.app= app;
  }
  
  public final void showAuthPrompt() {
    form = new Form("Authorization Pending..");
   authorizeCommand = new Command("Yes", Command.OK, 5);
   declineCommand = new Command("No", Command.CANCEL, 2);
   String remainingTime=app.trialTimer.remainingDays();
   remainingTime.equals("(Expire)");
   
   String string = "After Purchase, you need to Authorize your Application with Sampleco Server to get registered and continue using the Application!\n\n"
	   +"You have "
	   +remainingTime
	   +" Days Grace Period left!\n\n"
   	   +"Authorize Now ?";
     
   form.append(string);
   
   // Yes leads back to the controller's main list and No hands control to launchMidlet, both in
   // commandAction.
   form.addCommand(authorizeCommand);
   form.addCommand(declineCommand);
   form.setCommandListener(this);
    
    display.setCurrent(form);
  }
  
  /**
   * Resets the flags so that the next OK on item 0 builds a fresh note. It also creates new Ok and
   * Back commands on each call; because commandAction compares commands by identity, only these
   * latest instances match.
   */
  public final void showOptions() {
    notePageShown= false;
    viaWeb=true;
        
    firstRequest=true;
    String item1 = "Request Authorization Key";
    String item2 = "Enter Authorization Key";
    
    String label = "";
    
    form = new Form(label);
    
    backCommand = new Command("Back", Command.CANCEL, 2);
    okCommand = new Command("Ok", Command.OK, 5);
    String[] items = { item1, item2 };
    // Choosing an item in an IMPLICIT list fires List.SELECT_COMMAND, which commandAction treats
    // the same as Ok.
    optionList = new List(label, Choice.IMPLICIT, items, null);
    
    optionList.addCommand(okCommand);
    optionList.addCommand(backCommand);
    optionList.setCommandListener(this);
    
    display.setCurrent(optionList);
  }
    
  /**
   * Command handler for the auth screen.
   * Performs an action based on the <code>Command</code>.
   *
   * @param   command the <code>Command</code> that resulted in the call
   * @param   current the <code>Displayable</code> the command originated from
   */
  public final void commandAction(Command command, Displayable current) {
    System.out.println("command = "+command.getLabel());
    String key="";
    String duc = "";
    String offset = "";
    
    if (command == okCommand || command == List.SELECT_COMMAND) {
     
      System.out.println("t1.getSelectedIndex()= "+optionList.getSelectedIndex()+"inNotePage"+notePageShown);
      //if user wants to request a key
      if (optionList.getSelectedIndex() == 0 && notePageShown== false) {
        // Item 0 only acts while the note page is not showing. The request key comes from
        // KeyGenerator.generateKey, given the padded device key, config value 38 as offset and
        // config value 0 as duc.
        if (firstRequest) {
          key= EngineMidlet.fetchKey();
          
            duc = ConfigLoader.configValues[0];//duc_value
                offset = ConfigLoader.configValues[38];//prodCode_value
          
          String requestKey = app.licenseKeys.generateKey(key, offset, duc);
          System.out.println("a key = "+requestKey);
          
          noteText = "Your Authorization Request Key for "
          + MainController.appName
          + " is "
          + requestKey
          + " Please "
          + "Enter this Key and PIN "
          +  key
          + " on this Link: "
          + "\n'http://www.sampleco.example/scms/MAppAuth.aspx'\n"
          + "to get the authorization unlocking key";
          
          firstRequest = false;
          form = new Form("Note");
          // Replacing backCommand makes the note page's Back the instance that now matches; viaWeb
          // set to false then routes it back to the option list.
          backCommand = new Command("Back", Command.CANCEL,2);
          form.append(noteText);
          
          form.addCommand(backCommand);
          form.setCommandListener(this);
          viaWeb=false;
          display.setCurrent(form);
          notePageShown= true;
        } else if(!firstRequest) {
          
          // Refills the current form with the note text built earlier instead of deriving the key
          // again.
          form.deleteAll();
          form.append(noteText);
          
        }
      }
      
      //if user wants to enter the key
      else if (optionList.getSelectedIndex() == 1) {
        // Item 1 hands over to the controller's key entry form, setting the controller's menu
        // state first.
        app.menuState = 9;
        app.showKeyForm("Enter Authorization Key ..", "");
      }
    }
    
  
    else if (command == backCommand) {
      System.out.println("ViaWebScreen *(*( ="+viaWeb);
        // Back from the note page (viaWeb false) rebuilds the option list. Back from the list
        // itself sets the menu state, opens the billing menu and clears viaWeb.
        if(!viaWeb) {
        notePageShown= false;
        showOptions();
      
    } else if(viaWeb){
        
        app.menuState = 12;
        app.showMenu(app.billingOptions,
        null,
        0);
        viaWeb=false;
    }
      
      
    }
    else if(command == authorizeCommand) {
     
      display.setCurrent(MainController.mainList);
      return;
    }
    
    else if(command == declineCommand){
      
        MainController.midlet.launchMidlet();
      return;
    }
    
  }
}
