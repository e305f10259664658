/*
 * Validates a requested project file location and returns its absolute path.
 * getValidProjectFileLocation cleans the name, checks that the folder exists, appends ".prj" when
 * it is absent, rejects a path that already exists, and then tests whether the folder can be
 * written to by creating and deleting a temporary file. Failures are reported as
 * FileNotFoundException, NameCollisionException or ReadOnlyException, with messages taken from the
 * resource bundle. The two public existence checks can also be called on their own.
 */
package com.mathworks.deployment.services;

import com.mathworks.deployment.plugin.DeploymentMessageUtils;
import com.mathworks.deployment.widgets.validation.NameFormatRule;
import com.mathworks.project.api.InvalidFormatException;
import com.mathworks.project.api.UnavailableTargetException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.regex.Matcher;

public class ProjectFileValidatorService
{
    public static String getValidProjectFileLocation(String folderName, String fileName) throws UnavailableTargetException, InvalidFormatException, FileNotFoundException
    {
        // The name is filtered before the extension is added, so ".prj" is appended to the cleaned
        // name. For example, "Prüf" loses the non-ASCII "ü".
        fileName = getFilteredName(fileName);
        validateExistenceOfPath(folderName);
        fileName = addExtensionToFileNameIfAbsent(fileName);
        File fullPath = new File(folderName, fileName);
        validateProjectDoesNotExistYet(fullPath);
        // The write test runs only after the name and collision checks pass, so a rejected name
        // never causes a temporary file to be created.
        validatePathIsWritable(folderName);
        return fullPath.getAbsolutePath();
    }

    private static void validatePathIsWritable(final String folderName)
    {
        try
        {
            // If createTempFile cannot create the file in the folder it throws IOException, which
            // is reported as ReadOnlyException. On success the test file is deleted once it is
            // found.
            Path tempFile = Files.createTempFile(Paths.get(folderName), "foo", "tmp");
            //TODO: A better way to see if the path is writable?
            if (tempFile.toFile().exists())
                tempFile.toFile().delete(); // OK, writable
            else
                throw new ReadOnlyException(folderName);
        } catch (IOException e)
        {
            throw new ReadOnlyException(folderName);
        }
    }

    private static void validateProjectDoesNotExistYet(File fullPath)
    {
        if (fullPath.exists())
            throw new NameCollisionException(
                    fullPath.getAbsolutePath(), MessageFormat.format(DeploymentMessageUtils.getString(
                    "project.services.collision.error"), fullPath.getAbsolutePath()));
    }

    private static String addExtensionToFileNameIfAbsent(String fileName)
    {
        String newName = fileName;
        // The suffix check is case-sensitive, so "a.PRJ" becomes "a.PRJ.prj".
        if (!newName.endsWith(".prj"))
        {
            newName += ".prj";
        }
        return newName;
    }

    public static void validateExistenceOfPath(String folderName) throws FileNotFoundException
    {
        if (!doesFileExist(folderName))
            throw new FileNotFoundException(MessageFormat.format(DeploymentMessageUtils.getString(
                    "project.services.folder.error"), folderName));
    }

    public static void validateExistenceOfProjectBeforeOpen(String absolutePath) throws
            FileNotFoundException
    {
        if (!doesFileExist(absolutePath))
            throw new FileNotFoundException(MessageFormat.format(DeploymentMessageUtils.getString(
                    "project.services.nonexistent.error"), absolutePath));
    }

    private static String getFilteredName(String displayName)
    {
        // Each single character is kept only if it encodes as US-ASCII and NameFormatRule.PATTERN
        // does not match it. Surrounding whitespace is then trimmed. Because characters are taken
        // one UTF-16 unit at a time, both halves of a surrogate pair fail the ASCII test and are
        // dropped.
        CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();
        String removedMarkInputText = "";
        for (int iVal = 0; iVal < displayName.length(); iVal++)
        {
            String character = displayName.substring(iVal, iVal + 1);
            Matcher m = NameFormatRule.PATTERN.matcher(character);
            if (asciiEncoder.canEncode(character) && !m.find())
            {
                removedMarkInputText += character;
            }
        }
        return removedMarkInputText.trim();
    }

    private static boolean doesFileExist(String folderName)
    {
        return new File(folderName).exists();
    }
}
