/*
 * XML binding for a Drawers entry: ResourcesReader resolves name to a class, calls its init with
 * params, and registers the drawer under id.
 */
package com.mivarix.oge.configuration.resources;

import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Drawer")
public class DrawerConf
{
    @XStreamAsAttribute
    public String id;
    @XStreamAsAttribute
    public String name;

    @XStreamAlias("Params")
    public Parameters params;
}
