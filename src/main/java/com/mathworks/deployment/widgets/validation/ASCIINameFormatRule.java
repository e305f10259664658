/*
 * Checks names for illegal file-name characters, as NameFormatRule does, and also rejects anything
 * outside ASCII. It does this for a single typed key and for the complete text, and returns a
 * formatted message, or null when the input passes.
 */
package com.mathworks.deployment.widgets.validation;

import com.mathworks.project.impl.BuiltInResources;

import java.awt.event.KeyEvent;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.MessageFormat;
import java.util.regex.Matcher;

/**
 * In addition to checking for illegal file name characters notifies the user if anything besides
 * ASCII letters is used.
 * 
 * 
 */
public class ASCIINameFormatRule extends NameFormatRule {
	
	private static final CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();

	/**
	 * Uses the shared US-ASCII encoder, so "abc" passes and a string holding "é" fails.
	 */
	private static boolean isPureAscii(String text) {
		return asciiEncoder.canEncode(text);
	}

	public String getErrorMessage(KeyEvent keyEvent) {
		if (keyEvent == null) {
			return null;
		}

		// A typed '?' gets the illegal-character message, while a typed 'é' passes that check and
		// then gets the non-ASCII message.
		char character = keyEvent.getKeyChar();
		if (INVALID_CHARS.indexOf(character) == -1) {
			if(isPureAscii(character +"")){
				return null;
			}else{
				return MessageFormat.format(BuiltInResources.getString("error.appname.nonasciichar"), character);
			}
		} else {
			return MessageFormat.format(BuiltInResources.getString("error.appname.illegalcharacter"), character);
		}

	}

	public String getErrorMessage(String text) {
		String message = null;

		// Illegal characters are tested before ASCII, so "a?é" gets the illegal-name message, not
		// the non-ASCII one; null text gives null.
		if (text != null) {
			Matcher m = PATTERN.matcher(text);
			if (m.find()) {
				message = MessageFormat.format(BuiltInResources.getString("error.appname.illegal.appname"), text,
						INVALID_CHARS);
			}else if (!isPureAscii(text)) {
				message = MessageFormat.format(BuiltInResources.getString("error.appname.nonasciistring"), text);
			}

		}
		return message;
	}

}
