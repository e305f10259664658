/*
 * Tests the project life cycle of AbstractDeploymentService through a minimal subclass. The tests
 * cover creating a project from a folder and a name, saving, closing, reopening, save-as, renaming
 * and closing with save. They also check the error types and messages for bad locations and the
 * refusal of a project made for another target. Service supplies only the two path-based hooks.
 * Its createNewProject writes the project to disk before registering its configuration, and its
 * openProject checks that the file exists and then opens it for TestProjects.TARGET. Every other
 * call is made on the base class by project name.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.TestProjects;
import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.InvalidProjectException;
import com.mathworks.project.api.UnavailableTargetException;
import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;

import static org.junit.Assert.*;

public class AbstractDeploymentServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest plug-in service: new projects are saved at once, opened ones must be of its target. */
    static class Service extends AbstractDeploymentService {
        /**
         * Saves at once, so the new project has a file on disk from the start; it then registers
         * the configuration and returns the name that later calls use.
         */
        @Override
        public String createNewProject(String absPath) throws InvalidProjectException {
            Project project = new Project(new File(absPath), TestProjects.TARGET);
            new SaveHandler().save(project);
            return openConfiguration(project.getConfiguration());
        }

        @Override
        public String openProject(String absPath) throws InvalidFormatException, UnavailableTargetException,
                InvalidProjectException, FileNotFoundException {
            // The existence check comes first, so a missing file fails with FileNotFoundException
            // and its path message; the open then uses this service's target key, which makes
            // another target's project fail.
            ProjectFileValidatorService.validateExistenceOfProjectBeforeOpen(absPath);
            return openConfiguration(ProjectConfigurationFactory.openProject(absPath, TestProjects.TARGET.getKey()));
        }
    }

    @Test
    public void savedProjectReopensWithItsParamsAndFilesets() throws Exception {
        Service service = new Service();
        // Spaces and the colon are dropped from the requested name: " My:App " becomes "MyApp",
        // which also names the file MyApp.prj in the folder.
        String name = service.createNewProject(tmp.getRoot().getPath(), " My:App ");
        assertEquals("MyApp", name);
        File main = tmp.newFile("main.m");
        Configuration config = service.getConfiguration(name);
        config.setParamAsString("param.appname", "My App");
        config.getFileSet("fileset.main").add(Collections.singleton(main));
        assertTrue(service.save(name));
        // Passing false closes without saving; the save just before has already written the
        // parameter and the main file.
        service.closeProject(name, false);
        assertFalse(service.isProjectOpen(name));

        String reopened = service.openProject(new File(tmp.getRoot(), "MyApp.prj").getPath());
        // After reopening, the reopened project is the only one open.
        assertArrayEquals(new String[]{"MyApp"}, service.getOpenProjects());
        assertEquals("My App", service.getConfiguration(reopened).getParamAsString("param.appname"));
        // The fileset gives back the main file in absolute form.
        assertEquals(Collections.singleton(main.getAbsoluteFile()),
                service.getConfiguration(reopened).getFileSet("fileset.main").getFiles());
    }

    @Test
    public void locationErrorsCarryTheLibraryMessagesWithThePath() throws Exception {
        Service service = new Service();
        File missing = new File(tmp.getRoot(), "missing");
        try {
            // A folder that does not exist fails with FileNotFoundException naming the folder's
            // path.
            service.createNewProject(missing.getPath(), "a");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("The folder " + missing.getPath() + " does not exist.", e.getMessage());
        }
        File existing = tmp.newFile("taken.prj");
        try {
            // A .prj file with the requested name already in the folder fails with
            // NameCollisionException, which carries the file's absolute path.
            service.createNewProject(tmp.getRoot().getPath(), "taken");
            fail();
        } catch (NameCollisionException e) {
            assertEquals(existing.getAbsolutePath(), e.getCollidingName());
            assertEquals("The project file " + existing.getAbsolutePath() + " already exists.", e.getMessage());
        }
        // A plain file is no folder that can be written to.
        try {
            service.createNewProject(existing.getPath(), "b");
            fail();
        } catch (ReadOnlyException e) {
            assertEquals("The folder '" + existing.getPath() + "' cannot be written.", e.getMessage());
        }
        try {
            service.openProject(new File(tmp.getRoot(), "none.prj").getPath());
            fail();
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage().endsWith("none.prj does not exist."));
        }
    }

    @Test
    public void saveAsRenameAndCloseFollowTheirContracts() throws Exception {
        Service service = new Service();
        String name = service.createNewProject(tmp.getRoot().getPath(), "first");
        try {
            // Asking for a name that is not open throws InvalidProjectException.
            service.getConfiguration("unknown");
            fail();
        } catch (InvalidProjectException expected) {
        }
        File copy = new File(tmp.getRoot(), "copy.prj");
        // After saveAs, the open project points at the new file.
        assertTrue(service.saveAs(name, copy.getPath()));
        assertEquals(copy.getAbsolutePath(), service.getProjectFileLocation(name));

        // Renaming registers the project under the new name and drops the old one.
        service.renameProject(name, "renamed");
        assertFalse(service.isProjectOpen(name));
        assertEquals("renamed", service.getConfiguration("renamed").getName());

        // Closing with save writes the change made since the last save.
        service.getConfiguration("renamed").setParamAsString("param.version", "2.0");
        service.closeProject("renamed");
        assertEquals(0, service.getOpenProjects().length);
        // Reopening the save-as copy shows that closing with save wrote the new version into that
        // file.
        assertEquals("2.0", service.getConfiguration(service.openProject(copy.getPath())).getParamAsString("param.version"));
    }

    @Test
    public void projectOfAnotherTargetIsRefused() throws Exception {
        // The project is saved for a different target key, so the service's own key does not match
        // it.
        Project other = new Project(new File(tmp.getRoot(), "other.prj"), TestProjects.target("target.other"));
        new SaveHandler().save(other);
        try {
            new Service().openProject(other.getFile().getPath());
            fail();
        } catch (InvalidProjectException expected) {
        }
    }
}
