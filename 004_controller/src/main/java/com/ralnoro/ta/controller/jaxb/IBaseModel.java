/*
 * Contract for bound models: a list of links plus an integer version number.
 */
package com.ralnoro.ta.controller.jaxb;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

public interface IBaseModel
{
    public List<Link> getLinks();

    public void addLink(Link link);

    public int getVersion();

    public void setVersion(int version);

}
