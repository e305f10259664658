/*
 * Holds the parameter and fileset keys used to read and write values in a project configuration.
 * The services pass these to setParamAsString and setParamAsFile instead of repeating the
 * literals.
 */
package com.mathworks.deployment.plugin;

public class DeploymentPluginConstants {

    public static final String PARAM_APPNAME = "param.appname";
    public static final String PARAM_AUTHNAMEWATERMARK = "param.authnamewatermark";
    public static final String PARAM_EMAIL           = "param.email";
    public static final String PARAM_COMPANY         = "param.company";
    public static final String PARAM_ICON            = "param.icon";
    public static final String PARAM_ICONS           = "param.icons";
    public static final String PARAM_SUMMARY         = "param.summary";
    public static final String PARAM_DESCRIPTION     = "param.description";
    public static final String PARAM_SCREENSHOT      = "param.screenshot";
    public static final String PARAM_VERSION         = "param.version";
    public static final String PARAM_OUTPUT          = "param.output";
    /**
     * Both DefaultGuidManagement and DefaultProjectInformation use this key, so an identifier
     * written through either one is read back by the other.
     */
    public static final String PARAM_GUID            = "param.guid";

    public static final String FILESET_MAIN          = "fileset.main";
    public static final String FILESET_DEPFUN        = "fileset.depfun";
    public static final String FILESET_RESOURCES     = "fileset.resources";

    public static final String PARAM_TARGET_TYPE     = "param.target.type";

}
