/*
 * Derives authorization strings from a device identifier and licensee values. generateKey picks 15
 * characters from duc, imei and offset in a fixed order, reorders them in chunks, converts the
 * result to hexadecimal and returns it reversed behind a "J". padImei prepares the identifier it
 * receives. scrambleCode is a separate transform that mixes four 4-digit groups of a string and
 * swaps some digits for letters. Character picking goes through charsAt, which returns the whole
 * buffer instead of throwing when a range falls outside it.
 */
package obbeZa;

public final class KeyGenerator{
  /**
   * Appends the characters at odd indices among the first 2*(15-len) characters, limited by the
   * id's length. It then appends '0' characters while the result is under 15, recomputing 15 minus
   * the current length on each pass. For example, a 12-character id gives a bound of 6, so indices
   * 1, 3 and 5 are appended, the length reaches 15 and no zeros are added.
   */
  public static String padImei(boolean ViaRegistration,String devId){
    
    String temp = new String (devId);
    int len = temp.length();
    char tem[] = temp.toCharArray();
    for(int i=0; i<(15-len)<<1 && i<=tem.length-1; i++){
      if(i%2 != 0)
        temp += tem[i];
    }
    if(temp.length() < 15)
      for(int i=0; i<15-temp.length(); i++){
        temp += "0";
      }
    
    System.out.println("return time IMEI = "+temp+"devId len ="+temp.length());
    return (temp);
  }
  
  /**
   * Generates an authorization key.
   *
   * @param   imei the IMEI of the device
   * @param   offset the offset of the licensee (usually app prodCode)
   * @param   duc the duc of the licensee
   */
  public final String generateKey(String imei, String offset, String duc){
    System.out.println("imei = "+imei+"offset = "+offset+"DUC = "+duc);
    StringBuffer key = new StringBuffer();
    
    StringBuffer imeiBuf = new StringBuffer();
    imeiBuf.append(imei);
    StringBuffer offsetBuf = new StringBuffer();
    offsetBuf.append(offset);
    StringBuffer ducBuf = new StringBuffer();
    ducBuf.append(duc);
    
    // Picks duc[1], imei[0], offset[0], imei[1], duc[2], imei[2], imei[6], imei[7], offset[1],
    // imei[8], offset[2], imei[12], duc[3], imei[13] and imei[14]. imei needs 15 characters, duc
    // at least 4 and offset at least 3; otherwise charsAt inserts the whole buffer in place of a
    // missing character.
    key.append(charsAt(ducBuf, 1, 1));
    key.append(charsAt(imeiBuf, 0, 1));
    key.append(charsAt(offsetBuf, 0, 1));
    key.append(charsAt(imeiBuf, 1, 1));
    key.append(charsAt(ducBuf, 2, 1));
    key.append(charsAt(imeiBuf, 2, 1));
    key.append(charsAt(imeiBuf, 6, 1));
    key.append(charsAt(imeiBuf, 7, 1));
    key.append(charsAt(offsetBuf, 1, 1));
    key.append(charsAt(imeiBuf, 8, 1));
    key.append(charsAt(offsetBuf, 2, 1));
    key.append(charsAt(imeiBuf, 12, 1));
    key.append(charsAt(ducBuf, 3, 1));
    key.append(charsAt(imeiBuf, 13, 1));
    key.append(charsAt(imeiBuf, 14, 1));
    
    //step 3: convert to hex
    String hexStrn = key.toString();
    
    hexStrn = decToHexChunks(hexStrn);
    
    StringBuffer hexBuff = new StringBuffer();
    hexBuff.append(hexStrn);
    
    // decimalDigitsToHex emits hex digits least significant first, so reading them backwards gives
    // normal order. For example, a chunked value of 256 yields "001", which is returned as "J100".
    StringBuffer sb = new StringBuffer();
    sb.append("J");
    int it = hexBuff.toString().length();
    
    while(it>0){
      sb.append(charsAt(hexBuff,it-1,1));
      it--;
    }
    
    
    return (sb.toString());
  }
  
  /**
   * Recursive: appends the digit for the value mod 16, then recurses on the quotient until it
   * reaches zero, so digits come out least significant first. For example, 0 gives "0", 255 gives
   * "FF" and 256 gives "001". Text that does not parse as a long is replaced by 201.
   */
  private String decimalDigitsToHex(String deci) {
    StringBuffer hexStrn = new StringBuffer();
    long temp;
    try{
      temp = Long.parseLong(deci);
    }
    catch(NumberFormatException nfe){
      temp = 201;
    }
    
    long mode = temp % 16;
    if((temp - mode) == 0){
      
      hexStrn.append(hexDigit((int) mode));
      
    }
    else {
      hexStrn.append(hexDigit((int) mode));
      
      StringBuffer sb = new StringBuffer();
      sb.append((temp - (int)mode)/16);
      hexStrn.append(decimalDigitsToHex(sb.toString()));
    }
    
    return hexStrn.toString();
  }
  
