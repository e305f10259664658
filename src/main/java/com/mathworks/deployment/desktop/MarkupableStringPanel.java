/*
 * A one-row toolbar of six text formatting buttons for a watermarked string widget. Each button is
 * a TextFormatButton built from an icon, the widget, and an opening and closing HTML tag pair:
 * bold, italic, monospace, link, bulleted list and numbered list. App icons load relative to this
 * class and list icons relative to IconEnumerationUtils. When ResolutionUtils scaling is enabled,
 * icons are scaled to the scaled form of 16 pixels.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.common.icons.IconEnumerationUtils;
import com.mathworks.deployment.widgets.IconUtils;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.settingsui.TextFormatButton;
import com.mathworks.project.impl.settingsui.WatermarkedStringWidget;
import com.mathworks.util.ResolutionUtils;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class MarkupableStringPanel extends MJPanel {

  private static final String COMMON_RES_PATH = "/com/mathworks/common/icons/resources/";
  private static final String APPS_RES_PATH = "/com/mathworks/project/impl/resources/";

  /**
   * Must be assigned before any button is made, because both helpers pass it into each
   * TextFormatButton.
   */
  private WatermarkedStringWidget fDescriptionWidget;

  public MarkupableStringPanel(WatermarkedStringWidget descriptionWidget) {
    fDescriptionWidget = descriptionWidget;

    // Six centered columns in one row, one per button, in the order they are added.
    setLayout(new FormLayout("center:d:none, center:d:none, center:d:none, center:d:none, center:d:none, center:d:none", "center:d:none"));
    setBackground(ResourceUtils.APP_BACKGROUND);

    MJButton b, i, tt, l, ul, ol;

    // The buttons are added only after all six are built, so if any icon fails to load, the stack
    // trace is printed and the toolbar is left empty.
    try {
      b = makeAppButton("Bold_16.png", "<b>", "</b>");
      i = makeAppButton("Italic_16.png", "<i>", "</i>");
      tt = makeAppButton("Monospace_16.png", "<tt>", "</tt>");
      // The link button wraps text in an anchor whose href is empty.
      l = makeAppButton("Link_16.png", "<a href=\"\">", "</a>");
      ul = makeCommonButton("bulleted_list_ts_16.png", "<ul><li>", "</li></ul>");
      ol = makeCommonButton("numbered_list_ts_16.png", "<ol><li>", "</li></ol>");

      CellConstraints cc = new CellConstraints();

      add(b, cc.xy(1, 1));
      add(i, cc.xy(2, 1));
      add(tt, cc.xy(3, 1));
      add(l, cc.xy(4, 1));
      add(ul, cc.xy(5, 1));
      add(ol, cc.xy(6, 1));

      b.setToolTipText(BuiltInResources.getString("details.textformat.bold.tooltip"));
      i.setToolTipText(BuiltInResources.getString("details.textformat.italic.tooltip"));
      tt.setToolTipText(BuiltInResources.getString("details.textformat.monospaced.tooltip"));
      l.setToolTipText(BuiltInResources.getString("details.textformat.hyperlink.tooltip"));
      ul.setToolTipText(BuiltInResources.getString("details.textformat.bulletedList.tooltip"));
      ol.setToolTipText(BuiltInResources.getString("details.textformat.numberedList.tooltip"));
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * The path starts with "/", so getResource resolves it from the classpath root through this
   * class's loader.
   */
  private MJButton makeAppButton(String filename, String open, String close) throws IOException {
    ImageIcon image;
    if (ResolutionUtils.scalingEnabled()) {
      image = new ImageIcon(IconUtils.scaleIcon(
          ImageIO.read(getClass().getResource(APPS_RES_PATH + filename)),
          ResolutionUtils.scaleSize(16)));
    } else {
      image = new ImageIcon(ImageIO.read(getClass().getResource(APPS_RES_PATH + filename)));
    }
    return new TextFormatButton(image, fDescriptionWidget, open, close);
  }

  /**
   * Same as makeAppButton, but reads the icon from the common icons folder through
   * IconEnumerationUtils.
   */
  private MJButton makeCommonButton(String filename, String open, String close) throws IOException {
    ImageIcon image;
    if (ResolutionUtils.scalingEnabled()) {
        image = new ImageIcon(IconUtils.scaleIcon(ImageIO.read(IconEnumerationUtils.class.getResource(COMMON_RES_PATH + filename)),
                                                  ResolutionUtils.scaleSize(16)));
    } else {
        image = new ImageIcon(ImageIO.read(IconEnumerationUtils.class.getResource(COMMON_RES_PATH + filename)));
    }

    return new TextFormatButton(image, fDescriptionWidget, open, close);
  }
}
