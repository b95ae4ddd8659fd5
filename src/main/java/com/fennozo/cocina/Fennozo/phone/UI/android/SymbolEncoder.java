package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.util.HashMap;

public class SymbolEncoder
{
    HashMap charMap=new HashMap();
    String charset="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ. ~!@#$%^&*()_+-=`:;'/<>,{}[]\\\"|";

    public SymbolEncoder(HashMap cm){
       this.charMap=cm;     
    }

    /**
     * Each character becomes a token followed by "*". Characters in charset stay as they are, and
     * others are mapped through charMap. For example, "ab" becomes "a*b*", and an unmapped
     * character becomes "null*".
     */
    public String encode(String code)
    {
        String retval="";

        for (int i=0;i<code.length();i++)
        {
            String pat=code.substring(i,i+1);

            if(charset.indexOf(pat)==-1) retval+=charMap.get(pat)+"*";
            else retval+=pat+"*";
        }

        return retval;
    }
 
    /**
     * Encodes codeS[i][0] in place with one thread per row, spinning until every flag in rt is
     * set. codeS must have at least one row.
     */
    public String[][] encodeParallel(String[][] codeS)
    {
       boolean[] rt=new boolean[codeS.length]; 
       Log.w("DO","Start:"+codeS.length);

       for(int i=0;i<codeS.length;i++)  
       {
          rt[i]=false;  
          Runnable tc=new EncodeTask(this,codeS,i,rt);
          new Thread(tc).start();      
       } 
       
       boolean res=false;
       
       // busy-wait until every task has flagged completion
       while(res==false){ 
        for(int i=0;i<codeS.length;i++){
          res=rt[i];
          if(res==false) break;
        }
       }
       
       Log.w("DO","Done:"+codeS[0][0]);
       
       return codeS;
    }
    
    public String[] encodeAll(String[][] codeS)
    {
       String[] value=new String[codeS.length];
	   for(int i=0;i<codeS.length;i++)
	   {
	         value[i]="";
  	          
             for (int j=0;j<codeS[i][0].length();j++)
			 {
	           // Unlike encode, every character goes through charMap, including those in charset.
	           value[i] += (charMap.get(codeS[i][0].substring(j,j+1)))+"*";
			 }
       }
       
       return value;
    }
}
