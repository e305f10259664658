package com.mathworks.deployment.model;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A store of information such as input parameter names and output parameter names
 * in a MATLAB function/script. Basic functions are provided to query the parameters.
 */
public class FunctionSignature {
    private String fFunctionName;

    private InputParameterList fInputList;
    private OutputParameterList fOutputList;

    private static String FUNCSIG_OUTPUT_PARAM_START = "[";
    private static String FUNCSIG_OUTPUT_PARAM_END = "]";

    private static String FUNCSIG_INPUT_PARAM_START = "(";
    private static String FUNCSIG_INPUT_PARAM_END = ")";

    private static String FUNCSIG_PARAM_SEPARATOR = ", ";
    private static String FUNCSIG_OUTPUT_NAME_SEPARATOR = "=";

    /**
     * No copy is made; the parameter lists keep views of the lists passed in.
     */
    public FunctionSignature(String name,
                             List<String> inputParameterNames,
                             List<String> outputParameterNames){

        fFunctionName = name;

        fInputList = new InputParameterList(inputParameterNames);
        fOutputList = new OutputParameterList(outputParameterNames);
    }

    public FunctionSignature(String functionSignature) {
        fromString(functionSignature);
    }

    public FunctionParameterList getInputParameterList(){
        return fInputList;
    }

    public FunctionParameterList getOutputParameterList(){
        return fOutputList;
    }

    public String getFunctionName(){
        return fFunctionName;
    }

    public boolean hasInputParameters(){
        return fInputList.getNumberOfNamedParameters() > 0;
    }

    public boolean hasOutputParameters(){
        return fOutputList.getNumberOfNamedParameters() > 0;
    }

    public List<String> getInputParameterNames(){
        return fInputList.getParameterNames();
    }

    public List<String> getOutputParameterNames(){
        return fOutputList.getParameterNames();
    }

    public int getNumberOfNamedOutputs() {
        return fOutputList.getNumberOfNamedParameters();
    }

    public int getNumberOfNamedInputs() {
        return fInputList.getNumberOfNamedParameters();
    }

    /**
     * Can be used to get a normalized textual representation
     * of this function signature.
     *
     * @return the textual representation of this function
     *         signature.
     * */
    @Override
    public String toString() {
        // For ("f", ["x","varargin"], ["y"]) this gives "[y] = f (x, varargin)".
        String result = getFunctionName() + " " + FUNCSIG_INPUT_PARAM_START;

        List<String> inputParameters = getInputParameterNames();

        if (!inputParameters.isEmpty()) {
            result += StringUtils.join(inputParameters, FUNCSIG_PARAM_SEPARATOR);
        }

        result += FUNCSIG_INPUT_PARAM_END;

        List<String> outputParameters = getOutputParameterNames();

        if (!outputParameters.isEmpty()) {
            // The output part is placed in front only when there are outputs, so "f ()" has no
            // brackets.
            result = FUNCSIG_OUTPUT_PARAM_START +
                    StringUtils.join(outputParameters, FUNCSIG_PARAM_SEPARATOR) + FUNCSIG_OUTPUT_PARAM_END + " " + FUNCSIG_OUTPUT_NAME_SEPARATOR + " " + result;
        }

        return result;
    }

    /**
     * Initializes the {@code FunctionSignature} by parsing functionSignature
     * and finding the necessary I/O parameters.
     * It may not return input/output parameter lists that contain useful information
     * in the case of malformed function signatures. Only a minimum amount of validity
     * checks is done, and it is up to the caller to provide a non-null, valid function signature.
     * @param functionSignature - a function signature declaration found in a MATLAB function.
     */
    public void fromString(String functionSignature) {
        String functionName;

        int startOfFunctionName;
        if(functionSignature.contains(FUNCSIG_OUTPUT_NAME_SEPARATOR)){
            // The name starts one character past "=", skipping the space that follows it, so this
            // expects the "[y] = f (x)" layout that toString writes.
            startOfFunctionName = functionSignature.indexOf(FUNCSIG_OUTPUT_NAME_SEPARATOR) + FUNCSIG_OUTPUT_NAME_SEPARATOR.length() + FUNCSIG_OUTPUT_PARAM_END.length();
            functionName = functionSignature.substring(startOfFunctionName, functionSignature.length());

            // Subtracting one drops the space before "(". For "[y] = f (x)" the name is "f".
            functionName = functionName.substring(0, functionName.indexOf(FUNCSIG_INPUT_PARAM_START) - FUNCSIG_OUTPUT_PARAM_END.length());
        } else if (functionSignature.contains(FUNCSIG_INPUT_PARAM_START)) {
            // There was no output argument line. Use everything up to the "("
            // as the function name
            functionName = functionSignature.substring(0, functionSignature.indexOf(FUNCSIG_INPUT_PARAM_START) - FUNCSIG_OUTPUT_PARAM_END.length());
        }
        else {
            // There was only a function name
            functionName = functionSignature;
        }

        fFunctionName = functionName;

        // Check if this function has any output parameters
        if(functionSignature.contains(FUNCSIG_OUTPUT_PARAM_START) && functionSignature.contains(FUNCSIG_OUTPUT_PARAM_END)) {
            int start = functionSignature.indexOf(FUNCSIG_OUTPUT_PARAM_START) + FUNCSIG_OUTPUT_PARAM_START.length();
            int end = functionSignature.indexOf(FUNCSIG_OUTPUT_PARAM_END);

            String outputSubstring = functionSignature.substring(start, end);

            // StringUtils.split treats each character of ", " as a delimiter and drops empty
            // tokens, so "a,b" and "a, b" parse alike.
            String[] outputStringsFound = StringUtils.split(outputSubstring, FUNCSIG_PARAM_SEPARATOR);

            fOutputList = new OutputParameterList(Arrays.asList(outputStringsFound));
        } else {
            // Create an empty output parameter list
            fOutputList = new OutputParameterList(new LinkedList<String>());
        }

        // An empty "()" is treated like no input list at all.
        if(functionSignature.contains(FUNCSIG_INPUT_PARAM_START) && functionSignature.contains(FUNCSIG_INPUT_PARAM_END)
        && functionSignature.indexOf(FUNCSIG_INPUT_PARAM_END) > functionSignature.indexOf(FUNCSIG_INPUT_PARAM_START) + 1) {
            int start = functionSignature.indexOf(FUNCSIG_INPUT_PARAM_START) + FUNCSIG_INPUT_PARAM_START.length();
            int end = functionSignature.indexOf(FUNCSIG_INPUT_PARAM_END);

            String inputSubString = functionSignature.substring(start, end);

            String[] inputParameters = StringUtils.split(inputSubString, FUNCSIG_PARAM_SEPARATOR);

            fInputList = new InputParameterList(Arrays.asList(inputParameters));
        } else {
            // Create an empty input parameter list
            fInputList = new InputParameterList(new LinkedList<String>());
        }

    }
}
