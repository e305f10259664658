/*
 * Tests the metadata setters and getters of AbstractAuthoringDeploymentService, the saving and
 * restoring of default contact details between projects, and the checks on versions and names. It
 * also tests how DefaultGuidManagement keeps and replaces a GUID. The Service subclass only
 * registers an unsaved project's configuration under a name, and every later call takes that name.
 * A name that is not open throws InvalidProjectException. Refused values leave the earlier value
 * in place.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.TestProjects;
import com.mathworks.project.api.InvalidProjectException;
import com.mathworks.project.impl.model.Configuration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.*;

public class AuthoringServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The smallest authoring plug-in service. */
    static class Service extends AbstractAuthoringDeploymentService {
        @Override
        public String createNewProject(String absPath) throws InvalidProjectException {
            // The project is never saved; registering its configuration is enough for the setters
            // and getters.
            return openConfiguration(new com.mathworks.project.impl.model.Project(new File(absPath), TestProjects.TARGET).getConfiguration());
        }

        @Override
        public String openProject(String absPath) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void metadataRoundTripsThroughTheConfiguration() throws Exception {
        Service service = new Service();
        String p = service.createNewProject(new File(tmp.getRoot(), "app.prj").getPath());
        File splash = tmp.newFile("splash.png");
        service.setApplicationName(p, "App");
        service.setVersion(p, "1.2.3");
        service.setAuthorName(p, "Ann");
        service.setEmail(p, "ann@example.com");
        service.setCompany(p, "Acme");
        service.setSummary(p, "Short");
        service.setDescription(p, "Long");
        service.setIdentifier(p, "id-1");
        // The splash screen is set by path and read back as an absolute path.
        service.setSplashScreen(p, splash.getPath());
        assertEquals("App", service.getApplicationName(p));
        assertEquals("1.2.3", service.getVersion(p));
        assertEquals("Ann", service.getAuthorName(p));
        assertEquals("ann@example.com", service.getEmail(p));
        assertEquals("Acme", service.getCompany(p));
        assertEquals("Short", service.getSummary(p));
        assertEquals("Long", service.getDescription(p));
        assertEquals("id-1", service.getIdentifier(p));
        assertEquals(splash.getAbsolutePath(), service.getSplashScreen(p));
        // Setting the author also fills the watermark parameter with the same name.
        assertEquals("Ann", service.getConfiguration(p).getParamAsString("param.authnamewatermark"));
        service.removeSplashScreen(p);
        assertNull(service.getSplashScreen(p));

        // The contact details of the first project are stored as defaults and then copied into a
        // new project.
        service.saveDefaultContact(p);
        String q = service.createNewProject(new File(tmp.getRoot(), "other.prj").getPath());
        service.restoreDefaultContact(q);
        assertEquals("Ann", service.getAuthorName(q));
        assertEquals("ann@example.com", service.getEmail(q));
        assertEquals("Acme", service.getCompany(q));
    }

    @Test
    public void emptyNameAndBadVersionsAreRefused() throws Exception {
        Service service = new Service();
        String p = service.createNewProject(new File(tmp.getRoot(), "app.prj").getPath());
        service.setVersion(p, "1.0");
        // A single number, a trailing period, letters and five parts are all refused with the same
        // message, and 123456.1 is refused too.
        for (String bad : new String[]{"1", "1.0.", "a.b", "1.2.3.4.5"}) {
            try {
                service.setVersion(p, bad);
                fail(bad);
            } catch (IllegalStateException e) {
                assertEquals("The version must be numbers separated by periods, such as 1.0.", e.getMessage());
            }
        }
        try {
            service.setVersion(p, "123456.1");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("1.0", service.getVersion(p));
        try {
            service.setApplicationName(p, "");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            service.getVersion("closed");
            fail();
        } catch (InvalidProjectException expected) {
        }
    }

    @Test
    public void guidIsKeptOnceGeneratedAndReplacedOnDemand() {
        Configuration config = TestProjects.project(tmp.getRoot(), "g").getConfiguration();
        DefaultGuidManagement guids = new DefaultGuidManagement();
        // A blank GUID counts as missing, so the first call creates one of 36 characters and the
        // second returns it unchanged; regenerateGuid then writes a different one.
        config.setParamAsString("param.guid", "  ");
        String guid = guids.generateOrGetGuid(config);
        assertEquals(36, guid.length());
        assertEquals(guid, guids.generateOrGetGuid(config));
        guids.regenerateGuid(config);
        assertNotEquals(guid, config.getParamAsString("param.guid"));
    }
}
