/*
 * Maps the engine element. It has optional description and http-servers children and a required
 * projects child, with name, port, dateformat and on-project-fatal attributes. Children are
 * written in description, http-servers, projects order. HttpServers and Projects are held as whole
 * objects and replaced through their setters.
 */
package com.ralnoro.vsm.esp.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "description",
    "httpServers",
    "projects"
})
@XmlRootElement(name = "engine")
public class Engine {

    protected String description;
    @XmlElement(name = "http-servers")
    protected HttpServers httpServers;
    @XmlElement(required = true)
    protected Projects projects;
    @XmlAttribute(name = "name")
    protected String name;
    // port is an unsignedShort (0 to 65535), beyond Short's 32767 limit, so it is an Integer; it
    // is null when the attribute is absent.
    @XmlAttribute(name = "port")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer port;
    // Kept as raw text; nothing here parses or checks the format.
    @XmlAttribute(name = "dateformat")
    protected String dateformat;
    // The adapter collapses whitespace on reading: leading and trailing blanks are dropped and
    // inner runs become one space. For example, " stop  now " is stored as "stop now".
    @XmlAttribute(name = "on-project-fatal")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String onProjectFatal;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public HttpServers getHttpServers() {
        return httpServers;
    }

    public void setHttpServers(HttpServers value) {
        this.httpServers = value;
    }

    public Projects getProjects() {
        return projects;
    }

    public void setProjects(Projects value) {
        this.projects = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public String getDateformat() {
        return dateformat;
    }

    public void setDateformat(String value) {
        this.dateformat = value;
    }

    public String getOnProjectFatal() {
        return onProjectFatal;
    }

    public void setOnProjectFatal(String value) {
        this.onProjectFatal = value;
    }

}
