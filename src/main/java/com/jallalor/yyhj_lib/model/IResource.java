/*
 * Contract for a named resource with an int id and a URL; its setters return IResource, which
 * allows chained calls.
 */
package com.jallalor.yyhj_lib.model;

public interface IResource {
    String getName();

    IResource setName(String name);

    int getResourceId();

    IResource setResourceId(int id);

    IResource setIntensity(double intensity);

    String getResourceUrl();

    IResource setResourceUrl(String url);
}
