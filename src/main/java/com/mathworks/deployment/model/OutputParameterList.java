/*
 * Output parameter list whose trailing variable argument is recognized by the name varargout,
 * compared ignoring case.
 */
package com.mathworks.deployment.model;

import java.util.List;

public class OutputParameterList extends FunctionParameterList{
    private static final String VARARGOUT_NAME = "varargout";

    public OutputParameterList(List<String> outputParameters){
        super(outputParameters);
    }

    @Override
    public String getVarargName() {
        return VARARGOUT_NAME;
    }
}
