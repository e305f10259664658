package com.mathworks.deployment.util;

import com.mathworks.deployment.model.FunctionSignature;
import com.mathworks.widgets.text.mcode.MTree;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Utility for generating {@link FunctionSignature}
 */
public class FunctionSignatureFactory {

    /**
     * Placeholder recorded for an argument that is a NOT node (e.g. "~").
     */
    private static String FUNCSIGFAC_TYPE_MISMATCH = "~";
    
    /**
     * Function to construct FunctionSignature from existing file
     * @param preFile file to search for function signature.
     * @return FunctionSignature in the file, else null if the file is missing or cannot be parsed
     */
    public static FunctionSignature getFunctionSignature(File preFile){
        return getSignatureFromFile(preFile);
    }
    
    /**
     * Construct FunctionSignature from existing file
     * @param preFile file to generate FunctionSignature from, if file is null or name is blank return null.
     * @return FunctionSignature from file; its argument lists are empty when no function is defined.
     */
    private static FunctionSignature getSignatureFromFile(final File preFile){
        // If null input, or blank filename
        if(null == preFile || preFile.getName().isEmpty()){
            return null;
        }
        
        // For a .p file the sibling .m is parsed; a missing one yields null.
        File fileToParse = getParsableSignatureFile(preFile);
        if(!fileToParse.exists()){
            return null;
        }
        
        // The name comes from the original file, so "f.p" gives "f" even when "f.m" is parsed.
        String funcNameNoExt = FilenameUtils.getBaseName(preFile.getName());
        List<String> inputNames = new LinkedList<String>();
        List<String> outputNames = new LinkedList<String>();
        
        // Mtree parse
        MTree tree = null;
        try {
            // Any parse exception yields null rather than a signature with empty lists.
            tree = MTree.parse(fileToParse);
        } catch (Exception e) {
            return null;
        }
        if(null != tree && !tree.isEmpty()){
            // Get list of function Node
            List<MTree.Node> functionNodes = tree.findAsList(new MTree.NodeType[]{MTree.NodeType.FUNCTION});
            // One function body
            if(!functionNodes.isEmpty()){
                // Only the first function node supplies the arguments; later functions are
                // ignored.
                List<MTree.Node> inputNodes = functionNodes.get(0).getInputArguments();
                List<MTree.Node> outputNodes = functionNodes.get(0).getOutputArguments();
                // Iterate inputArgs
                for (MTree.Node node : inputNodes) {
                    // Ignored arguments such as "~" are recorded as "~" so argument positions keep
                    // their count.
                    if(MTree.NodeType.NOT.equals(node.getType())){
                        inputNames.add(FUNCSIGFAC_TYPE_MISMATCH);
                    }else{
                        inputNames.add(node.getText());
                    }
                }
                // Iterate outputArgs
                for (MTree.Node node : outputNodes) {
                    if(MTree.NodeType.NOT.equals(node.getType())){
                        outputNames.add(FUNCSIGFAC_TYPE_MISMATCH);
                    }else{
                        outputNames.add(node.getText());
                    }
                }
            }
        }
        
        
        return new FunctionSignature(funcNameNoExt, inputNames, outputNames);
    }
    
    /**
     * Map a .p file to its corresponding .m file
     * @param preFile file to check
     * @return the .m of a .p file, else preFile.
     */
    public static File getParsableSignatureFile(final File preFile){
        // If have corresponding .m, parse that
        if(preFile.getName().endsWith(".p")){
            return new File(FilenameUtils.removeExtension(preFile.getAbsolutePath()) +
                    ".m");
        }else{
            return preFile;
        }
    }
}
