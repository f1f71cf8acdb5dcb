/*
 * Holds fixed menu entry texts in one public array; each MenuLabels instance creates its own copy
 * of that array.
 */
package obbeZa;

// some menu items
final class MenuLabels
{
  public String[] labels= {
    "Give Ratings", "Sampleco Care", "Hot News", "FAQ", "Forum", "Give Reviews",
    "Report a Bug", "Suggest a Feature", "Other Feed Back",
    "Similar Apps", "More Apps", "Free Apps", "Update Apps", "Upgrade Apps",
    "Via Sms", "check version", "Autheticate","Via Social Networks !","Via Wap..","Downloadviawap"
  };
}
