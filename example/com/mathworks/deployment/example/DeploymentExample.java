/*
 * Opens a window that shows the library's authoring form and fileset editor for a new project in a
 * temporary folder. main first installs the look and feel, then builds a target from eight params
 * and one fileset whose filter keeps two file patterns, and registers that target before any
 * project is made for it. It creates the project file in a fresh temp folder and seeds two params.
 * On the event thread it then builds the frame, makes the content panel the current client of the
 * project GUI, and binds both editors to the same configuration before showing the window.
 */
package com.mathworks.deployment.example;

import com.mathworks.deployment.desktop.AuthoringPanel;
import com.mathworks.deployment.filesetui.DefaultFileSetEditor;
import com.mathworks.deployment.model.DefaultUIFileset;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.plaf.LookAndFeel;
import com.mathworks.project.impl.model.FileSetDefinition;
import com.mathworks.project.impl.model.FileSetFilter;
import com.mathworks.project.impl.model.FileSetRule;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.Target;
import com.mathworks.project.impl.plugin.PluginManager;
import com.mathworks.project.impl.settingsui.ParamWidgetBinder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Plays the host and a plug-in: declares a target, creates a project and shows the library's
 * authoring panel and fileset editor bound to its configuration.
 */
public class DeploymentExample {
    public static void main(String[] args) throws Exception {
        // Done first, before any Swing component exists, as the host does when it starts.
        LookAndFeel.install();
        // The filter limits the main fileset to two file patterns; the false second argument is
        // passed to each rule as it stands.
        final FileSetFilter codeFiles = new FileSetFilter("Code files");
        codeFiles.addRule(new FileSetRule("*.m", false));
        codeFiles.addRule(new FileSetRule("*.mlapp", false));
        // Four params carry a text as their second argument and four pass null; the single fileset
        // definition ties the filter above to the key fileset.main.
        final Target target = new Target("target.example.app",
                Arrays.asList(new Param("param.appname", "Application name"),
                              new Param("param.version", null),
                              new Param("param.authnamewatermark", null),
                              new Param("param.email", null),
                              new Param("param.company", "Company"),
                              new Param("param.summary", "Summary"),
                              new Param("param.description", "Description"),
                              new Param("param.screenshot", null)),
                Collections.singletonList(new FileSetDefinition("fileset.main", codeFiles)));
        // Registered before the Project below is built, since the project is made for this target.
        PluginManager.registerTarget(target);

        // A new temp directory on each run, so no earlier example.prj is written over.
        final File folder = Files.createTempDirectory("deployment-example").toFile();
        final Project project = new Project(new File(folder, "example.prj"), target);
        // Seeded before the form is bound, so the form opens already showing these values.
        project.getConfiguration().setParamAsString("param.appname", "Example App");
        project.getConfiguration().setParamAsString("param.version", "1.0");

        // main returns once this is queued; all Swing work runs on the event thread, and the
        // visible frame keeps the program running.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final MJFrame frame = new MJFrame("Deployment example");
                final MJPanel content = new MJPanel(new BorderLayout());
                // Set before the editors are created; the supplier hands back the same content
                // panel on every call.
                ProjectGUI.getInstance().setCurrentClient(() -> content);

                // The three strings are the preference keys under which the form's default-contact
                // link saves author, email and company.
                final AuthoringPanel authoring = new AuthoringPanel("exampleAuthor", "exampleEmail", "exampleCompany");
                // The binder writes each edited widget value back into the project's
                // configuration; null goes to the icon picker and the next three slots.
                authoring.setConfiguration(project, new ParamWidgetBinder(project.getConfiguration()), null,
                        null, null, null, true, Color.WHITE);
                // Wraps the same fileset object that the target declared under fileset.main, so
                // this editor works on the project's main files.
                final DefaultFileSetEditor editor = new DefaultFileSetEditor(
                        new DefaultUIFileset(project.getConfiguration().getFileSet("fileset.main")), null, "Main file");

                // The form fills the centre and the fileset editor sits beneath it.
                content.add(authoring.getComponent(), BorderLayout.CENTER);
                content.add(editor.getComponent(), BorderLayout.SOUTH);
                frame.setContentPane(content);
                // Closing the window exits the JVM.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // Sizes the frame to its content's preferred size before it is shown.
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
