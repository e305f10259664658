// Stand-in for the host's com.mathworks.appmanagement.desktop.ToolboxToolSetExtensionHandler.
package com.mathworks.appmanagement.desktop;

public class ToolboxToolSetExtensionHandler {
}
