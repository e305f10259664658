/*
 * Tests read function signatures out of code files written into a temporary folder, and round-trip
 * them through their text form. The factory takes the first function declaration in a file, so a
 * later helper function is ignored. It reads a .p file through the .m file of the same name beside
 * it. A file with no declaration gives a signature named after the file with no parameters, while
 * a null file or a .p file with no sibling gives null.
 */
package com.mathworks.deployment.util;

import com.mathworks.deployment.model.FunctionSignature;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

public class FunctionSignatureFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text with the platform default charset, overwrites any file of the same name, and
     * returns the file.
     */
    private File code(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void firstFunctionIsReadIntoInputsAndOutputsAndBackFromText() throws Exception {
        // The leading comment line and the trailing helper check that only the first function line
        // is parsed, and the tilde placeholders keep their positions in both lists.
        File file = code("area.m", "% computes things\nfunction [a, ~, varargout] = area(w, ~, varargin)\n"
                + "a = w;\nend\nfunction b = helper(x)\nend\n");
        FunctionSignature signature = FunctionSignatureFactory.getFunctionSignature(file);
        assertEquals("area", signature.getFunctionName());
        assertEquals(Arrays.asList("w", "~", "varargin"), signature.getInputParameterNames());
        assertEquals(Arrays.asList("a", "~", "varargout"), signature.getOutputParameterNames());
        assertTrue(signature.getInputParameterList().hasVararg());
        assertTrue(signature.getOutputParameterList().hasVararg());
        // varargin sits at index 2 and is not counted, which leaves w and the tilde as the two
        // fixed inputs.
        assertEquals(2, signature.getInputParameterList().getNumberOfNonVariableArguments());
        assertEquals("varargin", signature.getInputParameterList().getParameterName(2));

        String text = signature.toString();
        // The text form puts a space between the name and the opening parenthesis, and parsing
        // that text back gives the same name and parameter lists.
        assertEquals("[a, ~, varargout] = area (w, ~, varargin)", text);
        FunctionSignature read = new FunctionSignature(text);
        assertEquals("area", read.getFunctionName());
        assertEquals(signature.getInputParameterNames(), read.getInputParameterNames());
        assertEquals(signature.getOutputParameterNames(), read.getOutputParameterNames());
    }

    @Test
    public void pFileIsReadThroughItsCodeSiblingAndOddFilesGiveLittle() throws Exception {
        code("calc.m", "function out = calc\nout = 1;\n");
        // The .p content is arbitrary because the signature comes from calc.m, whose declaration
        // has no parentheses, so there are no inputs and the text shows an empty pair.
        File pFile = code("calc.p", "binary");
        FunctionSignature signature = FunctionSignatureFactory.getFunctionSignature(pFile);
        assertEquals("calc", signature.getFunctionName());
        assertEquals(Collections.singletonList("out"), signature.getOutputParameterNames());
        assertFalse(signature.hasInputParameters());
        assertEquals("[out] = calc ()", signature.toString());

        assertNull(FunctionSignatureFactory.getFunctionSignature(code("lonely.p", "binary")));
        assertNull(FunctionSignatureFactory.getFunctionSignature(null));
        FunctionSignature script = FunctionSignatureFactory.getFunctionSignature(code("script.m", "x = 1;\n"));
        assertEquals("script", script.getFunctionName());
        assertTrue(script.getInputParameterNames().isEmpty());

        // A bare name parses to a signature with no parameters, and a list without spaces after
        // its commas still splits into separate names.
        FunctionSignature bare = new FunctionSignature("go");
        assertEquals("go", bare.getFunctionName());
        assertEquals("go ()", bare.toString());
        assertEquals(Arrays.asList("x", "y"), new FunctionSignature("f (x,y)").getInputParameterNames());
    }
}
