package com.fennozo.cocina.Fennozo.phone.UI.android;

class EncodeTask implements Runnable {
 	final SymbolEncoder encoder;
	private final String[][] codeS;
	private final int i;
	private final boolean[] rt;
	
 	EncodeTask(SymbolEncoder encoder,String[][] codeS,final int i,final boolean[] rt) {
 		this.encoder=encoder;
 		this.codeS=codeS;
 		this.i=i;
 		this.rt=rt;
  	}	

  	/**
  	 * Each pass encodes the whole row, and only the last result is kept. An empty row stays "".
  	 */
  	public void run() { 			
 	    String codeNew=""; 
 	    
  	    for (int j=0;j<codeS[i][0].length();j++){
  	         codeNew=encoder.encode(codeS[i][0]);
  	    } 	    
  	    
  	    codeS[i][0]=codeNew;

 	    // The flag is set after the row is replaced, so a waiter that sees it also has the new
 	    // value.
 	    rt[i]=true;
  	}
 
}
