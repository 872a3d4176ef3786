package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds a tile bitmap from a label and an icon. The icon may be null, as LabelledResourceSource
 * passes with resId -1.
 */
public abstract class LabelRenderer {
	
	public abstract Bitmap render(String label, Bitmap icon);
	
	public abstract String getText();
	
    /**
     * Drops empty lines and cuts any line longer than charWidth-1 to charWidth-2 characters plus
     * "..". For example, charWidth 8 turns "Calculator" into "Calcul..". The cut needs charWidth
     * of at least 2.
     */
    protected static String[] wrapLines(String label, int charWidth)
    {
        final String[] lines = splitLines(label, charWidth);
        final ArrayList<String> lineList = new ArrayList<String>();
        for (String line : lines) {
            if(line != null && !line.equals("")) {
                if (line.length() > charWidth -1)
                	line = line.substring(0, charWidth -2) + "..";
                lineList.add(line);
            }
        }

        return lineList.toArray(new String[lineList.size()]);
    }
    
    /**
     * Null gives no lines. charWidth <= 0, or text no longer than charWidth, gives the text as one
     * line.
     */
    protected static String[] splitLines(String text, int charWidth)
    {
    	if (text==null)
    		return new String[0];
    	if (charWidth<=0)
    		return new String[]{text};
    	if (text.length()<=charWidth)
    		return new String[] {text};
    	
    	char[] cChars = text.toCharArray();

    	// description des mots à placer sur la ligne
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer(); 

        // description du texte à créer
        Vector lines = new Vector();
        
        
        // Words keep their trailing space, and breaks fall only at spaces, so one long word stays
        // whole. With width 5, "Ab Cd Ef" gives "Ab " and "Cd Ef".
        for(int i=0; i<cChars.length; i++){
            word.append( cChars[i]);
                    
            if(cChars[i]==' '){
            	// je tente de coller le mot à la ligne,
            	// et si ça ne passe pas, je valide la ligne et je cré une nouvelle
                if(line.length() + word.length() > charWidth){
                        // A first word longer than charWidth pushes an empty line here, and
                        // wrapLines filters it out.
                        lines.add(line.toString());
                        line.delete(0, line.length());
                }
                line.append(word);
                word.delete(0, word.length());
            }
        }
        
        // après que toutes les lettres aient été admises, et que
        // toutes les lignes aient été créées. Il reste EVENTUELLEMENT
        // des lettres éparses sur le bord d'une ligne, on finalise tout.
        if(word.length()>0){
                if(line.length() + word.length() > charWidth){
                        lines.add(line.toString());
                        line.delete(0, line.length());
                }
                line.append(word);
        }

        if(line.length()>0){
                lines.add(line.toString());
        }

        
        String[] resultLines = new String[lines.size()];
        Enumeration el = lines.elements();
        int index=0;
        while (el.hasMoreElements())
        {
        	resultLines[index]=(String) el.nextElement();
        	index++;
        }
        return resultLines;
    }
}
