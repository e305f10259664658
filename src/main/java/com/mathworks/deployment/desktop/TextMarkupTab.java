/*
 * Defines a toolstrip tab with one Text Formatting section of six buttons, for bold, italic,
 * monospace, link, bulleted list and numbered list. initializeToolstrip loads each icon from one
 * of two classpath resource folders and builds a TextFormatButton from it, passing the opening and
 * closing HTML tags for that format. All six buttons are created inside one try block before the
 * section is added to the model, so an IOException reading any icon leaves the whole section out.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.common.icons.IconEnumerationUtils;
import com.mathworks.toolstrip.DefaultToolstripTab;
import com.mathworks.toolstrip.ToolstripTab;
import com.mathworks.toolstrip.components.TSButton;
import com.mathworks.toolstrip.sections.FlowToolstripSection;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class TextMarkupTab extends DefaultToolstripTab {

    /**
     * Resource folders: common icons are resolved through IconEnumerationUtils and the rest
     * through this class.
     */
    private static final String COMMON_RES_PATH = "/com/mathworks/common/icons/resources/";
    private static final String APPS_RES_PATH = "/com/mathworks/project/impl/resources/";
    
    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public TextMarkupTab() {
        super("deployment", "Deployment");
    }

    // -------------------------------------------------------------------------
    // Toolstrip Initialization
    // -------------------------------------------------------------------------

    @Override
    public void initializeToolstrip() {
        // Sets T as the tab's keyboard mnemonic.
        setAttribute(ToolstripTab.MNEMONIC, "T");
        
        try {
            final FlowToolstripSection markupSection = new FlowToolstripSection("markups", "Text Formatting");
            
            final TSButton boldButton = makeAppButton("Bold_16.png", "<b>", "</b>");
            final TSButton italicButton = makeAppButton("Italic_16.png", "<i>", "</i>");
            final TSButton monospaceButton = makeAppButton("Monospace_16.png", "<tt>", "</tt>");
            final TSButton linkButton = makeAppButton("Link_16.png", "<a href=\"\">", "</a>");
            final TSButton bulletedListButton = makeCommonButton("bulleted_list_ts_16.png", "<ul><li>", "</li></ul>");
            final TSButton numberedListButton = makeCommonButton("numbered_list_ts_16.png", "<ol><li>", "</li></ol>");
            
            markupSection.add(boldButton);
            markupSection.add(italicButton);
            markupSection.add(monospaceButton);
            markupSection.add(linkButton);
            markupSection.add(bulletedListButton);
            markupSection.add(numberedListButton);

            // Reached only after all six icons loaded, so the section is added either complete or
            // not at all.
            getModel().add(markupSection);
        } catch (IOException e) {
            // Icons could not be loaded; the formatting section is left out.
        }
    }

    private TSButton makeAppButton(String icon, String open, String close) throws IOException {
        // If the icon resource is missing, getResource returns null, and ImageIO.read then throws
        // IllegalArgumentException, which the IOException catch does not handle.
        final ImageIcon image = new ImageIcon(ImageIO.read(getClass().getResource(APPS_RES_PATH + icon)));
        return new TextFormatButton(image, open, close);
    }

    private TSButton makeCommonButton(String icon, String open, String close) throws IOException {
        // Resolved through IconEnumerationUtils so the common icon folder is found through that
        // class's loader.
        final ImageIcon image = new ImageIcon(ImageIO.read(IconEnumerationUtils.class.getResource(COMMON_RES_PATH + icon)));
        return new TextFormatButton(image, open, close);
    }

    /**
     * A toolstrip button showing only its icon, drawn by the same Project.FormatButtonUI delegate
     * as the delete button in the products list.
     */
    private class TextFormatButton extends TSButton {

        private ActionListener fActionListener;
        private KeyListener fKeyListener;

        TextFormatButton(final ImageIcon icon, final String open, final String close) {           
            super(icon);
        }

        public void removeListeners() {
            removeActionListener(fActionListener);
            removeKeyListener(fKeyListener);    
        }

        @Override
        public String getUIClassID() {
            return "Project.FormatButtonUI";
        }
    }

}
