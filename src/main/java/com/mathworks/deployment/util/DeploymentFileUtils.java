package com.mathworks.deployment.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.io.IOCase;

public class DeploymentFileUtils
{

    /**
     * Recursively flatten files list: adds every file, including directories
     * and their contents, to {@code filesList}.
     */
    public static void recursiveFlattenFilesList(Collection<File> filesList, Collection<File> fileSetFiles)
    {
        for (File file : fileSetFiles)
        {
            // listFiles() returns null when a directory cannot be read; its contents are then skipped.
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null){
                recursiveFlattenFilesList(filesList, Arrays.asList(children));  
            }
            // Directories are added after their contents, so children precede their parent.
            filesList.add(file);
        }
    }
    
    // True if the .m file contains only blank lines and comment lines.
    public static boolean isMHelpFile(File mFile){
        
        // Extension check ignores case, so ".M" also qualifies.
        if(!IOCase.INSENSITIVE.checkEndsWith(mFile.getName(), ".m")){
            return false;
        }
        
        try(BufferedReader reader = new BufferedReader(new FileReader(mFile))) {
         
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                // Blank and comment lines are skipped; an empty file therefore counts as a help
                // file.
                if(line.length() == 0 || line.charAt(0) == '%'){
                    continue;
                }else{
                    return false;
                }
            }
            
        } catch (IOException e) {
            // An unreadable file is treated as not a help file.
            return false;
        }
        
        return true;
    }
    
}