  //reorders the decimal digits in chunks and returns their Hex value
  private String decToHexChunks(String deci){
    
    // Rearranges 15 digits d0..d14 as d8-d11, then the last three, then d0-d3, then d4-d7, and
    // converts that number. With fewer than 4 characters, substring throws and the input is
    // returned unchanged.
    try{
      System.out.println("in DecToHex 1= "+deci);
      StringBuffer result = new StringBuffer();
      StringBuffer mybuff1 = new StringBuffer();
      StringBuffer mybuff2 = new StringBuffer();
      StringBuffer mybuff3 = new StringBuffer();
      StringBuffer mybuff4 = new StringBuffer();
      StringBuffer mybuff5 = new StringBuffer();
      StringBuffer sb = new StringBuffer();
      sb.append(deci);
      
      mybuff1.append(deci.substring(0, 4));
      mybuff2.append(charsAt(sb, 4, 4));
      mybuff3.append(charsAt(sb, 8, 4));
      mybuff4.append(deci.substring(deci.length()-3, deci.length()));
      
      String tempStrn1 = mybuff1.toString();
      String tempStrn2 = mybuff2.toString();
      String tempStrn3 = mybuff3.toString();
      String tempStrn4 = mybuff4.toString();
      
      mybuff5.append(tempStrn3);
      mybuff5.append(tempStrn4);
      mybuff5.append(tempStrn1);
      mybuff5.append(tempStrn2);
      
      System.out.println("in DecToHex =5 "+mybuff5.toString());
      
      result.append(decimalDigitsToHex(mybuff5.toString()));
      System.out.println("in DecToHex =6 = "+result.toString());
      
      return result.toString();
    }
    catch(Exception exc){
      System.out.println("in DecToHex");
      exc.printStackTrace();
    }
    
    return deci;
  }
  
  public final String scrambleCode(String str, int i){
    
    
    int a=0;
    int A=0;
    int b=0;
    int B=0;
    int c=0;
    int C=0;
    int d=0;
    int D=0;
    
    StringBuffer stBuf= new StringBuffer();
    StringBuffer stBuff= new StringBuffer();
    StringBuffer changeChar= new StringBuffer();
    StringBuffer split= new StringBuffer();
    StringBuffer singleDigit1= new StringBuffer();
    StringBuffer multi_char= new StringBuffer();
    
    stBuf.append(str);
    
    try{
      // Groups are read from indices 11, 8, 4 and 0, so A and B share character 11. The parses run
      // in the order A, B, C, D, so if one fails, it and every later group stay 0.
      A = Integer.parseInt(charsAt(stBuf,11,4));//str.substring(11, 15));
      B = Integer.parseInt(charsAt(stBuf, 8,4));//str.substring(8, 12));
      C = Integer.parseInt(charsAt(stBuf, 4,4));//str.substring(4, 8));
      D = Integer.parseInt(charsAt(stBuf,0,4));//str.substring(0, 4));
    }
    catch(NumberFormatException nfe){}
    
    // Each value is stirred by the four low decimal digits of a seed: i plus A for A, and the
    // value itself for the others. A 0 digit maps X to X*9+537, any other digit multiplies X by
    // it. The while loop then folds X below 10000 by adding its high part to its low four digits;
    // for example, 12345 becomes 1+2345=2346.
    int int0=i+A;
    for(int y=0;y<4;y++){
      if(int0%10==0)
        A=A*9+537;
      else
        A= A*(int0%10);
      
      int0=int0/10;
      while(A>=10000){
        A=(A/10000)+(A%10000);
      }
    }
    
    int int2=B;
    for(int y=0;y<4;y++){
      if(int2%10==0)
        B=B*9+537;
      else
        B= B*(int2%10);
      
      int2=int2/10;
      
      while(B>=10000){
        B=(B/10000)+(B%10000);
      }
    }
    int int3=C;
    for(int y=0;y<4;y++){
      if(int3%10==0)
        C=C*9+537;
      else
        C= C*(int3%10);
      
      int3=int3/10;
      while(C>=10000){
        C=(C/10000)+(C%10000);
      }
    }
    int int4=D;
    for(int y=0;y<4;y++){
      if(int4%10==0)
        D=D*9+537;
      else
        D= D*(int4%10);
      
      int4=int4/10;
      
      while(D>=10000){
        D=(D/10000)+(D%10000);
      }
    }
    
    // Nine rounds of averaging neighbours around a ring, each step using the value updated just
    // before it, so D averages with the new A.
    for(int y=0;y<9;y++){
      a = (A + B)/2;
      A = a;
      b = (B + C)/2;
      B = b;
      c = (C + D)/2;
      C = c;
      d = (D + A)/2;
      D = d;
    }
    // The numbers are appended without zero padding, so the string's length depends on the values.
    // singleDigit1 keeps this digits-only copy for the letter lookups below.
    stBuff.append(D);
    stBuff.append(B);
    stBuff.append(A);
    stBuff.append(C);
    stBuf.delete(0,stBuf.length());
    stBuf.append(stBuff.toString());
    singleDigit1.delete(0,singleDigit1.length());
    singleDigit1.append(stBuff.toString());
    
    int charCount=0;
    int highest =-1;
    
    
    // replace the most frequent digit with letters, six replacements in total
    for(int x=0; x < 6; ){
      charCount=0;
      
      split.append(stBuf.toString());
      
      // Counts the digits '9' down to '1' ('0' is never chosen) and keeps the first digit with a
      // strictly higher count, so ties go to the larger digit.
      for(char k=57 ; k > 48 ; k--){
        int count=0;
        int ret;
        
        while((ret=indexOfChar(split,k))!= -1){
          count = count +1;
          split.deleteCharAt(ret);
        }
        
        if(count > charCount){
          highest = (int) k;
          charCount=count;
        }
      }
      
      for(int i2=0;i2<charCount;i2++){
        
        // Each occurrence of the chosen digit, leftmost first, becomes a letter made from the two
        // digits of singleDigit1 that end at its position. At position 0 the first and fifteenth
        // digits are used instead. The x counter stops the work after six replacements in total.
        int index=indexOfChar(stBuf,(char)highest);
        if(index==0){
          multi_char.delete(0,multi_char.length());
          multi_char.append(singleDigit1.charAt(index));
          multi_char.append(singleDigit1.charAt(14));
          int x1 = Integer.parseInt( new String(multi_char));
          changeChar.delete(0,changeChar.length());
          changeChar.append(toLetter(x1));
          stBuf=replaceCharAt(stBuf,index,1,changeChar);
          stBuff = replaceCharAt(stBuff,index,1,changeChar);
          
          
        }
        else{
          
          int x2 = Integer.parseInt(charsAt(singleDigit1,index-1,2));
          
          
          changeChar.delete(0,changeChar.length());
          changeChar.append(toLetter(x2));
          stBuf=replaceCharAt(stBuf,index,1,changeChar);
          stBuff = replaceCharAt(stBuf,index,1,changeChar);
        }
        
        x=x+1;
        if(x==6)
          break;
      }
      
    }
    
    StringBuffer stringBuff= new StringBuffer();
    stringBuff.append(stBuff.toString());
    
    return stringBuff.toString();
  }
  
