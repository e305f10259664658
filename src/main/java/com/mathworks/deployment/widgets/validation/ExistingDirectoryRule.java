/*
 * Checks that the complete text names an existing directory on disk; typed keys are never
 * rejected.
 */
package com.mathworks.deployment.widgets.validation;

import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.settingsui.validation.ValidationRule;

import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;

/*
 * Checks that the complete text names an existing directory; key typing is not validated
 */
public class ExistingDirectoryRule extends ValidationRule{

	@Override
	public String getErrorMessage(KeyEvent keyEvent) {
		return null;
		
	}

	public String getErrorMessage(String completeText) {
		System.out.println("getErrorMessage ran!");
		File sourceFile = new File(completeText);
		// Existence is checked before type, so a missing path gives the does-not-exist message and
		// an existing regular file gives the non-directory message.
		if (!sourceFile.exists()) {
			return MessageFormat.format(BuiltInResources.getString("error.file.doesnt.exist"), completeText);
		}

		if (!sourceFile.isDirectory()) {
			return MessageFormat.format(BuiltInResources.getString("error.file.non.directory"), completeText);
		}

		return null;
	}

}
