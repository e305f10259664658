/*
 * Checks a project configuration for a blank application name and a malformed version string,
 * adding one error message per failed check to the returned list.
 */
package com.mathworks.deployment.widgets.validation;

import com.mathworks.project.api.ConfigurationValidator;
import com.mathworks.project.api.ReadableConfiguration;
import com.mathworks.project.api.Severity;
import com.mathworks.project.api.ValidationMessage;
import com.mathworks.project.impl.BuiltInResources;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AuthoringValidator implements ConfigurationValidator {
	private static final String APP_NAME_KEY = "param.appname";
	private static final String VERSION_KEY = "param.version";

	public List<ValidationMessage> validate(ReadableConfiguration config) {
		List<ValidationMessage> messages = new ArrayList<ValidationMessage>();

		// The blank-name error is raised only when the root-directory or main file set exists and
		// holds at least one entry; otherwise an empty name passes.
		if ((config.getFileSetKeys().contains("fileset.rootdir") && config.getFileSet("fileset.rootdir").getCurrentCount() > 0)
				|| (config.getFileSetKeys().contains("fileset.main") && config.getFileSet("fileset.main").getCurrentCount() > 0)) {

			String appName = config.getParamAsString(APP_NAME_KEY);
			if (appName == null || appName.length() == 0) {
				messages.add(new ValidationMessage(Severity.ERROR, BuiltInResources.getString("error.appname.blank"), APP_NAME_KEY));
			}
		}

		// The version is checked whatever the file sets hold, and a missing version gives the
		// format error.
		String version = config.getParamAsString(VERSION_KEY);

		ValidationMessage vm = validateVersion(version);
		if (vm != null) {
			messages.add(vm);

		}

		return messages;
	}

	private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+\\.){1,3}+[\\d]+$");

	public static ValidationMessage validateVersion(String version) {
		if ((version == null || !VERSION_PATTERN.matcher(version).matches())) {
			return new ValidationMessage(Severity.ERROR, BuiltInResources.getString("error.version.string"), VERSION_KEY);
		} else {
			// Once the pattern matches, each segment may have at most five digits, so "123456.1"
			// fails with the length message while "12345.1" passes.
			String [] segments = version.split("\\.");
			for (String seg : segments) {
				if (seg.length() > 5) {
					return new ValidationMessage(Severity.ERROR, BuiltInResources.getString("error.version.length"), VERSION_KEY);
				}
			}
			return null;
		}
	}

}
