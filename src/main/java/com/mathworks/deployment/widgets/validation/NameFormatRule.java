/*
 * Rejects names holding characters that are illegal in file names, checking either one typed key
 * or the complete text, and returns a formatted message or null.
 */
package com.mathworks.deployment.widgets.validation;

import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.settingsui.validation.ValidationRule;

import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * The default behavior of file format rule with nullity checking for key typing
 */
public class NameFormatRule extends ValidationRule {
	public static final String INVALID_CHARS = "<>\\\\/?*:|\"";
	public static final String REGEX = "[<>\\\\/?*:|\"]";
	
	/**
	 * INVALID_CHARS serves the single-key lookup and PATTERN the whole-text search, so both must
	 * list the same characters for the two checks to agree.
	 */
	public static final Pattern PATTERN = Pattern.compile(REGEX);
	public String getErrorMessage(KeyEvent keyEvent) {
		if(keyEvent == null){
			return null;
		}
		
		char character = keyEvent.getKeyChar();
		if(INVALID_CHARS.indexOf(character) == -1){
			return null;
		}else{
			return  MessageFormat.format(BuiltInResources.getString("error.appname.illegalcharacter"), character);
		}
		
	}

	/**
	 * find() flags an illegal character anywhere in the text, so "my:app" fails; null text passes
	 * and returns null.
	 */
	public String getErrorMessage(String completeText) {
		if(completeText != null){
			Matcher m = PATTERN.matcher(completeText);
		    if(m.find()){
		    	return MessageFormat.format(BuiltInResources.getString("error.appname.illegal.appname"), completeText, INVALID_CHARS);
		    }
		}
		return null;
	}

}
