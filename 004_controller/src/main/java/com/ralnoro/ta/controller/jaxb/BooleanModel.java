/*
 * Wraps one true or false flag for XML binding, written as a boolean root element whose single
 * value child holds the flag, false until set.
 */
package com.ralnoro.ta.controller.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "boolean")
public class BooleanModel
extends BaseModel
{
    private boolean booleanValue;

    @XmlElement (name = "value")
    public boolean getBooleanValue()
    {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue)
    {
        this.booleanValue = booleanValue;
    }
}
