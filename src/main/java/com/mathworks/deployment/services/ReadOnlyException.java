/*
 * An unchecked IllegalArgumentException whose message is the bundle's read-only error, formatted
 * with the given location.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.impl.BuiltInResources;

import java.text.MessageFormat;

public class ReadOnlyException extends IllegalArgumentException
{
    public ReadOnlyException(String location)
    {
        super(MessageFormat.format(BuiltInResources.getString("services.read.only.error"), location));
    }
}
