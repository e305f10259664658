/*
 * Checks the messages that the name, ASCII-name and directory rules and AuthoringValidator
 * produce; a null message means the input is valid. The name rules take either a whole string or
 * one typed KeyEvent and word the two cases differently. AuthoringValidator is run on a project
 * config as its main file, name and version change.
 */
package com.mathworks.deployment.widgets.validation;

import com.mathworks.deployment.TestProjects;
import com.mathworks.project.api.Severity;
import com.mathworks.project.api.ValidationMessage;
import com.mathworks.project.impl.model.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JTextField;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class ValidationRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static KeyEvent typed(char c) {
        // Java requires VK_UNDEFINED as the key code of a KEY_TYPED event; the throwaway text
        // field only serves as the source.
        return new KeyEvent(new JTextField(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
    }

    @Test
    public void nameRulesReportIllegalAndNonAsciiCharacters() {
        NameFormatRule name = new NameFormatRule();
        // Spaces are allowed, so "my app" gives no message.
        assertNull(name.getErrorMessage("my app"));
        assertEquals("'a?b' is not a valid name. A name cannot contain any of " + NameFormatRule.INVALID_CHARS + ".",
                name.getErrorMessage("a?b"));
        // A single typed character names the character instead of quoting a whole name.
        assertEquals("The character '*' is not allowed in a name.", name.getErrorMessage(typed('*')));
        assertNull(name.getErrorMessage(typed('a')));

        ASCIINameFormatRule ascii = new ASCIINameFormatRule();
        // 'é' is outside ASCII, so the ASCII rule rejects "café" though the plain name rule has no
        // objection.
        assertEquals("'caf\u00e9' contains characters that are not ASCII.", ascii.getErrorMessage("caf\u00e9"));
        // An illegal character is reported before a non-ASCII one.
        assertTrue(ascii.getErrorMessage("caf\u00e9?").startsWith("'caf\u00e9?' is not a valid name."));
        assertEquals("The character '\u00e9' is not an ASCII character.", ascii.getErrorMessage(typed('\u00e9')));
        assertNull(ascii.getErrorMessage("plain"));
    }

    @Test
    public void directoryRuleTellsMissingFromPlainFile() throws Exception {
        ExistingDirectoryRule rule = new ExistingDirectoryRule();
        File file = tmp.newFile("f.txt");
        File missing = new File(tmp.getRoot(), "missing");
        // An existing folder passes; a missing path and a plain file each get their own message.
        assertNull(rule.getErrorMessage(tmp.getRoot().getPath()));
        assertEquals("The folder '" + missing.getPath() + "' does not exist.", rule.getErrorMessage(missing.getPath()));
        assertEquals("'" + file.getPath() + "' is not a folder.", rule.getErrorMessage(file.getPath()));
    }

    @Test
    public void authoringValidatorNeedsANameOnceThereIsAMainFile() throws Exception {
        Configuration config = TestProjects.project(tmp.getRoot(), "v").getConfiguration();
        config.setParamAsString("param.version", "1.0");
        AuthoringValidator validator = new AuthoringValidator();
        // With no main file, no message is expected even though the application name was never
        // set.
        assertTrue(validator.validate(config).isEmpty());

        // Once there is a main file, "1.x" gives two messages in order: the blank name first, then
        // the version error.
        config.getFileSet("fileset.main").add(Collections.singleton(tmp.newFile("main.m")));
        config.setParamAsString("param.version", "1.x");
        List<ValidationMessage> messages = validator.validate(config);
        assertEquals(2, messages.size());
        assertEquals("The application name must not be blank.", messages.get(0).getText());
        assertEquals(Severity.ERROR, messages.get(1).getSeverity());
        assertEquals("The version must be numbers separated by periods, such as 1.0.", messages.get(1).getText());

        config.setParamAsString("param.appname", "App");
        // Four numeric parts with a name set validate with no messages.
        config.setParamAsString("param.version", "1.2.3.4");
        assertTrue(validator.validate(config).isEmpty());
        assertEquals("Each part of the version can have at most five digits.",
                AuthoringValidator.validateVersion("1.123456").getText());
        // A null version is expected to give a message rather than pass.
        assertNotNull(AuthoringValidator.validateVersion(null));
    }
}
