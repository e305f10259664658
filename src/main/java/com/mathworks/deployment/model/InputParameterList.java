/*
 * Input parameter list whose trailing variable argument is recognized by the name varargin,
 * compared ignoring case.
 */
package com.mathworks.deployment.model;

import java.util.List;

public class InputParameterList extends FunctionParameterList {
    private static final String VARARGIN_NAME = "varargin";

    public InputParameterList(List<String> inputParameterNames) {
        super(inputParameterNames);
    }

    @Override
    public String getVarargName() {
        return VARARGIN_NAME;
    }
}
