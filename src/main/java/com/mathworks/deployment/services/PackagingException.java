/*
 * A checked exception for a failed packaging step, with an optional message.
 */
package com.mathworks.deployment.services;

public class PackagingException extends Exception
{

    public PackagingException()
    {
    }

    public PackagingException(String msg)
    {
        super(msg);
    }
}
