/*
 * Carries an Object array and returns the same array reference it was built with.
 */
package com.mathworks.deployment.model;

public class DepfunEvent {

    private Object[] fWrappedData;
    
    public DepfunEvent(Object[] wrappedData) {
        fWrappedData = wrappedData;
    }

    public Object[] getObjectData() {
        return fWrappedData;
    }

}
