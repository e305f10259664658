/*
 * Defines the authoring metadata a project configuration can carry: a splash screen file, author,
 * email, company, summary and description. It also covers saving and restoring the contact fields
 * as defaults. Every method takes the configuration it acts on, and each getter may return null
 * when no value is set.
 */
package com.mathworks.deployment.services;

import com.mathworks.project.impl.model.Configuration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthoringInformation {

    /**
     * The declared RuntimeException lets an implementation reject a path;
     * DefaultProjectInformation throws IllegalArgumentException for a null or empty one.
     */
    public void setSplashScreen (@NotNull Configuration configuration, @NotNull String filePath)
            throws RuntimeException;

    @Nullable
    public String getSplashScreen (@NotNull Configuration configuration);

    public void removeSplashScreen (@NotNull Configuration configuration);

    public void setAuthorName (@NotNull Configuration configuration, @NotNull String authorName);

    @Nullable
    public String getAuthorName (@NotNull Configuration configuration);

    public void setEmail (@NotNull Configuration configuration, @NotNull String email);

    @Nullable
    public String getEmail (@NotNull Configuration configuration);

    public void setCompany (@NotNull Configuration configuration, @NotNull String company);

    @Nullable
    public String getCompany (@NotNull Configuration configuration);

    public void setSummary (@NotNull Configuration configuration, @NotNull String summary);

    @Nullable
    public String getSummary (@NotNull Configuration configuration);

    public void setDescription (@NotNull Configuration configuration, @NotNull String description);

    @Nullable
    public String getDescription (@NotNull Configuration configuration);

    /**
     * Pairs with restoreDefaultContact, which writes back the contact fields stored here.
     */
    public void saveDefaultContact (@NotNull Configuration configuration);

    public void restoreDefaultContact (@NotNull Configuration configuration);

}
