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
        @Override
        public String createNewProject(String absPath) throws InvalidProjectException {
            Project project = new Project(new File(absPath), TestProjects.TARGET);
            new SaveHandler().save(project);
            return openConfiguration(project.getConfiguration());
        }

        @Override
        public String openProject(String absPath) throws InvalidFormatException, UnavailableTargetException,
                InvalidProjectException, FileNotFoundException {
            ProjectFileValidatorService.validateExistenceOfProjectBeforeOpen(absPath);
            return openConfiguration(ProjectConfigurationFactory.openProject(absPath, TestProjects.TARGET.getKey()));
        }
    }

    @Test
    public void savedProjectReopensWithItsParamsAndFilesets() throws Exception {
        Service service = new Service();
        String name = service.createNewProject(tmp.getRoot().getPath(), " My:App ");
        assertEquals("MyApp", name);
        File main = tmp.newFile("main.m");
        Configuration config = service.getConfiguration(name);
        config.setParamAsString("param.appname", "My App");
        config.getFileSet("fileset.main").add(Collections.singleton(main));
        assertTrue(service.save(name));
        service.closeProject(name, false);
        assertFalse(service.isProjectOpen(name));

        String reopened = service.openProject(new File(tmp.getRoot(), "MyApp.prj").getPath());
        assertArrayEquals(new String[]{"MyApp"}, service.getOpenProjects());
        assertEquals("My App", service.getConfiguration(reopened).getParamAsString("param.appname"));
        assertEquals(Collections.singleton(main.getAbsoluteFile()),
                service.getConfiguration(reopened).getFileSet("fileset.main").getFiles());
    }
}
