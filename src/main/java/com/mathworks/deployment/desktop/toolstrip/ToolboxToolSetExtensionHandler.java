package com.mathworks.deployment.desktop.toolstrip;

/**
 * ToolboxToolSetExtensionHandler - exposes the app management handler in this package.
 */
public class ToolboxToolSetExtensionHandler extends com.mathworks.appmanagement.desktop.ToolboxToolSetExtensionHandler
{
}