  /**
   * Linear scan that returns the first index of ch, or -1.
   */
  private static int indexOfChar(StringBuffer Token, char ch){
    
    int len=Token.length();
    
    for(int i=0;i<len;i++){
      if(Token.charAt(i)==ch)
        return i;
    }
    return -1;
  }
  
  /**
   * Maps a value onto 'A'..'Z'. Values above 51 are first reduced mod 52; 0-25 give 'A'-'Z', and
   * 26-51 pass through the lowercase range and are shifted back. For example, 30 becomes 95, then
   * 101, then 'E'.
   */
  private static char toLetter(int number) {
    
    if (number > 51){
      number = number%52;
    }
    number = number+65;
    if (number > 90){
      number = number + 6;
    }
    if ( (number > 96) && number <= 122 ) {
      number -= 32;
    }
    return( (char) number );
  }
  
  /**
   * Returns the hex character for a value from 0 to 15 by its position in the digit table.
   */
  private String hexDigit(int hVal){
    String hex ="0123456789ABCDEF" ;
    StringBuffer sb = new StringBuffer();
    sb.append(hex);
    return(charsAt(sb, hVal, 1));
  }
  
  /**
   * Returns len characters starting at start. When start or start+len lies outside the buffer, it
   * prints the stack trace and returns the whole buffer's text, so callers receive a longer string
   * instead of an exception.
   */
  private static String charsAt(StringBuffer str, int start, int len){
    
    try{
      
      StringBuffer tokenBuff = new StringBuffer();
      int last = str.length();
      if ((start < 0) || (start > last-1)) {
        throw new StringIndexOutOfBoundsException();
      }
      
      if (start+len > last) {
        throw new StringIndexOutOfBoundsException();
      }
      
      for(int i=start; i<start+len; i++){
        
        tokenBuff.append(str.charAt(i));
        
      }
      System.out.println("Return Char = "+ tokenBuff.toString());
      
      return tokenBuff.toString();
    }
    catch(IndexOutOfBoundsException ioobe){
      ioobe.printStackTrace();
    }
    
    return str.toString();
  }
  
  
  // function replaceCharAt
  private static StringBuffer replaceCharAt(StringBuffer inputString, int fromIndex,
      int len, StringBuffer replaceStrn){
    
    // Overwrites the single character at fromIndex in place with the first character of
    // replaceStrn and returns the same buffer. An index outside the buffer leaves it unchanged.
    int stringLength = inputString.length();
    
    if((fromIndex < 0) || (fromIndex > stringLength-1))
      return inputString;
    
    else if(stringLength < fromIndex+1){
      return inputString;
    }
    else{
      if (inputString.length() > fromIndex){
        inputString.setCharAt(fromIndex,replaceStrn.charAt(0));
      }
      
    }
    
    return inputString;
  }
  
  
  
}
