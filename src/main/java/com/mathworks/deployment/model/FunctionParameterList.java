package com.mathworks.deployment.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Splits a parameter list into its ordinary names and an optional trailing vararg name given by
 * the subclass.
 */
public abstract class FunctionParameterList {
    private boolean fHasVararg;

    private List<String> fNonVariableParameterNames;
    private int fNumberOfNamedParameters;

    public FunctionParameterList(List<String> parameterNames) {
        // getVarargName is called from this constructor, so subclasses must return it without
        // relying on their own instance fields.
        fHasVararg = hasVariableArgument(parameterNames);
        fNumberOfNamedParameters = parameterNames.size();
        int numberOfNonVariableNames = fNumberOfNamedParameters;

        if (fHasVararg) {
            numberOfNonVariableNames--;
        }

        // The sublist is a view of the caller's list, so later changes to that list show through
        // here. For example, ("a", "b", "varargin") keeps ("a", "b") and has a vararg.
        fNonVariableParameterNames = parameterNames.subList(0, numberOfNonVariableNames);
    }

    /**
     * Only the last name counts as a vararg, compared ignoring case; an empty list has none.
     */
    private boolean hasVariableArgument(List<String> parameters) {
        if (parameters.size() > 0)
            return parameters.get(parameters.size() - 1).equalsIgnoreCase(getVarargName());
        else
            return false;
    }

    public boolean hasVararg() {
        return fHasVararg;
    }

    public abstract String getVarargName();

    /**
     * The number of parameter names (i.e. parameters with a name) that are present in the function, including names of
     * parameters of vararg/vararg out.
     * @return the number of parameter names.
     */
    public int getNumberOfNamedParameters(){
        return fNumberOfNamedParameters;
    }

    /**
     * The name of the parameter at the specified index.
     * If the parameter list ends with a vararg parameter, an index
     * with {@code getNumberOfNonVariableArguments() <= index < getNumberOfNamedParameters()}
     * returns the vararg name, e.g. varargin or varargout.
     *
     * @param index an index pointing to the parameter to retrieve.
     *
     * @return the name of the parameter at the specified index.
     *
     * @throws ArrayIndexOutOfBoundsException  when
     * {@code index>=getNumberOfNamedParameters()}
     *
     * @see #getNumberOfNamedParameters()
     * @see #getNumberOfNonVariableArguments()
     * @see #getVarargName()
     * @see #hasVararg()
     */
    public String getParameterName(int index) {
        // With ("a", "varargin"), index 0 gives "a", index 1 gives the vararg name and index 2
        // throws.
        if (index < fNonVariableParameterNames.size()) {
            return fNonVariableParameterNames.get(index);
        }
        else if (index < fNumberOfNamedParameters && fHasVararg) {
            return getVarargName();
        }

        throw new ArrayIndexOutOfBoundsException(index);
    }

    /**
     * The number of parameter names, excluding name of
     * vararg/vararg out.
     *
     * @return the number of non vararg parameter names.
     */
    public int getNumberOfNonVariableArguments() {
        return fNonVariableParameterNames.size();
    }

    public List<String> getParameterNames() {
        List<String> result = new LinkedList<String>(fNonVariableParameterNames);

        if (fHasVararg) {
            // The canonical vararg name is appended, so a differently cased name in the input
            // comes back normalized.
            result.add(getVarargName());
        }

        return result;
    }
}
