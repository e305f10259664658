package com.mathworks.deployment.widgets;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;
import com.mathworks.mwswing.FontUtils;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJTextField;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.project.impl.settingsui.validation.BasicTextValidator;
import com.mathworks.project.impl.settingsui.validation.ValidationRule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * MJTextField that shows a grey italic watermark while it is empty and unfocused, and shows an
 * error balloon tip while it has focus and is in an error state.
 */
@SuppressWarnings("serial")
public class WatermarkedMJTextField extends MJTextField {
	private List<ChangeListener> fChangeListeners;
	private List<ChangeListener> fFocusLostChangeListeners;
	private final String fWatermark;
	private String fActualText;
	private BalloonTip fTip;
	private boolean fShowingWatermark;
	private WidgetErrorHandler fErrorHandler;

	/**
	 * Field state and listener order in this constructor matter, because the first granular
	 * listener reads fShowingWatermark on every document change.
	 */
	public WatermarkedMJTextField(String defaultText, String name) {
		super();
		setName(name);
		fShowingWatermark = true;
		setToolTipText(defaultText);
		fFocusLostChangeListeners = new ArrayList<ChangeListener>();
		fErrorHandler = new WidgetErrorHandler();
		fChangeListeners = new ArrayList<ChangeListener>();
		// Registered first so that the actual text is kept up to date before
		// any other listener sees a document update. The plain text is read
		// from the superclass; while the watermark is shown the actual text
		// is empty.
		addGranularChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (fShowingWatermark) {
					fActualText = "";
				} else {
					fActualText = WatermarkedMJTextField.super.getText().trim();
				}
			}
		});
		// Must be assigned before turnOnWatermark, which writes this text into the field.
		fWatermark = defaultText;
		// Runs before createAndAddListeners, so showing the watermark fires no document listeners.
		// It also sets fActualText to "", which isActualTextEmpty needs to avoid dereferencing
		// null.
		turnOnWatermark();
		createAndAddListeners();
		createErrorBalloonTip();
	}

	public void addValidator(ValidationRule rule) {
		new BasicTextValidator(this, rule);
	}

	private void createAndAddListeners() {
		this.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent evt) {
				// Replaces the watermark with an empty plain field so the user types into black,
				// non-italic text.
				if (isActualTextEmpty()) {
					setPlainText("");
				}
			}

			public void focusLost(FocusEvent evt) {
				if (isActualTextEmpty()) {
					// A temporary focus loss, such as switching windows, leaves the field plain
					// and empty. Only a permanent loss shows the watermark again.
					if (!evt.isTemporary()) {
						turnOnWatermark();
					} else {
						setPlainText("");
					}
				}

				// Fire the broad change listeners regardless of whether the
				// content actually changed.
				for (ChangeListener listener : fFocusLostChangeListeners) {
					listener.stateChanged(new ChangeEvent(WatermarkedMJTextField.this));
				}
			}

		});

		this.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				fireChangeListeners();
			}

			public void removeUpdate(DocumentEvent e) {
				fireChangeListeners();
			}

			public void changedUpdate(DocumentEvent e) {
				fireChangeListeners();
			}
		});
	}

	private void createErrorBalloonTip() {
		fTip = new BalloonTip() {
			@Override
			protected void customizePopup(JidePopup popup) {
				super.customizePopup(popup);
				popup.setResizable(false);
				popup.setReturnFocusToOwner(false);
			}
		};
		fTip.setShadowStyle(null);
		fTip.setBalloonShape(new RoundedRectangularBalloonShape() {
			{
				this.setBalloonSizeRatio(0.8);
			}

			public Insets getInsets(Dimension preferredSize) {
				return new Insets(6, 6, 25, 6);
			}
		});

		this.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent evt) {
				if (fTip.isVisible()) {
					fTip.hide();
				}
			}

			public void focusGained(FocusEvent evt) {
				showErrorBalloonTip();
			}

		});
	}

	private void showErrorBalloonTip() {
		fTip.setContent(new MJLabel(fErrorHandler.getCurrentMessage()));
		// shift the tip left until it fits inside the window's right edge
		Point point =new Point(getWidth() / 2, 4);

		Window window = SwingUtilities.windowForComponent(this);
		if (window != null) {
			Point convertPoint = SwingUtilities.convertPoint(window, new Point(window.getWidth(), 0), this);
			// Steps left 2 px at a time. With width 200 (x=100), a window right edge at 250 and a
			// tip 180 wide, it stops at x=70. It also stops at x=0, so a tip wider than the space
			// can still overflow.
			while (point.getX() > 0 && fTip.getPreferredSize().getWidth() + point.getX() > convertPoint.getX()) {
				point.setLocation(point.getX() - 2, point.getY());
			}
		}

		// Content and position are always updated, but the tip is only shown while some message is
		// in error.
		if (fErrorHandler.getOverallErrorState()) {
			fTip.show(this, (int) point.getX(), (int) point.getY());
		}

	}

	public void setErrorState(boolean errorState, String message) {
		// to return the aggregated error state for whether or not to show
		// balloon tip
		boolean error = fErrorHandler.setErrorState(message, errorState);
		// keep the same color of this text field and other fields of the same
		// level
		updateErrorColor();
		// no current error, but balloon tip still shows
		if (!error && fTip.isVisible()) {
			fTip.hide();
		} else if (error && hasFocus() && !fTip.isVisible()) {
			// there is an error, but balloon tip is not visible, show it
			showErrorBalloonTip();
		}
	}

	private void updateErrorColor() {
		if (fErrorHandler.getOverallErrorState()) {
			setBackground(ResourceUtils.ERROR_COLOR);
		} else {
			setBackground(ResourceUtils.TEXTFIELD_BACKGROUND);
		}
	}

	/** Fires all granular document listeners. */
	private void fireChangeListeners() {
		for (ChangeListener listener : fChangeListeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * @return whether the actual (non-watermark) text is empty
	 * 
	 */
	public boolean isEmpty() {
		return isActualTextEmpty();
	}

	/**
	 * @param listener
	 *            add a listener that will be fired whenever the field loses focus
	 * 
	 */
	public void addBroadChangeListener(ChangeListener listener) {
		this.fFocusLostChangeListeners.add(listener);
	}

	/**
	 * @param listener
	 *            add a listener that gets fired for every document change
	 */
	public void addGranularChangeListener(ChangeListener listener) {
		this.fChangeListeners.add(listener);
	}

	private void turnOnWatermark() {
		fShowingWatermark = true;
		this.fActualText = "";
		setFont(FontUtils.getSystemUIFont().deriveFont(Font.ITALIC));
		setForeground(Color.GRAY);
		super.setText(this.fWatermark);
	}

	/**
	 * override the set text method such that watermark is turned off
	 * automatically
	 */
	@Override
	public void setText(String text) {
		// text must not be null. The stored value is trimmed, so "  a " is kept as "a".
		this.fActualText = text.trim();
		setPlainText(this.fActualText);
		// While focused, an empty value stays plain so the user can keep typing.
		if (!hasFocus() && isActualTextEmpty()) {
			turnOnWatermark();
		}
	}

	private void setPlainText(String text) {
		// Cleared before super.setText so the granular listener records the new text, not "".
		fShowingWatermark = false;
		setForeground(Color.BLACK);
		setFont(FontUtils.getSystemUIFont());
		super.setText(text);
	}

	/**
	 * Trimmed text, or "" while the watermark is shown; never the watermark itself.
	 */
	public String getActualText() {
		return this.fActualText;
	}

	private boolean isActualTextEmpty() {
		return this.fActualText.trim().isEmpty();
	}

}
