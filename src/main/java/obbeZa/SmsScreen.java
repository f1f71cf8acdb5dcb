/*
 * Lets the user text a recommendation message that contains a download link to a typed phone
 * number. The constructor builds the message from configUrls[60] and builds the form.
 * commandAction checks the number and starts a new Thread on this object, whose run method sends
 * the message and reports the outcome in an alert. Every alert uses this listener, so dismissing
 * one returns to commandAction, which clears the field and shows the form again.
 */
package obbeZa;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsScreen implements Runnable, CommandListener {
  
  private Command sendCommand;
  private Command backCommand;
  
  private TextField phoneField;
  Form smsForm;
  private Alert alert;
  private MainController app;
  
  /**
   * Entering exactly this number shows the build details alert instead of sending anything.
   */
  private String testNumber= "000111000";
  private String messageText= "";
  
  public SmsScreen(MainController app) {
    this.app= app;
    
    messageText= "Hey,Checkout this Cool Mobile Software for Free! Download from : "+
    app.buildRequestUrl(ConfigLoader.configUrls[60])+" Enjoy!";
    
    
    smsForm = new Form("SMS");
    
    phoneField = new TextField("Phone number", "", 15, TextField.NUMERIC);
    smsForm.append(phoneField);
    smsForm.append(messageText);
    sendCommand = new Command("Send", Command.OK, 1);
    smsForm.addCommand(sendCommand);
    backCommand = new Command("Back", Command.EXIT, 1);
    smsForm.addCommand(backCommand);
    smsForm.setCommandListener(this);
  }
  
  // send an sms message
  private boolean sendSms(String number) {
    boolean success= true;
    
    MessageConnection conn = null;
    try {
      conn = (MessageConnection)Connector.open("sms://" + number);
      TextMessage tmsg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
      
      tmsg.setPayloadText(messageText);
      conn.send(tmsg);
    }
    catch (SecurityException se) {
      success= false;
    }
    catch (Exception e) {
      success= false;
    }
    finally {
      try {
        if (conn != null) conn.close();
      }
      catch (Exception e) {
        success= false;
      }
    }
    
    phoneField.setString("");
    return success;
  }
  
  private void showAlert(String msg) {
    alert = new Alert("", msg, null, AlertType.INFO);
    alert.setTimeout(Alert.FOREVER);
    alert.setCommandListener(this);
    MainController.display.setCurrent(alert);
  }
  
  private static boolean isValidNumber(String number) {
    char[] num = number.toCharArray();
    if (num.length == 0) return false;
    int index = 0;
    if (num[0] == '+') index= 1;
    for (int loop=index; loop<num.length; loop++) {
      if (!Character.isDigit(num[loop])) return false;
    }
    return true;
  }
  
  /**
   * Formats config values 0, 2, 3 and 38 as labelled lines for the test-number alert.
   */
  private static String buildInfo() {
    String duc= ("DUC: " + ConfigLoader.configValues[0] + " ");
    String version= ("Version : " + ConfigLoader.configValues[2] + " ");
    String build= ("Build : " + ConfigLoader.configValues[3] + " ");
    String offset= ("Offset : " + ConfigLoader.configValues[38] + " ");
    
    return duc + "\n" + version + "\n" + build + "\n" + offset;
  }
  
  public final void commandAction(Command command, Displayable current) {
    // The checks below are separate ifs, but each command object can match at most one of them.
    if (command == backCommand) {
      MainController.display.setCurrent(MainController.mainList);
    }
    if (command == sendCommand) {
      String number= phoneField.getString();
      System.out.print("number = "+number+"IsValid = "+isValidNumber(number));
      if (number.equals(testNumber)) {
        alert = new Alert("", buildInfo(), null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        alert.setCommandListener(this);
        MainController.display.setCurrent(alert);
      } else if(isValidNumber(phoneField.getString())) {
        
        // Sending runs on a new thread so that the blocking send does not hold up the command
        // callback; run reads the field again when it starts.
        new Thread(this).start();
      } else {
         alert = new Alert("", "Invalid Number", null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        alert.setCommandListener(this);
        MainController.display.setCurrent(alert);
      }
    }if (command == Alert.DISMISS_COMMAND) {
      phoneField.setString("");
        MainController.display.setCurrent(smsForm);
    }
  }
  
  /**
   * Runs on the thread started from commandAction and shows the outcome in an alert that stays
   * until it is dismissed.
   */
  public final void run() {
    if (!sendSms(phoneField.getString())) {
      
      showAlert("Message sending failed..");
    } else {
      
      showAlert("Message sent successfully...");
    }
  }
}
