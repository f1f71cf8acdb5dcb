/*
 * Loads four '#'-separated text resources from the application jar into static arrays when a
 * ConfigLoader is constructed. Other classes read settings by position, for example
 * configValues[0], configValues[38] and configUrls[60]. Those arrays are null until a ConfigLoader
 * has been constructed.
 */
package obbeZa;

import java.io.InputStream;
import java.util.Vector;

public final class ConfigLoader{
  
  private static String configRaw = "";        // serialized configuration field names
  public static String[] configFields;         // configuration field names
  
  private static String configValuesRaw = "";  // serialized configuration values
  public static String[] configValues;         // configuration values
  
  private static String configUrlRaw = "";     // serialized URL values
  public static String[] configUrls;           // URL values
  
  private static String optionRaw = "";
  
  /**
   * Creates a new <code>ConfigLoader</code> instance.
   *
   * @param main a reference to the main <code>MainController</code>
   */
  public ConfigLoader(MainController main) {
            configRaw = getDataDefault("/obbeZa/dllFiles/config.txt");
            configFields = split(configRaw, "#");
            //for config_values.txt file
            configValuesRaw = getDataDefault("/obbeZa/dllFiles/config_values.txt");
            configValues = split(configValuesRaw, "#");
            //for config_URL_value.txt file
            configUrlRaw = getDataDefault("/obbeZa/dllFiles/config_URL_value.txt");
            configUrls = split(configUrlRaw, "#");
            
            optionRaw = getDataDefault("/obbeZa/dllFiles/option_dis_value.txt");
            split(optionRaw, "#");
        System.out.println("configfield length = "+configFields.length);
  }
    
    /**
     * Reads the whole resource one byte at a time and turns each byte into one char, so the text
     * is treated as single-byte characters. On any exception, including a missing resource whose
     * stream is null, it returns null. The stream is closed in finally.
     */
    private String getDataDefault(String url)
    {
        InputStream in = this.getClass().getResourceAsStream(url);
        StringBuffer buffer= new StringBuffer();
        try
        {
            int n;
            while ((n= in.read())!=-1)
            { 
                
                buffer.append((char)n);
                
            }
            return buffer.toString();
            
        }
        
        
        catch (Exception e)
        {
            System.out.println("Exc in getdata_file ="+e);
            return null;
        }
        finally
        {
            try { if (in != null) in.close(); } catch (Exception e) {}
        }
    }
    
    
    
    /**
     * Splits at every occurrence of separator, drops empty pieces and trims the non-empty ones,
     * but adds the trailing piece untrimmed. For example, "a # b##c " gives "a", "b" and "c ". A
     * piece made only of spaces passes the emptiness test and is stored as an empty string.
     */
    public static String[] split(String original, String separator)   {
        Vector nodes = new Vector();
        
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while(index>=0) {
            String s= original.substring(0, index);
            
            if (!s.equals(""))
            {
                s=s.trim();
                nodes.addElement( s );
            }
            
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        if (!original.equals(""))
            nodes.addElement( original );
        
        // Create splitted string array
        String[] result = new String[ nodes.size() ];
        if( nodes.size()>0 ) {
            for(int loop=0; loop<nodes.size(); loop++)   {
                
                result[loop] = (String)nodes.elementAt( loop );
                
            }
            
        }
        return result;
    }
    
    
    
}
