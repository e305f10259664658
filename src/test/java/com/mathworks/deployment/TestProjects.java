/*
 * Builds and registers the targets and projects the tests use. target makes a code filter of three
 * patterns, twelve params (nine with a null second argument, three with a text) and three
 * filesets, of which only fileset.main has a filter. It registers the target before returning it.
 * TARGET is built once when the class loads, and project always makes its project file for that
 * target.
 */
package com.mathworks.deployment;

import com.mathworks.project.impl.model.FileSetDefinition;
import com.mathworks.project.impl.model.FileSetFilter;
import com.mathworks.project.impl.model.FileSetRule;
import com.mathworks.project.impl.model.Param;
import com.mathworks.project.impl.model.Project;
import com.mathworks.project.impl.model.Target;
import com.mathworks.project.impl.plugin.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a plug-in that declares its target: the params and filesets of an app project.
 */
public final class TestProjects {
    /**
     * Built and registered when the class loads, so the target is registered before any project
     * call.
     */
    public static final Target TARGET = target("target.test.app");

    private TestProjects() {
    }

    public static Target target(String key) {
        FileSetFilter code = new FileSetFilter("Code");
        code.addRule(new FileSetRule("*.m", false));
        code.addRule(new FileSetRule("*.mlapp", false));
        code.addRule(new FileSetRule("*.p", false));
        List<Param> params = new ArrayList<>();
        // Named key2 because Java forbids a loop variable from reusing the name of the method's
        // key parameter.
        for (String key2 : Arrays.asList("param.appname", "param.version", "param.authnamewatermark", "param.email",
                "param.guid", "param.screenshot", "param.icon", "param.icons", "param.output")) {
            params.add(new Param(key2, null));
        }
        params.add(new Param("param.company", "Company"));
        params.add(new Param("param.summary", "Summary"));
        params.add(new Param("param.description", "Description"));
        Target target = new Target(key, params, Arrays.asList(new FileSetDefinition("fileset.main", code),
                new FileSetDefinition("fileset.resources"), new FileSetDefinition("fileset.depfun")));
        PluginManager.registerTarget(target);
        return target;
    }

    public static Project project(File folder, String name) {
        // Always uses the shared TARGET; for example, folder f and name p give the file f/p.prj.
        return new Project(new File(folder, name + ".prj"), TARGET);
    }
}
